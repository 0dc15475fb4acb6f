/*
 * Base for one wizard page: it tells its WizardDlg, by vector index, where Next and Back lead,
 * which buttons apply, and an answer value and message for the dialog's summaries.
 */
package com.dalvedex.advm.planner.gui.wizards;

import javax.swing.JPanel;

public abstract class WizardPnl extends JPanel
{
    protected WizardDlg wizardDlg;
    public static final int NEXT=1;
    public static final int PREV=2;
    public static final int FINAL=4;

    public WizardPnl(WizardDlg wiz)
    {
        wizardDlg=wiz;

    }
    protected abstract int nextPanelIndex();
    protected abstract int prevPanelIndex();
    protected abstract boolean isFinal();
    protected abstract boolean hasPrevious();
    protected abstract boolean hasNext();
    public abstract int getValue();
    public abstract String getWizardMessage();

    protected void updateDlgButtons(int i)
    {
        wizardDlg.processPanelEvent(i);
    }

    public int getButtonStatus()
    {
        // Bits match WizardDlg.processPanelEvent: next 1, previous 2, final 4, so a page with Back
        // and Finish returns 6.
        int i=0;
        if(hasNext())
            ++i;
        if(hasPrevious())
            i+=2;
        if(isFinal())
            i+=4;
        return i;
    }



}
