/*
 * Runs a two-step modal flow for creating a media plan. A dialog sized to the screen shows the
 * media catalogue as a tree, and choosing a leaf opens a small name-and-colour dialog whose OK
 * adds a MediaPlan to the given service. All the work happens in the constructor, which blocks in
 * show() until the outer dialog is disposed. Selecting a tree node fills the HTML description pane
 * and enables Select only for leaves, except in limited demo mode for some parent ids. Each new
 * plan's default colour comes from a fixed palette whose position is kept in preferences.
 */
package com.dalvedex.advm.planner.gui.media;

import com.melnodor.demo.DemoOption;
import com.melnodor.demo.NagScreen;
import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.Planner;
import com.dalvedex.advm.planner.gui.AdvancedTextPane;
import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.services.MediaService;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.dalvedex.advm.utilities.components.tip.Tip;
import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.value.Media;
import com.dalvedex.advm.value.MediaPlan;
import com.dalvedex.advm.value.Pref;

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
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Instance state only matters for one dialog run: the tree listener writes selectedMedia and
 * Select reads it, and the plan dialog's listeners share color.
 */
public class AddNewMediaPlanDialog {
	
	/**
	 * Shows the selected medium's HTML description, or the demo notice when a medium is blocked.
	 */
	private AdvancedTextPane info = new AdvancedTextPane();
	
	private JButton btnSelect = new JButton(res.getString("Select"));
	
	private JButton btnCancel = new JButton(res.getString("Cancel"));
	
	/**
	 * Opens the online budget calculator; it works with or without a tree selection.
	 */
	private JButton btnBudget = new JButton(res.getString("Budget_calculator"), new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/bonline16.png")));
	
	/**
	 * Twelve pastel and saturated colours that getNextColor cycles through for new plans.
	 */
	private Color[] colors = {new Color(204, 204, 255), new Color(255, 204, 204), new Color(204, 255, 204), new Color(0, 204, 255), new Color(204, 0, 255), new Color(255, 204, 0), new Color(255, 0, 204), new Color(0, 255, 204), new Color(204, 255, 0), new Color(0, 255, 255), new Color(255, 0, 255), new Color(255, 255, 0)};
	
	/**
	 * The last Media node that was selected; it is not cleared when a non-Media node is selected,
	 * but Select is disabled then.
	 */
	private Media selectedMedia;
	
	/**
	 * This dialog handles the whole process of adding a new media plan
	 * @param owner
	 */
	public AddNewMediaPlanDialog(Component owner, final MediaPlanService service) {
		// Modal and owned by the frame that contains owner, so show() below blocks the caller
		// until dispose.
		final JDialog dlg = new JDialog(JOptionPane.getFrameForComponent(owner), true);
		
		dlg.setTitle(res.getString("Choose_media"));
		
		JPanel pnlMain = new JPanel(new BorderLayout());
		JPanel pnlButtons = new JPanel(new FlowLayout());
		JSplitPane split = new JSplitPane();

		Tip tip = new Tip("tips.htm", Holder.getInstance().getLanguageShort());
		
		split.setDividerLocation(200);
		
		dlg.getContentPane().add(pnlMain, BorderLayout.CENTER);
		
		pnlMain.add(split, BorderLayout.CENTER);
		pnlMain.add(pnlButtons, BorderLayout.SOUTH);
		
		final JTree tree;
		
		// The tree is kept in a local variable so it can be given an initial selection once the
		// layout is built.
		split.setLeftComponent(new JScrollPane(tree = createTree()));
		
		info.setContentType("text/html");
		info.setEditable(false);
		
		split.setRightComponent(new JScrollPane(info));
		
		// Stays disabled until the selection listener sees a selectable leaf.
		btnSelect.setEnabled(false);
		
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the nested modal plan dialog, which returns true only when OK has added a
				// plan to the service.
				if (showMediaPlanDialog(dlg, selectedMedia.getId(), service)) {
					
					// Disposal is queued on the event thread so it runs after this handler and the
					// nested dialog have fully returned.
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
		
		btnBudget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					RuntimeOS.getInstance().openMelnodorOnline("budget_calculator");
				} catch (IOException ex) {
					// An I/O failure is only printed, and the dialog stays open.
					ex.printStackTrace();
				}
			}
		});
		
		pnlButtons.add(btnBudget);
		
		// dress runs while the panel holds only the three buttons; the help button is added
		// afterwards.
		ANUtils.dress(pnlButtons);
		
		pnlButtons.add(new HelpButton("add_new_media_inside_dialog_help.htm"));
		
		tip.setPreferredSize(new Dimension(200, 120));
		pnlMain.add(tip, BorderLayout.EAST);
		
		// The root is hidden, so row 0 is the first top-level medium; selecting it fires the
		// listener and fills the info pane and Select state before the dialog shows.
		tree.setSelectionInterval(0, 0);
		
		Dimension ps = Toolkit.getDefaultToolkit().getScreenSize();
		
		//Always occupies 90% of screen
		ps.width *= 0.90;
		// Compound assignment truncates to int: a 1920x1080 screen gives 1728x972, and the
		// centring below places it at (96, 54).
		ps.height *= 0.90;
		
		dlg.setSize(ps);
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setLocation((ss.width - ps.width) / 2, (ss.height - ps.height) / 2);
		
		// Blocks here because the dialog is modal, so the constructor returns only after Select or
		// Cancel disposes it.
		dlg.show();
	}

	/**
	 * Private utility method for creating the whole tree as with add medium dialog
	 * @return armed tree
	 */
	private JTree createTree() {
		final DefaultTreeModel model = new DefaultTreeModel(getRootNode());
		final JTree jTree = new JTree(model);
		// Single selection means getLastSelectedPathComponent is the only selected node.
		jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		jTree.setShowsRootHandles(true);
		jTree.setRootVisible(false);
		jTree.setCellRenderer(new CustomIconRenderer());
		
		jTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Null when the selection is cleared, which takes the else branch.
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
				
				//disables to click on the ROOT node
				if (selectedNode != null && 
					selectedNode.getUserObject() instanceof Media) {
					
					selectedMedia = (Media) selectedNode.getUserObject();
					info.setText(selectedMedia.getDescription(Holder.getInstance().getLanguage()));
					info.setCaretPosition(0);
					
					// Only leaves can be chosen; a category with children shows its description
					// but cannot be planned.
					btnSelect.setEnabled(selectedNode.getChildCount() == 0);
					
					Pref pr = Holder.getInstance().getProperty();
					// This check runs after the leaf test so it can override it; in limited demo
					// mode every child of the listed parent ids is blocked.
					if (pr.isDemo() && NagScreen.isLimitedDemo()) {
						int id = selectedMedia.getParentId();

						final int RADIO = 14;
						final int PRESS = 17;
						final int OUTDOOR = 30;

						if (id == RADIO ||
						id == PRESS ||
						id == OUTDOOR) {
							btnSelect.setEnabled(false);

							//Inform user
							String s = new StringBuffer("<html><body>")
							.append("<font face='Arial, Helvetica, sans-serif' size=3>")
							.append(res.getString("demo_popup1"))
							.append("<br>")
							.append(res.getString("demo_popup2a"))
							.append("<br>")
							.append(res.getString("demo_popup3"))
							.append("<br>")
							.append("</font></body></html>")
							.toString();

							info.setText(s);
							
							// The demo options window opens on the application frame each time a
							// blocked medium is selected.
							DemoOption.show(Planner.getFrame());
						}
					}
				} else {
					// Reached for a cleared selection or for any node whose user object is not a
					// Media.
					info.setText("");
					btnSelect.setEnabled(false);
				}
			}
		});
		
		return jTree;
	}
	
	/**
	 * Returns the root node for the tree
	 * @return tree root node
	 */
	private DefaultMutableTreeNode getRootNode() {
		// An anonymous object gives the hidden root a localised label, and because it is not a
		// Media, chargeNode asks the service for top-level items with id -1.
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
	 * Utility method for the dynamic filling of the tree
	 * @param node
	 * @param section
	 * @param service
	 */
	private void chargeNode(DefaultMutableTreeNode node, String section, MediaService service) {
		// -1 is the parent id used to fetch top-level items when the node carries no Media.
		int id = -1;

		if (node.getUserObject() instanceof Media) {
			id = ((Media) node.getUserObject()).getId();
		}
		
		Vector children = service.getElements(id);

		int n = 0;

		for (int i = 0; i < children.size(); i++) {
			n++;
			Media bo = (Media) children.elementAt(i);

			// Builds an outline number from the parent's prefix: the second child of "1" gets
			// "1.2", and a top-level item gets just its position, such as "3".
			String prefix = section + (section.length() > 0 ? "." : "") + n;

			bo.setPrefix(prefix);
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(bo);
			node.add(childNode);
			// Recursion stops at items for which the service returns an empty vector, so the tree
			// depth follows the catalogue depth.
			chargeNode(childNode, prefix, service);
		}
	}
	
	class CustomIconRenderer extends DefaultTreeCellRenderer
    {
		public Component getTreeCellRendererComponent(JTree tree, Object value, 
				boolean sel, boolean expanded, boolean leaf, int row, 
				boolean hasFocus) {
			
			super.getTreeCellRendererComponent(tree, value, sel,
					expanded, leaf, row, hasFocus);
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			
			if (node != null && node.getUserObject() instanceof Media) {
				// Replaces the default folder and leaf icons with the medium's own icon; non-Media
				// nodes get no icon.
				setIcon(((Media) node.getUserObject()).getIcon());
			} else {
				setIcon(null);
			}	
			
			return this;
		}
	}
	
	//Media plan utility =========================================================================================
	
	private boolean mediaPlanDialogReturnValue = false;
	
	private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/Res");
	
	/**
	 * Colour of the plan being created, shared by the colour button and OK; it is set anew each
	 * time the plan dialog opens.
	 */
	private Color color;

	private boolean showMediaPlanDialog(final JDialog owner, final int mediaId, final MediaPlanService service) {
		// Guards against Select being used with no medium chosen; nothing is added in that case.
		if (selectedMedia == null) {
			return false;
		}
		
		// Modal and owned by the outer dialog, so show() below blocks until OK or Cancel disposes
		// it.
		final JDialog dlg = new JDialog(owner, true);
		
		JPanel pnlMain = new JPanel(new BorderLayout());
		JPanel pnlButtons = new JPanel(new FlowLayout());
		JPanel pnlUp = new JPanel(new FlowLayout());
		final JButton btnOK = new JButton(res.getString("OK"));
		JButton btnCancel = new JButton(res.getString("Cancel"));
		
		JPanel pnlName = new JPanel(new BorderLayout(11, 11));
		// Prefilled with the medium's name in the current language, so OK is usable at once.
		final JTextField txfName = new JTextField(selectedMedia.getName(Holder.getInstance().getLanguage()));
		
		JPanel pnlColor = new JPanel(new BorderLayout(11, 11));
		final JButton btnColor = new JButton("");

		JLabel lblName = new JLabel(res.getString("Name:"));
		lblName.setHorizontalAlignment(JLabel.RIGHT);
		
		pnlName.add(lblName, BorderLayout.WEST);
		
		txfName.setPreferredSize(new Dimension(250, txfName.getPreferredSize().height));
		txfName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Rechecked on every key release: a name of 1 to 499 characters with a colour set
				// enables OK.
				btnOK.setEnabled(txfName.getText().length() > 0 && txfName.getText().length() < 500 && color != null ? true : false);
			}
		});
		
		pnlName.add(txfName, BorderLayout.CENTER);
		pnlUp.add(pnlName);
		
		JLabel lblColor = new JLabel(res.getString("Color:"));
		lblColor.setHorizontalAlignment(JLabel.RIGHT);
		
		pnlColor.add(lblColor, BorderLayout.WEST);
		
		btnColor.setPreferredSize(new Dimension(250, txfName.getPreferredSize().height));
		btnColor.setIcon(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/toolbar/palette.png")));
		// Each time the dialog opens, the palette advances and the persisted index moves on, even
		// if the plan is then cancelled.
		btnColor.setBackground(color = getNextColor());
		btnColor.setFocusable(false);
		btnColor.setToolTipText(res.getString("Click_to_select_a_color"));
		btnColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JButton btn = (JButton) e.getSource();
				// The chooser returns null on cancel, in which case the current colour is kept.
				Color c = JColorChooser.showDialog(btn, res.getString("Select_color"), color);
				if (c != null) {
					btn.setBackground(c);
					color = c;
				}
				btnOK.setEnabled(txfName.getText().length() > 0 && txfName.getText().length() < 500 && color != null ? true : false);
			}
		});
		
		pnlColor.add(btnColor, BorderLayout.CENTER);
		pnlUp.add(pnlColor);
		
		// Both labels get the wider preferred width so the name field and colour button line up.
		int labelsWidth = Math.max(lblName.getPreferredSize().width, lblColor.getPreferredSize().width);
		
		lblColor.setPreferredSize(new Dimension(labelsWidth, lblColor.getPreferredSize().height));
		lblName.setPreferredSize(new Dimension(labelsWidth, lblName.getPreferredSize().height));
		
		dlg.getContentPane().add(pnlMain, BorderLayout.CENTER);
		
		pnlMain.add(pnlUp, BorderLayout.CENTER);
		pnlMain.add(pnlButtons, BorderLayout.SOUTH);
		
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The same rule is applied again here, because the enabled state only refreshes on
				// key release and colour choice.
				if (txfName.getText().length() > 0 && txfName.getText().length() < 500 && color != null) {
					// The colour is stored as a packed RGB int.
					MediaPlan plan = new MediaPlan(mediaId, txfName.getText(), color.getRGB());
					service.add(plan);
					mediaPlanDialogReturnValue = true;
					dlg.dispose();
				} else {
					btnOK.setEnabled(false);
				}
			}
		});
		
		pnlButtons.add(btnOK);
		
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mediaPlanDialogReturnValue = false;
				dlg.dispose();
			}
		});
		
		pnlButtons.add(btnCancel);
		
		ANUtils.dress(pnlButtons);
		
		dlg.setTitle(res.getString("Select_a_medium"));
		
		// The width fits the name row plus 50 pixels, and the height is fixed at 130 for the two
		// rows and the buttons.
		Dimension ps = new Dimension(pnlName.getPreferredSize().width + 50, 130);
		
		dlg.setResizable(false);
		dlg.setSize(ps);
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setLocation((ss.width - ps.width) / 2, (ss.height - ps.height) / 2);
		
		dlg.show();
		
		// Reached after dispose; it is true only when OK added a plan.
		return mediaPlanDialogReturnValue;
	}

	/**
	 * Utility for mantaining the color persistence
	 * @return next color
	 */
	private Color getNextColor() {
		// Reads the stored index (0 by default), returns that palette colour and stores the next
		// index; with 11 stored it returns the last colour and stores 0.
		int colorIndex = IPreferences.getInstance().getInt("ColorIndex", 0);
		Color c = colors[colorIndex++];
		colorIndex = colorIndex >= colors.length ? 0 : colorIndex;
		IPreferences.getInstance().setInt("ColorIndex", colorIndex);
		return c;
	}
	//Media plan utility ends ====================================================================================
}
