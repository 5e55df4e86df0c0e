/*
 * Holds one entity row as plain fields, filled either column by column from an MdRecord through
 * read (which the record constructor also runs) or through the setters. Each field takes the
 * MdRecord value of the column with the same name: two T/F columns become Booleans, and the id,
 * coordinates and family type are read as numbers. The viewInfos list is created empty with the
 * object, and read leaves it alone. getMoViewInfos hands out that list itself, so callers fill it
 * in place. toString prints every field plus the list, which is what leafFor in MoLeaf logs.
 */
package com.sun.symon.tools.migration.topology;

import com.sun.symon.tools.migration.datasource.MdRecord;

import java.util.ArrayList;

// gathers the entity information read from an MdRecord

public class MoEntityInfo {

	/**
	 * Final, so the reference handed out by getMoViewInfos is always the one toString prints; it
	 * is untyped, so whoever adds to it decides what the elements are.
	 */
	private final ArrayList viewInfos = new ArrayList();

	/**
	 * Primitive, so unlike the Long fields it reads as 0 rather than null until read or
	 * setEntity_id runs.
	 */
	private long entity_id;
	private String targip_address;	
	private String poll_type;
	/**
	 * is_polling and branch_indr are derived in read from T/F text rather than copied as strings.
	 */
	private Boolean is_polling;
	private Boolean branch_indr;
	private String trapdest;
	private String eventdest;
	private String datrecord;
	private String netmask;
	private String ip_address;			
	/**
	 * ycoord, xcoord and family_type_id are boxed Longs taken through toLongObject, unlike
	 * entity_id, which toLong reads into a primitive.
	 */
	private Long ycoord;
	private Long xcoord;
	private String topoconfig;
	private String targhostname;
	private String readinfo;
	private String writeinfo;
	private String url;		
    private String description;
    private String fulldesc;
    private String hostname;
	private String arch;
    private Long family_type_id;
    private String attrinfo;
	private String topotype;

	public MoEntityInfo() {}
	
	/**
	 * Same as the no-arg constructor followed by read; an exception thrown from read means no
	 * object is produced.
	 */
	public MoEntityInfo(MdRecord mdRecord) {
		read(mdRecord);
	}

	public String getArch() {
		return arch;
	}

	public String getAttrinfo() {
		return attrinfo;
	}

	public Boolean getBranch_indr() {
		return branch_indr;
	}

	public String getDatrecord() {
		return datrecord;
	}

	public String getDescription() {
		return description;
	}

	public long getEntity_id() {
		return entity_id;
	}

	public String getEventdest() {
		return eventdest;
	}

	public Long getFamily_type_id() {
		return family_type_id;
	}

	public String getFulldesc() {
		return fulldesc;
	}

	public String getHostname() {
		return hostname;
	}

	public String getIp_address() {
		return ip_address;
	}

	public Boolean getIs_polling() {
		return is_polling;
	}

	/**
	 * Returns the live list, not a copy, so adding to the result changes what toString shows and
	 * what later callers see.
	 */
	public ArrayList getMoViewInfos() {
		return viewInfos;
	}

	public String getNetmask() {
		return netmask;
	}

	public String getPoll_type() {
		return poll_type;
	}

	public String getReadinfo() {
		return readinfo;
	}

	public String getTarghostname() {
		return targhostname;
	}

	public String getTargip_address() {
		return targip_address;
	}

	public String getTopoconfig() {
		return topoconfig;
	}

	public String getTopotype() {
		return topotype;
	}

	public String getTrapdest() {
		return trapdest;
	}

	public String getUrl() {
		return url;
	}

	public String getWriteinfo() {
		return writeinfo;
	}

	public Long getXcoord() {
		return xcoord;
	}

	public Long getYcoord() {
		return ycoord;
	}

	/**
	 * Overwrites every scalar field from the record's column of the same name. viewInfos is not
	 * touched, so calling read again on the same object keeps any views added earlier.
	 */
	public void read(MdRecord mdRecord) {
		entity_id = mdRecord.getMdValue("entity_id").toLong();
		targip_address = mdRecord.getMdValue("targip_address").toString();
		poll_type = mdRecord.getMdValue("poll_type").toString();
		// The comparison ignores case, so "T" and "t" both give TRUE, while "F", "Y" or null text
		// give FALSE.
		is_polling = new Boolean("T".equalsIgnoreCase(mdRecord.getMdValue("is_polling").toString()));
		branch_indr = new Boolean("T".equalsIgnoreCase(mdRecord.getMdValue("branch_indr").toString()));
		trapdest = mdRecord.getMdValue("trapdest").toString();
		eventdest = mdRecord.getMdValue("eventdest").toString();
		datrecord = mdRecord.getMdValue("datrecord").toString();
		netmask = mdRecord.getMdValue("netmask").toString();
		ip_address	= mdRecord.getMdValue("ip_address").toString();		
		ycoord = mdRecord.getMdValue("ycoord").toLongObject();
		xcoord = mdRecord.getMdValue("xcoord").toLongObject();
		topoconfig = mdRecord.getMdValue("topoconfig").toString();
		targhostname = mdRecord.getMdValue("targhostname").toString();
		readinfo = mdRecord.getMdValue("readinfo").toString();
		writeinfo = mdRecord.getMdValue("writeinfo").toString();
		url	= mdRecord.getMdValue("url").toString();
		description = mdRecord.getMdValue("description").toString();
		fulldesc = mdRecord.getMdValue("fulldesc").toString();
		hostname = mdRecord.getMdValue("hostname").toString();
		arch	= mdRecord.getMdValue("arch").toString();
		family_type_id = mdRecord.getMdValue("family_type_id").toLongObject();
		attrinfo = mdRecord.getMdValue("attrinfo").toString();
		topotype = mdRecord.getMdValue("topotype").toString();
	}

	public void setArch(String arch) {
		this.arch = arch;
	}

	public void setAttrinfo(String attrinfo) {
		this.attrinfo = attrinfo;
	}

	public void setBranch_indr(Boolean branch_indr) {
		this.branch_indr = branch_indr;
	}

	public void setDatrecord(String datrecord) {
		this.datrecord = datrecord;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEntity_id(long entity_id) {
		this.entity_id = entity_id;
	}

	public void setEventdest(String eventdest) {
		this.eventdest = eventdest;
	}

	public void setFamily_type_id(Long family_type_id) {
		this.family_type_id = family_type_id;
	}

	public void setFulldesc(String fulldesc) {
		this.fulldesc = fulldesc;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}

	public void setIs_polling(Boolean is_polling) {
		this.is_polling = is_polling;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public void setPoll_type(String poll_type) {
		this.poll_type = poll_type;
	}

	public void setReadinfo(String readinfo) {
		this.readinfo = readinfo;
	}

	public void setTarghostname(String targhostname) {
		this.targhostname = targhostname;
	}

	public void setTargip_address(String targip_address) {
		this.targip_address = targip_address;
	}

	public void setTopoconfig(String topoconfig) {
		this.topoconfig = topoconfig;
	}

	public void setTopotype(String topotype) {
		this.topotype = topotype;
	}

	public void setTrapdest(String trapdest) {
		this.trapdest = trapdest;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWriteinfo(String writeinfo) {
		this.writeinfo = writeinfo;
	}

	public void setXcoord(Long xcoord) {
		this.xcoord = xcoord;
	}

	public void setYcoord(Long ycoord) {
		this.ycoord = ycoord;
	}
	
	/**
	 * Lists all fields in declaration order with viewInfos last, which prints through the list's
	 * own toString. Null fields appear as the text null.
	 */
	public String toString() {
		return (new StringBuffer("[").
			append("entity_id=").append(entity_id).
			append(", targip_address=").append(targip_address).
			append(", poll_type=").append(poll_type).
			append(", is_polling=").append(is_polling).
			append(", branch_indr=").append(branch_indr).
			append(", trapdest=").append(trapdest).
			append(", eventdest=").append(eventdest).
			append(", datrecord=").append(datrecord).
			append(", netmask=").append(netmask).
			append(", ip_address=").append(ip_address).
			append(", ycoord=").append(ycoord).
			append(", xcoord=").append(xcoord).
			append(", topoconfig=").append(topoconfig).
			append(", targhostname=").append(targhostname).
			append(", readinfo=").append(readinfo).
			append(", writeinfo=").append(writeinfo).
			append(", url=").append(url).
			append(", description=").append(description).
			append(", fulldesc=").append(fulldesc).
			append(", hostname=").append(hostname).
			append(", arch=").append(arch).
			append(", family_type_id=").append(family_type_id).
			append(", attrinfo=").append(attrinfo).
			append(", topotype=").append(topotype).
			append(", viewInfos=").append(viewInfos).
			append("]")).toString();
	}
}
