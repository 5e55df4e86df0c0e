/*
 * Runs the performance collection side of a management server: construction applies properties
 * through bean setters, then init builds the probe connection table and data accessor and calls
 * startCollection. On its first run, startCollection calls initTasks, which uses master
 * credentials to get the filter, group, task and task request services. It creates the canned
 * filter and collection task, resumes suspended "_Perf_" requests, brings one object group and one
 * task request per topology domain in line with the database, and starts a timer that repeats that
 * domain check. Public methods also send history, process and uptime queries to agents through
 * McProbeCommand, but only to agents listed in the server context table. They also store, remove
 * and report on scheduled reports, each kept as a task request, a task and an optional object
 * group whose names are built from the report id.
 */
package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.group.SMFilterCriteria;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMModuleCriteria;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.report.SMProcessData;
import com.sun.symon.base.client.report.SMReportConstants;
import com.sun.symon.base.client.report.SMScheduledRequestStatus;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.mgmtservice.collect.task.McProbeCommand;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSReportHostAddrMapper;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.group.MgFilterImpl;
import com.sun.symon.base.mgmtservice.group.MgFilterService;
import com.sun.symon.base.mgmtservice.group.MgObjectGroupImpl;
import com.sun.symon.base.mgmtservice.group.MgObjectGroupService;
import com.sun.symon.base.mgmtservice.task.MtTaskImpl;
import com.sun.symon.base.mgmtservice.task.MtTaskRequestService;
import com.sun.symon.base.mgmtservice.task.MtTaskService;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds all collection state. The static part is shared through the single instance that
 * getInstance returns; the instance part is filled by the constructors and initTasks.
 */
public class McCollectService implements McCollectConstants, SMReportConstants
{
    /**
     * The static fields below are filled once by the static initializer; collectService is created
     * lazily by the getInstance overloads.
     */
    private static MSSecurity scService = null;
    private static MSLogPrintWriter logWriter = null;
    private static MSLogPrintWriter errorWriter = null;
    private static ScSecurityCredential master = null;
    private static McCollectService collectService = null;
    private static McLogDBAccess dbAccess = null;

    /**
     * Ticker built in initTasks that calls updateDomains every checkInterval; it stays null if the
     * ticker cannot be created.
     */
    private UcTickerTimer domainChecker = null;
    private ScSecurityCredential sc = null;
    private MgFilterImpl filterImpl = null;
    private MgObjectGroupImpl groupImpl = null;
    private MtTaskImpl taskImpl = null;
    private MtTaskRequestService taskReqImpl = null;
    /**
     * Raw data handle given to every McProbeConnection created by getProbeConnection.
     */
    private SMRawDataRequest handle = null;
    /**
     * Maps "host:port" to one McProbeConnection; reads and inserts synchronize on the table
     * itself.
     */
    private Hashtable probeConnectTable = null;
    private McDataAccessor dataAccessor = null;
    private McTrapHandler trapSubscriber = null;
    /**
     * Holds whatever the most recent canned save returned; nothing in this class reads it back.
     */
    private SMDBObject obj = null;

    /**
     * savingTime, savingInterval, rollupTime, rollupInterval and addDBPartTime are only set and
     * exposed here, through the property setters and getters.
     */
    private int savingTime = 1800;
    private long savingInterval = 1800;

    /**
     * pollStartTime is used as minutes before the first canned request runs, and pollInterval as
     * that request's period with period unit 2, which getNextExecTime counts as hours.
     */
    private int pollStartTime = 10;
    private long pollInterval = 1;

    private int rollupTime = 2;
    private long rollupInterval = 86400;

    private int addDBPartTime = 60;
    /**
     * Passed to UcTickerTimer as the domain check interval.
     */
    private int checkInterval = 3600;


    /**
     * Set only after initTasks has finished, so the updateDomains call made during initTasks still
     * sees false and seeds domains from existing groups.
     */
    private boolean started = false;
    /**
     * Maps agent "host:port" to "0", or to "1" once collectDataFromAgent has claimed it; tableTime
     * records when the map was last rebuilt.
     */
    private Hashtable contextAgents = null;
    private Date tableTime = null;
    private MSReportHostAddrMapper hostAddrMapper;
    /**
     * Cache of "ip:port" to host name, loaded from the database by startCollection and kept in
     * step by updateIPHost.
     */
    private Hashtable ipHost;
    private Vector domainGroup;
    private Vector allEntities;
    /**
     * Known domains: element [0] is the key used in the "_Perf_Group_" and "_Perf_Req_" names, and
     * element [1] is the value passed to setDomain.
     */
    private String[][] domains;

    static
    {
        // Tries to reuse an existing "prmlog" channel, then tries to create it, and falls back to
        // the default info and error writers if both fail.
        try {
            logWriter = MSLogPrintWriter.getChannel("prmlog");
            errorWriter = logWriter;
        }
        catch(Exception ex)
        {
            try {
                logWriter = MSLogPrintWriter.createChannel("prmlog");
                errorWriter = logWriter;
            }
            catch(Exception e)
            {
                logWriter = MSLogPrintWriter.getInfoWriter();
                errorWriter = MSLogPrintWriter.getErrorWriter();
            }
        }
        MSSecurity secServ = null;
        // Only SMSecurityException is caught here, so the database accessor and master user are
        // looked up only after the security service has been obtained.
        try {
            secServ = MSSecurity.getInstance();
            scService = secServ;
            dbAccess = McLogDBAccess.getInstance();
            master = MSSecurity.getMasterUser();

        } catch(SMSecurityException ex) {
            errorWriter.println("McCollectService: Security service is not available." +
                                "\nExiting ...");
            // Without the security service there is no master credential for the grouping and task
            // services, so the process ends with status 1.
            System.exit(1);
        }
    }

    // Object group, task and task request belonging to one scheduled report
    class McGroupTaskReqData
    {
        private SMTaskData taskData = null;
        private SMTaskRequestData reqData = null;
        private SMObjectGroupData groupData = null;
        /**
         * Set to true by getRepGroupTaskReqData only when the task request and task were both
         * found and loading the group raised no database error.
         */
        private boolean exist = false;

        McGroupTaskReqData()
        {
            exist = false;
        }

        void setTaskData(SMTaskData taskData)
        {
            this.taskData = taskData;
        }

        void setTaskRequestData(SMTaskRequestData reqData)
        {
            this.reqData = reqData;
        }

        void setObjectGroupData(SMObjectGroupData groupData)
        {
            this.groupData = groupData;
        }

        SMTaskData getTaskData()
        {
            return taskData;
        }

        SMTaskRequestData getTaskRequestData()
        {
            return reqData;
        }

        SMObjectGroupData getObjectGroupData()
        {
            return groupData;
        }

        void setExist(boolean exist)
        {
            this.exist = exist;
        }

        boolean isExist()
        {
            return exist;
        }
    }

    /**
     * The first call of either overload picks the constructor; every later call returns that same
     * instance, and any handle passed then is ignored.
     */
    public static McCollectService getInstance()
    {
        if (collectService == null)
            collectService = new McCollectService(master, "localhost");
        return collectService;
    }

    /**
     * Wraps the caller's handle only when no instance exists yet; otherwise the existing instance
     * keeps its own handle.
     */
    public static McCollectService getInstance(SMRawDataRequest handle)
    {
        if (collectService == null)
            collectService = new McCollectService(handle);
        return collectService;

    }

    /**
     * Drops the references held by the instance; probeConnectTable is always set because every
     * constructor calls init.
     */
    protected void finalize()
        throws Throwable
    {
        filterImpl=null;
        groupImpl=null;
        taskImpl=null;
        taskReqImpl=null;
        dataAccessor=null;
        handle=null;

        Enumeration connections = probeConnectTable.elements();
        while(connections.hasMoreElements())
        {
            McProbeConnection p = (McProbeConnection)connections.nextElement();
            p=null;
        }
        probeConnectTable = null;
    }

    public static ScSecurityCredential getMasterUser() {
        return master;
    }

    /**
     * The properties file is named relative to the working directory. A read or apply failure is
     * only logged, so the field defaults stay in place, and init then starts collection straight
     * away.
     */
    public McCollectService(ScSecurityCredential scCred, String host)
    {
            handle = new SMRawDataRequest(scCred);
            try {
                // get properties
                UcBeanIntrospector reader = new UcBeanIntrospector();
                reader.readProperties("collect.properties");
                reader.apply(this);
            } catch(Exception ex) {
                logWriter.println("McCollectService: reading properties: " +
                    ex.getMessage());
            }
            init();
    }

    /**
     * Same order as the other constructor, but it reads properties from a fixed absolute path and
     * uses the caller's handle as it is.
     */
    public McCollectService(SMRawDataRequest Handle)
    {
        handle = Handle;
        try {
            // get properties
            UcBeanIntrospector reader = new UcBeanIntrospector();
            reader.readProperties("/var/opt/SUNWsymon/PRM/servicecollect.properties");
            reader.apply(this);
        } catch(Exception ex) {
            logWriter.println("McCollectService: reading properties: " +
                ex.getMessage());
        }
        init();
    }

    public static MSLogPrintWriter getLogWriter()
    {
        return logWriter;
    }
    public static MSLogPrintWriter getErrorWriter()
    {
        return errorWriter;
    }
    public SMRawDataRequest getHandle()
    {
        return handle;
    }

    /**
     * Setters take String because the introspector applies property text. An unparsable value
     * resets the field to its default rather than keeping the old value, so "abc" gives 1800.
     */
    public void setSavingTime(String newTime)
    {
        try {
            savingTime = Integer.parseInt(newTime);
        } catch (Exception e) {
            savingTime = 1800;
        }
    }

    /**
     * The long field is parsed as an int, so text outside int range throws and the value becomes
     * 1800.
     */
    public void setSavingInterval(String newInterval)
    {
        try {
            savingInterval = Integer.parseInt(newInterval);
        } catch (Exception e) {
            savingInterval = 1800;
        }
    }

    public void setPollStartTime(String newTime)
    {
        try {
            pollStartTime = Integer.parseInt(newTime);
        } catch (Exception e) {
            pollStartTime = 10;
        }
    }

    public void setPollInterval(String newInterval)
    {
        try {
            pollInterval = Integer.parseInt(newInterval);
        } catch (Exception e) {
            pollInterval = 1;
        }
    }

    public void setRollupTime(String newTime)
    {
        try {
            rollupTime = Integer.parseInt(newTime);
        } catch (Exception e) {
            rollupTime = 2;
        }
    }

    public void setRollupInterval(String newInterval)
    {
        try {
            rollupInterval = Integer.parseInt(newInterval);
        } catch (Exception e) {
            rollupInterval = 86400;
        }
    }

    public void setCheckInterval(String newInterval)
    {
        try {
            checkInterval = Integer.parseInt(newInterval);
        } catch (Exception e) {
            checkInterval = 3600;
        }
    }

    public void setAddDBPartTime(String newTime)
    {
        try {
            addDBPartTime = Integer.parseInt(newTime);
        } catch (Exception e) {
            addDBPartTime = 60;
        }
    }

    public int getSavingTime()
    {
        return savingTime;
    }

    public long getSavingInterval()
    {
        return savingInterval;
    }

    public int getRollupTime()
    {
        return rollupTime;
    }

    public long getRollupInterval()
    {
        return rollupInterval;
    }

    public int getPollStartTime()
    {
        return pollStartTime;
    }

    public long getPollInterval()
    {
        return pollInterval;
    }

    public int getAddDBPartTime()
    {
        return addDBPartTime;
    }

    public McDataAccessor getDataAccessor()
    {
        return dataAccessor;
    }



    /**
     * A port of 0 means the SNMP default 161. The lookup and insert share one lock, so concurrent
     * callers for "h:161" get the same connection object.
     */
    public McProbeConnection getProbeConnection(String agentHost, int hostPort)
        throws SMAPIException
    {
            logWriter.println("McCollectService : in getProbeConnextion for " + agentHost + " " + hostPort);
            if (hostPort == 0) hostPort = 161;
            String hostKey = agentHost + ":" + hostPort;
            McProbeConnection c = null;

            synchronized(probeConnectTable)
            {
                c = (McProbeConnection) probeConnectTable.get(hostKey);
                if (c == null)
                {
                    c = new McProbeConnection(handle, agentHost, hostPort);
                    probeConnectTable.put(hostKey, c);
                }
            }
        return c;
    }

    /**
     * Builds one request argument and sends it to each listed agent that is in the server context;
     * all replies are collected into a single McLogData. It returns null when agents or fields are
     * null or empty, or when no data came back.
     */
    public McLogData getRawData(String[] agents, long start, long end, String[] fields)
    throws SMAPIException
    {
            logWriter.println("McCollectService: In getRawData ");
            McLogData data = new McLogData();
            if ((agents == null) || (agents.length == 0))
            {
                return null;
            }
            if ((fields == null) || (fields.length ==0))
            {
                return null;
            }
            McAgentLogData ad = null;
            String host = null;
            int hostPort = 161;


            // The argument is "start end f1|f2|...": start 100, end 200 and fields {cpu, mem} give
            // "100 200 cpu|mem".
            StringBuffer fList = new StringBuffer();
            fList.append(start + " ");
            fList.append(end + " ");
            for (int i = 0; i < fields.length - 1; i++)
            {
                fList.append(fields[i] + "|");
            }
            fList.append(fields[fields.length -1]);
            McProbeCommand command = new McProbeCommand(this);
            command.setResultData(data);

            for (int i = 0; i < agents.length; i++)
            {
                // An entry without a colon uses port 161; a non-numeric port throws
                // NumberFormatException out of this method.
                int idx = agents[i].indexOf(':');
                if (idx < 0)
                {
                    host = agents[i];
                    hostPort = 161;
                }
                else
                {
                    host = agents[i].substring(0, idx);
                    hostPort = Integer.parseInt(agents[i].substring(idx+1));
                }
                String agentHost = new String(host + ":" + hostPort);
                // The table is built here only when it has never been built; a stale table is
                // refreshed only through collectDataFromAgent.
                synchronized(this)
                {
                    if (contextAgents == null)
                    {
                        initializeTable();
                    }
                }
                // Lookup uses the normalised "host:port", so both "h" and "h:161" match a table
                // entry "h:161".
                if (contextAgents.containsKey(agentHost))
                {
                    // The agent entry is added before sending, so an agent that fails still
                    // appears in the result, with its exception flag set.
                    ad = new McAgentLogData(agentHost);
                    data.addAgentData(ad);
                    command.setRequest("HISTORY", fList.toString());
                    try {
                        command.sendToAgent(host, hostPort);
                    }
                    catch(SMAPIException ex) {
                        ad.setException(true);
                        ad.setExceptionObj(ex);
                        errorWriter.println("McCollectService: SMAPIException for host " + host + ":" + hostPort);
                        // One agent's failure does not stop the queries to the remaining agents.
                        continue;
                    }
                }
            }
            // This is the same McLogData handed to the command through setResultData.
            McLogData result = (McLogData) command.getResultData();
            if (result.isEmpty())
            {
                result.cleanUp();
                result = null;
            }
            // Errors raised by close are ignored, and the data is still returned.
            try
            {
               if (result!=null)
               {
                  result.close();
               }
            }
            catch(Exception e) {}
        return result;
    }

    public SMProcessData getProcessData(String host, long osMsgID, long size)
    throws SMAPIException
    {
	    // Passing null makes the last word of the request argument the text "null", because string
	    // concatenation writes null that way.
	    return getProcessData(host, osMsgID, size, null);
    }
    public SMProcessData getProcessData(String host, long osMsgID, long size,
                                        String userName)
    throws SMAPIException
    {
            logWriter.println("McCollectService: In getProcessData");
            SMProcessData retData = new SMProcessData();
            String command = "PROCESS";
            // Argument is "osMsgID size userName": 42, 100 and "root" give "42 100 root".
            String arg = new String(osMsgID + " " + size + " " + userName);
            // host must be "agent:port"; without a port nextToken throws NoSuchElementException.
            // Only the agent part is trimmed, and the context lookup below uses the untouched host
            // string.
            StringTokenizer st = new StringTokenizer(host, ":");
            String agent = st.nextToken().trim();
            int port  = Integer.parseInt(st.nextToken());
            synchronized(this)
            {
                if (contextAgents == null)
                {
                    initializeTable();
                }
            }
            // Only agents present in the server context table may be queried.
            if(!(contextAgents.containsKey(host)))
            {
                throw new SMAPIException("Agent is not in server context");
            }
            McProbeCommand aCommand = new McProbeCommand(this);
            aCommand.setRequest(command, arg);
            aCommand.setResultData(retData);
            aCommand.sendToAgent(agent, port);
        return (SMProcessData) aCommand.getResultData();
    }

    public McCfgData getCfgData(String host)
    {
        return dataAccessor.getCfgData(host);
    }

    public McLogDBAccess getDbAccessor()
    {
        return dbAccess;
    }

    /**
     * Synchronized because it runs both from initTasks and from the ticker thread. It compares
     * known domains with the database, creates groups and requests for new domains, deletes those
     * for vanished ones, and then stores the database list. Example: known {A, B} and database {B,
     * C} create C and delete A.
     */
    public synchronized void updateDomains()
    {
        logWriter.println("McCollectService: in updateDomains ");
        // Before collection starts, the known list is rebuilt from existing "_Perf_Group_" groups,
        // so domains left from an earlier run are neither created twice nor lost.
        if(!started) {
            // collection not started yet: take the known domains from the existing perf groups
            logWriter.println("McCollectService: init all domains");
            domains = getDomainsByPerfGroups();
        }
        String[][] newDomains = null;
        String[] oldDomains = null;

        String[][] allDomains = null;
            if ((domains != null) && (domains.length != 0))
            {
                allDomains = getAllDomains();
                // A database failure returns null here and leaves domains unchanged, so nothing is
                // created or deleted.
                if (allDomains == null)
                {
                    return;
                }
                // An empty database list treats every known domain as removed.
                if ((allDomains == null) || (allDomains.length == 0))
                {
                    oldDomains = new String[domains.length];
                    for (int i=0; i < domains.length; i++)
                    {
                        oldDomains[i] = domains[i][0];
                    }
                }
                else
                {
                    // The set starts as all known keys. Each database domain is either new, and
                    // collected in tmpNew, or known, and taken out of the set, so whatever is left
                    // in the set has disappeared.
                    HashSet newDomainsHash = new HashSet();
                    for (int i=0; i<domains.length; i++)
                    {
                        newDomainsHash.add(domains[i][0]);
                    }

                    Vector tmpNew = new Vector();
                    for(int i=0; i < allDomains.length; i++)
                    {
                        if(!newDomainsHash.contains(allDomains[i][0]))
                        {
                          tmpNew.addElement(allDomains[i]);
                        }
                        else
                        {
                          newDomainsHash.remove(allDomains[i][0]);
                        }
                    }
                    if(tmpNew.size() != 0)
                    {
                        newDomains = new String[tmpNew.size()][2];
                        tmpNew.copyInto(newDomains);
                    }

                    if(newDomainsHash.size() != 0)
                    {
                        Object[] oldDomainSet =
                           newDomainsHash.toArray(new String[newDomainsHash.size()]);
                        oldDomains = (String[]) oldDomainSet;
                    }
                }
            }
            else
            {
                // With no known domains, every database domain counts as new.
                allDomains = getAllDomains();
                if ((allDomains == null) || (allDomains.length == 0))
                {
                    return;
                }

                newDomains = allDomains;
            }
            if(newDomains != null)
            {
                try
                {
                    createPerfGroups(newDomains);
                    createPerfGroupRequest(1, newDomains);
                }
                catch (SMDatabaseException dbEx)
                {
                    errorWriter.println("McCollectService : Error in adding new domains");
                }
            }
            if(oldDomains != null)
            {
                deleteDomain(oldDomains);
            }
            // In the empty-database branch this stores an empty array, so the next check takes the
            // "no known domains" path.
            domains = allDomains;
    }


    /**
     * Loads the named group, resolves it to agent addresses and joins them with a space after each
     * one, so {"a:161", "b:161"} gives "a:161 b:161 ". A security failure returns null.
     */
    public String resolveGroup(String requestName)
        throws SMNoSuchObjectException,
               SMDatabaseException,
               SMAPIException
    {
            logWriter.println("McCollectService: in resolveGroup - " + requestName);
            SMObjectGroupData gData = null;
            String[] agents = null;
            try {
                gData = groupImpl.load(requestName);
                agents = groupImpl.resolve(gData);
            } catch (SMSecurityException ex) {
                errorWriter.println("McCollectService: Security Exception while resolving object group");
                return null;
            }
            StringBuffer hList = new StringBuffer();
            for (int i=0; i < agents.length; i++)
                hList.append(agents[i] + " ");
        return hList.toString();
    }


    /**
     * For each key it deletes "_Perf_Req_" + key before "_Perf_Group_" + key. The catches sit
     * outside the loop, so a failure skips every remaining key.
     */
    public void deleteDomain(String[] domain)
    {
           logWriter.println("McCollectService: in deleteDomain ");
           try
           {
                SMDBObjectID reqID, groupID;
                for (int i = 0; i < domain.length; i++)
                {
                    String reqName = "_Perf_Req_" + domain[i];
                    logWriter.println("McCollectService: deleteDomain:  " + domain[i]);
                    if (taskReqImpl.load(reqName) != null)
                    {
                        reqID =((SMDBObject) taskReqImpl.load(reqName)).getObjectID();
                        taskReqImpl.delete(reqID);
                    }
                    String groupName = "_Perf_Group_" + domain[i];
                    if (groupImpl.load(groupName) != null)
                    {
                        groupID = ((SMDBObject) groupImpl.load(groupName)).getObjectID();
                        groupImpl.delete(groupID);
                    }
                }
            }
            catch(SMSecurityException ex)
            {
                errorWriter.println("McCollectService: exception in deleteDomaim");
            }
            catch(SMDatabaseException e)
            {
                errorWriter.println("McCollectService: exception while accessing database in deleteDomain");
            }
            catch (java.rmi.RemoteException rEx)
            {
                errorWriter.println("McCollectService: remote Exception while deletingDomains");
            }
    }
    /**
     * The ip-to-host cache is reloaded on every call and is empty if the database read fails.
     * Tasks and the trap handler are created only on the first call.
     */
    public void startCollection()
    {
        try
        {
            ipHost = dbAccess.getHostnameIP();
        }
        catch(SMDatabaseException ex)
        {
            ex.printStackTrace();
            errorWriter.println("McCollecService: unable to init ipHost table from db");
            ipHost = new Hashtable();
        }

        if (!started)
        {
            initTasks();
            trapSubscriber = new McTrapHandler(this);
            logWriter.println("McCollectService: Collection service is running");
            started = true;
        }
        else
        {
            logWriter.println("McCollectService: Collection service has been running");
        }
    }

    /**
     * Schedules a report. For id 42 the names are task "_Perf_t_42", request "_Perf_rr_42" and
     * group "_Perf_Group_r_42". It returns false when all parts already exist, after only marking
     * the report scheduled. Otherwise it removes partial leftovers, reuses or creates the group,
     * then saves the task and the request, rolling back on failure, marks the report scheduled and
     * returns true.
     */
    public boolean createReportTaskRequest(
        SMDBObjectID id,
        String[] firstDescPart,
        String[] hostName,
        String[] description,
        long startTime,
        long period,
        int periodUnits
        )
        throws SMAPIException
    {
        String reqId = String.valueOf(id.getID());
        logWriter.println("McCollectService: in createReportTaskRequest for " + reqId);
        String taskName = repReqNameToTaskName(reqId);
        String taskRequestName = repReqNameToTaskReqName(reqId);
        String groupName = repReqNameToGroupName(reqId);
        SMObjectGroupData groupData = null;
        SMTaskData taskData = null;
        SMTaskRequestData taskRequestData = null;

        String oGroupName=null;


        McGroupTaskReqData rData = getRepGroupTaskReqData(reqId);
        if (rData.isExist())
        {
            dbAccess.updateSchedReport(id, true);
            return false;
        }
        // Deletes whatever parts a failed earlier attempt left; parts that are null are only
        // logged.
        deleteRepGrpTaskRequest(rData.getObjectGroupData(),
                                rData.getTaskData(),
                                rData.getTaskRequestData());
        // Element [0] names an existing group to reuse; when it is null, [1] is the host and [2]
        // the domain for a new single-host group.
        String[] groupInfo =
              dbAccess.getReportGroup(id, firstDescPart, hostName);
        if (groupInfo == null){
            errorWriter.println("McCollectService: Create object group failed");
            throw new SMAPIException("McCollectService: Create object group failed");
        }

        oGroupName=null;
        if (groupInfo[0] != null)
        {
            oGroupName=groupInfo[0];
        }
        else
        {
            try {
                groupData = createReportObjGroup(groupName, reqId,
                    groupInfo[1], groupInfo[2]);
                groupImpl.save(groupData);
                oGroupName=groupName;
            }catch (SMAPIException ex) {
                errorWriter.println("McCollectService: Error in create object group for scheduling report");
                throw ex;
            }
        }

        try {
            taskData = createSchedReportTask(taskName, reqId);
            taskImpl.save(taskData);
        } catch(SMAPIException ex){
            errorWriter.println("McCollectService: save the report task failed");
            // groupData is null when an existing group was reused, so only a group created by this
            // call is deleted.
            deleteRepGrpTaskRequest(groupData, null, null);
            throw ex;
        }
        taskRequestData = new SMTaskRequestData();
        taskRequestData.setName(taskRequestName);
        taskRequestData.setPeriod(period);
        taskRequestData.setPeriodUnits(periodUnits);
        taskRequestData.setStartDate(new Date(startTime));
        taskRequestData.setScheduled(true);
        taskRequestData.setTaskName(taskName);

        StringBuffer sb = new StringBuffer();
        // Elements are packed into one list string; getScheduledRequestStatus unpacks it, and
        // getNextExecTime reads element 3 as a number.
        for (int i=0; i<description.length; i++)
        {
            UcListUtil.appendElement(sb, description[i], true);
        }

        taskRequestData.setDescription(sb.toString());
        taskRequestData.setObjectGroupName(oGroupName);
        try {
            taskReqImpl.save(taskRequestData);
        }catch(SMAPIException ex) {
            errorWriter.println("McCollectService: save the report task failed");
            deleteRepGrpTaskRequest(groupData, taskData, null);
            throw ex;
        }catch(java.rmi.RemoteException ex) {
            errorWriter.println("McCollectService: save the report task failed");
            deleteRepGrpTaskRequest(groupData, taskData, null);
            throw new SMAPIException(ex);
        }
        try {
            // A failure here leaves the group, task and request saved.
            dbAccess.updateSchedReport(id, true);
        } catch(SMDatabaseException ex) {
            errorWriter.println("McCollectService: update scheduled report failed");
            throw ex;
        }
        return true;
    }

    /**
     * Marks the report unscheduled first, then deletes the group, task and request only when all
     * of them exist. When a part is missing it returns false and leaves the rest, which the next
     * createReportTaskRequest for that id clears away.
     */
    public boolean  removeScheduledRequest(SMDBObjectID id)
        throws SMAPIException
    {
        try {
            dbAccess.updateSchedReport(id, false);
        } catch(SMDatabaseException ex) {
            errorWriter.println("McCollectService: update scheduled report failed");
            throw ex;
        }
        SMTaskData taskData = null;
        SMTaskRequestData taskRequestData = null;

        String reqId = String.valueOf(id.getID());
        logWriter.println("McCollectService : in removeScheduledRequest for " + reqId);

        McGroupTaskReqData rData = getRepGroupTaskReqData(reqId);
        if (!rData.isExist())
        {
            // not all parts of the scheduled request exist
            return false;
        }
        taskData = rData.getTaskData();
        taskRequestData = rData.getTaskRequestData();
        deleteRepGrpTaskRequest(rData.getObjectGroupData(),
                                taskData,
                                taskRequestData);
        return true;
    }


    /**
     * Reads the status of every "_Perf_rr_" request. Entries whose description unpacks get user
     * data, a report id taken from the name ("_Perf_rr_42" gives 42 of type "report_request"), the
     * last change time and, when known, the next run. Entries that do not unpack are returned
     * unchanged.
     */
    public SMScheduledRequestStatus[] getScheduledRequestStatus()
        throws SMDatabaseException
    {
        SMScheduledRequestStatus[] taskRequestStatus =
            dbAccess.getRepTaskReqStatus("_Perf_rr_");
        if (taskRequestStatus == null) return null;

        for (int i=0; i<taskRequestStatus.length; i++)
        {
            String description = taskRequestStatus[i].getDescription();
            Vector data = new Vector();
            boolean succ = UcListUtil.decomposeList(description, data);
            if (succ)
            {
                String[] moreData = new String[data.size()];
                data.copyInto(moreData);
                taskRequestStatus[i].setUserData(moreData);

                String taskRequestName =
                    taskReqNameToRepReqName(taskRequestStatus[i].getName());
                long id = Long.parseLong(taskRequestName);
                taskRequestStatus[i].setRequestId(
                    new SMDBObjectID(id, "report_request"));

                long lastModDate = ((SMDBObject) taskRequestStatus[i]).getTimestamp().getValue().getTime();
                taskRequestStatus[i].setLastModDate(new Date(lastModDate));

                long nextExecTime = getNextExecTime(taskRequestStatus[i]);
                if(nextExecTime != -1) {
                taskRequestStatus[i].setNextScheduledDate(new Date(nextExecTime));
                }
            }
        }
        return taskRequestStatus;
    }

    /**
     * Returns the next run in milliseconds, or -1 when there is none or it cannot be worked out.
     * Any exception, including user data without a numeric element 3, is logged and gives -1.
     */
    private long getNextExecTime(SMScheduledRequestStatus reportTaskRequest)
    {
        long nextExeTime = -1;

        try {
            long startTime = ((SMTaskRequestData) reportTaskRequest).getStartTime();
            String[] userDataArray = reportTaskRequest.getUserData();
            // fails into the catch block when the user data holds no valid frequency
            new Integer(userDataArray[3]).intValue();
            Date now = new Date();
            long currentTime = now.getTime();

            // A one-shot request with no success or failure recorded has not run yet, so its start
            // time is its next run.
            if(!reportTaskRequest.isPeriodic()) {
                if((!reportTaskRequest.isFailure()) && (!reportTaskRequest.isSuccess())) {
                    // oneShot task which yet to be executed
                    return startTime;
                } else {
                    // oneshot task which has already been executed
                    return -1;
                }
            }

            int period = ((SMTaskRequestData) reportTaskRequest).getPeriodUnits();
            int millValue = 0;

            // Units 1 to 4 are minute, hour, day and week in milliseconds; unit 5 counts months on
            // a calendar, because months differ in length.
            switch ( period ) {
            case 1:
                millValue = 60 * 1000;
                break;

            case 2:
                millValue = 60 * 60 * 1000;
                break;

            case 3:
                millValue = 24 * 60 * 60 * 1000;
                break;

            case 4:
                millValue = 7 * 24 * 60 * 60 * 1000;
                break;

            case 5:
                GregorianCalendar ndate = new  GregorianCalendar();
                ndate.setTime(new Date(startTime));
                int mmonth = (int)((SMTaskRequestData) reportTaskRequest).getPeriod();
                // Steps by the period in months until the date is strictly after now.
                while(ndate.getTime().getTime() <= currentTime){
                    ndate.add(GregorianCalendar.MONTH, mmonth);
                }

                return ndate.getTime().getTime();

            default:
                millValue =0;
            }
            if(millValue > 0) {
                if (currentTime > startTime){
                    // periodic task which has already started
                    long period_m = millValue * ((SMTaskRequestData)reportTaskRequest).getPeriod();
                    // Rounds up to the next whole period: start 0, 2 hours (7,200,000 ms) and now
                    // 10,000,000 give (10,000,000 / 7,200,000 + 1) × 7,200,000 = 14,400,000.
                    nextExeTime = startTime + ((currentTime - startTime)/period_m + 1)*period_m;
                    return nextExeTime;
                }
                else {
                    // periodic yet to start
                    return startTime;
                }
            }
            else
            {
                // unknown period units: no next execution time
                return -1;
            }
        }catch ( Exception ex) {
            logWriter.println("McCollectService.getNextExecTime: " + ex);
        }
        return -1;
    }


    /**
     * Collects the existing task request, task and group for a report id. A missing request or
     * task clears the exist flag, and a RemoteException from the request lookup is rethrown as
     * SMAPIException. When the request names some other group, or none, the group stays null and
     * the data can still count as existing.
     */
    private McGroupTaskReqData getRepGroupTaskReqData(String reqId)
        throws SMAPIException
    {
        SMTaskData taskData = null;
        SMTaskRequestData taskRequestData = null;

        boolean ret=true;
        McGroupTaskReqData rData = new McGroupTaskReqData();
        String tempName = null;

        try {
            taskRequestData = taskReqImpl.load(repReqNameToTaskReqName(reqId));
            tempName = ((SMTaskRequestInfo) taskRequestData).getObjectGroupName();
            rData.setTaskRequestData(taskRequestData);
            logWriter.println("McCollectService: exist: task request: ");
        }catch(SMNoSuchObjectException ex){
            logWriter.println("McCollectService: exist: task request: no such object ");
            ret=false;
        }catch(RemoteException rEx) {
            throw new SMAPIException(rEx);
        }

        try {
            taskData = taskImpl.load(repReqNameToTaskName(reqId));
            rData.setTaskData(taskData);
            logWriter.println("McCollectService: exist: task  ");
        }catch (SMNoSuchObjectException ex) {
            logWriter.println("McCollectService: exist: task : no such object ");
            ret = false;
        }
        // only a group following the naming convention of report based groups
        // is taken; any other group may have been created by someone else
        if((tempName != null) && (tempName.equals(repReqNameToGroupName(reqId))))
        {
            try {
                SMObjectGroupData data = groupImpl.load(tempName);
                rData.setObjectGroupData(data);
                logWriter.println("McCollectService: exist: group  ");
            }catch (SMDatabaseException ex) {
                ret = false;
                logWriter.println("McCollectService: exist: group : db error: " + ex.getMessage());
            }
        }
        if(ret)
        {
            rData.setExist(true);
        }
        return rData;
    }


    /**
     * Deletes the request first, then the task, then the group, each in its own try, so one
     * failure does not stop the others; null parts are only logged.
     */
    private void deleteRepGrpTaskRequest(SMObjectGroupData groupData,
                                        SMTaskData taskData,
                                        SMTaskRequestData taskRequestData)
    {
        try {
            if (taskRequestData != null)
               taskReqImpl.delete(((SMDBObject) taskRequestData).getObjectID());
            else
               logWriter.println("McCollectService: no task req");
        } catch (Exception ex) {
            errorWriter.println("McCollectService: remove shceduled report request failed");
        }

        try {
            if (taskData != null)
               taskImpl.delete(((SMDBObject) taskData).getObjectID());
            else
               logWriter.println("McCollectService: no task");
        } catch (Exception ex) {
            errorWriter.println("McCollectService: remove shceduled report task");
        }

        try {
            if (groupData != null)
               groupImpl.delete(((SMDBObject) groupData).getObjectID());
            else
               logWriter.println("McCollectService: no group");
        } catch (Exception ex) {
            errorWriter.println("McCollectService: remove shceduled report object group");
        }

    }

    private String repReqNameToTaskReqName(String repReqName)
    {
        String prefix = "_Perf_rr_";
        return new String(prefix + repReqName);
    }

    /**
     * Inverse of repReqNameToTaskReqName; a name without the prefix is returned unchanged.
     */
    private String taskReqNameToRepReqName(String taskReqName)
    {
        String prefix = "_Perf_rr_";
        if (! taskReqName.startsWith(prefix)) return taskReqName;
        return taskReqName.substring(prefix.length());
    }

    private String repReqNameToTaskName(String repReqName)
    {
        String prefix = "_Perf_t_";
        return new String(prefix + repReqName);
    }

    private String repReqNameToGroupName(String repReqName)
    {
        String prefix = "_Perf_Group_r_";
        return new String(prefix + repReqName);
    }

    /**
     * Inverse of repReqNameToTaskName; a name without the prefix is returned unchanged.
     */
    private String taskNameToRepReqName(String taskName)
    {
        String prefix = "_Perf_t_";
        if (! taskName.startsWith(prefix)) return taskName;
        return taskName.substring(prefix.length());
    }

    /**
     * The table and accessor must exist before startCollection, because initTasks ends by calling
     * dataAccessor.init and probe lookups use the table.
     */
    private void init()
    {
            probeConnectTable = new Hashtable();
            dataAccessor = new McDataAccessor(this);
            hostAddrMapper = MSReportHostAddrMapper.getInstance();
            startCollection();
    }

    /**
     * Obtains the service handles as the master user, then builds the canned components in
     * dependency order: the filter before groups that reference it, and the task before requests
     * that name it. It then starts the domain checker and the data accessor. A failed task request
     * service is only logged and leaves taskReqImpl null; any other handle failure ends the
     * method.
     */
    private void initTasks()
    {
        try
        {
            filterImpl = MgFilterService.getFilterImpl(master);
            groupImpl = MgObjectGroupService.getObjectGroupImpl(master);
            taskImpl = MtTaskService.getTaskImpl(master);
            try
            {
                taskReqImpl = new MtTaskRequestService(master, "localhost");
            }
            catch (RemoteException rEx)
            {
                logWriter.println("McCollectService: Unable to obtain handle to the TaskRequestService");
                rEx.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            errorWriter.println("McCollectService: Unable to get handle to grouping services ");
            ex.printStackTrace();
            return;
        }
        logWriter.println("initTask: ");
        // A database failure skips the remaining steps of this chain, but the checker and the
        // accessor are still started.
        try
        {
          createPerfFilter();
          createPerfTask(1);
          resumeRequests();
          updateDomains();
        }
        catch(SMDatabaseException sDEx)
        {
            errorWriter.println("McCollectService: Unable to create canned grouping components");
        }

        logWriter.println("Create checker: interval=" + checkInterval);
        try{
           domainChecker = new UcTickerTimer(checkInterval, new UcTickerTimerResponse () {
               public void processTick() {
                       updateDomains();
               }
	       public void processTickEnd() {}
           });
        }catch(UcPeriodicException e) {}
        // The ticker is null when UcTickerTimer rejected the interval, and then no periodic domain
        // check runs.
        if (domainChecker != null)
            domainChecker.start();
        logWriter.println("McCollectService: All canned group requests created");

        dataAccessor.init();
    }
    /**
     * Returns the database domains as rows of two strings, or null on any failure, so callers can
     * tell a failed read from an empty one. Rows that are not String[] make copyInto throw, which
     * is caught and also gives null.
     */
    private String[][] getAllDomains()
    {
        domainGroup = new Vector();
        try {
            domainGroup = dbAccess.getAllDomains();
            String[][] dom = new String[domainGroup.size()][2];
            domainGroup.copyInto(dom);
            return dom;
            } catch (SMDatabaseException dbEx) {
                errorWriter.println("McCollectService: Unable to obtain topology information from the database");
                dbEx.printStackTrace();
            } catch (Exception ex) {
                errorWriter.println("McCollectService: An exception occured while accessing the database");
                ex.printStackTrace();
            }
        return null;
    }
    /**
     * Loads domains from the database only when none are known yet.
     */
    private void createPerfGroupRequest(int type)
        throws SMDatabaseException
    {
        if(domains == null) {
            domains = getAllDomains();
        }
        createPerfGroupRequest(type, domains);
    }
    /**
     * Saves one request per domain. "_Perf_Req_" + key runs "_Perf_All_task" on "_Perf_Group_" +
     * key every pollInterval hours, starting pollStartTime minutes from now; the default of 10
     * gives a start 600,000 ms ahead. Non-database failures are wrapped in SMDatabaseException.
     */
    private void createPerfGroupRequest(int type, String [][] dom)
        throws SMDatabaseException
    {
        logWriter.println("McCollectService: create Perf group:");
        if (dom == null)
        {
            errorWriter.println("McCollectService: Unable to create canned object groups");
            return;
        }
        try
        {
            for (int i = 0; i < dom.length; i++)
            {
                logWriter.println("McCollectService: createPerfgroup for: " + dom[i][0]
                       + " , " + dom[i][1]);
                 SMTaskRequestData taskReqData = new SMTaskRequestData();
                 Date now = new Date();
                 switch (type)
                 {
                     case 1:
                        taskReqData.setName("_Perf_Req_" + dom[i][0]);
                        taskReqData.setTaskName("_Perf_All_task");
                        taskReqData.setPeriod(pollInterval);
                        taskReqData.setPeriodUnits(2);
                        taskReqData.setStartDate(new Date(now.getTime()
                                              + (pollStartTime * 60 * 1000)));
                        break;
                }
                taskReqData.setDescription("Defaults for perftool");
                taskReqData.setObjectGroupName("_Perf_Group_" + dom[i][0]);
                taskReqData.setScheduled(true);
                obj = taskReqImpl.save(taskReqData);
            }
        }
        catch (SMDatabaseException e)
        {
            errorWriter.println("McCollectService: Unable to save group requests in the database");
            ((SMAPIException)e).printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new SMDatabaseException(e);
        }
    }

    /**
     * Loads domains lazily and does nothing, apart from logging, when they still cannot be read.
     */
    private void createPerfGroups()
        throws SMDatabaseException
    {
        if(domains == null) {
            domains = getAllDomains();
        }
        if (domains == null)
        {
            errorWriter.println("McCollectService: Unable to create canned object groups");
            return;
        }

        createPerfGroups(domains);
    }
    /**
     * One data object is reused for every domain, and each pass overwrites every field it sets
     * before saving. Each group covers all objects in its domain, narrowed by "_Perf_Filter", so
     * createPerfFilter must have run first; a missing filter fails inside the try and is rethrown
     * as SMDatabaseException.
     */
    private void createPerfGroups(String[][] domain)
        throws SMDatabaseException
    {
        SMObjectGroupData groupData = new SMObjectGroupData();
        try
        {
            SMFilterInfo fInfo = null;
            fInfo = (SMFilterInfo) filterImpl.load("_Perf_Filter");
            for (int i = 0; i < domain.length; i++)
            {
                groupData.setName("_Perf_Group_" + domain[i][0]);
                groupData.setDescription("Defaults for perftool");
                groupData.setDomain(domain[i][1]);
                groupData.setAllObjectsInDomain(true);
                groupData.setFilter(fInfo.getObjectID());
                obj = groupImpl.save(groupData);
            }
        }
        catch (SMDatabaseException e)
        {
            errorWriter.println("McCollectService: Unable to create canned perf groups");
            ((SMAPIException)e).printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new SMDatabaseException(e);
        }
    }

    /**
     * Rebuilds domain rows from group names while skipping report groups, so "_Perf_Group_lab"
     * gives {"lab", its domain}. It returns null when the groups cannot be read or none exist, and
     * an empty array when none match.
     */
    private String[][] getDomainsByPerfGroups() {
         SMObjectGroupInfo gInfo[] = null;
         try {
             gInfo = groupImpl.getAll();
         } catch (Exception ex) {
             logWriter.println("Cannot get domains through perf groups: "+
                 ex.getMessage());
             return null;
         }
         if((gInfo == null) || (gInfo.length == 0)) {
             return null;
         }
         Vector dom = new Vector();
         String prefix = new String("_Perf_Group_");
         for (int i = 0; i < gInfo.length;  i++) {
             if(gInfo[i].getName().startsWith(prefix) &&
                 !(gInfo[i].getName().startsWith("_Perf_Group_r_"))) {
                 String[] domEntry = new String[2];
                 domEntry[0] = gInfo[i].getName().substring(prefix.length());
                 domEntry[1] = gInfo[i].getDomain();
                 dom.addElement(domEntry);
             }
         }
         String[][] ret = new String [dom.size()][2];
         dom.copyInto(ret);
         return ret;
    }

    /**
     * Builds an unsaved group holding one host; the caller saves it. The domain defaults to
     * "Default Domain" and the host to this machine's name, and a failed host lookup is wrapped in
     * SMAPIException.
     */
    private SMObjectGroupData createReportObjGroup(
                                          String newGroupName,
                                          String repGroupName,
                                          String hostName,
                                          String domainName)
        throws SMAPIException
    {
        logWriter.println("McCollectService: createReportObjGroup: " + repGroupName
                + ", " + domainName + ", " + hostName);
        try
        {
            String domain = null;
            String host = null;
            if(domainName == null)
                domain = "Default Domain";
            else
                domain = domainName;
            if(hostName == null)
                host = InetAddress.getLocalHost().getHostName();
            else
                host = hostName;
            SMObjectGroupData groupData = new SMObjectGroupData();
            String[] agent = new String[1];
            agent[0] = host;
            groupData.setObjects(agent);
            groupData.setName(newGroupName);
            groupData.setDescription("Dummy Object Group");
            groupData.setDomain(domain);
            logWriter.println("McCollectService: createReportObjGroup: return " + newGroupName);
            return groupData;
        }
        catch (Exception e)
        {
            errorWriter.println("McCollectService: Unable to create dummy group");
            throw new SMAPIException(e);
        }
    }

    /**
     * The task carries a single "schedulereport" operation on "perftool" with the report id as
     * user data, using the same task type 9 as the canned collection task.
     */
    private SMTaskData createSchedReportTask(String taskName, String reportId)
        throws SMLengthException
    {
        SMTaskData taskData = new SMTaskData();
        taskData.setName(taskName);
        taskData.setDescription("Report task:  " + reportId);
        taskData.setTaskType(9);

        SMTaskOperationData opData = new SMTaskOperationData();
        SMTaskOperationData[] opDataAray = new SMTaskOperationData[1];
        opDataAray[0] = opData;
        opData.setOperand("perftool");
        opData.setOperation("schedulereport");
        opData.setUserData(reportId);
        taskData.setOperations(opDataAray);

        return taskData;
    }

    /**
     * A successful load means the task already exists, and any exception during the load is taken
     * to mean it does not. Only then is the task built and saved.
     */
    private void createPerfTask(int type)
        throws SMDatabaseException
    {
        SMTaskInfo tInfo = null;

        //check if there is a task by this name already
        try
        {
            switch (type)
            {
                case 1:
                    tInfo = (SMTaskInfo) taskImpl.load("_Perf_All_task");
                    logWriter.println("createPerfTask: already exists: " + tInfo.getName());
                    return;
            }
        }
        catch (Exception ex)
        {
            ;
        }
        //create one if it does not exist
        SMTaskData taskData = new SMTaskData();
        logWriter.println("createPerfTask:  create one");
        try
        {
            SMTaskOperationData opData = new SMTaskOperationData();
            switch(type)
            {
                case 1:
                    taskData.setName("_Perf_All_task");
                    opData.setOperation("datacollect");
                    break;
            }
            taskData.setDescription("Canned hardware task for perftool");
            taskData.setTaskType(9);
            opData.setOperand("perftool");
            SMTaskOperationData[] opDataAray = new SMTaskOperationData[1];
            opDataAray[0] = opData;
            taskData.setOperations(opDataAray);
            obj = taskImpl.save(taskData);
        }
        catch (SMDatabaseException e)
        {
            errorWriter.println("McCollectService: Unable to create canned report tasks");
            ((SMAPIException)e).printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            errorWriter.println("McCollectService: Unable to create canned report tasks");
            e.printStackTrace();
            throw new SMDatabaseException(e);
        }
    }

    /**
     * Creates the filter only when loading it fails, and any load exception counts as absent. The
     * filter holds a single module criterion naming "perftool".
     */
    private void createPerfFilter()
        throws SMDatabaseException
    {
        SMFilterInfo filterInfo = null;
        try {
            filterInfo = (SMFilterInfo) filterImpl.load("_Perf_Filter");
            logWriter.println(" createPerfFilter: already exist: " + filterInfo.getName());
            return;
        }catch(Exception exp)
        {
            // create one
        }
        String[] modNames = new String[1];
        logWriter.println(" createPerfFilter: create one: ");
        modNames[0] = new String("perftool");
        SMFilterData filterData = new SMFilterData();
        try
        {
            filterData.setName("_Perf_Filter");
            filterData.setDescription("Defaults for perftool");
            SMModuleCriteria moduleCrit = new SMModuleCriteria(modNames, true, true);
            SMFilterCriteria[] crits = new SMFilterCriteria[1];
            crits[0] = moduleCrit;
            filterData.setFilterCriteria(crits);
            obj = filterImpl.save(filterData);
        }
        catch (SMDatabaseException e)
        {
            e.printStackTrace();
            errorWriter.println("McCollectService: Database exception while creating perf filter");
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            errorWriter.println("McCollectService: Database exception while creating perf filter");
            throw new SMDatabaseException(e);
        }
    }

    /**
     * Resumes every suspended request whose name starts with "_Perf_", which covers both the
     * per-domain and the report requests. A failed listing ends the method, and a failed resume is
     * logged before moving to the next request.
     */
    private void resumeRequests()
    {
        SMTaskRequestInfo[] tReq = null;
        try
        {
            tReq = taskReqImpl.getAll();
        }
        catch (Exception e)
        {
            logWriter.println("resumeRequests: getAll Failed");
            return;
        }
        for (int i = 0; i < tReq.length; i++)
        {
            String name = tReq[i].getName();
            if (name.startsWith("_Perf_") && tReq[i].isSuspended())
            {
                try
                {
                    logWriter.println("resumeRequests: resume PRM task: " + name);
                    taskReqImpl.resume(((SMDBObject)(tReq[i])).getObjectID());
                }
                catch (Exception e)
                {
                    logWriter.println("resumeRequests: Failed on " + tReq[i].getName());
                }
            }
        }
    }

    /**
     * Refreshes the context table when it is stale. It returns true only the first time an agent
     * is asked about since the last refresh, and marks it "1" so later calls return false; agents
     * not in the table also give false.
     */
    public synchronized boolean collectDataFromAgent(String agentName) 
    {
        initializeTable();
        String value = getValue(agentName);
        if (value != null && value.equals("0"))
        {
            updateAgentTable(agentName);
            return true;
        }
        else 
            return false;
    }


    /**
     * Rebuilds the table when it has never been built or is older than 3,000,000 ms (50 minutes).
     * The timestamp is set before the query, so a database failure leaves an empty table until the
     * next expiry, and every agent starts as "0".
     */
    private void initializeTable()
    {
        if (tableTime == null || (new Date().getTime() -
            getTableTimestamp().getTime()) > 3000000)
        {
            contextAgents = new Hashtable();
            setTableTimestamp(new Date());

            Vector agents = null;
            try
            {
                agents = dbAccess.getAgentsInServerContext();

                for (int i=0; i < agents.size(); i++)
                {
                    String eAgent = (String) agents.elementAt(i);
                    contextAgents.put(eAgent, "0");
                }
            }
            catch(SMDatabaseException dbEx)
            {
                errorWriter.println("McCollectService: Database exception occured while getting agents in the server context");
            }
        }
    }

    private Date getTableTimestamp()
    {
        return tableTime;
    }

    /**
     * Null is ignored, so the previous timestamp stays.
     */
    private void setTableTimestamp(Date dateObj)
    {
        if (dateObj != null)
        {
            tableTime = dateObj;
        }
    }


    private String getValue(String index)
    {
        return (String) contextAgents.get(index);
    }

    private void updateAgentTable(String index)
    {
        contextAgents.put(index, "1");
    }

    public MSReportHostAddrMapper getHostAddrMapper() {
         return hostAddrMapper;
    }

    /**
     * Writes to the database only when the "ip:port" key is unknown or maps to a different name. A
     * database failure returns before caching, so the next call tries the write again.
     */
    public synchronized void updateIPHost(String host, String name, int port)
    {
            logWriter.println("McCollectService:updateIPHost: ip-> " + host +
                "Hostname -> " + name + "port ->"+ port);
            String portStr = String.valueOf(port);
            String ipAddrKey = host + ":" + portStr;
            String dbAddr = (String) ipHost.get(ipAddrKey);
            if((dbAddr == null) || (!(dbAddr.equals(name))))
            {
                try {
                dbAccess.setHostname(host, name, String.valueOf(port));
                }catch (SMDatabaseException e) {
                     e.printStackTrace();
                     errorWriter.println("Unable to update Database for hostname "+
                              name);
                     return;
                }
            }
            ipHost.put(ipAddrKey, name);
    }
    /**
     * Picks the host name in order: the argument, then the cached name for "host:port", then the
     * host text itself. It refreshes the name mapping before recording the failure time for that
     * host and port.
     */
    public synchronized void updateDBForFail(String host, int port, String name,
                                                    Date usrTime)
    {
        logWriter.println("McCollectService: updateDBForFail called for host " +
                          host + ":" + port);
        String portStr = String.valueOf(port);
        if(name == null)
        {
          name = (String) ipHost.get(host + ":" + portStr);
        }
        if(name == null)
            name = host;

        updateIPHost(host, name, port);

        try
        {
            dbAccess.setCollectionFailedForHost(host, portStr, usrTime);
        }
        catch (SMDatabaseException dbEx)
        {
            errorWriter.println("McCollectService: updateDBForFail got Exception " + dbEx.getMessage());
        }
    }


    /**
    *  Gets the uptime summary or uptime history data for specified agents,
    *  a specified time period, and a set of specified fields.
    *
    *  @param mode 0 for summary data, any other value for history data.
    *  @param agents an array of agent addresses specified as a list of
    *  "host:port" strings.
    *  @param start start of the time period.
    *  @param end end of the time period.
    *  @param fields an array of data fields.
    *  @return A Vector of McAgentUptimeData objects, one for each agent
    *  in the server context, or null if no data could be obtained.
    *  @exception SMAPIException if an error occurs.
    */
    public Vector getUptimeSummaryData(int mode, String[] agents, long start, long end, String[] fields)
    throws SMAPIException
    {
            Vector ret = null;
            logWriter.println("McCollectService: In getUptimeSummaryData ");
            if ((agents == null) || (agents.length == 0))
            {
                return ret;
            }
            if ((fields == null) || (fields.length ==0))
            {
                return ret;
            }
            McAgentUptimeData ad = null;
            String host=null;
            int hostPort=161;


            // The argument has the same "start end f1|f2|..." form as in getRawData.
            StringBuffer fList = new StringBuffer();
            fList.append(start + " ");
            fList.append(end + " ");
            for (int i = 0; i < fields.length - 1; i++)
            {
                fList.append(fields[i] + "|");
            }
            fList.append(fields[fields.length -1]);

            ret = new Vector();
            McProbeCommand command = new McProbeCommand(this);
            // The vector given to the command is the one returned, so entries added below and
            // replies from agents share it.
            command.setResultData(ret);


            for (int i = 0; i < agents.length; i++)
            {
                int idx = agents[i].indexOf(':');
                if (idx < 0)
                {
                    host = agents[i];
                    hostPort = 161;
                }
                else
                {
                    host = agents[i].substring(0, idx);
                    String portStr = agents[i].substring(idx+1);
                    hostPort = Integer.parseInt(portStr);
                }
                String agentHost = new String(host + ":" + hostPort);
                synchronized(this)
                {
                    if (contextAgents == null)
                    {
                        initializeTable();
                    }
                }
                if (contextAgents.containsKey(agentHost))
                {
                    ad = new McAgentUptimeData(agentHost);
                    ad.setStartTime(new Long(start).toString());
                    ad.setEndTime(new Long(end).toString());
                    // Added before sending, so an agent that fails is still listed, with its
                    // exception flag set.
                    ret.add(ad);

                    if(mode == 0) {
                        command.setRequest("UPTIMESUMMARY", fList.toString());
                    } else {
                        command.setRequest("UPTIMEHISTORY", fList.toString());
                    }
                    try {
                        command.sendToAgent(host, hostPort);
                    }
                    catch(SMAPIException ex) {
                        ad.setException(true);
                        ad.setExceptionObj(ex);
                        errorWriter.println("McCollectService: SMAPIException for host " + host + ":" + hostPort);
                        continue;
                    }
                }
            }
            ret = (Vector) command.getResultData();
            // Starts true, so a vector with no entries, for example when no listed agent is in
            // context, also gives null.
            boolean error = true;
            for(int i=0; i< ret.size(); i++)
            {
                if (!((McAgentUptimeData) ret.elementAt(i)).isException()) {
                  error = false;
                  break;
                }
            }
            if (error)
            {
              ret = null;
            }

        return ret;
    }
}
