/*
 * Collects "suggestedfix:" key=value entries from files ending in "-ruleinit-d.x" in two
 * directories, named by the DEFAULT_RI_PATH and RECENT_RI_PATH system properties. Each key is
 * looked up, in every supported locale, in the resource bundle named by its value, and the results
 * are written as rows of the SUGGESTED_FIX table through MSDB connections. With no arguments main
 * scans both directories, merges them so recent entries win, looks up the keys and inserts; "-C"
 * first empties the table and then does the same. "-M module" handles one module's file,
 * preferring the recent directory, and deletes that file's existing keys before inserting. Each
 * database method opens, commits and closes its own connection in the shared conn field, and
 * database or configuration failures end the process with status 1.
 */
package com.sun.symon.tools.sfix;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcInternationalizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class TsFixMain {

    /**
     * Set nowhere in the shown code; output goes through logInfo, logError and System.out.
     */
    PrintWriter out;
    /**
     * Reused by retrieveRuleInitFiles and modulePresentAt for whichever path they are checking.
     */
    File fileHandle;
    FileOutputStream fos;
    private File [] riFilesInDefault; 
    private File [] riFilesInRecent; 
    /**
     * Property key to bundle name, built from the default directory; getFinalList removes from it
     * every key that the recent map also has.
     */
    private Hashtable sfListInDefault; 
    private Hashtable sfListInRecent;
    private Hashtable sfFinalList;
    /**
     * One OracleInfo per key and locale pair that resolved; passed to flushOldData and dumpData.
     */
    private Vector toOracle;
    private Connection conn;
    private Statement stmt;
    private PreparedStatement pstmt;

    private static MSLogPrintWriter logError;
    private static MSLogPrintWriter logInfo;

    private static String DEFAULT_RI_PATH;
    private static String RECENT_RI_PATH;
    /**
     * A line qualifies when its trimmed text starts with this tag; the key lies between the first
     * COLON and the first EQUALTO.
     */
    private String SUGGESTED_FIX_TAG = "suggestedfix:";
    private String EQUALTO = "=";
    private String COLON = ":";

    // supported locales
    static final Locale[] supportedLocales = {
        new Locale("de", ""), 
        new Locale("es", ""),
        new Locale("fr", ""),
        new Locale("it", ""),
	new Locale("ja", ""),
        new Locale("ko", ""),
        new Locale("zh", ""),
	new Locale("zh", "TW"),
        new Locale("en", "")
    };

    // class to hold Property & Value pair as well locale name 
    class OracleInfo {
     String propKey;
     String locale;
     String propValue;

     /**
      * One row to be inserted: propKey is the suggested fix key, propValue its translated text,
      * and locale a Locale.toString() value such as "de" or "zh_TW".
      */
     OracleInfo(String propKey, String propValue, String locale) {
        this.propKey = propKey;
        this.propValue = propValue;
        this.locale = locale;
     }
    }

    static {
        // Runs when the class loads, before main, so both loggers exist before any other code
        // logs.
        MSLogPrintWriter.init("com.sun.symon.tools.sfix.log");
        logInfo = MSLogPrintWriter.getInfoWriter();
        logError = MSLogPrintWriter.getErrorWriter();
        try {
           DEFAULT_RI_PATH = System.getProperty("DEFAULT_RI_PATH");
           RECENT_RI_PATH = System.getProperty("RECENT_RI_PATH");
           // Both directories must be set; if either one is missing the tool stops before any scan
           // or database work.
           if(DEFAULT_RI_PATH == null || RECENT_RI_PATH == null) {
               logError.println("no system property is set");
               System.exit(1);
           }
        } catch(SecurityException se) {
	    logError.println("system property not allowed to retrieve");
	   System.exit(1);
        } catch(NullPointerException npe) {
	    logError.println("no system property is set");
           System.exit(1);
        } catch(IllegalArgumentException iae) {
	    logError.println("the specified key does not have value");
	   System.exit(1);
        }
    }

    public TsFixMain() {
      sfFinalList = new Hashtable();
      sfListInRecent = new Hashtable();
      sfListInDefault = new Hashtable();
      toOracle = new Vector();
    }

    /**
     * Empties SUGGESTED_FIX completely; main calls it only for "-C", before storeSuggestedFix
     * fills the table again.
     */
    private void deleteSuggestedFix() {
      //connect to oracle 
      try {
          logInfo.println("trying to connect oracle ...");
          conn = MSDB.getConnection();
          logInfo.println("connected succesfully");
          stmt = conn.createStatement();
      } catch(ExceptionInInitializerError eix) {
         logError.println("not able to connect ....quitting");
         System.exit(1);
      } catch(SMDatabaseException sme) {
          logError.println(((SMAPIException) sme).getMessage());
          System.exit(1);
      } catch(SQLException sqe) {
          logError.println(sqe.getMessage());
          System.exit(1);
      }
      
      //purge all old records 
      try {
         String deleteQuery = "delete from SUGGESTED_FIX";
         logInfo.println("purging data from suggested fix table ....");
         // executeUpdate returns the number of rows removed, which is logged; zero means the table
         // was already empty.
         int noOfRecords = stmt.executeUpdate(deleteQuery);
         logInfo.println(noOfRecords + " records deleted");

      } catch(SQLException sqe) {
         logError.println(sqe.getMessage());
         logError.println("error when purging");
         System.exit(1);
      } 
     //disconnect from oracle 
      try {   
         // The delete is committed on this connection before close, so the inserts made later in
         // dumpData start from an empty table.
         conn.commit();
         conn.close();
         logInfo.println("Closed ...");
      } catch(SQLException sqe) {
          logError.println(sqe.getMessage());
          System.exit(1);
      }
    }
   
    /**
     * display usage
     */
    private void displayUsage() {
      System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usagetitle"));
      System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usage1"));
      System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usage2"));
      System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usage3"));
    }

    /**
     * Inserts each OracleInfo as a row whose id comes from the SEQ_SUGGESTED_FIX_ID sequence and
     * whose timestamp is sysdate; an empty vector opens no connection at all.
     */
    private void dumpData(Vector data) {
       int rows = 0;

       if(data.isEmpty()) {
          logInfo.println("no data to log .....");
       }
       else {
          // connect to database
          try {
             logInfo.println("trying to connect oracle");
             conn = MSDB.getConnection();
             logInfo.println("Connected succesfully");
          } catch(ExceptionInInitializerError eix) {
             logError.println("not able to connect ...quitting");
             System.exit(1);
          } catch(SMDatabaseException sme) {
             logError.println(((SMAPIException) sme).getMessage());
             System.exit(1);
          }
          try {
             pstmt = conn.prepareStatement("INSERT into SUGGESTED_FIX " + 
                  "values(SEQ_SUGGESTED_FIX_ID.nextval,?,?,?,?,sysdate)");
             // One executeUpdate per element, so a key found in all nine locales gives nine rows;
             // an SQL failure part way through exits before the commit below runs.
             for(int i=0; i < data.size(); i++) {
                 OracleInfo obj = (OracleInfo) data.elementAt(i);
                 pstmt.setString(1,obj.propKey);
                 pstmt.setString(2,obj.propValue);
                 pstmt.setString(3,obj.locale);
                 pstmt.setString(4,"SYSTEM");
                 pstmt.executeUpdate();
                 rows++;
             }
          } catch (SQLException sqex) {
               logError.println(sqex.getMessage());
               logError.println("error when inserting records ");
               System.exit(1);
          }
          logInfo.println("no of rows inserted : " + rows);
          //disconnect from database
          try {
              conn.commit();
              conn.close();
              logInfo.println("connection closed ....");
          } catch(SQLException sqe) {
              logError.println(sqe.getMessage());
              System.exit(1);
          }
       }
    }

    /**
     * Deletes existing rows whose PROPERTYURL equals each element's propKey, so re-running "-M"
     * for a module replaces its rows instead of duplicating them.
     */
    private void flushOldData(Vector propKeys) {
       
       logInfo.println("looking for property keys (already existing ones)");
       if(propKeys.isEmpty()) {
          logInfo.println("no keys present to look up.....");
       }
       else {
          //connect to oracle 
          try {
              logInfo.println("connecting to oracle ...");
              conn = MSDB.getConnection();
              logInfo.println("connected succesfully");
              stmt = conn.createStatement();
          } catch(ExceptionInInitializerError eix) {
               logError.println("not able to connect ....quitting");
               System.exit(1);
          } catch(SMDatabaseException sme) {
               logError.println(((SMAPIException) sme).getMessage());
               System.exit(1);
          } catch(SQLException sqe) {
               logError.println(sqe.getMessage());
               System.exit(1);
          }

          //delete existing records for the keys
          try {
             pstmt = conn.prepareStatement("delete from "+
                       "SUGGESTED_FIX " +
                        "where PROPERTYURL = ? ");
              // The vector holds one entry per locale, so a key is deleted once for each of its
              // entries; after the first, the later deletes match no rows.
              for(int i=0; i < propKeys.size(); i++) {
                 OracleInfo obj = (OracleInfo) propKeys.elementAt(i);
                 pstmt.setString(1,obj.propKey);
                 pstmt.executeUpdate();
             }
          } catch(SQLException sqe) {
              logError.println(sqe.getMessage());
              logError.println("error when purging");
              System.exit(1);
          }
	        
         // disconnect from oracle
          try {
              conn.commit();
              conn.close();
              logInfo.println("connection closed ...");
          } catch(SQLException sqe) {
              logError.println(sqe.getMessage());
               System.exit(1);
          }
       }
    }
        
    /**
     * Get the final list of hashtable
     */
    private Hashtable getFinalList(Hashtable listInDefault, Hashtable listInRecent) {
         Hashtable finalList = new Hashtable();
	 logInfo.println("Keys in Default Table :- " + listInDefault.size());
	 logInfo.println("Keys in Recent  Table :- " + listInRecent.size());
     
         if(!listInRecent.isEmpty()) {
            for(Enumeration keys = listInRecent.keys(); keys.hasMoreElements(); ) {
              String property = (String) keys.nextElement();
  	      // Dropping shared keys from the default map first means the default copy loop below
  	      // cannot overwrite a recent value.
  	      if(listInDefault.containsKey(property)) {
                 listInDefault.remove(property);
	      }
            }
          }
         if(!listInRecent.isEmpty()) {
            for(Enumeration keys = listInRecent.keys(); keys.hasMoreElements(); ) {
               String property = (String) keys.nextElement();
	       finalList.put(property,(String) listInRecent.get(property));
            }
         }
         if(!listInDefault.isEmpty()) {
            for(Enumeration keys = listInDefault.keys(); keys.hasMoreElements(); ) {
	       String property = (String) keys.nextElement();
               finalList.put(property,(String) listInDefault.get(property));
            }
	 }
       
	 logInfo.println("Final Table :- "+finalList.size());
	 return finalList;
    }
	
    public static void main(String args[]) {
        TsFixMain obj = new TsFixMain();

        // Argument counts other than 0, 1 or 2 match no case, so the tool does nothing and exits
        // with status 0.
        switch(args.length) {

           case 0 :  logInfo.println("normal processing");
                     obj.storeSuggestedFix(); 
                     break;
 
           // "-C" is matched ignoring case; any other single argument only prints usage.
           case 1 :  if(args[0].equalsIgnoreCase("-C"))  {
                        logInfo.println("performing clean & dump");
                        obj.deleteSuggestedFix();
                        obj.storeSuggestedFix();
                     }
                     else  {
                        obj.displayUsage();
                     }
                     break;

            // args[1] is the module name; the file looked for is "<path>/<module>-ruleinit-d.x".
            case 2 : if(args[0].equalsIgnoreCase("-M")) {
                         logInfo.println("processing only for the specified module");
                         obj.processOnlyForModule(args[1]);
                     }
                     else {
                         obj.displayUsage();
                     }
                     break;
        }
        System.exit(0);
    }

    /**
     * Returns whether "<path>/<moduleName>-ruleinit-d.x" exists; only existence is checked, not
     * whether the file can be read.
     */
    private boolean modulePresentAt(String moduleName, String path) {
       
      String pathName = path+"/"+moduleName+"-ruleinit-d.x";
      fileHandle = new File(pathName);

      if (fileHandle.exists()) {
         logInfo.println("module: "+moduleName+" :- exists in   "+path);
         return true;
      }
      else {
         logInfo.println("module: "+moduleName+" :- NOT exists in   "+path);
         return false;
      }
    }
    
     /**
      * Parse rule init files
     */
     private Hashtable parseRIFiles(File[] files) {
       Hashtable collectionHash = new Hashtable();
       for(int i=0; i<files.length; i++) {
           // retrieveRuleInitFiles fills its array from the front and leaves the rest null, so the
           // first null marks the end of the real files.
           if(files[i] == null) {
               break;
           }
           retrieveSuggFixTags(files[i],collectionHash);
        }
        return collectionHash;
     }
    
     /**
      * Handles only a single module: recent directory first, otherwise default, with no merging
      * between the two directories.
      */
     private void processOnlyForModule(String moduleName)  {
      
       Hashtable modulePropHash = new Hashtable();
       
       logInfo.println("Processing for ....."+moduleName);
  
       // check whether the rule is present in RECENT_RI_PATH
       if(modulePresentAt(moduleName,RECENT_RI_PATH)) {
           String pathName = RECENT_RI_PATH+"/"+moduleName+"-ruleinit-d.x";
           retrieveSuggFixTags(new File(pathName),modulePropHash);
       }
       // else check whether the rule is present in DEFAULT_RI_PATH
       else if(modulePresentAt(moduleName,DEFAULT_RI_PATH)) {
           String pathName = DEFAULT_RI_PATH+"/"+moduleName+"-ruleinit-d.x";
	   retrieveSuggFixTags(new File(pathName),modulePropHash);
       }
       else {
         logInfo.println("specified module does not exist ....");
         // A module missing from both directories ends the run with status 0 and touches no
         // database rows.
         System.exit(0);
       }
       toOracle = propLookUp(modulePropHash);
       flushOldData(toOracle);
       dumpData(toOracle);
     }
    
     /**
      * For each key, loads the bundle named by its value in each of the nine supportedLocales.
      * getBundle may fall back to another locale's or the base bundle, so the stored text can be
      * fallback text tagged with the requested locale.
      */
     private Vector propLookUp(Hashtable finalList) {
        String moduleName = new String();
        Vector dataToOracle = new Vector();
        if (!finalList.isEmpty()) {
         logInfo.println("doing final lookup information");
         for(Enumeration keys = finalList.keys(); keys.hasMoreElements(); ) {
            String property = (String) keys.nextElement();
            moduleName = (String) finalList.get(property);
            for(int i=0; i<supportedLocales.length; i++) {
               try {
                 // The outer catch handles a bundle that cannot be found, the inner one a key
                 // missing from a found bundle; either is logged and the loop goes on to the next
                 // locale.
                 ResourceBundle resource = ResourceBundle.getBundle(moduleName,supportedLocales[i]);
                 try {
                    String desc = resource.getString(property);
                    dataToOracle.add(new OracleInfo(property,desc,
                                   (supportedLocales[i]).toString()));
                    logInfo.println("added --> "+property+"<---->"+desc);
                 }
                 catch(MissingResourceException mex) {
                    logInfo.println("Key[" + property + 
                               "] not found in prop file["+moduleName+"]"); 
                 }
              } catch(MissingResourceException mex) {
                  logInfo.println(mex.getMessage());
             }
          }
         }
         logInfo.println("No of Property-Value pairs to be Logged :- " + dataToOracle.size());
         return dataToOracle;
         }
         else {
            logInfo.println("no data to lookup..");
            return (dataToOracle);
	 }
     }
    
     /**
      * retrieve rule init files
      */
     private File[] retrieveRuleInitFiles(String dirName) {

        int count = 0;
        int ruleInitCount = 0;

        fileHandle = new File(dirName);
        String[] entries = fileHandle.list();
        // list() returns null when dirName is not a readable directory; returning an empty array
        // lets parseRIFiles and storeSuggestedFix carry on with nothing found.
        if(entries == null) {
            logError.println("directory: "+dirName+" not available (check permissions)");
            return new File[0];
        }
        count = entries.length;
        // Sized for every entry, since the number of matches is not known in advance; only the
        // first ruleInitCount slots get filled.
        File[] files = new File[count];
        File[] ruleInitFiles = new File[count];
        File[] directoryList = fileHandle.listFiles();
        
        logInfo.println("Search Path           : " + dirName);

        for (int i = 0; i < directoryList.length; ++i) {
             if (directoryList[i].isFile()) {
                // The suffix is checked on the whole path string, with the same suffix that
                // modulePresentAt and processOnlyForModule use.
                if (directoryList[i].toString().endsWith("-ruleinit-d.x")) {
                    ruleInitFiles[ruleInitCount++] = directoryList[i];
                }
            }
        }
        logInfo.println("Total Files Found     : " + count);
        logInfo.println("Rule Init Files Found : " + ruleInitCount);
        return ruleInitFiles;
     }
     
     /**
      * retrieve suggested fix tags
      */ 
     private void retrieveSuggFixTags(File riFile, Hashtable collectionHash) {
        String line = null;
        BufferedReader infile = null;
        int lineCount = 0;
        
        logInfo.println("Now Processing : " + riFile.toString());
        try {
            infile = new BufferedReader(new InputStreamReader(new FileInputStream(riFile)));
            while((line = infile.readLine()) != null) {
                ++lineCount;
                if(line.trim().startsWith(SUGGESTED_FIX_TAG)) {
                    if((line.indexOf(EQUALTO)) != -1) {
                        // For "  suggestedfix: disk.full = DiskModule" the trimmed text between
                        // the first colon and the first "=" gives key "disk.full", and the rest
                        // gives value "DiskModule".
                        String key = line.substring((line.indexOf(COLON) + 1),(line.indexOf(EQUALTO))).trim();
                        // Both key and value need at least two characters; a one-character key or
                        // value is logged and skipped.
                        if(key.length() > 1) {
                            String value = ((line.substring(line.indexOf(EQUALTO)+1))).trim();
                            if(value.length() > 1) {
                               collectionHash.put(key, new String(value));
				              logInfo.println("Key   : " + key);
                               logInfo.println("Value : " + value);
                            }
                            else {
                                logInfo.println("Line:" + (lineCount) + " - for key["+key+"] value not defined");
                            }
                        }
                        else {
                            logInfo.println("Line:" + (lineCount) + " - key not defined");
                        }
                    }
                    else {
                        logInfo.println("Line: " + (lineCount) + " - incorrect suggested fix format");
                    }
                }
            }
        }
        catch(FileNotFoundException fne) {
            logError.println("file: "+riFile.toString()+" not found");
        }
        catch(IOException ioe) {
             logError.println("file: "+riFile.toString()+" not available (check permissions)");
        }
        finally {
            // Closing in finally releases the file whether reading ended normally or with an
            // exception.
            if(infile != null) {
                try {
                    infile.close();
                } catch(IOException ioe) {
                    logError.println("file: "+riFile.toString()+" not available (check permissions)");
                }
            }
        }
        
     }
		
     /**
      * Default-mode flow: both directories are scanned before merging, and the table is not purged
      * here, so without "-C" the new rows are added next to any rows already stored.
      */
     private void storeSuggestedFix() {

            logInfo.println("Looking for RuleInit file from DEFAULT PATH ..");
            riFilesInDefault = retrieveRuleInitFiles(DEFAULT_RI_PATH);
            sfListInDefault = parseRIFiles(riFilesInDefault);
            logInfo.println("Looking for RuleInit file from RECENT PATH ..");
            riFilesInRecent = retrieveRuleInitFiles(RECENT_RI_PATH);
            sfListInRecent = parseRIFiles(riFilesInRecent);
            // The default map must be parsed first, because getFinalList removes recent keys from
            // it.
            sfFinalList = getFinalList(sfListInDefault,sfListInRecent);
            toOracle = propLookUp(sfFinalList);
	    dumpData(toOracle);
    }
}
