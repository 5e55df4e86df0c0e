package com.sun.symon.base.client.task;

import java.awt.Component;

/**
 * This class implements a task request log viewer.
 */
public interface SMTaskRequestLogManager {

    /**
     * Shows the summary screen, a list of all task requests.
     *
     * @param ogName object group name
     *
     * @param odName object group name
     *
     * @param tName task request name
     */
    public void showSummary(String ogName, String odName, String tName);

    /**
     * Sets a component for the status bar.
     *
     * @param c a component that represents the status
     */
    public void showStatusComponent(Component c);

    /**
     * Shows a detailed text message in the status bar.
     *
     * @param status a message
     */
    public void showStatusDetail(String status);

    /**
     * Indicates that setting the task information is underway in a
     * worker thread or something.
     *
     * @param objectName object/group name
     * 
     * @param taskRequestName task request name
     */
    public void showTaskInfo(String objectName, String taskRequestName);

}
