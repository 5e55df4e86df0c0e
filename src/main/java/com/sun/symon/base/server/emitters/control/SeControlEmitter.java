package com.sun.symon.base.server.emitters.control;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.emitters.SeEmitter;
import com.sun.symon.base.server.emitters.snmp.SeSnmpEmitter;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.crosscontext.SmCrossContextRemitter;
import com.sun.symon.base.server.remitters.snmpjob.SmSnmpJobRemitter;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcURL;

/**
* This is the control emitter. It is contacted via requests and via the
* public trap handling methods.
* It supports contexts of &quot;/finder&quot; and
* &quot;/context&quot;. In the finder context allows an optional command,
* either &quot;clear&quot; or &quot;remove&quot; or no command at all.
* &quot;clear&quot; clears the caches of all associated SNMP emitters, and
* &quot;remove&quot; removes the optional (and required) host/port specification
* from the caches. If no command is given, the &quot;finder&quot; context will
* dump out all of the snmp emitter caches.
* In the &quot;context&quot; context, the &quot;clear&quot; command clears the
* &quot;ServerContext&quot; cache, while the &quot;remove&quot; command clears the specific cache
* contacts for the given hostname and port (if specified). If no command is
* given, then a dump of the context cache is sent to the requestor.
*<P>
*/  

public class SeControlEmitter extends SeEmitter
{
//  Other emitters to be controlled

    private SeSnmpEmitter snmpEmitter;
    private SeSnmpEmitter snmppublicEmitter;
    private SeSnmpEmitter snmpv1Emitter;
    private SmCrossContextRemitter crossContextRemitter;
    private SmSnmpJobRemitter snmpJobRemitter;

/**
*   Control Emitter Constructor. Uses 'reentrant' and 'atomic' set to false.
*/                      
    public SeControlEmitter()
    {
    //  Reentrant=false, Atomic=false
        
        super(false, false);
    }

/*
    MIB restructure trap
*/ 
    public void handleMibRestructureTrap(String hostname)
    {
        // A MIB restructure clears the same caches as a warm start.
        handleWarmStartTrap(hostname);
    }
    
/*
    Warm start trap
*/ 
    public void handleWarmStartTrap(String hostname)
    {
    //  Do each of the SNMP emitter's finder caches

        if  (snmpEmitter!=null) 
        {
            // Each clear has its own try, so one failure still lets the others run. Failures are
            // dropped without a response or log.
            try
            {
                snmpEmitter.clearFinderCache(hostname);
            }
            catch (Exception e) { }
        }
        
        if  (snmppublicEmitter!=null) 
        {
            try
            {
                snmppublicEmitter.clearFinderCache(hostname);
            }
            catch (Exception e) { }
        }
        
        if  (snmpv1Emitter!=null) 
        {
            try
            {
                snmpv1Emitter.clearFinderCache(hostname);
            }
            catch (Exception e) { }
        }
        
    // Do the snmp cross context from server context cache

        if  (crossContextRemitter!=null) 
        {
            try
            {
                // Only entries for this host are cleared from the cross context cache.
                crossContextRemitter.clearCache(hostname);
            }
            catch (Exception e) { }
        }

    }

/*
    Service a request by figuring out the correct sink to use based on the
    URL.
*/ 
    public ScRequestSink newSink(SvRequestEvent e)
        throws ScRequestDispatchException
    {   
/**
*    Handle a Control Emitter Sink
*/ 
        class Sink extends ScRequestSink
        {
            /**
             * The local class reads the outer emitter's fields each time it runs, so it sees
             * whatever the setters last stored.
             */
            private SvRequestEvent theEvent;
            
            public Sink(SvRequestEvent e)
            {
                theEvent=e;
            }
            
/*  
    Use the private id mechanism to make sure only the private id user is served
*/ 
            private boolean checkSecurity()
            {
                // Only the user whose name equals the SNMP emitter's private id is served.
                return (theEvent.getSecurity().getUser()).equals(getPrivateId());
            }
            
/**
*   This allows us to clear the cross context cache
*/ 
            private void clearContext() throws Exception
            {
                if  (crossContextRemitter!=null)
                {
                    crossContextRemitter.clearCache();
                    
                    respond(new StObject[][] { { 
                        new StString("Server Context Cache cleared of all entries") } } );
                }
                else
                {
                    // Exceptions thrown by these helpers become code 3 responses in doEmit.
                    throw new Exception("Could not find cross context remitter");
                }
            }

/**
*   This allows us to clear the finder caches for all SNMP emitters.
*/ 
            private void clearFinder() throws Exception
            {
                // match records whether any SNMP emitter is set. With none set, nothing is cleared
                // and an exception is thrown.
                boolean match=false;

                if  (snmpEmitter!=null)
                {
                    match=true;
                    
                    snmpEmitter.clearFinderCache();
                }
            
                if  (snmppublicEmitter!=null)
                {
                    match=true;
                    
                    snmppublicEmitter.clearFinderCache();
                }
            
                if  (snmpv1Emitter!=null)
                {
                    match=true;
                    
                    snmpv1Emitter.clearFinderCache();
                }
            
                if  (!match) throw new Exception("No snmp emitters found");

                respond(new StObject[][] { { 
                    new StString("Server Snmp Oid Caches cleared of all entries") } } );
            }
    
/*
    Abstract methods to long to care about right now
*/ 
            protected void doDelete()
            {
                // doesn't make sense
            }
            
            protected void doEmit()
            {
            //  Checking security by user 

                if  (!checkSecurity()) 
                {
                    // Code 1 marks a refused user; nothing else in the request is looked at.
                    respond(theEvent.getURL()[0], 
                            new ScResponseException(
                        "Server Control Functions must be requested by user "+getPrivateId(),
                            1));

                    return;
                }
                    

            //  Interpret the URL    
        
                try
                {
                //  Subpath? This will contain "finder" or "context"
        
                    String sub=new UcURL(theEvent.getURL()[0]).getSubPath();
                    
                //  Look for any data in the request           
                    
                    StObject[][] data=theEvent.getData();
                    
                //  Command
                    
                    String cmd=null;
                    
                //  hostname:port
                    
                    String hp=null;
                
                //  Command carried in the request data
                    
                    if  (theEvent.getCommand()==0) 
                    {
                        // Command 0 carries the text in the first data cell. For example, "remove
                        // host1:161" gives cmd "remove" and hp "host1:161".
                        cmd=((StString)data[0][0]).toString();
                        
                    //  Split into command and optional parameter
                        
                        int j=cmd.indexOf(" ");
                        
                        // j>0, so a leading space does not split the text. Text with no space is a
                        // bare command with no parameter.
                        if  (j>0)
                        {
                            hp=cmd.substring(j+1);
                            cmd=cmd.substring(0, j);
                        }     
                    }    

                //  Valid?   
    
                    if  (sub.equals("finder") && cmd==null) 
                    {
                        // In each context the cmd==null test comes before any cmd.equals, so a
                        // missing command never reaches equals.
                        dumpFinder();
                    } 
                    else if  (sub.equals("finder") && cmd.equals("clear")) 
                    {
                        clearFinder();
                    } 
                    else if  (sub.equals("finder") && cmd.equals("remove") && hp!=null) 
                    {
                        // "remove" without a host:port falls through to the code 2 "Unknown
                        // control command" response.
                        removeFinder(hp);
                    }         
                    else if  (sub.equals("context") && cmd==null) 
                    {
                        dumpContext();
                    } 
                    else if  (sub.equals("context") && cmd.equals("clear")) 
                    {
                        clearContext();
                    } 
                    else if  (sub.equals("context") && cmd.equals("remove") && hp!=null) 
                    {
                        removeContext(hp);
                    }               
                    else
                        respond(theEvent.getURL()[0], new ScResponseException(
                            "Unknown control command", 2));
                }
                catch (Exception e) 
                {
                    // Any exception, including a failed cast or a missing data cell, becomes code
                    // 3 with its message.
                    respond(theEvent.getURL()[0],
                        new ScResponseException(e.getMessage(), 3));
                }
            } 
    
/**
*   This allows us to see the cross context cache
*/ 
            private void dumpContext() throws Exception
            {
                String s="\n*** Server Context Cache ***\n";
                                
                if  (crossContextRemitter!=null)
                {
                    s+=crossContextRemitter.dumpCache();
                    
                    respond(new StObject[][] { { new StString(s) } } );
                }
                else
                {
                    throw new Exception("Could not find cross context remitter");
                }
            }

/**
*   This allows us to see the finder caches for all SNMP emitters.
*/ 
            private void dumpFinder() throws Exception
            {
                boolean match=false;
                // Sections are added only for emitters that are set, each under a header naming
                // which emitter it came from.
                String s="";
                
                if  (snmpEmitter!=null)
                {
                    match=true;
                    
                    s+="\nSnmp Emitter's Finder Caches:\n";
                    s+=snmpEmitter.dumpFinderCache();
                }
                        
                if  (snmppublicEmitter!=null)
                {
                    match=true;
                    
                    s+="\nCross Context Snmp Emitter's Finder Caches:\n";
                    s+=snmppublicEmitter.dumpFinderCache();
                }
            
                if  (snmpv1Emitter!=null)
                {
                    match=true;
                    
                    s+="\nSnmp V1 Emitter's Finder Caches:\n";
                    s+=snmpv1Emitter.dumpFinderCache();
                }
            
                if  (!match) throw new Exception("No snmp emitters found");

                respond(new StObject[][] { { new StString(s) } } );
            }

/*
    Get the snmp emitter's private ID
*/ 
           private String getPrivateId()
            {
                // Requires snmpEmitter to be set before any request is served, since every check
                // reads its id.
                return SeControlEmitter.this.snmpEmitter.getPrivateId();
            }
    
 /**
*   This allows us to remove a host (and optional port) from the cross context cache.
*/ 
            private void removeContext(String hostport) throws Exception
            {
                String hostname=null;
                String port=null;  
                
                // Splits at the first ':'. For example, "host1:161" gives host "host1" and port
                // "161", and "host1" alone uses the host-only clear. Because j>0 is required,
                // ":161" is kept whole as the host name.
                int j=hostport.indexOf(":");
                
                if  (j>0) 
                {
                    hostname=hostport.substring(0, j);
                    port=hostport.substring(j+1);
                }               
                else
                {
                    hostname=hostport;
                }
                
                if  (crossContextRemitter!=null)
                {
                    if  (port!=null)
                        crossContextRemitter.clearCache(hostname, port);
                    else
                        crossContextRemitter.clearCache(hostname);
                    
                    respond(new StObject[][] { { 
                        new StString("Server Context Cache cleared of entry for "+
                            hostport) } } );
                }
                else
                {
                    throw new Exception("Could not find cross context remitter");
                }
            }

/**
*   This allows us to remove a host (and optional port) from the finder caches
*   of all SNMP emitters.
*/ 
            private void removeFinder(String hostport) throws Exception
            {
                boolean match=false;
                String hostname=null;
                String port=null;  
                
                // Same host and port split as removeContext, applied to every SNMP emitter that is
                // set.
                int j=hostport.indexOf(":");
                
                if  (j>0) 
                {
                    hostname=hostport.substring(0, j);
                    port=hostport.substring(j+1);
                }               
                else
                {
                    hostname=hostport;
                }
                
                if  (snmpEmitter!=null)
                {
                    match=true;
                    
                    if  (port!=null)
                        snmpEmitter.clearFinderCache(hostname, port);
                    else
                        snmpEmitter.clearFinderCache(hostname);
                }
            
                if  (snmppublicEmitter!=null)
                {
                    match=true;
                    
                    if  (port!=null)
                        snmppublicEmitter.clearFinderCache(hostname, port);
                    else
                        snmppublicEmitter.clearFinderCache(hostname);
                }

                if  (snmpv1Emitter!=null)
                {
                    match=true;
                    
                    if  (port!=null)
                        snmpv1Emitter.clearFinderCache(hostname, port);
                    else
                        snmpv1Emitter.clearFinderCache(hostname);
                }        
                
                // Thrown only when no SNMP emitter is set, so no clear has run.
                if  (!match) throw new Exception("No snmp emitters found");
                
                respond(new StObject[][] { { 
                    new StString("Server Snmp Oid Caches cleared of all entries for host "+
                        hostname+" port "+port) } } );
            } 
        }
        
        // A new sink is made for each request and holds that request's event.
        return new Sink(e);
    }
    
/**
*   Set the Cross context remitter
*/ 
    public void setCrossContextRemitter(Object obj)
    {
        // The setters take Object and cast it, so an argument of the wrong type fails with
        // ClassCastException.
        crossContextRemitter=(SmCrossContextRemitter)obj;
    }

/**
*   Set the Snmp emitter
*/ 
    public void setSnmpEmitter(Object obj)
    {
        snmpEmitter=(SeSnmpEmitter)obj;
    }

/**
*   Set the Snmp job remitter and register ourselves
*/ 
    public void setSnmpJobRemitter(Object obj)
    {
        snmpJobRemitter=(SmSnmpJobRemitter)obj;
        
        // Every call registers this controller with the remitter just stored.
        snmpJobRemitter.registerController(this);
    }

/**
*   Set the public Snmp emitter
*/ 
    public void setSnmppublicEmitter(Object obj)
    {
        snmppublicEmitter=(SeSnmpEmitter)obj;
    }

/**
*   Set the Snmp v1 emitter
*/ 
    public void setSnmpv1Emitter(Object obj)
    {
        snmpv1Emitter=(SeSnmpEmitter)obj;
    }
}
