package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.report.SMReportConstants;

import java.util.Vector;

/**
 *  Object stored as a cached object. It contains a
 *  property list, a request for cache 
 *  retrieval, a cachedObject to hold the result and
 *  a type for its use.
 */
public class MrReportCachedData
implements SMReportConstants {

    
    private String requestName = null;
    private Object request = null;
    private Object cachedObject=null;
    private int  cacheType = 0;
    private String cacheTag = null;
    private Vector propertyList = null;
 
   
    /*
     * 
     * -- Convenience Access Methods
     * 
     */
     /**
     * Returns property list stored in the Cached Object
     */

    public Vector getPropertyList() {
		return propertyList;
	}

	 /**
     * Returns request stored in the Cached Object
     */
    public Object getRequest() {
        return request;
    }
    /**
     * Returns cached object result stored in the Cached Object
     */
    public Object getCachedObject() {
        return cachedObject;
    }
    /**
     * Returns the type of the Cached Object
     */
    public int getCacheType() {
        return cacheType;
    }
    /**
     * Returns the cache tag of the Cached Object
     */
    public String getCacheTag() {
        return cacheTag;
    }

	public void setPropertyList(Vector pl) {
		propertyList = pl;
	}
   
    
    /**
     * sets request in the Cached Object
     */
    public void setRequest(Object req) {
        request = req;
    }
    /**
     * sets cached result object in the Cached Object
     */
    public void setCachedObject(Object cObj) {
        cachedObject = cObj;
    }
    /**
     * sets the type of the cached object
     */
    public void setCacheType(int cType) {
        cacheType = cType;
    }
    /**
     * sets cache tag attribute
     */
    public void setCacheTag(String cTag) {
        cacheTag = cTag;
    }


	public MrReportCachedData (Object r, Object co, int ct, String ctag) {
		request = r;
		cachedObject = co;
		cacheType = ct;
		cacheTag = ctag;
	}
}
