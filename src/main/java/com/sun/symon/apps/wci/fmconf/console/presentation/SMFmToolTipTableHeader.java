package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
  * This class handle tip tool stuff.
  *
  */

public class SMFmToolTipTableHeader extends JTableHeader {


////////////////////////////////////////////////////////////////////////////////////////
// Instance/class data                                                                //
////////////////////////////////////////////////////////////////////////////////////////

    /* an array of tool tip string, per column */
    String [] toolTips;


////////////////////////////////////////////////////////////////////////////////////////
// Methods                                                                            //
////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////
// Constructors                                                                     //
//////////////////////////////////////////////////////////////////////////////////////

    /**
      * SMFmToolTipTableHeader()
      * Constructor for the given column model.
      */
    public SMFmToolTipTableHeader(TableColumnModel cm) {
        super(cm);
    }

//////////////////////////////////////////////////////////////////////////////////////
// public methods                                                                   //
//////////////////////////////////////////////////////////////////////////////////////


    /**
      * getToolTipText()
      *
      * @param mouse event
      * @return the tool tip text for this event
      * 
      */
    public String getToolTipText(MouseEvent e) {

        // columnAtPoint gives -1 outside any column, which leads to an out-of-range index below.
        int index = columnAtPoint(e.getPoint());
        int realIndex =  getTable().convertColumnIndexToModel(index);

        // check for null pointer or array bound exception
        String retStr = "";
	// A null array or a column with no entry leaves the empty string, which falls back to the
	// default tooltip.
	try {
            retStr = toolTips[realIndex];
        }

        catch (NullPointerException npe) {
        }

        catch (ArrayIndexOutOfBoundsException aioobe) {
        }
 
	if (retStr == null || retStr.length() < 1) {
	    // The inherited tooltip may be null, meaning no tooltip is shown.
	    retStr = super.getToolTipText(e);
	}

        return retStr;
    }




//////////////////////////////////////////////////////////////////////////////////////
// methods for interfaces                                                           //
//////////////////////////////////////////////////////////////////////////////////////


    /** 
      * setToolTipStrings()
      */
    public void setToolTipStrings(String [] toolTipStrings ) {
      // Stored as given, with no copy; entries are indexed by model column.
      toolTips = toolTipStrings;
    }


}
