/*
 * Listens for SNMP traps and informs on a UDP socket and passes the recognized ones to a
 * subclass's handleTrap, while also sending its own SNMPv1 trap to a configured host and port at a
 * fixed period. The constructor first sets a default destination, then applies settings from
 * javaserver.properties through the public setters, then runs init. init creates the ticker, opens
 * one datagram socket, starts a reader thread on it, sends one trap at once and then starts the
 * ticker. Each received datagram is decoded and routed by version and PDU type; an inform is
 * acknowledged before it is handled.
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.v1.SsTrap;
import com.sun.symon.base.server.snmp.v2.SsResponse;
import com.sun.symon.base.server.types.StSnmpOBJECT_IDENTIFIER;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcBeanIntrospector;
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

/**
 *
 *  Handle SNMP traps
 */
public abstract class ScBaseTrapHandler {
    
    /**
     * At least the largest UDP payload, so a received datagram is never cut short by the buffer.
     */
    private final static int PACKET_SIZE = 65536;
    /**
     * Fallback period for the ticker, used when the configured frequency is not positive.
     */
    private final static int DEFAULT_TRAP_FREQ = 300;

    /**
     * Type codes passed as the first argument of handleTrap.
     */
    public final static int STATUS_TRAP = 0;
    public final static int REFRESH_TRAP = 1;
    public final static int WARMSTART_TRAP = 2;
    public final static int MIBRESTRUCTURE_TRAP = 3;
    
    public final String SERVER_CFG = "javaserver.properties";

    /**
     * SNMPv1 generic-trap values: 1 is warmStart and 6 is enterpriseSpecific. The SPEC_ values are
     * the enterprise-specific numbers that this class accepts.
     */
    private final static int GENERIC = 1;
    private final static int SPECIFIC = 6;
    private final static int SPEC_STATUS = 1;
    private final static int SPEC_REFRESH = 2;
    private final static int SPEC_MIBRESTRUCTURE = 10;


    // data
    
    private DatagramSocket socket;
    
    /**
     * null and -1 mean "not set", but the constructor replaces both with the defaults before any
     * property is applied.
     */
    private String trapHost = null;
    private int    trapPort = -1;

    private String trapCommunity = "public";
    /**
     * Base OID for the whole exchange: the OIDs of the status and refresh variables, the v2 trap
     * OIDs that are matched, and the enterprise of the outgoing trap are all built from it.
     * Changing it changes both what is recognized and what is sent.
     */
    private String trapEnterprise = "1.3.6.1.4.1.42.2.12.2";

    /**
     * Read only when init builds the ticker, which happens after the properties are applied, so a
     * configured value takes effect.
     */
    private int trapFreq = DEFAULT_TRAP_FREQ;

    private String DEF_TRAP_HOST = "localhost";
    private int    DEF_TRAP_PORT = 162;
    
    /**
     * Calls sendTrap on each tick.
     */
    private UcTickerTimer ticker;


    // construct and initialize

    public ScBaseTrapHandler() {
        // Defaults are set first so that javaserver.properties can override them through
        // setTrapHost and setTrapPort.
        trapHost = DEF_TRAP_HOST;
        trapPort = DEF_TRAP_PORT;
        
        UcDDL.logDebugMessage("ScBaseTrapHandler: " +
                              trapHost + ":" + trapPort);
        
        UcBeanIntrospector bi = new UcBeanIntrospector();
        
        // If reading or applying the properties fails, the error is only logged, and the defaults
        // set so far are kept. init still runs.
        try {
            bi.readProperties( SERVER_CFG );
            bi.apply(this);
        }
        catch(Exception e) {
            UcDDL.logErrorMessage("ScBaseTrapHandler: " + e.getMessage());
        }

        // init starts the reader thread from this constructor, so handleTrap can be called on that
        // thread before a subclass constructor has finished.
        init();
    }


    // getters/setters for bean introspector

    public String getTrapCommunity() { return trapCommunity; }
    public String getTrapEnterprise() { return trapEnterprise; }
    public int getTrapFreq() { return trapFreq; }
    public String getTrapHost() { return trapHost; }
    public int getTrapPort() { return trapPort; }

    public void setTrapCommunity(String c)   { trapCommunity = c; }
    public void setTrapEnterprise(String e)  { trapEnterprise = e; }
    
    public void setTrapFreq(int f) { 
        // A value of zero or less is replaced by the default. For example, setTrapFreq(0) leaves
        // trapFreq at 300.
        if (f <= 0) {
            UcDDL.logErrorMessage("Invalid trap freq: "+f);
            trapFreq = DEFAULT_TRAP_FREQ;
        } else
            trapFreq = f;
    }
    
    /**
     * The host is resolved here only to log its IP address. An unresolvable name is ignored
     * without a message and only shows up later as an "invalid host" error in sendTrap.
     */
    public void setTrapHost(String h) {
        trapHost = h;
        if (trapPort != -1) {
            String ip;
            try {
                ip = (InetAddress.getByName(trapHost)).getHostAddress();
                UcDDL.logInfoMessage("trap handler host and port = " +
                                     trapHost + " (" + ip + ") port " +
                                     trapPort);
            } catch(UnknownHostException e) {}
        }
    }

    public void setTrapPort(int p) {
        // Same logging as setTrapHost. The host is re-resolved on every call.
        trapPort = p;
        if (trapHost != null) {
            String ip;
            try {
                ip = (InetAddress.getByName(trapHost)).getHostAddress();
                UcDDL.logInfoMessage("trap handler host and port = " +
                                     trapHost + " (" + ip + ") port " +
                                     trapPort);
            } catch(UnknownHostException e) {}
        }
    }



    /**
     * get called when a trap arrives
     */
    abstract public void handleTrap(int type, String address, 
                                    String context, String data);
     

    // handle traps

    private void handleV1Trap(SsTrap t) {
        // Maps a v1 trap to a type. With generic 6, specific 1 gives STATUS, 2 gives REFRESH and
        // 10 gives MIBRESTRUCTURE. Generic 1 gives WARMSTART. Every other combination is dropped
        // without a message.
        int generic = t.getGenericTrap();
        int specific = t.getSpecificTrap();
        String address = t.getAgentAddress();
        String context = ((SsMessage)t).getContextName();

        int trapType = STATUS_TRAP;
        // Stays null for MIBRESTRUCTURE and WARMSTART, so handleTrap then receives null data.
        StString value = null;

        UcDDL.logDebugMessage("V1: Generic=" + generic + 
                              ", Specific=" + specific + 
                              ", ip=" + address +
                              ", context=" + context);
        
        // Specific 7, which sendTrap emits, is not in this set, so a trap of that kind arriving
        // here is dropped.
        if (generic == SPECIFIC && (specific == SPEC_STATUS ||
                                    specific == SPEC_REFRESH ||
                                    specific == SPEC_MIBRESTRUCTURE)) {
            if (specific == SPEC_STATUS) {
                UcDDL.logDebugMessage("process status trap");
                // The status value is the variable at enterprise.1.3.1.0. If it is absent, the
                // trap is dropped before handleTrap is called.
                value = (StSnmpOBJECT_IDENTIFIER)((SsMessage)t).getVariable(trapEnterprise +
                                                                             ".1.3.1.0");
                if (value == null) {
                    UcDDL.logErrorMessage("can't find status oid");
                    return;
                }
            } else if (specific == SPEC_MIBRESTRUCTURE) {
                trapType = MIBRESTRUCTURE_TRAP;
            } else {
                // SPEC_REFRESH
                UcDDL.logDebugMessage("process refresh trap");
                trapType = REFRESH_TRAP;
                // A refresh trap carries its value at enterprise.1.3.2.0.
                value = (StSnmpOBJECT_IDENTIFIER)((SsMessage)t).getVariable(trapEnterprise +
                                                                 ".1.3.2.0");
                if (value == null) {
                    UcDDL.logErrorMessage("can't find refresh oid");
                    return;
                }
            }

        } else if (generic == GENERIC) {
            UcDDL.logDebugMessage("process warm start trap");
            trapType = WARMSTART_TRAP;

        } else {
            return;
        }

        String d = null;
        if (value != null)
            d = value.toString();
        
        UcDDL.logDebugMessage("V1: trapType:" + trapType + ", " + d);
                       
        handleTrap(trapType, address, context, d);
    }

    /**
     * The v2 counterpart of handleV1Trap. The trap kind comes from the standard snmpTrapOID.0
     * variable rather than from PDU fields.
     */
    private void handleV2Trap(SsMessage trapMessage) {
        String context = trapMessage.getContextName();
        Object trapOid = trapMessage.getVariable("1.3.6.1.6.3.1.1.4.1.0");
        // A missing variable, or one that is not an OID, becomes null and the trap is dropped.
        StSnmpOBJECT_IDENTIFIER value = (trapOid instanceof StSnmpOBJECT_IDENTIFIER) ?
            (StSnmpOBJECT_IDENTIFIER)trapOid : null;
        
        UcDDL.logDebugMessage("V2: value=" + value);
        
        int trapType = STATUS_TRAP;
        
        if (value == null) {
            UcDDL.logErrorMessage("can't find trap type");
            return;
            
        } else if (value.toString().compareTo(trapEnterprise + ".0.1") == 0) {
            UcDDL.logDebugMessage("process status trap");
            value = (StSnmpOBJECT_IDENTIFIER)trapMessage.getVariable(trapEnterprise +
                                                                     ".1.3.1.0");
            if (value == null) {
                UcDDL.logErrorMessage("can't find status oid");
                return;
            }

        } else if (value.toString().compareTo(trapEnterprise + ".0.10") == 0) {
            UcDDL.logDebugMessage("process mib restructure trap");
            trapType = MIBRESTRUCTURE_TRAP;

        } else if (value.toString().compareTo(trapEnterprise + ".0.2") == 0) {
            UcDDL.logDebugMessage("process refresh trap");
            trapType = REFRESH_TRAP;
            
            value = (StSnmpOBJECT_IDENTIFIER)trapMessage.getVariable(trapEnterprise +
                                                                     ".1.3.2.0");
            if (value == null) {
                UcDDL.logErrorMessage("can't find refresh oid");
                return;
            }
    
        } else if (value.toString().compareTo("1.3.6.1.6.3.1.1.5.2") == 0) {
            UcDDL.logDebugMessage("process warm start trap");
            trapType = WARMSTART_TRAP;
            
        } else {
            return;
        }

        // The agent address is not taken from the packet's source. It is read from the
        // octet-string variable at this OID, and the trap is dropped if that variable is absent.
        StSnmpOCTET_STRING data = (StSnmpOCTET_STRING)trapMessage.getVariable("1.3.6.1.6.3.1.1.4.6.0");
        
        if (data == null) {
            UcDDL.logErrorMessage("can't find trap address");
            return;
        } 
        
        String s = data.toString();
        // At least four characters are needed to form an IPv4 address. Any extra characters are
        // ignored.
        if (s.length() < 4) {
            UcDDL.logErrorMessage("invalid trap address");
            return;
        }
        String address = "" +
            (s.charAt(0) & 0xFF) + "." +
            (s.charAt(1) & 0xFF) + "." +
            (s.charAt(2) & 0xFF) + "." +
            (s.charAt(3) & 0xFF);
    
        // value is never null here. For MIBRESTRUCTURE and WARMSTART it still holds the trap OID,
        // so v2 traps pass that OID text as data where v1 traps pass null.
        String d = null;
        if (value != null)
            d = value.toString();
        
        handleTrap(trapType, address, context, d);
    }

    /**
     * The order of steps matters. The socket must exist before the reader thread and sendTrap use
     * it, so a socket failure returns before the thread, the first trap and the ticker are
     * started.
     */
    private void init() {
        
        try {
            // UcPeriodicException is caught and ignored, which leaves ticker null.
            ticker = new UcTickerTimer(trapFreq, new UcTickerTimerResponse() {
                
                public void processTick() {
                    sendTrap();
                }
                
                public void processTickEnd() {
                }
            }
            );
        } catch (UcPeriodicException u) {
        }

        // open socket
        
        try {
            // An unbound socket gets an ephemeral local port. This one socket both sends the
            // outgoing traps and receives incoming packets, so anything sent to that port is read
            // by the reader thread.
            socket = new DatagramSocket();
        } catch ( SocketException e ) {
            UcDDL.logErrorMessage("socket creation failed", e);
            return;
        }

        // start reader thread

        Thread readerThread = new Thread("Trap UDP Reader") {
            public void run() {
                readTraps();
            }
        };
        
        // Maximum priority, so the thread drains the socket quickly enough to limit dropped
        // datagrams.
        readerThread.setPriority( Thread.MAX_PRIORITY );
        readerThread.start();

        // send a trap
        
        sendTrap();

        // start the ticker
        ((UcTicker) ticker).start();
    }                   


    /**
     * Runs on the reader thread for as long as receive succeeds. The first IOException, for
     * example from a closed socket, ends the loop for good.
     */
    final void readTraps() {
        byte[] buf = new byte[PACKET_SIZE];
        DatagramPacket packet;

        while (true) {
            // A fresh packet is made on each pass because receive shrinks a packet's length to the
            // size of the datagram, which would cap later reads. The byte buffer itself is shared
            // between passes.
            packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                UcDDL.logErrorMessage("receive() failed", e);
                return;
            }
            
            readTrapProcess(buf, packet.getLength(), 
                            packet.getAddress(), packet.getPort());
        }
    }

    private void readTrapProcess(byte[] buf, 
                                 int length,
                                 InetAddress address,
                                 int port)
         /** read a trap in the buffer and send a confirmation if needed **/
    {
        SsMessage snmpMessage = null;

        UcDDL.logDebugMessage("readTrapProcess: " + length + 
                              " port=" + port);

        // Only the received bytes are copied, so the decoder never sees leftovers from an earlier,
        // longer datagram in the shared buffer.
        byte[] ibuf = new byte[length];
        System.arraycopy(buf, 0, ibuf, 0, length);

        try {
            snmpMessage = SsMessage.toMessage(ibuf);
        } catch (SsDecodeException e) {
            UcDDL.logErrorMessage("Invalid snmp packet received", e);
            return;
        }

        // Routing uses the version and type codes reported by SsMessage. Version 1 with type 4 is
        // a v1 trap. Versions 2 and 3 with type 3 are handled as v2 traps, and with type 4 as
        // informs. Any other combination is logged and ignored.
        if ((snmpMessage.getVersion() == 1)
            && (snmpMessage.getType() == 4)) {
            handleV1Trap((SsTrap) snmpMessage);
        } else if (((snmpMessage.getVersion() == 2)
                    && (snmpMessage.getType() == 3)) ||
                   ((snmpMessage.getVersion() == 3)
                    && (snmpMessage.getType() == 3))) {
            handleV2Trap(snmpMessage);
        } else if (((snmpMessage.getVersion() == 2)
                    && (snmpMessage.getType() == 4)) ||
                   ((snmpMessage.getVersion() == 3)
                    && (snmpMessage.getType() == 4))) {
            // The acknowledgement is sent before handling, so the sender gets its reply even if
            // handleTrap is slow. If the confirmation fails, the inform is still handled.
            confirmInform(snmpMessage, address, port);
            handleV2Trap(snmpMessage);
        } else {
            UcDDL.logErrorMessage("wrong type of snmp packet received");
        }
    }


    /**
     * build confirmation that is appropriate for the request version
     *
     * @param snmpMessage request to be processed
     */

    private SsMessage makeConfirmation(SsMessage snmpMessage) throws SsEncodeException {
        
        SsMessage result;
        // Version 2 gets a v2 response and version 3 gets a v2u response. Any other version
        // throws, and confirmInform logs that and sends nothing.
        switch (snmpMessage.getVersion()) {
        case 2:
            result = new SsResponse();
            break;
        case 3:
            result = new com.sun.symon.base.server.snmp.v2u.SsResponse();
            break;
        default:
            throw new SsEncodeException("Invalid request version");
        }
        
        // Security settings, context and ids are copied from the request, so the sender can match
        // the response to its inform by request id.
        result.setState(snmpMessage.getState());
        result.setContextName(snmpMessage.getContextName());
        result.setSecurityName(snmpMessage.getSecurityName());
        result.setSecurityLevel(snmpMessage.getSecurityLevel());
        result.setSecurityModel(snmpMessage.getSecurityModel());
        result.setSendId(snmpMessage.getSendId());
        result.setRequestId(snmpMessage.getRequestId());

        // The response echoes the request's variable bindings unchanged.
        result.setVariableNames(snmpMessage.getVariableNames()); 
        result.setVariableValues(snmpMessage.getVariableTypes(), 
                snmpMessage.getVariableValues());
        
        return result;
    }
    
    
    /**
     *
     * confirm the inform to 'address:port' by sending a confirmation
     * message.
     *
     * @param req inform with all the variables
     * @param address to send confirmation to
     * @param port on 'address'
     */
    
    private void confirmInform(SsMessage req, InetAddress address, int port) {
        
        byte[] outgoingBuffer;
        SsMessage snmpMessage;
        
        try {
            snmpMessage = makeConfirmation(req);
            outgoingBuffer = snmpMessage.toBytestream();
        } catch (SsEncodeException e) {
            UcDDL.logErrorMessage("invalid packet", e);
            return;
        }

        // The reply goes to the datagram's source address and port, not to any address held inside
        // the message.
        DatagramPacket outgoingPacket = new DatagramPacket(outgoingBuffer, 
                                                          outgoingBuffer.length,
                                                          address,
                                                          port);
        try {
            socket.send(outgoingPacket);
            UcDDL.logDebugMessage("response sent to " + address + ":" + port);
        }
        catch(Exception e) {
            UcDDL.logErrorMessage("send() failed", e);
        }
    }


    /**
     * Builds a v1 enterprise-specific trap, with generic 6 and specific 7, using the community as
     * its security name and the local host's address as the agent address. trapHost is resolved on
     * every call, so a changed host takes effect on the next tick.
     */
    private void sendTrap() {
        byte[] outgoingBuffer;

        SsTrap trap = new SsTrap();
        trap.setSecurityName(trapCommunity);
        trap.setEnterprise(trapEnterprise);

        try {
            // If the local address cannot be found, this trap is skipped. The next tick tries
            // again.
            trap.setAgentAddress((java.net.InetAddress.getLocalHost()).getHostAddress());
        } catch (UnknownHostException e) {
            UcDDL.logErrorMessage("can't get local host address", e);
            return;
        }

        trap.setGenericTrap(SPECIFIC); 
        trap.setSpecificTrap(7);
        
        DatagramPacket outgoingPacket;

        try {
            // Encoding and resolving the destination share one try block. Either failure logs an
            // error and skips this trap only.
            outgoingBuffer = ((SsMessage)trap).toBytestreamAndDump();
            outgoingPacket = new DatagramPacket(outgoingBuffer, 
                            outgoingBuffer.length,
                            InetAddress.getByName(trapHost),
                            trapPort);
        } catch (UnknownHostException e) {
            UcDDL.logErrorMessage("invalid host: '" + trapHost + "'", e);
            return;
        }
        catch (SsEncodeException e) {
            UcDDL.logErrorMessage("invalid packet", e);
            return;
        }
        
        try {
            // A send failure is logged but neither stops the ticker nor closes the socket.
            socket.send(outgoingPacket);
            UcDDL.logDebugMessage("trap sent to " + trapHost + ":" + trapPort);
        }
        catch(Exception e) {
            UcDDL.logErrorMessage("send() failed", e);
        }
    }


}
