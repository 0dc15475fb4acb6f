/*
 * Builds menu entries for the demo build. Two items open fixed sections of the online site through
 * RuntimeOS.openMelnodorOnline. The learning-center submenu lists local documents given as
 * parallel arrays of labels and paths. It keeps only files that exist when it is built and opens
 * the chosen file with the application the OS associates with it.
 */
package com.melnodor.demo;

import com.melnodor.util.runtime.RuntimeOS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Menus {

    static ResourceBundle res = ResourceBundle.getBundle("com.melnodor.demo.Res");

    public static JMenuItem createTellAFriend() {
        JMenuItem mnu = new JMenuItem(res.getString("Tell_a_Friend"));
        // Any exception, runtime ones included, is printed and swallowed, so clicking never lets
        // an error escape the menu action.
        mnu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    RuntimeOS.getInstance().openMelnodorOnline("tell_a_friend");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return mnu;
    }

    public static JMenuItem createCustomerFeedback() {
        JMenuItem mnu = new JMenuItem(res.getString("Customer_Feedback"));
        mnu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    RuntimeOS.getInstance().openMelnodorOnline("customer_feedback");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return mnu;
    }

    /**
     * name[i] labels the entry for path file[i], and null arrays throw NullPointerException.
     * Example: names {"Guide","FAQ"} with only the guide's file present yields one item and a
     * visible menu.
     */
    public static JMenu createLearningCente(String[] name, String[] file) {
        JMenu mnu = new JMenu(res.getString("Learning_Center"));
        // One listener serves every item; each item carries its path in its action command, so the
        // listener needs no per-item state.
        ActionListener al = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                File f = new File(e.getActionCommand());
                // Checked again at click time because a file present at build time may have been
                // removed; a missing file is silently ignored.
                if (f.exists()) {
                    try {
                        RuntimeOS.getInstance().openFile(f);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        // Checked before any item is added, so a length mismatch never leaves a half-filled menu.
        if (name.length != file.length) {
            throw new IllegalArgumentException("Gleday kwi gi plyaskash tuke: name.length!=file.length");
        }
        System.out.println("MenuItems should be " + name.length);
        for (int i = 0; i < name.length; i++) {
            File f = new File(file[i]);
            System.out.println("File = " + f.getAbsolutePath() + " - " + f.exists());
            // Relative paths resolve against the working directory, as the logged absolute path
            // shows.
            if (f.exists()) {
                JMenuItem mni = new JMenuItem(name[i]);
                mni.setActionCommand(file[i]);
                mni.addActionListener(al);
                mnu.add(mni);
            }
        }
        // An empty submenu is hidden rather than shown with no entries, but it is still returned.
        mnu.setVisible(mnu.getItemCount() > 0);
        return mnu;
    }
}
