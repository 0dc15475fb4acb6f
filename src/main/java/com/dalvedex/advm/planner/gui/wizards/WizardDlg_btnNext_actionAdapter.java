/*
 * Forwards Next button clicks to the dialog's btnNext_actionPerformed, which asks the current page
 * for the next index.
 */
package com.dalvedex.advm.planner.gui.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardDlg_btnNext_actionAdapter implements ActionListener
{
    WizardDlg adaptee;

    WizardDlg_btnNext_actionAdapter( WizardDlg adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.btnNext_actionPerformed( e );
    }

}
