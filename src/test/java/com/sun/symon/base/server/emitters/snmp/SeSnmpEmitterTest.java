/*
 * Runs SeSnmpEmitter against an in-process SNMP4J agent on a loopback UDP port and checks a get
 * and a set through it. startAgent puts one OID in a table and answers each request PDU from that
 * table; on SET it stores the bound values first. request builds an snmp URL for the OID, hands
 * the event to the emitter and emits its sink. It then waits on a latch until one of the respond
 * methods fires. The test reads the same table afterwards to see what a set stored.
 */
package com.sun.symon.base.server.emitters.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.symon.base.server.common.ScRequestConnectorInterface;
import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.common.ScRequestSourceInterface;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;

import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SeSnmpEmitterTest
{
    private static final String NAME = "1.3.6.1.2.1.1.5.0";

    private final TreeMap<OID, Variable> table = new TreeMap<OID, Variable>();
    private Snmp agent;
    private int port;

    /**
     * A small SNMP4J agent on a free loopback port: get and set on its table.
     */
    @Before
    public void startAgent() throws Exception
    {
        // This is the value the get must return; the set test overwrites it.
        table.put(new OID(NAME), new OctetString("loopback"));
        // Port 0 lets the system pick a free port, which is read back after listen.
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        agent = new Snmp(transport);
        agent.addCommandResponder(new CommandResponder() {
            public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> e)
            {
                PDU request = e.getPDU();
                PDU response = new PDU();
                response.setType(PDU.RESPONSE);
                // Copying the request id lets the emitter match this response to its request.
                response.setRequestID(request.getRequestID());
                synchronized (table)
                {
                    for (VariableBinding vb : request.getVariableBindings())
                    {
                        OID oid = vb.getOid();
                        // On SET the value is stored before the lookup below, so the response
                        // echoes the value just set.
                        if (request.getType() == PDU.SET)
                        {
                            table.put(oid, vb.getVariable());
                        }
                        Variable v = table.get(oid);
                        // For an unknown OID the response carries noSuchName and a placeholder
                        // Integer32 0 for that binding.
                        if (v == null)
                        {
                            response.setErrorStatus(PDU.noSuchName);
                            response.setErrorIndex(1);
                            v = new Integer32(0);
                        }
                        response.add(new VariableBinding(oid, v));
                    }
                }
                try
                {
                    // The response goes back through the dispatcher the request came on, with the
                    // request's security settings and state reference. Any failure is rethrown
                    // unchecked because processPdu declares no checked exceptions.
                    e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
                        e.getSecurityName(), e.getSecurityLevel(), response, e.getMaxSizeResponsePDU(),
                        e.getStateReference(), new StatusInformation());
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }
                e.setProcessed(true);
            }
        });
        agent.listen();
        // The port is read only after listen, when the transport is bound; the URLs use it.
        port = transport.getListenAddress().getPort();
    }

    @After
    public void stopAgent() throws Exception
    {
        agent.close();
    }

    /**
     * Answer is both connector and source: the emitter calls connect with its sink, and the reply
     * arrives through either respond, each of which counts the latch down.
     */
    private static class Answer implements ScRequestConnectorInterface, ScRequestSourceInterface
    {
        ScRequestSinkInterface sink;
        StObject[][] data;
        ScResponseException error;
        CountDownLatch done = new CountDownLatch(1);

        public ScRequestSourceInterface connect(ScRequestSinkInterface sink)
        {
            this.sink = sink;
            return this;
        }

        public void respond(StObject[][] data)
        {
            this.data = data;
            done.countDown();
        }

        public void respond(String url, ScResponseException e)
        {
            this.error = e;
            done.countDown();
        }
    }

    private Answer request(SeSnmpEmitter emitter, int command, String oid, StObject[][] data) throws Exception
    {
        Answer answer = new Answer();
        String url = "snmp://127.0.0.1:" + port + "/oid/" + oid.substring(0, oid.length() - 2) + "#0";
        ScSecurityCredential user = new ScSecurityCredential("public", "", "", "", "public", "", "");
        // The Answer is passed as the connector, so connect records the sink the emitter creates
        // for this event.
        emitter.dataRequest(new SvRequestEvent(this, command, new String[] { url }, data, null, user, answer));
        // Emitting the sink sends the request. The reply may come on another thread, hence the
        // latch.
        answer.sink.emit();
        // The await result is ignored: if no reply comes within 20 seconds, data and error stay
        // null and the caller's checks fail.
        answer.done.await(20, TimeUnit.SECONDS);
        answer.sink.delete();
        return answer;
    }

    @Test
    public void getAndSetReachTheAgent() throws Exception
    {
        SeSnmpEmitter emitter = new SeSnmpEmitter();

        Answer get = request(emitter, SvRequestEvent.GET, NAME, null);
        assertNull(get.error);
        // The OctetString stored at setup comes back as an StSnmpOCTET_STRING.
        assertEquals(new StSnmpOCTET_STRING("loopback"), get.data[0][0]);

        Answer set = request(emitter, SvRequestEvent.SET, NAME,
                             new StObject[][] { { new StSnmpOCTET_STRING("renamed") } });
        assertNull(set.error);
        // The set is checked on the agent's table directly, not by a second get.
        assertEquals(new OctetString("renamed"), table.get(new OID(NAME)));
    }
}
