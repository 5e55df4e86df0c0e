// Stands in for the native monitoring agents the server talks SNMP (UDP) to: the configuration
// agent (security service), the topology agent (licence module), the event, MDR and CST agents.
// One program listens on 127.0.0.1 on one UDP port per agent role (ConfigurationPort,
// TopologyPort, EventPort, MDRPort, CSTPort of javaserver.properties, or Role=port arguments) and
// answers with SNMP4J: the finder set that resolves mod/... and sym/... URLs to OIDs, get,
// get-next, get-bulk and set on a table of values loaded from agent-values.txt (sets change the
// stored value), the trap address (TrapHost:TrapPort), the security service's user check and, on
// the topology role, the licence module as a licence server that always refuses.
//
//   java -cp "target/classes:target/lib/*" com.sun.symon.stubs.agent.AgentStandIn
//        [-f javaserver.properties] [-d values-file] [Role=port ...]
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
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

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
     * Path -> base OID, numbered in the order the data file names them.
     */
    private Map<String, String> pathOids = new LinkedHashMap<String, String>();

    private List<Snmp> sessions = new ArrayList<Snmp>();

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
     * </pre>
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
            f = line.split("\\s+", 4);
            int hash = f.length < 3 ? -1 : f[1].indexOf('#');
            if (hash <= 0)
            {
                throw new IOException("line " + number + ": expected 'role path#index type value': " + line);
            }
            String path = f[1].substring(0, hash);
            if (path.startsWith(LICENSE_MODULE))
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
            lines.add(new String[] { f[0], path, f[1].substring(hash + 1), f[2], f.length > 3 ? f[3] : "" });
            if (!pathOids.containsKey(path))
            {
                pathOids.put(path, VALUE_BASE + "." + (pathOids.size() + 1));
            }
        }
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
            Agent agent = new Agent(e.getValue());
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
            if (!l[1].equals(path))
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
        return scalar ? "0" : types;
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
            if (t[i].equals("str"))
            {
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
     * The responder on one port: its table, the finder, and for its roles the security service
     * and the licence module.
     */
    class Agent implements CommandResponder
    {
        private List<String> roles;
        private TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
        private Map<String, String> finder = new LinkedHashMap<String, String>();

        Agent(List<String> roles)
        {
            this.roles = roles;
            for (String[] l : lines)
            {
                if (l[0].equals("*") || roles.contains(l[0]))
                {
                    String types = indexTypes(l[1]);
                    finder.put(l[1], pathOids.get(l[1]) + "#" + types);
                    values.put(new OID(pathOids.get(l[1]) + indexOid(l[2], types)), toVariable(l[3], l[4]));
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
                    finder.put(LICENSE_MODULE + "topoObjectStats/" + names[i], oid + "#0");
                    values.put(new OID(oid + ".0"), new OctetString(answers[i]));
                }
            }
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
                synchronized (values)
                {
                    switch (request.getType())
                    {
                    case PDU.GET:
                    case PDU.GETNEXT:
                        get(request, response, request.getType() == PDU.GETNEXT, v1);
                        break;
                    case PDU.GETBULK:
                        bulk(request, response);
                        break;
                    case PDU.SET:
                        set(request, response, new String(e.getSecurityName(), StandardCharsets.ISO_8859_1), v1);
                        break;
                    default:
                        return;
                    }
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

        private void get(PDU request, PDU response, boolean next, boolean v1)
        {
            for (int i = 0; i < request.size(); i++)
            {
                OID oid = request.get(i).getOid();
                OID key = next ? values.higherKey(oid) : (values.containsKey(oid) ? oid : null);
                if (key == null)
                {
                    if (next && !v1)
                    {
                        response.add(new VariableBinding(oid, Null.endOfMibView));
                        continue;
                    }
                    fail(request, response, PDU.noSuchName, i);
                    return;
                }
                response.add(new VariableBinding(key, values.get(key)));
            }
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
         * Checks every binding first and changes the table only when all of them are good.
         */
        private void set(PDU request, PDU response, String community, boolean v1)
        {
            Variable[] answers = new Variable[request.size()];
            for (int i = 0; i < request.size(); i++)
            {
                VariableBinding vb = request.get(i);
                OID oid = vb.getOid();
                Variable stored = values.get(oid);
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
                else if (stored == null || oid.startsWith(new OID(LICENSE_BASE)))
                {
                    fail(request, response, v1 ? PDU.noSuchName : (stored == null ? PDU.noCreation : PDU.notWritable), i);
                    return;
                }
                else if (stored.getSyntax() != vb.getVariable().getSyntax())
                {
                    fail(request, response, v1 ? PDU.badValue : PDU.wrongType, i);
                    return;
                }
            }
            for (int i = 0; i < request.size(); i++)
            {
                VariableBinding vb = request.get(i);
                if (answers[i] == null)
                {
                    values.put(vb.getOid(), vb.getVariable());
                    answers[i] = vb.getVariable();
                }
                response.add(new VariableBinding(vb.getOid(), answers[i]));
            }
        }

        private void fail(PDU request, PDU response, int status, int index)
        {
            response.setVariableBindings(request.getVariableBindings());
            response.setErrorStatus(status);
            response.setErrorIndex(index + 1);
        }

        /**
         * "snmp://h:p/path#index" -> "snmp://h:p/oid/OID#types", or an ERROR text.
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
            String found = finder.get(path);
            if (found == null)
            {
                return "ERROR: no such object " + path;
            }
            return url.substring(0, slash) + "/oid/" + found;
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
            if (!SsPacket.createKey(password, AUTH_PROTOCOL).equals(user[0]))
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
        String data = null;
        Map<String, Integer> given = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-f") && i + 1 < args.length)
            {
                properties = new File(args[++i]);
            }
            else if (args[i].equals("-d") && i + 1 < args.length)
            {
                data = args[++i];
            }
            else if (args[i].indexOf('=') > 0)
            {
                given.put(args[i].substring(0, args[i].indexOf('=')),
                          Integer.valueOf(args[i].substring(args[i].indexOf('=') + 1)));
            }
            else
            {
                System.err.println("usage: AgentStandIn [-f javaserver.properties] [-d values-file] [Role=port ...]");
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
        try (InputStream in = data == null ? AgentStandIn.class.getResourceAsStream("agent-values.txt")
                                           : new FileInputStream(data))
        {
            agent.load(in);
        }
        agent.listen();
        synchronized (agent)
        {
            agent.wait();
        }
    }
}
