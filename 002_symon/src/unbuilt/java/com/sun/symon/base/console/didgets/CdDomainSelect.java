package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.client.topology.SMUserDomainResponse;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * CdDomainSelect implements an GUI object that is used to provide application-wide
 * selection of Sun Management Center domains in the Console context.
 */
public class CdDomainSelect extends JComboBox
	implements ItemListener, AwxServiceManager, SMUserDomainResponse {

private int RefreshInterval;		// periodic request interval in seconds
private SMUserDomainRequest RequestHandle;	// active request handle for domain updates
/**
 * Holds the same entries as the combo box, index for index, because itemStateChanged() reads the
 * entry at getSelectedIndex(). Every removal from one must be matched in the other.
 */
private SMUserDomainData CurrentData[];	// domain data from last update

private AwxServiceProvider SvcProvider; // service provider if present

private String CurrentDomainUrl; // domain URL for current selection

/**
 * Set around programmatic selection changes so that itemStateChanged() ignores the item events
 * they fire.
 */
private boolean UpdateInProgress; // true if combo box is being auto-updated
private boolean Sleeping;
private String defaultDomain;
private Object handle;
private SMRawDataRequest Requestor; // active request object
private Thread RequestThread;
private String externalDomainLabel;
private boolean selectionMade;
private SMUserDomainData nullEntry;
private String defaultDomainIndicator;
private SMUserDomainData homeDomain; // this is kept for remembering the home domain.

/**
 * Object constructor
 */
public CdDomainSelect() {

	// initialize our data
	this.RefreshInterval = 300; // refresh domains every 5 minutes
	this.RequestHandle = null;
	this.CurrentData = null;
	this.SvcProvider = null;
	this.CurrentDomainUrl = null;
	this.UpdateInProgress = false;
	this.Sleeping = false;
	this.defaultDomain = null;
	this.handle = null;
	this.Requestor = null;
	this.RequestThread = null;
	this.externalDomainLabel = "external domain";
	this.selectionMade=false;
	// Blank "nothing selected" entry that replaces the home domain at index 0. It is recognised
	// both by equals() and by identity, so this same instance must be the one that is stored.
	this.nullEntry= new SMUserDomainData(" ","","");//empty
	this.defaultDomainIndicator = null;
	this.homeDomain = null;
	// make us listen to ourselves
	this.addItemListener(this);
	defaultDomainIndicator =" "+	UcInternationalizer.translateKey("base.console.ConsoleTopology:domain.defualtindicator");
}


/**
 * getDomainDataResponse() is invoked as a callback interface when a domain request response is
 * complete.
 *
 * @param	urStatus	Result of the request
 * @param	urData		Array of domain data
 * @param	urHandle	Handle passed in to identify the original request
 */
public void getDomainDataResponse(SMRequestStatus urStatus, SMUserDomainData [] urData, Object urHandle) {

	//
	// variable declarations
	//
	boolean deltaFlag, selectFlag, resetFlag;
	int i, j;

	// first: handle errors
	if (urStatus.getReturnCode() != 0) {
		UcDDL.logErrorMessage("Domain list request unsuccessful: " + urStatus.getMessageText());

		// let the requestor know if domains are missing after a timeout
		if (urStatus.getReturnCode() == 4)
			if (this.CurrentData == null) {
				// Only sent when the request timed out before any domain data had arrived.
				this.Requestor.launchTimeoutNotification("both");
			}
		return;
	}

	// Assumption: the first entry in the data that is sent is the home domain...

	this.hidePopup();
	// In order to allow for deletion of certain domains from the list,
	// I need to keep track of the current domain list and current domain.
	// if a currently displayed domain is found to not be in the incoming domain list,
	// I then need to tell all of the domain sensitive views that this domain is no longer available.
	if (this.CurrentData != null) {
		// The placeholder is skipped because it stands for no domain.
		for (i = 0; i < this.CurrentData.length; i++) {
			if (this.CurrentData[i].equals(this.nullEntry))
				continue;
			int existFlag;
			// check whether this domain is still present in the new list
			existFlag = 1;
			// Starts at 1 because entry 0 is the home domain slot, which is overwritten with the
			// placeholder below.
			for (j = 1; j < (urData.length); j++) {
				if (this.CurrentData[i].getDomainRootUrl().equals
				(urData[j].getDomainRootUrl())) {
					existFlag = 0;
					break;
				}
			}
			if (existFlag == 1) // this domain is no longer in the list
			{
				String[] oldDomains = new String[1];
				oldDomains[0] = this.CurrentData[i].getDomainRootUrl();
				// Listeners get an extra notice when the deleted domain is the one currently
				// selected.
				if (this.SvcProvider != null && oldDomains[0].equals(this.CurrentDomainUrl)) {
					String[] aboutToDespose = new String[1];
					aboutToDespose[0] = "domain=" + this.CurrentData[i].getDomainName();
					this.SvcProvider.triggerService("currentDomainDeleted", aboutToDespose);
				}
				if (this.SvcProvider != null)
					this.SvcProvider.triggerService("domainDeleted", oldDomains);
			}

		}
	}

	// setting a flag for the domain sensetive menu items.
	int urDataCount = 0;
	// Counted before entry 0 is replaced, so the home domain is included in the total.
	for (i = 0; i < urData.length; i++)
		if (urData[i] != null)
			urDataCount++;
	if (this.SvcProvider != null)
		this.SvcProvider.triggerService("domainsExist", new String[] { urDataCount==0 ? "false" : "true"});
	// this is put in to change text in Combo
	this.homeDomain = (urData.length > 0) ? urData[0] : null;
	// The home domain is only removed from slot 0. If it also appears later in the list, that copy
	// is kept and labelled below.
	if (urData.length > 0)
		urData[0] = nullEntry;
	 if (homeDomain != null) {
		for (i = 0; i < urData.length; i++) {
			if (urData[i].getDomainRootUrl().equals(this.homeDomain.getDomainRootUrl())) {
				// Appends the translated default indicator to the home domain's display name, e.g.
				// "alpha" becomes "alpha" + " " + indicator; itemStateChanged() strips it again.
				urData[i] = new SMUserDomainData(urData[i].getDomainName() + this.defaultDomainIndicator,
				urData[i].getDomainOwner(),
				urData[i].getDomainRootUrl());
			}
		}
	}


	// The above line provides the label on the default domain.

	// once a selection has been made, drop the "nothing selected" entry
	if (this.selectionMade && urData.length > 0) {
		// After a real selection the placeholder is dropped from every update, so CurrentData and
		// the combo box stay the same length.
		SMUserDomainData[] tUrData = new SMUserDomainData[urData.length - 1];
		for (i=1;i<urData.length;i++)
			tUrData[i - 1] = urData[i];
		urData = tUrData;
	}

	// don't touch combo box if data is unchanged; update contents in place otherwise
	resetFlag = false;
	synchronized (this) {
		if (this.CurrentData == null)
			deltaFlag = true;

		// check for null data just in case...
		else if (urData == null)
			deltaFlag = true;
		else if (this.CurrentData.length != urData.length)
			deltaFlag = true;
		else { // same size, check all fields
			deltaFlag = false;

			for (i = 0; i < urData.length; i++)
				// domain owner can be null/missing, so use wrapper .equals() method
				if (!urData[i].equals(this.CurrentData[i]))
					deltaFlag = true;
		}

		// save data if a delta occurred
		if (deltaFlag && (urData != null)) {
			// addItem() and setSelectedIndex() fire item events during the rebuild; this flag
			// makes itemStateChanged() ignore them.
			this.UpdateInProgress = true;		// lock out update processing on user event
			String oldDomainUrl = this.CurrentDomainUrl; // save current selection
			selectFlag = false; // have we reset the selected domain?

			this.CurrentData = urData;

			// reset drop-down list to match current contents
			if (this.getItemCount() > 0)
				this.removeAllItems();

			for (i = 0; i < this.CurrentData.length; i++) {
				this.addItem(this.CurrentData[i].getDomainName());

				String thisUrl = this.CurrentData[i].getDomainRootUrl();

				// adjust selection according to new set if we had previously
				// made a selection
				if ((oldDomainUrl != null) && (thisUrl.compareTo(oldDomainUrl) == 0)) {
					// adjust the selected item to be this new one
					this.setSelectedIndex(i);

					selectFlag = true;
				}
			}

			// clear flag
			this.UpdateInProgress = false;

			// reset to old selection if we don't have anything else
			if (selectFlag) {
				this.CurrentDomainUrl = oldDomainUrl;
				this.repaint();
			} else if (this.CurrentData.length != 0) {
				// selection may have changed (post-reset, so fake ItemEvent
				// as listener would get)
					resetFlag = true;
			}
		}
	}

	// set data for domain label in the console context
	SMConsoleContextMutator.getInstance().setDomains(this.CurrentData);
	// Called outside the lock with a null event, which skips the SELECTED check and publishes
	// whatever entry the rebuilt box now shows. A null event never removes the placeholder.
	if (resetFlag)
		this.itemStateChanged(null);

}


/**
 * itemStateChanged() is implemented to manage domain selection changems.
 *
 * @param	isEvent		event that causes post-selection-change processing
 */
public void itemStateChanged(ItemEvent isEvent) {

	//
	// variable declarations
	//
	SMUserDomainData domainData; // user domain data for current selection

	// existing updates are handled synchronously; return if not a change
	// event (triggered from update code, not user)
	if (isEvent != null) {
		// Deselection events are ignored, so each change is handled once, on its SELECTED event.
		if (isEvent.getStateChange() != ItemEvent.SELECTED)
			return;
	}

	// return if update is in progress
	if (this.UpdateInProgress)
		return;

	synchronized (this) {

		int selectedIndex = this.getSelectedIndex();

		domainData = this.CurrentData[selectedIndex];
		// don't send a blank selection to the console-context

		if (domainData != nullEntry) {
			String tmpDomainName = domainData.getDomainName();
			String tmpDomainUrl = domainData.getDomainRootUrl();
			// we need to check if we are selecting the home domain...if so...
			// we need to get rid of any identifier and send it off
			// otherwise post for listeners

			String DomainUrl[] = { tmpDomainName, tmpDomainUrl };

			if (this.homeDomain != null ){
				String deletedParamaters[];
				int paramPosition;
				// this is done for keeping the responsibility of display separate from the functional
				if (this.homeDomain.getDomainRootUrl().equals(domainData.getDomainRootUrl())) {
					// Strips the indicator suffix so listeners receive the plain domain name. The
					// URL is passed on unchanged.
					paramPosition = domainData.getDomainName().indexOf(defaultDomainIndicator);
					if(paramPosition !=-1){
						deletedParamaters = new String[2];
						deletedParamaters[0] = domainData.getDomainName().substring(0, paramPosition);
						deletedParamaters[1] = domainData.getDomainRootUrl();
						DomainUrl = deletedParamaters;
					}
				}
			}

			// if we choose a different domain... then once the userDomain action
			// has been processed.. remove the nothing selected option.
			if (this.SvcProvider != null)
				this.SvcProvider.triggerService("domainSelect", DomainUrl);
			SMConsoleContextMutator.getInstance().setCurrentDomain(domainData);

			// once the user has selected a real entry, get rid of the nothing selected item
			if (this.CurrentData[0].equals(nullEntry)) {
				if (isEvent != null) {
					if (selectedIndex != 0) {
						this.selectionMade = true;
						SMUserDomainData[] tUrData = new SMUserDomainData[this.CurrentData.length - 1];
						int i;

						for (i = 1; i < this.CurrentData.length; i++)
							tUrData[i - 1] = this.CurrentData[i];
						this.CurrentData = tUrData;
						this.removeItemAt(0);
						this.setSelectedIndex(selectedIndex - 1);
					}
				}

			}
			this.repaint();
		}

	}
}


/**
 * registerServiceProvider() is called to set up the service provider to use for this
 * AwxServiceManager.
 *
 * @param	sp	The AwxServiceProvider to register with
 */
public void registerServiceProvider(AwxServiceProvider sp) {

	this.SvcProvider = sp;

	// tear down the periodic request when the provider goes away
	if (sp == null) {
		// Stops the periodic request registered in setRequestHandle(), using the handle kept from
		// that call.
		this.RequestHandle = null;

		if (this.Requestor != null) {
			try {
				this.Requestor.removeURLRequest(this.handle);
			} catch (SMAPIException e) {
				UcDDL.logErrorMessage("Error removing periodic domain list request", e);
			}
		}
	}
}


/**
 * setCurrentDomainUrl() forces the selected domain to change.  This is used by other
 * objects that need to force the current domain.
 *
 * @param	newDomainUrl	new domain root URL (of root map)
 */
public void setCurrentDomainUrl(String newDomainUrl) {

	//
	// variable declarations
	//
	int i;

	if (newDomainUrl == null)
	        return;

	// force change to selected URL without triggering our own selection listeners
	synchronized (this) {
		for (i = 0; this.CurrentData != null && i < this.CurrentData.length; i++) {
			if (this.CurrentData[i].getDomainRootUrl().compareTo(newDomainUrl) == 0) {
				this.UpdateInProgress = true; // disable event processing
				this.setSelectedIndex(i);
				this.UpdateInProgress = false;
				break;
			}
		}

		// if we reset the selection to something relative to the real list, then we should
		// get rid of the nothing selected item
		int storeSelection = this.getSelectedIndex();
		// Same placeholder removal as in itemStateChanged(). Here it is guarded by
		// UpdateInProgress so that removeItemAt() and setSelectedIndex() do not fire selection
		// processing.
		if (this.CurrentData != null && this.CurrentData[0].equals(nullEntry))
			if (storeSelection != 0) {
				this.selectionMade = true;
				SMUserDomainData[] tUrData = new SMUserDomainData[this.CurrentData.length - 1];
				int j;

				for (j = 1; j < this.CurrentData.length; j++)
					tUrData[j - 1] = this.CurrentData[j];
				this.CurrentData = tUrData;
				this.UpdateInProgress = true;
				this.removeItemAt(0);
				this.setSelectedIndex(storeSelection - 1);
				this.UpdateInProgress = false;
			}

		// Records the requested URL even when no entry matched it.
		this.CurrentDomainUrl = newDomainUrl;
		this.repaint();
	}
}


/**
 * setDefaultDomain() stores the name of the default domain.
 *
 * @param	newDefaultDomain	new default domain
 */
public void setDefaultDomain(String newDefaultDomain) {
	this.defaultDomain = newDefaultDomain;
}


/**
 * setExternalDomainLabel() forces the alternate domain label used by the domain
 * selectiion GUI.  This label is used to identify domains that are not contacted
 * through topology.
 *
 * @param	newExternalDomainLabel	alternate domain label
 */
public void setExternalDomainLabel(String newExternalDomainLabel) {
	this.externalDomainLabel = newExternalDomainLabel;
}


/**
 * setRequestHandle() is used to enable updating of this selector, and to set the
 * request handle that is used to do so.  This naturally engages background SMAPI
 * processing.
 *
 * @param	newrh	The new request handle to use to query user domains;
 *			if null, clears the current request handle
 */
public void setRequestHandle(SMRawDataRequest newrh) {

	// disable on null request handle
	if (newrh == null) {
		this.RequestHandle = null;
	} else {
		// set up for asynch requests for domain data
		try {
			// we have to make a request in place because our request must be active
			// when this method exits
			SMUserDomainRequest newRequest = new SMUserDomainRequest(newrh);
			// The interval is passed as a string of seconds, "300" by default. The returned handle
			// is what removeURLRequest() needs later. On failure the previous request stays.
			this.handle=newRequest.getUserDomainsRequest("", new Integer(this.RefreshInterval).toString(), this, null);
			this.RequestHandle = newRequest;
			this.Requestor = newrh;
		} catch (SMAPIException smError) {
			UcDDL.logErrorMessage("Error creating periodic domain list request", smError);
		}
	}
}


/**
 * updateCurrentSelection() is responsible for locating the current entry
 * in the combo box and displaying it.
 */
public void updateCurrentSelection() {

	int i;

	// trim if we have no data to deal with
	if (this.CurrentData == null)
		return;

	if (this.CurrentDomainUrl == null)
		return;

	// select from current values
	for (i = 0; i < this.CurrentData.length; i++) {
		if (this.CurrentData[i].getDomainRootUrl().compareTo(this.CurrentDomainUrl) == 0) {
			// found it, break out
			this.UpdateInProgress = true; // disable event processing
			this.setSelectedIndex(i);
			this.UpdateInProgress = false;

			this.repaint();
			return;
		}
	}

	// if all else fails, try to match the external domain label
	for (i = 0; i < this.CurrentData.length; i++) {
		// Fallback used when no entry matches CurrentDomainUrl: the entry whose name equals the
		// external domain label is selected.
		String tDomainName = this.CurrentData[i].getDomainName();

		if (this.externalDomainLabel != null)
			if (tDomainName.compareTo(this.externalDomainLabel) == 0) {
				// found it, break out
				this.UpdateInProgress = true; // disable event processing
				this.setSelectedIndex(i);
				this.UpdateInProgress = false;

				this.repaint();
				return;
			}
	}

}


/**
 * This API is entirely UI delegate specific, and is used to swap between different
 * UI delegates at run-time.
 */
public void updateUI() {

	// Always installs this class's own combo box UI delegate, whatever look and feel is active.
	this.setUI(new CdDomainSelectComboBoxUI());
}

}
