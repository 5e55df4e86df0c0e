package com.sun.symon.base.security;

import com.sun.symon.base.utility.UcDDL;

import java.security.MessageDigest;

/**
 * Class for keyed hash authentication.
 */
public class SyKeyHashAuthentication {
    private MessageDigest md;
    private byte[] inner;
    private byte[] outer;
    private static final int BLOCK_LENGTH = 64;
/**
 * Constructs based on a key.
 *
 * @param key the key
 */
public SyKeyHashAuthentication(byte[] key) {
    try {
        md = MessageDigest.getInstance("MD5");
    } catch (Exception obj) {
        UcDDL.logErrorMessage("unable to get MD5 algorithm", obj);
        return;
    }
    md.update(key);
    byte[] md5Key = md.digest();

    // pad the hashed key to one block.
    byte[] pad = new byte[BLOCK_LENGTH];
    System.arraycopy(md5Key, 0, pad, 0, md5Key.length);

    // init the inner and outer blocks.

    inner = new byte[BLOCK_LENGTH];
    outer = new byte[BLOCK_LENGTH];
    for (int i = 0; i < BLOCK_LENGTH; ++i) {
        inner[i] = (byte)(0x36 ^ pad[i]);
        outer[i] = (byte)(0x5c ^ pad[i]);
    }
}
/**
 * Makes the signature.
 *
 * @param buf data to sign
 * @return signature
 */
public synchronized byte[] sign(byte[] buf) {
    md.update(inner);
    byte[] ihash = md.digest(buf);

    md.update(outer);
    byte[] ohash = md.digest(ihash);
    return ohash;
}
/**
 * Verifies the data.
 *
 * @param buf data to verify
 * @param sig the data signature
 * @return true if verified, else false.
 */
public boolean verify(byte[] buf, byte[] sig) {
    byte[] ohash = sign(buf);
    if ((ohash == null)
     || (sig == null)
     || (ohash.length != sig.length)) {
        return false;
    }
    for (int i = 0; i < ohash.length; ++i) {
        if (ohash[i] != sig[i]) {
            return false;
        }
    }
    return true;
}
}
