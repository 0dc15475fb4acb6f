/*
 * Shows a modal plan manager over the main window. The left side lists all plans, the right side
 * shows the selected plan's read-only description, and Rename, Duplicate, Delete and Done buttons
 * sit beneath. The constructor sizes and centers the dialog, builds its content through the static
 * createPanel and then shows it. createPanel wires the buttons and the list together through final
 * locals captured by anonymous listeners. Each edit goes through the Holder or its plan service,
 * after which the list is reloaded, and the main frame is updated when the changed plan is the one
 * currently open.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.MainFrame;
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
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ManagePlansDialog extends JDialog {
    /**
     * Localized labels and messages all come from this shared bundle.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
    JPanel panel = new JPanel();

    public ManagePlansDialog(MainFrame frame, Holder holder) {
        super(frame, res.getString("Plan_manager"), true);
        setSize(500, 320);

        Dimension parentSize = frame.getSize();
        Point parentLocation = frame.getLocationOnScreen();
        Dimension size = getSize();
        // Centers the dialog on the owner frame: a 1000-wide frame at x=100 places the 500-wide
        // dialog at 100 + (1000-500)/2 = 350.
        setLocation(parentLocation.x + (parentSize.width - size.width) / 2, parentLocation.y + (parentSize.height - size.height) / 2);
        setResizable(true);

        try {
            getContentPane().add(createPanel(frame, this, holder));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The dialog is modal, so show blocks here until Done or the window close disposes it.
        this.show();
    }

    public static JPanel createPanel(final MainFrame frame, final JDialog dialog, final Holder holder) {
        // getAllObjects(true) fills the plan list, and it is fetched again after every rename,
        // duplicate or delete so the list matches the service.
        final JList list = new JList(holder.getPlanService().getAllObjects(true));
        final JTextPane tpDescription = new JTextPane();

        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(" "), BorderLayout.NORTH);

        final JPanel bPanel = new JPanel(new FlowLayout());
        p.add(bPanel, BorderLayout.SOUTH);

        final JButton bRename = new JButton(res.getString("Rename") + "...");
        // Rename, Duplicate and Delete start disabled and are turned on by the list selection
        // listener below.
        bRename.setEnabled(false);
        bRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Plan plan = (Plan) list.getSelectedValue();
                if (plan == null) return;
                // Checked before the edit so the main frame is refreshed only when the renamed
                // plan is the one it currently shows.
                boolean forUpdateFrame = plan.getId() == holder.getPlanId();
                // Opens the properties dialog prefilled with the plan's name and description;
                // because that dialog is modal, the next line runs only after it closes.
                NewPlanDialog npDialog = new NewPlanDialog((Frame) dialog.getParent(), holder, ((Plan) list.getSelectedValue()).getName(), ((Plan) list.getSelectedValue()).getDescription());
                if (npDialog.getOption() == NewPlanDialog.OK_OPTION) {
                    // Only name and description are copied onto the existing plan object, so its
                    // id and other fields stay as they were for the service edit.
                    plan.setName(npDialog.getPlan().getName());
                    plan.setDescription(npDialog.getPlan().getDescription());
                    Holder.getInstance().getPlanService().edit(plan);
                    list.setListData(holder.getPlanService().getAllObjects(true));
                    tpDescription.setText(plan.getDescription());
                    if (forUpdateFrame) frame.update();
                }
            }
        });
        bPanel.add(bRename);

        final JButton bDuplicate = new JButton(res.getString("Duplicate") + "...");
        bDuplicate.setEnabled(false);
        bDuplicate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Plan plan = (Plan) list.getSelectedValue();
                if (plan == null) return;
                // The proposed name is the original name plus the localized word for copy,
                // separated by a space.
                NewPlanDialog npDialog = new NewPlanDialog((Frame) dialog.getParent(), holder, plan.getName() + " " + res.getString("copy"), ((Plan) list.getSelectedValue()).getDescription());
                if (npDialog.getOption() == NewPlanDialog.OK_OPTION) {
                    // The Holder makes the copy from the selected plan, using the name,
                    // description and option read from the dialog's result plan.
                    holder.duplicatePlan(plan, npDialog.getPlan().getName(), npDialog.getPlan().getDescription(), npDialog.getPlan().getOption());
                    list.setListData(holder.getPlanService().getAllObjects(true));
                }
            }
        });
        bPanel.add(bDuplicate);

        final JButton bDelete = new JButton(res.getString("Delete"));
        bDelete.setEnabled(false);
        bDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Plan plan = (Plan) list.getSelectedValue();
                if (plan != null) {
                    // The message template receives the plan name wrapped in single quotes, and
                    // deletion goes ahead only on the yes answer.
                    if (JOptionPane.showConfirmDialog(dialog, MessageFormat.format(res.getString("Are_you_sure_you_want"), new String[]{"'" + plan.getName() + "'",}), res.getString("Delete_confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {

                        // Compared before deletion so the frame refresh decision uses the plan id
                        // held before deletePlan runs.
                        boolean forFrameUpdate = plan.getId() == holder.getPlanId();

                        holder.deletePlan(plan);
                        list.setListData(holder.getPlanService().getAllObjects(true));

                        if (forFrameUpdate) frame.update();
                    }
                }
            }
        });
        bPanel.add(bDelete);
        // ANUtils.dress is applied to the button panel after the first three buttons are added and
        // before Done joins it.
        ANUtils.dress(bPanel);

        JButton bDone = new JButton(res.getString("Done"));
        bDone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // createPanel accepts a null dialog, in which case Done does nothing.
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
        bPanel.add(bDone);


        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setDividerSize(10);
        // The divider starts 241 pixels from the left, giving the plan list about half of the
        // 500-pixel-wide dialog.
        split.setDividerLocation(241);

        p.add(split, BorderLayout.CENTER);

        // The description is display only: it cannot be edited or take focus.
        tpDescription.setEditable(false);
        tpDescription.setFocusable(false);

        split.add(getTitledPanel(" " + res.getString("Description"), new JScrollPane(tpDescription)), JSplitPane.RIGHT);

        tpDescription.setCaretPosition(0);

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Keeps the buttons and description in step with the selection: all three buttons need a
        // selection, and Duplicate also stays off in demo mode.
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                bRename.setEnabled(((JList) e.getSource()).getSelectedValue() != null);
                bDuplicate.setEnabled(!Holder.getInstance().getProperty().isDemo() && ((JList) e.getSource()).getSelectedValue() != null);
                bDelete.setEnabled(((JList) e.getSource()).getSelectedValue() != null);
                Plan plan = (Plan) ((JList) e.getSource()).getSelectedValue();
                // An empty selection clears the description, and the caret goes back to 0 so a
                // long text shows from its start.
                tpDescription.setText(plan != null ? plan.getDescription() : "");
                tpDescription.setCaretPosition(0);
            }
        });
        split.add(getTitledPanel(" " + res.getString("Title"), new JScrollPane(list)), JSplitPane.LEFT);
        return p;
    }

    /**
     * Stacks a label above the content in a BorderLayout panel.
     */
    private static JPanel getTitledPanel(String title, Component content) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(title), BorderLayout.NORTH);
        p.add(content, BorderLayout.CENTER);
        return p;
    }
}
