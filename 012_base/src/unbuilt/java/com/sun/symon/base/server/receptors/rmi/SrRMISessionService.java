package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.license.SlLicService;
import com.sun.symon.base.server.lookup.SlLookupService;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.Vector;

/**
 remote session class that extends RMISession to handle client calls from the library
*/
public class SrRMISessionService extends SrRMISession implements RMISessionServiceInterface
{
        boolean alternateFlag;
        
        Vector probes;
	private boolean sunHostOnly = true;

        /**
        *  New service session constructor.
        *
        *  @param users   persists security credentials for all users for a cfg agent
        *  @param rptr    the rmi receptor that created this new session instance
        *  @param clientIf the remote stub for the object running on the client that is used by this
        *         object to fire events on the client.
        *  @param security persists the security ticket for a user in a session
        *  @param connID   unique identifer for the connection on the client
        *  @throws RemoteException
        */
        SrRMISessionService(SySecurity Users,
                            SrRMIReceptor rptr,
                            RMIResponseInterface clientIf,
                            SrRMISecurity security,
                            String connID) throws RemoteException
        {
                super(Users, rptr, clientIf, security, connID);
                probes = new Vector();
                alternateFlag = false;
                
		sunHostOnly = Receptor.isSunHostOnly();
        }

        /** service constructor with an alternate host.
        */
        SrRMISessionService(SySecurity Users,
                            SrRMIReceptor rptr,
                            RMIResponseInterface clientIf,
                            SrRMISecurity security,
                            String connID,
                            String altHost) throws RemoteException
        {
                super(Users, rptr, clientIf, security, connID, altHost);
                alternateFlag = true;
                probes = new Vector();
                alternateHost = altHost;
        	
		sunHostOnly = Receptor.isSunHostOnly(); 
        }



        /**
         * Client checks on whether alternate host available
         */
         public boolean isAlternateHostAvailable()
         {
                if (alternateFlag)
                        return true;
                else
                        return false;
         }
         
         /*
          * Alternate host should be obtained only if available
          */
         public String getAlternateHost()
         {
                return alternateHost;
         }
         
	public boolean isSunHostOnly()
	{
		return sunHostOnly;
	}

        /** process the fact that our client went away
        */
        protected void clientDied()
        {
                super.clientDied();
                removeSession();

                synchronized( this)
                {
                        int c = probes.size();

                        for( int i=0; i<c; ++i) {
                                try {((RMIProbeImpl)probes.elementAt(i)).close();}
                                catch( Throwable e) {}
                        }

                        probes.clear();
                }
        }

        /**
        *  client checks to see if the optional module license is installed on the
        *  cfg server.
        */
        public Boolean isLicenseAvailable(String moduleName)
                throws RemoteException
        {
                // check to see if user has security authorization for license information
                try {
                        checkSecurity();
                        return SlLookupService.isLicenseAvailable(moduleName);
                } catch( Exception e) {
			throw new RemoteException("ServerSession: getService: " + e.getMessage());
		}

        }

        /** return names of available server types
        * @exception RemoteException if any error occurs
        * @return A variable length array of strings containing the names
        * of the available service types.
        */
        public String[] getServices()
                throws RemoteException
        {
                String type[] = (String[])null;

                try {
                        /*
                         * check user's ticket
                         */
                        checkSecurity();

                        /*
                         * return list of known server types
                         */
                        type = SlLookupService.listServices();
                } catch( Exception e) {
			throw new RemoteException("ServerSession: getService: " + e.getMessage());
		}

                return( type );
        }


        /**
        * get an instance of the server from this session.
        *
        * @param type    matched to known server types
        * @param intent  array of strings describing the desired purpose for the server instance
        * @exception RemoteException if any error occurs
        * @return A binary serialized server stub.
        */
        public Object getService(String type, String intent[])
                throws RemoteException
        {
                Object server = null;

                try {
                        /*
                         * check user's ticket
                         */
                        checkSecurity();

                        /*
                         * ask SlLookupService for the desired type of server
                         */
                        server = SlLookupService.lookup(type, intent, this);
                } catch( Exception e) {
			throw new RemoteException("ServerSession: getService: " + e.getMessage());
		}

                return( server );
        }

        /**
         * Remove the session from the Server Lookup Service
         */
        public void removeSession()
        {
                try{
                        SlLookupService.removeSession(this);
                }
                catch (Exception e) {
                        System.out.println("removeSession(): " + e.getMessage());
                }
        }

        /**
         * Get the user's security info
         */
        public ScSecurityCredential getUserSecurityInfo()
        {
                return getUserSecurityCredential();
        }

        /** Check module license.
        *
        * @return int license status.
        */
        public int getModuleLicense() throws RemoteException
        {
                try {
                        return( SlLicService.chkModuleLicense(getUserSecurityCredential()));
                } catch( Exception e) {
			throw new RemoteException(e.getMessage());
	        }
        }

        /**
         * Check if a client has sufficient privilege to register for
         * a service using the security credential
         */
        public int getServiceLicense(String serviceID) throws RemoteException
        {
                try {
                        return( SlLicService.chkServiceLicense(getUserSecurityCredential()));
                } catch( Exception e) {
			throw new RemoteException(e.getMessage());
                }
        }

	public RMIProbeInterface getProbeService() throws RemoteException
	{
		RMIProbeImpl probe = null;
		if(alternateFlag == false)
			probe = new SrRemoteProbeImpl().getRemote();
		else {	
			// Add failover agent hostname as constructor argument	
			probe = new SrRemoteProbeImpl(alternateHost).getRemote();
	
		}
		probes.addElement( probe);
		RMIProbeInterface stub = (RMIProbeInterface)RemoteObject.toStub(probe);

		return stub;
	}
	
}
