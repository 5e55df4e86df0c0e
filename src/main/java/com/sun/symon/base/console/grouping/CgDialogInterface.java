package com.sun.symon.base.console.grouping;

/**
 * A tool dialog that its owner window can close, e.g. when the owner closes.
 */
public interface CgDialogInterface {
    public void close();
}
