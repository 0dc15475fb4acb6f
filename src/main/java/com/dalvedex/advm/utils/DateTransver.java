/*
 * Holds a date plus its inclusive allowed range; isValid drops the time of day before checking
 * both bounds.
 */
package com.dalvedex.advm.utils;

import java.util.Date;

public class DateTransver
{
	public Date date;
	public Date minDate;
	public Date maxDate;

	public DateTransver(Date date, Date minDate, Date maxDate)
	{
		this.date = date;
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	public boolean isValid(Date d)
	{
		d = DateUtil.clear(d);
		return ((d.compareTo(minDate) >= 0) && (d.compareTo(maxDate) <= 0));
	}
}
