package com.dalvedex.advm.planner.gui.media.editor;

import com.dalvedex.advm.planner.Holder;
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
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MediaEditorTree extends JPanel {
  private BorderLayout borderLayout1 = new BorderLayout();
  private JTree tree;
  private DefaultMutableTreeNode selectedNode;
  private MediaEditor medEN;
  private MediaEditor medFR;
  private MediaEditor medNL;
  private JTextPane txpDescr;
  private JButton btnSave;
  private JButton btnTasks;
  private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/editor/Res");

  public MediaEditorTree(MediaEditor medEN, MediaEditor medFR, MediaEditor medNL, JTextPane txpDescr) {
    this.medEN = medEN;
    this.medFR = medFR;
    this.medNL = medNL;
    this.txpDescr = txpDescr;
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception  {
    this.setLayout(borderLayout1);
    tree = createTree();
    this.add(new JScrollPane(tree), BorderLayout.CENTER);
    this.add(getTreePalette(), BorderLayout.SOUTH);
    // Renaming in English updates the media at once and repaints the tree so the node label
    // follows the typing.
    medEN.jtfName.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent keyEvent) {
        updateBO();
        tree.updateUI();
      }
    });
  }

  public JPanel getToolPalette() {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    btnSave = new JButton(res.getString("Save"));
    btnSave.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        save();
      }
    });
    p.add(btnSave);
    return p;
  }

  public JPanel getTreePalette() {
    JPanel p = new JPanel(new FlowLayout());
    JButton btnChild = new JButton(res.getString("Add_child"));
    btnChild.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selNode == null) {
          return;
        }
        // -1 means the root, which has no Media object.
        int parentId = -1;
        if (selNode.getUserObject() instanceof Media) {
          parentId = ((Media) selNode.getUserObject()).getId();
        }
        Holder.getInstance().getMediaService().addNewChild(parentId);
        String prefix = "";
        if (selNode.getUserObject() instanceof Media) {
          prefix = ((Media) selNode.getUserObject()).getPrefix();
        }
        // Children are rebuilt from the service so the new child appears and all prefixes are
        // renumbered.
        selNode.removeAllChildren();
        chargeNode(selNode, prefix, Holder.getInstance().getMediaService());
        tree.updateUI();
        tree.setSelectionPath(new TreePath(selNode.getPath()));
      }
    });
    // Both buttons start disabled and nothing here enables them.
    btnChild.setEnabled(false);
    p.add(btnChild);

    JButton btnRemove = new JButton(res.getString("Remove"));
    btnRemove.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selNode == null || !(selNode.getUserObject() instanceof Media)) {
          return;
        }
        // Remove is never allowed on the root, so a Media node always has a parent here.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selNode.getParent();
        Holder.getInstance().getMediaService().delete((Media) selNode.getUserObject());
        String prefix = "";
        if (parentNode.getUserObject() instanceof Media) {
          prefix = ((Media) parentNode.getUserObject()).getPrefix();
        }
        parentNode.removeAllChildren();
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
    JTree jTree = new JTree(model);
    jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree.setShowsRootHandles(false);
    jTree.setCellRenderer(new CustomIconRenderer());
    jTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
      public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
        // The old selection is written back before the editors are refilled, otherwise edits would
        // be lost on switching node.
        if (selectedNode != null && selectedNode.getUserObject() instanceof Media) updateBO((Media) selectedNode.getUserObject());
          selectedNode  = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
          updateEditors();
      }
    });
    return jTree;
  }

  private DefaultMutableTreeNode getRootNode() {
    Object o = new Object() {
      public String toString() { return res.getString("Media");}
    };
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(o);
    chargeNode(root, "", Holder.getInstance().getMediaService());
    return root;
  }

  /**
   * Builds the subtree recursively and numbers it by position. Under section "2" the third child
   * gets prefix "2.3"; under the root it gets just "3".
   */
  private void chargeNode(DefaultMutableTreeNode node, String section, MediaService service) {
    int id = -1;
    if (node.getUserObject() instanceof Media)  id = ((Media) node.getUserObject()).getId();
    Vector children =   service.getElements(id);
    int n = 0;
    for (int i = 0; i < children.size(); i++) {
      n++;
      Media bo = (Media) children.elementAt(i);
      String prefix = section + (section.length() > 0 ? "." : "") + n;
      bo.setPrefix (prefix);
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(bo);
      node.add(childNode);
      chargeNode(childNode, prefix, service);
    }
  }

  class CustomIconRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      if (node != null && node.getUserObject() instanceof Media) {
        setIcon( ((Media) node.getUserObject()).getIcon());
      }
      else setIcon(null);
      return this;
    }
  }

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
      // setText is followed by a caret reset so the preview shows from the top.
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
   * Copies all three languages only if some editor reports a change. The internal value is always
   * taken from the English editor, since the other two are read-only.
   */
  public void updateBO(BaseObject bo) {
    if (bo instanceof Media && (medEN.isChanged() || medFR.isChanged() || medNL.isChanged()) ) {
      Media m = (Media) bo;
      m.setInternal(medEN.getInternal());
      m.setName(medEN.getName(), 0);
      m.setName(medFR.getName(), 1);
      m.setName(medNL.getName(), 2);
      m.setDescription(medEN.getDescription(), 0);
      m.setDescription(medFR.getDescription(), 1);
      m.setDescription(medNL.getDescription(), 2);
    }
  }

  public void updateBO() {
    DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    if (selNode != null && selNode.getUserObject() instanceof Media) {
      updateBO((Media) selNode.getUserObject());
    }
  }

  public void save() {
    updateBO();
    // Saves only if the Holder reports changed media; otherwise no message appears.
    if (!Holder.getInstance().isMediaChanged())  return;
    Holder.getInstance().getMediaService().saveAll();
    JOptionPane.showMessageDialog(getParent(), res.getString("The_media_is_saved!"), res.getString("Congratulations") , JOptionPane.PLAIN_MESSAGE);
  }
}
