package com.sun.symon.base.console.tools.buffer;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Vector;

/**
 * Shared cut/copy/paste buffer for topology entities. Each cut, copy and paste sends "busyStart"
 * to the requester and then runs on its own thread. Listeners get change events with code 1 after
 * a copy, 2 after a mark and 3 after a pending cut is cleared.
 */
public class CtTransferBuffer implements AwxServiceManager {

	private AwxServiceProvider SvcProvider = null;
	private SMTopologyRequest RequestHandle = null;
	/**
	 * Null means the buffer is empty; pasteInto then does nothing.
	 */
	private SMTopologyEntityData[] EntityBuffer = null;
	private Vector ChangeListeners = new Vector();
	/**
	 * A non-null value means a cut is pending. A paste then uses this URL with the copy flag false
	 * instead of CopySourceUrl.
	 */
	private String CutSourceUrl = null;
	private String CopySourceUrl = null;
	private String MarkPhilUrl = null;
	
	/**
	 * This method adds a new listener so that changes to the contents of the
	 * buffer cause events to be sent out to each listening object
	 * @param Listener The new object interested in seeing if the
	 * 		  buffer contents change
	 */
	public void addCtTransferChangeListener(CtTransferChangeListener Listener) {
		synchronized(ChangeListeners) 
			{
				ChangeListeners.addElement(Listener);
			}
	}
	
	/**
	 * This method clears any pending cut out of the buffer.
	 */
	public void clearPendingCut() {
		
		// Clearing a pending cut also empties the entity buffer, so nothing can be pasted until
		// the next cut or copy.
		CutSourceUrl = null;
		EntityBuffer = null;
		CtTransferChangeEvent myevt = new CtTransferChangeEvent(this, 3);
		fireTransferChangeEvents(myevt);
	}
	
	/**
	 * This method copies the entities from the topology named by srcUrl.
	 *
	 * @param requestor	optional identifier of the window issuing a copy 
	 * @param srcUrl	the entire contents of the topology is copied 
	 *			unless it contains the <code>#<code> delimiter,
	 *			in which case the part after it names the child.
	 *
	 */
	public void copyFromContext(String requestor, String srcUrl) {

		String mypath = null;
		String[] myview = null;

		// Only the first '#' splits the URL: "topo#child" gives path "topo" and view {"child"}.
		// Without '#', the view stays null, meaning the whole topology. A null srcUrl throws here.
		int pos = srcUrl.indexOf('#');

		if (pos < 0)  {
			mypath = srcUrl;
		} else {
			mypath = srcUrl.substring(0, pos);
			myview = new String[1];
			myview[0] = srcUrl.substring(pos+1);	
		}

		// registerServiceProvider and setDataSource must have been called first; the runnable uses
		// both the provider and RequestHandle.
		SvcProvider.triggerServiceOnTarget(requestor, "busyStart");
		CtTransferCopyRunnable myRunner = new CtTransferCopyRunnable(this,
				RequestHandle, SvcProvider, requestor, mypath, myview);
		/* Use thread to do the copy */
		Thread myThread = new Thread(myRunner);
		// Returns at once; the buffer is filled later by the worker thread.
		myThread.start();
		
	}
	
	
	/**
	 * This method triggers a copy of a view
	 * 
	 * @param requestor	optional identifier of the window certifyig that a 
	 *			copy triggered it. Used to isolate multiple windows 
	 * @param parentUrl is the parent url of the viewarea
	 * @param mylist list of children ento ids
	 *
	 */
	public void copyFromView(String requestor, String parentUrl, String mylist[]) {
		SvcProvider.triggerServiceOnTarget(requestor, "busyStart");
		CtTransferCopyRunnable myRunner = new CtTransferCopyRunnable(this,
				RequestHandle, SvcProvider, requestor, parentUrl, mylist);
		/* Use thread to do the copy  */
		Thread myThread = new Thread(myRunner);
		myThread.start();
	}
	
	
	/**
	 * This method cuts the entities from the topology named by srcUrl.
	 *
	 *
	 * @param requestor	optional identifier of the window issuing a cut 
	 * @param srcUrl	the entire contents of the topology is cut
	 *			unless it contains the <code>#<code> delimiter,
	 *			in which case the part after it names the child.
	 *
	 */
	
	public void cutFromContext(String requestor, String srcUrl) {

		String mypath = null;
		String[] myview = null;

		int pos = srcUrl.indexOf('#');

		if (pos < 0)  {
			mypath = srcUrl;
		} else {
			mypath = srcUrl.substring(0, pos);
			myview = new String[1];
			myview[0] = srcUrl.substring(pos+1);	
		}
		
		SvcProvider.triggerServiceOnTarget(requestor, "busyStart");
		CtTransferCutRunnable myRunner = new CtTransferCutRunnable(this,
				RequestHandle, SvcProvider, requestor, mypath, myview);
		Thread myThread = new Thread(myRunner);
		myThread.start();

	}
	
	
	/**
	 * This method triggers a cut of a view
	 *
	 * @param requestor	optional identifier of the window certifyig that a 
	 *			cut triggered it. Used to isolate multiple windows 
	 * @param parentUrl is the parent url of the viewarea
	 * @param mylist list of children ento ids
	 *
	 */
	public void cutFromView(String requestor, String parentUrl, String[] mylist) {
			SvcProvider.triggerServiceOnTarget(requestor, "busyStart");
			CtTransferCutRunnable myRunner = new CtTransferCutRunnable(this,
				RequestHandle, SvcProvider, requestor, parentUrl, mylist);
			Thread myThread = new Thread(myRunner);
			myThread.start();
	}
	
	
	/**
	 * This method sends out the events that the contents of the
	 * buffer have changed.
	 * @param evt an event specifying a change in the contents of the buffer
	 */
	public void fireTransferChangeEvents(CtTransferChangeEvent evt) {
		java.util.Vector myList = null;
		synchronized(ChangeListeners) 
			{
				// Listeners are called on a snapshot, so they can register or unregister during
				// notification. This is also called from worker threads.
				myList = (Vector)ChangeListeners.clone();
			}		
			for (int i=0; i<myList.size(); i++) {
				((CtTransferChangeListener)myList.elementAt(i)).txfrChangeOccurred(evt);
			}
	}
	
	/*
	 * This method returns the source of a cut operation
	 */
	public String getCutSourceUrl() {
		return(CutSourceUrl);
	}
	/**
	 * This method returns the entity ids stored in the
	 * buffer
	 * @return the entity ids stored in the buffer
	 */
	public String[] getBufferEntityIds() {
		// Never returns null; an empty buffer gives a zero-length array.
		if (EntityBuffer == null)
			return(new String[0]);
	    String[] emptyMembers = new String[EntityBuffer.length];
	    for (int idx = 0; idx < EntityBuffer.length; idx++)
				emptyMembers[idx] = EntityBuffer[idx].getEntityId();
		return(emptyMembers);
	}
	
	/*
	 * This method returns the URL set by markUrlForPhil
	 */
	public String getUrlMarkedForPhil() {
		return(MarkPhilUrl);
	}
	
	/*
	 * This method marks a URL and notifies the listeners
	 */
	 public void markUrlForPhil(String requestor , String mypath) {
	 	MarkPhilUrl = mypath;
	 	String[] myparam = new String[1];
	 	myparam[0] = "base.console.ConsoleMessages:ccp.markok";
		SvcProvider.triggerServiceOnTarget(requestor, "message", myparam);
		// send out event message
		CtTransferChangeEvent myevt = new CtTransferChangeEvent(this, 2);
		fireTransferChangeEvents(myevt);
	}
	
	/**
	 * This method pastes the contents of the entity buffer
	 * into the topology named by mypath.
	 *
	 * @param requestor	identifier of the window issuing the paste
	 * @param mypath	Specifies the target topology
	 *
	 */
	public void pasteInto(String requestor, String mypath) {

		if (EntityBuffer == null)
			return;

		SvcProvider.triggerServiceOnTarget(requestor, "busyStart");
		CtTransferPasteRunnable myRunner = null;
		
		// With no pending cut the paste copies from CopySourceUrl (flag true); otherwise it moves
		// from CutSourceUrl (flag false). translateDesc replaces entries in EntityBuffer itself.
		if (CutSourceUrl == null) {
			myRunner  = new CtTransferPasteRunnable(this,
					RequestHandle, SvcProvider, requestor, mypath,
					CopySourceUrl, translateDesc(EntityBuffer), true);			
		} else {
			myRunner  = new CtTransferPasteRunnable(this,
					RequestHandle, SvcProvider, requestor, mypath,
					CutSourceUrl, translateDesc(EntityBuffer), false);
		}
		Thread myThread = new Thread(myRunner);
		myThread.start();
	}
	
	/**
	 * This method registers the service provider
	 * @param ThisProvider the service provider to be registered
	 */
	public void registerServiceProvider(AwxServiceProvider ThisProvider) {
		SvcProvider = ThisProvider;
	}
	
	/*
	 * This method unregisters a CtTransferChangeListener so that its
	 * no longer notified about changes to the contents of the buffer
	 *
	 * @param Listener the object to be unregistered
	 */
	public void removeCtTransferChangeListener(CtTransferChangeListener Listener) {
		
		synchronized(ChangeListeners) 
			{
				ChangeListeners.removeElement(Listener);
		}
	}

	/**
	 * This method client's might use to set a new entity
	 * buffer
	 * @param entityBuffer the new entity buffer
	 */
	public synchronized void setBufferData(String topoUrl, SMTopologyEntityData [] entityBuffer) {
		// A non-null topoUrl marks this data as a pending cut.
		CutSourceUrl = topoUrl;
		EntityBuffer = entityBuffer;		
	}
	
	/**
	 * This method client's might use to set a new entity
	 * buffer
	 * @param entityBuffer the new entity buffer
	 */
	synchronized void setCopyBufferData(String topoUrl, SMTopologyEntityData [] entityBuffer) {
		// Storing copied data cancels any pending cut.
		CutSourceUrl = null;
		CopySourceUrl = topoUrl;
		EntityBuffer = entityBuffer;		
	}
	
	/*
	 * This method turns the pending cut source into the copy source
	 */
	 
	public void setCutComplete() {
		// After this, later pastes copy from the former cut source instead of moving.
		CopySourceUrl = CutSourceUrl;
		CutSourceUrl = null;
	}

	/*
	 * This method assigns the context to use for request 
	 */
	 public void setDataSource(SMRawDataRequest mybase) {
		// Only runnables created after this call use the new request handle.
		RequestHandle = new SMTopologyRequest(mybase);
		return;
	}

	/*
	 * Translate any descriptions that are into the default locale
	 */
	public SMTopologyEntityData[] translateDesc(SMTopologyEntityData [] myTopology) {
		if (myTopology == null)
			return(myTopology);
		String myDesc;
		for (int idx = 0; idx < myTopology.length; idx++) {
			myDesc = UcInternationalizer.translateKey(myTopology[idx].getDesc());
			// Entries whose description does not translate to anything different are kept as the
			// same object.
			if (myDesc.compareTo(myTopology[idx].getDesc()) == 0)
				continue;
			// Rebuilds the entry with only the description changed. The array passed in is
			// modified and returned.
			myTopology[idx] = new SMTopologyEntityData(myTopology[idx].getEntityId(), myTopology[idx].getXCoord(),
			myTopology[idx].getYCoord(),myDesc, myTopology[idx].getFullDesc(),
			myTopology[idx].getHostName(), myTopology[idx].getIpAddr(),
			myTopology[idx].getNetmask(), myTopology[idx].getArch(),
			myTopology[idx].getFamily(), myTopology[idx].getType(),
			myTopology[idx].getConfig(), myTopology[idx].getIsPoll(),
			myTopology[idx].getPollType(), myTopology[idx].getIsSoftGroupLink(),
			myTopology[idx].getReadInfo(), myTopology[idx].getWriteInfo(),
			myTopology[idx].getTargetHost(), myTopology[idx].getTargetIP(),
			myTopology[idx].getTargetUrl());
		}
		return(myTopology);
	}
}
