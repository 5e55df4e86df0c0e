package com.sun.symon.base.server.common;

import java.io.Serializable;

/**
 * A failed request's reason as handed back from a sink to its source; it is written into the
 * reply stream and read again by the client, hence Serializable.
 */
public class ScResponseException
    extends Exception
    implements Serializable
{
    private int status;

    public ScResponseException(String s, int i)
    {
        super(s);
        status = i;
    }

    public int getStatus()
    {
        return status;
    }
}
