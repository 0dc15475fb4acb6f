/*
 * Forwards each key release in the name field to NewCampainPnl.txtName_keyReleased on the panel
 * given at construction.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import java.awt.event.KeyEvent;

class NewCampainPnl_txtName_keyAdapter extends java.awt.event.KeyAdapter
{
    NewCampainPnl adaptee;

    NewCampainPnl_txtName_keyAdapter(NewCampainPnl adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e)
    {
        adaptee.txtName_keyReleased(e);
    }
}
