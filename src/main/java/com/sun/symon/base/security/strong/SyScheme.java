/*
 * Factory for the strong endpoints, plus byte helpers they share. joinBytes packs two byte arrays
 * with Java serialization, and splitBytes reads them back while accepting only byte-array classes,
 * so a signed message travels as one array. handleEx turns any checked failure into a logged
 * SySecurityException with code 3. Because it always throws, callers never receive the null
 * fallbacks that follow it.
 */
package com.sun.symon.base.security.strong;

import com.sun.symon.base.security.SyEndInsecureInterface;
import com.sun.symon.base.security.SyEndSecureInterface;
import com.sun.symon.base.security.SySchemeInterface;
import com.sun.symon.base.security.SySecurityException;
import com.sun.symon.base.utility.UcDDL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;

public class SyScheme implements SySchemeInterface {
	public SyEndInsecureInterface getInsecureEnd(String pubKey)
			throws SySecurityException {
		return new EndInsecure(pubKey);
	}

	public SyEndSecureInterface getSecureEnd(String privKey)
			throws SySecurityException {
		return new EndSecure(privKey);
	}

	static byte[] joinBytes(byte[] a, byte[] b) throws SySecurityException {
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bao);

			oos.writeObject(a);
			oos.writeObject(b);
			// close flushes the buffered object data into bao; reading the bytes before this would
			// give a truncated stream.
			oos.close();

			return bao.toByteArray();
		} catch (InvalidClassException e) {
			handleEx(e);
		} catch (NotSerializableException e) {
			handleEx(e);
		} catch (IOException e) {
			handleEx(e);
		}

		return null;
	}

	static byte[][] splitBytes(byte[] data) throws SySecurityException {
		byte[] a = null;
		byte[] b = null;

		try {
			ByteArrayInputStream bai = new ByteArrayInputStream(data);
			ObjectInputStream ois = new ObjectInputStream(bai) {
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Only byte[] may be resolved, so the stream can instantiate no other class.
					if (!"[B".equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"unexpected class");
					}
					return super.resolveClass(desc);
				}

				protected Class resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					// Proxy classes are refused outright for the same reason.
					throw new InvalidClassException("proxy",
							"unexpected class");
				}
			};

			// If the stream holds fewer than two objects, the result is an IOException, which
			// handleEx rethrows; a null written by joinBytes comes back as null.
			a = (byte[]) ois.readObject();
			b = (byte[]) ois.readObject();
		} catch (OptionalDataException e) {
			handleEx(e);
		} catch (ClassNotFoundException e) {
			handleEx(e);
		} catch (IOException e) {
			handleEx(e);
		}

		return new byte[][] { a, b };
	}

	/**
	 * Always throws, so a call to it ends the caller's path; the message carries the original
	 * exception's text.
	 */
	static void handleEx(Exception e) throws SySecurityException {
		UcDDL.logErrorMessage("Unexpected internal problem", e);
		throw new SySecurityException("Unexpected internal problem: " + e, 3);
	}
}
