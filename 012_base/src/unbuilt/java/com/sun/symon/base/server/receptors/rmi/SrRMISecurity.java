package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrBaseReceptor;
import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.server.snmp.jni.SsPacket;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

/**
 RMI user authentication against the security service
*/
public class SrRMISecurity
{
        /** the receptor that we belong to
         */
        private SrReceptor receptor;

        /** Security Service base URL
         */
        private String baseURL;

        /** the agent's global key
         */
        private String privatePassword;

        /**
        *  create the security helper for a receptor
        */
        public SrRMISecurity( SrReceptor rptr, 
                              String url,
                              String pgk )
        {
                receptor        = rptr;
                baseURL         = url;
                privatePassword = pgk;
        }

        /**
         * get the RMI user's credentials from CA service
         * if security is disabled, return a dummy credential
         */
        public ScSecurityCredential getCredentials( String user, 
                                                    String password )
           throws RMILoginException
        {
                /*
                 * get the CA service base URL
                 * if it is zero length then just return dummy credential
                 * object
                 */
                if ( baseURL.compareTo("") == 0 ) {
                        UcDDL.logWarningMessage
                             ("security disabled using default credentials");

                        return ( getDummyCredential() );
                }

    		String  globalKey    = ((SrBaseReceptor)receptor).getPrivatePassword();
                String encPassword   = SySecurity.
                                        encryptUserPassword
                                      ( globalKey, password);

                StString data[][]    = new StString[1][1];
                        data[0][0]   =
                                new StString(user + " " + encPassword);

    		String base[] = {baseURL};

                /*
                 * check the user's info in the Authentication Service
                 */
                Requester  client  = new Requester();
                StObject  resp[][] = null;

                try {
                    resp =
                        client.
                            waitForResponse(receptor.getRequestDispatcher(),
                                                    base,
                                                    data,
                                                    getDummyCredential());
                } catch( RMILoginException e) {
                    throw e;
                }

                if ( (resp == null) ||
                     (resp.length == 0) ||
                     (resp[0].length == 0) ) {

                        throw new RMILoginException(2,
                                "no response from Configuration Agent");
                }
                
                /*
                 * check the response from the login
                 */
                Vector respVec = new Vector();
                UcListUtil.decomposeList(resp[0][0].toString(), respVec);

                if ( (respVec.size() == 7) &&
                     (((String)respVec.elementAt(0)).equals(user)) ) {

                        /*
                         * save the user's credential
                         */
                        ScSecurityCredential cred = null;
                        cred =
                           new ScSecurityCredential( (String)respVec.elementAt(0),
                                                     (String)respVec.elementAt(1),
                                                     (String)respVec.elementAt(2),
                                                     (String)respVec.elementAt(3),
                                                     (String)respVec.elementAt(4),
                                                     (String)respVec.elementAt(5),
                                                     (String)respVec.elementAt(6)
                                                   );

                        /*
                         * generate the global key for the user, SNMP
                         * packet layer requires this is a minimum
                         */
                        String gkey = null;

			if ( user.equals(((SrBaseReceptor)receptor).
				getPrivateId())) {

				/*
				 * setup information needed by SNMP to authenticate /decrypt
				 * packets received
				 */
				gkey = globalKey;
			} else if (user.equals(((SrBaseReceptor)receptor).
				getPublicId())) {

				/* 
				 * same reasoning as above, except public id, not the
				 * private id is used to setup SNMP authentication
				 * info to decrypt packets
				 */
				gkey = ((SrBaseReceptor)receptor).
					getPublicPassword();
			} else {
				gkey =
					SsPacket.createKey
					     (password,
				   	      cred.getAuthenticationProtocol());
			}
                        cred.setGlobalKey( gkey );

                        /*
                         * add user info to the snmp access point so authentication won't be
			 * called by jni
                         */
                        SsPacket.add( cred.getUser(),
                                      gkey,
                                      cred.getAuthenticationProtocol(),
                                      cred.getPrivacyProtocol() );
                                      
                        return( cred );

                /*
                 * user password or not a valid user
                 */
                } else if ( respVec.size() == 1 ) {
                        String info = (String)respVec.elementAt(0);

                        if ( info.equals("invaliduser") ) {
                                throw new RMILoginException(6,
                                        "login request rejected");
                        } else if ( info.equals("invalidpassword") ) {
                                throw new RMILoginException(8,
                                        "login request rejected");
                        } else if ( info.equals("unknownuser") ) {
                                throw new RMILoginException(7,
                                        "login request rejected");
                        }
                }
                throw new RMILoginException(1,
                        "login request rejected");
        }

        /**
         * return a dummy credential object
         */
        private ScSecurityCredential getDummyCredential()
        {
                /*
                 * use the private id and no user password
                 */
                return( new ScSecurityCredential( ((SrBaseReceptor)receptor).getPrivateId(),
                                                  "",
                                                  "1.3.6.1.6.3.6.1.3.1",
                                                  "0.0",
                                                  "",
                                                  "",
                                                  ""
                                                ));
        }
}
