package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;
import com.sun.symon.tools.migration.function.MfValueMap;
import com.sun.symon.tools.migration.util.MuDebug;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>Title: TmExtractRaimaString</p>
 * <p>Description: Turns a String reference index into a String assembled from the dat_20 table, which is loaded once.</p>
 * <p>Example1: ... TmMigrationMap(MdString[0] _RecIdx, GduNdkey, TmExtractRaimaString(dat20PKIndex, dat20PK)),\</p>
 * @see MfFunction
 */
public class TmExtractRaimaString extends MfFunction
{
  public static final String SYMON21_STRING_TABLE = "dat_20";
  public static final String SYMON21_STRING_COLUMN = "val";

  /**
   * Maps hashKey(index, key value) to the assembled text from dat_20. It is filled on the first
   * execute and can also be changed through addString and removeString.
   */
  private final HashMap strings = new HashMap();
  /**
   * Set once retrieveStrings finishes and never reset. If loading throws, it stays false and the
   * next call loads again.
   */
  private boolean loaded;

  /**
   * Constructor.
   */
  public TmExtractRaimaString() {
    super("TmExtractRaimaString");
  }



  public void addString(String key, String value) {
    strings.put(key,  value);
  }

  /**
   * Executes this function and returns the assembled string for the given key index and key value.
   * @param callContext - holds context information which may be used to look up other information (as provided by the user in the migration map object)
   * @param args - the key index, followed by a string - usually a ModelAttribute name - which the function uses to look up
   *               the key value in the callContext (or one of its related attributes)
   * @return a String, or null if no string is known for the key
   * @throws IllegalArgumentException if there are not exactly two arguments
   */

  public String execute(MfFunctionCallContext callContext, String[] args) throws Exception
  {
    if (args == null || args.length != 2) {
      throw new IllegalArgumentException("expected 2 argument: "+getUsage());
    }

    // The table space comes from the source table of the first call only; later calls reuse the
    // same map whatever their context.
    if (!loaded) {
      synchronized(this){
        if (!loaded) {
          retrieveStrings(callContext.getSourceMdDataSource().getMdTable().getMdTableSpace());
          loaded = true;
        }
      }
    }

    // args[0] is used as given, while args[1] is looked up: args ("2", "x") with x = "17" gives
    // the key "2-17".
    String key = args[0];
    String value = attributeToMdValue(callContext, args[1]);

    // Returns null when no string was loaded for that index and key value.
    return (String) strings.get(hashKey(key, value));
  }

  // returns the index of the first non-null value after the first one
  private static int findKey(MdRecord record) {
    for (int i = 1; i < record.values(); i++) {
      if (!record.getMdValue(i).isNull()) return i;
    }
    throw new IllegalArgumentException("No key found in record: " + record);
  }


  /**
   * Returns a string describing how to use this function .
   * @return a String
   */
   public String getUsage()
   {
     StringBuffer buf = new StringBuffer();
     buf.append(getName());
     buf.append("(dat20PKIndex, dat20PK)");
     buf.append(":AssembledString");
     return buf.toString();
   }

  /**
   * Both overloads build the same format, so the int index used at load time matches the String
   * index used at lookup: 2 and "2" both give "2-...".
   */
  private static String hashKey(int no, String s) {
    return no + "-" + s;
  }

  private static String hashKey(String no, String s) {
    return no + "-" + s;
  }

  public static void main(String args[]) throws Exception
  {
    MfValueMap func = new MfValueMap();
    func.addMap("t", "true");
    func.addMap("T", "true");
    func.addMap("f", "false");
    func.addMap("F", "false");

    MuDebug.println(func.execute(null, "f"));
  }

  /**
   * Joins chunks that share a key. If the stored text has a length that is a multiple of 20, the
   * new chunk goes after it, otherwise before it. Example: stored text of 20 characters plus "abc"
   * gives the stored text + "abc"; stored text of 23 characters plus chunk X gives X + the stored
   * text.
   */
  private static void put(int no, MdRecord record, HashMap target) {
    String key = hashKey(no, record.getMdValue(no).toString());
    String oldValue = (String) target.get(key);
    String newValue = record.getMdValue("val").toString();
    // The first chunk for a key is stored as is.
    if (oldValue == null) {
    } else {
      int oldLength = oldValue.length();
      if (oldLength % 20 != 0) {
        newValue = newValue + oldValue;
      } else {
        newValue = oldValue + newValue;
      }
    }
    target.put(key, newValue);
  }

  public void removeString(String key) {
    strings.remove(key);
  }

  /**
   * Reads every dat_20 record into strings, logs each record, and then logs the whole map.
   */
  private void retrieveStrings(MdTableSpace tableSpace) throws Exception {
    MdTable table = tableSpace.getMdTable(SYMON21_STRING_TABLE);
    MdDataSource mdSourceMdDS = MdDataSource.getInstance(table);
    MdRecord record = null;
    mdSourceMdDS.open(1);
    while ((record = mdSourceMdDS.read()) != null) {
      MuDebug.println(record);
      put(findKey(record), record, strings);
    }
    mdSourceMdDS.close();

    for (Iterator i = strings.keySet().iterator(); i.hasNext(); ) {
      String key = (String) i.next();
      MuDebug.println(key + "=" + strings.get(key));
    }
  }

}
