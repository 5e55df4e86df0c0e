package com.sun.symon.base.server.common;

/**
 * The receiving end of a request, linked to the sink that does the work. emit, delete and
 * getCacheKeys are handed on to that sink; subclasses say what to do with the replies.
 */
public abstract class ScRequestSource
    implements ScRequestSourceInterface
{
    private ScRequestSinkInterface Sink;

    public ScRequestSource()
    {
        this(null);
    }

    public ScRequestSource(ScRequestSinkInterface screquestsinkinterface)
    {
        Sink = screquestsinkinterface;
    }

    public void delete()
    {
        Sink.delete();
    }

    public void emit()
    {
        Sink.emit();
    }

    public String[][] getCacheKeys()
    {
        return Sink.getCacheKeys();
    }

    public boolean isConnected()
    {
        return Sink != null;
    }

    public void setSink(ScRequestSinkInterface screquestsinkinterface)
    {
        Sink = screquestsinkinterface;
    }
}
