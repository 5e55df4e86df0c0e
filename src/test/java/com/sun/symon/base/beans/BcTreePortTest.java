/*
 * Checks the BcTreePort command shell over a loopback socket. The shell serves a root node with
 * one child that wraps a Counter bean. A first client runs built-in commands and a bean method,
 * and the test compares the whole transcript. A second client resets its connection abruptly, and
 * a third client must still be answered. The shell keeps running across all three connections, so
 * their order matters.
 */
package com.sun.symon.base.beans;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** The debug shell (ServerMain -i) answering commands over loopback, also after a client reset its connection. */
public class BcTreePortTest {

    /** a bean whose method the shell can call as a command */
    public static class Counter {
        /**
         * Runs for "count a b", with the words after the command name as args, so it prints
         * "counted 2" through the node's output, which reaches the client.
         */
        public void count(BcTreeNode node, String[] args) {
            node.getOut().println("counted " + args.length);
        }
    }

    @Test
    public void shellRunsBuiltInAndBeanCommands() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, which closing the probe releases for the shell
        // to bind.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        BcTreePort root = new BcTreePort();
        root.add(new BcTreeNode("counter", new Counter()));
        root.setTelnetPort(port);
        root.activate();

        // The shell may not be listening yet right after activate, hence the retrying connect.
        Socket s = connect(port);
        try {
            s.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // Autoflush sends each command line at once.
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            out.println("ls");
            out.println("cd counter");
            out.println("count a b");
            out.println("dump");
            StringBuilder seen = new StringBuilder();
            String line;
            // A prompt ends with no newline, so it leads the next output line: "root> counter " is
            // ls, "root> counter> counted 2" is cd (silent) then count, and "counter> name:
            // counter" ends the loop.
            do {
                line = in.readLine();
                seen.append(line).append('\n');
            } while (!line.contains("name: "));
            assertEquals("root> counter \nroot> counter> counted 2\ncounter> name: counter\n",
                    seen.toString());
        } finally {
            s.close();
        }

        // a client that resets its connection with output (the next prompt) unread
        Socket reset = connect(port);
        new PrintWriter(reset.getOutputStream(), true).println("ls");
        new BufferedReader(new InputStreamReader(reset.getInputStream())).readLine();
        // Linger on with a zero timeout makes close reset the connection and drop the unread
        // prompt, instead of closing it normally.
        reset.setSoLinger(true, 0);
        reset.close();
        // the next client is still served
        Socket next = connect(port);
        try {
            next.setSoTimeout(10000);
            new PrintWriter(next.getOutputStream(), true).println("dump");
            // A fresh session starts at the root, so its first line is the "root> " prompt
            // followed by the dump.
            assertEquals("root> name: root",
                    new BufferedReader(new InputStreamReader(next.getInputStream())).readLine());
        } finally {
            next.close();
        }
    }

    private static Socket connect(int port) throws Exception {
        // Tries up to 51 times, 100 ms apart, then rethrows the last ConnectException.
        for (int i = 0; ; i++) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }
}
