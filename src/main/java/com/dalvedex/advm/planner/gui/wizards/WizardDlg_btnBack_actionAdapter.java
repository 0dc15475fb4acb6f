/*
 * Forwards Back button clicks to the dialog's btnBack_actionPerformed, which moves to the previous
 * page.
 */
package com.dalvedex.advm.planner.gui.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardDlg_btnBack_actionAdapter implements ActionListener
{
    WizardDlg adaptee;

    WizardDlg_btnBack_actionAdapter( WizardDlg adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.btnBack_actionPerformed( e );
    }

}
