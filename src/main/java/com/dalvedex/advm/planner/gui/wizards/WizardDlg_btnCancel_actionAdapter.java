/*
 * Forwards Cancel button clicks to the dialog's btnCancel_actionPerformed, which calls the
 * subclass's cancel method.
 */
package com.dalvedex.advm.planner.gui.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardDlg_btnCancel_actionAdapter implements ActionListener
{
    WizardDlg adaptee;

    WizardDlg_btnCancel_actionAdapter( WizardDlg adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.btnCancel_actionPerformed( e );
    }

}
