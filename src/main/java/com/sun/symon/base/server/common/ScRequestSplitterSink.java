package com.sun.symon.base.server.common;

import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;

import java.util.Vector;

/**
 * Splits one request into parts (splitEvent), dispatches each part and joins their replies
 * (joinResponseData) into one reply once every part has answered. Each event splitEvent returns
 * carries the connector createConnector made for its position in the list. An exception from a
 * part is handed on as it comes.
 */
public abstract class ScRequestSplitterSink extends ScRequestSink
{
    private class Part extends ScRequestSource
    {
        private int Index;

        public void respond(String s, ScResponseException scresponseexception)
        {
            ScRequestSplitterSink.this.respond(s, scresponseexception);
        }

        public void respond(StObject astobject[][])
        {
            partRespond(Index, astobject);
        }

        Part(int i)
        {
            Index = i;
        }
    }


    private ScRequestSource Parts[];
    private StObject Replies[][][];
    private boolean Answered[];
    private int NumAnswered;

    public ScRequestSplitterSink()
    {
    }

    public ScRequestConnector createConnector(int i)
    {
        return new ScRequestConnector(new Part(i));
    }

    /**
     * Dispatches every part. False when a part found no one to take it; the parts connected so
     * far are then deleted, as they are when the dispatcher throws.
     */
    public boolean dispatch(SvRequestDispatcher svrequestdispatcher, SvRequestEvent svrequestevent)
    throws ScRequestDispatchException
    {
        Vector events = splitEvent(svrequestevent);
        int n = events.size();
        ScRequestSource parts[] = new ScRequestSource[n];
        synchronized(this)
        {
            Replies = new StObject[n][][];
            Answered = new boolean[n];
            NumAnswered = 0;
        }
        for(int i = 0; i < n; i++)
        {
            try
            {
                parts[i] = (ScRequestSource)ScRequestConnector.dispatch(svrequestdispatcher,
                    (SvRequestEvent)events.elementAt(i));
            }
            catch(ScRequestDispatchException screquestdispatchexception)
            {
                deleteParts(parts, i);
                throw screquestdispatchexception;
            }
            if(parts[i] == null)
            {
                deleteParts(parts, i);
                return false;
            }
        }
        Parts = parts;
        return true;
    }

    protected void doDelete()
    {
        deleteParts(Parts, Parts.length);
    }

    protected void doEmit()
    {
        for(int i = 0; i < Parts.length; i++)
            Parts[i].emit();
    }

    public String[][] getCacheKeys()
    {
        String keys[][][] = new String[Parts.length][][];
        for(int i = 0; i < Parts.length; i++)
            if((keys[i] = Parts[i].getCacheKeys()) == null)
                return null;
        return joinCacheKeys(keys);
    }

    protected abstract String[][] joinCacheKeys(String as[][][]);

    protected abstract StObject[][] joinResponseData(StObject astobject[][][]);

    protected abstract Vector splitEvent(SvRequestEvent svrequestevent);

    private static void deleteParts(ScRequestSource parts[], int n)
    {
        for(int i = 0; i < n; i++)
            parts[i].delete();
    }

    /**
     * Keeps a part's latest reply; the one that completes the set sends the joined reply and
     * starts the next set.
     */
    private void partRespond(int i, StObject astobject[][])
    {
        StObject all[][][] = null;
        synchronized(this)
        {
            if(!Answered[i])
            {
                Answered[i] = true;
                NumAnswered++;
            }
            Replies[i] = astobject;
            if(NumAnswered == Replies.length)
            {
                all = Replies;
                Replies = new StObject[all.length][][];
                Answered = new boolean[all.length];
                NumAnswered = 0;
            }
        }
        if(all != null)
            respond(joinResponseData(all));
    }
}
