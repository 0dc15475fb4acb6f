/*
 * Formats a date as an unpadded month/day/year string for Firebird; for example, the 5th of March
 * gives "3/5/" followed by the year. Null gives null.
 */
package com.dalvedex.advm.utils;

import java.util.Calendar;
import java.util.Date;

public class Utils
{
    public final static String getDateToFirebird(Date dat)
    {
        int day, month, year;
        StringBuffer sbuf;
        if (dat == null)
            return null;
        // Uses the default time zone and locale, so the fields follow the local calendar.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dat);
        // в Calendar месяцы нумеруются с 0
        sbuf = new StringBuffer();
        day = cal.get(Calendar.DATE);
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);
        // Fields are appended without zero padding, month first.
        sbuf.append(month);
        sbuf.append("/");
        sbuf.append(day);
        sbuf.append("/");
        sbuf.append(year);
        return sbuf.toString();
    }
}
