package com.sun.symon.base.security;

/**
 * Interface for security schemes.
 *
 * @see SyCoderInterface
 */
public interface SySchemeInterface {
/**
 * Gets the insecure end.
 *
 * @param key the public key
 * @return the insecure end
 * @exception SySecurityException if security error
 * @see #getSecureEnd
 */
public SyEndInsecureInterface getInsecureEnd(String key) throws SySecurityException;
/**
 * Gets the secure end.
 *
 * @param key the private key
 * @return the secure end
 * @exception SySecurityException if security error
 * @see #getInsecureEnd
 */
public SyEndSecureInterface getSecureEnd(String key) throws SySecurityException;
}
