package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

import java.awt.Font;

/** Class that stores header format 
 */
public class CvGraphHeaderFormat  {
    /**
     * Defaults serialize as "Header^false^plain^Serif^14^horizontal^none^2"; the default font is
     * larger than the footer's 12.
     */
    private boolean showHeader = false;
    private String fontStyle = CvGraphFormat.FONT_STYLE_PLAIN;
    private String fontName = CvGraphFormat.FONT_NAME_SERIF;
    private int fontSize = 14;
    private String orientation = CvGraphFormat.ORIENTATION_DEG0;
    private String borderType = CvGraphFormat.BORDER_STYLE_NONE;
    private int borderWidth = 2;

    /**
     * Constructor without any arguments
     */	
    public CvGraphHeaderFormat() {
    }

    /**
     * Returns the title font. 
     * @return Font used for graph header.
     */ 
    public Font getTitleFont() {
	// Builds a new Font on every call; an unknown style falls back to Font.PLAIN, and the size is
	// used as stored, without a range check.
	return new Font(fontName, 
	  CvGraphFormat.getFontStyleNumber(fontStyle), 
          fontSize);
    } 

    /**
     * Returns the border type 
     * @return Border type
     */ 
    public String getBorderType() {
	return borderType;
    } 

    /**
     * Returns the border type number 
     * @return Border type
     */ 
    public int getBorderTypeNumber() {
	// Unknown types, including framein and frameout, map to 0, the same as none.
	return CvGraphFormat.getBorderTypeNumber(borderType);
    } 


    /** Returns the orientation representation used in Java */
    public int getOrientationNumber() {
	return CvGraphFormat.getOrientationNumber(orientation);
    }

    /**
     * Returns the border width.
     * @return Border width
     */ 
    public int getBorderWidth() {
	return borderWidth;
    } 

    /**
     * Returns the orientation .
     * @return Orientation
     */ 
    public String getOrientation() {
	return orientation;
    } 

    public boolean getShowHeader() {
	return showHeader;
    }

    public void setShowHeader(boolean bValue) {
	showHeader = bValue;
    }

    /**
     * Returns the configuration in string format:
     * Header^showHeader^fontStyle^fontName^fontSize^orientation^borderType^borderWidth
     *
     * @return Graph configuration in string format
     */
    public String getConfiguration() {
	// this format must have 8 fields
	return new StringBuffer().
	    append(CvGraphFormat.KEYWORD_HEADER).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(showHeader).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(fontStyle).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(fontName).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(new Integer(fontSize).toString()).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(orientation).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(borderType).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(new Integer(borderWidth).toString()).
	    toString();
    }

    /**
     * Sets the format from a configuration string   
     * @param configString Configuration in string format
     */ 
    public void setConfiguration(String configString) {
	// verify input
	if (configString == null) {
	    return;
	}
	// this format must have 8 fields
	String[] fields = CvGraphFormat.splitString(configString, 
	     CvGraphFormat.FIELD_DELIMITER);
	// check the number of fields
	if (fields.length != 8) {
	    // A wrong field count or keyword is only logged and leaves the header unchanged.
	    UcDDL.logDebugMessage(new StringBuffer().append(
   	     "CvGraphHeaderFormat::setConfiguration - invalid number" +
	     " of parameters '").append(configString).append("'").toString());
	    // invalid input
	    return;
	}
	if (!fields[0].equals(CvGraphFormat.KEYWORD_HEADER)) {
	    // this configuration is not for this object
	    UcDDL.logDebugMessage(new StringBuffer().append(
            "CvGraphFormat::setGraphConfiguration - invalid keyword '").
            append(fields[0]).append("'").toString());
	    return;
	}

	// Get attributes: The parameters other than the keyword
	// are in the following order:
	// showHeader^fontStyle^fontName^fontSize^orientation^borderType^borderWidth
	
	showHeader = (Boolean.valueOf(fields[1])).booleanValue();
	// All string fields are assigned before any number is parsed, so they take effect even if the
	// numbers below are bad. Any text other than "true", in any case, gives showHeader false.
	fontStyle = fields[2];
	fontName = fields[3];
	orientation = fields[5];
	borderType = fields[6];
        try {
	    // fontSize is parsed first; if only fields[7] is bad, the new size stays and borderWidth
	    // keeps its old value.
	    fontSize = new Integer(fields[4]);
	    borderWidth = new Integer(fields[7]);
        }
        catch (NumberFormatException e) {
            // Failure is only logged, never thrown, so callers cannot tell a partial update from a
            // full one.
            UcDDL.logDebugMessage(new StringBuffer().
               append("CvGraphTitleFromat::setConfiguration -- cannot ").
	       append("convert strings ").append(fields[4]). append(" or ").
	       append(fields[7]).append( " to integers ").toString());
        }
    }
}
