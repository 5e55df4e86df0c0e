/*
 * Turns an entity into a leaf keyed by IP address and SNMP port, and keeps one canonical leaf per
 * key in a static map. leafFor builds a leaf from an MoEntityInfo and interns it, so entities that
 * share address and port resolve to the same object. equals and hashCode both go through idString,
 * which is what makes that map lookup work. getMdRecord copies the leaf's fields into a record the
 * caller supplies, and callers set the written flag to mark a leaf as already stored.
 */
package com.sun.symon.tools.migration.topology;

import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.util.MuDebug;

import java.util.HashMap;

public class MoLeaf { 
	
	// persistent state
	
	private static final HashMap leafs = new HashMap(); // canonical version of leafs
	
	/**
	 * leaf_id, hostname, arch and family type play no part in equality, so an interned leaf keeps
	 * these values from the first entity seen for its key.
	 */
	private long leaf_id;
	private String hostname;
	private String ip_address;
	private Long port;
	
	private String arch;
	private Long family_type_id;

	private Long licensable;
	
	// transient state
	
	private boolean written;
	
	// constructors

	public MoLeaf() {}

	public MoLeaf(MoEntityInfo info) {
		this.leaf_id = info.getEntity_id();
		this.hostname	= info.getHostname();
		this.ip_address	= info.getIp_address();
		if (info.getUrl() != null && info.getUrl().startsWith("snmp://")) {
			this.port = new Long(extractPort(info.getUrl()));
		}
		this.arch = info.getArch();
		this.family_type_id = info.getFamily_type_id();
		// Licensable is 100 when an SNMP port was found and 0 otherwise.
		this.licensable = port == null ? new Long(0L) : new Long(100L);
	}
	
	// public

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		return o != null && 
			   o instanceof MoLeaf && 
			   idString().equals(((MoLeaf)o).idString());
	}
	
	public static final int extractPort(String url) {
		if (url == null) {
			throw new IllegalArgumentException("url is null");
		}

		int pos1 = url.indexOf(':');
		int pos2 = url.indexOf(':', pos1 + 1);
		int pos3 = url.indexOf('/', pos2 + 1);

		if (pos2 == -1 || pos3 == -1) {
			throw new IllegalArgumentException(
				"no port found in url: " + url
			);
		}
		String portString = url.substring(pos2 + 1, pos3);
		return Integer.parseInt(portString);
	}

	public String getArch() {
		return arch;
	}
	
	public Long getFamily_type_id() {
		return family_type_id;
	}

	public String getHostname() {
		return hostname;
	}

	public String getIp_address() {
		return ip_address;
	}

	public Long getLicensable() {
		return licensable;
	}
	
	public MdRecord getMdRecord(MdRecord mdRecord) {
		mdRecord.getMdValue("leaf_id").set(leaf_id);
		mdRecord.getMdValue("hostname").set(hostname);
		mdRecord.getMdValue("ip_address").set(ip_address);
		mdRecord.getMdValue("port").set(port);
		mdRecord.getMdValue("arch").set(arch);
		mdRecord.getMdValue("family_type_id").set(family_type_id);
		mdRecord.getMdValue("licensable").set(licensable);
		return mdRecord;
	}
	
	public long getMoLeaf_id() {
		return leaf_id;
	}

	public Long getPort() {
		return port;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return idString().hashCode();
	}
	
	/**
	 * Key used by equals, hashCode and the intern map, so ip_address and port should not change on
	 * a leaf that is already in the map.
	 */
	public String idString() {
		return new StringBuffer()
		.append(ip_address)
		.append(":")
		.append(port)
		.toString();
	}
	
	/**
	 * Returns the stored leaf equal to this one; if there is none, stores this leaf and returns
	 * it.
	 */
	public MoLeaf intern() {
		MoLeaf leaf = (MoLeaf)leafs.get(this);
		if (leaf == null) {
			leaf = this;
			leafs.put(leaf, leaf);
		}
		return leaf;
	}
	
	public boolean isWritten() {
		return written;
	}
	
	public static MoLeaf leafFor(MoEntityInfo moEntityInfo) {
		MuDebug.println(new StringBuffer().
			append("\nleafFor: ").append(moEntityInfo).toString()
		);
		return new MoLeaf(
			moEntityInfo
		).intern();
	}
	
	public void setArch(String arch) {
		this.arch = arch;
	}

	public void setFamily_type_id(Long family_type_id) {
		this.family_type_id = family_type_id;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}

	public void setLicensable(Long licensable) {
		this.licensable = licensable;
	}

	public void setMoLeaf_id(long leaf_id) {
		this.leaf_id = leaf_id;
	}

	public void setPort(Long port) {
		this.port = port;
	}

	public void setWritten(boolean written) {
		this.written = written;
	}

	public String toString() {
		return idString();
	}
}
