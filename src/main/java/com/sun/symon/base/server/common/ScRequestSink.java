package com.sun.symon.base.server.common;

import com.sun.symon.base.server.types.StObject;

/**
 * Base of every emitter's and remitter's sink. emit and delete call doEmit and doDelete; the
 * replies go back to the source set by setSource. Once deleted, the sink neither emits again nor
 * passes on replies that still arrive.
 */
public abstract class ScRequestSink
    implements ScRequestSinkInterface
{
    private ScRequestSourceInterface Source;
    private boolean Deleted;

    public ScRequestSink()
    {
    }

    public void delete()
    {
        synchronized(this)
        {
            if(Deleted)
                return;
            Deleted = true;
        }
        doDelete();
    }

    public void emit()
    {
        boolean deleted;
        synchronized(this)
        {
            deleted = Deleted;
        }
        if(!deleted)
            doEmit();
    }

    public String[][] getCacheKeys()
    {
        return null;
    }

    public void respond(String s, ScResponseException scresponseexception)
    {
        ScRequestSourceInterface source = getSource();
        if(source != null)
            source.respond(s, scresponseexception);
    }

    public void respond(StObject astobject[][])
    {
        ScRequestSourceInterface source = getSource();
        if(source != null)
            source.respond(astobject);
    }

    public synchronized void setSource(ScRequestSourceInterface screquestsourceinterface)
    {
        Source = screquestsourceinterface;
    }

    /**
     * Null once the sink is deleted, so late replies are dropped.
     */
    private synchronized ScRequestSourceInterface getSource()
    {
        return Deleted ? null : Source;
    }

    protected abstract void doDelete();

    protected abstract void doEmit();
}
