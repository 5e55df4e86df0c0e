package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.server.trap.SrTrapData;
import com.sun.symon.base.server.trap.SrTrapHandlerInterface;
import com.sun.symon.base.server.trap.SrTrapSubscriber;

/**
* The MSBaseTrapHandler is an abstract class which implements the 
* <code>SrTrapHandlerInterface</code> interface.  Subclasses just need to implement
* getName and handleTrap.
*/
public
abstract class MSBaseTrapHandler
implements SrTrapHandlerInterface {

    /**
     * The trap subscriber instance being used.
     */
    protected SrTrapSubscriber trapSubscriber = SrTrapSubscriber.getInstance();

    /**
     * This method will subscribe the handler for all traps on the system.
     */
    public void subscribeAll() {
	trapSubscriber.addHandler(this);
    }
    /**
     * This method will subscribe the handler for just the specified trap on the system.
     */
    public void subscribe(int type) {
	int[] types = new int[1];
	types[0] = type;
	trapSubscriber.addHandler(this, types);
    }
    /**
     * This method will subscribe the handler for just the specified traps on the system.
     */
    public void subscribe(int[] types) {
	trapSubscriber.addHandler(this, types);
    }
    /**
     * This method will unsubscribe the handler for all traps on the system.
     */
    public void unsubscribeAll() {
	trapSubscriber.removeHandler(this);
    }
    /**
     * This method will unsubscribe the handler for just the specified trap on the system.
     */
    public void unsubscribe(int type) {
	int[] types = new int[1];
	types[0] = type;
	trapSubscriber.removeHandler(this, types);
    }
    /**
     * This method will unsubscribe the handler for just the specified traps on the system.
     */
    public void unsubscribe(int[] types) {
	trapSubscriber.removeHandler(this, types);
    }
    /**
     * Accepts incoming traps and converts them into <code>MSTrapData</code> and passes processing
     * on to the subclass to actually deal with the trap.
     */
    public void handleTrap(SrTrapData data) {
	handleTrap(new MSTrapData(data));
    }
    /**
     * Accepts incoming traps and deals with them appropriately.  This method must 
     * be implemented by the users of this class.
     */
    public abstract void handleTrap(MSTrapData data);
    /**
     * Returns the name of the MSBaseTrapHandler.
     */
    public abstract java.lang.String getName();
    /**
     * Unsubscribe and release the trap subscriber.
     */
    protected void finalize() {
	unsubscribeAll();
	trapSubscriber = null;
    }
}
