package com.sun.symon.base.security.medium;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;

/**
 * DSA private key of the secure end, on our DSA parameters.
 */
class PrivateKey implements DSAPrivateKey
{
  private BigInteger x;

  /**
   * Make private key
   * @param key x in hex
   */
  PrivateKey(String key) {
    x = new BigInteger(key, 16);
  }

  public BigInteger getX() {
    return x;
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
