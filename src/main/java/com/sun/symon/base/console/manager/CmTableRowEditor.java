package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.SMRowStatusRequest;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.tools.editor.CtAttributeEditor;
import com.sun.symon.base.console.tools.editor.CtEditedEvent;
import com.sun.symon.base.console.tools.editor.CtEditedListener;
import com.sun.symon.base.console.tools.editor.CtEditorDataSource;
import com.sun.symon.base.console.tools.editor.CtEditorISDException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Supplies attribute data to a CtAttributeEditor for one table row and writes the user's changes
 * back. In add mode it creates the row with createAndGo; in edit mode it sets each field's URL.
 * The send runs on its own thread.
 */
public class CmTableRowEditor implements AwxServiceManager,
                                         CtEditorDataSource, 
										 CtEditedListener,
										 Runnable {

	private AwxServiceProvider  SvcProvider  = null;
	private SMRawDataRequest    RawHandle    = null;
	private SMRowStatusRequest 	statusRequest = null; 
	private CtAttributeEditor   Editor       = null;
	private String mode = null;
	private String managedURL = null;
	private XObjectBase        EditObject   = null;
	private boolean SendInProgress = false;
	private boolean OkSelected = false;
	private String instance;
	private String origInstance;
	private String instanceKey;
	private String status;
	private String fields[];
	private StString data[];
	private StString originalData[];
	private Vector reqdKeys = new Vector();
	private SMAttributeEntryData theData[];
	
	public CmTableRowEditor() {
	}
	//
	// Called by CtAttributeEditor when an attribute has been changed.
	// Call the edited service and clear the status line.
	//
	public void attributeEdited(CtEditedEvent evt) {
		SvcProvider.triggerService("edited");
		String[] msgText = {""};
		SvcProvider.triggerService("message",msgText);
	}
	
	//
	// Start the thread that applies the changes to the row
	// (the window stays open)
	//
	public synchronized void editApplyPressed() {

		if ((Editor == null) || SendInProgress == true) {
			return;
		}
		// Set under the object lock before the thread starts, so a second press while a send runs
		// is ignored. run() clears it on every exit.
		SendInProgress = true; // don't allow more than one to go at a time

		OkSelected = false;
		new Thread(this,"apply").start();
		
	}
	
	public void editCancelPressed() {
		SvcProvider.triggerService("destroyWindow");
	}
	
	//
	// Start the thread that applies the changes to the row
	// and closes the window on success
	//
	public synchronized void editOkPressed() {
		
		if ((Editor == null) || SendInProgress == true) {
			return;
		}
		SendInProgress = true; // don't allow more than one to go at a time

		OkSelected = true;
		new Thread(this,"ok").start(); 
		
	}
	
	//
	// Used when a reset is done.  To set data = originaldata
	//  and instance = origInstance.
	//
	private void resetData() {
		// Restores the values captured by getAttributeEntries, undoing edits that updateData wrote
		// into data[] and instance.
		if (data != null) {
			for (int i=0; i<data.length; i++) {
				data[i] = originalData[i];
				instance = origInstance;
			}
		}
	}	
	
	//
	// Called when the Reset button is pressed in the edit panel
	//
	public void editResetPressed() {
	
		if (Editor == null) {
			return;
		} else {
			Editor.resetAttributes();
			resetData();
			
			SvcProvider.triggerService("reset");
			String[] msgText = {""};
			SvcProvider.triggerService("message",msgText);
		}
	}
	
	//
	// Retrieve an attribute definition (Called by CtAttributeEditor)
	//
	public SMAttributeEntryData[] getAttributeEntries( String editobject, String langID )
	    throws SMAttributeDataException {
	        
		if (RawHandle == null) {
		    return null;
		}
        
		SMManagedEntityRequest request = 
		  new SMManagedEntityRequest(RawHandle);
		
		//
		// We need to truncate off the #id if the mode is add
		// otherwise we won't get the attributes of table, but
		// instead that of the row entry.
		//
		if (mode.equals("add")) {
			// This shortens the managedURL field itself, so every later use sees the table URL
			// without the row part.
			int idx = managedURL.lastIndexOf("#");
			if (idx != -1) {
				managedURL = managedURL.substring(0,idx);
			}
		}
		SMTableEntryData[] entry =
			request.getTableEntries(managedURL);
		//
		// If mode is add make the instance column editable
		// by the user.
		// Also, get the fields that are required so when a
		// create and go is issued we can check if they have
		// been filled in.  If they 
		// haven't return failure.
		//
		for (int i=0; i < entry.length; i++) {
			// column type 1 is the instance column
			if (entry[i].getColumnType() == 1) {
			    	// Only in add mode is the instance column rebuilt with the flag set to true.
			    	// That way the user can type the new row's instance, and the column passes the
			    	// access checks below into the add-mode result.
			    	if (mode.equals("add"))
				entry[i] = new SMTableEntryData(
					entry[i].getColumnType(),
				 	((SMAttributeEntryData)entry[i]).getKey(),
				    	((SMAttributeEntryData)entry[i]).getDescId(),
				   	entry[i].getDisplayHint(),
				   	true,
				    	((SMAttributeEntryData)entry[i]).getRequired(),
			     	       	((SMAttributeEntryData)entry[i]).getType(),
		        	       	((SMAttributeEntryData)entry[i]).getFormat(),
		       	               	((SMAttributeEntryData)entry[i]).getValue(),
		           	       	((SMAttributeEntryData)entry[i]).getDefault()	);	
			}
			// Keys are appended on every call and this class never clears reqdKeys. confirmData
			// checks each key against fields.
			if (((SMAttributeEntryData)entry[i]).getRequired()) {
			   reqdKeys.addElement(((SMAttributeEntryData)entry[i]).getKey());
			}
		}
		//
		// The returned data can include data that is only
		// used by the agent.  Remove all entries that fall into
		// this category
		//
		
		//
		// First get the number of editable fields that we
		// need to create the string array (excluding instance)
		//		
		int dimensions = getDimension(entry);	
		// All three arrays share one index, so fields[i], data[i] and originalData[i] always
		// describe the same column. The size comes from getDimension, which uses the same test as
		// the fill loop below, so fcount never runs past the end.
		fields = new String[dimensions];
		data = new StString[dimensions];
		originalData = new StString[dimensions];
		UcDDL.logDebugMessage("CmTableRowEditor::getAttributes -- url is "+ managedURL);
		// Sized for one fewer than the columns, so this assumes exactly one row status column
		// (type 2), which is the only column skipped when filling filteredEntry.
		SMAttributeEntryData[] filteredEntry =
			new SMAttributeEntryData[entry.length-1];
		Vector enable = new Vector();
		int fcount = 0;
		int filCnt = 0;
		for (int i=0; i < entry.length; i++) {
			// column type 2 is the row status column
			if (((SMAttributeEntryData)entry[i]).getAccess() &&
				(entry[i].getColumnType() != 2)) {	
				enable.addElement(new SMAttributeEntryData(
			            ((SMAttributeEntryData)entry[i]).getKey(),
				    ((SMAttributeEntryData)entry[i]).getDescId(),   
		                    ((SMAttributeEntryData)entry[i]).getAccess(),   
		                    ((SMAttributeEntryData)entry[i]).getRequired(),
		                    ((SMAttributeEntryData)entry[i]).getType(),     
		                    ((SMAttributeEntryData)entry[i]).getFormat(),   
		                    ((SMAttributeEntryData)entry[i]).getValue(),    
		                    ((SMAttributeEntryData)entry[i]).getDefault()		
				 ));
			}
			//
			// While we're updating get the instance key so
			// we can send changes if need be and the instance value
			// so we can print a user friendly message if need be;
			// Also get the rows status
			//
			if (entry[i].getColumnType() == 1) {
				instance = ((SMAttributeEntryData)entry[i]).getValue();
				origInstance = instance;
				instanceKey = ((SMAttributeEntryData)entry[i]).getKey();

			}
			if (entry[i].getColumnType() == 2) {
				status = ((SMAttributeEntryData)entry[i]).getKey();
			}
			// This test must stay identical to the one in getDimension. Otherwise fcount either
			// overruns the arrays or leaves null slots that later code reads.
			if ((((SMAttributeEntryData)entry[i]).getAccess()) && 
				(entry[i].getColumnType() != 2)
				&& (entry[i].getColumnType() != 1)) {
				fields[fcount] = ((SMAttributeEntryData)entry[i]).getKey();
				data[fcount] = new StString(((SMAttributeEntryData)entry[i]).getValue());
				originalData[fcount] = new StString(((SMAttributeEntryData)entry[i]).getValue());
				fcount++;
			}
			if (entry[i].getColumnType() != 2) {
			filteredEntry[filCnt] =
				new SMAttributeEntryData(
			    	((SMAttributeEntryData)entry[i]).getKey(),
				    ((SMAttributeEntryData)entry[i]).getDescId(),   
		                    ((SMAttributeEntryData)entry[i]).getAccess(),   
		                    ((SMAttributeEntryData)entry[i]).getRequired(),
		                    ((SMAttributeEntryData)entry[i]).getType(),     
		                    ((SMAttributeEntryData)entry[i]).getFormat(),   
		                    ((SMAttributeEntryData)entry[i]).getValue(),    
		                    ((SMAttributeEntryData)entry[i]).getDefault()
			);
			++filCnt;
			}
		}		
		// In add mode the editor gets only the accessible, non-status columns, including the
		// instance column made editable above. Edit mode gets every non-status column.
		if (mode.equals("add")) {
			filteredEntry = new SMAttributeEntryData[enable.size()];
			for (int i=0; i< enable.size(); i++) {
				filteredEntry[i] = 
				  (SMAttributeEntryData)(enable.elementAt(i));	
			}		
		}
		theData = filteredEntry;
		return filteredEntry;
	}
	
	/**
	 * Counts accessible columns that are neither the instance (type 1) nor the row status (type
	 * 2). For example, instance, status and three accessible values give 3.
	 */
	private int getDimension(SMTableEntryData[] entry) {
	
		int count = 0;
		for (int i=0; i < entry.length; i++) {
			if (((SMAttributeEntryData)entry[i]).getAccess() &&
				(entry[i].getColumnType() != 2)
				&& (entry[i].getColumnType() != 1)) {		
				count++;	
			}
		}
		
		return count;	
	}


	//
	// Get the attribute groups (called by CtAttributeEditor)
	//
	public SMAttributeGroupData[] getAttributeGroups( String editobject ) 
        throws SMAttributeDataException  {

        	// All columns are shown under one group.
        	SMAttributeGroupData[] group = new SMAttributeGroupData[1];
        	group[0] = new SMAttributeGroupData(
                    "Key", 
                    UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.tabName")
        	);
        	return group;
       	}
	
	public void updateAttributes( String editobject, SMAttributeUpdateData[] attributes ) 
        throws SMAttributeDataException {
		
		//
		// Not used
		//
		
	}

	//
	// Get an image for the window (called by CtAttributeEditor)
	//
	public Image getImage( String resource ) {
		if (RawHandle == null) {
			return null;
		}
		
		SMResourceAccess resourceAccess =
			new SMResourceAccess(RawHandle);
		
		return resourceAccess.getImage(resource);

	}

        //
        // Returns the configured timezone offset and id
        //
        public String[] getTimezoneInfo() {
                if (managedURL == null) {
                        return null;
                }
                UcURL url = new UcURL(managedURL);
                // Queries the agent's local time on the same host and port as the edited row.
                String localTimeUrl = "snmp://" + url.getHost() + ":" + url.getPort() + "/sym/base/info/system/localtime#0";
                Vector timezoneInfo = new Vector();
                try {
                        String[] request = new String[1];
                        request[0] = localTimeUrl;
                        StObject[][] values = RawHandle.getURLValue(request);
                        if (values == null) {
                                return null;
                        }
                        if (values[0]==null || values[0][0] == null) {
                                return null;
                        }
                        String localTimezoneString = values[0][0].toString();
                        if (!UcListUtil.decomposeList(localTimezoneString, timezoneInfo)) {
                                return null;
                        }
                }
                catch (SMAPIException e) {
                        timezoneInfo = null;
                        // Reason code 7 is logged as an old agent. In every failure case the
                        // method returns null.
                        if (e.getReasonCode() == 7) {
                                UcDDL.logDebugMessage("CmTableRowEdiotr:: you are running an old agent");
                        }
                }
                if (timezoneInfo != null) {
                        String[] timezoneArray = new String[timezoneInfo.size()];
                        for (int i = 0; i < timezoneInfo.size(); i++) {
                                timezoneArray[i] = (String) timezoneInfo.elementAt(i);
                        }
                        // The decomposed list needs at least two elements, because the second is
                        // passed along with the first to translateKey.
                        timezoneArray[0] = UcInternationalizer.translateKey(timezoneArray[0], timezoneArray[1]);
                        return timezoneArray;
                }
                return null;
        }

	//
	// Register with the editor and hand it the object to edit
	//
	public void init() {
		// Requires setEditorBean and setManagedObjectURL to have been called first, since Editor
		// and managedURL are used directly.
		Editor.addCtEditedListener(this);
		Editor.setDataSource(this);		
		Editor.setEditObject(managedURL);
	}
	
	public void registerServiceProvider(AwxServiceProvider provider) {
		SvcProvider = provider;	
	}
	//
	// Here is where all the magic happens.  Here the values
	// are set based on the type of operation we have been asked to
	// perform (i.e. add, edit, etc..) 
	//
	public void run() {
	
		// Every return path below must send "busyEnd" and clear SendInProgress under the lock.
		// Otherwise the busy state stays up and later Apply and OK presses are ignored.
		SvcProvider.triggerService("busyStart");
		
		Vector changedData;
		changedData = Editor.getSaveData();
		//
		// Check to put in non-exhaustive check of attributes
		// for unallowed spaces other than the instace.
		//
		for (int i=0; i< changedData.size(); i++) {
			SMAttributeUpdateData attribute = 
				(SMAttributeUpdateData)changedData.elementAt(i);
			String curFormat = getFormat(attribute.getKey());
			// getFormat returns "" for unknown keys, so only keys whose format is "nospace" are
			// checked. A space anywhere in the value rejects the whole send.
			if (curFormat.equals("nospace")) {
				if (attribute.getValue().indexOf(" ") != -1) {
					String[] msgText = 
						{UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.nospace")};
					SvcProvider.triggerService("message",msgText);
					SvcProvider.triggerService("busyEnd");
					synchronized (this) {
						SendInProgress = false;
					}
					return;
				}
			}

		}
		// Must run before confirmData, which checks the updated data[] and instance rather than
		// the editor's save list.
		updateData(changedData);
		//
		// second, check to make sure that required data has
		// been filled in.  Also try to confirm the data for
		// each of the fields to be changed/edited
		//
		if (!confirmData()) {
			SvcProvider.triggerService("busyEnd");
            synchronized (this) {
            	SendInProgress = false;
        	} 
			return;
		}		SMRowStatusRequest statusRequest = new SMRowStatusRequest(RawHandle);

		// Drop the "#instance" part, because both branches below append their own instance.
		int idx = managedURL.lastIndexOf("#");
		if (idx != -1) {
			managedURL = managedURL.substring(0,idx);
		}

		//first if this is unicode string fields, then convert them to hex string since no way to represent
		//unicode string in Managed Entity URL
		for (int i=0; i< data.length; i++) {
 			// Done only after the checks pass, so the required and ASCII checks see the text the
 			// user typed.
 			data[i] = new StString(UcListUtil.UnicodeToAscii(data[i].toString())); 
		}
	

		if (mode.equals("add")) {
			int truncate = 1;
			boolean created = false;
			try {
				// instances longer than 64 characters are truncated
		                if (instance.length() > 64) {
		                        instance = instance.substring(0, 64);
		                }
				// A false result without an exception means a row with this instance already
				// exists.
				created = statusRequest.createAndGo(
					managedURL,
					instance,
					status,
					fields,
					data);
			} catch (SMAPIException e) {
				String[] msgText = new String[1];
				// reason code 1: no access
				if (e.getReasonCode() == 1) {
					UcURL url = new UcURL(Editor.getEditObject());
					if (CmConsoleSession.isInRemoteServerContext(url.getHost(), url.getPort())) {
						msgText[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.addNoaccess") +
							" " + UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
					} else {
						msgText[0] =
							"base.console.ConsoleGeneric:tableRow.addNoaccess";
					}
				} else {
					msgText[0] =
		                        "base.console.ConsoleGeneric:tableRow.addFailed";
				}
				SvcProvider.triggerService("messageBell",msgText);
				SvcProvider.triggerService("busyEnd");
	            synchronized (this) {
    	        	SendInProgress = false;
    	    	}		
				return;					
			}
			if (!created) {
				String[] msgText = new String[1];
				msgText[0] = 
				     UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.rowExist")+
						" " + instance ;
				SvcProvider.triggerService("messageBell",msgText);
				SvcProvider.triggerService("busyEnd");
		        synchronized (this) {
    		        SendInProgress = false;
    	    	}		
				return;					
			}	
		} else if (mode.equals("edit")) {
			StObject[][] value = new StObject[fields.length][1];
			// replace the special character in instance with its esacping part, ex. comma is %2c.
			StringBuffer newInstance = new StringBuffer(64);
			// Each character is mapped once, so nothing is escaped twice. For example, "a,b#50%"
			// becomes "a%2cb%2350%25".
			if (instance != null && instance.length() != 0) {
                                for (int i=0; i < instance.length(); i++) {
                                if (instance.charAt(i) == ',')
                                        newInstance.append("%2c");
                        	else if (instance.charAt(i) == '%')
                                        newInstance.append("%25");
				else if (instance.charAt(i) == '#')
					newInstance.append("%23");
                                else newInstance.append(instance.charAt(i));
                                }
                        }
			String rowInstance = new String(newInstance);
			try {
				String[] url = new String[fields.length];
				for (int i=0; i< fields.length; i++) {
					// One URL per editable field, in the form table/field#instance. For example,
					// ".../table/name#r%2c1" with value data[i].
					url[i] = managedURL + "/" + fields[i] +
						"#" + rowInstance; 
					value[i][0] = data[i];
				}	
				RawHandle.setURLValue(url, value);
				
			} catch (SMAPIException e) {	
				UcDDL.logErrorMessage(
					"Editing row failed for: " +
					managedURL + "#" + rowInstance,e);
				String[] msgText = new String[1]; 
				// reason code 1: no access
				if (e.getReasonCode() == 1) {
					UcURL url = new UcURL(Editor.getEditObject());

					if (CmConsoleSession.isInRemoteServerContext(url.getHost(), url.getPort())) {
						msgText[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.editNoaccess") +
							" " + UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
					} else {
						msgText[0] =
							"base.console.ConsoleGeneric:tableRow.editNoaccess";
					}
				} else {
					msgText[0] = 
				 	       "base.console.ConsoleGeneric:tableRow.editFailed";
				}
				SvcProvider.triggerService("messageBell",msgText);
				SvcProvider.triggerService("busyEnd");
        		synchronized (this) {
        			SendInProgress = false;
        		}		
				return;		
			}
		}
		SvcProvider.triggerService("busyEnd");
        synchronized (this) {
        	SendInProgress = false;
        }                                                                          
		// OK closes the window after success. Apply keeps it open, shows a success message and
		// triggers "reset".
		if (OkSelected) {
			SvcProvider.triggerService("destroyWindow");
		} else {
			String[] msgText = {""};		
			if (mode.equals("add"))
				msgText[0] =
				UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.addSuccess");
			else if (mode.equals("edit"))
				msgText[0] =
				UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.editSuccess");
			SvcProvider.triggerService("message",msgText);
			SvcProvider.triggerService("reset");		
        	synchronized (this) {
        		SendInProgress = false;
        	}
        }
	}

	private void updateData(Vector changedData) {
		for (int i=0; i< changedData.size(); i++) {
			SMAttributeUpdateData attribute = 
				(SMAttributeUpdateData)changedData.elementAt(i);
			String curKey = attribute.getKey();
			// Returns -1 for the instance column and for keys not in fields, so those never touch
			// data[].
			int curField = matchKey(curKey);
			if (curField != -1) {
				data[curField] = new StString(attribute.getValue());
			}
			if (attribute.getKey().equals(instanceKey)) {
				// The value is trimmed before escaping, so leading and trailing spaces never reach
				// the row URL.
				instance = attribute.getValue().trim();
			// replace all the special characters in instance 
		        // with their esacping part, ex. comma is %2c.
				StringBuffer newInstance = new StringBuffer(64);
				if (instance != null && instance.length() != 0) {
                			for (int ic=0; ic < instance.length(); ic++) {
						if (instance.charAt(ic) == ',')
                                			newInstance.append("%2c");
                        			else if (instance.charAt(ic) == '%')
                                			newInstance.append("%25");
                                                else if (instance.charAt(ic) == '#')
                                              	 	newInstance.append("%23");
						else newInstance.append(instance.charAt(ic));
				}
                        	}
				instance = new String(newInstance);
			}
		}
	}

	private int matchKey(String key) {
		for (int i=0; i< fields.length; i++) {
			if (key.equals(fields[i])) {
				return i;		
			}
		}
		return -1;
	}

	//
	// Get the format of a key
	//
	private String getFormat(String key) {
		// theData is set only by getAttributeEntries, so this must not be called before it.
		for (int i=0; i < theData.length; i++) {
			SMAttributeEntryData instanceData = theData[i];	
			if (instanceData.getKey().equals(key)) {
				return instanceData.getFormat();
			}
	
		}
		return "";
	}
	//
	// Get the descid of the current key	
	//
	private String getDescId(String key) {
		for (int i=0; i< theData.length; i++) {
			SMAttributeEntryData instanceData = theData[i];	
			if (instanceData.getKey().equals(key)) {
				return instanceData.getDescId();
			}
	
		}
		return "";
	}

	//
	// Confirm to check if the package has all the information
	// necessary before continuing.
	//
	private boolean confirmData() {
	    	String[] msgText = {""};
		String failedConfirm = null;
		// Every required key is checked, so when several are empty the message names the last one.
		// An empty instance overrides them all.
		for (int i=0; i < reqdKeys.size(); i++) {
			int curKey = matchKey((String)reqdKeys.elementAt(i));
			if (curKey >= 0 ) { 
				if (data[curKey] == null || data[curKey].toString().trim().equals("")) {
				failedConfirm = 
				    getDescId((String)reqdKeys.elementAt(i));
				}
			}		
		}		
		// Requires that getAttributeEntries has already set instance.
		if (instance.trim().equals(""))
				failedConfirm = getDescId(instanceKey);
	
		if (failedConfirm != null) {
			String reqdText = UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.required");
			msgText[0] = (MessageFormat.format(reqdText, new String[] {failedConfirm}));
			SvcProvider.triggerService("messageBell",msgText);		
			return false;
		}
		Vector data;
		data = Editor.getSaveData();
		for (int i=0; i < data.size(); i++) {
			SMAttributeUpdateData attribute = 
				(SMAttributeUpdateData)data.elementAt(i);
			String curFormat = getFormat(attribute.getKey());
			// Every field not marked "unicode" must be ASCII. The first failure stops the check
			// and names that field.
			if (!curFormat.equals("unicode") && !UcListUtil.isAsciiString(attribute.getValue())) {
			failedConfirm = getDescId(attribute.getKey());
			String noAsciiText = UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableRow.noascii");
			msgText[0] = (MessageFormat.format(noAsciiText, new String[] {failedConfirm}));
			SvcProvider.triggerService("messageBell",msgText);
			return false;
			}
			try {
				// The editor validates each changed value, and the first rejection's message is
				// shown as is.
				Editor.confirmEditedData(attribute,true);
			} catch (CtEditorISDException e) {
				failedConfirm = getDescId(attribute.getKey());
					msgText[0] = e.getMessage();
				SvcProvider.triggerService("messageBell",msgText);
				return false;
			}	
		}
		return true;
	}	
	
	public void setDataSource(SMRawDataRequest datasrc) {
		RawHandle = datasrc;	
	}
	
	public void setManagedObjectURL(String url) {
		managedURL = url;
		UcDDL.logDebugMessage("CmTableRowEditor::setManagedObjectURL -- url is " + managedURL);
	}
	
	public void setMode(String tmode) {
		mode = tmode;
	}
	public void setEditorBean(Object bean) {
		try {
			// If the bean is not a CtAttributeEditor, the cast failure is only logged and Editor
			// keeps its old value. A null Editor makes Apply, OK and Reset return at once.
			Editor = (CtAttributeEditor)bean;
		} catch (Exception e) {
			UcDDL.logErrorMessage("Invalid editor object specified");
		}
	}

}
