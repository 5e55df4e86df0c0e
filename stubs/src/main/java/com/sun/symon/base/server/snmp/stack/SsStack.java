// Stands in for libSsStack, the native SNMP stack behind the native methods of
// com.sun.symon.base.server.snmp.jni.SsPacket (encode, decode, printStatus, addUser, createKey,
// loadDes, initialize). SNMP4J does the BER work. Version 1 goes out as SNMPv1, 2 and 3 (v2u) as
// SNMPv2c with the security name as community; replies come back as version 1 or 2, with the
// community as security name and an empty context.
package com.sun.symon.base.server.snmp.stack;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.jni.SsPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SsStack
{
    /**
     * PDU tags by the packet's type code: v1 codes, then v2 and v2u codes.
     */
    private static final int[] V1_TYPES = { PDU.GET, PDU.SET, PDU.GETNEXT, PDU.RESPONSE, PDU.V1TRAP };
    private static final int[] V2_TYPES = { PDU.GET, PDU.SET, PDU.GETNEXT, PDU.TRAP, PDU.INFORM,
                                            PDU.RESPONSE, PDU.GETBULK, PDU.REPORT };

    /**
     * Users added through addUser: name -> { key, authentication protocol, privacy protocol }.
     */
    private static Hashtable users = new Hashtable();

    private static String defaultEngine = "";

    public static void initialize(String engine)
    {
        defaultEngine = engine;
    }

    public static void addUser(String user, String key, String authProtocol, String privProtocol)
    {
        users.put(user, new String[] { key, authProtocol, privProtocol });
    }

    /**
     * The MD5 key of the password localized to the engine (the default engine when null), as hex.
     */
    public static String createKey(String password, String engine)
    {
        if (engine == null)
        {
            engine = defaultEngine;
        }
        byte[] key = new AuthMD5().passwordToKey(new OctetString(password),
                                                 engine.getBytes(StandardCharsets.ISO_8859_1));
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < key.length; i++)
        {
            hex.append(Character.forDigit((key[i] >> 4) & 0xf, 16)).append(Character.forDigit(key[i] & 0xf, 16));
        }
        return hex.toString();
    }

    public static void loadDes()
    {
        SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
    }

    public static String printStatus(SsPacket packet)
    {
        return PDU.toErrorStatusText(packet.status);
    }

    public static byte[] encode(SsPacket packet)
        throws SsEncodeException
    {
        int[] types;
        int version;
        PDU pdu;

        if (packet.version == 1)
        {
            types = V1_TYPES;
            version = 0;
            pdu = new PDUv1();
        }
        else if (packet.version == 2 || packet.version == 3)
        {
            types = V2_TYPES;
            version = 1;
            pdu = new PDU();
        }
        else
        {
            throw new SsEncodeException("unknown version " + packet.version);
        }
        if (packet.type < 0 || packet.type >= types.length)
        {
            throw new SsEncodeException("unknown PDU type " + packet.type);
        }
        // a v2u user with authentication needs the key addUser gave for it
        if (packet.version == 3 && packet.level > 1 && users.get(String.valueOf(packet.security)) == null)
        {
            throw new SsEncodeException("unknown user " + packet.security);
        }

        try
        {
            pdu.setType(types[packet.type]);
            pdu.setRequestID(new Integer32(packet.send));
            if (pdu.getType() == PDU.GETBULK)
            {
                pdu.setNonRepeaters(packet.repeaters);
                pdu.setMaxRepetitions(packet.repetitions);
            }
            else
            {
                pdu.setErrorStatus(packet.status);
                pdu.setErrorIndex(packet.index);
            }
            if (pdu.getType() == PDU.V1TRAP)
            {
                PDUv1 trap = (PDUv1)pdu;
                long a = packet.address;
                trap.setEnterprise(new OID(packet.enterprise));
                trap.setAgentAddress(new IpAddress(new byte[] { (byte)(a >> 24), (byte)(a >> 16),
                                                                (byte)(a >> 8), (byte)a }));
                trap.setGenericTrap(packet.generic);
                trap.setSpecificTrap(packet.specific);
                trap.setTimestamp(packet.timestamp & 0xffffffffL);
            }
            if (packet.name != null)
            {
                for (int i = 0; i < packet.name.length; i++)
                {
                    pdu.add(new VariableBinding(new OID(packet.name[i]),
                                                toVariable(packet.kind[i], packet.value[i])));
                }
            }

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            BER.encodeInteger(body, BER.INTEGER, version);
            String community = packet.security == null ? "" : packet.security;
            BER.encodeString(body, BER.OCTETSTRING, community.getBytes(StandardCharsets.ISO_8859_1));
            pdu.encodeBER(body);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BER.encodeHeader(out, BER.SEQUENCE, body.size());
            body.writeTo(out);
            return out.toByteArray();
        }
        catch (IOException | RuntimeException e)
        {
            throw new SsEncodeException("cannot encode packet: " + e);
        }
    }

    public static void decode(SsPacket packet, byte[] data)
        throws SsDecodeException
    {
        PDU pdu;
        int[] types;

        try
        {
            BERInputStream in = new BERInputStream(ByteBuffer.wrap(data));
            BER.MutableByte tag = new BER.MutableByte();
            BER.decodeHeader(in, tag);
            if (tag.getValue() != BER.SEQUENCE)
            {
                throw new SsDecodeException("not an SNMP message");
            }
            int version = BER.decodeInteger(in, tag);
            if (version == 0)
            {
                packet.version = 1;
                packet.model = 2;
                types = V1_TYPES;
                pdu = new PDUv1();
            }
            else if (version == 1)
            {
                packet.version = 2;
                packet.model = 3;
                types = V2_TYPES;
                pdu = new PDU();
            }
            else
            {
                throw new SsDecodeException("unknown version " + version);
            }
            packet.security = new String(BER.decodeString(in, tag), StandardCharsets.ISO_8859_1);
            packet.context = "";
            packet.level = 1;
            pdu.decodeBER(in);
        }
        catch (IOException | RuntimeException e)
        {
            throw new SsDecodeException("cannot decode packet: " + e);
        }

        packet.type = -1;
        for (int i = 0; i < types.length; i++)
        {
            if (types[i] == pdu.getType())
            {
                packet.type = i;
            }
        }
        if (packet.type == -1)
        {
            throw new SsDecodeException("unknown PDU type " + pdu.getType());
        }
        packet.send = pdu.getRequestID().getValue();
        packet.request = packet.send;
        if (pdu.getType() == PDU.GETBULK)
        {
            packet.repeaters = pdu.getNonRepeaters();
            packet.repetitions = pdu.getMaxRepetitions();
        }
        else
        {
            packet.status = pdu.getErrorStatus();
            packet.index = pdu.getErrorIndex();
        }
        if (pdu.getType() == PDU.V1TRAP)
        {
            PDUv1 trap = (PDUv1)pdu;
            byte[] a = trap.getAgentAddress().toByteArray();
            packet.enterprise = trap.getEnterprise().toDottedString();
            packet.address = ((a[0] & 0xffL) << 24) | ((a[1] & 0xffL) << 16) | ((a[2] & 0xffL) << 8) | (a[3] & 0xffL);
            packet.generic = trap.getGenericTrap();
            packet.specific = trap.getSpecificTrap();
            packet.timestamp = (int)trap.getTimestamp();
        }

        int n = pdu.size();
        packet.name = new String[n];
        packet.kind = new String[n];
        packet.value = new String[n];
        for (int i = 0; i < n; i++)
        {
            VariableBinding vb = pdu.get(i);
            Variable v = vb.getVariable();
            packet.name[i] = vb.getOid().toDottedString();
            packet.value[i] = v.toString();
            switch (v.getSyntax())
            {
            case SMIConstants.SYNTAX_INTEGER:
                packet.kind[i] = "StSnmpINTEGER";
                break;
            case SMIConstants.SYNTAX_OCTET_STRING:
            case SMIConstants.SYNTAX_OPAQUE:
                packet.kind[i] = "StSnmpOCTET_STRING";
                packet.value[i] = new String(((OctetString)v).getValue(), StandardCharsets.ISO_8859_1);
                break;
            case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                packet.kind[i] = "StSnmpOBJECT_IDENTIFIER";
                packet.value[i] = ((OID)v).toDottedString();
                break;
            case SMIConstants.SYNTAX_IPADDRESS:
                packet.kind[i] = "StSnmpIpAddress";
                packet.value[i] = ((IpAddress)v).getInetAddress().getHostAddress();
                break;
            case SMIConstants.SYNTAX_COUNTER32:
                packet.kind[i] = packet.version == 1 ? "StSnmpCounter" : "StSnmpCounter32";
                break;
            case SMIConstants.SYNTAX_GAUGE32:
                packet.kind[i] = "StSnmpGauge";
                break;
            case SMIConstants.SYNTAX_TIMETICKS:
                packet.kind[i] = "StSnmpTimeTicks";
                packet.value[i] = String.valueOf(v.toLong());
                break;
            case SMIConstants.SYNTAX_COUNTER64:
                packet.kind[i] = "StSnmpCounter64";
                packet.value[i] = Long.toUnsignedString(v.toLong());
                break;
            case SMIConstants.SYNTAX_NULL:
                packet.kind[i] = "StSnmpNULL";
                break;
            case SMIConstants.EXCEPTION_NO_SUCH_OBJECT:
                packet.kind[i] = "StSnmpNoSuchObject";
                break;
            case SMIConstants.EXCEPTION_NO_SUCH_INSTANCE:
                packet.kind[i] = "StSnmpNoSuchInstance";
                break;
            case SMIConstants.EXCEPTION_END_OF_MIB_VIEW:
                packet.kind[i] = "StSnmpEndOfMibView";
                break;
            default:
                throw new SsDecodeException("unknown value syntax " + v.getSyntax());
            }
        }
    }

    /**
     * The value for a type name of the suite's types; StString and StInteger are the plain
     * octet string and integer.
     */
    private static Variable toVariable(String kind, String value)
        throws SsEncodeException
    {
        if (kind == null || kind.equals("StSnmpNULL") || kind.equals("StNull") || kind.equals("StSnmpUnspecified"))
        {
            return new Null();
        }
        else if (kind.equals("StSnmpINTEGER") || kind.equals("StSnmpInteger32") || kind.equals("StInteger"))
        {
            return new Integer32(Integer.parseInt(value));
        }
        else if (kind.equals("StSnmpOCTET_STRING") || kind.equals("StString"))
        {
            return new OctetString(value.getBytes(StandardCharsets.ISO_8859_1));
        }
        else if (kind.equals("StSnmpOBJECT_IDENTIFIER"))
        {
            return new OID(value);
        }
        else if (kind.equals("StSnmpIpAddress"))
        {
            return new IpAddress(value);
        }
        else if (kind.equals("StSnmpCounter") || kind.equals("StSnmpCounter32"))
        {
            return new Counter32(Long.parseLong(value));
        }
        else if (kind.equals("StSnmpGauge") || kind.equals("StSnmpUInteger32"))
        {
            return new Gauge32(Long.parseLong(value));
        }
        else if (kind.equals("StSnmpTimeTicks"))
        {
            return new TimeTicks(Long.parseLong(value));
        }
        else if (kind.equals("StSnmpCounter64"))
        {
            return new Counter64(new BigInteger(value).longValue());
        }
        else if (kind.equals("StSnmpNoSuchObject"))
        {
            return Null.noSuchObject;
        }
        else if (kind.equals("StSnmpNoSuchInstance"))
        {
            return Null.noSuchInstance;
        }
        else if (kind.equals("StSnmpEndOfMibView"))
        {
            return Null.endOfMibView;
        }
        throw new SsEncodeException("unknown type " + kind);
    }
}
