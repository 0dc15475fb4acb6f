package com.dalvedex.advm.planner.gui.media;

import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.services.MediaService;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.dalvedex.advm.utilities.components.tip.Tip;
import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.value.Media;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Modal picker that lets the user choose a leaf medium from a tree and then name and colour a new
 * media plan for it, which is added through the given MediaPlanService.
 */
public class AddNewMediaPlanDialog {
    private JTextPane info        = new JTextPane();
    private JButton   btnSelect   = new JButton(res.getString("Select"));
    private JButton   btnCancel   = new JButton(res.getString("Cancel"));
    private JButton   btnBudget   = new JButton(res.getString("Budget_calculator"), new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/bonline16.png")));
    /**
     * Palette handed out in turn as the default colour of each new plan; the position is kept in
     * preferences under "ColorIndex", so it carries over between dialogs.
     */
    private Color[]   colors      = new Color[] { new Color(0xCC, 0xCC, 0xFF),
                                                  new Color(0xFF, 0xCC, 0xCC),
                                                  new Color(0xCC, 0xFF, 0xCC),
                                                  new Color(0x00, 0xCC, 0xFF),
                                                  new Color(0xCC, 0x00, 0xFF),
                                                  new Color(0xFF, 0xCC, 0x00),
                                                  new Color(0xFF, 0x00, 0xCC),
                                                  new Color(0x00, 0xFF, 0xCC),
                                                  new Color(0xCC, 0xFF, 0x00),
                                                  new Color(0x00, 0xFF, 0xFF),
                                                  new Color(0xFF, 0x00, 0xFF),
                                                  new Color(0xFF, 0xFF, 0x00)};
    private Media     selectedMedia;
    private Color     color;

    /**
     * Builds and shows the dialog; because it is modal, the constructor does not return until the
     * dialog is disposed.
     */
    public AddNewMediaPlanDialog(final Component owner, final MediaPlanService service) {
        JDialog dlg= new JDialog(JOptionPane.getFrameForComponent(owner), true);

        dlg.setTitle(res.getString("Choose_media"));

        final JPanel pnlMain    = new JPanel(new BorderLayout());
        final JPanel pnlButtons = new JPanel(new FlowLayout());
        final JSplitPane split  = new JSplitPane();
        final JTree tree;
        final Tip    tip              = new Tip("tips.htm", IPreferences.SHORT_LANGUAGES[Holder.getInstance().getLanguage()]);

        split.setDividerLocation(200);
        dlg.getContentPane().add(pnlMain, BorderLayout.CENTER);
        pnlMain.add(split,     BorderLayout.CENTER);
        pnlMain.add(pnlButtons, BorderLayout.SOUTH);

        // The tree must exist before the selection is set further down, since selecting a row
        // fires the listener that fills the info pane.
        split.setLeftComponent(new JScrollPane(tree= createTree()));

        info.setContentType("text/html");
        info.setEditable(false);

        split.setRightComponent(new JScrollPane(info));
        btnSelect.setEnabled(false);
        btnSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is disposed only when a plan was actually added; cancelling the
                // naming dialog leaves the media tree open for another choice.
                if ( showMediaPlanDialog(dlg, selectedMedia.getId(), service) ) {
                    // Disposing is deferred so the current button event finishes before the window
                    // is torn down.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dlg.dispose();
                        }
                    });
                }
            }
        });
        pnlButtons.add(btnSelect);

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dlg.dispose();
            }
        });

        pnlButtons.add(btnCancel);

        btnBudget.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    RuntimeOS.getInstance().openMelnodorOnline("budget_calculator");
                } catch ( IOException ex ) {
                    ex.printStackTrace();
                }
            }
        });
        pnlButtons.add(btnBudget);


        ANUtils.dress(pnlButtons);
        pnlButtons.add(new HelpButton("add_new_media_inside_dialog_help.htm"));

        tip.setPreferredSize(new Dimension(200, 120));
        pnlMain.add(tip, BorderLayout.EAST);
        // Selects the first visible row so the info pane and the Select button reflect a node from
        // the start; with an empty tree nothing is selected.
        tree.setSelectionInterval(0, 0);

        Dimension ps;

        ps= Toolkit.getDefaultToolkit().getScreenSize();
        // Sizes the dialog to 90% of the screen, e.g. 1920x1080 gives 1728x972, and centres it at
        // (96, 54).
        ps.width= (int)(ps.width * 0.9);
        ps.height= (int)(ps.height * 0.9);
        dlg.setSize(ps);

        Dimension ss;

        ss= Toolkit.getDefaultToolkit().getScreenSize();
        dlg.setLocation((ss.width - ps.width)/2, (ss.height - ps.height)/2);

        dlg.show();
    }

    /**
     * Single-selection tree whose listener keeps selectedMedia, the info pane and the Select
     * button in step with the chosen node.
     */
    private JTree createTree() {
        DefaultTreeModel model= new DefaultTreeModel(getRootNode());
        final JTree jTree      = new JTree(model);

        jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        jTree.setShowsRootHandles(true);
        jTree.setRootVisible(false);
        jTree.setCellRenderer(new CustomIconRenderer());

        jTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
              DefaultMutableTreeNode selectedNode= (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();

              // Covers a cleared selection and the label root, which holds no Media.
              if ( selectedNode == null || !(selectedNode.getUserObject() instanceof Media) ) {
                  info.setText("");
                  btnSelect.setEnabled(false);
                  return;
              }

              // selectedMedia is updated for any Media node, including ones with children; only
              // the Select button state keeps non-leaves from being used.
              selectedMedia= (Media)selectedNode.getUserObject();

              info.setText(selectedMedia.getDescription(Holder.getInstance().getLanguage()));
              info.setCaretPosition(0);

              // Only leaf media can be turned into a plan.
              btnSelect.setEnabled(selectedNode.getChildCount() == 0);
            }
        });

        return jTree;
    }

    /**
     * The root shows a localized label through toString, and because it is no Media, chargeNode
     * starts from id -1, which marks the top level.
     */
    private DefaultMutableTreeNode getRootNode() {
        Object rootLabel= new Object() {
           public String toString() {
               return res.getString("Media");
           }
        };

        DefaultMutableTreeNode root= new DefaultMutableTreeNode(rootLabel);
        chargeNode(root, "", Holder.getInstance().getMediaService());

        return root;
    }

    // Recursively adds the child media of a node, numbering them hierarchically (1, 1.1, 1.2, ...)
    private void chargeNode(DefaultMutableTreeNode node, String section, MediaService service) {
        // -1 is the id passed for the root; any other node uses its medium's id to fetch its
        // children.
        int id= -1;

        if ( node.getUserObject() instanceof Media ) {
            id= ((Media)node.getUserObject()).getId();
        }

        Vector children= service.getElements(id);

        int n = 0;

        for ( int i = 0; i < children.size(); i++ ) {
            // n counts from 1 so prefixes read 1, 2, ...; at deeper levels they join the parent's
            // prefix, e.g. section "2" gives "2.1", "2.2".
            n++;

            Media bo= (Media)children.elementAt(i);
            String prefix = new StringBuffer().append(section).append(section.length() > 0 ? "." : "").append(n).toString();

            // The prefix is stored on the Media object itself, so loading again renumbers the same
            // objects.
            bo.setPrefix(prefix);

            DefaultMutableTreeNode childNode= new DefaultMutableTreeNode(bo);

            node.add(childNode);

            chargeNode(childNode, prefix, service);
        }
    }

    /**
     * Shows each medium's own icon and no icon for non-Media nodes such as the root.
     */
    class CustomIconRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
        {
            // The super call sets up text and selection colours first; only the icon is replaced
            // afterwards.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            if (node != null && node.getUserObject() instanceof Media) {
                setIcon(((Media)node.getUserObject()).getIcon());
            } else {
                setIcon(null);
            }

            return this;
        }
    }

    /**
     * Set by the OK and Cancel handlers of the naming dialog and read once its modal show returns.
     */
    private boolean                 mediaPlanDialogReturnValue= false;
    private static final ResourceBundle res= ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/Res");

    /**
     * Shows a modal dialog asking for the plan's name and colour; returns true only when a plan
     * was passed to service.add.
     */
    private boolean showMediaPlanDialog(JDialog owner, final int mediaId, final MediaPlanService service) {
        // Nothing to create without a chosen medium.
        if ( selectedMedia == null ) return false;

        final JDialog dlg= new JDialog(owner, true);
        final JPanel pnlMain = new JPanel(new BorderLayout());
        final JPanel pnlButtons = new JPanel(new FlowLayout());
        final JPanel pnlUp = new JPanel(new FlowLayout());
        final JButton btnOK = new JButton(res.getString("OK"));
        final JButton btnCancel = new JButton(res.getString("Cancel"));
        final JPanel pnlName = new JPanel(new BorderLayout(11, 11));
        // Defaults the name to the medium's name in the current language.
        final JTextField txfName= new JTextField(selectedMedia.getName(Holder.getInstance().getLanguage()));
        final JPanel pnlColor= new JPanel(new BorderLayout(11, 11));
        final JButton btnColor= new JButton("");
        final JLabel lblName = new JLabel(res.getString("Name:"));

        lblName.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlName.add(lblName, BorderLayout.WEST);
        txfName.setPreferredSize(new Dimension(250, txfName.getPreferredSize().height));
        txfName.addKeyListener(new KeyAdapter() {
           public void keyReleased(KeyEvent e) {
               // OK is allowed only for a name of 1 to 499 characters and a chosen colour; the
               // same rule is checked again in the OK handler.
               btnOK.setEnabled(txfName.getText().length() > 0 &&
                                txfName.getText().length() < 500 &&
                                color != null );
           }
        });
        pnlName.add(txfName, BorderLayout.CENTER);

        pnlUp.add(pnlName);

        final JLabel lblColor= new JLabel(res.getString("Color:"));

        lblColor.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlColor.add(lblColor, BorderLayout.WEST);
        btnColor.setPreferredSize(new Dimension(250, txfName.getPreferredSize().height));
        btnColor.setIcon(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/toolbar/palette.png")));
        // Every opening of this dialog moves the stored palette position on, even if the plan is
        // cancelled.
        btnColor.setBackground(color= getNextColor());
        btnColor.setFocusable(false);
        btnColor.setToolTipText(res.getString("Click_to_select_a_color"));

        btnColor.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
               JButton btn= (JButton)e.getSource();
               Color c= JColorChooser.showDialog(btn, res.getString("Select_color"), color);

               // A null result means the chooser was cancelled, so the earlier colour stays.
               if ( c != null ) {
                   btn.setBackground(c);
                   color= c;
               }

               btnOK.setEnabled(txfName.getText().length() > 0 &&
                                txfName.getText().length() < 500 &&
                                color != null );
            }
        });

        pnlColor.add(btnColor, BorderLayout.CENTER);
        pnlUp.add(pnlColor);

        // Both labels get the wider of their two widths so the name field and colour button line
        // up.
        final int labelsWidth = Math.max(lblName.getPreferredSize().width, lblColor.getPreferredSize().width);

        lblColor.setPreferredSize(new Dimension(labelsWidth, lblColor.getPreferredSize().height));
        lblName.setPreferredSize(new Dimension(labelsWidth, lblName.getPreferredSize().height));
        dlg.getContentPane().add(pnlMain, BorderLayout.CENTER);
        pnlMain.add(pnlUp, BorderLayout.CENTER);
        pnlMain.add(pnlButtons, BorderLayout.SOUTH);

        btnOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (    txfName.getText().length() > 0 &&
                        txfName.getText().length() < 500 &&
                        color != null )
                {
                    // The colour is saved as a packed RGB int.
                    final MediaPlan plan = new MediaPlan(mediaId, txfName.getText(), color.getRGB());
                    service.add(plan);

                    mediaPlanDialogReturnValue= true;
                    dlg.dispose();
                } else {
                    // Reached when the name was changed without a key release, e.g. by paste
                    // through the mouse; OK is disabled instead of saving.
                    btnOK.setEnabled(false);
                    return;
                }
            }
        });

        pnlButtons.add(btnOK);
        btnCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                mediaPlanDialogReturnValue= false;
                dlg.dispose();
            }
        });

        pnlButtons.add(btnCancel);
        ANUtils.dress(pnlButtons);

        dlg.setTitle(res.getString("Select_a_medium"));

        // Width follows the name row plus 50 pixels of margin; height is fixed at 130 and resizing
        // is disabled.
        Dimension ps= new Dimension(pnlName.getPreferredSize().width + 50, 130);
        dlg.setResizable(false);
        dlg.setSize(ps);

        Dimension ss= Toolkit.getDefaultToolkit().getScreenSize();
        dlg.setLocation((ss.width - ps.width)/2, (ss.height - ps.height)/2);
        // Blocks until OK or Cancel disposes the dialog, so the flag read next holds the result.
        dlg.show();

        return mediaPlanDialogReturnValue;
    }

    /**
     * Returns the palette colour at the stored index and saves the next index, wrapping after the
     * last: index 11 returns the twelfth colour and stores 0.
     */
    private Color getNextColor() {
        int colorIndex = IPreferences.getInstance().getInt("ColorIndex", 0);
        Color c = colors[colorIndex++];
        colorIndex = colorIndex >= colors.length ? 0 : colorIndex;
        IPreferences.getInstance().setInt("ColorIndex", colorIndex);
        return c;
    }
}
