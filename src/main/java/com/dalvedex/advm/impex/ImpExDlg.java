/*
 * Base for modal import and export dialogs built around an .advm plan file. The dialog has an
 * explanation text area, a titled path field with a Browse button, and OK and Cancel buttons.
 * Subclasses supply the browse panel title and dress, which runs after every path edit, after
 * browsing, on each plan checkbox toggle and once at the end of setup. OK calls go, which is empty
 * here, while Cancel disposes the dialog. createPlansPanel adds a split view where CheckboxPanel
 * lists a Holder's plans as checkboxes and shows the focused plan's description.
 */
package com.dalvedex.advm.impex;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.value.Plan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public abstract class ImpExDlg extends JDialog {

    /**
     * Loaded when the class initialises and shared by every dialog of this type.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.impex.Res");

    JPanel pnlButtons = new JPanel();

    JButton btnOK = new JButton();

    JButton btnCancel = new JButton();

    JPanel pnlMain = new JPanel(new BorderLayout(7, 10));

    JTextArea txa = new JTextArea();

    JTextField txfPath = new JTextField();

    JButton btnBrowse = new JButton(res.getString("Browse"));

    JPanel pnlBrowse;

    /**
     * Null until createPlansPanel runs, so only dialogs that built that panel can use it.
     */
    CheckboxPanel cbxp = null;
    
    /**
     * Description pane on the right of the plans split; CheckboxPanel's focus listener writes into
     * it.
     */
    final JTextPane text = new JTextPane();

    public ImpExDlg(Frame owner, String title) {
        super(owner, title, true);
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // Exceptions while building the UI are printed and swallowed, so the dialog may still
            // open partly built.
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Puts pnlMain in the centre with txa at its top and the browse panel at its bottom, and puts
     * the buttons at the south. It calls the abstract getTitleForBrowse and dress while the base
     * constructor runs, so those subclass overrides execute before the subclass's own field
     * initialisers.
     */
    private void jbInit() throws Exception {
        pnlMain.setBorder(new EmptyBorder(15, 20, 10, 20));
        pnlMain.add(txa, BorderLayout.NORTH);
        getContentPane().add(pnlMain, BorderLayout.CENTER);

        txa.setEditable(false);
        txa.setOpaque(false);
        txa.setLineWrap(true);
        txa.setWrapStyleWord(true);

        btnOK.setText(res.getString("OK"));
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                go();
            }
        });
        pnlButtons.add(btnOK);
        // Pressing Enter in the dialog therefore triggers OK and calls go.
        getRootPane().setDefaultButton(btnOK);

        btnCancel.setText(res.getString("Cancel"));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        pnlButtons.add(btnCancel);

        ANUtils.dress(pnlButtons);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        pnlBrowse = createTitledPanel(getTitleForBrowse());
        pnlBrowse.add(txfPath, BorderLayout.CENTER);
        pnlBrowse.add(btnBrowse, BorderLayout.EAST);
        pnlMain.add(pnlBrowse, BorderLayout.SOUTH);
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseAction(e);
                dress();
            }
        });
        // Each document event calls dress. A setText from browseAction fires a remove and an
        // insert, so together with the call after browseAction, dress can run three times for one
        // browse.
        txfPath.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                dress();
            }

            public void insertUpdate(DocumentEvent e) {
                dress();
            }

            public void removeUpdate(DocumentEvent e) {
                dress();
            }
        });

        // This runs inside the base constructor, so openSaveDlg holds its initial false here
        // unless getTitleForBrowse or dress changed it; a value set later in a subclass
        // constructor does not reach this call.
        txfPath.setEditable(!openSaveDlg);

        dress();
    }

    /**
     * True makes browseAction show an open dialog and keep the chosen name; false shows a save
     * dialog and adds the .advm suffix.
     */
    boolean openSaveDlg = false;

    void browseAction(ActionEvent e) {
        // Starts at the typed path only when isFileOK accepts it; otherwise the chooser uses its
        // default folder.
        JFileChooser fc = new JFileChooser(isFileOK() ? txfPath.getText() : null) {
            // Builds a modal chooser dialog owned by the parent itself when it is a Dialog, such
            // as this one, or otherwise by its nearest Frame ancestor.
            protected JDialog createDialog(Component parent) throws HeadlessException {
                Frame frame = (parent instanceof Frame) ? (Frame) parent
                        : (Frame) SwingUtilities.getAncestorOfClass(
                        Frame.class, parent);
                String title = getUI().getDialogTitle(this);
                getAccessibleContext().setAccessibleDescription(title);
                JDialog dialog = (parent instanceof Dialog) ? new JDialog((Dialog) parent, title, true) : new JDialog(
                        frame, title, true);
                Container contentPane = dialog.getContentPane();
                contentPane.setLayout(new BorderLayout());
                contentPane.add(this, BorderLayout.CENTER);
                if (JDialog.isDefaultLookAndFeelDecorated()) {
                    boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
                    if (supportsWindowDecorations) {
                        dialog.getRootPane().setWindowDecorationStyle(JRootPane.FILE_CHOOSER_DIALOG);
                    }
                }
                dialog.pack();
                dialog.setLocationRelativeTo(parent);
                return dialog;
            }
        };
        // Shows folders and names ending in .advm; this check is case sensitive, so PLAN.ADVM is
        // not listed.
        fc.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().endsWith(".advm");
            }

            public String getDescription() {
                return res.getString("Advertising_plan");
            }
        });
        int returnVal;
        if (openSaveDlg) {
            returnVal = fc.showOpenDialog(this);
        } else {
            returnVal = fc.showSaveDialog(this);
        }
        if (returnVal == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {

            String fn = fc.getSelectedFile().getAbsolutePath();
            // In save mode /data/plan becomes /data/plan.advm, while /data/plan.ADVM is kept as is
            // because this check ignores case.
            if (!openSaveDlg && !fn.toLowerCase().endsWith(".advm")) {
                fn = fn + ".advm";
            }
            txfPath.setText(fn);
        }
    }

    abstract String getTitleForBrowse();

    abstract void dress();

    /**
     * True when the path is not a directory and its parent folder exists, for example
     * /data/new.advm with /data present; the file itself need not exist. A bare name such as
     * plan.advm, or an empty field, has no parent folder and fails.
     */
    boolean isFileOK() {
        String fn = txfPath.getText();
        File f = new File(fn);
        return f != null && !f.isDirectory() && f.getParentFile() != null && f.getParentFile().exists();
    }

    /**
     * Called by OK and by Enter through the default button; empty in this class.
     */
    void go() {
    }

    static JPanel createTitledPanel(String title) {
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(new TitledBorder(title));
        return p;
    }

    /**
     * Unlike createTitledPanel, this shows the title as a label above the content instead of in a
     * border.
     */
    static JPanel getTitledPanel(String title, Component content) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(title), BorderLayout.NORTH);
        p.add(content, BorderLayout.CENTER);
        return p;
    }

    /**
     * Replaces cbxp with a new, empty CheckboxPanel on each call, so no plans appear until load.
     * The checkbox list sits on the left with the divider at 241 pixels, and descriptions sit on
     * the right.
     */
    JPanel createPlansPanel(String title) {
        cbxp = new CheckboxPanel();
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setDividerSize(10);
        split.setDividerLocation(241);

        text.setEditable(false);
        text.setFocusable(false);
        split.add(getTitledPanel(" " + res.getString("Description") + ":", new JScrollPane(text)), "right");
        split.add(getTitledPanel(" " + res.getString("Title") + ":", new JScrollPane(cbxp)), "left");

        JPanel p = createTitledPanel(title);
        p.add(split, BorderLayout.CENTER);
        p.setPreferredSize(new Dimension(500, 250));
        return p;
    }

    class CheckboxPanel extends JPanel implements Scrollable {

        /**
         * Plans in the same order as the checkboxes, so checkbox i stands for element i; null
         * until load or clear runs.
         */
        Vector list;

        FocusListener fl = new FocusListener() {

            // Finds the plan by parsing the checkbox's action command, which load set to its
            // index, and shows its description scrolled to the top.
            public void focusGained(FocusEvent e) {
                Plan p = (Plan) list.get(Integer.parseInt(((JCheckBox) e.getSource()).getActionCommand()));
                text.setText(p.getDescription());
                text.setCaretPosition(0);
            }

            public void focusLost(FocusEvent e) {
                // Clearing on focus loss means a description is shown only while its checkbox has
                // focus.
                text.setText("");
            }
        };

        ItemListener il = new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                dress();
            }
        };

        public CheckboxPanel() {
            super();
            setLayout(new GridBagLayout());
        }

        /**
         * Drops all earlier checkboxes and selections and adds one checkbox per plan from
         * getAllObjects(true) in grid rows 0, 1, 2 and so on, anchored west. doLayout and updateUI
         * then show the new set.
         */
        void load(Holder holder) {
            removeAll();
            list = holder.getPlanService().getAllObjects(true);

            for (int i = 0; i < list.size(); i++) {
                JCheckBox cbx = new JCheckBox(((Plan) list.get(i)).getName());
                cbx.addFocusListener(fl);
                cbx.addItemListener(il);
                cbx.setActionCommand(i + "");
                cbx.setBorderPaintedFlat(true);
                add(cbx, new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            }
            doLayout();
            updateUI();
        }

        void clear() {
            removeAll();
            list = new Vector();
            doLayout();
            updateUI();
        }

        /**
         * Component i is matched to list element i, which holds because only load adds components
         * to this panel. With three plans and the second and third ticked, the result is those two
         * plans in list order.
         */
        Plan[] getSelectedPlans() {
            Vector v = new Vector();
            for (int i = 0; i < getComponentCount(); i++) {
                if (((JCheckBox) getComponent(i)).isSelected()) {
                    v.add(list.get(i));
                }
            }
            return (Plan[]) v.toArray(new Plan[0]);
        }

        /**
         * Returning false here and for the width keeps the panel at its preferred size, so the
         * scroll pane shows scroll bars instead of squeezing the list.
         */
        public boolean getScrollableTracksViewportHeight() {
            return false;
        }

        public boolean getScrollableTracksViewportWidth() {
            return false;
        }

        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // A block scroll moves three checkbox heights, or 75 pixels when the panel is empty.
            return getComponentCount() > 0 ? getComponent(0).getPreferredSize().height * 3 : 75;
        }

        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            // A unit scroll also moves three rows, but 25 pixels when there are no checkboxes.
            return getComponentCount() > 0 ? getComponent(0).getPreferredSize().height * 3 : 25;
        }
    }
}
