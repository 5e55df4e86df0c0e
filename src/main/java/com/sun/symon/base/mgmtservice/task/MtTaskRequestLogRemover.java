package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.task.SMTaskRequestLogInfo;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSSecurity;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the task request log files under $ESDIR/log/taskreq within
 * MAX_TOTAL_LOG_SIZE bytes: when they grow past it, the oldest logs are
 * deleted (record and file) until they fit again.
 */
public class MtTaskRequestLogRemover {

    /**
     * Largest total size of the task request log files, in bytes.
     */
    static final long MAX_TOTAL_LOG_SIZE = 10L * 1024 * 1024;

    private static MtTaskRequestLogRemover instance_ = new MtTaskRequestLogRemover();

    private MtTaskRequestLogRemover() {
    }

    public static MtTaskRequestLogRemover getInstance() {
	return instance_;
    }

    /**
     * Deletes the oldest logs while the log files take more than
     * MAX_TOTAL_LOG_SIZE bytes.
     */
    public synchronized void checkTotalLogSize() {
	String dir = System.getProperty("ESDIR") + File.separator + "log" + File.separator + "taskreq";
	long total = sizeOf(new File(dir));
	if (total <= MAX_TOTAL_LOG_SIZE)
	    return;
	try {
	    MtTaskRequestLogImpl logs = 
		MtTaskRequestLogService.getTaskRequestLogImpl(MSSecurity.getMasterUser());
	    SMTaskRequestLogInfo[] infos = logs.getAll(null);
	    Arrays.sort(infos, new Comparator() {
		public int compare(Object a, Object b) {
		    long ta = ((SMTaskRequestLogInfo)a).getTime();
		    long tb = ((SMTaskRequestLogInfo)b).getTime();
		    return ta < tb ? -1 : (ta == tb ? 0 : 1);
		}
	    });
	    for (int i = 0; i < infos.length && total > MAX_TOTAL_LOG_SIZE; i++) {
		SMDBObjectID[] id = { infos[i].getObjectID() };
		logs.delete(id);
		total = sizeOf(new File(dir));
	    }
	}
	catch (Exception e) {
	    MSLogPrintWriter.getErrorWriter().println("MtTaskRequestLogRemover: " + e);
	}
    }

    private static long sizeOf(File file) {
	File[] files = file.listFiles();
	if (files == null)
	    return file.length();
	long size = 0;
	for (int i = 0; i < files.length; i++)
	    size += sizeOf(files[i]);
	return size;
    }
}
