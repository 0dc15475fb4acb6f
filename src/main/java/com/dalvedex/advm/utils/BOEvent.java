/*
 * Defines the AWT event a BaseObject raises. It carries the object concerned as the source, an
 * optional parent object, and one of three type ids.
 */
package com.dalvedex.advm.utils;

import com.dalvedex.advm.value.BaseObject;

import java.awt.AWTEvent;

/**
 * BOEvent - event which is fired by BaseObject
 *
 *
 */
public class BOEvent extends AWTEvent
{
	public static final int BASE_OBJECT_CHANGED = 10300;
	public static final int CHILD_BASE_OBJECT_CHANGED = 10301;
	public static final int BASE_OBJECT_SELECTION = 10302;

	BaseObject parent;

	/**
	 * TYPE becomes the AWT event id; source must be a BaseObject, since toString casts it back.
	 */
	public BOEvent(BaseObject parent, BaseObject source, final int TYPE)
	{
		super(source, TYPE);
		this.parent = parent;
	}

	public BaseObject getParent()
	{
		return parent;
	}

	public String toString()
	{
		String type = "UNDEFINED";

		switch (id)
		{
			case BASE_OBJECT_CHANGED:
				type = "BASE_OBJECT_CHANGED";
				break;
			case CHILD_BASE_OBJECT_CHANGED:
				type = "CHILD_BASE_OBJECT_CHANGED";
				break;
			case BASE_OBJECT_SELECTION:
				type = "BASE_OBJECT_SELECTION";
				break;
		}

		// Ids other than the three constants print as UNDEFINED.
		return "BOEvent [sourceType=" + source.getClass() + ", sourceName=" + ((BaseObject) source).getName() + ", type=" + type + "]";
	}

}
