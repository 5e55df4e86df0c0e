package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Panel showing the available chassis as graphics, laid out in rows of
 * NUM_COLUMNS.
 */
public class SMFmPvAvailableNodesPanel extends SMFmTopologyPanel  {

  private static final int MAX_NODES = 16;
  private static final int C_VGAP = 25;
  private static final int C_HGAP = 25;
  private static final int INITIAL_GAP = 10;
  private static final int CHASSIS_INITIAL_GAP = 60;
  /**
   * Overwritten by every chassis added, so after init it holds the width of the last chassis.
   */
  int C_WIDTH = 0;
 private static final int NUM_COLUMNS = 4;

  Hashtable nodeHashtable;
  Vector chassis;
  int columnHeight;
  int rowHeight;
  int size;

   /**
   * Constructor.
   */
  public SMFmPvAvailableNodesPanel(Vector chassisList, SMFmResourceAccess resAcc) {
      super(resAcc);

      setLayout(new CustomLayout());
      // Both keys must be set before init, which unboxes the SMALL_ICONS entry and would throw if
      // it were absent.
      setShowState(SMFmConfGlobal.getI18NString("LARGE_ICONS"), true);
      setShowState(SMFmConfGlobal.getI18NString("SMALL_ICONS"), false);

      init(chassisList);
  }


   
  /** 
   * Add chassis graphic to panel for given chassis info.
   * @param chassisInfo SMFmChassisData for chassis to graph
   * @param count for chassis index
   * @param prevPosCount horizontal position after the previous chassis
   * @return horizontal position after this chassis
   */
  private int addChassis(SMFmChassisData chassisInfo, int count, int prevPosCount) {

      int x,y;
      int posCount;

      // add a new chassis to this page

      // wnodeList from chassis created
      Vector wnodeList = chassisInfo.getWnodeList();

      SMFmChassisGraphic chassisGraphic = new SMFmChassisGraphic(chassisInfo, wnodeList, 0, 0, size,  true, resAcc);
      posCount = prevPosCount;

      // 4 columns max allowed then break to proceeding row
      if(count != 0 && count % 4 == 0) {
          posCount = 0;
          // increment row height information
          columnHeight += chassisGraphic.getTotalHeight() + C_VGAP;
      }

      // default horizontal offset
      x = C_HGAP + posCount;

      // static row height, incremented in intervals when necessary
      y=columnHeight;

      // default increment when not breaking column
      C_WIDTH = chassisGraphic.getTotalWidth();
      rowHeight = chassisGraphic.getTotalHeight();
      // With a width of 100, chassis 0 sits at x=25 and returns 150, chassis 1 sits at x=175, and
      // chassis 4 returns to x=25.
      posCount += C_WIDTH + C_HGAP;

      // set chassis current location
      chassisGraphic.setLocation(x,y);

      // add image to panel
      add(chassisGraphic);

      return posCount;
  }

  public void display(Object chassisObj) {

      Vector newChassisList = (Vector)chassisObj;
      removeAll();
      init(newChassisList);

  }

  public JComponent getAdvanced() {
      return null;
  }

  public Object getDisplayObject(String name) {
      return chassis;
  }

  public boolean getFilter(String name) {
      return false;
  }

  public Vector getFilters() {
      return null;
  }

  public boolean getShowState(String name) {
      // Throws if name has no entry in shows.
      return ((Boolean)shows.get(name)).booleanValue();
  }

  public Vector getShowStates() {
      // Flattened as name, Boolean pairs: element 2n is a name and 2n+1 its state.
      Vector states = new Vector();
      String s = null;

      for(Enumeration e = shows.keys(); e.hasMoreElements();) {
          s = (String)e.nextElement();
          states.addElement(s);
          states.addElement(shows.get(s));
      }

      states.trimToSize();

      return states;
  }

  /**
   * Main initializing routine.
   *
   * @param	chassisList	List of chassis to display.
   */
  private void init(Vector chassisList)  {
      int prevPosCount=0;

      // keep a reference to the input param
      this.chassis = chassisList;

      setBackground(Color.white);

      // default start height
      columnHeight = CHASSIS_INITIAL_GAP;   
      rowHeight = 0;

      // icon size: 0 for small icons, 1 for large icons
      if(((Boolean)shows.get(SMFmConfGlobal.getI18NString("SMALL_ICONS"))).booleanValue()) {
              size = 0;
      } else {
              size = 1;
      }

      setIconSize(size);
      C_WIDTH = getChassisWidth();

      // go thru each chassis and add its graphic to the panel
      for(int i=0; i<chassisList.size(); i++) {
          prevPosCount = addChassis((SMFmChassisData)chassisList.get(i),i, prevPosCount);
      }

      // Width allows four columns of the last chassis width plus two gaps each, e.g. (100 + 50) *
      // 4 = 600.
      setSize((C_WIDTH + (C_HGAP * 2)) * NUM_COLUMNS  , columnHeight + rowHeight);
  }

  public void setFilter(String name, boolean state) {

  }

  public void setFilterState(String name) {

  }

  public void setShowState(String name) {

      Enumeration e = shows.keys();
      while(e.hasMoreElements()) {
          // Only one show state is true at a time; the chosen name is set after all the others are
          // cleared.
          shows.put(e.nextElement(), new Boolean(false))  ;
      }

      shows.put(name, new Boolean(true));

      // init adds graphics without removing old ones, so the panel is emptied first.
      removeAll();
      init(this.chassis);

  }

  public void setShowState(String name, boolean state) {
      shows.put(name, new Boolean(state));
  }


}
