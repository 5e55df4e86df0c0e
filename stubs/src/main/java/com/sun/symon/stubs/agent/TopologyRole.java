// Stands in for the topology agent's domain, topology view and discovery modules (TopologyPort) and
// the configuration agent's user table (ConfigurationPort): a role of AgentStandIn, named by a
// "class" line of topology-values.txt, whose rows (domains, views topology+view-N with their
// entity, position and adornment rows, serverSupport module rows, users' default domains) it
// changes on the command objects' sets and from which it computes the shadows the clients read
// (topology records, views, hierarchy, search, walk, status from the event manager's open alarms);
// it runs the discovery requests over the stand-in's host agents (run).
package com.sun.symon.stubs.agent;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TopologyRole
{
    static final String ROLE = "Topology";
    static final String VIEW = "mod/topology+view-";
    static final String INFO = "/entityInfoTable/entityInfoEntry/";
    static final String POS = "/entityViewTable/entityViewEntry/";
    static final String ADORN = "/adornmentTable/adornmentEntry/";
    static final String DOMAIN = "mod/domain-control/domainTable/domainEntry/";
    static final String MODULE = "sym/base/mibman/modules/serverSupport/moduleTable/moduleEntry/";
    static final String DISCOVERY = "mod/discovery/requestTable/requestEntry/";

    /**
     * The entityInfoTable columns of a topology record after its id, x and y.
     */
    static final String[] FIELDS = { "entityDesc", "entityFullDesc", "entityHostname", "entityIpAddress",
        "entityNetmask", "entityArch", "entityFamily", "entityType", "entityConfig", "entityPolling",
        "entityPollType", "entitySoftGroupLink", "entityReadInfo", "entityWriteInfo", "entityTargetHost",
        "entityTargetIp", "entityTargetUrl" };

    /**
     * The fields of entityDetailModifier after the id ("x" and "y" are the position).
     */
    static final String[] DETAIL = { "entityDesc", "entityFullDesc", "entityHostname", "entityIpAddress",
        "entityNetmask", "entityArch", "entityFamily", "entityPolling", "x", "y", "entityType", "entityConfig",
        "entityPollType", "entityReadInfo", "entityWriteInfo", "entityTargetHost", "entityTargetIp",
        "entityTargetUrl" };

    static final String[] DISCOVERY_COLUMNS = { "requestId", "domainName", "viewName", "startIpAddress",
        "endIpAddress", "maxHops", "netMask", "maxHosts", "maxDiscoveryTime", "startTime", "frequency", "errorCode",
        "filter", "topologyAlgo", "hostAlgo", "algoParms", "hostName", "requestDescription", "logResults",
        "scheduleRequest", "controlRequest", "userName", "sunHost", "errorMessage" };

    /**
     * Status codes by index of the clients' status table (clear, down, critical, alert, caution,
     * indeterminate, off, disabled).
     */
    static final String[] STATES = { "OK", "DWN", "ERR", "WRN", "INF", "IRR", "OFF", "DIS" };

    private AgentStandIn stand;

    /**
     * The discovery requests running now.
     */
    private Set<String> running = ConcurrentHashMap.newKeySet();

    public TopologyRole(AgentStandIn stand)
    {
        this.stand = stand;
        stand.on(ROLE, "mod/topology+*#str", (a, p, i, v) -> v == null ? view(a, p, i, v) : changed(a, view(a, p, i, v)));
        stand.on(ROLE, DOMAIN + "userDomainList#str", (a, p, i, v) -> domains(a));
        stand.on(ROLE, "mod/domain-control/domainCreate#0", (a, p, i, v) -> v == null ? "" : changed(a, createDomain(a, v)));
        stand.on(ROLE, "mod/discovery/requestAdd#0", (a, p, i, v) -> v == null ? "" : changed(a, discovery(a, null, v)));
        stand.on(ROLE, "mod/discovery/requestUpdate#0", (a, p, i, v) -> v == null ? "" : changed(a, discovery(a, "", v)));
        stand.on(ROLE, "mod/discovery/requestDelete#0", (a, p, i, v) -> v == null ? "" : changed(a, deleteDiscovery(a, v)));
        for (String column : DISCOVERY_COLUMNS)
        {
            // the dialogs read a row's cell as a list of one; a set of controlRequest starts or stops
            stand.on(ROLE, DISCOVERY + column + "#str",
                     (a, p, i, v) -> v != null ? (column.equals("controlRequest") ? control(a, i, v) : null)
                         : i.equals("") || a.get(p, i) == null ? null : compose(a.get(p, i)));
        }
        String[] shadows = { "topologyinfo", "topologychild", "indexedstatus", "module", "topologyadorn",
            "hierarchydetail", "hierarchychild", "status", "tablestatus", "topologysearch", "topologysearchhost",
            "topologywalk", "consoleinfo", "statussummary", "moduleadminaction", "tabledetail",
            "topologydetail", "topologyalarms", "attributes" };
        for (String s : shadows)
        {
            stand.on(ROLE, "?" + s, (a, p, i, v) -> shadow(a, s, p, i, v));
        }
    }

    /**
     * Objects of the view modules: command objects answer, entityStatus is computed, the other
     * columns are the stored rows.
     */
    private String view(AgentStandIn.Agent a, String path, String index, String value)
    {
        String view = viewOf(path);
        String object = path.substring(view.length());
        if (object.equals(POS + "entityStatus"))
        {
            return status(a, view, index);
        }
        if (value == null)
        {
            return null;
        }
        Vector<String> list = list(value);
        switch (object)
        {
        case "/entityAdder":
            return "addok " + add(a, view, list, 1, false);
        case "/viewCreator":
            return createView(a, view, list);
        case "/entityRemover":
            boolean all = true;
            for (String id : list)
            {
                all &= remove(a, view, id);
            }
            return all ? "removeok" : "removepartial";
        case "/entityViewModifier":
            for (String row : list)
            {
                Vector<String> f = list(row);
                String[] columns = { "x", "y", "entityDesc", "entityType", "entityConfig", "entitySoftGroupLink" };
                for (int k = 0; k < columns.length && k + 1 < f.size(); k++)
                {
                    modify(a, view, f.get(0), columns[k], f.get(k + 1));
                }
            }
            return "updateok";
        case "/entityDetailModifier":
            for (int k = 0; k < DETAIL.length && k + 1 < list.size(); k++)
            {
                modify(a, view, list.get(0), DETAIL[k], list.get(k + 1));
            }
            return "updateok";
        case "/elementPaster":
            return paste(a, view, list);
        case "/adornmentAdder":
            String id = next(a, view + ADORN + "adornX");
            String[] columns = { "adornX", "adornY", "adornType", "adornConfig" };
            for (int k = 0; k < columns.length; k++)
            {
                a.put(view + ADORN + columns[k], id, k < list.size() ? list.get(k) : "");
            }
            return "addok";
        case "/adornmentRemover":
            for (String adornment : list)
            {
                a.removeRow(view + ADORN + "adornX", adornment);
            }
            return "removeok";
        case "/adornmentModifier":
            for (String row : list)
            {
                Vector<String> f = list(row);
                String[] names = { "adornX", "adornY", "adornConfig" };
                for (int k = 0; k < names.length && k + 1 < f.size(); k++)
                {
                    if (f.get(k + 1).startsWith("!"))
                    {
                        a.put(view + ADORN + names[k], f.get(0), f.get(k + 1).substring(1));
                    }
                }
            }
            return "updateok";
        default:
            return null;
        }
    }

    /**
     * The shadows of the topology agent's objects.
     */
    private String shadow(AgentStandIn.Agent a, String shadow, String path, String index, String value)
    {
        if (!path.startsWith(VIEW))
        {
            return null;
        }
        String view = viewOf(path);
        String url = url(a, view);
        switch (shadow)
        {
        case "topologyinfo":
            if (value != null)
            {
                List<String> records = new ArrayList<String>();
                for (String id : list(value))
                {
                    if (a.get(view + INFO + "entity", id) != null)
                    {
                        records.add(record(a, view, id));
                    }
                }
                return compose(records);
            }
            return index.equals("") ? compose(self(a, view))
                : a.get(view + INFO + "entity", index) == null ? null : compose(record(a, view, index));
        case "topologydetail":
            // what a paste of this view reads from it
            return self(a, view);
        case "topologychild":
            List<String> children = new ArrayList<String>();
            for (String id : a.rows(view + INFO + "entity"))
            {
                children.add(child(a, view, id));
            }
            return compose(children);
        case "topologyalarms":
            // the console's alarm search: {{entity, context URL, status, target} ...} of the hosts
            // with open alarms of the given severities, and the groups to search next
            List<String> hits = new ArrayList<String>();
            for (String id : value == null ? new ArrayList<String>() : a.rows(view + INFO + "entity"))
            {
                List<String[]> found = new ArrayList<String[]>();
                for (String[] alarm : alarms(a, view, id))
                {
                    if (list(value).contains(alarm[1]) && !cell(a, view, id, "entityPollType").equals("aview"))
                    {
                        found.add(alarm);
                    }
                }
                if (!found.isEmpty())
                {
                    hits.add(compose(child(a, view, id), url + "#" + id, status(a, view, id, found),
                                     cell(a, view, id, "entityTargetUrl")));
                }
            }
            return value == null ? null : compose(compose(hits), compose(hierarchy(a, view, null, "group")));
        case "indexedstatus":
            List<String> statuses = new ArrayList<String>();
            for (String id : a.rows(view + INFO + "entity"))
            {
                statuses.add(compose(id, status(a, view, id)));
            }
            return compose(statuses);
        case "status":
            return status(a, view, null);
        case "tablestatus":
            return status(a, view, index);
        case "module":
            return "topology";
        case "consoleinfo":
            return compose(url, "topology-view");
        case "topologyadorn":
            List<String> adornments = new ArrayList<String>();
            for (String id : a.rows(view + ADORN + "adornX"))
            {
                adornments.add(compose(id, a.get(view + ADORN + "adornX", id), a.get(view + ADORN + "adornY", id),
                    a.get(view + ADORN + "adornType", id), a.get(view + ADORN + "adornConfig", id)));
            }
            return compose(adornments);
        case "hierarchydetail":
            return compose("", describe(a, view), "view", "true", "false", "", url, url);
        case "hierarchychild":
            return compose(hierarchy(a, view, null, "all"));
        case "topologysearch":
        case "topologysearchhost":
            if (value == null)
            {
                return null;
            }
            String pattern = UcListUtil.AsciiToUnicode(value);
            return compose(compose(hierarchy(a, view, pattern, shadow.equals("topologysearchhost") ? "host" : "name")),
                           compose(hierarchy(a, view, null, "group")));
        case "topologywalk":
            StringBuffer walk = new StringBuffer();
            for (String id : a.rows(view + INFO + "entity"))
            {
                String target = cell(a, view, id, "entityTargetUrl");
                boolean aview = cell(a, view, id, "entityPollType").equals("aview");
                if (aview || target.startsWith("snmp://"))
                {
                    int slash = target.indexOf('/', "snmp://".length());
                    walk.append(walk.length() > 0 ? " " : "").append(aview || slash < 0 ? target : target.substring(0, slash))
                        .append(aview ? " 1" : " 0");
                }
            }
            return walk.toString();
        case "statussummary":
            int[] counts = new int[9];
            for (String[] alarm : alarms(a, view))
            {
                counts[state(alarm[1])]++;
            }
            String[] summary = new String[counts.length];
            for (int k = 0; k < counts.length; k++)
            {
                summary[k] = String.valueOf(counts[k]);
            }
            return UcListUtil.composeList(summary);
        case "tabledetail":
            // the web console's host information: one vertical table of the entity's fields
            List<String> columns = new ArrayList<String>();
            for (int k : new int[] { 0, 1, 2, 3, 4, 5, 6, 10, 16 })
            {
                columns.add(compose(url + INFO + FIELDS[k] + "#" + index, "", FIELDS[k].substring("entity".length()),
                                    "string", "", ""));
            }
            return compose(compose("vert", "scalar", "0", "", "", "", "", compose(columns)));
        case "attributes":
            // the attribute editor of an entity's field (a value of the host information): one
            // group of the field as the entity holds it, read only
            if (value == null || !path.startsWith(view + INFO))
            {
                return null;
            }
            String field = path.substring(path.lastIndexOf('/') + 1);
            return value.equals("") ? compose("info", "Information")
                : compose(compose(value, compose(field, field.substring("entity".length()), field, "string", "", "r",
                                                 cell(a, view, index, field), "")));
        case "moduleadminaction":
            return value == null ? "" : changed(a, value.equals("unload") && unload(a, view) ? "unloadok" : "unloadfail");
        default:
            return null;
        }
    }

    /**
     * Tells the server that a set changed the rows (refresh traps on the values and their
     * shadows, so that its periodic requests read them again): the answer.
     */
    static String changed(AgentStandIn.Agent a, String answer)
    {
        TrapHandlerRole.refresh(a.port(), AgentStandIn.VALUE_BASE);
        TrapHandlerRole.refresh(a.port(), "2" + AgentStandIn.VALUE_BASE.substring(1));
        return answer;
    }

    /**
     * {name owner rootUrl} of every domain.
     */
    private String domains(AgentStandIn.Agent a)
    {
        List<String> domains = new ArrayList<String>();
        for (String n : a.rows(DOMAIN + "domainName"))
        {
            domains.add(compose(a.get(DOMAIN + "domainName", n), a.get(DOMAIN + "domainOwner", n),
                                a.get(DOMAIN + "domainRoot", n)));
        }
        return compose(domains);
    }

    /**
     * {user name}: a domain row and its empty root view.
     */
    private String createDomain(AgentStandIn.Agent a, String value)
    {
        Vector<String> f = list(value);
        if (f.size() != 2 || f.get(1).equals(""))
        {
            return "createfail";
        }
        for (String n : a.rows(DOMAIN + "domainName"))
        {
            if (a.get(DOMAIN + "domainName", n).equals(f.get(1)))
            {
                return "createduplicate";
            }
        }
        String url = newView(a, UcListUtil.AsciiToUnicode(f.get(1)));
        String n = next(a, DOMAIN + "domainName");
        a.put(DOMAIN + "domainName", n, f.get(1));
        a.put(DOMAIN + "domainOwner", n, f.get(0));
        a.put(DOMAIN + "domainRoot", n, url);
        return compose("createok", url);
    }

    /**
     * A new view module topology+view-N and its serverSupport row: its URL.
     */
    private String newView(AgentStandIn.Agent a, String name)
    {
        int n = 1;
        while (a.get(MODULE + "modspec", "topology+view-" + n) != null)
        {
            n++;
        }
        String spec = "topology+view-" + n;
        a.put(MODULE + "modspec", spec, spec);
        a.put(MODULE + "name", spec, name);
        a.put(MODULE + "url", spec, url(a, VIEW + n));
        return url(a, VIEW + n);
    }

    /**
     * {topo|data "" name desc host ip netmask arch family [type]}: a child view and its entity in
     * this view.
     */
    private String createView(AgentStandIn.Agent a, String view, Vector<String> f)
    {
        while (f.size() < 10)
        {
            f.add("");
        }
        String url = newView(a, UcListUtil.AsciiToUnicode(f.get(2)));
        Vector<String> entity = new Vector<String>();
        String[] given = { "", f.get(2), f.get(3), f.get(4), f.get(5), f.get(6), f.get(7),
            f.get(8).equals("") ? "view" : f.get(8), f.get(9), "", "false", "aview", "", "", "", "", url };
        for (String s : given)
        {
            entity.add(s);
        }
        return compose("createok", add(a, view, entity, 1, false), url);
    }

    /**
     * Adds an entity from the fields of a record beginning at from (desc ... targetUrl, without
     * the soft group link): its new id.
     */
    private String add(AgentStandIn.Agent a, String view, Vector<String> f, int from, boolean link)
    {
        String id = next(a, view + INFO + "entity");
        int count = a.rows(view + INFO + "entity").size();
        a.put(view + INFO + "entity", id, id);
        a.put(view + POS + "x", id, String.valueOf(80 + 120 * (count % 6)));
        a.put(view + POS + "y", id, String.valueOf(80 + 100 * (count / 6)));
        for (int k = 0, at = from; k < FIELDS.length; k++)
        {
            a.put(view + INFO + FIELDS[k], id, FIELDS[k].equals("entitySoftGroupLink") ? String.valueOf(link)
                                               : at < f.size() ? f.get(at++) : "");
        }
        a.put(view + INFO + "entityAttrInfo", id, "");
        a.put(view + INFO + "entityTrapDest", id, "");
        AgentStandIn.Agent event = stand.agent("Event");
        a.put(view + INFO + "entityEventDest", id, event == null ? "" : "127.0.0.1:" + event.port());
        return id;
    }

    /**
     * {source copy|cut {records} ""}: adds the records (19 fields) to this view; a cut removes them
     * from the source view.
     */
    private String paste(AgentStandIn.Agent a, String view, Vector<String> f)
    {
        boolean copy = f.size() > 1 && f.get(1).equals("copy");
        String url = url(a, view);
        for (String row : list(f.size() > 2 ? f.get(2) : ""))
        {
            if (list(row).size() > 18 && list(row).get(18).equals(url))
            {
                return "pastecircular";
            }
        }
        for (String row : list(f.size() > 2 ? f.get(2) : ""))
        {
            Vector<String> r = list(row);
            boolean aview = r.size() > 13 && r.get(13).equals("aview");
            String id = add(a, view, r, 3, copy && aview);
            if (!r.get(1).equals(""))
            {
                modify(a, view, id, "x", "!" + r.get(1));
                modify(a, view, id, "y", "!" + r.get(2));
            }
            String source = f.get(0).startsWith("snmp://") ? viewOf(f.get(0).substring(f.get(0).indexOf("/mod/") + 1)) : null;
            if (!copy && source != null && a.get(source + INFO + "entity", r.get(0)) != null)
            {
                a.removeRow(source + INFO + "entity", r.get(0));
                a.removeRow(source + POS + "x", r.get(0));
            }
        }
        return "pasteok";
    }

    /**
     * Sets a field given as "!value" (an empty field stays as it is).
     */
    private void modify(AgentStandIn.Agent a, String view, String id, String column, String value)
    {
        if (value.startsWith("!") && a.get(view + INFO + "entity", id) != null)
        {
            a.put(view + (column.length() == 1 ? POS : INFO) + column, id, value.substring(1));
        }
    }

    /**
     * Removes an entity; a group (not a link) takes its view with it.
     */
    private boolean remove(AgentStandIn.Agent a, String view, String id)
    {
        if (a.get(view + INFO + "entity", id) == null)
        {
            return false;
        }
        String target = cell(a, view, id, "entityTargetUrl");
        boolean group = cell(a, view, id, "entityPollType").equals("aview")
            && cell(a, view, id, "entitySoftGroupLink").equals("false");
        a.removeRow(view + INFO + "entity", id);
        a.removeRow(view + POS + "x", id);
        if (group && target.indexOf("/" + VIEW) > 0)
        {
            dropView(a, viewOf(target.substring(target.indexOf("/" + VIEW) + 1)));
        }
        return true;
    }

    /**
     * Unloads a view module: a domain's root takes the domain row, a group the entity that shows it.
     */
    private boolean unload(AgentStandIn.Agent a, String view)
    {
        String spec = view.substring("mod/".length());
        if (a.get(MODULE + "modspec", spec) == null)
        {
            return false;
        }
        String url = url(a, view);
        for (String n : a.rows(DOMAIN + "domainRoot"))
        {
            if (a.get(DOMAIN + "domainRoot", n).equals(url))
            {
                a.removeRow(DOMAIN + "domainRoot", n);
            }
        }
        for (String other : a.rows(MODULE + "modspec"))
        {
            for (String id : a.rows("mod/" + other + INFO + "entity"))
            {
                if (cell(a, "mod/" + other, id, "entityTargetUrl").equals(url))
                {
                    a.removeRow("mod/" + other + INFO + "entity", id);
                    a.removeRow("mod/" + other + POS + "x", id);
                }
            }
        }
        dropView(a, view);
        return true;
    }

    /**
     * Drops a view module's rows and, through its groups, the views below it.
     */
    private void dropView(AgentStandIn.Agent a, String view)
    {
        for (String id : a.rows(view + INFO + "entity"))
        {
            remove(a, view, id);
        }
        for (String id : a.rows(view + ADORN + "adornX"))
        {
            a.removeRow(view + ADORN + "adornX", id);
        }
        a.removeRow(MODULE + "modspec", view.substring("mod/".length()));
    }

    /**
     * The 11-field entry of an entity in a view's children.
     */
    private String child(AgentStandIn.Agent a, String view, String id)
    {
        return compose(id, cell(a, view, id, "x"), cell(a, view, id, "y"), cell(a, view, id, "entityDesc"),
            cell(a, view, id, "entityFamily"), cell(a, view, id, "entityType"), cell(a, view, id, "entityConfig"),
            cell(a, view, id, "entitySoftGroupLink"), cell(a, view, id, "entityAttrInfo"),
            cell(a, view, id, "entityTargetUrl"), cell(a, view, id, "entityTargetUrl"));
    }

    /**
     * The 20-field record of an entity.
     */
    private String record(AgentStandIn.Agent a, String view, String id)
    {
        String[] r = new String[3 + FIELDS.length];
        r[0] = id;
        r[1] = cell(a, view, id, "x");
        r[2] = cell(a, view, id, "y");
        for (int k = 0; k < FIELDS.length; k++)
        {
            r[3 + k] = cell(a, view, id, FIELDS[k]);
        }
        return UcListUtil.composeList(r);
    }

    /**
     * The record of a view itself, as an object of polltype aview.
     */
    private String self(AgentStandIn.Agent a, String view)
    {
        String url = url(a, view);
        return compose("0", "", "", describe(a, view), describe(a, view), "127.0.0.1", "127.0.0.1", "", "", "view",
            "", "", "true", "aview", "false", "", "", "127.0.0.1", "127.0.0.1", url);
    }

    /**
     * The name of a view: its domain's name for a domain root, else its module row's name.
     */
    private String describe(AgentStandIn.Agent a, String view)
    {
        String url = url(a, view);
        for (String n : a.rows(DOMAIN + "domainRoot"))
        {
            if (a.get(DOMAIN + "domainRoot", n).equals(url))
            {
                return a.get(DOMAIN + "domainName", n);
            }
        }
        String name = a.get(MODULE + "name", view.substring("mod/".length()));
        return name == null ? "" : UcListUtil.UnicodeToAscii(name);
    }

    /**
     * The 8-field hierarchy entries of a view's entities: "all", its groups, those whose "name"
     * matches the pattern ("" matches all) or whose "host" name or address is the pattern.
     */
    private List<String> hierarchy(AgentStandIn.Agent a, String view, String pattern, String which)
    {
        List<String> entries = new ArrayList<String>();
        for (String id : a.rows(view + INFO + "entity"))
        {
            boolean aview = cell(a, view, id, "entityPollType").equals("aview");
            String desc = UcListUtil.AsciiToUnicode(cell(a, view, id, "entityDesc"));
            boolean match = which.equals("all") || (which.equals("group") ? aview
                : which.equals("host") ? pattern.equals(cell(a, view, id, "entityHostname"))
                                         || pattern.equals(cell(a, view, id, "entityIpAddress"))
                : pattern.equals("") || desc.matches(glob(pattern)));
            if (match)
            {
                String target = cell(a, view, id, "entityTargetUrl");
                entries.add(compose(id, cell(a, view, id, "entityDesc"), cell(a, view, id, "entityFamily"),
                    String.valueOf(aview), cell(a, view, id, "entitySoftGroupLink"), cell(a, view, id, "entityAttrInfo"),
                    target, target));
            }
        }
        return entries;
    }

    /**
     * A search pattern: * and ? as wildcards, else the name itself.
     */
    static String glob(String pattern)
    {
        StringBuffer sb = new StringBuffer();
        for (String part : pattern.split("(?=[*?])|(?<=[*?])"))
        {
            sb.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
        }
        return sb.toString();
    }

    /**
     * The 11 tab-separated fields of the status of an entity (id), or of the whole view (id null):
     * the worst of its open alarms, " INF-0" when it has none.
     */
    private String status(AgentStandIn.Agent a, String view, String id)
    {
        return status(a, view, id, id == null ? alarms(a, view) : alarms(a, view, id));
    }

    private String status(AgentStandIn.Agent a, String view, String id, List<String[]> alarms)
    {
        String[] worst = null;
        boolean acked = true;
        for (String[] alarm : alarms)
        {
            if (worst == null || state(alarm[1]) < state(worst[1]))
            {
                worst = alarm;
            }
        }
        int count = 0;
        for (String[] alarm : alarms)
        {
            if (state(alarm[1]) == state(worst[1]))
            {
                count++;
                acked &= alarm[2].equals("A");
            }
        }
        String name = id == null ? "" : cell(a, view, id, "entityDesc");
        if (worst == null)
        {
            return String.join("\t", " INF-0", name, "", "", "", "", "", "", "", "0", "0");
        }
        int state = state(worst[1]);
        return String.join("\t", (acked ? "*" : " ") + STATES[state] + "-" + count, name, "", "", "", worst[3], "", "",
            worst[4], String.valueOf(state), worst[5]);
    }

    /**
     * The index of a severity in STATES (unknown ones count as off).
     */
    static int state(String severity)
    {
        for (int k = 1; k < STATES.length; k++)
        {
            if (STATES[k].equals(severity))
            {
                return k;
            }
        }
        return 6;
    }

    /**
     * The open alarms of every host below a view.
     */
    private List<String[]> alarms(AgentStandIn.Agent a, String view)
    {
        List<String[]> alarms = new ArrayList<String[]>();
        for (String id : a.rows(view + INFO + "entity"))
        {
            alarms.addAll(alarms(a, view, id));
        }
        return alarms;
    }

    /**
     * The open alarms of an entity: those of its host agent, or of the view it shows.
     */
    private List<String[]> alarms(AgentStandIn.Agent a, String view, String id)
    {
        String target = cell(a, view, id, "entityTargetUrl");
        if (cell(a, view, id, "entityPollType").equals("aview"))
        {
            boolean link = cell(a, view, id, "entitySoftGroupLink").equals("true");
            return link || target.indexOf("/" + VIEW) < 0 || target.equals(url(a, view)) ? new ArrayList<String[]>()
                : alarms(a, viewOf(target.substring(target.indexOf("/" + VIEW) + 1)));
        }
        Matcher m = Pattern.compile("snmp://([^/]+)").matcher(target);
        return m.lookingAt() ? EventManagerRole.openAlarms(m.group(1)) : new ArrayList<String[]>();
    }

    /**
     * 'key = "value"; ...': adds a discovery request (id null) or updates the one named by
     * requestId.
     */
    private String discovery(AgentStandIn.Agent a, String id, String value)
    {
        Matcher m = Pattern.compile("(\\w+) = \"([^\"]*)\";").matcher(value);
        List<String[]> given = new ArrayList<String[]>();
        while (m.find())
        {
            given.add(new String[] { m.group(1), m.group(2) });
            id = id != null && m.group(1).equals("requestId") ? m.group(2) : id;
        }
        if (id == null)
        {
            id = next(a, DISCOVERY + "requestId");
            for (String column : DISCOVERY_COLUMNS)
            {
                a.put(DISCOVERY + column, id, column.equals("requestId") ? id : column.equals("errorCode") ? "0" : "");
            }
            // a log left by an earlier request of that id (ids start at 1 with every stand-in)
            logFile(id).delete();
        }
        else if (a.get(DISCOVERY + "requestId", id) == null)
        {
            return "updatefail";
        }
        for (String[] g : given)
        {
            if (!g[0].equals("requestId"))
            {
                a.put(DISCOVERY + g[0], id, g[1]);
            }
        }
        control(a, id, a.get(DISCOVERY + "controlRequest", id));
        return "ok";
    }

    /**
     * controlRequest 1 starts a request (in a thread of its own, which waits for the set to end),
     * 0 stops it; the value is stored as set.
     */
    private String control(AgentStandIn.Agent a, String id, String value)
    {
        if ("1".equals(value) && running.add(id))
        {
            new Thread(() -> run(a, id), "discovery " + id).start();
        }
        else if ("0".equals(value))
        {
            running.remove(id);
        }
        return null;
    }

    /**
     * Runs a discovery request over its address range (at most maxHosts addresses): the stand-in's
     * host agents listen on 127.0.0.1, each standing for a host of its own on a port of its own
     * (so the request's ports are not asked); one in the range that answers the SNMP get of
     * sysObjectID (the request's community, timeout and retries; with sunHost only a Sun agent)
     * is found. A found host that passes the request's filter and is not in the request's domain
     * yet is added to the domain's view as its own topology record gives it. The status columns
     * say "Running" (errorCode 2) meanwhile and then the request is done: "OK" (errorCode 4), or
     * "Scheduled" (5) when scheduled, the panel's keys; with logResults the log (logFile(id)), which
     * the server serves as xfile:/discovery/<id>.log, tells what was found and done.
     */
    private void run(AgentStandIn.Agent a, String id)
    {
        String scheduled = "1".equals(a.get(DISCOVERY + "scheduleRequest", id)) ? "1" : "0";
        a.put(DISCOVERY + "errorCode", id, String.valueOf(Integer.parseInt(scheduled) | 2));
        a.put(DISCOVERY + "errorMessage", id, "Running");
        statusChanged(a);
        Map<String, String> parms = new HashMap<String, String>();
        for (String p : a.get(DISCOVERY + "algoParms", id).split(":"))
        {
            parms.put(p.substring(0, Math.max(p.indexOf('='), 0)), p.substring(p.indexOf('=') + 1));
        }
        String domain = a.get(DISCOVERY + "domainName", id);
        String view = domainView(a, domain);
        List<String> log = new ArrayList<String>();
        log.add(new Date() + ": request " + id + " (" + UcListUtil.AsciiToUnicode(a.get(DISCOVERY + "requestDescription", id))
                + ") over " + a.get(DISCOVERY + "startIpAddress", id) + " - " + a.get(DISCOVERY + "endIpAddress", id));
        int found = 0;
        int added = 0;
        long from = address(a.get(DISCOVERY + "startIpAddress", id));
        long to = view == null ? -1 : address(a.get(DISCOVERY + "endIpAddress", id));
        int max = Integer.parseInt("0" + a.get(DISCOVERY + "maxHosts", id).trim());
        for (long ip = from; ip <= to && ip >= 0 && (max <= 0 || ip - from < max) && running.contains(id); ip++)
        {
            String at = (ip >> 24) + "." + (ip >> 16 & 255) + "." + (ip >> 8 & 255) + "." + (ip & 255);
            boolean answered = false;
            for (String name : HostAgent.HOSTS.split(","))
            {
                AgentStandIn.Agent host = stand.agent(name);
                String oid = host == null || ip != address("127.0.0.1") ? null
                    : sysObjectId(host.port(), parms.getOrDefault("snmpcommunity", "public"),
                                  parms.getOrDefault("snmptimeout", "3"), parms.getOrDefault("snmpretries", "1"));
                if (oid == null || ("1".equals(a.get(DISCOVERY + "sunHost", id)) && !oid.startsWith("1.3.6.1.4.1.42")))
                {
                    continue;
                }
                answered = true;
                found++;
                Vector<String> record = list(HostAgent.record(host));
                String what = at + ":" + host.port() + " " + name + " (" + oid + "): ";
                Map<String, List<String>> is = new HashMap<String, List<String>>();
                is.put("NAME", Arrays.asList(name));
                is.put("OS", Arrays.asList(String.valueOf(host.get("sym/base/info/system/osversion", "0"))));
                is.put("ARCH", Arrays.asList(record.get(8)));
                is.put("MODULE", new ArrayList<String>());
                for (String category : HostAgent.CATEGORIES)
                {
                    is.get("MODULE").addAll(host.rows("sym/base/mibman/modules/" + category + "/moduleTable/moduleEntry/modspec"));
                }
                boolean there = false;
                for (String e : a.rows(view + INFO + "entity"))
                {
                    there |= cell(a, view, e, "entityTargetUrl").equals(record.get(19));
                }
                if (!passes(a.get(DISCOVERY + "filter", id), is))
                {
                    log.add(what + "left out by the filter");
                }
                else if (there)
                {
                    log.add(what + "already in the domain");
                }
                else
                {
                    record.remove(14);
                    add(a, view, record, 3, false);
                    added++;
                    log.add(what + "added to the domain");
                }
            }
            if (!answered)
            {
                log.add(at + ": no agent answered");
            }
        }
        log.add(view == null ? "no domain " + UcListUtil.AsciiToUnicode(domain)
                : new Date() + ": done, " + found + " hosts found, " + added + " added to the domain");
        if ("1".equals(a.get(DISCOVERY + "logResults", id)))
        {
            try
            {
                logFile(id).getParentFile().mkdirs();
                Files.write(logFile(id).toPath(), log);
            }
            catch (IOException e)
            {
                System.err.println("discovery " + id + ": cannot write its log: " + e);
            }
        }
        a.put(DISCOVERY + "errorCode", id, String.valueOf(Integer.parseInt(scheduled) | 4));
        a.put(DISCOVERY + "errorMessage", id, scheduled.equals("1") ? "Scheduled" : "OK");
        a.put(DISCOVERY + "controlRequest", id, "0");
        running.remove(id);
        statusChanged(a);
        if (added > 0)
        {
            changed(a, null);
        }
    }

    /**
     * The log of a discovery request: discovery/<id>.log in the first INTERFACE_PATH folder.
     */
    static File logFile(String id)
    {
        return new File(new File(System.getProperty("INTERFACE_PATH", "conf").split(":")[0], "discovery"), id + ".log");
    }

    /**
     * Tells the server that the status columns of the discovery requests changed (refresh traps on
     * those columns).
     */
    private void statusChanged(AgentStandIn.Agent a)
    {
        for (String column : new String[] { "errorCode", "errorMessage", "controlRequest" })
        {
            TrapHandlerRole.refresh(a.port(), stand.pathOid(DISCOVERY + column));
        }
    }

    /**
     * The root view of the domain of that name ("Default Domain" is the default domain's key).
     */
    private String domainView(AgentStandIn.Agent a, String name)
    {
        for (String n : a.rows(DOMAIN + "domainName"))
        {
            String d = a.get(DOMAIN + "domainName", n);
            if (d.equals(name) || UcInternationalizer.translateKey(d).equals(name))
            {
                String root = a.get(DOMAIN + "domainRoot", n);
                return viewOf(root.substring(root.indexOf("/mod/") + 1));
            }
        }
        return null;
    }

    /**
     * Whether a host ({NAME, OS, ARCH, MODULE} -> its values) passes a discovery filter as the
     * console writes it (" +OS=5.8 OR +OS=5.9 AND -NAME=beta"): each part between ANDs holds when
     * one of its items does; +KEY=pattern holds when one of the host's values matches the pattern
     * (* and ? as wildcards), -KEY=pattern when none does.
     */
    static boolean passes(String filter, Map<String, List<String>> host)
    {
        for (String part : filter.trim().split(" AND "))
        {
            boolean holds = part.trim().equals("");
            for (String item : part.split(" OR "))
            {
                Matcher m = Pattern.compile("([+-]?)(\\w+)=(.*)").matcher(item.trim());
                boolean has = false;
                for (String value : m.matches() && host.containsKey(m.group(2)) ? host.get(m.group(2)) : new ArrayList<String>())
                {
                    has |= value.matches(glob(m.group(3)));
                }
                holds |= m.matches() && has != m.group(1).equals("-");
            }
            if (!holds)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * A dotted IPv4 address as a number, -1 for anything else.
     */
    static long address(String dotted)
    {
        String[] b = dotted.trim().split("\\.");
        long n = 0;
        for (int k = 0; k < 4; k++)
        {
            if (b.length != 4 || !b[k].matches("[0-9]{1,3}") || Integer.parseInt(b[k]) > 255)
            {
                return -1;
            }
            n = n * 256 + Integer.parseInt(b[k]);
        }
        return n;
    }

    /**
     * The sysObjectID the agent on 127.0.0.1:port answers (SNMPv2c; timeout in seconds), or null.
     */
    static String sysObjectId(int port, String community, String timeout, String retries)
    {
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping()))
        {
            snmp.listen();
            CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
                new UdpAddress(InetAddress.getByName("127.0.0.1"), port), new OctetString(community));
            target.setVersion(SnmpConstants.version2c);
            target.setTimeout(1000L * Integer.parseInt(timeout));
            target.setRetries(Integer.parseInt(retries));
            PDU pdu = new PDU();
            pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.2.0")));
            ResponseEvent<UdpAddress> e = snmp.get(pdu, target);
            return e.getResponse() == null || e.getResponse().getErrorStatus() != 0 ? null
                : e.getResponse().get(0).getVariable().toString();
        }
        catch (IOException | NumberFormatException e)
        {
            return null;
        }
    }

    private String deleteDiscovery(AgentStandIn.Agent a, String id)
    {
        if (a.get(DISCOVERY + "requestId", id) == null)
        {
            return "removefail";
        }
        a.removeRow(DISCOVERY + "requestId", id);
        return "removeok";
    }

    /**
     * An entity's field ("x" and "y": its position), "" when unset.
     */
    private String cell(AgentStandIn.Agent a, String view, String id, String column)
    {
        String v = a.get(view + (column.length() == 1 ? POS : INFO) + column, id);
        return v == null ? "" : v;
    }

    /**
     * The next free numeric index of a table.
     */
    static String next(AgentStandIn.Agent a, String column)
    {
        int max = 0;
        for (String row : a.rows(column))
        {
            max = row.matches("[0-9]+") ? Math.max(max, Integer.parseInt(row)) : max;
        }
        return String.valueOf(max + 1);
    }

    /**
     * "mod/topology+view-N" of a path below it.
     */
    static String viewOf(String path)
    {
        int end = path.indexOf('/', VIEW.length());
        return end < 0 ? path : path.substring(0, end);
    }

    /**
     * The URL of a module path on this agent.
     */
    static String url(AgentStandIn.Agent a, String path)
    {
        return "snmp://127.0.0.1:" + a.port() + "/" + path;
    }

    static Vector<String> list(String value)
    {
        Vector<String> v = new Vector<String>();
        UcListUtil.decomposeList(value, v);
        return v;
    }

    static String compose(String... elements)
    {
        return UcListUtil.composeList(elements);
    }

    static String compose(List<String> elements)
    {
        return UcListUtil.composeList(elements.toArray(new String[0]));
    }
}
