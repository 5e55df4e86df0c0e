package com.sun.symon.base.client;

/**
 * <code>SMConnectionLostEvent</code> is an event sent when a connection
 * to the server is lost.  It is complimentary to a 
 * <code>SMRawDataRequest</code> object.
 *
 */
public class SMConnectionLostEvent {

    private SMRawDataRequest item_;

    /**
     * Create a <code>SMConnectionLostEvent</code>.
     *
     * @param item The <code>SMRawDataRequest</code> that has
     * lost it's connection.
     */
    public SMConnectionLostEvent(SMRawDataRequest item) {
        // The request is stored as given; null is not rejected.
        item_ = item;
    }

    /** Retrieve the <code>SMRawDataRequest</code> attached to this object. 
     * 
     * @return The raw data request that generated this event.
     */
    public SMRawDataRequest getItem() {
        return item_;
    }
}
