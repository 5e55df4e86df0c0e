package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McDataAccessor;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * <p>Title: McSummaryOperation.java</p>
 * <p>Description: Handles summary data and saves it into database</p>
 */
public class McSummaryOperation 
          implements McCollectConstants, McBaseHandler {

   public McSummaryOperation() {
   }

   /**
    * Handles the summary information and saves it in the database.
    *
    * @param info This would be the summary data.
    * @param context the McProbeCommand object, if any
    * @return A notify string which indicates which process data are next.
    * @exception SMAPIException If we couldn't save summary data to database.
    */
   public String doOp(String info, Object context) throws SMAPIException {
     StringTokenizer tokenizer = new StringTokenizer(info, "\n");
     StringBuffer buffer = new StringBuffer("SUMMARY ");
     Vector entries = new Vector();
     McDataAccessor accessor = McCollectService.getInstance().getDataAccessor();

     // if this is collected data (HISTORYSUMMARY) list, we will save the info as prop hst.
     StringBuffer attrInfo = new StringBuffer();
     // make list of property to I18n attr table as String[] = {mbean, attr, propName} for check ok.
     Vector attrCheckList = new Vector();

     // calculate time diff for history summary
     Calendar cal = Calendar.getInstance(TimeZone.getDefault());
     // The local offset in minutes including daylight saving. The division is integral before the
     // cast, so the text always ends in ".0". Example: 19800000 ms gives "330.0".
     String mins = String.valueOf((float)((cal.get(Calendar.ZONE_OFFSET)+
                       cal.get(Calendar.DST_OFFSET))/60000));


     while(tokenizer.hasMoreTokens()) {
        String summary = tokenizer.nextToken();
        UcListUtil.decomposeList(summary, entries);
        // Lines that decompose to nothing are logged and skipped.
        if (entries.size() == 0) {
           McCollectService.getLogWriter().println("Rejecting token "+summary);
           continue;
        }
        else if (entries.size() > 1) {
           //Last update time information
           // if we are here and the summary is 
           // not real summary.
           // Real summary is the combination of agent health, comment, 
           // hostname and such, which we only have one entry, 
           // by decomposing.
           attrInfo.append(summary);

           // Uses the probe command's time diff, which an earlier "timediff:hostname" line may
           // have set. The host line must therefore come before the property lines for them to get
           // the agent's offset.
           if (context instanceof McProbeCommand)
              mins = ((McProbeCommand)context).getTimeDiff();
           attrInfo.append(" {"+mins+"}");
           //append a newline to the data
           attrInfo.append("\n");   
      
           // make list of property to I18n attr table as String[] = {mbean, attr, propName} for check ok.
           if (entries.size() > 7){
              // Only records with more than 7 elements are checked. Elements 2, 4 and 6 are taken,
              // and the fourth slot stays null.
              String[] attrCheck = new String[4];
              attrCheck[0] = (String)entries.elementAt(2);
              attrCheck[1] = (String)entries.elementAt(4);
              attrCheck[2] = (String)entries.elementAt(6);
              attrCheckList.addElement(attrCheck);
           }

        }
        else {
           // the entry is either the hostname alone or has the format:
           // timediff:hostname
           String hname = (String)entries.elementAt(0);
           // Example: "-300:alpha" sets mins to "-300" and the host to "alpha".
           int offset = hname.indexOf(':');
           String hostname = null;
           if (offset < 0) {
              hostname = hname;
           }
           else {
              // keep the agent's time difference
              mins = hname.substring(0, offset);
              hostname = hname.substring(offset+1, hname.length());

              if (context instanceof McProbeCommand)
                ((McProbeCommand)context).setTimeDiff(mins);
           }

           // Hosts are listed in order, e.g. "SUMMARY alpha beta ENDSUMMARY".
           buffer.append(hostname+ " ");
        }
      }

      buffer.append("ENDSUMMARY");
      // The result of saveData is ignored, and the data is saved even when empty.
      accessor.saveData(0,attrInfo.toString());

      // send attr info for each summary prop value to check against the I18n attr table.
      accessor.savePropI18nKeys(attrCheckList);

      return buffer.toString();
  }

  public String doOp(String data) throws SMAPIException {
      return doOp(data, null);
  }
}
