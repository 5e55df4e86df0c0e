package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

/**
 * Stores all the information that is needed to make a
 * y-axis.  This object stores the min and max values,
 * the numbering, tick and grid spacing, and whether to auto-scale.
 * <code>setConfiguration</code> parses a configuration string
 * and validates the settings.  <p>
 */

public class CvGraphYAxisFormat extends CvGraphAxisFormat {

    // variables
    private double minValue = 0;
    private double maxValue = 20;
    private double tickSpacing = 1;
    private double numSpacing = 2;
    private double gridSpacing = 1;
    /**
     * Package-private so CvGraphXAxisFormat reads it directly right after setAutoScale.
     */
    boolean autoScale = true;
/**
 * Get the minimum specification parameters as one string.
 *
 */
public String getConfiguration() {
    // Seven fields: keyword, auto-scale, min, max, number spacing, tick spacing, grid spacing. The
    // defaults give "YAxis^true^0.0^20.0^2.0^1.0^1.0".
    StringBuffer configuration = new StringBuffer();
    configuration.append("YAxis");
    configuration.append("^");
    configuration.append(getAutoScale());
    configuration.append("^");
    configuration.append(getMinValue());
    configuration.append("^");
    configuration.append(getMaxValue());
    configuration.append("^");
    configuration.append(getNumSpacing());
    configuration.append("^");
    configuration.append(getTickSpacing());
    configuration.append("^");
    configuration.append(getGridSpacing());
    return configuration.toString();
}
/**
 * Return the maximum thresh value of V-axis as a double.
 *
 */
public double getMaxValue() {
    return maxValue;
}

/**
 * Return the minimum thresh value of V-axis as a double.
 *
 */
public double getMinValue() {
    return minValue;
}

/**
 * Return the spacing between the grid lines.
 *
 * @see #setGridSpacing
 * @return spacing between min and max for location of grid
 */
public double getGridSpacing() {
    return gridSpacing;
}

/**
 * Return the spacing between floats that will have ticks
 * on the axis.
 *
 * @see #setTickSpacing
 * @return spacing between ticks
 */
public double getTickSpacing() {
    return tickSpacing;
}
/**
 * Return the spacing between numbering
 *
 * @see #setNumSpacing
 * @return spacing between numbering
 */
public double getNumSpacing() {
    return numSpacing;
}

/**
 * Parse the string and set the appropriate fields with the contents.
 *
 * <code>configuration</code> has a specific format that this object
 * knows how to parse.  It is best that you only modify
 * <code>configuration</code> by having CvGraphYAxisFormat create it.  So,
 * use <code>getConfiguration</code> to retrieve the configuration
 * string.<p>
 *
 * @param configuration a formatted string to be parsed.
 * @throws CvGraphInvalidInputException
 * 
 * @see #getConfiguration
 *
 */                   
public void setConfiguration(String configuration)    
			throws CvGraphInvalidInputException {
    // if configuration is empty or null, do nothing
    if (configuration == null || configuration.length() == 0) return;
    String[] paramArray = CvGraphFormat.splitString(
	configuration, "^");
    // A wrong count or keyword is only logged and changes nothing.
    if (paramArray.length != 7) {
	UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration - " +
			      "invalid number of parameters " +
			      "'" + configuration + "'");
	return;
    }
    if (!paramArray[0].equals("YAxis")) {
	UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration - " +
			      "invalid format keyword '" + paramArray[0] + "'");
	return;
    }
    
    // STEP #0 : 
    // set auto-scale (boolean), because it will be used
    // till the very end
    setAutoScale(Boolean.valueOf(paramArray[1]));
    // Boolean.valueOf yields false for anything but "true" in any case, so a malformed flag turns
    // auto-scale off and parsing continues. With auto-scale on, min, max and the spacings keep
    // their previous values.
    if (autoScale) return;
    // STEP #1 :
    // verify that min and max are ok
    double localMin, localMax;
    try {
	// Min and max are parsed into locals first. Neither field changes unless both parse and max is
	// greater than min; min 5 with max 5 is rejected.
	localMin = Double.valueOf(paramArray[2]);
	} catch (NumberFormatException nfe) {
	    UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration -- " +
			          "invalid Min " +
			          ", replaced by default");
	    String msg = UcInternationalizer.translateKey(
		"base.console.views.graph.Graph:invalidMin"
		);
	    throw new CvGraphInvalidInputException(msg);
	    }
    try {
	localMax = Double.valueOf(paramArray[3]);
	} catch (NumberFormatException nfe) {
	    UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration -- " +
			          "invalid Max " +
			          ", replaced by default");
	    String msg = UcInternationalizer.translateKey(
		"base.console.views.graph.Graph:invalidMax");
	    throw new CvGraphInvalidInputException(msg);
	    } 
    if (localMax <= localMin) {
        // max must be greater than min
	    String msg = UcInternationalizer.translateKey(
		"base.console.views.graph.Graph:minMax");
	    throw new CvGraphInvalidInputException(msg);
	} 
	// both min and max were num values and max > min
	setMinValue(localMin);
	setMaxValue(localMax);
    // STEP #3 :
    // set numbering spacing
    try {
	// From here each failed step throws after earlier steps have been applied. Min and max can
	// therefore be updated while the spacings are not.
	setNumSpacing(Double.valueOf(paramArray[4]));
    } catch (NumberFormatException nfe) {
	    UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration -- " +
			          "invalid Max " +
			          ", replaced by default");
	    String msg = UcInternationalizer.translateKey(
	    "base.console.views.graph.Graph:invalidYLabelSpacing");
	    throw new CvGraphInvalidInputException(msg);
    }
    // STEP #4 :
    // set tick spacing
    try {
	    // Number and tick spacing are stored without a sign check; only grid spacing must be
	    // positive.
	    setTickSpacing(Double.valueOf(paramArray[5]));
    } catch (NumberFormatException nfe) {
	    UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration -- " +
			          "invalid Max " +
			          ", replaced by default");
	    String msg = UcInternationalizer.translateKey(
	    "base.console.views.graph.Graph:invalidYTickSpacing");
	    throw new CvGraphInvalidInputException(msg);
    }
    // STEP #5
    // set grid spacing
    try {
	    // A parse failure and a non-positive value lead to different messages. For example, "0"
	    // parses but is rejected as non-positive.
	    double localGrid = Double.valueOf(paramArray[6]);
	    if (localGrid <= 0) {
		String msg = UcInternationalizer.translateKey(
		    "base.console.views.graph.Graph:non-positiveGrid");
		throw new CvGraphInvalidInputException(msg);
	    } else {
		setGridSpacing(localGrid);
	    }
    } catch (NumberFormatException nfe) {
	    UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration -- " +
			          "invalid grid spacing" +
			          ", replaced by default");
	    String msg = UcInternationalizer.translateKey(
	    "base.console.views.graph.Graph:invalidYGridSpacing");
	    throw new CvGraphInvalidInputException(msg);
    }
}
/**
 * Set the maximum thresh value of V-axis
 *
 * @param number value for max
 */
public void setMaxValue(double number) {
    this.maxValue = number;
}
/**
 * Set the minimum thresh value of V-axis
 *
 * @param number value for min
 */
public void setMinValue(double number) {
    this.minValue = number;
}
/**
 * Return whether or not to auto-scale
 * @return boolean.  True if the graph should calculate the min/max 
 * on its own.
 */
public boolean getAutoScale() {
    return autoScale;
}
/**
 * Whether or not to auto-scale
 * @param boolean.  True if the graph should calculate the min/max 
 * on its own.
 */
public void setAutoScale(boolean flag) {
    this.autoScale = flag;
}
/**
 * Set the spacing between the grid lines.
 *
 * @see #getGridSpacing
 *
 * @param number spacing between min and max for location of grid
 */
public void setGridSpacing(double number) {
    this.gridSpacing = number;
}
/**
 * Set the spacing between floats that will have ticks
 * on the axis.
 *
 * @see #getTickSpacing
 * @param number spacing between ticks
 */
public void setTickSpacing(double number) {
    this.tickSpacing = number;
}
/**
 * Set the spacing between numbering
 *
 * @see #getNumSpacing
 *
 * @param number spacing between numbering
 */
public void setNumSpacing(double number) {
    this.numSpacing = number;
}
}
