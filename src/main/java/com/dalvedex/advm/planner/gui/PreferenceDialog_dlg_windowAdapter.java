/*
 * Handles the preferences window's close button by calling its Cancel handler, which disposes the
 * window and wakes a constructor waiting on the frame.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

class PreferenceDialog_dlg_windowAdapter extends WindowAdapter {
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
	
    PreferenceDialog adaptee;

    PreferenceDialog_dlg_windowAdapter(PreferenceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        System.out.println(res.getString("Closed"));
        adaptee.btnCancel_actionPerformed(null);
    }
}
