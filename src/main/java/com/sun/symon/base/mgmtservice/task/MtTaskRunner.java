/*
 * Runs one task request at a time, each on a fresh thread, and tracks whether the runner is free
 * for the next one. delegate marks the runner busy and the request running, then starts a
 * TaskRunThread; done clears the request and frees the runner again.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.task.SMTaskRequestInfo;

public class MtTaskRunner {

    private boolean isAvailable = true;
    TaskRunThread thread;
    private MtTaskRequest request;

    public	void delegate(MtTaskRequest	request) {
        this.request = request;
        // Set before the thread starts, so the runner reads as busy for the whole execution.
        this.isAvailable  = false;
        this.request.setRunning();
        thread = new TaskRunThread(this);
        thread.start();
    }
    public	void done(){
        request = null;
        setAvailable();
    }
    public MtTaskRequest getRequest() { 
        // While the runner is available no request is reported, even if one is still stored.
        if (this.isAvailable) return null;
        return request;
    }
    public boolean isAvailable() {return isAvailable;}
    void setAvailable() {this.isAvailable = true;}

    static class TaskRunThread extends Thread {
        private final MtTaskRunner runner;
        TaskRunThread(MtTaskRunner r) {
            runner = r;
            // The thread is named with a fixed prefix and the request's name, which needs the
            // request to be an SMTaskRequestInfo.
            this.setName(new StringBuffer("Exec.Thread:").append(((SMTaskRequestInfo) runner.request).getName()).toString());
        }

        public void run() {
            try {
                // The runner is passed to execute; only SMAPIException is caught, and it is
                // logged.
                runner.request.execute(runner);
            } catch (SMAPIException e) {
                MtTaskRequestController.getTaskRequestController().getRequestLogWriter().println("Execute error:", e);
            }
        }
    }
}
