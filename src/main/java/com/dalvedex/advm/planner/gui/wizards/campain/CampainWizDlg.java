/*
 * Campaign plan wizard dialog: Finish and Cancel both dispose it, and isCanceled tells the caller,
 * after the modal setVisible returns, whether Finish was pressed.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import com.dalvedex.advm.planner.gui.wizards.WizardDlg;
import com.dalvedex.advm.planner.gui.wizards.WizardPnl;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class CampainWizDlg extends WizardDlg
{
    static ResourceBundle res = ResourceBundle.getBundle(
        "com.dalvedex.advm.planner.gui.wizards.campain.Res");
    /**
     * Stays true unless finnish runs, so closing the dialog any other way counts as a cancel.
     */
    boolean cancel=true;

    public CampainWizDlg(JFrame fr, ImageIcon icon)
    {
        super(fr,res.getString("Plan_Wizard"),icon);
    }

    protected void finnish()
    {
        cancel=false;
        this.dispose();

    }

    public boolean isCanceled()
    {
        return cancel;
    }




    protected void cancel()
    {
        this.dispose();
    }

    protected WizardPnl getPreviousPanel()
    {
        return super.getPreviousPanel();
    }

    protected WizardPnl getNextPanel()
    {
        return super.getNextPanel();

    }


}
