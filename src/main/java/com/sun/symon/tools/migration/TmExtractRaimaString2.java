package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;
import com.sun.symon.tools.migration.util.MuDebug;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>Title: TmExtractRaimaString2</p>
 * <p>Description: Given a table/attribute and a db_addr, this function assembles an assembled string.</p>
 * <p>Example1: ... TmMigrationMap(MdString[0] _RecIdx, GduNdkey, TmExtractRaimaString2(table, attribute, db_addr)),\</p>
 * @see MfFunction
 */
public class TmExtractRaimaString2 extends MfFunction
{
  /**
   * Holds two kinds of entries: assembled strings under "table_field:[dbAddr]" and load markers
   * under "table_field_loaded".
   */
  private final HashMap values = new HashMap();

  /**
   * Constructor.
   */
  public TmExtractRaimaString2() {
    super("TmExtractRaimaString2");
  }

  /**
   * Column 0 is db_addr and column 1 is value, in the order the attributes are defined in load.
   */
  private void addString(String table, String field, MdRecord record) {
    String dbAddr = record.getMdValue(0).toString();
    String value = record.getMdValue(1).toString();
    addString(table, field, dbAddr, value);
  }

  private void addString(String table, String field, String dbAddr, String value) {
    String key = hashKey(table, field, dbAddr);
    String oldValue = (String) values.get(key);
    // Chunks with the same key are appended in read order: "ab" then "cd" gives "abcd".
    if (oldValue == null) values.put(key, value); else values.put(key, oldValue + value);
  }

  /**
   * Executes this function and returns the string assembled for the given table, attribute and db_addr.
   * @param callContext - holds context information which may be used to look up other information (as provided by the user in the migration map object)
   * @param args - the table, the attribute, and a string - usually a ModelAttribute name - which the function uses to look up
   *               the db_addr in the callContext (or one of its related attributes)
   * @return a String, or null if no string is known for the db_addr
   * @throws IllegalArgumentException if there are not exactly three arguments
   */

  public String execute(MfFunctionCallContext callContext, String[] args) throws Exception
  {
    if (args == null || args.length != 3) {
      throw new IllegalArgumentException("expected 3 arguments: "+getUsage());
    }
    String table = args[0];
    String field = args[1];
    // The looked-up value is wrapped in brackets, so "5" becomes "[5]" and null becomes "[null]".
    // A file row matches only if its db_addr column holds the bracketed form.
    String dbAddr = "[" + attributeToMdValue(callContext, args[2]) + "]";

    MuDebug.println(getName()+"("+table+", "+field+", "+dbAddr+"):AssembledString");

    // Each table/field pair is loaded once. The marker is set only after a complete read, so a
    // failed load is tried again on the next call.
    if (!isLoaded(table, field)) {
      synchronized(this){
        if (!isLoaded(table, field)) {
          load(table, field, dbAddr, callContext.getSourceMdDataSource().getMdDataSourceProperties());
        }
      }
    }

    String key = hashKey(table, field, dbAddr);
    String result;
    synchronized(this) {
      result = (String) values.get(key);
    }
    MuDebug.println(getName()+"("+table+", "+field+", "+dbAddr+"):"+result);
    if (result == null) return null;
    return result;
}

   public String getUsage()
   {
     StringBuffer buf = new StringBuffer();
     buf.append(getName());
     buf.append("(table, attribute, db_addr)");
     buf.append(":AssembledString");
     return buf.toString();
   }

  /**
   * Example: ("t", "f", "[5]") gives "t_f:[5]".
   */
  private static String hashKey(String table, String field, String dbAddr) {
    return table + "_" + field + ":" + dbAddr;
  }

  private synchronized boolean isLoaded(String table, String field) {
    return values.get(table + "_" + field + "_loaded") != null;
  }

  /**
   * Reads table_field through a temporary table space built from the source properties and removes
   * that table space afterwards. The current-millisecond suffix keeps its name apart from table
   * spaces created at other times.
   */
  private void load(String table, String field, String dbAddr, MdDataSourceProperties props) throws Exception {
    String tmpTableName = table + "_" + field;
    String tempTableSpaceName = "temp_tablespace_" + System.currentTimeMillis();
    for (Iterator it = values.keySet().iterator(); it.hasNext();) {
      if (((String) it.next()).startsWith(tmpTableName + ":")) it.remove();
    }

    try {
      MdTableSpace tableSpace = MdTableSpace.newInstance(tempTableSpaceName, props.getType(), props);
      MdTable mdTable = tableSpace.newMdTable(tmpTableName);
      mdTable.newMdAttribute("db_addr", 7, null, null);
      mdTable.newMdAttribute("value", 7, null, null);
      // The table reads the file named table_field, e.g. "t_f" for table "t" and attribute "f".
      mdTable.getMdDataSourceProperties().setProperty("file", tmpTableName);
      MdDataSource source = MdDataSource.getInstance(mdTable);
      MdRecord record = null;
      try {
        source.open(1);
        while ((record = source.read()) != null) {
          MuDebug.println(record);
          addString(table, field, record);
        }
        values.put(table + "_" + field + "_loaded", new Boolean(true));
      } finally {
        source.close();
      }
    } finally {
      // The temporary table space is removed even when opening or reading fails.
      MdTableSpace.removeInstance(tempTableSpaceName);
    }
  }

  public static void main(String args[]) throws Exception
  {
  }
}
