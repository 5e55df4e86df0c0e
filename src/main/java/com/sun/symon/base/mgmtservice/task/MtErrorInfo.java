package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.task.SMTaskData;

/**
* An MtErrorInfo is created when an error occurs and is passed to the
* registered MtErrorInterpreter objects. Error interpreters may set
* an 'error message', which is a key that is used to get a message in a localized
* fashion.
*/
class MtErrorInfo   {

    private String hostPort_;
    private int index_;
    private SMTaskData task_;
    private Throwable throwable_;
    private String messageKey_ = "";
    private boolean ignoreError_ = false;

    public MtErrorInfo(String hostPort, SMTaskData task, int index, Throwable throwable) {
        hostPort_ = hostPort;
        index_ = index;
        task_ = task;
        throwable_ = throwable;
    }
    
    public String getAgentHostPort() {
        return hostPort_;
    }
    
    public SMTaskData getTask() {
        return task_;
    }
    
    public int getIndex() {
        return index_;
    }

    public Throwable getThrowable() {
        return throwable_;
    }

    /** this method is used by error interpreters to set an error message. Typically,
    * this would be "<NLS_BASE>:<resource_key>"
    */
    public void setErrorMessage(String messageKey) {
        messageKey_ = messageKey;
    }

    /** this method is used by error interpreters to indicates if the error
    * should be ignored.
    */
    public void setIgnoreError(boolean ignoreError) {
        ignoreError_ = ignoreError;
    }
    
    /** gets the error message */
    public String getErrorMessage() {
        return messageKey_;
    }

    /** checks if the error should be ignored */
    public boolean isIgnoreError() {
        return ignoreError_;
    }

}
