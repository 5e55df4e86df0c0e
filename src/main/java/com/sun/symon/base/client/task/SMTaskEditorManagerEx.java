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
public interface SMTaskEditorManagerEx extends SMTaskEditorManager {

 /**
  * <pre>
  * Retrieve the task name
  * </pre>
  * @return task name
  */
  public String getTaskName();
  
 /**
  * <pre>
  * Retrieve the width of the Task Name Label.
  * </pre>
  * @return width of the Task Name Label. If 0, unknown.
  */
  public int getTaskNameLabelWidth();
  
 /**
  * <pre>
  * Retrieve the width of the Task Name Field.
  * </pre>
  * @return width of the Task Name Field. If 0, unknown.
  */
  public int getTaskNameFieldWidth();
}
