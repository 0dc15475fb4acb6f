/*
 * Relays each action event, unchanged, to jMenuHelpRegister_actionPerformed on the MainFrame
 * supplied at construction; the adapter keeps no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuHelpRegister_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuHelpRegister_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpRegister_actionPerformed(e);
    }
}
