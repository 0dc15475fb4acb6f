/*
 * Sorts BaseObject instances by name with String.compareTo, which is case-sensitive and compares
 * by character code.
 */
package com.dalvedex.advm.utils;

import com.dalvedex.advm.value.BaseObject;

import java.util.Comparator;

public class BaseObjectNameComparator implements Comparator
{
	public int compare(Object obj1, Object obj2)
	{
		BaseObject compare1 = (BaseObject) obj1;
		BaseObject compare2 = (BaseObject) obj2;
		return compare1.getName().compareTo(compare2.getName());
	}

}
