package com.sun.symon.base.security.medium;

import com.sun.symon.base.security.SyEndSecureInterface;
import com.sun.symon.base.security.SyExponentialKeyAgreement;
import com.sun.symon.base.security.SyKeyExchange;
import com.sun.symon.base.security.SyKeyHashAuthentication;
import com.sun.symon.base.security.SySecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * A secure end for authenticated data exchange
 */
class EndSecure implements SyEndSecureInterface
{
  private boolean wantEncryption;
  private SyKeyHashAuthentication author;
  private SyExponentialKeyAgreement key = new SyExponentialKeyAgreement();
  private Signature dsa;

  /**
   * Make secure end
   * @param key DSA private key of this end
   */
  EndSecure(String key) throws SySecurityException  {
    try {
      dsa = Signature.getInstance("DSA");
    } catch (NoSuchAlgorithmException e) {
      SyScheme.handleEx(e);
    }
    try {
      dsa.initSign(new PrivateKey(key));
    } catch (InvalidKeyException e) {
      SyScheme.handleEx(e);
    }
  }

  /**
   * Negotiate encoding
   * Returns our public key agreement value, signed.
   * @param want true if data should be encrypted
   * @param data public value of the insecure end
   */
  public byte[] negotiate(boolean want, byte[] data) throws SySecurityException {
    wantEncryption = want;
    key.setPublicValue(data);
    author = new SyKeyHashAuthentication(key.getSecretKey());
    // send signed key
    return sign(key.getPublicValue());
  }

  /**
   * Encode
   * @param data
   * @param want true to sign the data
   */
  public byte[] encode(byte[] data, boolean want) throws SySecurityException {
    if(want) {
      data = sign(data);
      data = encrypt(data);
    } else if(wantEncryption) {
      data = encrypt(data); 
    }
    return data;
  }

  /**
   * Decode
   * @param data
   */
  public byte[] decode(byte[] data, boolean want) throws SySecurityException {
    if(want) {
      data = SyKeyExchange.apply(key.getSecretKey(), data);
    } else if(wantEncryption) {
      data = decrypt(data);
    }
    return authenticate(data);
  }

  /**
   * Add signature to data
   * @param data
   */
  private synchronized byte[] sign(byte[] data) throws SySecurityException {
    byte[] signature = null;
    try {
      dsa.update(data);
      signature = dsa.sign();
    } catch (SignatureException e) {
      SyScheme.handleEx(e);
    }
    return SyScheme.joinBytes(data, signature);
  }

  /**
   * Remove signature and verify signature
   * @param data data joined with its key hash
   */
  private byte[] authenticate(byte[] data) throws SySecurityException {
    byte[][] v = SyScheme.splitBytes(data);
    data = v[0];
    byte[] code = v[1];
    if (!author.verify(data, code)) {
      // signature is invalid
      throw new SySecurityException("unauthentic data", 1);
    }
    return data;
  }

  /**
   * Encrypt
   * @param data
   */
  private byte[] encrypt(byte[] data) throws SySecurityException {
    return data; // for now.
  }
  
  /**
   * Decrypt
   * @param data
   */
  private byte[] decrypt(byte[] data) throws SySecurityException {
    return data; // for now.
  }
}
