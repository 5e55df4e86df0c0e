package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.server.receptors.SrSessionByHandle;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTicker;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.RemoteException;

/**
 remote session class
*/
public class SrRMISession extends RMIServerSession
{
        /** a reference to the receptor object
        */
        protected SrRMIReceptor Receptor;

	private boolean    waitMode = false; // prevents callback warning flood

        /** a reference to the response interface implemented by
            the client
        */
        private RMIResponseInterface Resp;

        /** security user ticket
        */
        private ScSecurityCredential UserTicket;

        /** our session as seen by the receptor
        */
        private SrSessionByHandle session;

        /** our ticker thread
        */
        private UcTickerTimer Ticker;

        /** our security process
        */
        private SrRMISecurity  Security;

	/** user id of this session
	 */
	private String UserId;

        /*
         * in case we're being called by failover agent, this is
         * the other agent's hostname
         */
        protected String alternateHost = null;

        /**
        * Pinger thread to monitor client existence
        */
        private static class Pinger extends Thread
        {
                /**
                 * the supervising session
                 */
                private final SrRMISession owner;

                /**
                 * interface used to communicate with client
                 */
                RMIResponseInterface response;

                /**
                 * reference to session
                 */
                SrSessionByHandle session;

                /**
                 * flag indicating whether the thread run is complete
                 */
                volatile boolean flag;

                /**
                * Constructor of the thread
                */
                Pinger(SrRMISession owner, RMIResponseInterface response, SrSessionByHandle sess)
                {
                        this.owner = owner;

                        this.response = response;
                        session = sess;
                        flag = false;
                }

                /**
                * returns flag indicating whether thread run is complete
                */
                public boolean isDone()
                {
                        return flag;
                }

                /**
                * thread method
                */
                public void run()
                {
                        try {
                                response.ping();
				((SrRMISession.Session)session).resetCounter();
                        } catch (RemoteException e)
                        {
				 UcDDL.logWarningMessage
					("Client ping failed: " + e);

                                /*
                                 * count the failure; the session is closed after too many
                                */
				((SrRMISession.Session)session).handleRemoteException(e);
                        } finally {
                                flag = true;
                        }
                }
        }


        /*
         * app context object for this client
         */
        private static class Session extends SrSessionByHandle {

                /*
                 * owner of this session
                 */
                private final SrRMISession owner;

		// pinger info
		private int retries;
		private int MAX_RETRIES;

                /*
                 * constructor for the session
                 */
                Session(SrRMISession owner, SrReceptor receptor) {
                        super( receptor );
                        this.owner     = owner;
			retries = 0;
			MAX_RETRIES = 5;
                }

                /*
                 * return the user ticket of the owner
                 */
                protected ScSecurityCredential getUserTicket() {
			return owner.UserTicket;
                }

                /*
                 * post the response to the session
                 */
                protected void requestResponse( String handle,
                                                StObject result[][])
                {
                        owner.handleResponse(handle, result);
                }

                protected void dump( PrintWriter p)
                {
                        p.println("  user=" + owner.UserId);
                        super.dump(p);
                }

                /*
                 * post the Exception info for this response
                 */
                protected void requestResponse( String handle,
                                                String url, 
                                                Exception error)
                {
                        owner.handleResponse( handle, url, error);
                }
                /* 
                 * called by the session when it figures out that the client process 
		 * that communicates through the session has died.
		 */ 
                public boolean died(Exception why)
                {
			boolean ret = super.died(why);
			if (ret) 
                        	owner.clientDied();
			return ret;
                }
		public void handleRemoteException(Exception why) 
		{
			retries++;
			UcDDL.logWarningMessage
				("Client ping failed. Attempt " + retries + " of " + MAX_RETRIES);
			if (retries >= MAX_RETRIES) {
				died(why);
			}	
		}
		public void resetCounter()
		{
			retries = 0;
		}
        }

        /**
        *  Notion of a client by its connection id
        */
        SrRMISession(SySecurity Users, SrRMIReceptor rptr, RMIResponseInterface clientIf, SrRMISecurity security, String connID) throws RemoteException
        {
		super( Users, connID);
		init(rptr, clientIf, security);
        }

        SrRMISession(SySecurity Users,
                     SrRMIReceptor rptr,
                     RMIResponseInterface clientIf,
                     SrRMISecurity security,
                     String connID,
                     String altHost) throws RemoteException
        {
		super( Users, connID, altHost);

                alternateHost = altHost;
        	init(rptr, clientIf, security);
	}

	public void init(SrRMIReceptor rptr, RMIResponseInterface clientIf, SrRMISecurity security) {
                Receptor     = rptr;
                Resp         = clientIf;
                UserTicket   = null;

                session      = new Session( this, rptr );
                Security     = security;
                
                /*
                 * user id is null now, until authentication
                 */
                UserId = null;
                
                /*
                 * setup ticker to ping the client periodically
                 */
                try {
			Ticker = new UcTickerTimer(60L, new UcTickerTimerResponse() 
			{
				Pinger clientPingerThread;
				public void processTick()
				{
					if(clientPingerThread == null ||
					   clientPingerThread.isDone())
					{
						clientPingerThread = new
							Pinger(SrRMISession.this,
								Resp,
								session);
						clientPingerThread.start();
					}
				}
	
				public void processTickEnd()
				{
				}
			});

			UcDDL.logDebugMessage("SrRMISession - pinger thread created");	
                } catch( UcPeriodicException e ) {
                }


		/*
		 * start ticker 
		 */
                if( ((UcTicker)Ticker).start() ) {	
			UcDDL.logDebugMessage("Client pinger started");
		}
	}

        /** process the fact that our client went away
        */
        protected void clientDied()
        {
		setSecurityException(new RMISecurityException(2));
                ((UcTicker)Ticker).stop();
                Receptor.clientDied();
        }

        /* authenticate the user and keep the resulting credentials
         */
        protected synchronized void doAuthenticate(String username, String password)
               throws RMILoginException
        {
                UcDDL.logDebugMessage("authenticate user " + username);

                if ( session.isDead() ) {
                        throw new RMILoginException(3);
                }

                UserTicket = Security.getCredentials( username, password);
		UserId = username;
        }

        /**
         * return the security credential
         */
        protected ScSecurityCredential getUserSecurityCredential()
        {
		return( UserTicket );
        }

        /**
        * user is cancelling or destroying his requests
        */
        protected void doDeleteRequest( String handle)
              throws RMISecurityException
        {
                session.requestDeleteByHandle( handle);
        }

        /**
        * building requests immediately
        */
        protected void doNewRequest(int type,
                                    String[] urls,
                                    StObject[][] args,
                                    String id,
                                    String handle)
               throws RMISecurityException
        {

		if (urls != null &&
		    urls.length == 1 &&
		    urls[0] != null &&
		    urls[0].equals("exit://clientIsExiting/") &&
		    args != null &&
		    args.length == 1 &&
		    args[0].length == 1 &&
		    args[0][0] != null &&
		    args[0][0].toString().equals("goodbye"))
		{
			UcDDL.logInfoMessage("Received disconnect signal from a client");

			// Mark the session dead so the exiting client gets no
			// further notifications
			session.died(new Exception("Client is disconnecting"));
		}
                else if (urls != null &&
                         urls.length == 1 &&
                         urls[0] != null &&
                         urls[0].startsWith("getIPAddress://"))
                {
                        String hostName = urls[0].substring("getIPAddress://".length());
                        UcDDL.logInfoMessage("getIPAddress for " + hostName);
                        try {
                                String ipAddress = InetAddress.getByName(hostName).getHostAddress();
                                // Try to send back the address as the response
                                StObject[][] retArray = new StObject[1][1];
                                StString stringRetVal = new StString(ipAddress);
                                retArray[0][0] = stringRetVal;
                                handleResponse(handle, retArray);
                        } catch (Exception ex) {
                                UcDDL.logWarningMessage("Unable to get IP Address for " + hostName);
                                handleResponse(handle, urls[0], ex);
                        }

                }
		else {
                     // create the request and send it on
                     session.requestCreateByHandle(handle, type, urls, args, id).emit();
                }
        }

        /** return the url (or handler mapping) for this
           category of rmi requests
        */
        protected String doGetURL(int type)
        {
		String url;

                switch (type) {
                case 0:
                        url = Receptor.getConfigurationBaseURL();
                        break;
                case 1:
                        url = Receptor.getEventBaseURL();
                        break;
                case 2:
                        url = Receptor.getTopologyBaseURL();
                        break;
                case 3:
                        url = Receptor.getESDIR();
                        break;
                case 4:
                        url = Receptor.getImageSubpath();
                        break;
                case 5:
                        url = Receptor.getMDRBaseURL();
                        break;
                case 6:
                        url = Receptor.getCSTBaseURL();
                        break;
                default:
                        UcDDL.logErrorMessage("invalid urlType: " + type);
                        url = null;
                };
                return url;
        }

        /* method called from the session when responses are received  to client requests
        */

        private void handleResponse(String handle, StObject[][] obj)
        {
		try {
			if (!respond(Resp, handle, obj)) {
				session.requestDeleteByHandle( handle);
			}
			waitMode = false; // callback succeeded, leave waitMode
		} catch (RemoteException v) {
			if( !waitMode ) {
				UcDDL.logWarningMessage
				       ("Client callback failed: " + v);
				waitMode = true;
			}
		}
        }

        /* method called from the session when responses are received  to client requests
        */
        private void handleResponse(String handle, String url, Exception except)
        {
		try {
			if (!respond(Resp, handle, url, except)) {
				session.requestDeleteByHandle( handle);
			}	
			waitMode = false; // callback succeeded, leave waitMode
		} catch (RemoteException v) {
			if( !waitMode ) {
				UcDDL.logWarningMessage
				       ("Client callback failed: " + v);
				waitMode = true;
			}
		}
        }
}
