package com.sun.symon.base.server.common;

import com.sun.symon.base.server.emitters.SeEmitter;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.util.Vector;

/**
 * An emitter for the "test" scheme whose sinks the tests can see: each counts its emits,
 * answers them with "<url> #<emits>" when answerOnEmit is set, and notes its delete.
 */
class TestEmitter extends SeEmitter {
    final Vector sinks = new Vector();
    final boolean answerOnEmit;

    class Sink extends ScRequestSink {
        final String url;
        int emits;
        boolean deleted;
        Sink(String url) {
            this.url = url;
        }
        protected void doEmit() {
            emits++;
            if (answerOnEmit)
                answer();
        }
        protected void doDelete() {
            deleted = true;
        }
        public String[][] getCacheKeys() {
            return new String[][] { { url } };
        }
        void answer() {
            respond(new StObject[][] { { new StString(url + " #" + emits) } });
        }
    }

    TestEmitter(boolean answerOnEmit) {
        super("test", false, false);
        this.answerOnEmit = answerOnEmit;
    }

    protected ScRequestSink newSink(SvRequestEvent event) {
        Sink sink = new Sink(event.getURL()[0]);
        sinks.addElement(sink);
        return sink;
    }

    Sink sink(int i) {
        return (Sink) sinks.elementAt(i);
    }

    /**
     * A request as a receptor makes it: a source that keeps every reply, dispatched and emitted.
     */
    static Replies request(SvRequestDispatcher receptor, String[] urls, String period)
        throws ScRequestDispatchException {
        Replies r = new Replies();
        SvRequestEvent event = new SvRequestEvent(r, SvRequestEvent.GET, urls, null, period,
                new ScSecurityCredential(), new ScRequestConnector(r));
        if (ScRequestConnector.dispatch(receptor, event) == null)
            throw new ScRequestDispatchException("not connected");
        r.emit();
        return r;
    }

    static class Replies extends ScRequestSource {
        final Vector got = new Vector();
        /** the thread the last reply came on */
        Thread thread;
        public void respond(StObject[][] data) {
            thread = Thread.currentThread();
            got.addElement(data);
        }
        public void respond(String url, ScResponseException ex) {
            got.addElement(ex);
        }
        /** The text of reply i, rows joined by '|'. */
        String text(int i) {
            StObject[][] data = (StObject[][]) got.elementAt(i);
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < data.length; j++)
                sb.append(j == 0 ? "" : "|").append(data[j][0]);
            return sb.toString();
        }
    }
}
