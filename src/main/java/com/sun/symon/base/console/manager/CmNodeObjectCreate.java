/*
 * Drives a console form that creates a topology node under a parent view, for one of several
 * connection modes: host, platform, module, proxy, snmp, icmp or none. The UI passes in its text
 * fields, combo boxes and a service provider through setters, and setRequestHandle wraps one raw
 * request in topology, entity and module helpers. createObject checks the fields for the current
 * Mode, reports problems through the provider or an error dialog, and on success starts a thread
 * that executes run. run reads the fields again, builds an agent URL, looks up the node family if
 * none is set, calls createEntity, then reports the result or closes the window. In module and
 * proxy modes, performModuleSelect first fills a combo box with the agent's loaded modules, and
 * createObject picks a module URL from it by selected index.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class CmNodeObjectCreate implements AwxServiceManager, Runnable {
    /**
     * Receives every status message, busy indicator and window action. Set by
     * registerServiceProvider; most paths call it with no null check, so it must be registered
     * before createObject, run or performModuleSelect.
     */
    private AwxServiceProvider SvcProvider=null;

    /**
     * One of three helpers built over the same raw request in setRequestHandle; all three stay
     * null until that call.
     */
    private SMTopologyRequest RequestHandle=null;
    private SMManagedEntityRequest EntityHandle=null;
    private SMModuleRequest ModuleHandle=null;

    /**
     * Saved by createObject for the worker thread; run passes it to createEntity as the parent
     * view.
     */
    private String ParentView=null;
    /**
     * Family given to createEntity. setFamily can preset it, but run clears it in host, platform,
     * module and proxy modes so it is looked up from the URL; snmp, icmp and none keep a preset
     * value.
     */
    private String SelectedFamily=null;
    /**
     * Chooses which group of fields createObject, performModuleSelect and run read. It is compared
     * by exact, case-sensitive match, so an unknown value matches no branch.
     */
    private String Mode="host";
    /**
     * Set from the close argument of createObject; decides whether run destroys the window or
     * resets the form after success.
     */
    private boolean CloseOnComplete=false;

    private JTextComponent DescriptionTxt=null;
    private JTextComponent FullDescriptionTxt=null;
    private JTextComponent HostHostname, HostHostip, HostHostport;
    private JTextComponent PlatformHostname, PlatformHostip, PlatformHostport;
    private JTextComponent ModHostname, ModHostip, ModHostport;
    private JTextComponent ProxyDevname, ProxyDevip;
    private JTextComponent ProxyHostname, ProxyHostip, ProxyHostport;
    private JTextComponent SnmpHostname, SnmpHostip, SnmpHostport, SnmpRead, SnmpWrite;
    private JTextComponent IcmpHostname, IcmpHostip;

    /**
     * Filled by performModuleSelect with sorted module names, so each combo index equals the row
     * index in ModModuleInfo or ProxyModuleInfo.
     */
    private JComboBox ModModuleName, ProxyModuleName;
    /**
     * URL taken from the module table by createObject; null means no module has been picked, and
     * creation is then refused.
     */
    private String ModSelectedModuleURL=null;
    private String ProxySelectedModuleURL=null;
    /**
     * Rows from the latest module query: column 0 is the name shown in the combo and column 1 the
     * URL used for creation. sortData reorders these rows in place.
     */
    private String ModuleInfo[][]=null;
    /**
     * Each mode keeps its own reference to the table it loaded. A later query in the other mode
     * replaces ModuleInfo but not this reference.
     */
    private String ModModuleInfo[][]=null;
    private String ProxyModuleInfo[][]=null;

    /**
     * Returns at the first failed check, before anything is marked busy. Only when every check
     * passes does it post the work message, start the busy indicator and hand off to run on a new
     * thread.
     */
    public void createObject(String pview, String close) {
	String msgpath="com.sun.symon.base.console.ConsoleMessages:";
	String hostname, hostip;
	int n;
	String args[];

	// Perform field validations for ASCII names here

	DescriptionTxt.getText();

	if(Mode.compareTo("host") == 0) {
	    hostname=HostHostname.getText();
	    hostip=HostHostip.getText();
	    // check for ASCII characters in the hostname
	    if (!UcListUtil.isAsciiString(hostname)) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
			      "console.hostnameNonAscii"));
		return;
	    }
	    if(hostname.length() == 0) {
		// check for hostip
		if(hostip.length() == 0) {
		    args=new String[]{"base.console.ConsoleMessages:objcreate.node.needhostip"};
		    SvcProvider.triggerService("messageBell", args);
		    return;
		} else {
		    if(!UcURL.validateIpAddress(hostip)) {
			args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidip"};
			SvcProvider.triggerService("messageBell", args);
			return;
		    }
		}
	    }
	    // Check if port is integer
	    String p1=HostHostport.getText();
	    try {
		// parseInt rejects empty text, so the port field must hold an integer; signed text such as
		// "-1" still parses.
		Integer.parseInt(p1);
	    } catch (Exception e) {
		args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidport"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}
	// Applies the host-mode rules to the platform fields.
	if(Mode.compareTo("platform") == 0) {
	    hostname=PlatformHostname.getText();
	    hostip=PlatformHostip.getText();
	    // check for ASCII characters in the hostname
	    if (!UcListUtil.isAsciiString(hostname)) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
			      "console.hostnameNonAscii"));
		return;
	    }
	    if(hostname.length() == 0) {
		// check for hostip
		if(hostip.length() == 0) {
		    args=new String[]{"base.console.ConsoleMessages:objcreate.node.needhostip"};
		    SvcProvider.triggerService("messageBell", args);
		    return;
		} else {
		    if(!UcURL.validateIpAddress(hostip)) {
			args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidip"};
			SvcProvider.triggerService("messageBell", args);
			return;
		    }
		}
	    }
	    // Check if port is integer
	    String p1=PlatformHostport.getText();
	    try {
		Integer.parseInt(p1);
	    } catch (Exception e) {
		args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidport"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}
	// Module mode checks neither IP nor port here; performModuleSelect checks them before it loads
	// the module list.
	if(Mode.compareTo("module") == 0) {
	    hostname=ModHostname.getText();
	    // The combo items were added in the same sorted order as ModModuleInfo, so the selected index
	    // picks the matching row. With no selection (-1), any URL kept from an earlier choice
	    // stays; clearModModule resets it to null.
	    if((n=ModModuleName.getSelectedIndex()) >= 0) {
		ModSelectedModuleURL=ModModuleInfo[n][1];
	    }
	    // check for ASCII characters in the hostname
	    if (!UcListUtil.isAsciiString(hostname)) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
			      "console.hostnameNonAscii"));
		return;
	    }
	    // Null here means neither the current selection nor an earlier one gave a URL.
	    if(ModSelectedModuleURL == null) {
		args=new String[]{"base.console.ConsoleMessages:objcreate.node.nomod"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}
	if(Mode.compareTo("proxy") == 0) {
	    hostname=ProxyHostname.getText();
	    String hostdesc = ProxyDevname.getText();
	    // Same index-to-row mapping as the module combo, using the ProxyModuleInfo table.
	    if((n=ProxyModuleName.getSelectedIndex()) >= 0) {
		ProxySelectedModuleURL=ProxyModuleInfo[n][1];
	    }
	    // check for ASCII characters in the hostname & hostdesc
	    if (!(UcListUtil.isAsciiString(hostname) && UcListUtil.isAsciiString(hostdesc))) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
		    "console.hostnameNonAscii"));
	    	return;
	    }
	    if(ProxySelectedModuleURL == null) {
		args=new String[]{"base.console.ConsoleMessages:objcreate.node.nomod"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}
	// SNMP mode also checks that both community strings are ASCII, then applies the same host/IP
	// and port rules.
	if (Mode.compareTo("snmp") == 0) {
	    hostname=SnmpHostname.getText();
	    hostip=SnmpHostip.getText();
	    String snmpRead = SnmpRead.getText();
	    String snmpWrite = SnmpWrite.getText();
	    // check for ASCII characters in the hostname, community read
	    // and community write names
	    if (!UcListUtil.isAsciiString(hostname)) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
		    "console.hostnameNonAscii"));
	    	return;
	    }
	    if (!UcListUtil.isAsciiString(snmpRead)) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
		    "console.communityReadNonAscii"));
	    	return;
	    }
	    if (!UcListUtil.isAsciiString(snmpWrite)) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
		    "console.communityWriteNonAscii"));
	    	return;
	    }

	    if(hostname.length() == 0) {
		// check for hostip
		if(hostip.length() == 0) {
		    args=new String[]{"base.console.ConsoleMessages:objcreate.node.needhostip"};
		    SvcProvider.triggerService("messageBell", args);
		    return;
		} else {
		    if(!UcURL.validateIpAddress(hostip)) {
			args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidip"};
			SvcProvider.triggerService("messageBell", args);
			return;
		    }
		}
	    }
	    // Check if port is integer
	    String p2=SnmpHostport.getText();
	    try {
		Integer.parseInt(p2);
	    } catch (Exception e) {
		args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidport"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}
	// ICMP mode has no port field, so only the hostname/IP rules apply.
	if (Mode.compareTo("icmp") == 0) {
	    hostname=IcmpHostname.getText();
	    hostip=IcmpHostip.getText();
	    // check for ASCII characters in the hostname
	    if (!UcListUtil.isAsciiString(hostname)) {
		UcDialog.showError(UcInternationalizer.translateKey(msgpath +
			      "console.hostnameNonAscii"));
		return;
	    }
	    if(hostname.length() == 0) {
		// check for hostip
		if(hostip.length() == 0) {
		    args=new String[]{"base.console.ConsoleMessages:objcreate.node.needhostip"};
		    SvcProvider.triggerService("messageBell", args);
		    return;
		} else {
		    if(!UcURL.validateIpAddress(hostip)) {
			args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidip"};
			SvcProvider.triggerService("messageBell", args);
			return;
		    }
		}
	    }
	}
	// Reached only when every check for the current Mode passed; "none" and unknown modes run no
	// checks at all.
	args=new String[]{"base.console.ConsoleMessages:objcreate.node.work"};
	SvcProvider.triggerService("message", args);
	SvcProvider.triggerService("busyStart");

	// The creation itself runs in a separate thread
	CloseOnComplete=false;
	// Any other value, including "TRUE", leaves the window open after success.
	if(close.compareTo("true") == 0) {
	    CloseOnComplete=true;
	}
	// Stored before the thread starts, so run sees the parent view.
	ParentView=pview;

	// The thread executes run on this same object, which reads the form fields again instead of
	// reusing the values checked above.
	Thread t=new Thread(this, "nodeCreate");
	t.start();

    }

    /**
     * Empties the combo and drops the chosen URL, so createObject reports nomod until a module is
     * loaded and selected again; ModModuleInfo is kept.
     */
    public void clearModModule() {
	ModModuleName.removeAllItems();
	ModSelectedModuleURL=null;
    }

    /**
     * Proxy counterpart of clearModModule.
     */
    public void clearProxyModule() {
	ProxyModuleName.removeAllItems();
	ProxySelectedModuleURL=null;
    }

    /**
     * Asks the agent named by the current mode's host fields for its loaded modules, then fills
     * that mode's combo with the names in sorted order. The agent host is the trimmed hostname, or
     * the IP when the hostname is empty. The port starts as "161" and is replaced by the port
     * field once that text parses. Any failed check or query rings a message and leaves the combo
     * unchanged.
     */
    public void performModuleSelect() {
	int n;
	String args[];
	String agentHost="";
	String agentPort="161";

	// Make sense of the connection type selected
	if(Mode.compareTo("module") == 0) {
	    agentHost=ModHostname.getText();
	    if(agentHost != null) {
		agentHost=agentHost.trim();
	    }
	    String hostip=ModHostip.getText();
	    if(agentHost.length() == 0) {
		// check for hostip
		if(hostip.length() == 0) {
		    args=new String[]{"base.console.ConsoleMessages:objcreate.node.needhostip"};
		    SvcProvider.triggerService("messageBell", args);
		    return;
		} else {
		    if(!UcURL.validateIpAddress(hostip)) {
			args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidip"};
			SvcProvider.triggerService("messageBell", args);
			return;
		    }
		    // The IP becomes the agent host only when no hostname was given.
		    agentHost=hostip;
		}
	    }
	    // Check if port is integer
	    String resource=ModHostport.getText();
	    try {
		Integer.parseInt(resource);
		// Example: port text "1161" parses and becomes agentPort, while "abc" rings invalidport
		// and returns.
		agentPort=resource;
	    } catch (Exception e) {
		args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidport"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}
	if(Mode.compareTo("proxy") == 0) {
	    agentHost=ProxyHostname.getText();
	    if(agentHost != null) {
		agentHost=agentHost.trim();
	    }
	    String hostip=ProxyHostip.getText();
	    if(agentHost.length() == 0) {
		// check for hostip
		if(hostip.length() == 0) {
		    // Proxy mode uses a composite message key for a missing host, unlike module mode.
		    args=new String[]{"base.console.ConsoleMessages:objcreate.composite.needhostip"};
		    SvcProvider.triggerService("messageBell", args);
		    return;
		} else {
		    if(!UcURL.validateIpAddress(hostip)) {
			args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidip"};
			SvcProvider.triggerService("messageBell", args);
			return;
		    }
		    agentHost=hostip;
		}
	    }
	    // Check if port is integer
	    String resource=ProxyHostport.getText();
	    try {
		Integer.parseInt(resource);
		agentPort=resource;
	    } catch (Exception e) {
		args=new String[]{"base.console.ConsoleMessages:objcreate.node.invalidport"};
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	}

	args=new String[]{"agentHost="+agentHost, "agentPort="+agentPort};
	// This line may take time to execute
 	try {
	    ModuleInfo=ModuleHandle.getLoadedModuleInfo(agentHost, Integer.parseInt(agentPort));
	} catch (SMAPIException e) {
	    // The assignment never happened, so ModuleInfo and both combos keep their earlier
	    // contents.
	    args=new String[]{"base.console.ConsoleMessages:modlist.fail"};
	    SvcProvider.triggerService("messageBell", args);
	    return;
	}

	// Names are copied out of column 0 so sortData can sort them while swapping the matching rows.
	String modname[]=new String[ModuleInfo.length];
	for(n=0;n<ModuleInfo.length;n++) {
	    modname[n]=ModuleInfo[n][0];
	}
	// Afterwards modname[n] equals ModuleInfo[n][0] for each n, so createObject can map a combo
	// index straight to row n.
	sortData(modname);

	if(Mode.compareTo("module") == 0) {
	    ModModuleInfo=ModuleInfo;
	    // Clearing first keeps the combo indexes in step with the new table.
	    ModModuleName.removeAllItems();
	    for(n=0;n<ModuleInfo.length;n++) {
	        ModModuleName.addItem(modname[n]);
	    }
	}
	if(Mode.compareTo("proxy") == 0) {
	    ProxyModuleInfo=ModuleInfo;
	    ProxyModuleName.removeAllItems();
	    for(n=0;n<ModuleInfo.length;n++) {
	        ProxyModuleName.addItem(modname[n]);
	    }
	}
    }

    /**
     * In-place bubble sort in ascending compareTo order. Each swap of two names also swaps the
     * same two ModuleInfo rows, so ModuleInfo must be non-null, row-aligned with s and at least
     * s.length long. Only strictly greater pairs swap, so equal names keep their order. Example:
     * ["snmp","kernel"] becomes ["kernel","snmp"], and ModuleInfo rows 0 and 1 trade places.
     * Returns the same array it was given.
     */
    public String[] sortData(String s[]) {
	int i, j, n;
	String tmps;
	String tmpma[];

	// Bubble sort of the names, keeping ModuleInfo rows in step
	n=s.length;
	// Each pass moves the largest name still unsorted to index j, so everything after j is already
	// in order.
	for(j=n-1;j>=0;j--) {
	    for(i=0;i<j;i++) {
	        if(s[i].compareTo(s[i+1]) > 0) {
		    tmps=s[i];
		    s[i]=s[i+1];
		    s[i+1]=tmps;
		    tmpma=ModuleInfo[i];
		    ModuleInfo[i]=ModuleInfo[i+1];
		    ModuleInfo[i+1]=tmpma;
		}
	    }
	}
	return(s);
    }

    public void registerServiceProvider(AwxServiceProvider sp) {
	SvcProvider=sp;
    }

    /**
     * Worker body started by createObject. It builds the entity URL and access point for the
     * current Mode, makes sure a family is set, and calls createEntity. Failure paths end the busy
     * indicator, ring a message and return.
     */
    public void run() {
	String description="";
	String fulldesc="";
	String hostname="";
	String hostip="";
	String proxyname="";
	String proxyip="";
	String url="";
	String snmpRead = "";
	String snmpWrite = "";
	String accessPoint = "none";
	String resource = "";
	boolean monitored = false;
	String type = "";

	description=DescriptionTxt.getText();
	fulldesc=FullDescriptionTxt.getText();

	// A trimmed hostname wins as the resource, and hostip is blanked before it reaches
	// createEntity. Only an empty hostname makes the IP the resource. Example: " web1 " gives
	// resource "web1" and hostip "".
	if(Mode.compareTo("host") == 0) {
	    hostname=HostHostname.getText();
	    if(hostname != null) {
		hostname=hostname.trim();
	    }
	    hostip=HostHostip.getText();
	    resource=hostname;
	    if(resource.length() == 0) {
		resource=hostip;
	    } else {
		hostip="";
	    }
	    String p1=HostHostport.getText();
	    // Text that fails to parse falls back to 161; createObject already rejects such text for
	    // this mode.
	    int p=161;
	    try {
		p=Integer.parseInt(p1);
	    } catch (Exception e) {
	    }
	    try {
		// Contacts the agent at resource and port p for its root URL; this can fail or time out.
		url=EntityHandle.getAgentRootUrl(resource, p);
	    } catch (SMAPIException e) {
		String args[]=new String[]{"base.console.ConsoleMessages:objcreate.node.rootfail"};
		// reason code 4: timeout
		if(e.getReasonCode() == 4) {
		    // Example: "...node.rootfail" becomes "...node.rootfail.timeout".
		    args[0]=args[0]+".timeout";
		}
	        if(SvcProvider != null) {
		    SvcProvider.triggerService("busyEnd");
	            SvcProvider.triggerService("messageBell", args);
		}
		return;
	    } catch (Exception e) {
		// Any other exception gets the plain rootfail message.
		String args[]=new String[]{"base.console.ConsoleMessages:objcreate.node.rootfail"};
		SvcProvider.triggerService("busyEnd");
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	    accessPoint = "ahost";
	    monitored = true;
	    SelectedFamily=null;
	}
	if(Mode.compareTo("platform") == 0) {
	    hostname = PlatformHostname.getText();
	    if(hostname != null) {
		hostname = hostname.trim();
	    }
	    hostip = PlatformHostip.getText();
	    resource = hostname;
	    // Platform is the only mode that passes a non-empty type to createEntity.
	    type = "platform";
	    if(resource.length() == 0) {
		resource = hostip;
	    } else {
		hostip="";
	    }
	    String p1 = PlatformHostport.getText();
	    int p = 161;
	    try {
		p = Integer.parseInt(p1);
	    } catch (Exception e) {
	    }
	    try {
		// Unlike host mode, every failure here gets plain rootfail, with no timeout variant.
		url = EntityHandle.getAgentRootUrl(resource, p);
	    } catch (Exception e) {
		String args[] = new String[]{"base.console.ConsoleMessages:objcreate.node.rootfail"};
		SvcProvider.triggerService("busyEnd");
		SvcProvider.triggerService("messageBell", args);
		return;
	    }
	    accessPoint = "ahost";
	    monitored = true;
	    SelectedFamily = null;
	}
	if(Mode.compareTo("module") == 0) {
	    hostname = ModHostname.getText();
	    if(hostname != null) {
		hostname=hostname.trim();
	    }
	    hostip = ModHostip.getText();
	    // Module and proxy URLs come from the module table through createObject; resource stays ""
	    // in both modes.
	    url = ModSelectedModuleURL;
	    accessPoint = "amod";
	    monitored = true;
	    SelectedFamily = null;
	}
	if(Mode.compareTo("proxy") == 0) {
	    // In proxy mode the node's hostname and IP come from the device fields, while the proxy
	    // host fields go to createEntity as separate arguments.
	    hostname=ProxyDevname.getText();
	    if(hostname != null) {
		hostname=hostname.trim();
	    }
	    hostip=ProxyDevip.getText();
	    proxyname=ProxyHostname.getText();
	    proxyip=ProxyHostip.getText();
	    url = ProxySelectedModuleURL;
	    accessPoint = "aprox";
	    monitored = true;
	    SelectedFamily = null;
	}
	if(Mode.compareTo("snmp") == 0) {
	    hostname = SnmpHostname.getText();
	    if(hostname != null) {
		hostname = hostname.trim();
	    }
	    hostip = SnmpHostip.getText();
	    resource = hostname;
	    if(resource.length() == 0) {
		resource = hostip;
	    } else {
		hostip = "";
	    }
	    String p1 = SnmpHostport.getText();
	    int p = 161;
	    try {
		p = Integer.parseInt(p1);
	    } catch (Exception e) {
	    }
	    url = "snmp" + "://" + resource + ":" + p + "/oid//1.3.6.1.2.1.1.7.0";
	    // Only this mode sends community strings; every other mode leaves them as empty strings.
	    snmpRead = SnmpRead.getText();
	    snmpWrite = SnmpWrite.getText();
	    accessPoint = "snmp";
	    // SelectedFamily is not cleared here, so a value from setFamily or an earlier lookup is
	    // used.
	    monitored = true;
	}
	if(Mode.compareTo("icmp") == 0) {
	    hostname = IcmpHostname.getText();
	    if(hostname != null) {
		hostname = hostname.trim();
	    }
	    hostip = IcmpHostip.getText();
	    resource = hostname;
	    if(resource.length() == 0) {
		resource = hostip;
	    } else {
		hostip = "";
	    }
	    url = "ping://" + resource + "/";
	    accessPoint = "ping";
	    monitored = true;
	}
	if(Mode.compareTo("none") == 0) {
	    // An unmonitored entity with a fixed URL and no agent contact.
	    url = "dummy://" + "--/";
	    accessPoint = "dummy";
	    monitored = false;
	}

	if(SelectedFamily == null) {
	    // Retrieve the family from the topology info of the url
	    try {
	        // Takes the family of the first topology entry for the URL and stores it in the field,
	        // so later snmp, icmp or none creations reuse it until setFamily or another mode
	        // replaces it.
	        SelectedFamily=RequestHandle.getTopologyInfo(url, null)[0].getFamily();
	    } catch (SMAPIException e) {
	        UcDDL.logErrorMessage("Error obtaining family "+e);
	        String args[]=new String[]{"base.console.ConsoleMessages:objcreate.node.nofam"};
		SvcProvider.triggerService("busyEnd");
	        SvcProvider.triggerService("messageBell", args);
	        return;
	    }
	}
        try {
            // An empty description falls back to resource, which is the hostname or IP in host,
            // platform, snmp and icmp modes and "" otherwise.
            if (description.length() == 0)
            	description = resource;

	    // hostip is "" whenever a hostname was entered in the modes that pick a resource.
	    RequestHandle.createEntity(ParentView, description, fulldesc,
		hostname, hostip, "", "", SelectedFamily, type, "", monitored, accessPoint,
		snmpRead, snmpWrite,
		proxyname, proxyip, url);
	} catch (SMAPIException e) {
	    UcDDL.logErrorMessage("Error creating node "+e);
	    String args[]=new String[1];
	    // reason code 1: no access
	    if(e.getReasonCode() == 1) {
		args[0]="base.console.ConsoleMessages:objcreate.node.noaccess";
	    } else {
		args[0]="base.console.ConsoleMessages:objcreate.node.fail";
	    }
	    SvcProvider.triggerService("busyEnd");
	    SvcProvider.triggerService("messageBell", args);
	    return;
	} catch (SMTopologyException e) {
	    UcDDL.logErrorMessage("Error creating node "+e);
	    String args[]=new String[1];
	    // reason codes 5 and 6: maximum and license limits exceeded
	    if(e.getReasonCode() == 5) {
	        args[0]="base.console.ConsoleMessages:objcreate.node.maxexceeded";
	    } else if(e.getReasonCode() == 6) {
	        args[0]="base.console.ConsoleMessages:objcreate.node.licenseexceeded";
	    } else {
		args[0]="base.console.ConsoleMessages:objcreate.node.fail";
	    }
	    SvcProvider.triggerService("busyEnd");
	    SvcProvider.triggerService("messageBell", args);
	    return;
	}
	// When closing was requested, the window is destroyed. Otherwise the user gets a success
	// message and the form is reset for the next entry.
	if(CloseOnComplete) {
	    SvcProvider.triggerService("destroyWindow");
	} else {
	    String args[]=new String[]{"base.console.ConsoleMessages:objcreate.node.success"};
	    SvcProvider.triggerService("busyEnd");
	    SvcProvider.triggerService("message", args);
	    SvcProvider.triggerService("reset");
	}
	return;
    }

    public void setDescriptionTxt(JTextComponent t) {
	DescriptionTxt=t;
    }

    /**
     * Presets the family; SelectedFamily notes which modes keep it.
     */
    public void setFamily(String f) {
	SelectedFamily=f;
    }

    public void setFullDescriptionTxt(JTextComponent t) {
	FullDescriptionTxt=t;
    }

    /**
     * Builds the three helpers over one raw request; it must be called before createObject or
     * performModuleSelect, whose paths use them.
     */
    public void setRequestHandle(SMRawDataRequest s) {
	RequestHandle=new SMTopologyRequest(s);
	EntityHandle=new SMManagedEntityRequest(s);
	ModuleHandle=new SMModuleRequest(s);
    }

    /**
     * When a provider is registered, this also posts an empty message, clearing any status left by
     * the previous mode.
     */
    public void setMode(String s) {
	Mode=s;
	String args[];
	if(SvcProvider != null) {
	    args=new String[]{""};
	    SvcProvider.triggerService("message", args);
	}
    }

    /**
     * These setters only store references. createObject, performModuleSelect and run read the
     * fields later, so each field the current Mode uses must be set first.
     */
    public void setHostHostname(JTextComponent t) {
	HostHostname=t;
    }

    public void setHostHostip(JTextComponent t) {
	HostHostip=t;
    }

    public void setHostHostport(JTextComponent t) {
	HostHostport=t;
    }

    public void setPlatformHostname(JTextComponent t) {
	PlatformHostname=t;
    }

    public void setPlatformHostip(JTextComponent t) {
	PlatformHostip=t;
    }

    public void setPlatformHostport(JTextComponent t) {
	PlatformHostport=t;
    }

    public void setModHostname(JTextComponent t) {
	ModHostname=t;
    }

    public void setModHostip(JTextComponent t) {
	ModHostip=t;
    }

    public void setModHostport(JTextComponent t) {
	ModHostport=t;
    }

    public void setModModuleName(Object o) {
	// Casting a non-JComboBox here throws ClassCastException. Lightweight popups are turned off so
	// the list is drawn in a heavyweight window.
	ModModuleName=(JComboBox) o;
	ModModuleName.setLightWeightPopupEnabled(false);
    }

    public void setProxyHostname(JTextComponent t) {
	ProxyHostname=t;
    }

    public void setProxyHostip(JTextComponent t) {
	ProxyHostip=t;
    }

    public void setProxyDevname(JTextComponent t) {
	ProxyDevname=t;
    }

    public void setProxyDevip(JTextComponent t) {
	ProxyDevip=t;
    }

    public void setProxyHostport(JTextComponent t) {
	ProxyHostport=t;
    }

    public void setProxyModuleName(Object o) {
	// Same cast and popup setting as setModModuleName, for the proxy combo.
	ProxyModuleName=(JComboBox) o;
	ProxyModuleName.setLightWeightPopupEnabled(false);
    }

    public void setSnmpHostname(JTextComponent t) {
	SnmpHostname=t;
    }

    public void setSnmpHostip(JTextComponent t) {
	SnmpHostip=t;
    }

    public void setSnmpHostport(JTextComponent t) {
	SnmpHostport=t;
    }

    public void setSnmpRead(JTextComponent t) {
	SnmpRead=t;
    }

    public void setSnmpWrite(JTextComponent t) {
	SnmpWrite=t;
    }

    public void setIcmpHostname(JTextComponent t) {
	IcmpHostname=t;
    }

    public void setIcmpHostip(JTextComponent t) {
	IcmpHostip=t;
    }
}
