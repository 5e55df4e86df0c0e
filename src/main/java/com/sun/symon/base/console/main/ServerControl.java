/*
 * Provides a command-line tool that connects to a management server over RMI, authenticates,
 * checks the server revision and then reads or writes one control URL chosen by a numeric command
 * code. In main, the command code picks the control URL suffix (context or finder) and, for write
 * commands, the text sent as the new value. Finder commands also set a cache path, which drives a
 * second round of reads or writes against the topology, event and configuration base URLs.
 * formatResponse turns each finder cache dump into printable text, and usage prints the command
 * codes and ends the process.
 */
package com.sun.symon.base.console.main;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

/**
 * Class for controlling the Sun Management Center Server
 */

public class ServerControl {

    /**
     * Command codes are read from the fifth argument: codes 0 to 3 address the context control URL
     * and codes 4 to 7 the finder control URL, and usage prints these same values.
     */
    public static final int DUMP_CONTEXT_CACHE = 0;

    public static final int CLEAR_CONTEXT_CACHE = 1;

    /**
     * Requires the sixth argument (agent host); when it is missing, main calls usage, which exits.
     */
    public static final int REMOVE_HOST_CONTEXT_CACHE = 2;

    /**
     * Requires both agent host and agent port; an agent port of -1, whether omitted or given
     * literally, counts as missing.
     */
    public static final int REMOVE_HOSTPORT_CONTEXT_CACHE = 3;

    public static final int DUMP_FINDER_CACHE = 4;

    public static final int CLEAR_FINDER_CACHE = 5;

    public static final int REMOVE_HOST_FINDER_CACHE = 6;

    public static final int REMOVE_HOSTPORT_FINDER_CACHE = 7;

    /* 
     * Format the response to the request into usable strings
     */
    public static String formatResponse(StObject dobs[][]) {
        // Only a result of exactly one row with one non-null cell is accepted; that cell is cast
        // to StString, so any other cell type throws ClassCastException to the caller.
        if (dobs.length != 1 || dobs[0].length != 1 || dobs[0][0] == null) {
            return "Invalid return value";
        }

        Vector allCaches = new Vector();
        // UcListUtil splits the cell's text into sublists, and exactly three are required: index 0
        // holds the subpath cache without shadow, index 1 the one with shadow and index 2 the
        // shadow oid cache, each split again below.
        UcListUtil.decomposeList(((StString) dobs[0][0]).toString(), allCaches);
        if (allCaches.size() != 3) {
            return "Invalid return value";
        }

        Vector wshadow = new Vector();
        UcListUtil.decomposeList((String) allCaches.elementAt(0), wshadow);

        Vector shadow = new Vector();
        UcListUtil.decomposeList((String) allCaches.elementAt(1), shadow);

        Vector oids = new Vector();
        UcListUtil.decomposeList((String) allCaches.elementAt(2), oids);

        // Sections print in the order with-shadow, without-shadow, oid, which differs from the
        // list order; each entry ends with a newline, and an empty sublist leaves only its
        // heading.
        String toText = "\n*** Subpath Cache with Shadow ***\n";
        for (int i = 0; i < shadow.size(); i++)
            toText += (String) shadow.elementAt(i) + "\n";

        toText += "\n*** Subpath Cache without Shadow ***\n";
        for (int i = 0; i < wshadow.size(); i++)
            toText += (String) wshadow.elementAt(i) + "\n";

        toText += "\n*** Shadow Oid Cache ***\n";
        for (int i = 0; i < oids.size(); i++)
            toText += (String) oids.elementAt(i) + "\n";

        return toText;
    }

    /**
     * main method for ServerControl
     */
    public static void main(String args[]) {

        System.out.println();

        // Five to seven arguments are accepted: host, port, user, password, command, then an
        // optional agent host and agent port. usage never returns because it calls System.exit.
        if (args.length < 5 || args.length > 7) {
            usage();
        }

        String server = args[0];
        // -1 marks an unset value; each parse failure prints the bad text and exits with status 1
        // before any connection is made.
        int port = -1;
        try {
            port = Integer.parseInt(args[1]);
        } catch (Exception e) {
            System.err.println("Invalid Server Port Value: " + args[1]);
            System.exit(1);
        }
        String user = args[2];
        String passwd = args[3];
        int command = -1;
        try {
            command = Integer.parseInt(args[4]);
        } catch (Exception e) {
            System.err.println("Invalid Command Value: " + args[4]);
            System.exit(1);
        }
        // The agent host is taken only from a sixth argument, and the agent port only when exactly
        // seven are given.
        String agentHost = null;
        if (args.length > 5) {
            agentHost = args[5];
        }
        int agentPort = -1;
        if (args.length == 7) {
            try {
                agentPort = Integer.parseInt(args[6]);
            } catch (Exception e) {
                System.err.println("Invalid Agent Port Value: " + args[6]);
                System.exit(1);
            }
        }

        // Passed unchanged as the third argument of authenticate, after user and password.
        String rmpList = "9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aeefb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5efde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362eb35c72176";
        String[] devUrls = new String[] { "control://" + server + ":" + port + "/" };
        // A null ctlCommand means read the control URL, otherwise write it; a non-null cachePath
        // adds the follow-up finder cache step, and a null cacheTarget there means dump rather
        // than clear.
        String ctlCommand = null;
        String cachePath = null;
        String cacheTarget = null;

        switch (command) {
        case ServerControl.DUMP_CONTEXT_CACHE:
            devUrls[0] += "context";
            break;
        case ServerControl.CLEAR_CONTEXT_CACHE:
            devUrls[0] += "context";
            ctlCommand = "clear";
            break;
        case ServerControl.REMOVE_HOST_CONTEXT_CACHE:
            // usage exits, so the code after this check runs only when a host is present.
            if (agentHost == null)
                usage();
            devUrls[0] += "context";
            ctlCommand = "remove " + agentHost;
            break;
        case ServerControl.REMOVE_HOSTPORT_CONTEXT_CACHE:
            if (agentHost == null || agentPort == -1)
                usage();
            devUrls[0] += "context";
            ctlCommand = "remove " + agentHost + ":" + agentPort;
            break;
        case ServerControl.DUMP_FINDER_CACHE:
            devUrls[0] += "finder";
            cachePath = "sym/base/control/cache#0";
            break;
        case ServerControl.CLEAR_FINDER_CACHE:
            devUrls[0] += "finder";
            ctlCommand = "clear";
            cachePath = "sym/base/control/cache#0";
            // The asterisk as cache target selects the all-entries messages printed later.
            cacheTarget = "*";
            break;
        case ServerControl.REMOVE_HOST_FINDER_CACHE:
            if (agentHost == null)
                usage();
            devUrls[0] += "finder";
            ctlCommand = "remove " + agentHost;
            cachePath = "sym/base/control/cache#0";
            cacheTarget = agentHost;
            break;
        case ServerControl.REMOVE_HOSTPORT_FINDER_CACHE:
            if (agentHost == null || agentPort == -1)
                usage();
            devUrls[0] += "finder";
            ctlCommand = "remove " + agentHost + ":" + agentPort;
            cachePath = "sym/base/control/cache#0";
            cacheTarget = agentHost + ":" + agentPort;
            break;
        // Any code outside 0 to 7 ends here with status 1.
        default:
            System.err.println("Invalid Command Value: " + command);
            System.exit(1);
        }

        // Connect to server
        try {
            RMIClientLevel1 connection = new RMIClientLevel1(server, port);
            System.out.println("Connecting to Sun Management Center Server...");
            System.out.println();
            // Authentication happens before SMRawDataRequest is built on the same connection; a
            // failure here goes to the outer handler.
            connection.authenticate(user, passwd, rmpList);

            SMRawDataRequest smr = new SMRawDataRequest(connection);

            System.out.println();
            System.out.println("Checking Sun Management Center Server version...");
            String version = null;
            try {
                // A failed revision fetch, a null revision or the literal revision 2_0_00_00 each
                // count as unsupported and end with status 1 after disconnecting.
                version = smr.getServerVersion("revision");
            } catch (Exception e) {
                smr.disconnect();
                System.err
                        .println("The Sun Management Center Console version you are using does not support this utility");
                System.exit(1);
            }
            if (version == null || version.equals("2_0_00_00")) {
                smr.disconnect();
                System.err
                        .println("The Sun Management Center Server version you are using does not support this utility.");
                System.exit(1);
            }

            System.out.println();
            System.out.println("Initiating Server Control Function...");
            try {
                StObject dobs[][] = null;
                // Write commands send ctlCommand as a one-by-one StString settings array matching
                // the single URL.
                if (ctlCommand == null) {
                    dobs = smr.getURLValue(devUrls);
                } else {
                    StObject settings[][] = new StObject[][] { { new StString(ctlCommand) } };
                    dobs = smr.setURLValue(devUrls, settings);
                }

                // The first cell of the reply is printed as the control result; an empty or
                // non-StString reply throws and lands in the catch below.
                System.out.println((StString) dobs[0][0]);

                // Finder commands then repeat the action on the same cache path under three base
                // URLs from the request object, in the order topology, event, configuration.
                if (cachePath != null) {
                    if (cacheTarget == null) {
                        // Dump: each read result goes through formatResponse, which returns
                        // Invalid return value for an unexpected shape instead of throwing.
                        devUrls[0] = smr.getTopologyBaseURL() + cachePath;
                        dobs = smr.getURLValue(devUrls);
                        System.out.println();
                        System.out.println("TOPOLOGY MANAGER FINDER CACHES");
                        System.out.println(formatResponse(dobs));

                        devUrls[0] = smr.getEventBaseURL() + cachePath;
                        dobs = smr.getURLValue(devUrls);
                        System.out.println();
                        System.out.println("EVENT AGENT FINDER CACHES");
                        System.out.println(formatResponse(dobs));

                        devUrls[0] = smr.getConfigurationBaseURL() + cachePath;
                        dobs = smr.getURLValue(devUrls);
                        System.out.println();
                        System.out.println("CONFIGURATION SERVER FINDER CACHES");
                        System.out.println(formatResponse(dobs));
                    } else {
                        // Clear or remove: the target (asterisk, host or host:port) is written to
                        // each of the three cache URLs. The returned values are not inspected, so
                        // the messages print whenever no exception is thrown.
                        StObject settings[][] = new StObject[][] { { new StString(cacheTarget) } };
                        devUrls[0] = smr.getTopologyBaseURL() + cachePath;
                        dobs = smr.setURLValue(devUrls, settings);
                        System.out.println();
                        if (cacheTarget.equals("*"))
                            System.out.println("Topology Manager Oid Cache cleared of all entries");
                        else
                            System.out
                                    .println("Topology Manager Oid Cache cleared of entries for "
                                            + cacheTarget);

                        System.out.println();
                        devUrls[0] = smr.getEventBaseURL() + cachePath;
                        dobs = smr.setURLValue(devUrls, settings);
                        if (cacheTarget.equals("*"))
                            System.out.println("Event Agent Oid Cache cleared of all entries");
                        else
                            System.out.println("Event Agent Oid Cache cleared of entries for "
                                    + cacheTarget);

                        System.out.println();
                        devUrls[0] = smr.getConfigurationBaseURL() + cachePath;
                        dobs = smr.setURLValue(devUrls, settings);
                        if (cacheTarget.equals("*"))
                            System.out
                                    .println("Configuration Server Oid Cache cleared of all entries");
                        else
                            System.out
                                    .println("Configuration Server Oid Cache cleared of entries for "
                                            + cacheTarget);
                    }
                }
                // The success path disconnects before exiting with status 0; the catch below
                // disconnects and exits with status 1.
                smr.disconnect();
                System.exit(0);
            } catch (Exception e) {
                smr.disconnect();
                System.err.println("Server Control Function failed: " + e);
                System.exit(1);
            }
        } catch (Exception e) {
            // Covers failures before smr exists, such as connecting or authenticating, so no
            // disconnect is attempted here.
            System.err.println("Server Control Function failed: " + e);
            System.exit(1);
        }
    }

    /**
     * Prints the argument layout and each command code with its name, then exits with status 1, so
     * callers in main never continue past it.
     */
    public static void usage() {
        System.err
                .println("usage: jre ServerControl serverhost serverport user password command [agenthost] [agentport]");
        System.err.println();
        System.err.println("Available commands:");
        System.err.println(ServerControl.DUMP_CONTEXT_CACHE + " = DUMP_CONTEXT_CACHE");
        System.err.println(ServerControl.CLEAR_CONTEXT_CACHE + " = CLEAR_CONTEXT_CACHE");
        System.err.println(ServerControl.REMOVE_HOST_CONTEXT_CACHE
                + " = REMOVE_HOST_CONTEXT_CACHE (agenthost must be specified)");
        System.err.println(ServerControl.REMOVE_HOSTPORT_CONTEXT_CACHE
                + " = REMOVE_HOSTPORT_CONTEXT_CACHE (agenthost and agentport must be specified)");
        System.err.println(ServerControl.DUMP_FINDER_CACHE + " = DUMP_FINDER_CACHE");
        System.err.println(ServerControl.CLEAR_FINDER_CACHE + " = CLEAR_FINDER_CACHE");
        System.err.println(ServerControl.REMOVE_HOST_FINDER_CACHE
                + " = REMOVE_HOST_FINDER_CACHE (agenthost must be specified)");
        System.err.println(ServerControl.REMOVE_HOSTPORT_FINDER_CACHE
                + " = REMOVE_HOSTPORT_FINDER_CACHE (agenthost and agentport must be specified)");
        System.exit(1);
    }
}
