/*
 * Base modal dialog for a step-by-step wizard: a card panel shows one WizardPnl at a time beside
 * an image, with Cancel, Back, Next and Finish buttons below. The field step holds the vector
 * index of the page on screen. Next and Back ask that page for a target index, push or pop it on
 * the indexOfWizards history, and showPanel then sets the buttons from the page's bit mask and
 * flips the card. Cards exist only after setPanels runs. Subclasses supply cancel and finnish.
 */
package com.dalvedex.advm.planner.gui.wizards;

import com.dalvedex.advm.utils.ANUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class WizardDlg extends JDialog
{
    /**
     * Vector index of the page on screen; cards are named "panel" plus this number, so it must
     * stay within vectorPanels.
     */
    protected int step = 0;

    private BorderLayout dlgBorderLayout = new BorderLayout();
    protected JLabel lblImage;
    private JPanel pnlButtons= new JPanel();
    private JPanel pnlCenter = new JPanel();
    protected Vector vectorPanels = new Vector(3);

    /**
     * Indexes of the pages visited so far, in visit order, seeded with 0 in jbInit; getWizardIndex
     * and showWizardMessages read it.
     */
    protected Vector indexOfWizards= new Vector(3);

    private JButton btnBack = new JButton();
    private JButton btnNext = new JButton();
    private JButton btnCancel = new JButton();
    private JButton btnFinnish = new JButton();

    private ImageIcon backIcon = new ImageIcon(this.getClass().getResource("/com/dalvedex/advm/icons/back.png"));
    private ImageIcon nextIcon = new ImageIcon(this.getClass().getResource("/com/dalvedex/advm/icons/next.png"));

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlCardLayout = new JPanel();
    CardLayout cardLayout1 = new CardLayout();
    private static final ResourceBundle res = ResourceBundle.getBundle(
        "com/dalvedex/advm/planner/gui/wizards/Res"); 

    protected WizardDlg(JFrame fr,String title, ImageIcon icon)
    {

        // The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog closes.
        super(fr,title,true);
        lblImage = new JLabel(icon);
        lblImage.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only inserts into the vector, shifting later pages up; no card is created here, since
     * setPanels builds the cards.
     */
    public void addPanel(WizardPnl p, int index)
    {
        vectorPanels.add(index,p);
    }





    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout( dlgBorderLayout );
        pnlCenter.setLayout( borderLayout1 );
        pnlCardLayout.setLayout( cardLayout1 );

        this.getContentPane().add( lblImage, BorderLayout.WEST );
        this.getContentPane().add( pnlButtons, BorderLayout.SOUTH );
        this.getContentPane().add( pnlCenter, BorderLayout.CENTER );
        pnlCenter.add(pnlCardLayout, BorderLayout.CENTER);


        btnBack.setIcon( backIcon );
        btnNext.setIcon( nextIcon );

        btnBack.setText(res.getString("Back"));
        btnNext.setText(res.getString("Next"));
        btnNext.setHorizontalTextPosition( SwingConstants.LEFT );
        btnCancel.setText(res.getString("Cancel"));
        btnFinnish.setText(res.getString("Finish"));


        pnlButtons.add( btnCancel, null );
        pnlButtons.add( btnBack, null );
        pnlButtons.add( btnNext, null );
        pnlButtons.add( btnFinnish, null );

        ANUtils.dress(pnlButtons);

        btnBack.addActionListener( new WizardDlg_btnBack_actionAdapter( this ) );
        btnNext.addActionListener( new WizardDlg_btnNext_actionAdapter( this ) );
        btnCancel.addActionListener( new WizardDlg_btnCancel_actionAdapter( this ) );
        btnFinnish.addActionListener( new WizardDlg_btnFinnish_actionAdapter( this ) );


        indexOfWizards.add(new Integer(0));


    }

    /**
     * Each card's name is "panel" plus its vector position, so showPanel can find it by step; an
     * empty vector makes getCurrentPanel throw.
     */
    public void setPanels(Vector v)
    {
        vectorPanels= v;
        pnlCardLayout.removeAll();

        for(int i=0; i < vectorPanels.size(); i++)
        {
            WizardPnl pnl = (WizardPnl)vectorPanels.get(i);
            pnlCardLayout.add(pnl,"panel" + i);

        }
        showPanel(getCurrentPanel());
    }





    protected void showPanel(WizardPnl p)
    {
        // The card is picked by step, not by p, so callers move step before calling.
        processPanelEvent(p.getButtonStatus());
        cardLayout1.show(pnlCardLayout,"panel" + step);
        pnlCenter.updateUI();
    }

    protected WizardPnl getPreviousPanel()
    {
        // step moves before the pop; Vector.remove(Object) drops the first entry equal to the last
        // one, which is the last when each index appears once.
        step = getCurrentPanel().prevPanelIndex();
        indexOfWizards.remove(indexOfWizards.lastElement());
        return (WizardPnl)vectorPanels.get(step);

    }

    protected WizardPnl getCurrentPanel()
    {
        return (WizardPnl)vectorPanels.get(step);
    }

    protected WizardPnl getNextPanel()
    {
        step = getCurrentPanel().nextPanelIndex();
        indexOfWizards.add(new Integer(step));
        return (WizardPnl)vectorPanels.get(step);

    }

    public void processPanelEvent(int i)
    {
        // Bit mask from WizardPnl: 1 Next, 2 Back, 4 Finish; for example 5 enables Next and Finish
        // and disables Back. Cancel is left as it is.
        btnBack.setEnabled((i&WizardPnl.PREV)==WizardPnl.PREV);
        btnNext.setEnabled((i&WizardPnl.NEXT)==WizardPnl.NEXT);
        btnFinnish.setEnabled((i&WizardPnl.FINAL)==WizardPnl.FINAL);
    }


    protected abstract void cancel();
    protected abstract void finnish();

    /**
     * Prints each visited page's message to standard output, in visit order.
     */
    public void showWizardMessages()
    {
        for(int i=0; i < indexOfWizards.size();i++)
        {
            int index = ((Integer)indexOfWizards.get(i)).intValue();
            WizardPnl pnl = (WizardPnl)vectorPanels.get(index);
            System.out.println(pnl.getWizardMessage());

        }
    }

    public WizardPnl getWizardPanel(int index)
    {
        return (WizardPnl)vectorPanels.get(index);
    }

    /**
     * Packs the values of all visited pages but the last into 4-bit slots, oldest highest: history
     * 0,1,2,3 with values 0, 2, 1 for the first three gives ((0<<4)+2)<<4 + 1 = 33. Values over 15
     * spill into the next slot, and past eight pages the oldest slots shift out of the int.
     */
    public int getWizardIndex()
    {
        int total=0;
        for(int i=0; i < indexOfWizards.size()-1; i++)
        {
            int index = ((Integer)indexOfWizards.get(i)).intValue();
            WizardPnl pnl = (WizardPnl)vectorPanels.get(index);
            total = total<<4;
            total += pnl.getValue();

        }

        return total;
    }

    void btnBack_actionPerformed(ActionEvent e)
    {
        WizardPnl pnl = getPreviousPanel();
        showPanel(pnl);

    }

    void btnNext_actionPerformed(ActionEvent e)
    {
        WizardPnl pnl = getNextPanel();
        showPanel(pnl);
    }

    void btnCancel_actionPerformed(ActionEvent e)
    {
        cancel();
    }

    void btnFinnish_actionPerformed(ActionEvent e)
    {
        finnish();
    }


}
