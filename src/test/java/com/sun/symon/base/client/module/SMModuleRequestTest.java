package com.sun.symon.base.client.module;

import static org.junit.Assert.assertArrayEquals;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.receptors.local.LocalClientLevel1;

import org.junit.Test;

/** Module specs ("module+instance") as the module panels and the grouping editors split them. */
public class SMModuleRequestTest {

    @Test
    public void specSplitsAtFirstPlus() {
        assertArrayEquals(new String[] {"disk", "a"}, SMModuleRequest.getModuleFromSpec("disk+a"));
        assertArrayEquals(new String[] {"disk", ""}, SMModuleRequest.getModuleFromSpec("disk"));
        assertArrayEquals(new String[] {"disk+", ""}, SMModuleRequest.getModuleFromSpec("disk+"));
        assertArrayEquals(new String[] {"a", "b+c"}, SMModuleRequest.getModuleFromSpec("a+b+c"));
    }

    @Test
    public void moduleOfAnAgentUrl() {
        SMModuleRequest request = new SMModuleRequest(new SMRawDataRequest((LocalClientLevel1) null));
        assertArrayEquals(new String[] {"fscan", "syslog"},
            request.getModuleFromURL("snmp://host1:161/mod/fscan+syslog/stats/lcount"));
    }
}
