package com.sun.symon.base.security;

import com.sun.symon.base.utility.UcDDL;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Class for key difference exchange.  This coder relies on the
 * secrecy of the key without sending the key.  The key is secret
 * and generated on each session.
 */
public class SyKeyExchange {
    private static final int MAXIMUM_SIZE = 128;
/**
 * Applies key from difference buffer.
 *
 * @param key the key
 * @param keyDiffBuf with the difference on key
 * @return decrypted buffer
 */
public static byte[] apply(byte[] key, byte[] keyDiffBuf) {
    byte[] rndSeq = new byte[MAXIMUM_SIZE];
    System.arraycopy(keyDiffBuf, 0, rndSeq, 0, rndSeq.length);
    byte[] diffBuf = new byte[keyDiffBuf.length - rndSeq.length];
    System.arraycopy(keyDiffBuf, rndSeq.length, diffBuf, 0, diffBuf.length);
    return delta(key, rndSeq, diffBuf);
}
/**
 * Creates key difference buffer.
 *
 * @param key the key
 * @param buf to make the difference buffer on
 * @return encrypted buffer
 */
public static byte[] create(byte[] key, byte[] buf) {
    SecureRandom sr = new SecureRandom();
    byte[] rndSeq = new byte[MAXIMUM_SIZE];
    sr.nextBytes(rndSeq);
    byte[] diffBuf = delta(key, rndSeq, buf);
    if (diffBuf == null) {
        UcDDL.logErrorMessage("unable to create key difference");
        return null;
    }

    // random sequence followed by the difference buffer
    byte[] keyDiffBuf = new byte[rndSeq.length + diffBuf.length];
    System.arraycopy(rndSeq, 0, keyDiffBuf, 0, rndSeq.length);
    System.arraycopy(diffBuf, 0, keyDiffBuf, rndSeq.length, diffBuf.length);
    return keyDiffBuf;

}
/**
 * Calculates the difference.
 *
 * @param key the key
 * @param rndSeq random sequence
 * @param buf to make difference on
 * @return difference buffer
 */
private static byte[] delta(byte[] key, byte[] rndSeq, byte[] buf) {
    MessageDigest md = null;
    try {
        md = MessageDigest.getInstance("MD5");
    } catch (Exception obj) {
        UcDDL.logErrorMessage("unable to get MD5 algorithm", obj);
        return null;
    }

    int keyLength = 16;
    byte[] temp = key;
    byte[] outBuf = new byte[buf.length];
    int i = (buf.length - 1) / keyLength;
    for (int j = 0; j < i; j++) {
        md.update(temp);
        temp = md.digest(rndSeq);
        for (int k = 0; k < keyLength; k++) {
            outBuf[j * keyLength + k] = (byte)(0xff & ((buf[j * keyLength + k] & 0xff) ^ (temp[k] & 0xff)));
        }
    }
    md.update(temp);
    temp = md.digest(rndSeq);
    for (int k = 0; k < buf.length - (i * keyLength); k++) {
        outBuf[k + (i * keyLength)] = (byte)(0xff & ((buf[k + (i * keyLength)] & 0xff) ^ (temp[k] & 0xff)));
    }
    return outBuf;
}
}
