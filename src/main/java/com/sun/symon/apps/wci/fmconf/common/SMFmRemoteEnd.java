package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;

/**
 *  This class is used to identify the other end of a WCI device
 *		 
 */
public class SMFmRemoteEnd implements Serializable {

	private static final long serialVersionUID = 1L;
	private int slot;
    private int wci;
    private int port;
    private String scName;
    private String scDomain;
    private int nodeId;

    private static final String SLOT = "S";
    //remote wci
    private static final String WCI = "W";    
    //remote parli id
    private static final String PORT = "P";
	    
    /**
     * Leaves name and domain null and the numbers 0, so toString gives "null.S.0.W.0.P.0".
     */
    public SMFmRemoteEnd()
    {
    }

    /**
     * The domain stays null, so toString uses the form without a domain.
     */
    public SMFmRemoteEnd(String sc, int s, int w, int p)
    {
        this(sc, null, s, w, p);
    }

    // =========================================
    // Construct the remote end mark with( SC name, domain) and the current end 
    // (remote slot, remote wci, remote parli)
    // =========================================
    public SMFmRemoteEnd(String sc, String d, int s, int w, int p)
    {
    	//Remote SC hostname
        scName = sc;
        //Remote SC domain
        scDomain = d;
        //Remote slot
        slot = s;
        //Remote WCI
        wci = w;
        //Remote Parli id
        port = p;
    }
    
    public final int getPort()
    {
        return port;
    }

    public final String getSCDomain()
    {
        return scDomain;
    }

    public final String getSCName()
    {
        return scName;
    }

    public final int getSlot()
    {
        return slot;
    }

    public final int getWci()
    {
        return wci;
    }

    public final void setSCDomain(String domain)
    {
        scDomain = domain;
    }

    public final void setSCName(String name)
    {
        scName = name;
    }

    public final String toString()
    {
        // A null domain and an empty domain both give the short form without ":domain".
        if(scDomain != null && !scDomain.equals(""))
        {
        	//example: 51:A.S.2.W.33.P.1
            return (new StringBuffer(String.valueOf(scName))).append(":").append(scDomain).append(".").append("S").append(".").append(slot)
            	.append(".").append(WCI).append(".").append(wci)
            	.append(".").append(PORT).append(".").append(port).toString();
        } else
        {
        	//example: 51.S.2.W.33.P.1
            return (new StringBuffer(String.valueOf(scName))).append(".").append("S").append(".").append(slot)
                .append(".").append(WCI).append(".").append(wci)
                .append(".").append(PORT).append(".").append(port).toString();
        }
    }
}
