/*
 * Starts a server process, logs in over RMI as admin with the server's public key, then asks for
 * URLs the session answers without an agent and compares them with local sources. These are a file
 * under conf and the conf listing, a class file's bytes from the test's own class path, a host
 * name resolved to an address, and the text of the server's context cache. The finally block
 * disconnects the request before stopping the server, and skips the disconnect when login failed
 * and request is still null.
 */
package com.sun.symon.base.server.receptors.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.server.types.StObject;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The URL schemes a session serves without an agent, asked through the client API: the server's
 * files, its class path, host names and its caches.
 */
public class SrRMISessionTest {

    @Test
    public void filesClassesAddressesAndCachesAnswer() throws Exception {
        ServerProcess server = new ServerProcess();
        SMRawDataRequest request = null;
        try {
            SMLogin login = new SMLogin();
            login.connect("127.0.0.1", server.rmiPort, "admin", "admin", server.publicKey());
            request = login.getRawDataRequest();

            // getURLValue returns one row per URL asked, so [0][0] is the first value for the
            // single URL.
            StObject version = request.getURLValue(new String[] { "xfile:/version-j.x" })[0][0];
            assertArrayEquals(Files.readAllBytes(Paths.get("conf", "version-j.x")), ((StBytes) version).getValue());

            List<String> names = new ArrayList<String>();
            // The ls command answers with one file name per element of the row.
            for (StObject name : request.getURLValue(new String[] { "xfile:/?command=ls" })[0]) {
                names.add(name.toString());
            }
            assertTrue(names.toString(), names.contains("version-j.x") && names.contains("javaserver.properties"));

            String cls = "com/sun/symon/base/server/main/ServerMain.class";
            StObject code = request.getURLValue(new String[] { "cfile:/" + cls })[0][0];
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(cls)) {
                assertArrayEquals(in.readAllBytes(), ((StBytes) code).getValue());
            }

            assertEquals("127.0.0.1",
                         request.getURLValue(new String[] { "getIPAddress://localhost" })[0][0].toString());

            // The control URL names the server's own host and RMI port.
            String cache = request.getURLValue(new String[] {
                "control://127.0.0.1:" + server.rmiPort + "/context" })[0][0].toString();
            assertTrue(cache, cache.contains("*** Server Context Cache ***"));
        } finally {
            if (request != null) {
                request.disconnect();
            }
            server.stop();
        }
    }
}
