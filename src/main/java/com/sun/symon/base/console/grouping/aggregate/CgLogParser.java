/*
 * Loads a task request log, either from a log info object or by task request name, on a background
 * thread, then parses its XML against a DTD fetched from the service. GroupLogParser fills three
 * attribute tables and a list of per-agent details with their operations and results. At document
 * end it picks a log factory for the task type, falling back to CgGenericLogFactory, and has the
 * manager show the task info, summary and status component on the Swing event thread. When a log
 * loaded by name has status 4, the parser listens for log changes and either refreshes the
 * summary, forwards operation events to the factory, or reloads the whole log. In testing mode,
 * makeDemoData fills the same tables with fixed values instead of loading anything.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.task.SMTaskRequestLog;
import com.sun.symon.base.client.task.SMTaskRequestLogData;
import com.sun.symon.base.client.task.SMTaskRequestLogDetail;
import com.sun.symon.base.client.task.SMTaskRequestLogEvent;
import com.sun.symon.base.client.task.SMTaskRequestLogFactory;
import com.sun.symon.base.client.task.SMTaskRequestLogInfo;
import com.sun.symon.base.client.task.SMTaskRequestLogListener;
import com.sun.symon.base.client.task.SMTaskRequestLogManager;
import com.sun.symon.base.client.task.SMTaskRequestLogOperation;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.console.grouping.CgUtility;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class CgLogParser implements SMTaskRequestLogListener {
    
    private int taskType = -1;
    
    /**
     * Receives every display call (task info, summary, status component) and is handed to each
     * factory created here.
     */
    SMTaskRequestLogManager manager_;    
    /**
     * Log service handle; created on demand by loadData when no handle was passed in, and also
     * used by GroupLogParser to fetch the DTD.
     */
    SMTaskRequestLog handle_;
    private SMTaskRequestLogInfo info_;
    private SMTaskType taskTypeHandle_;
    private int focusRow_ = -1;
    private int focusColumn_ = -1;
    private SMDBObjectID taskRequestID_;
    private boolean createdHandle_ = false;
    /**
     * Set only after the listener was added for a log whose loaded status is 4.
     */
    boolean registeredListeners_ = false;
    /**
     * While true, changed() drops every incoming event.
     */
    private boolean ignoreUpdates_ = false;
    private String taskRequestName_;
    /**
     * Written on the loader thread before parseXML runs on that same thread.
     */
    SMTaskRequestLogData data_;
    SMTaskRequestLogFactory factory_;
    /**
     * One detail per agent element, in document order; replaced with a new empty Vector at the
     * start of every parse.
     */
    private Vector agents_;
        
    /**
     * Attribute tables filled from the taskRequestLog, group and task elements; the demo data
     * shows the keys the getters below expect.
     */
    private Hashtable taskReqLogInfo_ = new Hashtable();
    private Hashtable groupInfo_ = new Hashtable();
    private Hashtable taskInfo_ = new Hashtable();

    
    
    public CgLogParser(SMTaskRequestLog handle, SMTaskRequestLogInfo info, SMTaskRequestLogManager manager) {
	handle_ = handle;
	manager_ = manager;
	info_ = info;
	loadData(info_);
    }
    
    public CgLogParser(String taskRequestName) {
	taskRequestName_ = taskRequestName;
	loadData(taskRequestName_);
    }
    
    /**
     * The info object must also be an SMDBObject, since its object ID is what gets loaded; logs
     * opened this way ignore change events.
     */
    private void loadData(SMTaskRequestLogInfo info) {
	ignoreUpdates_ = true;
	
       
	if (CgLogManager.isTesting()) {
	    makeDemoData(info);
	    return;
	}
	try {
	    if (handle_ == null) {
		handle_ = new SMTaskRequestLog(SMConsoleContext.getInstance().getAPIHandle());
		createdHandle_ = true;
	    }
	} catch (SMAPIException e) {
	    CgLogManager.showError("log.unableToGetService");
	    return;
	}
	// Loading and parsing run off the caller's thread; the results reach Swing only through
	// endDocument's event-thread Runnable.
	new Thread() {
	     public void run() {
		 try {
		     data_ = handle_.load(((SMDBObject)info).getObjectID());
		 } catch (SMAPIException se) {
		     CgLogManager.showError("log.unableToGetLog");
		     se.printStackTrace();
		     return;
		 }
		 parseXML(data_.getXML());
	     }
	 }.start();
	
    }
	
    /**
     * Unlike the info variant, this leaves ignoreUpdates_ false so listener events are processed.
     */
    private void loadData(String taskRequestName) {
	if (CgLogManager.isTesting()) {
	    makeDemoData(null);
	    return;
	}
	try {
	    if (handle_ == null) {
		handle_ = new SMTaskRequestLog(SMConsoleContext.getInstance().getAPIHandle());
		createdHandle_ = true;
	    }
	} catch (SMAPIException e) {
	    CgLogManager.showError("log.unableToGetService");
	    return;
	}
	new Thread() {
	     public void run() {
		 try {
		     data_ = handle_.load(taskRequestName);
		     // The listener is added only for status 4; changed() treats status 4 and 0 events as
		     // not needing a reload.
		     if (((SMTaskRequestLogInfo)data_).getStatus() == 4) {
			 handle_.addLogChangeListener(CgLogParser.this);
			 registeredListeners_ = true;
		     }
		     
		 } catch (SMAPIException se) {
		     se.printStackTrace();
		     CgLogManager.showError("log.unableToGetRetrieveLog");
		     return;
		 }
		 parseXML(data_.getXML());
	     }
	 }.start();
    }
    
    /**
     * Builds three agents, each with one "set" operation at index "0"; only the first two get
     * results, so the third shows no outcome. The start and stop times differ by 200, which
     * getDuration passes to formatDuration.
     */
    private void makeDemoData(SMTaskRequestLogInfo info) {
	
	
	taskReqLogInfo_.put("startTime", "991843421");
	taskReqLogInfo_.put("stopTime", "991843621");
	taskReqLogInfo_.put("timeZone", "PST");
	taskReqLogInfo_.put("user", "demouser");
	taskReqLogInfo_.put("state", "OK");
	taskReqLogInfo_.put("name", "tester");
	taskReqLogInfo_.put("description", " This is a testing dummy data");
	taskReqLogInfo_.put("message", "message");
	taskReqLogInfo_.put("file", "/var/opt/SUNWsymon/log/taskreq");
	
	groupInfo_.put("name", "testing group");
	groupInfo_.put("description", "Testing Group");
	groupInfo_.put("domain", "Default Domain");
	
	
	SMTaskRequestLogDetail firstDetail = new SMTaskRequestLogDetail("demohost1.example", "1161");
	SMTaskRequestLogDetail secondDetail = new SMTaskRequestLogDetail("demohost2.example", "1161");
	SMTaskRequestLogDetail thirdDetail = new SMTaskRequestLogDetail("demohost3.example", "161");
	
	SMTaskRequestLogDetail detail[] = {firstDetail, secondDetail, thirdDetail};
	
	for (int j = 0; j < detail.length; j++) {
	    SMTaskRequestLogOperation op =
		new SMTaskRequestLogOperation("0",
					      "set",
					      "/mod/kernel-reader-simple:load/avg_1min?getset#0",
					      "{refreshinterval 222}",
					      "StString",
					      "userData",
					      "true");
	    detail[j].addOperation(op);
	}
	
	Hashtable estatus = new Hashtable();
	estatus.put("host", "demohost1.example");
	estatus.put("port", "1161");
	estatus.put("index", "0");
	estatus.put("startTime", "99184321");
	estatus.put("stopTime", "99184331");
	estatus.put("status", "OK");
	((SMTaskRequestLogOperation)firstDetail.getOperations().get(0)).setResult(estatus);
	
	
	Hashtable estatus2 = new Hashtable();
	estatus2.put("host", "demohost2.example");
	estatus2.put("port", "1161");
	estatus2.put("index", "0");
	estatus2.put("startTime", "99184321");
	estatus2.put("stopTime", "99184331");
	estatus2.put("status", "failure");
	((SMTaskRequestLogOperation)secondDetail.getOperations().get(0)).setResult(estatus2);
	
	
	taskInfo_.put("size", "2");
	taskInfo_.put("typeID", "0");
	taskInfo_.put("typeName", "com.sun.symon.base.console.grouping.GroupingMessages:TaskType.dataLabel:");
	taskInfo_.put("name", "My Test Task");
	taskInfo_.put("description", "This task is just to test the funciton");
	
	// Looks up type "0"; when no registered task type matches or its class fails to load, the
	// generic factory is used.
	factory_ = factory((String)taskInfo_.get("typeID"));
	if (factory_ == null) {
	    factory_ = new CgGenericLogFactory();
	    factory_.setManager(manager_);
	}
	
	
	factory_.setData(detail);
	
	Runnable r = new Runnable() {
		public void run() {
		    manager_.showTaskInfo(getTaskType(), getTaskDescription());
		    manager_.showSummary(getDuration(), getUser(), getLogFileName());
		    manager_.showStatusComponent(factory_.getComponent());
		}
	    };
	// Runs at once when already on the event thread, otherwise queues it, so the manager is only
	// touched from Swing's thread.
	if (SwingUtilities.isEventDispatchThread()) {
	    r.run();
	} else {
	    javax.swing.SwingUtilities.invokeLater(r);
	}
    }
    
    /**
     * Only events whose request name matches taskRequestName_ are acted on. A type 1 event with
     * status other than 4 or 0 reloads the whole log and drops the rest of the batch; other type 1
     * events refresh the timing summary; type 2 events go to the factory.
     */
    public void changed(SMTaskRequestLogEvent[] events) {

	if (ignoreUpdates_) {
	    return;
	}
	
	for (int x = 0; x < events.length; x++) {
	    if ((events[x].getType() == 1) && 
		(events[x].getStatus() != 4) && (events[x].getStatus() != 0) 
		&& (events[x].getTaskRequestName().equals(taskRequestName_))) {
		
		// Set before reloading so events arriving during and after the reload are dropped; no code
		// shown here clears it again.
		ignoreUpdates_ = true;
		loadData(taskRequestName_);
	        return;
	    }

	    if ((events[x].getType() == 1) && 
		events[x].getTaskRequestName().equals(taskRequestName_)) {
		updateScreenByRequest(events[x]);
	    }
	    else if ((events[x].getType() == 2) && 
		events[x].getTaskRequestName().equals(taskRequestName_)) {
		// The factory is set only once parsing has finished; events arriving before that are
		// skipped.
		if (factory_ != null) {
		    factory_.updateScreenByOperation(events[x]);
		}
		continue;
	    }
	}
    }
    
   /**
    * Takes the first task type whose type string equals typeString, so typeString must not be
    * null. taskTypeHandle_ is never reset here, so a match from an earlier call stays if this scan
    * finds none. The console log class is loaded through the RMI class loader and built with its
    * no-argument constructor; any failure returns null.
    */
   private SMTaskRequestLogFactory factory(String typeString) {
	// find the task type that matches the type string
	SMTaskType[] types = CgUtility.getTaskTypes(null);

	for (int x = 0; x < types.length; x++) {
	    if (typeString.equals(types[x].getTaskTypeString())) { 
		taskTypeHandle_ = types[x];
		break;
	    }
	}
	if (taskTypeHandle_ == null) {
	    return null;
	}
	
	String consoleLogClass = taskTypeHandle_.getConsoleLogClassName();

	try {
	    Class cls = BsRMIClassLoader.getClassLoader(SMConsoleContext.getInstance().getAPIHandle().getHandle()).loadClass(consoleLogClass, true); 
	    SMTaskRequestLogFactory result = (SMTaskRequestLogFactory)cls.newInstance();
	    result.setManager(manager_);
	    return result;
	}catch (Exception e) {
	    return null;
	}
    }
    
    /**
     * SAXException covers validation errors rethrown by MyErrorHandler; anything else, including
     * runtime failures in the handlers, gets the generic parse-failed message.
     */
    final void parseXML(String xmlString) {
	try {
	    new GroupLogParser(this, xmlString);
	} catch (SAXException e) {
	    CgLogManager.showError("log.invalidLogData");
	    e.printStackTrace();
	} catch (Exception e) {
	    CgLogManager.showError("log.logParseFailed");
	    e.printStackTrace();
	}
    }

    /**
     * SAX handler that does its whole parse inside the constructor and writes straight into the
     * outer parser's tables and agent list.
     */
    static class GroupLogParser extends DefaultHandler {
	final CgLogParser parser;	    
	String xmlStr;
	InputSource xmlInputSource;
	XMLReader xmlReader;
	String dtd;

	public GroupLogParser(CgLogParser parser, String xmlString) throws SAXException, Exception{
	    this.parser = parser;			   
	    xmlReader = null;
	    
	    // Reset before the empty check, so empty input leaves an empty agent list and never
	    // reaches endDocument, meaning nothing is shown.
	    parser.agents_ = new Vector();
	    if (xmlString == null || xmlString.equals("")) {
		return;
	    }
	    
	    xmlStr = xmlString.trim();
	    StringReader strReader = new StringReader(xmlStr);
	    xmlInputSource = new InputSource(strReader);
	    
	    
	    
	    // Get the DTD for the logfile.
	    	    
	    try {
		// If the DTD cannot be fetched the parse is skipped silently, with no error shown and no
		// display.
		dtd = parser.handle_.getDTD();
	    }catch (SMAPIException e) {
		e.printStackTrace();
		return;
	    }
	    
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // Validation makes the parser report DTD violations to the error handler, which turns them
	    // into exceptions and aborts the parse.
	    factory.setValidating(true);
	    SAXParser saxParser = factory.newSAXParser();
	    xmlReader = saxParser.getXMLReader();
	    xmlReader.setContentHandler(this);
	    xmlReader.setErrorHandler(new MyErrorHandler(System.err));
	    // Every external entity resolves to the fetched DTD text, whatever its public or system
	    // ID.
	    xmlReader.setEntityResolver(new MyResolver(dtd));
	    xmlReader.parse(xmlInputSource);
	}
	


	/**
	 * Elements are matched by qualified name; repeated attributes overwrite earlier values in the
	 * shared tables.
	 */
	public void startElement (String uri, String local, String elementName, Attributes atts) throws SAXException {
	 	
	    int length = atts.getLength();
	    String name, value; 
	    	    	    
	    // captures the attrs and their values in taskRequestLog
	    if(elementName.equals("taskRequestLog")) {
		
		for (int x = 0; x < length; x++) {
		    name = atts.getQName(x);
		    value = atts.getValue(x);
		    parser.taskReqLogInfo_.put(name, value);
		}   
	    }
	    
	    // captures the attrs in Group
	    if(elementName.equals("group")) {
		for(int i=0; i < atts.getLength(); i++) {
		    name = atts.getQName(i);
		    value = atts.getValue(i);
		    parser.groupInfo_.put(name, value);
		}
	    }
	    
	    // captures the attrs in task
	    if(elementName.equals("task")) {
		for(int i=0; i < atts.getLength(); i++) {
		    name = atts.getQName(i);
		    value = atts.getValue(i);
		    parser.taskInfo_.put(name, value);
		}
	    }
	    
	    // Create the table of agent names (hosts)
	    if(elementName.equals("agent")) {
		// Takes the first two attributes by position, passed in the same order the demo data gives
		// host and port.
		SMTaskRequestLogDetail detail = new SMTaskRequestLogDetail(atts.getValue(0), atts.getValue(1));
		parser.agents_.add(detail);
	    }
	    
	    // Create the table for operation
	    
	    if(elementName.equals("operation")) {
		Hashtable temp = new Hashtable();
		    
		for (int i = 0; i < length; i++) {
		    temp.put(atts.getQName(i), atts.getValue(i));
		}
		    
		// Each operation element is copied to every agent already seen, so agents must precede
		// operations; each agent gets its own operation object.
		for (int j = 0; j < parser.agents_.size(); j++) {
		    SMTaskRequestLogOperation o = new SMTaskRequestLogOperation((String)temp.get("index"), 
											(String)temp.get("command"),
											(String)temp.get("operand"),
											(String)temp.get("value"), 
											(String)temp.get("valueType"),
											(String)temp.get("userData"), 
											(String)temp.get("async"));
		    ((SMTaskRequestLogDetail)parser.agents_.get(j)).addOperation(o);
		}
	    }
	    
	    
	    // parse results
	    if(elementName.equals("results")) {
		//nothing for now
	    }
	    
	    
	    // Add result to appropriate task operation
	    if(elementName.equals("result")) {
		SMTaskRequestLogDetail agent = null;
		    
		Hashtable temp = new Hashtable();
		for (int i = 0; i < length; i++) {
		    temp.put(atts.getQName(i), atts.getValue(i));
		}
		    
		String host   = (String)temp.get("host"); 
		String port   = (String)temp.get("port");
		    
		// A result without a host attribute, or one seen before any agent, is dropped.
		if ((host == null) || parser.agents_.isEmpty()) {
		    return;
		}
		
		for (int j = 0; j < parser.agents_.size(); j++) {
		    SMTaskRequestLogDetail candidate = (SMTaskRequestLogDetail)parser.agents_.get(j);
			    		    
		    // The first agent matching both host and port gets the result; unmatched results are
		    // ignored.
		    if (host.equals(candidate.getName()) && port.equals(candidate.getPort())){
			agent = candidate;
			break;
		    }    		    
		}
		    
		if (agent == null) {
		    return;
		}
		    
		String index = (String)temp.get("index");
		    
		if (index == null) {
		    return;
		}		    
		    
		Vector operations = agent.getOperations();
		    
		SMTaskRequestLogOperation op = null;
		for (int k = 0; k < operations.size(); k++) {
		    SMTaskRequestLogOperation candidateOp = (SMTaskRequestLogOperation)operations.get(k);
			    
		    // Operations are matched by their index string, first match winning.
		    if (candidateOp.getIndex().equals(index)) {
			op = candidateOp;
			break;
		    }	    
		}
		
		if (op == null) {
		    return;
		}
		// The full attribute table becomes the result, the same shape makeDemoData builds.
		op.setResult(temp);
	    }
	}	
	
	/**
	 * The factory is chosen here because the task typeID is known only after the task element was
	 * read.
	 */
	public void endDocument() throws SAXException {

	    String typeString = (String)parser.taskInfo_.get("typeID");
	    
	    parser.factory_ = parser.factory(typeString);
	    if (parser.factory_ == null) {
		parser.factory_ = new CgGenericLogFactory();
		parser.factory_.setManager(parser.manager_);
	    }

	    
	    SMTaskRequestLogDetail av[] = new SMTaskRequestLogDetail[parser.agents_.size()];
	    for (int x = 0; x < parser.agents_.size(); x++) {
		av[x] = (SMTaskRequestLogDetail)parser.agents_.get(x);
	    }

	    // With no agents the factory gets no data but is still shown.
	    if (av.length > 0) {
		parser.factory_.setData(av);
	    }
	    
	    Runnable r = new Runnable() {
		    public void run() {
			parser.manager_.showTaskInfo(parser.getTaskType(), parser.getTaskDescription());
			parser.manager_.showSummary(parser.getDuration(), parser.getUser(), parser.getLogFileName());
			parser.manager_.showStatusComponent(parser.factory_.getComponent());
		    }
		};
	    if (SwingUtilities.isEventDispatchThread()) {
		r.run();
	    } else {
		javax.swing.SwingUtilities.invokeLater(r);
	    }
	}

	/**
	 * Supplies the DTD from memory instead of letting the parser fetch the document's external
	 * DTD.
	 */
	private class MyResolver implements EntityResolver {
	    String dtdContent;
		    
	    public MyResolver(String dtdContent) {
		this.dtdContent = dtdContent;
	    }
		    
	    public InputSource resolveEntity (String publicId, String systemId) throws SAXException, IOException {
		StringReader strReader = new StringReader(dtdContent);
		return new InputSource(strReader);
	    }
	}
    }

    /** Error handler to report errors and warnings */
    private static class MyErrorHandler implements ErrorHandler {
	/**
	 * Warnings are printed; errors and fatal errors are thrown, which ends the parse.
	 */
	private PrintStream out;
	    
	MyErrorHandler(PrintStream out) {
	    this.out = out;
	}
	    
	/** Formats the location and message of a parse exception */
	private String getParseExceptionInfo(SAXParseException spe) {
	    String systemId = spe.getSystemId();
	    if (systemId == null) {
		systemId = "null";
	    }
		
	    return new StringBuffer().
		append("URI=").append(systemId).
		append(" Line=").append(spe.getLineNumber()).
		append(": ").append(spe.getMessage()).
		toString();
	}
	    
	// The following methods are standard SAX ErrorHandler methods.
	// See SAX documentation for more info.
	public void warning(SAXParseException spe) throws SAXException {
	    out.println(new StringBuffer().append("Warning: ").append(getParseExceptionInfo(spe)).toString());
	}
	
	public void error(SAXParseException spe) throws SAXException {
	    String message = new StringBuffer().append("Error: ").append(getParseExceptionInfo(spe)).toString();
	    throw new SAXException(message);
	}
	
	public void fatalError(SAXParseException spe) throws SAXException {
	    String message = new StringBuffer().append("Fatal Error: ").append(getParseExceptionInfo(spe)).toString();
	    throw new SAXException(message);
	}
    }
 
  
    /**
     * Subtracts startTime from stopTime, both parsed as longs; for the demo data, 991843621 minus
     * 991843421 gives 200, which CgUtility formats.
     */
    final String getDuration() {
	TimeZone ptz = TimeZone.getTimeZone((String)taskReqLogInfo_.get("timeZone"));
	long duration = 0;
	
	String start = (String)taskReqLogInfo_.get("startTime");
	String stop  = (String)taskReqLogInfo_.get("stopTime");
	
	duration = Long.valueOf(stop).longValue() - Long.valueOf(start).longValue();
	
	String formattedDuration = CgUtility.formatDuration(duration);
	return formattedDuration;
    }
    
    final String getUser() {
	return (String)taskReqLogInfo_.get("user");
    }
	
    final String getLogFileName() {
	return (String)taskReqLogInfo_.get("file");
    }
    
    /**
     * Text depends on factory() having found a matching task type during parsing.
     */
    final String getTaskType() {
	if (taskTypeHandle_ == null) {
	    return "Unidentifiable task type";
	}
	return taskTypeHandle_.toString();
    }
    
    final String getTaskDescription() {
	return (String)taskInfo_.get("description");
    }
    
    /**
     * Only the timing entries are replaced; user and file stay as parsed, and the summary is
     * redrawn with the new duration.
     */
    private void updateScreenByRequest(SMTaskRequestLogEvent event) {
	String sTime = String.valueOf(event.getStartTime());
	String eTime = String.valueOf(event.getStopTime());
	String zone = event.getTimeZone().getID();
	
	taskReqLogInfo_.put("startTime", sTime);
	taskReqLogInfo_.put("stopTime", eTime);
	taskReqLogInfo_.put("timeZone", zone);
	
	manager_.showSummary(getDuration(), getUser(), getLogFileName());
    }

    /**
     * Removes the listener and releases the factory; a service error is printed rather than
     * thrown.
     */
    public void cleanup() {
	try {
	    handle_.removeLogChangeListener(this);
	    if (factory_ != null) {
		factory_.cleanup();
	    }
	}catch (SMAPIException e) {System.err.println(e);}
    }   
}
