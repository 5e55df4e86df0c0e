/*
 * Checks that a cut followed by a paste through CtTransferBuffer moves entities from one topology
 * view to another, using a stub agent and a stub console window. Topology logs every set it
 * receives, answers a request whose URL contains "topologyinfo" with one entity record per
 * requested id, and acknowledges any other set with "pasteok". Window logs each service triggered
 * on it and lets the test block until the buffer has signalled busyEnd a given number of times.
 * The test waits for the first busyEnd after the cut and the second after the paste before
 * checking the buffer, the change events and both logs.
 */
package com.sun.symon.base.console.tools.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

import org.junit.Test;

/**
 * Cut then paste through the console's transfer buffer: the cut fetches the chosen entities from
 * the source view, and the paste hands them to the target view's element paster as a move.
 */
public class CtTransferBufferTest {

    /**
     * Both views sit under the base URL that Topology.getTopologyBaseURL returns; only the last
     * path segment differs.
     */
    static final String SOURCE = "snmp://127.0.0.1:164/mod/topology/view1";
    static final String TARGET = "snmp://127.0.0.1:164/mod/topology/view2";

    /** The topology agent: answers the topology info of the source view and takes pastes. */
    static class Topology extends SMRawDataRequest {
        /**
         * Each entry is the set's first URL, one space, then its first value; the test splits on
         * that first space, which works because these URLs hold no spaces.
         */
        Vector sets = new Vector();
        Topology() {
            // The cast picks the LocalClientLevel1 constructor for the null argument; the test
            // depends only on the methods overridden here.
            super((LocalClientLevel1) null);
        }
        public String getTopologyBaseURL() { return "snmp://127.0.0.1:164/mod/topology"; }
        public boolean isSunHostOnly() { return false; }
        /**
         * Synchronized because the test thread reads the log while the buffer's requests may still
         * be arriving.
         */
        public synchronized StObject[][] setURLValue(String[] urls, StObject[][] values) {
            sets.addElement(urls[0] + " " + values[0][0]);
            StringBuffer reply = new StringBuffer();
            // The cut's fetch sends a list of entity ids, e.g. {e1 e2}; the reply is a list
            // holding one record per id, built by entity().
            if (urls[0].indexOf("topologyinfo") >= 0) {
                Vector ids = new Vector();
                UcListUtil.decomposeList(values[0][0].toString(), ids);
                StringBuffer list = new StringBuffer();
                for (int i = 0; i < ids.size(); i++)
                    UcListUtil.appendElement(list, entity((String) ids.elementAt(i)));
                reply.append(list);
            } else {
                reply.append("pasteok");
            }
            return new StObject[][] { { new StString(reply.toString()) } };
        }
        /**
         * Builds one entity record as a list of fixed fields in which the id appears in several
         * places, so the paste can be traced back to e1 or e2.
         */
        static String entity(String id) {
            String[] f = { id, "10", "20", "host " + id, "host " + id, id, "10.0.0.1", "255.0.0.0",
                "sparc", "host", "agent", "cfg", "1", "ping", "0", "r", "w", id, "10.0.0.1",
                "snmp://" + id + ":161/mod/base" };
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < f.length; i++)
                UcListUtil.appendElement(sb, f[i]);
            return sb.toString();
        }
    }

    /** The console window: records the services the buffer triggers on it. */
    static class Window implements AwxServiceProvider {
        /**
         * Entries are the service name, followed by a space and the first argument when arguments
         * are given, e.g. "message base.console.ConsoleMessages:ccp.cutok".
         */
        Vector services = new Vector();
        public void triggerService(String service) {}
        public void triggerService(String service, String[] args) {}
        public void triggerServiceOnTarget(String sp, String service) {
            triggerServiceOnTarget(sp, service, null);
        }
        public void triggerServiceOnTarget(String sp, String service, String[] args) {
            synchronized (services) {
                services.addElement(service + (args == null ? "" : " " + args[0]));
                // Wakes awaitBusyEnds so that it counts again.
                services.notifyAll();
            }
        }
        public void requestService(String service, String[] args) {}

        /**
         * Blocks until n busyEnd entries are logged; the one-second wait makes the loop recount
         * even if a notify is missed, and the test's timeout bounds the total wait.
         */
        void awaitBusyEnds(int n) throws InterruptedException {
            synchronized (services) {
                while (count("busyEnd") < n)
                    services.wait(1000);
            }
        }
        /**
         * Reads the log without its own lock, so callers hold the services monitor, as
         * awaitBusyEnds does.
         */
        int count(String service) {
            int c = 0;
            for (int i = 0; i < services.size(); i++)
                if (services.elementAt(i).equals(service))
                    c++;
            return c;
        }
    }

    @Test(timeout = 30000)
    public void cutThenPasteMovesTheEntities() throws Exception {
        Topology topology = new Topology();
        Window window = new Window();
        final Vector changes = new Vector();
        CtTransferBuffer buffer = new CtTransferBuffer();
        buffer.registerServiceProvider(window);
        buffer.setDataSource(topology);
        buffer.addCtTransferChangeListener(new CtTransferChangeListener() {
            public void txfrChangeOccurred(CtTransferChangeEvent evt) {
                // Logs each event's transfer type; after the cut the log reads [1].
                changes.addElement(new Integer(evt.getTransferType()));
            }
        });

        buffer.cutFromView("win1", SOURCE, new String[] { "e1", "e2" });
        // The first busyEnd marks the end of the cut, so the buffer's state is only checked after
        // it.
        window.awaitBusyEnds(1);
        assertArrayEquals(new String[] { "e1", "e2" }, buffer.getBufferEntityIds());
        assertEquals(SOURCE, buffer.getCutSourceUrl());
        assertEquals("[1]", changes.toString());
        assertEquals("[busyStart, message base.console.ConsoleMessages:ccp.cutok, busyEnd]",
                     window.services.toString());

        buffer.pasteInto("win1", TARGET);
        // The second busyEnd marks the end of the paste.
        window.awaitBusyEnds(2);
        String paste = (String) topology.sets.lastElement();
        Vector request = new Vector();
        // The paste value is a list of three elements: the cut's source URL, the word "cut", and
        // the list of entity records.
        UcListUtil.decomposeList(paste.substring(paste.indexOf(' ') + 1), request);
        // The paste goes to the target view's elementPaster#0 attribute, not to the source.
        assertEquals(TARGET + "/elementPaster#0", paste.substring(0, paste.indexOf(' ')));
        assertEquals(SOURCE, request.elementAt(0));
        assertEquals("cut", request.elementAt(1));
        Vector entities = new Vector();
        UcListUtil.decomposeList((String) request.elementAt(2), entities);
        assertEquals(2, entities.size());
        Vector first = new Vector();
        UcListUtil.decomposeList((String) entities.elementAt(0), first);
        assertEquals("e1", first.elementAt(0));
        assertEquals("snmp://e1:161/mod/base", first.elementAt(18));

        // the cut is complete: the entities stay in the buffer as a copy of the old source
        assertNull(buffer.getCutSourceUrl());
        // The paste adds a second change event of the same type as the cut's.
        assertEquals("[1, 1]", changes.toString());
        // The paste's message is expected just before the last logged service, which follows it.
        assertEquals("message base.console.ConsoleMessages:ccp.pasteok",
                     window.services.elementAt(window.services.size() - 2));
    }
}
