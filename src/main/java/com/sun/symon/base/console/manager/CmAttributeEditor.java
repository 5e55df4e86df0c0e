/*
 * Drives a CtAttributeEditor from a window's menu actions, saving its attributes on a worker
 * thread and reporting through the service provider. Apply and OK both start run on a new thread
 * and differ only in CloseOnSuccess; the Saving flag, guarded by the object's lock, drops presses
 * while a save is running. run shows a busy message, calls saveData, clears Saving, then either
 * closes the window or resets it and shows success. saveData turns editor and attribute exceptions
 * into localised bell messages. setEditorBean and registerServiceProvider must be called before
 * the other methods.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.tools.editor.CtAttributeEditor;
import com.sun.symon.base.console.tools.editor.CtEditedEvent;
import com.sun.symon.base.console.tools.editor.CtEditedListener;
import com.sun.symon.base.console.tools.editor.CtEditorISDException;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import javax.swing.SwingUtilities;

public class CmAttributeEditor
	implements CtEditedListener, AwxServiceManager, Runnable
{
	private AwxServiceProvider SvcProvider = null;
	private CtAttributeEditor Editor = null;
	/**
	 * Chosen by OK (true) or Apply (false) and read once when run starts.
	 */
	private boolean CloseOnSuccess = false;
	/**
	 * True from an accepted press until that save ends; guards against overlapping saves.
	 */
	private boolean Saving = false;

/////////////////////////////////////////////////////////////////////
//	CtEditedListener methods
/////////////////////////////////////////////////////////////////////

	public void attributeEdited(CtEditedEvent e) {
		// A single empty string clears the window's message line.
		String nullParam[] = new String[1];
		nullParam[0] = "";

		SvcProvider.triggerService("edited");
		SvcProvider.triggerService("message", nullParam);
	}

/////////////////////////////////////////////////////////////////////
//	exposed menu methods
/////////////////////////////////////////////////////////////////////

	public void editApplyPressed() {
		if(Editor != null) {
			// Set before the thread starts; run reads it when it starts to decide whether to close
			// the window or stay open.
			synchronized(this) {
				// A press while a save is running is ignored.
				if(Saving)
					return;
				Saving = true;
				CloseOnSuccess = false;
			}
			Thread work = new Thread(this, "attribute-save");
			// start runs the save on a new thread, so the caller is not blocked while attributes
			// are written.
			work.start();
		}
	}

	public void editCancelPressed() {
		// Cancel closes the window without saving and without checking Saving.
		SvcProvider.triggerService("destroyWindow");
	}

	public void editOkPressed() {
		if(Editor != null) {
			synchronized(this) {
				if(Saving)
					return;
				Saving = true;
				CloseOnSuccess = true;
			}
			Thread work = new Thread(this, "attribute-save");
			work.start();
		}
	}

	public void editResetPressed() {
		// Reverts the editor's values, then tells the window and clears the message line.
		Editor.resetAttributes();
		String nullParam[] = new String[1];
		nullParam[0] = "";

		SvcProvider.triggerService("reset");
		SvcProvider.triggerService("message", nullParam);
	}

/////////////////////////////////////////////////////////////////////
//	AwxServiceManager methods
/////////////////////////////////////////////////////////////////////

	public void registerServiceProvider(AwxServiceProvider provider) {
		SvcProvider = provider;
	}

/////////////////////////////////////////////////////////////////////
//	Runnable methods
/////////////////////////////////////////////////////////////////////

	/*
	 * Entry-point for the Runnable interface.
	 */
	public void run() {
		// Copied under the lock so the choice made by the press is what run acts on.
		boolean close;
		synchronized(this) {
			close = CloseOnSuccess;
		}
		String msg[] = new String[1];
		msg[0] = "base.console.ConsoleMessages:attedit.work";
		SvcProvider.triggerService("message", msg);
		SvcProvider.triggerService("busyStart");
		boolean success;
		try {
			// saveData reports its own failures, so run only needs its result.
			success = saveData();
		} finally {
			synchronized(this) {
				// Cleared in finally so an unchecked exception from saveData does not block later
				// presses.
				Saving = false;
			}
		}
		SvcProvider.triggerService("busyEnd");

		// On failure the error message is already queued and the window stays open for correction.
		if(!success)
			return;

		// in success case
		if(close == true)
			SvcProvider.triggerService("destroyWindow");
		else {
			String successMsg[] = new String[1];
			successMsg[0] = "base.console.ConsoleMessages:attedit.success";
			// After Apply the window is reset and the success message replaces the working
			// message.
			SvcProvider.triggerService("reset");
			SvcProvider.triggerService("message", successMsg);
		}
	}

	/*
	 * Saves changes to instance and compare and save attributes
	 *
	 * @return boolean success of saving changes
	 */
	private boolean saveData() {
		try {
			//save the new attribute values
			Editor.saveAttributes();
		}
 		catch(CtEditorISDException ie) {
 		//catches case for ISDEditor
 			String badPrefix = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.invalid");
 			// Editor validation failures get the translated "invalid" prefix followed by the
 			// exception's own text.
 			String inv[] = new String[1];
 			inv[0] = badPrefix + ie.getMessage();
 			SvcProvider.triggerService("messageBell", inv);
 			return false;
 		}
		catch(SMAttributeDataException re) {
			// add a message box that reports the error accompanied by key
			final String msg[] = new String[1];
			// The key names the failing attribute; null means the failure is not tied to one
			// attribute.
			String key = re.getKey();
			
			if(key == null) {
				// Reason code 1 means no access; for a remote server context the note about it is
				// appended, while the local case passes the message key itself, as the other keys
				// sent through messageBell are passed.
				if(((SMAPIException)re).getReasonCode() == 1) {
					// check if remote server context
					UcURL targetDO = new UcURL(Editor.getEditObject());
					// The host and port are parsed from the edited object's URL.
					if(CmConsoleSession.isInRemoteServerContext(targetDO.getHost(), targetDO.getPort())) {
						msg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.noaccess") + " " + UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
					}
					else {
						msg[0] = "base.console.ConsoleMessages:attedit.noaccess";
					}
				}
				else
					msg[0] = "base.console.ConsoleMessages:attedit.failed";
			}
			else {
				// With a key, code 1 gives "no access for", code 5 "bad value for" and any other
				// code "failed for", each followed by the translated key.
				if(((SMAPIException)re).getReasonCode() == 1) {
					//check if remote server context
					UcURL targetDO = new UcURL(Editor.getEditObject());
					if(CmConsoleSession.isInRemoteServerContext(targetDO.getHost(), targetDO.getPort())) {
						msg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.noaccessfor") + " " + UcInternationalizer.translateKey(key) + " " +UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
					}
					else {
						msg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.noaccessfor") + " " + UcInternationalizer.translateKey(key);
					}
				}
				else if(((SMAPIException)re).getReasonCode() == 5)
					msg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.badvaluefor") + " " + UcInternationalizer.translateKey(key);
				else
					msg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.failedfor") + " " + UcInternationalizer.translateKey(key);
			}

			// The bell is posted to the Swing event thread, since saveData runs on the worker
			// thread; msg is final so the inner class can read it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SvcProvider.triggerService("messageBell", msg);
				}
			});
			return false;
		}
		return true;
	}

/////////////////////////////////////////////////////////////////////
//	Xobject behavior injection methods
/////////////////////////////////////////////////////////////////////

	public void setEditorBean(Object ceditor) {
		// Any exception, including a failed cast, leaves Editor null, so Apply and OK then do
		// nothing.
		try {
			Editor = (CtAttributeEditor)ceditor;
		} catch (Exception e) {
			UcDDL.logErrorMessage("CmModuleEditor: invalid editorInstance");
			Editor = null;
		}
	}

	/*
	 * Registers for edit events and closes the window if the editor reports its status as set.
	 */
	public void reset() {
		Editor.addCtEditedListener(this);
		if(Editor.getStatus()) 
			SvcProvider.triggerService("destroyWindow");
	}
}
