package com.sun.symon.base.client;

/**
 * <code>SMConnectionLostListener</code> is an interface that receives
 * <code>SMConnectionLostEvents</code>.  It is the complimentary listener
 * to the <code> SMRawDataRequest </code> class.
 *
 *
 */

public interface SMConnectionLostListener  {

/**
 * Receive a <code>SMConnectionLostEvent</code>. This method will be called
 * each time a connection to the server has been lost.
 *
 * @param e The <code>SMConnectionLostEvent</code> that occurred.
 */
    public void connectionLost(SMConnectionLostEvent e);
}
