package com.dalvedex.advm.utils;

/**
 * HolderListener : HolderEvent Listener
 *
 *
 */
public interface HolderListener
{
	/**
	 * State changed
	 *
	 * @param e Event
	 */
	public void stateChanged(HolderEvent e);

}
