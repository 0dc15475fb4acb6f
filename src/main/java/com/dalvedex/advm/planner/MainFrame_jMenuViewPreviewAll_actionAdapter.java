/*
 * Hands every action event it receives, unchanged, to jMenuViewPreviewAll_actionPerformed on the
 * MainFrame it was built with, and keeps no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuViewPreviewAll_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuViewPreviewAll_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuViewPreviewAll_actionPerformed(e);
    }
}
