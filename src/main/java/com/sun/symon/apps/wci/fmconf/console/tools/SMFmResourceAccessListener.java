package com.sun.symon.apps.wci.fmconf.console.tools;

import java.util.EventListener;

/**
 * This listener is used in conjunction with the resource access object. An event listener must be added to
 * the resource access in order to be notified of change.
 */
public interface SMFmResourceAccessListener extends EventListener
{
	/**
	 * The <code>SMFmResourceAccess</code> has started to fire updates.
	 *
	 * @param e The event description and identification.
	 */
	public abstract void fabricUpdating(SMFmResourceAccessEvent e);

	/**
	 * The <code>SMFmResourceAccess</code> has updated all updates.
	 *
	 * @param e The event description and identification.
	 */
	public abstract void fabricUpdated(SMFmResourceAccessEvent e);
	
	/**
	 * The <code>SMFmResourceAccess</code> has failed to update all fabric data
	 * models.
	 *
	 * @param e The event description and identification.
	 */
	public abstract void fabricUpdateFailed(SMFmResourceAccessEvent e);
}
