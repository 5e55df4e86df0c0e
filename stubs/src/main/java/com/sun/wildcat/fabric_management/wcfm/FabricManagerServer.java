// Stands in for the fabric manager (an RMI server program that FMDaq reaches with
// Naming.lookup("//host:port/<fabric>")). It creates an RMI registry on a loopback port and binds
// one FabricManagerInterface under the fabric's name, over an in-memory fabric (nodes with their
// WCIs, links, partitions) read from a data file; the default is fabric1.fabric beside this class.
// Routes and the links of a partition are worked out from the fabric's links on every read.
// Calls change the fabric in memory only. The calls FMDaq makes are served; changeFabric takes a
// configuration in the data file's format, and discovery finds the links of the asked nodes at
// once. The rest of the interface throws "not served".
//
//   java ... com.sun.wildcat.fabric_management.wcfm.FabricManagerServer <port> [<data file>]
package com.sun.wildcat.fabric_management.wcfm;

import com.sun.wildcat.common.SecurityCredential;
import com.sun.wildcat.fabric_management.common.AbsentHWInterface;
import com.sun.wildcat.fabric_management.common.ExceptionDataInterface;
import com.sun.wildcat.fabric_management.common.FMException;
import com.sun.wildcat.fabric_management.common.NodeDataInterface;
import com.sun.wildcat.fabric_management.common.PartitionDataInterface;
import com.sun.wildcat.fabric_management.common.RouteDataInterface;
import com.sun.wildcat.fabric_management.common.WciDataInterface;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The constructor parses the data file into three maps keyed by name: nodes by "sc:domain", links,
 * and partitions whose members are node keys with exported slice counts. Every served call is
 * synchronized on this one object, and each read builds new serializable NodeData and
 * PartitionData from those maps, so a client never holds the live fabric. A WCI counts as in use
 * in a partition when one of its links reaches another member of it. A route is made for each pair
 * of members that have at least one link between them. Node lookups accept either "sc:domain" or
 * the Solaris host name.
 */
public class FabricManagerServer implements FabricManagerInterface {

    // exception ids of the fabric manager (SMFmException names the same numbers)
    private static final int NO_SUCH_PARTITION_EX = 5;
    private static final int NO_SUCH_NODE_EX = 6;
    private static final int DUPLICATE_PARTITION_EX = 10;
    private static final int DUPLICATE_NODE_EX = 11;

    // kept reachable while bound: the registry holds only the stub
    private static FabricManagerServer served;
    private static Registry registry;

    private String fabricName;
    private String version;
    private long nextNodeID = 1;
    private Map nodes = new LinkedHashMap();        // "sc:domain" -> Node
    private List links = new ArrayList();           // Link
    private Map partitions = new LinkedHashMap();   // name -> Partition
    private List discovered;                        // "end=end" of the last discovery

    //--------------------------------------------------------------------------
    // the fabric as held here
    //--------------------------------------------------------------------------

    private static class Node {
        long id;
        String scName;
        String scDomain;
        String solarisHostname;
        int chassisType;
        int nodeMode;
        boolean master;
        String proxyUsername;
        Map properties = new HashMap();
        List wcis = new ArrayList();                // int[] {slot, wci, mode, ports}

        String key() {
            return scName + ":" + scDomain;
        }
    }

    private static class Link {
        String end1;
        String end2;
        int status;

        public String toString() {
            return end1 + "=" + end2 + "=" + status;
        }
    }

    private static class Partition {
        String name;
        int type;
        int topology;
        int linkStripe;
        int wciStripe;
        Map members = new LinkedHashMap();          // "sc:domain" -> Integer exported slices
    }

    //--------------------------------------------------------------------------
    // what the calls hand back
    //--------------------------------------------------------------------------

    private static class WciData implements WciDataInterface, Serializable {
        private static final long serialVersionUID = 1L;
        int slot;
        int wciID;
        int mode;
        String[] remoteEnd;

        public int getSlot() { return slot; }
        public int getWCIID() { return wciID; }
        public int getWCIMode() { return mode; }
        public String[] getRemoteEnd() { return remoteEnd; }
    }

    private static class NodeData implements NodeDataInterface, Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String scName;
        String scDomain;
        String solarisHostname;
        String proxyUsername;
        boolean master;
        int chassisType;
        int nodeMode;
        HashMap properties;
        HashMap slices = new HashMap();             // partition -> Integer
        HashMap inUseByPartition = new HashMap();   // partition -> WciData[]
        WciData[] inUse;
        WciData[] idle;

        public long getFMNodeID() { return id; }
        public String getSolarisHostname() { return solarisHostname; }
        public String getSCDomain() { return scDomain; }
        public String getSCName() { return scName; }
        public String getProxyUsername() { return proxyUsername; }
        public boolean isMaster() { return master; }
        public int getChassisType() { return chassisType; }
        public int getNodeMode() { return nodeMode; }
        public Map getProperties() { return properties; }
        public WciDataInterface[] getIdleWcis() { return idle; }
        public WciDataInterface[] getInUseWcis() { return inUse; }

        public int getExportedSliceCount(String partitionName) {
            Integer n = (Integer)slices.get(partitionName);
            return (n == null) ? 0 : n.intValue();
        }

        public WciDataInterface[] getInUseWcis(String partitionName) {
            WciData[] w = (WciData[])inUseByPartition.get(partitionName);
            return (w == null) ? new WciData[0] : w;
        }
    }

    private static class RouteData implements RouteDataInterface, Serializable {
        private static final long serialVersionUID = 1L;
        String endPoints;
        String[] links;

        public String getEndPoints() { return endPoints; }
        public String[] getLinks() { return links; }
    }

    private static class PartitionData implements PartitionDataInterface, Serializable {
        private static final long serialVersionUID = 1L;
        String name;
        int type;
        int topology;
        int linkStripe;
        int wciStripe;
        NodeData[] members;
        RouteData[] routes;
        String[] links;

        public String getName() { return name; }
        public int getPartitionType() { return type; }
        public int getTopologyType() { return topology; }
        public int getLinkStripingLevel() { return linkStripe; }
        public int getWCIStripingLevel() { return wciStripe; }
        public NodeDataInterface[] getMembers() { return members; }
        public RouteDataInterface[] getRoutes() { return routes; }
        public String[] getLinks() { return links; }
    }

    //--------------------------------------------------------------------------
    // data file
    //--------------------------------------------------------------------------

    /**
     * Reads the fabric. Lines (# starts a comment):
     * <pre>
     * fabric &lt;name&gt;
     * version &lt;text&gt;
     * node &lt;sc name&gt; &lt;sc domain&gt; &lt;solaris hostname&gt; &lt;chassis type&gt; &lt;node mode&gt; &lt;master&gt; &lt;proxy user&gt; [key=value ...]
     * wci &lt;sc name&gt;:&lt;sc domain&gt; &lt;slot&gt; &lt;wci&gt; &lt;mode&gt; &lt;ports&gt;
     * link &lt;sc:domain:slot:wci:port&gt;=&lt;sc:domain:slot:wci:port&gt;=&lt;status, 0 up&gt;
     * partition &lt;name&gt; &lt;type&gt; &lt;topology&gt; &lt;link stripe&gt; &lt;wci stripe&gt; [&lt;sc name&gt;:&lt;sc domain&gt;[/&lt;exported slices&gt;] ...]
     * </pre>
     */
    public FabricManagerServer(Reader data) throws IOException {
        BufferedReader in = new BufferedReader(data);
        String line;
        while ((line = in.readLine()) != null) {
            StringTokenizer t = new StringTokenizer(line);
            if (!t.hasMoreTokens() || line.trim().startsWith("#")) {
                continue;
            }
            String kind = t.nextToken();
            if (kind.equals("fabric")) {
                fabricName = t.nextToken();
            } else if (kind.equals("version")) {
                version = t.nextToken("").trim();
            } else if (kind.equals("node")) {
                Node n = new Node();
                n.id = nextNodeID++;
                n.scName = t.nextToken();
                n.scDomain = t.nextToken();
                n.solarisHostname = t.nextToken();
                n.chassisType = Integer.parseInt(t.nextToken());
                n.nodeMode = Integer.parseInt(t.nextToken());
                n.master = Boolean.valueOf(t.nextToken()).booleanValue();
                n.proxyUsername = t.nextToken();
                while (t.hasMoreTokens()) {
                    String p = t.nextToken();
                    int eq = p.indexOf('=');
                    n.properties.put(p.substring(0, eq), p.substring(eq + 1));
                }
                nodes.put(n.key(), n);
            } else if (kind.equals("wci")) {
                Node n = (Node)nodes.get(t.nextToken());
                int[] wci = new int[4];
                for (int i = 0; i < wci.length; i++) {
                    wci[i] = Integer.parseInt(t.nextToken());
                }
                n.wcis.add(wci);
            } else if (kind.equals("link")) {
                StringTokenizer e = new StringTokenizer(t.nextToken(), "=");
                Link l = new Link();
                l.end1 = e.nextToken();
                l.end2 = e.nextToken();
                l.status = Integer.parseInt(e.nextToken());
                links.add(l);
            } else if (kind.equals("partition")) {
                Partition p = new Partition();
                p.name = t.nextToken();
                p.type = Integer.parseInt(t.nextToken());
                p.topology = Integer.parseInt(t.nextToken());
                p.linkStripe = Integer.parseInt(t.nextToken());
                p.wciStripe = Integer.parseInt(t.nextToken());
                while (t.hasMoreTokens()) {
                    String m = t.nextToken();
                    int slash = m.indexOf('/');
                    int slices = 0;
                    if (slash >= 0) {
                        slices = Integer.parseInt(m.substring(slash + 1));
                        m = m.substring(0, slash);
                    }
                    p.members.put(m, new Integer(slices));
                }
                partitions.put(p.name, p);
            } else {
                throw new IOException("Unknown fabric data line: " + line);
            }
        }
    }

    public String getFabricName() {
        return fabricName;
    }

    //--------------------------------------------------------------------------
    // reads
    //--------------------------------------------------------------------------

    public synchronized String getVersion(SecurityCredential cred) {
        return version;
    }

    public synchronized String getFabricName(SecurityCredential cred) {
        return fabricName;
    }

    public synchronized NodeDataInterface[] getMembers(SecurityCredential cred) {
        return nodeData(new ArrayList(nodes.keySet()));
    }

    public synchronized NodeDataInterface[] getMembers(SecurityCredential cred, String[] groups)
        throws FMException {
        List keys = new ArrayList();
        for (int i = 0; i < groups.length; i++) {
            keys.add(findNode(groups[i]).key());
        }
        return nodeData(keys);
    }

    public synchronized NodeDataInterface getMember(SecurityCredential cred, String scin, String scid)
        throws FMException {
        return nodeData(findNode(scin + ":" + scid));
    }

    public synchronized PartitionDataInterface getPartition(SecurityCredential cred, String name)
        throws FMException {
        return partitionData(findPartition(name));
    }

    public synchronized PartitionDataInterface[] getPartitions(SecurityCredential cred) {
        PartitionData[] out = new PartitionData[partitions.size()];
        Iterator it = partitions.values().iterator();
        for (int i = 0; i < out.length; i++) {
            out[i] = partitionData((Partition)it.next());
        }
        return out;
    }

    // routes and links are worked out from the fabric on every read: nothing to refresh
    public synchronized void refreshRoutes(SecurityCredential cred) {
    }

    public synchronized void refreshRoutes(SecurityCredential cred, String partitionName)
        throws FMException {
        findPartition(partitionName);
    }

    public synchronized void refreshLinks(SecurityCredential cred) {
    }

    public synchronized void refreshLinks(SecurityCredential cred, String name)
        throws FMException {
        findPartition(name);
    }

    //--------------------------------------------------------------------------
    // changes
    //--------------------------------------------------------------------------

    /**
     * FMDaq hands the domain's login:password in the place named solarisHostname, the Solaris
     * host name in proxyUsername and the proxy's login:password in proxyPassword.
     */
    public synchronized void addNodeToFabric(SecurityCredential cred, String scHost,
        String scDomain, String domainLogin, int nodeType, String fileHeaderHint,
        String solarisHostname, String proxyLogin, Map properties) throws FMException {
        Node n = new Node();
        n.scName = scHost;
        n.scDomain = scDomain;
        if (nodes.containsKey(n.key())) {
            throw failure(DUPLICATE_NODE_EX, "Node already in the fabric: " + n.key(),
                          "sc_name", scHost, "sc_domain", scDomain);
        }
        n.id = nextNodeID++;
        n.solarisHostname = solarisHostname;
        n.chassisType = nodeType;
        n.proxyUsername = proxyLogin.substring(0, Math.max(0, proxyLogin.indexOf(':')));
        if (properties != null) {
            n.properties.putAll(properties);
        }
        nodes.put(n.key(), n);
    }

    /**
     * FMDaq hands the topology type and the link striping level in the
     * places named nrNodes and slicesPerNode; nodeSpec lists the first
     * members ("sc:domain", separated by spaces or commas), and a stripe
     * level below 1 takes the default WCI striping.
     */
    public synchronized void createPartition(SecurityCredential cred, String partName,
        int partType, int topology, int linkStripe, String nodeSpec, int stripeLevel,
        long flags) throws FMException {
        if (partitions.containsKey(partName)) {
            throw failure(DUPLICATE_PARTITION_EX, "Partition already exists: " + partName,
                          "partition_name", partName, null, null);
        }
        Partition p = new Partition();
        p.name = partName;
        p.type = partType;
        p.topology = topology;
        p.linkStripe = linkStripe;
        p.wciStripe = (stripeLevel < 1) ? DEFAULT_WCI_STRIPE_LEVEL : stripeLevel;
        if (nodeSpec != null) {
            StringTokenizer t = new StringTokenizer(nodeSpec, " ,");
            while (t.hasMoreTokens()) {
                p.members.put(findNode(t.nextToken()).key(), new Integer(0));
            }
        }
        partitions.put(partName, p);
    }

    public synchronized void deletePartition(SecurityCredential cred, String partName)
        throws FMException {
        partitions.remove(findPartition(partName).name);
    }

    public synchronized AbsentHWInterface upgradePartition(SecurityCredential cred,
        String partName, String[] nodeNames, Map properties) throws FMException {
        Partition p = findPartition(partName);
        for (int i = 0; i < nodeNames.length; i++) {
            String key = findNode(nodeNames[i]).key();
            if (!p.members.containsKey(key)) {
                p.members.put(key, new Integer(0));
            }
        }
        return null;
    }

    /** nodes: "sc:domain" -> Integer exported slices (or anything else for none) */
    public synchronized AbsentHWInterface upgradePartition(SecurityCredential cred,
        String partName, Map nodeSlices, Map properties) throws FMException {
        Partition p = findPartition(partName);
        for (Iterator it = nodeSlices.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry)it.next();
            Object slices = e.getValue();
            p.members.put(findNode((String)e.getKey()).key(),
                          (slices instanceof Integer) ? slices : new Integer(0));
        }
        return null;
    }

    /** The partition's striping level (links times WCIs) becomes stripe. */
    public synchronized AbsentHWInterface upgradePartition(SecurityCredential cred,
        String partName, int stripe) throws FMException {
        Partition p = findPartition(partName);
        p.wciStripe = stripe;
        p.linkStripe = 1;
        return null;
    }

    /** The node exports slices in each partition it is a member of. */
    public synchronized void addNCSlices(SecurityCredential cred, String scHost, String scDomain,
        int slices) throws FMException {
        String key = findNode(scHost + ":" + scDomain).key();
        for (Iterator it = partitions.values().iterator(); it.hasNext(); ) {
            Partition p = (Partition)it.next();
            if (p.members.containsKey(key)) {
                p.members.put(key, new Integer(slices));
            }
        }
    }

    /** Takes the fabric of the configuration (the data file's format) in place of this one. */
    public synchronized AbsentHWInterface changeFabric(SecurityCredential cred,
        StringBuffer config) throws IOException {
        FabricManagerServer f = new FabricManagerServer(new StringReader(config.toString()));
        nextNodeID = f.nextNodeID;
        nodes = f.nodes;
        links = f.links;
        partitions = f.partitions;
        return null;
    }

    /**
     * hosts: "sc:domain" (or "sc") -> List of "slot:wci", empty for all of the node's WCIs.
     * Finds the links of those WCIs at once; the answer is the number of polls to allow.
     */
    public synchronized int startDiscovery(SecurityCredential cred, Map hosts) {
        discovered = new ArrayList();
        for (Iterator it = links.iterator(); it.hasNext(); ) {
            Link l = (Link)it.next();
            if (asked(l.end1, hosts) || asked(l.end2, hosts)) {
                discovered.add(l.end1 + "=" + l.end2);
            }
        }
        return 12;
    }

    public synchronized boolean isDiscoveryDone(SecurityCredential cred) {
        return true;
    }

    public synchronized String[] getStringDiscoveryData(SecurityCredential cred) {
        return (discovered == null) ? null : (String[])discovered.toArray(new String[0]);
    }

    public synchronized void stopDiscovery(SecurityCredential cred) {
        discovered = null;
    }

    public synchronized AbsentHWInterface downgradePartition(SecurityCredential cred,
        String partName, String[] nodeNames) throws FMException {
        Partition p = findPartition(partName);
        for (int i = 0; i < nodeNames.length; i++) {
            Node n = findNode(nodeNames[i]);
            if (p.members.remove(n.key()) == null) {
                throw failure(NO_SUCH_NODE_EX, "Node " + n.key() + " is not in partition " + partName,
                              "partition_name", partName, "sc_name", n.scName);
            }
        }
        return null;
    }

    /** Takes the nodes out of the fabric, its partitions and its links. */
    public synchronized void removeNodeFromFabric(SecurityCredential cred, String[] names)
        throws FMException {
        for (int i = 0; i < names.length; i++) {
            Node n = findNode(names[i]);
            nodes.remove(n.key());
            for (Iterator it = partitions.values().iterator(); it.hasNext(); ) {
                ((Partition)it.next()).members.remove(n.key());
            }
            for (Iterator it = links.iterator(); it.hasNext(); ) {
                Link l = (Link)it.next();
                if (onNode(l.end1, n) || onNode(l.end2, n)) {
                    it.remove();
                }
            }
        }
    }

    public synchronized void setNodeProperties(SecurityCredential cred, String scHost,
        String scDomain, Map properties) throws FMException {
        findNode(scHost + ":" + scDomain).properties.putAll(properties);
    }

    //--------------------------------------------------------------------------
    // not served by this stand-in
    //--------------------------------------------------------------------------

    private static Exception notServed(String call) {
        return new UnsupportedOperationException(call + " is not served by the fabric-manager stand-in");
    }

    public void addNodeToFabric(SecurityCredential cred, String[] scHosts, String[] scDomains, String[] solarisHostnames, int[] nodeTypes, String[] fileHeaderHints, String[] proxyUsernames, String[] proxyPasswords, Map[] properties) throws Exception { throw notServed("addNodeToFabric"); }
    public AbsentHWInterface changeFabric(SecurityCredential cred, String directoryName) throws Exception { throw notServed("changeFabric"); }
    public void createPartition(SecurityCredential cred, String partName, int partType, int nrNodes, int slicesPerNode, int minSlices, String nodeSpec, int stripeLevel, long flags) throws Exception { throw notServed("createPartition"); }
    public void disableLink(SecurityCredential cred, String srcNode, String[] partNames) throws Exception { throw notServed("disableLink"); }
    public AbsentHWInterface downgradePartition(SecurityCredential cred, String partName, int maxRemove) throws Exception { throw notServed("downgradePartition"); }
    public AbsentHWInterface downgradePartition(SecurityCredential cred, String partName, int maxRemove, int limitPerNode, Map properties, String[] params) throws Exception { throw notServed("downgradePartition"); }
    public void enableLink(SecurityCredential cred, String srcNode, String[] partNames) throws Exception { throw notServed("enableLink"); }
    public String[][] getActiveWCIPlane(SecurityCredential cred, String partName) throws Exception { throw notServed("getActiveWCIPlane"); }
    public String[][] getAvailableWCIPlane(SecurityCredential cred, String partName) throws Exception { throw notServed("getAvailableWCIPlane"); }
    public ExceptionDataInterface[] getExceptions(SecurityCredential cred) throws Exception { throw notServed("getExceptions"); }
    public String[] getLinks(SecurityCredential cred, String srcNode) throws Exception { throw notServed("getLinks"); }
    public NodeDataInterface getMember(SecurityCredential cred, long fmid) throws Exception { throw notServed("getMember"); }
    public RouteDataInterface[] getRoutes(SecurityCredential cred, String partitionName) throws Exception { throw notServed("getRoutes"); }
    public AbsentHWInterface initFabric(SecurityCredential cred, String directoryName) throws Exception { throw notServed("initFabric"); }
    public AbsentHWInterface initFabric(SecurityCredential cred, StringBuffer directoryName) throws Exception { throw notServed("initFabric"); }
    public void removeNodeFromFabric(SecurityCredential cred, String scHost, String scDomain) throws Exception { throw notServed("removeNodeFromFabric"); }
    public void unexportFM(SecurityCredential cred, Boolean overwrite) throws Exception { throw notServed("unexportFM"); }
    public AbsentHWInterface upgradePartition(SecurityCredential cred, String partName, int maxAdd, int limitPerNode, Map properties, String[] params) throws Exception { throw notServed("upgradePartition"); }
    public AbsentHWInterface upgradePartitionLinks(SecurityCredential cred, String partition, String[] toNodes, Map properties) throws Exception { throw notServed("upgradePartitionLinks"); }
    public StringBuffer writeToBuffer(SecurityCredential cred) throws Exception { throw notServed("writeToBuffer"); }

    //--------------------------------------------------------------------------
    // helpers
    //--------------------------------------------------------------------------

    private static FMException failure(int id, String message,
                                       String key1, String value1, String key2, String value2) {
        Map data = new HashMap();
        data.put(key1, value1);
        if (key2 != null) {
            data.put(key2, value2);
        }
        return new FMException(id, message, data);
    }

    private Partition findPartition(String name) throws FMException {
        Partition p = (Partition)partitions.get(name);
        if (p == null) {
            throw failure(NO_SUCH_PARTITION_EX, "No such partition: " + name,
                          "partition_name", name, null, null);
        }
        return p;
    }

    /** A node by "sc:domain" or by its Solaris host name. */
    private Node findNode(String name) throws FMException {
        Node n = (Node)nodes.get(name);
        for (Iterator it = nodes.values().iterator(); n == null && it.hasNext(); ) {
            Node m = (Node)it.next();
            if (m.solarisHostname.equals(name)) {
                n = m;
            }
        }
        if (n == null) {
            throw failure(NO_SUCH_NODE_EX, "No such node: " + name,
                          "solaris_hostname", name, null, null);
        }
        return n;
    }

    /** A link end "sc:domain:slot:wci:port" on one of the asked WCIs. */
    private static boolean asked(String end, Map hosts) {
        for (Iterator it = hosts.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry)it.next();
            List wcis = (List)e.getValue();
            if (end.startsWith(e.getKey() + ":")) {
                if (wcis.isEmpty()) {
                    return true;
                }
                String[] part = end.split(":");
                if (part.length == 5 && wcis.contains(part[2] + ":" + part[3])) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean onNode(String end, Node n) {
        return end.startsWith(n.key() + ":");
    }

    private static boolean onWci(String end, Node n, int[] wci) {
        return end.startsWith(n.key() + ":" + wci[0] + ":" + wci[1] + ":");
    }

    /** The links between two nodes. */
    private List linksBetween(Node a, Node b) {
        List out = new ArrayList();
        for (Iterator it = links.iterator(); it.hasNext(); ) {
            Link l = (Link)it.next();
            if ((onNode(l.end1, a) && onNode(l.end2, b)) || (onNode(l.end1, b) && onNode(l.end2, a))) {
                out.add(l.toString());
            }
        }
        return out;
    }

    private WciData wciData(Node n, int[] wci) {
        WciData w = new WciData();
        w.slot = wci[0];
        w.wciID = wci[1];
        w.mode = wci[2];
        w.remoteEnd = new String[wci[3]];
        for (int port = 0; port < wci[3]; port++) {
            String end = n.key() + ":" + wci[0] + ":" + wci[1] + ":" + port;
            for (Iterator it = links.iterator(); it.hasNext(); ) {
                Link l = (Link)it.next();
                if (l.end1.equals(end)) {
                    w.remoteEnd[port] = l.end2;
                } else if (l.end2.equals(end)) {
                    w.remoteEnd[port] = l.end1;
                }
            }
        }
        return w;
    }

    /** A WCI is in use in a partition when it links to another member. */
    private boolean inUse(Node n, int[] wci, Partition p) {
        for (Iterator it = links.iterator(); it.hasNext(); ) {
            Link l = (Link)it.next();
            String far = onWci(l.end1, n, wci) ? l.end2 : (onWci(l.end2, n, wci) ? l.end1 : null);
            if (far != null && !onNode(far, n)) {
                for (Iterator m = p.members.keySet().iterator(); m.hasNext(); ) {
                    if (far.startsWith(m.next() + ":")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private NodeData nodeData(Node n) {
        NodeData d = new NodeData();
        d.id = n.id;
        d.scName = n.scName;
        d.scDomain = n.scDomain;
        d.solarisHostname = n.solarisHostname;
        d.proxyUsername = n.proxyUsername;
        d.master = n.master;
        d.chassisType = n.chassisType;
        d.nodeMode = n.nodeMode;
        d.properties = new HashMap(n.properties);

        List inUse = new ArrayList();
        List idle = new ArrayList();
        for (Iterator it = n.wcis.iterator(); it.hasNext(); ) {
            int[] wci = (int[])it.next();
            boolean used = false;
            for (Iterator ps = partitions.values().iterator(); ps.hasNext(); ) {
                Partition p = (Partition)ps.next();
                if (!p.members.containsKey(n.key())) {
                    continue;
                }
                d.slices.put(p.name, p.members.get(n.key()));
                if (inUse(n, wci, p)) {
                    used = true;
                    List inP = (List)d.inUseByPartition.get(p.name);
                    if (inP == null) {
                        inP = new ArrayList();
                        d.inUseByPartition.put(p.name, inP);
                    }
                    inP.add(wciData(n, wci));
                }
            }
            (used ? inUse : idle).add(wciData(n, wci));
        }
        for (Iterator it = d.inUseByPartition.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry)it.next();
            e.setValue(((List)e.getValue()).toArray(new WciData[0]));
        }
        d.inUse = (WciData[])inUse.toArray(new WciData[0]);
        d.idle = (WciData[])idle.toArray(new WciData[0]);
        return d;
    }

    private NodeData[] nodeData(List keys) {
        NodeData[] out = new NodeData[keys.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = nodeData((Node)nodes.get(keys.get(i)));
        }
        return out;
    }

    private PartitionData partitionData(Partition p) {
        PartitionData d = new PartitionData();
        d.name = p.name;
        d.type = p.type;
        d.topology = p.topology;
        d.linkStripe = p.linkStripe;
        d.wciStripe = p.wciStripe;
        List keys = new ArrayList(p.members.keySet());
        d.members = nodeData(keys);

        List routes = new ArrayList();
        List partLinks = new ArrayList();
        for (int i = 0; i < keys.size(); i++) {
            for (int j = i + 1; j < keys.size(); j++) {
                List between = linksBetween((Node)nodes.get(keys.get(i)), (Node)nodes.get(keys.get(j)));
                if (!between.isEmpty()) {
                    RouteData r = new RouteData();
                    r.endPoints = keys.get(i) + "=" + keys.get(j);
                    r.links = (String[])between.toArray(new String[0]);
                    routes.add(r);
                    partLinks.addAll(between);
                }
            }
        }
        d.routes = (RouteData[])routes.toArray(new RouteData[0]);
        d.links = (String[])partLinks.toArray(new String[0]);
        return d;
    }

    //--------------------------------------------------------------------------
    // driver method
    //--------------------------------------------------------------------------

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: FabricManagerServer <port> [<data file>]");
            System.exit(1);
        }
        int port = Integer.parseInt(args[0]);
        Reader data = (args.length > 1)
            ? new FileReader(args[1])
            : new InputStreamReader(FabricManagerServer.class.getResourceAsStream("fabric1.fabric"));
        FabricManagerServer fm = new FabricManagerServer(data);
        data.close();

        // registry and fabric manager listen on the loopback address only
        final InetAddress loopback = InetAddress.getLoopbackAddress();
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
        }
        RMIServerSocketFactory ssf = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException {
                return new ServerSocket(p, 50, loopback);
            }
        };
        served = fm;
        registry = LocateRegistry.createRegistry(port, null, ssf);
        registry.rebind(fm.getFabricName(), UnicastRemoteObject.exportObject(fm, 0, null, ssf));
        System.out.println("Fabric manager stand-in: fabric " + fm.getFabricName()
                           + " bound at //" + loopback.getHostAddress() + ":" + port + "/"
                           + fm.getFabricName());
    }
}
