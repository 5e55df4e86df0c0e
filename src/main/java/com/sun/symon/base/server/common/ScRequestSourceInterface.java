package com.sun.symon.base.server.common;

import com.sun.symon.base.server.types.StObject;

/**
 * The end of a request that receives its replies: data or an exception naming the URL.
 */
public interface ScRequestSourceInterface
{
    public void respond(StObject astobject[][]);
    public void respond(String s, ScResponseException scresponseexception);
}
