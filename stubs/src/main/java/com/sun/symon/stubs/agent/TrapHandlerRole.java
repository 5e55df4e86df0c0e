// Stands in for the native agents' trap handler on TrapHost:TrapPort of javaserver.properties
// (a role of AgentStandIn): it records the servers that subscribe with the v1 6/7 trap
// (SrTrapSubscriber, from the socket it reads traps on) and forwards every other trap to them;
// the agents send it the v1 6/1 status trap of an object a SET changed (statusChanged), so that
// the server runs the requests it holds for that object again.
package com.sun.symon.stubs.agent;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TrapHandlerRole implements CommandResponder, Closeable
{
    /**
     * The enterprise of the agents' traps (TrapEnterprise of the server).
     */
    static final String ENTERPRISE = "1.3.6.1.4.1.42.2.12.2";

    /**
     * The address and port of the agent a trap comes from: 4 IP bytes and 2 port bytes.
     */
    static final OID TRAPADDRPORT = new OID("1.3.6.1.6.3.1.1.4.6.0");

    /**
     * Where statusChanged sends: the trap handler of this process.
     */
    private static UdpAddress address;

    private final Snmp snmp;
    private final List<Address> subscribers = new ArrayList<Address>();

    /**
     * The trap handler of a stand-in on its trap address; its agents' SETs send status traps.
     */
    public TrapHandlerRole(AgentStandIn standIn)
        throws IOException
    {
        this(Integer.parseInt(standIn.trapAddress().substring(standIn.trapAddress().indexOf(':') + 1)));
        standIn.onChange(new AgentStandIn.Changed()
        {
            public void changed(AgentStandIn.Agent agent, String oid)
            {
                // a shadow's OID (2.B...) stands for its object (1.B...), as the server keys it
                statusChanged(agent.port(), oid.startsWith("2.") ? "1" + oid.substring(1) : oid);
            }
        });
    }

    /**
     * A trap handler listening on 127.0.0.1:port.
     */
    TrapHandlerRole(int port)
        throws IOException
    {
        UdpAddress at = new UdpAddress(InetAddress.getByName("127.0.0.1"), port);
        snmp = new Snmp(new DefaultUdpTransportMapping(at));
        snmp.addCommandResponder(this);
        snmp.listen();
        address = at;
    }

    public void close()
        throws IOException
    {
        snmp.close();
    }

    public <A extends Address> void processPdu(CommandResponderEvent<A> e)
    {
        PDU pdu = e.getPDU();
        if (pdu == null || (pdu.getType() != PDU.V1TRAP && pdu.getType() != PDU.TRAP))
        {
            return;
        }
        e.setProcessed(true);
        List<Address> to;
        synchronized (subscribers)
        {
            if (pdu.getType() == PDU.V1TRAP && ((PDUv1)pdu).getGenericTrap() == 6 && ((PDUv1)pdu).getSpecificTrap() == 7)
            {
                // a subscription: the server reads traps on the socket it sent this from
                if (!subscribers.contains(e.getPeerAddress()))
                {
                    subscribers.add(e.getPeerAddress());
                }
                return;
            }
            to = new ArrayList<Address>(subscribers);
        }
        for (Address a : to)
        {
            CommunityTarget<Address> target = new CommunityTarget<Address>(a, new OctetString("public"));
            target.setVersion(pdu.getType() == PDU.V1TRAP ? SnmpConstants.version1 : SnmpConstants.version2c);
            try
            {
                snmp.send(pdu, target);
            }
            catch (IOException ex)
            {
                System.err.println("trap handler: cannot forward to " + a + ": " + ex);
            }
        }
    }

    /**
     * Sends the v1 6/1 status trap of the object at oid of the agent on 127.0.0.1:agentPort to the
     * trap handler.
     */
    public static void statusChanged(int agentPort, String oid)
    {
        send(agentPort, 1, oid);
    }

    /**
     * Sends the v1 6/2 refresh trap: every object below oid of the agents on 127.0.0.1 changed.
     */
    public static void refresh(int agentPort, String oid)
    {
        send(agentPort, 2, oid);
    }

    private static void send(int agentPort, int specific, String oid)
    {
        if (address == null)
        {
            return;
        }
        PDUv1 trap = new PDUv1();
        trap.setType(PDU.V1TRAP);
        trap.setEnterprise(new OID(ENTERPRISE));
        trap.setAgentAddress(new IpAddress("127.0.0.1"));
        trap.setGenericTrap(6);
        trap.setSpecificTrap(specific);
        trap.add(new VariableBinding(new OID(ENTERPRISE + ".1.3." + specific + ".0"), new OID(oid)));
        trap.add(new VariableBinding(TRAPADDRPORT, new OctetString(new byte[] { 127, 0, 0, 1, (byte)(agentPort >> 8),
                                                                                (byte)agentPort })));
        CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(address, new OctetString("public"));
        target.setVersion(SnmpConstants.version1);
        try (Snmp sender = new Snmp(new DefaultUdpTransportMapping()))
        {
            sender.send(trap, target);
        }
        catch (IOException e)
        {
            System.err.println("cannot send the trap of " + oid + ": " + e);
        }
    }
}
