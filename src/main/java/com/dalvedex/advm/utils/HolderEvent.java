/*
 * Event fired with the Holder singleton as its source, carrying a type id and the id of the plan
 * concerned.
 */
package com.dalvedex.advm.utils;

import com.dalvedex.advm.planner.Holder;

import java.awt.AWTEvent;

public class HolderEvent extends AWTEvent
{
	// 100 - Holder
	public static final int COMMON_DATA_LOADED = 10000;
	public static final int PLAN_CHANGED = 10001;
	public static final int LANGUAGE_CHANGED = 10002;
	public static final int RELEASE_CHANGED = 10003;
	
	/**
	 * Plan id as passed in by whoever fires the event.
	 */
	private int planId;

	public HolderEvent(final int TYPE, int planId)
	{
		super(Holder.getInstance(), TYPE);
		this.planId = planId;
	}

	public int getPlanId()
	{
		return planId;
	}

	public String toString()
	{
		String type = "UNDEFINED";

		switch (id)
		{
			case COMMON_DATA_LOADED:
				type = "COMMON_DATA_LOADED";
				break;
			case PLAN_CHANGED:
				type = "PLAN_CHANGED";
				break;
		}

		// LANGUAGE_CHANGED and RELEASE_CHANGED have no case above and print as UNDEFINED.
		return "HolderEvent [PlanID=" + planId + ", type=" + type + "]";
	}

}
