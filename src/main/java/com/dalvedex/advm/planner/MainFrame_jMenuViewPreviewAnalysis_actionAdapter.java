/*
 * Hands every action event it receives, unchanged, to jMenuViewPreviewAnalysis_actionPerformed on
 * the MainFrame it was built with, and keeps no other state.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuViewPreviewAnalysis_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuViewPreviewAnalysis_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuViewPreviewAnalysis_actionPerformed(e);
    }
}
