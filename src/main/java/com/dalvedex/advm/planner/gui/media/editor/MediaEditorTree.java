/*
 * Shows the media hierarchy from the holder's MediaService as a single-selection tree and moves
 * data between the selected Media and the three editors passed in. On each selection change the
 * previously selected Media receives the editors' contents, and then the editors are reloaded from
 * the new one. Add and remove buttons call the service and then rebuild the affected node's
 * children from it, renumbering their outline prefixes. save writes pending edits back and asks
 * the service to persist everything.
 */
package com.dalvedex.advm.planner.gui.media.editor;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.gui.AdvancedTextPane;
import com.dalvedex.advm.services.MediaService;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.Media;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MediaEditorTree extends JPanel {
    private BorderLayout borderLayout1 = new BorderLayout();
    private JTree tree;
    /**
     * Holds the node selected before the current selection event, so its Media can be updated when
     * the selection moves away.
     */
    private DefaultMutableTreeNode selectedNode;
    private MediaEditor medEN;
    private MediaEditor medFR;
    private MediaEditor medNL;
    private AdvancedTextPane txpDescr;
    private JButton btnSave, btnTasks, btnChild, btnRemove;
    private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/editor/Res");


    public MediaEditorTree(MediaEditor medEN, MediaEditor medFR, MediaEditor medNL
            , AdvancedTextPane txpDescr) {
        this.medEN = medEN;
        this.medFR = medFR;
        this.medNL = medNL;
        this.txpDescr = txpDescr;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        tree = createTree();
        add(new JScrollPane(tree), BorderLayout.CENTER);
        add(getTreePalette(), BorderLayout.SOUTH);
        // Each key release in the English name field is written straight into the selected Media,
        // and the tree is then redrawn while the user types.
        medEN.jtfName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyEvent) {
                updateBO();
                tree.updateUI();
            }
        });
    }

    /**
     * Builds the top toolbar with the Save button; the frame places it above the split pane.
     */
    public JPanel getToolPalette() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        btnSave = new JButton(res.getString("Save"));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        p.add(btnSave);
        return p;
    }

    public JPanel getTreePalette() {
        JPanel p = new JPanel(new FlowLayout());
        btnChild = new JButton(res.getString("Add_child"));
        btnChild.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With the root selected, the parent id stays -1 and the prefix stays empty, so
                // the new child is added at top level.
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                if (selNode == null) return;
                int parentId = -1;
                if (selNode.getUserObject() instanceof Media) parentId = ((Media) selNode.getUserObject()).getId();
                Holder.getInstance().getMediaService().addNewChild(parentId);
                String prefix = "";
                if (selNode.getUserObject() instanceof Media) prefix = ((Media) selNode.getUserObject()).getPrefix();
                // The children are dropped and reloaded from the service, so the new child appears
                // with fresh numbering, and the node is then selected again.
                selNode.removeAllChildren(); // clear
                chargeNode(selNode, prefix, Holder.getInstance().getMediaService());
                tree.updateUI();
                tree.setSelectionPath(new TreePath(selNode.getPath()));
            }
        });
        // Both tree buttons start disabled until the selection listener enables them.
        btnChild.setEnabled(false);
        p.add(btnChild);
        btnRemove = new JButton(res.getString("Remove"));
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                // The root holds no Media and cannot be removed; every Media node is added under a
                // parent by chargeNode, so parentNode is set.
                if (selNode == null || !(selNode.getUserObject() instanceof Media)) return;
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selNode.getParent();
                Holder.getInstance().getMediaService().delete((Media) selNode.getUserObject());
                String prefix = "";
                if (parentNode.getUserObject() instanceof Media) prefix = ((Media) parentNode.getUserObject()).getPrefix();
                // Rebuilding the parent's children renumbers the remaining siblings, so deleting
                // 1.2 from 1.1, 1.2 and 1.3 leaves 1.1 and 1.2.
                parentNode.removeAllChildren(); // clear
                chargeNode(parentNode, prefix, Holder.getInstance().getMediaService());
                tree.updateUI();
            }
        });
        btnRemove.setEnabled(false);
        p.add(btnRemove);
        return p;
    }

    private JTree createTree() {
        DefaultTreeModel model = new DefaultTreeModel(getRootNode());
        final JTree jTree = new JTree(model);
        jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        jTree.setShowsRootHandles(false);
        jTree.setCellRenderer(new CustomIconRenderer());
        jTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // The old selection is written back before selectedNode moves on and updateEditors
                // reloads the fields. In the other order the edits would be lost or written into
                // the new Media.
                if (selectedNode != null && selectedNode.getUserObject() instanceof Media)
                    updateBO((Media) selectedNode.getUserObject());
                selectedNode = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
                updateEditors();
                // Any node takes a child; only a Media can be removed.
                btnChild.setEnabled(selectedNode != null);
                btnRemove.setEnabled(selectedNode != null && selectedNode.getUserObject() instanceof Media);
            }
        });
        return jTree;
    }

    /**
     * The root holds a plain object whose toString gives the localized label, so it counts as a
     * non-Media node with no icon and no Remove.
     */
    private DefaultMutableTreeNode getRootNode() {
        Object o = new Object() {
            public String toString() {
                return res.getString("Media");
            }
        };
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(o);
        chargeNode(root, "", Holder.getInstance().getMediaService());
        return root;
    }

    /**
     * Recursively loads the children of node from the service, using -1 as the id for the root.
     * Each child gets an outline prefix made of section and its 1-based position. With section "",
     * the children are 1, 2 and 3, and the children of 2 become 2.1 and 2.2.
     */
    private void chargeNode(DefaultMutableTreeNode node, String section, MediaService service) {
        int id = -1;
        if (node.getUserObject() instanceof Media) id = ((Media) node.getUserObject()).getId();
        Vector m = service.getElements(id);
        int n = 0;
        for (int i = 0; i < m.size(); i++) {
            n++;
            Media bo = (Media) m.elementAt(i);
            String prefix = section + (section.length() > 0 ? "." : "") + n;

            bo.setPrefix(prefix);
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(bo);
            node.add(childNode);
            chargeNode(childNode, prefix, service);
        }
    }

    class CustomIconRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf, int row,
                boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel,
                    expanded, leaf, row, hasFocus);
            // The superclass has set the default leaf or folder icon; it is replaced by the
            // Media's icon, or by none for the root.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node != null && node.getUserObject() instanceof Media) {
                setIcon(((Media) node.getUserObject()).getIcon());
            }
            else {
                setIcon(null);
            }
            return this;
        }
    }

    /**
     * Loads the selected Media into all three editors. The internal value is the same in each,
     * name and description are taken by index 0, 1 and 2 per tab, and the read-only view shows
     * index 0. With no Media selected, every field is emptied.
     */
    public void updateEditors() {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selNode != null && selNode.getUserObject() instanceof Media) {
            Media m = (Media)selNode.getUserObject();
            medEN.setInternal(m.getInternal());
            medFR.setInternal(m.getInternal());
            medNL.setInternal(m.getInternal());
            medEN.setName(m.getName(0));
            medFR.setName(m.getName(1));
            medNL.setName(m.getName(2));
            medEN.setDescription(m.getDescription(0));
            medFR.setDescription(m.getDescription(1));
            medNL.setDescription(m.getDescription(2));
            txpDescr.setText(m.getDescription(0));
            txpDescr.setCaretPosition(0);
        }
        else {
            medEN.setInternal("");
            medFR.setInternal("");
            medNL.setInternal("");
            medEN.setName("");
            medFR.setName("");
            medNL.setName("");
            medEN.setDescription("");
            medFR.setDescription("");
            medNL.setDescription("");
            txpDescr.setText("");
        }
    }
    /**
     * Copies editor contents into bo only when at least one editor reports a change, so merely
     * selecting a node leaves the Media untouched. The internal value comes from the English
     * editor alone.
     */
    public void updateBO(BaseObject bo){
        if (bo instanceof Media && (medEN.isChanged() || medFR.isChanged() || medNL.isChanged())) {
            Media m = (Media)bo;
            m.setInternal(medEN.getInternal());
            m.setName(medEN.getName(), 0);
            m.setName(medFR.getName(), 1);
            m.setName(medNL.getName(), 2);
            m.setDescription(medEN.getDescription(), 0);
            m.setDescription(medFR.getDescription(), 1);
            m.setDescription(medNL.getDescription(), 2);
        }
    }
    /**
     * Writes back to the Media of the current tree selection and is used before saving or closing.
     */
    public void updateBO(){
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selNode != null && selNode.getUserObject() instanceof Media)
            updateBO((Media) selNode.getUserObject());
    }

    public void save() {
        updateBO();
        // Returns with no save and no message when the holder reports no media change.
        if (!Holder.getInstance().isMediaChanged()) return;
        Holder.getInstance().getMediaService().saveAll();
        JOptionPane.showMessageDialog(getParent(), res.getString("The_media_is_saved!"), res.getString("Congratulations"), JOptionPane.PLAIN_MESSAGE);
    }
}
