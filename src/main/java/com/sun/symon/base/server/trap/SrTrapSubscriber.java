/*
 * Runs a single shared receiver that reads SNMP traps from a UDP socket, maps each one to an
 * integer trap type, and passes an SrTrapData to the handlers registered for that type through an
 * SrTrapDispatcher. The constructor applies properties through the setters and then calls init,
 * which builds the dispatcher, the periodic ticker, the 31-slot handler table and the socket, and
 * starts a reader thread running readTraps. addHandler and removeHandler change the handler table
 * under the instance lock and start or stop the ticker. Each ticker tick sends an
 * enterprise-specific v1 trap to trapHost:trapPort from the same socket the reader uses. The
 * reader thread reaches the table only through getHandlers, which hands back a cloned Vector.
 */
package com.sun.symon.base.server.trap;

import com.sun.symon.base.server.common.ScPortAllocator;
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
import java.util.Vector;

/**
 * Subscriber of SnmpTrap, dispatch MSA trap message to
 * subscribed handlers based on its specific type
 */
public class SrTrapSubscriber implements SrTrapSubscriberInterface, SrTrapConstants
{
	private String trapHost = null;
	private int trapPort = -1;
	/**
	 * Placed in the security name of each outgoing trap built by sendTrap.
	 */
	private String trapCommunity = "public";  // community
	/**
	 * Prefix for the OIDs that handleV1Trap and handleV2Trap match and read, for example
	 * trapEnterprise + ".0.2" for a v2 refresh trap. It is also the enterprise of outgoing traps.
	 */
	private String trapEnterprise = "1.3.6.1.4.1.42.2.12.2";
	/**
	 * Read only once, when init builds the ticker, so calling setTrapFreq after construction does
	 * not change the ticker period.
	 */
	private int trapFreq = 300;
	private UcTickerTimer ticker;
	// allocator of the UDP port we read the traps on
	private ScPortAllocator portAlloc = null;
	/**
	 * Shared by the reader thread's receive, confirmInform's replies and sendTrap's periodic
	 * sends.
	 */
	private DatagramSocket socket;
	
	private static SrTrapSubscriber trapSubscriber = null;
	private SrTrapDispatcher dispatcher = null;
	// array of vectors (indexed by specific type 0..30) of handlers loaded
	private Vector [] handlers = null;
	private int maxTrapTypes;

        /**
         * Its octet-string value holds four address bytes followed by two big-endian port bytes,
         * decoded in handleV1Trap and handleV2Trap.
         */
        private final static String TRAPADDRPORT = "1.3.6.1.6.3.1.1.4.6.0";

	/**
	 * Creates the instance lazily. The static lock ensures that concurrent first callers all get
	 * the same object.
	 */
	static public synchronized SrTrapSubscriber getInstance()
		{
			if (SrTrapSubscriber.trapSubscriber == null) {
				trapSubscriber = new SrTrapSubscriber();
			}

			return trapSubscriber;
		}

	SrTrapSubscriber()
		{
			// These defaults are set before prop.apply, so property values passed to the setters
			// can override them.
			trapHost = "localhost";
			trapPort = 162;
			
			UcBeanIntrospector prop = new UcBeanIntrospector();
			try {
			    // Both files are read before apply. Any exception is only logged, the defaults
			    // stay in place, and init still runs.
			    prop.readProperties("domain-config.x", 0);
			    prop.readProperties("javaserver.properties");
			  
				prop.apply(this);

			} 
				catch (Exception e) {
				UcDDL.logErrorMessage("SrTrapSubscriber: " + e.getMessage());
			}
			UcDDL.logInfoMessage("SrTrapSubscriber: " + trapHost + ":" + trapPort);
			init();
		}

        /**
         * Stops the ticker, returns the socket's local port to the allocator and closes the
         * socket.
         */
        protected void finalize() throws Throwable {
		UcDDL.logInfoMessage("TrapHandler : FINALIZE() is called");
		UcDDL.logInfoMessage("TrapHandler :  RELEASING port : " + socket.getLocalPort());
		unsubscribeTrap();
		portAlloc.donePort(socket.getLocalPort());
		socket.close();
	}
	
	public synchronized void addHandler(SrTrapHandlerInterface handler)
		{
			// Registers the handler for every index listed in SrTrapConstants.trapTypes.
			addHandler(handler, SrTrapConstants.trapTypes);
		}

	/**
	 * subscribe trap handler to receiving traps
	 */
	public synchronized void addHandler(SrTrapHandlerInterface handler, int [] types)
		{
            // Indexes outside 0..30 are logged and skipped. Adding the same handler twice for a
            // type stores it twice in that Vector.
            for (int i = 0; i < types.length; i++) {
                int type = types[i];
					
                if ((type >= 0) && (type <= 30)) {
                    if (handlers[type] == null) {
                        handlers[type] = new Vector();
                    }
				
                    handlers[type].addElement(handler);
                    UcDDL.logInfoMessage("addHandler: on type " + types[i]);
                } else {
                    UcDDL.logErrorMessage("addHandler: on unknown type " + types[i]);
                }
            }
			
            // if at least one handler is added, subscribe to getting traps
            if (!isEmpty()) {
			// Called after every add that leaves any handler registered, not only the first one.
			// Whether a trap is sent depends on what ticker start reports.
			subscribeTrap();
		}
		}
	public synchronized void removeHandler (SrTrapHandlerInterface handler)
		{
			removeHandler(handler, SrTrapConstants.trapTypes);
		}

	/**
	 * remove the trap handler from receiving traps
	 */
	public synchronized void removeHandler (SrTrapHandlerInterface handler, int [] types)
		{
			UcDDL.logInfoMessage("removeHandler with num of types: " + types.length);
			
			// removeElement drops only the first occurrence, so a handler added twice for a type
			// stays registered once.
			for (int i = 0; i < types.length; i++) {
				int type = types[i];
				
				if ( (type >= 0) && (type <= 30) ) {
					if (handlers[type] != null) {
						if (handlers[type].size() != 0)
							handlers[type].removeElement(handler);
					}
				} else {
					UcDDL.logErrorMessage("removeHandler: on unknown type " + types[i]);
				}
			}

			// if there is no more handler, unsubscribe to trap
			if (isEmpty())
				unsubscribeTrap();
		} 
        
	/**
	 * check if there is any trap handler registered
	 */
	private synchronized boolean isEmpty()
		{
			// Scans only the indexes in trapTypes. A handler registered for a type in 0..30 that
			// is not in that list does not keep the subscription alive.
			for (int i = 0; i < SrTrapConstants.trapTypes.length; i++) {
				int type = SrTrapConstants.trapTypes[i];
					
				if (handlers[type] != null)
					if (handlers[type].size() != 0)
						return false;
			}
			
			return true;
		}

	/**
	 * return a copy of the handlers for given type
	 */
	public synchronized Vector getHandlers(int type)
		{
			// An out-of-range type is logged and returns null. dispatchTrap treats null the same
			// as having no handlers.
			if ( (type < 0) || (type > 30) ) {
					UcDDL.logErrorMessage("getHandlers: on unknown type " + type);
				return null;
			}
			
			// Returns a clone so the dispatcher can iterate outside this lock while handlers are
			// added or removed. An empty Vector is reported as null.
			if (handlers[type] != null)
				if (handlers[type].size() != 0)
					return (Vector)handlers[type].clone();
			
			return null;
        }

	/**
	 * get trap community
	 */
	public String getTrapCommunity()
		{
			return trapCommunity;
		}

	
	/**
	 * get trap enterprise
	 */
	public String getTrapEnterprise()
		{
			return trapEnterprise;
		}

	/**
	 * get trap freq
	 */
	public int getTrapFreq()
		{
			return trapFreq;
		}

	/**
	 * get trap host name
	 */
	public String getTrapHost()
		{
			return trapHost;
		}

	/**
	 * get trap host port
	 */
	public int getTrapPort()
		{
			return trapPort;
		}

	/**
	 * set trap community
	 */
	public void setTrapCommunity(String community)
		{
			this.trapCommunity = community;
		}

	/**
	 * set trap enterprise
	 */
	public void setTrapEnterprise(String enterprise)
		{
			this.trapEnterprise = enterprise;
		}
	/**
	 * set trap freq
	 */
	public void setTrapFreq(int freq)
		{
			// Zero or negative values fall back to 300 instead of being stored.
			if (freq <= 0) {
					UcDDL.logErrorMessage("Invalid trap freq: " + freq);
				this.trapFreq = 300;
			} else
				this.trapFreq = freq;
		}

	/**
	 * set trap host name
	 */
	public void setTrapHost(String host)
		{
			// The host is resolved here only so its address can be logged. A resolution failure is
			// logged, but the name is still kept.
			this.trapHost = host;
			if (trapPort != -1) {
				try {
					InetAddress address = InetAddress.getByName(trapHost);
					String hostname = address.getHostAddress();
						UcDDL.logInfoMessage("trap handler host and port = " + trapHost + " ("+hostname+") port " + trapPort);
				}
				catch(UnknownHostException e) {
						UcDDL.logErrorMessage("Error setting trap host "+e.getMessage());
				}
			}
		}

	/**
	 * set trap host port
	 */
	public void setTrapPort(int port)
		{
			// Same logging as setTrapHost. The port is stored even if the host does not resolve.
			this.trapPort = port;
			if (trapHost != null) {
                            try {
                                InetAddress address = InetAddress.getByName(trapHost);
                                String hostname = address.getHostAddress();
                                    UcDDL.logInfoMessage("trap handler host and port = " + trapHost + " ("+hostname+") port " + trapPort);
                            }
                            catch(UnknownHostException e) {
                                    UcDDL.logErrorMessage("Error setting trap port "+e.getMessage());
                            }
			}
		}

	// start the ticker
	private void subscribeTrap()
		{
			// sendTrap runs immediately only when start returns true. Later sends come from the
			// ticker's processTick.
			if (((UcTicker) ticker).start()) {
					UcDDL.logInfoMessage("trap writer started");
				sendTrap();
			}
		}
	// stop the ticker
	private void unsubscribeTrap()
		{
				UcDDL.logInfoMessage("trap writer stopped");
			((UcTicker) ticker).stop();
		}

	/**
	 * A trap is dropped when no handler is registered for its type.
	 */
	private void dispatchTrap(SrTrapData data)
		{
			if (data == null)
				return;
				
			int type = data.getType();
			Vector h = getHandlers(type);

			if (h == null) {
				return;
			}
			dispatcher.dispatch(data, h);
		}

	/**
	 * Maps a v1 trap to a handler type. Generic 0 becomes 22, generic 1 becomes 21, generic 6 is
	 * mapped by its specific number, and any other generic trap is dropped. For v1 the address
	 * comes from the trap's agent address, not from the TRAPADDRPORT value.
	 */
	private void handleV1Trap(SsTrap t) {
		int generic;
		int specific;
		String ip;
		String community;
	    int type = 1;
		StString info = null;

		generic = t.getGenericTrap();
		specific = t.getSpecificTrap();
		ip = t.getAgentAddress();
		community = t.getContextName();
        int portNum = 0;  // get port from variable 1.3.6.1.6.3.1.1.4.6.0

		UcDDL.logDebugMessage("V1: Generic=" + generic + ", Specific=" + specific +
				", ip=" + ip + ", context=" + community);

		switch(generic) {
			case 6: // enterprise specific trap
				StSnmpOCTET_STRING answer = 
						(StSnmpOCTET_STRING)t.getVariable(TRAPADDRPORT);
				if (answer != null) {
 				    String s = answer.toString();
                                    // The port is built from characters 4 and 5. For example, 0x01
                                    // and 0xF4 give (0x01<<8)+0xF4 = 500. A missing or shorter
                                    // value leaves the port at 0.
                                    if (s.length() >= 6)
                                        portNum = (((s.charAt(4) << 8) & 0xff00) + (0xff & s.charAt(5)));
				}
				switch (specific) {
					case 6:
						UcDDL.logDebugMessage("process user config trap");
						// dispatched as an event trap
						type = 3;
						break;
					case 7:
						UcDDL.logDebugMessage("process trap client trap");
						type = 7;
						break;
					case 8:
						UcDDL.logDebugMessage("process user update trap");
						type = 8;
						break;
					case 9:
						UcDDL.logDebugMessage("process topo lic refersh trap");
						type = 9;
						break;
					case 3:
						UcDDL.logDebugMessage("process event trap");
						type = 3;
						break;
					case 1:
						UcDDL.logDebugMessage("process status trap");
						type = 1;
						// Status and refresh traps must carry this OID variable or they are
						// dropped. Its string value becomes the SrTrapData data.
						info =  (StSnmpOBJECT_IDENTIFIER)(t.getVariable(trapEnterprise+".1.3.1.0"));
						if (info == null) {
							UcDDL.logErrorMessage("can't find status oid");
							return;
						}
						break;
					case 2:
						UcDDL.logDebugMessage("process refresh trap");
						type = 2;
						info =  (StSnmpOBJECT_IDENTIFIER)(t.getVariable(trapEnterprise+".1.3.2.0"));
						if (info == null) {
							UcDDL.logErrorMessage("can't find refresh oid");
							return;
						}
						break;
					case 4:
						UcDDL.logDebugMessage("process module loaded trap");
						type = 4;
						break;
					case 5:
						UcDDL.logDebugMessage("process module unloaded trap");
						type = 5;
						break;
					case 10:
						type = 10;
						break;
					default:
						UcDDL.logDebugMessage("process trap: "+specific);
						// Any other specific number is used directly as the type. Values outside
						// 0..30 reach getHandlers, which logs them and dispatches nothing.
						type = specific;
						break;
				}
				break;
			case 1:
				UcDDL.logDebugMessage("process warm start trap");
				type = 21;
				break;
			case 0:
				UcDDL.logDebugMessage("process cold start trap");
				type = 22;
				break;
			default:
				return;
		}

		String data = null;

                if (info != null) {
                        data = info.toString();
                }

				UcDDL.logDebugMessage("V1: trapType:" + type + ", " + data);

                dispatchTrap(new SrTrapData(type, ip, portNum, community, data));
	}

	/**
	 * Handles v2 and v3 traps and informs. The variable at 1.3.6.1.6.3.1.1.4.1.0 picks the type:
	 * ".0.1" keeps the default type 1, ".0.10" gives 10, ".0.2" gives 2, and 1.3.6.1.6.3.1.1.5.2
	 * gives 21. Everything else is dropped.
	 */
	private void handleV2Trap(SsMessage msg)
		{
			StString answer;
			String data;
			String ip;
			String community;
                        int port = 0;
	    int type = 1;
			
			UcDDL.logDebugMessage("handle V2 trap");
					
			community = msg.getContextName();
			answer = (StSnmpOBJECT_IDENTIFIER)(msg.getVariable("1.3.6.1.6.3.1.1.4.1.0"));

			UcDDL.logDebugMessage("V2: value="+answer);
			if (answer == null) {
				UcDDL.logErrorMessage("can't find trap type");
				return;
			}
	
			if (answer.toString().
				compareTo(trapEnterprise+".0.1") == 0) {
				UcDDL.logDebugMessage("process status trap");
				answer =  (StSnmpOBJECT_IDENTIFIER)(msg.getVariable(trapEnterprise+".1.3.1.0"));
				if (answer == null) {
					UcDDL.logErrorMessage("can't find status oid");
					return;
				}
			}
			else if (answer.toString().
				compareTo(trapEnterprise+".0.10") == 0) {
				UcDDL.logDebugMessage("process mib restructure trap");
				type = 10;
			}
			else if (answer.toString().
				compareTo(trapEnterprise+".0.2") == 0) {
				UcDDL.logDebugMessage("process refresh trap");
				type = 2;
				answer =  (StSnmpOBJECT_IDENTIFIER)(msg.getVariable(trapEnterprise+".1.3.2.0"));
				if (answer == null) {
					UcDDL.logErrorMessage("can't find refresh oid");
					return;
				}
			}
			else if (answer.toString().
				compareTo("1.3.6.1.6.3.1.1.5.2") == 0) {
				UcDDL.logDebugMessage("process warm start trap");
				type = 21;
			} else {
				return;
			}

			// Unlike v1, the address and port are required here. A value shorter than six
			// characters drops the trap.
			StSnmpOCTET_STRING ip_raw = 
			(StSnmpOCTET_STRING)msg.getVariable(TRAPADDRPORT);
			if (ip_raw == null) {
				UcDDL.logErrorMessage("can't find trap address");
				return;
			}
			else{
			  String s = ip_raw.toString();
			  if (s.length() < 6) {
				UcDDL.logErrorMessage("invalid trap address");
				return;
			  }
			  ip = (""+((s.charAt(0)) & 0xff)+"."+((s.charAt(1)) & 0xff)+
							 "."+((s.charAt(2)) & 0xff)+"."+((s.charAt(3)) & 0xff));
			  port = (((s.charAt(4)) << 8) & 0xff00) + ((s.charAt(5)) & 0xff);
			}
			// For types 10 and 21, answer is still the trap identifier itself, so that identifier
			// becomes the data.
			data = null;
			if (answer != null) {
				data = answer.toString();
			}
			dispatchTrap(new SrTrapData(type, ip, port, community, data));
		}

	/**
	 * Order matters here: the dispatcher and ticker exist before any handler can be added. If the
	 * socket cannot be created, no reader thread starts, but the handler table is already
	 * allocated.
	 */
	private void init()
		{
			maxTrapTypes = SrTrapConstants.trapTypes.length;
			dispatcher = new SrTrapDispatcher(this);

			if (portAlloc == null) {
				portAlloc = ScPortAllocator.getInstance();
			}

			try {
				ticker = new UcTickerTimer(trapFreq, new UcTickerTimerResponse()
						{
							public void processTick() 
								{
									sendTrap();
								}
							public void processTickEnd() 
								{
								}
						});
			}
			catch(UcPeriodicException e) {
			}

            // types 0..30 are valid indexes
            handlers = new Vector[31];

            try {
				socket = portAlloc.getUDPSocket();
            }
            catch (SocketException e) {
				UcDDL.logErrorMessage("socket creation failed", e);
				return;
            }    

			// Any Throwable that escapes readTraps is logged and ends the thread, and receiving
			// stops.
			Thread read = new Thread("Trap UDP Reader") {
				public void run() {
					try {
						readTraps();
					}
					catch (Throwable t) {
        				UcDDL.logErrorMessage("Error in reading in trap");
					}
				}
			};

            read.setPriority(Thread.MAX_PRIORITY);
            read.start();
		}

	final void readTraps() 
		{
            // A single buffer is reused for every packet. This works because readTrapProcess
            // copies the received bytes before the next receive overwrites them.
            byte[] buffer = new byte[65536];

            while (true) {    // loop forever
				// receive() blocks until a packet is received.
				DatagramPacket pkt = new DatagramPacket(buffer, buffer.length);

				try {
					socket.receive(pkt);
				}
				catch (IOException e) {
					UcDDL.logErrorMessage("receive() failed", e);
					// One receive failure ends the loop for good.
					return;
            	}

				try {
					readTrapProcess(buffer, pkt.getLength(),pkt.getAddress(),pkt.getPort());
				}
				catch (RuntimeException e) {
					UcDDL.logErrorMessage("Error in reading in trap", e);
				}
            }
		}

	// packet processing
	private void readTrapProcess(byte [] data, int dataSize, 
	InetAddress sender, int port)
		{
			SsMessage m = null;
	
			UcDDL.logDebugMessage("readTrapProcess: " + dataSize + " port=" + port);

			// Only the received length is copied, so the decoder never sees stale bytes from a
			// longer earlier packet.
			byte [] validData = new byte[dataSize];

	        System.arraycopy(data, 0, validData, 0, dataSize);
	    
			try { 
				m = SsMessage.toMessage(validData);
			} catch (SsDecodeException e) {
					UcDDL.logErrorMessage("Invalid snmp packet received", e);
				return;
			}

			// Version 1 with type 4 is decoded as a v1 trap. Versions 2 and 3 with type 3 are
			// traps. Versions 2 and 3 with type 4 are informs, which are acknowledged before they
			// are handled.
			if ( (m.getVersion() == 1) && (m.getType() == 4) ) {
				handleV1Trap((SsTrap)m);
			}
			else if ((m.getVersion() == 2) && (m.getType() == 3) ||
					 (m.getVersion() == 3) && (m.getType() == 3) ) {
				handleV2Trap(m);
			}
			else if ((m.getVersion() == 2) && (m.getType() == 4) ||
					 (m.getVersion() == 3) && (m.getType() == 4) ) {
				// The reply goes out first. A failed reply is only logged, and the inform is still
				// dispatched.
				confirmInform(m,sender, port);
				handleV2Trap(m);
			}
			else {
					UcDDL.logErrorMessage("wrong type of snmp packet received");
				return;
			}
		}
	
	// build the response to an inform
	private SsMessage makeConfirmation(SsMessage m) throws  SsEncodeException{
		SsMessage r;
		switch (m.getVersion()) {
			case 2:
				r = new SsResponse();
				break;
			case 3:
				r = new com.sun.symon.base.server.snmp.v2u.SsResponse();
				break;
			default:
				throw new SsEncodeException("Invalid request version");
			}
		r.setState(m.getState());
		r.setContextName(m.getContextName());
		r.setSecurityName(m.getSecurityName());
		r.setSecurityLevel(m.getSecurityLevel());
		r.setSecurityModel(m.getSecurityModel());
		r.setSendId(m.getSendId());
		r.setRequestId(m.getRequestId());
		r.setVariableNames(m.getVariableNames());
		r.setVariableValues(m.getVariableTypes(), m.getVariableValues());

		return r;
	}
	
		//send response to inform
	private void confirmInform(SsMessage msg, InetAddress sender, int port){
			byte [] b_pkt;
		try {
				b_pkt = makeConfirmation(msg).toBytestream();
		}
			catch (SsEncodeException e) {
					UcDDL.logErrorMessage("invalid packet", e);
				return;
			}
	
		// The reply goes back to the address and port the inform came from.
		DatagramPacket pkt = new DatagramPacket(b_pkt, b_pkt.length, sender, port);

			try {
				socket.send(pkt);
				UcDDL.logDebugMessage("response sent to "+ sender + ":" + port);
			}
			catch (Exception e) {
				UcDDL.logErrorMessage("send() failed", e);
			}
	}	
	// send a real trap to trap handler
	private void sendTrap() {
        SsTrap trap = new SsTrap();
        byte pkt[] = null;

		trap.setSecurityName(trapCommunity);
        trap.setEnterprise(trapEnterprise);
	try {
		trap.setAgentAddress(InetAddress.getLocalHost().getHostAddress());
	} catch (UnknownHostException e) {
			UcDDL.logErrorMessage("can't get local host address", e);
		return;
	}

        trap.setGenericTrap(6);
        trap.setSpecificTrap(7);

	DatagramPacket dgram = null;

	try {
            // An encoding failure or an unresolvable trapHost skips only this send. The next tick
            // tries again.
            pkt = trap.toBytestreamAndDump();
			dgram = new DatagramPacket(pkt, pkt.length, InetAddress.getByName(trapHost), trapPort);
	}
	catch (UnknownHostException e) {
              UcDDL.logErrorMessage("invalid host: '" + trapHost + "'", e);
	      return;
	}
	catch (SsEncodeException e) {
              UcDDL.logErrorMessage("invalid packet", e);
	      return;
	}

            try {
				socket.send(dgram);
					UcDDL.logDebugMessage("trap sent to "+trapHost + ":" + trapPort);
			}
			catch (Exception e) {
				UcDDL.logErrorMessage("send() failed", e);
			}
   	}
}
