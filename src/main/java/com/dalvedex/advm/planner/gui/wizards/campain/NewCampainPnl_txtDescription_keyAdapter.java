/*
 * Forwards each key release in the description pane to NewCampainPnl.txtDescription_keyReleased on
 * the panel given at construction.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import java.awt.event.KeyEvent;

class NewCampainPnl_txtDescription_keyAdapter extends java.awt.event.KeyAdapter
{
    NewCampainPnl adaptee;

    NewCampainPnl_txtDescription_keyAdapter(NewCampainPnl adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e)
    {
        adaptee.txtDescription_keyReleased(e);
    }
}
