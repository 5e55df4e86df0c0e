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

public class CmObjectDelete 
    implements AwxServiceManager, Runnable {

    private AwxServiceProvider SvcProvider = null;
    private SMTopologyRequest RequestHandle = null;
    private String BaseUrl = null;
    private String[] EntityIds = null;
    private boolean initialized = false;
    private SMTopologyEntityData[] info = null;

    public CmObjectDelete() {
    }

    /**
     *	Initialize the object delete mananger
     *	Query the topology engine
     */
    public void init() {
	// spin off the getTopologyInfo thread
	(new Thread(this, "getTopologyInfo")).start();
    }

    /**
     *	Kick off a delete thread
     */
    public void go() {
	// spin off the deleteObject thread
	(new Thread(this, "deleteObjects")).start();
    }

    /**
     *	Register the service provider with the manager
     */
    public void registerServiceProvider(AwxServiceProvider provider) {
	SvcProvider = provider;
    }

    /**
     *	Set the list of entity ids to delete
     */
    public void setEntityIds(String ids) {
	// Empty tokens are dropped, so "a,,b" gives two ids and "" gives an empty array.
	StringTokenizer entities = new StringTokenizer(ids, ",");
	int count = entities.countTokens();
	EntityIds = new String[count];
	int i = 0;
	while (entities.hasMoreTokens()) {
	    EntityIds[i] = entities.nextToken();
	    i++;
	}
    }

    /**
     *	Set the URL of the topology object
     */
    public void setBaseUrl(String url) {
	BaseUrl = url;
    }

    /**
     *	Set the raw data request handler
     */
    public void setRequestHandle(SMRawDataRequest rdh) {
	// Each call replaces the handle with a new topology request wrapping the given raw request.
	RequestHandle = new SMTopologyRequest(rdh);
    }

    /**
     *	Run a thread
     *
     */
    public void run() {
	// Used for both phases: the first run queries topology info, and every later run deletes.
	// init() must finish before go() is called.
	int countdown = 0;

	/*
	 * Have we been initialized
	 * Get all the neccessay information to act on the objects
	 * or act to delete the objects
	 */
	if (initialized) {
	    // first see if we actually want to do anything
	    SvcProvider.triggerService("busyStart");

	    // set error flag
	    boolean status = true;
	    boolean deleted = false;

	    // do the actual deletes
	    for (int i = 0; i < info.length; i++) {
		String desc = UcInternationalizer.translateKey(info[i].getDesc());
		String[] args = new String[1];
		args[0] = (UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.deleting") + " " + desc);
		// Counts entries handled without a confirmation dialog. For example, with three entries
		// where only the first needs confirming, countdown ends at 2.
		countdown++;
		// handle any warnings
		if (info[i].getIsSoftGroupLink().equals("false") && info[i].getPollType().equals("aview")) {
		    // The busy state and window are closed only when the first entry needs confirming. The
		    // dialog then replaces the window, and the closing steps at the end are skipped if
		    // countdown stays 0.
		    if (i == 0) {
			SvcProvider.triggerService("busyEnd");
			SvcProvider.triggerService("windowClose");
		    }
		    countdown--;
		    String msg = (UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.confirm") + " " +
			desc + UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.confirm.detail"));
		    String[] buttonLabels = new String[3];
		    buttonLabels[0] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.deletebuttonNoMnemonic");
		    buttonLabels[1] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.cancelbutton");
		    buttonLabels[2] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.cancelallbutton");
		    int uAnswer = JOptionPane.showOptionDialog(null,
						msg,
						UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.warning.title"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						buttonLabels,
						buttonLabels[0]);
		    // Answers are 0 to delete, 1 to skip, and 2 to cancel the rest. Any other value,
		    // including -1 from closing the dialog, goes on to the delete.
		    if (uAnswer == 1) {
			// cancel this delete
			continue;
		    } else if (uAnswer == 2) {
			// cancel all delete requests
			break;
		    }
		    // delete confirmed: fall out of the if and do the delete
		}

		// now do the delete
		try {
		    String[] oneEntity = new String[1];
		    // Entities are deleted one at a time so each failure can be reported by its
		    // description. info[i] is taken to describe EntityIds[i], so both arrays must keep the
		    // same order and length.
		    oneEntity[0] = EntityIds[i];
		    RequestHandle.deleteEntities(BaseUrl, oneEntity);
		    deleted = true;
		} catch (SMAPIException sma) {
		    // A single failure stops deleteMesg from being sent. Skipped entries leave status
		    // unchanged.
		    status = false;
		    int reason = sma.getReasonCode();
		    String msg = null;
		    // reason code 1: request rejected (no access)
		    if (reason == 1) {
			msg = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.noaccess") + " " + desc;
		    } else {
			msg = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.fail") + " " + desc;
		    }
		    // An answer of 1 stops the remaining deletes. When only one entity is being deleted, 1
		    // is always returned.
		    int errorAnswer = launchErrorDialog(msg, info.length);
		    if (errorAnswer == 1) {
			break;
		    }
		} catch (SMTopologyException ste) {
		    status = false;
		    int reason = ste.getReasonCode();
		    String msg = null;
		    // reason code 2: partial delete
		    if (reason == 2) {
			msg = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.partialdelete") + " " + desc;
		    } else {
			msg = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.fail") + " " + desc;
		    }
		    int errorAnswer = launchErrorDialog(msg, info.length);
		    if (errorAnswer == 1) {
			break;
		    }
		}
	    }

	    // Handle a naked thread (all entries handles without user interaction)
	    if (countdown > 0) {
		SvcProvider.triggerService("busyEnd");
	    }
	    if (status && deleted) {
		// if we have successfully deleted the items from the
		// topolgy engine tell all the other listeners
		SvcProvider.triggerService("deleteMesg");
	    }
	    if (countdown > 0) {
		SvcProvider.triggerService("windowClose");
	    }
	} else {
	    // go off and get more information about the selected object
	    // we display busy messages during this phase
	    String[] args = new String[1];
	    args[0] = (UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.initializing"));
	    SvcProvider.triggerService("busyStart");
	    SvcProvider.triggerService("message", args);
	    try {
		info = RequestHandle.getTopologyInfo(BaseUrl, EntityIds);
		// clear the message window and turn off busymouse
		args[0] = "";
		SvcProvider.triggerService("message", args);
		// if the ok service is running later stages of the delete thread
		// may activate
		SvcProvider.triggerService("ok");
	    } catch (SMAPIException sma) {
		// bummer, something didn't work
		// set a message for the user presentation
		args[0] = (UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.initerror"));
		SvcProvider.triggerService("messageBell", args);
		SvcProvider.triggerService("busyEnd");
	    }
	    SvcProvider.triggerService("busyEnd");

	    // set the initialized flag
	    // in case the user wants to invoke another delete
	    initialized = true;
        }
    }

    /**
     * display a dialog box for this delete
     *
     */
    public int launchErrorDialog(String message, int size) {
	String title = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.error.title");
	int answer = 0;
	// A single deletion has nothing to continue to, so it gets a plain error box and returns 1.
	if (size == 1) {
	    // only a single object is being deleted
	    JOptionPane.showMessageDialog(null,
						message,
						title,
						JOptionPane.ERROR_MESSAGE);
	    answer = 1;
	} else {
	    // if this is a multi-deletion provide the user with a choice
	    String[] buttonLabels = new String[2];
	    buttonLabels[0] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.continuebutton");
	    buttonLabels[1] = UcInternationalizer.translateKey("base.console.ConsoleTopology:delete.cancelallbutton");

	    // Returns 0 to continue and 1 to cancel all. Closing the dialog returns -1, which the
	    // caller treats as continue.
	    answer = JOptionPane.showOptionDialog(null,
						message,
						title,
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						buttonLabels,
						buttonLabels[0]);
	}

	return(answer);
    }

}
