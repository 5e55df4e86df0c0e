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
import java.util.Vector;


public class SrRMISecurity {
  private SrReceptor receptor;
  private String baseURL;
  private String privatePassword;

  public SrRMISecurity(SrReceptor receptor, String baseURL,
		       String privatePassword) {
    this.receptor = receptor;
    this.baseURL = baseURL;
    this.privatePassword = privatePassword;
  }

  public ScSecurityCredential getCredentials(String userId,
      String userPassword) throws RMILoginException {
    //
    // If the base URL is the NULL string, we will turn off security
    // by returning a dummy credential..
    //
    if( baseURL.compareTo("") == 0 ) {
      UcDDL.logWarningMessage("security disabled using default credentials");
      return getDummyCredential();
    }

    //
    // Send the user ID and the encrypted password to the server.
    //
    String  globalKey = ((SrBaseReceptor)receptor).getPrivatePassword();

    String password = SySecurity.encryptUserPassword(globalKey,
						     userPassword);
	//
	// The user ID and the password are separated by a single blank space
	//
    String p[] = new String[1];
    StString[][] sarg = new StString[1][1];
    sarg[0][0] = new StString(userId + " " + password);
    p[0] = baseURL;
    StObject[][] response = null;
    Requester requester = new Requester();

    //
    // This is where log-in is done.
    //
    try {
	response = requester.waitForResponse(receptor.getRequestDispatcher(),
						      p, sarg, 
						      getDummyCredential());
    } catch(RMILoginException e) {
      //
      // Login using local password failed.  If login is for
      // super user then try again with a key derived from the
      // given password.
      //
      if( userId.equals(((SrBaseReceptor)receptor).getPrivateId()) == false) {
	throw e;
      }

      UcDDL.logWarningMessage("Superuser authentication failed.  Trying again with new password");
      String oldKey = ((SrBaseReceptor)receptor).getPrivatePassword();
      String temp_key = SsPacket.createKey(userPassword, 
			     getDummyCredential().getAuthenticationProtocol());
      SsPacket.add(getDummyCredential().getUser(), 
		   temp_key,
		   getDummyCredential().getAuthenticationProtocol(), 
		   getDummyCredential().getPrivacyProtocol());
      globalKey = temp_key;
      password = SySecurity.encryptUserPassword(globalKey, userPassword);
      sarg[0][0] = new StString(userId + " " + password);
      //
      // Try again with new key.
      //
      try {
	requester = new Requester();
	response = requester.waitForResponse(receptor.getRequestDispatcher(),
						      p, sarg, 
						      getDummyCredential());
      } catch(RMILoginException ex) {
	UcDDL.logErrorMessage("Superuser authentication failed with the new password.", ex);
	SsPacket.add(getDummyCredential().getUser(), 
		   oldKey,
		   getDummyCredential().getAuthenticationProtocol(), 
		   getDummyCredential().getPrivacyProtocol());
	throw ex;
      }
    }

    //
    // Package the user credential object
    //
    StObject user_credential = null;

    if( (response != null) && (response.length > 0) && (response[0].length > 0) ) {
      user_credential = response[0][0];
    }
    else {
      throw new RMILoginException(2,
				"no response from Configuration Agent");
    }
    Vector creds = new Vector();
    UcListUtil.decomposeList(user_credential.toString(), creds);
    if( creds.size() == 7 && ((String)creds.elementAt(0)).equals(userId)) {
      ScSecurityCredential sc_cred = new ScSecurityCredential((String)creds.elementAt(0),
					 (String)creds.elementAt(1),
					 (String)creds.elementAt(2),
					 (String)creds.elementAt(3),
					 (String)creds.elementAt(4),
					 (String)creds.elementAt(5),
					 (String)creds.elementAt(6));
      String new_key = SsPacket.createKey(userPassword, 
			     sc_cred.getAuthenticationProtocol());
      sc_cred.setGlobalKey(new_key);

      SsPacket.add(sc_cred.getUser(), 
		      new_key,
		      sc_cred.getAuthenticationProtocol(),
		      sc_cred.getPrivacyProtocol());

      //
      // Someone changed our identity or password in the repository
      // update the x file so restart will succeed in syncing with
      // the repository.
      //
      syncKeysXFile(sc_cred , 
		    (SrBaseReceptor)receptor,
		    new_key);
      return sc_cred;
    } else if( creds.size() == 1) {
      String message = (String)creds.elementAt(0);
      if(message.equals("invaliduser") ) {
        throw new RMILoginException(6, 
						       "login request rejected");
      }
      else if(message.equals("invalidpassword")) {
        throw new RMILoginException(8,
						       "login request rejected");
      }
      else if(message.equals("unknownuser")) {
        throw new RMILoginException(7, 
						       "login request rejected");
      }
      else {
        throw new RMILoginException(1,
						       "login request rejected");
      }
    }
    else {
      throw new RMILoginException(1,
				  "login request rejected");
    }
  }

  //
  // Return a dummy credential used to send the login request
  //
  private ScSecurityCredential getDummyCredential() {
    return new ScSecurityCredential(((SrBaseReceptor)receptor).getPrivateId(), 
		    	"", // password not needed
		    	"1.3.6.1.6.3.6.1.3.1",
		    	"0.0",
		    	"","","");
  }


  //
  // Update the server-global-keys.x file with the new fields
  //
  private void syncKeysXFile(ScSecurityCredential credentials,
			     SrBaseReceptor sp,
			     String newPassword) {
    String fname = "server-global-keys.x";
    String fdata = null;

    //
    // Only the public or the private identity is kept in the keys file
    //
    String p_id = sp.getPublicId();
    String pr_id = sp.getPrivateId();

    if((credentials.getUser().compareTo(p_id) == 0) |
       (credentials.getUser().compareTo(pr_id) == 0)) {
      if(credentials.getUser().compareTo(p_id) == 0) {
        //
        // Update the public password
        //
        fdata = new String("# DO NOT HAND EDIT THIS FILE" + "\n" +
			   "privateId = " + pr_id + "\n" +
			   "publicId = " + p_id +  "\n" +
			   "privatePassword = " + privatePassword + "\n" +
			   "publicPassword = " + newPassword + "\n");
        sp.setPublicPassword(newPassword);
      }
      else {
        //
        // Update the private fields and set the private password to
        // the new private password
        //
        String public_pass = sp.getPublicPassword();
        fdata = new String("# DO NOT HAND EDIT THIS FILE" + "\n" +
			   "privateId = " + pr_id + "\n" +
			   "publicId = " + p_id +  "\n" +
			   "privatePassword = " + newPassword + "\n" +
			   "publicPassword = " + public_pass + "\n");
        sp.setPrivatePassword(newPassword);
        privatePassword = newPassword;
      }

      try {
        // Now write the info to the .x file
        XFileWriter writer = new XFileWriter(fname);

        try {
          writer.flush();
          writer.write(fdata);
        } finally {
          writer.close();
        }
        UcDDL.logInfoMessage("Updated file: " + fname);
      }
      catch (IOException e) {
        UcDDL.logWarningMessage("Error writing to file: " + fname +
                                ": " + e);
      }
    }
  }
}
