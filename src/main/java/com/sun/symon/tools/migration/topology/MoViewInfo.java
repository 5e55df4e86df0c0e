package com.sun.symon.tools.migration.topology;

import com.sun.symon.tools.migration.datasource.MdRecord;

import java.util.ArrayList;

/**
 * One view_info row plus its entities from view_entity_relator. Only an instance built from a
 * record can register as a domain; the no-arg constructor leaves isdomain null, which the MoNode
 * constructor cannot handle.
 */
public class MoViewInfo {
  private static final ArrayList domains = new ArrayList();
  private final ArrayList entityInfos = new ArrayList();
  private long view_id; // view_info.view_id
  private String ip_address;    // view_info.ip_address
  private String netmask;       // view_info.netmask
  private String datrecord;     // view_info.datrecord
  private Boolean isdomain;       // view_info.isdomain
  private Long element_ctr;     // view_info.element_ctr
  private Long entity_ctr;      // view_info.entity_ctr
  private String host;          // view_info.host
  private String family;        // view_info.family
  private String fulldesc;      // view_info.fulldesc
  private String description;     // view_info.description
  private String arch;          // view_info.arch

  /**
   * Constructor for MoViewInfo.
   */
  public MoViewInfo() {
    super();
  }

  /**
   * read must run first because it sets isdomain. Registration happens only here, so a later
   * setIsdomain or read does not change membership in domains.
   */
  public MoViewInfo(MdRecord record) {
    read(record);
    if (isdomain.booleanValue()) domains.add(this);
  }

  /**
   * Returns the arch.
   * @return String
   */
  public String getArch() {
    return arch;
  }

  /**
   * Returns the datrecord.
   * @return String
   */
  public String getDatrecord() {
    return datrecord;
  }

  /**
   * Returns the description.
   * @return String
   */
  public String getDescription() {
    return description;
  }

  public static ArrayList getDomains() {
    return domains;
  }
  
  /**
   * Filled by importTopology from view_entity_relator, in row order. recurseView walks it in that
   * order.
   */
  public ArrayList getMoEntityInfos() {
    return entityInfos;
  }
  
  /**
   * Returns the element_ctr.
   * @return Long
   */
  public Long getElement_ctr() {
    return element_ctr;
  }

  /**
   * Returns the entity_ctr.
   * @return Long
   */
  public Long getEntity_ctr() {
    return entity_ctr;
  }

  /**
   * Returns the family.
   * @return String
   */
  public String getFamily() {
    return family;
  }

  /**
   * Returns the fulldesc.
   * @return String
   */
  public String getFulldesc() {
    return fulldesc;
  }

  /**
   * Returns the host.
   * @return String
   */
  public String getHost() {
    return host;
  }

  /**
   * Returns the ip_address.
   * @return String
   */
  public String getIp_address() {
    return ip_address;
  }

  /**
   * Returns the isdomain.
   * @return Boolean
   */
  public Boolean getIsdomain() {
    return isdomain;
  }

  /**
   * Returns the netmask.
   * @return String
   */
  public String getNetmask() {
    return netmask;
  }

  /**
   * Returns the view_id.
   * @return long
   */
  public long getView_id() {
    return view_id;
  }

  /**
   * Every column is looked up by name, so the record must hold all twelve.
   */
  public void read(MdRecord record) {
    this.view_id = record.getMdValue("view_id").toLong();
    this.ip_address = record.getMdValue("ip_address").toString();
    this.netmask = record.getMdValue("netmask").toString();
    this.datrecord = record.getMdValue("datrecord").toString();
    // True only for "T" in either case. Any other value, including "F", gives false.
    this.isdomain = new Boolean("T".equalsIgnoreCase(record.getMdValue("isdomain").toString()));
    this.element_ctr = record.getMdValue("element_ctr").toLongObject();
    this.entity_ctr = record.getMdValue("entity_ctr").toLongObject();
    this.host = record.getMdValue("host").toString();
    this.family = record.getMdValue("family").toString();
    this.fulldesc = record.getMdValue("fulldesc").toString();
    this.description = record.getMdValue("description").toString();
    this.arch = record.getMdValue("arch").toString();
  }

  /**
   * Sets the arch.
   * @param arch The arch to set
   */
  public void setArch(String arch) {
    this.arch = arch;
  }
  /**
   * Sets the datrecord.
   * @param datrecord The datrecord to set
   */
  public void setDatrecord(String datrecord) {
    this.datrecord = datrecord;
  }
  /**
   * Sets the description.
   * @param description The description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }
  /**
   * Sets the element_ctr.
   * @param element_ctr The element_ctr to set
   */
  public void setElement_ctr(Long element_ctr) {
    this.element_ctr = element_ctr;
  }
  /**
   * Sets the entity_ctr.
   * @param entity_ctr The entity_ctr to set
   */
  public void setEntity_ctr(Long entity_ctr) {
    this.entity_ctr = entity_ctr;
  }
  /**
   * Sets the family.
   * @param family The family to set
   */
  public void setFamily(String family) {
    this.family = family;
  }
  /**
   * Sets the fulldesc.
   * @param fulldesc The fulldesc to set
   */
  public void setFulldesc(String fulldesc) {
    this.fulldesc = fulldesc;
  }
  /**
   * Sets the host.
   * @param host The host to set
   */
  public void setHost(String host) {
    this.host = host;
  }
  /**
   * Sets the ip_address.
   * @param ip_address The ip_address to set
   */
  public void setIp_address(String ip_address) {
    this.ip_address = ip_address;
  }
  /**
   * Sets the isdomain.
   * @param isdomain The isdomain to set
   */
  public void setIsdomain(Boolean isdomain) {
    this.isdomain = isdomain;
  }
  /**
   * Sets the netmask.
   * @param netmask The netmask to set
   */
  public void setNetmask(String netmask) {
    this.netmask = netmask;
  }
  /**
   * Sets the view_id.
   * @param view_id The view_id to set
   */
  public void setView_id(long view_id) {
    this.view_id = view_id;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[");
    buffer.append("view_id=");
    buffer.append(view_id);
    buffer.append(", ip_address=");
    buffer.append(ip_address);
    buffer.append(", netmask=");
    buffer.append(netmask);
    buffer.append(", datrecord=");
    buffer.append(datrecord);
    buffer.append(", isdomain=");
    buffer.append(isdomain);
    buffer.append(", element_ctr=");
    buffer.append(element_ctr);
    buffer.append(", entity_ctr=");
    buffer.append(entity_ctr);
    buffer.append(", host=");
    buffer.append(host);
    buffer.append(", family=");
    buffer.append(family);
    buffer.append(", fulldesc=");
    buffer.append(fulldesc);
    buffer.append(", description=");
    buffer.append(description);
    buffer.append(", arch=");
    buffer.append(arch);
    buffer.append(", entityInfos=");
    buffer.append(entityInfos);
    buffer.append("]");
    return buffer.toString();
  }
}
