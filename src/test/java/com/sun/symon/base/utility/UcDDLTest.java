/*
 * Writes a properties file that activates the error and info channels and points the default
 * output at a file through the logFile key. It passes that file's path to UcDDL.init, logs one
 * info and one debug message, and checks that only the info line reached the file. UcDDL is used
 * through static calls, so the @After method turns every channel back on and restores standard
 * error for the tests that follow.
 */
package com.sun.symon.base.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Logging set up by UcDDL.init from a properties file, as the server's start does. */
public class UcDDLTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restore() {
        UcDDL.channelActivateList("*");
        UcDDL.channelSetDefaultStream(new PrintWriter(System.err, true));
    }

    @Test
    public void initSendsActiveChannelsToTheFileChannel() throws Exception {
        File log = new File(tmp.getRoot(), "server.log");
        File props = tmp.newFile("ddl.properties");
        try (FileWriter w = new FileWriter(props)) {
            w.write("UcDDL+ChannelActivateList=error info\n");
            // @logFile makes the default stream take its target from the logFile entry below
            // rather than from a literal name.
            w.write("UcDDL+DefaultOutputStream=@logFile\n");
            w.write("logFile=file:" + log.getAbsolutePath() + "\n");
        }

        // named relative to the first INTERFACE_PATH folder, as ServerMain names server-ddl.properties
        File base = new File(System.getProperty("INTERFACE_PATH", ".").split(":")[0]).getAbsoluteFile();
        // relativize gives a path from the base folder to the temporary file, which init resolves
        // against that same folder.
        UcDDL.init(base.toPath().relativize(props.toPath()).toString());
        UcDDL.logInfoMessage("server started");
        UcDDL.logDebugMessage("not wanted");

        String text = new String(Files.readAllBytes(log.toPath()));
        // (?s) lets .* cross line ends, so the whole file must be a single info line ending in
        // server started and one line break.
        assertTrue(text, text.matches("(?s)info .* server started\\R"));
        assertFalse(text.contains("not wanted"));
    }
}
