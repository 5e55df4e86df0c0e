/*
 * Sends one request for three URLs through SmSplitterOneRemitter to a TestEmitter, and setUp
 * expects one sink per URL. The tests answer each part by hand, so they choose the order in which
 * parts reply.
 */
package com.sun.symon.base.server.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.remitters.splitter.SmSplitterOneRemitter;

import org.junit.Before;
import org.junit.Test;

public class ScRequestSplitterSinkTest {
    private static final String[] URLS = {
        "test://agent:161/mod/a#0", "test://agent:161/mod/b#0", "test://agent:161/mod/c#0" };

    private TestEmitter agent;
    private TestEmitter.Replies request;

    @Before
    public void setUp() throws Exception {
        agent = new TestEmitter(false);
        SmSplitterOneRemitter splitter = new SmSplitterOneRemitter();
        splitter.addSvRequestListener(agent);
        SvRequestDispatcher receptor = new SvRequestDispatcher();
        receptor.addSvRequestListener(splitter);
        request = TestEmitter.request(receptor, URLS, null);
        assertEquals(3, agent.sinks.size());
    }

    @Test
    public void partsRepliesAreJoinedIntoOneOnceAllAnswered() {
        // The parts answer out of order (2, 0, then 1). The joined reply still lists rows in URL
        // order, each marked #1 because each sink was emitted once.
        agent.sink(2).answer();
        agent.sink(0).answer();
        assertEquals(0, request.got.size());
        agent.sink(1).answer();
        assertEquals(1, request.got.size());
        assertEquals(URLS[0] + " #1|" + URLS[1] + " #1|" + URLS[2] + " #1", request.text(0));
    }

    @Test
    public void partsExceptionIsHandedOnAtOnce() {
        ScResponseException ex = new ScResponseException("no such agent", 2);
        // An exception from one part reaches the request at once, as the same object, without
        // waiting for the other two parts.
        agent.sink(1).respond(URLS[1], ex);
        assertEquals(1, request.got.size());
        assertSame(ex, request.got.elementAt(0));
    }
}
