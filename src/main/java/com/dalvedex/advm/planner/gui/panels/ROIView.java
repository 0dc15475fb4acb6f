/*
 * Hosts an ROIPnl in a scroll pane under a toolbar that shows the axis step and maximum fields, a
 * refresh button and a close button. The chart can be panned by dragging: a mouse press records
 * the pointer and view positions, and each drag event moves the view by the pointer's offset from
 * that press. setContent passes the data to the chart, pre-renders it, and copies the resulting
 * shared scale into the two fields.
 */
package com.dalvedex.advm.planner.gui.panels;

import com.dalvedex.utilities.components.TBButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class ROIView
    extends JPanel
{
  ROIPnl roi = new ROIPnl();
  BorderLayout borderLayout1 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JButton btnRefresh;
  TBButton btnClose = new TBButton("toolbar/close.png");
  JTextField txtStep = new JTextField();
  JTextField txtMax = new JTextField();
  JScrollPane scr = new JScrollPane();
  Point oldm = new Point(0, 0);
  Point oldv = new Point(0, 0);
  public void setContent(String content)
  {
    roi.setContent(content);
    // The offscreen render runs paint, which sets the chart's preferred size before it is first
    // shown.
    roi.getImage();
    txtStep.setText(""+ROIEditorPnl.moneyStep);
    txtMax.setText(""+ROIEditorPnl.moneyMax);
  }

  private static final ResourceBundle res = ResourceBundle.getBundle(
      "com/dalvedex/advm/planner/gui/panels/Res");

  /**
   * The refresh button and both text fields come from the caller and replace the default fields
   * before jbInit places them in the toolbar.
   */
  public ROIView(JButton btnRefresh, JTextField txtStep, JTextField txtMax)
  {
    try
    {
      this.btnRefresh = btnRefresh;
      this.txtStep = txtStep;
      this.txtMax = txtMax;
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    btnClose.setText(res.getString("Close"));
    btnClose.addActionListener(new ROIView_btnClose_actionAdapter(this));
    jToolBar1.setFloatable(false);
    jToolBar1.setBorderPainted(false);
    jToolBar1.setRollover(true);
    jToolBar1.setMargin(new Insets(3, 3, 3, 3));
    this.add(jToolBar1, BorderLayout.NORTH);
    JPanel pnlSettingsFlow = new JPanel(new FlowLayout(FlowLayout.LEFT, 7,
        4));
    JLabel lblUnit = new JLabel(res.getString(
        "___Measuring_unit:"));
    lblUnit.setToolTipText(res.getString("Unit_on_the_vertical_axis"));
    pnlSettingsFlow.add(lblUnit);
    pnlSettingsFlow.add(txtStep);
    JLabel lblMax = new JLabel(res.getString("___Upper_limit:"));
    lblMax.setToolTipText(res.getString("Upper_limit_for_the_vertical_axis"));
    pnlSettingsFlow.add(lblMax);
    pnlSettingsFlow.add(txtMax);
    jToolBar1.add(pnlSettingsFlow, null);
    jToolBar1.addSeparator();
    jToolBar1.add(btnRefresh, null);
    jToolBar1.add(btnClose, null);
    this.add(scr, BorderLayout.CENTER);
    scr.getViewport().setBackground(Color.white);
    scr.getViewport().add(roi, null);
    scr.getViewport().addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseDragged(MouseEvent e)
      {
        drag(e);
      }
    });
    scr.getViewport().addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        oldm = e.getPoint();
        oldv = scr.getViewport().getViewRect().getLocation();
      }
    });
  }

  /**
   * New view position = view at press minus pointer movement; pressing at x 100 with the view at 0
   * and dragging to x 80 gives 20. The result is clamped to the view size, and the lower clamp
   * comes last, so a view smaller than the viewport stays at 0.
   */
  void drag(MouseEvent e)
  {
    Point m = e.getPoint();
    Rectangle vr = scr.getViewport().getViewRect();
    Dimension vs = scr.getViewport().getViewSize();
    vr.x = oldv.x - m.x + oldm.x;
    vr.y = oldv.y - m.y + oldm.y;
    if (vr.x + vr.width > vs.width)
      vr.x = vs.width - vr.width;
    if (vr.y + vr.height > vs.height)
      vr.y = vs.height - vr.height;
    if (vr.x < 0)
      vr.x = 0;
    if (vr.y < 0)
      vr.y = 0;
    scr.getViewport().setViewPosition(vr.getLocation());
  }

  void btnClose_actionPerformed(ActionEvent e)
  {
    Container parent = this;
    // Walks up the parent chain until it reaches the enclosing Window, then disposes that whole
    // window.
    while (! ((parent = parent.getParent()) instanceof Window))
    {
    }
    ( (Window) parent).dispose();
  }

  /**
   * Repainting makes paint read ROIEditorPnl.moneyStep and moneyMax again, so scale changes made
   * elsewhere take effect.
   */
  void refreshAction()
  {
    roi.repaint();
  }
}
