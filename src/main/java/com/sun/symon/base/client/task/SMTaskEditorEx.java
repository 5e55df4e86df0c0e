package com.sun.symon.base.client.task;

import com.sun.symon.base.client.service.SMDBObjectID;

/**
* <pre>
* An editor for a task object, such as an ExecutableTask or Script. This
* is the extended version of SMTaskEditor.
* </pre>
* @see com.sun.symon.base.client.task.SMTaskData
* @see com.sun.symon.base.client.task.SMTaskEditor
* @see com.sun.symon.base.client.task.SMTaskEditorManagerEx
*
*/
public interface SMTaskEditorEx extends SMTaskEditor {

  /**
  * <pre>
  * This method is called when the task is added to the task mgr. 
  * The manager might want to know the data/info of the object.
  * </pre>
  *
  * @param data a SMTaskData object
  * @return true if the specified data is valid otherwise false
  */
  public boolean add(SMTaskData data);

  /**
  * <pre>
  * This method is called when the task is changed. The manager 
  * might want to know changed info.
  * </pre>
  *
  * @param oldData a SMTaskData which corresponds to the old data of the object
  * @param newData a SMTaskData which corresponds to the new data of the object
  * @return true if the specified data is valid otherwise false
  */
  public boolean change(SMTaskData oldData, SMTaskData newData);

  /**
  * <pre>
  * This method is called when the task is deleted.
  * This is used in case we have a list of tasks in the editor, so that the 
  * SMTaskMgr can know for sure if the job was really deleted from the list before deleting
  * it from the database.
  * </pre>
  *
  * @param data a SMTaskData which corresponds to the data of the object to be deleted
  * @return true if the specified data is valid otherwise false
  */
  public boolean delete(SMTaskData data);


  /**
  * <pre>
  * This method is called after the task is saved in the SMTaskMgr. The caller of createData and editData can get the 
  * obj id if they want it.
  * </pre>
  * @param id a SMDBObjectID that corresponds to the id whereby the object was saved
  */
  public void saved(SMDBObjectID id);

  /**
  * <pre>
  * Callback to be notified when the task name gets changed.
  * </pre>
  * @param taskName -- the name of the task
  */
  public void taskNameChanged(String taskName);
}
