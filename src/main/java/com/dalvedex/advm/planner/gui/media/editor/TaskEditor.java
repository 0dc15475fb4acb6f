/*
 * Provides a single-language editor like MediaEditor but without the internal field, with a name
 * field at the top and an HTML description editor filling the rest. setName clears the changed
 * flag, and key releases in the name field set it. isChanged also counts the HTML editor's own
 * changes.
 */
package com.dalvedex.advm.planner.gui.media.editor;

import com.dalvedex.advm.utilities.ekit.HTMLEditor;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TaskEditor extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JPanel jPanel4 = new JPanel();
  TitledBorder titledBorder3;
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  public JTextField jtfName = new JTextField();
  HTMLEditor htmlDescription = new HTMLEditor();
  private boolean changed = false;
  private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/editor/Res");

  public TaskEditor() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * jPanel2 holds only the name panel at its south and sits at the north, above the description
   * editor in the centre.
   */
  void jbInit() throws Exception    {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    this.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    titledBorder1.setTitle(res.getString("Internal"));
    jPanel4.setBorder(titledBorder2);
    jPanel4.setLayout(borderLayout4);
    titledBorder2.setTitle(res.getString("Name"));
    jPanel1.setBorder(titledBorder3);
    jPanel1.setLayout(borderLayout5);
    titledBorder3.setTitle(res.getString("Description"));
    jtfName.addKeyListener(new TaskEditor_jtfName_keyAdapter(this));
    this.add(jPanel1,  BorderLayout.CENTER);
    jPanel1.add(htmlDescription, BorderLayout.CENTER);
    this.add(jPanel2,  BorderLayout.NORTH);
    jPanel2.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(jtfName, BorderLayout.NORTH);
  }
  public String getName() {
    return jtfName.getText();
  }
  /**
   * Clears the changed flag, so loading a name never counts as a user edit; setDescription leaves
   * the flag alone.
   */
  public void setName(String text) {
    jtfName.setText(text);
    changed=false;
  }
  public String getDescription() {
    return htmlDescription.getContent();
  }
  public void setDescription(String text) {
    htmlDescription.setContent(text);
  }
  /**
   * True after a key release in the name field since the last setName, or when the HTML editor
   * reports its own change.
   */
  public boolean isChanged() {
    return changed || htmlDescription.isChanged();
  }
  void changeStatus(KeyEvent e) {
    changed = true;
  }
}
