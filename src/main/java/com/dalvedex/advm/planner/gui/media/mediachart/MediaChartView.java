/*
 * Draws the date grid behind the media plan bars and holds the zoom scale they read. Time runs
 * upward: day q after the plan start is drawn about (q+2)*scale pixels above a baseline BOTTOM
 * pixels from the bottom, with labels right-aligned left of x=95. charge rebuilds the children,
 * adding one MediaPlanView and its label per plan. paint draws the grid before super.paint draws
 * the bars on top of it.
 */
package com.dalvedex.advm.planner.gui.media.mediachart;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.Scrollable;

class MediaChartView extends JPanel implements Scrollable {
  private MediaPlanService service;
  /**
   * Pixels per day; MediaPlanView reads it through getParent, so the bars resize once revalidated.
   */
  private float scale;
  private SimpleDateFormat sdf;
  private DateFormat df;
  public static final int BOTTOM=30;
  public static final int TOP=20;
  private Font font = new Font("Dialog", Font.BOLD, 10);
  private FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
  
  
  
  public MediaChartView () {
    this.setLayout(new ChartLayout(10));
    scale = 1;
    setOpaque(false);
  }
  
  public void charge (MediaPlanService service) {
    this.service = service;
    removeAll();
    
    if (service==null) return;
    // Each plan adds two children, its bar and then its label, in the order getAllElements returns
    // them.
    Enumeration enumm = service.getAllElements(true).elements();
    while (enumm.hasMoreElements()) {
      MediaPlanView mpv = new MediaPlanView((MediaPlan)enumm.nextElement());
      add(mpv);
      add(mpv.getLabel());
    }
    revalidate();
  }
  
  
  public float getScale () {
    return this.scale;
  }
  
  public void setScale (float scale) {
    this.scale = scale;
  }
  
  public MediaPlanService getService () {
    return this.service;
  }
  
  
  public void paint (Graphics g) {
    int w = getSize().width;
int h = getSize().height;
    int h0 = h-BOTTOM;
    sdf = new SimpleDateFormat("MMMMMMMMMMMMMMMMM, yyyy", Holder.locale);
    df = DateFormat.getDateInstance(DateFormat.MEDIUM, Holder.locale);
    int q=0;
    Date start = Holder.getInstance().getPlan().getStart();
    Date date = start;
    Date end = Holder.getInstance().getPlan().getStop();
    Calendar c = Calendar.getInstance(Holder.locale);
    if (start!=null) {
      c.setTime(date);
      // q starts at the first of the start date's month, as a day offset from start: a start on
      // the 15th gives q=-14.
      q = 1-c.get(Calendar.DAY_OF_MONTH);
    }
    if (start!=null && end!=null) {
      // grid lines: month starts, plus intermediate days depending on the zoom
      while (q*scale <= h0) {
        int toMonthEnd = DateUtil.getDaysToEndOfMonth(date);
        // When zoomed in, extra lines fall on days 10 and 20 after each month start; at scale 1
        // only on day 15; below 1 only month starts are drawn. Offsets before the start date are
        // skipped.
        if (scale>1) {
          if ((q+10)*scale <= h0 && (q+10)>=0) {
            drawDates(g, q+10, w, h0, start, date, new Color(244,244,244));
          }
          if ((q+20)*scale <= h0 && (q+20)>=0) {
            drawDates(g, q+20, w, h0, start, date, new Color(244,244,244));
          }
        } else if (scale==1) {
          if ((q+15)*scale <= h0 && (q+15)>=0) {
            drawDates(g, q+15, w, h0, start, date, new Color(244,244,244));
          }
        }
        if (q>=0) {
          drawDates(g, q, w, h0, start, date, new Color(233,233,233));
        }
        // From a negative q the step is taken from start itself, so the next q is toMonthEnd+1
        // days after start; otherwise it is measured from date, which equals start plus q.
        q+=( q<0 ? toMonthEnd+1-q : toMonthEnd+1 );
        date = DateUtil.add(start, q);
      }
      g.setColor(new Color(255,200,200));
      // Two pink lines mark the plan period: one on day 0 and one per days further on.
      g.drawLine(0,h0-(int)(3*scale)+(int)scale-1, w,(h0-(int)(3*scale)+(int)scale-1));
      int per = (int)DateUtil.getDaysPeriod(end, start);
      g.drawLine(0,h0-(int)((per+3)*scale)+(int)scale, w,(h0-(int)((per+3)*scale)+(int)scale));
      g.setColor(Color.lightGray);
      // This is the vertical divider between the date labels and the bars.
      g.drawRect(98, -1, 2, h+2);
    }
    super.paint(g);
  }
  
  private void drawDates (Graphics g, int q, int w, int h0, java.util.Date start, java.util.Date date, Color color) {
    g.setColor(color);
    // Example: scale 2, q 10 and h0 470 put the line at 470-26+2-1 = 445.
    g.drawLine(0,h0-(int)((q+3)*scale)+(int)scale-1, w,(h0-(int)((q+3)*scale)+(int)scale-1));
    g.setColor(color.darker());
    date = DateUtil.add(start, q);
    g.setFont(new Font("Dialog", Font.BOLD, 10));
    String str = df.format(date);
    g.drawString(str, 95-fm.stringWidth(str), h0-(int)((q+3)*scale)+(int)scale-2);
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 10;
  }
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 50;
  }
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }
}
