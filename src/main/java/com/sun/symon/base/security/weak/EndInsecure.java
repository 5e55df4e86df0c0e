/*
 * Pass-through endpoint with no key: both negotiation steps do nothing, negotiateStart returns
 * null, and encode and decode return their input unchanged whatever withKey says.
 */
package com.sun.symon.base.security.weak;

import com.sun.symon.base.security.SyEndInsecureInterface;
import com.sun.symon.base.security.SySecurityException;

class EndInsecure implements SyEndInsecureInterface {
	public byte[] negotiateStart(boolean encrypt) {
		return null;
	}

	public void negotiateEnd(byte[] peerValue) throws SySecurityException {
	}

	public byte[] encode(byte[] data, boolean withKey)
			throws SySecurityException {
		return data;
	}

	public byte[] decode(byte[] data, boolean withKey)
			throws SySecurityException {
		return data;
	}
}
