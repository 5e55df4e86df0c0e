/*
 * Endpoint that holds a DSA private key: it signs outgoing data with DSA and checks the peer's
 * messages with a key-hash authenticator built from the agreed secret. negotiate takes the peer's
 * exchange value, derives the secret and returns its own exchange value signed with DSA. It must
 * run before decode, which uses the authenticator. Messages sent with withKey are unwrapped on
 * receipt with the same secret.
 */
package com.sun.symon.base.security.strong;

import com.sun.symon.base.security.SyEndSecureInterface;
import com.sun.symon.base.security.SyExponentialKeyAgreement;
import com.sun.symon.base.security.SyKeyExchange;
import com.sun.symon.base.security.SyKeyHashAuthentication;
import com.sun.symon.base.security.SySecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

class EndSecure implements SyEndSecureInterface {
	private SyExponentialKeyAgreement key;
	private boolean wantEncryption;
	/**
	 * Set by negotiate and null until then; decode depends on it.
	 */
	private SyKeyHashAuthentication author;
	private Signature dsa;

	EndSecure(String privKey) throws SySecurityException {
		key = new SyExponentialKeyAgreement();

		try {
			dsa = Signature.getInstance("DSA");
		} catch (NoSuchAlgorithmException e) {
			SyScheme.handleEx(e);
		}

		try {
			dsa.initSign(new PrivateKey(privKey));
		} catch (InvalidKeyException e) {
			SyScheme.handleEx(e);
		}
	}

	public byte[] negotiate(boolean wantEncryption, byte[] peerValue)
			throws SySecurityException {
		this.wantEncryption = wantEncryption;

		// The peer's value is set before the secret is read, so the authenticator is built from
		// the agreed key.
		key.setPublicValue(peerValue);
		author = new SyKeyHashAuthentication(key.getSecretKey());

		return sign(key.getPublicValue());
	}

	public byte[] encode(byte[] data, boolean withKey)
			throws SySecurityException {
		byte[] result = sign(data);

		if (withKey) {
			result = encrypt(result);
		} else if (wantEncryption) {
			result = encrypt(result);
		}

		return result;
	}

	public byte[] decode(byte[] data, boolean withKey)
			throws SySecurityException {
		if (withKey) {
			// withKey takes precedence: the message is unwrapped with the same secret the
			// public-key end passes to SyKeyExchange.create.
			data = SyKeyExchange.apply(key.getSecretKey(), data);
		} else if (wantEncryption) {
			data = decrypt(data);
		}

		return authenticate(data);
	}

	/**
	 * Synchronized because update and sign on the shared Signature object must run as a pair; sign
	 * also resets it for the next message. The result is the data joined with its signature.
	 */
	private synchronized byte[] sign(byte[] data) throws SySecurityException {
		byte[] sign = null;

		try {
			dsa.update(data);
			sign = dsa.sign();
		} catch (SignatureException e) {
			SyScheme.handleEx(e);
		}

		return SyScheme.joinBytes(data, sign);
	}

	private byte[] authenticate(byte[] data) throws SySecurityException {
		// authenticate sent message
		byte[][] split = SyScheme.splitBytes(data);
		byte[] _data = split[0];
		byte[] _sign = split[1];

		// A mismatch throws with code 1; the payload is returned only after the check passes.
		if (!author.verify(_data, _sign)) {
			throw new SySecurityException("unauthentic data", 1);
		}

		return _data;
	}

	private byte[] encrypt(byte[] data) throws SySecurityException {
		return data;
	}

	private byte[] decrypt(byte[] data) throws SySecurityException {
		return data;
	}
}
