/*
 * Declares paired setters and getters that a displayable topology entity offers: its name, family
 * images and commands, navigation and target URLs, and current alarm status.
 */
package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMFamilyImages;

/**
  * CvTopologyDisplayEntity.java - all topology displayable entities must implement this
  */
public interface CvTopologyDisplayEntity {

  public void setName(String name);
  public String getName();

  public void setFamilyImages(SMFamilyImages images);
  public SMFamilyImages getFamilyImages();

  public void setFamilyCommands(SMFamilyCommands commands);
  public SMFamilyCommands getFamilyCommands();

  public void setNavigationUrl(String pUrl);
  public String getNavigationUrl();

  public void setTargetUrl(String pUrl);
  public String getTargetUrl();

  /**
   * The icon and ring node entities read the state string of this status to choose their icon.
   */
  public void setCurrentStatus(SMAlarmStatusData pStatus);
  public SMAlarmStatusData getCurrentStatus();
}
