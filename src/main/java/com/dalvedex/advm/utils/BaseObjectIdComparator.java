/*
 * Sorts BaseObject instances by ascending id; a negative result means the first id is smaller, and
 * zero means equal ids.
 */
package com.dalvedex.advm.utils;

import com.dalvedex.advm.value.BaseObject;

import java.util.Comparator;

public class BaseObjectIdComparator implements Comparator
{
	public int compare(Object obj1, Object obj2)
	{
		BaseObject bo1 = (BaseObject) obj1;
		BaseObject bo2 = (BaseObject) obj2;
		return bo1.getId() - bo2.getId();
	}

}
