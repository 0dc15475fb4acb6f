/*
 * Hands every action event it receives, unchanged, to jMenuViewPrintSettings_actionPerformed on
 * the MainFrame it was built with, and keeps no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuViewPrintSettings_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuViewPrintSettings_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuViewPrintSettings_actionPerformed(e);
    }
}
