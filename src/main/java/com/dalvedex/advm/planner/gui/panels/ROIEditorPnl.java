/*
 * Edits five positive numbers for a break-even chart and stores them as one separator-joined
 * string in the order A, B, M, N1, n. setContent splits the string into afValues and fills the
 * text fields. getContent checks the fields with check and joins their texts back, or returns the
 * empty string, and isChanged compares the two. The view button validates again with error
 * messages, then opens a modal dialog holding an ROIView fed with getContent. That view shares the
 * refresh button and the step and upper-limit fields, whose edits pass through refreshAction into
 * the static moneyStep and moneyMax.
 */
package com.dalvedex.advm.planner.gui.panels;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.gui.ContentEditor;
import com.melnodor.util.pref.IPreferences;
import com.dalvedex.utilities.components.TBButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.undo.UndoManager;

public class ROIEditorPnl
    extends JPanel
    implements ContentEditor {
  /**
   * getString throws MissingResourceException for an absent key, so the static lookups here and
   * for separator fail when the class loads, and the instance ones fail when the panel is
   * constructed.
   */
  private static final ResourceBundle res = ResourceBundle.getBundle(
      "com/dalvedex/advm/planner/gui/panels/Res");
  //content variables.
  String m_sContent; //current content, used to compare with changed content.
  double afValues[] = new double[5]; //A, B, M, N1, n.

  /**
   * Field delimiter for the content string, read from the bundle; setContent and getContent both
   * use it, so stored strings only round-trip with the same bundle.
   */
  final static String separator = res.getString("^");

  //N1 Number of new customers per period.

  //n Number of purchases per customer per period.
  //M Revenue per unit of product or service sold.

  //B Initial one-time advertising expenditures.
  //A Monthly advertising costs.
  final static int A = 0, B = 1, M = 2, N1 = 3, n = 4;
  /**
   * Static, so the chart step and upper limit are shared by every panel in the process and outlive
   * each dialog; refreshAction keeps 0 < moneyStep <= moneyMax, starting from 1000 <= 100000.
   */
  static int moneyStep = 1000, moneyMax = 100000;

  JPanel pnlMain = new JPanel();
  /**
   * Each of these strings is both the label text, with a colon added in jbInit, and the field name
   * quoted in the checkWithMessages error dialog.
   */
  String strN1 = res.getString("New_customers_per_month");
  String strn = res.getString("Average_number_of_purchases_per_customer");
  String strM = res.getString("Average_revenue_per_unit");
  String strB = res.getString("Initial_advertising_expenditure");
  String strA = res.getString("Monthly_advertising_expenditures");

  /**
   * Null or blank content becomes five zeros, which fill the fields but fail check, so getContent
   * then returns the empty string and isChanged reports true.
   */
  public void setContent(String content) {
    if (content == null || content.trim().length() == 0) {
      m_sContent = "" + 0 + separator + 0 + separator + 0 + separator + 0 +
          separator + 0;
    }
    else {
      m_sContent = content;
    }

    // matchPrevStart marks where the current field begins, and matchNextStart marks the separator
    // that ends it, or is -1 after the last field.
    int matchPrevStart = 0, matchNextStart = 0;
    String matchStr = null;

    // Fields are read in storage order into afValues[0..4]: with a separator S, "1S2S3S4S5" yields
    // A=1, B=2, M=3, N1=4, n=5, and anything after a fifth separator is ignored. A non-numeric
    // field throws NumberFormatException, leaving afValues partly updated and the text fields
    // untouched.
    for (int i = 0; i < afValues.length; ++i) {
      matchNextStart = m_sContent.indexOf(separator, matchPrevStart);
      matchStr = m_sContent.substring(matchPrevStart,
                                      (matchNextStart < 0) ?
                                      m_sContent.length() : matchNextStart);
      afValues[i] = Double.parseDouble(matchStr);
      // Past the last separator the next field is empty, so too few fields throw.
      matchPrevStart = (matchNextStart < 0) ? m_sContent.length() : matchNextStart + 1;
    }

    // Values are written as Java double text, so a stored 5 is set as 5.0.
    txtN1.setText("" + afValues[N1]);
    txtn.setText("" + afValues[n]);
    txtM.setText("" + res.getString("") + afValues[M]);
    txtA.setText("" + afValues[A]);
    txtB.setText("" + afValues[B]);
  }

  /**
   * Joins the current field texts rather than afValues, in the same A, B, M, N1, n order that
   * setContent reads; any field failing check gives the empty string instead.
   */
  public String getContent() {
    if (check() == true) {
      return "" + txtA.getText() + separator + txtB.getText() + separator +
          txtM.getText() + separator + txtN1.getText() + separator +
          txtn.getText();
    }
    else {
      return "";
    }
  }

  /**
   * True whenever the field texts no longer match the last string given to setContent, including
   * when any field has become invalid.
   */
  public boolean isChanged() {
    return !m_sContent.equals(getContent());
  }

  /**
   * Edits in this panel are not undoable, and setUndoManager ignores the manager it is given.
   */
  public boolean undoable() {
    return false;
  }

  public void setUndoManager(UndoManager um) {
    //does nothing.
  }

  public static void main(String[] args) {
    // The chart reads the open plan's dates: Example 1 of the demo database.
    IPreferences.getInstance().setIsDemo(true);
    ConnectionManager.setDBType(ConnectionManager.DERBY);
    Holder.getInstance().loadPlan(1);
    ROIEditorPnl p = new ROIEditorPnl();
    // args[0] must hold the five-field content string; running with no argument throws
    // ArrayIndexOutOfBoundsException here.
    p.setContent(args[0]);
    JFrame fr = new JFrame();
    fr.getContentPane().add(p);
    fr.setBounds(100, 100, 800, 600);
    fr.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    fr.setVisible(true);
  }

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel lblN1 = new JLabel();
  JLabel lbln = new JLabel();
  JLabel lblM = new JLabel();
  JLabel lblB = new JLabel();
  JLabel lblA = new JLabel();
  JTextField txtN1 = new JTextField();
  JTextField txtn = new JTextField();
  JTextField txtM = new JTextField();
  JTextField txtB = new JTextField();
  JTextField txtA = new JTextField();
  JButton btnView = new JButton();
  /**
   * Not added to this panel; it is handed to each ROIView together with txtStep and txtMax, and
   * all three route their actions to refreshAction.
   */
  private TBButton btnRefresh = new TBButton("toolbar/refresh.png");

  JTextField txtStep = new JTextField();
  JTextField txtMax = new JTextField();
  /**
   * Holds the most recent chart view; it is null until the first successful Draw Chart click, and
   * refreshAction checks for that.
   */
  ROIView roi;

  JPanel pnlRevenue = new JPanel();
  /**
   * Widens the titled box's left and right insets by 20 pixels so the right-aligned field grid
   * keeps clear of the border.
   */
  JPanel pnlRevenueT = new JPanel() {
    public Insets getInsets() {
      Insets i = super.getInsets();
      return new Insets(i.top, i.left + 20, i.bottom, i.right + 20);
    }
  };
  TitledBorder tboRevenueT;
  GridBagLayout layRevenue = new GridBagLayout();
  JPanel pnlCost = new JPanel();
  /**
   * Same 20-pixel widening as pnlRevenueT, for the cost box.
   */
  JPanel pnlCostT = new JPanel() {
    public Insets getInsets() {
      Insets i = super.getInsets();
      return new Insets(i.top, i.left + 20, i.bottom, i.right + 20);
    }
  };
  TitledBorder tboCostT;
  GridBagLayout layCost = new GridBagLayout();

  /**
   * Any exception from jbInit is only printed, leaving a partly built panel.
   */
  public ROIEditorPnl() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setPreferredSize(new Dimension(-1, 260));

    btnRefresh.setText(res.getString("Refresh"));
    tboRevenueT = new TitledBorder("");
    tboCostT = new TitledBorder("");
    pnlMain.setLayout(gridBagLayout1);
    lblN1.setText(strN1 + ":");
    lbln.setText(strn + ":");
    lblM.setText(strM + ":");
    lblB.setText(strB + ":");
    lblA.setText(strA + ":");
    txtN1.setPreferredSize(new Dimension(100, 21));
    txtN1.setHorizontalAlignment(JTextField.RIGHT);
    txtn.setPreferredSize(new Dimension(100, 21));
    txtn.setHorizontalAlignment(JTextField.RIGHT);
    txtM.setPreferredSize(new Dimension(100, 21));
    txtM.setHorizontalAlignment(JTextField.RIGHT);
    txtB.setPreferredSize(new Dimension(100, 21));
    txtB.setHorizontalAlignment(JTextField.RIGHT);
    txtA.setPreferredSize(new Dimension(100, 21));
    txtA.setHorizontalAlignment(JTextField.RIGHT);
    btnView.addActionListener(new ROIEditorPnl_btnView_actionAdapter(this));

    // Shows the static step and limit, so a new panel starts from the values last accepted by any
    // panel.
    txtStep.setText(moneyStep + "");
    txtMax.setText(moneyMax + "");

    txtStep.setPreferredSize(new Dimension(75, txtStep.getPreferredSize().
                                           height));
    txtStep.setHorizontalAlignment(JTextField.RIGHT);
    // Pressing Enter in either field fires refreshAction, the same as the refresh button.
    txtStep.addActionListener(new ROIEditorPnl_txtStep_actionAdapter(this));
    txtMax.setPreferredSize(new Dimension(75, txtMax.getPreferredSize().height));
    txtMax.setHorizontalAlignment(JTextField.RIGHT);
    txtMax.addActionListener(new ROIEditorPnl_txtMax_actionAdapter(this));

    txtN1.setDocument(new DoubleDocument(new DecimalFormat("0.###"), 0,
                                         Double.MAX_VALUE));
    txtn.setDocument(new DoubleDocument(new DecimalFormat("0.###"), 0,
                                        Double.MAX_VALUE));
    txtM.setDocument(new DoubleDocument(new DecimalFormat("0.###"), 0,
                                        Double.MAX_VALUE));
    txtA.setDocument(new DoubleDocument(new DecimalFormat("0.###"), 0,
                                        Double.MAX_VALUE));
    txtB.setDocument(new DoubleDocument(new DecimalFormat("0.###"), 0,
                                        Double.MAX_VALUE));

    pnlRevenue.setLayout(layRevenue);
    tboRevenueT.setTitle(res.getString("Total_revenue"));
    pnlRevenueT.setBorder(tboRevenueT);
    pnlRevenueT.setLayout(new BorderLayout());
    pnlRevenueT.add(pnlRevenue, BorderLayout.EAST);
    // Row numbers only order the labels and fields inside this panel; GridBagLayout gives empty
    // rows no height, so the cost grid's rows 4 and 5 also start at its top.
    pnlRevenue.add(lblN1,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.EAST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
    pnlRevenue.add(lbln,
                   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.EAST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
    pnlRevenue.add(lblM,
                   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.EAST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
    pnlRevenue.add(txtN1,
                   new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(3, 5, 3, 0), 0, 0));
    pnlRevenue.add(txtn,
                   new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(3, 5, 3, 0), 0, 0));
    pnlRevenue.add(txtM,
                   new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(3, 5, 3, 0), 0, 0));

    pnlCost.setLayout(layCost);
    tboCostT.setTitle(res.getString("Total_cost"));
    pnlCostT.setBorder(tboCostT);
    pnlCostT.setLayout(new BorderLayout());
    pnlCostT.add(pnlCost, BorderLayout.EAST);
    pnlCost.add(lblB,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    pnlCost.add(lblA,
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    pnlCost.add(txtB,
                new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(3, 5, 3, 0), 0, 0));
    pnlCost.add(txtA,
                new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(3, 5, 3, 0), 0, 0));
    // The revenue box, the cost box and the button stack in rows 0 to 2; an ipady of 10 adds ten
    // pixels of height to each box.
    pnlMain.add(pnlRevenueT,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 5, 5), 0, 10));
    pnlMain.add(pnlCostT,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 5, 5), 0, 10));
    pnlMain.add(btnView,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(15, 0, 10, 0), 0, 0));
    this.add(pnlMain);
    btnView.setText(res.getString("Draw_Chart"));
    btnRefresh.addActionListener(new ROIEditorPnl_btnRefresh_actionAdapter(this));
  }

  /**
   * Needs all five texts to parse as doubles greater than zero; a parse failure, including an
   * empty field, is caught and gives false.
   */
  private boolean check() {
    try {
      double dValue = Double.parseDouble(txtA.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        return false;
      }
      dValue = Double.parseDouble(txtB.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        return false;
      }
      dValue = Double.parseDouble(txtn.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        return false;
      }
      dValue = Double.parseDouble(txtN1.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        return false;
      }
      dValue = Double.parseDouble(txtM.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        return false;
      }
    }
    catch (Exception ex) {
      return false;
    }
    return true;
  }

  /**
   * Checks the same five conditions as check, in a different order, and reports the first failing
   * field by name.
   */
  private boolean checkWithMessages() {
    String name = "";
    try {
      name = strN1;
      double dValue = Double.parseDouble(txtN1.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        // Dividing by zero throws ArithmeticException to jump to the shared catch while name still
        // holds the field that failed.
        dValue = 1 / 0;
      }
      name = strn;
      dValue = Double.parseDouble(txtn.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        dValue = 1 / 0;
      }
      name = strM;
      dValue = Double.parseDouble(txtM.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        dValue = 1 / 0;
      }
      name = strB;
      dValue = Double.parseDouble(txtB.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        dValue = 1 / 0;
      }
      name = strA;
      dValue = Double.parseDouble(txtA.getText());
      if (dValue <= 0 || dValue == Double.NaN) {
        dValue = 1 / 0;
      }
    }
    catch (Exception ex) {
      // Parse errors and non-positive values both land here and show the same bundle message after
      // the field name.
      JOptionPane.showMessageDialog(this,
                                    "'" + name + "'\n" +
                                    res.
                                    getString(
          "_must_be_a_number_greater_than_") + "", res.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * checkWithMessages passes only when check would, so getContent here returns the joined string,
   * never the empty one.
   */
  void btnView_actionPerformed(ActionEvent e) {
    if (checkWithMessages()) {
      // The dialog is modal, so setVisible below blocks until it is closed; each click builds a
      // new ROIView and replaces roi.
      JDialog d = new JDialog(JOptionPane.getFrameForComponent(this),
                              res.getString("Break-even_analysis"), true);
      d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      d.getContentPane().setLayout(new BorderLayout());
      roi = new ROIView(btnRefresh, txtStep, txtMax);
      roi.setContent(getContent());
      d.getContentPane().add(roi, BorderLayout.CENTER);
      d.pack();
      d.setLocationRelativeTo(JOptionPane.getFrameForComponent(this));
      d.setVisible(true);
    }
  }

  /**
   * The upper limit is checked first against the current step, then the step against the possibly
   * new limit; a rejected value shows a message and its field reverts to the stored number.
   */
  void refreshAction() {
    boolean refresh = false;
    int temp = 0;
    try {
      temp = Integer.parseInt(txtMax.getText());
    }
    catch (Exception ex) {
    }
    // Unparsable text leaves temp at 0 and is rejected. For example, with step 1000 and limit
    // 100000, entering limit 500 and step 100 rejects the limit because 1000 > 500 but accepts
    // step 100, so lowering both takes a second refresh.
    if (temp > 0 && moneyStep <= temp) {
      moneyMax = temp;
      refresh = true;
    }
    else {
      // roi is still null before the first chart, and JOptionPane then centres the message on a
      // default frame.
      JOptionPane.showMessageDialog(roi, res.getString("Invalid_upper_limit!"));
      txtMax.setText(moneyMax + "");
    }
    temp = 0;
    try {
      temp = Integer.parseInt(txtStep.getText());
    }
    catch (Exception ex1) {
    }
    if (temp > 0 && temp <= moneyMax) {
      moneyStep = temp;
      refresh = true;
    }
    else {
      JOptionPane.showMessageDialog(roi,
                                    res.getString("Invalid_measuring_unit!"));
      txtStep.setText(moneyStep + "");
    }
    // The view is redrawn if either value was accepted and a chart has been opened.
    if (refresh == true && roi != null) {
      roi.refreshAction();
    }
  }
}
