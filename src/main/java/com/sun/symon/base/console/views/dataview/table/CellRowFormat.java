/*
 * Holds a host name, port number, auxiliary string and URL for one table row as plain strings, set
 * through the constructors and read back by getters.
 */
package com.sun.symon.base.console.views.dataview.table;

public class CellRowFormat {
    String hostName;
    String portNo;
    String auxInfo;
    String URL;
 public CellRowFormat(){}
 /**
  * URL stays null with this constructor; only the four-argument form sets it.
  */
 public CellRowFormat(String hostName, String portNo, String auxInfo){
    this.hostName = hostName;
    this.portNo = portNo;
    this.auxInfo = auxInfo;
 }
 public CellRowFormat(String hostName, String portNo, String auxInfo, String url){
    this.hostName = hostName;
    this.portNo = portNo;
    this.auxInfo = auxInfo;
    this.URL = url;
 }
 public String getAuxInfo() {
     return auxInfo;
 }

 public String getHostName() {
     return hostName;
 }

 public String getPortNo() {
     return portNo;
 }
 public String getURL(){
     return URL;
 }
}
