package com.sun.symon.base.client.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMSecurityException;

import java.rmi.RemoteException;

/**
 * The SMReportService gives the client a handle to the remote report
 * service.
 */
public class SMReportService {

    /**
     * Remote "ReportService" service that every method delegates to.
     */
    private SMReportServiceInterface stub_;
    private static String i18nBase_ =
        "com.sun.symon.base.client.ClientApiMessages";

    /**
     * Constructor method. This gets a handle to the remote report service;
     * if I/O error or remote method invocation fails,
     * it throws an SMAPIException exception
     * @param request  SMRawDataRequest object, which allows the handle
     * to get the report RMI object
     * @exception SMAPIException if an IO error or remote
     * method invocation fails
     */
    public SMReportService(SMRawDataRequest request) throws SMAPIException {
        // getService returns null when the lookup fails; the check below turns that into an
        // SMAPIException instead of a handle that cannot work.
        stub_ = (SMReportServiceInterface)request.getService("ReportService");
        if (stub_ == null) {
            SMMessageI18nKey msgKey =
                new SMMessageI18nKey(i18nBase_, "stubIsNull");
            throw new SMAPIException("stub_ is null-getService failed",
                                     msgKey);
        }
    }

    /**
     * Deletes report directories.
     * @param dirPaths the parent directories of the reports to delete
     * @param sdkPath the reports directory they must lie in
     * @return true if all were deleted
     * @exception SMAPIException if an IO error or remote
     * method invocation fails
     * @exception SMSecurityException if the current user does not have
     * sufficient access
     */
    public boolean deleteReports(String[] dirPaths, String sdkPath)
        throws SMAPIException, SMSecurityException {
        try {
            return stub_.deleteReports(dirPaths, sdkPath);
        } catch (RemoteException remEx) {
            SMMessageI18nKey msgKey = new SMMessageI18nKey(i18nBase_,
                                                           "remoteException");
            throw new SMAPIException(remEx, msgKey);
        }
    }
}
