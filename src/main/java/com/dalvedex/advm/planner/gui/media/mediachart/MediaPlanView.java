/*
 * Draws one media plan as a 100-pixel-wide vertical bar whose height is the plan's duration times
 * the chart's scale, with a band in the plan colour for each of its media periods. The bottom of
 * the bar is the plan start and the top is its end, so mouse positions are turned into dates by
 * counting days down from the end. Clicks select the plan and the period under the pointer, and
 * hovering draws side stripes. Plan changes refresh the attached label and tooltip.
 */
package com.dalvedex.advm.planner.gui.media.mediachart;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.BOEvent;
import com.dalvedex.advm.utils.BOListener;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.MediaPeriod;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class MediaPlanView extends JPanel
{
  /**
   * Milliseconds in one day.
   */
  private static final long DAY = 24*60*60*1000;
  
  MediaPlan plan;
  private int prefH;
  private boolean over=false;
  /**
   * Last scale read from the parent chart; it stays 1 until the view is added to a parent.
   */
  float scale = 1;
  private JLabel lbl;
  
  private BOListener boLostener = new BOListener() {
    public void boChanged (BOEvent e) {
      // Only a view attached to a parent updates its texts and relayouts; every event still
      // repaints.
      if (e.getID()==BOEvent.BASE_OBJECT_CHANGED
          && MediaPlanView.this.getParent()!=null) {
        lbl.setText(plan.getName());
        lbl.setToolTipText(plan.getName());
        MediaPlanView.this.setToolTipText(plan.getName());
        ((JPanel)MediaPlanView.this.getParent()).revalidate();
      }
      repaint();
    }
  };
  
  private MouseAdapter mouseAdapter = new MouseAdapter() {
    public void mousePressed (MouseEvent e) {
      if (!plan.isSelected()) {
        plan.getService().setSelection(plan);
        repaint();
      }
      // Clicks on the bar pick the period at the pointer, while clicks on the label clear the
      // period selection.
      if (e.getSource()==MediaPlanView.this) {
        // the bar runs upwards from the plan end, one scale unit per day
        Date d = DateUtil.add(plan.getEnd(), (int)(-e.getY()/getScale()));
        // Example: at scale 2, y=20 maps to 10 days before the plan end.
        plan.getMediaPeriodService().setSelection(plan.getMediaPeriod(d));
      } else {
        plan.getMediaPeriodService().setSelection(null);
        ((JComponent)e.getSource()).setToolTipText(plan.getName());
      }
    }
    public void mouseEntered (MouseEvent e) {
      over=true;
      repaint();
    }
    public void mouseExited (MouseEvent e) {
      over=false;
      repaint();
    }
  };
  
  private MouseMotionAdapter mouseMotionAdapter = new MouseMotionAdapter() {
    public void mouseMoved (MouseEvent e) {
      // Uses the same mapping as mousePressed; the tooltip shows the period's dates when the
      // pointer is over one.
      Date d = DateUtil.add(plan.getEnd(), (int)(-e.getY()/getScale()));
      MediaPeriod m = plan.getMediaPeriod(d);
      if (m!=null) {
        MediaPlanView.this.setToolTipText(plan.getName()+" ["+DateUtil.mDF.format(m.getStart())+" <> "+DateUtil.mDF.format(m.getEnd())+"]");
      } else {
        MediaPlanView.this.setToolTipText(plan.getName());
      }
    }
  };
  
  
  public MediaPlanView (MediaPlan p) {
    plan = p;
    setToolTipText(p.getName());
    setBackground(Color.white);
    setOpaque(false);
    setFocusable(true);
lbl = new JLabel(plan.getName());
lbl.setToolTipText(plan.getName());
lbl.setFont(new Font("Dialog", Font.BOLD, 10));
lbl.setHorizontalAlignment(SwingConstants.CENTER);
lbl.setFocusable(false);
lbl.addMouseListener(mouseAdapter);
lbl.setOpaque(true);
lbl.setBackground(new Color(244,244,244));
lbl.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    plan.addBOListener(boLostener);
    addMouseListener(mouseAdapter);
    addMouseMotionListener(mouseMotionAdapter);
  }
  
  public float getScale () {
    // Refreshes the cached scale from the parent MediaChartView whenever a parent exists; a parent
    // of any other type would fail the cast.
    if (getParent()!=null)
      return scale = ((MediaChartView)getParent()).getScale();
    return scale;
  }
  
  public Dimension getPreferredSize () {
    float scale = getScale();
    // Height rounds up, so at scale 0.5 a 7-day plan gets 4 pixels.
    return new Dimension(100, (int)Math.ceil((double)plan.getDuration()*(double)scale));
  }
  
  int getPrecede () {
    java.util.Date start = plan.getStart();
    if (start==null) start = DateUtil.today();
    // Pixel offset of this plan's start from the day before the chart plan's start, computed as
    // the day count times the scale and rounded up; a plan without a start is measured from today.
    return (int)Math.ceil((double)DateUtil.getDaysPeriod(start, DateUtil.add(Holder.getInstance().getPlan().getStart(), -1))*getScale());
  }
  
  public void paint (Graphics g) {
    super.paint(g);
    
    int w = getSize().width;
    int h = getSize().height;
    float scale = getScale();
    long scale24 = (long)((float)DAY/scale);
    g.setColor(new Color(plan.getColor()));
    Enumeration enumm = plan.getMediaPeriodService().getAllElements(true).elements();
    while (enumm.hasMoreElements()) {
      MediaPeriod mp = (MediaPeriod)enumm.nextElement();
      // end is the period's end in pixels above the bar bottom, one day less than the day count
      // from the plan start; each band is at least one pixel tall.
      int end = (int)(scale*(DateUtil.getDaysPeriod(mp.getEnd(), plan.getStart())-1));
      int dur = Math.max((int)Math.ceil((double)mp.getDuration()*scale), 1);
      g.fillRect(0, h-end-Math.max((int)scale,1), w, dur);
    }
    g.setColor(plan.isSelected() ? Color.blue : Color.gray);
    // Draws 3-pixel stripes on both edges when the plan is selected or hovered, blue when
    // selected; otherwise the width is 0 and nothing is drawn.
    int thick = (plan.isSelected() || over) ? 3 : 0;
    g.fillRect(0, 0, thick, h);
    g.fillRect(w-thick, 0, thick, h);
  }
  
  public JLabel getLabel () {
    return lbl;
  }
}
