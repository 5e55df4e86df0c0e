package com.sun.symon.base.client.topology;

import java.io.Serializable;

/** The unresolved information for an individual topology view of a provider.
  * <p>The interpretation of the system and application data is determined from the Request module name
  * which describes the type and provider of the data set, and explained in the SMTopologyRequest.getViewInfoVector method.  
  *
  * @see com.sun.symon.base.client.topology.SMTopologyRequest#getViewInfoVector
  */
public class SMTopologyViewInfo implements Serializable
{
   private String modSpec;
   private String name;
   /**
    * The leading space is part of the suffix, so only names that end in a space followed by
    * "Topology Manager" are trimmed.
    */
   private static final String TOPOMANAGER = " Topology Manager";

  /** Constructs an SMTopologyViewInfo object.
    * @param ms this module name specification associated with this viewInfo.  The interpretation of 
    * the system and application data is determined from the ms (Request module name) 
    * which describes the type and provider of the data set.
    *
    * @param  topoViewName the user-readable name of this topology view.
    * @see com.sun.symon.base.client.topology.SMTopologyRequest#getViewInfoVector
    */ 

   public SMTopologyViewInfo(String ms, String topoViewName)
   {
      // topoViewName must be non-null. Example: "Main Topology Manager" becomes "Main", and "
      // Topology Manager" becomes an empty name. "Topology Manager" alone is kept whole because it
      // lacks the leading space.
      modSpec = ms;
    
      // if this is the topomanager view, transform the name
      if (topoViewName.endsWith(TOPOMANAGER))
        name = topoViewName.substring(0, 
                                      topoViewName.length() - 
                                      TOPOMANAGER.length());
      else
          name = topoViewName;
   }

  /** Gets the module specification (Request module name) of the topology view whose description is returned by this method.
    * @return the name of the module which represents the system and application and context (domain) information 
    * that generated this SMTopologyViewInfo
    *
    * @see com.sun.symon.base.client.topology.SMTopologyRequest#getViewInfoVector
    */
   public String getModSpec()
   {
      return modSpec;
   }

  /** Gets the topology view name.
    * @return The name of this topology view
    *
    * @see com.sun.symon.base.client.topology.SMTopologyRequest#getViewInfoVector
    */
   public String getName()
   {
      return name;
   }


}
