/*
 * Configures a server receptor from property files, counts open client sessions against a limit,
 * and builds the chain of remitters and emitters that requests pass through. initialize() reads
 * the properties and applies them to this object, which calls the setters below. The host and port
 * setters log the resolved address once both halves of a pair are known. Several setters call
 * restart(), which calls startServer() only when the security and configuration-server settings
 * are all present. startServer() fills in a default security URL and computes the limit that
 * addNewSession() and clientDied() enforce through the shared numSessions counter.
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
import com.sun.symon.base.server.remitters.SmRemitter;
import com.sun.symon.base.server.remitters.crosscontext.SmCrossContextRemitter;
import com.sun.symon.base.server.remitters.snmpjob.SmSnmpJobRemitter;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcDDL;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.tree.DefaultMutableTreeNode;

public class SrBaseReceptor extends SrReceptor {
/**
 * Created in the constructor; setEnabledSecuritySchemes() forwards its value to this object.
 */
protected SySecurity sySecurity;

protected String securityURL = null;
/**
 * A value of -1 makes restart() return without starting the server.
 */
protected int    securityFlag = 1;
protected String privateKey = null;
protected String publicId = "public";
protected String publicPassword = "public";
protected String privateId = "private";
protected String privatePassword = "<private-password>";
protected String topologyHost = null; // simple char string
protected int    topologyPort = -1;
protected String mdrHost = null; // simple char string
protected int    mdrPort = -1;
protected String configurationHost = null; // simple char string
protected int    configurationPort = -1;
protected String eventHost = null; // simple char string
protected int    eventPort = -1;
protected String cstHost = null; // simple char string
protected int    cstPort = -1;
/**
 * Besides 0, the value -1 is used: calculateSessionLimit() sets it when NUM_FDS can't be parsed,
 * and addNewSession() then admits any number of clients.
 */
protected int	 sessionLimit = 0; // 0 means uninitialized
/**
 * Raised by addNewSession() and lowered by clientDied(), both synchronized on this receptor, so
 * concurrent connects and disconnects don't lose updates.
 */
protected int	 numSessions = 0; // number of clients
protected boolean sunHostOnly = true;
private String imageSubpath = null; // subpath for common images

public SrBaseReceptor() {
	sySecurity = new SySecurity();
}

public boolean addNewSession() {
	synchronized (this) {
		UcDDL.logDebugMessage("sessionLimit=" + sessionLimit);
		UcDDL.logDebugMessage("numSessions=" + numSessions);
		// With a limit of 20 and 20 open sessions the check fails and the caller is refused; with
		// a limit of -1 the check is skipped and every call succeeds.
		if ((sessionLimit != -1) && (numSessions >= sessionLimit)) {
			// the session limiter is on and we've reached the limit ...
			return false;
		}
		// The count is raised only after the limit check passes, so a refused client never
		// occupies a slot that clientDied() would later release.
		numSessions++;
		return true;
	}
}
public void addSvRequestListener(SvRequestListener srq) {
	super.addSvRequestListener(srq);
}
/**
 * Returns at once if sessionLimit is already non-zero, so an explicit setSessionLimit() value or
 * an earlier computed result is kept when startServer() calls this again.
 */
void calculateSessionLimit() {
	// if user has specified a non-default value, honor it
	if (sessionLimit != 0)
		return;
	String numFDs = null;
	try {
		// derive the limit from the NUM_FDS system property
		numFDs = System.getProperty("NUM_FDS");
		int fdsPerSession = 4; // approximation
		int fdsRequired = 30;
		// Reserves 30 descriptors for the server and allows 4 per session; for example,
		// NUM_FDS=110 gives (110-30)/4 = 20 sessions.
		sessionLimit = (Integer.parseInt(numFDs) - fdsRequired) / fdsPerSession;
		// A small NUM_FDS such as 30 gives (30-30)/4 = 0, which is raised to 1 so at least one
		// client can connect.
		if (sessionLimit < 1) sessionLimit = 1;
	} catch (NumberFormatException nfe) {
		// An unset property also lands here, because Integer.parseInt(null) throws
		// NumberFormatException.
		UcDDL.logErrorMessage("can't parse NUM_FDS: '" + numFDs + "'", nfe);
		sessionLimit = -1; // turn off limiter
	}
}
public synchronized void clientDied() {
	numSessions--;
	UcDDL.logDebugMessage("client died ... numSessions=" + numSessions);
}
public String getCSTBaseURL() {
	String retval = "";
	if ((cstHost != null) && (cstPort != -1)) {
		retval = "snmp://" + cstHost + ":" + cstPort + "/";
	}
	return retval;
}
public String getConfigurationBaseURL() {
	String retval = "";
	if ((configurationHost != null) && (configurationPort != -1)) {
		retval = "snmp://" + configurationHost + ":" + configurationPort + "/";
	}
	return retval;
}
public String getESDIR() {
	return System.getProperty("ESDIR");
}
public String getEventBaseURL() {
	String retval = "";
	if ((eventHost != null) && (eventPort != -1)) {
		retval = "snmp://" + eventHost + ":" + eventPort + "/";
	}
	return retval;
}
public String getImageSubpath() {
	return imageSubpath;
}
public String getMDRBaseURL() {
	String retval = "";
	if ((mdrHost != null) && (mdrPort != -1)) {
		retval = "snmp://" + mdrHost + ":" + mdrPort + "/";
	}
	return retval;
}
public String getPrivateId() {
	return privateId;
}
public String getPrivatePassword() {
	return privatePassword;
}
public String getPublicId() {
	return publicId;
}
public String getPublicPassword() {
	return publicPassword;
}
public String getTopologyBaseURL() {
	String retval = "";
	if ((topologyHost != null) && (topologyPort != -1)) {
		retval = "snmp://" + topologyHost + ":" + topologyPort + "/";
	}
	return retval;
}

// initialize()
//
// reads the configuration, applies it to this receptor and builds the
// chain of remitters and emitters that requests are passed through.
//
protected void initialize() throws Exception {
	// Each property file is read into the same introspector, so a single apply() call later covers
	// the values from all four.
	UcBeanIntrospector beanIntrospector = new UcBeanIntrospector();
	beanIntrospector.readProperties("domain-config.x", 0);
	beanIntrospector.readProperties("server-config.x", 0);
	beanIntrospector.readProperties("javaserver.properties");
	beanIntrospector.readProperties("server-global-keys.x", 2);

	// apply the current set of values to *this*
	beanIntrospector.apply(this);

	// Optionally establish the object heirarchy we'll need to interpret
	// telnet commands in involved objects.
	boolean debug = BcTreeNode.isDebugOn();
	// These nodes stay null when debugging is off; every later add() on them sits inside the same
	// debug test, and debug is read only once.
	DefaultMutableTreeNode node = null;
	DefaultMutableTreeNode remitter_node = null;
	DefaultMutableTreeNode cross_node = null;
	DefaultMutableTreeNode emitter_node = null;
	DefaultMutableTreeNode snmp_node = null;
	DefaultMutableTreeNode snmpv1_node = null;
	DefaultMutableTreeNode snmppublic_node = null;
	DefaultMutableTreeNode control_node = null;

	if (debug) {
		DefaultMutableTreeNode root = BcTreeNode.getRootNode();
		node = new BcTreeNode("receptor", this);
		root.add(node);
	}

	// hook the SNMP job remitter up to the receptor
	SmRemitter remitter;
	// The receptor's only direct listener is this SNMP job remitter; every other emitter hangs off
	// it or off the cross-context remitter.
	remitter = new SmSnmpJobRemitter();
	beanIntrospector.apply(remitter);
	addSvRequestListener(remitter);

	if (debug) {
		remitter_node = new BcTreeNode("snmpjobremitter", remitter);
		node.add(remitter_node);
	}

	// hook the cross context remitter up to the SNMP job remitter
	SmRemitter crossRemitter = new SmCrossContextRemitter();
	beanIntrospector.apply(crossRemitter);
	remitter.addSvRequestListener(crossRemitter);

	if (debug) {
		cross_node = new BcTreeNode("crossContext", crossRemitter);
		remitter_node.add(cross_node);
	}

	// no apply() for this emitter
	SeXFileEmitter xfileEmitter = new SeXFileEmitter();
	// Unlike the other emitters, this one is attached without an apply() call, so it gets none of
	// the configured property values.
	remitter.addSvRequestListener(xfileEmitter);
	if (debug) {
		emitter_node = new BcTreeNode("xfile", xfileEmitter);
		remitter_node.add(emitter_node);
	}

	SeCFileEmitter cfileEmitter = new SeCFileEmitter();
	beanIntrospector.apply(cfileEmitter);
	remitter.addSvRequestListener(cfileEmitter);
	if (debug) {
		emitter_node = new BcTreeNode("cfile", cfileEmitter);
		remitter_node.add(emitter_node);
	}

	SeFileFileEmitter ffileEmitter = new SeFileFileEmitter();
	beanIntrospector.apply(ffileEmitter);
	remitter.addSvRequestListener(ffileEmitter);
	if (debug) {
		emitter_node = new BcTreeNode("ffile", ffileEmitter);
		remitter_node.add(emitter_node);
	}

	SeSnmpEmitter snmpv1Emitter;
	snmpv1Emitter = new SeSnmpEmitter();
	// The second argument differs for each of the three SeSnmpEmitter instances (snmpv1 here, then
	// snmp and snmppublic), so they are configured separately.
	beanIntrospector.apply(snmpv1Emitter, "snmpv1");
	remitter.addSvRequestListener(snmpv1Emitter);
	if (debug) {
		snmpv1_node = new BcTreeNode("snmpv1", snmpv1Emitter);
		remitter_node.add(snmpv1_node);
	}

	SeControlEmitter control_emitter = new SeControlEmitter();
	beanIntrospector.apply(control_emitter);
	remitter.addSvRequestListener(control_emitter);

	if (debug) {
		control_node = new BcTreeNode("controller", control_emitter);
		remitter_node.add(control_node);
	}

	SeSnmpEmitter sysemitter = new SeSnmpEmitter();
	beanIntrospector.apply(sysemitter, "snmp");
	// The snmp and snmppublic emitters listen on the cross-context remitter, not on the job
	// remitter, so they sit one level deeper in the chain.
	crossRemitter.addSvRequestListener(sysemitter);
	if (debug) {
		snmp_node = new BcTreeNode("snmp", sysemitter);
		cross_node.add(snmp_node);
	}

	SeSnmpEmitter public_emitter = new SeSnmpEmitter();
	beanIntrospector.apply(public_emitter, "snmppublic");
	crossRemitter.addSvRequestListener(public_emitter);
	if (debug) {
		snmppublic_node = new BcTreeNode("snmppublic", public_emitter);
		cross_node.add(snmppublic_node);
	}

	// now hook these up to the control emitter
	control_emitter.setScheme("control");
	// Hands the control emitter references to both remitters and all three SNMP emitters; this
	// must run after they are created and configured.
	control_emitter.setSnmpEmitter(sysemitter);
	control_emitter.setSnmppublicEmitter(public_emitter);
	control_emitter.setSnmpv1Emitter(snmpv1Emitter);
	control_emitter.setSnmpJobRemitter(remitter);
	control_emitter.setCrossContextRemitter(crossRemitter);
}
public boolean isSunHostOnly() {
	return sunHostOnly;
}
public void removeSvRequestListener(SvRequestListener svlistener) {
	super.removeSvRequestListener(svlistener);
}
protected void restart() {
	// Returns without starting the server while any needed setting is still missing. Because
	// apply() calls the setters one by one, the early calls return here and the server starts only
	// once the last needed value has arrived.
	if ((securityFlag == -1) ||
		(privateKey == null) ||
		(privatePassword == null) ||
		(configurationPort <= 0) ||
		(configurationHost == null) ||
		(configurationHost.equals(""))) {
		return;
	}
	startServer();
}
public void setCSTHost(String cstHost) {
	this.cstHost = cstHost;
	if (cstPort != -1) {
		try {
			// If the host can't be resolved, the exception is ignored and nothing is logged. The
			// same holds in every host and port setter below.
			InetAddress addr = InetAddress.getByName(this.cstHost);
			UcDDL.logInfoMessage("cstservice server host and port = " + this.cstHost + " (" + addr.getHostAddress() + ") port " + cstPort);
		} catch (UnknownHostException e) { }
	}
}
public void setCSTPort(int cstPort) {
	this.cstPort = cstPort;
	if (cstHost != null) {
		try {
			InetAddress addr = InetAddress.getByName(cstHost);
			UcDDL.logInfoMessage("cstservice server host and port = " + cstHost + " (" + addr.getHostAddress() + ") port " + this.cstPort);
		} catch (UnknownHostException e) { }
	}
}
public void setConfigurationHost(String configurationHost) {
	this.configurationHost = configurationHost;
	if (configurationPort != -1) {
		try {
			InetAddress addr = InetAddress.getByName(this.configurationHost);
			UcDDL.logInfoMessage("configuration server host and port = " + this.configurationHost + " (" + addr.getHostAddress() + ") port " + configurationPort);
			// restart() runs only after the host resolves, so an unresolvable configuration host
			// never starts the server from this setter.
			restart();
		} catch (UnknownHostException e) { }
	}
}
public void setConfigurationPort(int configurationPort) {
	this.configurationPort = configurationPort;
	if (configurationHost != null) {
		try {
			InetAddress addr = InetAddress.getByName(configurationHost);
			UcDDL.logInfoMessage("configuration server host and port = " + configurationHost + " (" + addr.getHostAddress() + ") port " + this.configurationPort);
			restart();
		} catch (UnknownHostException e) { }
	}
}
public void setEnabledSecuritySchemes(String enabledSchemes) {
	// Passes the scheme list straight to the security object.
	sySecurity.keepSchemes(enabledSchemes);
}
public void setEventHost(String eventHost) {
	this.eventHost = eventHost;
	if (eventPort != -1) {
		try {
			InetAddress addr = InetAddress.getByName(this.eventHost);
			UcDDL.logInfoMessage("event manager host and port = " + this.eventHost + " (" + addr.getHostAddress() + ") port " + eventPort);
		} catch (UnknownHostException e) { }
	}
}
public void setEventPort(int eventPort) {
	this.eventPort = eventPort;
	if (eventHost != null) {
		try {
			InetAddress addr = InetAddress.getByName(eventHost);
			UcDDL.logInfoMessage("event manager host and port = " + eventHost + " (" + addr.getHostAddress() + ") port " + this.eventPort);
			// Of the four event, MDR, topology and CST setters, only this event port setter calls
			// restart().
			restart();
		} catch (UnknownHostException e) { }
	}
}
public void setImageSubpath(String imageSubpath) {
	this.imageSubpath = imageSubpath;
}
public void setMDRHost(String mdrHost) {
	this.mdrHost = mdrHost;
	if (mdrPort != -1) {
		try {
			InetAddress addr = InetAddress.getByName(this.mdrHost);
			UcDDL.logInfoMessage("mdr agent host and port = " + this.mdrHost + " (" + addr.getHostAddress() + ") port " + mdrPort);
		} catch (UnknownHostException e) { }
	}
}
public void setMDRPort(int mdrPort) {
	this.mdrPort = mdrPort;
	if (mdrHost != null) {
		try {
			InetAddress addr = InetAddress.getByName(mdrHost);
			UcDDL.logInfoMessage("mdr agent host and port = " + mdrHost + " (" + addr.getHostAddress() + ") port " + this.mdrPort);
		} catch (UnknownHostException e) { }
	}
}
public void setPrivateId(String privateId) {
	this.privateId = privateId;
}
public void setPrivateKey(String privateKey) {
	this.privateKey = privateKey;
	// Like the security flag and URL setters, this re-checks in restart() whether the server can
	// now start.
	restart();
}
public void setPrivatePassword(String privatePassword) {
	this.privatePassword = privatePassword;
}
public void setPublicId(String publicId) {
	this.publicId = publicId;
}
public void setPublicPassword(String publicPassword) {
	this.publicPassword = publicPassword;
}
public void setSecurityFlag(int securityFlag) {
	this.securityFlag = securityFlag;
	restart();
}
public void setSecurityURL(String securityURL) {
	this.securityURL = securityURL;
	restart();
}
public void setSessionLimit(int sessionLimit) {
	this.sessionLimit = sessionLimit;
	// A non-zero value is kept as it is; passing 0 makes calculateSessionLimit() derive the limit
	// from NUM_FDS.
	calculateSessionLimit();
}
public void setSunHostOnly(boolean sunOnly) {
	sunHostOnly = sunOnly;
}
public void setTopologyHost(String topologyHost) {
	this.topologyHost = topologyHost;
	if (topologyPort != -1) {
		try {
			InetAddress addr = InetAddress.getByName(this.topologyHost);
			UcDDL.logInfoMessage("topology agent host and port = " + this.topologyHost + " (" + addr.getHostAddress() + ") port " + topologyPort);
		} catch (UnknownHostException e) { }
	}
}
public void setTopologyPort(int topologyPort) {
	this.topologyPort = topologyPort;
	if (topologyHost != null) {
		try {
			InetAddress addr = InetAddress.getByName(topologyHost);
			UcDDL.logInfoMessage("topology agent host and port = " + topologyHost + " (" + addr.getHostAddress() + ") port " + this.topologyPort);
		} catch (UnknownHostException e) { }
	}
}

// startServer()
//
// Falls back to a security URL on the configuration server if none is set,
// then computes and logs the client session limit.
//
protected void startServer() {
	// restart() starts the server only with a configuration host and a positive port, so on that
	// path the base URL here is never empty.
	if (securityURL == null || securityURL.compareTo("") == 0) {
	securityURL = getConfigurationBaseURL() + "oid/1.3.6.1.4.1.42.2.12.2.2.34.1.0";
	}
	// Has an effect only the first time sessionLimit is 0; once set, later restarts keep the same
	// limit.
	calculateSessionLimit();
	UcDDL.logInfoMessage("Number of client sessions that will be allowed to connect: " +
	((sessionLimit == -1) ? "unlimited" : String.valueOf(sessionLimit)));
}
}
