/*
 * Checks each SySecurity scheme by pairing an insecure end, looked up with a public key, with a
 * secure end, looked up with the matching private key, negotiating and passing bytes both ways; it
 * also checks refusal reason codes, the password helper with a leading zero key byte, and that
 * keepSchemes moves the default.
 */
package com.sun.symon.base.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Constructor;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAParameterSpec;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login negotiation of RMIClientLevel1 (insecure end) with RMIServerSession
 * (secure end), then the credentials going up and an answer coming back.
 */
public class SySecurityTest {

    /**
     * Hex strings of the DSA y and x values, made once and shared by all tests.
     */
    private static String publicKey;
    private static String privateKey;

    @BeforeClass
    public static void makeKeyPair() throws Exception {
        // a key pair on the schemes' own DSA parameters
        Constructor c = Class.forName("com.sun.symon.base.security.medium.OurDSAParams")
            .getDeclaredConstructor();
        // The constructor is not accessible from this package, so reflection opens it.
        c.setAccessible(true);
        DSAParams p = (DSAParams) c.newInstance();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("DSA");
        gen.initialize(new DSAParameterSpec(p.getP(), p.getQ(), p.getG()));
        KeyPair pair = gen.generateKeyPair();
        // toString(16) writes no leading zeros, so the string can be shorter than the key's byte
        // length.
        publicKey = ((DSAPublicKey) pair.getPublic()).getY().toString(16);
        privateKey = ((DSAPrivateKey) pair.getPrivate()).getX().toString(16);
    }

    private static void roundTrip(String scheme) throws Exception {
        SySecurity security = new SySecurity();
        SyEndInsecureInterface client = security.endInsecureLookup(publicKey, scheme);
        SyEndSecureInterface server = security.endSecureLookup(privateKey, scheme);

        // The negotiation must run in this order: client start, server reply, client end; only
        // then are encode and decode used.
        client.negotiateEnd(server.negotiate(false, client.negotiateStart(false)));

        byte[] login = "admin:secret".getBytes();
        // The flag given to encode is given unchanged to decode: true for client to server, false
        // for server to client.
        assertArrayEquals(login, server.decode(client.encode(login, true), true));
        byte[] answer = "welcome".getBytes();
        assertArrayEquals(answer, client.decode(server.encode(answer, false), false));
    }

    @Test
    public void weakSchemeRoundTrip() throws Exception {
        roundTrip("weak");
    }

    @Test
    public void mediumSchemeRoundTrip() throws Exception {
        roundTrip("medium");
    }

    @Test
    public void strongSchemeRoundTrip() throws Exception {
        roundTrip("strong");
    }

    @Test
    public void serverSignedWithAnotherKeyIsRefused() throws Exception {
        SySecurity security = new SySecurity();
        SyEndInsecureInterface client = security.endInsecureLookup(publicKey, "medium");
        // a private key that is not the other half of the client's public key
        SyEndSecureInterface server = security.endSecureLookup("1234567", "medium");
        byte[] hello = server.negotiate(false, client.negotiateStart(false));
        try {
            client.negotiateEnd(hello);
            fail("accepted a server the public key does not belong to");
        } catch (SySecurityException e) {
            // Reason code 1 is what a reply signed with a key that does not match is expected to
            // raise.
            assertEquals(1, e.getReasonCode());
        }
    }

    @Test
    public void unknownSchemeIsRefused() throws Exception {
        try {
            new SySecurity().endSecureLookup(privateKey, "none");
            fail();
        } catch (SySecurityException e) {
            // Reason code 0 is expected for a scheme name SySecurity does not know.
            assertEquals(0, e.getReasonCode());
        }
    }

    @Test
    public void keyWithLeadingZeroByteIsUsedWithAllItsBytes() {
        // The result is colon-separated hex bytes; they are parsed back and undone with all three
        // key bytes, so the check passes only if the leading zero byte was used too.
        String[] hex = SySecurity.encryptUserPassword("0012ab", "secret").split(":");
        byte[] sent = new byte[hex.length];
        for (int i = 0; i < hex.length; i++) {
            sent[i] = (byte) Integer.parseInt(hex[i], 16);
        }
        assertArrayEquals("secret".getBytes(), SyKeyExchange.apply(new byte[] {0, 0x12, (byte) 0xab}, sent));
    }

    @Test
    public void keepingSchemesWithoutTheFirstMovesTheDefault() throws Exception {
        SySecurity security = new SySecurity();
        // The kept schemes are named in one space-separated string; a lookup without a scheme then
        // uses the new default.
        security.keepSchemes("strong weak");
        assertEquals("strong", security.getDefaultScheme());
        assertNotNull(security.endInsecureLookup(publicKey));
    }
}
