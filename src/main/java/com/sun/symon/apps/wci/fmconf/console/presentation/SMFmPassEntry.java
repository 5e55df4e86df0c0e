package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.util.Vector;

/**
 * Wrapper around a String Vector.
 */
public class SMFmPassEntry extends Vector
{

    /**
     * Construct a Vector with the node name and password. 
     * 
     * @param nodeName the name of the node.
     * @param password user password.
     */

    public SMFmPassEntry(String nodeName, String password )
    {
        super();

        add(nodeName);
        add(password);
    }

    /**
     * Construct a Vector with the columns: DomainID:NodeName, password. 
     * 
     * @param domainID the Domain ID
     * @param nodeName the name of the node.
     * @param password user password.
     */

    public SMFmPassEntry(String domainID, String nodeName, String password )
    {
        super();

        // The key column joins both parts with a colon. For example, ("d1", "n1", "pw") gives
        // ["d1:n1", "pw"].
        add(domainID+":"+nodeName);
        add(password);
    }

}
