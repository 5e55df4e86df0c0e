package com.sun.symon.base.server.common;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class provides the credential data for a security user determined by
 * an arbitrary scheme. Fields values may not be null
 * 
 */
public class ScSecurityCredential implements Serializable {

    /**
     * Every field starts as the empty string, so an instance made with the no-argument constructor
     * returns "" from each getter rather than null.
     */
    private String user = ""; 	// user name
    /**
     * Group names are separated by single spaces; for example "admin ops" holds two groups.
     */
    private String groups = ""; // space-separated list of groups
    private String authenticationProtocol = ""; // authentication protocol
    private String privacyProtocol = ""; 		// privacy protocol
    private String defaultCommunity = "";		// default community
    private String defaultDomain = ""; 			// default domain
    private String authenticationKey = ""; 		// password/passkey
    private String globalKey = "";			// key registered with the packet layer


    /**
     * Default constructor. Initializes fields to empty string.
     */
    public ScSecurityCredential() {
    }

    /**
     * Construct a new credential for a user.
     */
    public ScSecurityCredential(String user, String groups, 
                String authenticationProtocol, String privacyProtocol, 
                String defaultCommunity, String defaultDomain, 
                String authenticationKey) {

        // Arguments are stored as given, so callers must pass non-null values to keep the rule
        // that no field is null.
        this.user = user;
        this.groups = groups;
        this.authenticationProtocol = authenticationProtocol;
        this.privacyProtocol = privacyProtocol;
        this.defaultCommunity = defaultCommunity;
        this.defaultDomain = defaultDomain;
        this.authenticationKey = authenticationKey;
    }

    /**
     * Get the user authentication key field.
     */
    public String getAuthenticationKey() {
        return authenticationKey;
    }

    /**
     * Get the authentication protocol field.
     */
    public String getAuthenticationProtocol() {
        return authenticationProtocol;
    }

    /**
     * Get the default community field.
     */
    public String getDefaultCommunity() {
        return defaultCommunity;
    }

    /**
     * Get the default domain field.
     */
    public String getDefaultDomain() {
        return defaultDomain;
    }

    /**
     * Get the global key field.
     */
    public String getGlobalKey() {
        return globalKey;
    }

    /**
     * Get the groups field as an array, one entry per group name.
     */
    public String[] getGroupArray() {
        StringTokenizer tk = new StringTokenizer(groups, " ,");
        String[] result = new String[tk.countTokens()];
        for (int i = 0; i < result.length; i++)
            result[i] = tk.nextToken();
        return result;
    }

    /**
     * Get the groups field.
     */
    public String getGroups() {
        return groups;
    }

    /**
     * Get the privacy protocol field.
     */
    public String getPrivacyProtocol() {
        return privacyProtocol;
    }

    /**
     * Get the user field.
     */
    public String getUser() {
        return user;
    }

    /**
     * Set the global key field.
     */
    public void setGlobalKey(String globalKey) {
        this.globalKey = globalKey;
    }
}
