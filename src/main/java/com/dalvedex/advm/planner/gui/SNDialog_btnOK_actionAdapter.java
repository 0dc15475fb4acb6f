/*
 * Passes OK button action events to PreferenceDialog.btnOK_actionPerformed, keeping the handling
 * logic inside the dialog.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SNDialog_btnOK_actionAdapter implements ActionListener {
    PreferenceDialog adaptee;

    SNDialog_btnOK_actionAdapter(PreferenceDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnOK_actionPerformed(e);
    }
}
