/*
 * Keeps imported records in one static map keyed by table name and id, shared by all callers.
 */
package com.sun.symon.tools.migration.topology;

import java.util.HashMap;

public class MoRecordStore {
  private static final HashMap records = new HashMap();

  private MoRecordStore() {
    super();
  }

  public static Object get(String table_name, long id) {
    return records.get(getKey(table_name,id));
  }

  /**
   * e.g. ("view_info", 42) gives "view_info:42".
   */
  public static String getKey(String table_name, long id) {
    return new StringBuffer(String.valueOf(table_name)).append(":").append(id).toString();
  }

  public static void put(String table_name, long id, Object record) {
    records.put(getKey(table_name,id),record);
  }
}
