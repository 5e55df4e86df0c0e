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
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/** The utility loads all the suggested fix for all modules present in ruleinit directory,
  * and inserts all the suggested fix into the database
  * There are three basic modes :-
  * 1. NORMAL MODE ==> It takes all the suggested fix from recent ruleinit 
  *   directory and inserts that into db,only if a suggested fix for a key is not present,
  *   then the one from default ruleinit directory is used for that key
  *                 eg. java TsFixMain 
  * 2. CLEAN AND DUMP MODE ==> It flushes the data in table SUGGESTED_FIX &
  *    inserts all suggested fix (based on rules described in item 1 above.)
  *                eg. java TsFixMain -C
  * 3. MODULE SPECIFIC MODE ==> The suggested fix from recent ruleinit directory is used, if not present 
  *    then the one from default ruleinit directory is used.
  *    eg. java TsFixMain -M <modulename>  ===> reads <modulename>-ruleinit-d.x
  *
  * LOGGING ==> logging is initialized with the name com.sun.symon.tools.sfix.log
  */
	
public class TsFixMain {

/** 
  * out and fos are output handles, currently unused
  * fileHandle is a handle to the File class to get info on the file
	*/ 
	
	PrintWriter out;
	File fileHandle;
	FileOutputStream fos;
	
/** 
  * riFilesInDefault is a holding structure for holding all the ruleinits files in default location
  * riFilesInRecent is a holding structure for holding all the ruleinits files in recent location
	*/ 
	
  private File[] riFilesInDefault;
  private File[] riFilesInRecent;
	
/** 
  * sfListInDefault contains the final processed list of keys from ruleinit file from default location		
  * sfListInRecent contains the final processed list of keys from ruleinit file from recent location,
  * sfFinalList contains the final list after comparing and merging the SFListInDefault & SFListInRecent
  * toOracle is a Vector collection for storing the processed key-value-locale fields - ready for oracle storage 
	*/ 
	
	private Hashtable sfListInDefault;
	private Hashtable sfListInRecent;
	private Hashtable sfFinalList;
	private Vector toOracle;
	
	private Connection conn;
	private Statement stmt;
	private PreparedStatement pstmt;
	private CallableStatement cstmt;
	
	private static MSLogPrintWriter logError;
	private static MSLogPrintWriter logInfo;
	private static String DEFAULT_RI_PATH;
	private static String RECENT_RI_PATH;
	
/** 	
  * the parser depends on the occurance of these chars	- sub string indexing
	*/ 
	 
	private String SUGGESTED_FIX_TAG = "suggestedfix:";
	private String EQUALTO = "=";
	private String COLON = ":";
	
/** 
  * supportedLocale[] is a list of all the locales that we support
	*/ 

	static final Locale[] supportedLocales = new Locale[] {
		new Locale("de", ""),
		new Locale("es", ""),
		new Locale("fr", ""),
		new Locale("it", ""),
		new Locale("ja", ""),
		new Locale("ko", ""),
		new Locale("zh", ""),
		new Locale("zh", "TW"),
		new Locale("en", ""),
	};
	
static {
/**
  * initializes logging
	*/
	
MSLogPrintWriter.init("com.sun.symon.tools.sfix.log");
// Logging is set up first because the handlers below write to logError.
logInfo = MSLogPrintWriter.getInfoWriter();
logError = MSLogPrintWriter.getErrorWriter();
		
/**
  * the default and recent ruleinit directories are taken from the
  * system properties DEFAULT_RI_PATH and RECENT_RI_PATH
	*/

    try {
    	// getProperty returns null when a property is unset. A null path later fails when the
    	// directory is opened, so both properties must be set for the default and -C modes.
    	DEFAULT_RI_PATH = System.getProperty("DEFAULT_RI_PATH");
    	RECENT_RI_PATH = System.getProperty("RECENT_RI_PATH");

    } catch(SecurityException e) {
    	logError.println("system property not allowed to retrieve");
		System.exit(1);
    } catch(NullPointerException e) {	// not reached
    	logError.println("no system property is set");
		System.exit(1);
    } catch(IllegalArgumentException e) {	// not reached
    	logError.println("the specified key does not have value");
	System.exit(1);
    }	
}

/** 
  * creates & allocates space for holding data structure for processing
	*/ 
	
	public TsFixMain() {
		sfFinalList = new Hashtable();
		sfListInRecent = new Hashtable();
		sfListInDefault = new Hashtable();
		toOracle = new java.util.Vector();
	}

/** 
  * Retrieves All the ruleinit file names from the specified directory path
  * @param dirPath is the directory path, from which the files are to be uploaded.
  * @return File[]. The array has one slot per directory entry; the ruleinit files
  * fill the leading slots and the rest are null.
	*/
	
	private File[] retrieveRuleInitFiles(String dirPath ){
		
		File[] totalFiles,ruleInitFiles;		
		int slot = 0,ctr =0;
		
		fileHandle = new File(dirPath);
		// A missing or unreadable directory is reported and gives no files. Both result arrays
		// are sized to the number of directory entries.
		totalFiles = fileHandle.listFiles();	// gets all files into array
		if (totalFiles == null) {
			logError.println("directory: "+dirPath+" not available (check permissions)");
			return new File[0];
		}
		ruleInitFiles = new File[totalFiles.length];
		logInfo.println("Search Path           : "+dirPath);
		int counter = totalFiles.length;
		
		while(ctr != counter) {
	  	// Only regular files whose path ends in "-ruleinit-d.x" are kept. Subdirectories and other
	  	// files still count in the "Total Files Found" figure.
	  	if (totalFiles[ctr++].isFile() && totalFiles[ctr-1].toString().endsWith("-ruleinit-d.x") )
	  			ruleInitFiles[slot++] = totalFiles[ctr-1];
		} 
		
		logInfo.println("Total Files Found     : "+counter);
		logInfo.println("Rule Init Files Found : "+(slot));
			
		return ruleInitFiles;
		
	}
	

	private boolean modulePresentAt(String moduleName, String ruleinit_path) {
		
		boolean result = false;
		// Module files are looked up as <path>/<module>-ruleinit-d.x, the same suffix
		// retrieveRuleInitFiles matches.
		String filePath = ruleinit_path+"/"+moduleName+"-ruleinit-d.x";
		fileHandle = new File(filePath);

		if (fileHandle.exists()) {
			logInfo.println("module: "+moduleName+" :- exists in   "+ruleinit_path);
			result = true;
		} else {
			logInfo.println("module: "+moduleName+" :- NOT exists in   "+ruleinit_path);
		}
		
		return result;
	}
	
/**	
  * Searches the array of File arrays & retrieves the key- fields from suggested fix
  * into a Map data structure, as a (key,value) pair.
  * @param ruleinitFiles is a File [] 
  * eg. Key--> "CPUSTAT_TOTALCPUBAD_SF" Value --> "CS_MSIRT_TS"
	*/
	
	private Hashtable parseRIFiles(File[] ruleinitFiles) {
		
		int ctr = 0;
		Hashtable dataExtracted = new Hashtable();
		
		// Stops at the first null slot. This relies on retrieveRuleInitFiles packing matches into
		// the leading slots, with unused slots left null.
		while(ctr != ruleinitFiles.length && ruleinitFiles[ctr] != null) {
			retrieveSuggFixTags(ruleinitFiles[ctr++],dataExtracted);
		} 
		return dataExtracted;
	}
	
/**	
  * Searches suggested fix tag from the ruleinit file, always in a single line
  * @param ruleinitfile is a File, from which we retrieves the information.
  * eg. Key--> "CPUSTAT_TOTALCPUBAD_SF" Value --> "CS_MSIRT_TS"
	*/
	
	private void retrieveSuggFixTags(File ruleinitfile,Hashtable ht ) {
		
		int index;
		String line = null;
		java.io.BufferedReader docOpenFile = null;
		int lineNo = 0;	// line number
		
		logInfo.println("Now Processing : "+ruleinitfile.toString());
		
		// do the file reading here
		try {
			docOpenFile = new  
						BufferedReader( new InputStreamReader(new FileInputStream(ruleinitfile)));
			while(true) {
				
					line = docOpenFile.readLine();			// read a line
					if ( line == null) { 
				    	break;
					}
					lineNo++;
					if ( line.trim().startsWith(SUGGESTED_FIX_TAG) ) {
						// get key and value
						String key,value;
						if(line.indexOf(EQUALTO) != -1) {
							// The key runs from the first colon to the first '=' and the value is
							// everything after that '='. So the value may itself contain '='. For
							// example, "suggestedfix: CPUSTAT_TOTALCPUBAD_SF = CS_MSIRT_TS" gives
							// key CPUSTAT_TOTALCPUBAD_SF and value CS_MSIRT_TS. Leading blanks
							// hold no colon, so the first colon is the one ending the tag.
							key = (line.substring(line.indexOf(COLON)+1,line.indexOf(EQUALTO))).trim();
							// Keys and values must be at least two characters long after trimming.
							// One-character or empty ones are logged and skipped.
							if( key.length() > 1 ) {
								value = line.substring(line.indexOf(EQUALTO)+1).trim();
								if(value.length() > 1 ) {
									//put the data in hashtable
									ht.put(key,new String(value));
									logInfo.println("Key   : "+key);
									logInfo.println("Value : "+value);
								} else {
								logInfo.println("Line:"+lineNo+" - for key["+key+"] value not defined");
								}
							} else {
							logInfo.println("Line:"+lineNo+" - "+"key not defined");
							}
						} else {
							logInfo.println("Line: "+lineNo+" - incorrect suggested fix format");	
								}// outer-most if						
					}

			}
			docOpenFile.close();
		} catch(FileNotFoundException e) {
			logError.println("file: "+ruleinitfile.toString()+" not found");
		} catch(IOException e) {
			logError.println("file: "+ruleinitfile.toString()+" not available (check permissions)");
			try {
				if (docOpenFile != null) docOpenFile.close();
			} catch(IOException ee) {
			}
			}
		
	}
	
/**	
  * Merges the data in both of the hashtables ,attached to SFListInDefault & SFListInRecent.
  * A key present in the recent table overrides the same key in the default table;
  * keys only present in one of the tables are taken as they are.
  * @return the Hashtable of final set of key-value 
	*/

	private Hashtable getFinalList(Hashtable ht_delete, Hashtable ht_recent) {
		String key,value;
		Hashtable finalSet = new Hashtable();
		Enumeration keys;

		logInfo.println("Keys in Default Table :- "+ht_delete.size());
		logInfo.println("Keys in Recent  Table :- "+ht_recent.size());
		
		// remove the keys(duplicates) which appear in recent from the def.
		if (!ht_recent.isEmpty()) {
			// Removing the recent keys from the default table is what lets recent win. Default
			// entries are put into finalSet last, so without this step a default value would
			// overwrite the recent one for the same key. This changes the caller's table, so
			// sfListInDefault no longer holds those keys afterwards.
			keys = ht_recent.keys() ;
			while(keys.hasMoreElements()) {
				key = (String)keys.nextElement();
				if(ht_delete.containsKey(key)) {
					ht_delete.remove(key);
				}
			}
		}
		
			
		if (!ht_recent.isEmpty()) {
			keys = ht_recent.keys() ;

			// put entire of the elements in recent	
			while(keys.hasMoreElements()) {
				key = (String)keys.nextElement();
				value = (String)ht_recent.get(key);
				finalSet.put(key,value);
			}			
		} // end of if
		
		// put the remaining elements from default
		if(!ht_delete.isEmpty()) {
			keys = ht_delete.keys() ;

			while(keys.hasMoreElements()) {
				key = (String)keys.nextElement();
				value = (String)ht_delete.get(key);
				finalSet.put(key,value);
			}
		}
		logInfo.println("Final Table :- "+finalSet.size());
		return finalSet;
	}

/**	
  * does the implementation of final lookup, from of key name, it looks up
  * property value in respective locale property files.
  * @param ht maps each key to the module property file in which it is to be looked up.
  * @return the Vector of key-value-locale entries found
  * eg. Key--> "CPUSTAT_TOTALCPUBAD_SF" 
  * eg. Value --> "CPU Utilization is high"
	*/
	
	private Vector propLookUp(Hashtable ht){
		String property;
		String key = "";
		OracleInfo ofd;
		Vector toOracle = new Vector();
		
		if(!ht.isEmpty()) {
			
			Enumeration keys = ht.keys();
			logInfo.println("doing final lookup information");
			
			/**
			   since the key has to look up in different props
			   we have to process the entire of values in the hashtable for each property file,
			   locale wise and key wise
			*/
			
			while(keys.hasMoreElements()) {
				key = (String)keys.nextElement();
				property = (String)ht.get(key);
				logInfo.println("property file: "+property);
				ResourceBundle rb = null;
				String target_location="com/sun/symon/base/modules/"+property;			
				// One key can yield up to nine entries, one per supported locale that resolves the
				// key.
				for ( int i = 0 ; i < supportedLocales.length ; i++ ) {
					try {
						// getBundle falls back to the default locale or the base bundle when no
						// file exists for a locale. So the same text may be stored under several
						// locale names.
						rb =ResourceBundle.getBundle(target_location,supportedLocales[i]);
					} catch(MissingResourceException e) {
						logInfo.println(e.getMessage());
						continue;
					}
					
					String value;
					try {
						value = rb.getString(key);					
						//adding the key & value in the oracle
						ofd = new OracleInfo(key,value,supportedLocales[i].toString());
						toOracle.add(ofd);
						logInfo.println("added --> "+key+"<---->"+value);
						value = "";
					} catch( MissingResourceException ee) {
					logInfo.println("Key["+key+"] not found in prop file["+target_location+"]");
					} 
				} // end of for loop
			} //end of while outerloop
			
			logInfo.println("No of Property-Value pairs to be Logged :- "+toOracle.size());
		} else {
			logInfo.println("no data to lookup..");
		}				
		return toOracle ;	
	}
	
/**
  * deletes the existing data for the given keys from oracle database before logging data.
  * @param toOracle holds the keys which are to be deleted from the SUGGESTED_FIX table. 
  */
	
	private void flushOldData(Vector toOracle) {
		
		logInfo.println("looking for property keys (already existing ones)");
		if(toOracle.isEmpty()) {
			logInfo.println("no keys present to look up.....");
		} else {
			try{
				logInfo.println("connecting to oracle ...");
				conn = MSDB.getConnection();
				logInfo.println("connected succesfully");
				stmt = conn.createStatement();
			} catch(ExceptionInInitializerError e) {
				logError.println("not able to connect ....quitting");
				System.exit(1);		
			} catch(SMDatabaseException e) {
				logError.println(((SMAPIException)e).getMessage());
				System.exit(1);			
			} catch (SQLException e) {
				logError.println(e.getMessage());
				System.exit(1);
			}
		
			// look up & delete the existing data from oracle table 
			try {
				// Rows are found through the PROPERTYURL whose text equals the key. A key found in
				// several locales is deleted once per entry, and the later deletes find nothing.
				pstmt = conn.prepareStatement("delete from SUGGESTED_FIX where PROPERTYURL_ID = (select PROPERTYURL_ID from PROPERTYURL where PROPERTYURL = ?)");
				int ctr = 0;
				while( ctr != toOracle.size()) {
					OracleInfo ofd = (OracleInfo)toOracle.elementAt(ctr++);
					pstmt.setString(1,ofd.propKey);
					pstmt.executeUpdate();
				}			
			} catch(SQLException e) {
				logError.println(e.getMessage());
				logError.println("error when purging");
				System.exit(1);
			}
		
			try {		
				conn.commit();
				conn.close();
				logInfo.println("connection closed ...");
				} catch ( SQLException e) {
					logError.println(e.getMessage());
					System.exit(1);
				}
		}
	}
	
/**
  * displays the usage information to the user
	*/
	
	private void displayUsage() {
		System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usagetitle"));
		System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usage1"));
		System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usage2"));		
		System.out.println(UcInternationalizer.translateKey("com.sun.symon.tools.sfix.SuggestedFixUsage:usage3"));
	}
	
	/**
	 * One row's worth of data for the SUGGESTED_FIX insert: a key, its text in one locale, and
	 * that locale's name.
	 */
	class OracleInfo {
		String propKey;		// property key
		String propValue;	// property value
		String locale;		// locale associated with the key
		
		OracleInfo(String propKey, String propValue, String locale) {
			this.propKey = propKey;
			this.propValue = propValue;
			this.locale = locale;
		}
	}
	
/**
  * does what is the expected using TsFixMain, the default mode
	*/
	
	private void storeSuggestedFix() {
		logInfo.println("Looking for RuleInit file from DEFAULT PATH .."+ DEFAULT_RI_PATH);
		riFilesInDefault = retrieveRuleInitFiles(DEFAULT_RI_PATH);
		sfListInDefault = parseRIFiles(riFilesInDefault);
		logInfo.println("Looking for RuleInit file from RECENT PATH ..");
		riFilesInRecent = retrieveRuleInitFiles(RECENT_RI_PATH);		
		sfListInRecent = parseRIFiles(riFilesInRecent);

		sfFinalList = getFinalList(sfListInDefault,sfListInRecent);

		//lookup for props
		toOracle =  propLookUp(sfFinalList);
		dumpData(toOracle);
	}
	
/**
  * deletes all the existing data from the SUGGESTED_FIX table
	*/
	
	private void deleteSuggestedFix() {
		// do the deletion here..
		int ctr;

		try{
			conn = MSDB.getConnection();
			logInfo.println("connected succesfully");
			stmt = conn.createStatement();
		} catch(ExceptionInInitializerError e) {
			logError.println("not able to connect ....quitting");
			System.exit(1);		
		} catch(SMDatabaseException e) {
			logError.println(((SMAPIException)e).getMessage());
			System.exit(1);			
		} catch (SQLException e) {
				logError.println(e.getMessage());
				System.exit(1);
		}
		
		try{
			String deleteQuery="delete from SUGGESTED_FIX";
			logInfo.println("purging data from suggested fix table ....");
			ctr = stmt.executeUpdate(deleteQuery);
			logInfo.println(ctr+" records deleted");
		} catch(SQLException e) {
			logError.println(e.getMessage());
			logError.println("error when purging");
			System.exit(1);
		}
		
		try{
			conn.commit();
			conn.close();
			logInfo.println("Closed ...");
		} catch ( SQLException e) {
			logError.println(e.getMessage());
			System.exit(1);
		}
	}
	
/**
  * is used when we want to have the processing(fixes) for a specific module
  * @param moduleName - is the of the module which has to process.
	*/
	
	private void processOnlyForModule(String moduleName) {
		Hashtable ht = new Hashtable();

		logInfo.println("Processing for ....."+ moduleName);
		// search for RECENT dir for the file		
		
		if(modulePresentAt(moduleName,RECENT_RI_PATH)) {
			// Only one file is read: if the recent file exists, keys missing from it are not
			// filled in from the default file.
			String filePath = RECENT_RI_PATH+"/"+moduleName+"-ruleinit-d.x";
			retrieveSuggFixTags(new File(filePath),ht);
		} else {
			// search for it in the default path
			if(modulePresentAt(moduleName,DEFAULT_RI_PATH)) {
				String filePath = DEFAULT_RI_PATH+"/"+moduleName+"-ruleinit-d.x";
				retrieveSuggFixTags(new File(filePath),ht);
			} else {
				logInfo.println("specified module does not exist ....");
				// A module missing from both paths ends the run with status 0, and nothing is
				// written.
				System.exit(0);
			}
		}
		//lookup for props and get it ready for oracle
		toOracle =  propLookUp(ht);
		// Old rows for these keys are deleted and committed on their own connection before
		// dumpData opens another one to insert. Rows are gone as soon as flushOldData commits.
		flushOldData(toOracle) ;
		dumpData(toOracle);
	}
	
/**
  * dumps the data into oracle database 
	*/
	
	private void dumpData(Vector toOracle) {
		int tuples = 0;
		int ctr = 0 ;
		if(toOracle.isEmpty()) {
			logInfo.println("no data to log .....");
		} else {
			try{
				conn = MSDB.getConnection();
				logInfo.println("Connected succesfully");
			} catch(ExceptionInInitializerError e) {
				logError.println("not able to connect ...quitting");
				System.exit(1);
			} 
			catch( SMDatabaseException e) {
			logError.println(((SMAPIException)e).getMessage());
			System.exit(1);
			}

	    try{
				// Parameters are key, text part 1, text part 2, locale, an empty string, and an
				// integer out value. The time is taken from the database's now().
				cstmt = conn.prepareCall("{call sp_suggested_fix_insert(?,?,?,?,?,now(),?)}");
			    ctr = 0;
				OracleInfo ofd;
				while(ctr != toOracle.size()) {
					ofd = (OracleInfo)toOracle.elementAt(ctr++);
					cstmt.setString(1,ofd.propKey);
					// long values are split across two parameters
					if( ofd.propValue.length() > 4000 ) {
						cstmt.setString(2,ofd.propValue.substring(0,4000));
						if( ofd.propValue.substring(4000).length() > 4000 ) {
							cstmt.setString(3,ofd.propValue.substring(4000,8000));	// the rest is truncated
						} else {
							cstmt.setString(3,ofd.propValue.substring(4000));	
						}
					} else {
						cstmt.setString(2,ofd.propValue);
						cstmt.setString(3,"");
					}
					cstmt.setString(4,ofd.locale);	
					cstmt.setString(5,"");
					// The out parameter must be registered before each execute. Its value is never
					// read.
					cstmt.registerOutParameter(6,Types.INTEGER);
					cstmt.executeUpdate();
					tuples++;
				}
			} catch(SQLException e) {
				logError.println(e.getMessage());
				logError.println("error when inserting records ");
				System.exit(1);
			}
		
			logInfo.println("no of rows inserted : "+tuples);
	
			try{
				conn.commit();
				conn.close();
				logInfo.println("connection closed ....");
			} catch ( SQLException e) {
				logError.println(e.getMessage());
				System.exit(1);
			}		
		}
	}
	public static void main(String args[]) {
		
		TsFixMain sfix = new TsFixMain();
		
		// Any other argument count falls through to exit 0 without showing usage.
		switch(args.length) {
		case 1:
			if(args[0].equalsIgnoreCase("-C")) {
				logInfo.println("performing clean & dump");
				// The whole table is emptied and committed before the reload starts. If the reload
				// exits early, the table stays empty.
				sfix.deleteSuggestedFix();
				sfix.storeSuggestedFix();
			} else {
				sfix.displayUsage();
			}
			break;
		case 0:
			logInfo.println("normal processing");
			// No rows are deleted in this mode; the inserts go to sp_suggested_fix_insert as they
			// are.
			sfix.storeSuggestedFix();
			break;
		case 2:
			if(args[0].equalsIgnoreCase("-M")) {
				logInfo.println("processing only for the specified module");
				sfix.processOnlyForModule(args[1]);
			} else {
				sfix.displayUsage();
			}
			break;
		default:
		};
		System.exit(0);
	}
}
