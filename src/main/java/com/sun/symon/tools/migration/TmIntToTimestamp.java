package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.function.MfFunctionCallContext;
import com.sun.symon.tools.migration.util.MuDebug;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * <p>Title: TmIntToTimestamp</p>
 * <p>Description: Converts a Symon integer time into a timestamp.</p>
 * <p>Example1: ... TmMigrationMap(AttrReading, time_stamp, TmIntToTimestamp()),\</p>
 * @see MfFunction
 */
public class TmIntToTimestamp extends MfFunction
{
  /**
   * Constructor.
   */
  public TmIntToTimestamp() {
    super("TmIntToTimestamp");
  }

  /**
   * Executes this function and returns the timestamp for the integer time in seconds.
   * @param callContext - holds context information which may be used to look up other information (as provided by the user in the migration map object)
   * @param args - this function expects the first entry to be a string - usually a ModelAttribute name - which the function uses to look up
   *               the value in the callContext (or one of its related attributes)
   * @return the timestamp as a String, or null if the value is null or empty
   * @throws IllegalArgumentException if there is not exactly one argument or the value is not an integer
   */
  public String execute(MfFunctionCallContext callContext, String[] args) throws Exception
  {
    if (args == null || args.length != 1) {
      throw new IllegalArgumentException("expected 1 argument: "+getUsage());
    }
    String intStr = attributeToMdValue(callContext, args[0]);
    // Only null and blank values are checked. Any other text goes to parseInt untrimmed, so " 5"
    // or "abc" throws NumberFormatException.
    if (intStr == null || intStr.trim().length() == 0) {
      return null;
    } else {
      // The value must fit in an int. Multiplying by 1000L happens in long arithmetic: 958756199
      // becomes 958756199000 ms.
      long symonTimestamp = Integer.parseInt(intStr) * 1000L;

      /*
       * Subtract the local DST and zone offsets in effect at that
       * instant from the time before building the timestamp.
       */
      java.sql.Date date = new java.sql.Date(symonTimestamp);
      // The calendar uses the default time zone, so the result depends on the zone of the running
      // JVM.
      Calendar cal = new GregorianCalendar();
      cal.setTime(date);

      // The DST_OFFSET and ZONE_OFFSET values are already in milliseconds.
      symonTimestamp = (symonTimestamp -
                        (cal.get(Calendar.DST_OFFSET) +
                         cal.get(Calendar.ZONE_OFFSET)));

      // Example: at UTC+1 with DST in effect, the offsets add up to 7,200,000 ms, so the instant
      // moves two hours earlier. When toString formats that in local time it shows the UTC clock
      // time of the original seconds, except near a DST change, where the offset at the shifted
      // instant can differ.
      java.sql.Timestamp ts = new java.sql.Timestamp(symonTimestamp);
      // The format is yyyy-mm-dd hh:mm:ss.f. Whole seconds always print the fraction as ".0".
      return ts.toString();
    }
  }

  /**
   * Returns a string describing how to use this function .
   * @return a String
   */
   public String getUsage()
   {
     StringBuffer buf = new StringBuffer();
     buf.append(getName());
     buf.append("(int)");
     buf.append(":Timestamp");
     return buf.toString();
   }

  /**
   * Prints timestamps for sample values, plus an empty value and a null value, which both give
   * null.
   */
  public static void main(String args[]) throws Exception
  {
    MfFunction func = new TmIntToTimestamp();

    MuDebug.println("["+func.execute(null, "958756199")+"]");
    MuDebug.println("["+func.execute(null, "958589166")+"]");
    MuDebug.println("["+func.execute(null, "958687871")+"]");
    MuDebug.println("["+func.execute(null, "957483973")+"]");
    MuDebug.println("["+func.execute(null, "957483972")+"]");
    MuDebug.println("["+func.execute(null, "957483972")+"]");
    MuDebug.println("["+func.execute(null, "958589166")+"]");
    MuDebug.println("["+func.execute(null, "958589158")+"]");
    MuDebug.println("["+func.execute(null, "958589221")+"]");
    MuDebug.println("["+func.execute(null, "958589221")+"]");
    MuDebug.println("["+func.execute(null, "958687871")+"]");
    MuDebug.println("["+func.execute(null, "958688009")+"]");
    MuDebug.println("["+func.execute(null, "")+"]");
    MuDebug.println("["+func.execute((MfFunctionCallContext) null, (String) null)+"]");
  }
}
