package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.server.trap.SrTrapData;

/**
* Trap data and types specific to Management Services trap handling.
*/
public class  MSTrapData {

    /**
     * A Management Services status trap.
     */
    public static int STATUS_TRAP = 1;
    /**
     * A Management Services refresh trap.
     */
    public static int REFRESH_TRAP = 2;
    /**
     * A Management Services module loaded trap.
     */
    public static int MODULELOADED_TRAP = 4;
    /**
     * A Management Services module unloaded trap.
     */
    public static int MODULEUNLOADED_TRAP = 5;
    /**
     * A Management Services warm start trap.
     */
    public static int WARMSTART_TRAP = 21;
    /**
     * A Management Services mib restructure trap.
     */
    public static int MIBRESTRUCTURE_TRAP = 10;

    private SrTrapData data;

    /**
     * Constructs a trap data with specified type,
     * source IP, source port, context and varValue.
     * @param type trap type
     * @param sourceIp source ip address
     * @param port source port
     * @param context string identifying context in snmp packet
     * @param varValue variables values in snmp packet
     */
    public MSTrapData(int type, String sourceIp, int port, String context,
		      String varValue) {
	data = new SrTrapData(type, sourceIp, port, context, varValue);
    }

    /**
     * Constructs a trap data object of the given server trap data object.
     * @param data Server trap data
     */
    public MSTrapData(SrTrapData data) {
	this.data = data;
    }

    /**
     * Gets maximum trap type.
     * @return the maximum trap type
     */
    public int getMaxTrapType() {
	return 30;
    }

    /**
     * Gets type of the data.
     * @return the type of the trap data
     */
    public int getType() {
	return data.getType();
    }

    /**
     * Gets source IP address from the trap data.
     * @return the source IP address of the trap data
     */
    public String getSourceIp() {
	return data.getSourceIp();
    }

    /**
     * Gets context from the trap data.
     * @return the context string from the trap data
     */
    public String getContext() {
	return data.getContext();
    }

    /**
     * Gets var variable value from the trap data.
     * @return the var value from the trap data
     */
    public String getVarValue() {
	return data.getVarValue();
    }

    /**
     * Gets source port number from the SNMP packet that carries this trap.
     * @return the source port number of the trap data in the SNMP packet
     */
    public int getPort() {
	return data.getPort();
    }

    /**
     * Returns whether this is a refresh trap.
     */
    public boolean isRefreshTrap() {
	return data.getType() == REFRESH_TRAP;
    }

    /**
     * Returns whether this is a status trap.
     */
    public boolean isStatusTrap() {
	return data.getType() == STATUS_TRAP;
    }

    /**
     * Returns whether this is a warm start trap.
     */
    public boolean isWarmStartTrap() {
	return data.getType() == WARMSTART_TRAP;
    }

    /**
     * Returns whether this is a mib restructure trap.
     */
    public boolean isMibRestructureTrap() {
	return data.getType() == MIBRESTRUCTURE_TRAP;
    }

    /**
     * Returns whether this is a module loaded trap.
     */
    public boolean isModuleLoadedTrap() {
	return data.getType() == MODULELOADED_TRAP;
    }

    /**
     * Returns whether this is a module unloaded trap.
     */
    public boolean isModuleUnloadedTrap() {
	return data.getType() == MODULEUNLOADED_TRAP;
    }

}
