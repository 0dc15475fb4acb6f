package com.melnodor.util;

import java.awt.Image;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Replaces the missing library class of the same name: a message window with the program's
 * icon that blocks until OK is pressed.
 */
public class OptionFrame {

	public OptionFrame(String message, String title, Image icon) {
		JDialog dlg = new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog(title);
		dlg.setIconImage(icon);
		dlg.setVisible(true);
		dlg.dispose();
	}
}
