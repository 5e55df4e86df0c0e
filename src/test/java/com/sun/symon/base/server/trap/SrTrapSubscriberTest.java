/*
 * Drives traps end to end from the inherited session. Each test starts a request repeating every
 * 300 s and waits for its first answer. It then changes the watched value, so a second answer
 * within the test can only come from the server rerunning the request when a trap arrives.
 * setAtTheAgent uses snmp4j to send sets straight to the agent. Answers collect in a synchronized
 * Vector that the test polls, and the request is removed by its handle before the whole list is
 * compared.
 */
package com.sun.symon.base.server.trap;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.server.main.AdminSession;
import com.sun.symon.base.server.types.StObject;

import java.util.Vector;

import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Traps from the agents to the server: the server subscribes at the agents' trap handler, a value
 * changed at the agent or by an alarm action sends its trap there, and the server runs a client's
 * periodic request again at once.
 */
public class SrTrapSubscriberTest extends AdminSession
{
    /** a SET straight to the agent, past the server: the finder's OID of the URL, then its value */
    private static String setAtTheAgent(String url, String value) throws Exception
    {
        // Each call opens its own UDP transport, and try-with-resources closes it.
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping()))
        {
            // listen() must run before send, or the response to the synchronous SET is never
            // received.
            snmp.listen();
            CommunityTarget<UdpAddress> agent = new CommunityTarget<UdpAddress>(
                new UdpAddress(url.substring(7, url.indexOf('/', 7)).replace(':', '/')), new OctetString("private"));
            agent.setVersion(SnmpConstants.version2c);
            agent.setTimeout(5000);
            // The first SET writes the URL to a fixed finder object, and its answer is a URL
            // holding /oid/ and a #. The OID between them plus .0 is where the second SET writes
            // the value, so an answer like .../oid/1.2.3#x gives 1.2.3.0.
            String found = set(snmp, agent, "2.3.6.1.4.1.1242.1.1.1.1.0.5000.1", url);
            return set(snmp, agent, found.substring(found.indexOf("/oid/") + 5, found.indexOf('#')) + ".0", value);
        }
    }

    private static String set(Snmp snmp, CommunityTarget<UdpAddress> agent, String oid, String value) throws Exception
    {
        PDU pdu = new PDU();
        pdu.setType(PDU.SET);
        pdu.add(new VariableBinding(new OID(oid), new OctetString(value)));
        // Every value is sent as an OctetString. The synchronous send returns the response event,
        // and the first binding's variable is read back as text.
        return snmp.send(pdu, agent).getResponse().get(0).getVariable().toString();
    }

    @Test
    public void valueChangedAtTheAgentReachesAPeriodicRequest() throws Exception
    {
        String url = agents.url("Event", "mod/mib2-simple/system/sysLocation#0");
        final Vector<String> answers = new Vector<String>();
        // every 300 s: only the trap brings the new value within the test
        Object handle = request.getURLValue(new String[] { url }, "300", new SMRawDataResponseAdapter() {
            public void getURLResponse(SMRequestStatus status, StObject[][] result, Object id)
            {
                // A return code of 0 is success. Any other code is recorded as error text, so a
                // failure shows up in the final list compare.
                answers.add(status.getReturnCode() == 0 ? result[0][0].toString() : "error " + status.getMessageText());
            }
        }, null);
        // Up to 100 waits of 100 ms, about 10 s, for the first answer, and answers.get(0) throws
        // if none came.
        for (int i = 0; i < 100 && answers.isEmpty(); i++)
        {
            Thread.sleep(100);
        }
        assertEquals("loopback", answers.get(0));

        // The agent echoes the value set, and the list must then reach two answers well inside the
        // 300 s period.
        assertEquals("rack 9", setAtTheAgent(url, "rack 9"));
        for (int i = 0; i < 100 && answers.size() < 2; i++)
        {
            Thread.sleep(100);
        }
        // The periodic request is ended before the list is compared.
        request.removeURLRequest(handle);
        assertEquals("[loopback, rack 9]", answers.toString());
    }

    @Test
    public void deletedAlarmReachesAPeriodicStatusSummary() throws Exception
    {
        final Vector<String> answers = new Vector<String>();
        Object handle = request.getURLValue(new String[] { agents.url("Topology", "mod/topology+view-1?statussummary") },
            "300", new SMRawDataResponseAdapter() {
                public void getURLResponse(SMRequestStatus status, StObject[][] result, Object id)
                {
                    answers.add(status.getReturnCode() == 0 ? result[0][0].toString() : "error " + status.getMessageText());
                }
            }, null);
        for (int i = 0; i < 100 && answers.isEmpty(); i++)
        {
            Thread.sleep(100);
        }
        // down, critical, alert, caution: beta-1, alpha-1, alpha-2 and beta-2
        assertEquals("0 1 1 2 0 0 0 0 0", answers.get(0));

        // deleteAlarms returns null when the delete succeeds. Deleting beta-1, the one critical
        // alarm, turns the summary's second field from 1 to 0.
        SMAlarmObjectRequest alarms = new SMAlarmObjectRequest(request, null);
        assertEquals(null, alarms.deleteAlarms(new String[] { "beta-1" }, null));
        for (int i = 0; i < 100 && answers.size() < 2; i++)
        {
            Thread.sleep(100);
        }
        request.removeURLRequest(handle);
        assertEquals("[0 1 1 2 0 0 0 0 0, 0 0 1 2 0 0 0 0 0]", answers.toString());
    }

    @Test
    public void valueChangedAfterATrapWithoutAgentPortReachesAPeriodicRequest() throws Exception
    {
        String url = agents.url("MDR", "mod/mib2-simple/system/sysLocation#0");
        final Vector<String> answers = new Vector<String>();
        Object handle = request.getURLValue(new String[] { url }, "300", new SMRawDataResponseAdapter() {
            public void getURLResponse(SMRequestStatus status, StObject[][] result, Object id)
            {
                answers.add(status.getReturnCode() == 0 ? result[0][0].toString() : "error " + status.getMessageText());
            }
        }, null);
        for (int i = 0; i < 100 && answers.isEmpty(); i++)
        {
            Thread.sleep(100);
        }

        // a v2 status trap whose agent address has no port, through the agents' trap handler
        PDU trap = new PDU();
        trap.setType(PDU.TRAP);
        trap.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.42.2.12.2.0.1")));
        trap.add(new VariableBinding(new OID("1.3.6.1.4.1.42.2.12.2.1.3.1.0"), new OID("1.3.6.1.2.1.1.6.0")));
        trap.add(new VariableBinding(new OID("1.3.6.1.6.3.1.1.4.6.0"), new OctetString(new byte[] { 127, 0, 0, 1 })));
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping()))
        {
            // The trap goes to the server's configured TrapPort rather than to an agent, with
            // community public.
            CommunityTarget<UdpAddress> handler = new CommunityTarget<UdpAddress>(
                new UdpAddress("127.0.0.1/" + agents.server.settings.getProperty("TrapPort")), new OctetString("public"));
            handler.setVersion(SnmpConstants.version2c);
            snmp.send(trap, handler);
        }
        // The pause lets the trap be handled before the value changes at the agent.
        Thread.sleep(500);

        assertEquals("rack 7", setAtTheAgent(url, "rack 7"));
        for (int i = 0; i < 100 && answers.size() < 2; i++)
        {
            Thread.sleep(100);
        }
        request.removeURLRequest(handle);
        assertEquals("[loopback, rack 7]", answers.toString());
    }
}
