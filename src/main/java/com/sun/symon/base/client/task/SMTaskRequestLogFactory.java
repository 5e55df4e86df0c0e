package com.sun.symon.base.client.task;

import java.awt.Component;

/**
 * This class generates components for the log.
 */
public interface SMTaskRequestLogFactory {

    /**
     * set the manager
     *
     * @param mgr a log manager
     */
    public void setManager(SMTaskRequestLogManager mgr);

    /**
     * set log detail data
     *
     * @param details a list of SMTaskRequestLogDetail
     */
    public void setData(SMTaskRequestLogDetail[] details);

    /**
     * update the screen for an operation
     *
     * @param ev a task request log event
     */
    public void updateScreenByOperation(SMTaskRequestLogEvent ev);

    /**
     * returns the component for the whole log
     *
     * @return a component
     */
    public Component getComponent();

    /**
     * clean up
     */
    public void cleanup();

}
