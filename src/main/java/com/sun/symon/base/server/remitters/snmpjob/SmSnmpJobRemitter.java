/*
 * Keeps submitted SNMP jobs in a cache and remits them when a matching trap arrives, subscribing
 * to trap delivery only while the cache holds jobs. The cache's jobAdded and cacheEmpty callbacks
 * drive subscribeTrap and unsubscribeTrap, which share the isSubscribed flag under this object's
 * lock. The trap subscriber calls handleTrap, which builds a key from the trap and passes it to
 * emit, whose matcher picks the cached jobs to remit. Warm start and MIB restructure traps also go
 * to the controller set through registerController.
 */
package com.sun.symon.base.server.remitters.snmpjob;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScPortAllocator;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.emitters.control.SeControlEmitter;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.SmRemitter;
import com.sun.symon.base.server.remitters.cache.SmCacheRemitter;
import com.sun.symon.base.server.trap.SrTrapConstants;
import com.sun.symon.base.server.trap.SrTrapData;
import com.sun.symon.base.server.trap.SrTrapHandlerInterface;
import com.sun.symon.base.server.trap.SrTrapSubscriber;
import com.sun.symon.base.utility.UcDDL;

public class SmSnmpJobRemitter extends SmRemitter implements SrTrapConstants, SrTrapHandlerInterface
{

    private static final int PACKET_SIZE = 64 * 1024;  // UDP
    
    private boolean Initd;
    private SmCacheRemitter Cache;
    private SeControlEmitter Controller;
    private SrTrapSubscriber trapSubscriber = null;
    private ScPortAllocator portAlloc = null;
    private boolean isSubscribed = false;
	
    // The following trap types will be subscribed from SrTrapSubscriber.
    private int[] trapList = 
                {
                 STATUS_TRAP,
	             REFRESH_TRAP,
	             MIBRESTRUCTURE_TRAP,
	             WARMSTART_TRAP
                };
				
    public SmSnmpJobRemitter()
    {
	super(null);
		
	this.trapSubscriber = SrTrapSubscriber.getInstance();
		
	// The anonymous cache subclass ties the trap subscription to the cache's contents, so no traps
	// are handled while there is nothing to remit.
	Cache = new SmCacheRemitter() {
		
    		protected void jobAdded()
    		{
    		    // start receiving traps once a job is cached
    	        subscribeTrap();
    	    }
    
    		protected void cacheEmpty()
    		{
                UcDDL.logInfoMessage("trap writer stopped");	
    		    // no more jobs, stop receiving traps
    	        unsubscribeTrap();
    	    }
    	};
        
	pushRemitter(Cache);
	Initd = false;
    }

    /**
     * Returns true. New root jobs are always accepted for processing.
     */
    public synchronized boolean canHandle(SvRequestEvent data)
    {
        // Runs init once, on the first call; the method is synchronized so two first calls cannot
        // both run it.
        if (!Initd) {
    	    Initd = true;
            init();
        }
    
    	return true;
    
    }

    protected ScRequestSink newSink(SvRequestEvent data)
            throws ScRequestDispatchException
    {
        return null;
    }

    /**
     * needed so SeControlEmitter can be called back on warm start
     * and MIB restructure traps
     */
	
    public void registerController(SeControlEmitter controller)
    {
	Controller = controller;
    }

    /**
     * Drops the trap subscription when this object is collected, so the subscriber stops calling
     * it; unsubscribeTrap does nothing if no subscription is held.
     */
    protected void finalize() throws Throwable {
        UcDDL.logInfoMessage("SmSnmpJobRemiiter : FINALIZE() is called");	
        unsubscribeTrap();
    }
	
    /**
     * Remits the cached jobs whose key matches the given trap key.
     */

    private void emit(String key, int trapType)
    {
	final String trap = key;
    	final int ttype = trapType;
    	UcDDL.logDebugMessage("trap key = '" + key + "'");
    	Cache.emit(
    	    new SmCacheRemitter.Matcher()
    		{
    		    public boolean doEmit(String data)
    		    {
    			// An exact key match remits for every trap type. It also keeps the charAt calls
    			// below in range: when one key starts with the other and they differ, the longer
    			// one has a character at the shorter one's length.
    			if (data.compareTo(trap) == 0)
    			{
    			    UcDDL.logInfoMessage("remitting job, exact match for job key = " + data);
    			    return true;
    			}
    			else
    			{
    			    if (ttype == REFRESH_TRAP)
    			    {
    				// A refresh trap remits jobs below its key, so trap key h:m:a matches job key
    				// h:m:a.b but not h:m:ab.
    				if ((data.startsWith(trap) && 
    	   			data.charAt(trap.length()) == '.')) 
    				{
    				    UcDDL.logInfoMessage("remitting job, partial refresh match for job key = " + data + 
    	              			" trap key = " + trap);
    				    return true;
                			}
    			    }
    			    else
    			    {
    				if (ttype == STATUS_TRAP)
    				{
    				    // A status trap matches in the reverse direction, remitting jobs above its
    				    // key, so trap key h:m:a.b matches job key h:m:a.
    				    if ((trap.startsWith(data) && 
    					trap.charAt(data.length()) == '.'))
    				    {
    					UcDDL.logInfoMessage("remitting job, partial status match for job key = " + data +
    	               		" trap key = " + trap);
    					return true;
    				    }
    				}
    				else
    				{
     					if (ttype == WARMSTART_TRAP)
    					{
    					    // Warm start: the trap key is the source IP, and any job key beginning
    					    // with it followed by a ':' matches.
    					    if (data.startsWith(trap) &&
    						data.charAt(trap.length()) == ':')
    					    {
    						UcDDL.logInfoMessage("remitting job, warm start match for job key = " + data +
           						     " trap key = " + trap);
    						return true;
    					    }
    					}
				}
    			    }
    			}

    		    return false;
    		}
    	    });
    }
   
	
    private void init()
    {
    }

    public String getTrapCommunity()
    {
        return trapSubscriber.getTrapCommunity();
    }

    public String getTrapEnterprise()
    {
        return trapSubscriber.getTrapEnterprise();
    }

    public int getTrapFreq()
    {
        return trapSubscriber.getTrapFreq();
    }

    public String getTrapHost()
    {
        return trapSubscriber.getTrapHost();
    }

    public int getTrapPort()
    {
        return trapSubscriber.getTrapPort();
    }

    public void dumpCache(BcTreeNode root, String[] template)
    {
        Cache.dumpCache(root, template);
    }
	
    public void handleTrap(SrTrapData trapData)
    {
        int trapType = trapData.getType();
        String ip = trapData.getSourceIp();
        String key = trapData.getContext();
        String var = trapData.getVarValue();

        if (trapType == WARMSTART_TRAP)
        {
            // A warm start remits every cached job of that source, keyed by the bare source IP,
            // before the controller is told.
            emit(ip, trapType);
            if (Controller != null)
            {
                Controller.handleWarmStartTrap(ip);
            }
        }
        else if (trapType == MIBRESTRUCTURE_TRAP)
        {
            // MIB restructure traps remit no jobs; they only reach the controller, and only if one
            // is registered.
            if (Controller != null)
            {
                Controller.handleMibRestructureTrap(ip);
            }
        }
	else
        {
	    // Other traps are keyed as ip:context:value, so source h, context m and value a give
	    // h:m:a, the form the job keys are compared against in emit.
	    key = ip + ":" + key + ":" + var.toString();

	    emit(key, trapType);
        }
    }

    final synchronized void subscribeTrap()
    {
        // The flag makes repeated calls harmless, so the handler is added once per subscription
        // even if the cache callbacks fire again.
        if (!isSubscribed) {
            trapSubscriber.addHandler(this, trapList);
            isSubscribed = true;
        }
    }

    final synchronized void unsubscribeTrap()
    {
        if (isSubscribed) {
            trapSubscriber.removeHandler(this, trapList);
            isSubscribed = false;
        }
    }
}
