package com.sun.symon.base.client.topology;

/**
 * SMTopologyData class.
 */
public class SMTopologyData {

    // Name of the topology.
    private String topologyName;
    // User's one line description of the topology.
    private String topologyDescription;
    // The type of this topology.  See SMTopologyTypeConstants.
    private int topologyType;
    // The subtype of this topology.  See SMTopologySubtypeConstants.
    private int topologySubtype;



    /**
     * Default Constructor initializes the name and description to null
     * and the type and subtype to -1.
     */
    public SMTopologyData() {
        this.topologyName = null;
        this.topologyDescription = null;
        // -1 marks an unset type and subtype. Callers must test for it before treating either as a
        // constant.
        this.topologyType = -1;
        this.topologySubtype = -1;
    }

    /**
     * Constructor that sets the Name, Description, Type, and Subtype of this topology.
     *
     * @param name the name of the topology.
     * @param description the description of the topology.
     * @param type the type of the topology.  See SMTopologyTypeConstants
     * @param subtype the subtype of the topology.  See SMTopologySubtypeConstants
     */
    public SMTopologyData(String name, String description, int type, int subtype) {
        // Nothing is validated. Type and subtype accept any int, and name or description may be
        // null.
        this.topologyName = name;
        this.topologyDescription = description;
	    this.topologyType = type;
	    this.topologySubtype = subtype;
    }


    /**
     * Retrieve the name of the topology.
     *
     * @return name of the topology
     */
    public String getTopologyName() {
        return topologyName;
    }


    /**
     * Retrieve the description of the topology.
     *
     * @return description of the topology
     */
    public String getTopologyDescription() {
        return topologyDescription;
    }


    /**
     * Retrieve the type of the topology.  See SMTopologyTypeConstants
     *
     * @return type of the topology
     */
    public int getTopologyType() {
        return topologyType;
    }


    /**
     * Retrieve the subtype of the topology.  See SMTopologySubtypeConstants
     *
     * @return subtype of the topology
     */
    public int getTopologySubtype() {
        return topologySubtype;
    }


    /**
     * Set the name of the topology.
     *
     * @param name name of the topology
     */
    public void setTopologyName(String name) {
        // Fields stay mutable through setters with no synchronization, so a shared instance needs
        // outside locking.
        this.topologyName = name;
    }


    /**
     * Set the description of the topology.
     *
     * @param description description of the topology
     */
    public void setTopologyDescription(String description) {
        this.topologyDescription = description;
    }


    /**
     * Set the type of the topology.
     *
     * @param type type of the topology
     */
    public void setTopologyType(int type) {
        // No check against the type constants is made; any int, including -1, is stored.
        this.topologyType = type;
    }


    /**
     * Set the subtype of the topology.
     *
     * @param subtype subtype of the topology
     */
    public void setTopologySubtype(int subtype) {
        this.topologySubtype = subtype;
    }

} // SMTopologyData
