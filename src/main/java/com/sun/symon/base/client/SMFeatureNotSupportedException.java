package com.sun.symon.base.client;

/**
 * This class is derived from the SMAPIException class.
 * It is used by software modules that call for functionality that is not
 * supported by this implementation of the Monitoring API Framework. 
 */

public class SMFeatureNotSupportedException extends SMAPIException {

    /**
     * Constructor
     */
    public SMFeatureNotSupportedException() {
	// The message text is fixed. The key lets getMessage(Locale) return a translated version.
	super("Feature is not supported",
	      new SMMessageI18nKey
	      ("com.sun.symon.base.client.ClientApiMessages:feature.notSupported"));
    }

}
