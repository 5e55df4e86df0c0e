/*
 * Records how one run of a task request goes, then writes it out as an XML log file and a database
 * entry. The caller first calls setTargetAgents, which gives each agent a Result slot for each
 * operation of the task. It then calls taskRequestStarted, the per-operation start, success and
 * failure calls, one of the taskRequestStopped methods, and finally close. Each change is sent to
 * listeners through fireEvent. While the run is active, the object is registered with
 * MtTaskRequestLogService under the request name. close writes toXML to disk, saves a summary row,
 * unregisters the log and starts a log-size cleanup.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.client.task.SMTaskRequestLogData;
import com.sun.symon.base.client.task.SMTaskRequestLogEvent;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.mgmtservice.common.MSURLUTFConverter;
import com.sun.symon.base.mgmtservice.mcp.MmMCPService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MtTaskRequestLog {
    /**
     * Request, group and task are cast to their Info types wherever a name, domain or description
     * is read.
     */
    protected SMTaskRequestData request_;
    protected SMObjectGroupData group_;
    protected SMTaskData task_;
    protected ScSecurityCredential user_;
    protected long startTime_;
    protected long stopTime_;
    /**
     * Overall request status: 0 unknown, 1 OK, 2 failure, 3 suspended, 4 executing, 5 no target,
     * as set by the start and stop methods.
     */
    protected int status_ = 0;
    protected SMTaskOperationData[] operations_;
    /**
     * Counts only failures that the error interpreter did not mark as ignorable.
     */
    protected int errorCount_ = 0;
    /**
     * Maps each agent name to a Result array indexed by operation index; the TreeMap keeps agents
     * sorted by name, which fixes their order in the XML.
     */
    protected TreeMap agentMap_ = new TreeMap();
    protected MtDefaultErrorInterpreter defaultErrorInterpreter_ = new MtDefaultErrorInterpreter();
    protected PrintWriter error_ = MSLogPrintWriter.getErrorWriter();
    protected String messageKey_ = "";
    /**
     * Absolute path of the written log; stays empty until close runs, so any XML built earlier has
     * an empty file attribute.
     */
    protected String file_ = "";
    protected String relative_file_ = "";
    static MSLogPrintWriter errorWriter = MSLogPrintWriter.getErrorWriter();
    private static final String CLASSNAME = "MtTaskRequestLog:: ";
    private static final String LOG_DIR = "log";
    private static final String TASKREQ_DIR = "taskreq";
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";
    
    /**
     * Outcome of one operation on one agent; a stopTime of 0 means the operation has not been
     * stopped yet.
     */
    class Result {
	protected int status = 0;
	protected String messageKey = "";
	protected long startTime = 0L;
	protected long stopTime = 0L;
    }
    
    public MtTaskRequestLog(SMTaskRequestData request, 
            SMObjectGroupData group, SMTaskData task, ScSecurityCredential user) {
	request_ = request;
	group_ = group;
	task_ = task;
	user_ = user;
	// Cached here so every Result array and the XML use the same operation count and indices.
	operations_ = task_.getOperations();
    }   

    public void setTargetAgents(String[] agentNames) {
	// A name that appears twice replaces its earlier slots with fresh ones. Calls for an agent not
	// listed here find no array, so the null dereference is caught and printed by the operation
	// methods.
	for (int i = 0; i < agentNames.length; i ++) {
	    Result[] results = new Result[operations_.length];
	    for (int j = 0; j < results.length; j ++)
		results[j] = new Result();
	    agentMap_.put(agentNames[i], results);
	}
    }
    
    public void taskRequestStarted() {
	startTime_ = System.currentTimeMillis();
	// executing
	status_ = 4;
	// Registers this log as current under the request name until close removes it.
	MtTaskRequestLogService.addCurrentLog((((SMTaskRequestInfo)request_).getName()), this);
	fireEvent(new SMTaskRequestLogEvent((((SMTaskRequestInfo)request_).getName()), status_, messageKey_, 
		startTime_, stopTime_, TimeZone.getDefault()));
    }
    
    /**
     * Sets OK without firing an event or changing messageKey_; listeners only learn the final
     * state from close.
     */
    public void taskRequestStopped() {
	// OK
	status_ = 1;
	stopTime_ = System.currentTimeMillis();
    }
    
    public void taskRequestStopped(int status, String messageKey) {
	stopTime_ = System.currentTimeMillis();
	// Converts the caller's status code into this log's numbering: for example 16 becomes 2
	// (failure), and any unlisted code becomes 0.
	switch (status) {
	case 4:
	    // suspended
	    status_ = 3;
	    break;
	case 16:
	    // failure
	    status_ = 2;
	    break;
	case 256:
	    // no target
	    status_ = 5;
	    // With no target, the request is given zero duration: start equals stop.
	    startTime_ = stopTime_;
	    break;
	default:
	    status_ = 0;
	    break;
	}
	messageKey_ = messageKey;
    }
    
    public void taskOperationStarted(String agent, int opindex) {
	try {
	    // An unknown agent or an out-of-range opindex throws here; the catch below prints it
	    // instead of passing it to the caller.
	    Result[] results = (Result[])agentMap_.get(agent);
	    results[opindex].startTime = System.currentTimeMillis();
	    fireEvent(new SMTaskRequestLogEvent((((SMTaskRequestInfo)request_).getName()), agent, opindex, 
		    4, "", 
		    results[opindex].startTime, 0L, TimeZone.getDefault()));
	}
	catch (Exception e) {
	    error_.println(e);
	}
    }
    
    public void setOperationSuccess(String agent, int opindex) {
	try {
	    Result[] results = (Result[])agentMap_.get(agent);
	    // A stop time that is already set is kept, so an ignored failure that passes through
	    // setOperationFailure keeps the time of the failure.
	    if (results[opindex].stopTime == 0L)
		results[opindex].stopTime = System.currentTimeMillis();
	    results[opindex].status = 1;
	    fireEvent(new SMTaskRequestLogEvent((((SMTaskRequestInfo)request_).getName()), agent, opindex, 
		    1, "", 
		    results[opindex].startTime, results[opindex].stopTime, TimeZone.getDefault()));
	}
	catch (Exception e) {
	    error_.println(e);
	}
    }
    
    public void setOperationFailure(String agent, int opindex, Throwable th) {
	try {
	    Result[] results = (Result[])agentMap_.get(agent);
	    // Set before the interpreter runs so both the ignored branch and the failure branch report
	    // the failure moment.
	    results[opindex].stopTime = System.currentTimeMillis(); 
	    MtErrorInfo errorInfo = new MtErrorInfo(agent, task_, opindex, th);
	    // The interpreter is chosen by the operation's command and may flag the error as ignorable
	    // or supply its message.
	    getErrorInterpreter(operations_[opindex].getOperation()).handleError(errorInfo);
	    if (errorInfo.isIgnoreError()) {
		// An ignorable error is recorded and announced as a success and does not count toward
		// errorCount_.
		setOperationSuccess(agent, opindex);
	    }
	    else {
		results[opindex].status = 2;
		results[opindex].messageKey = errorInfo.getErrorMessage();
		errorCount_ ++;
		fireEvent(new SMTaskRequestLogEvent((((SMTaskRequestInfo)request_).getName()), agent, opindex, 
			2, results[opindex].messageKey, 
			results[opindex].startTime, results[opindex].stopTime, TimeZone.getDefault()));
	    }
	}
	catch (Exception e) {
	    error_.println(e);
	}
    }
    
    public int getErrorCount() {
	return errorCount_;
    }
    
    /**
     * Both try blocks always run, so even when writing the file or saving to the database fails,
     * the log is still unregistered, the final event is still fired and cleanup still runs.
     */
    public void close() {
	try {
	    // Create a directory named with a task name
	    String encodedName = MSURLUTFConverter.encode((((SMTaskRequestInfo)request_).getName()), '^');
	    // If ESDIR is unset, string concatenation puts the literal "null" at the start of the
	    // path.
	    String dirPath = System.getProperty("ESDIR") + FILE_SEPARATOR + LOG_DIR + 
		    FILE_SEPARATOR + TASKREQ_DIR + FILE_SEPARATOR + encodedName;
	    File dir = new File(dirPath);
	    dir.mkdirs();

	    // Create a file named with a timestamp
	    String fileName = msecsToYYYYMMDDhhmmss(startTime_) + ".xml";
	    // Must be assigned before toXML so the root element's file attribute holds the real path.
	    file_ = dir.getAbsolutePath() + FILE_SEPARATOR + fileName;
	    relative_file_ = encodedName + FILE_SEPARATOR + fileName;
	    // FileWriter replaces any existing file with the same name.
	    FileWriter writer = new FileWriter(file_);
	    try {
		writer.write(toXML());
	    }
	    finally {
		writer.close();
	    }
	    
	    // Put user, status, name, startTime, timezone, file info to database
	    SMTaskRequestLogData logData = new SMTaskRequestLogData(null, ((SMTaskRequestInfo)request_).getName(), 
		    ((SMObjectGroupInfo)group_).getName(), ((SMObjectGroupInfo)group_).getDomain(),
		    ((SMTaskInfo)task_).getName(), startTime_, TimeZone.getDefault(), status_);
	    logData.setFile(relative_file_);                      
	    // Reads the size after the writer is closed, so it matches the bytes on disk.
	    logData.setFileSize((new File(file_)).length());                      
	    saveToDatabase(logData);
	}
	catch (Exception e) {
	    error_.println(e);
	}
	try {
	    
	    // Reset memory cache
	    MtTaskRequestLogService.removeCurrentLog(((SMTaskRequestInfo)request_).getName());
	    
	    // Notify clients that the log has been closed
	    fireEvent(new SMTaskRequestLogEvent((((SMTaskRequestInfo)request_).getName()), status_, messageKey_, 
		    startTime_, stopTime_, TimeZone.getDefault()));

	    // Invoke clean-up job
	    MtTaskRequestLogRemover.getInstance().checkTotalLogSize();
	}
	catch (Exception e) {
	    error_.println(e);
	}
    }
    
    /**
     * Builds the full log document: root attributes for the request, a group element with one
     * agent child per agent, a task element with one child per operation, and a results element
     * with one child per agent per operation. Any exception prints a stack trace and returns an
     * empty string.
     */
    protected String toXML() {
	String xml = "";
        try {
	    Document doc = DocumentBuilderFactory.newInstance().
		    newDocumentBuilder().newDocument();
	    Element root = doc.createElement("taskRequestLog");
	    Element group = doc.createElement("group");
	    Element e_task = doc.createElement("task");
	    Node results = doc.createElement("results");
	    root.setAttribute("startTime", (new StringBuffer()).append("").append(startTime_).toString());
	    root.setAttribute("stopTime", (new StringBuffer()).append("").append(stopTime_).toString());
	    // The zone abbreviation comes from the current clock, not from startTime_.
	    root.setAttribute("timeZone", getTimeZoneString());
	    root.setAttribute("user", user_.getUser());
	    // Through convertStatusToString, only 1, 2 and 5 get names; 3, 4 and 0 are written as
	    // "unknown".
	    root.setAttribute("state", convertStatusToString(status_));
	    root.setAttribute("name", (((SMTaskRequestInfo)request_).getName()));
	    if (((SMTaskRequestInfo)request_).getDescription() != null &&
		    !((SMTaskRequestInfo)request_).getDescription().trim().equals("")) 
		root.setAttribute("description", (((SMTaskRequestInfo)request_).getDescription()));
	    // A stop message is included only for a failed request with a non-blank key.
	    if (status_ == 2 && !messageKey_.trim().equals(""))
		root.setAttribute("message", messageKey_);
	    root.setAttribute("file", file_);
	    group.setAttribute("name", (((SMObjectGroupInfo)group_).getName()));
	    group.setAttribute("domain", (((SMObjectGroupInfo)group_).getDomain()));
	    if (((SMObjectGroupInfo)group_).getDescription() != null &&
		    !((SMObjectGroupInfo)group_).getDescription().trim().equals(""))
		group.setAttribute("description", (((SMObjectGroupInfo)group_).getDescription()));
	    String host = "";
	    String port = "";
    	    
	    // Generate results for agents with a failed operation
	    Iterator it = agentMap_.keySet().iterator();
	    while (it.hasNext()) {
		boolean success = true;
		String agent = (String)it.next();
		Result[] results2 = (Result[])agentMap_.get(agent);
		for (int i = 0; i < results2.length; i ++)
		    if (results2[i].status == 2)
			success &= false;
		if (success == false) {
		    // Splits at the first colon: "hostA:1161" gives host hostA and port 1161, while plain
		    // "hostA" gets port 161.
		    int index = agent.indexOf(":");
		    host = "";
		    port = "";
		    if (index == -1) {
			host = agent;
			port = "161";
		    }
		    else {
			host = agent.substring(0, index);
			port = agent.substring(index + 1);
		    }
		    Element element = doc.createElement("agent");
		    element.setAttribute("host", host);
		    element.setAttribute("port", port);
		    group.appendChild(element);
		    for (int i = 0; i < results2.length; i ++) {
			element = doc.createElement("result");
			element.setAttribute("host", host);
			element.setAttribute("port", port);
			element.setAttribute("index", (new StringBuffer()).append("").append(i).toString());
			element.setAttribute("startTime", (new StringBuffer()).append("").append(results2[i].startTime).toString());
			element.setAttribute("stopTime", (new StringBuffer()).append("").append(results2[i].stopTime).toString());
			element.setAttribute("status", convertStatusToString(results2[i].status));
			// Only failed results carry a message attribute; the second loop never adds one.
			if (results2[i].status == 2 && 
				results2[i].messageKey != null)
			    element.setAttribute("message", results2[i].messageKey);
			results.appendChild(element);
		    }
		}
	    }

	    // Generate results for others
	    it = agentMap_.keySet().iterator();
	    while (it.hasNext()) {
		boolean success = true;
		String agent = (String)it.next();
		Result[] results2 = (Result[])agentMap_.get(agent);
		for (int i = 0; i < results2.length; i ++)
		    if (results2[i].status == 2)
			success &= false;
		if (success == true) {
		    int index = agent.indexOf(":");
		    host = "";
		    port = "";
		    if (index == -1) {
			host = agent;
			port = "161";
		    }
		    else {
			host = agent.substring(0, index);
			port = agent.substring(index + 1);
		    }
		    Element element = doc.createElement("agent");
		    element.setAttribute("host", host);
		    element.setAttribute("port", port);
		    group.appendChild(element);
		    for (int i = 0; i < results2.length; i ++) {
			element = doc.createElement("result");
			element.setAttribute("host", host);
			element.setAttribute("port", port);
			element.setAttribute("index", (new StringBuffer()).append("").append(i).toString());
			element.setAttribute("startTime", (new StringBuffer()).append("").append(results2[i].startTime).toString());
			element.setAttribute("stopTime", (new StringBuffer()).append("").append(results2[i].stopTime).toString());
			element.setAttribute("status", convertStatusToString(results2[i].status));
			results.appendChild(element);
		    }
		}
	    }
	    
	    // Generate task element
	    e_task.setAttribute("size", (new StringBuffer()).append("").append(operations_.length).toString());
	    e_task.setAttribute("typeID", ((SMTaskInfo)task_).getTaskTypeString());
	    SMTaskType taskType = MtTaskDescriptor.getTaskType(((SMTaskInfo)task_).getTaskTypeString());
	    // Uses the registered type's name key when the type is known, otherwise repeats the raw
	    // type string.
	    if (taskType != null)
		e_task.setAttribute("typeName", taskType.getTaskTypeNameKey());
	    else
		e_task.setAttribute("typeName", ((SMTaskInfo)task_).getTaskTypeString());
	    e_task.setAttribute("name", (((SMTaskInfo)task_).getName()));
	    if (((SMTaskInfo)task_).getDescription() != null &&
		    !((SMTaskInfo)task_).getDescription().trim().equals(""))
		e_task.setAttribute("description", (((SMTaskInfo)task_).getDescription()));
	    for (int i = 0; i < operations_.length; i ++) {
		Element element = doc.createElement("operation");
		element.setAttribute("index", (new StringBuffer()).append("").append(i).toString());
		element.setAttribute("command", operations_[i].getOperation());
		// Called once for each operation, and for a Core_MCP task each call loads the parcel named
		// by operation 0.
		String extraData = getExtraData();
		if (extraData != null)
		    element.setAttribute("operand", (new StringBuffer()).append(operations_[i].getOperand()).append(extraData).toString());
		else
		    element.setAttribute("operand", operations_[i].getOperand());
		element.setAttribute("value", operations_[i].getValue());
		element.setAttribute("valueType", operations_[i].getValueType());
		element.setAttribute("userData", operations_[i].getUserData());
		element.setAttribute("async", (new StringBuffer()).append("").append(operations_[i].isAsync()).toString());
		e_task.appendChild(element);
	    }
	    
	    // Construct the XML data
	    root.appendChild(group);
	    root.appendChild(e_task);
	    root.appendChild(results);
	    doc.appendChild(root);
	    String dtdPath = "";
	    try {
		dtdPath = MSProperties.getFile("dtd/core/TaskRequestLog", ".dtd").getAbsolutePath();
	    }
	    catch (Exception e) {
		errorWriter.println(CLASSNAME + "toXML(): Exception", e);
	    }
	    String docType = (new StringBuffer()).append("file:///").append(dtdPath).toString();
	    StringWriter stringWriter = new StringWriter();
	    // This cast works only when the DocumentBuilderFactory returns a Crimson document;
	    // otherwise the outer catch yields an empty string.
	    XmlDocument xdoc = (XmlDocument)doc;
	    xdoc.setDoctype(null, docType, null);
	    xdoc.write(stringWriter, "UTF-8");
	    xml = stringWriter.toString();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	return xml;
    }
    
    /**
     * Builds the same summary fields as close, but embeds the XML itself and sets no file path or
     * size.
     */
    public SMTaskRequestLogData getLogData() {
	SMTaskRequestLogData logData =
		new SMTaskRequestLogData(null, ((SMTaskRequestInfo)request_).getName(), 
		((SMObjectGroupInfo)group_).getName(), ((SMObjectGroupInfo)group_).getDomain(),
		((SMTaskInfo)task_).getName(), startTime_, TimeZone.getDefault(), status_);
	logData.setXML(toXML());
	return logData;
    }
    
   /**
     * Convert a milliseconds value to a String in the format of YYYYMMDDhhmmss.
     *
     * @param msecs Milliseconds to convert to a timestamp. 
     */
    protected String msecsToYYYYMMDDhhmmss(long msecs) {
	Date date = new Date(msecs);
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	return dateFormat.format(date);
    }
    
    protected String getTimeZoneString() {
	Date date = new Date();
	SimpleDateFormat dateFormat = new SimpleDateFormat("zzz");
	return dateFormat.format(date);
    }
    
    /**
     * Maps 1 to "OK", 2 to "failure" and 3 to "suspended"; any other value gives "unknown".
     */
    protected String convertStateToString(int state) {
	String stateStr = "";
	switch (state) {
	case 1:
	    stateStr = "OK";
	    break;
	case 2:
	    stateStr = "failure";
	    break;
	case 3:
	    stateStr = "suspended";
	    break;
	default:
	    stateStr = "unknown";
	    break;
	}
	return stateStr;
    }

    /**
     * Has no entry for 3 (suspended) or 4 (executing), so those come out as "unknown".
     */
    protected String convertStatusToString(int status) {
	String statusStr = "";
	switch (status) {
	case 1:
	    statusStr = "OK";
	    break;
	case 2:
	    statusStr = "failure";
	    break;
	case 5:
	    statusStr = "notarget";
	    break;
	default:
	    statusStr = "unknown";
	    break;
	}
	return statusStr;
    }

    /**
     * Returns the code as a one-character string for 1 to 3, and "0" for anything else.
     */
    protected String convertStatusToChar(int status) {
	String statusStr = "";
	switch (status) {
	case 1:
	    statusStr = "1";
	    break;
	case 2:
	    statusStr = "2";
	    break;
	case 3:
	    statusStr = "3";
	    break;
	default:
	    statusStr = "0";
	    break;
	}
	return statusStr;
    }
    
    /**
     * Delivers the event through the shared multicaster in MtTaskRequestLogService.
     */
    protected void fireEvent(SMTaskRequestLogEvent event) {
	MtTaskRequestLogService.getLogContentsChangeMulticaster().fireEvent(event);
    }

    protected void saveToDatabase(SMTaskRequestLogData logData) 
	    throws SMDatabaseException, SMSecurityException {
	// Every failure, including database errors, is rethrown as an SMSecurityException with the
	// securityException message key.
	try {
	    MtTaskRequestLogService.getTaskRequestLogImpl(user_).save(logData);
	}
	catch (Exception e) {
	    SMSecurityException smex = new SMSecurityException(e);
	    smex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "securityException"));
	    throw smex;
	}
    }

    /**
     * Falls back to the default interpreter when the command is unknown, names no interpreter
     * class, or that class cannot be loaded or built with a no-argument constructor. Each call
     * creates a new instance.
     */
    private MtErrorInterpreter getErrorInterpreter(String command) {
	MtErrorInterpreter interpreter = null;
	MtTaskCommand taskCommand = MtTaskDescriptor.getTaskCommand(command);
	if (taskCommand == null)
	    return defaultErrorInterpreter_;
	String className = taskCommand.getErrorInterpreterClass();
	if (className == null)
	    return defaultErrorInterpreter_;
	try {
	    interpreter = (MtErrorInterpreter)Class.forName(className).newInstance();
	}
	catch (Exception e) {
	    return defaultErrorInterpreter_;
	}
	return interpreter;
    }
    
    private String getExtraData() {
	// The type string is trimmed before the comparison, so padded "Core_MCP" still matches; every
	// other type adds nothing to the operand.
	if (!(((SMTaskInfo)task_).getTaskTypeString()).trim().equals("Core_MCP"))
	    return null;
	StringBuffer buffer = new StringBuffer();
	try {
	    // The parcel name is always taken from the first operation's value, whatever operation is
	    // being written.
	    SMParcelData parcelData = MmMCPService.getMCPImpl(user_).load(operations_[0].getValue());
	    String[] modules = parcelData.getModules();
	    if (modules != null && modules.length > 0) {
		buffer.append(";");
		for (int i = 0; i < modules.length; i ++) {
		    buffer.append(modules[i]);
		    if (i < (modules.length - 1))
			buffer.append(",");
		}
	    }
	    else {
		    // An empty module list still adds a separator, so each operand gets exactly two
		    // segments: modules {a, b} with no scripts gives ";a,b;".
		    buffer.append(";");
		    buffer.append("");
	    }
	    String[] scripts = parcelData.getScripts();
	    if (scripts != null && scripts.length > 0) {
		buffer.append(";");
		for (int i = 0; i < scripts.length; i ++) {
		    buffer.append(scripts[i]);
		    if (i < (scripts.length - 1))
			buffer.append(",");
		}
	    }
	    else {
		buffer.append(";");
		buffer.append("");
	    }
	}
	catch (Exception e) {
	    // If the parcel cannot be loaded, null is returned and the operand is written without
	    // extra data.
	    return null;
	}
	return buffer.toString();
    }
}
