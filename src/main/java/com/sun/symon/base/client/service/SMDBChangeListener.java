package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;

/**
 * The <code>SMDBChangeListener</code> should be implemented
 * by classes that need to monitor the activity of a service.  The interface 
 * provides a method to indicate when an action such as creating or 
 * updating an object has successfully completed.
 *<p>
 * To monitor database changes, the class must be registered
 * with the <code>SMHandle</code> by calling its 
 * <code>addDBChangeListener</code> method.  When no longer
 * interested in change events, the class should unregister
 * itself by calling the <code>removeDBChangeListener</code>
 * method.
 *<p>
 * To determine which action caused the change event to be
 * fired, use the <code>getReason</code> method to query the
 * event.
 *
 * @see SMHandle#addDBChangeListener
 * @see SMHandle#removeDBChangeListener
 * @see SMDBChangeEvent#getReason
 */

public interface SMDBChangeListener  {


/*-------------------------------------------------------------------*
 * Public Methods
 *-------------------------------------------------------------------*/

/**
 * Indicates that an action has successfully completed
 * in a database service associated with this listener.
 *
 * @param e The event, which provides the ID of the
 * object and reason for the event
 *
 * @throws SMAPIException Thrown when an API operation fails.
 */
public void changed(SMDBChangeEvent e) throws SMAPIException;

}
