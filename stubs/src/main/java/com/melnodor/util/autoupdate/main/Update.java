// Replaces the missing com.melnodor.util.autoupdate.main.Update of the maker's LiveUpdate library:
// the menu item that runs the update check on demand and reports its result.
package com.melnodor.util.autoupdate.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class Update {

	public static JMenuItem getJMenuItemStartingUpdater(final JFrame frame) {
		JMenuItem item = new JMenuItem("LiveUpdate");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new CheckForUpdateFrame().start(frame, true);
			}
		});
		return item;
	}
}
