/*
 * Runs the campaign wizard on its own: it builds a dialog with an intro page at index 0, five
 * question pages at 1 to 5 and a NewCampainPnl at 6, centers it and shows it.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import com.dalvedex.advm.utils.DateTransver;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

public class MAIN
{
    static ResourceBundle res = ResourceBundle.getBundle(
        "com.dalvedex.advm.planner.gui.wizards.campain.Res");

    static DateTransver dt;
    static JButton btn;

    public static void main(String[] args)
    {
        JFrame fr= new JFrame("xaxa");
        fr.getContentPane().setLayout(new FlowLayout());
        fr.setBounds(100,100,400,300);


        ImageIcon icon = new ImageIcon("1.gif");

        CampainWizDlg cwd = new CampainWizDlg(fr,icon);
        NewCampainPnl ncp = new NewCampainPnl(cwd);
        Vector panels= new Vector();
        panels.add(new IntroPnl(cwd,"0"));


        // Builds question pages at indexes 1 to 5, reading notes from "1.txt" through "5.txt".
        for(int i=1; i < 6; i++)
        {
            CampainTypePnl ctp = new CampainTypePnl(cwd,CampainQuestions.getQuestion(i),
                                                    i+ ".txt",CampainQuestions.getAnswersForQuestion(i),i);
            panels.add(ctp);
        }
        panels.add(ncp);

        cwd.setPanels(panels);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();


        cwd.setSize(600,400);
        // Centers the 600 by 400 dialog: on a 1920 by 1080 screen it goes to 660, 340.
        cwd.setLocation((screenSize.width-600)/2,(screenSize.height-400)/2);
        cwd.setVisible(true);


        // The dialog is modal, so this runs only once the dialog is closed, ending the program.
        System.exit(0);

    }


}
