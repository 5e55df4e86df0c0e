package com.sun.symon.base.security;

/**
 * Interface for encoder/decoder in both secure and insecure
 * connection scenarios for medium security level.  Encoders and decoders
 * are used on an application specific basis so that programmers can
 * decide if secure or insecure channels are adequate on a per-data-item
 * basis.  Only data being transmitted to/from third parties that could
 * be compromised need be encoded.  A database client/server receiving
 * a protected password from the server and using it to protect data in
 * the database (as a part user name/passwords, for example) need only
 * protect the password in the secure channel -- no need to protect the
 * data stored in the database via the insecure channel.
 * a secure channel must make sure that data is encrypted if
 * <code>requestUnencoded</code> is set to <code>false</code> on an
 * insecure channel.  Only encoding within a thread is guaranteed.
 */
public interface SyCoderInterface
{
  /**
   * Encode data for transmission between secure or insecure channels.
   * Data may be modified or made opaque.  Data should not be modified.
   * @param data data
   * @param receivedEncoded true if the data being decoded was already
   * encoded somewhere in the net
   * @return encoded data
   */
  public byte[] encode(byte[] data, boolean receivedEncoded) throws SySecurityException;

  /**
   * Decode data received na secure or insecure channel.
   * @param data data
   * @param requestUnencoded if the data has already been decoded and
   * immediately needs to be used, requestUnencoded is true.  All that this
   * insecure channel need do is to make sure the data is protected in
   * the net.  A secure channel must make sure that data is encrypted.
   * @return decoded data
   */
  public byte[] decode(byte[] data, boolean requestUnencoded) throws SySecurityException;
}
