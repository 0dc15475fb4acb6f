/*
 * Draws a return-on-investment chart. setContent parses five separator-delimited numbers into
 * afValues, derives the vertical scale from them and stores it in the shared ROIEditorPnl.moneyMax
 * and moneyStep fields. paint reads that scale back and plots a straight revenue line (N1*n*M per
 * month) and cost line (A per month plus B) across the plan's months, with yearly ROI labels, a
 * final ROI label and a break-even marker. paint also sets the panel's preferred size from the
 * plan length, which is why getImage paints twice. Until setContent runs, all five values are 0.
 */
package com.dalvedex.advm.planner.gui.panels;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.DateUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class ROIPnl
    extends JPanel implements Scrollable
{
  static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.panels.Res");
  /**
   * The percent pattern multiplies by 100 before formatting, so a ratio of 0.25 prints as
   * 25.00000%.
   */
  DecimalFormat df = new DecimalFormat("#####0.00000%");
  public ROIPnl()
  {
    setOpaque(false);
    setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  /**
   * Reads exactly afValues.length values in order, and any value that fails to parse, including an
   * empty one, is stored as 0. It then sets the shared axis scale that paint uses.
   */
  public void setContent(String content)
  {
    int separatorIndex = 0;
    int nextSeparatorIndex = 0;
    for (int i=0; i<afValues.length; i++)
    {
      nextSeparatorIndex = content.indexOf(ROIEditorPnl.separator, separatorIndex);
      String value = content.substring(separatorIndex,
          nextSeparatorIndex<0 ? content.length() : nextSeparatorIndex);
      try
      {
        afValues[i] = Double.parseDouble(value);
      }
      catch (Exception x)
      {
        afValues[i] = 0;
      }
      // Past the last separator the remaining values read as empty, so they become 0.
      separatorIndex = nextSeparatorIndex<0 ? content.length() : nextSeparatorIndex + 1;
    }
    // Pushes stop out to at least one year after start, so the scale always covers the first year
    // that paint labels.
    Calendar c = GregorianCalendar.getInstance(Holder.locale);
    Date stop = DateUtil.clear(Holder.getInstance().getPlan().getStop());
    Date start = DateUtil.clear(Holder.getInstance().getPlan().getStart());
    c.setTime(start);
    c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
    if (c.getTime().compareTo(stop)>0)
      stop = c.getTime();
    long monthsPeriod = DateUtil.getMonthsPeriod(stop, start) - 1;
    // r1 is the revenue reached at the end of the period and r2 is the cost, and the axis must fit
    // the larger of the two.
    double r1 = afValues[ROIEditorPnl.M] * afValues[ROIEditorPnl.N1] * afValues[ROIEditorPnl.n] * monthsPeriod;
    double r2 = afValues[ROIEditorPnl.A] * monthsPeriod + afValues[ROIEditorPnl.B];
    double r = Math.max(r1, r2);
    // round the axis maximum up at the magnitude of its leading digits
    int n;
    // For r = 3456, n grows 1, 10, 100, 1000 and stops at 1000 because 3.456 is not above 10; then
    // r becomes (3 + 1) * 1000 = 4000.
    for (n=1; r/n>10; n*=10)
    {}
    r = ((int)r / n + 1)*n;
    // Both values are kept at least 1 because paint divides by moneyStep; 4000 gives a max of 4000
    // and a step of 200, so 20 gridlines.
    ROIEditorPnl.moneyMax = Math.max((int)r, 1);
    ROIEditorPnl.moneyStep = Math.max((int)r / 20, 1);
  }
  final int dY = 30;
  final int dX = 60;
  /**
   * These copies are taken at construction and are refreshed from ROIEditorPnl at the start of
   * every paint.
   */
  int yStep = ROIEditorPnl.moneyStep;
  int yMax = ROIEditorPnl.moneyMax;
  final int iTxtHeight = 100;
  final int xOffset = 50;
  Holder holder = Holder.getInstance();
  SimpleDateFormat sdf = new SimpleDateFormat("MMM/yy");
  /**
   * Indexed by the ROIEditorPnl constants M, N1, n, A and B.
   */
  private double[] afValues = new double[5];

  /**
   * Extra left margin: paint shifts everything right by wadd and getImage widens the image by the
   * same amount.
   */
  int wadd = 40;

  /**
   * Returns an offscreen rendering of the chart. If painting throws, it returns a 1000x100 image
   * with a light-gray cross instead.
   */
  public BufferedImage getImage()
  {
    BufferedImage bi = null;
    try
    {
      Dimension ps = getPreferredSize();
      bi = new BufferedImage(ps.width+wadd, ps.height,
          BufferedImage.TYPE_4BYTE_ABGR);
      paint(bi.getGraphics());
      // The first paint updates the preferred size for the current plan, so only the second image
      // has the right dimensions.
      ps = getPreferredSize();
      bi = new BufferedImage(ps.width+wadd, ps.height,
          BufferedImage.TYPE_4BYTE_ABGR);
      paint(bi.getGraphics());
      return bi;
    }
    catch (Exception x)
    {
    }
    int w = 1000;
    int h = 100;
    bi = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
    int x0 = w / 6;
    int x1 = 5 * w / 6;
    int y0 = h / 6;
    int y1 = 5 * h / 6;
    Graphics2D g = (Graphics2D) bi.getGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.lightGray);
    g.drawLine(x0, y0, x1, y1);
    g.drawLine(x0, y1, x1, y0);
    return bi;
  }

  /**
   * Draws the legend, then translates to the plot origin (xOffset, iTxtHeight) so that y = height
   * is the zero-money baseline. Money values become pixels at 15 px per yStep.
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    g.translate(wadd, 0);
    ( (Graphics2D) g).setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
        RenderingHints.VALUE_COLOR_RENDER_QUALITY);
    g.setColor(new Color(0, 204, 204));
    g.fillRect(xOffset, dY * 2 / 3, dY * 2 / 3, dY * 2 / 3);
    g.drawString(res.getString("Total_revenue"), 80, 35);
    g.setColor(Color.black);
    g.drawRect(xOffset, dY * 2 / 3, dY * 2 / 3, dY * 2 / 3);
    g.setColor(new Color(204, 0, 204));
    g.fillRect(xOffset, dY * 5 / 3, dY * 2 / 3, dY * 2 / 3);
    g.drawString(res.getString("Total_cost"), 80, 65);
    g.setColor(Color.black);
    g.drawRect(xOffset, dY * 5 / 3, dY * 2 / 3, dY * 2 / 3);

    yStep = ROIEditorPnl.moneyStep;
    yMax = ROIEditorPnl.moneyMax;

    g.translate(xOffset, iTxtHeight);
    FontMetrics fm = g.getFontMetrics();
    Date startDate = holder.getPlan().getStart();
    Date endDate = holder.getPlan().getStop();
    Calendar cS = Calendar.getInstance();
    cS.setTime(startDate);
    Calendar cE = Calendar.getInstance();
    cE.setTime(endDate);
    // Counts months touched, counting both partial end months: a start in March and an end in
    // February of the next year gives 0 + 2 + 10 = 12.
    int iNumMonth = ( (cE.get(cE.YEAR) - cS.get(cS.YEAR) - 1) * 12)
        + (cE.get(cE.MONTH) + 1) + (12 - cS.get(Calendar.MONTH));
    // Fractional month length: with the same months and day 15 at both ends, this gives 0 + 1 + 9
    // + 30/30 = 11.
    double iTotalMonths = ( (cE.get(cE.YEAR) - cS.get(cS.YEAR) - 1) * 12)
        + cE.get(cE.MONTH) + (11 - cS.get(Calendar.MONTH))
        + (30 - cS.get(Calendar.DATE) + cE.get(cE.DATE)) / 30.f;

    // Plans shorter than 13 months are still drawn 13 months wide so the one-year ROI mark fits.
    int width = ( (iTotalMonths < 13 ? 13 : iNumMonth) * dX);
    // Integer division of yMax by yStep sets the row count; 4000 / 200 gives 20 rows of 15 px, so
    // 300 px.
    int height = dY * (yMax / yStep) / 2;
    ( (Graphics2D) g).setStroke(new BasicStroke(2));
    g.setColor(Color.black);
    g.drawLine(0, height + 2, width, height + 2);
    g.drawLine(0, 0, 0, height);
    ( (Graphics2D) g).setStroke(new BasicStroke(1));
    // Labels run from yMax at the top downward, one step per 15 px row; the zero row itself gets
    // no label.
    for (int i = 0; i < yMax / yStep; i++)
    {
      g.drawLine( -2, i * dY / 2, 2, i * dY / 2);
      String s = "" + (yMax - i * yStep);
      g.drawString(s, -fm.stringWidth(s) - 3,
                   i * dY / 2 + fm.getAscent() / 2);
      g.setColor(new Color(230, 230, 230));
      g.drawLine(0, i * dY / 2, width, i * dY / 2);
      g.setColor(Color.black);
    }
    // Places the plan start inside the first month column by treating each month as 30 days.
    int iStartDayX = cS.get(Calendar.DAY_OF_MONTH) * dX / 30;
    for (int i = 0; i < Math.max(iNumMonth, 13); i++)
    {
      for (int j = 0; j < 1; j++)
      {
        g.drawLine( (i + j) * dX, height - 5, (i + j) * dX, height + 5);
        g.setColor(new Color(230, 230, 230));
        g.drawLine( (i + j) * dX, height, (i + j) * dX, 0);
        g.setColor(Color.black);
      }
      // The calendar advances before formatting, so the label centred on line i+1 names the month
      // after the start month plus i.
      cS.add(Calendar.MONTH, 1);
      String sDate = sdf.format(cS.getTime());
      g.drawString(sDate, (i + 1) * dX - fm.stringWidth(sDate) / 2,
                   height + fm.getHeight());
    }
    g.drawLine(iNumMonth * dX, height - 5, iNumMonth * dX, height + 5);
    g.setColor(Color.darkGray);
    // Draws vertical lines every 12 months from the start day. The i = 0 line marks the start and
    // gets no ROI label.
    for (int i = 0; i < iTotalMonths / 12; i++)
    {
      g.drawLine(iStartDayX + i * 12 * dX, 0,
                 iStartDayX + i * 12 * dX, height + 50);
      if (i > 0)
      {
        // ROI is (sales - cost) / cost; both come from the same pixel scaling, so the scale
        // cancels and the ratio matches money values.
        String sYearRoi = MessageFormat.format(res.getString("ROI_over"),
            new String[]{"" + i}) + " = "
            + df
            .format( (getSales(i * 12) - getTOT(i * 12)) / getTOT(i * 12));
        g.drawString(sYearRoi,
                     Math.max(iStartDayX + i * 12 * dX - fm.stringWidth(sYearRoi),
                              0), height + 50);
      }
    }
    // For plans shorter than a year, the one-year mark and ROI are still shown, provided the cost
    // there is non-zero.
    if ( (iTotalMonths < 12) && (getTOT(12) != 0))
    {
      g.drawLine(iStartDayX + 12 * dX, 0, iStartDayX + 12 * dX, height + 50);
      String sYearRoi = MessageFormat.format(res.getString("ROI_over"),
                                             new String[] {"1"}) + " = "
          + df.format( (getSales(12) - getTOT(12)) / getTOT(12));
      g.drawString(sYearRoi,
                   Math.max(iStartDayX + 12 * dX - fm.stringWidth(sYearRoi), 0),
                   height + 50);
    }
    g.setColor(Color.red);
    // The end marker is placed at the end month's column plus its day of month on the same 30-day
    // basis.
    int iEndDayX = (iNumMonth - 1) * dX + ( (cE.get(cE.DAY_OF_MONTH)) * dX) / 30;
    g.drawLine(iEndDayX, 0, iEndDayX, height + 30);
    if (getTOT(iTotalMonths) != 0)
    {
      String sROIEnd = res.getString("ROI_at_the_end") + " = "
          + df.format( (getSales(iTotalMonths) - getTOT(iTotalMonths)) /
                      getTOT(iTotalMonths));
      g.drawString(sROIEnd, Math.max(iEndDayX - fm.stringWidth(sROIEnd), 0),
                   height + 30);
    }
    // x offset where the revenue and cost lines cross
    int iBreakPoint = (int) (-afValues[ROIEditorPnl.B] / (afValues[ROIEditorPnl.A] -
                    afValues[ROIEditorPnl.N1] * afValues[ROIEditorPnl.n] * afValues[ROIEditorPnl.M]) * dX);
    int iLineTOT = 0, iLineSALES = 0;
    // Both lines are evaluated at least 12 months out, matching the one-year end point used for
    // short plans.
    iLineTOT = (int) getTOT(Math.max(iTotalMonths, 12));
    iLineSALES = (int) getSales(Math.max(iTotalMonths, 12));
    ( (Graphics2D) g).setStroke(new BasicStroke(3));
    g.setColor(new Color(0, 204, 204));
    g.drawLine(iStartDayX, height,
                          iTotalMonths < 12 ? iStartDayX + 12 * dX : iEndDayX,
                          height - iLineSALES);
    g.setColor(new Color(204, 0, 204));
    // The cost line starts above the baseline by the fixed cost B in pixels, which is the same as
    // getTOT(0) but with B truncated to an int.
    g.drawLine(iStartDayX,
               height - ( ( (int) afValues[ROIEditorPnl.B]) * dY) / (yStep * 2),
               iTotalMonths < 12 ? iStartDayX + 12 * dX : iEndDayX,
               height - iLineTOT);
    ( (Graphics2D) g).setStroke(new BasicStroke(1));
    g.setColor(Color.blue);
    g.drawLine(iBreakPoint + iStartDayX, 0, iBreakPoint + iStartDayX, height);
    // Resizing here lets the enclosing scroll pane and getImage pick up the plot size on their
    // next layout or paint.
    setPreferredSize(new Dimension(width+100+wadd, height + 200));
    revalidate();
  }

  /**
   * Cost after f months in pixels: (A*f + B) * 30 / (2*yStep), e.g. a cost of 4000 with yStep
   * 200 gives 300 px.
   */
  private double getTOT(double f)
  {
    return ( (afValues[ROIEditorPnl.A] * f + afValues[ROIEditorPnl.B]) * dY) / (yStep * 2);
  }

  /**
   * Revenue after f months in pixels: N1*n*M*f*30/(2*yStep). With zero fixed part, the line starts
   * at the baseline.
   */
  private double getSales(double f)
  {
    return ( (afValues[ROIEditorPnl.N1] * afValues[ROIEditorPnl.n] * afValues[ROIEditorPnl.M] * f) * dY) /
        (yStep * 2);
  }

  public Dimension getPreferredScrollableViewportSize()
  {
    return getPreferredSize();
  }

  /**
   * Fixed scroll steps of 20 px per unit and 100 px per block.
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    return 20;
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    return 100;
  }

  /**
   * Not tracking the viewport keeps the chart at its preferred size so that scrollbars appear
   * instead of squeezing it.
   */
  public boolean getScrollableTracksViewportWidth()
  {
    return false;
  }

  public boolean getScrollableTracksViewportHeight()
  {
    return false;
  }
}
