package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMProcessData;
import com.sun.symon.base.client.report.SMReferenceExistsException;
import com.sun.symon.base.client.report.SMReportCategory;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportHost;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportRequestInfo;
import com.sun.symon.base.client.report.SMReportServiceInterface;
import com.sun.symon.base.client.report.SMReportSubCategory;
import com.sun.symon.base.client.report.SMScheduledRequestStatus;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.task.McProbeCommand;
import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

public class MrReportServiceImpl extends MSBaseService implements SMReportServiceInterface, MrReportConstants {


	private MSLogPrintWriter 	errorLogWriter			= MSLogPrintWriter.getErrorWriter();
	private MSLogPrintWriter	warningLogWriter		= MSLogPrintWriter.getWarningWriter();
	private MSLogPrintWriter	infoLogWriter			= MSLogPrintWriter.getInfoWriter();		
	private MSLogPrintWriter	debugLogWriter			= MSLogPrintWriter.getDebugWriter();

//Needs to be initalized and nulled out with service created and destroyed.
	private MrReportDataController 	dataController;
	private MrReportTemplateController templateController	= new MrReportTemplateController(this);
	private MrReportFileController 	fileController;

	//Initialize Multicaster
	private static MSDBChangeMulticaster dbEventHandler = new MSDBChangeMulticaster();


	/**
   	* Default constructor
   	* @exception RemoteException
   	*/
	public MrReportServiceImpl(ScSecurityCredential sec, String agentVersion)
		throws RemoteException, SMSecurityException {
			
		super("ReportService", sec, agentVersion);
		
		dataController = new MrReportDataController(this, templateController);
		fileController = new MrReportFileController();

		debugLogWriter.println("MrReportService: Service object instantiated");
		return;
	}

	/**
	* finalize
	*/
	public void finalize() throws Throwable {
		debugLogWriter.println("MrReportService: finalize called for Impl class.");		
	}

	/**
	* Cleanup; Remove references to allow garbage collection to occur.
	*/
	public void cleanup() {
		debugLogWriter.println("MrReportService: cleanup Called for Impl Class");
		dbEventHandler.remove(this);

		errorLogWriter = null;
		warningLogWriter = null;
		infoLogWriter = null;
		debugLogWriter = null;
		dataController = null;
		templateController = null;
		fileController = null;
	}

	/**
	* Adds a <code>SMDBRemoteChangeListener</code> on this service.
	* @param listener <code>SMDBRemoteChangeListener</code> to add
	* @see com.sun.symon.base.client.service.SMDBRemoteChangeListener
	* @exception RemoteException
	*/
	public void addEventListener(SMDBRemoteChangeListener listener) throws RemoteException {
		debugLogWriter.println("MrReportService: Received request to add a listener");
		dbEventHandler.add(this, listener);
		debugLogWriter.println("MrReportService: Added a listener");
	}
	
	/**
	* Removes a <code>SMDBRemoteChangeListener</code> from this service.
	* @param listener <code>SMDBRemoteChangeListener</code> to remove
	* @see com.sun.symon.base.client.service.SMDBRemoteChangeListener
	* @exception RemoteException
	*/	
	public void removeEventListener(SMDBRemoteChangeListener listener) throws RemoteException {
		debugLogWriter.println("MrReportService: Received request to remove a listener");
		dbEventHandler.remove(this, listener);
		debugLogWriter.println("MrReportService: Removed a listener");
	}

	/**
	* Fire SMDBChangeEvent on this service.
	* @param event to fire
	* @see com.sun.symon.base.client.service.SMDBChangeEvent
	*/
	public static void fireEvent(SMDBChangeEvent event) {
	    dbEventHandler.fireEvent(event);	
	}	
	
	
	
	
	/************************************************************************************************
	* 																								*  
	*									Data Controller Method Calls:								*
	* 																								*
	*																								*
	***********************************************************************************************/

	public int getMaxAllowedRecords() throws RemoteException {
		return dataController.getMaxAllowedRecords();
	}
	
	public int getPageSize() throws RemoteException {
		return dataController.getPageSize();
	}
	
	public int getMaxPages() throws RemoteException {
		return dataController.getMaxPages();
	}

	public int getMaxNumberOfRequests() throws RemoteException {
		return dataController.getMaxNumberOfRequests();
	}

	private void checkAccessRemote(String operation) throws RemoteException {
		try {
			checkAccess(operation);
		} catch (SMSecurityException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void setMaxAllowedRecords(int maxAllowedRecords) throws RemoteException {
		checkAccessRemote("setMaxAllowedRecords");
		dataController.setMaxAllowedRecords(maxAllowedRecords);
		return;
	}

	public void setPageSize(int pageSize) throws RemoteException {
		checkAccessRemote("setPageSize");
		dataController.setPageSize(pageSize);
		return;
	}

	public void setMaxNumberOfRequests(int maxNumberOfRequests) throws RemoteException {
		checkAccessRemote("setMaxNumberOfRequests");
		dataController.setMaxNumberOfRequests(maxNumberOfRequests);
		return;
	}

	public SMReportCategory[] getAllCategory() throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
		checkAccess("getAllCategory");
		return templateController.getAllCategory();
	}

	public SMReportSubCategory[] getAllSubCategory(SMReportCategory category) throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
		checkAccess("getAllSubCategory");
		return templateController.getAllSubCategory(category);
	}

	public SMReportCategory getReportCategory(SMDBObjectID reportCategoryID) throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
		checkAccess("getReportCategory");
		return templateController.getReportCategory(reportCategoryID);
	}

	public SMReportSubCategory getReportSubCategory(SMDBObjectID reportSubCategoryID) throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
		checkAccess("getReportSubCategory");
		return templateController.getReportSubCategory(reportSubCategoryID);
	}

	public SMDBObjectID save(SMReportCategory reportCategory) throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDuplicateException, SMStaleDataException, SMDatabaseException {			
		checkAccess("save");

  		return templateController.save(reportCategory);
	}
	
	public SMDBObjectID save(SMReportSubCategory reportSubCategory) throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDuplicateException, SMStaleDataException, SMDatabaseException {			
		checkAccess("save");

  		return templateController.save(reportSubCategory);
	}

	public void deleteCategory(SMDBObjectID categoryID) throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMReferenceExistsException, SMDatabaseException {
		checkAccess("deleteCategory");
		
		templateController.deleteCategory(categoryID);
		
		return;
	}
	
	public void deleteSubCategory(SMDBObjectID subCategoryID) throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMReferenceExistsException, SMDatabaseException {
		checkAccess("deleteSubCategory");
		
		templateController.deleteSubCategory(subCategoryID);

		return;		
	}

/**
* Get all operators for an operand type.
*
* @param propertyType type of the operand
* @return Vector containing the valid operators for the specified operand type.
*/
	public Vector getAllOperators(String propertyType) throws RemoteException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException 
	{
		checkAccess("getAllOperators");

		return templateController.getAllOperators(propertyType);
	}	

/**
* Returns all the valid values of a property type.
*
* @param viewProperty name of the property 
* @return Vector of values
*/	
	public Vector getPropertyValues(String viewProperty) throws RemoteException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException 
	{
		checkAccess("getPropertyValues");
		
		return templateController.getPropertyValues(viewProperty);
	}

/**
* Gets the view properties of a particular type of object identified 
* by the object type.
* @param metisObjectType Type of the object
* @return Vector of view properties for the specified object type.
*/	
	public Vector getProperties(int metisObjectType) throws RemoteException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException 
	{
		checkAccess("getProperties");
		
		return templateController.getProperties(metisObjectType);
	}

/**
* Get all Report Request Information.
* @param categoryID id of the category
* @param subCategoryID id of the sub category
* @return <CODE>SMReportRequestInfo[]</CODE> Array of request information objects.
*/
	public SMReportRequestInfo[] getAllReportRequestInfo(SMDBObjectID categoryID, SMDBObjectID subCategoryID) throws RemoteException,  SMNoSuchObjectException, SMSecurityException, SMDatabaseException 
	{
		checkAccess("getAllReportRequestInfo");
		
		return templateController.getAllReportRequestInfo(categoryID, subCategoryID);
	}
	
/**
* Get the Report Request.
* @param reportRequestInfoID object id of the InfoObject.
* @return <CODE>SMReportRequest</CODE> Report Request object.
*/
	public SMReportRequest getReportRequest(SMDBObjectID reportRequestInfoID) throws RemoteException,  SMNoSuchObjectException, SMSecurityException, SMDatabaseException 
	{
		checkAccess("getReportRequest");
	
		return templateController.getReportRequest(reportRequestInfoID);
	}
	
	/**
	* Get the Composite Report Request.
	* @param reportRequestInfoID object id of the InfoObject.
	* @return <CODE>SMReportCompositeRequest</CODE> Report Request object.
	*/
		public SMReportCompositeRequest getCompositeRequest(SMDBObjectID reportRequestInfoID) throws RemoteException,  SMNoSuchObjectException, SMSecurityException, SMDatabaseException 
		{
			checkAccess("getCompositeRequest");
		
			return templateController.getCompositeRequest(reportRequestInfoID);
		}

/**
* Get all Report Requests from the category and sub category.
* @param categoryID id of the category
* @param subCategoryID id of the sub category
* @return <CODE>SMReportRequest[]</CODE> Array of request objects.
*/
	public SMReportRequest[] getAllReportRequest(SMDBObjectID categoryID, SMDBObjectID subCategoryID) throws RemoteException, SMNoSuchObjectException, SMSecurityException, SMDatabaseException
	{
		checkAccess("getAllReportRequest");
		
		return templateController.getAllReportRequest(categoryID, subCategoryID);
	}
	
/**
* Get all Composite Report Request.
* @return <CODE>SMReportCompositeRequest[]</CODE> object
*/
	public SMReportCompositeRequest[] getAllCompositeReportRequest() throws RemoteException, SMNoSuchObjectException, SMSecurityException, SMDatabaseException
	{
		checkAccess("getAllCompositeReportRequest");

		return templateController.getAllCompositeReportRequest();
	}
	
/**
* Save a Report Request to the category's sub category.
* @param reportRequest is a SMReportRequest object
* @exception SMDuplicateException if request name already exists in category/subcategory level.
* @exception SMStaleDataException , if request is changed by another user after it has been fetched
* @exception SMNoSuchObjectException , if request name doesn't exist
* @return <CODE>SMDBObjectID</CODE> a unique identifier for the report request
*/
	public SMDBObjectID save(SMReportRequest reportRequest) throws RemoteException, SMNoSuchObjectException, SMDuplicateException, SMStaleDataException, SMSecurityException, SMDatabaseException
	{
			checkAccess("save");
			
			return templateController.save(reportRequest);
	}

/**
* Save a Report Request to the category's sub category.
* @param reportRequest is a SMReportRequest object
* @param OldName previous name of the request
* @exception SMDuplicateException if request name already exists in category/subcategory level.
* @exception SMStaleDataException , if request is changed by another user after it has been fetched
* @exception SMNoSuchObjectException , if request name doesn't exist
* @return <CODE>SMDBObjectID</CODE> a unique identifier for the report request
*/
	public SMDBObjectID save(SMReportRequest reportRequest, String OldName) throws RemoteException, SMNoSuchObjectException, SMDuplicateException, SMStaleDataException, SMSecurityException, SMDatabaseException 
	{
			checkAccess("save");
			
			return templateController.save(reportRequest, OldName);
	}

/**
* Save a Composite Report Request to the category's sub category.
* @param compositeRequest is a SMReportCompositeRequest object
* @exception SMDuplicateException if request name already exists in category/subcategory level.
* @exception SMStaleDataException , if request is changed by another user after it has been fetched
* @exception SMNoSuchObjectException , if request name doesn't exist
* @return <CODE>SMDBObjectID</CODE> a unique identifier for the report request
*/
	public SMDBObjectID save(SMReportCompositeRequest compositeRequest) throws RemoteException, SMNoSuchObjectException, SMDuplicateException, SMStaleDataException, SMSecurityException, SMDatabaseException 
	{
			checkAccess("save");
			
			return templateController.save(compositeRequest);
	}

/**
* Save a Composite Report Request to the category's sub category.
* @param compositeRequest is a SMReportCompositeRequest object
* @param OldName previous name of the request
* @exception SMDuplicateException if request name already exists in category/subcategory level.
* @exception SMStaleDataException , if request is changed by another user after it has been fetched
* @exception SMNoSuchObjectException , if request name doesn't exist
* @return <CODE>SMDBObjectID</CODE> a unique identifier for the report request
*/
	public SMDBObjectID save(SMReportCompositeRequest compositeRequest, String OldName) throws RemoteException, SMNoSuchObjectException, SMDuplicateException, SMStaleDataException,	SMSecurityException, SMDatabaseException 
	{
			checkAccess("save");
			
			return templateController.save(compositeRequest, OldName);
	}

/**  
* Delete a Report Request.
*/
	public void deleteReportRequest(SMDBObjectID reportRequestID) throws RemoteException, SMNoSuchObjectException, SMReferenceExistsException, SMSecurityException, SMDatabaseException
	{
			checkAccess("deleteReportRequest");
			
			templateController.deleteReportRequest(reportRequestID);
			
			return;
	}
	
/**
* Delete a Report Composite Request.
*/
	public void deleteReportCompositeRequest(SMDBObjectID reportRequestID) throws RemoteException, SMNoSuchObjectException, SMReferenceExistsException, SMSecurityException, SMDatabaseException
	{
			checkAccess("deleteReportCompositeRequest");
			
			templateController.deleteReportCompositeRequest(reportRequestID);
			
			return;
	}

/**
* Run the report request.
* @param request SMReportRequest object
* @param outputType type of the report
* @param schedPath path for the report
* @param retentionDays retention days
* @param purgingDisabled flag to disable purging
* @exception SMNoSuchObjectException if the request is not found
* @exception SMAPIException if server encounters an error
* @return <CODE>SMReportData</CODE> contains the output of the request
*/
	public SMReportData runReportRequest(SMReportRequest request, int outputType, String[] schedPath, String retentionDays, int purgingDisabled) 
										throws RemoteException, SMNoSuchObjectException, SMAPIException, 
										SMSecurityException, java.net.UnknownHostException, SMDatabaseException 
	{
		checkAccess("runReportRequest");
		
		return dataController.runReportRequest(request, outputType, schedPath, retentionDays, purgingDisabled);
	}

	public SMReportData runReportRequest(SMReportRequest request, String[] schedPath, int outputType, int purgingDisabled) 
										throws RemoteException, SMNoSuchObjectException, SMAPIException,
										SMSecurityException, java.net.UnknownHostException, SMDatabaseException 
	{
		checkAccess("runReportRequest");
		
		return dataController.runReportRequest(request, schedPath, outputType, purgingDisabled);
	}

/**
* Run the report request.
* @param request SMReportRequest object
* @param schedPath Path for report to save to
* @param outputType type of the report
* @param retentionDays retention days
* @param purgingDisabled flag to disable purging
* @exception SMNoSuchObjectException if the request is not found
* @exception SMAPIException if server encounters an error
* @return <CODE>SMReportData</CODE> contains the output of the request
*/
	public SMReportData runReportRequest(SMReportRequest request, String[] schedPath, int outputType, int retentionDays, int purgingDisabled) 
										throws RemoteException, SMNoSuchObjectException, SMAPIException,
										SMSecurityException, java.net.UnknownHostException, SMDatabaseException 
	{
		checkAccess("runReportRequest");
		
		return dataController.runReportRequest(request, schedPath, outputType, retentionDays, purgingDisabled);
	}

/**
* Run the report request identified by its id.
* @param requestID the id of the report request to be run
* @param outputType type of the report
* @param schedPath path for the report
* @param startTime start of the duration over which report is requested
* @param endTime end of the duration over which report is requested
* @param roundTime round to which data needs to be rounded to
* @param timezone timezone
* @param purging purging flag
* @exception SMNoSuchObjectException if the request is not found
* @exception SMAPIException if server encounters an error
* @return <CODE>SMReportData</CODE> contains the output of the request
*/
	public SMReportData runReportRequest(SMDBObjectID requestID, int outputType, String[] schedPath, java.util.Date startTime, java.util.Date endTime, String roundTime, String timezone, int purging)
		throws RemoteException, SMNoSuchObjectException, SMAPIException,
		SMSecurityException, java.net.UnknownHostException, SMDatabaseException
	{		
		checkAccess("runReportRequest");
		
		return dataController.runReportRequest(requestID, outputType, schedPath,  startTime, endTime, roundTime, timezone, purging);
	}

	public SMReportData runReportRequest(
		SMDBObjectID reportRequestID, String[] schedPath, java.util.Date startTime, java.util.Date endTime,
		String roundTime, int outputType, int retentionDays, int purgingDisabled)
		throws RemoteException, SMNoSuchObjectException, SMAPIException,
		SMSecurityException, java.net.UnknownHostException, SMDatabaseException
	{
		checkAccess("runReportRequest");
		
		return dataController.runReportRequest(reportRequestID, schedPath, startTime, endTime, roundTime, outputType, retentionDays, purgingDisabled);
	}
	
/**
* Run the composite request.
*
* @param reportCompositeRequestID unique identifier of the composite request
* @param outputType type of the report
* @exception com.sun.symon.base.client.SMAPIException if server encounters an error
* @return <CODE>SMReportData[]</CODE> contains the output of the requests
*/	
	public SMReportData[] runReportCompositeRequest(SMDBObjectID reportCompositeRequestID, int outputType) throws RemoteException, SMSecurityException, SMAPIException, java.net.UnknownHostException, SMDatabaseException 
	{
		checkAccess("runReportCompositeRequest");
		
		return dataController.runReportCompositeRequest(reportCompositeRequestID, outputType);
	}

/**
* Get the requested page.
*
* @param logType the type of data being requested.
* @param requestType type of the request
* @param pageNo page number requested
* @param sessionID Key which identifies a session
* @param purging purging flag
* @return the data for the requested page
*
*/
public SMReportData getPageData(int logType, int requestType, int pageNo, String sessionID, int purging) throws RemoteException, SMSecurityException, SMDatabaseException {
		checkAccess("getPageData");
		
		return dataController.getPageData(logType, requestType, pageNo, sessionID, purging);		
}

	public SMReportData getPageData(int logType, int pageNo, String sessionID, int purging) throws RemoteException, SMSecurityException, SMDatabaseException {
		checkAccess("getPageData");
		
		return dataController.getPageData(logType, pageNo, sessionID, purging);		
	}
/**
* Gets the specified process data.
* @param agentHost agent host
* @param serverDate Server date
* @param lastUpDate Date and time the process was last started
* @param processName process name
* @return <CODE>SMProcessData</CODE> contains the details of a specified process
*/
	public SMProcessData getProcessData(String agentHost, java.util.Date serverDate, java.util.Date lastUpDate, String processName) throws RemoteException, SMSecurityException, java.net.UnknownHostException, SMAPIException {
		checkAccess("getProcessData");
		    
		return dataController.getProcessData(agentHost, serverDate, lastUpDate, processName);
	}

	/*
	 * getAlarmData - Retrieves the requested Alarm-data.  
     *
     * @param agentHost - agent host.
     * @param requestType - request type.
     * @param serverTime - server time.
     * @param hostTime - host time.
     * @return - <CODE>SMReportData<CODE> - Contains the requested data.
     */
	public SMReportData getAlarmData(String agentHost, int requestType, java.util.Date serverTime, java.util.Date hostTime) throws RemoteException, SMSecurityException, java.net.UnknownHostException, SMDatabaseException {
		checkAccess("getAlarmData");
		
		return dataController.getAlarmData(agentHost, requestType, serverTime, hostTime);
	}
	
	/**
	* Schedule the report request - run the report request on schedule
	* @param reportID of the request to be scheduled
	* @exception SMAPIException if server encounters an error
	*/

		public boolean scheduleRequest(SMDBObjectID reportID, String[] schedPath, long iteration, long frequency, int output)
					throws RemoteException, SMSecurityException, SMAPIException {
			checkAccess("scheduleReportRequest");
			
			return dataController.scheduleRequest(reportID, schedPath, iteration, frequency, output);
		}


	/**
	* Remove a report request from the list of scheduled requests
	*/
		public boolean removeScheduledRequest(SMDBObjectID reportID) throws RemoteException, SMSecurityException, SMAPIException {
			checkAccess("removeScheduledRequest");
			
			return dataController.removeScheduledRequest(reportID);
		}

	/**
	* Called to get an array of Scheduled Request Status objects
	*/
	
		public SMScheduledRequestStatus[] getScheduledRequestStatus() throws RemoteException, SMSecurityException, SMDatabaseException {
			checkAccess("getScheduledRequestStatus");
			
			return dataController.getScheduledRequestStatus();
		}
/**
 * Returns the report requests that can be scheduled.
*/
	public SMReportRequestInfo[] getScheduleableRequests(boolean customRequest) throws RemoteException, SMSecurityException, SMDatabaseException{
		checkAccess("getScheduleableRequests");
			
		return templateController.getScheduleableRequests(customRequest);		
	}
	
	
	/************************************************************************************************
	 * 																								*  
	 *									File Controller Method Calls:								*
	 *																								*
	 *																								*
	***********************************************************************************************/

/**
* Create a report directory.
*
* @param dirPathname directory name.
* @return reportDir
*/
	public String createReportDir(String dirPathname) throws RemoteException, SMSecurityException, com.sun.symon.base.client.SMAPIException {
		checkAccess("createReportDir");
		
		return fileController.createReportDir(dirPathname);
	}
	
/**
* Change report directory owner.
* @param dirPath directory name.
* 
*/
	public void changeReportDirOwner(String dirPath) throws RemoteException, SMSecurityException, SMAPIException {
		checkAccess("changeReportDirOwner");
		
		fileController.changeReportDirOwner(dirPath);
	}
/**
* Posts the file on the server
*/		
	public void postFile(byte[] exportStat, byte[] fileData, byte[] serverPassKey) throws RemoteException, SMSecurityException, SMAPIException {
		checkAccess("postFile");

		fileController.postFile(exportStat, fileData, serverPassKey);
	}

/**
*  Called to get the Host Information for the Prm location
*
* @param prmRequestType 
* @return SMReportHost[]
*/
	public SMReportHost[] getPRMHosts(int prmRequestType) throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException {
		checkAccess("getPRMHosts");
		
		return templateController.getPRMHosts(prmRequestType);	
	}
	
	/**
	* Stops data collection on the agent.
	*/
		public void stopDataCollection(String hostName, int agentPort) throws SMAPIException, SMSecurityException, SMDatabaseException, RemoteException, java.net.UnknownHostException 
		{
			checkAccess("stopDataCollection");
	
			dataController.stopDataCollection(hostName, agentPort);		
		}
	/**
	* Starts data collection on the agent.
	*/
		public void startDataCollection(String hostName, int agentPort) throws SMAPIException, SMSecurityException, SMDatabaseException, RemoteException, java.net.UnknownHostException 
		{
			checkAccess("startDataCollection");
	
			dataController.startDataCollection(hostName, agentPort);
		}
	
	/**
	* Called to get the logged properties for the report selected
	*
	* @param prmCommand prm command
	* @param selectedPRMObjectType object type
	* @return Vector of properties
	*/
	public Vector getLoggedProperties(String prmCommand, int selectedPRMObjectType) throws SMDatabaseException, SMSecurityException, SMNoSuchObjectException, java.net.UnknownHostException, RemoteException 
	{
	    checkAccess("getLoggedProperties");
			
		return templateController.getLoggedProperties(prmCommand, selectedPRMObjectType);
	}

	/**
	* Called to collect Data From the agent Manually
	* @param hostname hostname of agent
	* @param port port of agent
	*/	
	public void collectData(String hostname, int port) throws RemoteException {
		
		String hostPort = null;
		
		System.out.println("#############");
		
		Object rawData = null;
		McCollectService service = McCollectService.getInstance();
		hostPort = hostname+":"+port;
		if (service.collectDataFromAgent(hostPort)){	
			try {	
				McProbeCommand command = new McProbeCommand(service);
				command.setRequest("REPDATA", null);
				command.sendToAgent(hostname, port);
			} catch (Exception e) {
				// errors are not reported to the caller
				if (e instanceof SMAPIException) {
					SMAPIException ex = (SMAPIException)e;
				} else {
					SMAPIException ex = new SMAPIException(e);
				}
			}
		}		
	}
	
	/**
	*   Returns current server date
	*/
	public Date getCurrentServerDate() throws RemoteException
    {
        return new Date();
    }

	/**
	*	deletes report and archived reports in the directory
	*/
	public boolean deleteReports(String[] dirPaths, String sdkPath) throws SMSecurityException, RemoteException {
		checkAccess("deleteWebReports");

		return fileController.deleteReports(dirPaths, sdkPath);
	}
}
