/*
 * Binds one request sink to a request source. connect attaches the sink to a source given at
 * construction, or asks doConnect when none was given, and remembers the result. The static
 * dispatch sends an event through a dispatcher and returns the source that the event's connector
 * ended up with, which stays null if nothing connected.
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;

public class ScRequestConnector
    implements ScRequestConnectorInterface
{
    private ScRequestSourceInterface Source;
    private ScRequestSource InitialSource;

    public ScRequestConnector()
    {
        this(null);
    }

    public ScRequestConnector(ScRequestSource screquestsource)
    {
        InitialSource = screquestsource;
    }

    public ScRequestSourceInterface connect(ScRequestSinkInterface screquestsinkinterface)
    throws ScRequestDispatchException
    {
        // A non-null Source rejects a second connect. Because doConnect returns null by default, a
        // connector without an initial source can still be connected again.
        if(Source != null)
            throw new ScRequestDispatchException("Request Already Handled");
        if(InitialSource == null)
            Source = doConnect(screquestsinkinterface);
        else
        {
            InitialSource.setSink(screquestsinkinterface);
            Source = InitialSource;
        }
        return Source;
    }

    public static ScRequestSourceInterface dispatch(SvRequestDispatcher svrequestdispatcher, SvRequestEvent svrequestevent)
    throws ScRequestDispatchException
    {
        svrequestdispatcher.dispatchSvRequestEvent(svrequestevent);
        // The event's connector must be an ScRequestConnector, or this cast throws
        // ClassCastException.
        return ((ScRequestConnector)svrequestevent.getConnector()).getSource();
    }

    protected ScRequestSourceInterface doConnect(ScRequestSinkInterface screquestsinkinterface)
    {
        return null;
    }

    public ScRequestSourceInterface getSource()
    {
        return Source;
    }
}
