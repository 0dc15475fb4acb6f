package com.dalvedex.advm.utils;

/**
 * ServiceListener : control BaseObject events
 *
 *
 */
public interface ServiceListener
{
	/**
	 * Event occured
	 *
	 * @param e Event
	 */
	public void serviceChanged(ServiceEvent e);

}
