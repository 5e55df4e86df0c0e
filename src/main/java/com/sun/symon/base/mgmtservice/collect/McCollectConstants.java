/*
 * Holds the constants shared by the collection service: run-state codes, data-file indexes and
 * names, file paths, scheduling defaults, task, group and request names, and request keywords. As
 * an interface with only static final fields, it computes nothing, and classes read the values by
 * implementing it or by qualified reference. Several values coincide or nest inside one another,
 * so callers must compare them within the right group and match strings whole.
 */
package com.sun.symon.base.mgmtservice.collect;

/**
 * Container interface for some of the constants used by the performance
 * management service.
 */
public interface McCollectConstants {

    /**
     * IDLE shares the value 0 with SUCCEED and LOGSUMMARY, so a bare 0 only has meaning alongside
     * the constant group it came from.
     */
    public static final int IDLE = 0;
    public static final int RUNNING  = 1;
    public static final int STOPPED  = 2;

    /**
     * The first five match positions in FILENAMES, for example PATCHDATA (2) maps to "patch.data".
     * SYSTEM (6) has no entry there, and 5 is unassigned.
     */
    public static final int LOGSUMMARY		= 0;
    public static final int PACKAGDATA		= 1;
    public static final int PATCHDATA		= 2;
    public static final int HARDWAREDATA	= 3;
    public static final int UPTIMEDATA		= 4;
    public static final int SYSTEM		= 6;

    /**
     * FAILED is negative, so it can never equal SUCCEED or any of the run-state codes.
     */
    public static final int FAILED = -1;
    public static final int SUCCEED = 0;

    /**
     * FILEPATH has no trailing separator while PRMCFGPATH has one, so join each accordingly.
     */
    public static final String FILEPATH = "/var/opt/SUNWsymon/PRM/service";
    public static final String LOGFILEPREFIX = "log.";
    public static final String DBLOGFILENAME	= "dbload.log";
    /**
     * The array has five elements, so only indexes 0 to 4 work. For example, FILEPATH + "/" +
     * FILENAMES[PATCHDATA] yields "/var/opt/SUNWsymon/PRM/service/patch.data".
     */
    public static final String FILENAMES[] = {"logSummary.data",
				              "package.data",
					      "patch.data",
					      "hardware.data",
					      "uptime.data"};

    public static final long SLEEPTIME = 60000;

    public static final String DEFAULT_FILE = "history.log";
    public static final long DEFAULT_INTERVAL = (long)30000;
    public static final String REQUEST_CHANNEL = "collect";

    public static final int DEFAULT_POLLTIME = 10;
    public static final int DEFAULT_POLLINTERVAL = 1;
    public static final int DEFAULT_CHECKINTERVAL = 3600;
    public static final int DEFAULT_SAVINGTIME = 1800;
    public static final int DEFAULT_SAVINGINTERVAL = 1800;
    public static final int DEFAULT_ROLLUPTIME = 2;
    /**
     * 86400 is 24 x 3600, and 1800 is half of DEFAULT_CHECKINTERVAL.
     */
    public static final int DEFAULT_ROLLUPINTERVAL = 86400;
    public static final int DEFAULT_ADDDBPARTTIME = 60;
    public static final String CONFIGFILE	= "collect.properties";
    public static final String HISTORYDATAFILE	= "history.data";
    /**
     * PRMCFGPATH is FILEPATH followed by "/cfg/", so PRMCFGPATH + CONFIGFILE yields
     * "/var/opt/SUNWsymon/PRM/service/cfg/collect.properties" with no separator added.
     */
    public static final String PRMCFGPATH	= "/var/opt/SUNWsymon/PRM/service/cfg/";
    public static final String PRMLOG		= "prmlog";
    public static final String DBADDLOG		= "dbadd";
    public static final String DBDROPLOG	= "dbdrop";

    public static final String PERF_FILTER 	= "_Perf_Filter";
    public static final String HW_TASK 		= "_Perf_Hardware";
    public static final String PKG_TASK 	= "_Perf_Package";
    public static final String PA_TASK 		= "_Perf_Patch";
    public static final String ROLL_TASK 	= "_Perf_HR_LOG";
    public static final String ONE_TASK 	= "_Perf_All_task";
    public static final String HW_DESC 	= "Canned hardware task for perftool";
    public static final String PERF_DESC = "Defaults for perftool";
    public static final String PERF_GROUP = "_Perf_Group";
    public static final String PERF_HW_GROUPREQ = "_Perf_HW_Request";
    public static final String PERF_SW_GROUPREQ = "_Perf_PKG_Request";
    public static final String PERF_PA_GROUPREQ = "_Perf_PA_Request";
    public static final String PERF_ROLL_GROUPREQ = "_Perf_LOG_Request";
    public static final String PERF_ONE_GROUPREQ = "_Perf_Req";
    public static final String PERF_MODULE = "perftool";
    /**
     * MORE and DONE are both "1", so a value on its own does not tell which meaning applies.
     */
    public static final String MORE     = "1";
    public static final int ONE        = 1;
    public static final int TASKTYPE       = 9;
    public static final String OPERATION   = "datacollect";
    /**
     * Every "_Perf_" name above and each REP_*_PERFIX value below begins with this prefix.
     * DUMMY_GRP does not.
     */
    public static final String PRM_PERFIX = "_Perf_";
    public static final String REP_TASK_PERFIX = "_Perf_t_";
    /**
     * REP_TASK_DESC ends in two spaces and REP_TASK_REQ_DESC in one, so text appended to either
     * follows directly, with no separator added.
     */
    public static final String REP_TASK_DESC = "Report task:  ";
    public static final String REP_TASK_REQ_PERFIX = "_Perf_rr_";
    public static final String REP_TASK_REQ_DESC = "Report Task Request: ";
    public static final String REP_OP = "schedulereport";
    public static final String DUMMY_GRP = "DUMMY_GRP";
    /**
     * REP_GRP_PERFIX starts with the whole of PERF_GROUP, so a prefix test against PERF_GROUP also
     * matches report group names.
     */
    public static final String REP_GRP_PERFIX = "_Perf_Group_r_";
    public static final String DUMMY_GRP_DESC = "Dummy Object Group";
    /**
     * Several keywords begin with others: HISTORYSUMMARY with HISTORY, and UPTIMESUMMARY and
     * UPTIMEHISTORY with UPTIME. Match them whole, not by prefix.
     */
    public static final String HW_REQ        	= "HARDWARE";
    public static final String SYS_REQ        	= "SYSTEM";
    public static final String PA_REQ        	= "PATCH";
    public static final String HIST_REQ        	= "HISTORY";
    public static final String PKG_REQ        	= "PACKAGE";
    public static final String HIST_MORE    	= "MOREHISTORY";
    public static final String PROC_REQ    	= "PROCESS";
    public static final String SUMMARY_REQ      = "HISTORYSUMMARY";
    public static final String CFG_REQ          = "CFGDATA";
    public static final String NOTIFY_REQ       = "NOTIFY";
    public static final String PROC_MORE    	= "MOREPROCESS";
    public static final String REP_REQ          = "REPDATA";
    public static final String REP_MORE         = "MOREREPDATA";
    public static final String SUM              = "SUMMARY";
    public static final String ENDSUM           = "ENDSUMMARY";
    /**
     * NEXT is "MORE", and HIST_MORE, PROC_MORE and REP_MORE all begin with it, so a prefix test on
     * NEXT matches those three as well. It is also unrelated to the constant named MORE, whose
     * value is "1".
     */
    public static final String NEXT            = "MORE";
    public static final String UPTIME_REQ        = "UPTIME";
    /**
     * END_UPTIME ends with UPTIME_REQ and ENDSUM ends with SUM, so suffix or contains tests
     * confuse each pair.
     */
    public static final String END_UPTIME        = "ENDUPTIME";
    public static final String UPTIMESUM_REQ       = "UPTIMESUMMARY";
    public static final String UPTIMEHIST_REQ       = "UPTIMEHISTORY";
    /**
     * 3600000 is 3600 x 1000, an hour counted in milliseconds, while DEFAULT_CHECKINTERVAL stores
     * the same 3600 with no factor of 1000. Mixing the two scales is off by a factor of 1000.
     */
    public static final int ONE_HOUR		= 3600000;
    public static final String DONE     	= "1";
    public static final String DOIT         = "0";
    /**
     * The path segment after "/mod/" equals PERF_MODULE, so the two values must change together.
     */
    public static final String PERF_PROBE_URL = "/mod/perftool/timer?runadhoccommand.report";
    public static final String CFG_TYPE = "CFG_TYPE";
    public static final String CFG_MODULE = "CFG_MODULE";
    public static final String CFG_LOCATION = "CFG_LOCATION";
    /**
     * The value joins two module names with "+".
     */
    public static final String CONFIG_READER_MODULE = "Config-Reader4udt+Config_Reader4udt";

}
