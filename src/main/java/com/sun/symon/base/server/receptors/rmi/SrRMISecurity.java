/*
 * Turns a user name and password into a security credential by sending the user and an encrypted
 * password through the receptor's request dispatcher to baseURL, then blocking on a Requester for
 * the reply. An empty baseURL skips the round trip and returns a fixed credential built from the
 * receptor's private id. If the request fails for the private id, it is retried once with a key
 * derived from the supplied password, and the old key is restored if that also fails. A
 * seven-field reply becomes the credential and its key is registered with SsPacket. syncKeysXFile
 * then rewrites the keys file when the user is the public or private id, and other replies map to
 * numbered login errors.
 */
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
import com.sun.symon.base.xobject.XFileWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

public class SrRMISecurity {
    private String baseURL;
    private SrReceptor receptor;
    private String privatePassword;

    public SrRMISecurity(SrReceptor rec, String url, String pass) {
        receptor = rec;
        baseURL = url;
	privatePassword = pass;
    }

    public ScSecurityCredential getCredentials(String user, String password) 
        throws RMILoginException {
        // compareTo("") is zero only for the empty string; a null baseURL would throw
        // NullPointerException here.
        if (baseURL.compareTo("") == 0) {
            UcDDL.logWarningMessage("security disabled using default credentials");
            return getDummyCredential();
        }

        // encrypt password
        String encrPassword = SySecurity.encryptUserPassword(((SrBaseReceptor)receptor).getPrivatePassword(), password);
        
        // One argument row for the single URL in url, holding the user and encrypted password
        // separated by one space.
        StString[][] objs = new StString[1][1];
        objs[0][0] = new StString(user + " " + encrPassword);
        String[] url = { baseURL };
        // Each Requester serves a single blocking call, because its gotAnswer flag is never
        // cleared. That is why a fresh one is built for the retry.
        Requester requester = new Requester();
        StObject[][] resp = null;
        try {
            resp = requester.waitForResponse(
                 receptor.getRequestDispatcher(),
                 url,
                 (StObject[][])objs,
                 this.getDummyCredential());
        } catch (RMILoginException e) {
            // Only the private id gets a second attempt; every other user's failure is rethrown
            // unchanged.
            if (user.equals(((SrBaseReceptor)receptor).getPrivateId())) {
                // Special case - the superuser's password may differ from
                // the one the Configuration Agent knows.
                UcDDL.logWarningMessage("Superuser authentication failed.  Trying again with new password");
                // Try again with a changed superuser
                String oldPrivatePassword = ((SrBaseReceptor)receptor).getPrivatePassword();
                // The candidate key comes from the password just supplied and the dummy
                // credential's authentication protocol, and it is registered before the retry so
                // the retry can use it.
                String newPrivatePassword = SsPacket.createKey(password, this.getDummyCredential().getAuthenticationProtocol());
                // Register the new key; the old password is kept in case it doesn't work
                SsPacket.add(this.getDummyCredential().getUser(), newPrivatePassword, this.getDummyCredential().getAuthenticationProtocol(), this.getDummyCredential().getPrivacyProtocol());
                encrPassword = SySecurity.encryptUserPassword(newPrivatePassword, password);
                objs[0][0] = new StString(user + " " + encrPassword);
                try {
                    requester = new Requester();
                    resp = requester.waitForResponse(receptor.getRequestDispatcher(), url, objs, this.getDummyCredential());
                } catch (RMILoginException x) {
                    UcDDL.logErrorMessage("Superuser authentication failed with the new password.", x);
                // Reset the old password
                    SsPacket.add(this.getDummyCredential().getUser(), oldPrivatePassword, this.getDummyCredential().getAuthenticationProtocol(), this.getDummyCredential().getPrivacyProtocol());
                    // Rethrown after the old key is restored, so the caller sees the second
                    // attempt's error code.
                    throw x;
                }
            } else {
                throw e;
            }
        }
        
        // Guards the resp[0][0] access below: a null reply, no rows or an empty first row all
        // become login code 2.
        if ((resp == null) || (resp.length == 0) || (resp[0].length == 0))
            throw new RMILoginException(2, "no response from Configuration Agent");

        // parse StList response if okay
        Vector sList = new Vector();
        UcListUtil.decomposeList(resp[0][0].toString(), sList);

        // The seven fields feed the ScSecurityCredential constructor in order. The first must echo
        // the requested user, or the login is rejected with code 1.
        if (sList.size() == 7) {
            if (!((String)sList.elementAt(0)).equals(user)) {
                // User mismatch
                throw new RMILoginException(1, "login request rejected");
            }

	    ScSecurityCredential cred = new ScSecurityCredential((String)sList.elementAt(0),
								 (String)sList.elementAt(1),
								 (String)sList.elementAt(2),
								 (String)sList.elementAt(3),
								 (String)sList.elementAt(4),
								 (String)sList.elementAt(5),
								 (String)sList.elementAt(6));
	    // set the global key and store it in the SrBaseReceptor
	    String newPrivatePassword = SsPacket.createKey(password, cred.getAuthenticationProtocol());
            // Unlike the retry path, this key uses the authentication protocol returned in the
            // credential rather than the dummy one.
            cred.setGlobalKey(newPrivatePassword);
            SsPacket.add(cred.getUser(), newPrivatePassword, cred.getAuthenticationProtocol(), cred.getPrivacyProtocol());
            syncKeysXFile(cred,(SrBaseReceptor)receptor,newPrivatePassword);
	    return cred;
        } else if (sList.size() == 1) {
	    // One-word replies choose the code: invaliduser gives 6, unknownuser gives 7,
	    // invalidpassword gives 8, and anything else gives 1.
	    String respString = (String)sList.elementAt(0);
            if (respString.equals("invaliduser")) {
                throw new RMILoginException(6, "login request rejected");
            } else if (respString.equals("invalidpassword")) {
                throw new RMILoginException(8, "login request rejected");
            } else if (respString.equals("unknownuser")) {
                throw new RMILoginException(7, "login request rejected");
            } else {
                throw new RMILoginException(1, "login request rejected");
            }

        } else {
            throw new RMILoginException(1, "login request rejected");
        }
    }

    /**
     * Whenever a RMI Login succeeds, the public or private password may have changed.
     * Here we check whether the credential is the publicuser or the privateuser one.
     * If so, we update the SrBaseReceptor and rewrite the global server keys file.
     **/
    private void syncKeysXFile ( ScSecurityCredential cred,
                                 SrBaseReceptor rec,
                                 String newPrivatePassword) {
        String configPublicId = rec.getPublicId();
	String configPrivateId = rec.getPrivateId();
        // Only the configured public and private ids trigger a rewrite; other users leave the file
        // and the receptor untouched.
        boolean updateFile = cred.getUser().compareTo(configPublicId) == 0 |
	    cred.getUser().compareTo(configPrivateId) == 0;
        if (updateFile) {
	    XFileWriter server_global_file = null;
	    String generator = "# DO NOT HAND EDIT THIS FILE\n";
	    String line = null;
	    // The public id is checked first. If both ids are the same name, only the public password
	    // is replaced.
	    if (cred.getUser().compareTo(configPublicId)==0) {
		// The file is always rewritten whole with all four entries. The unchanged password comes
		// from this object's privatePassword field or from the receptor.
		line = generator + "privateId = " + configPrivateId + '\n' +
		    "publicId = " + configPublicId + '\n' +
		    "privatePassword = " + privatePassword + '\n' +
		    "publicPassword = " + newPrivatePassword + '\n';
                rec.setPublicPassword(newPrivatePassword);
	    } else {
		String publicPassword = rec.getPublicPassword();
		line = generator + "privateId = " + configPrivateId + '\n' +
		    "publicId = " + configPublicId + '\n' +
		    "privatePassword = " + newPrivatePassword + '\n' +
		    "publicPassword = " + publicPassword + '\n';
                rec.setPrivatePassword(newPrivatePassword);
                // Keeping the field in step means a later public-user rewrite writes the new
                // private password instead of the stale one.
                this.privatePassword = newPrivatePassword;
	    }
	    // All logging done inside of the try-block
	    String filename = "server-global-keys.x";
	    try {	
                // Write to the file
                server_global_file = new XFileWriter(filename);
		try {
		    server_global_file.flush();
		    server_global_file.write(line);
		} finally {
		    // Closing in finally releases the writer even if write fails. Any IOException is only
		    // logged, so the login still returns its credential.
		    server_global_file.close(); 
		}
                UcDDL.logInfoMessage("Updated file: " + filename);
		
	    } catch (IOException ioe) {
                UcDDL.logWarningMessage("Error writing to file: " + filename + ": " + ioe);
	    }
	}
    }
    
    /**
     * A fresh credential is built on each call from the receptor's private id and fixed strings.
     * It serves as the request ticket and supplies the user and protocols for the SsPacket
     * registrations during the retry.
     */
    private ScSecurityCredential getDummyCredential() {
        // Create dummy security credential for SrReqobjs requests
    	return new ScSecurityCredential( ((SrBaseReceptor)receptor).getPrivateId(), "", "1.3.6.1.6.3.6.1.3.1", "0.0", "", "", "");
    }
}
