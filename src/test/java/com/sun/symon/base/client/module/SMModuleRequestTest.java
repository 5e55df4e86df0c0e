/*
 * Tests the static spec splitter, URL parsing and three calls that would go to an agent. Here
 * those calls are answered by anonymous SMRawDataRequest subclasses that override setURLValue or
 * getURLValue with canned replies. Because the overrides call the response at once, each result is
 * already in its one-element array when the assertion runs.
 */
package com.sun.symon.base.client.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.util.Vector;

import org.junit.Test;

/** Module specs ("module+instance") as the module panels and the grouping editors split them. */
public class SMModuleRequestTest {

    @Test
    public void specSplitsAtFirstPlus() {
        // A plus splits the spec into module and instance, and a spec without a plus gets an empty
        // instance. A trailing plus stays in the module name with an empty instance. Only the
        // first plus splits, so the remainder b+c stays in the instance.
        assertArrayEquals(new String[] {"disk", "a"}, SMModuleRequest.getModuleFromSpec("disk+a"));
        assertArrayEquals(new String[] {"disk", ""}, SMModuleRequest.getModuleFromSpec("disk"));
        assertArrayEquals(new String[] {"disk+", ""}, SMModuleRequest.getModuleFromSpec("disk+"));
        assertArrayEquals(new String[] {"a", "b+c"}, SMModuleRequest.getModuleFromSpec("a+b+c"));
    }

    @Test
    public void moduleOfAnAgentUrl() {
        // Parsing a URL contacts no agent, so the raw request is built on a null client.
        SMModuleRequest request = new SMModuleRequest(new SMRawDataRequest((LocalClientLevel1) null));
        assertArrayEquals(new String[] {"fscan", "syslog"},
            request.getModuleFromURL("snmp://host1:161/mod/fscan+syslog/stats/lcount"));
    }

    @Test
    public void instanceAsFirstParameterMakesTheModuleMultiInstance() throws Exception {
        SMModuleRequest request = new SMModuleRequest(new SMRawDataRequest((LocalClientLevel1) null) {
            public StObject[][] setURLValue(String[] target, StObject[][] value) {
                // The canned reply lists the module's parameters one per line. Having instance as
                // the first parameter is what makes the module count as multi-instance.
                return new StObject[][] {{ new StString("param:instance = fs1\nparam:version = 1.0\n") }};
            }
        });
        assertTrue(request.isModuleMultiInstances("host1", 161, "fscan"));
    }

    @Test
    public void loadedModuleIsReportedLoaded() throws Exception {
        SMModuleRequest request = new SMModuleRequest(new SMRawDataRequest((LocalClientLevel1) null) {
            public Object getURLValue(String[] target, String key, SMRawDataResponse r, Object data) {
                // The reply lists kernel-reader+a among the loaded modules, so the bare name
                // kernel-reader is reported as loaded.
                r.getURLResponse(new SMRequestStatus(0, ""),
                                 new StObject[][] {{ new StString("kernel-reader+a disk") }}, data);
                return data;
            }
        });
        final Boolean[] loaded = new Boolean[1];
        request.isModuleLoadedRequest("host1", 161, "kernel-reader", null, new SMModuleLoadedResponse() {
            public void isModuleLoadedResponse(SMRequestStatus status, boolean isLoaded, Object rawData) {
                loaded[0] = Boolean.valueOf(isLoaded);
            }
        });
        assertEquals(Boolean.TRUE, loaded[0]);
    }

    @Test
    public void shortLoadedModulesReplyIsReportedAsAnError() throws Exception {
        SMModuleRequest request = new SMModuleRequest(new SMRawDataRequest((LocalClientLevel1) null) {
            public Object getURLValue(String[] target, String key, SMRawDataResponse r, Object data) {
                r.getURLResponse(new SMRequestStatus(0, ""),
                                 new StObject[][] {{ new StString("kernel-reader") }}, data);
                return data;
            }
        });
        final SMRequestStatus[] answer = new SMRequestStatus[1];
        request.getLoadedModules("host1", 161, "300", new SMModuleResponseAdapter() {
            public void getLoadedModulesResponse(SMRequestStatus status, Vector modules, Object rawData) {
                answer[0] = status;
            }
        });
        assertEquals(3, answer[0].getReturnCode());
    }
}
