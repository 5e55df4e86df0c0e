/*
 * Checks that SymonConsoleAutomaticLogin takes user, password and host from a config file. Keys
 * are accepted in either case, with a colon or an equals sign and spaces around it, and # lines
 * are skipped. A serverport of 80 is read back as ConsoleLoginController.DEFAULT_PORT, and the key
 * passed in comes back from getPublicKey.
 */
package com.sun.symon.base.console.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/** ConsoleMain -n: the login settings come from the config file. */
public class SymonConsoleAutomaticLoginTest {

    @Test
    public void readsKeysWithColonOrEqualsAndDefaultsAPortOutOfRange() throws Exception {
        File cfg = File.createTempFile("console", ".cfg");
        cfg.deleteOnExit();
        try (FileWriter w = new FileWriter(cfg)) {
            w.write("# console login\nUserName: admin\npassword = secret\nserverhost : 127.0.0.1\nserverport=80\n");
        }
        SymonConsoleAutomaticLogin login = new SymonConsoleAutomaticLogin(cfg.getPath(), "key", "base.x");
        assertEquals("admin", login.getLoginID());
        assertEquals("secret", login.getPassword());
        assertEquals("127.0.0.1", login.getServerHost());
        assertEquals(ConsoleLoginController.DEFAULT_PORT, login.hostPort);
        assertEquals("key", login.getPublicKey());
    }

    @Test
    public void aCommentEndingInAKeyWordIsSkipped() throws Exception {
        File cfg = File.createTempFile("console", ".cfg");
        cfg.deleteOnExit();
        try (FileWriter w = new FileWriter(cfg)) {
            // The first line ends in the word password; the assertions hold only if that # line is
            // not taken as the password entry.
            w.write("# the line to change: password\nusername=admin\npassword=secret\nserverhost=127.0.0.1\n");
        }
        SymonConsoleAutomaticLogin login = new SymonConsoleAutomaticLogin(cfg.getPath(), "key", "base.x");
        assertEquals("admin", login.getLoginID());
        assertEquals("secret", login.getPassword());
    }
}
