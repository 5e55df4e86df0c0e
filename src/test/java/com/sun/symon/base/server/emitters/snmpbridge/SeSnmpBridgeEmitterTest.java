/*
 * Checks SeSnmpBridgeEmitter's error paths, with a local ServerSocket standing in for the
 * concentrator. One test sends a GET that carries data and expects the error message as the only
 * reply and no job left under "bid0". The other points the emitter at a closed port and expects
 * each of two dispatches to be refused with the connection error.
 */
package com.sun.symon.base.server.emitters.snmpbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.server.common.ScRequestConnector;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSource;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.Test;

public class SeSnmpBridgeEmitterTest {
    // The concentrator: it takes the connection and never answers. It stays open for the whole
    // run, since the reader ends the process once the connection closes.
    static ServerSocket concentrator;

    @Test
    public void getWithDataIsAnsweredWithAnErrorAndLeavesNoJob() throws Exception {
        // Port 0 takes any free port, bound on loopback only; the emitter is pointed at whichever
        // port was chosen.
        concentrator = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        SeSnmpBridgeEmitter emitter = new SeSnmpBridgeEmitter();
        emitter.setConHost("127.0.0.1");
        emitter.setConPort(concentrator.getLocalPort());
        SvRequestDispatcher receptor = new SvRequestDispatcher();
        receptor.addSvRequestListener(emitter);
        final Vector got = new Vector();
        // A one-time request, deleted after its reply as the server's requests are.
        ScRequestSource request = new ScRequestSource() {
            public void respond(StObject[][] data) {
                got.addElement(data);
                // Each respond deletes the request after recording it, as the lookup below relies
                // on.
                delete();
            }
            public void respond(String url, ScResponseException ex) {
                got.addElement(ex.getMessage());
                delete();
            }
        };
        // This is a GET that carries request data, which the emitter answers with an error instead
        // of taking.
        SvRequestEvent event = new SvRequestEvent(request, SvRequestEvent.GET,
                new String[] { "snmp://127.0.0.1:161/mod/a" }, new StObject[][] { { new StString("x") } },
                null, new ScSecurityCredential(), new ScRequestConnector(request));
        ScRequestConnector.dispatch(receptor, event);
        request.emit();
        // This is checked right after emit, so the reply must have come within it. Vector.toString
        // of the one message gives the bracketed form.
        assertEquals("[Expecting requestData to be null with get request]", got.toString());
        // A null lookup means the rejected request left no job registered as "bid0".
        assertNull(SnmpJobBase.lookup("bid0"));
    }

    @Test
    public void everyRequestAfterAFailedConnectionGetsTheError() throws Exception {
        // Binding and then closing the socket gives a loopback port with nothing listening, so the
        // emitter's connection attempt fails.
        ServerSocket gone = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        SeSnmpBridgeEmitter emitter = new SeSnmpBridgeEmitter();
        emitter.setConHost("127.0.0.1");
        emitter.setConPort(gone.getLocalPort());
        gone.close();
        SvRequestDispatcher receptor = new SvRequestDispatcher();
        receptor.addSvRequestListener(emitter);
        // Two rounds show that the failure is reported for the second request too, not only the
        // first.
        for (int i = 0; i < 2; i++) {
            ScRequestSource request = new ScRequestSource() {
                public void respond(StObject[][] data) {
                }
                public void respond(String url, ScResponseException ex) {
                }
            };
            try {
                ScRequestConnector.dispatch(receptor, new SvRequestEvent(request, SvRequestEvent.GET,
                        new String[] { "snmp://127.0.0.1:161/mod/a" }, null,
                        null, new ScSecurityCredential(), new ScRequestConnector(request)));
                // This is reached only if dispatch returned normally instead of refusing the
                // request.
                fail("request " + i + " was taken");
            } catch (ScRequestDispatchException ex) {
                // The message is passed as the assertion text, so a different failure shows what
                // came back.
                assertTrue(ex.getMessage(), ex.getMessage().startsWith("Error initializing connection to concentrator"));
            }
        }
    }
}
