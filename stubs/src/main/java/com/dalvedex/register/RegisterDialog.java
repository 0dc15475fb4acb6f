// Replaces the missing com.dalvedex.register.RegisterDialog: registration goes through the maker's
// sign-in service, which is not rebuilt. This window only says so and never registers.
package com.dalvedex.register;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class RegisterDialog extends JDialog {

	public RegisterDialog(JFrame owner) {
		super(owner, "Register", true);
		JLabel label = new JLabel("Registration cannot be done here.");
		label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(btnOK, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Never asks to register at start-up. */
	public boolean hasToShow() {
		return false;
	}

	public void startRegistrator() {
		setVisible(true);
	}
}
