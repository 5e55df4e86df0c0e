/*
 * Gives splitting remitters a common sink. newSink builds a Splitter, an ScRequestSplitterSink
 * whose three hooks forward to this class's abstract joinCacheKeys, joinResponseData and
 * splitEvent. A subclass therefore supplies only how one request is cut into sub-requests and how
 * their keys and data are merged back. The Splitter passes itself into splitEvent so the subclass
 * creates each piece's connector on that same sink.
 */
package com.sun.symon.base.server.remitters.splitter;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScRequestSplitterSink;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.SmRemitter;
import com.sun.symon.base.server.types.StObject;

import java.util.Vector;

public abstract class SmSplitterRemitter extends SmRemitter {
    private class Splitter extends ScRequestSplitterSink {
        protected final String[][] joinCacheKeys(String[][][] keys) {
            return SmSplitterRemitter.this.joinCacheKeys(keys);
        }
        protected final StObject[][] joinResponseData(StObject[][][] data) {
            return SmSplitterRemitter.this.joinResponseData(data);
        }
        protected final Vector splitEvent(SvRequestEvent rev) {
            // Passing this, not a new sink, ties every sub-request's connector to the Splitter
            // whose join hooks merge the results.
            return SmSplitterRemitter.this.splitEvent(this, rev);
        }
    }

    protected abstract String[][] joinCacheKeys(String[][][] keys);
    protected abstract StObject[][] joinResponseData(StObject[][][] data);
    protected abstract Vector splitEvent(ScRequestSplitterSink sink, SvRequestEvent rev);

    public SmSplitterRemitter() {
        super(null);
    }

    protected ScRequestSink newSink(SvRequestEvent rev) throws ScRequestDispatchException {
        // create a new sink to handle the request we were called for
        Splitter result = new Splitter();
        if (!result.dispatch(getRequestDispatcher(), rev)) {
            // the request could not be dispatched, we must fail now
            result = null;
        }

        return result;
    }
}
