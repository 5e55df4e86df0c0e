/*
 * Holds a domain's name and URL together with a default flag; name and URL are fixed at
 * construction, while setDefault can change the flag later.
 */
package com.sun.symon.base.web.main;

/**
 * Wrapper class to contain domain name, URL and default flag
*/
public class SMWebDomainInfo {
    String domainName;
    String domainURL;
    boolean isDefault;

    public SMWebDomainInfo(String name, String URL, boolean isDefault) {
        this.domainName = name;
        this.domainURL = URL;
        this.isDefault = isDefault;
    }

    public String getDomainName() { return domainName; }

    public String getDomainURL() { return domainURL; }

    public boolean isDefault() { return isDefault; }

    public void setDefault(boolean flag) { isDefault = flag; }
}
