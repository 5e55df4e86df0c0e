/*
 * Endpoint that holds only a DSA public key: it checks the peer's DSA signatures and agrees a
 * shared secret with the peer. negotiateStart must come first and returns the local exchange
 * value. negotiateEnd then takes the peer's reply, checks its DSA signature, finishes the key
 * agreement and builds the key-hash authenticator from the secret. encode signs with that
 * authenticator, so it works only after negotiateEnd; decode checks incoming messages against the
 * DSA key.
 */
package com.sun.symon.base.security.strong;

import com.sun.symon.base.security.SyEndInsecureInterface;
import com.sun.symon.base.security.SyExponentialKeyAgreement;
import com.sun.symon.base.security.SyKeyExchange;
import com.sun.symon.base.security.SyKeyHashAuthentication;
import com.sun.symon.base.security.SySecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

class EndInsecure implements SyEndInsecureInterface {
	/**
	 * Key agreement state; its secret key is read by negotiateEnd and, when withKey is set, by
	 * encode.
	 */
	private SyExponentialKeyAgreement key;
	/**
	 * Null until negotiateEnd runs, and encode needs it.
	 */
	private SyKeyHashAuthentication author;
	private boolean wantEncryption;
	/**
	 * One verifier is shared by every incoming message, so authenticate keeps its update and
	 * verify steps together.
	 */
	private Signature dsa;

	EndInsecure(String pubKey) throws SySecurityException {
		key = new SyExponentialKeyAgreement();

		try {
			dsa = Signature.getInstance("DSA");
		} catch (NoSuchAlgorithmException e) {
			SyScheme.handleEx(e);
		}

		try {
			dsa.initVerify(new PublicKey(pubKey));
		} catch (InvalidKeyException e) {
			SyScheme.handleEx(e);
		}
	}

	public byte[] negotiateStart(boolean wantEncryption) {
		this.wantEncryption = wantEncryption;
		return key.getPublicValue();
	}

	public void negotiateEnd(byte[] peerValue) throws SySecurityException {
		// The peer's reply is a joined pair of its exchange value and a DSA signature over it;
		// only the value is kept once the check passes.
		byte[] key2 = authenticate(peerValue);

		key.setPublicValue(key2);
		author = new SyKeyHashAuthentication(key.getSecretKey());
	}

	public byte[] encode(byte[] data, boolean withKey)
			throws SySecurityException {
		byte[] result = sign(data);

		if (withKey) {
			// withKey takes precedence over wantEncryption: the signed message is wrapped under
			// the agreed secret key.
			result = SyKeyExchange.create(key.getSecretKey(), result);
		} else if (wantEncryption) {
			result = encrypt(result);
		}

		return result;
	}

	public byte[] decode(byte[] data, boolean withKey)
			throws SySecurityException {
		if (withKey) {
			data = decrypt(data);
		} else if (wantEncryption) {
			data = decrypt(data);
		}

		return authenticate(data);
	}

	private byte[] sign(byte[] data) throws SySecurityException {
		return SyScheme.joinBytes(data, author.sign(data));
	}

	/**
	 * Synchronized because update and verify on the single Signature object must run as a pair;
	 * interleaved calls would mix message bytes. A failed check throws with code 1.
	 */
	private synchronized byte[] authenticate(byte[] data)
			throws SySecurityException {
		// authenticate sent message
		byte[][] split = SyScheme.splitBytes(data);
		byte[] _data = split[0];
		byte[] _sign = split[1];

		try {
			dsa.update(_data);

			// verify signature
			if (!dsa.verify(_sign)) {
				throw new SySecurityException("unauthentic data", 1);
			}
		} catch (SignatureException e) {
			SyScheme.handleEx(e);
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
