package com.sun.symon.base.client.console;

import com.sun.symon.base.utility.UcURL;

public class SMObjectDetailContext {
     private String nodeName = null;
     private String targetUrl = null;
     private SMConsoleContext gcontext = null;
     private UcURL url = null;

     /**
      * provides context for an object detail viewer
      *
      * @param nodeName name of the managed node where the managed object instance is running
      * @param targetUrl url of the target object detail viewer
      * @param gcontext console context ex. which agent the object is running in
      */
     public SMObjectDetailContext(String nodeName, String targetUrl, SMConsoleContext gcontext) {
          // Values are stored as given and may be null.
          this.nodeName = nodeName;
          this.targetUrl = targetUrl;
          this.gcontext = gcontext;
          // url stays null without a target url, so getHost and getPort return null instead of
          // throwing.
          if (targetUrl != null) {
               url = new UcURL(targetUrl);          
          }
     }

     /**
      * @return SMConsoleContext context ex. which agent the object is running in
      */
     public SMConsoleContext getConsoleContext() {
          return gcontext;
     }

     /**
      * @return name of the managed node where the managed object instance is running     
      */
     public String getNodeName() {
          return nodeName;
     }

     /**
      * @return host where the managed object instance is running, or null without a target url
      */
     public String getHost() {
          if (url != null) {
               // could be ip or host name
               return url.getHost();
          }
          return null;
     }

     /**
      * @return port number of the target url, or null without a target url
      */     
     public String getPort() {
          if (url != null) {
               // The port comes back as the String UcURL gives, not parsed to an int.
               return url.getPort();
          }
          return null;
     }
}
