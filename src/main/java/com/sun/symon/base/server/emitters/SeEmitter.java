/*
 * Base class for emitters that filters incoming request events by scheme and turns accepted ones
 * into sinks connected to the event's connector. Accepted events go straight to handleEvent, or,
 * once remitters are pushed, to the most recently pushed remitter. Each remitter forwards to the
 * one pushed before it, and the first one pushed calls back into handleEvent. dumpRemitters and
 * redirect walk this chain by following each remitter's first listener until it is no longer an
 * SmRemitter.
 */
package com.sun.symon.base.server.emitters;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScEmitterInterface;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.events.SvActivityDispatcher;
import com.sun.symon.base.server.events.SvActivityListener;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.events.SvRequestListener;
import com.sun.symon.base.server.remitters.SmRemitter;
import com.sun.symon.base.utility.UcDDL;

import java.io.PrintWriter;

/**
 *
 * <b>SeEmitter</b> is an abstract class to hold common functionality
 * to be shared among derived instances of ScEmitterInterface.
 *
 * @see ScRequestSink
 * @see ScEmitterInterface
 */
abstract public class SeEmitter implements ScEmitterInterface {

    private String              Scheme;
    private SvActivityDispatcher ActivityDispatcher;
    /**
     * Head of the remitter chain, the most recently pushed remitter; null until pushRemitter is
     * first called.
     */
    private SmRemitter           Remitter;

    /**
     * The class responsible for emitting event objects.
     *
     * @param scheme The scheme that this emitter is responsible for handling.
     * @param retryOnContinue retry flag; not used by this implementation.
     * @param retryOnWakeup retry flag; not used by this implementation.
     */
    public SeEmitter(String scheme, boolean retryOnContinue,
                     boolean retryOnWakeup) {
        Scheme = scheme;

        ActivityDispatcher = new SvActivityDispatcher();
        Remitter = null;
    }

    /**
     * The class responsible for emitting event objects.
     *
     * @param retryOnContinue retry flag; not used by this implementation.
     * @param retryOnWakeup retry flag; not used by this implementation.
     */
    public SeEmitter(boolean retryOnContinue, boolean retryOnWakeup) {
        this ((String)null, retryOnContinue, retryOnWakeup);
    }

    /**
     * An ScActivityDispatcher interface for firing events.
     *
     * @see SvActivityDispatcher
     */
    public final void addSvActivityListener(SvActivityListener sc) {
        ActivityDispatcher.addSvActivityListener(sc);
    }

    /**
     * Default implementation for canHandle. This implementation simply
     * checks the scheme of the event object to make sure it is correct.
     *
     * @param event The request event object.
     */
    public boolean canHandle(SvRequestEvent event) {
        // A null scheme accepts every event. Otherwise an event matches only on exact string
        // equality, so an event with scheme "snmp" matches "snmp" but not "SNMP", and an event
        // with a null scheme is rejected.
        if (Scheme == null)
            return true;

        String sch = event.getScheme();

        if (sch == null)
            return false;

        return sch.equals(Scheme);
    }

    /**
     * Lazily cached Class object for SmRemitter, filled on first use by classForName.
     */
    static Class smRemitterClass;
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException ex) {
	    // A ClassNotFoundException becomes a NoClassDefFoundError, so callers need not declare a
	    // checked exception.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

    public void dataRequest(SvRequestEvent event)
        throws ScRequestDispatchException {

        if (canHandle(event)) {
            // With remitters pushed, the event travels down the chain before reaching handleEvent
            // through the listener installed on the first remitter.
            if (Remitter == null)
                handleEvent(event);
            else
                Remitter.dataRequest(event);
        } else {
            skipEvent(event);
        }
    }

    public void dumpRemitters (BcTreeNode bc, String[] argv) {
        PrintWriter out = bc.getOut();
        if (Remitter != null) {
            int i;
            out.println("pushed remitters:");
            SmRemitter remitter = Remitter;
            // The loop ends only when a remitter's first listener is not an SmRemitter, which is
            // the anonymous handleEvent listener on the first pushed remitter. Entries are
            // therefore printed newest first.
            for (i=0;; i++) {
                out.println("  " + (i+1) + ":" + remitter.getClass().getName());
                SvRequestListener listener = (SvRequestListener)remitter.getRequestDispatcher().getListeners().elementAt(0);
                Class listenerClass =
		    (smRemitterClass != null) ? smRemitterClass :
		    (smRemitterClass = classForName("com.sun.symon.base.server.remitters.SmRemitter"));
                if (listenerClass.isAssignableFrom(listener.getClass()))
                    remitter = (SmRemitter)listener;
                else
                    return; // bail out
            }
        } else {
            out.println("pushed remitters: <none>");
        }
    }

    protected void handleEvent(SvRequestEvent event)
        throws ScRequestDispatchException {

        // When newSink returns null, the event is routed to skipEvent. Otherwise the connector's
        // returned source is stored on the sink.
        ScRequestSink sink = newSink(event);

        if (sink == null) {
            skipEvent(event);
        } else {
            sink.setSource(event.getConnector().connect(sink));
        }
    }

    protected abstract ScRequestSink newSink(SvRequestEvent event)
        throws ScRequestDispatchException;

    public void pushRemitter (SmRemitter remitter) {
        // The first remitter pushed gets a listener that calls handleEvent, which makes it the
        // bottom of the chain.
        if (Remitter == null) { // first remitter
            Remitter = remitter;
            remitter.addSvRequestListener(new SvRequestListener() {
                public void dataRequest(SvRequestEvent event)
                    throws ScRequestDispatchException {

                    handleEvent(event);
                }
            });
        } else {
            // A later remitter forwards to the previous head and then becomes the new head, so
            // remitters run in last-pushed-first order.
            remitter.addSvRequestListener(Remitter);
            Remitter = remitter;
        }
    }

    public void redirect (BcTreeNode bc, String[] argv)
        throws Exception {

	String usage = "usage: redirect <count> <cmd> ...";
	if (argv.length < 2) {
	    bc.getErr().println(usage);
	    return;
	}

	String countStr = argv[0];
	int count = 0;
	try {
	    count = Integer.parseInt(countStr);
	} catch (NumberFormatException ex) {
	    bc.getErr().println("invalid integer: '" + countStr + "'");
	    bc.getErr().println(usage);
	    return;
	}

	String cmd = argv[1];

        SmRemitter remitter = Remitter;
	int i = 0;
	if (remitter == null) {
	    bc.getErr().println("no remitters pushed");
	    return;
	} else {
	    // A count of 1 selects the head, because the loop breaks before the first step. A count of
	    // 3 steps twice, from the head to the second and then to the third remitter. A count of
	    // zero or less never equals i, so the loop walks until it reaches the non-remitter
	    // listener and reports that the remitter was not found.
	    for (;;) {
		i++;
		if (count == i)
		    break; // done
		SvRequestListener listener = (SvRequestListener)remitter.getRequestDispatcher().getListeners().elementAt(0);
		Class listenerClass =
		    (smRemitterClass != null) ? smRemitterClass :
		    (smRemitterClass = classForName("com.sun.symon.base.server.remitters.SmRemitter"));
		if (listenerClass.isAssignableFrom(listener.getClass())) {
		    remitter = (SmRemitter)listener;
		} else {
		    bc.getErr().println("pushed remitter " + count + " not found");
		    return;
		}
	    }
	}

	// Arguments after the count and command are passed on unchanged. For example, "redirect 2 dump
	// a" passes {"a"}.
	String [] subArgv = new String[argv.length - 2];
	for (i = 2; i < argv.length ; i++)
	    subArgv[i-2] = argv[i];

	bc.processCommand(remitter, cmd, subArgv);
    }

    public final void removeSvActivityListener(SvActivityListener sc) {
        ActivityDispatcher.removeSvActivityListener(sc);
    }

    public void setScheme (String scheme) {
	Scheme = scheme;
	UcDDL.logInfoMessage("new scheme " + Scheme + ": added");
    }

    /**
     * Default hook for events that are not handled; it does nothing, and subclasses may override
     * it.
     */
    protected void skipEvent(SvRequestEvent event)
        throws ScRequestDispatchException {
    }

}
