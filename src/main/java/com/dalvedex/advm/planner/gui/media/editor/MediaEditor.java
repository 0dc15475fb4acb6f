/*
 * Provides an editing panel for one language of a media entry, with an internal field stacked
 * above a name field at the top and an HTML description editor filling the rest. Setters load
 * values and clear the local changed flag, and key releases in either text field set it. isChanged
 * combines that flag with the HTML editor's own, so callers can tell whether the user edited
 * anything since the last load.
 */
package com.dalvedex.advm.planner.gui.media.editor;

import com.dalvedex.advm.utilities.ekit.HTMLEditor;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MediaEditor extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JPanel jPanel4 = new JPanel();
  TitledBorder titledBorder3;
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JTextField jtfInternal = new JTextField();
  public JTextField jtfName = new JTextField();
  HTMLEditor htmlDescription = new HTMLEditor();
  private boolean changed = false;
  private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/editor/Res");

  /**
   * The flag only decides whether the internal field accepts typing; the name field and
   * description stay editable either way.
   */
  public MediaEditor(boolean edit) {
    this();
    jtfInternal.setEditable(edit);
  }
  public MediaEditor() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * jPanel2 holds the internal panel above the name panel and sits at the north, while jPanel1
   * with the description editor takes the centre. Both text fields get adapters that call
   * changeStatus.
   */
  void jbInit() throws Exception    {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    this.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    jPanel3.setBorder(titledBorder1);
    jPanel3.setLayout(borderLayout3);
    titledBorder1.setTitle(res.getString("Internal"));
    jPanel4.setBorder(titledBorder2);
    jPanel4.setLayout(borderLayout4);
    titledBorder2.setTitle(res.getString("Name"));
    jPanel1.setBorder(titledBorder3);
    jPanel1.setLayout(borderLayout5);
    titledBorder3.setTitle(res.getString("Description"));
    jtfInternal.setText("");
    jtfInternal.addKeyListener(new MediaEditor_jtfInternal_keyAdapter(this));
    jtfName.addKeyListener(new MediaEditor_jtfName_keyAdapter(this));
    this.add(jPanel1,  BorderLayout.CENTER);
    jPanel1.add(htmlDescription, BorderLayout.CENTER);
    this.add(jPanel2,  BorderLayout.NORTH);
    jPanel2.add(jPanel3,  BorderLayout.NORTH);
    jPanel3.add(jtfInternal, BorderLayout.NORTH);
    jPanel2.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(jtfName, BorderLayout.NORTH);
  }
  public String getInternal() {
    return jtfInternal.getText();
  }
  /**
   * Loading a value resets the changed flag, so a programmatic set never counts as a user edit.
   */
  public void setInternal(String text) {
    jtfInternal.setText(text);
    changed = false;
  }
  /**
   * Overrides Component.getName, so the component's AWT name reads back as the name field's text.
   */
  public String getName() {
    return jtfName.getText();
  }
  public void setName(String text) {
    jtfName.setText(text);
    changed=false;
  }
  public String getDescription() {
    return htmlDescription.getContent();
  }
  public void setDescription(String text) {
    htmlDescription.setContent(text);
    // Moves the caret to the start so a long description is shown from its top.
    htmlDescription.getTextPane().setCaretPosition(0);
  }
  public boolean isChanged() {
    return changed || htmlDescription.isChanged();
  }

  void changeStatus(KeyEvent e) {
    changed = true;
  }
}
