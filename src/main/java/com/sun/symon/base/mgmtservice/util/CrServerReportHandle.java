/*
 * A CrReportHandle for the server side that forwards report calls to one MrReportServiceImpl and
 * writes user-facing messages to a log writer. One static instance is shared: init binds the
 * service once, and setLogWriter sets where messages go. Each forwarding method catches any
 * exception and passes it to handleException. handleException throws on every path, as an
 * SMAPIException or one of the SM service exception types with a localized message, so the
 * trailing return statements are reached only when the service call itself returns.
 */
package com.sun.symon.base.mgmtservice.util;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.util.CrReportHandle;
import com.sun.symon.base.client.util.CrReportRequestParser;
import com.sun.symon.base.client.util.CrReportUtil;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.report.MrReportServiceImpl;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Locale;

public class CrServerReportHandle extends CrReportHandle {

    /* exception messages */
    private static final String SECURITY_EXCEPTION = "Operation Not Permitted";
    /**
     * Fallback texts used when translateKey finds no localized text for the matching key. Each key
     * constant below pairs with the fallback of the same name.
     */
    private static final String DATABASE_EXCEPTION = "Database Exception";
    private static final String NOSUCHOBJECT_EXCEPTION = "Record Not Found";
    private static final String DUPLICATEDATA_EXCEPTION = "Data Duplicate In Database";
    private static final String STALEDATA_EXCEPTION = "Database Stale Error"; 

    /* exception message keys */
    private static final String SECURITY_EXCEPTION_KEY = "com.sun.symon.base.client.report.ReportMessages:securityException";
    private static final String DATABASE_EXCEPTION_KEY = "com.sun.symon.base.client.report.ReportMessages:databaseException";
    private static final String NOSUCHOBJECT_EXCEPTION_KEY = "com.sun.symon.base.client.report.ReportMessages:database.rowNotFound";
    private static final String DUPLICATEDATA_EXCEPTION_KEY = "com.sun.symon.base.client.report.ReportMessages:database.duplicateIndex";
    private static final String STALEDATA_EXCEPTION_KEY = "com.sun.symon.base.client.report.ReportMessages:database.stale";


    /**
     * Once set by init, this flag makes every later init call a no-op.
     */
    boolean initialized = false;
    MrReportServiceImpl reportHandle = null;

    /**
     * Created eagerly when the class loads, and handed out by getInstance.
     */
    private static CrServerReportHandle instance = new CrServerReportHandle();

    private MSLogPrintWriter logWriter;

    /**
     * The flag is checked outside the lock, then both fields are set inside it. After the first
     * call, a call with a different service returns without changing reportHandle.
     */
    public void init(MrReportServiceImpl handle) {
        if (initialized)
            return;

        synchronized (this) {
            initialized = true;
            reportHandle = handle;
        }

        return;
    }

    public static CrReportHandle getInstance() {
        return instance;
    }

    /**
     * reportHandle is used without a null check. Before init it is null, so the
     * NullPointerException is caught here and handleException wraps it in an SMAPIException.
     */
    public SMReportRequest getReportRequest(SMDBObjectID id) throws SMAPIException, SMNoSuchObjectException, SMSecurityException, SMDatabaseException {
        try {
            return reportHandle.getReportRequest(id);
        }
        catch (Exception e) {
            handleException(e);
        }

        return null;
    }

    public SMReportCompositeRequest getCompositeRequest(SMDBObjectID id) throws SMAPIException, SMNoSuchObjectException, SMSecurityException, SMDatabaseException {
        try {
            return reportHandle.getCompositeRequest(id);
        }
        catch (Exception e) {
            handleException(e);
        }

        return null;
    }

    /**
     * The date range comes from parsing the stored request. getReportRequest runs outside the try,
     * so its already converted exceptions propagate directly. The service call fixes its remaining
     * arguments at 0 and null.
     */
    public SMReportData getReportData(SMDBObjectID id) throws SMAPIException, IllegalArgumentException, UnknownHostException, 
        SMSecurityException, SMDatabaseException {
        SMReportRequest request = getReportRequest(id);
        CrReportRequestParser requestParser = new CrReportRequestParser(request);
        Date startDate = requestParser.getStartDate();
        Date endDate = requestParser.getEndDate();

        try {
            return reportHandle.runReportRequest(id, 0, null, startDate, endDate, null, null, 0);
        }
        catch (Exception e) {
            handleException(e);
        }

        return null;
    }


    /**
     * Same as the single-argument form, except that the host array is passed through to the
     * service.
     */
    public SMReportData getReportData(SMDBObjectID id, String[] hosts) 
        throws SMAPIException, IllegalArgumentException, UnknownHostException, SMSecurityException, SMDatabaseException {
        SMReportRequest request = getReportRequest(id);
        CrReportRequestParser requestParser = new CrReportRequestParser(request);
        Date startDate = requestParser.getStartDate();
        Date endDate = requestParser.getEndDate();

        try {
            return reportHandle.runReportRequest(id, 0, hosts, startDate, endDate, null, null, 0);
        }
        catch (Exception e) {
            handleException(e);
        }

        return null;
    }	


    public SMReportData getReportData(SMDBObjectID id, String[] hosts, int uniquehostcount) 
        throws SMAPIException, IllegalArgumentException, UnknownHostException, SMSecurityException, SMDatabaseException {
        SMReportRequest request = getReportRequest(id);
        CrReportRequestParser requestParser = new CrReportRequestParser(request);
        Date startDate = requestParser.getStartDate();
        Date endDate = requestParser.getEndDate();

        try {
            return reportHandle.runReportRequest(id, 0, hosts, startDate, endDate, null, null, 0);
        }
        catch (Exception e) {
            handleException(e);
        }

        return null;
    }
	

    /**
     * Forwards the paging arguments unchanged, with failures converted by handleException.
     */
    public SMReportData getPageData(int page, int recordsPerPage, int pageCount, String dataID, int tableIndex) throws SMAPIException, IllegalArgumentException, SMSecurityException, SMDatabaseException {
        try {
            return reportHandle.getPageData(page, recordsPerPage, pageCount, dataID, tableIndex);
        }
        catch (Exception e) {
            handleException(e);
        }

        return null;
    }

    public String createReportDir(String id) throws SMAPIException, SMSecurityException, IllegalArgumentException {
        try {
            return reportHandle.createReportDir(id);
        }
        catch (Exception e) {
            handleException(e);
        }

        return null;
    }

    /**
     * Returns nothing. A failure from the service reaches the caller only as an exception from
     * handleException.
     */
    public void changeReportDirOwner(String directoryName) throws SMAPIException, SMSecurityException, IllegalArgumentException {
        try {
            reportHandle.changeReportDirOwner(directoryName);
        }
        catch (Exception e) {
            handleException(e);
        }

        return;
    }

    /**
     * The three byte arrays are passed to the service unchanged.
     */
    public void postFile(byte[] sessionID, byte[] fileName, byte[] fileData) throws SMAPIException, SMSecurityException, IllegalArgumentException {
        try {
            reportHandle.postFile(sessionID, fileName, fileData);
        }
        catch (Exception e) {
            handleException(e);
        }

        return;
    }

    /**
     * The checks run in order and the first match throws. An SMAPIException is rethrown as is
     * before the later tests. The three specific database types are tested before
     * SMDatabaseException, so if they derive from it they keep their own type and message.
     */
    public void handleException(Exception e) throws SMAPIException {
        String message = null;
		
        if (e instanceof SMAPIException)
            throw (SMAPIException)e;
		
        // A remote failure is wrapped with the original as its cause.
        if (e instanceof RemoteException)
            throw new SMAPIException(e);
		
        // Each service exception below is replaced by a new one of the same type. It carries the
        // localized message and keeps the original exception as its cause.
        if (e instanceof SMSecurityException) {
            message = translateKey(SECURITY_EXCEPTION_KEY, SECURITY_EXCEPTION);
            throw new SMSecurityException(message, e);           
        }

        if (e instanceof SMNoSuchObjectException) {
            message = translateKey(NOSUCHOBJECT_EXCEPTION_KEY, NOSUCHOBJECT_EXCEPTION);
            throw new SMNoSuchObjectException(message, e);
        }          

        if (e instanceof SMDuplicateException) {
            message = translateKey(DUPLICATEDATA_EXCEPTION_KEY, DUPLICATEDATA_EXCEPTION);
            throw new SMDuplicateException(message, e);
        }            

        if (e instanceof SMStaleDataException) {
            message = translateKey(STALEDATA_EXCEPTION_KEY, STALEDATA_EXCEPTION);
            throw new SMStaleDataException(message, e);
        }          

        if (e instanceof SMDatabaseException) {
            message = translateKey(DATABASE_EXCEPTION_KEY, DATABASE_EXCEPTION);
            throw new SMDatabaseException(message, e);
        }          

        // any other exception is wrapped in an SMAPIException
        throw new SMAPIException(e);
    }
	
    /**
     * Uses the JVM's default locale and returns defaultValue when the key has no translation.
     */
    private String translateKey(String key, String defaultValue) {
        return UcInternationalizer.translateKey(Locale.getDefault(), key, defaultValue);
    }

    /**
     * Builds a localized prefix from the exception type, then a newline and the exception's own
     * message. For example, an IllegalArgumentException with message "bad host" logs the
     * "standard.arguError" text, a newline, then "bad host". The message goes only to the log
     * writer and is dropped when none is set.
     */
    public void handleAPIException(Exception e, Component component) {
        String message = "";

        if (e instanceof SMSecurityException)
            message = CrReportUtil.getI18nMsg("standard.noRight") + "\n" +  e.getMessage();
        else if (e instanceof SMNoSuchObjectException)
            message = CrReportUtil.getI18nMsg("standard.noObjectErr") + "\n" +  e.getMessage();
        else if (e instanceof SMDatabaseException)
            message = CrReportUtil.getI18nMsg("standard.dbError") + "\n" +  e.getMessage();
        else if (e instanceof java.lang.IllegalArgumentException) 
            message = CrReportUtil.getI18nMsg("standard.arguError") + "\n" +  e.getMessage();
        else 
            message = e.getMessage();

        if (logWriter != null)
            logWriter.println(message);
    }

    /**
     * On the server, errors and confirmations are only logged and are silently dropped while
     * logWriter is null.
     */
    public void showError(String message) {
        if (logWriter != null)
            logWriter.println(message);
    }

    public void showReportPostCofirm(String message) {
        if (logWriter != null) {
            logWriter.println(message);
        }
    }

    /**
     * The ESDIR system property overrides the built-in default directory.
     */
    public String getEsdir() {
        return System.getProperty("ESDIR", "/var/opt/SUNWsymon/");
    }

    /**
     * Unlike init, this replaces the writer on every call, so the latest broker's writer receives
     * messages from the shared instance.
     */
    public void setLogWriter(MSLogPrintWriter logWriter) {
        this.logWriter = logWriter;
    }

    /**
     * Always true for this handle.
     */
    public boolean isServerSideGeneration() {
        return true;
    }

    /**
     * Uses the server's own clock at the moment of the call.
     */
    public Date getCurrentServerDate() {
        return new Date();
    }
}
