package com.sun.symon.base.console.manager;

/*
 * CmCompositeConstants.java
 *
 * interface with constants for Composite Nodes
 *
 */
public interface CmCompositeConstants
{
  // Constants for DataTable entries
  static final String DT_FIXED_OID = "1.3.6.1.4.1.42.2.12.2.2.15.1";
  /**
   * Both magic values are the hex digits of the ASCII letters, written as strings rather than as
   * numbers.
   */
  static final String SDT_MAGIC_NUMBER = "534454"; // Hex for "SDT"
  static final String SDOT_MAGIC_NUMBER = "53444f54"; // Hex for "SDOT"

  /**
   * Positions of the fields within a data table entry, numbered 0 to 6 in order.
   */
  static final int SDT_HOSTNAME   = 0;
  static final int SDT_PORT       = 1;
  static final int SDT_OID        = 2;
  static final int SDT_MOID       = 3;
  static final int SDT_VERSION    = 4;
  static final int SDT_OBJ_FAMILY = 5;
  static final int SDT_OBJ_NAME   = 6;

  // constants for objectsTable
  static final int OBJ_UNIQUE_ID  = 0;
  /**
   * Positions of the fields within an objectsTable row, numbered 0 to 7 in order.
   */
  static final int OBJ_TOPO_PARENT= 1;
  static final int OBJ_TYPE       = 2;	
  static final int OBJ_IP_ADDRESS = 3;
  static final int OBJ_PORT       = 4;
  static final int OBJ_FAMILY     = 5;
  static final int OBJ_LABEL      = 6;
  static final int OBJ_DESC       = 7;


  // Object types

  public static final int PLATFORM_HOST   = 1;    // host
  public static final int PLATFORM_GROUP  = 2;    // composite node
  public static final int PLATFORM        = 3;    // all nodes
  /**
   * No object type here uses the value 4.
   */
  public static final int MODULE          = 5;    // module

}
