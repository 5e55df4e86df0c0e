// Stands in for the perftool module of the host agent beta (the performance collector that
// the collect service and the report service read through its probe
// /mod/perftool/timer?runadhoccommand.report, McProbeConnection): requests come as "<REQUEST> [args]
// REPEOM" without a line end; REPDATA answers the header list {more handle} and a SUMMARY block (the
// host line "<minutes from GMT>:<host>", then one line per numeric value of the host's kernel-reader:
// {host} {port} {module} {instance} {property} {instance} {units} {time} {value}, every element in braces
// as the service finds the host name in them), HISTORYSUMMARY that block's lines alone (McSummaryCommand),
// NOTIFY and CFGDATA nothing, any other request an empty header. Each answer ends with REPEOM. The probe works only while perftool is loaded on the host.
package com.sun.symon.stubs.agent;

import java.io.BufferedReader;
import java.io.Writer;
import java.util.TimeZone;

public class PerfToolRole
{
    static final String EOM = "REPEOM";
    static final String[] SCALARS = { "loadstats/load1min", "loadstats/load5min", "swapstats/swapfree",
                                      "swapstats/swaptotal" };

    public PerfToolRole(AgentStandIn stand)
    {
        stand.probe(HostAgent.HOSTS, "report", this::report);
    }

    private void report(AgentStandIn.Agent a, String args, BufferedReader in, Writer out, Writer err)
        throws Exception
    {
        if (HostAgent.category(a, "perftool") == null)
        {
            throw new IllegalStateException("perftool is not loaded");
        }
        StringBuilder request = new StringBuilder();
        for (int c; (c = in.read()) != -1; )
        {
            request.append((char)c);
            if (request.toString().endsWith(EOM))
            {
                String word = request.toString().trim().split("\\s+")[0];
                request.setLength(0);
                if (word.equals("REPDATA"))
                {
                    out.write("0 0\nBEGIN SUMMARY\n" + summary(a) + "END\n" + EOM);
                }
                else if (word.equals("HISTORYSUMMARY"))
                {
                    out.write(summary(a) + EOM);
                }
                else if (!word.equals("NOTIFY") && !word.equals("CFGDATA"))
                {
                    out.write("0 0\n" + EOM);
                }
                out.flush();
            }
        }
    }

    /**
     * The host line and the values of the kernel-reader's scalars and file system table now.
     */
    static String summary(AgentStandIn.Agent a)
    {
        String host = HostAgent.name(a);
        String now = "" + System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
                                             + ":" + host + "\n");
        String module = "mod/kernel-reader/";
        for (String scalar : SCALARS)
        {
            sb.append(line(a, host, scalar, "", now)).append("\n");
        }
        for (String row : a.rows(module + "fsTable/used"))
        {
            sb.append(line(a, host, "fsTable/used", row, now)).append("\n");
        }
        return sb.toString();
    }

    static String line(AgentStandIn.Agent a, String host, String property, String index, String now)
    {
        String path = "mod/kernel-reader/" + property;
        String units = a.get(path + "?units", "");
        String[] fields = { host, "" + a.port(), "kernel-reader", "", property, index, units == null ? "" : units, now,
                            a.get(path, index.equals("") ? "0" : index) };
        return "{" + String.join("} {", fields) + "}";
    }
}
