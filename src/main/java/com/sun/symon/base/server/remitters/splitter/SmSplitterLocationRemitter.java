package com.sun.symon.base.server.remitters.splitter;

import com.sun.symon.base.server.common.ScRequestSplitterSink;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcURL;

import java.util.Vector;

/**
 * Splits a multi-URL request into runs of consecutive URLs that share host, port and context. Each
 * run becomes its own event.
 */
public class SmSplitterLocationRemitter extends SmSplitterRemitter {
    /**
     * Command 6 is never split here, whatever its URL count. A single URL has nothing to split.
     */
    public boolean canHandle(SvRequestEvent rev) {
        if (rev.getCommand() == 6)
            return false;
        return rev.getURL().length > 1;
    }

    /**
     * Returns "" when the path has no context. The path needs at least three characters, and the
     * character after the three-letter prefix is skipped.
     */
    private String getContext(String path) {
		String result;
        String type = path.substring(0, 3);
        if (type.compareTo("oid") == 0) {
			// An oid path whose next segment starts with a digit has no context. Example
			// "oid/ctx/1.2" gives "ctx".
			String subpath = path.substring(4);
			char c = subpath.charAt(0);
			if (Character.isDigit(c))		// numeric oid...not a context
				result = "";
			else {
				int slash = subpath.indexOf('/');
				if (slash <= 0)
					result = "";
				else
                	result = subpath.substring(0, slash);	// this is the context
			}
        } else if (type.compareTo("sym") == 0) {
			// The remainder must start with ".contexts.", which is 10 characters long. Example
			// "sym/.contexts.abc.x" gives "abc".
			type = path.substring(4);
			if (!type.startsWith(".contexts."))
				result = "";
			else {
				String context = type.substring(10);
				int dot = context.indexOf('.');
				// With no dot, or a dot first, the whole remainder after ".contexts." is the
				// context.
				if (dot <= 0)
					result = context;
				else
					result = context.substring(0, dot);	// this is the context
			}
		} else if (type.compareTo("mod") == 0) {
			// Only the part before the first slash is examined. The result keeps the '+':
			// "mod/abc+def/x" gives "+def". Names without '+' all share "".
			String name = path.substring(4);
			int slash = name.indexOf('/');
			if (slash > 0)
				name = name.substring(0, slash);
			int plus = name.indexOf('+');
			if (plus <= 0)
				result = "";
			else
				result = name.substring(plus);	// all mod module+string queries go here
        } else
            result = "";
        return result;
    }

    /**
     * Concatenates every source's key rows in source order. Source lengths 2 and 3 give 5 rows. No
     * entry may be null.
     */
    protected String[][] joinCacheKeys(String[][][] keys) {
        // given a set of results outputted by source, join together keys from
        // each source result
        int size = 0;
        int len = keys.length;
        for (int i = 0; i < len; i++)
        	size += keys[i].length;
        String[][] result = new String[size][];
        int out = 0;
		for (int i = 0; i < len; i++) {
			String[][] temp = keys[i];
			for (int j = 0; j < temp.length; j++) {
				result[out++] = temp[j];
			}
		}
        return result;
    }

    /**
     * Same concatenation as joinCacheKeys, for response rows. No entry may be null.
     */
    protected StObject[][] joinResponseData(StObject[][][] data) {
        // given a set of results outputted by source, join together data from
        // each source result
        int size = 0;
        int len = data.length;
        for (int i = 0; i < len; i++)
        	size += data[i].length;
        StObject[][] result = new StObject[size][];
        int out = 0;
		for (int i = 0; i < len; i++) {
			StObject[][] temp = data[i];
			for (int j = 0; j < temp.length; j++)
				result[out++] = temp[j];
		}
        return result;
    }

    /**
     * Only adjacent URLs are grouped. Contexts A,A,B,A give three events of 2, 1 and 1 URLs.
     * Connector indexes run from 0 in list order. Data, if present, has one row per URL.
     */
    protected Vector splitEvent(ScRequestSplitterSink sink, SvRequestEvent rev) {
        // called by our request dispatcher each time we receive a request that
        // we handle. break request based on cache requirements

        // extract request parameters
        int command = rev.getCommand();
        String[] url = rev.getURL();
        StObject[][] args = rev.getData();
        String period = rev.getPeriod();
        ScSecurityCredential sec = rev.getSecurity();

        // segment url requests by host, port and context
        String current = "";
        Vector list = new Vector();
        int ix = 0;
        int len = url.length;
        int last = 0;
        for (int i = 0; i < len; i++) {
            // does the current context match the previous
            String full = url[i];
            UcURL remote = new UcURL(full);
            // Host and port are part of the key, so the same context on two agents splits.
            String context = new StringBuffer().append(remote.getHost()).append(":").append(remote.getPort()).append(":")
                .append(getContext(remote.getSubPath())).toString();
            // it doesn't compare?
            if (context.compareTo(current) != 0) {
                // no match, have we seen previous?
                if (current.compareTo("") != 0) {
                    // build current list
                    String[] urls = new String[i - last];
                    System.arraycopy(url, last, urls, 0, i - last);
                    StObject[][] data = null;
                    // Requests without data give split events with null data.
                    if (args != null) {
                    	data = new StObject[i - last][];
                    	for (int j = last; j < i; j++)
                    		data[j - last] = args[j];
                    }
                    SvRequestEvent current_rev = new SvRequestEvent(sink, command, urls, data, period, sec, sink.createConnector(ix));
                    list.addElement(current_rev);
                    ix++;
                }
                current = context;
                last = i;
            }
        }

        // build the last list
        String[] urls = new String[len - last];
        // The final run is still pending after the loop and is always emitted. An empty URL array
        // still yields one event with no URLs.
        System.arraycopy(url, last, urls, 0, len - last);
        StObject[][] data = null;
        if (args != null) {
        	data = new StObject[len - last][];
        	for (int j = last; j < len; j++)
        		data[j - last] = args[j];
        }
        SvRequestEvent rev1 = new SvRequestEvent(sink, command, urls, data, period, sec, sink.createConnector(ix));
        list.addElement(rev1);
        return list;
    }
}
