package com.sun.symon.base.server.snmp.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;

import org.junit.Test;

public class SsPacketTest
{
    private static SsPacket packet(int version, int type, int send, String community)
    {
        SsPacket p = new SsPacket();
        p.version = version;
        p.type = type;
        p.send = send;
        p.request = send + 1000;
        p.security = community;
        p.context = "ctx";
        return p;
    }

    private static SsPacket roundTrip(SsPacket p) throws Exception
    {
        SsPacket in = new SsPacket();
        in.incoming(p.outgoing());
        return in;
    }

    @Test
    public void v2uGetIsSentAsV2cWithSendIdAndCommunity() throws Exception
    {
        SsPacket p = packet(3, 0, 1, "public");
        p.name = new String[] { "1.3.6.1.2.1.1.1.0" };
        p.kind = new String[] { "StSnmpNULL" };
        p.value = new String[] { "--" };

        // the usual v2c get-request of sysDescr.0, request-id 1, community "public"
        byte[] expected = { 0x30, 0x26, 0x02, 0x01, 0x01, 0x04, 0x06, 'p', 'u', 'b', 'l', 'i', 'c',
                            (byte)0xa0, 0x19, 0x02, 0x01, 0x01, 0x02, 0x01, 0x00, 0x02, 0x01, 0x00,
                            0x30, 0x0e, 0x30, 0x0c, 0x06, 0x08, 0x2b, 0x06, 0x01, 0x02, 0x01, 0x01,
                            0x01, 0x00, 0x05, 0x00 };
        assertArrayEquals(expected, p.outgoing());
    }

    @Test
    public void everyPduKindRoundTrips() throws Exception
    {
        // version sent -> version decoded, and the type codes of that version
        int[][] kinds = { { 1, 1, 0, 1, 2, 3 }, { 2, 2, 0, 1, 2, 3, 4, 5, 6 }, { 3, 2, 0, 1, 2, 3, 4, 5, 6 } };
        for (int[] k : kinds)
        {
            for (int t = 2; t < k.length; t++)
            {
                SsPacket p = packet(k[0], k[t], 42 + t, "private");
                p.status = 2;
                p.index = 1;
                p.repeaters = 1;
                p.repetitions = 10;
                p.name = new String[] { "1.3.6.1.4.1.42.2.12.2.1.0", "1.3.6.1.2.1.1.3.0" };
                p.kind = new String[] { "StSnmpNULL", "StSnmpNULL" };
                p.value = new String[] { "--", "--" };

                SsPacket in = roundTrip(p);
                String what = "version " + k[0] + " type " + k[t];
                assertEquals(what, k[1], in.version);
                assertEquals(what, k[t], in.type);
                assertEquals(what, 42 + t, in.send);
                assertEquals(what, 42 + t, in.request);
                assertEquals(what, "private", in.security);
                assertEquals(what, "", in.context);
                assertArrayEquals(what, p.name, in.name);
                if (k[t] == 6)
                {
                    assertEquals(what, 1, in.repeaters);
                    assertEquals(what, 10, in.repetitions);
                }
                else
                {
                    assertEquals(what, 2, in.status);
                    assertEquals(what, 1, in.index);
                    assertEquals(what, "No such name", in.printStatus());
                }
            }
        }
    }

    @Test
    public void valueTypesRoundTrip() throws Exception
    {
        String[] kinds = { "StSnmpINTEGER", "StInteger", "StSnmpOCTET_STRING", "StString",
                           "StSnmpOBJECT_IDENTIFIER", "StSnmpIpAddress", "StSnmpCounter32",
                           "StSnmpGauge", "StSnmpUInteger32", "StSnmpTimeTicks", "StSnmpCounter64",
                           "StSnmpNULL", "StSnmpNoSuchObject", "StSnmpNoSuchInstance",
                           "StSnmpEndOfMibView" };
        String[] values = { "-7", "12", "snmp://h:161/oid/1.3.6.1#int", "\u0000\u0001\u00ff\u00e9",
                            "1.3.6.1.4.1.42", "10.1.2.3", "4294967295", "17", "18", "360000",
                            "18446744073709551615", "--", "--", "--", "--" };
        String[] decoded = { "StSnmpINTEGER", "StSnmpINTEGER", "StSnmpOCTET_STRING",
                             "StSnmpOCTET_STRING", "StSnmpOBJECT_IDENTIFIER", "StSnmpIpAddress",
                             "StSnmpCounter32", "StSnmpGauge", "StSnmpGauge", "StSnmpTimeTicks",
                             "StSnmpCounter64", "StSnmpNULL", "StSnmpNoSuchObject",
                             "StSnmpNoSuchInstance", "StSnmpEndOfMibView" };
        SsPacket p = packet(2, 5, 7, "public");
        p.name = new String[kinds.length];
        for (int i = 0; i < kinds.length; i++)
        {
            p.name[i] = "1.3.6.1.4.1.42.2." + i + ".0";
        }
        p.kind = kinds;
        p.value = values;

        SsPacket in = roundTrip(p);
        assertArrayEquals(decoded, in.kind);
        for (int i = 0; i < 11; i++)
        {
            assertEquals(kinds[i], values[i], in.value[i]);
        }

        // a v1 counter keeps its v1 name
        p = packet(1, 3, 7, "public");
        p.name = new String[] { "1.3.6.1.2.1.2.2.1.10.1" };
        p.kind = new String[] { "StSnmpCounter" };
        p.value = new String[] { "99" };
        assertEquals("StSnmpCounter", roundTrip(p).kind[0]);
    }

    @Test
    public void v1TrapRoundTrips() throws Exception
    {
        SsPacket p = packet(1, 4, 0, "trapcomm");
        p.enterprise = "1.3.6.1.4.1.42.2.12.2";
        p.address = 0xC0A80A01L;     // 192.168.10.1
        p.generic = 6;
        p.specific = 7;
        p.timestamp = 123456;

        SsPacket in = roundTrip(p);
        assertEquals(1, in.version);
        assertEquals(4, in.type);
        assertEquals("trapcomm", in.security);
        assertEquals("", in.context);
        assertEquals("1.3.6.1.4.1.42.2.12.2", in.enterprise);
        assertEquals(0xC0A80A01L, in.address);
        assertEquals(6, in.generic);
        assertEquals(7, in.specific);
        assertEquals(123456, in.timestamp);
        assertEquals(0, in.name.length);
    }

    @Test
    public void malformedPacketsAreRefused() throws Exception
    {
        SsPacket p = packet(2, 0, 3, "public");
        p.name = new String[] { "1.3.6.1.2.1.1.1.0" };
        p.kind = new String[] { "StSnmpNULL" };
        p.value = new String[] { "--" };
        byte[] good = p.outgoing();

        byte[] cut = new byte[good.length - 4];
        System.arraycopy(good, 0, cut, 0, cut.length);
        byte[] v3 = good.clone();
        v3[4] = 3;               // version field
        byte[] notSequence = good.clone();
        notSequence[0] = 0x04;
        for (byte[] bad : new byte[][] { cut, v3, notSequence, new byte[0] })
        {
            try
            {
                new SsPacket().incoming(bad);
                fail("decoded a malformed packet");
            }
            catch (SsDecodeException e)
            {
            }
        }

        for (String[] kv : new String[][] { { "StSnmpINTEGER", "x" }, { "StBogus", "1" } })
        {
            p.kind = new String[] { kv[0] };
            p.value = new String[] { kv[1] };
            try
            {
                p.outgoing();
                fail("encoded " + kv[0] + " " + kv[1]);
            }
            catch (SsEncodeException e)
            {
            }
        }
    }

    @Test
    public void userKeysAndAuthenticatedV2uNeedAnAddedUser() throws Exception
    {
        String key = SsPacket.createKey("maplesyrup", "1.3.6.1.6.3.6.1.3.1");
        assertTrue(key, key.matches("[0-9a-f]{32}"));
        assertEquals(key, SsPacket.createKey("maplesyrup", "1.3.6.1.6.3.6.1.3.1"));
        assertNotEquals(key, SsPacket.createKey("maplesyrup", "000000000000"));

        SsPacket p = packet(3, 0, 5, "h6-someone");
        p.level = 2;
        try
        {
            p.outgoing();
            fail("encoded for a user never added");
        }
        catch (SsEncodeException e)
        {
        }
        SsPacket.add("h6-someone", key, "1.3.6.1.6.3.6.1.3.1", "0.0");
        assertEquals("h6-someone", roundTrip(p).security);
    }
}
