/*
 * Orders MediaPeriod values by start date and Date values chronologically. The branch is picked
 * from the first argument's type alone, and the second is cast to match; any other pair compares
 * as zero.
 */
package com.dalvedex.advm.utils;

import com.dalvedex.advm.value.MediaPeriod;

import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator
{
	public int compare(Object obj1, Object obj2)
	{
		int result=0;
		
		if ((obj1 instanceof MediaPeriod) && (obj1 instanceof MediaPeriod))
		{
			MediaPeriod d1 = (MediaPeriod) obj1;
			MediaPeriod d2 = (MediaPeriod) obj2;
			// Only start dates count, so periods starting on the same day compare equal whatever
			// their ends.
			result = d1.getStart().compareTo(d2.getStart());			
		}
		else if ((obj1 instanceof Date) && (obj1 instanceof Date))
		{
				Date d1 = (Date) obj1;
				Date d2 = (Date) obj2;
				result = d1.compareTo(d2);

		}	
		else if ((obj1 instanceof java.sql.Date) && (obj1 instanceof java.sql.Date))
		{
				java.sql.Date d1 = (java.sql.Date) obj1;
				java.sql.Date d2 = (java.sql.Date) obj2;
				result = d1.compareTo(d2);

		}
		

	
		return result;
	}

	
}
