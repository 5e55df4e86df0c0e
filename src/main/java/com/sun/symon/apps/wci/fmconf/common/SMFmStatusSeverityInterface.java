/*
 * Status and severity getters shared by types such as SMFmPartitionData.
 */
package com.sun.symon.apps.wci.fmconf.common;

public interface SMFmStatusSeverityInterface
{
    public abstract int getStatus();

    public abstract int getStatusSeverity();	
}
