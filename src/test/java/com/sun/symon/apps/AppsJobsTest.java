package com.sun.symon.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.symon.apps.admin.platformAdmin.CaPlatformAdmin;
import com.sun.symon.apps.process.console.SymonProcessPanel;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.console.presentation.SMFmConfBean;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;
import com.sun.symon.base.server.main.AdminSession;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.console.views.table.CvTblTable;
import com.sun.symon.base.server.types.StString;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The console applications' jobs on the host agent beta of the agent stand-in, through the
 * applications' own request classes: the fabric-manager console (fmsio probes running FMDaq against
 * the fabric-manager stand-in, its link alarms from the event manager), processes with pmap, the DR
 * table, the hardware summary and tree, the platform-admin table menu and commands.
 */
public class AppsJobsTest extends AdminSession
{
    private static final String BETA = "snmp://127.0.0.1:20168/";

    private static String text(Socket s) throws Exception
    {
        StringBuffer b = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        for (String line; (line = in.readLine()) != null; )
        {
            b.append(line).append('\n');
        }
        s.close();
        return b.toString();
    }

    @Test
    public void fabricConsoleReadsTheFabricAndRegistersANode() throws Exception
    {
        // the console's bean hands its request to the fabric alarm handler
        new SMFmConfBean().setRawDataRequestHandle(request);
        SMFmResourceAccess resAcc = new SMFmResourceAccess(request, "127.0.0.1", 20168, "wci-fmconf");
        resAcc.updateFabricData(false);
        assertNull(resAcc.getErrorMessage());
        assertEquals(4, resAcc.getFabricData().getMembers().size());
        // fabric alarms: the event manager's wci-wrsm alarm of member wcnode1 marks its link sc1:A 0.0.0
        SMFmWciLinkData link = resAcc.getFabricData().getPartitionByName("part1").getLinkByName("sc1", "A", 0, 0, 0);
        for (int i = 0; i < 100 && link.getStatus() != 7; i++)
        {
            Thread.sleep(100);
        }
        assertEquals("Link Error Takedowns above Threshold", SMFmConfGlobal.getLinkStatusString(link.getStatus()));
        // the register dialog refuses an agent port that is not a number before it calls the agent
        assertFalse(SMFmConfGlobal.isInteger("abc"));
        assertNotNull(resAcc.addNodeToFabric("sc5", "C", "root", "secret", SMFmConfGlobal.getChassisString(4),
            "161", "wcnode5", "rack3", SMFmConfGlobal.NODE_TYPE_UNKNOWN_STRING, "wcnode5", "fmproxy", "pw"));
        assertNull(resAcc.getErrorMessage());
        assertEquals("wcnode5", resAcc.getFabricData().getMemberByName("sc5", "C").getHostName());
        resAcc.deletePartition("nosuch");
        assertNotNull(resAcc.getErrorMessage());
    }

    @Test
    public void processTableAndPmapOfAProcess() throws Exception
    {
        SymonProcessPanel panel = new SymonProcessPanel();
        panel.setRawDataRequestHandle(request);
        panel.setAgentHost("127.0.0.1");
        panel.setAgentPort(20168);
        assertTrue(panel.isModuleLoaded());
        StObject[][] pids = request.getURLValue(new String[] {
            BETA + "mod/process-details/processTable/processTableEntry.psProcessID" });
        assertEquals("1 412", pids[0][0].toString());
        Socket[] pmap = request.probeConnectWithStderr(BETA + "mod/tools-adhocs/users?runadhoccommand.pmap",
                                                       new String[] { "-x", "412" });
        assertTrue(text(pmap[0]).startsWith("412:\tesd"));
        Socket[] none = request.probeConnectWithStderr(BETA + "mod/tools-adhocs/users?runadhoccommand.pstack",
                                                       new String[] { "999" });
        assertEquals("", text(none[0]));
        assertTrue(text(none[1]).contains("no such process"));
    }

    @Test
    public void drTableListsBoardsAndTakesABoardOperation() throws Exception
    {
        StObject[][] v = request.getURLValue(new String[] { BETA + "mod/dr/?availstatus",
            BETA + "mod/dr/dr-table.entry.Ap_Id", BETA + "mod/dr/dr-table.entry.Occupant" });
        assertEquals("AVAILABLE", v[0][0].toString());
        assertEquals("IO1 SB0", v[1][0].toString());
        request.setURLValue(new String[] { BETA + "mod/dr/dr-table.entry.Occupant#SB0" },
                            new StObject[][] { { new StString("unconfigure") } });
        v = request.getURLValue(new String[] { BETA + "mod/dr/dr-table.entry.Occupant#SB0",
            BETA + "mod/dr/dr-table.entry.cmdStatusNode#SB0" });
        assertEquals("unconfigured", v[0][0].toString());
        assertEquals("unconfigure done", v[1][0].toString());
    }

    @Test
    public void hardwareSummaryAndTree() throws Exception
    {
        StObject[][] v = request.getURLValue(new String[] { BETA + "mod/hdreg/hdreg-table/hdreg-entry/modname",
            BETA + "mod/Config-Reader4u/system/total_processors#0" });
        assertEquals("Config-Reader4u", v[0][0].toString());
        assertEquals("2", v[1][0].toString());
        // the views' root: the tree property of the system object, as SMHvBean finds it
        Vector props = new SMManagedEntityRequest(request).getPropertyDataList(BETA + "mod/Config-Reader4u", "system");
        assertEquals("sunSmTreeProp", ((SMPropertyData)props.get(1)).getPropertyName());
        v = request.getURLValue(new String[] { BETA + "mod/Config-Reader4u/system/sunSmTreeProp#0" });
        assertEquals(11, v[0][0].toString().split(":").length);
        assertTrue(text(request.probeConnect(BETA + "mod/Config-Reader4u?runadhoccommand.tree", null))
                   .startsWith("system:1:"));
        // the physical view's image of the system, under the machine and platform it names, as the server serves it
        v = request.getURLValue(new String[] { BETA + "mod/Config-Reader4u/system/machine#0",
            BETA + "mod/Config-Reader4u/system/platform#0" });
        assertTrue(new SMResourceAccess(request).fileExists("xfile:/" + v[0][0] + "/" + v[1][0] + "/system.front"));
    }

    @Test
    public void platformTableNamesItsRowMenuTakesCommandsAndShowsFrus() throws Exception
    {
        final BlockingQueue<SMTableFormat[]> layouts = new LinkedBlockingQueue<SMTableFormat[]>();
        new SMTableRequest(request).getTableLayoutRequest(BETA + "mod/platform/boards", new SMTableResponse()
        {
            public void getTableAlarmStatusResponse(SMRequestStatus s, SMAlarmStatusData[][] d, Object u) {}
            public void getTableFieldResponse(SMRequestStatus s, String[][] d, Object u) {}
            public void getTableLayoutResponse(SMRequestStatus s, SMTableFormat[] f, Object u)
            {
                layouts.add(f == null ? new SMTableFormat[0] : f);
            }
        }, null);
        SMTableFormat[] layout = layouts.poll(20, TimeUnit.SECONDS);
        assertEquals(1, layout.length);
        assertEquals("com.sun.symon.apps.admin.platformAdmin.CaPlatformAdmin boards", layout[0].getTableMenuGenerator());
        // the console's login gives the table its class loader
        SMConsoleContextMutator.getInstance().setAPIHandle(request);
        CvTblTable table = new CvTblTable();
        table.setTableMenuGenerator(layout[0].getTableMenuGenerator());
        assertTrue(table.getMenuGenerator() instanceof CaPlatformAdmin);
        // the assign and keyswitch dialogs' commands on their rows' command cells
        request.setURLValue(new String[] { BETA + "mod/platform/boards/command#SB0",
            BETA + "mod/platform/domains/command#A" },
            new StObject[][] { { new StString("addBoard,B") }, { new StString("setDomainKeySwitch,off") } });
        StObject[][] v = request.getURLValue(new String[] { BETA + "mod/platform/boards/state#SB0",
            BETA + "mod/platform/boards/domainId#SB0", BETA + "mod/platform/domains/keyswitch#A" });
        assertEquals("assigned", v[0][0].toString());
        assertEquals("B", v[1][0].toString());
        assertEquals("off", v[2][0].toString());
        // the FRU dialog: the fru node's visible properties, their hints and the board's values
        Vector fru = new SMManagedEntityRequest(request).getVisiblePropertyDataList(BETA + "mod/platform", "fru");
        assertEquals("serialNumber", ((SMPropertyData)fru.get(1)).getPropertyName());
        v = request.setURLValue(new String[] { BETA + "mod/platform/fru/serialNumber?consoleHintKey" },
                                new StObject[][] { { new StString("mediumDesc") } });
        assertEquals("Serial Number", v[0][0].toString());
        v = request.getURLValue(new String[] { BETA + "mod/platform/fru/serialNumber#SB2" });
        assertEquals("A0000456", v[0][0].toString());
    }
}
