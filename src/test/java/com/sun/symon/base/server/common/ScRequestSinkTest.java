/*
 * Drives one request through a dispatcher to a TestEmitter that answers only when told. It checks
 * that nothing the sink sends after the request's delete, data or exception, reaches the request.
 */
package com.sun.symon.base.server.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.events.SvRequestDispatcher;

import org.junit.Test;

public class ScRequestSinkTest {
    @Test
    public void deletedSinkDropsLateReplies() throws Exception {
        TestEmitter agent = new TestEmitter(false);
        SvRequestDispatcher receptor = new SvRequestDispatcher();
        receptor.addSvRequestListener(agent);
        TestEmitter.Replies request =
            TestEmitter.request(receptor, new String[] { "test://agent:161/mod/a#0" }, "30");
        TestEmitter.Sink sink = agent.sink(0);
        sink.answer();
        assertEquals(1, request.got.size());

        // The request's delete must reach the sink's doDelete, which sets deleted.
        request.delete();
        assertTrue(sink.deleted);
        sink.answer();
        sink.respond("test://agent:161/mod/a#0", new ScResponseException("late", 3));
        assertEquals(1, request.got.size());
    }
}
