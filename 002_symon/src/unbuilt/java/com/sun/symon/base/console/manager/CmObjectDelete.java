package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * CmObjectDelete
 * This class performs the delete operation for one or more
 * objects.
 */
public class CmObjectDelete implements AwxServiceManager, Runnable {

    /**
     * Call order: setters and registerServiceProvider first, then init(), then go() only after the
     * init thread has finished. run() picks its mode from initialized, and the delete pass reads
     * info and EntityIds.
     */
    private AwxServiceProvider SvcProvider = null;
    private SMTopologyRequest RequestHandle = null;
    private String BaseUrl = null;
    private String[] EntityIds = null;
    private boolean initialized = false;
    /**
     * info[i] is taken to describe EntityIds[i]. The delete loop walks info and uses the same
     * index into EntityIds.
     */
    private SMTopologyEntityData[] info = null;

    public CmObjectDelete() {
    }
    
    /**
     * starts retrieving the topology information of the objects
     */
    public void init() {
        // first, start a background thread to retrieve the desired
        // topology information.  note that this could take some time
        // to complete
        new Thread(this, "getTopologyInfo").start();
    }

    /**
     * once intialization works, kick off another thread to perform the delete
     */
    public void go() {
        // Runs run() again on a new thread. This time initialized is true, so it performs the
        // delete pass.
        new Thread(this, "deleteObjects").start();
    }
    
    /**
     * registers service provider
     */
    public void registerServiceProvider(AwxServiceProvider objectRef) {
        SvcProvider = objectRef;
    }
   
    /**
     * set the array of IDs to delete
     */
    public void setEntityIds(String IdString) {
        // Empty tokens are skipped, so "a,,b" gives {"a", "b"} and an empty string gives a
        // zero-length array. A null string throws NullPointerException here.
        StringTokenizer tok = new StringTokenizer(IdString, ",");
        EntityIds = new String[tok.countTokens()];
        int i = 0;
        while (tok.hasMoreTokens()) {
            EntityIds[i++] = tok.nextToken();
        }
    }
    
    public void setBaseUrl(String BaseUrl) {
        this.BaseUrl = BaseUrl;
    }

    public void setRequestHandle(SMRawDataRequest handle) {
        // The raw handle is wrapped in a new SMTopologyRequest on every call.
        RequestHandle = new SMTopologyRequest(handle);
    }
    
    /**
     * This method runs in its own thread.
     */
    public void run() {

        // this method can operate in two modes.
        // the first thread to start this code (from the init() method above), will
        // begin trying to download the topology specification for the objects to
        // be deleted.  during this time, the initialized flag will be false and
        // this method will only operate in download mode.  after that download is
        // complete, the initialized flag is set to true and this method will now
        // perform the actual delete.
        
        // first the download section
        if (!initialized) {

            // display a message and also activate the control panel
            // so the user can perform other actions while this
            // query runs in the background
            String message[] = new String[1];
            message[0] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.initializing");
            SvcProvider.triggerService("busyStart");
            SvcProvider.triggerService("message", message);
            try {
                // Blocks until the server answers. The result must line up index for index with
                // EntityIds.
                info = RequestHandle.getTopologyInfo(BaseUrl, EntityIds);
                message[0] = "";
                SvcProvider.triggerService("message", message);
                SvcProvider.triggerService("ok");
            
            } catch (SMAPIException e) {
                // On failure busyEnd is sent here and again below, which the comment below allows.
                message[0] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.initerror");
                SvcProvider.triggerService("messageBell", message);
                SvcProvider.triggerService("busyEnd");
            }

            // it's valid for the busyEnd service
            // to be triggered more than once
            SvcProvider.triggerService("busyEnd");

            // Set whether or not the download succeeded, so the next run() on this object takes
            // the delete branch.
            initialized = true;
        } else {

            // enable the busy icon while the delete runs
            SvcProvider.triggerService("busyStart");
            
            // number of non-AppView objects handled
            int remaining = 0;

            boolean status = true;
            boolean deleted = false;
            // remaining is raised for every item reached and lowered again for AppView ones, so it
            // counts the non-AppView items. For [AppView, host] it ends at 1.
            for (int i = 0; i < info.length; i++) {

                // The description itself is treated as a translation key.
                String objDesc = UcInternationalizer.translateKey(info[i].getDesc());
                String message[] = new String[1];
                message[0] = new StringBuffer(UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.deleting")).append(" ").append(objDesc).toString();
                
                remaining++;

                // AppView objects that are not soft group links need a per-object confirmation.
                // Everything else is deleted without asking.
                if (info[i].getIsSoftGroupLink().equals("false") && info[i].getPollType().equals("aview")) {

                    // if this is the first element in the list, then our
                    // job here is complete and we can go ahead and close
                    // the window.  note that if the operation fails for
                    // some reason, we're still going to keep the window
                    // closed.
                    if (i == 0) {
                        // The window closes before the dialog appears, and only when the first
                        // item is an AppView object.
                        SvcProvider.triggerService("busyEnd");
                        SvcProvider.triggerService("windowClose");
                    }
                    
                    // AppView objects are not counted
                    remaining--;
                  
                    String warnMessage =
                        UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.confirm") +
                        " " +
                        objDesc +
                        UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.confirm.detail");

                    String[] options = new String[3];
                    options[0] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.deletebutton");
                    options[1] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.cancelbutton");
                    options[2] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.cancelallbutton");
                    // The return value is the option index: 0 delete, 1 cancel, 2 cancel all. Any
                    // other value, including -1 when the dialog is closed, falls through to the
                    // delete.
                    int retVal = JOptionPane.showOptionDialog(null,
                                                            warnMessage,
                                                            UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.warning.title"),
                                                            JOptionPane.DEFAULT_OPTION,
                                                            JOptionPane.WARNING_MESSAGE,
                                                            null, options, options[0]);
                    
                    // cancel-all
                    if (retVal == 2) {
                        break;
                    }

                    // cancel operation
                    else if (retVal == 1) {
                        continue;
                    }
                }

                // Each ID goes in its own request, so a failure can be reported per object and the
                // user can choose to go on.
                try {
                    String[] args = new String[1];
                    args[0] = EntityIds[i];
                    RequestHandle.deleteEntities(BaseUrl, args);
                    deleted = true;
                } catch (SMAPIException e) {
                    int errVal = e.getReasonCode();
                    message[0] = null;
                    if (errVal == 1 /* SM_E_NOPERMISSION*/) {
                        message[0] = new StringBuffer(UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.noaccess")).append(" ").append(objDesc).toString();
                        status = false;
                    } else {
                        message[0] = new StringBuffer(UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.fail")).append(" ").append(objDesc).toString();
                        status = false;
                    }

                    // launchErrorDialog returns 1 for Cancel All, which stops the loop. Continue
                    // (0) or closing the dialog moves to the next item.
                    int retVal = launchErrorDialog(message[0]);
                    if (retVal == 1) {
                        break;
                    }
                } catch (SMTopologyException e) {
                    int errVal = e.getReasonCode();
                    message[0] = null;
                    if (errVal == 2 /* SM_E_PARTIALDELETE */) {
                        message[0] = new StringBuffer(UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.partialdelete")).append(" ").append(objDesc).toString();
                        status = false;
                    } else {
                        message[0] = new StringBuffer(UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.fail")).append(" ").append(objDesc).toString();
                        status = false;
                    }

                    int retVal = launchErrorDialog(message[0]);
                    if (retVal == 1) {
                        break;
                    }
                }
            }
           
            // this will only take place if a non-AppView
            // element was handled
            if (remaining > 0) {
                SvcProvider.triggerService("busyEnd");
            }
            // Any failed delete suppresses the deleteMesg service, but the window still
            // closes. AppView deletes confirmed by the user are reported too.
            if (status && deleted) {
                SvcProvider.triggerService("deleteMesg");
            }
            if (remaining > 0) {
                SvcProvider.triggerService("windowClose");
            }
        }
    }

    /**
     * launches an error dialog
     */
    public int launchErrorDialog(String errMessage) {
            
        // Returns 0 for Continue, 1 for Cancel All, or -1 if the dialog is closed without a
        // choice.
        String[] options = new String[2];
        options[0] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.continuebutton");
        options[1] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.cancelallbutton");
        int retVal = JOptionPane.showOptionDialog(null,
                                                errMessage,
                                                UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.title"),
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.ERROR_MESSAGE,
                                                null, options, options[0]);
        return retVal;
    }
}
