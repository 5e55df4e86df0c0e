package com.sun.symon.base.server.snmp.v1;

import com.sun.symon.base.server.snmp.SsDecodeException;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.jni.SsPacket;

/**
 * This class is used as a basic class for an <b>SNMP Trap</b>
 * message to create an octet string from a Trap instance
 * and to create a Trap instance from the encoded octet string.
 */
public class SsTrap
    extends SsMessage
{
    //
    // object variables
    //

    private String enterprise;
    private String address;
    private int generic;
    private int specific;
    private String timestamp;

    //
    // initializer
    //

    /**
     * Allocate this Trap.
     */
    public SsTrap()
    {
        // These defaults let toBytestream run on a newly built trap: address2long needs four
        // dotted parts, and the timestamp must parse as an integer.
        this.address = "0.0.0.0";
        this.timestamp = "0";
    }

    /**
     * Allocate this Trap from the bytestream encoding.
     */
    public SsTrap(SsPacket session)
        throws SsDecodeException
    {
        this.setState(session.state);
        this.setHost(session.host);
        this.setPort(session.port);
        this.setSecurityLevel(session.level);
        this.setSecurityModel(session.model);
        this.setText(session.printStatus());
        this.setContextName(session.context);
        this.setSecurityName(session.security);
        this.enterprise = session.enterprise;
        this.address = this.long2address(session.address);
        this.generic = session.generic;
        this.specific = session.specific;
        // The timestamp is stored as its decimal string. toBytestream parses it back to an int.
        this.timestamp = String.valueOf(session.timestamp);
        this.setVariableNames(session.name);
        this.setVariableValues(session.kind, session.value);
    }

    //
    // object methods
    //

    /**
     * Converts the IP address from string to the long form.
     * @param input
     * @return Converted long value.
     */
    public long address2long(String input)
    {
        long out = 0;
        long num;
        int dex = 0;
        String str = input;

        for(int n = 0; n < 4; n++)
        {
            dex = str.indexOf('.');
            
            // The fourth part has no dot after it, so the whole remainder is parsed. indexOf then
            // gives -1, and substring(0) below leaves the string unchanged just as the loop ends.
            if(n != 3)
            {
                // With fewer than four parts indexOf returns -1 and substring throws. A
                // non-numeric part throws NumberFormatException. Parts are not range-checked.
                num = Long.parseLong(str.substring(0, dex));
            }
            else
            {
                num = Long.parseLong(str);
            }
            
            out *= 256;
            out += num;
            
            str = str.substring(dex +1);
        }

        return out;
    }

    /**
     * Get the Agent Address of this Trap. In SNMPv1, the agent
     * address is part of the header.
     */
    public String getAgentAddress()
    {
        return this.address;
    }

    /**
     * Get the Enterprise field of this Trap. In SNMPv1, the 
     * enterprise is part of the header.
     */
    public String getEnterprise()
    {
        return this.enterprise;
    }

    /**
     * Get the Generic field of this Trap. In SNMPv1, the 
     * generic trap is part of the header.
     */
    public int getGenericTrap()
    {
        return this.generic;
    }

    /**
     * Get the Specific field of this Trap. In SNMPv1, the 
     * enterprise specific trap is part of the header.
     */
    public int getSpecificTrap()
    {
        return this.specific;
    }

    /**
     * Get the Timestamp field of this Trap. In SNMPv1, the 
     * timestamp is part of the header.
     */
    public String getTimestamp()
    {
        return this.timestamp;
    }

    /**
     * Get the encoding type of this Trap.
     */
    public int getType()
    {
        return SsRequest.TRAP;
    }

    /**
     * Get the SNMP version of the Trap. The values returned
     * can be either 1 or 2.<P>Values:<BR>
     * 1: SNMP v1<BR>
     * 2: SNMP v2<P>
     * @return SNMP Version
     */
    public int getVersion()
    {
        return 1;
    }

    /**
     * Converts the IP address from long to the string form.
     * @param input
     * @return Converted String value.
     */
    public String long2address(long input)
    {
        // Splits the input into four base-256 digits with the lowest last. A value above
        // 4294967295 leaves the first part above 255, and a negative input gives negative parts.
        long d = input % 256;
        long c = input / 256 % 256;
        long b = input / 256 / 256 % 256;
        long a = input / 256 / 256 / 256;

        return new StringBuffer().append(a).append(".").
            append(b).append(".").append(c).append(".").
            append(d).toString();
    }

    /**
     * Set the Agent Address of this Trap. In SNMPv1, the agent
     * address is part of the header.
     */
    public void setAgentAddress(String value)
    {
        this.address = value;
    }

    /**
     * Set the Enterprise field of this Trap. In SNMPv1, the 
     * enterprise is part of the header.
     */
    public void setEnterprise(String value)
    {
        this.enterprise = value;
    }

    /**
     * Set the Generic field of this Trap. In SNMPv1, the 
     * generic trap is part of the header.
     */
    public void setGenericTrap(int value)
    {
        this.generic = value;
    }

    /**
     * Set the Specific field of this Trap. In SNMPv1, the 
     * enterprise specific trap is part of the header.
     */
    public void setSpecificTrap(int value)
    {
        this.specific = value;
    }

    /**
     * Set the Timestamp field of this Trap. In SNMPv1, the 
     * timestamp is part of the header.
     */
    public void setTimestamp(String value)
    {
        this.timestamp = value;
    }

    /**
     * Encode this Trap as a bytestream.
     * @return Encoded form as byte array.
     * @exception SsEncodeException A problem occurred during the encoding.
     */
    public byte[] toBytestream()
        throws SsEncodeException
    {
        SsPacket session;

        session = new SsPacket();
        // A v1 trap sets no send or request id. The enterprise, address, generic, specific and
        // timestamp fields are filled instead.
        session.version = this.getVersion();
        session.state = this.getState();
        session.model = this.getSecurityModel();
        session.level = this.getSecurityLevel();
        session.host = this.getHost();
        session.port = this.getPort();
        session.context = this.getContextName();
        session.security = this.getSecurityName();
        session.type = this.getType();
        session.enterprise = this.enterprise;
        // Throws if the address is null or does not have four dotted numeric parts.
        session.address = this.address2long(this.address);
        session.generic = this.getGenericTrap();
        session.specific = this.specific;
        // The timestamp string must parse as a decimal int. Otherwise NumberFormatException is
        // thrown before any encoding starts.
        session.timestamp = new Integer(this.timestamp).intValue();
        session.name = this.getVariableNames();
        session.kind = this.getVariableTypes();
        session.value = this.getVariableValues();

        byte[] out = session.outgoing();
        
        session = null;

        return out;
    }

}
