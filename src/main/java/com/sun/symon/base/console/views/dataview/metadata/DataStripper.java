/*
 * Declares one callback, cascadeStripper, taking a caller and returning a boolean.
 */
package com.sun.symon.base.console.views.dataview.metadata;

public interface DataStripper 
{
    public boolean cascadeStripper(Object caller);
}
