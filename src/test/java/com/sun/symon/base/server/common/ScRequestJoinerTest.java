package com.sun.symon.base.server.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.remitters.cache.SmCacheRemitter;

import org.junit.Test;

public class ScRequestJoinerTest {
    private static final String[] URL = { "test://agent:161/mod/load#0" };

    private boolean empty;

    @Test
    public void cacheJobSendsOneUpstreamReplyToEveryRequestAndLateJoiners() throws Exception {
        TestEmitter agent = new TestEmitter(true);
        SmCacheRemitter cache = new SmCacheRemitter() {
            protected void cacheEmpty() {
                empty = true;
            }
        };
        cache.addSvRequestListener(agent);
        SvRequestDispatcher receptor = new SvRequestDispatcher();
        receptor.addSvRequestListener(cache);

        TestEmitter.Replies a = TestEmitter.request(receptor, URL, "60");
        // b joins after the upstream reply came: it gets that reply after its request returned
        // (as an agent's reply comes), not inside it
        TestEmitter.Replies b = TestEmitter.request(receptor, URL, "60");
        assertEquals(1, agent.sinks.size());
        TestEmitter.Sink upstream = agent.sink(0);
        assertEquals(1, upstream.emits);
        assertEquals(URL[0] + " #1", a.text(0));
        replied(b);
        assertTrue(b.thread != Thread.currentThread());
        assertEquals(URL[0] + " #1", b.text(0));

        // a trap on the job's key re-emits it once; both requests get that reply
        cache.emit(new SmCacheRemitter.Matcher() {
            public boolean doEmit(String key) {
                return key.equals(URL[0]);
            }
        });
        assertEquals(2, upstream.emits);
        assertEquals(2, a.got.size());
        assertEquals(URL[0] + " #2", a.text(1));
        assertEquals(URL[0] + " #2", b.text(1));

        // a late joiner gets the last reply without a new upstream request
        TestEmitter.Replies c = TestEmitter.request(receptor, URL, "60");
        assertEquals(2, upstream.emits);
        replied(c);
        assertEquals(1, c.got.size());
        assertEquals(URL[0] + " #2", c.text(0));

        a.delete();
        b.delete();
        assertFalse(upstream.deleted);
        c.delete();
        assertTrue(upstream.deleted);
        assertTrue(empty);
    }

    /** waits until a reply came */
    private static void replied(TestEmitter.Replies r) throws InterruptedException {
        for (int i = 0; i < 100 && r.got.size() == 0; i++)
            Thread.sleep(50);
    }
}
