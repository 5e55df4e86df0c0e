/*
 * Holds one directions string that is written as "Directions^value" by getConfiguration and read
 * back by setConfiguration, which leaves the state unchanged on null input, a wrong field count or
 * a wrong keyword. Both constructors go through setupFormat, so a null value falls back to the
 * default.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

public class CvGraphDirectionFormat {
    public static final String DIRECTIONS_NNN = "nnn";
    public static final String DIRECTIONS_NNR = "nnr";
    public static final String DIRECTIONS_INR = "inr";
    public static final String DIRECTIONS_INN = "inn";
    public static final String DIRECTIONS_NRN = "nrn";
    public static final String DIRECTIONS_NRR = "nrr";
    public static final String DIRECTIONS_IRN = "irn";
    public static final String DIRECTIONS_IRR = "irr";
    public static final String DEFAULT_DIRECTIONS = DIRECTIONS_NNN;

    private String directions = DEFAULT_DIRECTIONS;

    public CvGraphDirectionFormat(){
	setupFormat(DEFAULT_DIRECTIONS);
    }

    public CvGraphDirectionFormat(String directions){
	setupFormat(directions);
    }

    /**
     * With the default value this yields "Directions^nnn".
     */
    public String getConfiguration(){
	return new StringBuffer().
	    append(CvGraphFormat.KEYWORD_DIRECTIONS).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(getDirections()).toString();
    }

    public String getDirections (){
	return directions;
    }

    /**
     * "Directions^inr" splits into two fields and stores "inr"; "Directions^a^b" splits into three
     * and is only logged.
     */
    public void setConfiguration(String configString){
	// verify input
	if (configString == null) {
	    return;
	}
	// this format must have 2 field
	String[] fields = CvGraphFormat.splitString(configString, 
	  CvGraphFormat.FIELD_DELIMITER);
	// check the number of fields
	if (fields.length != 2) {
	    UcDDL.logDebugMessage(new StringBuffer().append(
   	     "CvGraphDirectionFormat::setConfiguration - invalid number" +
	     " of parameters '").append(configString).append("'").toString());
	    // invalid input
	    return;
	}
	// Keeps a string meant for another sub-format, such as "Border^...", from overwriting the
	// directions.
	if (!fields[0].equals(CvGraphFormat.KEYWORD_DIRECTIONS)) {
	    // this configuration is not for this object
	    UcDDL.logDebugMessage(new StringBuffer().append(
	      "CvGraphDirectionFormat::setGraphConfiguration - " + 
	      "invalid keyword '").
	      append(fields[0]).append("'").toString());
	    return;
	}

	// strore attributes
        directions = fields[1];
    }

    /**
     * Stores the value as given, null included, unlike the constructors.
     */
    public void setDirections(String value){
	directions = value;
    }

    private void setupFormat(String value) {
	directions = (value != null ? value : DEFAULT_DIRECTIONS);
    }
}
