package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.task.SMTaskConstants;

/**
 * Constants shared by the task service's requests and commands: those of the client's task API.
 */
public interface MtTaskConstants extends SMTaskConstants {
}
