/*
 * Shows a small window in which the user picks a working language before the rest of the program
 * proceeds. Each string from Holder.getAvailableLanguagesStrings becomes a radio button in a
 * single group, and choosing one stores its index from Holder.getLangIndex and enables OK. OK
 * writes that index into the Holder singleton through setLanguage, disposes the window and sets
 * closed, while Close and the window's close box both go to Planner.exit. All text comes from the
 * Res resource bundle.
 */
package com.dalvedex.advm.planner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class LanguageFrame extends JFrame implements ActionListener {
    /**
     * Loaded once when the class is initialised and shared by all instances; if the bundle cannot
     * be found, getBundle throws and the class fails to initialise.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");
    JLabel lblChooseLang = new JLabel();
    JPanel pnlLang = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    ButtonGroup grpLang = new ButtonGroup();
    JPanel btnPnl = new JPanel();
    JButton btnOK = new JButton();
    JButton btnClose = new JButton();
    /**
     * Set to true only by the OK handler, after dispose; nothing in this class reads it.
     */
    boolean closed = false;
    /**
     * Stays -1 until a radio button fires; after that it holds the index Holder.getLangIndex
     * returned for that button's label.
     */
    int iLang = -1;
    JPanel pnlLangLabel = new JPanel();

    public LanguageFrame() {
        try {
            this.setTitle(res.getString("Advertising_Manager"));
            this.setIconImage(this.getToolkit().getImage(getClass().getResource("/com/dalvedex/advm/icons/main.png")));
            jbInit();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // Centres the fixed 320 by 190 window, so on a 1920 by 1080 screen it lands at x =
            // (1920 - 320) / 2 = 800, y = (1080 - 190) / 2 = 445.
            setBounds((screenSize.width - 320) / 2, (screenSize.height - 190) / 2, 320, 190);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does not call super, so registered WindowListeners receive nothing and the default close
     * operation is never applied; closing is routed straight to the Close handler.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            btnClose_actionPerformed(null);
    }

    void jbInit() throws Exception {
        getContentPane().setLayout(new BorderLayout());
        setResizable(false);
        getContentPane().add(btnPnl, BorderLayout.SOUTH);
        btnOK.setText(res.getString("OK"));
        btnOK.addActionListener(new LanguageFrame_btnOK_actionAdapter(this));
        // OK stays disabled until actionPerformed runs for a language choice, which keeps
        // setLanguage from being called with -1.
        btnOK.setEnabled(false);
        btnClose.setText(res.getString("Close1"));
        btnClose.addActionListener(new LanguageFrame_btnClose_actionAdapter(this));
        btnPnl.add(btnOK, null);
        btnPnl.add(btnClose, null);
        getContentPane().add(pnlLangLabel, BorderLayout.NORTH);
        pnlLangLabel.add(lblChooseLang, null);
        lblChooseLang.setText(res.getString("Choose_the_working"));
        lblChooseLang.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(pnlLang, BorderLayout.CENTER);
        String [] langs = Holder.getAvailableLanguagesStrings();
        pnlLang.setLayout(gridBagLayout1);
        // Each language takes row i of a one-column grid, anchored west; the action command is the
        // shown string so actionPerformed can map it back to an index.
        for (int i = 0; i< langs.length; i++){
            JRadioButton langRadioBtn = new JRadioButton(langs[i]);
            langRadioBtn.setActionCommand(langs[i]);
            langRadioBtn.addActionListener(this);
            grpLang.add(langRadioBtn);
            pnlLang.add(langRadioBtn, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    void btnOK_actionPerformed(ActionEvent e) {
        Holder parameters = Holder.getInstance();
        parameters.setLanguage(iLang);
        dispose();
        closed = true;
    }

    /**
     * The event is ignored, which is why processWindowEvent can pass null.
     */
    void btnClose_actionPerformed(ActionEvent e) {
        Planner.exit();
    }

    /**
     * Only the radio buttons register this frame as listener, because OK and Close use their own
     * adapters; each new choice overwrites iLang.
     */
    public void actionPerformed(ActionEvent e) {
        iLang = Holder.getLangIndex(e.getActionCommand());
        btnOK.setEnabled(true);
    }
}
