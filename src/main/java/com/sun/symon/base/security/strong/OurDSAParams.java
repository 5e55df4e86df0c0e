/*
 * Supplies fixed DSA domain parameters p, q and g through the standard DSAParams interface.
 */
package com.sun.symon.base.security.strong;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;

class OurDSAParams implements DSAParams {
	/**
	 * Each getter parses a hexadecimal constant with radix 16 and returns a new BigInteger on
	 * every call, so callers never share an instance.
	 */
	public BigInteger getP() {
		return new BigInteger("fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400"
				+ "c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556c"
				+ "d7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7fe"
				+ "b7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f6"
				+ "75f3ae2b61d72aeff22203199dd14801c7", 16);
	}

	public BigInteger getQ() {
		return new BigInteger("9760508f15230bccb292b982a2eb840bf0581cf5", 16);
	}

	public BigInteger getG() {
		return new BigInteger("f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82"
				+ "f9574c0b3d078267" + "5159578ebad4594fe67107108180b449"
				+ "167123e84c281613b7cf09328cc8a6e1" + "3c167a8b547c8d28e0a3ae1e"
				+ "2bb3a675916ea37f0bfa213562f1fb62" + "7a01243bcca4f1bea8519089"
				+ "a883dfe15ae59f06928b665e807b5525" + "64014c3bfecf492a", 16);
	}
}
