/*
 * Holds the receptor's configuration, which covers credentials, the host and port of each agent
 * and server it talks to, and the client session limit, and wires the request chain at start-up.
 * initialize applies properties from several configuration sources to this object. It then builds
 * the listeners: the receptor feeds an SNMP job remitter, that remitter feeds the cross-context
 * remitter and the file, SNMPv1 and control emitters, and the cross-context remitter feeds two
 * more SNMP emitters. restart starts the server only once the security settings and the
 * configuration host and port are all present. addNewSession and clientDied keep a session count
 * against the limit.
 */
package com.sun.symon.base.server.receptors;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.emitters.cfile.SeCFileEmitter;
import com.sun.symon.base.server.emitters.control.SeControlEmitter;
import com.sun.symon.base.server.emitters.file.SeFileFileEmitter;
import com.sun.symon.base.server.emitters.snmp.SeSnmpEmitter;
import com.sun.symon.base.server.emitters.xfile.SeXFileEmitter;
import com.sun.symon.base.server.events.SvRequestListener;
import com.sun.symon.base.server.remitters.crosscontext.SmCrossContextRemitter;
import com.sun.symon.base.server.remitters.snmpjob.SmSnmpJobRemitter;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcDDL;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.tree.DefaultMutableTreeNode;

public class SrBaseReceptor extends SrReceptor {

    /**
     * Null or empty means startServer fills in a default under the configuration base URL.
     */
    protected String securityURL = null;
    /**
     * restart treats -1 as switched off; any other value lets the server start.
     */
    protected int securityFlag = 1;
    protected String privateKey = null;
    protected String publicId = "public";
    protected String publicPassword ="public";
    protected String privateId = "private";
    protected String privatePassword = "<private-password>";
    protected String topologyHost = null;
    protected int topologyPort = -1;
    protected String mdrHost = null;
    protected int mdrPort = -1;
    protected String configurationHost = null;
    protected int configurationPort = -1;
    protected String eventHost = null;
    protected int eventPort = -1;
    protected String cstHost = null; 
    protected int cstPort = -1; 
    protected int sessionLimit = 0;  // 0  means use NUM_FDS system property to calculate.
    /**
     * Guarded by this object's monitor: addNewSession locks this and clientDied is synchronized,
     * so both update the count under the same lock.
     */
    protected int numSessions = 0;
    protected boolean sunHostOnly = true;
    protected SySecurity sySecurity;
    private String imageSubpath = null;


    public SrBaseReceptor() {
        sySecurity = new SySecurity();
    }

    public void addSvRequestListener(SvRequestListener listener) {
        super.addSvRequestListener(listener);
    } 

    public String getConfigurationBaseURL() { 
        String tmp = ""; 
        if (configurationHost != null && configurationPort != -1) 
            tmp = "snmp://" + configurationHost + ":" + configurationPort + "/"; 
        return tmp; 
    } 

    public String getEventBaseURL() { 
        String tmp = ""; 
        if (eventHost != null && eventPort != -1) 
            tmp = "snmp://" + eventHost + ":" + eventPort + "/"; 
        return tmp; 
    } 

    public String getTopologyBaseURL() { 
        String tmp = ""; 
        if (topologyHost != null && topologyPort != -1) 
            tmp = "snmp://" + topologyHost + ":" + topologyPort + "/"; 
        return tmp; 
    } 

    public String getMDRBaseURL() { 
        String tmp = "";
        if (mdrHost != null && mdrPort != -1) 
            tmp = "snmp://" + mdrHost + ":" + mdrPort + "/"; 
        return tmp; 
    } 

    public String getCSTBaseURL() { 
        String tmp = ""; 
        if (cstHost != null && cstPort != -1) 
            tmp = "snmp://" + cstHost + ":" + cstPort + "/"; 
        return tmp; 
    } 

    public String getImageSubpath() {
        return imageSubpath;
    }

    public void setImageSubpath(String mdrImageSubpath) {
        imageSubpath = mdrImageSubpath;
    } 

    public String getESDIR() {
        return System.getProperty("ESDIR");
    }

    public void removeSvRequestListener(SvRequestListener listener) {
        super.removeSvRequestListener(listener);
    }

    /**
     * Each of the three security setters calls restart, so the server starts when the last missing
     * setting arrives, whatever order the properties come in.
     */
    public void setSecurityURL(String url) {  
        securityURL = url; 
        restart(); 
    } 

    public void setSecurityFlag(int flag) { 
        securityFlag = flag; 
        restart(); 
    } 

    public void setPrivateKey(String key) { 
        privateKey = key; 
        restart(); 
    } 

    public void setPublicId(String id) { 
        publicId = id; 
    } 
    
    public void setSunHostOnly(boolean requested) { 
        sunHostOnly = requested; 
    } 

    /**
     * All five conditions must hold: securityFlag not -1, a private key, a private password, a
     * positive configuration port and a non-empty configuration host. privatePassword has a
     * non-null default, so only setPrivatePassword(null) can fail that test. startServer runs
     * again on every call where all five hold.
     */
    protected void restart() {
        if (securityFlag != -1 &&
            privateKey != null && privatePassword != null &&
            configurationPort > 0 && configurationHost != null &&
            !configurationHost.equals("")) {
                startServer();
        }
    }

    public void setPublicPassword(String password) { 
        publicPassword = password; 
    } 

    public void setPrivateId(String id) { 
        privateId = id; 
    } 

    public void setPrivatePassword(String password) { 
        privatePassword = password; 
    } 

    /**
     * The host is stored first. The lookup only feeds the log line, written once both host and
     * port are known; a name that doesn't resolve skips the log silently.
     */
    public void setTopologyHost(String host) { 
        topologyHost = host; 

        if (topologyPort != -1)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(host); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("topology agent host and port = " + topologyHost +  
                    " (" + hostIPString + ")" + " port " + topologyPort); 
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    public void setMDRHost(String host) { 
        mdrHost = host; 

        if (mdrPort != -1)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(host); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("mdr agent host and port = " + mdrHost +  
                    " (" + hostIPString + ")" + " port " + mdrPort); 
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    public void setMDRPort(int port) { 
        mdrPort = port; 

        if (mdrHost != null)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(mdrHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("mdr agent host and port = " + mdrHost +  
                    " (" + hostIPString + ")" + " port " + mdrPort); 
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    public void setTopologyPort(int port) { 
        topologyPort = port; 

        if (topologyHost != null)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(topologyHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("topology agent host and port = " + topologyHost +  
                    " (" + hostIPString + ")" + " port " + topologyPort); 
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    /**
     * Unlike the topology and MDR setters, this one calls restart, but only after the name
     * resolves. An UnknownHostException skips both the log and restart, and the stored host waits
     * for a later restart from another setter.
     */
    public void setConfigurationHost(String host) { 
        configurationHost = host; 
        if (configurationPort != -1)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(configurationHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("configuration server host and port = " + configurationHost +  
                    " (" + hostIPString + ")" + " port " + configurationPort); 
                restart();
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    public void setConfigurationPort(int port) { 
        configurationPort = port; 

        if (configurationHost != null)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(configurationHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("configuration server host and port = " + configurationHost +  
                    " (" + hostIPString + ")" + " port " + configurationPort); 
                restart();
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    public void setEventHost(String host) { 
        eventHost = host; 
        if (eventPort != -1)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(eventHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("event manager host and port = " + eventHost +  
                    " (" + hostIPString + ")" + " port " + eventPort); 
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    /**
     * This setter calls restart after a successful lookup, while setEventHost does not, so setting
     * the event port last can start the server.
     */
    public void setEventPort(int port) { 
        eventPort = port; 

        if (eventHost != null)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(eventHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("event manager host and port = " + eventHost +  
                    " (" + hostIPString + ")" + " port " + eventPort); 
                restart();
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    /**
     * Neither CST setter calls restart; they only log once both host and port are known.
     */
    public void setCSTHost(String host) { 
        cstHost = host; 
        if (cstPort != -1)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(cstHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("cstservice server host and port = " + cstHost +  
                    " (" + hostIPString + ")" + " port " + cstPort); 
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    public void setCSTPort(int port) { 
        cstPort = port; 

        if (cstHost != null)  
        { 
             
            try 
            { 
                InetAddress inetadr = InetAddress.getByName(cstHost); 
                String hostIPString = inetadr.getHostAddress(); 

                UcDDL.logInfoMessage("cstservice server host and port = " + cstHost +  
                    " (" + hostIPString + ")" + " port " + cstPort); 
            } 
            catch (UnknownHostException uhe) {} 
        } 
    } 

    /**
     * Setting 0 makes calculateSessionLimit derive the limit from NUM_FDS at once; any other value
     * is kept as given, and -1 means unlimited.
     */
    public void setSessionLimit(int limit) {
        sessionLimit = limit;
        calculateSessionLimit();
    }

    public void setEnabledSecuritySchemes(String list) {
        sySecurity.keepSchemes(list);
    }

    public boolean isSunHostOnly() { 
        return sunHostOnly; 
    }

    public String getPublicId() {

        return publicId;
    }

    public String getPublicPassword() {

        return publicPassword;
    }

    public String getPrivateId() {

        return privateId;
    }

    public String getPrivatePassword() {

        return privatePassword;
    }

    /**
     * Runs only while the limit is 0, so a derived or configured value is never recomputed. With
     * NUM_FDS=1024 the limit is (1024-30)/4 = 248 after integer division; NUM_FDS=30 gives 0,
     * which is raised to 1. A missing property makes parseInt(null) throw NumberFormatException,
     * so the limit becomes -1.
     */
    void calculateSessionLimit() {
        if (sessionLimit == 0) {
            String s = null;
            try {
                s = System.getProperty("NUM_FDS");
                sessionLimit = (Integer.parseInt(s) - 30)/4;
                if (sessionLimit < 1)
                    sessionLimit = 1;
            } catch (NumberFormatException e) {
                UcDDL.logErrorMessage(
                    "can't parse NUM_FDS: '" + s +"'", e);
                // (be generous if can't get this)
                sessionLimit = -1;
            }
        }
    }

    /**
     * restart calls this only after checking the configuration host and port, so the default URL
     * then begins with a non-empty base. The limit is computed here too, because setSessionLimit
     * may never have been called.
     */
    protected void startServer() {
        if (securityURL == null || securityURL.compareTo("") == 0)  
            // default 
            securityURL = getConfigurationBaseURL() + "oid/1.3.6.1.4.1.42.2.12.2.2.34.1.0"; 
        calculateSessionLimit();
        UcDDL.logInfoMessage(
            "Number of client sessions that will be allowed to connect: " +
            (sessionLimit == -1 ? "unlimited" : sessionLimit + ""));
    }

    /**
     * With a limit of 2, the first two calls return true and raise numSessions to 2; a third
     * returns false and leaves the count at 2 until clientDied lowers it.
     */
    public boolean addNewSession() {
        // a sessionLimit of -1 lets every session through
        synchronized(this) {
            UcDDL.logDebugMessage("sessionLimit=" + sessionLimit);
            UcDDL.logDebugMessage("numSessions=" + numSessions);
            if (sessionLimit != -1 && numSessions >= sessionLimit) {
                return false;
            } else {
                numSessions++;
                return true;
            }
        }
    }


    /**
     * Decrements whatever the count is, so each call has to pair with an earlier successful
     * addNewSession, or the count falls below the real number of sessions.
     */
    public synchronized void clientDied() {
        numSessions--;
        UcDDL.logDebugMessage("client died ... numSessions=" + numSessions);
    }

    protected void initialize() throws Exception {
        // Apply configuration properties
        UcBeanIntrospector bi = new UcBeanIntrospector();

        // All four sources are loaded before anything is applied, and the same introspector is
        // then reused for every remitter and emitter built below.
        bi.readProperties("domain-config.x", 0); 
        bi.readProperties("server-config.x", 0);
        bi.readProperties("javaserver.properties");
        bi.readProperties("server-global-keys.x", 2);
        bi.apply(this);

        boolean debug = BcTreeNode.isDebugOn();

        // Tree nodes exist only in debug mode; receptorNode, node and crossContextNode stay null
        // otherwise, which is why every add to them sits behind the same debug test.
        DefaultMutableTreeNode receptorNode = null;
        if (debug) {
            DefaultMutableTreeNode root = BcTreeNode.getRootNode();
            receptorNode = new BcTreeNode("receptor", this);
            root.add(receptorNode);
        }

        // now, extend the tree with remitters and emitters
        SmSnmpJobRemitter remitter = new SmSnmpJobRemitter();
        bi.apply(remitter);
        // The job remitter is the only listener added to the receptor here; every emitter below
        // hangs off it or off the cross-context remitter, so requests reach them only through
        // those remitters.
        this.addSvRequestListener((SvRequestListener)remitter);
        DefaultMutableTreeNode node = null;
        if (debug) {
            node = new BcTreeNode("snmpjobremitter", remitter);
            receptorNode.add(node);
        }

        SmCrossContextRemitter crossContextRemitter = new SmCrossContextRemitter();
        bi.apply(crossContextRemitter);
        remitter.addSvRequestListener(crossContextRemitter);
        DefaultMutableTreeNode crossContextNode = null;
        if (debug) {
            crossContextNode = new BcTreeNode("crossContext", crossContextRemitter);
            node.add(crossContextNode);
        }

        SeXFileEmitter xFileEmitter = new SeXFileEmitter();
        remitter.addSvRequestListener(xFileEmitter);
        if (debug)
            node.add(new BcTreeNode("xfile", xFileEmitter));

        SeCFileEmitter cFileEmitter = new SeCFileEmitter();
        bi.apply(cFileEmitter);
        remitter.addSvRequestListener(cFileEmitter);
        if (debug)
            node.add(new BcTreeNode("cfile", cFileEmitter));

        SeFileFileEmitter fFileEmitter = new SeFileFileEmitter();
        bi.apply(fFileEmitter);
        remitter.addSvRequestListener(fFileEmitter);
        if (debug)
            node.add(new BcTreeNode("ffile", fFileEmitter));

        // Three SeSnmpEmitter instances are each configured under their own name: snmpv1 listens
        // on the job remitter, while snmp and snmppublic listen on the cross-context remitter.
        SeSnmpEmitter snmpv1 = new SeSnmpEmitter();
        bi.apply(snmpv1, "snmpv1");
        remitter.addSvRequestListener(snmpv1);
        if (debug)
            node.add(new BcTreeNode("snmpv1", snmpv1));

        // setScheme("control") is called after bi.apply(controller), so it is the last value set
        // for the controller's scheme.
        SeControlEmitter controller = new SeControlEmitter();
        bi.apply(controller);
        remitter.addSvRequestListener(controller);
        if (debug)
            node.add(new BcTreeNode("controller", controller));

        SeSnmpEmitter snmp = new SeSnmpEmitter();
        bi.apply(snmp, "snmp");
        crossContextRemitter.addSvRequestListener(snmp);
        if (debug)
            crossContextNode.add(new BcTreeNode("snmp", snmp));

        SeSnmpEmitter snmppublic = new SeSnmpEmitter();
        bi.apply(snmppublic, "snmppublic");
        crossContextRemitter.addSvRequestListener(snmppublic);
        if (debug)
            crossContextNode.add(new BcTreeNode("snmppublic", snmppublic));

        // fix the scheme on the control emitter:
        controller.setScheme("control");

        // Give the controller a handle on each scheme:
        controller.setSnmpEmitter(snmp);
        // The controller gets every emitter and remitter built above, so all of them must exist
        // before these setters run.
        controller.setSnmppublicEmitter(snmppublic);
        controller.setSnmpv1Emitter(snmpv1);
        controller.setSnmpJobRemitter(remitter);
        controller.setCrossContextRemitter(crossContextRemitter);
    }
}
