package com.sun.symon.base.client.console;

/**
 * Stores info for a topological object
 *
 */
public class SMTopologyInfo {

    /**
     * Constructor that initializes the state of the object
     */
    public SMTopologyInfo( String name, String host, int port, 
			   String url, String viewUrl ){
	name_ = name;
	host_ = host;
	port_ = port;
	url_ = url;
	viewUrl_ = viewUrl;
    }

    /**
     * Returns the name of the topological object
     */
    public String getName(){ return( name_ ); }


    /**
     * Return host name
     */
    public String getHost() {
	return( host_ );
    }
   
    /**
     * Return port number
     */
    public int getPort() {
	return( port_ );
    }

    /**
     * Return URL 
     */
    public String getURL() {
	return( url_ );
    }

    /**
     * Return object view URL 
     */
    public String getViewURL() {
	return( viewUrl_ );
    }

    /**
     * Returns true if this is equivalent to obj, else returns false. Note that
     * obj needs to be of type SMTopologyInfo 
     */
    public boolean equals(Object obj) {

        if (obj == null) {
            return( false );
        }
        // check if obj is indeed a SMTopologyInfo object
        if (!(obj instanceof SMTopologyInfo)){
	    return( false );
	}

	SMTopologyInfo mtobj = (SMTopologyInfo)obj;

        try {
            // Only url and name decide equality; host, port and viewUrl are ignored. A null url or
            // name makes the result false, even when an object is compared with itself.
            if (!mtobj.url_.equals(url_) || 
                !mtobj.name_.equals( name_ )){
                return( false );
	    }
        } catch ( Exception e ) {
            // The NullPointerException from a null field lands here and counts as unequal.
            return( false );
        }
	
        return( true );
    }

    // String representation
    public String toString(){
	// Null fields print as "null".
	return( new StringBuffer().append( name_ ).append( ' ' ).
		append( url_ ).append( ' ' ).append( viewUrl_ ).toString() );
    }

    private String host_;
    private int port_;
    private String name_;
    private String url_;
    private String viewUrl_;
}
