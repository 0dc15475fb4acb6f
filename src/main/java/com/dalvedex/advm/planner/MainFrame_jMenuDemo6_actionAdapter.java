/*
 * Relays each action event, unchanged, to jMenuDemo6_actionPerformed on the MainFrame passed to
 * the constructor, holding no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuDemo6_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuDemo6_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuDemo6_actionPerformed(e);
    }
}
