package com.sun.symon.base.server.remitters.ticker;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.SmRemitter;

/**
 * the ticker remitter accepts requests with a period
 * parameter, reissuing the request to a source at each
 * periodic interval.
 */

public class SmTickerRemitter extends SmRemitter {
    public SmTickerRemitter() {
        super(null);
    }

    /**
     * Any non-null period is accepted. Its format is checked only when the Ticker is built.
     */
    public boolean canHandle(SvRequestEvent rev) {
        // only requests with a period are handled here
        return rev.getPeriod() != null;
    }

    protected ScRequestSink newSink(SvRequestEvent rev) throws ScRequestDispatchException {
        // create a ticker for the request we were called for

        Ticker result = new Ticker(rev);
        if (!result.dispatchNewEvent(getRequestDispatcher(), rev)) {
            // the request could not be dispatched, we must fail now
            result = null;
        }

        return result;
    }
}
