package com.sun.symon.base.server.common;

/**
 * The end of a request that does the work: emit starts (or repeats) it, delete ends it.
 */
public interface ScRequestSinkInterface
{
    public void emit();
    public void delete();
    public String[][] getCacheKeys();
}
