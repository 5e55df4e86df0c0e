package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.common.MSServiceException;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

/**
 * <p>Title: McSystemInfo.java</p>
 * <p>Description: Holds the system data as indicated in the property file</p>
 */
public class McSystemInfo {

   /* the values parsed from the data */
   private String host=null;
   /**
    * Port and memory are kept as text; only disks, processors and tapes are parsed as numbers.
    */
   private String port=null;
   private String os=null;
   private String osversion=null;
   private String  clockFrequency=null;
   private String arch=null;
   private String machineType=null; 
   private String platform =null;
   private String serialNumber=null;
   private int disks=0;
   private String memory=null;
   private int processors=0;
   private int tapes = 0;

   /**
    * The original text, kept unchanged for getText.
    */
   private String content=null; //the String representation of the attributes

   /**
    * Creates the system info object from the text input specified.
    * Parses the text into the 13 system values.
    *
    * @param data the raw data containing the system information.
    */
   public McSystemInfo(String data) throws MSServiceException {
      // Null or empty data is rejected before parsing.
      if (data==null|| data.length()==0) throw new MSServiceException("System data is null");
      content = data;
      Vector entries = new Vector();
      // A false return from decomposeList rejects the data.
      if (!UcListUtil.decomposeList(data, entries)) {
     McCollectService.getErrorWriter().println("McSystemInfo: Unable to decompose");
     throw new MSServiceException("Incorrect system data");
      }
      // Exactly 13 elements, in this order: host, port, os, osversion, clock frequency, arch,
      // machine type, platform, serial number, disks, memory, processors, tapes.
      if (entries.size() != 13) {
     McCollectService.getErrorWriter().println("McSystemInfo: data has incorrect format");
     throw new MSServiceException("Incorrect system data");
      }
      host = (String)entries.elementAt(0);
      port = (String)entries.elementAt(1);
      os    = (String)entries.elementAt(2);
      osversion    = (String)entries.elementAt(3);
      clockFrequency  = (String)entries.elementAt(4);
      arch    = (String)entries.elementAt(5);
      machineType  = (String)entries.elementAt(6);
      platform = (String)entries.elementAt(7);
      serialNumber = (String)entries.elementAt(8);
      // Disks, processors and tapes must be decimal integers. A non-numeric value throws
      // NumberFormatException, which is not an MSServiceException.
      disks = new Integer((String)entries.elementAt(9)).intValue();
      memory= (String)entries.elementAt(10);
      processors=new Integer((String)entries.elementAt(11)).intValue();
      tapes = new Integer((String)entries.elementAt(12)).intValue();


   }

   public int getTapes() {
      return this.tapes;
   }

   /**
    * Returns the hostname of the system.
    * @return the hostname.
    */
   public String getHostname() {
      return this.host;
   }

   public String getPort() {
      return this.port;
   }

   /**
    * Returns the operating system of the monitored system.
    * @return the operating system.
    */
   public String getOS() {
      return this.os;
   }

   public String getOSVersion() {
      return this.osversion;
   }
   /**
    * Returns the clock frequency in which the CPU is running.
    * @return the clock frequency.
    */
   public String getClockFrequency() {
      return this.clockFrequency;
   }

   /**
    * Returns the machine architecture.
    * @return the machine architecture.
    */
   public String getArch() {
      return this.arch;
   }

   /**
    * Returns the machine type.
    * @return the machine type.
    */
   public String getMachineType() {
      return this.machineType;
   }

   public String getPlatform() {
      return this.platform;
   }

   /**
    * Returns the machine serial number.
    * @return the machine serial number.
    */
   public String getSerialNumber() {
      return this.serialNumber;
   }

   /**
    * Returns the disk number.
    * @return the disk number.
    */
   public int getDisks() {
      return this.disks;
   }
   
   /**
    * Returns the memory size.
    * @return the memory size.
    */
   public String getMemory() {
      return this.memory;
   }

   /**
    * Returns the number of processors.
    * @return the number of processors.
    */
   public int getProcessors() {
      return this.processors;
   }

   /**
    * Returns the data as a text string.
    * @return the string representation of the data.
    */
   public String getText() {
      return this.content;
   }

}
