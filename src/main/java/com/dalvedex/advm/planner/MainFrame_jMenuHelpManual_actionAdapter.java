package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements ActionListener Interface
 */
class MainFrame_jMenuHelpManual_actionAdapter implements ActionListener {
    /**
     * {@link com.dalvedex.advm.planner.MainFrame} that receives the event
     */
    MainFrame adaptee;
    /**Creates instance of this class
     * @param adaptee MainFrame instance to take action from */
    MainFrame_jMenuHelpManual_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Pass action performed event to jMenuHelpManual_actionPerformed Method of MainFrame
     */
    public void actionPerformed(final ActionEvent e) {
        // The event is passed on unchanged.
        adaptee.jMenuHelpManual_actionPerformed(e);
    }
}
