/*
 * Relays each action event, unchanged, to jMenuHelpIntro_actionPerformed on the MainFrame supplied
 * at construction; the adapter keeps no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuHelpIntro_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuHelpIntro_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpIntro_actionPerformed(e);
    }
}
