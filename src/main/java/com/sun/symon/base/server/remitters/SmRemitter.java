package com.sun.symon.base.server.remitters;

import com.sun.symon.base.server.common.ScReceptorInterface;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.emitters.SeEmitter;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.events.SvRequestListener;

/** Abstract base class to help build <strong>Symon</strong> remitters
 * (objects that remit a particular type of request to another context,
 * not in the same JVM).
 * The remitter must implement {@link #canHandle} and {@link #newSink}.
 */
public abstract class SmRemitter extends SeEmitter  implements ScReceptorInterface {

    //------------------------------------------------------------------------
    /** Construct a SmRemitter with Null emitter name.*/
    public SmRemitter() {
        // The null name is passed on to SmRemitter(String), so both constructors end in the same
        // SeEmitter setup.
        this(null);
    }

    //------------------------------------------------------------------------
    /**
     * Construct an SmRemitter with specified name.
     * @param name the emitter name 
     */
    public SmRemitter(String name) {
        super(name, false, false);
    }
  
    //-----------------------------------------------------------------------------
      /* Dispatcher that passes requests on to whoever registered.
       */
      private SvRequestDispatcher  RequestDispatcher = new SvRequestDispatcher();
  
    /**
     * Register a request listener to handle requests that this receptor can't service
     * @param listener the listener who is going to receive an event if this receptor can't handle it
     * @see #getRequestDispatcher
     */
    public final void addSvRequestListener(SvRequestListener listener) {
        // Listeners added here receive the events that skipEvent hands off.
        RequestDispatcher.addSvRequestListener(listener);
    }

    /**
     * Return the svRequest dispatcher.
     */
    public final SvRequestDispatcher getRequestDispatcher() {
        // Subclasses launch their repackaged and internal requests through this same dispatcher,
        // so those requests reach only the listeners registered here.
        return RequestDispatcher;
    }

    /**
     * Unregister a request listener.
     * @param listener listener to unregister
     */
    public final void removeSvRequestListener(SvRequestListener listener) {
        RequestDispatcher.removeSvRequestListener(listener);
    }

    /**
     * Can't service this event so hands it off somewhere else
     */
    protected void skipEvent(SvRequestEvent  event)
        throws ScRequestDispatchException {
        // A ScRequestDispatchException from the dispatcher propagates to the caller unchanged.
        RequestDispatcher.dispatchSvRequestEvent(event);
    }

}
