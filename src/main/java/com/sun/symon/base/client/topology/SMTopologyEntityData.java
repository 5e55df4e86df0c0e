package com.sun.symon.base.client.topology;

/** 
 * The data associated with an entity on a Topology view. 
 *
 * <p>
 * Please refer to SMTopologyEntityData in TopologyType.db and SMTopologyEntity, SMTopologyEntityDB and SMTopologyEntityFilter in Topology package for more detailed information.
 */ 

public class SMTopologyEntityData
{
      /**
       * Every field is kept as an unparsed string, including the coordinates and the polling and
       * softgroup flags. No field changes after construction, since there are no setters.
       */
      private String XCoord;
      private String YCoord;

      private String IsPoll;
      private String PollType;
      private String HostName;
      private String IpAddr;
      private String Netmask;
      private String Arch;
      private String EntityId;
      private String Desc;
      private String FullDesc;
      private String Type;
      private String Config;
      private String TargetUrl;
      private String Family;
      private String ReadInfo;
      private String WriteInfo;
      private String TargetHost;
      private String TargetIP;
      private String IsSoftGroupLink;
      

     /** Constructs an SMTopologyEntityData object from a set of structure entries.
      *
      * @param entityId  entity id
      * @param xcoord  x coordination (number of pixels) of the entity on a topology view
      * @param ycoord  y coordination (number of pixels) of the entity on a topology view
      * @param description  user friendly description of the entity (e.g., machine name)
      * @param fullDescription  full description of the entity (e.g., server identification info.)
      * @param hostName  host name of the server
      * @param ipAddr  IP address
      * @param netmask  machine mask
      * @param arch  machine architecture
      * @param family  family name
      * @param type   entity type
      * @param config   entity configuration
      * @param isPoll  is polled or not
      * @param pollType  poll type
      * @param grpLinkFlag  is a softgroup link or not
      * @param readInfo  read information
      * @param writeInfo   write information
      * @param targetHost  target host name
      * @param targetIp   target ip
      * @param targetUrl   target URL
      */                                     
      
     public SMTopologyEntityData(String entityId,
                                 String xcoord,
                                 String ycoord,
                                 String description,
                                 String fullDescription,
                                 String hostName,
                                 String ipAddr,
                                 String netmask,
                                 String arch,
                                 String family,
                                 String type,
                                 String config,
                                 String isPoll,
                                 String pollType,
				 String grpLinkFlag,
                                 String readInfo,
                                 String writeInfo,
                                 String targetHost,
                                 String targetIp,
                                 String targetUrl)
     {
         // The argument order differs from the field order: grpLinkFlag comes after pollType and
         // before readInfo, so callers must follow the parameter list. Nothing is parsed or
         // checked, so a coordinate that is not a number is stored unchanged.
         EntityId = entityId;
         XCoord = xcoord;
         YCoord = ycoord;  	
         Desc = description;
         FullDesc = fullDescription;
         HostName = hostName;
         IpAddr = ipAddr;
         Netmask = netmask;
         Arch = arch;
         Family = family;
         Type = type;
         Config = config;
         IsPoll = isPoll;
         IsSoftGroupLink = grpLinkFlag;
         PollType = pollType;
         ReadInfo = readInfo;
         WriteInfo = writeInfo;
         TargetHost = targetHost;
         TargetIP = targetIp;
         TargetUrl = targetUrl;
   
     }
     
  /** Gets architecture of the entity.
      * 
      * @return  architecture of the entity
      */
      public String getArch()
      {
        return Arch;
      }
                           
  /** Gets entity configuration.  Refer to SMTopologyEntitiy class for more detail.
      *
      * @return  entity configuration
      */
      public String getConfig()
      {
        return Config;
      }
                           
  /** Gets entity description (e.g., user friendly name).
      *
      * @return  entity description
      */
      public String getDesc()
      {
        return Desc;
      }
                           
  /** Gets entity id.
      *
      * @return  entity id
      */
      public String getEntityId()
      {
        return EntityId;
      }
                           
  /** Gets family name.
      *
      * @return  family name
      */
      public String getFamily()
      {
          return Family;
      }
                           
  /** Gets full description of the entity.
      * 
      * @return  full description of the entity
      */
      public String getFullDesc()
      {
          return FullDesc;
      }
                           
  /** Gets host name.
      *
      * @return  host name
      */
      public String getHostName()
      {
          return HostName;
      }
                           
  /** Gets IP address. 
      * 
      * @return  IP address
      */
      public String getIpAddr()
      {
          return IpAddr;
      }
                           
  /** Gets flag indicating polled entity or not.
      *
      * @return  flag indicating polled entity or not
      */
      public String getIsPoll()
      {
          // The raw flag string from the constructor, not a boolean. Its allowed values are not
          // checked here.
          return IsPoll;
      }
                           
  /** Gets flag indicating softgroup link or not.
      * 
      * @return  flag indicating softgroup link or not
      */
      public String getIsSoftGroupLink()
      {
          // The raw flag string from the constructor, not a boolean, unlike the boolean flag in
          // SMTopologyEntityViewData.
          return IsSoftGroupLink;
      }
                           
  /** Gets machine mask.
      *
      * @return  machine mask
      */
      public String getNetmask()
      {
          return Netmask;
      }
                           
  /** Gets poll type.
      *
      * @return  poll type
      */
      public String getPollType()
      {
          return PollType;
      }
                           
  /** Gets read information.
      * 
      * @return  read information
      */
      public String getReadInfo()
      {
          return ReadInfo;
      }
                           
  /** Gets target host name.
      *
      * @return  target host name
      */
      public String getTargetHost()
      {
          return TargetHost;
      }
                           
  /** Gets target IP address.
      *
      * @return  target IP address
      */
      public String getTargetIP()
      {
          return TargetIP;
      }
                           
  /** Gets target URL.
      *
      * @return  target URL
      */
      public String getTargetUrl()
      {
          return TargetUrl;
      }
                           
  /** Gets entity type.
      *
      * @return  entity type
      */
      public String getType()
      {
          return Type;
      }
                           
  /** Gets write information.
      *
      * @return  write information
      */
      public String getWriteInfo()
      {
          return WriteInfo;
      }
                           
  /** Gets x coordination (number of pixels) of the entity on a topology view.
      *
      * @return  x coordination of the entity
      */
      public String getXCoord()
      {
          // Returned as the string given to the constructor. Callers that need a pixel count must
          // parse it themselves.
          return XCoord;
      }
                           
  /** Gets y coordination (number of pixels) of the entity on a topology view.
      *
      * @return  y coordination of the entity
      */
      public String getYCoord()
      {
          return YCoord;
      }                  
       
}
