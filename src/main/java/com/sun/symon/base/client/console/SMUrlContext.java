/*
 * Parses an agent URL through the UcAgentURL superclass and exposes its parts; every getter
 * forwards to the matching superclass method.
 */
package com.sun.symon.base.client.console;

import com.sun.symon.base.utility.UcAgentURL;

/**
 * This class stores the various parts of an agent URL
 * and provides access to these parts
 *
 */
public class SMUrlContext extends UcAgentURL
{

    public SMUrlContext( String url )
    {
        // All parsing happens in the superclass constructor; this class keeps no state of its own.
        super( url );
    }

    public String getHost()
    {
        return( super.getHost() );
    }

    public int getAgentPort()
    {
        return( super.getAgentPort() );
    }

    public String getScheme()
    {
        return( super.getScheme() );
    }

    /**
     * The only getter whose name differs from the method it forwards to: getModule returns the
     * superclass getModuleId.
     */
    public String getModule()
    {
        return( super.getModuleId() );
    }

    public String getInstance()
    {
        return( super.getInstance() );
    }

    public String getModuleSpec()
    {
        return( super.getModuleSpec() );
    }

    public String getManagedObject()
    {
        return( super.getManagedObject() );
    }

    public String getProperty()
    {
        return( super.getProperty() );
    }

    public boolean getPropertyType()
    {
        return( super.getPropertyType() );
    }

    public String getPropertyInstance()
    {
        return( super.getPropertyInstance() );
    }

}
