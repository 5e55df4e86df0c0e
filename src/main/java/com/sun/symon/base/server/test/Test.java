/*
 * Command-line driver that builds an RMIClientLevel1 client on an RMI port, authenticates, then
 * runs a fixed series of requests against xfile, cfile and snmp URLs. Each request is a
 * TestRequest whose process() blocks until its TestResponse has counted the expected results, so
 * the requests run strictly one after another. Results go to small Handler implementations that
 * print to standard error; returning true keeps a request open until its count runs out.
 */
package com.sun.symon.base.server.test;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.rmi.RMISecurityManager;

class Test {

    public static void doCFile(RMIClientLevel1 api) throws Exception {

        // Get as a file.
        Handler filehandler = new Handler() {
            public boolean receiveDataResult(StObject [][] o) {
                // Assumes the first cell of the first row is an StBytes; any other type throws
                // ClassCastException out of the callback.
                StBytes bytes = (StBytes) o[0][0];
                System.err.println("The file is " + bytes.getValue().length + " bytes");
                return true;
            }
        };
	(new TestRequest(api, 1, 
			 new String [] { "cfile:/spa/server/bridge/BridgeSpan.class" },
			 null, null, filehandler, 1)).process();
    }

    public static void doMib2(RMIClientLevel1 api, String snmp, 
			      Handler hand, String name, StObject o) throws Exception {

	String[] oid = new String [] {
	    snmp + "/mod/mib2-system/" + name + "#0"
        };

	// Get value.
	TestRequest g1 = new TestRequest(api, 1, 
					 oid, null, null, hand, 1);
	// Blocks until the read's single result arrives, so the type 0 request below is only issued
	// afterwards.
	g1.process();

	// Set Value.
	TestRequest s1 = new TestRequest(api, 0, 
					 oid, new StObject [] [] { { o } }, null, hand, 1);

	s1.process();
    }

    public static void doSnmp(RMIClientLevel1 api, String address) throws Exception {

        // SNMP
        Handler handler2 = new Handler() {
            public boolean receiveDataResult(StObject [][] o) {
                System.err.println("RESULT:");
                // Prints every cell row by row with its runtime class, so the element types the
                // server returned can be checked.
                for (int i = 0 ; i < o.length ; i++) {
                    for (int j = 0 ; j < o[i].length ; j++) {
                        StObject so = o[i][j];
                        System.err.println("  RESULT[" + i + "," + j
                                + "]='" + so + "' (" + so.getClass().getName()
                                + ")");
                    }
                }
                return true;
            }
        };

	String snmp = "snmp://" + address;

	// Subtree.
	TestRequest g2 = new TestRequest(api, 1,
		    new String [] {
			snmp + "/mod/agent-stats/(transactions,commands).total#0",
			snmp + "/mod/agent-stats/transactions.status#1"
		    }, null, null, handler2, 1);
	// Both OIDs travel in one request; a count of 1 ends it after the first result.
	g2.process();

	// Do some MIB-2 values.
	doMib2(api, snmp, handler2, "sysDescr", new StString("Alex's computer"));
	doMib2(api, snmp, handler2, "sysObjectID", new StString("1.1.6"));
	doMib2(api, snmp, handler2, "sysUpTime", new StString("16661"));
	doMib2(api, snmp, handler2, "sysContact", new StString("Alex ]"));
	doMib2(api, snmp, handler2, "sysName", new StString("testhost.example"));
	doMib2(api, snmp, handler2, "sysLocation", new StString("Room 666"));
	doMib2(api, snmp, handler2, "sysServices", new StInteger("666"));

	// Set the bobCount options.
	String oid = snmp + "/mod/agent-stats/objects.bobCount" +
	    "?getset#0";
	String val = "{refreshinterval 700} {historyinterval 800}";

	StString o1 = new StString(val);
	(new TestRequest(api, 0, 
			 new String [] { oid },
			 new StObject [][] { { o1 } }, 
			 null, handler2, 1)).process();

	// GET boD
	oid = snmp + "/mod/agent-stats/(transactions,commands).total#0";
	val = "2";

	// With a count of 5, TestRequest raises the limit to 6 and TestResponse finishes when it drops
	// to 1, which is after the fifth result.
	TestRequest g3 = new TestRequest(api, 1, 
			       new String [] { oid },
			       null, val, handler2, 5);
	g3.process();
    }

    public static void doXFile(RMIClientLevel1 api) throws Exception {
        // Get as a file.
        Handler filehandler = new Handler() {
            public boolean receiveDataResult(StObject [][] o) {
		StBytes bytes = (StBytes) o[0][0];
                System.err.println("Here is the file: (" + bytes.getValue().length + " bytes)");
                return true;
            }};
        Handler listhandler = new Handler() {
            public boolean receiveDataResult(StObject [][] o) {
                // Expects the first row itself to be an StString array; a row of another array
                // type throws ClassCastException.
                StString [] list = (StString []) o[0];
                System.err.println("Here is the listing:");
                for (int i = 0 ; i < list.length ; i++) {
                    StString one = list[i];
                    System.err.println("\t'" + one + "'");
                }
                return true;
            }};
	(new TestRequest(api, 1, 
			 new String [] { "xfile:/base-bridge.x" },
			 null, "1", filehandler, 5)).process();

	// List.
	(new TestRequest(api, 1,
			 new String [] { "xfile:/stdimages?command=ls" },
			 null, null, listhandler, 1)).process();
    }

    public static void doit(String p, String a) throws Exception {
	System.setSecurityManager(new RMISecurityManager());

	int rmiport = 0;
	if (p != null) {
	    // A non-numeric port throws NumberFormatException, which main catches and prints.
	    rmiport = Integer.parseInt(p);
	}

	// Use the default rmi port.
	RMIClientLevel1 api = new RMIClientLevel1(null, rmiport);

	// As the test user; with no public key at hand, the weak scheme
	api.authenticate("alex", "PASSWORD_PLACEHOLDER", null, "weak", false);

	// Get the listing.
	doXFile(api);

	// Get the SPA class file.
	doCFile(api);

	// Do the SNMP walk.
	doSnmp(api, a);
    }

    private static void dumpThreads() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        while (group.getParent() != null) {
            group = group.getParent();
        }
        // Walks up to the root thread group so list() prints every thread in the JVM to standard
        // output.
        group.list();
    }

    public static void main(String argv[]) {
	try {
	    // Two arguments give the agent host and port; an optional third gives the RMI port.
	    if (argv.length != 2 && argv.length != 3) {
		System.err.println("usage: Test <agentHost> <agentPort> [<rmiPort>]");
		System.exit(1);
	    }
	    doit(argv.length == 2 ? null : argv[2], argv[0] + ":" + argv[1]);
	} catch (Exception e) {
	    System.err.println("EXCEPTION:" + e);
	}
	// Reached after success and after a caught exception alike, so the exit status is 0 unless the
	// usage check failed.
	System.exit(0);
    }
}
