package com.sun.symon.base.client.task;

/**
* <pre>
* A manager for a task editor. An instance of this can be passed to a
* SMTaskEditor object in order to allow the latter to communicate progress
* of an operation to the main initiator of the edit operation. 
*
* @see com.sun.symon.base.client.task.SMTaskEditor
* 
* </pre>
*/
public interface SMTaskEditorManager {
  
/**
* <pre>
* Enable or disable process sensitive GUI components
*
* @param isBusy is this manager busy
* </pre>
*/
  public void setBusy(boolean isBusy);

/**
* <pre>
* Notify the initiator of a change in the data being edited.
* This notification enables the creator of the editor to
* notify the user about the current state of the editor being
* opened.
* 
* @param isModified is this manager modified
* </pre>
*/
  public void setModified(boolean isModified);

/**
* <pre>
* Set the status message to the default.
* </pre>
*/
  public void clearStatusMessage();

/**
* <pre>
* Set the status message to the given message.
* 
* @param message status message
* </pre>
*/
  public void setStatusMessage(String message);

}
