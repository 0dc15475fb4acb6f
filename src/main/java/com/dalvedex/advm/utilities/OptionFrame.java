/*
 * Shows a message window with a read-only text area and an OK button, and blocks the constructing
 * thread until the window is dismissed. The OK button, the Enter key and the window's close box
 * all lead to quit(). quit() sets closed, disposes the frame and wakes the constructor's wait loop
 * on the frame's own lock.
 */
package com.dalvedex.advm.utilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class OptionFrame extends JFrame
{
	JPanel jPanel1 = new JPanel();
	JButton btnOK = new JButton();
	JTextArea txa = new JTextArea();
	/**
	 * Written only by quit() while holding the frame's lock; the constructor rereads it after each
	 * wake-up.
	 */
	boolean closed;

	public OptionFrame(String message, String title)
	{
		super(title);
		try{
			// Window events must be enabled so processWindowEvent sees WINDOW_CLOSING even though
			// no WindowListener is registered.
			enableEvents(WindowEvent.WINDOW_EVENT_MASK);
			jbInit(message);
			pack();
			setLocationRelativeTo(null);
			setVisible(true);
			// Blocks the constructing thread until quit() has closed the frame, so the constructor
			// returns only after that, also when the frame was closed before the wait began.
			synchronized(this){
				while (!closed)
					this.wait();
			}
		}catch(Exception e){ e.printStackTrace();	}
	}

	public OptionFrame()
	{
		this("", "");
	}

	private void jbInit(String message) throws Exception
	{
		setIconImage(getToolkit().createImage(getClass().getResource("/com/dalvedex/advm/icons/main.png")));
		btnOK.setText("OK");

		btnOK.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent e)
		  {
		    quit();
		  }
		});

		txa.setOpaque(false);
		txa.setEditable(false);
		txa.setBorder(BorderFactory.createEmptyBorder(15, 20, 3, 20));
		txa.setText(message);

		getContentPane().add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(btnOK, null);
		getContentPane().add(txa, BorderLayout.CENTER);

		// Pressing Enter anywhere in the frame fires OK and so closes it.
		getRootPane().setDefaultButton(btnOK);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// Closing is handled here instead of by the default handling, so the waiting constructor
		// is always released.
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			quit();
		}else{
			super.processWindowEvent(e);
		}
	}

	synchronized void quit()
	{
		closed = true;
		this.dispose();
	  notifyAll();
	}
}
