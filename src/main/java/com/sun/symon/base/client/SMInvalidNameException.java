package com.sun.symon.base.client;

import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;

/**
 * This class is derived from the SMAPIException class.
 * It is used by software modules that require 
 * the verification of the names used to be thrown when an invalid
 * name is used. Use this whenever the character set of the location,
 * user defined name for the device, or administration domain is
 * created.  Java does not define what characters are valid, this is left
 * up to the language designer.  Because names will play a critical part
 * in the Naming Framework, we've defined an exception to be thrown 
 * whenever an invalid character is found.  It will be up to the underlying
 * implementation to define which characters are valid and which are not.
 */

public class SMInvalidNameException extends SMAPIException {

    /**
     * The key joins a bundle name and an entry name with ':'. The text is translated at
     * construction, and no key is stored, so getMessage(Locale) returns it unchanged.
     */
    private static final String INVALIDNAME = "base.client.ClientApiMessages:RawDataRequest.InvalidName";
    private static final String ATCHAR = "char at ";

    /**
     * Constructor, without parameters
     */
    public SMInvalidNameException() {
	this(Locale.getDefault());
    }

    /**
     * Constructor
     *
     * @param locale is the locale that the core expression will be expressed.
     */
    public SMInvalidNameException(Locale locale) {
        // The locale is applied once, here. Changing the default locale later does not change the
        // message.
        super (UcInternationalizer.translateKey(locale, INVALIDNAME));
    }


    /**
     * Constructor
     *
     * @param errChar is the character number where the illegal character
     *         was encountered.
     */
    public SMInvalidNameException(int errChar) {
	this(Locale.getDefault(), errChar);
    }

    /**
     * Constructor
     *
     * @param errString is additional information describing the
     *         error.
     */
    public SMInvalidNameException(String errString) {
	this(Locale.getDefault(), errString);
    }

    /**
     * Constructor
     *
     * @param locale is the locale that the core expression will be expressed.
     * @param errChar is the character number where the illegal character
     *         was encountered.
     */
    public SMInvalidNameException(Locale locale, int errChar) {
	// Example: errChar 5 gives "<translated text> --- char at 5".
	this(locale, new String ( ATCHAR + errChar));
    }

    /**
     * Constructor
     *
     * @param locale is the locale that the core expression will be expressed.
     * @param errString is additional information describing the
     *         error.
     */
    public SMInvalidNameException(Locale locale, String errString) {
        // errString is appended after " --- " and is not translated.
        super (UcInternationalizer.translateKey(locale, INVALIDNAME) +
                " --- " + errString);
    }


    /**
     * Constructor
     *
     * @param e Throwable that we're encapsulating.
     */
    public SMInvalidNameException(Throwable e) {
	this(Locale.getDefault(), e);
    }

    /**
     * Constructor
     *
     * @param locale is the locale that the core expression will be expressed.
     * @param e Throwable that we're encapsulating.
     */
    public SMInvalidNameException(Locale locale, Throwable e) {
        // This goes through the (String, Throwable) parent constructor. If e is an SMAPIException,
        // its key is copied, and getMessage(Locale) then translates that key instead of this text.
        super (UcInternationalizer.translateKey(locale, INVALIDNAME),  e);
    }


    /**
     * Constructor
     *
     * @param errChar is the character number where the illegal character
     *         was encountered.
     * @param e Throwable that we're encapsulating.
     */
    public SMInvalidNameException(int errChar, Throwable e) {
	// The error position is turned into text first. The default locale is then used through the
	// (String, Throwable) constructor.
	this(new String ( ATCHAR + errChar), e);
    }

    /**
     * Constructor
     *
     * @param errString is the character number where the illegal character
     *         was encountered.
     * @param e Throwable that we're encapsulating.
     */
    public SMInvalidNameException(String errString, Throwable e) {
	this(Locale.getDefault(), errString, e);
    }

    /**
     * Constructor
     *
     * @param locale is the locale that the core expression will be expressed.
     * @param errChar is the character number where the illegal character
     *         was encountered.
     * @param e Throwable that we're encapsulating.
     */
    public SMInvalidNameException(Locale locale, int errChar, Throwable e) {
	this(locale, new String ( ATCHAR + errChar), e);
    }

    /**
     * Constructor
     *
     * @param locale is the locale that the core expression will be expressed.
     * @param errString is the character number where the illegal character
     *         was encountered.
     * @param e Throwable that we're encapsulating.
     */
    public SMInvalidNameException(Locale locale, String errString,
                    Throwable e) {
        super (UcInternationalizer.translateKey(locale, INVALIDNAME) +
                " --- " + errString, e);
    }
}
