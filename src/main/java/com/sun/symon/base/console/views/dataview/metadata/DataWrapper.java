package com.sun.symon.base.console.views.dataview.metadata;

/**
 * The Data Wrapper interface<br>
 * This interface is prototype of method <br>
 * for wrapping returned data with meta data <br>
 *
 */
public interface DataWrapper {
    /**
     * Wrap the returned data with metadata<br>
     *
     */
     public boolean cascadeWrapper(Object caller);
}
