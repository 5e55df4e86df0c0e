/*
 * Receives SNMP traps for cached jobs and sends periodic traps. On the first canHandle call, init
 * opens a UDP socket, builds the send ticker and starts a TrapReaderThread given this object.
 * readTraps receives packets one at a time, and readTrapProcess decodes each one and sends v1
 * traps to handleV1Trap and v2/v3 traps and informs to handleV2Trap, acknowledging informs first.
 * Both handlers reduce a trap to a key and call emit, which has the cache remit each job whose key
 * matches; warm start and MIB restructure traps also go to a registered controller. The cache
 * starts the ticker when a job is added and stops it when the cache empties, and each tick sends
 * one trap to TrapHost:TrapPort.
 */
package com.sun.symon.base.server.remitters.snmpjob;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.emitters.control.SeControlEmitter;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.SmRemitter;
import com.sun.symon.base.server.remitters.cache.SmCacheRemitter;
import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.v1.SsTrap;
import com.sun.symon.base.server.snmp.v2.SsResponse;
import com.sun.symon.base.server.types.StSnmpOBJECT_IDENTIFIER;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTicker;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SmSnmpJobRemitter extends SmRemitter {
    /* Size of the receive buffer for incoming trap packets */
    private static final int PACKET_SIZE = 65536;

    /**
     * Created by init with no arguments, so it is bound to any free local port; it receives traps
     * and sends both the periodic traps and the inform confirmations.
     */
    private DatagramSocket Socket;

    /**
     * TrapHost null and TrapPort -1 mean unset; setTrapHost and setTrapPort log the target only
     * once both are set.
     */
    private String TrapHost = null;
    private int TrapPort = -1;
    private String TrapCommunity = "public";
    private String TrapEnterprise = "1.3.6.1.4.1.1242.1";
    private static final int DEFAULT_TRAP_FREQ = 300;
    private int TrapFreq = DEFAULT_TRAP_FREQ;
    private SmCacheRemitter Cache;
    /**
     * False until the first canHandle call runs init.
     */
    private boolean Initd;

    private UcTickerTimer Ticker;

    /**
     * Trap kinds that emit uses to choose a matching rule.
     */
    private int STATUS_TRAP = 0;
    private int REFRESH_TRAP = 1;
    private int WARMSTART_TRAP = 2;
    private int MIBRESTRUCTURE_TRAP = 3;

    private SeControlEmitter Controller;

    public SmSnmpJobRemitter() {
	super(null);

	// Create cache
	Cache = new SmCacheRemitter() {
		protected void cacheEmpty() {
		    UcDDL.logInfoMessage("trap writer stopped");
		    ((UcTicker) Ticker).stop();
		}

		protected void jobAdded() {
		    // When start returns true, one trap is also sent at once.
		    if (((UcTicker) Ticker).start()) {
			UcDDL.logInfoMessage("trap writer started");
			sendTrap();
		    }
		}
	    };
	// emit and dumpCache both delegate to this cache.
	pushRemitter(Cache);
	Initd = false;
    }

    /**
     * Synchronized so that concurrent first requests run init only once; every request is
     * accepted.
     */
    public synchronized boolean canHandle(SvRequestEvent event) {
	if (!Initd) {
	    Initd = true;
	    init();
	}

	return true;
    }

    /*
     * If it's an SNMPv2-style inform that we've received, needs to
     * confirm the receipt of the original message
     */
    private void confirmInform(SsMessage request, InetAddress address, int port) {
	SsMessage response;
	byte[] response_packet;

	// An inform that cannot be turned into a response, including one whose version is not 2 or 3,
	// is logged and left unanswered.
	try {
	    response = makeConfirmation(request);
	    response_packet = response.toBytestream();
	} catch (SsEncodeException x) {
	    UcDDL.logErrorMessage("invalid packet", x);
	    return;
	}

	// The confirmation goes back to the address and port the inform came from.
	DatagramPacket datagram = new DatagramPacket(response_packet,
						     response_packet.length,
						     address,
						     port);

	try {
	    Socket.send(datagram);
	    UcDDL.logDebugMessage("response sent to " + address + ":" + port);
	} catch (Exception x) {
	    UcDDL.logErrorMessage("send() failed", x);
	}
    }

    public void dumpCache(BcTreeNode hierarchy, String[] keys) {
	Cache.dumpCache(hierarchy, keys);
    }

    /**
     * An exact key match always remits; otherwise trapType picks a prefix rule. The exact test
     * comes first, so when a prefix holds, the longer string has a character at the index checked
     * and charAt stays in range.
     */
    private void emit(final String trap, final int trapType) {
	UcDDL.logDebugMessage("trap key = '" + trap + "'");
	// Match event target with job target
	Cache.emit(new SmCacheRemitter.Matcher() {
		public boolean doEmit(String jobKey) {
		    if (jobKey.compareTo(trap) == 0) {
			UcDDL.logInfoMessage("remitting job, exact match for job key = " + jobKey);
			return true;
		    } else if (trapType == REFRESH_TRAP) {
			/* if it's a refresh trap, a partial match is good enough */
			if (jobKey.startsWith(trap) && jobKey.charAt(trap.length()) == '.') {
			    UcDDL.logInfoMessage("remitting job, partial refresh match for job key = " +
						 jobKey + " trap key = " + trap);
			    return true;
			}
		    } else if (trapType == STATUS_TRAP) {
			/* if it's a status trap, a partial match is good enough */
			if (trap.startsWith(jobKey) && trap.charAt(jobKey.length()) == '.') {
			    // Status: the job key is a prefix of the trap key followed by a dot. For example,
			    // job a:c:1.2 is remitted by trap a:c:1.2.7.
			    UcDDL.logInfoMessage("remitting job, partial status match for job key = " +
						 jobKey + " trap key = " + trap);
			    return true;
			}
		    } else if (trapType == WARMSTART_TRAP) {
			if (jobKey.startsWith(trap) && jobKey.charAt(trap.length()) == ':') {
			    UcDDL.logInfoMessage("remitting job, warm start match for job key = " +
						 jobKey + " trap key = " + trap);
			    return true;
			}
		    }

		    return false;
		}
	    });
    }

    public String getTrapCommunity() {
	return TrapCommunity;
    }

    public String getTrapEnterprise() {
	return TrapEnterprise;
    }

    public int getTrapFreq() {
	return TrapFreq;
    }

    public String getTrapHost() {
	return TrapHost;
    }

    public int getTrapPort() {
	return TrapPort;
    }
    
    /**
     * Handles generic 6 with specific 1 (status), 2 (refresh) or 10 (MIB restructure), and generic
     * 1 (warm start); any other trap returns silently. Status and refresh read an OID variable
     * under TrapEnterprise and return if it is missing. The emitted key joins agent address,
     * context name and that OID with colons.
     */
    private void handleV1Trap(SsTrap trap) {
	int generic_trap = trap.getGenericTrap();
	int specific_trap = trap.getSpecificTrap();
	String agent_address = trap.getAgentAddress();
	String context_name = trap.getContextName();
	int trap_type = STATUS_TRAP;
	StString trap_oid = null;

	if (generic_trap == 6  && (specific_trap == 1 ||
				     specific_trap == 2 ||
				     specific_trap == 10)) {
	    if (specific_trap == 1) {
		UcDDL.logDebugMessage("process status trap");
		
		trap_oid =
		    (StSnmpOBJECT_IDENTIFIER)trap.getVariable(TrapEnterprise +
							      ".1.3.1.0");

		if (trap_oid == null) {
		    UcDDL.logErrorMessage("can't find status oid");
		    return;
		}
	    } else if (specific_trap == 10) {
		// MIB restructure reads no OID and only reaches the controller; it is never emitted on
		// this path.
		trap_type = MIBRESTRUCTURE_TRAP;		   
	    } else {
		UcDDL.logDebugMessage("process refresh trap");
		trap_type = REFRESH_TRAP;

		trap_oid =
		    (StSnmpOBJECT_IDENTIFIER)trap.getVariable(TrapEnterprise +
							      ".1.3.2.0");

		if (trap_oid == null) {
		    UcDDL.logErrorMessage("can't find refresh oid");
		    return;
		}
	    }
	} else if (generic_trap == 1) {
	    UcDDL.logDebugMessage("process warm start trap");
	    trap_type = WARMSTART_TRAP;
	} else {
	    return;
	}

	// Warm start emits only the agent address, so emit's colon rule reaches every job for that
	// agent.
	if (trap_type == WARMSTART_TRAP) {
	    emit(agent_address, trap_type);

	    if (Controller != null) {
		Controller.handleWarmStartTrap(agent_address);
	    }
	} else if (trap_type == MIBRESTRUCTURE_TRAP) {
	    if (Controller != null) {
		Controller.handleMibRestructureTrap(agent_address);
	    }
	} else {
	    emit(agent_address + ":" + context_name +
		 ":" + trap_oid.toString(), trap_type);
	}
    }

    private void handleV2Trap(SsMessage trap) {
	String context_name = trap.getContextName();
	// A missing or non-OID notification type drops the trap.
	Object trap_var = trap.getVariable("1.3.6.1.6.3.1.1.4.1.0");
	StString trap_oid = (trap_var instanceof StSnmpOBJECT_IDENTIFIER) ?
            (StSnmpOBJECT_IDENTIFIER)trap_var : null;
	int trap_type = STATUS_TRAP;
	    
	if (trap_oid == null) {
	    UcDDL.logErrorMessage("can't find trap type");
	    return;
	}

	// Enterprise suffixes .0.1, .0.2 and .0.10 select status, refresh and MIB restructure, and the
	// fixed OID tested last selects warm start. For status and refresh, trap_oid is then replaced
	// by the variable that forms the key's last part.
	if (trap_oid.toString().compareTo(TrapEnterprise + ".0.1") == 0) {
	    UcDDL.logDebugMessage("process status trap");
	    
	    trap_oid =
		(StSnmpOBJECT_IDENTIFIER)trap.getVariable(TrapEnterprise +
							  ".1.3.1.0");
	    if (trap_oid == null) {
		UcDDL.logErrorMessage("can't find status oid");
		return;
	    }	
	} else if (trap_oid.toString().compareTo(TrapEnterprise + ".0.10") == 0) {
	    UcDDL.logDebugMessage("process mib restructure trap");
	    trap_type = MIBRESTRUCTURE_TRAP;
	} else if (trap_oid.toString().compareTo(TrapEnterprise + ".0.2") == 0) {	
	    UcDDL.logDebugMessage("process refresh trap");
	    trap_type = REFRESH_TRAP;

	    trap_oid =
                (StSnmpOBJECT_IDENTIFIER)trap.getVariable(TrapEnterprise +
							  ".1.3.2.0");
	    if (trap_oid == null) {
		UcDDL.logErrorMessage("can't find refresh oid");
		return;
	    }
	} else if (trap_oid.toString().compareTo("1.3.6.1.6.3.1.1.5.2") == 0) {
	    UcDDL.logDebugMessage("process warm start trap");
	    trap_type = WARMSTART_TRAP;
	} else {
	   return;
	}
	
        StSnmpOCTET_STRING agent_address =
            (StSnmpOCTET_STRING)trap.getVariable("1.3.6.1.6.3.1.1.4.6.0");
	if (agent_address == null) {
	    UcDDL.logErrorMessage("can't find trap address");
	    return;
	}

	String trap_address = agent_address.toString();
	if (trap_address.length() < 4) {
	    UcDDL.logErrorMessage("invalid trap address");
	    return;
	}
	trap_address =
	    (0xff & trap_address.charAt(0)) + "." +
	    (0xff & trap_address.charAt(1)) + "." +
	    (0xff & trap_address.charAt(2)) + "." +
	    (0xff & trap_address.charAt(3));

	if (trap_type == WARMSTART_TRAP) {
	    emit(trap_address, trap_type);

	    if (Controller != null) {
		Controller.handleWarmStartTrap(trap_address);
	    }
	} else {
	    // Unlike the v1 path, a MIB restructure trap here goes to the controller and is also
	    // emitted, with the notification OID as the key's last part.
	    if (trap_type == MIBRESTRUCTURE_TRAP && Controller != null) {
		Controller.handleMibRestructureTrap(trap_address);
	    }

	    emit(trap_address + ":" + context_name +
		 ":" + trap_oid.toString(), trap_type);
	}
    }

    /**
     * A UcPeriodicException from building the ticker is ignored. If the socket cannot be created,
     * the method returns before any reader thread is started.
     */
    private void init() {
	// Built here, on the first request, so that a frequency set after construction is used.
	try {
	    Ticker = new UcTickerTimer(TrapFreq, new UcTickerTimerResponse() {
		    public void processTick() {
			sendTrap();
		    }
		    public void processTickEnd() {
		    }
		});
	} catch (UcPeriodicException x) { }
	try {
	    Socket = new DatagramSocket();
	} catch (SocketException x) {
	    UcDDL.logErrorMessage("socket creation failed", x);
	    return;
	}
 
	Thread reader = new TrapReaderThread(this, "Trap UDP Reader");
	reader.setPriority(Thread.MAX_PRIORITY);
	reader.start();
    }

    private SsMessage makeConfirmation(SsMessage request) throws SsEncodeException {
	SsMessage response;

	// Version 2 gets the v2 response class and version 3 the v2u one; the response copies state,
	// context, security settings, ids and all variable bindings, so the sender can pair it with
	// its inform.
	switch(request.getVersion()) {
	    case 2:
		response = new SsResponse();
		break;
	    case 3:
		response = new com.sun.symon.base.server.snmp.v2u.SsResponse();
		break;
	    default:
		throw new SsEncodeException("Invalid request version");
	}

	response.setState(request.getState());
	response.setContextName(request.getContextName());
	response.setSecurityName(request.getSecurityName());
	response.setSecurityLevel(request.getSecurityLevel());
	response.setSecurityModel(request.getSecurityModel());
	response.setSendId(request.getSendId());
	response.setRequestId(request.getRequestId());
	response.setVariableNames(request.getVariableNames());
	response.setVariableValues(request.getVariableTypes(),
				   request.getVariableValues());

	return response;
    }

    protected ScRequestSink newSink(SvRequestEvent request)
	throws ScRequestDispatchException {

        return null;
    }

    /**
     * The bytes are copied out because readTraps reuses one receive buffer for every packet.
     * Version 1 with type 4 is handled as a v1 trap; versions 2 and 3 with type 3 go straight to
     * handleV2Trap, and with type 4 are confirmed first. Anything else, or a packet that fails to
     * decode, is logged and dropped.
     */
    private void readTrapProcess(byte[] bytes, int bytes_read, InetAddress address, int port) {
	byte[] packet = new byte[bytes_read];
	System.arraycopy(bytes, 0, packet, 0, bytes_read);
	
	SsMessage trap = null;

	try {
	    trap = SsMessage.toMessage(packet);
	} catch (SsDecodeException x) {
	    UcDDL.logErrorMessage("Invalid snmp packet received", x);
	    return;
	}

	if ((trap.getVersion() == 1) &&
	    (trap.getType() == 4)) {
	    handleV1Trap((SsTrap)trap);
	} else if (((trap.getVersion() == 2) &&
		    (trap.getType() == 3)) ||
		   ((trap.getVersion() == 3) &&
		    (trap.getType() == 3))) {
	    handleV2Trap(trap);
	} else if (((trap.getVersion() == 2) &&
		    (trap.getType() == 4)) ||
		   ((trap.getVersion() == 3) &&
		    (trap.getType() == 4))) {
	    confirmInform(trap, address, port);
	    handleV2Trap(trap);
	} else {
	    UcDDL.logErrorMessage("wrong type of snmp packet received");
	    return;
	}
    }

    /*
     * Continually read SNMP traps. Read synchronously because we
     * only want to read one packet at a time. Only after the current
     * trap has been processed will we read the next one.
     */
    final void readTraps() {
	DatagramPacket datagram;
	InetAddress from_address;
	int from_port;
	// One 65536-byte buffer is reused for every receive; datagram.getLength() tells how much of it
	// the current packet filled.
	byte[] packet = new byte[PACKET_SIZE];

	for (;;) {
	    // A new DatagramPacket is built on each pass, so its length is the full buffer again
	    // before each receive.
	    datagram = new DatagramPacket(packet, packet.length);

	    // Any receive error ends the loop, and no further traps are read.
	    try {
		/* Blocks until a packet is received. */
		Socket.receive(datagram);
	    } catch (IOException x) {
		UcDDL.logErrorMessage("receive() failed", x);
		return;
	    }

	    // get data
	    from_address = datagram.getAddress();
	    from_port = datagram.getPort();
	    
	    readTrapProcess(packet, datagram.getLength(), from_address, from_port);
	}
    }

    /**
     * Without a controller, warm start and MIB restructure traps reach only emit, and v1 MIB
     * restructure traps reach nothing.
     */
    public void registerController(SeControlEmitter controller) {
        Controller = controller;
    }

    /**
     * Builds a v1 trap with community TrapCommunity, enterprise TrapEnterprise, the local host's
     * address as agent, generic 6 and specific 7. A failed host lookup or encoding skips only this
     * one send.
     */
    private void sendTrap() {	
	SsTrap trap = new SsTrap();

	trap.setSecurityName(TrapCommunity);
	trap.setEnterprise(TrapEnterprise);

	try {
	    trap.setAgentAddress(InetAddress.getLocalHost().getHostAddress());
	} catch (UnknownHostException x) {
	    UcDDL.logErrorMessage("can't get local host address", x);
	    return;
	}

	trap.setGenericTrap(6);
	trap.setSpecificTrap(7);

	DatagramPacket datagram = null;
	try {
            byte[] packet = trap.toBytestreamAndDump();
	    datagram = new DatagramPacket(packet, packet.length, InetAddress.getByName(TrapHost), TrapPort);
	} catch (UnknownHostException x1) {
	    UcDDL.logErrorMessage("invalid host: '" + TrapHost + "'", x1);
	    return;
	} catch (SsEncodeException x2) {
	    UcDDL.logErrorMessage("invalid packet", x2);
	    return;
	}

	try {
	    Socket.send(datagram);
	    UcDDL.logDebugMessage("trap sent to " + TrapHost + ":" + TrapPort);
	} catch (Exception x) {
	    UcDDL.logErrorMessage("send() failed", x);
	}
    }

    public void setTrapCommunity(String community) {
	TrapCommunity = community;
    }

    public void setTrapEnterprise(String enterprise) {
	TrapEnterprise = enterprise;
    }

    /**
     * Zero or negative values are logged and replaced by DEFAULT_TRAP_FREQ (300). The ticker reads
     * TrapFreq once, in init, so a change after the first canHandle call leaves the period as it
     * was.
     */
    public void setTrapFreq(int freq) {
	if (freq <= 0) {
	    UcDDL.logErrorMessage("Invalid trap freq: " + freq);
	    TrapFreq = DEFAULT_TRAP_FREQ;
	} else {
	    TrapFreq = freq;
	}
    }

    /**
     * The target is logged only when the port is already set; a name that fails to resolve
     * produces no log line.
     */
    public void setTrapHost(String host) {
	TrapHost = host;

	if (TrapPort != -1) {
	    try {
		String ip_address = InetAddress.getByName(TrapHost).getHostAddress();
		UcDDL.logInfoMessage("trap handler host and port = " + TrapHost +
				     " (" + ip_address + ")" +
				     " port " + TrapPort);
	    } catch (UnknownHostException x) { }
	}
    }

    /**
     * Logs the target only when a host is already set, as setTrapHost does in the other order.
     */
    public void setTrapPort(int port) {
	TrapPort = port;

	if (TrapHost != null) {
	    try {
		String ip_address =InetAddress.getByName(TrapHost).getHostAddress();
		UcDDL.logInfoMessage("trap handler host and port = " + TrapHost +
				     " (" + ip_address + ")" +
				     " port " + TrapPort);
	    } catch (UnknownHostException x) { }
	}
    }

    private void subscribeTrap() {
    }
}
