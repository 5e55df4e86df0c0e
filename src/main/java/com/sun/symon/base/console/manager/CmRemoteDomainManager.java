/*
 * Lets a user look up the domains of a remote server and link one into the local topology.
 * loadRemoteDomains checks the host and port fields and hands them to the domain table, which
 * loads the list. insertDomain stores the target URL and starts a thread. That thread's run reads
 * the table's selected domain, fetches the domain's top-level topology entries and pastes them
 * under the stored URL. Status goes out through the service provider as message and messageBell
 * keys, with busyStart and busyEnd around the threaded work.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.didgets.CdDomainTable;

import javax.swing.text.JTextComponent;

/**
 *  CmRemoteDomainManager
 *  Used to manage objects in the Remote Domain viewer.
 */
public class CmRemoteDomainManager implements AwxServiceManager, Runnable {

    private AwxServiceProvider SvcProvider;
    private SMTopologyRequest topologyHandle;
    private CdDomainTable DomainTable;
    private String URL;
    private JTextComponent hostbox, portbox;

    /**
     *  CmRemoteDomainManager
     *  CTOR.
     */
    public CmRemoteDomainManager() {

        SvcProvider = null;
        topologyHandle = null;
        DomainTable = null;
        URL = null;
        hostbox = portbox = null;
    }

    /**
     *  loadRemoteDomains
     */
    public void loadRemoteDomains() {

        // get host and port values from text fields.
        String host = hostbox.getText().trim();
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String port = portbox.getText().trim();
        String message[] = {""};

        // The checks run in order: host present, port present, port numeric. Only the first
        // failure is reported.
        if (host.length() == 0) {
            message[0] = "base.console.ConsoleTopology:remote.needhost";
        } else if (port.trim().length() == 0) {
            message[0] = "base.console.ConsoleTopology:remote.needport";
        } else {
            // parseInt accepts any int, so values such as -1 or 70000 pass, while 80a sets the
            // invalid-port key.
            try {
                // only checks that the port is a number
                Integer.parseInt(port);
            } catch (NumberFormatException e) {
                message[0] = "base.console.ConsoleTopology:remote.invalidport";
            }
        }

        // An empty key means every check passed.
        if (message[0].compareTo("") != 0) {
            SvcProvider.triggerService("messageBell", message);
            return;
        }

        DomainTable.loadRemoteList(host, port);
    }

    /**
     *  insertDomain
     */
    public void insertDomain(String URLin) {
        // URL is shared with the new thread through this field, so it is set before the thread
        // starts.
        URL = URLin;
        new Thread(this, "insertDomain").start();
    }

    /**
     *  run
     */
    public void run() {
        // Get the selected domain in the table.
        SvcProvider.triggerService("busyStart");
        String message[] = {"base.console.ConsoleTopology:remote.referencing"};
        SvcProvider.triggerService("message", message);
        
        if (DomainTable == null) {
            return;
        }
        
        // With no selection the work ends quietly: busy state and the message are cleared and no
        // bell sounds.
        SMUserDomainData domainData = DomainTable.getSelectedDomain();
        if (domainData == null) {
            SvcProvider.triggerService("busyEnd");
            message[0] = "";
            SvcProvider.triggerService("message", message);
            return;
        }
        
        // Get the domain's top level topology info.
        if (topologyHandle == null) {
            return;
        }

        SMTopologyEntityData[] tList = null;
        try {
            // Passing null for the IDs requests the domain's top-level entries from its root URL.
            // Reason code 1 maps to the no-access key and any other code to the generic error key.
            tList = topologyHandle.getTopologyInfo(domainData.getDomainRootUrl(), null);
        } catch (SMAPIException e) {
            if (e.getReasonCode() == 1 /* SM_E_NOPERMISSION */) {
                message[0] = "base.console.ConsoleTopology:remote.refnoaccess";
            } else {
                message[0] = "base.console.ConsoleTopology:remote.referror";
            }
            SvcProvider.triggerService("messageBell", message);
            SvcProvider.triggerService("busyEnd");
        }

        // When the lookup failed, tList is still null and the method returns after the bell
        // already sent. An empty result instead clears busy state and the message before
        // returning.
        if (tList == null || tList.length <= 0) {
            if (tList != null) {
                SvcProvider.triggerService("busyEnd");
                message[0] = "";
                SvcProvider.triggerService("message", message);
            }
            return;
        }

        // Now link to the domain.
        try {
            // The fetched entries are pasted under the URL given to insertDomain. Topology errors
            // map codes 1, 5 and 6 to the circular, maximum-exceeded and license keys. Any other
            // topology code, and any SMAPIException code other than 1, uses the generic error key.
            topologyHandle.pasteElements(URL, null, tList);
            SvcProvider.triggerService("message", message);
        } catch (SMAPIException e) {
            if (e.getReasonCode() == 1 /* SM_E_NOPERMISSION */) {
                message[0] = "base.console.ConsoleTopology:remote.refnoaccess";
            } else {
                message[0] = "base.console.ConsoleTopology:remote.referror";
            }
            SvcProvider.triggerService("messageBell", message);
            SvcProvider.triggerService("busyEnd");
            return;

        } catch (SMTopologyException e) {
            if (e.getReasonCode() == 1 /* SM_E_CIRCULARTOPO */) {
                message[0] = "base.console.ConsoleTopology:remote.refcircular";
            } else if (e.getReasonCode() == 5 /* SM_E_MAXLIMITEXCEEDED */) {
                message[0] = "base.console.ConsoleTopology:remote.refmaxexceeded";
            } else if (e.getReasonCode() == 6 /* SM_E_LICENSVIOLATED */) {
                message[0] = "base.console.ConsoleTopology:remote.reflicenseexceeded";
            } else {
                message[0] = "base.console.ConsoleTopology:remote.referror";
            }
            SvcProvider.triggerService("messageBell", message);
            SvcProvider.triggerService("busyEnd");
            return;
        }

        SvcProvider.triggerService("busyEnd");
        message[0] = "";
        SvcProvider.triggerService("message", message);
    }

    /**
     *  registerServiceProvider
     */
    public void registerServiceProvider(AwxServiceProvider objectRef) {
        SvcProvider = objectRef;
    }

    /** setRequestHandle */
    public void setRequestHandle(SMRawDataRequest handle) {

        // The topology request wraps the raw handle. run stops early without linking if this was
        // never called.
        topologyHandle = new SMTopologyRequest(handle);
    }

    /** setHostTextfield */
    public void setHostTextfield(JTextComponent textField) {
        hostbox = textField;
    }

    /** setPortTextfield */
    public void setPortTextfield(JTextComponent textField) {
        portbox = textField;
    }

    /** setDomainTable */
    public void setDomainTable(Object domainTable) {
        // The cast requires a CdDomainTable, and any other type throws ClassCastException here.
        DomainTable = (CdDomainTable) domainTable;
    }
}
