/*
 * Shows a modal dialog for entering a plan's title and description, used both for a new plan and,
 * prefilled, for editing or copying one. The constructors for each owner type call newPlanDialog,
 * which centers the dialog on its owner, adds the panel from createPanel and shows it. Because the
 * dialog is modal, a constructor returns only after the dialog closes. The caller then reads
 * getOption, and on OK_OPTION getPlan holds a new Plan with only its name and description set.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utilities.components.MaxLengthDocument;
import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.value.Plan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class NewPlanDialog extends JDialog {
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
    public static final int CANCEL_OPTION = 0;
    public static final int OK_OPTION = 1;
    /**
     * Stays CANCEL_OPTION unless OK is pressed, so closing the window any other way also reads as
     * cancel.
     */
    private int option = CANCEL_OPTION;
    /**
     * Null until OK is pressed.
     */
    private Plan plan;

    public NewPlanDialog(Frame frame, Holder holder) {
        // Empty title and description, so OK starts disabled.
        this(frame, holder,"","");
    }

    public NewPlanDialog(Dialog dialog, Holder holder, String planTitle, String planDescription) {
        super(dialog, res.getString("Plan_properties"), true);
        newPlanDialog(dialog, holder, planTitle, planDescription);
    }

    public NewPlanDialog(Frame frame, Holder holder, String planTitle, String planDescription) {
        super(frame, res.getString("Plan_properties"), true);
        newPlanDialog(frame, holder, planTitle, planDescription);
    }

    public void newPlanDialog(Window w, Holder holder, String planTitle, String planDescription) {

        setSize(380, 280);

        Dimension parentSize = w.getSize();
        Point parentLocation = w.getLocationOnScreen();
        Dimension size = getSize();
        // Centers on the owner: a 380-wide dialog over a 780-wide owner at x=0 lands at x=200.
        setLocation(parentLocation.x + (parentSize.width - size.width) / 2, parentLocation.y + (parentSize.height - size.height) / 2);
        setResizable(false);

        try {
            getContentPane().add(createPanel(this, holder, planTitle, planDescription));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.show();
    }

    public static JPanel createPanel(final NewPlanDialog dialog, final Holder holder, String planTitle, String planDescription) {
        final JButton bOK = new JButton(res.getString("OK"));
        bOK.setEnabled(false);

        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(" "), BorderLayout.NORTH);

        final JPanel pCentral = new JPanel(new BorderLayout(15, 15));

        p.add(pCentral, BorderLayout.CENTER);

        JPanel pTop = new JPanel(new BorderLayout(10, 10));
        pCentral.add(pTop, BorderLayout.NORTH);

        final JTextArea tpDescr = new JTextArea();
        tpDescr.setText(planDescription);

        final JTextField tfTitle = new JTextField();
        tfTitle.setDocument(new MaxLengthDocument(500));
        tfTitle.setText(planTitle);
        // OK starts enabled only when a non-empty title is supplied.
        if(planTitle != null && planTitle.length() > 0){
            bOK.setEnabled(true);
        }
        tfTitle.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // After each key, OK is allowed only for titles of 1 to 499 characters.
                bOK.setEnabled(tfTitle.getText().length() > 0 && tfTitle.getText().length() < 500);
            }
        });
        pTop.add(getTitledPanel(" " + res.getString("Title") + ":", tfTitle), BorderLayout.CENTER);


        JScrollPane scrollDescr = new JScrollPane(tpDescr);

        tpDescr.setCaretPosition(0);
        // The same check runs after keys in the description, so the OK state is refreshed
        // whichever field has focus.
        tpDescr.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                bOK.setEnabled(tfTitle.getText().length() > 0 && tfTitle.getText().length() < 500);
            }
        });
        pCentral.add(getTitledPanel(" " + res.getString("Description") + ":", scrollDescr), BorderLayout.CENTER);


        JPanel bPanel = new JPanel(new FlowLayout());
        p.add(bPanel, BorderLayout.SOUTH);

        bOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.option = OK_OPTION;
                // A fresh Plan holding only the typed name and description becomes the dialog's
                // result.
                dialog.plan = new Plan();
                dialog.plan.setName(tfTitle.getText());
                dialog.plan.setDescription(tpDescr.getText());

                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
        bPanel.add(bOK);


        JButton bCancel = new JButton(res.getString("Cancel"));
        bCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves plan untouched, so after a cancel getPlan still returns null.
                dialog.option = CANCEL_OPTION;
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
        bPanel.add(bCancel);

        ANUtils.dress(bPanel);

        return p;
    }

    private static JPanel getTitledPanel(String title, Component content) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(title), BorderLayout.NORTH);
        p.add(content, BorderLayout.CENTER);
        return p;
    }

    /**
     * Read after the constructor returns, to tell OK apart from cancel.
     */
    public int getOption() {
        return option;
    }

    public Plan getPlan() {
        return plan;
    }
}
