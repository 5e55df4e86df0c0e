package com.sun.symon.base.server.main;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The agent stand-in (AgentStandIn with all its values files) in a JVM of its own on the fixed
 * ports of conf/javaserver.properties, and a server (ServerProcess) whose logins it checks
 * (SecurityFlag 1) and whose agent roles and trap address are those ports; clients log in as the
 * command line and the console do.
 */
public class AgentProcess
{
    public final ServerProcess server;
    /** the port of the server's debug shell (ServerMain -i) */
    public final int shellPort = ServerProcess.freeTcpPort();
    private final Process agent;
    private final File out;

    /** the stand-in with these further arguments (e.g. "-d", a further values file; -Dname=value to its JVM) */
    public AgentProcess(String... standInArgs) throws Exception
    {
        out = File.createTempFile("agent", ".log");
        List<String> command = new ArrayList<String>(Arrays.asList("com.sun.symon.stubs.agent.AgentStandIn", "-f",
                                                                   "conf/javaserver.properties"));
        for (String arg : standInArgs)
        {
            command.add(arg.startsWith("-D") ? 0 : command.size(), arg);
        }
        agent = ServerProcess.java(out, command.toArray(new String[0]));
        String seen = ServerProcess.waitForOutput(agent, out, "agent stand-in ready");
        if (seen.indexOf("agent stand-in ready") == -1)
        {
            agent.destroy();
            throw new AssertionError("agent stand-in not up:\n" + seen);
        }
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(new File("conf", "javaserver.properties")))
        {
            conf.load(in);
        }
        Properties changes = new Properties();
        String[] roles = { "Configuration", "Topology", "Event", "MDR", "CST", "Trap" };
        for (int i = 0; i < roles.length; i++)
        {
            changes.setProperty(roles[i] + "Port", conf.getProperty(roles[i] + "Port"));
        }
        changes.setProperty("SecurityFlag", "1");
        try
        {
            server = new ServerProcess(changes, "-i", "" + shellPort);
        }
        catch (Throwable e)
        {
            stopAgent();
            throw e;
        }
    }

    /** a request logged in through SMLogin (medium scheme), as the console and the command line do */
    public SMRawDataRequest login(String user, String password) throws Exception
    {
        SMLogin login = new SMLogin();
        login.connect("127.0.0.1", server.rmiPort, user, password, server.publicKey());
        return login.getRawDataRequest();
    }

    /** "snmp://127.0.0.1:<port of the role>/" + path */
    public String url(String role, String path)
    {
        return "snmp://127.0.0.1:" + server.settings.getProperty(role + "Port") + "/" + path;
    }

    /** what the stand-in printed so far */
    public String agentLog() throws Exception
    {
        return new String(Files.readAllBytes(out.toPath()));
    }

    public void stop() throws Exception
    {
        try
        {
            server.stop();
        }
        finally
        {
            stopAgent();
        }
    }

    /** the stand-in stops answering (its process suspended), or answers again */
    public void suspend(boolean stop) throws Exception
    {
        new ProcessBuilder("kill", stop ? "-STOP" : "-CONT", "" + agent.pid()).start().waitFor();
    }

    private void stopAgent() throws InterruptedException
    {
        agent.destroy();
        agent.waitFor();
        out.delete();
    }

    /**
     * The main of driver on an X display (ServerProcess.onDisplay), with the server's RMI port, its
     * public key and job as arguments, the debug shell's port as property shell.port, and path's
     * folders first in its PATH; its output.
     */
    public String onDisplay(Class<?> driver, String job, File... path) throws Exception
    {
        return ServerProcess.onDisplay(path, "-Dshell.port=" + shellPort, driver.getName(), "" + server.rmiPort, server.publicKey(), job);
    }
}
