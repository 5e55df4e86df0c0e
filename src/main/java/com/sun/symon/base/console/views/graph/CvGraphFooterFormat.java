package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

import java.awt.Font;

/** Class that stores footer format 
 */
public class CvGraphFooterFormat  {
    /**
     * Defaults serialize as "Footer^false^plain^Serif^12^horizontal^none^2".
     */
    private boolean showFooter = false;
    private String fontStyle = CvGraphFormat.FONT_STYLE_PLAIN;
    private String fontName = CvGraphFormat.FONT_NAME_SERIF;
    private int fontSize = 12;
    private String orientation = CvGraphFormat.ORIENTATION_DEG0;
    private String borderType = CvGraphFormat.BORDER_STYLE_NONE;
    private int borderWidth = 2;

    /**
     * Constructor without any arguments
     */	
    public CvGraphFooterFormat() {
    }

    /**
     * Returns the title font. 
     * @return Font used for graph footer.
     */ 
    public Font getTitleFont() {
	// Builds a new Font on every call; an unknown style string falls back to Font.PLAIN.
	return new Font(fontName, 
	  CvGraphFormat.getFontStyleNumber(fontStyle), 
          fontSize);
    } 

    /**
     * Returns the border type 
     * @return Border tyep
     */ 
    public String getBorderType() {
	return borderType;
    } 


    /**
     * Returns the border type number 
     * @return Border tyep
     */ 
    public int getBorderTypeNumber() {
	// Unknown types, including framein and frameout, map to 0, the same as none.
	return CvGraphFormat.getBorderTypeNumber(borderType);
    } 

    /** Returns the orientation representation used in Java
     */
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

    public boolean getShowFooter() {
	return showFooter;
    }

    public void setShowFooter(boolean bValue) {
	showFooter = bValue;
    }

    public String getOrientation() {
	return orientation;
    }

    /**
     * Returns the configuration in string format:
     * Footer^showFooter^fontStyle^fontName^fontSize^orientation^borderType^borderWidth
     *
     * @return Graph configuration in string format
     */
    public String getConfiguration() {
	// this format must have 8 fields
	return new StringBuffer().
	    append(CvGraphFormat.KEYWORD_FOOTER).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(showFooter).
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
	    // A wrong count or keyword leaves every field unchanged. A value containing "^" or "|"
	    // splits into extra fields and is rejected here on reload.
	    UcDDL.logDebugMessage(new StringBuffer().append(
   	     "CvGraphFooterFormat::setConfiguration - invalid number" +
	     " of parameters '").append(configString).append("'").toString());
	    // invalid input
	    return;
	}
	if (!fields[0].equals(CvGraphFormat.KEYWORD_FOOTER)) {
	    // this configuration is not for this object
	    UcDDL.logDebugMessage(new StringBuffer().append(
            "CvGraphFormat::setGraphConfiguration - invalid keyword '").
            append(fields[0]).append("'").toString());
	    return;
	}

	// get attributes
	showFooter = (Boolean.valueOf(fields[1])).booleanValue();
	// String fields are applied before the numbers are parsed, so they change even when parsing
	// fails. Boolean.valueOf above reads anything but "true", in any case, as false.
	fontStyle = fields[2];
	fontName = fields[3];
	orientation = fields[5];
	borderType = fields[6];
        try {
	    // Parsed in order: if fontSize parses and borderWidth does not, the new size stays and the
	    // width keeps its old value. Any int is accepted, with no range check.
	    fontSize = new Integer(fields[4]);
	    borderWidth = new Integer(fields[7]);
        }
        catch (NumberFormatException e) {
            // Failure is only logged; this method never throws, unlike the border format.
            UcDDL.logDebugMessage(new StringBuffer().
               append("CvGraphTitleFromat::setConfiguration -- cannot ").
	       append("convert strings ").append(fields[4]). append(" and ").
	       append(fields[7]).append( " to integers ").toString());
        }
    }
}
