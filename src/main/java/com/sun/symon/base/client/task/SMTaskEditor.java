/*
 * Declares an editor contract that exchanges task operation arrays, reports validation as a
 * boolean, and cleans up.
 */
package com.sun.symon.base.client.task;

public interface SMTaskEditor {
    public void setOperationData(SMTaskOperationData[] operData);
    public SMTaskOperationData[] getOperationData();
    public boolean validateData();
    public void cleanup();
}
