package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List of user configured domains.
 */
public class CdDomainList extends JList implements ListSelectionListener, Runnable, AwxServiceManager
{
	// Request handler for this list
	private SMUserDomainRequest RequestHandle = null;

	// Thread loading the list
	private Thread RequestThread = null;

	// The current list data
	private SMUserDomainData CurrentData[] = null;

        // Our service provider
        private AwxServiceProvider SvcProvider = null;

public CdDomainList()
{
	super();

	addListSelectionListener(this);
}

/**
 * Get the currently selected domain.
 *
 * @return     Returns user domain data if a selection has been made, null if not
 */
public SMUserDomainData getSelectedDomain()
{
	int x = getSelectedIndex();
	if (x < 0)
		return null;

	// CurrentData is index-aligned with the displayed names, so the list index selects the
	// matching domain record.
	return CurrentData[x];
}

/**
 * Handle a service manager registration request.
 *
 * @param provider    Provider to configure component with
 */
public void registerServiceProvider(AwxServiceProvider provider)
{
	SvcProvider = provider;
}

/**
 * Reload the information in the list
 */
public synchronized void reload()
{
	// At most one load runs at a time. A reload requested during a load is dropped rather than
	// queued.
	if (RequestThread != null)
		return;

	RequestThread = new Thread(this, "domain-load");
	RequestThread.start();
}

/**
 * Entry point.
 */
public void run()
{
	if (RequestHandle == null)
		return;

	// Load the domain data
	SMUserDomainData data[] = null;
	// On failure data stays null, and the list is emptied below.
	try { data = RequestHandle.getUserConfiguredDomains(); }
	catch (SMAPIException ex) {
		UcDDL.logErrorMessage("Domain list retrieval exception " + ex);
	}

	// Maintain the current selection if possible
	int selection = -1;
	int x = getSelectedIndex();
	// The selection is kept by matching the domain root URL. If several match, the last one wins;
	// if none match, nothing is reselected.
	if (x >= 0 && CurrentData != null && data != null) {
		String url = CurrentData[x].getDomainRootUrl();
		for (x=0; x<data.length; x++)
			if (data[x].getDomainRootUrl().compareTo(url) == 0)
				selection = x;
	}

	// Place data into the list. CurrentData is replaced first, so a selection handler reading
	// getSelectedDomain gets the domain of the name it sees selected.
	CurrentData = data;
	if (data != null) {
		String list[] = new String[data.length];

		for (int c=0; c<data.length; c++)
			list[c] = data[c].getDomainName();

		// Replacing the list data clears the selection, which is why the matched index is set
		// again afterwards.
		setListData(list);

		// Set the selection if we have one
		if (selection >= 0)
			setSelectedIndex(selection);
	}
	else
		setListData(new Object[0]);

	revalidate();
	repaint();

	// Done
	RequestThread = null;
}

/**
 * Set the request handle.
 *
 * @param handle Request handle
 */
public void setRequestHandle(SMRawDataRequest handle)
{
	RequestHandle = new SMUserDomainRequest(handle);
	reload();
}

/**
 * Handle the starting or finishing of a selection.
 */
public void valueChanged(ListSelectionEvent event)
{
	// Ignore all but end of action
	if (event.getValueIsAdjusting())
		return;

	// Clearing the selection, including when new list data replaces the old, triggers
	// "domainDeselect"; nothing is triggered before a provider is registered.
	if (getSelectedIndex() < 0) {
		if (SvcProvider != null)
			SvcProvider.triggerService("domainDeselect");
	}

	else {
		if (SvcProvider != null)
			SvcProvider.triggerService("domainSelect");
	}
}
}
