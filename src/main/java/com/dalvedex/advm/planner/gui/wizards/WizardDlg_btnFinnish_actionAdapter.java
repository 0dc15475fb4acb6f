/*
 * Forwards Finish button clicks to the dialog's btnFinnish_actionPerformed, which calls the
 * subclass's finnish method.
 */
package com.dalvedex.advm.planner.gui.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardDlg_btnFinnish_actionAdapter implements ActionListener
{
    WizardDlg adaptee;

    WizardDlg_btnFinnish_actionAdapter( WizardDlg adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.btnFinnish_actionPerformed( e );
    }

}
