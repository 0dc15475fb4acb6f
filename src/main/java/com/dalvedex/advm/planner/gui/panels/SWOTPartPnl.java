/*
 * Edits one list of text entries, chosen by a one-letter type, with Add, Remove and Edit buttons
 * that open a plain-text dialog. Remove and Edit act on the single selected entry and are enabled
 * only while a valid entry is selected; a double click triggers Edit. toString serializes the
 * entries for storage, and ListRenderer shows each entry as a bullet followed by one label per
 * line of its text.
 */
package com.dalvedex.advm.planner.gui.panels;

import com.dalvedex.advm.utils.ANUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SWOTPartPnl
    extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,5));
  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  JLabel lblInfo = new JLabel();
  DefaultListModel listModel = new DefaultListModel();
  JList lstInfo = new JList(listModel);
  String type;
  JButton btnEdit = new JButton();
  /**
   * These instance fields can use res, although res is declared later, because static fields are
   * initialized before any instance exists.
   */
  final String
      STRENGTHS = res.getString("Strengths"),
      WEAKNESSES = res.getString("Weaknesses"),
      OPPORTUNITIES = res.getString("Opportunities"),
      THREATS = res.getString("Threats");
  private static final ResourceBundle res = ResourceBundle.getBundle(
      "com/dalvedex/advm/planner/gui/panels/Res");

  /**
   * Writes each entry as SEP<type>text</type>SEP followed by a newline, in list order; an empty
   * list yields an empty string.
   */
  public String toString()
  {
    StringBuffer reString = new StringBuffer("");
    for (int i=0; i<listModel.getSize(); i++)
    {
      reString = reString.append(new StringBuffer()
          .append(SWOTPnl.SEP)
          .append("<")
          .append(type)
          .append(">")
          .append(listModel.get(i))
          .append("</")
          .append(type)
          .append(">")
          .append(SWOTPnl.SEP)
          .append("\n")
          .toString());
    }
    return reString.toString();
  }

  public SWOTPartPnl(String s, Vector vTxt)
  {
    try
    {
      type = s;
      // For a one-character string, String.hashCode equals that character's code, so "w" matches
      // 'w'. Any other type leaves the label empty.
      switch (type.hashCode())
      {
        case (int)'w':
          lblInfo.setText(WEAKNESSES);
          break;
        case (int)'s':
          lblInfo.setText(STRENGTHS);
          break;
        case (int)'t':
          lblInfo.setText(THREATS);
          break;
        case (int)'o':
          lblInfo.setText(OPPORTUNITIES);
      }
      if (vTxt != null)
        for (int i=0; i<vTxt.size(); i++)
        {
          listModel.addElement(vTxt.get(i));
        }
      lstInfo.setCellRenderer(new ListRenderer());
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    lstInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.setLayout(borderLayout1);
    btnAdd.setMargin(new Insets(2, 2, 2, 2));
    btnAdd.setText(res.getString("Add"));
    btnAdd.addActionListener(new SWOTPartPnl_btnAdd_actionAdapter(this));
    btnRemove.setMargin(new Insets(2, 2, 2, 2));
    btnRemove.setText(res.getString("Remove"));
    btnRemove.addActionListener(new SWOTPartPnl_btnRemove_actionAdapter(this));
    btnEdit.setMargin(new Insets(2, 2, 2, 2));
    btnEdit.setText(res.getString("Edit"));
    btnEdit.addActionListener(new SWOTPartPnl_btnEdit_actionAdapter(this));
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(lblInfo, null);
    jToolBar1.add(btnAdd, null);
    jToolBar1.add(btnRemove, null);
    jToolBar1.add(btnEdit, null);
    this.add(lstInfo, BorderLayout.CENTER);
    updateUI();
    lstInfo.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() > 1)
          btnEdit.doClick();
      }
    });
    lstInfo.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        enableButtons();
      }
    });
    ANUtils.dressButtonsHard(jToolBar1);
    enableButtons();
  }
  /**
   * Called once at the end of jbInit and again on every selection change, so the buttons start
   * disabled when nothing is selected.
   */
  void enableButtons()
  {
    boolean enable = lstInfo.getSelectedIndex() > -1
        && lstInfo.getSelectedIndex() < listModel.getSize();
    btnRemove.setEnabled(enable);
    btnEdit.setEnabled(enable);
  }
  void btnAdd_actionPerformed(ActionEvent e)
  {
    JTextPane txt = new JTextPane();
    txt.setContentType("text/plain");
    JScrollPane scr = new JScrollPane();
    scr.setPreferredSize(new Dimension(300, 200));
    scr.getViewport().add(txt);
    if (JOptionPane.showConfirmDialog(this, scr, res.getString("Add_New_Text"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) ==
        JOptionPane.OK_OPTION)
    {
      // An empty text is added as an entry too; only Cancel or closing the dialog skips the add.
      listModel.addElement(txt.getText());
      lstInfo.updateUI();
    }
  }
  void btnRemove_actionPerformed(ActionEvent e)
  {
    if (lstInfo.getSelectedIndex() > -1
        && lstInfo.getSelectedIndex() < listModel.getSize())
    {
      listModel.remove(lstInfo.getSelectedIndex());
    }
  }
  void btnEdit_actionPerformed(ActionEvent e)
  {
    int index = lstInfo.getSelectedIndex();
    if (index > -1 && index < listModel.getSize())
    {
      JTextPane txt = new JTextPane();
      txt.setContentType("text/plain");
      txt.setText(listModel.get(index).toString());
      JScrollPane scr = new JScrollPane();
      scr.setPreferredSize(new Dimension(300, 200));
      scr.getViewport().add(txt);
      if (JOptionPane.showConfirmDialog(this, scr, res.getString("Edit_text"),
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) ==
          JOptionPane.OK_OPTION)
      {
        // Replaces the entry in place by removing and re-inserting it at the same index, then
        // reselects it so the edit buttons stay enabled.
        listModel.remove(index);
        listModel.add(index, txt.getText());
        lstInfo.setSelectedIndex(index);
        lstInfo.updateUI();
      }
    }
  }

  /**
   * Rebuilds its child components on every call and returns itself, so one instance serves every
   * cell.
   */
  class ListRenderer
      extends JPanel
      implements ListCellRenderer
  {
    public ListRenderer()
    {
      setLayout(new BorderLayout());
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
      removeAll();
      JPanel pnlBulet = new JPanel();
      pnlBulet.setLayout(new BorderLayout());
      pnlBulet.add(new JLabel("<html><body>&#8226;</body></html>"),
                   BorderLayout.NORTH);
      add(pnlBulet, BorderLayout.WEST);
      JPanel pnlInfo = new JPanel();
      pnlInfo.setLayout(new GridBagLayout());
      // StringTokenizer skips empty tokens, so blank lines in an entry are not shown as separate
      // rows.
      StringTokenizer st = new StringTokenizer( (String) value, "\n");
      int i = 0;
      while (st.hasMoreTokens())
      {
        // Each line goes in its own grid row at the left, with 2 px below it.
        pnlInfo.add(new JLabel(st.nextToken()),
                    new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 2, 0), 0, 0));
      }
      JPanel pnl = new JPanel();
      pnl.setLayout(new BorderLayout());
      pnl.add(pnlInfo, BorderLayout.WEST);
      if (isSelected == true)
      {
        // The colours are copied from the list so that selected and unselected cells match the
        // list's own background.
        pnlInfo.setBackground(new Color(lstInfo.getSelectionBackground().
                                        getRGB()));
      }
      else
      {
        pnlInfo.setBackground(new Color(lstInfo.getBackground().getRGB()));
      }
      pnl.setBackground(pnlInfo.getBackground());
      pnlBulet.setBackground(pnlInfo.getBackground());
      add(pnl, BorderLayout.CENTER);
      return this;
    }
  }

}
