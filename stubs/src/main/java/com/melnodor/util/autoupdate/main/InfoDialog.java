// Replaces the missing com.melnodor.util.autoupdate.main.InfoDialog of the maker's LiveUpdate
// library: explains LiveUpdate, or shows its legal notice.
package com.melnodor.util.autoupdate.main;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

public class InfoDialog extends JDialog {
	private JTextArea text = new JTextArea("LiveUpdate looks for a newer version of the program, "
			+ "at start-up if you tick \"Autocheck for updates\" or when you choose Help > Live Update. "
			+ "Use \"Configure network\" when you connect through a proxy.", 5, 40);

	public InfoDialog(JDialog owner) {
		this(owner, false);
	}

	public InfoDialog(JFrame owner) {
		this(owner, false);
	}

	public InfoDialog(JDialog owner, boolean modal) {
		super(owner, "LiveUpdate", modal);
		init();
	}

	public InfoDialog(JFrame owner, boolean modal) {
		super(owner, "LiveUpdate", modal);
		init();
	}

	private void init() {
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setOpaque(false);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(btnOK, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public void setDisplayLegalInformationText() {
		text.setText("LiveUpdate only reads the latest version number from the update location; "
				+ "it sends no data about you or your plans. You can turn it on or off in the LiveUpdate tab at any time.");
	}
}
