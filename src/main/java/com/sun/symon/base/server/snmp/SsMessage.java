/*
 * Holds one SNMP message as plain fields (context, request and send ids, host, port, security
 * settings, state, text) plus parallel lists of variable names and typed values, and converts it
 * to and from bytes. Decoding is static: toMessage parses a packet and picks a per-version request
 * decoder, while encoding is left to each subclass's toBytestream. Values can be set as StObject
 * instances or rebuilt from type-name and value strings. When the snmp debug channel is active,
 * both directions write a full dump of the message, one line per field, under a shared lock.
 */
package com.sun.symon.base.server.snmp;

import com.sun.symon.base.server.snmp.jni.SsPacket;
import com.sun.symon.base.server.snmp.v1.SsRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpCounter;
import com.sun.symon.base.server.types.StSnmpCounter32;
import com.sun.symon.base.server.types.StSnmpCounter64;
import com.sun.symon.base.server.types.StSnmpEndOfMibView;
import com.sun.symon.base.server.types.StSnmpGauge;
import com.sun.symon.base.server.types.StSnmpINTEGER;
import com.sun.symon.base.server.types.StSnmpIpAddress;
import com.sun.symon.base.server.types.StSnmpNULL;
import com.sun.symon.base.server.types.StSnmpNoSuchInstance;
import com.sun.symon.base.server.types.StSnmpNoSuchObject;
import com.sun.symon.base.server.types.StSnmpOBJECT_IDENTIFIER;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;
import com.sun.symon.base.server.types.StSnmpTimeTicks;
import com.sun.symon.base.server.types.StSnmpUInteger32;
import com.sun.symon.base.utility.UcDDL;

import java.util.Vector;

public abstract class SsMessage {
    private static Object lock = new Object();		// serializes packet dumps
    /**
     * The channel handle is created once, when the class loads; dump output and both activity
     * checks use it.
     */
    private static final int SNMP = UcDDL.createChannel("snmp");
    private String context;
    private int id;
    private long state;
    private long host;
    private int port;
    private int level;
    private int model;
    private String security;
    private String text;
    private int send;
    /**
     * name and value are parallel lists: position i of one pairs with position i of the other.
     * setVariable appends to both, while setVariableNames and setVariableValues each rebuild only
     * one list, so callers must set both to keep the lengths equal.
     */
    private Vector name = new Vector();
    private Vector value = new Vector();
    /**
     * Logs every header field and variable on its own line. getVersion and getType come from the
     * concrete subclass, and empty variable lists print as null because the getters return null
     * for them.
     */
    private void dump(String header) {
        synchronized (lock) {
            // only one dumps at a time so no interleaving
            UcDDL.logMessage(SNMP, new StringBuffer().append(header).append(" SNMP packet:").toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    type = ").append(getClass().getName()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    context = '").append(getContextName()).append("'").toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    host = '").append(getHost()).append("'").toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    port = ").append(getPort()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    request id = ").append(getRequestId()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    send id = ").append(getSendId()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    security level = ").append(getSecurityLevel()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    security model = ").append(getSecurityModel()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    security name = '").append(getSecurityName()).append("'").toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    state = ").append(getState()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    text = '").append(getText()).append("'").toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    version = ").append(getVersion()).toString());
            UcDDL.logMessage(SNMP, new StringBuffer().append("    type = ").append(getType()).toString());
            String[] names = getVariableNames();
            if (names != null) {
                for (int i = 0; i < names.length; i++)
                    UcDDL.logMessage(SNMP, new StringBuffer().append("    names[").append(i).append("] = '").append(names[i]).append("'").toString());
            } else {
                UcDDL.logMessage(SNMP, "    names = null");
            }
            String[] values = getVariableValues();
            if (values != null) {
                for (int i = 0; i < values.length; i++)
                    UcDDL.logMessage(SNMP, new StringBuffer().append("    values[").append(i).append("] = '").append(values[i]).append("'").toString());
            } else {
                UcDDL.logMessage(SNMP, "    values = null");
            }
        }
    }

    public String getContextName() {
        return context;
    }

    public long getHost() {
        return host;
    }

    /**
     * Builds fresh StSnmpOBJECT_IDENTIFIER objects from the stored name strings on each call. An
     * empty list gives null rather than an empty array, as the other array getters also do.
     */
    public StSnmpOBJECT_IDENTIFIER[] getNames() {
        int len = name.size();
        if (len == 0)
            return null;
        StSnmpOBJECT_IDENTIFIER[] names = new StSnmpOBJECT_IDENTIFIER[len];
        for (int i = 0; i < len; i++)
            names[i] = new StSnmpOBJECT_IDENTIFIER((String)name.elementAt(i));
        return names;
    }

    public int getPort() {
        return port;
    }

    public int getRequestId() {
        return id;
    }

    public int getSecurityLevel() {
        return level;
    }

    public int getSecurityModel() {
        return model;
    }

    public String getSecurityName() {
        return security;
    }

    public int getSendId() {
        return send;
    }

    public long getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public abstract int getType();

    /**
     * Looks up by equals on the name strings, so with duplicate names the first one wins. A null
     * result means either the name is absent or a null value sits at its position, such as one
     * left by an unknown type string.
     */
    public StObject getVariable(String name) {
        int i = this.name.indexOf(name);
        if (i == -1)
            return null;
        else
            return (StObject)value.elementAt(i);
    }

    /**
     * copyInto fills a new array, so changing the returned array does not change the message's
     * list.
     */
    public String[] getVariableNames() {
        int len = name.size();
        if (len == 0)
            return null;
        String[] names = new String[len];
        name.copyInto(names);
        return names;
    }

    /**
     * A null value, for example one from an unrecognized type string, keeps a null slot, so the
     * indexes still match the names.
     */
    public String[] getVariableTypes() {
        int len = value.size();
        if (len == 0)
            return null;
        String[] types = new String[len];
        for (int i = 0; i < len; i++) {
            StObject val = (StObject)value.elementAt(i);
            if (val == null)
                types[i] = null;
            else
                types[i] = val.getTypeName();
        }
        return types;
    }

    /**
     * Each value is rendered with its toString; dump prints the values this way.
     */
    public String[] getVariableValues() {
        int len = value.size();
        if (len == 0)
            return null;
        String[] values = new String[len];
        for (int i = 0; i < len; i++) {
            StObject val = (StObject)value.elementAt(i);
            if (val == null)
                values[i] = null;
            else
                values[i] = val.toString();
        }
        return values;
    }

    /**
     * Returns a new array, but it holds the same StObject references as the message.
     */
    public StObject[] getVariables() {
        int len = value.size();
        if (len == 0)
            return null;
        StObject[] values = new StObject[len];
        value.copyInto(values);
        return values;
    }

    public abstract int getVersion();

    public void setContextName(String name) {
        context = name;
    }

    public void setHost(long host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRequestId(int id) {
        this.id = id;
    }

    public void setSecurityLevel(int level) {
        this.level = level;
    }

    public void setSecurityModel(int model) {
        this.model = model;
    }

    public void setSecurityName(String security) {
        this.security = security;
    }

    public void setSendId(int id) {
        this.send = id;
    }

    public void setState(long state) {
        this.state = state;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Appends to both lists at once, keeping them aligned. An existing name is not replaced, so a
     * repeated name adds a second entry.
     */
    public void setVariable(String name, StObject value) {
        this.name.addElement(name);
        this.value.addElement(value);
    }

    /**
     * Only the names are replaced; the stored values stay. A null array throws
     * NullPointerException when its length is read.
     */
    public void setVariableNames(String[] names) {
        name.removeAllElements();
        for (int i = 0; i < names.length; i++) {
            this.name.addElement(names[i]);
        }
    }

    /**
     * Rebuilds the value list from matching type and value strings; if either array is null, the
     * list is left empty. The loop runs over values.length and reads types at each position. Type
     * strings must match the class simple names exactly. Example: types {"StSnmpINTEGER", "Other"}
     * with values {"5", "x"} gives an StSnmpINTEGER built from "5", then null. The NULL,
     * NoSuchObject, NoSuchInstance and EndOfMibView types ignore the value string.
     */
    public void setVariableValues(String[] types, String[] values) {
        value.removeAllElements();
        if ((values != null) && (types != null)) {
            StObject temp = null;
            for (int i = 0; i < values.length; i++) {
                if (types[i] == null)
                    temp = null;
                else if (types[i].compareTo("StSnmpNULL") == 0)
                    temp = new StSnmpNULL();
                else if (types[i].compareTo("StSnmpINTEGER") == 0)
                    temp = new StSnmpINTEGER(values[i]);
                else if (types[i].compareTo("StSnmpOCTET_STRING") == 0)
                    temp = new StSnmpOCTET_STRING(values[i]);
                else if (types[i].compareTo("StSnmpOBJECT_IDENTIFIER") == 0)
                    temp = new StSnmpOBJECT_IDENTIFIER(values[i]);
                else if (types[i].compareTo("StSnmpIpAddress") == 0)
                    temp = new StSnmpIpAddress(values[i]);
                else if (types[i].compareTo("StSnmpCounter") == 0)
                    temp = new StSnmpCounter(values[i]);
                else if (types[i].compareTo("StSnmpCounter32") == 0)
                    temp = new StSnmpCounter32(values[i]);
                else if (types[i].compareTo("StSnmpUInteger32") == 0)
                    temp = new StSnmpUInteger32(values[i]);
                else if (types[i].compareTo("StSnmpTimeTicks") == 0)
                    temp = new StSnmpTimeTicks(values[i]);
                else if (types[i].compareTo("StSnmpCounter64") == 0)
                    temp = new StSnmpCounter64(values[i]);

                else if (types[i].compareTo("StSnmpGauge") == 0)
                    temp = new StSnmpGauge(values[i]);
                else if (types[i].compareTo("StSnmpNoSuchObject") == 0)
                    temp = new StSnmpNoSuchObject();
                else if (types[i].compareTo("StSnmpNoSuchInstance") == 0)
                    temp = new StSnmpNoSuchInstance();
                else if (types[i].compareTo("StSnmpEndOfMibView") == 0)
                    temp = new StSnmpEndOfMibView();
                else
                    temp = null;
                // Appending even a null keeps each value at the same index as its name.
                value.addElement(temp);
            }
        }
    }

    /**
     * VERSION2c and VERSION2 share the value 2, so toMessage's single VERSION2 case covers both.
     * These values are compared against the version read from the packet.
     */
    public static final int VERSION1 = 1;
    public static final int VERSION2c = 2;
    public static final int VERSION2 = 2;
    public static final int VERSION2u = 3;
    public abstract byte[] toBytestream() throws SsEncodeException;
    /**
     * The dump is written before encoding, so the logged fields appear even when toBytestream then
     * throws SsEncodeException.
     */
    public byte[] toBytestreamAndDump() throws SsEncodeException {
        if (UcDDL.channelIsActive(SNMP))
            dump("Sent");
        return toBytestream();
    }
    /**
     * SsPacket.incoming parses the raw bytes first, and its version field then picks the decoder:
     * 1 goes to the v1 SsRequest, 2 to v2 and 3 to v2u. Any other version throws SsDecodeException
     * before any dump is written.
     */
    public static SsMessage toMessage(byte[] data) throws SsDecodeException {
        SsMessage result;
        SsPacket packet = new SsPacket();
        packet.incoming(data);

        switch (packet.version) {
            case VERSION1:
                result = SsRequest.decode(packet);
                packet = null;
                break;
            case VERSION2:
                result = com.sun.symon.base.server.snmp.v2.SsRequest.decode(packet);
                packet = null;
                break;
            case VERSION2u:
                result = com.sun.symon.base.server.snmp.v2u.SsRequest.decode(packet);
                packet = null;
                break;
            default:
                throw new SsDecodeException("unknown version");
        }

        // Logged after decoding, so the dump shows the decoded subclass and its variables.
        if (UcDDL.channelIsActive(SNMP))
            result.dump("Received");
        return result;
    }
    /**
     * Security level values, as stored by setSecurityLevel.
     */
    public static final int NoAuthenticationNoPrivacy = 1;
    public static final int AuthenticationNoPrivacy = 2;
    public static final int AuthenticationPrivacy = 3;
    /**
     * Security model values for setSecurityModel. They overlap numerically with the level
     * constants (AnySecurity and NoAuthenticationNoPrivacy are both 1), so a number has meaning
     * only in the field it was stored in.
     */
    public static final int AnySecurity = 1;
    public static final int V1CommunitySecurity = 2;
    public static final int V2CommunitySecurity = 3;
    public static final int V2UserSecurity = 4;
    public static final int V3UserSecurity = 5;
}
