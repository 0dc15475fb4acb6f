package com.dalvedex.advm.utils;

/**
 * BOListener : BOEvent Listener
 *
 *
 */
public interface BOListener
{
	/**
	 * Invoked when event is occured
	 *
	 * @param e Event
	 */
	public void boChanged(BOEvent e);

}
