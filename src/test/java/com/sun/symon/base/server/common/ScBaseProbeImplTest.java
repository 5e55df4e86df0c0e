/*
 * Feeds fixed byte streams to ScBaseProbeImpl.Reader with "eom\n" as the end marker and collects
 * what reaches the listener. The first test checks that two replies read together come out as two
 * separate responses. The second checks that a letter cut at a chunk edge arrives whole. Each test
 * calls run() directly on the test thread, so every callback has happened before the asserts.
 */
package com.sun.symon.base.server.common;

import static org.junit.Assert.assertEquals;

import com.sun.symon.base.client.SMAPIException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ScBaseProbeImplTest {
    /** an event manager's pushed page count and the reply after it, read from the probe at once */
    @Test
    public void responsesReadTogetherReachTheClientOneByOne() throws Exception {
        ScBaseProbeImpl probe = new ScBaseProbeImpl();
        // Both streams below end each reply with this marker, so the reader can find where one
        // response stops.
        probe.setEndOfStream("eom\n");
        final List<String> responses = new ArrayList<String>();
        new ScBaseProbeImpl.Reader(probe, new ByteArrayInputStream("rtyp(P)|ecnt(2)|eom\nrtyp(SF)|stat(0)|eom\n".getBytes()),
            new ScProbeListener() {
                // sb is rebuilt at each receiveBeginData, so each response delivered in portions
                // is added as its own string, whatever path, whole or in portions, the reader
                // takes.
                StringBuffer sb;
                public void receiveData(String s) { responses.add(s); }
                public void receiveBeginData() { sb = new StringBuffer(); }
                public void receiveDataPortion(String s) { sb.append(s); }
                public void receiveEndData() { responses.add(sb.toString()); }
                public void receiveException(SMAPIException e) { }
            }).run();
        // The indexes assume the replies reach the listener in stream order.
        assertEquals("rtyp(P)|ecnt(2)|eom\n", responses.get(0));
        assertEquals("rtyp(SF)|stat(0)|eom\n", responses.get(1));
    }

    /** a reply whose accented letter falls across the end of the reader's first chunk */
    @Test
    public void accentedLetterAcrossTwoReadsReachesTheClientWhole() throws Exception {
        ScBaseProbeImpl probe = new ScBaseProbeImpl();
        probe.setEndOfStream("eom\n");
        StringBuffer reply = new StringBuffer();
        // The 'x' run fills BUFSIZE - 1 bytes, so the letter starts at the last byte of a
        // BUFSIZE-byte chunk. For example, with a BUFSIZE of 8, seven 'x' come first and the
        // letter's bytes sit at positions 7 and 8.
        while (reply.length() < ScBaseProbeImpl.BUFSIZE - 1)
            reply.append('x');
        byte[] bytes = reply.append("\u00e9|eom\n").toString().getBytes();
        final StringBuffer received = new StringBuffer();
        new ScBaseProbeImpl.Reader(probe, new ByteArrayInputStream(bytes), new ScProbeListener() {
                public void receiveData(String s) { }
                public void receiveBeginData() { }
                public void receiveDataPortion(String s) { received.append(s); }
                public void receiveEndData() { }
                public void receiveException(SMAPIException e) { }
            }).run();
        // The joined portions must equal the whole stream decoded in one go, so the letter's bytes
        // must not be decoded apart.
        assertEquals(new String(bytes), received.toString());
    }
}
