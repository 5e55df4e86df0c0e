package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

/**
 * Manage the style of the graph, such as whether is it line, area, pie, or bar.<p>
 *
 * @see com.sun.symon.base.utility.UcDDL
 * @see com.sun.symon.base.console.views.graph.CvGraphFormat
 * 
 */

public class CvGraphStyleFormat {

    // graphStyle constant

    /** label for AREA graph **/
    public static final String GRAPH_STYLE_AREA = "area";
    /** label for BAR graph **/
    public static final String GRAPH_STYLE_BAR = "bar";
    /** label for PIE graph **/
    public static final String GRAPH_STYLE_PIE = "pie";
    /** label for PLOT graph **/
    public static final String GRAPH_STYLE_PLOT = "line";
    /** The default graphStyle **/
    protected static final String  DEFAULT_GRAPH_STYLE = GRAPH_STYLE_PLOT;

    // variables

    private String graphStyle = DEFAULT_GRAPH_STYLE;
    
/**
 * Get the style configuration as one string.
 * 
 * @return String "Style^" followed by the graph style (line, area, pie or bar)
 * 
 */
public String getConfiguration() {
    // Two fields joined by "^"; the default gives "Style^line". setConfiguration accepts exactly
    // this shape.
    StringBuffer configuration = new StringBuffer();
    configuration.append("Style");
    configuration.append("^");
    configuration.append(getGraphStyle());
    return configuration.toString();
    }

/**
 * Get the graphStyle of String type
 * 
 * @return String the graph style (line, area, pie or bar)
 * 
 */
public String getGraphStyle() {
    return graphStyle;
}  

/**
 * Get the graphType of int type
 * 
 * @return int graph type
 * 
 */
public int getGraphType() {
    // graphStyle is always one of the four constants, because setupFormat and setConfiguration
    // both validate it. So the fallback branch of getGraphStyleNumber is not reached from here.
    return getGraphStyleNumber(graphStyle);
}
/**
 * Retrieve the corresponding number of the graph style
 * 
 * @return int the number of the type of the graph
 * 
 */
public static int getGraphStyleNumber(String thisString) {
    // thisString must not be null, since equals is called on it. Any unrecognised style logs a
    // debug message and maps to the same number as "line".
    if (thisString.equals(GRAPH_STYLE_AREA)) {
	return 8;
    } else if (thisString.equals(GRAPH_STYLE_BAR)) {
	return 9;
    } else if (thisString.equals(GRAPH_STYLE_PIE)) {
	return 11;
    } else if (thisString.equals(GRAPH_STYLE_PLOT)) {
	return 0;
    } else {
	UcDDL.logDebugMessage("CvGraphStyleFormat::getGraphStyleNumber - " + 
			      "non-standard graph type, replaced by PLOT");
	return 0;
    }
}          
/**
 * Parse the string and set the appropriate fields with the contents.
 *
 * <code>configuration</code> has a specific format that this object
 * knows how to parse.  It is best that you only modify
 * <code>configuration</code> by having CvGraphStyleFormat create it.  So,
 * use <code>getConfiguration</code> to retrieve the configuration
 * string.<p>
 *
 * @param configuration a formatted string to be parsed.
 * @see #getConfiguration
 *
 */
public void setConfiguration(String configuration) {
    // A null string leaves the style unchanged, as do a wrong field count or a wrong keyword
    // below.
    if (configuration == null) return;
    String[] paramArray = CvGraphFormat.splitString(
	configuration, "^");
    if (paramArray.length != 2) {
	UcDDL.logDebugMessage("CvGraphStyleFormat::setConfiguration - " +
			      "invalid number of parameters " +
			      "'" + configuration + "'");
	return;
    }
    if (!paramArray[0].equals("Style")) {
	UcDDL.logDebugMessage("CvGraphFormat::setGraphConfiguration - " +
			      "invalid keyword " + "'" + paramArray[0] + "'");
	return;
    }
    // Unlike a bad field count, an unrecognised style value is not ignored: validation resets it
    // to "line".
    graphStyle = paramArray[1];
    validateGraphStyle();

}     
/**
 * Create the CvGraphStyleFormat Object.  This holds the
 * graph style (line, bar, pie or area).
 *
 */
public CvGraphStyleFormat() {
    setupFormat(DEFAULT_GRAPH_STYLE); 
}
/**
 * Create the CvGraphStyleFormat Object.  This holds the
 * graph style (line, bar, pie or area).
 * @param style which style (line, bar, pie or area)
 *
 */
public CvGraphStyleFormat(String style) {
    setupFormat(style);
}
/**
 * Set the graphStyle from the given String
 * (verify that the graphStyle is acceptable).
 *
 * @param String graph style (line, bar, pie or area)
 * 
 */
private void setupFormat(String style) {
    // A null style and an unknown style both end up as "line".
    graphStyle = (style != null) ? style : DEFAULT_GRAPH_STYLE;
    validateGraphStyle();
}
/**
 * Verify that the graphStyle is acceptable.
 *
 */
private void validateGraphStyle() {
    if (!graphStyle.equals(GRAPH_STYLE_AREA) &&
	!graphStyle.equals(GRAPH_STYLE_BAR) &&
	!graphStyle.equals(GRAPH_STYLE_PIE) &&
	!graphStyle.equals(GRAPH_STYLE_PLOT)) {
	graphStyle = DEFAULT_GRAPH_STYLE;
	}
    }	
}
