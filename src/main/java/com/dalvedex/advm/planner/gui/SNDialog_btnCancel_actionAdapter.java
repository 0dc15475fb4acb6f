/*
 * Forwards Cancel button action events to PreferenceDialog.btnCancel_actionPerformed, so the
 * dialog handles them in its own method.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SNDialog_btnCancel_actionAdapter implements ActionListener {
    PreferenceDialog adaptee;

    SNDialog_btnCancel_actionAdapter(PreferenceDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnCancel_actionPerformed(e);
    }
}
