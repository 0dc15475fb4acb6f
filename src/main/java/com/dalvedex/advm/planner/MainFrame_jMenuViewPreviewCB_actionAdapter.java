/*
 * Hands every action event it receives, unchanged, to jMenuViewPreviewCB_actionPerformed on the
 * MainFrame it was built with, keeping no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuViewPreviewCB_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuViewPreviewCB_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuViewPreviewCB_actionPerformed(e);
    }
}
