package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;
import com.sun.symon.tools.migration.util.MuDebug;

/**
 * <p>Title: TmBooleanToChar</p>
 * <p>Description: converts "TRUE", "T", "1" (case-insensitive, trimmed) or a value starting with the char 0x01 to "T",
 * anything else that is not empty to "F".</p>
 * <p>Example1: TmMigrationMap(boolean_field, char_field, TmBooleanToChar()),\</p>
 * @see MfFunction
 */
public class TmBooleanToChar extends MfFunction
{
  /**
   * Constructor.
   */
  public TmBooleanToChar() {
    super("TmBooleanToChar");
  }

  /**
   * Executes this function and returns "T" or "F".
   * @param callContext - holds context information which may be used to look up other information (as provided by the user in the migration map object)
   * @param args - this function expects the first entry to be a string - usually a ModelAttribute name - which the function uses to look up
   *               the value in the callContext (or one of its related attributes)
   * @return "T", "F", or null if the value is null or empty
   * @throws IllegalArgumentException if there is not exactly one argument
   */
  public String execute(MfFunctionCallContext callContext, String[] args) throws Exception
  {
    // Exactly one argument is required; null or any other count is rejected before any lookup.
    if (args == null || args.length != 1) {
      throw new IllegalArgumentException("expected 1 argument: "+getUsage());
    }
    String value = attributeToMdValue(callContext, args[0]);
    if (value != null && value.length() > 0 && value.charAt(0) == 1) {
      return "T";
    }
    // A blank or whitespace-only value maps to null rather than "F", so an empty source field
    // stays empty in the target.
    if (value == null || value.trim().length() == 0) {
      return null;
    }
    // Trimming and upper-casing let " true ", "t" and "True" match; matches are exact after that,
    // so "01" and "10" give "F".
    value = value.trim().toUpperCase();
    // charAt(0) cannot fail here because blank values returned above.
    if (value.equals("TRUE") || value.equals("T") || value.equals("1") || value.charAt(0) == 1) {
      return "T";
    } else {
      return "F";
    }
  }

  /**
   * Returns a string describing how to use this function .
   * @return a String
   */
  public String getUsage()
  {
    StringBuffer buf = new StringBuffer(getName());
    buf.append("(boolean):char");
    return buf.toString();
  }

  /**
   * Prints the result for sample values, including ones that give "F" and a null argument.
   */
  public static void main(String args[]) throws Exception
  {
    TmBooleanToChar func = new TmBooleanToChar();

    MuDebug.println("["+func.execute(null, "true")+"]");
    MuDebug.println("["+func.execute(null, "t")+"]");
    MuDebug.println("["+func.execute(null, "false")+"]");
    MuDebug.println("["+func.execute(null, "f")+"]");
    MuDebug.println("["+func.execute(null, "1")+"]");
    MuDebug.println("["+func.execute(null, "2")+"]");
    MuDebug.println("["+func.execute(null, "01")+"]");
    MuDebug.println("["+func.execute(null, "10")+"]");
    MuDebug.println("["+func.execute(null, new String[] { null })+"]");
    MuDebug.println("["+func.execute((MfFunctionCallContext) null, (String) null)+"]");
  }
}
