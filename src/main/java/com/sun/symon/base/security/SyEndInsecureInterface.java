package com.sun.symon.base.security;

/**
 * The insecure end of an insecure connection
 * Insecure ends can look into the insecure channel to use faster
 * transports if they need to.<p>
 * The whole point here is to negotiate keys or an initial
 * encoding or encryption scheme between the ends.  If an insecure end
 * initiated the negotiation, then negotiateStart is called first.  If the
 * secure end initiated the negotiation, then negotiateEnd is called
 * second.  A end may want to cache the received data.<p>
 * Only encoding and decoding within a thread is
 * guaranteed because the protocol is session based.
 */
public interface SyEndInsecureInterface extends SyCoderInterface
{
  /**
   * Start negotiation for encryption
   * @param wantDecoded true if this insecure end wants decoded data
   */
  public byte[] negotiateStart(boolean wantDecoded);

  /**
   * End negotiation for encryption
   * Only used if secure end initiates negotiation.
   * @param data negotiation data is what comes over the insecure
   * channel, probably publickey values.
   * @exception SySecurityException protocol security exception
   */
  public void negotiateEnd(byte[] data) throws SySecurityException;
}
