/*
 * A sink hands itself over and receives the request source; ScRequestDispatchException reports a
 * refused connection.
 */
package com.sun.symon.base.server.common;

public interface ScRequestConnectorInterface
{
    public ScRequestSourceInterface connect(ScRequestSinkInterface screquestsinkinterface)
    throws ScRequestDispatchException;
}
