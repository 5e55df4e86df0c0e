/*
 * Declares the remote calls a client makes to the report service, and every method can fail with
 * RemoteException as well as any service error it lists. Saving a category, subcategory, request
 * or composite request returns an SMDBObjectID, and the get, run, schedule and delete methods take
 * such IDs as their keys. Report output comes back as SMReportData from the run methods and from
 * getPageData, which takes a page number and a session ID string rather than a request. Page size
 * and the record and request limits are read and changed through paired getters and setters that
 * declare only RemoteException.
 */
package com.sun.symon.base.client.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;

import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

/**
 * The remote interface of the report service ("ReportService"): report
 * categories, subcategories, requests and composite requests, running
 * reports and paging their data, scheduling, data collection and the
 * report files. Its methods and throws lists are those the service's
 * RMI stub carries.
 */
public interface SMReportServiceInterface extends SMRemoteServiceInterface {

    /**
     * IllegalArgumentException is unchecked but is listed here and on createReportDir and
     * postFile, so callers should expect a rejected path or argument to arrive as that type rather
     * than as an SMAPIException.
     */
    public void changeReportDirOwner(String dirPath)
        throws SMAPIException, SMSecurityException, IllegalArgumentException, RemoteException;

    /**
     * Unlike changeReportDirOwner, this returns a String to the caller.
     */
    public String createReportDir(String dirPathname)
        throws SMAPIException, SMSecurityException, IllegalArgumentException, RemoteException;

    /**
     * The four ID-based deletes share one throws list, which adds SMReferenceExistsException and
     * SMNoSuchObjectException to the database and security failures.
     */
    public void deleteCategory(SMDBObjectID categoryID)
        throws SMReferenceExistsException, SMDatabaseException, SMNoSuchObjectException,
               SMSecurityException, RemoteException;

    public void deleteReportCompositeRequest(SMDBObjectID reportRequestID)
        throws SMReferenceExistsException, SMDatabaseException, SMNoSuchObjectException,
               SMSecurityException, RemoteException;

    public void deleteReportRequest(SMDBObjectID reportRequestID)
        throws SMReferenceExistsException, SMDatabaseException, SMNoSuchObjectException,
               SMSecurityException, RemoteException;

    /**
     * Reports its outcome as a boolean and declares only security and remote failures, unlike the
     * ID-based deletes that signal problems by exception.
     */
    public boolean deleteReports(String[] dirPaths, String sdkPath)
        throws SMSecurityException, RemoteException;

    public void deleteSubCategory(SMDBObjectID subCategoryID)
        throws SMReferenceExistsException, SMDatabaseException, SMNoSuchObjectException,
               SMSecurityException, RemoteException;

    /**
     * UnknownHostException is declared for this and the other methods that take a host name, so an
     * unresolvable agentHost surfaces to the caller with its own type.
     */
    public SMReportData getAlarmData(String agentHost, int requestType, Date serverTime,
        Date hostTime)
        throws SMDatabaseException, SMSecurityException, UnknownHostException, RemoteException;

    /**
     * The list getters declare SMNoSuchObjectException even though they take no ID, so an empty
     * result may be reported that way rather than as an empty array.
     */
    public SMReportCategory[] getAllCategory()
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public SMReportCompositeRequest[] getAllCompositeReportRequest()
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public Vector getAllOperators(String propertyType)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    /**
     * Takes the same category and subcategory ID pair as getAllReportRequestInfo, which returns
     * the lighter SMReportRequestInfo records instead of full requests.
     */
    public SMReportRequest[] getAllReportRequest(SMDBObjectID categoryID,
        SMDBObjectID subCategoryID)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public SMReportRequestInfo[] getAllReportRequestInfo(SMDBObjectID categoryID,
        SMDBObjectID subCategoryID)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    /**
     * Takes a whole SMReportCategory object where the other lookups take an SMDBObjectID.
     */
    public SMReportSubCategory[] getAllSubCategory(SMReportCategory category)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public SMReportCompositeRequest getCompositeRequest(SMDBObjectID reportRequestInfoID)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    /**
     * Declares only RemoteException, so no database or security failure is reported through this
     * call.
     */
    public Date getCurrentServerDate()
        throws RemoteException;

    public Vector getLoggedProperties(String prmCommand, int selectedPRMObjectType)
        throws SMDatabaseException, SMSecurityException, UnknownHostException, RemoteException;

    public int getMaxAllowedRecords()
        throws RemoteException;

    public int getMaxNumberOfRequests()
        throws RemoteException;

    public int getMaxPages()
        throws RemoteException;

    public SMReportHost[] getPRMHosts(int prmRequestType)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    /**
     * This overload adds requestType and declares no SMNoSuchObjectException. The four-argument
     * overload below declares it, so which failures a caller must handle depends on which overload
     * the call resolves to.
     */
    public SMReportData getPageData(int logType, int requestType, int pageNo, String sessionID,
        int purging)
        throws SMDatabaseException, SMSecurityException, RemoteException;

    public SMReportData getPageData(int logType, int pageNo, String sessionID, int purging)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public int getPageSize()
        throws RemoteException;

    public SMProcessData getProcessData(String agentHost, Date serverDate, Date lastUpDate,
        String processName)
        throws SMAPIException, SMSecurityException, UnknownHostException, RemoteException;

    public Vector getProperties(int metisObjectType)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public Vector getPropertyValues(String viewProperty)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public SMReportCategory getReportCategory(SMDBObjectID reportCategoryID)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public SMReportRequest getReportRequest(SMDBObjectID reportRequestInfoID)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public SMReportSubCategory getReportSubCategory(SMDBObjectID reportSubCategoryID)
        throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException;

    public SMReportRequestInfo[] getScheduleableRequests(boolean customRequest)
        throws SMDatabaseException, SMSecurityException, RemoteException;

    public SMScheduledRequestStatus[] getScheduledRequestStatus()
        throws SMDatabaseException, SMSecurityException, RemoteException;

    /**
     * All three arguments travel as raw byte arrays.
     */
    public void postFile(byte[] exportStat, byte[] fileData, byte[] serverPassKey)
        throws SMAPIException, SMSecurityException, IllegalArgumentException, RemoteException;

    public boolean removeScheduledRequest(SMDBObjectID reportID)
        throws SMAPIException, SMSecurityException, RemoteException;

    /**
     * Returns one SMReportData per part of the composite request, as an array.
     */
    public SMReportData[] runReportCompositeRequest(SMDBObjectID reportCompositeRequestID,
        int outputType)
        throws SMAPIException, SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
               UnknownHostException, RemoteException;

    /**
     * Overload resolution on argument types picks the variant. A call passing retentionDays as a
     * String with outputType second binds here, while an int retentionDays with schedPath second
     * binds to the next overload.
     */
    public SMReportData runReportRequest(SMReportRequest request, int outputType,
        String[] schedPath, String retentionDays, int purgingDisabled)
        throws SMAPIException, SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
               UnknownHostException, RemoteException;

    public SMReportData runReportRequest(SMReportRequest request, String[] schedPath,
        int outputType, int retentionDays, int purgingDisabled)
        throws SMAPIException, SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
               UnknownHostException, RemoteException;

    /**
     * This ID-based variant takes a timezone string and a single purging flag. The variant below
     * drops the timezone, moves outputType after roundTime and adds an int retentionDays.
     */
    public SMReportData runReportRequest(SMDBObjectID requestID, int outputType,
        String[] schedPath, Date startTime, Date endTime, String roundTime, String timezone,
        int purging)
        throws SMAPIException, SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
               UnknownHostException, RemoteException;

    public SMReportData runReportRequest(SMDBObjectID reportRequestID, String[] schedPath,
        Date startTime, Date endTime, String roundTime, int outputType, int retentionDays,
        int purgingDisabled)
        throws SMAPIException, SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
               UnknownHostException, RemoteException;

    /**
     * The six save overloads are chosen by the argument's static type, so a subclass reference
     * declared as a supertype reaches the supertype's overload.
     */
    public SMDBObjectID save(SMReportCategory reportCategory)
        throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException,
               SMSecurityException, SMStaleDataException, RemoteException;

    public SMDBObjectID save(SMReportCompositeRequest compositeRequest)
        throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException,
               SMSecurityException, SMStaleDataException, RemoteException;

    /**
     * The variants with OldName take the object's previous name as a second argument, which the
     * single-argument save of the same type lacks.
     */
    public SMDBObjectID save(SMReportCompositeRequest compositeRequest, String OldName)
        throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException,
               SMSecurityException, SMStaleDataException, RemoteException;

    public SMDBObjectID save(SMReportRequest reportRequest)
        throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException,
               SMSecurityException, SMStaleDataException, RemoteException;

    public SMDBObjectID save(SMReportRequest reportRequest, String OldName)
        throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException,
               SMSecurityException, SMStaleDataException, RemoteException;

    public SMDBObjectID save(SMReportSubCategory reportSubCategory)
        throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException,
               SMSecurityException, SMStaleDataException, RemoteException;

    /**
     * iteration and frequency are long while output is an int. The boolean result reports the
     * outcome, as removeScheduledRequest also does.
     */
    public boolean scheduleRequest(SMDBObjectID reportID, String[] schedPath, long iteration,
        long frequency, int output)
        throws SMAPIException, SMSecurityException, RemoteException;

    /**
     * Declares only RemoteException, as do setMaxNumberOfRequests and setPageSize, so no range
     * error for the new value is part of these signatures.
     */
    public void setMaxAllowedRecords(int maxAllowedRecords)
        throws RemoteException;

    public void setMaxNumberOfRequests(int maxNumberOfRequests)
        throws RemoteException;

    public void setPageSize(int pageSize)
        throws RemoteException;

    /**
     * Takes the same host and port pair as stopDataCollection and declares the same exceptions.
     */
    public void startDataCollection(String hostName, int agentPort)
        throws SMAPIException, SMDatabaseException, SMSecurityException, UnknownHostException,
               RemoteException;

    public void stopDataCollection(String hostName, int agentPort)
        throws SMAPIException, SMDatabaseException, SMSecurityException, UnknownHostException,
               RemoteException;
}
