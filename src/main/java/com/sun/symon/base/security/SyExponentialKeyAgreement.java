package com.sun.symon.base.security;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Class for two-party exponential key agreement.  User
 * must construct, getPublicValue, and setPublicValue of
 * partner.  Partner then does the same.  Then each knows
 * a secret which can be gotten via getSecretKey.
 */
public class SyExponentialKeyAgreement {
    private BigInteger modulus = new BigInteger("43134076919916162298122238168767096621326146600374522417054463099424534941639043220663084453532400108489661631");
    private BigInteger base = new BigInteger("83493073508457874871240674165692668536191158035607109619155479709552185335420779955546166000515757623029224471");
    private BigInteger exponent = null;
    private BigInteger secret = null;

/**
 * Constructs with default modulus and base.
 */
public SyExponentialKeyAgreement() {
    generateExponent();
}
/**
 * Constructs with given modulus and base.
 * @param modValue modulus
 * @param baseValue base
 */
public SyExponentialKeyAgreement(BigInteger modValue, BigInteger baseValue) {
    modulus = modValue;
    base = baseValue;
    generateExponent();
}
/**
 * Generates the exponent.
 */
private void generateExponent() {
    SecureRandom rand = new SecureRandom();  // use default algorithm
    byte[] buf = new byte[64];   // take 64 random bytes (512 bits) for private key
    rand.nextBytes(buf);
    exponent = new BigInteger(1, buf);       // ensure positive value
}
/**
 * Gets public value.
 *
 * @return public value
 */
public byte[] getPublicValue() {
    return base.modPow(exponent, modulus).toByteArray();
}
/**
 * Gets the secret.
 *
 * @return secret key
 */
public byte[] getSecretKey() {
    return secret.toByteArray();
}
/**
 * Sets the public value.
 *
 * @param value public value
 */
public void setPublicValue(byte[] value) {
    secret = (new BigInteger(value)).modPow(exponent, modulus);
}
}
