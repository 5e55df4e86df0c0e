package com.sun.symon.base.server.main;

import com.sun.symon.base.server.lookup.SlRMILookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.interfaces.DSAParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;

/**
 * The server (ServerMain) in a JVM of its own, started as the README starts it, on the settings of
 * conf/ with free loopback ports; programs run against it in JVMs of their own too.
 */
public class ServerProcess
{
    /** the server's folder: its settings that differ from conf/, its ESDIR and its log */
    public final File dir;
    public final int rmiPort;
    /** the javaserver.properties the server runs on */
    public final Properties settings = new Properties();
    private final Process process;

    /**
     * Starts the server with these ServerMain arguments and waits until it has bound
     * "RMIClientServerV3".
     */
    public ServerProcess(String... args) throws Exception
    {
        this(new Properties(), args);
    }

    /** the same with these settings over those of conf/javaserver.properties */
    public ServerProcess(Properties changes, String... args) throws Exception
    {
        dir = Files.createTempDirectory("server").toFile();
        load(settings, "javaserver.properties");
        rmiPort = freeTcpPort();
        settings.setProperty("RmiPort", "" + rmiPort);
        // no agent answers here
        String[] roles = { "Configuration", "Topology", "Event", "MDR", "CST", "Trap" };
        for (int i = 0; i < roles.length; i++)
        {
            settings.setProperty(roles[i] + "Port", "" + freeUdpPort());
        }
        // nor a security service: every login is taken
        settings.setProperty("SecurityFlag", "0");
        settings.putAll(changes);
        store(settings, "javaserver.properties");
        Properties service = new Properties();
        load(service, "javaservice.properties");
        service.setProperty("ServiceRegistryPort", "" + freeTcpPort());
        store(service, "javaservice.properties");

        List<String> command = new ArrayList<String>();
        command.add("-DINTERFACE_PATH=" + dir.getAbsolutePath() + ":" + new File("conf").getAbsolutePath());
        command.add("-DESDIR=" + dir.getAbsolutePath());
        command.add(hosts());
        command.add("com.sun.symon.base.server.main.ServerMain");
        command.addAll(Arrays.asList(args));
        process = java(new File(dir, "server.log"), command.toArray(new String[0]));

        Exception last = null;
        for (int i = 0; i < 600; i++)
        {
            try
            {
                new SlRMILookup("127.0.0.1", rmiPort).lookup("RMIClientServerV3");
                return;
            }
            catch (Exception e)
            {
                last = e;
                if (!process.isAlive())
                {
                    break;
                }
                Thread.sleep(100);
            }
        }
        stop();
        throw new AssertionError("server not up: " + last + "\n" + log());
    }

    public void stop() throws InterruptedException
    {
        process.destroy();
        process.waitFor();
    }

    /**
     * The management services (SunMCServices in a JVM of its own) on this server, once they are
     * registered; their ESDIR is esdir/ in the server's folder, with the task types of core-tasks.xml.
     */
    public Process services() throws Exception
    {
        File core = new File(dir, "esdir/AdvancedServices/tasks/core");
        core.mkdirs();
        try (InputStream in = ServerProcess.class.getClassLoader()
                 .getResourceAsStream("AdvancedServices/tasks/core/core-tasks.xml"))
        {
            Files.copy(in, new File(core, "core-tasks.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File log = new File(dir, "services.log");
        Process services = java(log, "-Djava.rmi.server.ignoreStubClasses=true", hosts(),
                                "-DINTERFACE_PATH=" + dir.getAbsolutePath() + ":" + new File("conf").getAbsolutePath(),
                                "-DESDIR=" + new File(dir, "esdir").getAbsolutePath(),
                                "com.sun.symon.base.mgmtservice.main.SunMCServices");
        String seen = waitForOutput(services, log, "Services were registered");
        if (seen.indexOf("Services were registered") == -1)
        {
            services.destroy();
            throw new AssertionError("services not up:\n" + seen);
        }
        return services;
    }

    /**
     * The web console and report pages (SMWebServer in a JVM of its own, working in web/, reports
     * under the services' ESDIR) on port, once it is up; its login finds this server's RMI port in
     * weblogin.properties.
     */
    public Process webConsole(int port) throws Exception
    {
        return webConsole(new File("web"), port);
    }

    /** the same working in root, a copy of web/ */
    public Process webConsole(File root, int port) throws Exception
    {
        Properties login = new Properties();
        login.setProperty("RmiPort", "" + rmiPort);
        store(login, "weblogin.properties");
        File log = new File(dir, "web.log");
        Process web = java(root, log, hosts(),
                           "-DINTERFACE_PATH=" + dir.getAbsolutePath() + ":" + new File("conf").getAbsolutePath(),
                           "-DESDIR=" + new File(dir, "esdir").getAbsolutePath(), "com.sun.symon.base.web.common.SMWebServer", "" + port);
        String seen = waitForOutput(web, log, "Web console:");
        if (seen.indexOf("Web console:") == -1)
        {
            web.destroy();
            throw new AssertionError("web console not up:\n" + seen);
        }
        return web;
    }

    public String log() throws IOException
    {
        return new String(Files.readAllBytes(new File(dir, "server.log").toPath()));
    }

    /** the public key the clients carry: y of the server's PrivateKey on the medium scheme's parameters */
    public String publicKey() throws Exception
    {
        Constructor c = Class.forName("com.sun.symon.base.security.medium.OurDSAParams").getDeclaredConstructor();
        c.setAccessible(true);
        DSAParams dsa = (DSAParams) c.newInstance();
        return dsa.getG().modPow(new BigInteger(settings.getProperty("PrivateKey"), 16), dsa.getP()).toString(16);
    }

    /** the names the programs look up, as the README makes target/hosts: conf/hosts and this machine's own */
    private static File hosts;

    /** the setting the README hands the programs that reach the hosts by name */
    private static synchronized String hosts() throws IOException
    {
        if (hosts == null)
        {
            hosts = File.createTempFile("hosts", "");
            hosts.deleteOnExit();
            Files.write(hosts.toPath(), (new String(Files.readAllBytes(new File("conf", "hosts").toPath()))
                                         + "127.0.0.1 " + InetAddress.getLocalHost().getHostName() + "\n").getBytes());
        }
        return "-Djdk.net.hosts.file=" + hosts.getAbsolutePath();
    }

    /** a program in a JVM of its own (JVM options, main class, arguments), its output to out */
    public static Process java(File out, String... command) throws IOException
    {
        return java(null, out, command);
    }

    /** the same, working in folder */
    public static Process java(File folder, File out, String... command) throws IOException
    {
        List<String> line = new ArrayList<String>();
        line.add(System.getProperty("java.home") + "/bin/java");
        line.add("-cp");
        line.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        line.add("-Djava.awt.headless=true");
        line.add("-Djava.rmi.server.hostname=127.0.0.1");
        line.addAll(Arrays.asList(command));
        ProcessBuilder pb = new ProcessBuilder(line).directory(folder);
        pb.redirectErrorStream(true);
        pb.redirectOutput(out);
        return pb.start();
    }

    /**
     * A program (main class, arguments) in a JVM of its own on an X display, xvfb-run where it is
     * installed (the test is skipped where there is neither), with path's folders first in its PATH;
     * its output, once it ended or after two minutes.
     */
    public static String onDisplay(File[] path, String... command) throws Exception
    {
        List<String> line = new ArrayList<String>();
        if (new File("/usr/bin/xvfb-run").canExecute())
        {
            line.addAll(Arrays.asList("/usr/bin/xvfb-run", "-a", "-s", "-screen 0 1280x1024x24"));
        }
        else
        {
            Assume.assumeTrue("needs xvfb-run or a display", System.getenv("DISPLAY") != null);
        }
        line.add(System.getProperty("java.home") + "/bin/java");
        line.add("-cp");
        line.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        line.add("-Djava.awt.headless=false");
        line.add("-Djava.rmi.server.hostname=127.0.0.1");
        line.add(hosts());
        line.addAll(Arrays.asList(command));
        File out = File.createTempFile("display", ".out");
        out.deleteOnExit();
        ProcessBuilder pb = new ProcessBuilder(line);
        pb.redirectErrorStream(true);
        pb.redirectOutput(out);
        for (int i = path.length - 1; i >= 0; i--)
        {
            pb.environment().put("PATH", path[i] + File.pathSeparator + pb.environment().get("PATH"));
        }
        Process p = pb.start();
        if (!p.waitFor(120, TimeUnit.SECONDS))
        {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
            p.waitFor();
        }
        return new String(Files.readAllBytes(out.toPath()));
    }

    /** waits until the program wrote text or ended; its output so far */
    public static String waitForOutput(Process p, File out, String text) throws Exception
    {
        String seen = "";
        for (int i = 0; i < 600; i++)
        {
            seen = new String(Files.readAllBytes(out.toPath()));
            if (seen.indexOf(text) != -1 || !p.isAlive())
            {
                break;
            }
            Thread.sleep(100);
        }
        return new String(Files.readAllBytes(out.toPath()));
    }

    /** the next port to hand out: below the kernel's ephemeral range (32768 and up), so that a
     *  process's own port-0 sockets (the server's codebase server) never take it before it binds it */
    private static int nextPort = 21000 + new Random().nextInt(10000);

    private static synchronized int nextPort()
    {
        if (nextPort >= 32000)
            nextPort = 21000;
        return nextPort++;
    }

    public static int freeTcpPort() throws IOException
    {
        while (true)
        {
            int port = nextPort();
            try (ServerSocket s = new ServerSocket(port))
            {
                return port;
            }
            catch (IOException taken)
            {
            }
        }
    }

    static int freeUdpPort() throws IOException
    {
        while (true)
        {
            int port = nextPort();
            try (DatagramSocket s = new DatagramSocket(port))
            {
                return port;
            }
            catch (IOException taken)
            {
            }
        }
    }

    private void load(Properties p, String name) throws IOException
    {
        try (InputStream in = new FileInputStream(new File("conf", name)))
        {
            p.load(in);
        }
    }

    private void store(Properties p, String name) throws IOException
    {
        try (OutputStream out = new FileOutputStream(new File(dir, name)))
        {
            p.store(out, null);
        }
    }
}
