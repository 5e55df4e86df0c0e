/*
 * Integer command codes for request kinds: set is 0, get is 1 and bulk get is 6.
 */
package com.sun.symon.base.server.common;

public interface ScRequestConstants
{
    public static final int CMD_SET = 0;
    public static final int CMD_GET = 1;
    public static final int CMD_GET_BULK = 6;
}
