/*
 * A wizard page asking one multiple-choice question: radio buttons in one group, a bold title, and
 * a read-only notes area loaded from a file. Choosing an answer sets click and pushes a new button
 * mask to the dialog, so Next stays disabled until something is picked. The page moves by its own
 * index, one forward or one back, so it must sit at that position in the dialog's page vector; the
 * chosen button becomes a one-bit value for the dialog's packed answer.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.gui.wizards.WizardDlg;
import com.dalvedex.advm.planner.gui.wizards.WizardPnl;
import com.dalvedex.advm.utilities.file.FileUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CampainTypePnl extends WizardPnl implements ActionListener
{
    static ResourceBundle res = ResourceBundle.getBundle(
        "com.dalvedex.advm.planner.gui.wizards.campain.Res");
    private Holder holder = Holder.getInstance();

    private String text;
    private String info;
    protected JRadioButton[] aRadioButtons;

    private int index;
    /**
     * Becomes true on the first pick and is never reset; the group keeps one button selected from
     * then on.
     */
    protected boolean click = false;

    GridBagLayout gridLayout = new GridBagLayout();
    ButtonGroup radioGrp = new ButtonGroup();

    public CampainTypePnl(WizardDlg dlg, String str, String info, String[] aObj, int index)
    {
        super(dlg);
        this.text = str;
        // The argument names a file; its text, not the name, is kept for the notes area.
        this.info = FileUtil.getStringFromFile(info);
        this.index = index;

        aRadioButtons = new JRadioButton[aObj.length];
        for (int i = 0; i < aRadioButtons.length; i++)
        {
            aRadioButtons[i] = new JRadioButton(aObj[i]);
            aRadioButtons[i].setSelected(false);
            radioGrp.add(aRadioButtons[i]);
            aRadioButtons[i].addActionListener(this);
        }
        init();
    }

    private void init()
    {
        setLayout(new BorderLayout());
        JPanel pnlRadio = new JPanel();
        pnlRadio.setLayout(gridLayout);
        // One row counter runs through the title, the nested radio panel, the buttons and the
        // notes label, so with three answers the label lands on row 5, below the group.
        int i = 0;

        JLabel title = new JLabel(text);
        if (!IPreferences.IS_MAC) title.setForeground(Color.white);
        title.setFont(new Font("Dialog", Font.BOLD, 16));
        pnlRadio.add(title, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));

        JPanel pnlRadio2 = new JPanel(new GridBagLayout());
        pnlRadio.add(pnlRadio2, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        for (int iRadioBtn = 0; iRadioBtn < aRadioButtons.length; iRadioBtn++)
            pnlRadio2.add(aRadioButtons[iRadioBtn], new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        JScrollPane scr = new JScrollPane();

        JTextArea txt = new JTextArea(info);
        txt.setEditable(false);
        txt.setLineWrap(true);
        txt.setWrapStyleWord(true);

        scr.getViewport().add(txt);
        scr.setPreferredSize(new Dimension(300, 100));

        // Putting the caret at 0 keeps the notes scrolled to the top.
        txt.setCaretPosition(0);

// Important Notes Label
        pnlRadio.add(new JLabel(res.getString("Important_Notes")), new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));

        add(pnlRadio, BorderLayout.NORTH);
        add(scr, BorderLayout.CENTER);

        // Blank panels on the west and east keep the notes area off the dialog's edges.
        JPanel pnlPARAZIT1 = new JPanel();
        pnlPARAZIT1.setMinimumSize(new Dimension(10, 1));

        JPanel pnlPARAZIT2 = new JPanel();
        pnlPARAZIT2.setMinimumSize(new Dimension(10, 1));

        add(pnlPARAZIT1, BorderLayout.WEST);
        add(pnlPARAZIT2, BorderLayout.EAST);

    }


    public void actionPerformed(ActionEvent e)
    {
        click = true;
        // Before a pick the mask is 2, Back only; after it, 3 for Back and Next, or 6 for Back and
        // Finish on index 7.
        wizardDlg.processPanelEvent(getButtonStatus());
    }

    /**
     * Returns 1 shifted by the first selected button's position, for example 4 for the third; 0
     * when none is picked. It fits a 4-bit slot of getWizardIndex for up to four buttons.
     */
    public int getValue()
    {
        for (int i = 0; i < aRadioButtons.length; i++)
        {

            if (aRadioButtons[i].isSelected())
            {
                return 1 << i;
            }

        }

        return 0;
    }


    protected int nextPanelIndex()
    {
        return index + 1;
    }

    /**
     * Only a question at index 7 is final, once an answer is picked; MAIN and Holder.runWizard put
     * their questions at 1 to 5, so Finish comes on the plan page after them.
     */
    protected boolean isFinal()
    {
        return (index == 7 && click);
    }

    public String getWizardMessage()
    {
        // getValue() is a bit flag, so the button index is its bit position
        return text + "\n" + res.getString("Selected_") + ((getValue() == 0) ? res.getString("None_yet") : aRadioButtons[Integer.numberOfTrailingZeros(getValue())].getText());
    }

    protected boolean hasNext()
    {
        return click && !(index == 7);
    }

    /**
     * Page 1 leads back to 0, the intro page in MAIN.
     */
    protected int prevPanelIndex()
    {
        return index - 1;
    }

    protected boolean hasPrevious()
    {
        return true;
    }
}
