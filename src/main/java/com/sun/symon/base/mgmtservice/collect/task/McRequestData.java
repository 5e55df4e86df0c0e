/*
 * Holds one queued follow-up request for McProbeCommand; after its first request,
 * McProbeCommand.sendToAgent removes these in order, copies every field into its own state and
 * sends each over the same connection.
 */
package com.sun.symon.base.mgmtservice.collect.task;

/**
 * <p>Title: McRequestData.java</p>
 * <p>Description: Encapsulates the contents of a request</p>
 */
public class McRequestData {
   
   private String request = null;
   /**
    * Null sends the request word alone; otherwise McProbeCommand joins it to the request with one
    * space.
    */
   private String args = null;
   /**
    * Null skips the NOTIFY message after the reply.
    */
   private String notifyStr = null;
   private Object resultData = null;
   /**
    * False sends without reading a reply, so no response handlers run.
    */
   private boolean needResponse = true;

   public McRequestData(String request, String args, String notifyStr,
                        Object data, boolean needIt) {
      this.request = request;
      this.args = args;
      this.notifyStr = notifyStr;
      this.resultData = data;
      this.needResponse = needIt;
   }

   public String getRequest() {
      return this.request;
   }

   public String getArgs() {
      return this.args;
   }

   public String getNotifyStr() {
      return this.notifyStr;
   }

   public Object getResultData() {
      return this.resultData;
   }

   public boolean isNeedResponse() {
      return this.needResponse;
   }
}
