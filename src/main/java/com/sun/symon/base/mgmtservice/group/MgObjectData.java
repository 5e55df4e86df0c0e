package com.sun.symon.base.mgmtservice.group;

/**
 * Holds the parameters describing a host object.
 */
public class MgObjectData{

    //*******************************************************************
    //                                                               *
    //                          P R I V A T E                        *
    //                                                               *
    //*******************************************************************

    private int leafID_;
    private String host_;
    private String ip_;
    private int port_;
    private String os_;
    private String platform_;
    private String topoName_;

    /**
     * Constructs a MgObjectData with the specified parameters.
     * Null strings are stored as empty strings and a port of 0 as -1.
     *
     * @param leafID leaf object ID of the host
     * @param host fully-qualified host name
     * @param port exported port
     * @param ip ip address of the host
     * @param os operating system of the host
     * @param plat platform of the host
     * @param topo topology name of the host
     */
    public MgObjectData(int leafID, String host, int port,
                  String ip, String os, String plat, String topo)
        throws IllegalArgumentException
    {
	// The leaf ID is stored as given; no value is rejected. Nothing in this body throws the
	// declared IllegalArgumentException.
	leafID_ = leafID;
        // A port of 0 is stored as -1, so -1 marks an unspecified port. Other values, negatives
        // included, are kept. For example, 0 becomes -1 and 161 stays 161.
        port_ = (port == 0) ? -1 : port;
        // Null strings become "", so the string getters never return null.
        host_ = (host == null) ? "" : host;
        ip_ = (ip == null) ? "" : ip;
        os_ = (os == null) ? "" : os;
        platform_ = (plat == null) ? "" : plat;
        topoName_ = (topo == null) ? "" : topo;
    }

    /**
     * Retrieves fully qualified name of host that this host object represents.
     *
     * @return fully qualified host name
     */
    public String getHostName() {
        return host_;
    }

    /**
     * Retrieves IP address of this host.
     *
     * @return the host IP address
     */
    public String getIpAddr()
    {
        return ip_;
    }
    
    /**
     * Retrieves the leaf object ID of this host.
     *
     * @return leaf object ID of this host.
     */
    public int getLeafID() {
	return leafID_;
    }

    /**
     * Returns string describing the operating system running the host.
     *
     * @return operation system string
     */
    public String getOS() {
        return os_;
    }

    /**
     * returns string describing the type of hardware that the host computer is using.
     *
     * @return hardware platform string
     */
    public String getPlatform()
    {
        return platform_;
    }

    /**
     * returns port number where the server objects used by this host
     * are accessed.
     *
     * @return port number, or -1 if it was given as 0
     */
    public int getPort() {
        return port_;
    }

    /**
     * Returns the topology service name associated with this host.
     * 
     * @return topology service name.
     */
    public String getTopoName() {
	return topoName_;
    }
}
