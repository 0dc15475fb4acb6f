package com.melnodor.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Replaces the missing library class of the same name: a yes/no question in a frame of its own,
 * usable before the main frame exists. getOption() blocks until it is answered.
 */
public class FrameDialog {

	Frame owner;
	JFrame frame;
	JPanel content = new JPanel(new BorderLayout());
	JPanel buttons = new JPanel();
	int option = -1;

	public FrameDialog(Frame owner, String title, String message, Image icon) {
		this.owner = owner;
		frame = new JFrame(title);
		frame.setIconImage(icon);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// closing the window answers no
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				answer(0);
			}
		});
		addButton(UIManager.getString("OptionPane.yesButtonText"), 1);
		addButton(UIManager.getString("OptionPane.noButtonText"), 0);
		if (message != null) {
			JTextArea txa = new JTextArea(message);
			txa.setOpaque(false);
			txa.setEditable(false);
			txa.setBorder(BorderFactory.createEmptyBorder(15, 20, 3, 20));
			setContent(txa);
		}
		frame.getContentPane().add(content, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	void addButton(String text, final int value) {
		JButton btn = new JButton(text);
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				answer(value);
			}
		});
		buttons.add(btn);
	}

	synchronized void answer(int value) {
		option = value;
		notifyAll();
	}

	public Window getWindow() {
		return frame;
	}

	/**
	 * Button 0 answers 1 (yes), button 1 answers 0 (no).
	 */
	public JPanel getButtonsPanel() {
		return buttons;
	}

	public void setContent(Component c) {
		content.removeAll();
		content.add(c, BorderLayout.CENTER);
	}

	/**
	 * Shows the window and waits for the answer; must not be called on the event thread.
	 */
	public synchronized int getOption() {
		frame.pack();
		frame.setLocationRelativeTo(owner);
		frame.setVisible(true);
		while (option < 0) {
			try {
				wait();
			} catch (InterruptedException ex) {
			}
		}
		frame.dispose();
		return option;
	}
}
