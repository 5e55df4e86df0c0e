package com.sun.symon.base.security.strong;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;

/**
 * DSA public key of the secure end, on our DSA parameters.
 */
class PublicKey implements DSAPublicKey {
	private BigInteger y;

	/**
	 * Make public key
	 * @param key y in hex
	 */
	PublicKey(String key) {
		y = new BigInteger(key, 16);
	}

	public BigInteger getY() {
		return y;
	}

	public DSAParams getParams() {
		return new OurDSAParams();
	}

	public String getAlgorithm() {
		return "DSA";
	}

	public String getFormat() {
		return null;
	}

	public byte[] getEncoded() {
		return null;
	}
}
