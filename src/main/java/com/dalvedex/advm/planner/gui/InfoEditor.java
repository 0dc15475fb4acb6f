/*
 * Dialog for editing the per-language HTML text of an InfoBO. A read-only pane on top always
 * renders the language-0 text, while the HTMLEditor below edits the text of the language picked in
 * the combo box. Switching language, pressing Save and closing the window all go through save(),
 * which asks before writing the editor content into the InfoBO under the active language and
 * persisting it through Holder's services.
 */
package com.dalvedex.advm.planner.gui;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utilities.ekit.HTMLEditor;
import com.dalvedex.advm.value.Example;
import com.dalvedex.advm.value.InfoBO;
import com.dalvedex.advm.value.Instruction;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

public class InfoEditor extends JDialog {
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
    JPanel panel1 = new JPanel();

    BorderLayout borderLayout1 = new BorderLayout();
    JToolBar toolbar = new JToolBar();
    JSplitPane jSplitPane1 = new JSplitPane();
    JTextPane txpShow = new JTextPane();
    HTMLEditor htmlEditor=new HTMLEditor();
    /**
     * Minimum and maximum sizes both report the preferred size, so the toolbar's layout neither
     * stretches nor squeezes the combo box and button panel.
     */
    JPanel toolbarPanel=new JPanel(){
                            public Dimension getMinimumSize() {
                                    return super.getPreferredSize();
                            }
                            public Dimension getMaximumSize() {
                                    return super.getPreferredSize();
                            }
                    };
    JComboBox cbxLang  = new JComboBox(IPreferences.LANGUAGES);
    JButton btnSave = new JButton();
    private InfoBO info;
    /**
     * Index of the language currently loaded in htmlEditor; save() writes under this index.
     */
    private int lang=0;

    public InfoEditor(Frame frame, String title, boolean modal,
                      InfoBO info) {
            super(frame, title, modal);
            enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            setSize(htmlEditor.getPreferredSize().width+20, 500);
            Dimension d1 =frame.getSize() ;
            Point point = frame.getLocationOnScreen();
            Dimension d = getSize();
            // Centers the dialog over the parent frame in screen coordinates; e.g. an 800x600
            // frame at (100,50) and a 620x500 dialog give (100+90, 50+50) = (190,100).
            setLocation(point.x+(d1.width-d.width)/2, point.y+(d1.height-d.height)/2);
            // Assigned before jbInit because jbInit reads info.getText(0).
            this.info=info;
            try {
                    jbInit();
            }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
            // For a modal dialog show() does not return until the dialog is hidden or disposed.
            show();
    }

    public InfoEditor() {
            this(null,"", false, null);
    }

    private void jbInit() throws Exception {
            panel1.setLayout(borderLayout1);
            jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
            txpShow.setContentType("text/html");
            txpShow.setBackground(SystemColor.info);
            txpShow.setEditable(false);
            txpShow.setText(info.getText(0));
            htmlEditor.setContent(info.getText(0));
            btnSave.setText(res.getString("Save"));
            btnSave.addActionListener(new InfoEditor_btnSave_actionAdapter(this));
            cbxLang.addActionListener(new InfoEditor_cbxLang_actionAdapter(this));
            getContentPane().add(panel1);
            panel1.add(toolbar, BorderLayout.NORTH);
            this.toolbar.add(toolbarPanel,null);
            toolbarPanel.add(cbxLang,null);
            toolbarPanel.add(btnSave,null);
            panel1.add(jSplitPane1, BorderLayout.CENTER);
            jSplitPane1.add(new JScrollPane(txpShow),"top");
            jSplitPane1.add(htmlEditor,"bottom");
            jSplitPane1.setDividerLocation(150);
            // The action listener is already registered and JComboBox fires it on selection, so
            // this loads the text for Holder's current language into the editor and sets lang.
            cbxLang.setSelectedIndex(Holder.getInstance().getLanguage());
    }

    void cbxLang_actionPerformed(ActionEvent e) {
        save();
        // This local shadows the field; the field is updated only after save(), so pending edits
        // are stored under the language they were typed in, not the newly chosen one.
        int lang=((JComboBox)e.getSource()).getSelectedIndex();
        htmlEditor.setContent(info.getText(lang));
        this.lang=lang;
            txpShow.setText(info.getText(0));

    }

    private void save(){
        // The prompt appears only when the editor reports changes; answering No leaves info
        // unchanged, and on a language switch or close those edits are then lost.
        if(htmlEditor.isChanged()&&JOptionPane.showConfirmDialog(this,res.getString("Do_you_want_to_save"),res.getString("Confirm_saving"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION){
            info.setText(lang,htmlEditor.getContent());
            htmlEditor.setContent(htmlEditor.getContent());
            // Only Instruction and Example are persisted; any other InfoBO subtype is updated in
            // memory only.
            if(info instanceof Instruction)
                Holder.getInstance().getInstructionService().edit((Instruction)info);
            else if(info instanceof Example)
                Holder.getInstance().getExampleService().edit((Example)info);
        }
    }

    void btnSave_actionPerformed(ActionEvent e) {
        save();
            txpShow.setText(info.getText(0));
    }

    protected void processWindowEvent(WindowEvent e) {
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                // save() runs before dispose so the confirmation appears while the dialog is still
                // up.
                save();
                dispose();
            }
            super.processWindowEvent(e);
    }
}
