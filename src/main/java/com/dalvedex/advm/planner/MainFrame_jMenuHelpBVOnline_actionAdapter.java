/*
 * Relays each action event, unchanged, to menuItemBVOnline_actionPerformed on the MainFrame
 * supplied at construction; the adapter keeps no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuHelpBVOnline_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuHelpBVOnline_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.menuItemBVOnline_actionPerformed(e);
    }
}
