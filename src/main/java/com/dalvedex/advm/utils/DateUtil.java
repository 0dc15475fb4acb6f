package com.dalvedex.advm.utils;

import com.dalvedex.advm.planner.Holder;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil
{
	public static final Date MIN_DATE = new Date(new GregorianCalendar(2000, Calendar.JANUARY, 1, 0, 0, 0).getTimeInMillis());
	public static final Date MAX_DATE = new Date(new GregorianCalendar(2200, Calendar.DECEMBER, 31, 0, 0, 0).getTimeInMillis());

	/**
	 * One day and one hour in milliseconds.
	 */
	public static final long DAY = 24 * 3600 * 1000;
	public static final long HOUR = 3600 * 1000;
	public static final DateFormat mDF = DateFormat.getDateInstance(DateFormat.MEDIUM, Holder.locale);
	public static final DateFormat lDF = DateFormat.getDateInstance(DateFormat.LONG, Holder.locale);
	public static final SimpleDateFormat mySDF = new SimpleDateFormat("MMMMMMMMMMMMMMMMMMMMMM yyyy", Holder.locale);
	public static final SimpleDateFormat dmySDF = new SimpleDateFormat("dd MMMMMMMMMMMMMMMMMMMMMM yyyy", Holder.locale);

	/**
	 * Truncates to local midnight in the locale's calendar and drops the milliseconds, which set()
	 * leaves untouched. Null in gives null out.
	 */
	public static java.sql.Date clear(java.util.Date d)
	{
		if (d == null)
			return null;
		Calendar c = GregorianCalendar.getInstance(Holder.locale);
		c.setTime(d);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		c.setTimeInMillis(c.getTimeInMillis() / 1000L * 1000L);
		return new java.sql.Date(c.getTime().getTime());
	}

	/**
	 * Get today date
	 *
	 * @return Today
	 */
	public static java.sql.Date today()
	{
		return DateUtil.clear(new java.sql.Date(System.currentTimeMillis()));
	}

	/**
	 * Add days to date
	 *
	 * @param d 	Date
	 * @param DAYS 	Days to add
	 * @return 		New Date
	 */
	public static java.sql.Date add(java.util.Date d, final int DAYS)
	{
		Calendar c = GregorianCalendar.getInstance(Holder.locale);
		c.setTime(d);
		c.add(Calendar.DATE, DAYS);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		c.setTimeInMillis(c.getTimeInMillis() / 1000L * 1000L);
		return new java.sql.Date(c.getTime().getTime());
	}

	/**
	 * Get period in days between two dates
	 *
	 * @param d1 Start  Date
	 * @param d2 End    Date
	 * @return Days Period
	 */
	public static long getDaysPeriod(java.util.Date d1, java.util.Date d2)
	{
		// correct up to 1 hour to 24 on summertime
		d1 = DateUtil.clear(d1);
		d2 = DateUtil.clear(d2);
		// Counts inclusive days: the same day gives 1, and Jan 1 to Jan 3 gives 3. Adding HOUR
		// absorbs a 23-hour daylight-saving day; dividing by DAY floors 47h+1h up to 2. The order
		// of the dates does not matter.
		return 1 + (HOUR + Math.abs(d2.getTime() - d1.getTime())) / DAY;
	}

	/**
	 * Get period in months between two dates
	 *
	 * @param d1 Start  Date
	 * @param d2 End    Date
	 * @return Months Period
	 */
	public static long getMonthsPeriod(java.util.Date d1, java.util.Date d2)
	{
		Calendar c1 = GregorianCalendar.getInstance(Holder.locale);
		c1.setTime(DateUtil.clear(d1));
		Calendar c2 = GregorianCalendar.getInstance(Holder.locale);
		c2.setTime(DateUtil.clear(d2));
		// Counts inclusive calendar months, ignoring the day: Jan 31 to Feb 1 gives 2. The order
		// does not matter.
		return 1 + Math.abs((c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
	}


	/**
	 * Count days to end of day's month
	 *
	 * @param d Date
	 * @return Quantity of days
	 */
	public static int getDaysToEndOfMonth(java.util.Date d)
	{
		Calendar c = GregorianCalendar.getInstance(Holder.locale);
		c.setTime(d);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Get last day of day's month
	 *
	 * @param d Date
	 * @return resulted date
	 */
	public static java.util.Date getLastDayOfMonth(java.util.Date d)
	{
		// The result is cleared to midnight by add.
		return add(d, getDaysToEndOfMonth(d));
	}

	/**
	 * Get first day of day's month
	 *
	 * @param d Date
	 * @return resulted date
	 */
	public static java.util.Date getFirstDayOfMonth(java.util.Date d)
	{
		Calendar c = GregorianCalendar.getInstance(Holder.locale);
		c.setTime(d);
		// Keeps the time of day; it is not cleared.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/**
	 * Get date which is moved on previous month
	 *
	 * @param d Date
	 * @return resulted date
	 */
	public static java.util.Date getPreviousMonth(java.util.Date d)
	{
		Calendar c = GregorianCalendar.getInstance(Holder.locale);
		c.setTime(d);
		// A lenient Calendar rolls month −1 back to the previous December. The day may overflow:
		// Mar 31 becomes Mar 3 (or Mar 2 in a leap year).
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 1);
		return c.getTime();
	}

	/**
	 * Set month to date
	 *
	 * @param d Date
	 * @return resulted date
	 */
	public static java.util.Date setMonth(java.util.Date d, int month)
	{
		Calendar c = GregorianCalendar.getInstance(Holder.locale);
		c.setTime(d);
		c.set(Calendar.MONTH, month);
		// If the day overflowed into the next month (for example setting Feb on the 31st), it
		// steps back one day until it returns to the target. This works only when no wrap to
		// January happens.
		while (c.get(Calendar.MONTH) > month)
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
		return c.getTime();
	}

}
