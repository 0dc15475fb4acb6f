/*
 * Builds a modal dialog that lists the plans returned by the holder's plan service and lets the
 * user open one directly or open it as a copy under a new name. The constructor sizes the dialog
 * and centres it on the parent frame. It then fills it with the panel from createPanel and shows
 * it. createPanel wires a single-selection list, a read-only description pane and three buttons.
 * The list's selection listener enables the two open buttons and refreshes the description, and
 * each button closes the dialog it was given, which may be null.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.value.Plan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OpenPlanDialog extends JDialog {

    /**
     * Shared by every label here; a key missing from the bundle makes getString throw
     * MissingResourceException.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
    JPanel panel = new JPanel();

    public OpenPlanDialog(Frame frame, Holder holder) {
        super(frame, res.getString("Open_plan"), true);
        setSize(500, 320);
        // center the dialog over the parent frame
        Dimension parentSize = frame.getSize();
        // The parent frame must be showing, otherwise getLocationOnScreen throws
        // IllegalComponentStateException.
        Point parentLocation = frame.getLocationOnScreen();
        Dimension size = getSize();
        // Example: a parent at x=100 that is 900 wide gives 100 + (900 - 500) / 2 = 300, so the
        // 500-wide dialog sits in the middle.
        setLocation(parentLocation.x + (parentSize.width - size.width) / 2, parentLocation.y + (parentSize.height - size.height) / 2);
        setResizable(false);
        // Any failure while building the panel is only printed, so the dialog still appears,
        // possibly empty.
        try {
            getContentPane().add(createPanel(this, holder));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Because the dialog is modal, this call blocks the caller until one of the buttons
        // disposes it.
        show();
    }

    /**
     * The dialog may be null, in which case the buttons still act but nothing is closed, so the
     * panel can be placed elsewhere.
     */
    public static JPanel createPanel(final JDialog dialog, final Holder holder) {
        final JList list = new JList(holder.getPlanService().getAllObjects(true));
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(" "), BorderLayout.NORTH);
        final JPanel bPanel = new JPanel(new FlowLayout());
        p.add(bPanel, BorderLayout.SOUTH);
        final JButton bOpen = new JButton(res.getString("Open"));
        // Both open buttons start disabled and are turned on only by the list selection listener
        // below.
        bOpen.setEnabled(false);
        bOpen.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Plan plan = (Plan) list.getSelectedValue();
                // Returns quietly when nothing is selected at the moment the action fires.
                if (plan == null) {
                    return;
                }
                holder.loadPlan(plan.getId());
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });

        bPanel.add(bOpen);
        final JButton bOpenAs = new JButton(res.getString("Open_as_"));
        bOpenAs.setEnabled(false);
        bOpenAs.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Plan plan = (Plan) list.getSelectedValue();
                if (plan == null) {
                    return;
                }
                // The copy is prefilled with the source plan's name, a space and the bundle's copy
                // text, plus the original description.
                NewPlanDialog npDlg = new NewPlanDialog(dialog, holder, plan.getName() + " " + res.getString("copy"), plan.getDescription());
                // OK_OPTION means the new plan dialog was confirmed
                if (npDlg.getOption() == NewPlanDialog.OK_OPTION) {
                    // Takes the name, description and option from the plan built by NewPlanDialog.
                    // If that dialog is not confirmed, nothing is opened and this dialog stays
                    // open.
                    holder.openPlanAs(plan, npDlg.getPlan().getName(), npDlg.getPlan().getDescription(), npDlg.getPlan().getOption());
                    if (dialog != null) {
                        dialog.dispose();
                    }
                }
            }
        });
        bPanel.add(bOpenAs);
        JButton bCancel = new JButton(res.getString("Cancel"));
        bCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });

        bPanel.add(bCancel);
        ANUtils.dress(bPanel);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setDividerSize(10);
        // Puts the divider at 241 pixels, just under half of the 500-pixel dialog width, so the
        // list and description get about equal room.
        split.setDividerLocation(241);
        p.add(split, BorderLayout.CENTER);
        final JTextPane text = new JTextPane();
        text.setEditable(false);
        text.setFocusable(false);
        split.add(getTitledPanel(" " + res.getString("Description:"), new JScrollPane(text)), "right");
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(final ListSelectionEvent e) {
                bOpen.setEnabled(((JList) e.getSource()).getSelectedValue() != null);
                // Open-as stays disabled in demo mode even with a selection; the demo flag is read
                // from the global Holder instance, not the holder parameter.
                bOpenAs.setEnabled(!Holder.getInstance().getProperty().isDemo() && ((JList) e.getSource()).getSelectedValue() != null);
                Plan selected = (Plan) ((JList) e.getSource()).getSelectedValue();
                text.setText(selected == null ? "" : selected.getDescription());
                // Resetting the caret scrolls a long description back to its start.
                text.setCaretPosition(0);
            }
        });
        list.addMouseListener(new MouseAdapter() {

            public void mouseClicked(final MouseEvent e) {
                // A double-click goes through the Open button, so it does nothing while that
                // button is disabled.
                if (e.getClickCount() > 1) {
                    bOpen.doClick();
                }
            }
        });
        split.add(getTitledPanel(" " + res.getString("Title:"), new JScrollPane(list)), "left");
        return p;
    }


    /**
     * Stacks a caption label above the content; both halves of the split pane are built this way.
     */
    private static JPanel getTitledPanel(final String title, final Component content) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(title), BorderLayout.NORTH);
        p.add(content, BorderLayout.CENTER);
        return p;
    }
}
