package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

/**
 * Stores all the information that is needed to make a
 * x-axis.  This object stores the number of minutes to display,
 * the tick and grid spacing, and it does some checking as it parses
 * a configuration string.  This string, when parsed, should
 * reconstruct a mostly complete CvGraphXAxisFormat object.  <p>
 *
 * @see com.sun.symon.base.utility.UcDDL
 * @see com.sun.symon.base.console.views.graph.CvGraphAxisFormat
 * @see com.sun.symon.base.console.views.graph.CvGraphYAxisFormat
 */

public class CvGraphXAxisFormat extends CvGraphYAxisFormat {
    // variables
    protected static final int DEFAULT_MINUTES_TO_DISPLAY = 60;
    private int minutesToDisplay = DEFAULT_MINUTES_TO_DISPLAY;
 
/**
 * Get the minimum time specification parameters as one string.
 *
 */
public String getConfiguration() {
    // Five fields: keyword, auto-scale, minutes, tick spacing, grid spacing. The defaults give
    // "XAxis^true^60^10.0^10.0".
    StringBuffer configuration = new StringBuffer();
    configuration.append("XAxis");
    configuration.append("^");
    configuration.append(getAutoScale());
    configuration.append("^");
    configuration.append(getMinutesToDisplay());
    configuration.append("^");
    configuration.append(getTickSpacing());
    configuration.append("^");
    configuration.append(getGridSpacing());
    return configuration.toString();
    }

/**
 * Return the number of minutes to display as an integer.
 *
 */
public int getMinutesToDisplay() {
    return minutesToDisplay;
}
/**
 * Parse the string and set the appropriate fields with the contents.
 *
 * <code>configuration</code> has a specific format that this object
 * knows how to parse.  It is best that you only modify
 * <code>configuration</code> by having CvGraphXAxisFormat create it.  So,
 * use <code>getConfiguration</code> to retrieve the configuration
 * string.<p>
 *
 * @param configuration a formatted string to be parsed.
 * @see #getConfiguration
 * @throws CvGraphInvalidInputException
 *
 */                   
public void setConfiguration(String configuration) 
                   throws CvGraphInvalidInputException {

    // if configuration is empty or null, do nothing
    if (configuration == null || configuration.length() == 0) return;
    String[] paramArray = CvGraphFormat.splitString(
	configuration, "^");
    // A wrong count or keyword is only logged and changes nothing.
    if (paramArray.length != 5) {
	UcDDL.logDebugMessage("CvGraphXAxisFormat::setConfiguration - " +
			      "invalid number of parameters " +
			      "'" + configuration + "'");
	return;
    }

    if (!paramArray[0].equals("XAxis")) {
	UcDDL.logDebugMessage("CvGraphXAxisFormat::setConfiguration - " +
			      "invalid format keyword '" + paramArray[0] + "'");
	return;
    }
    // STEP #0 : 
    // set auto-scale (boolean), because it will be used
    // till the very end
    setAutoScale(Boolean.valueOf(paramArray[1]));
    // Boolean.valueOf yields false for anything but "true" in any case, so a malformed flag turns
    // auto-scale off and the remaining fields are parsed. With auto-scale on, minutes and spacings
    // keep their previous values.
    if (autoScale) return;

    // STEP #1 :
    // set minutes
    try {
	    // Steps run in order and each failure throws, so fields set by earlier steps stay set. A
	    // non-positive count is accepted here and becomes 60.
	    setMinutesToDisplay(Integer.valueOf(paramArray[2]));
    } catch (NumberFormatException nfe) {
	    UcDDL.logDebugMessage("CvGraphXAxisFormat::setConfiguration -- " +
			          "invalid minutes "  +
			          ", replaced by default");
	    String msg = UcInternationalizer.translateKey(
		"base.console.views.graph.Graph:invalidMinutes");
	    throw new CvGraphInvalidInputException(msg);
	}
    // STEP #2 :
    // set tick spacing
    try {
	    // Tick spacing is stored without a sign check; only grid spacing must be positive.
	    setTickSpacing(Double.valueOf(paramArray[3]));
    } catch (NumberFormatException nfe) {
	    UcDDL.logDebugMessage("CvGraphYAxisFormat::setConfiguration -- " +
			          "invalid Max " +
			          ", replaced by default");
	    String msg = UcInternationalizer.translateKey(
		"base.console.views.graph.Graph:invalidTickSpacing");
	    throw new CvGraphInvalidInputException(msg);
    }
    // STEP #3
    // set grid spacing
    try {
	    double localGrid = Double.valueOf(paramArray[4]);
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
	    "base.console.views.graph.Graph:invalidGridSpacing");
	throw new CvGraphInvalidInputException(msg);
	    }
}
/**
 * Set the number of minutes to display; non-positive values
 * fall back to the default.
 * @param number of minutes to display
 * 
 */
public void setMinutesToDisplay(int minutes) {
    // For example, 0 or -5 gives 60.
    minutesToDisplay = (minutes > 0) ? minutes : DEFAULT_MINUTES_TO_DISPLAY;
} 
/**
 * Create a rather rudimentary x-axis.
 *
 */
private void setupXAxis() {
    // Explicit values match the default string above, and auto-scale starts on.
    setGridSpacing(10.0);
    setMinutesToDisplay(DEFAULT_MINUTES_TO_DISPLAY);
    setTickSpacing(10.0);    
    setAutoScale(true);
}  
/**
 * Create an XAxisFormat with default values that can later be
 * filled in via <code>setConfiguration</code> calls.
 *
 */
public CvGraphXAxisFormat() {
    setupXAxis();
}

}
