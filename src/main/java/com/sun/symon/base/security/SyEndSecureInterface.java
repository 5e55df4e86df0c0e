package com.sun.symon.base.security;

/**
 * Interface for encoding and decoding on the authenticated
 * and encrypted side.  This allows for SyEndSecure
 * objects to be created from outside of the particular
 * security scheme.
 *
 * @see SyCoderInterface
 * @see SyEndSecureInterface
 */
public interface SyEndSecureInterface extends SyCoderInterface {

    /**
     * Negotiates.
     *
     * @param encrypt whether or not encryption wanted
     * @param data the data
     * @exception SySecurityException if security error
     * @return data
     */
    public byte[] negotiate(boolean encrypt, byte[] data) throws SySecurityException;
}
