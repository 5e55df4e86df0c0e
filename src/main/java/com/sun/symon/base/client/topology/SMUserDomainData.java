/*
 * Holds a user domain's name, owner and root URL as a value that cannot change after construction,
 * with equality and hashing based on all three fields.
 */
package com.sun.symon.base.client.topology;

public class SMUserDomainData {

	private String DomainName;
	private String DomainOwner;
	private String DomainRootUrl;



    public SMUserDomainData(String name, String owner, String rootUrl)	{
		DomainName = name;
		DomainOwner = owner;
		DomainRootUrl = rootUrl;
	}

	public String getDomainName() {
		return DomainName;
	}

	public String getDomainOwner() {
		return DomainOwner;
	}

	public String getDomainRootUrl() {
		return DomainRootUrl;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof SMUserDomainData)) {
			return false;
		}
		SMUserDomainData instance = (SMUserDomainData)obj;
		// Each field is compared with compareTo, so two instances are equal only when name, owner
		// and root URL all match character for character.
		if (instance.DomainName.compareTo(DomainName) != 0) {
			return false;
		}
		if (instance.DomainOwner.compareTo(DomainOwner) != 0) {
			return false;
		}
		if (instance.DomainRootUrl.compareTo(DomainRootUrl) != 0) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Mixes the same three fields that equals checks, starting from 17 and multiplying by 31
		// at each step, with a null field counting as 0, so equal instances give equal hashes.
		int result = 17;
		result = 31 * result + (DomainName == null ? 0 : DomainName.hashCode());
		result = 31 * result + (DomainOwner == null ? 0 : DomainOwner.hashCode());
		result = 31 * result + (DomainRootUrl == null ? 0 : DomainRootUrl.hashCode());
		return result;
	}

}
