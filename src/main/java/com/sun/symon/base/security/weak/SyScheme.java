/*
 * Hands out insecure and secure end objects for this scheme by building a new EndInsecure or
 * EndSecure on each call; SyScheme itself keeps no fields.
 */
package com.sun.symon.base.security.weak;

import com.sun.symon.base.security.SyEndInsecureInterface;
import com.sun.symon.base.security.SyEndSecureInterface;
import com.sun.symon.base.security.SySchemeInterface;
import com.sun.symon.base.security.SySecurityException;

public class SyScheme implements SySchemeInterface {

public SyEndInsecureInterface getInsecureEnd(String authenticationId)
throws SySecurityException
{
	return new EndInsecure();
}

public SyEndSecureInterface getSecureEnd(String authenticationId)
	throws SySecurityException
{
	// Nothing is cached, so each caller gets its own secure end.
	return new EndSecure();
}
}
