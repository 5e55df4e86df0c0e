// Stands in for the application modules of the monitoring agent on a managed host (role beta of
// the agent stand-in; alpha keeps the base modules): the fabric-manager module wci-fmconf, whose
// fmsio probes run the data command FMDaq with the probe socket as its standard input and output
// against the fabric-manager stand-in (FabricManagerServer, started in this JVM on a free loopback
// port unless -Dfabric.manager.port names one); the Config-Reader4u tree and schema probes; the
// process tools of tools-adhocs (pmap, pstack, pfiles, pldd); the dynamic-reconfiguration board
// operations; the platform module's tables (their layout names the platform-admin row menu) and
// commands. Its values (module lists, fm.properties, hdreg, Config-Reader4u, process-details, dr,
// platform, the platform's discovery table) are apps-values.txt.
package com.sun.symon.stubs.agent;

import com.sun.wildcat.fabric_management.wcfm.FabricManagerServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class AppsRole
{
    static final String HOSTS = "beta";
    static final String[] FM_COMMANDS = { "GetFabricsList", "GetFabricObject", "GetFileList", "GetTextFile",
        "SaveTextFile", "ApplyCfgToFab", "CreatePartition", "DeletePartition", "UpgradePartitionMap",
        "UpgradePartitionList", "UpgradePartitionStripe", "DowngradePartition", "UpdateNodes", "UpdatePartition",
        "StartDiscovery", "IsDiscoveryDone", "StopDiscovery", "GetDiscoveryData", "AddNodeToFabric",
        "RemNodeFromFabric", "UpdateNodeProperties", "UpdateNodeNCSlices" };
    static final String DR = "mod/dr/dr-table/entry/";
    /** platform tables: name (the row menu's table type) and columns */
    static final String[][] PLATFORM = { { "boards", "boardName state power domainId commandStatus" },
        { "domains", "domainId domainName keyswitch trapHosts syslogHost commandStatus" },
        { "systemController", "scName trapHosts syslogHost commandStatus" } };
    /** FRU properties of a board and their descriptions */
    static final String[][] FRU = { { "partNumber", "Part Number" }, { "serialNumber", "Serial Number" },
        { "description", "Description" } };

    private int fmPort = Integer.getInteger("fabric.manager.port", 0);

    public AppsRole(AgentStandIn stand)
    {
        for (String command : FM_COMMANDS)
        {
            stand.probe(HOSTS, command, (a, args, in, out, err) -> fmdaq(a, command, in, out));
        }
        for (String view : new String[] { "tree", "schema" })
        {
            stand.probe(HOSTS, view, (a, args, in, out, err) -> out.write(text("apps-" + view + ".txt")));
        }
        for (String tool : new String[] { "pmap", "pstack", "pfiles", "pldd" })
        {
            stand.probe(HOSTS, tool, (a, args, in, out, err) -> processTool(a, tool, args, out, err));
        }
        // a board operation changes the board's state and tells its outcome in cmdStatusNode
        stand.on(HOSTS, DR + "Receptacle#str", (a, path, index, value) ->
            value == null ? null : board(a, index, "Receptacle", value, "connect", "connected", "disconnected"));
        stand.on(HOSTS, DR + "Occupant#str", (a, path, index, value) ->
            value == null ? null : board(a, index, "Occupant", value, "configure", "configured", "unconfigured"));
        stand.on(HOSTS, DR + "cmdNode#str", (a, path, index, value) ->
            value == null ? null : board(a, index, "cmdNode", value, value, value, value));
        for (String[] table : PLATFORM)
        {
            stand.on(HOSTS, "mod/platform/" + table[0] + "?tabledetail", (a, path, index, value) ->
                layout(a, path, table[0], table[1].split(" ")));
            stand.on(HOSTS, "mod/platform/" + table[0] + "/command#str", (a, path, index, value) ->
                value == null ? null : platform(a, path, index, value));
        }
        // the platform module's layout: those of its tables, as the details browser shows the module
        stand.on(HOSTS, "mod/platform?tabledetail", (a, path, index, value) -> {
            String[] tables = new String[PLATFORM.length];
            for (int i = 0; i < PLATFORM.length; i++)
            {
                tables[i] = HostAgent.items(layout(a, path + "/" + PLATFORM[i][0], PLATFORM[i][0],
                                                   PLATFORM[i][1].split(" "))).get(0);
            }
            return HostAgent.list(tables);
        });
        // the FRU dialog asks each FRU property's medium description through its consoleHintKey
        for (String[] fru : FRU)
        {
            stand.on(HOSTS, "mod/platform/fru/" + fru[0] + "?consoleHintKey", (a, path, index, value) -> fru[1]);
        }
    }

    /**
     * One horizontal table of these columns whose row menu is CaPlatformAdmin for this table type.
     */
    static String layout(AgentStandIn.Agent a, String path, String type, String[] columns)
    {
        String url = "snmp://127.0.0.1:" + a.port() + "/" + path + "/";
        String[] formats = new String[columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            formats[i] = HostAgent.list(url + columns[i], "", columns[i], "string", "", "");
        }
        return HostAgent.list(HostAgent.list("horiz", "table", "60", HostAgent.list(url + columns[0]), type, "",
            "menuGenerator = \"com.sun.symon.apps.admin.platformAdmin.CaPlatformAdmin " + type + "\"",
            HostAgent.list(formats)));
    }

    /**
     * A platform-admin command ("name,arg,...") on a row: its effect on the row, and its status.
     */
    static String platform(AgentStandIn.Agent a, String path, String row, String command)
    {
        String table = path.substring(0, path.lastIndexOf('/') + 1);
        String[] c = command.split(",", -1);
        switch (c[0])
        {
            case "addBoard": a.put(table + "state", row, "assigned"); a.put(table + "domainId", row, c[1]); break;
            case "deleteBoard": a.put(table + "state", row, "unassigned"); a.put(table + "domainId", row, ""); break;
            case "powerOn": a.put(table + "power", row, "on"); break;
            case "powerOff": a.put(table + "power", row, "off"); break;
            case "setDomainKeySwitch": a.put(table + "keyswitch", row, c[1]); break;
            case "setupLogTrapHost":
                a.put(table + "syslogHost", row, c[1]);
                a.put(table + "trapHosts", row, c[2].replace("rep:", ""));
                break;
            default: break;
        }
        a.put(table + "commandStatus", row, c[0] + " done");
        return command;
    }

    static String text(String name)
        throws Exception
    {
        try (InputStream in = AppsRole.class.getResourceAsStream(name))
        {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    static String board(AgentStandIn.Agent a, String board, String column, String op, String on, String onState,
                        String offState)
    {
        String state = op.equals(on) ? onState : offState;
        a.put(DR + column, board, state);
        a.put(DR + "cmdStatusNode", board, op + " done");
        return state;
    }

    /**
     * The tool's output for a process of the process table, or its complaint on stderr.
     */
    static void processTool(AgentStandIn.Agent a, String tool, String args, Writer out, Writer err)
        throws Exception
    {
        String pid = args.substring(args.lastIndexOf(' ') + 1);
        String command = a.get("mod/process-details/processTable/processTableEntry/psCommandLine", pid);
        if (command == null)
        {
            err.write(tool + ": cannot examine " + pid + ": no such process\n");
            return;
        }
        out.write(pid + ":\t" + command + "\n");
        out.write(tool.equals("pmap") ? " 00010000      16K r-x--  " + command.split(" ")[0] + "\n total       16K\n"
                  : tool.equals("pstack") ? " ff29a3c4 pollsys  (ffbff6e0, 1, 0, 0)\n"
                  : tool.equals("pfiles") ? "   0: S_IFCHR mode:0666 dev:0,0 ino:0 uid:0 gid:3 rdev:13,2\n"
                  : "/lib/libc.so.1\n");
    }

    /**
     * FMDaq as the agent module runs it: -command is the probe's command with its first letter in
     * lower case; the console's argument Vector goes to its stdin, its answer Vector back.
     */
    private void fmdaq(AgentStandIn.Agent a, String command, BufferedReader in, Writer out)
        throws Exception
    {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "-Djava.security.policy=conf/fmdaq.policy",
            "com.sun.symon.apps.wci.fmconf.agent.FMDaq", "-fname", a.get("mod/wci-fmconf/fm.properties/name", "0"),
            "-fm_host", "127.0.0.1", "-port", "" + fabricManager(),
            "-command", Character.toLowerCase(command.charAt(0)) + command.substring(1),
            "-logfile", new File(System.getProperty("java.io.tmpdir"), "fmdaq-" + a.port() + ".log").getPath())
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Thread feed = new Thread(() -> {
            try (OutputStream stdin = p.getOutputStream())
            {
                char[] b = new char[8192];
                for (int n; (n = in.read(b)) > 0; )
                {
                    stdin.write(new String(b, 0, n).getBytes(StandardCharsets.ISO_8859_1));
                    stdin.flush();
                }
            }
            catch (Exception e)
            {
                // the console closed the probe, or FMDaq ended
            }
        });
        feed.setDaemon(true);
        feed.start();
        byte[] b = new byte[8192];
        InputStream stdout = p.getInputStream();
        for (int n; (n = stdout.read(b)) > 0; )
        {
            out.write(new String(b, 0, n, StandardCharsets.ISO_8859_1));
            out.flush();
        }
        p.waitFor();
    }

    private synchronized int fabricManager()
        throws Exception
    {
        if (fmPort == 0)
        {
            try (ServerSocket s = new ServerSocket(0))
            {
                fmPort = s.getLocalPort();
            }
            FabricManagerServer.main(new String[] { "" + fmPort });
        }
        return fmPort;
    }
}
