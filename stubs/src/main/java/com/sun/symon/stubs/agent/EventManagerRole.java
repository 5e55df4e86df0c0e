// Stands in for the event manager of the native agents (the Event role of AgentStandIn, EventPort):
// it keeps the alarms of the host entities as rows (event-alarms.txt), serves them on its probe
// mod/eventmgr/probe?runadhoccommand.probe in the line protocol of SMAlarmObjectRequest and
// SMAlarmPageRequest (select S and B, page protocol S3, PN, PS, SF and the pushed P), and changes
// them by the sets of mod/eventmgr/actions?<op>.
package com.sun.symon.stubs.agent;

import com.sun.symon.base.utility.UcListUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class EventManagerRole implements Closeable
{
    /**
     * The keys of an alarm record in the order the probe sends them.
     */
    static final String[] KEYS = { "evid", "ruid", "otim", "atim", "ctim", "ftim", "utim", "dtim", "smsg", "lmsg", "url",
                                   "host", "evs", "als", "mtyp", "rulg", "anam", "fnam", "dnam", "ursn", "hasfix",
                                   "hasnote", "actn", "acts" };

    /**
     * The event managers of this process, for the topology agent's status.
     */
    private static final List<EventManagerRole> running = new ArrayList<EventManagerRole>();

    /**
     * The alarms, each its record's keys -> values.
     */
    private final List<Map<String, String>> alarms = new ArrayList<Map<String, String>>();

    /**
     * Notes per alarm id and suggested fixes per alarmed object: lists of { user, time, text, message
     * id }; messageId is the last id handed out, so that an id names one message of either.
     */
    private final Map<String, List<String[]>> notes = new LinkedHashMap<String, List<String[]>>();
    private final Map<String, List<String[]>> fixes = new LinkedHashMap<String, List<String[]>>();
    private int messageId;

    /**
     * The page selections of the open probe connections.
     */
    private final List<Selection> selections = new ArrayList<Selection>();
    private final Timer timer = new Timer("event manager", true);

    /**
     * The ops of mod/eventmgr/actions?<op>.
     */
    static final String[] OPS = { "eventstatus", "eventack", "eventfix", "eventdelete", "closedeventsdel",
                                  "actionnameupdate", "actionrun", "noteappend", "notesget", "noteset", "notedelete",
                                  "suggestedfixappend", "suggestedfixesget", "suggestedfixset", "suggestedfixdelete" };

    /**
     * The event manager of a stand-in: the alarms of event-alarms.txt, its actions and its probe.
     */
    public EventManagerRole(AgentStandIn standIn)
        throws IOException
    {
        this(EventManagerRole.class.getResourceAsStream("event-alarms.txt"));
        for (final String op : OPS)
        {
            standIn.on("Event", "mod/eventmgr/actions?" + op, new AgentStandIn.Answer()
            {
                public String answer(AgentStandIn.Agent agent, String path, String index, String value)
                {
                    if (value == null)
                    {
                        return null;
                    }
                    String answer = action(op, value);
                    if (!op.equals("eventstatus") && !op.endsWith("get"))
                    {
                        // the agents' status objects follow the alarms: the server reads them again
                        TrapHandlerRole.refresh(agent.port(), AgentStandIn.VALUE_BASE);
                    }
                    return answer;
                }
            });
        }
        standIn.probe("Event", "probe", new AgentStandIn.Probe()
        {
            public void serve(AgentStandIn.Agent agent, String args, BufferedReader in, Writer out, Writer err)
                throws IOException
            {
                EventManagerRole.this.serve(in, out);
            }
        });
    }

    /**
     * Reads the alarms, one a line: "key(value)|key(value)|..." with the keys of KEYS.
     */
    EventManagerRole(InputStream in)
        throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null)
        {
            line = line.trim();
            if (line.equals("") || line.startsWith("#"))
            {
                continue;
            }
            Map<String, String> alarm = fields(line);
            for (String key : KEYS)
            {
                if (!alarm.containsKey(key))
                {
                    throw new IOException("alarm without " + key + ": " + line);
                }
            }
            alarms.add(alarm);
        }
        synchronized (running)
        {
            running.add(this);
        }
    }

    public void close()
    {
        synchronized (running)
        {
            running.remove(this);
        }
        timer.cancel();
    }

    /**
     * The open alarms of one agent ("host:port") of every event manager of this process: { evid,
     * severity, A|N (acknowledged or not), short text, url, open time in seconds }.
     */
    public static List<String[]> openAlarms(String agentHostPort)
    {
        List<String[]> open = new ArrayList<String[]>();
        synchronized (running)
        {
            for (EventManagerRole m : running)
            {
                synchronized (m)
                {
                    for (Map<String, String> a : m.alarms)
                    {
                        if (a.get("evs").equals("O") && in("{snmp://" + agentHostPort + "}", a.get("url"), true))
                        {
                            open.add(new String[] { a.get("evid"), a.get("als"), acked(a), a.get("smsg"), a.get("url"),
                                                    a.get("otim") });
                        }
                    }
                }
            }
        }
        return open;
    }

    /**
     * "key(value)|key(value)|...|eom" -> key -> value; a value may hold '|'.
     */
    static Map<String, String> fields(String line)
    {
        Map<String, String> f = new LinkedHashMap<String, String>();
        String[] parts = line.split("\\|");
        for (int i = 0; i < parts.length; i++)
        {
            String p = parts[i];
            while (!p.endsWith(")") && !p.startsWith("eom") && i + 1 < parts.length)
            {
                p += "|" + parts[++i];
            }
            int open = p.indexOf('(');
            if (open > 0 && p.endsWith(")"))
            {
                f.put(p.substring(0, open), p.substring(open + 1, p.length() - 1));
            }
        }
        return f;
    }

    static String acked(Map<String, String> alarm)
    {
        return alarm.get("atim").equals("0") ? "N" : "A";
    }

    /**
     * Whether a value is one of a filter's list elements ("*" for all); with prefix also an URL
     * below one of them.
     */
    static boolean in(String filter, String value, boolean prefix)
    {
        if (filter == null)
        {
            return true;
        }
        Vector<Object> list = new Vector<Object>();
        UcListUtil.decomposeList(filter, list);
        for (Object o : list)
        {
            String f = o.toString().trim();
            while (prefix && f.endsWith("/"))
            {
                f = f.substring(0, f.length() - 1);
            }
            if (f.equals("*") || f.equals(value)
                || (prefix && (value.startsWith(f + "/") || value.startsWith(f + "#"))))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The alarms a select request's filters take.
     */
    private List<Map<String, String>> select(Map<String, String> request)
    {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> a : alarms)
        {
            String host = request.get("host");
            if (in(request.get("url"), a.get("url"), true) && in(request.get("als"), a.get("als"), false)
                && in(request.get("evs"), a.get("evs"), false) && in(request.get("ack"), acked(a), false)
                && in(request.get("rulg"), a.get("rulg"), false) && in(request.get("ruid"), a.get("ruid"), false)
                && in(request.get("evid"), a.get("evid"), false)
                && (in(host, a.get("host"), false) || in(host, a.get("url").replaceFirst("^snmp://([^:/]*).*", "$1"), false)))
            {
                found.add(a);
            }
        }
        return found;
    }

    private Map<String, String> alarm(String evid)
    {
        for (Map<String, String> a : alarms)
        {
            if (a.get("evid").equals(evid))
            {
                return a;
            }
        }
        return null;
    }

    /**
     * One record: "rtyp(T)|rid(R)|stat(1)|<alarm's keys>|eom".
     */
    private static String record(String type, String rid, Map<String, String> alarm)
    {
        StringBuffer sb = new StringBuffer("rtyp(" + type + ")|rid(" + rid + ")|stat(1)");
        for (String key : KEYS)
        {
            sb.append('|').append(key).append('(').append(alarm.get(key)).append(')');
        }
        return sb.append("|eom").toString();
    }

    private static String end(String type, String rid)
    {
        return "rtyp(" + type + ")|rid(" + rid + ")|stat(0)|eom\n";
    }

    /**
     * A page selection of one probe connection: its select request, the ids it found in their
     * sort order, the page size, and where pushed P records go.
     */
    class Selection
    {
        Map<String, String> request;
        List<String> ids = new ArrayList<String>();
        int pageSize = 50;
        Writer out;
        long asked;

        /**
         * Selects again with the request's filters and sorts by its sfld (sord 1: descending).
         */
        void run()
        {
            List<Map<String, String>> found = select(request);
            final String field = request.get("sfld");
            final boolean descending = "1".equals(request.get("sord"));
            if (field != null && !field.equals(""))
            {
                Collections.sort(found, new Comparator<Map<String, String>>()
                {
                    public int compare(Map<String, String> a, Map<String, String> b)
                    {
                        String x = a.get(field) == null ? "" : a.get(field);
                        String y = b.get(field) == null ? "" : b.get(field);
                        int c = x.matches("-?[0-9]+") && y.matches("-?[0-9]+")
                            ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
                        return descending ? -c : c;
                    }
                });
            }
            ids.clear();
            for (Map<String, String> a : found)
            {
                ids.add(a.get("evid"));
            }
        }
    }

    /**
     * Answers one request line of a probe connection; null for the closing "f" and "q" lines.
     */
    synchronized String answer(String line, Selection selection)
    {
        Map<String, String> request = fields(line);
        String type = request.get("rtyp");
        String rid = request.get("rid");
        selection.asked = System.currentTimeMillis();
        if (type == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        switch (type)
        {
        case "S":
            for (Map<String, String> a : select(request))
            {
                sb.append(record(type, rid, a)).append('|');
            }
            return sb.append(end(type, rid)).toString();
        case "S3":
            selection.request = request;
            selection.run();
            return "rtyp(S3)|rid(" + rid + ")|stat(1)|ecnt(" + selection.ids.size() + ")|eom\n";
        case "PN":
            int page = Integer.parseInt(request.get("pgno"));
            List<String> ids = selection.ids;
            for (int i = (page - 1) * selection.pageSize; i >= 0 && i < ids.size() && i < page * selection.pageSize; i++)
            {
                Map<String, String> a = alarm(ids.get(i));
                if (a != null)
                {
                    sb.append(record(type, rid, a)).append('|');
                }
            }
            return sb.append(end(type, rid)).toString();
        case "PS":
            selection.pageSize = Integer.parseInt(request.get("pgsz"));
            return end(type, rid);
        case "SF":
            if (selection.request != null)
            {
                selection.request.put("sfld", request.get("sfld"));
                selection.request.put("sord", request.get("sord"));
                selection.run();
                // the pages changed: their count first (P, the console pages again), then the answer a
                // synchronous client waits for
                return "rtyp(P)|rid(" + rid + ")|stat(1)|ecnt(" + selection.ids.size() + ")|eom\n" + end(type, rid);
            }
            return end(type, rid);
        default:
            // B (more of a select): all was sent at once
            return end(type, rid);
        }
    }

    /**
     * Serves one probe connection after its cookie: a reply per request line until "q" or the end.
     */
    void serve(BufferedReader in, Writer out)
        throws IOException
    {
        Selection selection = new Selection();
        selection.out = out;
        synchronized (this)
        {
            selections.add(selection);
        }
        try
        {
            String line;
            while ((line = in.readLine()) != null && !line.equals("q"))
            {
                String reply = answer(line, selection);
                if (reply != null)
                {
                    synchronized (out)
                    {
                        out.write(reply);
                        out.flush();
                    }
                }
            }
        }
        finally
        {
            synchronized (this)
            {
                selections.remove(selection);
            }
        }
    }

    /**
     * After a change: a page selection that asks nothing within a second selects again and is told
     * its new count (rtyp P). One that asks sees the change in its answer; a P arriving while a
     * synchronous client waits for its answer would be taken for it.
     */
    private void changed()
    {
        final long at = System.currentTimeMillis();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                synchronized (EventManagerRole.this)
                {
                    for (Selection s : selections)
                    {
                        if (s.request == null || s.asked >= at)
                        {
                            continue;
                        }
                        s.run();
                        try
                        {
                            synchronized (s.out)
                            {
                                s.out.write("rtyp(P)|rid(" + s.request.get("rid") + ")|stat(1)|ecnt(" + s.ids.size()
                                            + ")|eom\n");
                                s.out.flush();
                            }
                        }
                        catch (IOException e)
                        {
                            // the connection is closing; its reader ends it
                        }
                    }
                }
            }
        }, 1000);
    }

    private static List<String> list(String value)
    {
        Vector<Object> v = new Vector<Object>();
        UcListUtil.decomposeList(value == null ? "" : value, v);
        List<String> l = new ArrayList<String>();
        for (Object o : v)
        {
            l.add(o.toString());
        }
        return l;
    }

    private static String element(List<String> l, int i)
    {
        return i < l.size() ? l.get(i) : "";
    }

    /**
     * A set of mod/eventmgr/actions?<op>: "" when all is done, else a list of { id status } or an
     * error text, as each op's caller reads it.
     */
    public synchronized String action(String op, String value)
    {
        List<String> args = list(value);
        List<String> ids = list(element(args, 0));
        String user = element(args, 1);
        String now = Long.toString(System.currentTimeMillis() / 1000);
        StringBuffer failed = new StringBuffer();
        switch (op)
        {
        case "eventstatus":
            for (String id : ids)
            {
                Map<String, String> a = alarm(id);
                if (a != null)
                {
                    UcListUtil.appendElement(failed, UcListUtil.composeList(new String[] { id, a.get("evs"),
                                                                                        acked(a).equals("A") ? "Y" : "N" }));
                }
            }
            return failed.toString();
        case "eventack":
        case "eventfix":
        case "eventdelete":
            for (String id : ids)
            {
                Map<String, String> a = alarm(id);
                if (a == null)
                {
                    UcListUtil.appendElement(failed, UcListUtil.composeList(new String[] { id, "no such alarm" }));
                }
                else if (op.equals("eventdelete"))
                {
                    alarms.remove(a);
                    notes.remove(id);
                }
                else
                {
                    a.put(op.equals("eventack") ? "atim" : "ftim", now);
                    a.put(op.equals("eventack") ? "anam" : "fnam", user);
                    a.put("utim", now);
                    if (!element(args, 2).equals(""))
                    {
                        note(id, user, now, element(args, 2));
                    }
                }
            }
            break;
        case "closedeventsdel":
            for (Map<String, String> a : new ArrayList<Map<String, String>>(alarms))
            {
                // by "*", the alarm's host or its agent's address
                if (a.get("evs").equals("C") && (ids.contains("*") || ids.contains(a.get("host"))
                                                 || a.get("url").startsWith("snmp://" + element(ids, 0) + ":")))
                {
                    alarms.remove(a);
                    notes.remove(a.get("evid"));
                }
            }
            break;
        case "actionnameupdate":
        case "actionrun":
            Map<String, String> a = alarm(element(ids, 0));
            if (a == null)
            {
                return "no such alarm " + element(ids, 0);
            }
            if (op.equals("actionnameupdate"))
            {
                a.put("actn", user);
                a.put("acts", "1");
            }
            else
            {
                a.put("acts", "2");
            }
            a.put("utim", now);
            break;
        case "noteappend":
        case "suggestedfixappend":
            String id = element(ids, 0);
            if (op.equals("suggestedfixappend"))
            {
                append(fixes, id, user, now, element(args, 2));
            }
            else if (alarm(id) == null)
            {
                return "no such alarm " + id;
            }
            else
            {
                note(id, user, now, element(args, 2));
            }
            break;
        case "noteset":
        case "notedelete":
        case "suggestedfixset":
        case "suggestedfixdelete":
            // "{msgid} {user} {text}" and "{msgid}": the message of that id, of whichever alarm or object
            Map<String, List<String[]>> texts = op.startsWith("note") ? notes : fixes;
            String owner = null;
            String[] m = null;
            for (Map.Entry<String, List<String[]>> e : texts.entrySet())
            {
                for (String[] t : e.getValue())
                {
                    if (t[3].equals(element(ids, 0)))
                    {
                        owner = e.getKey();
                        m = t;
                    }
                }
            }
            if (m == null)
            {
                return "no such message " + element(ids, 0);
            }
            if (op.endsWith("set"))
            {
                m[0] = user;
                m[1] = now;
                m[2] = element(args, 2);
            }
            else
            {
                texts.get(owner).remove(m);
                if (texts.get(owner).isEmpty())
                {
                    texts.remove(owner);
                    if (texts == notes)
                    {
                        alarm(owner).put("hasnote", "F");
                    }
                }
            }
            break;
        case "notesget":
        case "suggestedfixesget":
            return messages(op.equals("notesget") ? notes.get(element(ids, 0)) : fixes.get(element(ids, 0)));
        default:
            return "unknown action " + op;
        }
        changed();
        return failed.toString();
    }

    private void note(String id, String user, String time, String text)
    {
        append(notes, id, user, time, text);
        alarm(id).put("hasnote", "T");
    }

    private void append(Map<String, List<String[]>> texts, String id, String user, String time, String text)
    {
        if (!texts.containsKey(id))
        {
            texts.put(id, new ArrayList<String[]>());
        }
        texts.get(id).add(new String[] { user, time, text, String.valueOf(++messageId) });
    }

    /**
     * The XML document getAlarmMessageByDoc reads: one item per message with MSG_ID (its message
     * id, which noteset, notedelete, suggestedfixset and suggestedfixdelete take), TEXT (in braces),
     * USER and TIME.
     */
    private static String messages(List<String[]> list)
    {
        StringBuffer sb = new StringBuffer("<MESSAGES>");
        for (int i = 0; list != null && i < list.size(); i++)
        {
            String[] m = list.get(i);
            sb.append("<MESSAGE><MSG_ID>").append(m[3]).append("</MSG_ID><TEXT>{").append(xml(m[2]))
              .append("}</TEXT><USER>").append(xml(m[0])).append("</USER><TIME>").append(m[1]).append("</TIME></MESSAGE>");
        }
        return sb.append("</MESSAGES>").toString();
    }

    private static String xml(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
