/*
 * A single shared receptor that gives out local sessions. Credential-based sessions need no setup.
 * No-argument sessions use the rmiSecurity field, which stays null until startServer() has run.
 */
package com.sun.symon.base.server.receptors.local;

import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrBaseReceptor;
import com.sun.symon.base.server.receptors.rmi.SrRMISecurity;

public class LocalReceptor extends SrBaseReceptor {

  static public final LocalReceptor theReceptor =
      new LocalReceptor();

  private SrRMISecurity rmiSecurity = null;

  public LocalSession getSession(ScSecurityCredential t) {
	return new LocalSession(t, this);
  }

  public LocalSession getSession() {
	return new LocalSession(rmiSecurity, this);
  }

  /**
   * The server starts only when the security URL and both private fields are non-null and
   * securityFlag is not -1.
   */
  protected void restart() {
	if (securityURL != null && securityFlag != -1 &&
	    privateKey != null && privatePassword != null)
	  startServer();
  }

  protected void startServer() {
	// An empty URL is replaced by the configuration base URL followed by a fixed OID path.
	if (securityURL.compareTo("") == 0) {
	  securityURL = new StringBuffer().
			append(getConfigurationBaseURL()).
			append("oid/1.3.6.1.4.1.42.2.12.2.2.34.1.0").toString();
	}

	// A flag of 0 passes an empty URL to SrRMISecurity instead of securityURL.
	if (securityFlag == 0) {
	  System.out.println("Create no sec. URL");
	  rmiSecurity = new SrRMISecurity(this, "", privatePassword);
	}
	else
	  rmiSecurity = new SrRMISecurity(this, securityURL, privatePassword);
  }

  protected LocalReceptor() {
  }

  static public void init()
      throws Exception {

      theReceptor.initialize();
  }

  static public LocalReceptor getReceptor() {
		return theReceptor;
	}
}
