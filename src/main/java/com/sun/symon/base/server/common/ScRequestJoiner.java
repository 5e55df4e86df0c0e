package com.sun.symon.base.server.common;

import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcQueueProcessor;

import java.util.Vector;

/**
 * Joins several equal requests into one. The first createSink dispatches a single upstream
 * request, whose source this object is; every sink created here gets each of its replies. The
 * last reply is kept, and a sink that joins after it came is handed that reply when emitted,
 * on a thread of its own as an agent's reply comes, not inside the request that emits it; a
 * newer reply that reached the sink first with the others stands, and the replay is dropped.
 * When the last sink is deleted, allDeleted deletes the upstream request.
 */
public abstract class ScRequestJoiner extends ScRequestSource
{
    private class Sink extends ScRequestSink
    {
        protected void doDelete()
        {
            sinkDelete(this);
        }

        protected void doEmit()
        {
            sinkEmit(this);
        }

        public String[][] getCacheKeys()
        {
            return ScRequestJoiner.this.getCacheKeys();
        }

        Sink()
        {
        }
    }


    private static UcQueueProcessor Replayer = new UcQueueProcessor("Joiner Replay");

    private SvRequestDispatcher Dispatcher;
    private Vector Sinks;
    private boolean Dispatched;
    private boolean Emitted;
    private boolean HasReply;
    private StObject LastData[][];
    private String LastUrl;
    private ScResponseException LastException;

    public ScRequestJoiner(SvRequestDispatcher svrequestdispatcher)
    {
        Dispatcher = svrequestdispatcher;
        Sinks = new Vector();
    }

    /**
     * Deletes the upstream request once no sink is left.
     */
    protected void allDeleted()
    {
        if(isConnected())
            delete();
    }

    /**
     * The first call dispatches the upstream request, a copy of the given event, and calls
     * ready(). A failed dispatch ends this joiner through allDeleted.
     */
    public synchronized ScRequestSinkInterface createSink(SvRequestEvent svrequestevent)
    throws ScRequestDispatchException
    {
        if(!Dispatched)
        {
            SvRequestEvent upstream = new SvRequestEvent(this, svrequestevent.getCommand(),
                svrequestevent.getURL().clone(), svrequestevent.getData(),
                svrequestevent.getPeriod(), svrequestevent.getSecurity(), new ScRequestConnector(this));
            try
            {
                if(ScRequestConnector.dispatch(Dispatcher, upstream) == null)
                    throw new ScRequestDispatchException("URL not processed by server", 2);
            }
            catch(ScRequestDispatchException screquestdispatchexception)
            {
                allDeleted();
                throw screquestdispatchexception;
            }
            Dispatched = true;
            ready();
        }
        Sink sink = new Sink();
        Sinks.addElement(sink);
        return sink;
    }

    public synchronized int getNumSinks()
    {
        return Sinks.size();
    }

    /**
     * Called once the upstream request is connected.
     */
    protected void ready()
    {
    }

    public void respond(String s, ScResponseException scresponseexception)
    {
        Vector sinks;
        synchronized(this)
        {
            HasReply = true;
            LastData = null;
            LastUrl = s;
            LastException = scresponseexception;
            sinks = (Vector)Sinks.clone();
        }
        for(int i = 0; i < sinks.size(); i++)
            ((Sink)sinks.elementAt(i)).respond(s, scresponseexception);
    }

    public void respond(StObject astobject[][])
    {
        Vector sinks;
        synchronized(this)
        {
            HasReply = true;
            LastData = astobject;
            LastUrl = null;
            LastException = null;
            sinks = (Vector)Sinks.clone();
        }
        for(int i = 0; i < sinks.size(); i++)
            ((Sink)sinks.elementAt(i)).respond(astobject);
    }

    /**
     * A sink no longer wants the replies; the last one to go calls allDeleted.
     */
    protected void sinkDelete(ScRequestSink screquestsink)
    {
        boolean last;
        synchronized(this)
        {
            Sinks.removeElement(screquestsink);
            last = Sinks.isEmpty();
        }
        if(last)
            allDeleted();
    }

    /**
     * The first sink emitted starts the upstream request; a later one gets the last reply, if
     * one came yet (else the coming reply reaches it with the others), unless a newer one
     * came before the replay ran.
     */
    private void sinkEmit(final Sink sink)
    {
        boolean first;
        boolean replay;
        final StObject data[][];
        final String url;
        final ScResponseException ex;
        synchronized(this)
        {
            first = !Emitted;
            Emitted = true;
            replay = HasReply;
            data = LastData;
            url = LastUrl;
            ex = LastException;
        }
        if(first)
            emit();
        else
        if(replay)
        {
            Replayer.add(new Runnable() {
                public void run()
                {
                    synchronized(ScRequestJoiner.this)
                    {
                        if(LastData != data || LastException != ex)
                            return;
                    }
                    if(ex != null)
                        sink.respond(url, ex);
                    else
                        sink.respond(data);
                }
            });
        }
    }
}
