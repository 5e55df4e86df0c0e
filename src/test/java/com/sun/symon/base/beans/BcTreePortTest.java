package com.sun.symon.base.beans;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** The debug shell (ServerMain -i) answering a command over loopback. */
public class BcTreePortTest {

    /** a bean whose method the shell can call as a command */
    public static class Counter {
        public void count(BcTreeNode node, String[] args) {
            node.getOut().println("counted " + args.length);
        }
    }

    @Test
    public void shellRunsBuiltInAndBeanCommands() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        BcTreePort root = new BcTreePort();
        root.add(new BcTreeNode("counter", new Counter()));
        root.setTelnetPort(port);
        root.activate();

        Socket s = null;
        for (int i = 0; s == null; i++) {
            try {
                s = new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
        try {
            s.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            out.println("ls");
            out.println("cd counter");
            out.println("count a b");
            out.println("dump");
            StringBuilder seen = new StringBuilder();
            String line;
            do {
                line = in.readLine();
                seen.append(line).append('\n');
            } while (!line.contains("name: "));
            assertEquals("root> counter \nroot> counter> counted 2\ncounter> name: counter\n",
                    seen.toString());
        } finally {
            s.close();
        }
    }
}
