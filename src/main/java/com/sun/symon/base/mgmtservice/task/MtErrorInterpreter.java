package com.sun.symon.base.mgmtservice.task;

/** An MtErrorInterpreter is used to interpret errors that occur during the handling
* of a task request. When an error occurs, an MtErrorInfo object is created
* and passed to an MtErrorInterpreter.
*/
public interface MtErrorInterpreter   {
    public void handleError(MtErrorInfo errorInfo);

}
