/*
 * Collects host, port and description from Swing text fields, validates them, and then reads a
 * discovery table over SNMP from the target agent on a background thread to build a composite
 * topology object. run() first checks a marker value at the table's root, then walks its rows.
 * Each row points to an object table that createCompositeObjects turns into a composite view plus
 * its nodes, platforms and modules. The setters must supply the text components, the family and
 * the request handles before createObject is called. Results reach the user only through the
 * registered service provider's triggerService calls, and the busy state started in createObject
 * is ended by busyEnd, or by destroyWindow when closing on completion.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Serves as the service manager for a creation dialog: the provider given to
 * registerServiceProvider receives every message, and the instance itself is the Runnable started
 * by createObject.
 */
public class CmCompositeViewCreate implements AwxServiceManager, Runnable, CmCompositeConstants {
    private AwxServiceProvider  SvcProvider = null;
    private SMTopologyRequest   RequestHandle = null;
    private SMManagedEntityRequest EntityHandle = null;
    private SMRawDataRequest    RawDataHandle = null;
    /**
     * View that entities are created under. It is reset to baseParentView at the start of each
     * object table and replaced by the new composite's view once a matching type-2 row is created,
     * so later rows nest inside that composite.
     */
    private String              ParentView = null;
    /**
     * Parent view passed to createObject, kept so that each object table starts again from it.
     */
    private String              baseParentView = null;
    private String              SelectedFamily = null;
    /**
     * Set when any object table has a type-2 row whose family equals SelectedFamily; run() reports
     * failure if it is still false after all tables.
     */
    private boolean             familyFound = false;
    /**
     * True only when createObject received exactly the string "true"; it makes run() close the
     * window instead of showing a result message.
     */
    private boolean		    CloseOnComplete= false;
    private JTextComponent      DescriptionTxt = null;
    private JTextComponent      FullDescriptionTxt = null;
    private JTextComponent      CompHostName;
    private JTextComponent      CompHostip;
    private JTextComponent      CompHostPort;
    private JLabel              CompObjectName;
    /**
     * URL from the last compObjectSelect call; cleared by clearCompositeName.
     */
    private String              compObjectURL = null;
    /**
     * Set when a row is skipped for a bad type or port, when a later composite row has the wrong
     * family, or when a ping-monitored entity fails with a non-access error; it selects the
     * partial-result message.
     */
    private boolean 		partial = false;
    /**
     * Set at the end of a table, or when the table's first row has another family. Error paths
     * return with it false, so run() shows no success message after an error that was already
     * reported.
     */
    private boolean 		triggerService = false;

    /**
     * Runs on the caller's thread and only validates; the slow SNMP work happens in run() on the
     * thread started below. Each failed check rings the message bell with a resource key and
     * returns before busyStart, so no busy state is left open.
     */
    public void 
    createObject(String parentView, String closeOnComplete) {
	
	// a description is required.
        if (DescriptionTxt.getText().length() == 0) {
            String[] args = {"base.console.ConsoleMessages:objcreate.composite.needdesc"};
            SvcProvider.triggerService("messageBell", args);
            return;
        }
        
	// validate the composite hostname or ipaddress  
	String hostname =  CompHostName.getText();
        if ( hostname != null ) {
	    hostname = hostname.trim();
	}
	String ipaddress = CompHostip.getText();
	if ((hostname.length() == 0)) {
	    if (ipaddress.length() == 0) {
		String[] args = {"base.console.ConsoleMessages:objcreate.composite.needhostip"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    } else if (!UcURL.validateIpAddress(ipaddress)) {
		String[] args = {"base.console.ConsoleMessages:objcreate.composite.invalidip"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}
	
	// validate port 
        String port = CompHostPort.getText();
        // Only checks that the port parses as an int; run() parses it again and falls back to 161
        // on failure.
        try {
            Integer.parseInt(port);
        } catch (Exception e) {
            String[] args = {"base.console.ConsoleMessages:objcreate.node.invalidport"};
            SvcProvider.triggerService("messageBell", args);
            return;
        }

	// Lets create it now.
        String[] args = {"base.console.ConsoleMessages:objcreate.composite.work"};
        SvcProvider.triggerService("message", args);
        // From here the busy state is ended by run() or createCompositeObjects on their result and
        // error paths.
        SvcProvider.triggerService("busyStart");
	CloseOnComplete = false;
	
	// compareTo returns 0 only for the exact string "true", so "TRUE" or "yes" leave
	// CloseOnComplete false; a null argument throws NullPointerException.
	if (closeOnComplete.compareTo("true")== 0) {
	    CloseOnComplete = true;
	}
	
        // Stored before the thread starts so that run() and createCompositeObjects can reset
        // ParentView from it for each object table.
        baseParentView = parentView;
        Thread createThread = new Thread(this, "nodeCreate");
        createThread.start();
    }
    
    /**
     * Undoes compObjectSelect by blanking the label and dropping the stored URL.
     */
    public void
    clearCompositeName() {
        CompObjectName.setText("");
        compObjectURL = null;
    }
    
    /**
     * Asks the provider's selectObject service for a choice restricted by agentHost and agentPort
     * masks. Unlike createObject, this method does not trim the hostname, so a hostname of only
     * spaces counts as given.
     */
    public void 
    performCompositeObjectSelect() {
        
	String agentPort = "";
	String agentHost = "";
	String defaultPort = "161";
        String hostname  = CompHostName.getText();
	String ipaddress = CompHostip.getText();

	// A non-empty hostname wins; otherwise a valid IP address becomes the host.
	if (hostname.length() == 0) {
	    if ((ipaddress.length() == 0)) {
		String[] args = { "base.console.ConsoleMessages:objcreate.node.needhostip" };
		SvcProvider.triggerService("messageBell", args);
		return;
	    } else if (!UcURL.validateIpAddress(ipaddress)) {
		String[] args = {"base.console.ConsoleMessages:objcreate.node.invalidip"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    } else {
		agentHost = ipaddress;
	    }
	} else {
	    agentHost = hostname;
	} 
	
	agentPort = CompHostPort.getText();
	try {
	    Integer.parseInt(agentPort);
	} catch (Exception e) {
	    String[] args = {"base.console.ConsoleMessages:objcreate.node.invalidport"};
	    SvcProvider.triggerService("messageBell", args);
	    return;
	}
        String[] masks = { "agentHost=" + agentHost, "agentPort=" + agentPort };
        SvcProvider.triggerService("selectObject", masks);
    }
    
    /**
     * Records the selected object's URL and shows its name in the label.
     */
    public
    void compObjectSelect(String name, String url) {
        compObjectURL = url;
        CompObjectName.setText(name);
    }
    
    public void
    registerServiceProvider(AwxServiceProvider sp) {
        SvcProvider = sp;
    }
    
    /** 
     * Creates the  platform group, platform and modules
     */
    public synchronized void
    createCompositeObjects(Vector rawTable) {
         
	String parentName = null;
        String description = "";
	String url = "";
	String name = "";
        String title = "";
        String parent = "";
        String family = "none";
        String longDescr = "";
        String relTitle = "";
        String relParent = "";
        String extraRelData = "";
        String extraNodeData = "";
	int    objectType = 0;
	int    portValue = 161;
        String hostIp;
	boolean parentCreated = false;
        int	agentFailure = 0;
	
	partial = false;
	triggerService = false;
	parentCreated = false;
        ParentView = baseParentView;
        Vector response = new Vector();
        // Each element of rawTable is one column of the object table. Its first value is a list
        // string that UcListUtil splits into that column's per-row values.
        for (int i = 0; i < rawTable.size(); i++) {
            Vector row = new Vector();
            UcListUtil.decomposeList(((Vector)rawTable.elementAt(i)).elementAt(0).toString(), row);
            response.addElement(row);
        }
        // Also empties the caller's vector, because rawTable is the same object that run() passed
        // in.
        rawTable.removeAllElements();
        
        // get objectTypes column and discover entities
	Vector objectInfo = new Vector();
	objectInfo = response;
        // The loop below uses this column layout: 0 name, 1 parent, 2 object type, 3 host IP, 4
        // port, 5 family, 6 title, 7 description.
        Vector objectTypes = (Vector)objectInfo.elementAt(2);
        for (int i = 0; i < objectTypes.size(); i++) {
            try {
                objectType = Integer.parseInt(objectTypes.elementAt(i).toString());
            } catch (Exception e) {
                UcDDL.logErrorMessage("invalid object type in discovery object table" + e);
                partial = true;
                continue;
            } 

	    name = (((Vector)objectInfo.elementAt(0)).elementAt(i)).toString();
	    title = (((Vector)objectInfo.elementAt(6)).elementAt(i)).toString();
	    description = (((Vector)objectInfo.elementAt(7)).elementAt(i)).toString();
	    hostIp = (((Vector)objectInfo.elementAt(3)).elementAt(i)).toString();
	    family = (((Vector)objectInfo.elementAt(5)).elementAt(i)).toString();
	    parent = ((Vector)objectInfo.elementAt(1)).elementAt(i).toString();
	    // Rows other than the composite (type 2) need a parent name; rows without one are skipped
	    // without marking the result partial.
	    if (! (objectType == 2) &&
		(parent == null || parent.length() == 0) ) {
		UcDDL.logWarningMessage("dot parent is null for the object.");
		continue;
	    }
	    	
	    // A non-numeric port skips the row and marks the result partial.
	    try {
		portValue = Integer.parseInt(((Vector)objectInfo.elementAt(4)).elementAt(i).toString());
	    } catch (Exception e) {
		UcDDL.logErrorMessage("invalid port number in discovery object table" + e);
		partial = true;
		continue;
	    } 

	    // agentFailure switches a node or platform from agent monitoring to ping monitoring
	    // further below.
	    agentFailure = 0; 
	    String typeStr = "";
	    switch (objectType) {
		case 2: // composite (platform group)
		    typeStr = "composite";
		    // A family mismatch on row 0 means the whole table is ignored, with triggerService set
		    // so that run() still reports. On a later row it only marks the result partial and
		    // creates nothing for that row.
		    if (! family.equals(SelectedFamily)) {
			/* The composite type does not match,
			 * we have to break if it is not the first
			 * element.
			 */
			if (i > 0) {
			    UcDDL.logErrorMessage("Erroneous value specified for dot_composite_type, " +
				    "Only top row can be of type group: Entry " + i);
			    partial = true;
			} else {
			    triggerService = true;
			    return;
			}
		    } else {
			familyFound = true;
			try {
			    // The new child view replaces ParentView, so every later row of this table is
			    // created inside the composite; parentName is the value their parent column must
			    // match.
			    ParentView = RequestHandle.createChildTopologyView(ParentView,
				DescriptionTxt.getText(),
				FullDescriptionTxt.getText(),
				CompHostName.getText(),
				CompHostip.getText(),
				"", "", SelectedFamily,
				typeStr);
			    parentName = name;
			    parentCreated = true;
			} catch (SMAPIException e) {
			    UcDDL.logErrorMessage("Error creating platform group " + e);
			    String[] args = new String[1];
			    if (e.getReasonCode() == 1) {
				args[0] = "base.console.ConsoleMessages:objcreate.composite.noaccess";
			    } else {
				args[0] = "base.console.ConsoleMessages:objcreate.composite.fail";
			    }
			    SvcProvider.triggerService("busyEnd");
			    SvcProvider.triggerService("messageBell", args);
			    return;
			} catch (SMTopologyException e) {
			    UcDDL.logErrorMessage("Error creating platform group " + e);
			    String[] args = new String[1];
			    // Reason codes 5 and 6 select the limit messages, and all other codes a generic
			    // failure. The error is reported here, including busyEnd, before returning.
			    if (e.getReasonCode() == 5) {
				args[0] = "base.console.ConsoleMessages:objcreate.childview.maxexceeded";
			    } else if (e.getReasonCode() == 6) {
				args[0] = "base.console.ConsoleMessages:objcreate.childview.licenseexceeded";
			    } else {
				args[0] = "base.console.ConsoleMessages:objcreate.childview.fail";
			    }
			    SvcProvider.triggerService("busyEnd");
			    SvcProvider.triggerService("messageBell", args);
			    return;
			}
		    }
		    break;
		case 1: // node, fall through
		case 3: // platform
		    if(objectType == 3) { 
			typeStr = "platform";
		    } 
		    // A node or platform that comes before its composite, or names another parent, is
		    // logged and skipped. break leaves only the switch, so the loop goes on with the next
		    // row.
		    if (!parentCreated) {
			UcDDL.logErrorMessage("cannot create. parent not yet created");
			break; 
		    } else if(!parent.equals(parentName)) {
			UcDDL.logErrorMessage("incorrect topology parent defined in dot table");
			break;
		    }

		    String subType = "ahost";
		    boolean enabled = true;
		    
		    // make sure that a port is specified.
		    if(portValue == -1) {
			portValue = Integer.valueOf(CompHostPort.getText());
		    }

		    if(portValue != -1) {
			try {
			    // Resolves the agent root URL; a failure sets agentFailure to 1 and sends the row
			    // to the ping branch. A host that fails the isSunHost check gets the family
			    // "Snmp".
			    url = EntityHandle.getAgentRootUrl(hostIp, portValue);
			    if (! this.RawDataHandle.isSunHost(url)) {
				family = "Snmp";
			    }  
			} catch (SMAPIException e) {
			    agentFailure = 1;
			} 
			
			// We can get the description details for the agent now.
			if(agentFailure == 0) {
			    StObject values[][] = null;
			    String[] urls = { "snmp://" + hostIp + ":" + portValue + "/oid/" + "1.3.6.1.2.1.1.1.0" };
			    try {
				values = this.RawDataHandle.getURLValue(urls);
			    } catch (Exception e) {
				    UcDDL.logErrorMessage("unable to get Description for " + hostIp);
			    }
		    
			    if ((values == null) || (values.length == 0) ||
				(values[0].length == 0)) {
				    UcDDL.logInfoMessage("no data in table: unable to get description");
				    description = null;
			    } else {
				description = values[0][0].toString();
			    }
			}

			// we should not get the family now unless the object is not a platform.
			if(objectType != 3 &&
			   agentFailure == 0) {
			    try {
				family = RequestHandle.getTopologyInfo(url, null)[0].getFamily(); 
			    } catch (SMAPIException e) {
				agentFailure = 1;
			    }  
			}

			if(agentFailure == 0) {
			    try {
				RequestHandle.createEntity(ParentView, title,
			    	description, longDescr , hostIp, "", "", 
				    family, typeStr,"",enabled, subType, 
				    extraRelData, extraNodeData, relTitle,
				    relParent, url);
			    } catch (SMAPIException e) {
				String[] args = new String[1];
				// Only an access error stops the run; other API errors set agentFailure, and the
				// row is retried as a ping entity below.
				if (e.getReasonCode() == 1) {
				    args[0] = "base.console.ConsoleMessages:objcreate.node.noaccess";
				    SvcProvider.triggerService("busyEnd");
				    SvcProvider.triggerService("messageBell", args);
				    return;
				} 
				agentFailure = 1;
			    } catch (SMTopologyException e) {
				UcDDL.logErrorMessage("Error creating object " + e);
				String[] args = new String[1];
				if (e.getReasonCode() == 5) {
				    args[0] = "base.console.ConsoleMessages:objcreate.node.maxexceeded";
				} else if (e.getReasonCode() == 6) {
				    args[0] = "base.console.ConsoleMessages:objcreate.node.licenseexceeded";
				} else {
				    args[0] = "base.console.ConsoleMessages:objcreate.node.fail";
				}
				SvcProvider.triggerService("busyEnd");
				SvcProvider.triggerService("messageBell", args);
				return;
			    }
			}
		    }
		    // we have to revert back to ping node.
		    if (portValue == -1 || agentFailure != 0) { 
			String monType = "ping";
			boolean monEnabled = true;
			url = "ping://" + hostIp + "/";

			try {
			    // A failed platform keeps its family with a nonagent- prefix. Other failed rows
			    // become generic-host, with an empty description slot and the description passed
			    // in a later argument.
			    if (objectType == 3 && agentFailure != 0) {
				RequestHandle.createEntity(ParentView, title,
				    description, longDescr , hostIp, "", 
				    "", "nonagent-"+family, typeStr,"",
				    monEnabled, monType, 
				    extraRelData, extraNodeData, relTitle,
				    relParent, url);
			    }  else if(agentFailure != 0) {
				RequestHandle.createEntity(ParentView, title,
				    "", longDescr , hostIp, "", 
				    description, "generic-host", typeStr, "",
				    monEnabled, monType, 
				    extraRelData, extraNodeData, relTitle,
				    relParent, url);
			    } else {
				RequestHandle.createEntity(ParentView, title,
				    description, longDescr , hostIp, "", "", 
				    family, typeStr,"",
				    monEnabled, monType, 
				    extraRelData, extraNodeData, relTitle,
				    relParent, url);
			    }
			} catch (SMAPIException e) {
			    String[] args = new String[1];
			    // Only reason code 1 ends the run here; with other reason codes the result is
			    // marked partial and the loop moves on to the next row.
			    if (e.getReasonCode() == 1) {
				args[0] = "base.console.ConsoleMessages:objcreate.node.noaccess";
				SvcProvider.triggerService("busyEnd");
				SvcProvider.triggerService("messageBell", args);
				return;
			    } 
			    partial = true;
			} catch (SMTopologyException e) {
			    String[] args = new String[1];
			    if (e.getReasonCode() == 5) {
				args[0] = "base.console.ConsoleMessages:objcreate.node.maxexceeded";
			    } else if (e.getReasonCode() == 6) {
				args[0] = "base.console.ConsoleMessages:objcreate.node.licenseexceeded";
			    } else {
				args[0] = "base.console.ConsoleMessages:objcreate.node.fail";
			    }
			    SvcProvider.triggerService("busyEnd");
			    SvcProvider.triggerService("messageBell", args);
			    return;
			} 
		    }
		    break;
		case 5: // module
		    // Like nodes and platforms, modules need the composite created in this same table.
		    if (!parentCreated) {
			UcDDL.logErrorMessage("cannot create. parent not yet created");
			break; 
		    } else if(!parent.equals(parentName)) {
			UcDDL.logErrorMessage("incorrect topology parent defined in dot table");
			break;
		    }

		    String familyType = "amod";
		    boolean isEnabled = true;
		    url = "snmp://" + hostIp + ":" + portValue  + "/mod/" + 
			(description);

		    // create the module.
		    try {
			// Any failure while creating a module ends the run with a message rather than marking
			// the result partial.
			RequestHandle.createEntity(ParentView, title, description, longDescr, hostIp, "", "", 
						family, "", "", isEnabled, familyType, 
						extraRelData, extraNodeData,
						relTitle, relParent,
						url);
		    } catch (SMAPIException e) {
			UcDDL.logErrorMessage("Error creating module in composite object" +e);
			String[] args =  new String[1]; 
			if (e.getReasonCode() == 1) {
			    args[0] = "base.console.ConsoleMessages:objcreate.composite.noaccess";
			} else {
			    args[0] = "base.console.ConsoleMessages:objcreate.composite.fail";
			}
			SvcProvider.triggerService("busyEnd");			
			SvcProvider.triggerService("messageBell", args);
			return;
		    } catch (SMTopologyException e) {
			UcDDL.logErrorMessage("Error creating module in composite object" +e);
			String[] args = new String[1];
			if (e.getReasonCode() == 5) {
			    args[0] = "base.console.ConsoleMessages:objcreate.childview.maxexceeded";
			} else if (e.getReasonCode() == 6) {
			    args[0] = "base.console.ConsoleMessages:objcreate.childview.licenseexceeded";
			} else {
			    args[0] = "base.console.ConsoleMessages:objcreate.childview.fail";
			}
			SvcProvider.triggerService("busyEnd");			
			SvcProvider.triggerService("messageBell", args);
			return;
		    }

		    break;
		// Unknown types skip the row without marking the result partial.
		default:
		    UcDDL.logErrorMessage("invalid object type in discovery object table:" + objectType);
		    continue;
	    }

	} 

	// Reached only when the loop finishes, which lets run() show its result.
	triggerService = true;
	
    }

    /**
     * Worker body started by createObject. It reads the top discovery table from the dialog's
     * agent, hands each object table that table lists to createCompositeObjects, and finally
     * reports success, partial success or failure.
     */
    public void
    run() {
	
	// Same host choice as createObject: the trimmed hostname, or else the IP field.
	String hosttype =  CompHostName.getText();
        if ( hosttype != null ) {
	    hosttype = hosttype.trim();
	}
	String hostip = CompHostip.getText();
	String target = hosttype;
	if ((hosttype.length() == 0)) {
	    target = hostip;
	} 
	
        String port = CompHostPort.getText();
        int portValue = 161;
        // A bad port falls back silently to 161; createObject has already rejected non-numeric
        // ports.
        try {
            portValue = Integer.parseInt(port);
        } catch (Exception e) {
        }

	// The table's marker value must be readable and equal the fixed constant before any rows are
	// used; either failure ends the run with the composite failure message.
	String magicUrl = "snmp://" + target + ":" + portValue  + "/oid/" + "1.3.6.1.4.1.42.2.12.2.2.15.1" + ".1.0"; 
        String[] urls = {magicUrl};
	StObject [][]magics = null;

        try {
            magics = this.RawDataHandle.getURLValue(urls);
        } catch (Exception e) {
            UcDDL.logErrorMessage("Exception: unable to get discovery table magic OID" + e);
        }

        /* Got to check whether magic OID exists. */
        if (magics == null || magics.length == 0 || (magics[0].length == 0)) {
            UcDDL.logErrorMessage("no data in table: unable to get discovery table magic OID"); 
            String[] args = {"base.console.ConsoleMessages:objcreate.composite.fail"};
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        if (! magics[0][0].toString().equals("534454")) {
	    UcDDL.logErrorMessage("invalid magic OID for discovery table"); 
	    String[] args = {"base.console.ConsoleMessages:objcreate.composite.fail"};
	    SvcProvider.triggerService("busyEnd");
	    SvcProvider.triggerService("messageBell", args);
	    return;
        }

        Vector dotIds = new Vector();
        // Builds seven column URLs, from the base OID plus .2.1.2 through .2.1.8, and fetches all
        // of them in one request.
        for (int i = 2; i < 9; i++) {
            Integer oid = new Integer(i);
            dotIds.addElement("snmp://" + target + ":" + 
                portValue + "/oid/" + "1.3.6.1.4.1.42.2.12.2.2.15.1" + ".2.1." + 
                oid.toString());
        }
	
        Vector response = new Vector();
        try {
            response = this.RawDataHandle.getURLValue(dotIds);
        } catch (Exception e) {
            UcDDL.logErrorMessage("unable to get discovery table data" + e);
        } 
            
	if (response == null ||
                 response.size() == 0) {
            UcDDL.logErrorMessage("unable to get discovery table data"); 
            String[] args = {"base.console.ConsoleMessages:objcreate.composite.fail"};
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }

	// Each response entry holds one column as a list string; splitting them gives objectIds
	// indexed by column, each entry a vector of row values.
	Vector objectIds = new Vector();
	for (int i = 0; i < response.size(); i++) {
            Vector row = new Vector();
            UcListUtil.decomposeList(((Vector)response.elementAt(i)).elementAt(0).toString(), row);
            objectIds.addElement(row);
        }
        response.removeAllElements();
        
        // get objectTypes column and discover entities
	Vector objectInfo = new Vector();
	objectInfo = objectIds;
        // Column 5 here only sets the row count; the row data itself comes from columns 0 to 2.
        Vector objectTypes = (Vector)objectInfo.elementAt(5); 
        // Reset before the rows, so the check after the loop covers only this run.
        familyFound = false;

	for (int i = 0; i < objectTypes.size(); i++) {

	    String hostName = (((Vector)objectInfo.elementAt(0)).elementAt(i)).toString();
	    String  hostPort = ((Vector)objectInfo.elementAt(1)).elementAt(i).toString();
	    String oid = (((Vector)objectInfo.elementAt(2)).elementAt(i)).toString();
	    // columns 3 and 4 are read but not used
	    ((Vector)objectInfo.elementAt(3)).elementAt(i).toString();
	    ((Vector)objectInfo.elementAt(4)).elementAt(i).toString();

	    // Each row names the agent host, port and base OID of one object table, whose marker sits
	    // at that OID plus .1.0.
	    magicUrl = "snmp://" + hostName + ":" + hostPort  + "/oid/" + oid + ".1.0"; 
	    urls = new String[1];
	    urls[0] = magicUrl;
	    magics = null;

	    try {
		magics = this.RawDataHandle.getURLValue(urls);
	    } catch (Exception e) {
		UcDDL.logErrorMessage("unable to get discovery object table magic OID" + e);
	    }

	    /* Got to check whether magic OID exists. */
	    if (magics == null || magics.length == 0 || (magics[0].length == 0)) {
		continue;
	    }

	    if (! magics[0][0].toString().equals("53444f54")) {
		UcDDL.logErrorMessage("invalid magic OID for discovery object table"); 
		String[] args = {"base.console.ConsoleMessages:objcreate.composite.fail"};
		SvcProvider.triggerService("busyEnd");
		SvcProvider.triggerService("messageBell", args);
		return;
	    }

	    Vector dotEntityIds = new Vector();
	    // Eight column URLs, .2.1.2 through .2.1.9, matching the eight columns that
	    // createCompositeObjects reads.
	    for (int j = 2; j <= 9; j++) {
		Integer internalOid = new Integer(j);
		String subOid = oid + ".2.1.";
		dotEntityIds.addElement("snmp://" + hostName + ":" + hostPort + "/oid/" + subOid + internalOid.toString());
	    }
	    response = new Vector();
	    try {
		response = this.RawDataHandle.getURLValue(dotEntityIds);
	    } catch (Exception e) {
		UcDDL.logErrorMessage("unable to get discovery object table data" + e);
	    }

	    if (response == null ||
                 response.size() == 0) {
		UcDDL.logErrorMessage("unable to get discovery table data"); 
		String[] args = {"base.console.ConsoleMessages:objcreate.composite.fail"};
		SvcProvider.triggerService("busyEnd");
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	    
	    // Called once for each listed object table; each call starts again from baseParentView.
	    createCompositeObjects(response);	
	}

	// Fails the run when no table had a composite row of the family chosen through setFamily.
	if(! familyFound ) {
	    UcDDL.logErrorMessage("Selected family type " + SelectedFamily + " is not found.");
	    String[] args = {"base.console.ConsoleMessages:objcreate.composite.fail"};
	    SvcProvider.triggerService("busyEnd");
	    SvcProvider.triggerService("messageBell", args);
	    return;
	}
	// triggerService reflects the last table handled. It is false when createCompositeObjects
	// returned on an error it had already reported.
	if (triggerService && SvcProvider != null ) {
	    // Closing the window takes the place of busyEnd and the result message.
	    if(CloseOnComplete) {
		SvcProvider.triggerService("destroyWindow");
	    }  else {
		String[] args = null;
		if(partial) {
		    args = new String[1];
		    args[0] = "base.console.ConsoleMessages:objcreate.composite.partial";
		} else {
		    args = new String[1]; 
		    args[0] = "base.console.ConsoleMessages:objcreate.composite.success";
		}
		SvcProvider.triggerService("busyEnd");
		SvcProvider.triggerService("message", args);
		SvcProvider.triggerService("reset");
	    }
	}
	return;
    }
    
    public void
    setDescriptionTxt(JTextComponent jtc) {
       DescriptionTxt = jtc; 
    }

    /**
     * The family a composite row must match. It is compared with equals, so the match is
     * case-sensitive.
     */
    public void
    setFamily(String family) {
	SelectedFamily = family;
    }

    public void
    setFullDescriptionTxt(JTextComponent jtc) {
       FullDescriptionTxt = jtc; 
    }

    /**
     * All three handles share one raw data request. They must be set before run() starts, since
     * run() and createCompositeObjects use all three.
     */
    public void
    setRequestHandle(SMRawDataRequest rawDataRequest) {
       this.RawDataHandle = rawDataRequest;
       this.RequestHandle = new SMTopologyRequest(rawDataRequest);
       this.EntityHandle = new SMManagedEntityRequest(rawDataRequest);
    }
    
    public void
    setCompHostName(JTextComponent textbox) {
        CompHostName = textbox;
    }

    public void
    setCompHostip(JTextComponent textbox) {
        CompHostip = textbox;
    }

    public void
    setCompHostPort(JTextComponent tf) {
        CompHostPort = tf;
    }
    
    /**
     * Casts to JLabel, so passing any other type throws ClassCastException here.
     */
    public void
    setCompObjectName(Object label) {
        CompObjectName = (JLabel) label;
    }
    
}
