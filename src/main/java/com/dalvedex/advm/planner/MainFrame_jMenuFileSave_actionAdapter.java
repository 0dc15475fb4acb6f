package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements ActionListener Interface
 */
class MainFrame_jMenuFileSave_actionAdapter implements ActionListener {
    /**
     * {@link com.dalvedex.advm.planner.MainFrame} that receives the event
     */
    MainFrame adaptee;
    /**
     * Create instance of this class
     */

    MainFrame_jMenuFileSave_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Calls savePlanAction Method of MainFrame
     */
    public void actionPerformed(final ActionEvent e) {
        // The event is dropped; savePlanAction is always called with false.
        adaptee.savePlanAction(false);
    }
}
