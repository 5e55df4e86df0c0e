/*
 * Command-line tool that connects to a management server over RMI, authenticates, checks the
 * server revision, and then runs one cache or engine-table control operation chosen by a numeric
 * command code. main parses the arguments and builds a control URL and an optional set value in a
 * switch. In the same switch it records in cacheStr, filterOid and purgeEngine which follow-up
 * step to run. A first get or set goes to the control URL; the follow-up then reads or purges a
 * finder cache on the topology, event and configuration servers, or removes an engine-table row
 * keyed by an id built by engineId and toHex. formatResponse turns a cache dump into text, and
 * every path ends the JVM through System.exit, with status 0 only after a completed operation.
 */
package com.sun.symon.tools.serverutil;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Operational Utility for a Sun Management Center Server
 *
 */
public class ServerControl
{
    /**
     * Command codes given as the fifth argument; main matches them in its switch and usage prints
     * them, so renumbering changes the command-line interface.
     */
    public static final int DUMP_CONTEXT_CACHE = 0;
    public static final int CLEAR_CONTEXT_CACHE = 1;
    public static final int REMOVE_HOST_CONTEXT_CACHE = 2;
    public static final int REMOVE_HOSTPORT_CONTEXT_CACHE = 3;
    public static final int DUMP_FINDER_CACHE = 4;
    public static final int CLEAR_FINDER_CACHE = 5;
    public static final int REMOVE_HOST_FINDER_CACHE = 6;
    public static final int REMOVE_HOSTPORT_FINDER_CACHE = 7;
    public static final int REMOVE_HOSTPORT_ENGINE = 8;

    /**
     * Prints the argument syntax and the command codes, then always exits with status 1, so
     * callers in main never continue past a call to it.
     */
    public static void usage() {
        System.err.println("usage: jre ServerControl serverhost serverport user password command [agenthost] [agentport]");
        System.err.println();
        System.err.println("Available commands:");
        System.err.println(DUMP_CONTEXT_CACHE + " = DUMP_CONTEXT_CACHE");
        System.err.println(CLEAR_CONTEXT_CACHE + " = CLEAR_CONTEXT_CACHE");
        System.err.println(REMOVE_HOST_CONTEXT_CACHE + " = REMOVE_HOST_CONTEXT_CACHE (agenthost must be specified)");
        System.err.println(REMOVE_HOSTPORT_CONTEXT_CACHE + " = REMOVE_HOSTPORT_CONTEXT_CACHE (agenthost and agentport must be specified)");
        System.err.println(DUMP_FINDER_CACHE + " = DUMP_FINDER_CACHE");
        System.err.println(CLEAR_FINDER_CACHE + " = CLEAR_FINDER_CACHE");
        System.err.println(REMOVE_HOST_FINDER_CACHE + " = REMOVE_HOST_FINDER_CACHE (agenthost must be specified)");
        System.err.println(REMOVE_HOSTPORT_FINDER_CACHE + " = REMOVE_HOSTPORT_FINDER_CACHE (agenthost and agentport must be specified)");
        System.err.println(REMOVE_HOSTPORT_ENGINE + " = REMOVE_HOSTPORT_ENGINE (agenthost and agentport must be specified)");
        System.exit(1);
    }

    /**
     * Expects a non-null array with exactly one row holding one non-null StString cell; any other
     * shape yields "Invalid return value".
     */
    public static String formatResponse(StObject[][]resp) {
        if (resp.length == 1 && resp[0].length == 1 && resp[0][0] != null) {
            Vector v = new Vector();
            // The single string is a list that must split into exactly three sublists, each of
            // which is then split again into its entries.
            UcListUtil.decomposeList(((StString) resp[0][0]).toString(), v);
            if (v.size() != 3) {
                return "Invalid return value";
            }

            // decompose the first value to get the subpath cache without
            // shadow data
            Vector ssvsw = new Vector();
            UcListUtil.decomposeList((String) v.elementAt(0), ssvsw);

            // decompose the second value to get the subpath cache with
            // shadow data
            Vector sssw = new Vector();
            UcListUtil.decomposeList((String) v.elementAt(1), sssw);

            // decompose the third value to get the shadow oid cache data
            Vector soc = new Vector();
            UcListUtil.decomposeList((String) v.elementAt(2), soc);

            // The sections are printed in a different order from the one they arrive in: the
            // second sublist comes first, then the first, then the third.
            String s = "\n*** Subpath Cache with Shadow ***\n";
            for (int i = 0; i < sssw.size(); i++) {
                s = s + (String) sssw.elementAt(i) + "\n";
            }
            s = s + "\n*** Subpath Cache without Shadow ***\n";
            for (int i = 0; i < ssvsw.size(); i++) {
                s = s + (String) ssvsw.elementAt(i) + "\n";
            }
            s = s + "\n*** Shadow Oid Cache ***\n";
            for (int i = 0; i < soc.size(); i++) {
                s = s + (String) soc.elementAt(i) + "\n";
            }
            return s;
        } else {
            return "Invalid return value";
        }
    }

    public static void main(String[] args) {
        System.out.println();

        // Five to seven arguments are accepted: server host, server port, user, password, command,
        // then optionally agent host and agent port.
        if (args.length < 5 || args.length > 7) {
            usage();
        }

        // get the server port;
        int sPort = -1;
        try {
            // A non-numeric port makes parseInt throw, which is reported and ends the run with
            // status 1.
            sPort = Integer.parseInt(args[1]);
        } catch(Exception e) {
            System.err.println("Invalid Server Port Value: " + args[1]);
            System.exit(1);
        }

        // get command value
        int cmd = -1;
        try {
            cmd = Integer.parseInt(args[4]);
        } catch(Exception e) {
            System.err.println("Invalid Command Value: " + args[4]);
            System.exit(1);
        }

        // get agentPort
        int ap = -1;
        // The agent port is parsed only when all seven arguments are given; otherwise ap stays -1,
        // which the host-and-port commands treat as missing.
        if (args.length == 7) {
            try {
                ap = Integer.parseInt(args[6]);
            } catch(Exception e) {
                System.err.println("Invalid Agent Port Value: " + args[6]);
                System.exit(1);
            }
        }

        String host = args[0];
        String user = args[2];
        String password = args[3];
        String agentHost = null;
        // With six or seven arguments the sixth is the agent host; with five it stays null and the
        // host-based commands fall back to usage.
        if (args.length > 5) {
            agentHost = args[5];
        }

        // build the get or set command based on the operation
        String[] setURLs = new String[1];
        String valueStr = null;
        setURLs[0] = "control://" + host + ":" + sPort + "/";

        // These three values select the follow-up after the control request: cacheStr means a
        // finder cache step, filterOid switches it from dump to purge, and purgeEngine means an
        // engine-table row removal.
        String cacheStr = null;
        String filterOid = null;
        String purgeEngine = null;

        // set the command and values to get/set
        switch (cmd) {
            // No valueStr is set, so the control URL is only read and its value is printed.
            case DUMP_CONTEXT_CACHE:
                setURLs[0] += "context";
                break;

            case CLEAR_CONTEXT_CACHE:
                setURLs[0] += "context";
                valueStr = "clear";
                break;

            // valueStr is passed as the value of a set on the context URL, for example "remove
            // agent1".
            case REMOVE_HOST_CONTEXT_CACHE:
                if (agentHost == null) {
                    usage();
                }
                setURLs[0] += "context";
                valueStr = "remove " + agentHost;
                break;

            case REMOVE_HOSTPORT_CONTEXT_CACHE:
                if (agentHost == null || ap == -1) {
                    usage();
                }
                setURLs[0] += "context";
                valueStr = "remove " + agentHost + ":" + ap;
                break;

            // No filterOid is set, so after the control read the finder cache is dumped from all
            // three servers.
            case DUMP_FINDER_CACHE:
                setURLs[0] += "finder";
                cacheStr = "sym/base/control/cache#0";
                break;

            case CLEAR_FINDER_CACHE:
                setURLs[0] += "finder";
                valueStr = "clear";
                cacheStr = "sym/base/control/cache#0";
                // The "*" filter is sent as the purge value to every server cache and also chooses
                // the "all entries" messages.
                filterOid = "*";
                break;

            case REMOVE_HOST_FINDER_CACHE:
                if (agentHost == null) {
                    usage();
                }
                setURLs[0] += "finder";
                valueStr = "remove " + agentHost;
                cacheStr = "sym/base/control/cache#0";
                // The filter is the bare host for this command and "host:port" for the next one,
                // matching the text after "remove" in valueStr.
                filterOid = agentHost;
                break;

            case REMOVE_HOSTPORT_FINDER_CACHE:
                if (agentHost == null || ap == -1) {
                    usage();
                }
                setURLs[0] += "finder";
                valueStr = "remove " + agentHost + ":" + ap;
                cacheStr = "sym/base/control/cache#0";
                filterOid = agentHost + ":" + ap;
                break;

            case REMOVE_HOSTPORT_ENGINE:
                if (agentHost == null || ap == -1) {
                    usage();
                }
                String enginePath = "mod/cfgserver/engines/engineTable/engineEntry/rowstatus";

                // get the engine id
                String engineId = null;
                try {
                    InetAddress ia = InetAddress.getByName(agentHost);
                    // The engine id is built from the resolved address and the agent port; an
                    // unresolvable host ends the run with status 1.
                    engineId = engineId(ia, ap);
                } catch (UnknownHostException uhe) {
                    System.err.println("Unable to resolve host: " + agentHost);
                    System.exit(1);
                }

                // setup the path for the engine table
                setURLs[0] = null;
                // setURLs[0] was set to null above and valueStr is still null, so no control
                // request is made and only the engine-table set below runs.
                purgeEngine = enginePath + "#" + engineId;
                break;

            default:
                System.err.println("Invalid Command Value: " + cmd);
                System.exit(1);
        }

        try {
            // A failure to connect, authenticate or build the request lands in the outer catch,
            // which reports it and exits with status 1.
            RMIClientLevel1 rcl1 = new RMIClientLevel1(host, sPort);
            System.out.println("Connecting to Sun Management Center Server...");
            System.out.println();
            rcl1.authenticate(user, password,
                "9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aeefb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5efde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362eb35c72176");

            SMRawDataRequest smrdr = new SMRawDataRequest(rcl1);
            System.out.println();
            System.out.println("Checking Sun Management Center Server version...");
            String serverRev = null;
            try {
                // An exception here is read as a console that cannot query the server version, so
                // the run stops.
                serverRev = smrdr.getServerVersion("revision");
            } catch (Exception e) {
                // indicates retrieving server version not supported by
                // this version of the console package
                smrdr.disconnect();
                System.err.println("The Sun Management Center Console version you are using does not support this utility");
                System.exit(1);
            }

            // check the revision
            if (serverRev == null || serverRev.equals("2_0_00_00")) {
                // A null revision or the exact revision "2_0_00_00" is rejected before any control
                // operation is sent.
                smrdr.disconnect();
                System.err.println("The Sun Management Center Server version you are using does not support this utility.");
                System.exit(1);
            }

            System.out.println();
            System.out.println("Initiating Server Control Function...");

            try {
                StObject[][] resp = null;
                // With no valueStr the control URL is only read, and that read is skipped entirely
                // when the URL was cleared for the engine command.
                if (valueStr == null) {
                    // is a getValue operation
                    if (setURLs[0] != null) {
                        resp = smrdr.getURLValue(setURLs);
                    }
                } else {
                    // is a setUrlValue operation
                    StObject[][] soarr = new StObject[1][1];;
                    // The set request carries a single value, wrapped as a one-by-one array to
                    // match the single URL.
                    soarr[0][0] = new StString(valueStr);
                    resp = smrdr.setURLValue(setURLs, soarr);
                }

                // print the returned value, if any
                if (resp != null) {
                    // Prints the first cell of the reply; the code relies on the server returning
                    // at least one row with one cell.
                    System.out.println((StString) resp[0][0]);
                }

                if (cacheStr != null) {
                    // With no filter the cache is dumped: the same cache path is appended to the
                    // topology, event and configuration base URLs in turn, reusing the single URL
                    // slot.
                    if (filterOid == null) {
                        // need to get the data
                        setURLs[0] = smrdr.getTopologyBaseURL() + cacheStr;
                        resp = smrdr.getURLValue(setURLs);
                        System.out.println();
                        System.out.println("TOPOLOGY MANAGER FINDER CACHES");
                        System.out.println(formatResponse(resp));

                        setURLs[0] = smrdr.getEventBaseURL() + cacheStr;
                        resp = smrdr.getURLValue(setURLs);
                        System.out.println();
                        System.out.println("EVENT AGENT FINDER CACHES");
                        System.out.println(formatResponse(resp));

                        setURLs[0] = smrdr.getConfigurationBaseURL() + cacheStr;
                        resp = smrdr.getURLValue(setURLs);
                        System.out.println();
                        System.out.println("CONFIGURATION SERVER FINDER CACHES");
                        System.out.println(formatResponse(resp));
                    } else {
                        // need to purge caches of any entries for host
                        StObject[][] soarr = new StObject[1][1];;
                        // One value array holding the filter is shared by all three set calls
                        // below.
                        soarr[0][0] = new StString(filterOid);

                        // set url for topology cache
                        setURLs[0] = smrdr.getTopologyBaseURL() + cacheStr;
                        resp = smrdr.setURLValue(setURLs, soarr);
                        System.out.println();
                        // "*" only comes from CLEAR_FINDER_CACHE, so it chooses the wording for a
                        // full clear; other filters name the host or host:port.
                        if (filterOid.equals("*")) {
                            System.out.println("Topology Manager Oid Cache cleared of all entries");
                        } else {
                            System.out.println("Topology Manager Oid Cache cleared of entries for " + filterOid);
                        }
                        System.out.println();

                        // set url for event cache
                        setURLs[0] = smrdr.getEventBaseURL() + cacheStr;
                        resp = smrdr.setURLValue(setURLs, soarr);
                        if (filterOid.equals("*")) {
                            System.out.println("Event Agent Oid Cache cleared of all entries");
                        } else {
                            System.out.println("Event Agent Oid Cache cleared of entries for " + filterOid);
                        }
                        System.out.println();

                        // set url for configuration server cache
                        setURLs[0] = smrdr.getConfigurationBaseURL() + cacheStr;
                        resp = smrdr.setURLValue(setURLs, soarr);
                        if (filterOid.equals("*")) {
                            System.out.println("Configuration Server Oid Cache cleared of all entries");
                        } else {
                            System.out.println("Configuration Server Oid Cache cleared of entries for " + filterOid);
                        }
                    }
                } else if (purgeEngine != null) {
                    // need to purge engine table entry for host
                    StObject[][] soarr = new StObject[1][1];;
                    // The integer value is written to the rowstatus column of the engine-table row
                    // whose index is the engine id, under the configuration base URL.
                    soarr[0][0] = new StInteger("6"); 
                    setURLs[0] = smrdr.getConfigurationBaseURL() + purgeEngine;
                    resp = smrdr.setURLValue(setURLs, soarr);
                    System.out.println("Configuration Server Engines Table cleared of entry for " + agentHost + ":" + ap);
                }
                // The connection is closed before exiting on both the success path and the failure
                // path below.
                smrdr.disconnect();
                System.exit(0);
            } catch (Exception e) {
                smrdr.disconnect();
                // could not get the value of the object/attribute
                System.err.println("Server Control Function failed: " + e);
                System.exit(1);
            }
        } catch (Exception e) {
            // Could not connect to the Sun Management Center Server
            System.err.println("Server Control Function failed: " + e);
            System.exit(1);
        }
    }


    // utility to convert a byte to a string of hex digits
    private static String toHex(byte b) {
        // Bytes 0 to 15 get a leading zero so every result has exactly two hex digits; 10 gives
        // "%0a", while -95 is masked to 161 and gives "%a1".
        if (b >= 0 && b <= 15) {
            return "%0" + Integer.toHexString(b);
        } else {
            return "%" + Integer.toHexString(0xff & b);
        }
    }

    // utility to generate engine id for a host and port
    private static String engineId(InetAddress ia, int port) {
        byte[] bids = ia.getAddress();
        return("%00%00%04%da%40" +
            toHex(bids[0]) +
            toHex(bids[1]) +
            toHex(bids[2]) +
            toHex(bids[3]) +
            toHex((byte) (port / 256)) +
            toHex((byte) port) +
            "%00");
    }
}
