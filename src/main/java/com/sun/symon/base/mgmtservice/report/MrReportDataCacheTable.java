package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.report.SMReportConstants;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is a cache table to hold data needed for report creation
 */
public class MrReportDataCacheTable
implements SMReportConstants {
    
    // this table holds different types of cached data like PropertyList,
    // PropertyLists, TimeSeriesData
    // also SQL string, etc., - keys rotate through numberOfCaches ids, no expiration date
	private Hashtable cacheTable = null;
    private int numberOfCaches = 0;
    private int cacheID = 0;
    
    /**
     * Constructor that takes the size of the cache table as a parameter.
     * @param tableSize size of this cache table
     */
    public MrReportDataCacheTable(int tableSize) {
    	numberOfCaches = tableSize;
    	cacheTable = new Hashtable();
    }
    
    /**
     * retrieves the cache size
     * @return a size of the cache autoincrement
     */
    public synchronized int getNumberOfCaches() {
        return numberOfCaches;
    }
    
    /**
     * sets size for the cache table.
     * <b>NOTE:</b> Shrinking the table size has no effect on the current 
     * number of objects stored in the cache table. The setNumberOfCaches 
     * determines how many number of places the cache manager is allowed to 
     * increment the autoincrement value before it uses it again  
     * @param nCache number of available cache places
     */
    public synchronized void setNumberOfCaches(int nCache) {
        numberOfCaches = nCache;
    }

    /**
     * Increments the cacheID up to the size of the cache
     * @return the new cacheID which is the same as the place in this 
     * hashtable object
     */
    protected int getCacheID() {
        
        // not synchronized itself; callers hold the table lock
        
    	cacheID = (cacheID+1)%(numberOfCaches);
		return cacheID;
	}

    /**
     * adds a query (SQL) to the cache table. This method wraps it and put it to
     * the cache table based on the current cacheID autoincrement value. This is a 
     * synchronized method so multithreaded requests cant access it at the same time.
     * @param request 
     * @param value query to be cached.
     * @return a cacheID
     */
	public synchronized int cache(Object request, String value) {
		int cid = getCacheID();
		Integer key = new Integer(cid);
		MrReportCachedData o = new MrReportCachedData(request, value, 
						2, null);
		cacheTable.put(key, o);
		return cid;
	}

    /**
     * adds property list to cache and assigns a cacheID and caches it
     * @param pl property list in Vector object to be cached
     * @param request request for the computation
     * @param cacheTag cacheTag mainly used for time series computation for other
     * computations cacheTags can be anything
     * @return cacheID or the key needed to access the corresponding cached data
     */
    public synchronized int cache(Vector pl, Object request, String cacheTag) {
		int cid = getCacheID();

		MrReportCachedData o = null;
		o = new MrReportCachedData(request, pl, 1, cacheTag);
		cacheTable.put(new Integer(cid), o);
		return cid;
	}
    
    /**
     * Unconditionally puts the data in the cache table under the
     * next cache id.
     * @param data the cache data
     * @return cache id for the data.
     */
    public synchronized int cache( MrReportCachedData data ) {
        int cid = getCacheID();
		cacheTable.put(new Integer(cid), data);
		return cid;
    }

	 /**
     * Retrieves the data from the cache table based on the id
     * @param id key for the data
     * @return Report Cached Data.
     */
    public synchronized MrReportCachedData getFromCache(int id) {
		return (MrReportCachedData) cacheTable.get(new Integer(id));
	}
	
    /**
	 * getObjectFromCache for the given key
	 */
	public synchronized Object getObjectFromCache(int id) {
		return cacheTable.get(new Integer(id));
	}
    

	/**
	 * Identifies the current size of the cache.
	 * @return cache table size
	 */
    public synchronized int getCurrentNumberOfCachedData() {
		if(cacheTable==null) return 0;
       return cacheTable.size();
    }
     

}
