package com.sun.symon.base.server.emitters.echo;

import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.emitters.SeEmitter;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;

/**
 *  An instance of <CODE>SeEchoEmitter</CODE> extends
 *  <CODE>SeEmitter</CODE> for processing requests that simply returns
 *  the submitted data unchanged.
 *
 *  An instance of <CODE>SeEchoEmitter</CODE> serves requests that
 *  use scheme 'echo'.  The sink processes <CODE>emit()</CODE> by
 *  sending the submitted data via <CODE>respond()</CODE>.  In addition,
 *  the sink performs no-ops in response to <CODE>delete()</CODE>.
 *
 *  @see ScRequestSink
 *  @see SeEmitter
 */
public class SeEchoEmitter extends SeEmitter {
    // ---- public instance methods ----
    /**
     *  <DT> public Constructor: </DT>
     *
     *  <DD> Constructs a new instance of <CODE>SeEchoEmitter</CODE>.
     *  Simply invokes <CODE>super("echo", false, false)</CODE>
     */
    public SeEchoEmitter() {
        super("echo", false, false);
    }

    // ---- protected instance methods ----
    /**
     *  <DT> protected Method: </DT>
     *
     *  <DD>  Returns a new <CODE>ScRequestSink</CODE> for processing
     *  the specified event.
     */
    protected ScRequestSink newSink(SvRequestEvent event) {
        final StObject [] [] data = event.getData();

        return new ScRequestSink() {
            protected void doDelete() {
                // this is a no-op
            }
            protected void doEmit() {
                respond(data);
            }
        };
    }
}
