package com.sun.symon.base.security.medium;

import com.sun.symon.base.security.SyEndInsecureInterface;
import com.sun.symon.base.security.SyExponentialKeyAgreement;
import com.sun.symon.base.security.SyKeyExchange;
import com.sun.symon.base.security.SyKeyHashAuthentication;
import com.sun.symon.base.security.SySecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * An insecure end for authenticated data exchange
 */
class EndInsecure implements SyEndInsecureInterface
{
  private boolean wantEncryption;
  private SyKeyHashAuthentication author;
  private SyExponentialKeyAgreement key = new SyExponentialKeyAgreement();
  private Signature dsa;

  /**
   * Make insecure end
   * @param key DSA public key of the secure end
   */
  EndInsecure(String key) throws SySecurityException {
    try {
      dsa = Signature.getInstance("DSA");
    } catch (NoSuchAlgorithmException e) {
      SyScheme.handleEx(e);
    }
    try {
      dsa.initVerify(new PublicKey(key));
    } catch (InvalidKeyException e) {
      SyScheme.handleEx(e);
    }
  }

  /**
   * Negotiate start if starting this encoder
   * Returns our public key agreement value.
   * @param want true if data should be encrypted
   */
  public byte[] negotiateStart(boolean want) {
    wantEncryption = want;
    return key.getPublicValue();
  }

  /**
   * Negotiate end if ending this encoder
   * @param data signed public value of the secure end
   */
  public void negotiateEnd(byte[] data) throws SySecurityException {
    byte[] key = authenticate(data);
    this.key.setPublicValue(key);
    author = new SyKeyHashAuthentication(this.key.getSecretKey());
  }

  /**
   * Encode
   * @param data
   * @param want true to protect the signed data with the secret key
   */
  public byte[] encode(byte[] data, boolean want) throws SySecurityException {
    data = sign(data);
    if(want) {
      data = SyKeyExchange.create(key.getSecretKey(), data);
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
      data = authenticate(decrypt(data));
    } else if(wantEncryption) {
      data = decrypt(data);
    } 
    return data;
  }

  /**
   * Add signature to data
   * @param data
   */
  private byte[] sign(byte[] data) throws SySecurityException {
    byte[] signature = author.sign(data);
    return SyScheme.joinBytes(data, signature);
  }

  /**
   * Remove signature and verify signature
   * @param data data joined with its DSA signature
   */
  private synchronized byte[] authenticate(byte[] data) throws SySecurityException {
    byte[][] v = SyScheme.splitBytes(data);
    data = v[0];
    byte[] code = v[1];
    try {
      dsa.update(data);
      if (!dsa.verify(code)) {
        // signature is invalid
        throw new SySecurityException("unauthentic data", 1);
      }
    } catch (SignatureException e) {
      SyScheme.handleEx(e);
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
