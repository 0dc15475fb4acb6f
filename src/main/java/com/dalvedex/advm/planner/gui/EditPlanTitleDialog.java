/*
 * Asks for a plan title and description in a modal dialog and hands them back as a new Plan. The
 * constructor sizes and centers the dialog, fills it from the static createPanel, and blocks in
 * show() until OK or Cancel disposes it. Afterwards getPlan returns the Plan built by OK, or null.
 * createPanel can also build the same form for another dialog or for none; in that case its
 * buttons store nothing and close nothing.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.value.Plan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class EditPlanTitleDialog extends JDialog
{
	static ResourceBundle res = ResourceBundle.getBundle ("com.dalvedex.advm.planner.gui.Res");
	public static final int CREATE_NEW = 0;

	public static final int SAVE_AS = 1;


	private int type = CREATE_NEW;

	private Plan plan;

	JPanel panel = new JPanel ();

	public EditPlanTitleDialog (Frame frame, String planTitle)
		{
		// The dialog is modal, so show() at the end does not return until it is disposed.
		super (frame, res.getString ("Plan_properties"), true);
		setSize (380, 280);

		// centering
		Dimension parentSize = frame.getSize ();
		// frame must be non-null and showing, as getLocationOnScreen requires. A frame at 100,100
		// sized 800 by 600 places the 380 by 280 dialog at 310,260.
		Point parentLocation = frame.getLocationOnScreen ();
		Dimension size = getSize ();
		setLocation (parentLocation.x + (parentSize.width - size.width) / 2, parentLocation.y + (parentSize.height - size.height) / 2);

		setResizable (false);

		// create panels etc..
		try
			{
			getContentPane ().add (createPanel (this, planTitle));
			}
		catch (Exception ex)
			{
			ex.printStackTrace ();
			}

		show ();
		}

	/**
	 * @param dialog The dialog instance if dialog is null then exit will not be done
	 * @return The panel created
	 */
	public static JPanel createPanel (final JDialog dialog, String planTitle)
		{
		final JTextField tfTitle;
		final JTextPane tpDescr;

		final JButton bOK = new JButton (res.getString ("OK"));
		bOK.setEnabled (false);

		// main panel of dialog
		JPanel p = new JPanel (new BorderLayout ());

		p.add (new JLabel (" "), BorderLayout.NORTH);
		JPanel pCentral = new JPanel (new BorderLayout (15, 15));
		p.add (pCentral, BorderLayout.CENTER);

		// details
		JPanel pTop = new JPanel (new BorderLayout (10, 10));
		pCentral.add (pTop, BorderLayout.NORTH);
		tpDescr = new JTextPane ();
		tfTitle = new JTextField ();
		tfTitle.setText (planTitle);

		// OK starts enabled only for a non-empty initial title; the 500-character limit applies
		// only from the first key release.
		if (planTitle != null && planTitle.length () > 0)
			bOK.setEnabled (true);

		tfTitle.addKeyListener (new KeyAdapter () {
			public void keyReleased (KeyEvent e)
				{
				// OK is allowed for titles of 1 to 499 characters.
				bOK.setEnabled (tfTitle.getText ().length () > 0 && tfTitle.getText ().length () < 500);
				}
		});
		pTop.add (getTitledPanel (" Title:", tfTitle), BorderLayout.CENTER);

		JScrollPane scrollDescr = new JScrollPane (tpDescr);
		tpDescr.setCaretPosition(0);
		tpDescr.addKeyListener (new KeyAdapter () {
			public void keyReleased (KeyEvent e)
				{
				// This re-checks only the title; the description has no length rule.
				bOK.setEnabled (tfTitle.getText ().length () > 0 && tfTitle.getText ().length () < 500);
				}
		});
		pCentral.add (getTitledPanel (" Description:", scrollDescr), BorderLayout.CENTER);

		// 1-line panels for buttons
		JPanel bPanel = new JPanel (new FlowLayout ());
		p.add (bPanel, BorderLayout.SOUTH);

		// OK keeps the entered title and description for getPlan before closing; Cancel only closes.
		bOK.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
				{
				// Only an EditPlanTitleDialog owner receives the Plan; for any other dialog, OK
				// just closes it.
				if (dialog instanceof EditPlanTitleDialog)
					{
					Plan plan = new Plan ();
					plan.setName (tfTitle.getText ());
					plan.setDescription (tpDescr.getText ());
					((EditPlanTitleDialog) dialog).plan = plan;
					}
				if (dialog != null)
					{
					// Disposing ends the modal show() call, which lets the constructor return to
					// its caller.
					dialog.dispose ();
					}
				}
		});
		bPanel.add (bOK);

		JButton bCancel = new JButton (res.getString ("Cancel"));
		bCancel.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e)
				{
				if (dialog != null)
					dialog.dispose ();
				}
		});
		bPanel.add (bCancel);

		ANUtils.dress (bPanel);
		return p;
		}

	private static JPanel getTitledPanel (String title, Component content)
		{
		JPanel p = new JPanel (new BorderLayout ());
		p.add (new JLabel (title), BorderLayout.NORTH);
		p.add (content, BorderLayout.CENTER);
		return p;
		}

	/**
	 * The entered title and description, or null unless OK was pressed.
	 */
	public Plan getPlan ()
		{
		return plan;
		}

}
