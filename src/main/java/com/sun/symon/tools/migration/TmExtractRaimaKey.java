package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;
import com.sun.symon.tools.migration.util.MuDebug;

/**
 * <p>Title: TmExtractRaimaKey</p>
 * <p>Description: Turns a Raima record index into its key, i.e. the part after the first ':'. for e.g. Returns "1" for "3:1".</p>
 * <p>Example1: ... TmMigrationMap(CdRamRecord[0] _RecIdx, GduNdkey, TmExtractRaimaKey()),\</p>
 * @see MfFunction
 */
public class TmExtractRaimaKey extends MfFunction
{
  /**
   * Constructor.
   */
  public TmExtractRaimaKey() {
    super("TmExtractRaimaKey");
  }

  /**
   * Executes this function and returns the key part of the record index.
   * @param callContext - holds context information which may be used to look up other information (as provided by the user in the migration map object)
   * @param args - this function expects the first entry to be a string - usually a ModelAttribute name - which the function uses to look up
   *               the value in the callContext (or one of its related attributes)
   * @return a String
   * @throws IllegalArgumentException if there is not exactly one argument
   * @throws TmVetoWriteException if the value is null
   */
  public String execute(MfFunctionCallContext callContext, String[] args) throws Exception
  {
    if (args == null || args.length != 1) {
      throw new IllegalArgumentException("expected 1 argument: "+getUsage());
    }
    String value = attributeToMdValue(callContext, args[0]);
    // A null key vetoes writing the record instead of returning null.
    if (value == null) {
      throw new TmVetoWriteException("Key is null: "+args[0]);
    }
    // Only the first ':' counts: "3:1:2" gives "1:2", ":9" gives "9" and "3:" gives "". With no
    // ':' indexOf returns -1, so substring(0) returns the whole value: "42" gives "42" and ""
    // gives "".
    int idx = value.indexOf(':');
    return value.substring(idx + 1);
  }

  /**
   * Returns a string describing how to use this function .
   * @return a String
   */
   public String getUsage()
   {
     StringBuffer buf = new StringBuffer();
     buf.append(getName());
     buf.append("(RaimaMdRecordIndex)");
     buf.append(":long");
     return buf.toString();
   }

  /**
   * Prints the key for sample indexes, including an empty suffix, an empty value and a null value.
   */
  public static void main(String args[]) throws Exception
  {
    MfFunction func = new TmExtractRaimaKey();

    MuDebug.println("["+func.execute(null, "3:1")+"]");
    MuDebug.println("["+func.execute(null, "3:2")+"]");
    MuDebug.println("["+func.execute(null, "3:3")+"]");
    MuDebug.println("["+func.execute(null, "3:40")+"]");
    MuDebug.println("["+func.execute(null, ":9")+"]");
    MuDebug.println("["+func.execute(null, "3:")+"]");
    MuDebug.println("["+func.execute(null, "")+"]");
    MuDebug.println("["+func.execute((MfFunctionCallContext) null, (String) null)+"]");
  }
}
