package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Encapsulate Agent data for a capture or replay.
 */
public class McLogData {

   // objects for building storage file
   private String fileName;
   private Vector agentList;
   private Vector lineCharMap;
   private File file;
   private FileOutputStream ostream;
   private static MSLogPrintWriter logWriter;
   private static String logFilePath = "/var/opt/SUNWsymon/PRM/service";
   private static String logFilePrefix = "log.";
   private static int cnt;

   /**
    * Builds the object and any objects within. Each time running agent
    * collection, builds up an object for holding all data associated
    * with the run.
    */
   public McLogData( ) {

      agentList = new Vector();
      lineCharMap = new Vector();

      // initialize first entry
      lineCharMap.insertElementAt(new Long(0),0);

      // create file if necessary and opens it for appending
      String time = logFilePrefix + (new Date()).getTime();
      synchronized(mcLogDataClass != null ? 
	      mcLogDataClass : (mcLogDataClass = classForName(
		      "com.sun.symon.base.mgmtservice.collect.McLogData"))) {
      	fileName = time + "-" + cnt;
	cnt++;
      }
      fileName = new String(logFilePath + File.separator + fileName);

      File tmp = new File(logFilePath);
      if( !tmp.isDirectory()) {
         tmp.mkdirs();
      }

      try {
      	ostream = new FileOutputStream(fileName, true);
      } catch( FileNotFoundException e) {
	logWriter.println(e.getMessage());
      }

      // create File object to file
      file = new File(fileName);
   }

	protected void finalize() throws Throwable {
		cleanUp();
	}

   /**
    * Write data to object
    */
   public void write( String str) throws IOException {
      if( ostream == null) {
         // file could have been closed on in error.
         try {
      		ostream = new FileOutputStream(fileName, true);
	 } catch( FileNotFoundException e) {
	   logWriter.println(e.getMessage());
	 }
      }
      if( ostream != null) {
         str = str + "\n";
         ostream.write(str.getBytes());
      }
   }

   public boolean isEmpty() {
      if(file.length() == 0 ) return true;
      return false;
   }

   /**
    * Closes the ostream object
    */
   public void close() throws IOException {
      if( ostream != null) ostream.close();
      ostream = null;

   }

   public void setLinePosition( int position, long charPosition) {
      lineCharMap.insertElementAt(new Long(charPosition),position);
   }

   public void addAgentData( McAgentLogData agent) {
      if( agent != null) {
            agentList.addElement(agent);
      }
   }

   public McAgentLogData getLastAgent() {
      return (McAgentLogData)agentList.lastElement();
   }

   public long getLinePosition(int lineNumber) {
      if( lineNumber >= lineCharMap.size()) {
         return -1;
      }
      Long tmpLong = (Long)lineCharMap.elementAt(lineNumber);
      if( tmpLong == null) {
         return -1;
      }
      return tmpLong.longValue();
   }

   public String getFileName() { return fileName; }

   public long getFileLength() { return file.length(); }

   public Vector getAgentList() { return agentList; }

   /**
    * Returns an object that covers a specified line number. This object
    * is usually the one needed when displaying a log file.
    */
   public McAgentLogData getAgentLogData( int currentLineNumber) {
      if( agentList == null || agentList.size() == 0) {
         return null;
      }
      for( int i=0; i<agentList.size(); i++) {
         McAgentLogData agentLog = (McAgentLogData)agentList.elementAt(i);
         if( agentLog != null) {
            if( agentLog.getStartLine() <= currentLineNumber &&
                  agentLog.getEndLine() >= currentLineNumber) {
               return agentLog;
            }
         }
      }
      return null;
   }

   public int totalLines() {
      return lineCharMap.size();
   }

   /**
    * Delete the file associated with this object.
    */
   public void cleanUp() {
      logWriter.println("McLogData: cleanUp");
      try {
         close();
      } catch( Exception e) {
	// ignore
      }
      if( file != null) {
         file.delete();
         file = null;
      }
   }

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		logWriter = McCollectService.getLogWriter();
		cnt = 0;
	}

	static Class mcLogDataClass;
}
