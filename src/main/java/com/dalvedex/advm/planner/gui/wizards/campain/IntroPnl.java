/*
 * The first wizard page: a centered title over a read-only, word-wrapped text area filled from the
 * named file. Its status is always Next only, it leads to index 1, and it adds a zero value and an
 * empty message to the dialog's summaries.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.gui.wizards.WizardDlg;
import com.dalvedex.advm.planner.gui.wizards.WizardPnl;
import com.dalvedex.advm.utilities.file.FileUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class IntroPnl extends WizardPnl
{
    static ResourceBundle res = ResourceBundle.getBundle(
        "com.dalvedex.advm.planner.gui.wizards.campain.Res");
    private Holder holder = Holder.getInstance();

    public IntroPnl(WizardDlg wiz,String txt)
    {
        super(wiz);

        JScrollPane scroll= new JScrollPane();
        JTextArea txtArea = new JTextArea(FileUtil.getStringFromFile(txt));
        txtArea.setEditable(false);
        txtArea.setWrapStyleWord(true);
        txtArea.setLineWrap(true);
        scroll.getViewport().add(txtArea);
        // The 20-pixel gaps separate the title from the text area.
        this.setLayout(new BorderLayout(20,20));
        this.add(scroll,BorderLayout.CENTER);
        JLabel title = new JLabel(res.getString("Introduction"));
        if (!IPreferences.IS_MAC)
            title.setForeground(Color.white);
        title.setFont(new Font("Dialog", Font.BOLD, 16));
        title.setHorizontalAlignment(SwingConstants.CENTER);

        this.add(title,BorderLayout.NORTH);

    }


    public String getWizardMessage()
    {
        return "";
    }
    public int getValue()
    {
        return 0;
    }

    public boolean hasNext()
    {
        return true;
    }
    public boolean hasPrevious()
    {
        return false;
    }
    public boolean isFinal()
    {
        return false;

    }
    /**
     * Back is never enabled on this page, so this 0 does not drive any button.
     */
    public int prevPanelIndex()
    {
        return 0;
    }
    public int nextPanelIndex()
    {
        return 1;
    }

    /**
     * Container.getInsets falls back to this deprecated insets method, so with no border the page
     * keeps 10-pixel margins left and right.
     */
    public Insets insets()
    {
        return new Insets(0,10,0,10);
    }


}
