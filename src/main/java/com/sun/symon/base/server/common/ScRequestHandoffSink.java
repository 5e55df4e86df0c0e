package com.sun.symon.base.server.common;

import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;

/**
 * Abstract sink whose work is handed to the source that a dispatched event connects. Its
 * Connector's doConnect builds a Child source around the connecting sink, and that Child sends
 * both respond calls back to this sink's respond methods. dispatch stores the resulting source,
 * and doDelete, doEmit and getCacheKeys then delegate to it.
 */
public abstract class ScRequestHandoffSink extends ScRequestSink
{
    private class Child extends ScRequestSource
    {
        public void respond(String s, ScResponseException scresponseexception)
        {
            ScRequestHandoffSink.this.respond(s, scresponseexception);
        }

        public void respond(StObject astobject[][])
        {
            ScRequestHandoffSink.this.respond(astobject);
        }

        Child(ScRequestSinkInterface screquestsinkinterface)
        {
            super(screquestsinkinterface);
        }
    }

    private class Connector extends ScRequestConnector
    {
        public ScRequestSourceInterface doConnect(ScRequestSinkInterface screquestsinkinterface)
        {
            return new Child(screquestsinkinterface);
        }

        Connector()
        {
        }
    }


    private ScRequestSource Source;

    public ScRequestHandoffSink()
    {
    }

    public ScRequestConnectorInterface createConnector()
    {
        return new Connector();
    }

    public boolean dispatch(SvRequestDispatcher svequestdispatcher, SvRequestEvent svrequestevent)
    throws ScRequestDispatchException
    {
        // The source found on the event's connector must be an ScRequestSource for this cast. A
        // null source is stored as null and reported as false.
        Source = (ScRequestSource)ScRequestConnector.dispatch(svequestdispatcher, svrequestevent);
        return Source != null;
    }

    protected void doDelete()
    {
        // Requires an earlier dispatch that returned true; while Source is null this throws
        // NullPointerException, as do doEmit and getCacheKeys.
        Source.delete();
    }

    protected void doEmit()
    {
        Source.emit();
    }

    public String[][] getCacheKeys()
    {
        return Source.getCacheKeys();
    }
}
