/*
 * Builds three navigator trees for the plan held by Holder: topics, creative-brief topics and
 * analyses. A CardLayout shows one tree at a time, and the palette toggle buttons pick which one
 * by setting the shared `tree` and `icon` fields. Every action reads `tree` for its selection:
 * stepping back and forward, saving, refreshing the editors and editing. When the selection
 * changes, the content provider of the node being left is pushed to RightPanel before the editors
 * are refreshed for the new node. update() rebuilds all three models only when the holder's plan
 * id changes; otherwise it just repaints.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.services.AnalysisService;
import com.dalvedex.advm.services.TopicService;
import com.dalvedex.advm.value.Analysis;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.ContentProviderInterface;
import com.dalvedex.advm.value.InfoBO;
import com.dalvedex.advm.value.Plan;
import com.dalvedex.advm.value.Topic;
import com.dalvedex.utilities.components.ToggleTButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreePanel extends JPanel {
  static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
  /**
   * Icons are scaled to 16x16 to fit tree rows; each is shown on the Plan root while its view is
   * active.
   */
  private final static ImageIcon iconPlan = new ImageIcon(new ImageIcon(Plan.class.
                                                                  getResource("/com/dalvedex/advm/icons/navigator/adv_plan.png")).
                                                          getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
  private final static ImageIcon iconCB = new ImageIcon(new ImageIcon(Plan.class.
                                                                getResource("/com/dalvedex/advm/icons/navigator/creative_brief.png")).
                                                        getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
  private final static ImageIcon iconAnalysis = new ImageIcon(new ImageIcon(Plan.class.
                                                                            getResource("/com/dalvedex/advm/icons/navigator/analysis.png")).
                                                              getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

  /**
   * Last plan id that update() acted on; a rebuild happens only when the holder reports a
   * different id.
   */
  private int planId = 0;
  /**
   * Root-node icon for the active view; all three trees' renderers read this one field, so it
   * changes together with `tree`.
   */
  private ImageIcon icon;
  /**
   * Tree currently shown; navigation, saving, editing and editor refresh all read its selection.
   */
  private JTree tree;
  private JTree treeTopics;
  private JTree treeCBTopics;
  private JTree treeAnalysis;
  private UpPanel infoPane;
  private ContentPanel contentPanel;
  /**
   * Node that was selected before the latest selection change; the selection listener saves its
   * content provider before replacing it, and the palette buttons set it to the shown tree's
   * selection so that nothing of the view left is saved into it.
   */
  public DefaultMutableTreeNode selectedNode;


  private JButton btnDEdit;

  /**
   * Keeps the palette toggle buttons mutually exclusive, including the analysis button once it has
   * been created.
   */
  private final ButtonGroup group = new ButtonGroup();
  private JPanel toggle;
  private CardLayout toggleLayout;
  /**
   * Card names under which the three scroll panes are registered in `toggle`.
   */
  private static final String TOPICS = "topics";
  private static final String CB = "cb_topics";
  private static final String ANALYSIS = "analysis";


  private JPanel mainPalette;
  private JPanel movementPalette;
  private ToggleTButton btnAnalysis;
  private ToggleTButton btnTopics;


  private RightPanel right;


  public TreePanel(RightPanel right) {
    super();

    this.right = right;
    infoPane = right.info;
    contentPanel = right.content;


    // Exceptions from building the layout are printed so that construction still completes.
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Starts on the topics view; the palettes are built after the trees, and the main palette is
   * only created here, left for callers to place via getMainPalette().
   */
  void jbInit() throws Exception {
    setLayout(new BorderLayout());
    treeTopics = createTree();
    treeCBTopics = createTree();
    treeAnalysis = createTree();
    tree = treeTopics;
    icon = iconPlan;
    toggleLayout = new CardLayout();
    toggle = new JPanel(toggleLayout);
    toggle.add(new JScrollPane(treeTopics), TOPICS);
    toggle.add(new JScrollPane(treeCBTopics), CB);
    toggle.add(new JScrollPane(treeAnalysis), ANALYSIS);
    add(toggle, BorderLayout.CENTER);
    add(movementPalette = getMovementPalette(), BorderLayout.SOUTH);
    mainPalette = getMainPalette();
  }

  public JPanel getDebugPalette() {
    // Minimum and maximum sizes are pinned to the preferred size so that stretching layouts keep
    // the panel compact.
    JPanel debugPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)) {
      public Dimension getMinimumSize() {
        return super.getPreferredSize();
      };

      public Dimension getMaximumSize() {
        return super.getPreferredSize();
      };
    };
    btnDEdit = new JButton(res.getString("Edit"));
    btnDEdit.setEnabled(false);
    btnDEdit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editInfo();
      }
    });
    return debugPanel;
  }

  public JPanel getMainPalette() {
    // Returns the cached panel after jbInit; the local variable below shadows the field, so the
    // field is set only by jbInit's assignment.
    if (mainPalette != null) {
      return mainPalette;
    }
    JPanel mainPalette = new JPanel(new FlowLayout()) {
      public ButtonGroup getButtonGroup() {
        return group;
      }
    };
    btnTopics = new ToggleTButton();
    btnTopics.setToolTipText(res.getString("Advertising_plan"));
    btnTopics.setIcon("adv_plan.png");
    btnTopics.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnTopics.setHorizontalTextPosition(SwingConstants.CENTER);
    group.add(btnTopics);
    btnTopics.setSelected(true);
    // Saves the content of the node being left before the view changes, because selectedNode is
    // moved below to the node the new view shows.
    btnTopics.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Saves the old view's selection before `tree` is switched, because afterwards updateBO
        // would read the new tree.
        updateBO();
        tree = treeTopics;
        icon = iconPlan;
        toggleLayout.show(toggle, TOPICS);
        updateEditors();
        // selectedNode is set to the new view's selection first, so the listener fired by
        // setSelectionInterval below has nothing from the old view to save.
        selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (tree.getLastSelectedPathComponent() == null) {
          // With nothing selected, row 0 (the Plan root) is selected, which fires the selection
          // listener and refreshes the editors.
          tree.setSelectionInterval(0, 0);
        }
        right.moveToInstructionTab();
      }
    });
    mainPalette.add(btnTopics);
    ToggleTButton btnBriefs = new ToggleTButton();
    btnBriefs.setToolTipText(res.getString("Creative_Brief"));
    btnBriefs.setIcon(new ImageIcon(getClass().
                                    getResource("/com/dalvedex/advm/icons/navigator/creative_brief.png")));
    btnBriefs.setIcon("creative_brief.png");
    btnBriefs.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnBriefs.setHorizontalTextPosition(SwingConstants.CENTER);
    group.add(btnBriefs);
    btnBriefs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateBO();
        tree = treeCBTopics;
        icon = iconCB;
        toggleLayout.show(toggle, CB);
        updateEditors();
        selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (tree.getLastSelectedPathComponent() == null) {
          tree.setSelectionInterval(0, 0);
        }
        right.moveToInstructionTab();
      }
    });
    mainPalette.add(btnBriefs);
    // Buttons stay disabled until update() sees a plan id of zero or more.
    for(int i = 0; i < mainPalette.getComponentCount(); i++) {
      mainPalette.getComponent(i).setEnabled(false);
    }
    return mainPalette;
  }

  public JToggleButton getButtonAnalysis() {
    if (btnAnalysis != null) {
      return btnAnalysis;
    }
    btnAnalysis = new ToggleTButton();
    btnAnalysis.setToolTipText(res.getString("Analysis_and"));
    btnAnalysis.setIcon("analysis.png");
    btnAnalysis.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnAnalysis.setHorizontalTextPosition(SwingConstants.CENTER);
    group.add(btnAnalysis);
    btnAnalysis.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateBO();
        tree = treeAnalysis;
        icon = iconAnalysis;
        toggleLayout.show(toggle, ANALYSIS);
        updateEditors();
        selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (tree.getLastSelectedPathComponent() == null) {
          tree.setSelectionInterval(0, 0);
        }
        // The permission check comes after the switch; on refusal the click on btnTopics moves
        // back to topics and saves the analysis selection on the way.
        if (!Holder.getInstance().getProperty().permitProfessional()) {
          JOptionPane.showMessageDialog(
            JOptionPane.getFrameForComponent(TreePanel.this),
            Holder.getInstance().getProperty().getRefuseMessage(),
            res.getString("Expiry_Alert"),
            JOptionPane.INFORMATION_MESSAGE);
          btnTopics.doClick();
          return;
        }
        right.moveToInstructionTab();
      }
    });
    // Starts disabled and is not in mainPalette, so the enabling loops in update() do not reach
    // it.
    btnAnalysis.setEnabled(false);
    return btnAnalysis;
  }

  public ButtonGroup getMainPaletteGroup() {
    return group;
  }

  public JPanel getMovementPalette() {
    if (movementPalette != null) {
      return movementPalette;
    }
    JPanel movementPalette = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    JButton bPrev = new JButton();
    bPrev.setIcon(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/back.png")));
    bPrev.setBackground(new Color(127, 157, 232));
    bPrev.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree
            .getLastSelectedPathComponent();
        if (selNode == null) {
          return;
        }
        // getPreviousNode walks in preorder, so from a first child it goes to the parent; at the
        // root it returns null and the selection stays.
        DefaultMutableTreeNode prevNode = selNode.getPreviousNode();
        if (prevNode == null) {
          return;
        }
        tree.setSelectionPath(new TreePath(prevNode.getPath()));
      }
    });
    movementPalette.add(bPrev);
    JButton bNext = new JButton();
    bNext.setIcon(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/next.png")));
    bNext.setBackground(new Color(127, 157, 232));
    bNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree
            .getLastSelectedPathComponent();
        if (selNode == null) {
          return;
        }
        // Preorder step: descends into the first child before siblings; past the last node it
        // returns null.
        DefaultMutableTreeNode nextNode = selNode.getNextNode();
        if (nextNode == null) {
          return;
        }
        tree.setSelectionPath(new TreePath(nextNode.getPath()));
      }
    });
    movementPalette.add(bNext);
    for(int i = 0; i < movementPalette.getComponentCount(); i++) {
      movementPalette.getComponent(i).setEnabled(false);
    }
    return movementPalette;
  }

  private JTree createTree() {
    // Starts without a model; update() installs the real one.
    final JTree jTree = new JTree((DefaultTreeModel) null);
    jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree.setShowsRootHandles(false);
    jTree.setCellRenderer(new CustomIconRenderer());
    jTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // The listener runs before selectedNode is reassigned, so it still holds the node being
        // left and its content is saved here.
        if (selectedNode != null &&
            selectedNode.getUserObject() instanceof ContentProviderInterface) {
          right.updateContentProvider((ContentProviderInterface) selectedNode.
                                           getUserObject());
        }
        selectedNode = (DefaultMutableTreeNode) jTree
            .getLastSelectedPathComponent();
        updateEditors();
        // Edit is enabled only for nodes whose user object is a content provider.
        btnDEdit
            .setEnabled(selectedNode != null && selectedNode.getUserObject() instanceof
                        ContentProviderInterface);
      }
    });
    return jTree;
  }

  //--- Initialize Navigator Tree ---
  private DefaultMutableTreeNode getRootNode(TopicService service) {
    Plan plan = Holder.getInstance().getPlan();
    // Without a plan the caller gets a model with a null root, which shows an empty tree.
    if (plan == null) {
      return null;
    }
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(plan);
    chargeNode(root, "", service);
    return root;
  }

  /**
   * Recursively adds topic children; the Plan root asks the service with id -1. Prefixes number
   * siblings from 1 and join levels with dots, so the second child under "1" gets "1.2".
   */
  private void chargeNode(DefaultMutableTreeNode node, String section,
                          TopicService service) {
    int id = -1;
    if (node.getUserObject() instanceof Topic) {
      id = ((Topic) node.getUserObject()).getId();
    }
    Vector children = service.getElements(id);
    int n = 0;
    for (int i = 0; i < children.size(); i++) {
      n++;
      Topic topic = (Topic) children.elementAt(i);
      String prefix = section + (section.length() > 0 ? "." : "") + n;
      topic.setPrefix(prefix);
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(topic);
      node.add(childNode);
      chargeNode(childNode, prefix, service);
    }

  }

  /**
   * Same shape as getRootNode, but it also returns null when no analysis service is available.
   */
  private DefaultMutableTreeNode getMediaRootNode() {
    AnalysisService service = Holder.getInstance().getAnalysisService();
    if (service == null) {
      return null;
    }
    Plan plan = Holder.getInstance().getPlan();
    if (plan == null) {
      return null;
    }
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(plan);
    chargeNode(root, "", service);
    return root;
  }

  /**
   * Same numbering as the topic version, applied to Analysis objects.
   */
  private void chargeNode(DefaultMutableTreeNode node, String section,
                          AnalysisService service) {
    int id = -1;
    if (node.getUserObject() instanceof Analysis) {
      id = ((Analysis) node.getUserObject()).getId();
    }
    Vector children = service.getElements(id);
    int n = 0;
    for (int i = 0; i < children.size(); i++) {
      n++;
      Analysis bo = (Analysis) children.elementAt(i);
      String prefix = section + (section.length() > 0 ? "." : "") + n;
      bo.setPrefix(prefix);
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(bo);
      node.add(childNode);
      chargeNode(childNode, prefix, service);
    }

  }

  /**
   * Content providers supply their own icon, the Plan root gets the active view's icon, and any
   * other node gets none.
   */
  class CustomIconRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
      super.
          getTreeCellRendererComponent(tree, value, sel, expanded,
                                       leaf, row, hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      if (node != null &&
          node.getUserObject() instanceof ContentProviderInterface) {
        setIcon(((ContentProviderInterface) node.getUserObject()).getIcon());
      }
      else if (node != null && node.getUserObject() instanceof Plan) {
        setIcon(icon);
      }
      else {
        setIcon(null);
      }
      return this;
    }
  }

  /**
   * On a new plan id the palettes are enabled for ids of zero or more, all models are rebuilt and
   * expanded, and topics is clicked to reset the view; otherwise the trees are only repainted and
   * the editors refreshed.
   */
  public void update() {
    if (planId != Holder.getInstance().getPlanId()) {
      planId = Holder.getInstance().getPlanId();
      for(int i = 0; i < mainPalette.getComponentCount(); i++) {
        mainPalette.getComponent(i).setEnabled(planId >= 0);
      }
      for(int i = 0; i < movementPalette.getComponentCount(); i++) {
        movementPalette.getComponent(i).setEnabled(planId >= 0);
      }
      treeTopics.setModel(new DefaultTreeModel(getRootNode(Holder.
          getInstance().getTopicService())));
      treeCBTopics.setModel(new DefaultTreeModel(getRootNode(Holder.
          getInstance().getCBTopicService())));
      treeAnalysis.setModel(new DefaultTreeModel(getMediaRootNode()));
      expandAll(treeTopics);
      expandAll(treeCBTopics);
      expandAll(treeAnalysis);
      btnTopics.doClick();
    }
    else {
      treeTopics.updateUI();
      treeCBTopics.updateUI();
      treeAnalysis.updateUI();
      updateEditors();
    }
  }

  /**
   * getRowCount grows as rows expand, so nested nodes are reached; for example, expanding row 0
   * exposes its children as rows 1 and up, and the loop visits them next.
   */
  public void expandAll(JTree tree) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.expandRow(row);
    }
  }

  //---------------------------------------
  //- Update editors panels for new object
  //---------------------------------------
  private void updateEditors() {
    DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)
                                     tree.getLastSelectedPathComponent();
    // The Plan root is also passed to the editors; any other node, or no selection, clears them
    // with null.
    if (selNode != null && (selNode.getUserObject() instanceof ContentProviderInterface || selNode.getUserObject() instanceof Plan)) {
      right.updateEditors((BaseObject)selNode.getUserObject());
    }
    else {
      right.updateEditors(null);
    }
  }

  /**
   * Pushes the shown tree's selected content provider to RightPanel; other nodes are ignored.
   */
  public void updateBO() {
    DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)
        tree.getLastSelectedPathComponent();
    if (selNode != null &&
        selNode.getUserObject() instanceof ContentProviderInterface) {
      right.updateContentProvider((ContentProviderInterface) selNode.
                                       getUserObject());
    }
  }

  public void editInfo() {
    DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)
                                     tree.getLastSelectedPathComponent();
    if (selNode == null ||
        !(selNode.getUserObject() instanceof ContentProviderInterface)) {
      return;
    }
    ContentProviderInterface cpi = (ContentProviderInterface) selNode.
                                   getUserObject();
    // Tab index 0 edits the instruction and 1 edits the example; indices outside 0..2 return
    // early, and index 2 opens no editor.
    int editType = infoPane.getSelectedIndex();
    if (editType < 0 || editType > 2) {
      return;
    }
    InfoBO infoBO = null;

    switch (editType) {
      case 0: {
        infoBO = Holder.getInstance().getInstructionService().get(cpi.
            getInstructionId());
        InfoEditor instructionEditor = new InfoEditor(JOptionPane.
            getFrameForComponent(this),
            res.getString("Edit_Instruction"), true, infoBO);
        break;
      }
      case 1: {
        infoBO = Holder.getInstance().getExampleService().get(cpi.getExampleId());
        InfoEditor exampleEditor = new InfoEditor(JOptionPane.
            getFrameForComponent(this), res.getString("Edit_Example"),
                                                  true, infoBO);
        break;
      }
    }

    // Refreshes the editors so that edited text shows at once.
    updateEditors();
  }
}
