package com.sun.symon.base.server.remitters.cache;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestJoiner;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.SmRemitter;
import com.sun.symon.base.utility.UcDDL;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** A remitter for caching.  <code>emit(Matcher)</code>
 * can be used to selectively emit matching
 * cache jobs.  <code>newSink()</code> is implemented to return a sink for
 * a new or existing cache job.
 */
public class SmCacheRemitter extends SmRemitter {

    private static final String KEY_PREFIX = "K";
    private static final String JOB_PREFIX = "J";
    private Hashtable Cache = new Hashtable();

    /** Construct a ready to run instance of this class.  */
    public SmCacheRemitter() {
        super();

    }

    /** Called whenever a job is added to this cache.
     */
    protected void jobAdded() {}

    /** Interface to do custom emitter matching.  */
    public interface Matcher {
        /** Return true if an emitter should be be started based on the selected key.
         * @param key Key to check
         */
        public boolean doEmit(String key);
    }


    /** Inner class that represents a cache job, which corresponds to a cache request
     * made by several SvRequestEvent requests.
     */
    private class Job extends ScRequestJoiner {
        // The original for key data appended with the period
        private String FullKey;

        // URL keys extracted from FullKey
        private String[][] Keys;

        Job(String fullKey) {
            super(SmCacheRemitter.this.getRequestDispatcher());
            FullKey = fullKey;
            Keys = null;
        }

        /*
         * Register this job under a match key.
         *   See ScRequestJoiner.getCacheKeys().
         */
        private void addKey(String key) {
            key = KEY_PREFIX + key;
            Vector keys = (Vector)Cache.get(key);
            if (keys == null) {
                keys = new Vector();
                Cache.put(key, keys);
            }
            keys.addElement(this);
        }

	/**
	 * Removes this job and all of its match keys from the cache.
	 */

	protected void allDeleted() {
	    Cache.remove(FullKey);
	    if (Keys != null) {
		for (int i = 0; i < Keys.length; i++)
		    for (int j = 0; j < Keys[i].length; j++)
			removeKey(Keys[i][j]);
	    }

	    super.allDeleted();
	}

        /*
         * Dump debug information about this job
         */
        void dump(PrintWriter out) {

            out.println("    # originating requests=" + getNumSinks());

            String fullKey = FullKey.substring(1);

            StringTokenizer tk = new StringTokenizer(fullKey, "\0");
            int periodOff = tk.countTokens() - 1,
                i = 0;
            while (tk.hasMoreTokens()) {
                String s = tk.nextToken();
                if (i == periodOff) {
                    out.println("    period=" + s);
                    break;
                } else {
                    out.println("    url[" + i  + "]=" + s);
                    i++;
                }
            }


            if (Keys != null) {
		for (int i1 = 0; i1 < Keys.length; i1++) {
		    for (int i2 = 0; i2 < Keys[i1].length; i2++) {
			out.println("    keys[" + i1  + "][" + i2 +
				    "]='" + Keys[i1][i2] + "'");
		    }
		}
            } else out.println("    keys=null");
        }

        /*
         * Fill out the keys, which determine which possible match keys
         *  this request will emit data to.
         */
        protected void ready() {

	    Keys = getCacheKeys();
	    if (Keys != null) {
		for (int i = 0; i < Keys.length; i++) {
		    for (int j = 0; j < Keys[i].length; j++)
			addKey(Keys[i][j]);
		}
	    }
        }

        /*
         * Remove this job from a key's entry in the key table;
         *   the entry is dropped once no job is left under it.
         */
        private void removeKey(String key) {
            key = KEY_PREFIX + key;
            Vector keys = (Vector)Cache.get(key);
            keys.removeElement(this);
            if (keys.size() == 0)
                Cache.remove(key);
        }

        /**
         * Delete the sink.  This should be called by
         * a sink that is no longer interested in the
         * cached job.
         */
        protected void sinkDelete(ScRequestSink sink) {
            synchronized (SmCacheRemitter.this) {

                super.sinkDelete(sink);

                if (Cache.size() == 0)
                    cacheEmpty();
            }
        }

    }

    /** Called when the last sink is deleted from this objects cache table. */
    protected void cacheEmpty(){}

    //----------------------------------------------------------------------------
    /** Determine if the origination context can handle this event.
     * This method returns true for command 6 requests with non-null periods
     * and command 1 requests with null data and non-null periods.
     */
    public boolean canHandle(SvRequestEvent event) {
        if (event.getCommand() == 6) {
            if (event.getPeriod() != null)
                return true;
            return false;
        }

        return  (event.getCommand() == 1) &&
            (event.getData() == null) && (event.getPeriod() != null);
    }


    //-------------------------------------------------------------------------
    /**
     *  Print out information about each cache job.
     */
    public synchronized void dumpCache(BcTreeNode node, String argv[]) {
    
        PrintWriter out = node.getOut();
        out.println("Cache jobs:");
        int jobs = 0;
        Enumeration enKeys =  Cache.keys();
        while (enKeys.hasMoreElements()) {
            String key = (String)enKeys.nextElement();
            if (key.startsWith(JOB_PREFIX)) {
                Job job = (Job)Cache.get(key);
                out.println("  Job #" + (++jobs) + ":");
                job.dump(out);
            }
        }
    }

    //-------------------------------------------------------------------------
    /** Emit cache data based on the passed in Matcher.  */
    public void emit(Matcher matcher) {
    
        // collect every matching job only once, so no job is emitted twice
        //
        UcDDL.logDebugMessage("Cache: emit()");
    
        Hashtable emitJobs = new Hashtable();
        int keyLen = KEY_PREFIX.length();

        synchronized (this) {
            Enumeration enKeys =  Cache.keys();
            while (enKeys.hasMoreElements()) {
                String key = (String)enKeys.nextElement();

                if (key.startsWith(KEY_PREFIX) && matcher.doEmit(key.substring(keyLen))) {
                    Vector jobs = (Vector)Cache.get(key);
                    int jSize = jobs.size();
                    for (int j = 0; j < jSize; j++)
                        if (!emitJobs.contains(jobs.elementAt(j)))
                            emitJobs.put(jobs.elementAt(j), jobs.elementAt(j));
                }

            }
        }

        if (emitJobs.size() != 0) {
            Enumeration e = emitJobs.elements();
            while (e.hasMoreElements())
                ((Job)e.nextElement()).emit();
        } else {
            UcDDL.logDebugMessage("Cache: nothing emitted");
        }
    }

    //-------------------------------------------------------------------------
    /** Since all requests are cached, this method is implemented to
     * return a  sink for a newly created or existing cache job.  */
    protected ScRequestSink  newSink(SvRequestEvent event)
        throws ScRequestDispatchException {

	String[] urls = event.getURL();

	StringBuffer sb = new StringBuffer();
        sb.append(JOB_PREFIX);
        sb.append(urls[0]);
        for (int i = 1; i < urls.length; i++) {
            // use the null character as a separator since it guarantees
            // that there are no other matches
            sb.append('\u0000');
            sb.append(urls[i]);
        }
        sb.append('\u0000');
        sb.append('\u0000');
        sb.append(event.getPeriod());

	String  jobKey = sb.toString();

        boolean newJob = false;
        Job resultJob;
        ScRequestSink resultSink = null;

        synchronized(this) {

            resultJob = (Job)Cache.get(jobKey);

            if (resultJob == null) {
                resultJob = new Job(jobKey);
                Cache.put(jobKey, resultJob);
                newJob = true;

                // tell the nodes that the intermediate sink is creating
                // a job in the cache
                jobAdded();
            } else {
                // joining a job under this lock, as sinkDelete runs, so its last sink can't go
                // in between
                resultSink = (ScRequestSink) resultJob.createSink(event);
            }

        }

        // a new job's first sink dispatches the request, which may wait on the agent, so it is
        // made outside the lock
        if (newJob)
            resultSink = (ScRequestSink) resultJob.createSink(event);

        UcDDL.logInfoMessage("Cache: " + ((newJob)? "new entry" : "got hit") +
                              " for '" +
                              event.getURL()[0] +
                              "', '" + event.getPeriod() + "'");
        return resultSink;
    }

}
