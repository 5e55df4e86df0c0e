/*
 * Builds a console session from a text description and checks what requestTableRowOperation sends
 * to the client API for enable. The description puts a CsClientAPIStub under services and a
 * CmConsoleSession holding one frame whose message and busy services are set to ignore. The
 * recording client API is set as the root's ClientAPIInstance property before the import, and
 * postInitialize runs before the request. The test expects the status cell to be read first and
 * then set to 1.
 */
package com.sun.symon.base.console.manager;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.awx.AwxContainer;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.console.services.client.CsClientAPIStub;
import com.sun.symon.base.xobject.XObjectBase;
import com.sun.symon.base.xobject.XRootObject;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Table-row operations the details window asks of the console session. */
public class CmConsoleSessionTest {

    /** The client API as the agent answers it: a row whose status column reads 2 (not in service). */
    static class Agent extends SMRawDataRequest {
        /**
         * Holds the calls in the order made, as "get url" or "set url value"; it is a Vector, so
         * the test thread can read it while another thread appends.
         */
        Vector calls = new Vector();
        Agent() { super((LocalClientLevel1) null); }
        public StObject[][] getURLValue(String[] target) {
            calls.addElement("get " + target[0]);
            return new StObject[][] { { new StInteger("2") } };
        }
        public StObject[][] setURLValue(String[] target, StObject[][] value) {
            calls.addElement("set " + target[0] + " " + value[0][0]);
            return value;
        }
    }

    @Test
    public void enablingARowSetsItsStatusColumn() throws Exception {
        XObjectBase root = XObjectBase.createRoot();
        Agent agent = new Agent();
        ((XRootObject) (Object) root).setProperty("ClientAPIInstance", agent);
        root.importData(true, "value", ""
            + "services = {\n"
            + "  [ class " + CsClientAPIStub.class.getName() + " ]\n"
            + "  client = { }\n"
            + "}\n"
            + "[ class " + CmConsoleSession.class.getName() + " ]\n"
            + "console = {\n"
            + "  [ class " + AwxContainer.class.getName() + " ]\n"
            + "  frame-1 = { value:messageService = ignore; value:busyStartService = ignore; value:busyEndService = ignore }\n"
            + "}\n");
        CmConsoleSession session = (CmConsoleSession) root.locate("console", false);
        session.postInitialize();
        // Drops whatever postInitialize requested, so only the operation's own get and set remain.
        agent.calls.clear();

        String cell = "snmp://127.0.0.1:20167/mod/fscan/files/rowStatus#3";
        session.requestTableRowOperation(".console.frame-1", cell, "enable");
        // Polls up to 5 s (100 × 50 ms) for both calls rather than expecting them when the request
        // returns.
        for (int i = 0; i < 100 && agent.calls.size() < 2; i++)
            Thread.sleep(50);

        assertEquals(Arrays.asList(new String[] { "get " + cell, "set " + cell + " 1" }), agent.calls);
    }
}
