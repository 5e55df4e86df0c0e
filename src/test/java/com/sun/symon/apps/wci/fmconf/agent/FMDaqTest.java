/*
 * Runs FMDaq as a separate JVM for each command against one fabric manager server process, which
 * is started once for the class on a free port. fmdaq() serializes the arguments as a single
 * Vector to the child's stdin and reads back a Vector. Its first element is a status, CPT on
 * success or EXC when it carries an SMFmException, and its second element is the result. All tests
 * share the one server, so changes persist across tests unless undone, as the created partition
 * and the registered node are. fabric() fetches the whole fabric again after each change.
 */
package com.sun.symon.apps.wci.fmconf.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.symon.apps.wci.fmconf.common.SMFmException;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FMDaq as the agent runs it (argument Vector on stdin, answer Vector on
 * stdout) against the fabric-manager stand-in on a free loopback port.
 */
public class FMDaqTest {
    /**
     * The java executable of the running JVM, so the children run the same runtime.
     */
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    /**
     * The same classpath, so each child finds both the server and FMDaq classes.
     */
    private static final String CP = System.getProperty("java.class.path");
    private static Process fm;
    private static int port;

    @BeforeClass
    public static void startFabricManager() throws Exception {
        // A port found free just before the server binds it.
        port = com.sun.symon.base.server.main.ServerProcess.freeTcpPort();
        // Standard error is discarded while stdout stays piped, so the readiness line below can be
        // read.
        fm = new ProcessBuilder(JAVA, "-cp", CP,
                                "com.sun.wildcat.fabric_management.wcfm.FabricManagerServer",
                                String.valueOf(port))
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // the stand-in prints one line once the fabric is bound
        assertNotNull(new BufferedReader(new InputStreamReader(fm.getInputStream())).readLine());
    }

    @AfterClass
    public static void stopFabricManager() {
        // Stops the shared server once every test in the class has run.
        fm.destroy();
    }

    private static Vector fmdaq(String command, Object... args) throws Exception {
        // The log file goes in the directory above the test classes' code source location.
        File buildDir = new File(FMDaqTest.class.getProtectionDomain().getCodeSource()
                                 .getLocation().toURI()).getParentFile();
        // Fabric name, host, port, command and log file go on the command line; the command's own
        // arguments travel over stdin.
        List cmd = new ArrayList(Arrays.asList(JAVA, "-cp", CP,
            "-Djava.security.policy=" + new File("conf/fmdaq.policy").getAbsolutePath(),
            FMDaq.class.getName(), "-fname", "fabric1", "-fm_host", "localhost",
            "-port", String.valueOf(port), "-command", command,
            "-logfile", new File(buildDir, "fmdaq-test.log").getPath()));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ObjectOutputStream out = new ObjectOutputStream(p.getOutputStream());
        out.writeObject(new Vector(Arrays.asList(args)));
        // Closing the stream gives the child end of input after the single argument Vector.
        out.close();
        // The answer is read before waitFor, so the child never blocks on a full stdout pipe while
        // the test waits for it to exit.
        Vector answer = (Vector)new ObjectInputStream(p.getInputStream()).readObject();
        p.waitFor();
        return answer;
    }

    private static SMFmFabricData fabric() throws Exception {
        Vector answer = fmdaq("getFabricObject", Boolean.TRUE);
        // Any other status fails here before the cast below.
        assertEquals("CPT", answer.get(0));
        return (SMFmFabricData)answer.get(1);
    }

    @Test
    public void getFabricObjectReportsNodesPartitionsAndRoutes() throws Exception {
        SMFmFabricData fabric = fabric();
        assertEquals(4, fabric.getMembers().size());
        SMFmPartitionData part1 = fabric.getPartitionByName("part1");
        assertEquals(2, part1.getNodes().size());
        assertEquals(1, part1.getRoutes().size());
        assertEquals(2, part1.getLinks().size());
    }

    @Test
    public void createdPartitionShowsInFabricUntilDeleted() throws Exception {
        // The last argument names two host:domain pairs, matching the two nodes asserted below.
        Vector created = fmdaq("createPartition", "part2", Integer.valueOf(1),
                               Integer.valueOf(0), Integer.valueOf(1), "sc3:B sc1:A");
        assertEquals("CPT", created.get(0));
        assertEquals("part2", ((SMFmPartitionData)created.get(1)).getName());

        SMFmPartitionData part2 = fabric().getPartitionByName("part2");
        assertEquals(2, part2.getNodes().size());
        assertEquals(1, part2.getRoutes().size());

        // Deleting the partition leaves the shared fabric as the other tests expect it.
        assertEquals("CPT", fmdaq("deletePartition", "part2").get(0));
        assertNull(fabric().getPartitionByName("part2"));
    }

    @Test
    public void failingCallComesBackAsException() throws Exception {
        // No partition has this name, so the call answers EXC and does not throw in the test.
        Vector answer = fmdaq("deletePartition", "nosuch");
        assertEquals("EXC", answer.get(0));
        SMFmException ex = (SMFmException)answer.get(1);
        assertEquals(SMFmException.FM_NO_SUCH_PARTITION_EX, ex.getExceptionID());
        // The exception carries the missing partition's name under the PART_NAME key.
        assertEquals("nosuch", ex.getDataValues().get(SMFmException.PART_NAME));
    }

    @Test
    public void registeredNodeKeepsItsSolarisHostName() throws Exception {
        // SC host, domain, domain login and password, chassis, agent port, proxy host, location,
        // node type, Solaris host, proxy login and password, as the console's register dialog sends them
        Vector added = fmdaq("addNodeToFabric", "sc5", "C", "root", "secret", Integer.valueOf(4),
                             "161", "wcnode5", "rack3", Integer.valueOf(0), "wcnode5", "fmproxy", "pw");
        assertEquals("CPT", added.get(0));
        assertEquals("wcnode5", ((SMFmNodeData)added.get(1)).getHostName());
        assertEquals("wcnode5", fabric().getMemberByName("sc5", "C").getHostName());
        // Removal takes a list of host:domain names and undoes the registration for later tests.
        assertEquals("CPT", fmdaq("remNodeFromFabric", new ArrayList(Arrays.asList("sc5:C"))).get(0));
    }

    @Test
    public void discoveryFindsTheLinksOfTheAskedWcis() throws Exception {
        Map hosts = new HashMap();
        // Keyed by host:domain, each with an empty list.
        hosts.put("sc4:A", new ArrayList());
        assertEquals("CPT", fmdaq("startDiscovery", hosts).get(0));
        // Each call runs in its own JVM, so the discovery state lives in the server between calls.
        assertEquals(Boolean.TRUE, fmdaq("isDiscoveryDone").get(1));
        List ends = (List)fmdaq("getDiscoveryData").get(1);
        assertEquals(1, ends.size());
        // Stopped so that later tests start without a discovery in progress.
        assertEquals("CPT", fmdaq("stopDiscovery").get(0));
    }

    @Test
    public void stripeAndSlicesChangeThePartition() throws Exception {
        Vector answer = fmdaq("upgradePartitionStripe", "part1", Integer.valueOf(4));
        assertEquals("CPT", answer.get(0));
        assertEquals(4, fabric().getPartitionByName("part1").getStriping());

        answer = fmdaq("updateNodeNCSlices", "sc2", "A", Integer.valueOf(6));
        assertEquals("CPT", answer.get(0));
        // the answer is the node as its partition holds it
        assertEquals(6, ((SMFmNodeData)answer.get(1)).getNCSlice());
        // Read back through the partition in a fresh fabric, which shows the change is stored on
        // the server.
        assertEquals(6, fabric().getPartitionByName("part1").getNodeByName("sc2", "A").getNCSlice());
    }

    @Test
    public void appliedConfigurationReplacesTheFabric() throws Exception {
        StringBuilder config = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                 FMDaqTest.class.getResourceAsStream("/com/sun/wildcat/fabric_management/wcfm/fabric1.fabric")))) {
            // Copies the shipped fabric1 configuration line by line, restoring each newline.
            for (String line; (line = in.readLine()) != null; ) {
                config.append(line).append('\n');
            }
        }
        // Appends one partition whose last fields name two host:domain pairs.
        config.append("partition part9 2 1 1 1 sc3:B sc4:A\n");
        // The whole configuration goes as a single char array argument.
        assertEquals("CPT", fmdaq("applyCfgToFab", (Object)config.toString().toCharArray()).get(0));
        assertEquals(1, fabric().getPartitionByName("part9").getRoutes().size());
    }
}
