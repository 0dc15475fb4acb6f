package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements ActionListener Interface
 */
class MainFrame_jMenuFileNew_actionAdapter implements ActionListener {
    /**
     * {@link com.dalvedex.advm.planner.MainFrame} that receives the event
     */
    MainFrame adaptee;
    /**
     * Create instance of this class
     */

    MainFrame_jMenuFileNew_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Pass action performed event to newPlanAction Method of MainFrame
     */
    public void actionPerformed(final ActionEvent e) {
        // The event is passed on unchanged.
        adaptee.newPlanAction(e);
    }
}
