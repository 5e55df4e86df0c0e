package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.task.SMTaskRequestLogData;
import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.util.Hashtable;

/**
 * Management service for task request logs. It also keeps the logs of the
 * task requests that are running now, by request name, so that clients see
 * them before they are closed and saved.
 */
public class MtTaskRequestLogService implements MSServiceProvider, MSServiceLocator {

    /**
     * Name of the task request log service.
     */
    private static String serviceName_;

    /**
     * Multicaster for task request log database changes.
     */
    private static MSDBChangeMulticaster logChangeMulticaster_ 
	= new MSDBChangeMulticaster();

    /**
     * Multicaster for changes of the contents of running logs.
     */
    private static MtLogContentChangeMulticaster logContentsChangeMulticaster_
	= new MtLogContentChangeMulticaster();

    /**
     * The logs of the running task requests, by task request name.
     */
    private static Hashtable currentLogs_ = new Hashtable();

    public MtTaskRequestLogService(String name) {
	MtTaskRequestLogService.serviceName_ = name;
    }

    public MSBaseServiceInterface getService(ScSecurityCredential credential, String oid) throws Exception {
	return new MtTaskRequestLogImpl(serviceName_, credential, oid);
    }

    public MSServiceProvider register() {
	return this;
    }

    static MSDBChangeMulticaster getLogChangeMulticaster() {
	return logChangeMulticaster_;
    }

    static MtLogContentChangeMulticaster getLogContentsChangeMulticaster() {
	return logContentsChangeMulticaster_;
    }

    static MtTaskRequestLogImpl getTaskRequestLogImpl(ScSecurityCredential cred) throws Exception {
	return new MtTaskRequestLogImpl(serviceName_, cred);
    }

    static void addCurrentLog(String taskRequestName, MtTaskRequestLog log) {
	currentLogs_.put(taskRequestName, log);
    }

    static void removeCurrentLog(String taskRequestName) {
	currentLogs_.remove(taskRequestName);
    }

    /**
     * Returns the data of the running log of the named task request, or null
     * when none runs.
     */
    static SMTaskRequestLogData getCurrentLog(String taskRequestName) {
	MtTaskRequestLog log = (MtTaskRequestLog)currentLogs_.get(taskRequestName);
	if (log == null)
	    return null;
	return log.getLogData();
    }
}
