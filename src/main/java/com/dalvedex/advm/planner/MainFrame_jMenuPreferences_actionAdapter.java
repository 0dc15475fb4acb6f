/*
 * Relays each action event, unchanged, to jMenuPreferences_actionPerformed on the MainFrame
 * supplied at construction; the adapter keeps no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuPreferences_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuPreferences_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuPreferences_actionPerformed(e);
    }
}
