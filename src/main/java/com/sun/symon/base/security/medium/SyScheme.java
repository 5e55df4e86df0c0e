/*
 * Creates the two ends of the medium scheme and holds the byte helpers they share. Each call
 * returns a new end, built from the peer's public key or this side's private key. joinBytes packs
 * two arrays into one serialization stream and splitBytes unpacks them in the same order. Helper
 * failures all go through handleEx, which logs and rethrows.
 */
package com.sun.symon.base.security.medium;

import com.sun.symon.base.security.SyEndInsecureInterface;
import com.sun.symon.base.security.SyEndSecureInterface;
import com.sun.symon.base.security.SySchemeInterface;
import com.sun.symon.base.security.SySecurityException;
import com.sun.symon.base.utility.UcDDL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;

/**
 * Makes ends.
 * <code>getInsecureEnd</code> and <code>getSecureEnd</code>
 * will return new EndInsecure and
 * EndSecure objects respectively.
 */
public class SyScheme implements SySchemeInterface
{
  /**
   * Get a new end for an insecure connection
   * @param publicKey the public key of the otherside
   */
  public SyEndInsecureInterface getInsecureEnd(String publicKey) throws SySecurityException {
    return new EndInsecure(publicKey);
  }

  /**
   * Get a new end for a secure connection
   * @param privateKey the private key of this side
   */
  public SyEndSecureInterface getSecureEnd(String privateKey) throws SySecurityException {
    return new EndSecure(privateKey);
  }

  /**
   * Writing the arrays as separate objects lets the receiver recover their boundaries without a
   * length prefix; the order b1 then b2 must match splitBytes.
   */
  static byte[] joinBytes(byte[] b1, byte[] b2) throws SySecurityException {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(b1);
      oos.writeObject(b2);
      // Closing flushes the object stream's buffered bytes into bos; without it toByteArray could
      // return a truncated stream.
      oos.close();
      return bos.toByteArray();
    } catch (InvalidClassException e) {
      handleEx(e);
    } catch (NotSerializableException e) {
      handleEx(e);
    } catch (IOException e) {
      handleEx(e);
    }
    return null;  // unreachable: handleEx always throws
  }

  static byte[][] splitBytes(byte[] data) throws SySecurityException {
 
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      ObjectInputStream ois = new ObjectInputStream(bis) {
        protected Class resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
          // Only "[B", the JVM name for byte[], may be resolved, so a stream naming any other
          // class fails with InvalidClassException before such an object is built.
          if (!"[B".equals(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "only byte arrays expected");
          }
          return super.resolveClass(desc);
        }

        protected Class resolveProxyClass(String[] interfaces)
            throws IOException, ClassNotFoundException {
          throw new InvalidClassException("proxy", "only byte arrays expected");
        }
      };
      // A stream holding fewer than two objects ends in an EOFException, an IOException that
      // reaches handleEx.
      byte[] b1 = (byte [])ois.readObject();
      byte[] b2 = (byte [])ois.readObject();
      return new byte[][] {b1, b2};
    } catch (OptionalDataException e) {
      handleEx(e);
    } catch (ClassNotFoundException e) {
      handleEx(e);
    } catch (IOException e) {
      handleEx(e);
    }
    return null;  // unreachable: handleEx always throws
  }

  static void handleEx(Exception e) throws SySecurityException {
    UcDDL.logErrorMessage("Unexpected internal problem", e);
    // Code 3 marks internal failures, apart from the code 1 the ends use for unauthentic data.
    throw new SySecurityException("Unexpected internal problem: " + e, 3);
  }

}
