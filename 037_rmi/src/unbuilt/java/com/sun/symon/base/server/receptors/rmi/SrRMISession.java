/*
 * Keeps the server side of one RMI client connection: the client's callback, its credentials and a
 * per-connection request table held in the nested Session subclass. Client requests enter through
 * doNewRequest and doDeleteRequest and are queued in that table. Results come back through
 * Session.requestResponse into handleResponse, which pushes them to the client callback. A ticker
 * pings the client at a fixed interval, and repeated ping failures mark the session dead, which
 * reaches clientDied. Both constructors call init, which builds the table and the ticker that
 * every other method relies on.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.server.receptors.SrSessionByHandle;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTicker;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.io.PrintWriter;
import java.rmi.RemoteException;

public class SrRMISession extends RMIServerSession
{
    protected SrRMIReceptor Receptor;
    private SrSessionByHandle session;
    private UcTickerTimer Ticker;
    private RMIResponseInterface Resp;
    private ScSecurityCredential UserTicket;
    private SrRMISecurity Security;
    private String UserId;
    /**
     * Set after the first failed callback so that only the first failure in a run is logged; any
     * successful callback clears it.
     */
    private boolean waitMode = false;

    /**
     * Only the second constructor sets this; otherwise it stays null.
     */
    protected String alternateHost = null;

    SrRMISession(SySecurity security, SrRMIReceptor receptor, RMIResponseInterface cb,
                 SrRMISecurity sec, String id) throws RemoteException
    {
      super(security, id);
      init(receptor, cb, sec);
    }

    SrRMISession(SySecurity security, SrRMIReceptor receptor, RMIResponseInterface cb,
                 SrRMISecurity sec, String id, String alternateHost) throws RemoteException
    {
      super(security, id, alternateHost);
      this.alternateHost = alternateHost;
      init(receptor, cb, sec);
    }

    /**
     * Called by Session.died only when the base died call returns true. It records a security
     * exception with code 2, stops the pinger so no more pings go out, and then notifies the
     * receptor.
     */
    protected void clientDied()
    {
      // signal that we died
      setSecurityException(new RMISecurityException(2));
      ((UcTicker)Ticker).stop();
      Receptor.clientDied();
    }

    /**
     * Throws a login exception with code 3 before fetching credentials if the session is already
     * dead. UserId is assigned only after getCredentials returns, so a failing lookup leaves the
     * previous ticket and id in place.
     */
    protected synchronized void doAuthenticate(String sessionUser, String password)
            throws RMILoginException
    {
      UcDDL.logDebugMessage("authenticate user " + sessionUser);
      if(session.isDead()) {
        // we were dead already
        throw new RMILoginException(3);
      }
      UserTicket = Security.getCredentials(sessionUser, password);
      UserId = sessionUser;
    }

    protected void doDeleteRequest(String handle) throws RMISecurityException
    {
      session.requestDeleteByHandle(handle);
    }

    /**
     * Maps the numeric type to one of the receptor's paths; any other value, such as 7, logs an
     * error and returns null.
     */
    protected String doGetURL(int urlType)
    {
      switch(urlType)  {
        case 6:
          return Receptor.getCSTBaseURL();
        case 5:
          return Receptor.getMDRBaseURL();
        case 1:
          return Receptor.getEventBaseURL();
        case 0:
          return Receptor.getConfigurationBaseURL();
        case 2:
          return Receptor.getTopologyBaseURL();
        case 3:
          return Receptor.getESDIR();
        case 4:
          return Receptor.getImageSubpath();
        default:
          UcDDL.logErrorMessage("invalid urlType: " + urlType);
          return null;
      }
    }

    /**
     * The exit check needs exactly one command parameter equal to the exit marker and exactly one
     * data row holding one element whose string form is "goodbye". Anything else, including null
     * cparams, is queued under the handle and emitted as a normal request.
     */
    protected void doNewRequest(int cmdType, String[] cparams, StObject[][] dparams,
                                      String dst, String handle) throws RMISecurityException
    {
     // an exiting client sends this signal so the session ends at once
     if (cparams != null
          && cparams.length == 1
          && cparams[0] != null
          && cparams[0].equals("exit://clientIsExiting/")
          && dparams != null
          && dparams.length == 1
          && dparams[0].length == 1
          && dparams[0][0] != null
          && dparams[0][0].toString().equals("goodbye")) {
            UcDDL.logInfoMessage("Received disconnect signal from a client");
            // This goes through Session.died, which calls clientDied when the base class accepts
            // the death.
            session.died(new Exception("Client is disconnecting"));
        } else {
          session.requestCreateByHandle(handle, cmdType, cparams, dparams, dst).emit();
        }
    }

    protected ScSecurityCredential getUserSecurityCredential()
    {
      return UserTicket;
    }

    /**
     * If respond returns false, the request is removed from the table. If it throws a
     * RemoteException, the request stays and only the wait flag changes.
     */
    private void handleResponse(String handle, String response, Exception error)
    {
      try {
        if (!respond(Resp, handle, response, error))
          session.requestDeleteByHandle(handle);
        waitMode = false;
      } catch(RemoteException err) {
        if (!waitMode) {
          UcDDL.logWarningMessage("Client callback failed: " + err);
          waitMode = true;
        }
      }
    }

    private void handleResponse(String handle, StObject[][] response)
    {
      try {
        if (!respond(Resp, handle, response))
          session.requestDeleteByHandle(handle);
        waitMode = false;
      } catch(RemoteException err) {
        if (!waitMode) {
          UcDDL.logWarningMessage("Client callback failed: " + err);
          waitMode = true;
        }
      }
    }

    public void init(SrRMIReceptor receptor, RMIResponseInterface callback,
                      SrRMISecurity security)
    {
        Receptor = receptor;
        Resp = callback;
        UserTicket = null;
        // The session must exist before the ticker is built, because the tick callback casts it
        // and calls resetCounter and handleRemoteException on it.
        session = new Session(this, receptor);
        Security = security;
        UserId = null;
        // make sure client is still there
        try {
          final int CLIENT_PING_INTERVAL = 60;
          Ticker = new UcTickerTimer(CLIENT_PING_INTERVAL, new UcTickerTimerResponse() {
            public void processTick()
            {
              try {
                // A successful ping resets the retry count, so only consecutive failures count:
                // four failures followed by one success bring it back to 0.
                Resp.ping();
                ((Session)session).resetCounter();
              } catch (RemoteException err) {
                UcDDL.logWarningMessage("Client ping failed: " + err);
                ((Session)session).handleRemoteException(err);
              }
            }
            public void processTickEnd()
            {
            }
          });
        } catch(UcPeriodicException err) {
        }
        // The result of start only decides whether the debug line is logged.
        if (((UcTicker)Ticker).start())
          UcDDL.logDebugMessage("Client pinger started");
    }

    /**
     * The inner class which is used to override the response handling methods for this
     * particular client.
     */
    private static class Session extends SrSessionByHandle {
      private final SrRMISession rmiSession;
      /**
       * Number of consecutive failed pings since the last success or since construction.
       */
      private int retries;
      private int MAX_RETRIES;

      /**
       * @param rmiSession the session which owns this object
       * @param receptor the receptor this session belongs to
       */
      Session(SrRMISession rmiSession, SrReceptor receptor) {
        super(receptor);
        this.rmiSession = rmiSession;
        retries = 0;
        MAX_RETRIES = 5;
      }

      public boolean died(Exception err) {
        // clientDied runs only when the base class reports true.
        boolean retVal = super.died(err);
        if (retVal) {
          rmiSession.clientDied();
        }
        return retVal;
      }

      protected void dump(PrintWriter out)
      {
        out.println("  user=" + rmiSession.UserId);
        super.dump(out);
      }

      protected ScSecurityCredential getUserTicket() {
        return rmiSession.UserTicket;
      }

      public void handleRemoteException(Exception err) {
        retries++;
        UcDDL.logWarningMessage("Client ping failed. Attempt " + retries + " of " + MAX_RETRIES);
        // With MAX_RETRIES at 5, the fifth consecutive failed ping calls died.
        if (retries >= MAX_RETRIES) {
          died(err);
        }
      }

      protected void requestResponse(String handle, String response, Exception error) {
        // Delegates to the owning session so the reply goes through that client's callback.
        rmiSession.handleResponse(handle, response, error);
      }

      protected void requestResponse(String handle, StObject[][] response) {
        rmiSession.handleResponse(handle, response);
      }

      public void resetCounter() {
        retries = 0;
      }
    }
}
