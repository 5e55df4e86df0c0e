/*
 * Declares, with no state or code of its own, the calls report generation makes on the report
 * service. These cover fetching requests and their data by SMDBObjectID, paging data by a data ID
 * and table index, making a report directory, posting files, and passing errors and messages to
 * the user. Every method is abstract, so a subclass decides how each one behaves, and no order of
 * calls is set here.
 */
package com.sun.symon.base.client.util;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;

import java.awt.Component;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * The report service as the report generation sees it: the requests and
 * their data, the report directory and files, and where errors go. A
 * subclass binds it to the service and to how the messages are shown.
 */
public abstract class CrReportHandle {

    /**
     * Both lookups declare SMNoSuchObjectException, which the getReportData overloads do not
     * declare; those declare UnknownHostException and IllegalArgumentException instead.
     */
    public abstract SMReportRequest getReportRequest(SMDBObjectID id)
        throws SMAPIException, SMNoSuchObjectException, SMSecurityException, SMDatabaseException;

    public abstract SMReportCompositeRequest getCompositeRequest(SMDBObjectID id)
        throws SMAPIException, SMNoSuchObjectException, SMSecurityException, SMDatabaseException;

    public abstract SMReportData getReportData(SMDBObjectID id)
        throws SMAPIException, IllegalArgumentException, UnknownHostException,
        SMSecurityException, SMDatabaseException;

    /**
     * The overloads add a host list, and then a unique host count; how these narrow the data is
     * left to the subclass.
     */
    public abstract SMReportData getReportData(SMDBObjectID id, String[] hosts)
        throws SMAPIException, IllegalArgumentException, UnknownHostException,
        SMSecurityException, SMDatabaseException;

    public abstract SMReportData getReportData(SMDBObjectID id, String[] hosts, int uniquehostcount)
        throws SMAPIException, IllegalArgumentException, UnknownHostException,
        SMSecurityException, SMDatabaseException;

    /**
     * Unlike the getReportData overloads, it declares no UnknownHostException.
     */
    public abstract SMReportData getPageData(int page, int recordsPerPage, int pageCount,
                                             String dataID, int tableIndex)
        throws SMAPIException, IllegalArgumentException, SMSecurityException, SMDatabaseException;

    public abstract String createReportDir(String id)
        throws SMAPIException, SMSecurityException, IllegalArgumentException;

    public abstract void changeReportDirOwner(String directoryName)
        throws SMAPIException, SMSecurityException, IllegalArgumentException;

    /**
     * All three arguments are raw byte arrays, so any encoding of the session ID, file name and
     * data is left to the caller and the subclass.
     */
    public abstract void postFile(byte[] sessionID, byte[] fileName, byte[] fileData)
        throws SMAPIException, SMSecurityException, IllegalArgumentException;

    /**
     * Of the error methods, only this one may throw, as SMAPIException; handleAPIException takes a
     * Component and declares no checked exception.
     */
    public abstract void handleException(Exception e) throws SMAPIException;

    public abstract void handleAPIException(Exception e, Component component);

    public abstract void showError(String message);

    public abstract void showReportPostCofirm(String message);

    public abstract String getEsdir();

    public abstract boolean isServerSideGeneration();

    public abstract Date getCurrentServerDate();
}
