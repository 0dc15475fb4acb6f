package com.dalvedex.advm.planner.gui.media.editor;

import com.dalvedex.advm.planner.Holder;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

public class MediaEditorMainFrame extends JFrame {
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane splitH = new JSplitPane();
  MediaEditorTree treePanel;
  JTabbedPane tab = new JTabbedPane();
  private MediaEditor medEN;
  private MediaEditor medFR;
  private MediaEditor medNL;
  private JTextPane txpDescrEn;
  private JSplitPane splitV = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private TitledBorder titledBorder3 = new TitledBorder("English description");

  //Construct the frame
  public MediaEditorMainFrame() {
    // Window events must be enabled for processWindowEvent to receive WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(900, 600));
    this.setTitle("Media editor");
    tab.setTabPlacement(JTabbedPane.BOTTOM);
    contentPane.add(splitH, BorderLayout.CENTER);
    tab.add("English", medEN = new MediaEditor());
    tab.add("French", medFR = new MediaEditor(false));
    tab.add("Nitherlang", medNL = new MediaEditor(false));
    // The stored language picks the opening tab; anything outside 0 to 2 falls back to English.
    int lang = Holder.getInstance().getLanguage();
    // The language is forced to 0 without saving, so the English tab index 0 matches name and
    // description index 0.
    Holder.getInstance().setLanguageWithoutSave(0);
    if (lang < 0 || lang > 2) lang = 0;
    tab.setSelectedIndex(lang);
    JPanel pnlScroll = new JPanel(new BorderLayout());
    pnlScroll.setBorder(new TitledBorder("English description"));
    pnlScroll.add(new JScrollPane(txpDescrEn = new JTextPane()), BorderLayout.CENTER);
    txpDescrEn.setEditable(false);
    txpDescrEn.setBackground(SystemColor.info);
    txpDescrEn.setContentType("text/html");
    splitV.setTopComponent(pnlScroll);
    splitV.setBottomComponent(tab);
    splitV.setDividerLocation(200);
    // The tree is given all three editors and the read-only English pane, so it can fill and read
    // them on selection.
    treePanel = new MediaEditorTree(medEN, medFR, medNL, txpDescrEn);
    splitH.setLeftComponent(treePanel);
    splitH.setRightComponent(splitV);
    contentPane.add(treePanel.getToolPalette(), BorderLayout.NORTH);
    }


  /**
   * Edits in the current editors are copied into the selected media first, otherwise unsaved
   * typing would not count as a change.
   */
  private void close() {
    treePanel.updateBO();
    if (Holder.getInstance().isMediaChanged() ) {
      int option = JOptionPane.showConfirmDialog(this, "Save changes to MEDIA?", "Confirm saving", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (option == JOptionPane.YES_OPTION) {
        treePanel.save();
        this.dispose();
        System.exit(0);
      } else if (option == JOptionPane.NO_OPTION) {
        this.dispose();
        System.exit(0);
      } else if (option == JOptionPane.CANCEL_OPTION) {
        // Cancel, or a closed dialog, keeps the window open.
        return;
      }
    }
    else {
      this.dispose();
      System.exit(0);
    }
  }


  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Closing is handled here and never passed on, so the frame closes only through close().
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
    }
    else {
      super.processWindowEvent(e);
    }
  }
}
