package com.sun.symon.base.utility;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * a generic purpose cache class implementing the Map
 * interface with a periodic ticker thread to clean up 
 * stale objects from the cache
 */
public class UcCache extends Hashtable {

    /**
     * a user defined timer to control the periodic scanning 
     * of our contents and throwing away of stale elements
     */
    private UcTickerTimer timer;

    /**
     * true if the cleaner is started,false if not
     */
    private boolean cleanerActive;

    /**
     * The rate at which we scan our contents and clean up
     * stale elements left in the cache
     *
     */
    private long scanFreq;

    /**
     * The age (in seconds) after which an element is considered
     * stale.  (ie. The interval between consecutive calls to
     * get(Object) that must elapse before we delete the element
     * from the cache
     *
     */
    private int maxAge;

    /**
     * a private class for storing time stamps for each element
     *
     * this ensures a per element last aged scheme
     */
    private class TStamp {
        /**
         * Stored entries are TStamp wrappers. super.get returns the wrapper, while this class's
         * get, put and remove hand out the bare value.
         */
        Object value;
        long timestamp;

        TStamp(Object value) {
            this.value = value;
            this.refresh();
        }

        void refresh() {
            Date d = new Date();
            this.timestamp = d.getTime();
        }
    }

    /**
     * set up a cache with the default initial capacity
     * and load factor of Hashtable
     */
    public UcCache(long scanFreq, int maxAge) {
        super();
        this.init(scanFreq, maxAge);
    }

    /**
     * set up a cache which has an initial capacity of "initialCapacity"
     * elements and the default load factor of Hashtable
     *
     * @param initialCapacity initial capacity of the cache
     *
     */
    public UcCache(long scanFreq, int maxAge, int initialCapacity) {
        super(initialCapacity);
        this.init(scanFreq, maxAge);
    }

    /**
     * set up a cache which has an initial capacity of "initialCapacity"
     * elements and a load factor of "loadFactor"
     *
     * @param initialCapacity initial capacity of the cache
     *
     */
    public UcCache(long scanFreq, int maxAge, int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
        this.init(scanFreq, maxAge);
    }

    /**
     * private method that sets up common parameters for all constructors
     *
     * @param scanFreq -- an interval which specifies how often we
     * will check the validity of the data stored in the cache.
     * @param maxAge -- the maximum age (in seconds) of a cache element
     * before it is deleted
     */
    private void init(long scanFreq, int maxAge) {

        // A zero scan frequency means no timer: entries are aged only when clean() is called
        // directly.
        if(scanFreq == 0) {
            this.timer = null;
        } else {
            UcTickerTimerResponse response = new UcTickerTimerResponse() {
                public final void processTick() {
                    UcCache.this.clean();
                }

                public final void processTickEnd() {}
            };
            try {
                this.timer = new UcTickerTimer(scanFreq, response);
            } catch (com.sun.symon.base.utility.UcPeriodicException e) {
                // If the requested frequency is rejected, it falls back to 3600, and that value is
                // what gets stored and reused by clone(). If the retry also fails, timer stays
                // null and the cache behaves as if scanFreq were 0.
                UcDDL.logErrorMessage("invalid scan frequency",e);

                // timer wasn't set up correctly, reset the scanFreq to
                // 60 minutes
                scanFreq = 60*60;
                try {
                    this.timer = new UcTickerTimer(scanFreq, response);
                } catch (com.sun.symon.base.utility.UcPeriodicException e2) {
                    // should never get here
                }
            }
        }
        // cleanerActive is set even without a timer. It only gates the timer start in put.
        this.cleanerActive = true;
        this.scanFreq = scanFreq;
        this.maxAge = maxAge;
    }

    /**
     * clean out any elements in the cache which exceed the maxAge
     * specified for the cache
     */
    public synchronized void clean() {
        Date d = new Date();
        long now = d.getTime();

        // compute the last friendly timestamp
        long oldest = now - (maxAge*1000L);

        UcDDL.logInfoMessage("Cleaning cache ...");
        int count = 0;
        for(Enumeration e = this.keys();e.hasMoreElements();) {
            Object key = e.nextElement();
            TStamp ts = (TStamp)super.get(key);
            if(ts.timestamp < oldest) {
                UcDDL.logInfoMessage("removing old cache object (" +
                           key + "," + ts.value + ")");
                // the object is too old, dispose of it
                super.remove(key);
                count++;
            }
        }
        // if this cache has been drained and we're not adding to it
        // just stop the timer
        if (timer != null) {
            // An emptied cache stops its timer. put restarts it when the next first element
            // arrives, provided cleanerActive is set.
            if (this.size() == 0) {
                timer.stop();
            }
        }
        if(count == 0) {
            UcDDL.logInfoMessage("no cache objects removed");
        }
        UcDDL.logInfoMessage("Cache cleanup done");
    }

    /**
     * activate the periodic cleaning of the cache.  The
     * cache will start removing objects that have not been
     * accessed recently in the period between each scan
     */
    public synchronized void startClean() {
        if (timer != null) {
            // An empty cache is not started here. put starts the timer on the first insertion.
            if (this.size() > 0) {
                timer.start();
            }
        }
        this.cleanerActive = true;
    }

    /**
     * Stop the periodic cleaning of the cache. (i.e. the
     * elements will not be aged after calling this method)
     */
    public synchronized void stopClean() {
        if(timer != null)
            timer.stop();
        this.cleanerActive = false;
    }

    /**
     * clear the contents of the cache
     */
    public synchronized void clear() {
        // stop the timer if there's going to be nothing
        // in the table
        if(timer != null)
            timer.stop();
        super.clear();
    }

    /**
     * Return a copy of this cache.  the cache is empty when
     * it is created, but its timers are set to the same
     * values as when the original cache was created.
     */
    public synchronized Object clone() {
        // The copy builds its own timer from the same scanFreq and maxAge instead of sharing this
        // one.
        UcCache  c = new UcCache(this.scanFreq, this.maxAge);
        for(Enumeration e=this.keys();e.hasMoreElements();) {
            Object key = e.nextElement();
            super.put(key, super.get(key));
        }
        return c;
    }

    /**
     * check if the target object is in this cache
     *
     * @param target -- the object to look for in the cache
     *
     * @return true if there is an element in the hashtable
     * identical to target, otherwise false
     */
    public synchronized boolean contains(Object target) {
        for(Enumeration e=this.elements();e.hasMoreElements();) {
            Object elt = e.nextElement();
            // Matching is by identity, not equals. Because it walks elements(), every entry
            // visited gets its timestamp refreshed.
            if(elt == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * retrieves all elements which are stored in the cache
     * this function returns an instance of the Enumeration
     * class which can be used iterate through the cache
     *
     * @return  an enumeration of the cache objects
     */
    public synchronized Enumeration elements() {
		final Enumeration superElements = super.elements();
		return new Enumeration()
		{
			public boolean hasMoreElements()
			{
				return superElements.hasMoreElements();
			}
			
			public Object nextElement()
			{
				TStamp ts = (TStamp)superElements.nextElement();
				if (ts == null)
					return null;
				else
				{
					// Enumerating values counts as an access: each visited entry's age is reset.
					ts.refresh();
					return ts.value;
				}
			}
		};
    }

    /**
     * retrieves a value from the cache, by it's specified key
     *
     * @param key -- the name/key of the cache element to be retrieved
     *
     * the time was refreshed for the element
     */
    public synchronized Object get(Object key) {
        TStamp ts = (TStamp)super.get(key);
        if(ts == null) {
            return null;
        }
        // Each successful get resets the entry's age. Only entries untouched for maxAge seconds
        // are removed.
        ts.refresh();
        return ts.value;
    }

    /**
     * adds an element into the Cache
     *
     * @param key the name of the element - if a current element
     * exists in the Cache with the name "key", it is overwritten
     * with the new value "value"
     *
     * @param value value to assign to "key".  
     *
     *
     * @return old value if one is overwritten, otherwise null
     */
    public synchronized Object put(Object key, Object value) {
        TStamp ts = new TStamp(value);
        if(timer != null) {
            // start the timer when the first element is added
            if(this.size() == 0 && cleanerActive) {
                timer.start();
            }
        }
        TStamp oldTS = (TStamp)super.put(key, ts);
        if(oldTS == null) {
            return null;
        }
        return oldTS.value;
    }

    /**
     * removes the element named "key" from the cache
     *
     * @param key
     * @return value of previous key
     */
    public synchronized Object remove(Object key) {
        TStamp ts = (TStamp)super.remove(key);
        Object v = (ts == null ? (Object)null : ts.value);
        if(timer != null) {
            // Removing the last entry stops the timer.
            if(this.size() == 0) {
                timer.stop();
            }
        }
        return v;
    }
}
