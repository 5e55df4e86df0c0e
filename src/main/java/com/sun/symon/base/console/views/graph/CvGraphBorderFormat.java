package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

/** Class that encapsulates border formats 
 */

public class CvGraphBorderFormat  {
    /**
     * Defaults give the configuration string "Border^etchedout^2^none^2".
     */
    private String outsideBorderType =
        CvGraphFormat.BORDER_STYLE_ETCHED_OUT;
    private String insideBorderType =
        CvGraphFormat.BORDER_STYLE_NONE;
    private int outsideBorderWidth = 2;
    private int insideBorderWidth = 2;

    /**
     * Constructor without any arguments
     */	
    public CvGraphBorderFormat() {
	// Passes the field defaults back into themselves, so a default instance keeps the initializer
	// values above.
	setupBorderFormat(outsideBorderType,
			  outsideBorderWidth, 
			  insideBorderType,
			  insideBorderWidth);
    }

    /**
     * Main constructor
     *
     * @param outsideBorderType outside border type 
     * @param outsideBorderWidth outside border width
     * @param insideBorderType inside border type 
     * @param insideBorderWidth inside border width
     */
    public CvGraphBorderFormat(String outsideBorderType,
			       int outsideBorderWidth, 
			       String insideBorderType,
			       int insideBorderWidth) {
	// Types are stored as given, even null; only the setters keep the old type on null. A null
	// type is later written out as the text "null" by getConfiguration.
	setupBorderFormat(outsideBorderType,
			  outsideBorderWidth, 
			  insideBorderType,
			  insideBorderWidth);
    }

    /**
     * Returns the configuration in string format:
     * Border^outsideBorderType^outsideBorderWidth^insideBorderType^insideBorderWidth
     *
     * @return Graph configuration in string format
     */
    public String getConfiguration() {
	String outsideWidthString = 
             new Integer(getOutsideBorderWidth()).toString();
	String insideWidthString =  
             new Integer(getInsideBorderWidth()).toString();
	// Field order here must match the indexes read back in setConfiguration: 1 outside type, 2
	// outside width, 3 inside type, 4 inside width.
	return new StringBuffer().
	    append(CvGraphFormat.KEYWORD_BORDER).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(getOutsideBorderType()).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(outsideWidthString).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(getInsideBorderType()).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(insideWidthString).toString();
    }


    /**
     * Returns the outside border type. 
     *
     * @return Outside border type
     */ 
    public String getOutsideBorderType() {
	return outsideBorderType;
    } 

    /**
     * Returns the border width.
     * @return Border width
     */ 
    public int getOutsideBorderWidth() {
	return outsideBorderWidth;
    } 

    /**
     * Returns the inside border type. 
     *
     * @return Border type
     */ 
    public String getInsideBorderType() {
	return insideBorderType;
    } 

    /**
     * Returns the inside border width.
     * @return Border width
     */ 
    public int getInsideBorderWidth() {
	return insideBorderWidth;
    } 

    /**
     * Sets the format from a configuration string   
     *
     * @param configuration Configuration in string format
     * @exception CvGraphInvalidInputException Throws an error if any of the 
     * input data or parameter is invalid.  
     */ 
    public void setConfiguration(String configuration) 
	throws CvGraphInvalidInputException {
	// verify input
	if (configuration == null) {
	    // A null string leaves every field unchanged and raises nothing.
	    return;
	}
	// this format must have 5 fields
	String[] fields = CvGraphFormat.splitString(configuration, 
	  CvGraphFormat.FIELD_DELIMITER);
	// check the number of fields
	if (fields.length != 5) {
	    // A wrong field count or keyword is only logged; the object keeps its previous values and
	    // no exception is thrown.
	    UcDDL.logDebugMessage(new StringBuffer().append(
   	     "CvGraphBorderFormat::setConfiguration - invalid number" +
	     " of parameters '").append(configuration).append("'").toString());
	    // invalid input
	    return;
	}
	if (!fields[0].equals(CvGraphFormat.KEYWORD_BORDER)) {
	    // this configuration is not for this object
	    UcDDL.logDebugMessage(new StringBuffer().append(
            "CvGraphBorderFormat::setConfiguration - invalid format keyword '").
            append(fields[0]).append("'").toString());
	    return;
	}

	// strore attributes
        setOutsideBorderType(fields[1]);
        // The outside type is already applied at this point, so a bad width below leaves the new
        // type with the old width.
        int width = 0;
        try {
            // Any int is accepted, zero and negative included; only non-numeric text such as "2px"
            // is rejected.
            width = new Integer(fields[2]);
        }
        catch (NumberFormatException e) {
            UcDDL.logDebugMessage(new StringBuffer().
            append("CvGraphBorderFormat::setConfiguration - ").
	    append("invalid border size keyword '").
            append(fields[2]).append("'").toString());
            String message = UcInternationalizer.translateKey(
                "base.console.views.graph.Graph:invalidBorder");
	    // Unlike the other sub-formats, a bad width here throws, which also stops
	    // CvGraphFormat.setConfiguration from applying the objects after this one.
	    throw new CvGraphInvalidInputException(message);
        }
        setOutsideBorderWidth(width);
                
            
        // Reached only if the outside width parsed; a bad inside width then leaves the outside
        // values and the inside type already changed.
        setInsideBorderType(fields[3]);
	width = 0;
        try {
            width = new Integer(fields[4]);
        }
        catch (NumberFormatException e) {
            UcDDL.logDebugMessage(new StringBuffer().
            append("CvGraphBorderFormat::setConfiguration - ").
	    append("invalid border size keyword '").
            append(fields[4]).append("'").toString());
            String message = UcInternationalizer.translateKey(
                "base.console.views.graph.Graph:invalidBorder");
	    throw new CvGraphInvalidInputException(message);
        }
        setInsideBorderWidth(width);
    }

    /**
     * Sets the outside border type
     * @param borderType Border type
     */
    public void setOutsideBorderType(String borderType) {
	// Null keeps the current type, so callers cannot set it to null this way.
	outsideBorderType = 
	    (borderType != null ? borderType : outsideBorderType);
    }

    /**
     * Sets the border width
     * @param width Border widht
     */
    public void setOutsideBorderWidth(int width) {
	outsideBorderWidth = width;
    }

    /**
     * Sets the inside border type
     * @param borderType Border type
     */
    public void setInsideBorderType(String borderType) {
	insideBorderType = 
	    (borderType != null ? borderType : insideBorderType);
    }

    /**
     * Sets the inside border width
     * @param width Border widht
     */
    public void setInsideBorderWidth(int width) {
	insideBorderWidth = width;
    }

    /**
     * Sets up the fileds for the border
     * @param outsideBorderType Outside border type
     * @param outsideBorderWidth Outside border width 
     * @param insideBorderType Inside border type
     * @param insideBorderWidth Inside border width
     */
    private void setupBorderFormat(String outsideBorderType,
				   int outsideBorderWidth,
				   String insideBorderType,
				   int insideBorderWidth) {
	this.outsideBorderType = outsideBorderType;
	this.outsideBorderWidth = outsideBorderWidth;
	this.insideBorderType = insideBorderType;
	this.insideBorderWidth = insideBorderWidth;
    }
}
