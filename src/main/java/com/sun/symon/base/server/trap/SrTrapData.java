/*
 * Holds the fields of one received trap, set once by the constructor and read only through
 * getters, so an instance does not change after it is built.
 */
package com.sun.symon.base.server.trap;

public class SrTrapData
{
    /* parameters of the trap */
    private int type;
    private String 	sourceIp;
    private int 	port;
    private String 	context;
    private String	varValue;

    /**
     * The remitter joins sourceIp, context and varValue into its job-matching key.
     */
    public SrTrapData(int type, String sourceIp, int port, String context, String varValue)
    {
        this.type = type;
        this.sourceIp = sourceIp;
        this.port = port;
        this.context = context;
        this.varValue = varValue;
    }

    public int getType()
    {
        return type;
    }

    public String getSourceIp()
    {
        return sourceIp;
    }

    public int getPort()
    {
        return port;
    }

    public String getContext()
    {
        return context;
    }
    
    public String getVarValue()
    {
        return varValue;
    }
}
