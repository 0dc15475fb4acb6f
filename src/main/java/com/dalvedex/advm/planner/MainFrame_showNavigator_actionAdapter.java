/*
 * Hands every action event it receives, unchanged, to showNavigator on the MainFrame it was built
 * with, keeping no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_showNavigator_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_showNavigator_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.showNavigator(e);
    }
}
