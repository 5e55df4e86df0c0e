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
 * SMWebSession maintains states for each user session.
 */
public class SMWebSession implements HttpSessionBindingListener {
    public static String BRIEF_URL = "briefURL";
    public static String BRIEF_OBJ = "briefObject";
    public static String SUNMC_LOG_PATH = "SunMCLogPath";

    // contains any object saved by servlets (keyed by a String)
    private Hashtable objectHash = new Hashtable();

    // session request objects
    private SMLogin loginObj;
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
    // alarm request objects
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
    
    // session variables
    private int refreshInterval = 0;
    private String currentHostTabURL = "";
    private String tableURL = "";
    private Locale locale = new Locale("en", "");


    /**
     * SMWebSession constructor.
     *
     * @param locale locale of this user session.
     */
    public SMWebSession(Locale locale) {
        loginObj = new SMLogin(locale);
        this.locale = locale;
    }

    /**
     * Clears and frees the session request objects.
     */
    public void clear() {
        loginObj = null;
        rawRequest = null;
        domainRequest = null;
        topoRequest = null;
        alarmRequest = null;
        tableRequest = null;
        tableWorker = null;
        moduleWorker = null;
        entityRequest = null;
        attrWorker = null;
        alarmInit = null;
        alarmObjects = null;
        alarmControl = null;
        alarmInfo = null;
        alarmAck = null;
        alarmDel = null;
        alarmDelAll = null;
        alarmAction = null;
        alarmView = null;
        alarmNote = null;
        alarmFix = null;
	    logFilter = null;
        if (alarmTable != null) {
            alarmTable.clear();
            alarmTable = null;
        }
        if (topoTreeWorker != null) {
            topoTreeWorker.clear();
            topoTreeWorker = null;
        }
        if (moduleTreeWorker != null) {
            moduleTreeWorker.clear();
            moduleTreeWorker = null;
        }
    }

    /**
     * Tries to connect to an agent and create a request object for that agent
     *
     * @param host hostname of agent
     * @param port port number of agent
     * @param user username to login as
     * @param password password to login with
     * @param domain domain hosting the agent
     * @throws SMAPIException if this session can't connect to the agent host
     */
    public void connect(String host, int port, String user, String password, 
                        String domain) throws SMAPIException {
        try {
            loginObj.connect(host, port, user, password, domain);
        }
        catch ( SMAPIException exc ) {
            throw exc;
        }
        rawRequest = loginObj.getRawDataRequest();
        rawRequest.setGUIMode(false);
        SMAlarmStatusRequest.initializeStatusDetails(rawRequest);
        domainRequest = new SMUserDomainRequest(rawRequest);
    }
    
    /**
     * @return SMWebAlarmAck object
     */
    public SMWebAlarmAck getAlarmAck() {
        return alarmAck;
    }
    
    /**
     * @return SMWebAlarmAction object
     */
    public SMWebAlarmAction getAlarmAction() {
        return alarmAction;
    }
    
    /**
     * @return SMWebAlarmControl object
     */
    public SMWebAlarmControl getAlarmControl() {
        return alarmControl;
    }

    /**
     * @return SMWebAlarmDel object
     */
    public SMWebAlarmDel getAlarmDel() {
        return alarmDel;
    }

    /**
     * @return SMWebAlarmDelAll object
     */
    public SMWebAlarmDelAll getAlarmDelAll() {
        return alarmDelAll;
    }

    /**
     * @return SMWebAlarmFix object
     */
    public SMWebAlarmFix getAlarmFix() {
        return alarmFix;
    }

    /**
     * @return SMWebAlarmInfo object
     */
    public SMWebAlarmInfo getAlarmInfo() {
        return alarmInfo;
    }
    
    /**
     * @return SMWebAlarmInit object
     */
    public SMWebAlarmInit getAlarmInit() {
        return alarmInit;
    }

    /**
     * @return SMWebAlarmNote object
     */
    public SMWebAlarmNote getAlarmNote() {
        return alarmNote;
    }

    /**
     * @return SMWebAlarmObjects object
     */
    public SMWebAlarmObjects getAlarmObjects() {
        return alarmObjects;
    }

    /**
     * @return SMAlarmStatusRequest
     */
    public SMAlarmStatusRequest getAlarmRequest() {
        if ((alarmRequest == null) && (rawRequest != null)) {
            alarmRequest = new SMAlarmStatusRequest(rawRequest);
        }
        return alarmRequest;
    }
    
    /**
     * @return SMWebAlarmTable
     */
    public SMWebAlarmTable getAlarmTable() {
        return alarmTable;
    }
    
    /**
     * @return SMWebAlarmView
     */
    public SMWebAlarmView getAlarmView() {
        return alarmView;
    }
    
    /**
     * @return Object that works with attributes
     */
    public Object getAttrWorker() {
        return attrWorker;
    }

    /**
     * @return SMUserDomainRequest object
     */
    public SMUserDomainRequest getDomainRequest() {
        return domainRequest;
    }

    /**
     * @return SMManagedEntityRequest
     */
    public SMManagedEntityRequest getEntityRequest() {
        if ((entityRequest == null) && (rawRequest != null)) {
            entityRequest = new SMManagedEntityRequest(rawRequest);
        }
        return entityRequest;
    }

    /**
     * @return current host tab url
     */
    public String getHostTabURL() {
        return currentHostTabURL;
    }

    /**
     * @return locale of this user session
     */
    public Locale getLocale() {
        return locale;
    }
    
    /**
     * @return log filter object
     */
    public Object getLogFilter() {
        return logFilter;
    }
    
    /**
     * @return SMWebGetTreeObject
     */
    public SMWebGetTreeObject getModuleTreeWorker() {
        return moduleTreeWorker;
    }

    /**
     * @return SMWebModule object
     */
    public SMWebModule getModuleWorker() {
        return moduleWorker;
    }

    /**
     * Get the the session object associated with the given key.
     *
     * @param key the token to map to the expected value.
     *
     * @return the value associated with the key
     */
    public Object getObject(String key) {
        return objectHash.get(key);
    }

    /**
     * @return SMRawDataRequest object
     */
    public SMRawDataRequest getRawRequest() {
        return rawRequest;
    }
    
    /**
     * @return refresh interval
     */
    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * @return SMLogViewerRequest object
     *
     * @param hostTopoKey host's topo key
     */
    public SMLogViewerRequest getSMLogRequest( String hostTopoKey )
        throws SMAPIException {

        SMTopologyEntityData hostData =
            SMWebUtil.getSMTopologyEntityData(rawRequest, hostTopoKey);

        String hostName = hostData.getHostName();

        UcAgentURL url = 
            new UcAgentURL(hostData.getTargetUrl());

        int portNo = Integer.parseInt(url.getPort());

        return new SMLogViewerRequest(rawRequest, hostName, portNo);
    }

    /**
     * @return SMTableRequest
     */
    public SMTableRequest getTableRequest() {
        if ((tableRequest == null) && (rawRequest != null)) {
            tableRequest = new SMTableRequest(rawRequest);
        }
        return tableRequest;
    }

    /**
     * @return table URL 
     */
    public String getTableURL() {
        return tableURL;
    }
    
    /**
     * @return SMWebGetTableObject reference
     */
    public SMWebGetTableObject getTableWorker() {
        return tableWorker;
    }

    /**
     * @return SMTopologyRequest for this session
     */
    public SMTopologyRequest getTopoRequest() {
        if ((topoRequest == null) && (rawRequest != null)) {
            topoRequest = new SMTopologyRequest(rawRequest);
        }
        return topoRequest;
    }

    /**
     * @return SMWebGetTreeObject
     */
    public SMWebGetTreeObject getTopoTreeWorker() {
        return topoTreeWorker;
    }

    /**
     * Set the SMWebAlarmAck
     */
    public void setAlarmAck(SMWebAlarmAck obj) {
        alarmAck = obj;
    }

    /**
     * Set the SMWebAlarmAction
     */
    public void setAlarmAction(SMWebAlarmAction obj) {
        alarmAction = obj;
    }

    /**
     * Set the SMWebAlarmControl
     */
    public void setAlarmControl(SMWebAlarmControl obj) {
        alarmControl = obj;
    }

    /**
     * Set the SMWebAlarmDel
     */
    public void setAlarmDel(SMWebAlarmDel obj) {
        alarmDel = obj;
    }

    /**
     * Set the SMWebAlarmDelAll
     */
    public void setAlarmDelAll(SMWebAlarmDelAll obj) {
        alarmDelAll = obj;
    }

    /**
     * Set the SMWebAlarmFix
     */
    public void setAlarmFix(SMWebAlarmFix obj) {
        alarmFix = obj;
    }

    /**
     * Set the SMWebAlarmInfo
     */
    public void setAlarmInfo(SMWebAlarmInfo obj) {
        alarmInfo = obj;
    }

    /**
     * Set the SMWebAlarmInit
     */
    public void setAlarmInit(SMWebAlarmInit obj) {
        alarmInit = obj;
    }

    /**
     * Set the SMWebAlarmNote
     */
    public void setAlarmNote(SMWebAlarmNote obj) {
        alarmNote = obj;
    }

    /**
     * Set the SMWebAlarmObjects
     */
    public void setAlarmObjects(SMWebAlarmObjects obj) {
        alarmObjects = obj;
    }

    /**
     * Set the SMWebAlarmTable
     */
    public void setAlarmTable(SMWebAlarmTable obj) {
        alarmTable = obj;
    }

    /**
     * Set the SMWebAlarmView
     */
    public void setAlarmView(SMWebAlarmView view) {
        alarmView = view;
    }

    /**
     * Set attr worker object
     *
     * @param obj attr worker object
     */
    public void setAttrWorker(Object obj) {
        attrWorker = obj;
    }
    
    /**
     * Set current host tab url
     *
     * @param url current host tab url
     */
    public void setHostTabURL(String url) {
        currentHostTabURL = url;
    }
    
    /**
     * Set log filter object
     */
    public void setLogFilter(Object obj) {
        logFilter = obj;
    }
    
    /**
     * Set module tree worker object
     *
     * @param obj module tree worker object
     */
    public void setModuleTreeWorker(SMWebGetTreeObject obj) {
        moduleTreeWorker = obj;
    }

    /**
     * Set moduleWorker
     *
     * @param obj SMWebModule object
     */
    public void setModuleWorker(SMWebModule obj) {
        moduleWorker = obj;
    }
    
    /**
     * Put a key-object mapping into objectHash
     *
     * @param key the token to be used to store and subsequently retrieve the 
     *            value associated with the key. 
     * @param value the object to be associated with the key.
     */
    public void setObject(String key, Object value) {
        objectHash.put(key, value);
    }
    
    /**
     * Set refresh interval
     *
     * @param interval refresh interval
     */
    public void setRefreshInterval(int interval) {
        refreshInterval = interval;
    }

    /**
     * Set table URL
     *
     * @param url table URL
     */
    public void setTableURL(String url) {
        tableURL = url;
    }
    
    /**
     * Set table worker object
     *
     * @param obj table worker object
     */
    public void setTableWorker(SMWebGetTableObject obj) {
        tableWorker = obj;
    }

    /**
     * Set topo tree worker object
     *
     * @param obj topo tree worker object
     */
    public void setTopoTreeWorker(SMWebGetTreeObject obj) {
        topoTreeWorker = obj;
    }

    /**
     * Returns non-SMAPI UI text for a token.
     *
     * @param token the token to translate.
     */
    public String translate(String token) {
        return translateSMAPI("com.sun.symon.base.web.properties.SMWeb:" + token);
    }

    /**
     * Returns SMAPI text for a token.
     *
     * @param token the token to translate.
     */
    public String translateSMAPI(String token) {
	return UcInternationalizer.translateKey(locale, token);
    }

    /**
     * HttpSessionBindingListener valueBound()
     *
     * @param event HttpSessionBindingEvent associated with this web session
     */
    public void valueBound(HttpSessionBindingEvent event) {
    }

    /**
     * HttpSessionBindingListener valueUnbound 
     *
     * @param event HttpSessionBindingEvent associated with this web session
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        // values have been unbound by the servlet/session so clean-up
        clear();
    }
}
