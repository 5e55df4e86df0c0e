package com.sun.symon.base.client.mcp;

/**
 * @exclude
 *
 */

public interface SMMCPConstants
{
/**
 * CONSTANT VALUES: 32
 */
  static final public int PARCEL_NAME_LENGTH = 32; // for name_

/**
 * CONSTANT VALUES: 256
 */
  static final public int PARCEL_DESCRIPTION_LENGTH = 256; // for description_

/**
 * CONSTANT VALUES: 64
 */
  static final public int PARCEL_HOST_LENGTH = 64; // for host_

/**
 * CONSTANT VALUES: 64
 */
  static final public int PARCEL_MODULE_NAME_LENGTH = 64; // for each modules_ string

/**
 * Type id for a reference node in a mcp parcel.
 */
  static final public int REFERENCE_NODE_TYPE = 0;

/**
 * MCP service name, used when obtaining the service from SMRawDataRequest.
 */
  static final public String MCP_SERVICE = "MCP";

/**
 * Propagate option: propagate to all targets.
 */
  static final public int TO_ALL_TARGETS = 0;

/**
 * Propagate option: propagate to targets not already loaded.
 */
  static final public int IF_NOT_LOADED_ON_TARGET = 1;

/**
 * Undo propagate option: propagate to all targets.
 */
  static final public int ON_ALL_TARGETS = 0;

/**
 * Undo propagate option: propagate to targets matching the load definition.
 */
  static final public int IF_LOADED_ON_TARGET = 1;

/**
 * Re-loading type: use the reference node definition.
 */
  static final public int USE_REFERENCE = 0;

/**
 * Re-loading type: use the target definition.
 */
  static final public int USE_TARGET = 1;
}
