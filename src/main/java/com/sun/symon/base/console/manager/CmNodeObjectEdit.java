package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Edits nodes (hosts/platforms/etc)
 *
 */
public class CmNodeObjectEdit implements AwxServiceManager, Runnable {

    private AwxServiceProvider SvcProvider = null;
    private SMTopologyRequest RequestHandle = null;
    private SMModuleRequest ModuleHandle = null;
    private SMManagedEntityRequest EntityHandle = null;
    private String BaseUrl = null;
    private String EntityId = null;
    private String SelectedFamily = null;
    /**
     * Mode selects which group of fields below is read. Fields belonging to other modes may stay
     * null.
     */
    private String Mode = null;
    private boolean CloseOnComplete = false;

    private JTextComponent DescriptionTxt = null;
    private JTextComponent FullDescriptionTxt = null;

    private JTextComponent HostHostname = null;
    private JTextComponent HostHostip = null;
    private JTextComponent HostHostport = null;
    private JTextComponent PlatformHostname = null;
    private JTextComponent PlatformHostip = null;
    private JTextComponent PlatformHostport = null;

    private JTextComponent ModHostname = null;
    private JTextComponent ModHostip = null;
    private JTextComponent ModHostport = null;
    private JTextComponent ProxyDevname = null;
    private JTextComponent ProxyDevip = null;
    private JTextComponent ProxyHostname = null;
    private JTextComponent ProxyHostip = null;
    private JTextComponent ProxyHostport = null;
    private JTextComponent SnmpHostname = null;
    private JTextComponent SnmpHostip = null;
    private JTextComponent SnmpHostport = null;
    private JTextComponent SnmpRead = null;
    private JTextComponent SnmpWrite = null;
    private JTextComponent IcmpHostname = null;
    private JTextComponent IcmpHostip = null;
    private JComboBox ModModuleName = null;
    private JComboBox ProxyModuleName = null;
    private String ModSelectedModuleURL = null;
    private String ProxySelectedModuleURL = null;
    /**
     * Rows from getLoadedModuleInfo: [0] is the description shown in the combo and [1] is the
     * module URL. Their order must match moduleDescs and the combo items.
     */
    private String[][] ModuleInfo = null;
    private String[] moduleDescs;

    
    /**
     * Tries to pre-select a module in the module type combo box
     * @param args module name for module mode at index 0, for proxy mode
     * at index 1.
     */
    public void init(String[] args) {
        int j;

        // sanity check
        if ((!Mode.equals("module")) && (!Mode.equals("proxy"))) {
            return;
        }
        // This repopulates and re-sorts the combo before the search, so the names are matched
        // against the current module list.
        performModuleSelect();
        if (moduleDescs == null) {
            return;
        }
        if (Mode.compareTo("module") == 0) {
            int found = 0;
            for (j = 0; j < moduleDescs.length; j++) {
                // args[0] is matched only in module mode and args[1] only in proxy mode, so proxy
                // mode needs at least two entries.
                if (moduleDescs[j].equals(args[0])) {
                    ModModuleName.setSelectedItem(args[0]);
                    found = 1;
                    break;
                }
            }
            // Clearing the URL as well as the items makes doEdit reject the edit with "nomod"
            // rather than reuse an earlier URL.
            if (found == 0) {
                // no matches, clear everything
                ModModuleName.removeAllItems();
                ModSelectedModuleURL = null;
            }
        }
        if (Mode.compareTo("proxy") == 0) {
            int found = 0;
            for (j = 0; j < moduleDescs.length; j++) {
                if (moduleDescs[j].equals(args[1])) {
                    ProxyModuleName.setSelectedItem(args[1]);
                    found = 1;
                    break;
                }
            }
            if (found == 0) {
                // no matches, clear everything
                ProxyModuleName.removeAllItems();
                ProxySelectedModuleURL = null;
            }
			return;
        }
    }

    
    /**
     * Edit an entity
     * @param close "true" to close the window when the edit completes
     */
    public void doEdit(String close) {

        String[] args = null;

        // sanity check: get the description
        String desc = DescriptionTxt.getText();

        // sanity check: get a valid hostname/ip address 
        if (Mode.compareTo("host") == 0) {
            String hn = HostHostname.getText();
            String hi = HostHostip.getText();
            // A non-empty hostname is accepted as is. The IP is validated only when the hostname
            // is empty.
            if (hn.length() == 0) {
                if (hi.length() == 0) {
                    args = new String[1];
                    args[0] = "base.console.ConsoleMessages:objcreate.node.needhostip";
                    SvcProvider.triggerService("messageBell", args);
		    return;
                } else {	// an ip address must be valid
                    if (!UcURL.validateIpAddress(hi)) {
                        args = new String[1];
                        args[0] = "base.console.ConsoleMessages:objcreate.node.invalidip";
                        SvcProvider.triggerService("messageBell", args);
                        return;
                    }
                }
            }

            // sanity check: the port must be a number
            String port = HostHostport.getText();
            int p = 0;
            try {
                p = Integer.parseInt(port);
            } catch (Exception ex) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.invalidport";
                SvcProvider.triggerService("messageBell", args);
                return;
            }
        }

        // sanity check: get a valid hostname/ip address 
        if (Mode.compareTo("platform") == 0) {
            String hn = PlatformHostname.getText();
            String hi = PlatformHostip.getText();
            if (hn.length() == 0) {
	        if (hi.length() == 0) {
		    args = new String[1];
		    args[0] = "base.console.ConsoleMessages:objcreate.node.needhostip";
		    SvcProvider.triggerService("messageBell", args);
		    return;
	        } else {	// an ip address must be valid
		    if (!UcURL.validateIpAddress(hi)) {
		        args = new String[1];
		        args[0] = "base.console.ConsoleMessages:objcreate.node.invalidip";
		        SvcProvider.triggerService("messageBell", args);
		        return;
		    }
	        }
            }

            // sanity check: the port must be a number
            String port = PlatformHostport.getText();
            int p = 0;
            try {
                p = Integer.parseInt(port);
            } catch (Exception ex) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.invalidport";
                SvcProvider.triggerService("messageBell", args);
                return;
            }
        }

        // sanity check: get a valid module selection
        if (Mode.compareTo("module") == 0) {
            int j = ModModuleName.getSelectedIndex();
            if (j >= 0) {
                // This works only because sortData keeps ModuleInfo in the same order as the combo
                // items. With no selection (-1), the URL already stored is kept, for example one
                // set by setModSelectedModuleURL.
                ModSelectedModuleURL = ModuleInfo[j][1];
            }
            // Both null and an empty URL count as no module, so the edit stops here.
            if ((ModSelectedModuleURL == null) ||
                (ModSelectedModuleURL.equals(""))) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.nomod";
                SvcProvider.triggerService("messageBell", args);
                return;
            }
        }

        // sanity check: get a valid module selection
        if (Mode.compareTo("proxy") == 0) {
            int j = ProxyModuleName.getSelectedIndex();
            if (j >= 0) {
                // The same index mapping applies to the proxy combo, which is filled from the same
                // ModuleInfo.
                ProxySelectedModuleURL = ModuleInfo[j][1];
            }
            if ((ProxySelectedModuleURL == null) ||
                (ProxySelectedModuleURL.equals(""))) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.nomod";
                SvcProvider.triggerService("messageBell", args);
                return;
            }
        }

        // sanity check: get a valid hostname/ip address 
        if (Mode.compareTo("snmp") == 0) {
            String hn = SnmpHostname.getText();
	    String hi = SnmpHostip.getText();
	    if (hn.length() == 0) {
	        if (hi.length() == 0) {
	    	    args = new String[1];
		    args[0] = "base.console.ConsoleMessages:objcreate.node.needhostip";
		    SvcProvider.triggerService("messageBell", args);
		    return;
	        } else {	// an ip address must be valid
		    if (!UcURL.validateIpAddress(hi)) {
		        args = new String[1];
		        args[0] = "base.console.ConsoleMessages:objcreate.node.invalidip";
		        SvcProvider.triggerService("messageBell", args);
		        return;
		    }
	        }
            }

            // sanity check: the port must be a number
            String port = SnmpHostport.getText();
            int p = 0;
            try {
                p = Integer.parseInt(port);
            } catch (Exception ex) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.invalidport";
                SvcProvider.triggerService("messageBell", args);
                return;
            }
        }

        // sanity check: get a valid hostname/ip address 
        if (Mode.compareTo("icmp") == 0) {
            String hn = IcmpHostname.getText();
	    String hi = IcmpHostip.getText();
	    if (hn.length() == 0) {
	        if (hi.length() == 0) {
		    args = new String[1];
		    args[0] = "base.console.ConsoleMessages:objcreate.node.needhostip";
		    SvcProvider.triggerService("messageBell", args);
		    return;
	        } else {	// an ip address must be valid
		    if (!UcURL.validateIpAddress(hi)) {
		        args = new String[1];
		        args[0] = "base.console.ConsoleMessages:objcreate.node.invalidip";
		        SvcProvider.triggerService("messageBell", args);
		        return;
		    }
	        }
            }
        }

        // sanity checks passed.  set the message and do the edit
        args = new String[1];
        args[0] = "base.console.ConsoleMessages:objedit.node.work";
        SvcProvider.triggerService("message", args);
        SvcProvider.triggerService("busyStart");

        // This is reset on each call, so only the exact string "true" closes the window.
        CloseOnComplete = false;
        if (close.compareTo("true") == 0) {
            CloseOnComplete = true;
        }

        // The edit runs on a separate thread. busyStart above is ended by busyEnd on every exit of
        // run(), except a successful close, which destroys the window instead.
        Thread container = new Thread (this,"nodeEdit");
	container.start();
    }

    /**
     * Clears the module type selection for the module
     */
    public void clearModModule() {
        // Clearing the stored URL too stops doEdit from falling back to a stale module when
        // nothing is selected.
        ModModuleName.removeAllItems();
        ModSelectedModuleURL = null;
    }

    /**
     * Clears the module type selection for the proxied device
     */
    public void clearProxyModule() {
        // As with clearModModule, the URL is dropped so an empty selection is rejected.
        ProxyModuleName.removeAllItems();
        ProxySelectedModuleURL = null;
    }

    /**
     * Get list of modules available on the selected host
     */
    public void performModuleSelect() {
        String hn = "";
        String hi = "";
        String host = "";
        // This default port is kept only when Mode is neither module nor proxy. In that case host
        // stays "".
        String port = "161";
        String[] args = null;

        if (Mode.compareTo("module") == 0) {
            hn = ModHostname.getText();
            hi = ModHostip.getText();
            if (hn.length() == 0) {
                if (hi.length() == 0) {
                    args = new String[1];
                    // Module mode reports a missing host with the proxy-host message key, while
                    // proxy mode uses the composite key.
                    args[0] = "base.console.ConsoleMessages:objcreate.node.needproxyhostip";
                    SvcProvider.triggerService("messageBell", args);
                    return;
                } else {
                    if (!UcURL.validateIpAddress(hi)) {
                    args = new String[1];
                    args[0] = "base.console.ConsoleMessages:objcreate.node.invalidip";
                    SvcProvider.triggerService("messageBell", args);
                    return;
                    }
                    host = hi;
                }
            } else {
                host = hn;
            }

            // sanity check: the port must be a number
            port = ModHostport.getText();
            int p = 0;
            try {
                p = Integer.parseInt(port);
            } catch (Exception ex) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.invalidport";
                SvcProvider.triggerService("messageBell", args);
                return;
            }
        }

        // get the host for modules on the proxied host
        if (Mode.compareTo("proxy") == 0) {
            hn = ProxyHostname.getText();
            hi = ProxyHostip.getText();
            if (hn.length() == 0) {
                if (hi.length() == 0) {
		    args = new String[1];
                    args[0] = "base.console.ConsoleMessages:objcreate.composite.needhostip";
                    SvcProvider.triggerService("messageBell", args);
                    return;
                } else {
                    if (!UcURL.validateIpAddress(hi)) {
                        args = new String[1];
                        args[0] = "base.console.ConsoleMessages:objcreate.node.invalidip";
                        SvcProvider.triggerService("messageBell", args);
                        return;
                    }
                    host = hi;
                }
            } else {
                host = hn;
            }

            // sanity check: the port must be a number
            port = ProxyHostport.getText();
            int p = 0;
            try {
                p = Integer.parseInt(port);
            } catch (Exception ex) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.invalidport";
                SvcProvider.triggerService("messageBell", args);
                return;
            }

        }

        args = new String[2];
        args[0] = "agentHost=" + host;
        args[1] = "agentPort=" + port;
        try {
	    // The port was already parsed above in module and proxy modes, so this parse does not
	    // throw there.
	    ModuleInfo = ModuleHandle.getLoadedModuleInfo(host, Integer.parseInt(port));
        } catch (SMAPIException e1) {
            args = new String[1];
            args[0] = "base.console.ConsoleMessages:modlist.fail";
            SvcProvider.triggerService("messageBell", args);
	    return;
        }

        // moduleDescs is rebuilt from column 0, and sortData reorders it and ModuleInfo together.
        moduleDescs = new String[ModuleInfo.length];
        for (int i = 0; i < ModuleInfo.length; i++) {
            moduleDescs[i] = ModuleInfo[i][0];
        }
        // sort these
        sortData(moduleDescs);
      
        // add the descriptions to the menu 
        if (Mode.compareTo("module") == 0) {
            // The old items are removed first, so the combo holds exactly the current module list
            // in sorted order.
            ModModuleName.removeAllItems();
            for (int i = 0; i < ModuleInfo.length; i++) {
                ModModuleName.addItem(moduleDescs[i]);
            }
        }
        if (Mode.compareTo("proxy") == 0) {
            ProxyModuleName.removeAllItems();
            for (int i = 0; i < ModuleInfo.length; i++) {
                ProxyModuleName.addItem(moduleDescs[i]);
            }
	    return;
        }
        
        
    }

    /**
     * Bubble-sorts the array in place in ascending String order and returns the same array. This
     * assumes dataToSort[i] equals ModuleInfo[i][0] and both have the same length, because
     * ModuleInfo rows are swapped in step. For example, ["b","a"] with rows [[b,u1],[a,u2]]
     * becomes ["a","b"] with rows [[a,u2],[b,u1]]. A null entry throws.
     */
    public String[] sortData(String[] dataToSort) {

        int i, _n;
        _n = dataToSort.length;

        // Each pass moves the largest remaining entry to index _n, so i + 1 never passes the last
        // index. An empty array never enters the loop.
        while (--_n >= 0) {
            for (i = 0; i < _n; i++) {
                if ((dataToSort[i].compareTo(dataToSort[i + 1])) > 0) {
                    String temp = dataToSort[i];
                    dataToSort[i] = dataToSort[i + 1];
                    dataToSort[i + 1] = temp;

		    // we need to move the corresponding moduleInfo sets
		    String[] tempModuleInfo;
		    // Swap the ModuleInfo rows along with the descriptions so that row i still belongs to
		    // combo item i. doEdit looks up the module URL with the combo index, so sorting only
		    // the strings would select the wrong module.
		    tempModuleInfo = ModuleInfo[i];
		    ModuleInfo[i] = ModuleInfo[i + 1];
		    ModuleInfo[i + 1] = tempModuleInfo;
                }
            }
        }
        return(dataToSort);
    }

    /**
     * Registers a service provider.
     * @param sp AwxServiceProvider
     */
    public void registerServiceProvider(AwxServiceProvider sp) {
        SvcProvider = sp;
    }

    /**
     * run() is invoked from a new thread 
     */
    public void run() {
        // common variables
        String description = DescriptionTxt.getText();
        String fullDescription = FullDescriptionTxt.getText();
        String hostname = "";
        String hostip = "";
        String proxyHostname = "";
        String proxyHostip = "";
	String amod = "";
	String snmpRead = "";
	String snmpWrite = "";
        String hn_hi = "";
        String[] args = null;
        boolean getFamily = false;
        Boolean enabled = null;
        String nodeType = null;

        //  Get the values from the appropriate fields and set the agent url
        if (Mode.equals("host")) {
            hostname = HostHostname.getText();
            hostip = HostHostip.getText();
	    // When a hostname is given, it is used and the IP is sent as null. Otherwise the IP is
	    // used. hn_hi is also the default description below.
	    hn_hi = hostname;
	    if (hn_hi.length() == 0) {
		hn_hi = hostip;
	    } else {
		hostip = null;
	    }

            // get the port value and convert it
            String portStr = HostHostport.getText();
            int port = 161;
            try {
                // doEdit has already checked the port, so the fallback of 161 applies only if the
                // field changed in between.
                port = Integer.parseInt(portStr);
            } catch (Exception ex) {
                ;
            }

            // convert the hostname to an rest url
            try {
                amod = EntityHandle.getAgentRootUrl(hn_hi, port);
            } catch (SMAPIException e1) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.rootfail";
                // Reason code 4 selects the ".timeout" variant of the message key, for example
                // "objcreate.node.rootfail.timeout".
                if (e1.getReasonCode() == 4) {
                    args[0] += ".timeout";
                }
                SvcProvider.triggerService("busyEnd");
                SvcProvider.triggerService("messageBell", args);
                return;
            } catch (Exception e1) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.rootfail";
                SvcProvider.triggerService("busyEnd");
                SvcProvider.triggerService("messageBell", args);
                return;
            }

            nodeType = "ahost";
            enabled = new Boolean(true);
            SelectedFamily = null; // get the family of the new node
            getFamily = true;
        } else if (Mode.equals("platform")) {
            hostname = PlatformHostname.getText();
            hostip = PlatformHostip.getText();
	    hn_hi = hostname;
	    if (hn_hi.length() == 0) {
		hn_hi = hostip;
	    } else {
		hostip = null;
	    }

            // get the port value and convert it
            String portStr = PlatformHostport.getText();
            int port = 161;
            try {
                port = Integer.parseInt(portStr);
            } catch (Exception ex) {
                ;
            }

            // convert the hostname to an rest url
            try {
                amod = EntityHandle.getAgentRootUrl(hn_hi, port);
            } catch (Exception e1) {
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.rootfail";
                SvcProvider.triggerService("busyEnd");
                SvcProvider.triggerService("messageBell", args);
                return;
            }

            nodeType = "ahost";
            enabled = new Boolean(true);
            SelectedFamily = null; // get the family of the new node
            getFamily = true;
        } else if (Mode.equals("module")) {
            hostname = ModHostname.getText();
            hostip = ModHostip.getText();
            amod = ModSelectedModuleURL;
            nodeType = "amod";
            enabled = new Boolean(true);
            SelectedFamily = null; // get the family of the new node
            getFamily = true;
        } else if (Mode.equals("proxy")) {
            hostname = ProxyDevname.getText();
            hostip = ProxyDevip.getText();
            proxyHostname = ProxyHostname.getText();
            proxyHostip = ProxyHostip.getText();
            amod = ProxySelectedModuleURL;
            nodeType = "aprox";
            enabled = new Boolean(true);
            SelectedFamily = null; // get the family of the new node
            getFamily = true;
        } else if (Mode.equals("snmp")) {
            hostname = SnmpHostname.getText();
            hostip = SnmpHostip.getText();
            // In this mode a given hostname clears the IP to "" instead of null.
            hn_hi = hostname;
            if (hn_hi.length() == 0) {
                hn_hi = hostip;
	    } else {
		hostip = "";
	    }

            // get the port value and convert it
            String portStr = SnmpHostport.getText();
            int port = 161;
            try {
                port = Integer.parseInt(portStr);
            } catch (Exception ex) {
                ;
            }

            // this is the url of an object defined in the default snmp mib
            amod = "snmp://" + hn_hi + ":" + port + "/oid//1.3.6.1.2.1.1.1.0";
	    snmpRead = SnmpRead.getText();
	    snmpWrite = SnmpWrite.getText();
            nodeType = "snmp";
            enabled = new Boolean(true);
        } else if (Mode.equals("icmp")) {
            hostname = IcmpHostname.getText();
            hostip = IcmpHostip.getText();
            hn_hi = hostname;
            if (hn_hi.length() == 0) {
                hn_hi = hostip;
	    } else {
		hostip = "";
	    }

            amod = "ping://" + hn_hi + "/";
            nodeType = "ping";
            enabled = new Boolean(true);
        } else if (Mode.equals("none")) {
            // A dummy node is stored disabled. getFamily stays false, so SelectedFamily keeps
            // whatever setFamily or an earlier run left.
            amod = "dummy://--/";
            nodeType = "dummy";
            enabled = new Boolean(false);
        } else {    // this should never happen
            UcDDL.logErrorMessage("Cannot edit object." +
                                  "  Unknown mode " + Mode);
            args = new String[1];
            args[0] = "base.console.ConsoleMessages:objedit.node.fail";
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        // is the family valid?
        if (getFamily) {
            try {
                // The family comes from the first topology entry returned for amod. It replaces
                // the value cleared in the mode branch above.
                SelectedFamily = RequestHandle.getTopologyInfo(amod, null)[0].getFamily();
            } catch (SMAPIException e1) {
                UcDDL.logErrorMessage("Error obtaining family " + e1);
                args = new String[1];
                args[0] = "base.console.ConsoleMessages:objcreate.node.nofam";
                SvcProvider.triggerService("busyEnd");
                SvcProvider.triggerService("messageBell", args);
                return;
            }
        }

        // modify the node in the manager
        try {
            // In module, proxy and none modes hn_hi stays "", so an empty description is sent as
            // "".
            if (description.length() == 0) {
                description = hn_hi;
            }
            RequestHandle.modifyEntityDetailInfo(BaseUrl, EntityId, description, 
                          fullDescription, hostname, hostip, null, null, 
			  SelectedFamily, enabled, null, null, null, null,
			  nodeType, snmpRead, snmpWrite, proxyHostname,
			  proxyHostip, amod);
        } catch (SMAPIException e1) {
            UcDDL.logErrorMessage("Error modifying node " + e1);
            args = new String[1];
            // Reason code 1 is reported as no access. Every other reason code gets the generic
            // failure message.
            if (e1.getReasonCode() == 1) {
                args[0] = "base.console.ConsoleMessages:objedit.node.noaccess";
            } else {
                args[0] = "base.console.ConsoleMessages:objedit.node.fail";
            }
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        // everything succeeded, clean up
        if (CloseOnComplete) {
            SvcProvider.triggerService("destroyWindow");
        } else {
            args = new String[1];
            args[0] = "base.console.ConsoleMessages:objedit.node.success";
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("message", args);
        }
    }

    /**
     * Set the DescriptionTxt TextComponent.
     * @param TextComponent tc
     */
    public void setDescriptionTxt(JTextComponent tc) {
        DescriptionTxt = tc;
    }


    /**
     * Family of the host that will be created.
     */
    public void setFamily(String family) {
        // The snmp, icmp and none modes keep this value. The other modes replace it with the
        // family looked up in run().
        SelectedFamily = family;
    }

    /**
     * Set the FullDescriptionTxt TextComponent.
     * @param TextComponent tc
     */
    public void setFullDescriptionTxt(JTextComponent tc) {
        FullDescriptionTxt = tc;
    }

    /**
     * Set the RequestHandle.
     * @param handle smapi handle
     */
    public void setRequestHandle(SMRawDataRequest handle) {
        // All three request handles share one raw handle. This must be called before
        // performModuleSelect or run, which use them.
        RequestHandle = new SMTopologyRequest(handle);
        EntityHandle = new SMManagedEntityRequest(handle);
        ModuleHandle = new SMModuleRequest(handle);
    }

    /**
     * What type of node are we editing?
     * @param String mode
     */
    public void setMode(String mode) {
        Mode = mode;
    }

    /**
     * Set the BaseUrl
     * @param String baseurl
     */
    public void setBaseUrl(String baseUrl) {
        BaseUrl = baseUrl;
    }

    /**
     * Set the EntityId
     * @param String entityid
     */
    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    /**
     * Set the HostHostname TextComponent.
     * @param tc TextComponent
     */
    public void setHostHostname(JTextComponent tc) {
        HostHostname = tc;
    }


    /**
     * Set the HostHostip TextComponent.
     * @param tc TextComponent
     */
    public void setHostHostip(JTextComponent tc) {
        HostHostip = tc;
    }



    /**
     * Set the HostHostport TextComponent.
     * @param tc TextComponent
     */
    public void setHostHostport(JTextComponent tc) {
        HostHostport = tc;
    }

    /**
     * Set the PlatformHostname TextComponent.
     * @param tc TextComponent
     */
    public void setPlatformHostname(JTextComponent tc) {
        PlatformHostname = tc;
    }


    /**
     * Set the PlatformHostip TextComponent.
     * @param tc TextComponent
     */
    public void setPlatformHostip(JTextComponent tc) {
        PlatformHostip = tc;
    }



    /**
     * Set the PlatformHostport TextComponent.
     * @param tc TextComponent
     */
    public void setPlatformHostport(JTextComponent tc) {
        PlatformHostport = tc;
    }




    /**
     * Set the ModHostname TextComponent.
     * @param tc TextComponent
     */
    public void setModHostname(JTextComponent tc) {
        ModHostname = tc;
    }

    /**
     * Set the ModHostip TextComponent.
     * @param tc TextComponent
     */
    public void setModHostip(JTextComponent tc) {
        ModHostip = tc;
    }



    /**
     * Set the ModHostport TextComponent.
     * @param tc TextComponent
     */
    public void setModHostport(JTextComponent tc) {
        ModHostport = tc;
    }


    /**
     * Set the Module menu name
     * @param o Object
     */
    public void setModModuleName(Object o) {
        ModModuleName = (JComboBox)o;
	// The popup uses a heavyweight window so it is not hidden behind heavyweight components.
	ModModuleName.setLightWeightPopupEnabled(false);
    }

    /**
     * Set the selected menu name url
     * @param String selectedModuleURL
     */
    public void setModSelectedModuleURL(String selectedModuleURL) {
        ModSelectedModuleURL = selectedModuleURL;
    }

    /**
     * Set the ProxyHostname TextComponent.
     * @param tc TextComponent
     */
    public void setProxyHostname(JTextComponent tc) {
        ProxyHostname = tc;
    }

    /**
     * Set the ProxyHostip TextComponent.
     * @param tc TextComponent
     */
    public void setProxyHostip(JTextComponent tc) {
        ProxyHostip = tc;
    }

    /**
     * Set the ProxyDevname TextComponent.
     * @param tc TextComponent
     */
    public void setProxyDevname(JTextComponent tc) {
        ProxyDevname = tc;
    }


    /**
     * Set the ProxyDevip TextComponent.
     * @param tc TextComponent
     */
    public void setProxyDevip(JTextComponent tc) {
        ProxyDevip = tc;
    }




    /**
     * Set the ProxyHostport TextComponent.
     * @param tc TextComponent
     */
    public void setProxyHostport(JTextComponent tc) {
        ProxyHostport = tc;
    }


    /**
     * Set the Proxy Module menu name
     * @param o Object
     */
    public void setProxyModuleName(Object o) {
        ProxyModuleName = (JComboBox)o;
	ProxyModuleName.setLightWeightPopupEnabled(false);
    }

    /**
     * Set the selected proxy menu name url
     * @param String selectedModuleURL
     */
    public void setProxySelectedModuleURL(String selectedModuleURL) {
        ProxySelectedModuleURL = selectedModuleURL;
    }


    /**
     * Set the SnmpHostname TextComponent.
     * @param tc TextComponent
     */
    public void setSnmpHostname(JTextComponent tc) {
        SnmpHostname = tc;
    }

    /**
     * Set the SnmpHostip TextComponent.
     * @param tc TextComponent
     */
    public void setSnmpHostip(JTextComponent tc) {
        SnmpHostip = tc;
    }



    /**
     * Set the SnmpHostport TextComponent.
     * @param tc TextComponent
     */
    public void setSnmpHostport(JTextComponent tc) {
        SnmpHostport = tc;
    }

    /**
     * Set the SnmpRead TextComponent.
     * @param tc TextComponent
     */
    public void setSnmpRead(JTextComponent tc) {
        SnmpRead = tc;
    }

    /**
     * Set the SnmpWrite TextComponent.
     * @param tc TextComponent
     */
    public void setSnmpWrite(JTextComponent tc) {
        SnmpWrite = tc;
    }

    /**
     * Set the IcmpHostname TextComponent.
     * @param tc TextComponent
     */
    public void setIcmpHostname(JTextComponent tc) {
        IcmpHostname = tc;
    }


    /**
     * Set the IcmpHostip TextComponent.
     * @param tc TextComponent
     */
    public void setIcmpHostip(JTextComponent tc) {
        IcmpHostip = tc;
    }
}
