// Stands in for the native monitoring agents the server talks SNMP (UDP) to: the configuration
// agent (security service), the topology agent (licence module), the event, MDR and CST agents.
// One program listens on 127.0.0.1 on one UDP port per agent role (ConfigurationPort,
// TopologyPort, EventPort, MDRPort, CSTPort of javaserver.properties, or Role=port arguments) and
// answers with SNMP4J: the finder set that resolves mod/... and sym/... URLs to OIDs, get,
// get-next, get-bulk and set on a table of values loaded from agent-values.txt (sets change the
// stored value), the trap address (TrapHost:TrapPort), the security service's user check, each
// agent's up time and totals of requests and SETs served (mib2-system, agent-stats) and, on
// the topology role, the licence module as a licence server that always refuses. Shadows
// (path?attr), column lists, row creation by RowStatus and probes are the agents' own; the
// behaviour of each agent role (answers to command and shadow sets, computed values, probes, extra
// ports) comes from the role classes and values files beside this one (ROLE_FILES).
//
//   java -cp "target/classes:target/lib/*" com.sun.symon.stubs.agent.AgentStandIn
//        [-f javaserver.properties] [-d values-file ...] [Role=port ...]
//
// -d: further values files, read after agent-values.txt.
package com.sun.symon.stubs.agent;

import com.sun.symon.base.security.SyKeyExchange;
import com.sun.symon.base.server.snmp.jni.SsPacket;
import com.sun.symon.base.utility.UcListUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class AgentStandIn
{
    /**
     * The agent roles of javaserver.properties; each has a Host and a Port key.
     */
    public static final String[] ROLES = { "Configuration", "Topology", "Event", "MDR", "CST" };

    /**
     * The finder: a set of a URL on this OID answers with the URL resolved to an OID.
     */
    static final OID FINDER_OID = new OID("2.3.6.1.4.1.1242.1.1.1.1.0.5000.1");

    /**
     * The security service: a set of "user encrypted-password" answers with the user's credential.
     */
    static final OID SECURITY_OID = new OID("1.3.6.1.4.1.42.2.12.2.2.34.1.0");

    /**
     * The values of the data file, one sub-id per path in the order the file names them.
     */
    static final String VALUE_BASE = "1.3.6.1.4.1.1242.1.2";

    /**
     * The licence module of the topology agent.
     */
    static final String LICENSE_BASE = "1.3.6.1.4.1.1242.1.3";
    static final String LICENSE_MODULE = "mod/topology-license/";

    static final String TRAPADDR = "sym/base/info/system/trapaddr";

    /**
     * The values files of the agent roles, beside agent-values.txt; each is read when present.
     */
    static final String[] ROLE_FILES = { "topology-values.txt", "event-values.txt", "host-values.txt", "perftool-values.txt",
                                         "apps-values.txt" };

    /**
     * What a role gives for a GET (value null) or a SET (the value set) on a command object or
     * shadow: the answer, or null to leave the request to the stored values.
     */
    public interface Answer
    {
        String answer(Agent agent, String path, String index, String value) throws Exception;
    }

    /**
     * Told of every SET that stored a value or got a role's answer, with the OID as set (a row's
     * destroy: the OID of each of its cells).
     */
    public interface Changed
    {
        void changed(Agent agent, String oid);
    }

    /**
     * A probe's line protocol: args is the list of arguments set on ?runadhoccommand.<name>, err is
     * out unless the value was {-se {args}}.
     */
    public interface Probe
    {
        void serve(Agent agent, String args, BufferedReader in, Writer out, Writer err) throws Exception;
    }

    /**
     * Authentication and privacy protocols of the credentials the security service hands out;
     * user keys are localized with the authentication protocol as the server does.
     */
    static final String AUTH_PROTOCOL = "1.3.6.1.6.3.6.1.3.1";
    static final String PRIV_PROTOCOL = "0.0";

    /**
     * Roles -> port, in the order given.
     */
    private Map<String, Integer> ports = new LinkedHashMap<String, Integer>();
    private String trapAddress;

    /**
     * Lines of the data file: { role, path, index, type, value }.
     */
    private List<String[]> lines = new ArrayList<String[]>();

    /**
     * Users of the security service: name -> { key, groups, community, domain }.
     */
    private Hashtable<String, String[]> users = new Hashtable<String, String[]>();

    /**
     * Path -> base OID, and its number -> path; numbers (and shadow codes) come from the names, so
     * that a server that cached them still finds them when the agents restart.
     */
    private Map<String, String> pathOids = new LinkedHashMap<String, String>();
    private Map<Integer, String> numbers = new Hashtable<Integer, String>();

    private List<Snmp> sessions = new ArrayList<Snmp>();

    /**
     * Index types by path ("0", or int/str/+str separated by commas) and the value type of columns
     * declared without rows.
     */
    private Map<String, String> pathTypes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private Map<String, String> columnTypes = new LinkedHashMap<String, String>();

    /**
     * Shadow attribute name -> its code, the same on every agent, and code -> name.
     */
    private Map<String, Integer> shadows = new LinkedHashMap<String, Integer>();
    private Map<Integer, String> codes = new Hashtable<Integer, String>();

    /**
     * Answers and probes of the roles: { roles, object } -> Answer, { roles, name } -> Probe.
     */
    private List<Object[]> answers = new CopyOnWriteArrayList<Object[]>();
    private List<Object[]> probes = new CopyOnWriteArrayList<Object[]>();

    /**
     * Index types of the paths a role answers by prefix ("prefix*#types").
     */
    private Map<String, String> wildcards = new LinkedHashMap<String, String>();

    /**
     * The role objects of the values files and what they want to hear of SETs.
     */
    private List<Object> roleObjects = new ArrayList<Object>();
    private List<Changed> changed = new CopyOnWriteArrayList<Changed>();

    private List<Agent> agents = new ArrayList<Agent>();

    /**
     * An agent with the ports and trap address of a javaserver.properties file.
     */
    public AgentStandIn(File serverProperties)
        throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(serverProperties))
        {
            p.load(in);
        }
        for (int i = 0; i < ROLES.length; i++)
        {
            String port = p.getProperty(ROLES[i] + "Port");
            if (port != null && !port.trim().equals("") && Integer.parseInt(port.trim()) > 0)
            {
                ports.put(ROLES[i], Integer.valueOf(port.trim()));
            }
        }
        String trapHost = p.getProperty("TrapHost");
        String trapPort = p.getProperty("TrapPort");
        if (trapHost != null && trapPort != null)
        {
            // the server compares this with its own TrapHost address and TrapPort
            trapAddress = InetAddress.getByName(trapHost.trim()).getHostAddress() + ":" + trapPort.trim();
        }
        for (String name : ROLE_FILES)
        {
            try (InputStream in = AgentStandIn.class.getResourceAsStream(name))
            {
                if (in != null)
                {
                    load(in);
                }
            }
        }
    }

    /**
     * A role's answer for GETs and SETs on an object of its roles (comma separated, or *):
     * "path#types" (a command object or computed column, index types as the finder names them),
     * "prefix*#types" (every path beginning so, unless answered by its own path), "path?attr" (a
     * shadow of one object) or "?attr" (the shadow on every object).
     */
    public void on(String roles, String object, Answer answer)
    {
        int hash = object.indexOf('#');
        if (hash >= 0)
        {
            (object.startsWith("*", hash - 1) ? wildcards : pathTypes).put(normalise(object.substring(0, hash)),
                                                                    object.substring(hash + 1));
            object = object.substring(0, hash);
        }
        answers.add(new Object[] { roles, normaliseObject(object), answer });
    }

    public void onChange(Changed c)
    {
        changed.add(c);
    }

    /**
     * The trap address (TrapHost:TrapPort) the agents give, or null.
     */
    public String trapAddress()
    {
        return trapAddress;
    }

    /**
     * A role's probe: a SET on any path?runadhoccommand.<name> of its roles.
     */
    public void probe(String roles, String name, Probe probe)
    {
        probes.add(new Object[] { roles, name, probe });
    }

    /**
     * The first agent with this role, once listening.
     */
    public Agent agent(String role)
    {
        for (Agent a : agents)
        {
            if (a.roles.contains(role))
            {
                return a;
            }
        }
        return null;
    }

    /**
     * '.' and '/' separate the same path; a trailing '/' and an empty step are dropped, and so is
     * the instance "+:ALL" (all instances of the module).
     */
    static String normalise(String path)
    {
        path = path.replace('.', '/').replace("+:ALL", "");
        while (path.indexOf("//") >= 0)
        {
            path = path.replace("//", "/");
        }
        while (path.endsWith("/"))
        {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    static String normaliseObject(String object)
    {
        int q = object.indexOf('?');
        return q < 0 ? normalise(object) : normalise(object.substring(0, q)) + object.substring(q);
    }

    static boolean hasRole(String spec, List<String> roles)
    {
        for (String r : spec.split(","))
        {
            if (r.equals("*") || roles.contains(r))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Listens on the role's port instead of the one of the properties file.
     */
    public void setPort(String role, int port)
    {
        ports.put(role, Integer.valueOf(port));
    }

    /**
     * Reads the values and users of a data file:
     * <pre>
     *   role path#index type value    (role: one of ROLES or * for all; type: str int counter gauge ticks oid ip)
     *   user name password groups community domain    (groups separated by commas)
     *   port role number              (a further role on its own port)
     *   class name                    (a role class: its constructor takes this AgentStandIn)
     *   column role path#types type   (a column without rows yet)
     * </pre>
     * A value in double quotes keeps its white space.
     */
    public void load(InputStream in)
        throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = r.readLine()) != null)
        {
            number++;
            line = line.trim();
            if (line.equals("") || line.startsWith("#"))
            {
                continue;
            }
            String[] f = line.split("\\s+", 6);
            if (f[0].equals("user") && f.length >= 5)
            {
                users.put(f[1], new String[] { SsPacket.createKey(f[2], AUTH_PROTOCOL), f[3].replace(',', ' '), f[4],
                                               f.length > 5 ? f[5] : "" });
                continue;
            }
            if (f[0].equals("port") && f.length == 3)
            {
                if (!ports.containsKey(f[1]))
                {
                    ports.put(f[1], Integer.valueOf(f[2]));
                }
                continue;
            }
            if (f[0].equals("class") && f.length == 2)
            {
                try
                {
                    roleObjects.add(Class.forName(f[1]).getConstructor(AgentStandIn.class).newInstance(this));
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IOException("line " + number + ": " + e, e);
                }
                continue;
            }
            if (f[0].equals("column") && f.length == 4 && f[2].indexOf('#') > 0)
            {
                String path = normalise(f[2].substring(0, f[2].indexOf('#')));
                if (path.startsWith(normalise(LICENSE_MODULE)))
                {
                    System.err.println("line " + number + ": the licence module is not taken from the data file");
                    continue;
                }
                pathTypes.put(path, f[2].substring(f[2].indexOf('#') + 1));
                columnTypes.put(path, f[3]);
                lines.add(new String[] { f[1], path, null, f[3], null });
                pathOid(path);
                continue;
            }
            f = line.split("\\s+", 4);
            if (f.length > 3 && f[3].length() > 1 && f[3].startsWith("\"") && f[3].endsWith("\""))
            {
                f[3] = f[3].substring(1, f[3].length() - 1);
            }
            int hash = f.length < 3 ? -1 : f[1].indexOf('#');
            if (hash <= 0)
            {
                throw new IOException("line " + number + ": expected 'role path#index type value': " + line);
            }
            // oid/<OID>#<index>: a value at that OID, which URLs of the form snmp://h:p/oid/... read
            String path = f[1].startsWith("oid/") ? f[1].substring(0, hash) : normaliseObject(f[1].substring(0, hash));
            if (path.startsWith(normalise(LICENSE_MODULE)))
            {
                // the licence module is the agent's own; no data line changes its answers
                System.err.println("line " + number + ": the licence module is not taken from the data file");
                continue;
            }
            try
            {
                toVariable(f[2], f.length > 3 ? f[3] : "");
            }
            catch (RuntimeException e)
            {
                throw new IOException("line " + number + ": " + e.getMessage());
            }
            // %XX in an index stands for the character, as in the server's URLs
            lines.add(new String[] { f[0], path, URLDecoder.decode(f[1].substring(hash + 1).replace("+", "%2B"), "ISO-8859-1"),
                                     f[2], f.length > 3 ? f[3] : "" });
            int q = path.indexOf('?');
            if (path.startsWith("oid/"))
            {
                continue;
            }
            pathOid(q < 0 ? path : path.substring(0, q));
            if (q > 0)
            {
                shadow(path.substring(q + 1));
            }
        }
        for (String path : pathOids.keySet())
        {
            String types = wildcardTypes(path) != null ? wildcardTypes(path) : indexTypes(path);
            if (types != null && !pathTypes.containsKey(path))
            {
                pathTypes.put(path, types);
            }
        }
    }

    String wildcardTypes(String path)
    {
        for (Map.Entry<String, String> w : wildcards.entrySet())
        {
            if (path.startsWith(w.getKey().substring(0, w.getKey().length() - 1)))
            {
                return w.getValue();
            }
        }
        return null;
    }

    /**
     * The base OID of a path.
     */
    synchronized String pathOid(String path)
    {
        if (!pathOids.containsKey(path))
        {
            pathOids.put(path, VALUE_BASE + "." + number(numbers, path));
        }
        return pathOids.get(path);
    }

    /**
     * The code of a shadow attribute.
     */
    synchronized int shadow(String attribute)
    {
        if (!shadows.containsKey(attribute))
        {
            shadows.put(attribute, Integer.valueOf(number(codes, attribute)));
        }
        return shadows.get(attribute).intValue();
    }

    /**
     * A number from 1 up for a name, from its hash unless another name has it.
     */
    static int number(Map<Integer, String> taken, String name)
    {
        int n = 1 + (name.hashCode() & 0x3fffffff);
        while (taken.containsKey(Integer.valueOf(n)))
        {
            n++;
        }
        taken.put(Integer.valueOf(n), name);
        return n;
    }

    /**
     * Starts one SNMP responder per port on 127.0.0.1; roles sharing a port share one table.
     */
    public void listen()
        throws IOException
    {
        Map<Integer, List<String>> roles = new LinkedHashMap<Integer, List<String>>();
        for (Map.Entry<String, Integer> e : ports.entrySet())
        {
            if (!roles.containsKey(e.getValue()))
            {
                roles.put(e.getValue(), new ArrayList<String>());
            }
            roles.get(e.getValue()).add(e.getKey());
        }
        for (Map.Entry<Integer, List<String>> e : roles.entrySet())
        {
            Agent agent = new Agent(e.getValue(), e.getKey().intValue());
            agents.add(agent);
            DefaultUdpTransportMapping transport =
                new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), e.getKey()));
            Snmp snmp = new Snmp(transport);
            snmp.addCommandResponder(agent);
            snmp.listen();
            sessions.add(snmp);
            System.out.println("agent " + e.getValue() + " listening on 127.0.0.1/" + e.getKey());
        }
    }

    public void close()
        throws IOException
    {
        for (Snmp snmp : sessions)
        {
            snmp.close();
        }
        sessions.clear();
        for (Object role : roleObjects)
        {
            if (role instanceof java.io.Closeable)
            {
                ((java.io.Closeable)role).close();
            }
        }
    }

    /**
     * The index types the finder names for a path: "0" for a scalar, else int for numeric index
     * parts and str for others, separated by commas.
     */
    private String indexTypes(String path)
    {
        String types = null;
        boolean scalar = true;
        for (String[] l : lines)
        {
            if (!l[1].equals(path) || l[2] == null)
            {
                continue;
            }
            scalar &= l[2].equals("0");
            String[] parts = l[2].split(",", -1);
            String[] t = types == null ? new String[parts.length] : types.split(",", -1);
            if (t.length != parts.length)
            {
                throw new IllegalArgumentException("indexes of " + path + " differ in length");
            }
            for (int i = 0; i < parts.length; i++)
            {
                t[i] = parts[i].matches("[0-9]+") && !"str".equals(t[i]) ? "int" : "str";
            }
            types = String.join(",", t);
        }
        return types == null ? null : scalar ? "0" : types;
    }

    /**
     * The sub-ids of an index as the server builds them from the URL's fragment.
     */
    static String indexOid(String index, String types)
    {
        StringBuffer sb = new StringBuffer();
        String[] parts = index.split(",", -1);
        String[] t = types.split(",", -1);
        for (int i = 0; i < parts.length; i++)
        {
            if (t[i].endsWith("str"))
            {
                if (t[i].equals("+str"))
                {
                    sb.append('.').append(parts[i].length());
                }
                for (int j = 0; j < parts[i].length(); j++)
                {
                    sb.append('.').append((int)parts[i].charAt(j));
                }
            }
            else
            {
                sb.append('.').append(parts[i]);
            }
        }
        return sb.toString();
    }

    /**
     * The index of sub-ids from..to of an OID as the URL's fragment names it.
     */
    static String decodeIndex(int[] ids, int from, int to, String types)
    {
        StringBuffer sb = new StringBuffer();
        String[] t = types == null ? new String[0] : types.split(",", -1);
        int at = from;
        for (int i = 0; i < t.length && at < to; i++)
        {
            sb.append(i > 0 ? "," : "");
            if (t[i].endsWith("str"))
            {
                int end = t[i].equals("+str") ? at + 1 + ids[at++] : i == t.length - 1 ? to : at + 1;
                for (; at < end && at < to; at++)
                {
                    sb.append((char)ids[at]);
                }
            }
            else
            {
                sb.append(ids[at++]);
            }
        }
        return sb.toString();
    }

    static Variable toVariable(String type, String value)
    {
        switch (type)
        {
        case "str":
            return new OctetString(value.getBytes(StandardCharsets.ISO_8859_1));
        case "int":
            return new Integer32(Integer.parseInt(value));
        case "counter":
            return new Counter32(Long.parseLong(value));
        case "gauge":
            return new Gauge32(Long.parseLong(value));
        case "ticks":
            return new TimeTicks(Long.parseLong(value));
        case "oid":
            return new OID(value);
        case "ip":
            return new IpAddress(value);
        default:
            throw new IllegalArgumentException("unknown type " + type);
        }
    }

    /**
     * The responder on one port: its table, the finder, and for its roles the security service,
     * the licence module and the roles' answers and probes.
     */
    public class Agent implements CommandResponder
    {
        private List<String> roles;
        private int port;
        private TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
        private Map<String, String> finder = new LinkedHashMap<String, String>();

        /**
         * Paths "p(a,b)s" the finder has resolved -> the objects they name, "pas" and "pbs".
         */
        private Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();

        /**
         * What the agent keeps of itself: the requests (transactions) and the SETs among them
         * (commands) it has served, and when it started.
         */
        private int transactions;
        private int commands;
        private long started = System.currentTimeMillis();

        Agent(List<String> roles, int port)
        {
            this.roles = roles;
            this.port = port;
            for (String[] l : lines)
            {
                if (hasRole(l[0], roles) && l[1].startsWith("oid/"))
                {
                    values.put(new OID(l[1].substring(4) + (l[2].equals("") ? "" : "." + l[2])), toVariable(l[3], l[4]));
                }
                else if (hasRole(l[0], roles))
                {
                    int q = l[1].indexOf('?');
                    String path = q < 0 ? l[1] : l[1].substring(0, q);
                    String types = pathTypes.get(path);
                    // a path with shadows only is known without an OID of its own
                    finder.put(path, types == null ? finder.get(path) : pathOid(path) + "#" + types);
                    if (l[2] != null)
                    {
                        values.put(new OID(q < 0 ? pathOid(path) + indexOid(l[2], types)
                                                 : shadowOid(path, l[2], l[1].substring(q + 1))),
                                   toVariable(l[3], l[4]));
                    }
                }
            }
            if (trapAddress != null && !finder.containsKey(TRAPADDR))
            {
                String oid = VALUE_BASE + ".0";
                finder.put(TRAPADDR, oid + "#0");
                values.put(new OID(oid + ".0"), new OctetString(trapAddress));
            }
            if (roles.contains("Topology"))
            {
                // a licence server that always refuses: no licence, none available
                String[] names = { "topoLicenseStatus", "topoAgentLicenseStatus", "topoAvailLic", "topoAvailAgents" };
                String[] answers = { "Missing", "Missing", "-1", "-1" };
                for (int i = 0; i < names.length; i++)
                {
                    String oid = LICENSE_BASE + "." + (i + 1);
                    finder.put(normalise(LICENSE_MODULE) + "/topoObjectStats/" + names[i], oid + "#0");
                    values.put(new OID(oid + ".0"), new OctetString(answers[i]));
                }
                // its usage table has no rows: no licence
                String[] columns = { "fullname", "max", "used", "keytype" };
                for (int i = 0; i < columns.length; i++)
                {
                    finder.put(normalise(LICENSE_MODULE) + "/topoObjectStats/licByPackTable/licByPackEntry/" + columns[i],
                               LICENSE_BASE + "." + (names.length + i + 1) + "#str");
                }
            }
        }

        public int port()
        {
            return port;
        }

        public boolean is(String role)
        {
            return roles.contains(role);
        }

        /**
         * The value of a cell (path#index as in the values file, or path?attr#index), or null.
         */
        public String get(String path, String index)
        {
            synchronized (values)
            {
                Variable v = values.get(new OID(oid(normaliseObject(path), index)));
                return v == null ? null : v.toString();
            }
        }

        /**
         * Sets a cell, creating it; the type is that of the cell or its column, else str.
         */
        public void put(String path, String index, String value)
        {
            path = normaliseObject(path);
            if (path.startsWith(normalise(LICENSE_MODULE)))
            {
                throw new IllegalArgumentException("the licence module is the agent's own: " + path);
            }
            synchronized (values)
            {
                OID oid = new OID(oid(path, index));
                Variable old = values.get(oid);
                String type = columnTypes.get(path);
                for (String[] l : lines)
                {
                    type = l[1].equals(path) ? l[3] : type;
                }
                values.put(oid, old instanceof Integer32 ? new Integer32(Integer.parseInt(value))
                                                         : toVariable(type == null ? "str" : type, value));
                if (path.indexOf('?') < 0 && finder.get(path) == null)
                {
                    finder.put(path, pathOid(path) + "#" + types(path, index));
                }
            }
        }

        /**
         * The indexes of a column's rows, in order.
         */
        public List<String> rows(String path)
        {
            path = normalise(path);
            List<String> rows = new ArrayList<String>();
            synchronized (values)
            {
                OID base = new OID(pathOid(path));
                for (OID oid : values.tailMap(base, false).keySet())
                {
                    if (!oid.startsWith(base))
                    {
                        break;
                    }
                    rows.add(decodeIndex(oid.getValue(), base.size(), oid.size(), pathTypes.get(path)));
                }
            }
            return rows;
        }

        /**
         * Removes a row from every column of the table of this column.
         */
        public void removeRow(String path, String index)
        {
            path = normalise(path);
            removeSuffix(path, oid(path, index).substring(pathOid(path).length()));
        }

        private List<String> removeSuffix(String path, String suffix)
        {
            List<String> removed = new ArrayList<String>();
            String table = path.substring(0, path.lastIndexOf('/') + 1);
            synchronized (values)
            {
                List<Map.Entry<String, String>> paths;
                synchronized (AgentStandIn.this)
                {
                    paths = new ArrayList<Map.Entry<String, String>>(pathOids.entrySet());
                }
                for (Map.Entry<String, String> e : paths)
                {
                    if (e.getKey().startsWith(table) && e.getKey().indexOf('/', table.length()) < 0)
                    {
                        if (values.remove(new OID(e.getValue() + suffix)) != null)
                        {
                            removed.add(e.getValue() + suffix);
                        }
                    }
                }
            }
            return removed;
        }

        private String oid(String path, String index)
        {
            int q = path.indexOf('?');
            if (q >= 0)
            {
                return shadowOid(path.substring(0, q), index, path.substring(q + 1));
            }
            return pathOid(path) + indexOid(index, types(path, index));
        }

        private String types(String path, String index)
        {
            String types = pathTypes.get(path);
            if (types == null)
            {
                types = wildcardTypes(path) != null ? wildcardTypes(path)
                                                    : index.equals("0") ? "0" : index.replaceAll("[^,]+", "str");
                pathTypes.put(path, types);
            }
            return types;
        }

        /**
         * B'.<index>.<n>.<A>: the path's OID with a leading 2, the index, its number of sub-ids and
         * the attribute's code, as the server builds it.
         */
        private String shadowOid(String path, String index, String attribute)
        {
            String idx = index == null || index.equals("") ? "" : indexOid(index, types(path, index));
            return "2" + pathOid(path).substring(1) + idx + "." + (idx.length() == 0 ? 0 : new OID(idx.substring(1)).size())
                + "." + shadow(attribute);
        }

        /**
         * { path, index, attribute or null } of an OID of the values, or null.
         */
        private String[] decode(OID oid)
        {
            int base = new OID(VALUE_BASE).size();
            if (oid.size() <= base || (oid.get(0) != 1 && oid.get(0) != 2)
                || !new OID(oid.getValue(), 1, base - 1).equals(new OID(new OID(VALUE_BASE).getValue(), 1, base - 1)))
            {
                return null;
            }
            String path = numbers.get(Integer.valueOf(oid.get(base)));
            if (path == null)
            {
                return null;
            }
            int[] ids = oid.getValue();
            if (ids[0] == 1)
            {
                return new String[] { path, decodeIndex(ids, base + 1, ids.length, pathTypes.get(path)), null };
            }
            if (ids.length < base + 3)
            {
                return null;
            }
            String attribute = codes.get(Integer.valueOf(ids[ids.length - 1]));
            return attribute == null ? null : new String[] { path,
                decodeIndex(ids, base + 1, ids.length - 2, pathTypes.get(path)), attribute };
        }

        /**
         * The handler of the roles for path?attribute, ?attribute or path.
         */
        private Answer answer(String path, String attribute)
        {
            String[] keys = attribute == null ? new String[] { path }
                                              : new String[] { path + "?" + attribute, "?" + attribute };
            for (String key : keys)
            {
                for (Object[] a : answers)
                {
                    if (a[1].equals(key) && hasRole((String)a[0], roles))
                    {
                        return (Answer)a[2];
                    }
                }
            }
            for (Object[] a : answers)
            {
                String key = (String)a[1];
                if (attribute == null && key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && hasRole((String)a[0], roles))
                {
                    return (Answer)a[2];
                }
            }
            return null;
        }

        private Probe probe(String attribute)
        {
            for (Object[] p : probes)
            {
                if (attribute != null && attribute.equals("runadhoccommand." + p[1]) && hasRole((String)p[0], roles))
                {
                    return (Probe)p[2];
                }
            }
            return null;
        }

        public <A extends Address> void processPdu(CommandResponderEvent<A> e)
        {
            PDU request = e.getPDU();
            if (request == null)
            {
                return;
            }
            boolean v1 = e.getMessageProcessingModel() == SnmpConstants.version1;
            PDU response = (PDU)request.clone();
            response.clear();
            response.setType(PDU.RESPONSE);
            response.setRequestID(request.getRequestID());
            response.setErrorStatus(0);
            response.setErrorIndex(0);
            try
            {
                try
                {
                    synchronized (values)
                    {
                        statistics();
                        if (!handle(request, response, e, v1))
                        {
                            return;
                        }
                        transactions++;
                        commands += request.getType() == PDU.SET ? 1 : 0;
                    }
                }
                catch (Exception ex)
                {
                    // a role's answer failed
                    ex.printStackTrace();
                    fail(request, response, PDU.genErr, 0);
                }
                e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
                    e.getSecurityName(), e.getSecurityLevel(), response, e.getMaxSizeResponsePDU(),
                    e.getStateReference(), new StatusInformation());
            }
            catch (Exception ex)
            {
                System.err.println("agent " + roles + ": cannot answer: " + ex);
            }
            e.setProcessed(true);
        }

        /**
         * Its statistics as the agent's values read them, where they have them: the up time in
         * hundredths of a second and the totals of transactions and commands served.
         */
        private void statistics()
        {
            String[][] kept = { { "mod/mib2-system/sysUpTime", "" + (System.currentTimeMillis() - started) / 10 },
                                { "mod/agent-stats/transactions/total", "" + transactions },
                                { "mod/agent-stats/commands/total", "" + commands } };
            for (String[] k : kept)
            {
                if (get(k[0], "0") != null)
                {
                    put(k[0], "0", k[1]);
                }
            }
        }

        /**
         * Answers a request; false for one that gets no answer.
         */
        private <A extends Address> boolean handle(PDU request, PDU response, CommandResponderEvent<A> e, boolean v1)
            throws Exception
        {
            switch (request.getType())
            {
            case PDU.GET:
            case PDU.GETNEXT:
                get(request, response, request.getType() == PDU.GETNEXT, v1);
                return true;
            case PDU.GETBULK:
                bulk(request, response);
                return true;
            case PDU.SET:
                set(request, response, new String(e.getSecurityName(), StandardCharsets.ISO_8859_1), v1);
                return true;
            default:
                return false;
            }
        }

        private void get(PDU request, PDU response, boolean next, boolean v1)
            throws Exception
        {
            for (int i = 0; i < request.size(); i++)
            {
                OID oid = request.get(i).getOid();
                String[] ref = next ? null : decode(oid);
                Answer answer = ref == null ? null : answer(ref[0], ref[2]);
                String computed = answer == null ? null : answer.answer(this, ref[0], ref[1], null);
                if (ref != null && groups.containsKey(ref[0]))
                {
                    // the values of the objects the path names, as one list
                    List<String> named = new ArrayList<String>();
                    for (String name : groups.get(ref[0]))
                    {
                        named.add(get(name, ref[1]));
                    }
                    computed = named.contains(null) ? null : UcListUtil.composeList(named.toArray(new String[0]));
                }
                if (computed != null)
                {
                    response.add(new VariableBinding(oid, new OctetString(computed)));
                    continue;
                }
                OID key = next ? values.higherKey(oid) : (values.containsKey(cell(oid, ref)) ? cell(oid, ref) : null);
                OID below = next ? null : values.higherKey(oid);
                if (key == null && (ref != null ? ref[2] == null && ref[1].equals("")
                                                : oid.startsWith(new OID(LICENSE_BASE)) && oid.size() == new OID(LICENSE_BASE).size() + 1
                                                  || below != null && below.startsWith(oid)))
                {
                    // a column without index: its rows as one list
                    List<String> column = new ArrayList<String>();
                    for (Map.Entry<OID, Variable> row : values.tailMap(oid, false).entrySet())
                    {
                        if (!row.getKey().startsWith(oid))
                        {
                            break;
                        }
                        column.add(row.getValue().toString());
                    }
                    response.add(new VariableBinding(oid, new OctetString(UcListUtil.composeList(
                        column.toArray(new String[0])))));
                    continue;
                }
                if (key == null)
                {
                    if (!v1 && (next || ref != null))
                    {
                        response.add(new VariableBinding(oid, next ? Null.endOfMibView : Null.noSuchInstance));
                        continue;
                    }
                    fail(request, response, PDU.noSuchName, i);
                    return;
                }
                response.add(new VariableBinding(next ? key : oid, values.get(key)));
            }
        }

        /**
         * The cell of an OID: a scalar's own OID (its URL without '#') is its cell .0.
         */
        private OID cell(OID oid, String[] ref)
        {
            return ref != null && ref[2] == null && ref[1].equals("") && "0".equals(pathTypes.get(ref[0]))
                ? new OID(oid).append(0) : oid;
        }

        private void bulk(PDU request, PDU response)
        {
            int nonRepeaters = Math.max(0, Math.min(request.getNonRepeaters(), request.size()));
            for (int i = 0; i < nonRepeaters; i++)
            {
                OID oid = request.get(i).getOid();
                OID key = values.higherKey(oid);
                response.add(key == null ? new VariableBinding(oid, Null.endOfMibView)
                                         : new VariableBinding(key, values.get(key)));
            }
            OID[] last = new OID[request.size() - nonRepeaters];
            for (int i = 0; i < last.length; i++)
            {
                last[i] = request.get(nonRepeaters + i).getOid();
            }
            for (int r = 0; r < request.getMaxRepetitions() && last.length > 0; r++)
            {
                boolean more = false;
                for (int i = 0; i < last.length; i++)
                {
                    OID key = last[i] == null ? null : values.higherKey(last[i]);
                    if (key == null)
                    {
                        response.add(new VariableBinding(last[i] == null ? request.get(nonRepeaters + i).getOid()
                                                                         : last[i], Null.endOfMibView));
                        last[i] = null;
                    }
                    else
                    {
                        response.add(new VariableBinding(key, values.get(key)));
                        last[i] = key;
                        more = true;
                    }
                }
                if (!more)
                {
                    break;
                }
            }
        }

        /**
         * Checks every binding first and changes the table only when all of them are good; the
         * roles' answers and probes answer command objects and shadows.
         */
        private void set(PDU request, PDU response, String community, boolean v1)
            throws Exception
        {
            Variable[] answers = new Variable[request.size()];
            boolean[] answered = new boolean[request.size()];
            for (int i = 0; i < request.size(); i++)
            {
                VariableBinding vb = request.get(i);
                OID oid = vb.getOid();
                String[] ref = decode(oid);
                Variable stored = values.get(cell(oid, ref));
                Answer answer = ref == null ? null : answer(ref[0], ref[2]);
                Probe probe = ref == null ? null : probe(ref[2]);
                if (oid.equals(FINDER_OID))
                {
                    answers[i] = new OctetString(find(vb.getVariable().toString()));
                }
                else if (oid.equals(SECURITY_OID) && roles.contains("Configuration"))
                {
                    String[] key = users.get(community);
                    if (key == null)
                    {
                        fail(request, response, v1 ? PDU.noSuchName : PDU.noAccess, i);
                        return;
                    }
                    answers[i] = new OctetString(checkUser(vb.getVariable().toString(), key[0]));
                }
                else if (probe != null)
                {
                    answers[i] = new OctetString(open(probe, vb.getVariable().toString()));
                }
                else if (answer != null)
                {
                    String a = answer.answer(this, ref[0], ref[1], vb.getVariable().toString());
                    answers[i] = a == null ? null : new OctetString(a);
                    answered[i] = a != null;
                }
                else if (oid.startsWith(new OID(LICENSE_BASE)) || (stored == null && (ref == null || ref[2] != null)))
                {
                    fail(request, response, v1 ? PDU.noSuchName : (stored == null ? PDU.noCreation : PDU.notWritable), i);
                    return;
                }
                else if (stored != null && ref != null && ref[0].toLowerCase().endsWith("/rowstatus")
                         && vb.getVariable().toString().equals("4"))
                {
                    // createAndGo of a row that is there
                    fail(request, response, v1 ? PDU.badValue : PDU.inconsistentValue, i);
                    return;
                }
                else if (stored != null && stored.getSyntax() != vb.getVariable().getSyntax())
                {
                    fail(request, response, v1 ? PDU.badValue : PDU.wrongType, i);
                    return;
                }
            }
            for (int i = 0; i < request.size(); i++)
            {
                VariableBinding vb = request.get(i);
                List<String> cells = Collections.singletonList(vb.getOid().toString());
                if (answers[i] == null)
                {
                    String[] ref = decode(vb.getOid());
                    String rowStatus = ref != null && ref[0].toLowerCase().endsWith("/rowstatus")
                        ? vb.getVariable().toString() : "";
                    if (rowStatus.equals("6"))
                    {
                        // the row leaves every column of its table: each of its cells changed
                        cells = removeSuffix(ref[0], vb.getOid().toString().substring(pathOid(ref[0]).length()));
                    }
                    else
                    {
                        // createAndGo makes the row active
                        values.put(cell(vb.getOid(), ref), rowStatus.equals("4") ? new Integer32(1) : vb.getVariable());
                    }
                    answers[i] = vb.getVariable();
                    answered[i] = true;
                }
                response.add(new VariableBinding(vb.getOid(), answers[i]));
                for (int j = 0; answered[i] && j < changed.size(); j++)
                {
                    for (String cell : cells)
                    {
                        changed.get(j).changed(this, cell);
                    }
                }
            }
        }

        /**
         * Opens a probe on a loopback port for one session: "127.0.0.1:port:cookie".
         */
        private String open(Probe probe, String args)
            throws IOException
        {
            // {-se {args}} asks for a second connection for stderr
            Vector<String> list = new Vector<String>();
            boolean se = UcListUtil.decomposeList(args, list) && list.size() == 2 && list.get(0).equals("-se");
            String given = se ? list.get(1) : args;
            String cookie = Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
            ServerSocket listener = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"));
            listener.setSoTimeout(60000);
            Thread t = new Thread("probe " + cookie)
            {
                public void run()
                {
                    try (ServerSocket l = listener; Socket out = accept(l, cookie);
                         Socket err = se ? accept(l, cookie) : null)
                    {
                        Writer w = new OutputStreamWriter(out.getOutputStream(), StandardCharsets.ISO_8859_1);
                        Writer ew = se ? new OutputStreamWriter(err.getOutputStream(), StandardCharsets.ISO_8859_1) : w;
                        probe.serve(Agent.this, given, new BufferedReader(new InputStreamReader(out.getInputStream(),
                            StandardCharsets.ISO_8859_1)), w, ew);
                        w.flush();
                        ew.flush();
                    }
                    catch (Exception e)
                    {
                        System.err.println("agent " + roles + ": probe: " + e);
                    }
                }
            };
            t.setDaemon(true);
            t.start();
            return "127.0.0.1:" + listener.getLocalPort() + ":" + cookie;
        }

        /**
         * The next connection that begins with the cookie line.
         */
        private Socket accept(ServerSocket listener, String cookie)
            throws IOException
        {
            while (true)
            {
                Socket s = listener.accept();
                StringBuffer line = new StringBuffer();
                for (int c = s.getInputStream().read(); c >= 0 && c != '\n'; c = s.getInputStream().read())
                {
                    line.append((char)c);
                }
                if (line.toString().equals(cookie))
                {
                    return s;
                }
                s.close();
            }
        }

        private void fail(PDU request, PDU response, int status, int index)
        {
            response.setVariableBindings(request.getVariableBindings());
            response.setErrorStatus(status);
            response.setErrorIndex(index + 1);
        }

        /**
         * "snmp://h:p/path[?attr]#index" -> "snmp://h:p/oid/OID[?code]#types", or an ERROR text.
         */
        private String find(String url)
        {
            int start = url.indexOf("://");
            int slash = start < 0 ? -1 : url.indexOf('/', start + 3);
            if (slash < 0)
            {
                return "ERROR: bad URL " + url;
            }
            String rest = url.substring(slash + 1);
            int hash = rest.indexOf('#');
            String path = hash < 0 ? rest : rest.substring(0, hash);
            int q = path.indexOf('?');
            String attribute = q < 0 ? null : path.substring(q + 1);
            path = normalise(q < 0 ? path : path.substring(0, q));
            String found = finder.get(path);
            int open = path.indexOf('(');
            int close = path.indexOf(')', open + 1);
            if (attribute == null && found == null && open >= 0 && close > open)
            {
                List<String> names = new ArrayList<String>();
                for (String name : path.substring(open + 1, close).split(",", -1))
                {
                    names.add(normalise(path.substring(0, open) + name + path.substring(close + 1)));
                    if (finder.get(names.get(names.size() - 1)) == null)
                    {
                        return "ERROR: no such object " + names.get(names.size() - 1);
                    }
                }
                groups.put(path, names);
                pathTypes.put(path, pathTypes.get(names.get(0)));
                found = pathOid(path) + "#" + pathTypes.get(path);
                finder.put(path, found);
            }
            if (attribute == null && found != null)
            {
                return url.substring(0, slash) + "/oid/" + found;
            }
            if ((attribute == null ? answer(path, null) == null
                                   : !finder.containsKey(path) && answer(path, attribute) == null && probe(attribute) == null)
                || path.startsWith(normalise(LICENSE_MODULE)))
            {
                return "ERROR: no such object " + path;
            }
            String types = pathTypes.get(path);
            if (types == null)
            {
                types = types(path, hash < 0 ? "" : rest.substring(hash + 1));
            }
            String base = pathOid(path);
            return url.substring(0, slash) + "/oid/" + (attribute == null ? base : "2" + base.substring(1) + "?"
                + shadow(attribute)) + "#" + types;
        }

        /**
         * "user aa:bb:..." (the password encrypted with the requester's key) -> the user's
         * credential as a list { user groups authProto privProto community domain key }, or
         * unknownuser, invalidpassword, invaliduser.
         */
        private String checkUser(String request, String key)
        {
            StringTokenizer st = new StringTokenizer(request, " ");
            String name = st.hasMoreTokens() ? st.nextToken() : "";
            String[] user = users.get(name);
            if (user == null)
            {
                return "unknownuser";
            }
            String password;
            try
            {
                StringTokenizer hex = new StringTokenizer(st.nextToken(), ":");
                byte[] data = new byte[hex.countTokens()];
                for (int i = 0; i < data.length; i++)
                {
                    data[i] = (byte)Integer.parseInt(hex.nextToken(), 16);
                }
                byte[] k = new byte[key.length() / 2];
                for (int i = 0; i < k.length; i++)
                {
                    k[i] = (byte)Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
                }
                password = new String(SyKeyExchange.apply(k, data));
            }
            catch (RuntimeException e)
            {
                return "invalidpassword";
            }
            if (password.equals("") || !SsPacket.createKey(password, AUTH_PROTOCOL).equals(user[0]))
            {
                return "invalidpassword";
            }
            if (user[1].equals("-"))
            {
                // a user in no group may not log in
                return "invaliduser";
            }
            return UcListUtil.composeList(new String[] { name, user[1], AUTH_PROTOCOL, PRIV_PROTOCOL, user[2], user[3],
                                                         user[0] });
        }
    }

    public static void main(String[] args)
        throws IOException, InterruptedException
    {
        File properties = null;
        List<String> data = new ArrayList<String>();
        Map<String, Integer> given = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-f") && i + 1 < args.length)
            {
                properties = new File(args[++i]);
            }
            else if (args[i].equals("-d") && i + 1 < args.length)
            {
                data.add(args[++i]);
            }
            else if (args[i].indexOf('=') > 0)
            {
                given.put(args[i].substring(0, args[i].indexOf('=')),
                          Integer.valueOf(args[i].substring(args[i].indexOf('=') + 1)));
            }
            else
            {
                System.err.println("usage: AgentStandIn [-f javaserver.properties] [-d values-file ...] [Role=port ...]");
                System.exit(2);
            }
        }
        if (properties == null)
        {
            // the first INTERFACE_PATH directory holding it, as the server looks for it
            String path = System.getProperty("INTERFACE_PATH", "conf");
            for (String dir : path.split(":"))
            {
                if (properties == null && new File(dir, "javaserver.properties").canRead())
                {
                    properties = new File(dir, "javaserver.properties");
                }
            }
            if (properties == null)
            {
                properties = new File("conf", "javaserver.properties");
            }
        }
        AgentStandIn agent = new AgentStandIn(properties);
        for (Map.Entry<String, Integer> e : given.entrySet())
        {
            agent.setPort(e.getKey(), e.getValue().intValue());
        }
        try (InputStream in = AgentStandIn.class.getResourceAsStream("agent-values.txt"))
        {
            agent.load(in);
        }
        for (String file : data)
        {
            try (InputStream in = new FileInputStream(file))
            {
                agent.load(in);
            }
        }
        agent.listen();
        System.out.println("agent stand-in ready");
        synchronized (agent)
        {
            agent.wait();
        }
    }
}
