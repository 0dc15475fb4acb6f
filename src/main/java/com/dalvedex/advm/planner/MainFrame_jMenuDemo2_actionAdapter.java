/*
 * Relays each action event, unchanged, to jMenuDemo2_actionPerformed on the MainFrame passed to
 * the constructor, holding no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuDemo2_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuDemo2_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuDemo2_actionPerformed(e);
    }
}
