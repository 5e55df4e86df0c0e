// Stands in for the monitoring agents on the managed hosts (roles alpha and beta of the agent
// stand-in) and for the MDR agent's module tables, tree and table column formats: the module
// manager (available and
// loaded modules, load, unload, enable, disable, schedule, module definitions <module>-m.x,
// parameters, rules), the managed objects' attribute, table, browser and graph shadows, the host's
// own topology record, the log scan and process probes and MCP publishing and propagation; and the
// server-control objects of the other agents (the finder cache of the topology, event and
// configuration agents, the configuration agent's engine table). Its values are host-values.txt.
package com.sun.symon.stubs.agent;

import com.sun.symon.base.utility.UcListUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HostAgent
{
    static final String HOSTS = "alpha,beta";
    static final String MODULES = "alpha,beta,MDR";
    static final String[] CATEGORIES = { "hardware", "operatingSystem", "localApplication", "remoteSystem",
                                         "serverSupport" };
    static final String[] LOADED_COLUMNS = { "modspec", "name", "i18nName", "version", "url", "status", "id" };
    static final String AVAILABLE = "sym/base/info/modules/moduleTable/moduleEntry/";
    static final String SCHEDULE = "sym/base/mibman/schedule/scheduleTable/scheduleEntry/";
    static final String LOG = "sym/base/info/agent/logs/line";
    static final String ENGINES = "mod/cfgserver/engines/engineTable/engineEntry/rowstatus";
    static final String END_OF_STREAM = "LGSCNEOM";

    private AgentStandIn stand;

    /**
     * Load parameters of the loaded modules: "port/spec" -> parameters (the agents answer in threads
     * of their own).
     */
    private Map<String, String> params = new ConcurrentHashMap<String, String>();

    /**
     * Finder caches of the server-control objects: port -> { without shadow, with shadow, shadow codes }.
     */
    private Map<Integer, List<List<String>>> caches = new LinkedHashMap<Integer, List<List<String>>>();

    private Set<String> enginesRemoved = new HashSet<String>();
    private AtomicInteger publishes = new AtomicInteger();

    /**
     * The parcels published: name -> { the publishing agent, its module names }.
     */
    private Map<String, Object[]> parcels = new ConcurrentHashMap<String, Object[]>();

    /**
     * The propagations not yet asked for: id -> "success" or what failed.
     */
    private Map<String, String> propagations = new ConcurrentHashMap<String, String>();

    public HostAgent(AgentStandIn stand)
    {
        this.stand = stand;
        // modules
        stand.on(MODULES, "sym/base/mibman/loader#0", this::load);
        stand.on(HOSTS, "sym/base/mibman/schedule/scheduleRequest#0", this::schedule);
        stand.on(HOSTS, "?moduleadminaction", this::unload);
        stand.on(HOSTS, "?moduleoperatoraction", this::operate);
        stand.on(HOSTS, "?moduleparams", (a, path, index, value) -> moduleParams(a, module(path)));
        stand.on(MODULES, AVAILABLE + "xfile?readxfile", (a, path, index, value) -> value == null ? null
            : definition(value));
        stand.on(MODULES, "sym/base/info/modules/editModuleTable/editModuleEntry/xfile#str",
            (a, path, index, value) -> value == null ? definition(index) : null);
        stand.on(HOSTS, "?modulealarmsummarycompressed", this::rules);
        stand.on(HOSTS, "?ruleparamsvalue", (a, path, index, value) -> "{limit 4} {severity error}");
        // attributes and tables
        stand.on(HOSTS, "?consoleinfo", (a, path, index, value) -> list(url(a, path), "agent-table"));
        stand.on(HOSTS, "?attributes", this::attributes);
        stand.on(HOSTS + ",Configuration", "?getset", this::getset);
        stand.on(HOSTS, "?identifier", (a, path, index, value) -> path.substring(path.lastIndexOf('/') + 1));
        stand.on(HOSTS, "?i18nunits", (a, path, index, value) -> "undefined");
        stand.on(HOSTS, "?units", (a, path, index, value) -> value == null ? attribute(a, path, index, "units") : null);
        stand.on(HOSTS, "?tabledepth", (a, path, index, value) -> "" + rows(a, path).size());
        stand.on(HOSTS, "?dimension", (a, path, index, value) -> scalar(a, path) ? "scalar" : "table");
        stand.on(HOSTS, "?tableeditschema", this::schema);
        for (String table : new String[] { "mod/kernel-reader/fsTable", "mod/file-monitor/fileTable" })
        {
            stand.on(HOSTS, table + "/name#str", this::indexColumn);
        }
        stand.on(HOSTS, "?tabledetail", this::layout);
        stand.on(HOSTS + ",MDR", "?tablesimpleformat", this::columnFormat);
        stand.on(HOSTS, "?tableindstatus", (a, path, index, value) -> "");
        // browser tree and status
        stand.on(HOSTS, "?hierarchydetail", (a, path, index, value) -> node(a, path, ""));
        stand.on(HOSTS, "?hierarchychild", this::children);
        stand.on(HOSTS, "?status", (a, path, index, value) -> status(a, path));
        stand.on(HOSTS, "?tablestatus", this::tableStatus);
        stand.on(HOSTS, "?indexedstatus", this::indexedStatus);
        stand.on(HOSTS, "?module", (a, path, index, value) -> module(path));
        stand.on(HOSTS, "?topologyinfo", (a, path, index, value) -> list(record(a)));
        stand.on(HOSTS, "?topologydetail", (a, path, index, value) -> list(name(a), "SunOS", "sun4u"));
        // graphs
        stand.on(HOSTS, "?history", this::history);
        stand.on(HOSTS, "?graphmarkpoint", (a, path, index, value) ->
            list("" + System.currentTimeMillis() / 1000, number(a.get(path, index)),
                 number(attribute(a, path, index, "refreshInterval"))));
        stand.on(HOSTS, "?mapping", (a, path, index, value) -> "identifier");
        stand.on(HOSTS, "?i18ndesc", (a, path, index, value) -> attribute(a, path, index, "description"));
        // the event manager's acknowledgements and fixes: the value is the answer
        for (String echo : new String[] { "?acknowledgement", "?fix", "?alarmdelayedaction" })
        {
            stand.on(HOSTS, echo, (a, path, index, value) -> value);
        }
        // logs, processes and MCP
        stand.probe(HOSTS, "logscan", this::logscan);
        // the processes of the machine the stand-in runs on
        stand.probe(HOSTS, "processes", (a, args, in, out, err) -> {
            out.write("  PID USER     COMMAND\n");
            for (ProcessHandle p : (Iterable<ProcessHandle>) ProcessHandle.allProcesses()::iterator)
            {
                out.write(String.format("%5d %-8s %s%n", p.pid(), p.info().user().orElse("?"),
                                        p.info().command().orElse("?")));
            }
        });
        stand.on(HOSTS, "mod/mcp/publish/trigger#0", this::publish);
        stand.on(HOSTS, "mod/mcp/publish/status#0", (a, path, index, value) -> value == null ? null
            : "data " + value + " {{success}}");
        stand.on(HOSTS, "mod/mcp/propagate/trigger#0", this::propagate);
        stand.on(HOSTS, "mod/mcp/propagate/status#0", (a, path, index, value) -> value == null ? null
            : "data " + value + " {{" + propagations.remove(value) + "}}");
        // the MDR agent's module tree, which the tasks' data-property chooser browses: the loaded
        // modules, their objects and the objects' property tables
        stand.on("MDR", "sym/base/mibman/modules?hierarchydetail", (a, path, index, value) -> node(a, "mod", ""));
        stand.on("MDR", "?hierarchychild", this::children);
        stand.on("MDR", "?status", (a, path, index, value) -> status(a, path));
        stand.on("MDR", "?module", (a, path, index, value) -> module(path));
        stand.on("MDR", "?consoleinfo", (a, path, index, value) ->
            list(url(a, path), path.split("/").length == 3 ? "objectprop-nav" : "agent-table"));
        stand.on("MDR", "?tabledetail", this::layout);
        // and the attributes of their properties, which the tasks' attribute editor reads
        stand.on("MDR", "?attributes", this::mdrAttributes);
        // server control
        stand.on("Topology,Event,Configuration", "sym/base/control/cache#0", this::cache);
        stand.on("Configuration", ENGINES + "#str", this::engine);
    }

    /**
     * The status vector of an object (11 TAB-separated fields): its worst open alarm of the event
     * manager, with the number of alarms of that severity and whether all of them are acknowledged,
     * else OK.
     */
    static String status(AgentStandIn.Agent a, String path)
    {
        String at = url(a, path);
        String[] worst = null;
        int count = 0;
        boolean acked = true;
        for (String[] alarm : EventManagerRole.openAlarms("127.0.0.1:" + a.port()))
        {
            String rest = alarm[4].startsWith(at) ? alarm[4].substring(at.length()) : null;
            if (rest == null || !(at.endsWith("/") || rest.equals("") || "/#?".indexOf(rest.charAt(0)) >= 0))
            {
                continue;
            }
            int state = TopologyRole.state(alarm[1]);
            if (worst == null || state < TopologyRole.state(worst[1]))
            {
                worst = alarm;
                count = 0;
                acked = true;
            }
            if (state == TopologyRole.state(worst[1]))
            {
                count++;
                acked &= alarm[2].equals("A");
            }
        }
        if (worst == null)
        {
            return " OK\t\t\t\t\t\t\t\t\t0\t0";
        }
        int state = TopologyRole.state(worst[1]);
        return String.join("\t", (acked ? "*" : " ") + TopologyRole.STATES[state] + "-" + count, "", "", "", "",
                           worst[3], "", "", worst[4], String.valueOf(state), worst[5]);
    }

    /**
     * The host's own topology record (20 fields, as ?topologyinfo gives it).
     */
    static String record(AgentStandIn.Agent a)
    {
        return list("", "0", "0", name(a), "Host " + name(a), name(a), "127.0.0.1", "255.0.0.0", "sun4u", "host", "", "",
            "true", "ahost", "false", "public", "private", "127.0.0.1", "127.0.0.1", url(a, "mod"));
    }

    static String list(String... elements)
    {
        return UcListUtil.composeList(elements);
    }

    static Vector<String> items(String list)
    {
        Vector<String> v = new Vector<String>();
        UcListUtil.decomposeList(list == null ? "" : list, v);
        return v;
    }

    /**
     * The module spec of a mod/<spec>/... path, "" for the agent root.
     */
    static String module(String path)
    {
        String[] p = path.split("/");
        return p.length > 1 ? p[1] : "";
    }

    static String url(AgentStandIn.Agent a, String path)
    {
        return "snmp://127.0.0.1:" + a.port() + "/" + (path.equals("mod") ? "mod/" : path);
    }

    static String name(AgentStandIn.Agent a)
    {
        return a.is("alpha") ? "alpha" : a.is("beta") ? "beta" : "MDR";
    }

    static String number(String value)
    {
        return value == null ? "0" : value;
    }

    /**
     * The module definition text, or an exception for a module the agent does not have.
     */
    static String definition(String module)
        throws IOException
    {
        try (InputStream in = HostAgent.class.getResourceAsStream(module + "-m.x"))
        {
            if (in == null || module.indexOf('/') >= 0)
            {
                throw new IOException("no module " + module);
            }
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * The value of "slice:key = value" in a module definition, or "".
     */
    static String hint(String definition, String key)
    {
        for (String line : definition.split("\n"))
        {
            if (line.startsWith(key + " ="))
            {
                String v = line.substring(key.length() + 2).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return "";
    }

    /**
     * 'key = "value"; key = value; ...' -> key -> value (the last one wins).
     */
    static Map<String, String> parameters(String value)
    {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String p : UcListUtil.AsciiToUnicode(value).split(";"))
        {
            int eq = p.indexOf('=');
            if (eq > 0)
            {
                String v = p.substring(eq + 1).trim();
                m.put(p.substring(0, eq).trim(), v.startsWith("\"") && v.endsWith("\"") && v.length() > 1
                                                 ? v.substring(1, v.length() - 1) : v);
            }
        }
        return m;
    }

    static String loaded(String category, String column)
    {
        return "sym/base/mibman/modules/" + category + "/moduleTable/moduleEntry/" + column;
    }

    /**
     * The category whose loaded-module table has this spec, or null.
     */
    static String category(AgentStandIn.Agent a, String spec)
    {
        for (String c : CATEGORIES)
        {
            if (a.get(loaded(c, "modspec"), spec) != null)
            {
                return c;
            }
        }
        return null;
    }

    private String moduleParams(AgentStandIn.Agent a, String spec)
        throws IOException
    {
        String p = params.get(a.port() + "/" + spec);
        if (p == null)
        {
            StringBuffer sb = new StringBuffer("module = \"" + spec + "\"; ");
            for (String line : definition(spec.split("\\+")[0]).split("\n"))
            {
                sb.append(line.startsWith("param:") ? line.substring(6) + "; " : "");
            }
            p = sb.toString();
        }
        return p;
    }

    /**
     * sym/base/mibman/loader#0 = 'module = "m"; ... [instance = "i";] usedefault = "false"; '
     */
    private String load(AgentStandIn.Agent a, String path, String index, String value)
        throws IOException
    {
        if (value == null)
        {
            return "";
        }
        Map<String, String> p = parameters(value);
        String module = p.get("module");
        String definition = definition(module);
        String instance = p.containsKey("instance") ? p.get("instance") : "";
        String spec = instance.equals("") ? module : module + "+" + instance;
        String count = a.get(AVAILABLE + "modulecnt", module);
        // the module editor loads a loaded module again with its new parameters
        if ("true".equals(p.get("_RELOAD")) && category(a, spec) != null)
        {
            params.put(a.port() + "/" + spec, moduleParameters(definition, value));
            return TopologyRole.changed(a, "loadok");
        }
        if (category(a, spec) != null || count == null || Integer.parseInt(count) < 0)
        {
            return "loadduplicate";
        }
        String category = hint(definition, "consoleHint:category");
        int id = 0;
        for (String c : CATEGORIES)
        {
            for (String row : a.rows(loaded(c, "id")))
            {
                id = Math.max(id, Integer.parseInt(a.get(loaded(c, "id"), row)));
            }
        }
        String name = hint(definition, "param:i18nModuleName");
        String[] row = { spec, name, name, hint(definition, "param:version"), url(a, "mod/" + spec), "ENA-0",
                         "" + (id + 1) };
        for (int i = 0; i < row.length; i++)
        {
            a.put(loaded(category, LOADED_COLUMNS[i]), spec, row[i]);
        }
        boolean multi = "M".equals(a.get(AVAILABLE + "instance", module));
        a.put(AVAILABLE + "modulecnt", module, multi ? "" + (Integer.parseInt(count) + 1) : "-1");
        for (String object : hint(definition, "consoleHint:objects").split(" "))
        {
            int eq = object.indexOf('=');
            if (eq > 0)
            {
                a.put("mod/" + spec + "/" + object.substring(0, eq), "0", object.substring(eq + 1));
            }
        }
        params.put(a.port() + "/" + spec, moduleParameters(definition, value));
        return TopologyRole.changed(a, "loadok");
    }

    /**
     * The entries of a load string that are parameters of the module definition (param:<key>), as
     * the load gave them: not the load's own usedefault and _RELOAD.
     */
    static String moduleParameters(String definition, String value)
    {
        StringBuffer sb = new StringBuffer();
        for (String p : value.split(";"))
        {
            int eq = p.indexOf('=');
            if (eq > 0 && ("\n" + definition).contains("\nparam:" + p.substring(0, eq).trim() + " ="))
            {
                sb.append(p.trim()).append("; ");
            }
        }
        return sb.toString();
    }

    /**
     * sym/base/mibman/schedule/scheduleRequest#0: the load parameters with a load or enable time window.
     */
    private String schedule(AgentStandIn.Agent a, String path, String index, String value)
    {
        if (value == null)
        {
            return "";
        }
        Map<String, String> p = parameters(value);
        String instance = p.containsKey("instance") ? p.get("instance") : "";
        String spec = instance.equals("") ? p.get("module") : p.get("module") + "+" + instance;
        String window = p.containsKey("loadtimewindow") ? p.get("loadtimewindow") : p.get("enabletimewindow");
        // no time window: the module's schedule is removed
        if (window == null || window.equals(""))
        {
            a.removeRow(SCHEDULE + "modspec", spec);
            return TopologyRole.changed(a, "loadok");
        }
        a.put(SCHEDULE + "modspec", spec, spec);
        a.put(SCHEDULE + "info", spec, list(spec, window, "", value));
        return TopologyRole.changed(a, "loadok");
    }

    /**
     * mod/<spec>?moduleadminaction = unload
     */
    private String unload(AgentStandIn.Agent a, String path, String index, String value)
    {
        String spec = module(path);
        String category = category(a, spec);
        if (value == null || !value.equals("unload") || category == null)
        {
            return value == null ? "" : "unloadfail";
        }
        a.removeRow(loaded(category, "modspec"), spec);
        String module = spec.split("\\+")[0];
        String count = a.get(AVAILABLE + "modulecnt", module);
        if (count != null)
        {
            a.put(AVAILABLE + "modulecnt", module, "" + Math.max(0, Integer.parseInt(count) < 0 ? 0
                                                                       : Integer.parseInt(count) - 1));
        }
        params.remove(a.port() + "/" + spec);
        return TopologyRole.changed(a, "unloadok");
    }

    /**
     * mod/<spec>?moduleoperatoraction = enable | disable: the status column.
     */
    private String operate(AgentStandIn.Agent a, String path, String index, String value)
    {
        String spec = module(path);
        String category = category(a, spec);
        if (value == null || category == null)
        {
            return value == null ? "" : "operatefail";
        }
        String status = a.get(loaded(category, "status"), spec).trim();
        boolean disabled = status.startsWith("DIS-") || status.startsWith("*DIS-") || status.startsWith("OFF-");
        if (value.equals("enable"))
        {
            if (!disabled)
            {
                return "currenabled";
            }
            a.put(loaded(category, "status"), spec, "ENA-0");
            return "enableok";
        }
        if (disabled)
        {
            return "currdisabled";
        }
        a.put(loaded(category, "status"), spec, "DIS-0");
        return "disableok";
    }

    /**
     * mod/<spec>?modulealarmsummarycompressed: {localURI siteURL desc {uri name desc {rule total pri1 pri2}} ...}
     */
    private String rules(AgentStandIn.Agent a, String path, String index, String value)
        throws IOException
    {
        String spec = module(path);
        String base = url(a, "mod/" + spec);
        if (category(a, spec) == null)
        {
            return "";
        }
        return list(base, base, hint(definition(spec.split("\\+")[0]), "param:desc"),
                    list("/limits", "Limits", "", list("rlimit", "0", "0", "0")));
    }

    /**
     * An attribute of a property: at this instance, else of every instance.
     */
    static String attribute(AgentStandIn.Agent a, String path, String index, String name)
    {
        String v = a.get(path + "?" + name, index);
        return v != null || index.equals("") ? v : a.get(path + "?" + name, "");
    }

    static boolean scalar(AgentStandIn.Agent a, String path)
    {
        List<String> rows = a.rows(path);
        return rows.size() == 1 && rows.get(0).equals("0");
    }

    /**
     * SET ?attributes = "" -> {id groupKey ...}; = <group> -> {{group entry ...}}, an entry being
     * {key label labelKey type format rw|r value units}.
     */
    private String attributes(AgentStandIn.Agent a, String path, String index, String value)
    {
        if (value == null)
        {
            return null;
        }
        if (value.equals(""))
        {
            return list("info", "Information", "alarms", "Alarm Thresholds");
        }
        List<String> entries = new ArrayList<String>();
        entries.add(value);
        String units = attribute(a, path, index, "units");
        if (value.equals("info"))
        {
            entries.add(list("description", "Description", "description", "string", "", "r",
                             number(attribute(a, path, index, "description")), ""));
            entries.add(list("refreshInterval", "Refresh Interval", "refreshInterval", "int", "", "rw",
                             number(attribute(a, path, index, "refreshInterval")), "seconds"));
        }
        else
        {
            for (String limit : new String[] { "alarmlimit:error-gt", "alarmlimit:warning-gt", "alarmlimit:error-lt" })
            {
                String v = attribute(a, path, index, limit);
                entries.add(list(limit, limit, limit, "float", "", "rw", v == null ? "" : v, units == null ? "" : units));
            }
        }
        return list(list(entries.toArray(new String[0])));
    }

    /**
     * The MDR agent's attribute groups of a property, as the task editor (CgAttributeModifier) reads them:
     * group 0 "basic", which it leaves out, then the groups its columns Alarm, Action, Refresh and History
     * open (tabs 0-3), by the ids the task table and Task Summary mark those columns by; each group
     * { { id label } { key label type access units } ... }, the keys those ?getset sets on the host agents.
     */
    static final String[][][] MDR_GROUPS = {
        { { "basic", "Basic" }, { "description", "Description", "string", "r", "" } },
        { { "Alarms", "Alarms" }, { "alarmlimit:error-gt", "alarmlimit:error-gt", "float", "rw", "" },
          { "alarmlimit:warning-gt", "alarmlimit:warning-gt", "float", "rw", "" },
          { "alarmlimit:error-lt", "alarmlimit:error-lt", "float", "rw", "" } },
        { { "Actions", "Actions" }, { "alarmcommand:error-gt", "alarmcommand:error-gt", "string", "rw", "" },
          { "alarmcommand:warning-gt", "alarmcommand:warning-gt", "string", "rw", "" },
          { "alarmcommand:error-lt", "alarmcommand:error-lt", "string", "rw", "" } },
        { { "Refresh", "Refresh" }, { "refreshInterval", "Refresh Interval", "int", "rw", "seconds" } },
        { { "History", "History" }, { "historyinterval", "History Interval", "int", "rw", "seconds" },
          { "historylength", "History Length", "int", "rw", "" } } };

    /**
     * The MDR agent's SET ?attributes = "" -> {id label ...} of MDR_GROUPS; = <group id> -> {{group entry ...}},
     * an entry being {key label labelKey type format rw|r value units}.
     */
    private String mdrAttributes(AgentStandIn.Agent a, String path, String index, String value)
    {
        if (value == null)
        {
            return null;
        }
        List<String> groups = new ArrayList<String>();
        List<String> entries = new ArrayList<String>();
        for (String[][] group : MDR_GROUPS)
        {
            groups.add(group[0][0]);
            groups.add(group[0][1]);
            for (int i = 1; i < group.length && group[0][0].equals(value); i++)
            {
                String v = attribute(a, path, index, group[i][0]);
                entries.add(list(group[i][0], group[i][1], group[i][0], group[i][2], "", group[i][3], v == null ? "" : v,
                                 group[i][4]));
            }
        }
        entries.add(0, value);
        return value.equals("") ? list(groups.toArray(new String[0])) : list(list(entries.toArray(new String[0])));
    }

    /**
     * SET ?getset = {key value} ...: the attributes of the row the request names (of a scalar, of its
     * one instance) -> {noError ""}.
     */
    private String getset(AgentStandIn.Agent a, String path, String index, String value)
    {
        if (value == null)
        {
            return null;
        }
        for (String pair : items(value))
        {
            Vector<String> kv = items(pair);
            if (kv.size() != 2)
            {
                return list("wrongValue", pair);
            }
            if (!kv.get(0).equals("identifier"))
            {
                a.put(path + "?" + kv.get(0), scalar(a, path) ? "" : index, kv.get(1));
            }
        }
        return list("noError", "");
    }

    /**
     * GET <table or column>?tableeditschema[#row] -> {{name role label labelKey type hint format access value default} ...},
     * the values those of the row (none without a row).
     */
    private String schema(AgentStandIn.Agent a, String path, String index, String value)
    {
        String table = a.rows(path + "/rowstatus").isEmpty() && !a.rows(path.substring(0, path.lastIndexOf('/')) + "/rowstatus").isEmpty()
                       ? path.substring(0, path.lastIndexOf('/')) : path;
        if (table.endsWith("/fsTable"))
        {
            return list(list(list("rowstatus", "rowstatus", "Status", "Status", "Integer32", "1", "", "rw", "", "1"),
                             list("name", "index", "Name", "Name", "DisplayString", "", "", "rw", index, ""),
                             list("used", "reqdproperty", "Used", "Used", "Integer32", "0", "", "rw",
                                  cell(a, table + "/used", index), "0"),
                             list("size", "property", "Size", "Size", "Integer32", "0", "", "rw",
                                  cell(a, table + "/size", index), "0")));
        }
        return list(list(list("rowstatus", "rowstatus", "Status", "Status", "Integer32", "1", "", "rw", "", "1"),
                         list("name", "index", "Name", "Name", "DisplayString", "", "", "rw", index, ""),
                         list("size", "property", "Size", "Size", "Integer32", "0", "", "rw", cell(a, table + "/size", index),
                              "0")));
    }

    /**
     * GET <table>?tablesimpleformat -> {{heading dataURL statusURL} ...}: the columns of its edit schema but
     * the row status (the MDR agent answers it for mod/<module>+<mdr module id>/<table>, as the data views ask).
     */
    private String columnFormat(AgentStandIn.Agent a, String path, String index, String value)
    {
        String table = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        List<String> columns = new ArrayList<String>();
        for (String column : items(items(schema(a, table, "", null)).get(0)))
        {
            Vector<String> c = items(column);
            if (!c.get(1).equals("rowstatus"))
            {
                columns.add(list(c.get(2), url(a, table + "/" + c.get(0)), url(a, table + "/" + c.get(0)) + "?tablestatus"));
            }
        }
        return list(columns.toArray(new String[0]));
    }

    /**
     * The value of a column at a row, "" without a row or value.
     */
    static String cell(AgentStandIn.Agent a, String column, String row)
    {
        String v = row.equals("") ? null : a.get(column, row);
        return v == null ? "" : v;
    }

    /**
     * The rows of a column: those of the table's rowstatus, if it has one.
     */
    static List<String> rows(AgentStandIn.Agent a, String path)
    {
        List<String> rows = a.rows(path.substring(0, path.lastIndexOf('/') + 1) + "rowstatus");
        return rows.isEmpty() ? a.rows(path) : rows;
    }

    /**
     * A table's index column "name": the index of each row there is.
     */
    private String indexColumn(AgentStandIn.Agent a, String path, String index, String value)
    {
        List<String> rows = rows(a, path);
        if (value != null)
        {
            throw new IllegalArgumentException("the index is not writable");
        }
        return index.equals("") ? list(rows.toArray(new String[0])) : rows.contains(index) ? index : null;
    }

    /**
     * GET <agent root, module or object>?tabledetail -> the display tables of its loaded modules or
     * objects: {orientation scalar|table
     * refresh {index urls} title width commands {{dataURL statusURL title type width exclusions} ...}}.
     */
    private String layout(AgentStandIn.Agent a, String path, String index, String value)
        throws IOException
    {
        if (path.split("/").length == 4)
        {
            // a property (a leaf of the browser tree): its object's scalar table of it alone
            String object = path.substring(0, path.lastIndexOf('/'));
            return list(list("vert", "scalar", "60", "", object.substring(object.lastIndexOf('/') + 1), "", "",
                             list(list(url(a, path) + "#0", url(a, path) + "?status#0", path.substring(path.lastIndexOf('/') + 1),
                                  "string", "", ""))));
        }
        List<String> tables = new ArrayList<String>();
        for (String c : path.equals("mod") ? CATEGORIES : new String[0])
        {
            if (!a.rows(loaded(c, "modspec")).isEmpty())
            {
                tables.add(list("horiz", "table", "60", "", c, "", "", list(
                    list(url(a, loaded(c, "modspec")), "", "Module", "string", "", ""),
                    list(url(a, loaded(c, "name")), "", "Name", "string", "", ""),
                    list(url(a, loaded(c, "version")), "", "Version", "string", "", ""),
                    list(url(a, loaded(c, "status")), "", "Status", "string", "", ""))));
            }
        }
        List<String> objects = path.split("/").length == 2 ? childPaths(a, path) : new ArrayList<String>();
        if (path.split("/").length == 3)
        {
            objects.add(path);
        }
        for (String object : objects)
        {
            List<String> columns = new ArrayList<String>();
            boolean table = !a.rows(object + "/rowstatus").isEmpty();
            List<String> properties = table ? new ArrayList<String>() : childPaths(a, object);
            for (String c : table ? new String[] { "name", "used", "size" } : new String[0])
            {
                if (!a.rows(object + "/" + c).isEmpty())
                {
                    properties.add(object + "/" + c);
                }
            }
            // a scalar's value and status are those of its instance 0; a table's rows are those of its index "name"
            for (String p : properties)
            {
                columns.add(list(url(a, p) + (table ? "" : "#0"), url(a, p) + (table ? "?tablestatus" : "?status#0"),
                                 p.substring(p.lastIndexOf('/') + 1), "string", "", ""));
            }
            tables.add(list(table ? "horiz" : "vert", table ? "table" : "scalar", "60", table ? list(url(a, object + "/name")) : "",
                            object.substring(object.lastIndexOf('/') + 1), "", "", list(columns.toArray(new String[0]))));
        }
        return list(tables.toArray(new String[0]));
    }

    /**
     * A browser tree node: {objId name famKey branch softLink imageUrl navigationUrl targetUrl}; the
     * agent root, its modules and their scalar objects are branches, tables, properties and the modules
     * without a definition leaves (a module definition lists a scalar object with its properties, a
     * table alone); a property's target is its instance 0, as its ?tabledetail's cell.
     */
    private String node(AgentStandIn.Agent a, String path, String id)
        throws IOException
    {
        int depth = path.split("/").length;
        String name = depth == 1 ? name(a) : path.substring(path.lastIndexOf('/') + 1);
        boolean branch = depth == 1 || !childPaths(a, path).isEmpty();
        return list(id, name, depth == 1 ? "host" : "module", branch ? "true" : "false", "false", "",
                    url(a, path), url(a, path) + (depth == 4 ? "#0" : ""));
    }

    /**
     * The children of the agent root (loaded modules), of a module (its objects) or of an object (its
     * properties), from the module definition's objects (none without a definition).
     */
    private List<String> childPaths(AgentStandIn.Agent a, String path)
        throws IOException
    {
        List<String> children = new ArrayList<String>();
        int depth = path.split("/").length;
        if (depth == 1)
        {
            for (String c : CATEGORIES)
            {
                for (String spec : a.rows(loaded(c, "modspec")))
                {
                    children.add("mod/" + spec);
                }
            }
            return children;
        }
        if (HostAgent.class.getResource(module(path).split("\\+")[0] + "-m.x") == null)
        {
            return children;
        }
        for (String object : hint(definition(module(path).split("\\+")[0]), "consoleHint:objects").split(" "))
        {
            String[] o = (object.indexOf('=') < 0 ? object : object.substring(0, object.indexOf('='))).split("/");
            String child = "mod/" + module(path) + "/" + o[0] + (depth == 3 && o.length > 1 ? "/" + o[1] : "");
            if (depth < 4 && child.startsWith(path + "/") && !children.contains(child))
            {
                children.add(child);
            }
        }
        return children;
    }

    private String children(AgentStandIn.Agent a, String path, String index, String value)
        throws IOException
    {
        List<String> nodes = new ArrayList<String>();
        int n = 1;
        for (String child : childPaths(a, path))
        {
            nodes.add(node(a, child, "" + n++));
        }
        return list(nodes.toArray(new String[0]));
    }

    private String indexedStatus(AgentStandIn.Agent a, String path, String index, String value)
        throws IOException
    {
        List<String> status = new ArrayList<String>();
        int n = 1;
        for (String child : childPaths(a, path))
        {
            status.add(list("" + n++, status(a, child)));
        }
        return list(status.toArray(new String[0]));
    }

    /**
     * GET <column>?tablestatus#<row> -> the row's status vector; without a row {{row status} ...} of every row.
     */
    private String tableStatus(AgentStandIn.Agent a, String path, String index, String value)
    {
        if (!index.equals(""))
        {
            return status(a, path + "#" + index);
        }
        List<String> status = new ArrayList<String>();
        for (String row : rows(a, path))
        {
            status.add(list(row, status(a, path + "#" + row)));
        }
        return list(status.toArray(new String[0]));
    }

    /**
     * GET <property>?history#<index> -> {{time value} ...}: the last ten minutes at the current value.
     */
    private String history(AgentStandIn.Agent a, String path, String index, String value)
    {
        long now = System.currentTimeMillis() / 1000;
        List<String> points = new ArrayList<String>();
        for (int i = 9; i >= 0; i--)
        {
            points.add(list("" + (now - 60 * i), number(a.get(path, index.equals("") ? "0" : index))));
        }
        return list(points.toArray(new String[0]));
    }

    /**
     * The log scan probe: requests LS_GETFILELIST and LS_SEARCH rows flags start end forward skip {filter}
     * {type} {file}; answers an 8 hex digit count and 8 hex digit length-prefixed records, then the
     * end of stream. A search takes the lines (of the system log those stamped from start to end, in
     * seconds, 0: no bound), the newest first when forward is 1, and leaves out the first skip of them.
     */
    private void logscan(AgentStandIn.Agent a, String args, BufferedReader in, Writer out, Writer err)
        throws IOException
    {
        char[] buf = new char[4096];
        for (int n = in.read(buf); n >= 0; n = in.read(buf))
        {
            // a request is one write without a line end
            String line = new String(buf, 0, n).trim();
            List<String> records = new ArrayList<String>();
            if (line.startsWith("LS_GETFILELIST"))
            {
                for (String row : a.rows(LOG))
                {
                    String file = row.substring(0, row.lastIndexOf('.'));
                    if (!file.equals("syslog") && !records.contains(file))
                    {
                        records.add(file);
                    }
                }
            }
            else if (line.startsWith("LS_SEARCH "))
            {
                Vector<String> f = items(line.substring(10));
                int max = Integer.parseInt(f.get(0));
                long start = f.get(7).equals("syslog") ? Long.parseLong(f.get(2)) : 0;
                long end = f.get(7).equals("syslog") ? Long.parseLong(f.get(3)) : 0;
                int skip = Integer.parseInt(f.get(5));
                String file = f.get(7).equals("syslog") ? "syslog" : f.size() > 8 ? f.get(8) : "";
                file = file.substring(file.lastIndexOf('/') + 1);
                List<String> rows = a.rows(LOG);
                if (f.get(4).equals("1"))
                {
                    Collections.reverse(rows);
                }
                for (String row : rows)
                {
                    String text = a.get(LOG, row);
                    long time = stamp(text);
                    if (row.startsWith(file + ".") && text.contains(f.get(6)) && time >= start
                        && (end == 0 || time <= end) && skip-- <= 0 && records.size() < max)
                    {
                        records.add(text);
                    }
                }
            }
            else
            {
                continue;
            }
            StringBuffer sb = new StringBuffer(String.format("%08x", records.size()));
            for (String r : records)
            {
                sb.append(String.format("%08x", r.getBytes(StandardCharsets.ISO_8859_1).length)).append(r);
            }
            out.write(sb + END_OF_STREAM);
            out.flush();
        }
    }

    /**
     * The time in seconds of a log line's stamp ("Dec 17 04:00:01 ..."): of this year, or of the year
     * before when that is later than now.
     */
    static long stamp(String line)
    {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime time = LocalDateTime.parse(now.getYear() + " " + line.substring(0, 15),
            DateTimeFormatter.ofPattern("yyyy MMM ppd HH:mm:ss", Locale.US));
        return (time.isAfter(now) ? time.minusYears(1) : time).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * mod/mcp/publish/trigger#0 = "session,url,parcel,module,...": the parcel of these modules, as
     * this agent has them, for the propagations -> "wait <id>".
     */
    private String publish(AgentStandIn.Agent a, String path, String index, String value)
    {
        if (value == null)
        {
            return null;
        }
        String[] v = value.split(",");
        parcels.put(v[2], new Object[] { a, Arrays.copyOfRange(v, 3, v.length) });
        return "wait " + publishes.incrementAndGet();
    }

    /**
     * mod/mcp/propagate/trigger#0 = "session,url,parcel,<five options>,user data", the first four
     * propagate, load, parameters, security: loads the parcel's modules here with the
     * parameters of the agent that published it (or this agent's: parameters 1); a loaded module takes
     * them again unless propagate is 1, a module not loaded is loaded unless load is 1 -> "wait <id>",
     * the status of <id> then "success" or what failed.
     */
    private String propagate(AgentStandIn.Agent a, String path, String index, String value)
    {
        if (value == null)
        {
            return null;
        }
        String[] v = value.split(",");
        Object[] parcel = parcels.get(v[2]);
        String result = parcel == null ? "no parcel " + v[2] : "success";
        for (String module : parcel == null ? new String[0] : (String[]) parcel[1])
        {
            boolean loaded = category(a, module) != null;
            if ((loaded ? v[3] : v[4]).equals("1"))
            {
                continue;
            }
            try
            {
                AgentStandIn.Agent from = v[5].equals("1") ? a : (AgentStandIn.Agent) parcel[0];
                String answer = load(a, path, index, moduleParams(from, module) + (loaded ? "_RELOAD = true; " : ""));
                result = answer.equals("loadok") ? result : module + ": " + answer;
            }
            catch (IOException e)
            {
                result = e.getMessage();
            }
        }
        String id = "" + publishes.incrementAndGet();
        propagations.put(id, result);
        return "wait " + id;
    }

    /**
     * sym/base/control/cache#0: GET -> {{without shadow} {with shadow} {shadow codes}}; SET * | host | host:port
     * clears the matching entries. The agents cache the host agents' objects they look up.
     */
    private synchronized String cache(AgentStandIn.Agent a, String path, String index, String value)
    {
        List<List<String>> c = caches.get(a.port());
        if (c == null)
        {
            c = new ArrayList<List<String>>();
            for (int i = 0; i < 3; i++)
            {
                c.add(new ArrayList<String>());
            }
            for (String host : HOSTS.split(","))
            {
                AgentStandIn.Agent h = stand.agent(host);
                if (h != null)
                {
                    String at = "127.0.0.1:" + h.port() + "/";
                    c.get(0).add(at + "sym/base/mibman/browserRoot " + stand.pathOid("sym/base/mibman/browserRoot"));
                    c.get(1).add(at + "mod " + "2" + stand.pathOid("mod").substring(1));
                }
            }
            c.get(2).add("status " + stand.shadow("status"));
            caches.put(a.port(), c);
        }
        if (value != null)
        {
            for (int i = 0; i < 3; i++)
            {
                List<String> keep = new ArrayList<String>();
                for (String entry : c.get(i))
                {
                    boolean match = value.equals("*") || (i < 2 && (entry.startsWith(value + ":")
                                                                    || entry.startsWith(value + "/")));
                    if (!match)
                    {
                        keep.add(entry);
                    }
                }
                c.set(i, keep);
            }
            return value;
        }
        return list(list(c.get(0).toArray(new String[0])), list(c.get(1).toArray(new String[0])),
                    list(c.get(2).toArray(new String[0])));
    }

    /**
     * The engine id of an agent port: 00 00 04 da 40, the IP address, the port, 00 (as ServerControl
     * names it).
     */
    static String engineId(int port)
    {
        char[] id = { 0, 0, 4, 0xda, 0x40, 127, 0, 0, 1, (char)(port / 256), (char)(port % 256), 0 };
        return new String(id);
    }

    /**
     * The engine table of the configuration agent: one row per agent port; SET 6 removes a row.
     */
    private synchronized String engine(AgentStandIn.Agent a, String path, String index, String value)
    {
        List<String> rows = new ArrayList<String>();
        for (String role : new String[] { "Configuration", "Topology", "Event", "MDR", "CST", "alpha", "beta" })
        {
            AgentStandIn.Agent r = stand.agent(role);
            if (r != null && !rows.contains(engineId(r.port())) && !enginesRemoved.contains(engineId(r.port())))
            {
                rows.add(engineId(r.port()));
            }
        }
        if (value == null)
        {
            return index.equals("") ? list(rows.stream().map(r -> "1").toArray(String[]::new))
                                    : rows.contains(index) ? "1" : null;
        }
        if (!rows.contains(index))
        {
            throw new IllegalArgumentException("no engine row");
        }
        if (value.equals("6"))
        {
            enginesRemoved.add(index);
        }
        return value;
    }
}
