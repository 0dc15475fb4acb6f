/*
 * Opens the standalone media editor window, with a media tree on the left and, on the right, a
 * read-only HTML view of the English description above three tabbed MediaEditor panels.
 * MediaEditorTree receives all four views, loads the selected media into them and writes edits
 * back. The frame itself only lays things out, picks the first tab and handles closing. Closing
 * flushes pending edits, asks whether to save when media changed, and ends the JVM.
 */
package com.dalvedex.advm.planner.gui.media.editor;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.gui.AdvancedTextPane;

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
    private AdvancedTextPane txpDescrEn;
    private JSplitPane splitV = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private TitledBorder titledBorder3 = new TitledBorder("English description");

    /**
     * Enabling window events lets processWindowEvent receive the closing event without a
     * registered listener.
     */
    public MediaEditorMainFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        contentPane = (JPanel) getContentPane();
        contentPane.setLayout(borderLayout1);
        setSize(new Dimension(900, 600));
        setTitle("Media editor");
        tab.setTabPlacement(JTabbedPane.BOTTOM);
        contentPane.add(splitH, BorderLayout.CENTER);
        // Only the first editor keeps its internal field editable, and the tree copies the
        // internal value back from that editor alone.
        tab.add("English", medEN = new MediaEditor());
        tab.add("French", medFR = new MediaEditor(false));
        tab.add("Nitherlang", medNL = new MediaEditor(false));
        // The previous language is read before the holder is set to 0. Values outside 0..2 fall
        // back to 0, so a stored 5 opens the first tab.
        int lang = Holder.getInstance().getLanguage();
        Holder.getInstance().setLanguageWithoutSave(0);
        if (lang < 0 || lang > 2) lang = 0;
        tab.setSelectedIndex(lang);

        JPanel pnlScroll = new JPanel(new BorderLayout());
        pnlScroll.setBorder(new TitledBorder("English description"));
        pnlScroll.add(new JScrollPane(txpDescrEn = new AdvancedTextPane()),
                BorderLayout.CENTER);
        txpDescrEn.setEditable(false);
        txpDescrEn.setBackground(SystemColor.info);
        txpDescrEn.setContentType("text/html");

        splitV.setTopComponent(pnlScroll);
        splitV.setBottomComponent(tab);
        splitV.setDividerLocation(200);

        treePanel = new MediaEditorTree(medEN, medFR, medNL, txpDescrEn);

        splitH.setLeftComponent(treePanel);
        splitH.setRightComponent(splitV);
        contentPane.add(treePanel.getToolPalette(), BorderLayout.NORTH);
    }

    /**
     * Flushes the selected node's editor text into its Media first, so unsaved typing is in place
     * before the holder is asked whether media changed.
     */
    private void close() {
        treePanel.updateBO();
        if (Holder.getInstance().isMediaChanged()) {
            // Yes saves and exits, No exits without saving, and Cancel returns with the window
            // still open.
            int option = JOptionPane.showConfirmDialog(this, "Save changes to MEDIA?", "Confirm saving", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.YES_OPTION) {
                treePanel.save();
                dispose();
                System.exit(0);
            } else if (option == JOptionPane.NO_OPTION) {
                dispose();
                System.exit(0);
            } else if (option == JOptionPane.CANCEL_OPTION) {
                return;
            }
        } else {
            dispose();
            System.exit(0);
        }
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The closing event is not passed to the superclass, so the default close operation never
        // runs and close() alone decides whether to exit.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        }
        else {
            super.processWindowEvent(e);
        }
    }

    // Starts the media editor on the Derby database, which Planner.start selects the same way.
    public static void main(String[] args) {
        ConnectionManager.setDBType(ConnectionManager.DERBY);
        new MediaEditorMainFrame().setVisible(true);
    }
}
