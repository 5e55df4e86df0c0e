package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.task.SMTaskOperationData;

public class MtDefaultErrorInterpreter implements MtErrorInterpreter {
    public void handleError(MtErrorInfo info) {
        int opIndex = info.getIndex();
        SMTaskOperationData opData = info.getTask().getOperations()[opIndex];
        Throwable t = info.getThrowable();
        
        if (t instanceof SMAPIException == false) {
            info.setErrorMessage(t.getMessage());
            return;
        }

        SMAPIException smException = (SMAPIException)t;
        String n18Key = smException.getMessageI18nKey();
        if (n18Key == null) {
            n18Key = "";
        }
        /*
        * the smApiException has no semantic meaning and so is treated
        * as not specified
        */
        if (n18Key.equals("") || n18Key.endsWith(":smApiException")) {
            String exceptionMessage;
			switch (smException.getReasonCode())
			{
			case 1:
				/*
				 * indicate insufficient permissions for this type of operation
				*/
				exceptionMessage = "TaskRequestLog.InsufficientSecurityPrivilege";
				break;
			case 2:
				/*
				 * indicate an invalid target URL
				*/
				exceptionMessage = "TaskRequestLog.UrlNotValid";
				break;
	
			case 3:
			        /* indicate an error in processing of the request */
			        String smem = smException.getMessage();
				if (smem == null)
				{
					exceptionMessage = "TaskRequestLog.GenericError";
			        } else if (smem.startsWith("Finder query error")) {
				    exceptionMessage = "TaskRequestLog.moduleMayNotLoaded";
				} else {
				    exceptionMessage =  "TaskRequestLog.SetRequestError";
				}
				break;
			case 4:
				/*
				 * indicate a connection timeout
				*/
				exceptionMessage = "TaskRequestLog.ConnectionTimeout";
				break;
			case 5:
				/*
				 * indicate an invalid type for the operation
				*/
				exceptionMessage =  "TaskRequestLog.InvalidType";
				break;
			case 6:
				/*
				 * indicate the target can't be operated on
				*/
				exceptionMessage =  "TaskRequestLog.TargetNotWriteable";
				break;
			case 7:
				/*
				 * indicate the target doesn't exist
				*/
				exceptionMessage =  "TaskRequestLog.ObjectNotExist";
				break;
			default:
				if(smException.getMessage() == null || smException.getMessage().equals(""))
					exceptionMessage = "TaskRequestLog.GenericError";
				else {
                                    info.setErrorMessage(smException.getMessage());
                                    return;
                                }
				break;
			}
		        info.setErrorMessage("com.sun.symon.base.client.ClientApiMessages" + 
					     ":" + exceptionMessage);

        } else {
            info.setErrorMessage(n18Key);
        }
    }
}
