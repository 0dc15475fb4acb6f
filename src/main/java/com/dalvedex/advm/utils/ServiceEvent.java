/*
 * Event reporting a change to a service's BaseObjects (added, loaded, updated, deleted, selected)
 * or to the service as a whole (loaded, created, cleared). The source is whatever fires it, and
 * the BaseObject is optional.
 */
package com.dalvedex.advm.utils;

import com.dalvedex.advm.value.BaseObject;

import java.awt.AWTEvent;

public class ServiceEvent extends AWTEvent
{
	/**
	 * Ids in the 101xx block concern a single object; those in 102xx concern the whole service.
	 */
	public static final int BASE_OBJECT_ADDED = 10100;
	public static final int BASE_OBJECT_LOADED = 10101;
	public static final int BASE_OBJECT_UPDATED = 10102;
	public static final int BASE_OBJECT_DELETED = 10103;
	public static final int BASE_OBJECT_SELECTED = 10104;

	public static final int SERVICE_LOADED = 10200;
	public static final int SERVICE_CREATED = 10201;
	public static final int SERVICE_CLEARED = 10202;
	
	private BaseObject bo;

	public ServiceEvent(Object source, final int TYPE, BaseObject bo)
	{
		super(source, TYPE);
		this.bo = bo;
	}

	public BaseObject getBaseObject()
	{
		return bo;
	}

	public String toString()
	{
		String type = "UNDEFINED";

		switch (id)
		{
			case BASE_OBJECT_ADDED:
				type = "BASE_OBJECT_ADDED";
				break;
			case BASE_OBJECT_LOADED:
				type = "BASE_OBJECT_LOADED";
				break;
			case BASE_OBJECT_UPDATED:
				type = "BASE_OBJECT_UPDATED";
				break;
			case BASE_OBJECT_DELETED:
				type = "BASE_OBJECT_DELETED";
				break;
			case BASE_OBJECT_SELECTED:
				type = "BASE_OBJECT_SELECTED";
				break;
			case SERVICE_LOADED:
				type = "SERVICE_LOADED";
				break;
			case SERVICE_CREATED:
				type = "SERVICE_CREATED";
				// SERVICE_CLEARED has no case and prints as UNDEFINED.
				break;
		}

		// Source and object name are left out when null, so the text can begin "ServiceEvent [,
		// type=".
		return "ServiceEvent [" +  (source != null ? "source=" + source.getClass() : "") + 
		", type=" + type + 
		(bo != null ? ", boName=" + bo.getName() : "") + "]";
	}

}
