/*
 * Exposes the shared ScPortAllocator's local port bounds, caching the minimum and maximum in
 * static fields after the first lookup.
 */
package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.server.common.ScPortAllocator;

public class
MSLocalPortManager{
    /**
     * Negative means not yet fetched.
     */
    private static int _minPort = -1;
    private static int _maxPort = -1;
    private String _portRange = null;
    private static ScPortAllocator _portAlloc = ScPortAllocator.getInstance();


	public static int
	getMinPort(){
	
		if ( _minPort < 0 ) {
			_minPort =  _portAlloc.getMinPort();
    			return _minPort;
		} else {
    			return _minPort;
		}
		
	}
	public static int
	getMaxPort(){

		if ( _maxPort < 0 ) {
			_maxPort = _portAlloc.getMaxPort();
    			return _maxPort;
		} else {
    			return _maxPort;
		}
	}

	public static String
	getPortRange(){
		// Not cached; each call asks the allocator again.
		return _portAlloc.getPortRange();
	}

}
