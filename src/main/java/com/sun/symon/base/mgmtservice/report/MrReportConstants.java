/*
 * Shared report constants: the request channel name and eight days in milliseconds (691,200,000).
 */
package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.report.SMReportConstants;

public interface MrReportConstants extends SMReportConstants {
    public static final String REQUEST_CHANNEL = "report";
    public static final long MILLISECONDSFORCURRENTDATA = 8 * 24 * 3600 * 
    																	1000; 
}
