package com.sun.symon.base.server.remitters.splitter;

import com.sun.symon.base.server.common.ScRequestSplitterSink;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;

import java.util.Vector;

/**
 * Splits a multi-URL request into one event per URL. The connector index equals the URL position,
 * which the join methods rely on.
 */
public class SmSplitterOneRemitter extends SmSplitterRemitter {
    public boolean canHandle(SvRequestEvent rev) {
        return rev.getURL().length > 1;
    }

    /**
     * Keeps only the first key row of each source. A null source gives an empty array. The result
     * is null when every source returned null.
     */
    protected String[][] joinCacheKeys(String[][][] keys) {
        // given a set of results outputted by source, join together keys from
        // each source result

        int len = keys.length;

        String[][] result = new String[len][];
		boolean empty = true;
        for (int i = 0; i < len; i++) {
            String[][] temp = keys[i];
            if (temp == null) {
                result[i] = new String[0];
            } else {
                // A non-null source result must have at least one row.
                result[i] = temp[0];
                empty = false;
            }
        }

		if (empty)
			return null;
		else
			return result;
    }

    protected StObject[][] joinResponseData(StObject[][][] data) {
        // given a set of results outputted by source, join together data from
        // each source result

        int len = data.length;
        StObject[][] result = new StObject[len][];
        for (int i = 0; i < len; i++) {
            // Unlike keys, every source must have a non-null result with at least one row.
            result[i] = data[i][0];
        }
        return result;
    }

    protected Vector splitEvent(ScRequestSplitterSink sink, SvRequestEvent rev) {
        // called by our request dispatcher each time we receive a request that
        // we handle. break request based on cache requirements

        // extract request parameters
        int command = rev.getCommand();
        String[] url = rev.getURL();
        StObject[][] data = rev.getData();
        String period = rev.getPeriod();
        ScSecurityCredential sec = rev.getSecurity();

        // one request item per request
        int len = url.length;

        Vector list = new Vector(len);
        // Data, when present, must have at least as many rows as there are URLs.
        for (int i = 0; i < len; i++) {
            // create the request
            String[] one_url = { url[i] };
            StObject[][] one_data = null;
            if (data != null) {
                one_data = new StObject[1][];
                one_data[0] = data[i];
            }
            SvRequestEvent current_rev = new SvRequestEvent(sink, command, one_url, one_data, period, sec, sink.createConnector(i));
            list.addElement(current_rev);
        }
        return list;
    }
}
