package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McProbeConnection;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSObjectHandles;
import com.sun.symon.base.mgmtservice.common.MSServiceException;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: McProbeCommand.java</p>
 * <p>Description: A class to encapusulate the request entry and its 
 * related information.</p>
 */
public class  McProbeCommand implements McCollectConstants{

   /* name of the cfg file */
   private static final String CommandCfgFile="com.sun.symon.base.mgmtservice.collect.task.collectCfg";

   private static MSLogPrintWriter logWriter;

   /* value to hold the differences from 0 GMT */
   private String diffs = null;

   private String req = null;
   private String args = null;
   private String origReq = null;
   private Object resultData = null;
   private String notifyStr = "NOTIFY ";
   private boolean needResponse=true;
   private McCollectService handle=null;
   private int agentPort;

   /* response handlers, looked up by the keyword of each data block */
   private static MSObjectHandles objHandle=null;
   static {
      // The log writer is fetched before the handler table is built so that a failure can be
      // logged. If building fails, objHandle stays null and every sendToAgent call returns without
      // contacting the agent.
      logWriter = McCollectService.getLogWriter();
      try {
         objHandle =  new MSObjectHandles(CommandCfgFile);
      }
      catch(MSServiceException  e) {
         logWriter.println(e.getMessage());
      }
   }

   private Vector requestList = null;

   /** host name configured for the monitored system */
   private String hostname;

   /**
    * Creates a probe command which uses the given collect service.
    */
   public McProbeCommand(McCollectService handle) {
      this.handle  = handle;
      this.requestList = new Vector();
   }

   protected void finalize() throws Throwable {
      this.requestList.removeAllElements();
      this.requestList = null;
      this.handle = null;
   }


   /* to send MOREXX information */
   public void setRequest(String org, String arg) {
      this.origReq = org;
      this.args    = arg;
      if (args != null) {
     // req is the exact text sent to the agent: "REQ ARGS", or the bare request when args is null.
     this.req = origReq + " " +args;
      }
      else {
     this.req = origReq;
      }
   }

   /**
    * Sets the results to process.
    * @param data the data to process
    */
   public void setResultData(Object data) {
      resultData = data;
   }

   public Object getResultData() {
      return resultData;
   }

   /**
    * Adds the contents of the request into the list of requests.
    * This method is called by the collection operations within its
    * doOp() method.
    */
   public  void addRequests(McRequestData rData) {
      this.requestList.addElement(rData);
   }

   /**
    * Sets the time diff (in mins) between GMT and the agent's
    * local time.
    * @param diffs the time difference (in minutes).
    */
   public void setTimeDiff(String diffs) {
      this.diffs = diffs;
   }

   /**
    * Gives the time difference between the agent's local
    * time and GMT.
    * @return the difference in minutes.
    */
   public String getTimeDiff() {
      return diffs;
   }

   /**
    * Sends the request, and any queued requests, to the agent.
    * @param ip the ip address of the agent.
    * @param trapPort the port of the agent
    */
   public void sendToAgent(String ip, int trapPort)                       
                             throws SMAPIException {
      McProbeConnection connection = null;
      // No exception is thrown here; the request is dropped after logging.
      if (this.objHandle == null) {
          logWriter.println("No response handler available, request stop");
          return;
      }
      // Kept for the SYSTEM block, which calls updateIPHost from the private sendToAgent.
      this.agentPort = trapPort;
      try {
         connection = handle.getProbeConnection(ip, trapPort);
         connection.getConnection();
      }
      catch(Exception e) {
         logWriter.println("Failed in establish probe connection to "+ip);
         logWriter.println("Exception: "+ e.getMessage());
         if (connection != null)
            connection.releaseConnection();
         // setRequest must be called before sendToAgent, since origReq is read here. Only REPDATA
         // failures are recorded in the database.
         if(origReq.equals("REPDATA"))
            collectionFailed(ip, trapPort);
         if (e instanceof SMAPIException)
             throw (SMAPIException)e;
         else
             throw new SMAPIException(e);
      }


      try {                                
     sendToAgent(connection, ip);

     /* process more request, if any */
     while (requestList.size() > 0) {
        // Queued requests are sent in FIFO order over the same connection. Handlers may queue more
        // through addRequests while this loop runs, and the loop ends only when the list is empty.
        McRequestData rData = (McRequestData)requestList.remove(0);
        if (rData == null) continue;
        // Each queued request replaces the request text, notify string, response flag and result
        // data, so handlers read the state of the request now being sent.
        this.setRequest(rData.getRequest(), rData.getArgs());
        notifyStr = rData.getNotifyStr();
        needResponse = rData.isNeedResponse();
        resultData = rData.getResultData();

        sendToAgent(connection, ip);
     }
     connection.releaseConnection();
      }
      catch(Exception e) {
     connection.releaseConnection();
     logWriter.println("Failed in sending request to agent: "+ip);
     e.printStackTrace();
     logWriter.println("Exception: "+ e.getMessage());
      // origReq is now the last request set, which may be a queued one rather than the first.
      if (origReq.equals("REPDATA"))
         collectionFailed(ip, trapPort);
     if (e instanceof SMAPIException)
        throw (SMAPIException)e;
     else
        throw new SMAPIException(e);

      }
      // The host mapping is updated only after every request has succeeded.
      if (this.hostname!=null) {
      logWriter.println("McProbeConnection: calling updateIPHost");
      handle.updateIPHost(ip, this.hostname, trapPort);
       }else {
      logWriter.println("McProbeConnection: No update of the db as hostname is null. Probe was Successfull, no data from agent or raw/process request");
       }
   }

   /**
    * The first line of each response is a list: element 0 is the more flag and element 1 the
    * handle for the next part. Blocks follow as "BEGIN name" ... "END", and each block goes to the
    * handler registered for that name.
    */
   private void sendToAgent(McProbeConnection connection, String ip) 
                 throws SMAPIException {
      StringTokenizer tokenizer = null;

      Vector entries = new Vector();

      StringBuffer notifyBuffer = null;
      // With a null notify string no notify message is ever sent.
      if (notifyStr!= null) 
         notifyBuffer = new StringBuffer(notifyStr);
      String response = null;
      StringBuffer bufData = null;

      String hostFromData = null;
      if (needResponse) {
     /* if response is supported */
     while(true) {
        response = connection.requestResponse(req);
        tokenizer = new StringTokenizer(response, "\n");
        UcListUtil.decomposeList(tokenizer.nextToken(), entries);
        // The header line must decompose into at least two elements.
        String moreFlag = (String)entries.elementAt(0);
        String moreOnHandle = (String)entries.elementAt(1);
        /* break the response one more time for each key word */
        while(tokenizer.hasMoreTokens()) {
           String handlerName = tokenizer.nextToken();
           // Lines outside a BEGIN block are skipped.
           if (!handlerName.startsWith("BEGIN")) continue;
           UcListUtil.decomposeList(handlerName, entries);
           // A BEGIN line that does not decompose into exactly two elements abandons the rest of
           // this response. The more flag is still honoured.
           if (entries.size() == 2) {
          handlerName = (String)entries.elementAt(1);
          bufData = new StringBuffer();

          while(tokenizer.hasMoreTokens()) {
         String data = tokenizer.nextToken();
         // The END line is not part of the block. Without an END line the block runs to the end of
         // the response.
         if (data.startsWith("END")) break;
         bufData.append(data+"\n");
          }
          if (hostname!= null ) {
             // When the configured host name is the ip, the host name found in the data is
             // replaced by the ip.
             if (hostname.equals(ip)) {
            hostFromData = this.getHostFromData(bufData,handlerName);
            if (hostFromData!= null)
               bufData= this.processResponse(bufData.toString(),hostFromData, ip);
            else {
               logWriter.println("McProbeConnection: Unable to get host from data for ip "+ip);
            }
             }
             else {
            // replace the short host name with the full one
            int indx = hostname.indexOf('.');
            if (indx!= -1) {
               String tmpName = hostname.substring(0,indx);
               bufData= this.processResponse(bufData.toString(),tmpName,hostname);    
                                               
            }
             }

          }else {
                logWriter.println("McProbeCommand: Hostname is null. Raw or Process req");
          }
          Object tmpHandle=null;
          try {
         // An unknown keyword skips only this block.
         tmpHandle=objHandle.getInstance(handlerName);
          }
          catch(MSServiceException e) {
         logWriter.println(e.getMessage());
         continue;
          }
          if (tmpHandle == null || !(tmpHandle instanceof McBaseHandler)) 
         continue;
          // The host mapping is updated before the SYSTEM handler runs.
          if (handlerName.equals("SYSTEM")) {
              handle.updateIPHost(ip, hostname, agentPort);
          }
          // The handler gets this command as context, so it can read result data and the time
          // diff, or queue requests. Its non-null return word is added to the notify reply.
          String notifyReq= ((McBaseHandler)tmpHandle).doOp(bufData.toString(), this);
          if (notifyReq != null && notifyBuffer != null)
         notifyBuffer.append(notifyReq+" ");
           }
           else {
          if (logWriter != null)
         logWriter.println("McProbeReader: Response had incorrect format");
          break;
           }
        } //end of while tokenizer...
        if (moreFlag.equals("1")) {
           // we have more, so readrequest for more
           req = "MORE"+origReq+" "+moreOnHandle;
           continue;
        }
        break;
     } // end of while (true)
      }
      else {
     /* response is not necessary */
     connection.request(req);
      }


      if (notifyBuffer == null || notifyStr == null) return;
      /* if need to send notify string */
      if (!notifyBuffer.toString().trim().equals(notifyStr.trim())){
     // we have something to say, to the agent.
     connection.request(notifyBuffer.toString());
      }
   }
 
   /** 
    * for the report purpose. Sets the host name for the system information
    */
   public void setHostname(String name) {
      this.hostname = name;
   }
   
   public String getHostname() {
      return hostname;
   } 

   /**
    * Records the failure in the database with the current time.
    */
   private void collectionFailed(String ip, int port){
      Date date = new Date();
      logWriter.println("McProbeCommand: collectionFailed calling DB with "+ip+":"+port+":"+date.toString());
      handle.updateDBForFail(ip, port, hostname,date);
   } 

   /**
    * Replaces every "{toReplace}" with "{replaceWith}". The braces keep longer names that merely
    * start with toReplace from being changed. Example: "{a} {ab}" with "a" to "a.b" gives "{a.b}
    * {ab}".
    */
   private StringBuffer processResponse(String data, String toReplace, String replaceWith){
     if (data==null) return null;
     String newReplace= '{'+replaceWith+'}';
     String oldReplace='{'+toReplace+'}';

     int position =0;
     int pos=0;
     StringBuffer newData = new StringBuffer();
     position = data.indexOf(oldReplace,position);  
      if (position <0) {
          newData.append(data);
          return newData;  //do nothing we have a good host
      }
     while (position>=0) {
        newData.append(data.substring(pos,position));
        newData.append(newReplace);
        pos = position + oldReplace.length();
        if (pos < data.length()) 
          position=data.indexOf(oldReplace,pos);
     }                                       
     newData.append(data.substring(pos, data.length()));

      return newData;

   }

   /**
    * Returns the first element of the first line that decomposes. CONFIG blocks always give null,
    * and SUMMARY blocks skip their first line.
    */
   private String getHostFromData(StringBuffer data,String key){
      if (key.equals("CONFIG")) return null; // size key is not present
      StringTokenizer tokenizer = new StringTokenizer(data.toString(),"\n");
      String line=null;
      Vector entries= new Vector();
      if (key.equals("SUMMARY")){
          if (tokenizer.hasMoreTokens())
              line = tokenizer.nextToken(); //skip a line
          else 
              return null;
      }
     while(tokenizer.hasMoreTokens()) {
         line = tokenizer.nextToken();
         if (UcListUtil.decomposeList(line, entries) ) {
            return (String)entries.elementAt(0);  //first element is the hostname
         }
    }
      return null;

   }         
}
