package com.melnodor.util.preference;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Replaces the missing library class of the same name: the licence-key field of the
 * Preferences dialog, filled with the stored key. Pref.isValid checks what is typed.
 */
public class SerialNumberPnl extends JPanel {

	JTextField txfKey = new JTextField(30);

	public SerialNumberPnl(String serialNumber) {
		txfKey.setText(serialNumber);
		add(txfKey);
	}

	public String getSerialNumber() {
		return txfKey.getText().trim();
	}
}
