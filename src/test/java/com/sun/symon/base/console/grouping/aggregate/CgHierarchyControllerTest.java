package com.sun.symon.base.console.grouping.aggregate;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponse;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.types.StObject;

import org.junit.Test;

/**
 * The hierarchy controller's table info, as the table task editor waits for it: a root request
 * that fails still answers, with no tables.
 */
public class CgHierarchyControllerTest {

    @Test(timeout = 10000)
    public void failedRootRequestAnswersWithNoTables() throws Exception {
        // every request is answered with an error, as by an MDR agent that cannot be reached
        SMRawDataRequest failing = new SMRawDataRequest((RMIClientLevel1) null) {
            public Object getURLValue(String[] urls, String key, SMRawDataResponse response, Object data) {
                response.getURLResponse(new SMRequestStatus(3, "no answer"), (StObject[][]) null, data);
                return null;
            }
        };
        CgTableRequest.getInstance().returnTableInfo(null);
        new CgHierarchyController(failing).getTableInfo(CgTableRequest.getInstance());
        while (CgTableRequest.getInstance().getTableInfo() == null) {
            Thread.sleep(50);
        }
        assertEquals(0, CgTableRequest.getInstance().getTableInfo().length);
    }
}
