/*
 * Reads, sets or removes the "background" adornment of a topology view, reporting progress through
 * the registered service provider. Setters inject the provider, request handle, view URL and Swing
 * components before any operation runs. init, createBackground and removeBackground each claim the
 * Mode field under the object's lock, returning at once if another operation holds it, then call
 * run on the caller's thread. run branches on Mode: LABEL_MODE shows the current background's file
 * name, BACKGROUND_MODE writes the image name, where an empty name removes the background.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyAdornmentData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.didgets.CdBackgroundSelect;
import com.sun.symon.base.utility.UcDDL;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class CmAdornmentCreate
	implements AwxServiceManager, Runnable
{
	/**
	 * Mode 0 means idle; these two values say which branch run takes.
	 */
	private static final int BACKGROUND_MODE = 1;
	private static final int LABEL_MODE = 2;

	private AwxServiceProvider SvcProvider = null;
	private SMTopologyRequest TopRequestHandle = null;
	private CdBackgroundSelect fileSelector = null;
	private AbstractButton TileIndr = null;
	private int Mode = 0;
	/**
	 * Topology view whose adornments are read and written.
	 */
	private String ViewUrl = null;
	/**
	 * Adornment config sent by BACKGROUND_MODE; empty removes the background.
	 */
	private String imageName = "";
	private JLabel currentLabel = null;
	private AbstractButton removeButton = null;

	public CmAdornmentCreate() {}

	public void init() {
		synchronized(this) {
			// Claiming Mode under the lock lets only one operation proceed; a second call while
			// one is active returns without effect.
			if(Mode == 0)
				Mode = LABEL_MODE;
			else
				return;
		}
		Thread work = new Thread(this, "getAdornment");
		// Calling run directly does the work on the caller's thread, so init returns after the
		// label is filled; the Thread object is not started.
		work.run();	// does the work
	}

	public void createBackground() {
		synchronized(this) {
			if(Mode == 0)
				Mode = BACKGROUND_MODE;
			else
				return;
		}

		// Get image name
		imageName = fileSelector.getSelectedFilename();

		// An empty selection is sent unchanged, the same value removeBackground sends.
		if (imageName.length()!=0)
		{
			// Add formatting for tiling
			if (TileIndr.isSelected())
			{
				// For example, "sky.gif" with tiling selected becomes "true|sky.gif".
				imageName = "true" + '|' + imageName;
			}
		}

		// Start the background modification thread
		Thread work = new Thread(this, "backgroundMod");
		work.run();	// does the work
	}

	public void registerServiceProvider(AwxServiceProvider provider) {
		SvcProvider = provider;
	}

	public void removeBackground() {
		synchronized(this) {
			if(Mode == 0)
				Mode = BACKGROUND_MODE;
			else
				return;
		}

		// Start the background deletion thread
		imageName = "";
		Thread work = new Thread(this, "backgroundMod");
		work.run();	// does the work
	}

	/*
	 *  Implements Runnable interface
	 */
	public void run() {
		// A single empty string clears the window's message line before the busy state starts.
		String msg[] = new String[1];
		msg[0] = "";
		SvcProvider.triggerService("message", msg);
		SvcProvider.triggerService("busyStart");

		if(Mode == BACKGROUND_MODE) {	// Add or Remove the background
			try	{
				// The adornment is placed at 0,0 with type "background" and the image name as its
				// config; on success the window is closed.
				TopRequestHandle.createAdornment(ViewUrl, 0, 0, "background", imageName);
				SvcProvider.triggerService("destroyWindow");
				return;
			} catch (SMAPIException e) {
				// Handle errors
				String bellMsgs[] = new String[1];
				// Reason code 1 selects the no-access message, any other code the general failure;
				// the window stays open.
				if (e.getReasonCode() == 1) {
					bellMsgs[0] = "base.console.ConsoleMessages:background.noaccess";
				} else {
					bellMsgs[0] = "base.console.ConsoleMessages:background.fail";
				}
				SvcProvider.triggerService("messageBell", bellMsgs);
			}
		} else if(Mode == LABEL_MODE) { 	// Get the current background
			SMTopologyAdornmentData[] backgrounds = null;
			try { 
				// A failed lookup is ignored: backgrounds stays null and the label keeps its text.
				backgrounds = TopRequestHandle.getAdornments(ViewUrl);
			} catch (SMAPIException e) {}
		
			if (backgrounds != null) {
				for (int c=0; c < backgrounds.length; c++) { 
					if (backgrounds[c].getAdornmentType().equals("background")) {
						// strip URL, only store filename
						String filenameUrl = backgrounds[c].getAdornmentConfig();
						// For "/img/sky.gif" lastSlash is 4 and the name is "sky.gif"; with no
						// slash lastSlash is -1 and the whole string is kept.
						int lastSlash = filenameUrl.lastIndexOf("/");
						String filename = filenameUrl.substring(lastSlash + 1);
						currentLabel.setText(filename);
						// The remove button is only ever enabled here, and only for a non-empty
						// name.
						if (filename.length() > 0) {
							removeButton.setEnabled(true);
						}
						// Only the first "background" adornment found is shown.
						break;
					}
				}
			}
		}
		SvcProvider.triggerService("busyEnd");

		synchronized(this) {
			// Returning Mode to 0 lets the next init or background call proceed.
			Mode = 0;
		}
	}

	public void setRequestHandle(SMRawDataRequest requestHandle) {
		TopRequestHandle = new SMTopologyRequest(requestHandle);
	}

	public void setTileIndr(Object component) {
		try {
			// On a failed cast the error is logged and the field keeps its earlier value.
			TileIndr = (AbstractButton)component;
		} catch (ClassCastException e) {
			UcDDL.logErrorMessage("Tiling button must be an AbstractButton");
		}
	}

	public void setFileSelector(Object component) {
		try {
			fileSelector = (CdBackgroundSelect)component;
		} catch (ClassCastException e) {
			UcDDL.logErrorMessage("File Selector must be a CdBackgroundSelect");
		}
	}

	public void setViewUrl(String viewUrl) {
		ViewUrl = viewUrl;
	}

	public void setCurrentLabel(Object component) {
		// Unlike the other setters, a wrong type here throws ClassCastException to the caller.
		currentLabel = (JLabel)component;
	}

	public void setRemoveButton(Object component) {
		try {
			removeButton = (AbstractButton)component;
		} catch (ClassCastException e) {
			UcDDL.logErrorMessage("Remove button must be an AbstractButton");
		}
	}
}
