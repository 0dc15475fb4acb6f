/*
 * Builds a read-only HTML report of advertising spending per medium and month for the current
 * plan, shown in a non-editable text pane. getContent first calls charge, which fills the month
 * columns from the plan's start and stop widened to whole half-years. charge then computes a row
 * of monthly amounts plus an average for each medium that has media plans, followed by a total
 * row. The HTML is written as a series of tables of up to six month columns each, with the average
 * column joined to the last one. The editor reports no changes and no undo, and setContent only
 * rebuilds the report.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.Media;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.undo.UndoManager;

public class MonthlyAdvertisingExpendituresEditor extends JPanel implements ContentEditor {
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
    /**
     * Number formatter in the Holder's locale, fixed to two decimals in jbInit and used for every
     * amount cell.
     */
    private NumberFormat cf = NumberFormat.getInstance(Holder.locale);
    /**
     * The pane reports 16 pixels more height than its content's preferred size.
     */
    JTextPane pane = new JTextPane() {
        public Dimension getPreferredSize() {
            return new Dimension(super.getPreferredSize().width, super.getPreferredSize().height + 16);
        }
    };
    /**
     * Header labels: a leading row label, one formatted entry per month and a trailing average
     * label.
     */
    Vector cols;
    Vector months;
    /**
     * One Data row per medium that has media plans, with the total row last.
     */
    Vector data = new Vector();
    /**
     * Month count of the plan's own period, used as the divisor for every average.
     */
    int periodInMonths = 0;

    public MonthlyAdvertisingExpendituresEditor() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        cf.setMinimumFractionDigits(2);
        cf.setMaximumFractionDigits(2);

        setLayout(new BorderLayout());
        pane.setContentType("text/html");
        pane.setEditable(false);
        // The report is built once during construction, so the Holder must already be set up at
        // that point.
        pane.setText(getContent());
        pane.setCaretPosition(0);
        add(new JScrollPane(pane), BorderLayout.CENTER);

    }

    public void charge() {
        initColNames();
        initData();
    }

    public void initColNames() {
        // Months must be filled first, since initData sizes every row from it.
        months = getMonths();

        cols = new Vector();

        cols.add(res.getString("Advertising_Budget_by"));
        for (int i = 0; months != null && i < months.size(); i++) {
            cols.add(DateUtil.mySDF.format(months.elementAt(i)));
        }
        cols.add(res.getString("Average_for_the"));

    }

    private Vector getMonths() {
        Vector v = new Vector();
        // No current plan (a negative id) yields no month columns.
        if (Holder.getInstance().getPlanId() < 0) return v;
        Date start = Holder.getInstance().getPlan().getStart();
        Date stop = Holder.getInstance().getPlan().getStop();
        // The divisor comes from the plan's real start and stop, taken before the range is
        // widened.
        periodInMonths = (int) DateUtil.getMonthsPeriod(start, stop);
        Calendar c = GregorianCalendar.getInstance(Holder.locale);
        // widen the range to whole half-years
        c.setTime(start);
        // Moves the start into January if it falls in the first half of the year, otherwise into
        // July, keeping its year; a plan from March to September is widened to January through
        // December.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) <= Calendar.JUNE ? Calendar.JANUARY : Calendar.JULY);
        start = c.getTime();
        c.setTime(stop);
        stop = DateUtil.setMonth(stop, c.get(Calendar.MONTH) <= Calendar.JUNE ? Calendar.JUNE : Calendar.DECEMBER);
        System.out.println("start=" + start);
        System.out.println("stop=" + stop);
        Date date = start;
        // Collects one date per month from the widened start up to the widened stop, stepping
        // forward by the days left in the current month plus one.
        while (!date.after(stop)) {
            v.add(date);
            date = DateUtil.add(date, DateUtil.getDaysToEndOfMonth(date) + 1);
        }
        return v;
    }

    private void initData() {
        data = new Vector();

        Vector media = Holder.getInstance().getMediaService().getAllElements(true);
        for (int i = 0; i < media.size(); i++) {
            Media med = (Media) media.elementAt(i);
            // Without a media plan service the method returns at once, leaving data without a
            // total row.
            if (Holder.getInstance().getMediaPlanService() == null) return;
            Vector mplans = Holder.getInstance().getMediaPlanService().getAllElementsBy(med.getId());
            // Media without any media plans get no row.
            if (mplans.size() == 0) continue;

            float[] vals = new float[months.size()];

            for (int j = 0; j < mplans.size(); j++) {
                MediaPlan mp = (MediaPlan) mplans.elementAt(j);
                // Spreads each media plan's price evenly over its duration, and a zero duration
                // gives a zero daily price; a price of 300 over 30 days gives 10 per day, so a
                // month holding 12 of those days adds 120.
                float dayprice = mp.getPeriodsDuration() == 0 ? 0 : (float) mp.getPrice() / mp.getPeriodsDuration();
                for (int m = 0; m < months.size(); m++) {
                    vals[m] += mp.getDaysFor((Date) months.elementAt(m)) * dayprice;
                }
            }

            Data d = new Data();
            d.name = med.getName();
            d.vals = vals;

            float sum = 0;
            for (int k = 0; k < vals.length; k++) sum += vals[k];

            // The average divides the sum over the widened range by the plan's own month count, so
            // 1200 across the columns for a plan of 3 months averages 400.
            d.avg = sum / periodInMonths;

            data.add(d);
        }

        // The total row sums each month column across all medium rows.
        float[] vals = new float[months.size()];
        for (int j = 0; j < data.size(); j++) {
            Data d = (Data) data.elementAt(j);
            for (int m = 0; m < months.size(); m++) {
                vals[m] += d.vals[m];
            }
        }
        Data d = new Data();
        d.name = res.getString("Total_");
        d.vals = vals;

        float sum = 0;
        for (int k = 0; k < vals.length; k++) sum += vals[k];

        d.avg = sum / periodInMonths;

        data.add(d);
    }

    private class Data {
        String name;
        float[] vals;
        float avg;
    }

    public String getContent() {
        charge();
        String s = "";

        boolean pass = true;
        // one table per block of up to six month columns
        for (int start = -6, stop = 0; pass;) {

            start += 6;
            stop += 6;
            // Traced with 12 months: cols has 14 entries, index 13 is the average label, and the
            // first pass covers months 0 to 5 with stop 6.
            if (stop >= cols.size() - 1) {
                stop = cols.size() - 1;
                pass = false;
                if (start == stop) return s;
            }
            // Folds the average column into the final block instead of leaving it alone in an
            // extra table: on the second pass stop is 12, 12+1 >= 13, so stop becomes 13 and the
            // block shows months 6 to 11 plus the average.
            if (stop + 1 >= cols.size() - 1) {
                stop = cols.size() - 1;
                pass = false;
                if (start == stop) return s;
            }

            s += "<table width='10%' border='0' cellpadding='1' cellspacing='0'><tr>";

            s += "<td><table width='100%' border='0' cellpadding='0' cellspacing='0'><tr><th nowrap bgcolor='#CCEEFF'><font" +
                    " face='Arial, Helvetica, sans-serif' size='2'>" + cols.elementAt(0) + "</font></th></tr></table></td>";
            // Header cells take cols indexes start+1 through stop, shifted by one because of the
            // leading row label column.
            for (int i = start + 1; i < stop + 1; i++) {
                s += "<td width='90'><table width='100%' border='0' cellpadding='0' cellspacing='0'><tr><th nowrap bgcolor='#CCEEFF'><font" +
                        " face='Arial, Helvetica, sans-serif' size='2'>" + cols.elementAt(i) + "</font></th></tr></table></td>";
            }

            for (int j = 0; j < data.size(); j++) {
                Data d = (Data) data.elementAt(j);
                s += "</tr><tr><td nowrap><table width='100%' border='0' cellpadding='0' cellspacing='0'><tr><td bgcolor='#CCFFEE'><font" +
                        " face='Arial, Helvetica, sans-serif' size='2'>" + d.name + "</font></td></tr></table></td>";
                // Value cells read vals indexes start through stop-1, capped at the row length so
                // the average column index is never read as a month.
                for (int i = start; i < Math.min(stop, d.vals.length); i++) {
                    // The last row, the total, gets a different background from the medium rows.
                    s += "<td><table width='100%' border='0' cellpadding='0' cellspacing='0'><tr><td align='right' bgcolor='" + (j < data.size() - 1 ? "#F0F0F0" : "#EEFAFF") + "'><font" +
                            " face='Arial, Helvetica, sans-serif' size='2'>" +
                            cf.format(d.vals[i]) +
                            "</font></td></tr></table></td>";
                }

                // Only the block that reaches the final column carries the average cell.
                if (stop == cols.size() - 1) {
                    s += "<td><table width='100%' border='0' cellpadding='0' cellspacing='0'><tr><td align='right' bgcolor='#EEFAFF'><font" +
                            " face='Arial, Helvetica, sans-serif' size='2'>" +
                            cf.format(d.avg) +
                            "</font></td></tr></table></td>";
                }
            }

            s += "</tr></table><br>";
        }

        return s;
    }

    /**
     * The passed content is ignored, and the report is always regenerated from the Holder.
     */
    public void setContent(String content) {
        pane.setText(getContent());
        pane.setCaretPosition(0);
    }

    public boolean isChanged() {
        return false;
    }

    public boolean undoable() {
        return false;
    }

    public void setUndoManager(UndoManager um) {
    }

}
