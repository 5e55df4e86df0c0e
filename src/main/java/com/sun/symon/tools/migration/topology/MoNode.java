package com.sun.symon.tools.migration.topology;

import com.sun.symon.tools.migration.datasource.MdRecord;

import java.util.ArrayList;

/**
 * One node of the exported tree, built from a view. Building one for a domain view adds it to the
 * static domains list, which is never cleared.
 */
public class MoNode {
  /**
   * Pairs an entity with the leaf derived from it; each pair becomes one node_entity_relator row.
   */
  public static class MoNodeEntityRelation {
    public MoLeaf       leaf;
    public MoEntityInfo entity;
    public MoNodeEntityRelation(MoLeaf leaf, MoEntityInfo entity) {
      this.leaf   = leaf;
      this.entity = entity;
    }
  }

  private static final ArrayList domains = new ArrayList();

  private final ArrayList nodes = new ArrayList();
  private final ArrayList leafs = new ArrayList();
  private final ArrayList entities = new ArrayList();

  private long   node_id;    // view_info.view_id
  private String family;     // view_info.family
  private String description; // view_info.description
  private String url;         // entity_info(1).url
  private String isdomain;    // view_info.isdomain
  private String arch;        // view_info.arch
  /**
   * Set only through setPath; the constructors leave it null.
   */
  private String path;

  /**
   * Constructor for MoNode.
   */
  public MoNode() {
    super();
  }

  /**
   * entityInfo is the entity whose aview link led to viewInfo, or null for a domain root, in which
   * case url stays null. viewInfo.getIsdomain() must not be null.
   */
  public MoNode(MoEntityInfo entityInfo, MoViewInfo viewInfo) {
    this.node_id = viewInfo.getView_id();
    this.family = viewInfo.getFamily();
    this.description = viewInfo.getDescription();
    if (entityInfo != null) this.url = entityInfo.getUrl();
    // Boolean.toString gives "true" or "false", so this stores "T" or "F", the letter
    // MoViewInfo.read checks for.
    this.isdomain = viewInfo.getIsdomain().toString().substring(0, 1).toUpperCase();
    this.arch = viewInfo.getArch();
    if (viewInfo.getIsdomain()) domains.add(this);
  }

  /**
   * Returns the arch.
   * @return String
   */
  public String getArch() {
    return arch;
  }

  /**
   * Returns the description.
   * @return String
   */
  public String getDescription() {
    return description;
  }
  
  /**
   * Returns the domains.
   * @return ArrayList
   */
  public static ArrayList getDomains() {
    return domains;
  }

  /**
   * Returns the entities.
   * @return ArrayList
   */
  public ArrayList getEntities() {
    return entities;
  }

  /**
   * Returns the family.
   * @return String
   */
  public String getFamily() {
    return family;
  }

  /**
   * Returns the isdomain.
   * @return String
   */
  public String getIsdomain() {
    return isdomain;
  }

  /**
   * Fills the given record and returns it. The record needs every key below, as defined for the
   * node table in MoMain.main.
   */
  public MdRecord getMdRecord(MdRecord record) {
    record.getMdValue("node_id").set(node_id);
    record.getMdValue("family").set(family);
    record.getMdValue("description").set(description);
    record.getMdValue("url").set(url);
    record.getMdValue("isdomain").set(isdomain);
    record.getMdValue("arch").set(arch);
    record.getMdValue("path").set(path);
    return record;
  }

  /**
   * Returns the leafs.
   * @return ArrayList
   */
  public ArrayList getMoLeafs() {
    return leafs;
  }

  /**
   * Returns the node_id.
   * @return long
   */
  public long getNode_id() {
    return node_id;
  }

  /**
   * Returns the nodes.
   * @return ArrayList
   */
  public ArrayList getNodes() {
    return nodes;
  }
  
  /**
   * Returns the path.
   * @return String
   */
  public String getPath() {
    return path;
  }

  /**
   * Returns the url.
   * @return String
   */
  public String getUrl() {
    return url;
  }

  /**
   * Sets the arch.
   * @param arch The arch to set
   */
  public void setArch(String arch) {
    this.arch = arch;
  }

  /**
   * Sets the description.
   * @param description The description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Sets the family.
   * @param family The family to set
   */
  public void setFamily(String family) {
    this.family = family;
  }

  /**
   * Sets the isdomain.
   * @param isdomain The isdomain to set
   */
  public void setIsdomain(String isdomain) {
    this.isdomain = isdomain;
  }

  /**
   * Sets the node_id.
   * @param node_id The node_id to set
   */
  public void setNode_id(long node_id) {
    this.node_id = node_id;
  }

  /**
   * Sets the path.
   * @param path The path to set
   */
  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Sets the url.
   * @param url The url to set
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Prints children and leafs recursively through their own toString, but not entities.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[");
    buffer.append("node_id=");
    buffer.append(node_id);
    buffer.append(", family=");
    buffer.append(family);
    buffer.append(", description=");
    buffer.append(description);
    buffer.append(", url=");
    buffer.append(url);
    buffer.append(", isdomain=");
    buffer.append(isdomain);
    buffer.append(", arch=");
    buffer.append(arch);
    buffer.append(", path=");
    buffer.append(path);
    buffer.append(", nodes=");
    buffer.append(nodes);
    buffer.append(", leafs=");
    buffer.append(leafs);
    buffer.append("]");
    return buffer.toString();
  }
}
