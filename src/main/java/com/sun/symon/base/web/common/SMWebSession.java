/*
 * Holds one user's state for web access to the management server. It keeps one SMLogin and the raw
 * data request that login yields after connect(). Request objects are built lazily on that raw
 * request, and servlets store and fetch worker and alarm page objects through plain setters and
 * getters. It also keeps view settings: refresh interval, URLs and locale. connect() must run
 * first; until then getRawRequest and getDomainRequest return null, and every lazy getter returns
 * null without building anything. As an HttpSessionBindingListener it hears from the servlet
 * container when it leaves the HttpSession, and clear() then drops the login, requests, workers
 * and alarm objects.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.web.details.alarm.SMWebAlarmAck;
import com.sun.symon.base.web.details.alarm.SMWebAlarmAction;
import com.sun.symon.base.web.details.alarm.SMWebAlarmControl;
import com.sun.symon.base.web.details.alarm.SMWebAlarmDel;
import com.sun.symon.base.web.details.alarm.SMWebAlarmDelAll;
import com.sun.symon.base.web.details.alarm.SMWebAlarmFix;
import com.sun.symon.base.web.details.alarm.SMWebAlarmInfo;
import com.sun.symon.base.web.details.alarm.SMWebAlarmInit;
import com.sun.symon.base.web.details.alarm.SMWebAlarmNote;
import com.sun.symon.base.web.details.alarm.SMWebAlarmObjects;
import com.sun.symon.base.web.details.alarm.SMWebAlarmTable;
import com.sun.symon.base.web.details.alarm.SMWebAlarmView;

import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * This class maintains persistent objects for servlet session.
 * 
 */
public class SMWebSession implements HttpSessionBindingListener {
    public static String BRIEF_URL = "briefURL";
    public static String BRIEF_OBJ = "briefObject";
    public static String SUNMC_LOG_PATH = "SunMCLogPath";
    public static String USER_AGENT = "userAgent";

    /**
     * Free-form store behind setObject/getObject. As a Hashtable it is synchronized and throws
     * NullPointerException for a null key or value, so setObject(key, null) fails rather than
     * removing the entry.
     */
    private Hashtable objectHash = new Hashtable();

    /**
     * Created in the constructor and used by connect() to open the connection and supply the raw
     * data request.
     */
    private SMLogin loginObj;
    /**
     * Set only by connect(); every lazily built request below wraps this instance, so they all
     * share this one raw request.
     */
    private SMRawDataRequest rawRequest = null;
    private SMUserDomainRequest domainRequest = null;
    private SMTopologyRequest topoRequest = null;
    private SMAlarmStatusRequest alarmRequest = null;

    private SMWebGetTreeObject topoTreeWorker = null;
    private SMWebGetTreeObject moduleTreeWorker = null;

    private SMTableRequest tableRequest = null;
    private SMWebGetTableObject tableWorker = null;
    private SMWebModule moduleWorker = null;
    private SMManagedEntityRequest entityRequest = null;
    private Object attrWorker = null;

    // alarm, one per session
    private SMWebAlarmInit alarmInit = null;
    private SMWebAlarmObjects alarmObjects = null;
    private SMWebAlarmControl alarmControl = null;
    private SMWebAlarmTable alarmTable = null;
    private SMWebAlarmInfo alarmInfo = null;
    private SMWebAlarmAck alarmAck = null;
    private SMWebAlarmDel alarmDel = null;
    private SMWebAlarmDelAll alarmDelAll = null;
    private SMWebAlarmAction alarmAction = null;
    private SMWebAlarmView alarmView = null;
    private SMWebAlarmNote alarmNote = null;
    private SMWebAlarmFix alarmFix = null;

    private Object logFilter = null;

    /**
     * Zero until setRefreshInterval is called; this class only stores the value.
     */
    private int refreshInterval = 0;

    private String currentHostTabURL = "";
    private String tableURL = "";
    /**
     * The constructor replaces this default with its argument; translateSMAPI and translate look
     * keys up in this locale.
     */
    private Locale locale = Locale.US;

    /**
     * Creates the login object in the given locale; no connection is made until connect(). The
     * mnemonic setting is a static call on UcInternationalizer, made again by each new session.
     */
    public SMWebSession(Locale locale) {
        this.loginObj = new SMLogin(locale);
        this.locale = locale;

        UcInternationalizer.setRemoveMnemonic(true);
    }

    /**
     * The login, requests, workers and alarm objects are set to null. The alarm table and both
     * tree workers first get their own clear() called. The null checks let clear() run more than
     * once, or before those workers were ever set. objectHash, logFilter, refreshInterval, the
     * URLs and the locale are kept. connect() needs loginObj, so it must not be called after
     * clear().
     */
    public void clear() {
        this.loginObj = null;
        this.rawRequest = null;
        this.domainRequest = null;
        this.topoRequest = null;
        this.alarmRequest = null;

        this.tableRequest = null;
        this.tableWorker = null;
        this.moduleWorker = null;
        this.entityRequest = null;
        this.attrWorker = null;

        // alarm, one per session
        this.alarmInit = null;
        this.alarmObjects = null;
        this.alarmControl = null;
        this.alarmInfo = null;
        this.alarmAck = null;
        this.alarmDel = null;
        this.alarmDelAll = null;
        this.alarmAction = null;
        this.alarmView = null;
        this.alarmNote = null;
        this.alarmFix = null;

        if (this.alarmTable != null) {
            this.alarmTable.clear();
            this.alarmTable = null;
        }

        if (this.topoTreeWorker != null) {
            this.topoTreeWorker.clear();
            this.topoTreeWorker = null;
        }

        if (this.moduleTreeWorker != null) {
            this.moduleTreeWorker.clear();
            this.moduleTreeWorker = null;
        }
    }

    public SMRawDataRequest getRawRequest() {
        return this.rawRequest;
    }

    public SMUserDomainRequest getDomainRequest() {
        return this.domainRequest;
    }

    /**
     * Built on the first call from the raw request and cached. It returns null while rawRequest is
     * unset, before connect() or after clear(). getAlarmRequest, getTableRequest and
     * getEntityRequest follow the same lazy pattern.
     */
    public SMTopologyRequest getTopoRequest() {
        if ((topoRequest == null) && (rawRequest != null)) {
            topoRequest = new SMTopologyRequest(rawRequest);
        }
        return this.topoRequest;
    }

    public SMAlarmStatusRequest getAlarmRequest() {
        if ((alarmRequest == null) && (rawRequest != null)) {
            alarmRequest = new SMAlarmStatusRequest(rawRequest);
        }

        return this.alarmRequest;
    }

    public SMTableRequest getTableRequest() {
        if ((tableRequest == null) && (rawRequest != null)) {
            tableRequest = new SMTableRequest(rawRequest);
        }

        return this.tableRequest;
    }

    public SMManagedEntityRequest getEntityRequest() {
        if ((entityRequest == null) && (rawRequest != null)) {
            entityRequest = new SMManagedEntityRequest(rawRequest);
        }

        return this.entityRequest;
    }

    public SMWebGetTreeObject getTopoTreeWorker() {
        return this.topoTreeWorker;
    }

    /**
     * Replacing a worker here does not clear the previous one; only clear() calls clear() on the
     * tree workers.
     */
    public void setTopoTreeWorker(SMWebGetTreeObject worker) {
        this.topoTreeWorker = worker;
    }

    public SMWebGetTreeObject getModuleTreeWorker() {
        return this.moduleTreeWorker;
    }

    public void setModuleTreeWorker(SMWebGetTreeObject worker) {
        this.moduleTreeWorker = worker;
    }

    public SMWebGetTableObject getTableWorker() {
        return this.tableWorker;
    }

    public void setTableWorker(SMWebGetTableObject worker) {
        this.tableWorker = worker;
    }

    public Object getAttrWorker() {
        return this.attrWorker;
    }

    public void setAttrWorker(Object worker) {
        this.attrWorker = worker;
    }

    public SMWebModule getModuleWorker() {
        return this.moduleWorker;
    }

    public void setModuleWorker(SMWebModule worker) {
        this.moduleWorker = worker;
    }

    /**
     * Opens the connection through loginObj. The catch only rethrows, so on failure rawRequest and
     * domainRequest stay as they were. On success the raw request is switched out of GUI mode,
     * alarm status details are initialised on it, and a user domain request is built on it. This
     * order puts the raw request in place before anything wraps it.
     */
    public void connect(String host, int port, String user,
            String password, String publicKey) throws SMAPIException {
        try {
            this.loginObj.connect(host, port, user, password, publicKey);
        } catch (SMAPIException e) {
            throw e;
        }
        rawRequest = loginObj.getRawDataRequest();
        rawRequest.setGUIMode(false);

        SMAlarmStatusRequest.initializeStatusDetails(rawRequest);

        domainRequest = new SMUserDomainRequest(rawRequest);
    }

    public void setRefreshInterval(int interval) {
        refreshInterval = interval;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setHostTabURL(String tabURL) {
        currentHostTabURL = tabURL;
    }

    public String getHostTabURL() {
        return currentHostTabURL;
    }

    public void setTableURL(String tURL) {
        tableURL = tURL;
    }

    public String getTableURL() {
        return tableURL;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Looks the full key, a property path and a name joined by a colon, up in the session locale.
     */
    public String translateSMAPI(String key) {
        return UcInternationalizer.translateKey(locale, key);
    }

    /**
     * Adds the web property path, so translate("x") looks up
     * "com.sun.symon.base.web.properties.SMWeb:x".
     */
    public String translate(String key) {
        return translateSMAPI("com.sun.symon.base.web.properties.SMWeb:" + key);
    }

    public Object getLogFilter() {
        return logFilter;
    }

    public void setLogFilter(Object filter) {
        logFilter = filter;
    }

    /**
     * Resolves sunmcURL to a topology entity, takes its host name as the agent name, and parses
     * the port from the entity's target URL. It needs connect() first because it uses rawRequest.
     * A non-numeric port makes Integer.parseInt throw NumberFormatException, which is not an
     * SMAPIException.
     */
    public SMLogViewerRequest getSMLogRequest(String sunmcURL)
            throws SMAPIException {
        SMTopologyEntityData entity = SMWebUtil.getSMTopologyEntityData(rawRequest,
                sunmcURL);

        String agentName = entity.getHostName();

        UcURL url = new UcAgentURL(entity.getTargetUrl());

        int port = Integer.parseInt(url.getPort());

        return new SMLogViewerRequest(rawRequest, agentName, port);
    }

    public void setObject(String key, Object obj) {
        objectHash.put(key, obj);
    }

    public Object getObject(String key) {
        return objectHash.get(key);
    }

    public SMWebAlarmObjects getAlarmObjects() {
        return alarmObjects;
    }

    public void setAlarmObjects(SMWebAlarmObjects objs) {
        alarmObjects = objs;
    }

    public SMWebAlarmInit getAlarmInit() {
        return alarmInit;
    }

    public void setAlarmInit(SMWebAlarmInit init) {
        alarmInit = init;
    }

    public SMWebAlarmControl getAlarmControl() {
        return alarmControl;
    }

    public void setAlarmControl(SMWebAlarmControl control) {
        alarmControl = control;
    }

    public SMWebAlarmTable getAlarmTable() {
        return alarmTable;
    }

    public void setAlarmTable(SMWebAlarmTable table) {
        alarmTable = table;
    }

    public SMWebAlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(SMWebAlarmInfo info) {
        alarmInfo = info;
    }

    public SMWebAlarmAck getAlarmAck() {
        return alarmAck;
    }

    public void setAlarmAck(SMWebAlarmAck ack) {
        alarmAck = ack;
    }

    public SMWebAlarmDel getAlarmDel() {
        return alarmDel;
    }

    public void setAlarmDel(SMWebAlarmDel del) {
        alarmDel = del;
    }

    public SMWebAlarmDelAll getAlarmDelAll() {
        return alarmDelAll;
    }

    public void setAlarmDelAll(SMWebAlarmDelAll del) {
        alarmDelAll = del;
    }

    public SMWebAlarmAction getAlarmAction() {
        return alarmAction;
    }

    public void setAlarmAction(SMWebAlarmAction action) {
        alarmAction = action;
    }

    public SMWebAlarmView getAlarmView() {
        return alarmView;
    }

    public void setAlarmView(SMWebAlarmView view) {
        alarmView = view;
    }

    public SMWebAlarmNote getAlarmNote() {
        return alarmNote;
    }

    public void setAlarmNote(SMWebAlarmNote note) {
        alarmNote = note;
    }

    public SMWebAlarmFix getAlarmFix() {
        return alarmFix;
    }

    public void setAlarmFix(SMWebAlarmFix fix) {
        alarmFix = fix;
    }

    //HttpSessionBindingListener Interface

    public void valueBound(HttpSessionBindingEvent event) {

    }

    /**
     * The servlet container calls this when the object is removed from an HttpSession, including
     * when the session is invalidated, so the references are released without a servlet calling
     * clear().
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        clear();
    }
}
