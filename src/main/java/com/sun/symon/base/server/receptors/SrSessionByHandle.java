package com.sun.symon.base.server.receptors;

import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.types.StObject;

import java.util.Hashtable;

/**
 * Support class for receptors that want per-request state tables indexed
 * by an external request handle value.
 */

public abstract class SrSessionByHandle extends SrSession {
    /**
     * Maps each handle to its request. Every request of this session must come from
     * requestCreateByHandle(), because requestDone() and the requestResponse() wrappers cast to
     * SrRequestWithHandle and throw ClassCastException otherwise.
     */
    private Hashtable RequestHandleHash;

    /**
     * SrSessionByHandle-specific request state data.
     */

    private static class SrRequestWithHandle extends SrRequest {
        private String Handle;
	private final SrSessionByHandle outer;

        SrRequestWithHandle(SrSessionByHandle outer, String requestHandle,
                SrSessionByHandle session, SrRequest head, String period,
                ScSecurityCredential user,
                int command, String[] urls, StObject[][] values) {
            super(session, head, period, user, command, urls, values);
            this.outer = outer;

            Handle = requestHandle;
        }

        final String getHandle() {
            return Handle;
        }
    }

    /**
     * Constructor.
     */

    public SrSessionByHandle(SrReceptor receptor) {
        super(receptor);

        RequestHandleHash = new Hashtable();
    }

    /**
     * Like SrSession.requestCreate(), except accepts a handle
     * for the request, bound to the request-specific state object.
     * <p>
     * A SrRequestWithHandle object is used to provide the request-specific
     * state.
     */

    public SrRequest requestCreateByHandle(String requestHandle,
            int command, String[] urls, StObject[][] values, String period) {
        SrRequest r;

        synchronized (this) {
            r = new SrRequestWithHandle(this, requestHandle,
                this, getHead(),
                period, getUserTicket(),
                command, urls, values);

            // The handle is registered under the same lock as the list insertion. Hashtable
            // rejects a null handle with NullPointerException. A repeated handle replaces the
            // earlier mapping, so the earlier request can no longer be deleted by handle.
            RequestHandleHash.put(requestHandle, r);

            requestInit(r);
        }

        // Dispatch the request outside the session lock.

        r.dispatch();

        return r;
    }

    /**
     * Like SrSession.requestDelete(), except deletes the
     * request named by the given handle.
     */

    public void requestDeleteByHandle(String requestHandle) {
        SrRequest r = null;

        synchronized (this) {
            // An unknown handle yields null and nothing is deleted. The delete runs after the lock
            // is released because deleteDirect() must not be called with the session lock held.
            r = (SrRequest) RequestHandleHash.get(requestHandle);
        }

        if (r != null)
            requestDelete(r);
    }

    /**
     * Forget the request's handle, then update the session's list.
     */

    void requestDone(SrRequest r) {
        // This lock is reentrant when called from SrRequest.delete(), which already holds this
        // session's lock. Removing by handle drops whichever request is currently mapped to that
        // handle.
        synchronized (this) {
            RequestHandleHash.remove(
                ((SrRequestWithHandle) r).getHandle());
        }
        super.requestDone(r);
    }

    //
    // Implemented by subclasses to deliver responses to the client.
    //

    /**
     * Pass a response back to the client for the request with the
     * given handle.
     */

    protected abstract void requestResponse(String requestHandle, StObject[][] values);

    /**
     * Pass an exception response back to the client for the request
     * with the given handle.
     */

    protected abstract void requestResponse(String requestHandle,
                String url, Exception ex);

    /**
     * Wrapper method for subclasses that want to use
     * requestCreateByHandle() instead of requestCreate().
     */

    protected void requestResponse(SrRequest r, StObject[][] values) {
        requestResponse(((SrRequestWithHandle) r).getHandle(), values);
    }

    /**
     * Wrapper method for subclasses that want to use
     * requestCreateByHandle() instead of requestCreate().
     */

    protected void requestResponse(SrRequest r, String url, Exception ex) {
        requestResponse(((SrRequestWithHandle) r).getHandle(), url, ex);
    }
}
