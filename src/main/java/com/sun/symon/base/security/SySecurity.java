package com.sun.symon.base.security;

import com.sun.symon.base.utility.UcDDL;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Handles SYMON encoding and end lookup for all known
 * encoding schemes.
 * The code that makes the end classes of a scheme is
 * located in that scheme's SyScheme class.<p>
 * <code>SySchemeList.schemes</code> is used to figure out
 * what schemes to install.
 */
public class SySecurity
{
  private Hashtable schemeLookup = new Hashtable();
  private String[] schemes;

  /**
   * Create SySecurity pool of insecure and secure end creators
   * Check for each known scheme and see if we can get it the
   * first time.
   */
  public SySecurity() {
    int count = 0;
    String[] foundSchemes = new String[SySchemeList.schemes.length];
    for(int i=0; i<SySchemeList.schemes.length; i++) {
      String s = SySchemeList.schemes[i];

      // get scheme constructor
      String name = "com.sun.symon.base.security." + s + ".SyScheme";
      Class schemeClass = null;
      try {
        schemeClass = Class.forName(name);
      } catch (ClassNotFoundException e) {
        // scheme not installed; skip it
      }
      if(schemeClass != null) {
        // make scheme
        SySchemeInterface scheme = null;
        try {
          scheme = (SySchemeInterface)schemeClass.newInstance();
        } catch (IllegalAccessException e) {
          // reported below
        } catch (InstantiationException e) {
          // reported below
        }
        if(scheme == null) {
          UcDDL.logErrorMessage("Couldn't instantiate class '" + name + "'");
        } else {
          UcDDL.logDebugMessage("Registering security scheme '" + s + "'" + ((count==0)?" (default)":""));
          schemeLookup.put(s, scheme);
          foundSchemes[count++] = s;
        }
      }
    }
    if(count == 0) {
      UcDDL.logErrorMessage("Couldn't find any security schemes!");
      schemes = null;
    } else {
      this.schemes = new String[count];
      System.arraycopy(foundSchemes, 0, this.schemes, 0, count);
    }
  }

  /**
   * Get default scheme name
   */
  public String getDefaultScheme() {
    return (schemes == null)?null:schemes[0];
  }

  /**
   * Get list of scheme names
   */
  public String[] getSchemes() {
    return this.schemes;
  }

  /**
   * Get a new end for a secure channel server
   * If I pass in null, I'll return null.  A name which cannot
   * be found is an error.
   * @param privateKey the private key of this side
   * @param schemeName name of the scheme to use
   */
  public SyEndSecureInterface endSecureLookup(String privateKey, String schemeName) throws SySecurityException {
    // find scheme
    SySchemeInterface scheme;
    if(schemeName == null) {
      scheme = null;
    } else {
      scheme = (SySchemeInterface)schemeLookup.get(schemeName);
      if(scheme == null) {
        // he asked for something specific and we cant't give it --
        // tell him about it
        throw new SySecurityException( "Unsupported Security Scheme", 0 );
      }
    }
    return (scheme == null)?null:scheme.getSecureEnd(privateKey);
  }

  /**
   * Get a new end for an insecure channel client
   * @param publicKey the public key of the otherside
   * @exception SySecurityException if the end cannot be made
   */
  public SyEndInsecureInterface endInsecureLookup(String publicKey) throws SySecurityException {
    return endInsecureLookup(publicKey, null);
  }

  /**
   * Get a new end for an insecure channel client
   * @param publicKey the public key of the otherside
   * @param schemeName name of the scheme -- put null to get the one that I'm
   * configured to do instead.
   * @exception SySecurityException if the end cannot be made
   */
  public SyEndInsecureInterface endInsecureLookup(String publicKey, String schemeName)
         throws SySecurityException {
    if(schemeName == null) {
      schemeName = getDefaultScheme();
    }
    SySchemeInterface scheme;
    if(schemeName == null) {
      scheme = null;
    } else {
      scheme = (SySchemeInterface)schemeLookup.get(schemeName);
    }
    return (scheme == null)?null:scheme.getInsecureEnd(publicKey);
  }

  /**
   * Make it easy to crypt up a password
   * Use this method to encrypt a user's password with a key given in hex.
   * @param key hashing key in hex
   * @param password password to be hashed
   * @return array of bytes in a string hex format
   */
  static public String encryptUserPassword(String key, String password) {
    byte[] pdata = new BigInteger(key, 16).toByteArray();
    // deal with the sign bit of a BigInteger
    if ((pdata.length * 2) != key.length()) {
      byte[] ndata = new byte[key.length() / 2];
      int len = Math.min(pdata.length, ndata.length);
      System.arraycopy(pdata, pdata.length - len, ndata, ndata.length - len, len);
      pdata = ndata;
    }
    return toHexArray(SyKeyExchange.create(pdata, password.getBytes()));
  }

  private static String toHexArray(byte[] bytes)  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      if (i != 0) {
        result.append(":");
      }
      result.append(toHex(bytes[i]));
    }
    return result.toString();
  }

  private static String toHex(byte b) {
    return ("" + Character.forDigit((b & 0xf0) >> 4, 16) +
                 Character.forDigit(b & 0x0f, 16));
  }

  /**
   * Keep some of the named security schemes
   * This will remove all of them that are not named in the list passed in.
   * The string is a white-space separated list of different security
   * schemes that are still available.  The rest are removed.
   */
  public void keepSchemes(String names) {
    Enumeration e = schemeLookup.keys();
    while(e.hasMoreElements()) {
      String scheme = (String)e.nextElement();
      boolean found = false;
      StringTokenizer st = new StringTokenizer(names);
      while(st.hasMoreTokens()) {
        String s = st.nextToken();
        if(scheme.equals(s)) {
          found = true;
        }
      }
      if(found == false) {
        schemeLookup.remove(scheme);
        UcDDL.logInfoMessage("Removing security scheme '" + scheme + "'");
      }
    }
    if(schemes != null) {
      int count = 0;
      String[] kept = new String[schemes.length];
      for(int i=0; i<schemes.length; i++) {
        if(schemeLookup.containsKey(schemes[i])) {
          kept[count++] = schemes[i];
        }
      }
      if(count == 0) {
        schemes = null;
      } else {
        String[] remaining = new String[count];
        System.arraycopy(kept, 0, remaining, 0, count);
        schemes = remaining;
      }
    }
  }
}
