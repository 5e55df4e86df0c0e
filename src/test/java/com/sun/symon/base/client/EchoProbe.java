package com.sun.symon.base.client;

import com.sun.symon.stubs.agent.AgentStandIn;

/**
 * A probe of the agent stand-in for SMAgentRequestTest (named in echo-probe-values.txt): writes its
 * arguments and the first line it reads, and "stderr" on its error connection.
 */
public class EchoProbe
{
    public EchoProbe(AgentStandIn standIn)
    {
        standIn.probe("Configuration", "echo", (agent, args, in, out, err) -> {
            out.write(args + "\n" + in.readLine() + "\n");
            err.write("stderr\n");
        });
    }
}
