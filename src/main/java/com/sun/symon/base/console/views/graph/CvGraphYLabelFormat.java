package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

import java.awt.Font;

/**
 * Store all the information about the Graph's y label, such
 * as the font, size, position, etc.<p>
 *
 * This information is stored in a mutable string configuration
 * to help with printing and duplication features.  The 
 * configuration string can be retrieved and set so a new Object
 * with the same information can be created easily.  <p>
 *
 * @see com.sun.symon.base.utility.UcDDL
 * 
 */

public class CvGraphYLabelFormat {
   
    // variables

    private String fontStyle = "plain";
    private String fontName = "Serif";
    private String position = "west";
    private int fontSize = 10;
    private String orientation = "verticalflip";
    //graph needs this, it will be "none"
    private String borderType = "none";
    private int borderWidth = 2;
    private boolean showYTitle = true;

/**
 * Get the flag showYTitle
 *
 * @return showYTitle -- whether or not showing the title
 *
 */
public boolean getShowYTitle() {
    return showYTitle;
}
/**
 * Set the flag showYTitle
 *
 * @param boolean showYTitle -- whether or not showing the title
 *
 */
public void setShowYTitle(boolean showYTitle) {
    this.showYTitle = showYTitle;
}
/**
 * Get the title font 
 *
 * @return font of the title text
 *
 */
public Font getTitleFont() {
    // A new Font is built on every call from the stored name, style and size.
    return new Font(fontName, CvGraphFormat.getFontStyleNumber(fontStyle),
		    fontSize);
}
/**
 * Get the border type of String value
 *
 * @return String of the border type
 *
 */
public String getBorderType() {
    return borderType;
}
/**
 * Get the number representing the border type.
 *
 * @return int representing the type of border.
 *
 */
public int getBorderTypeNumber() {
    return CvGraphFormat.getBorderTypeNumber(borderType);
}
/**
 * Return the border width.
 *
 * @return int representing the width of the border.
 *
 */
public int getBorderWidth() {
    return borderWidth;
}
/**
 * Return the orientation as a number.
 *
 * @return int containing the number of the type of orientation.
 *
 */
public int getOrientationNumber() {
    return CvGraphFormat.getOrientationNumber(orientation);
}
/**
 * Return the orientation as a number.
 *
 * @return int containing the number of the type of orientation.
 *
 */
public int getOrientation() {
    // Unlike CvGraphXLabelFormat.getOrientation, this returns the number and is identical to
    // getOrientationNumber.
    return CvGraphFormat.getOrientationNumber(orientation);
}
/**
 * Return the PLACEMENT as a number.
 * 
 * @return int describing the placement for the title.
 *
 */
public int getPlacement() {
    return CvGraphFormat.getPositionNumber(position);
}
/**
 * Get the graph's YLabel configuration as one string.
 *
 */
public String getConfiguration() {
    // Nine fields in fixed order, read back by index in setConfiguration. The defaults give
    // "YLabel^true^plain^Serif^10^west^verticalflip^none^2".
    StringBuffer configuration = new StringBuffer();
    configuration.append("YLabel");
    configuration.append("^");
    configuration.append(showYTitle);
    configuration.append("^");
    configuration.append(fontStyle);
    configuration.append("^");
    configuration.append(fontName);
    configuration.append("^");
    configuration.append((new Integer(fontSize)).toString());
    configuration.append("^");
    configuration.append(position);
    configuration.append("^");
    configuration.append(orientation);
    configuration.append("^");
    configuration.append(borderType);
    configuration.append("^");
    configuration.append((new Integer(borderWidth)).toString());
    return configuration.toString();
}
/**
 * Parse the string and set the appropriate fields with the contents.
 *
 * <code>configuration</code> has a specific format that this object
 * knows how to parse.  It is best that you only modify
 * <code>configuration</code> by having CvGraphYLabelFormat create it.  So,
 * use <code>getConfiguration</code> to retrieve the configuration
 * string.<p>
 *
 * @param configuration a formatted string to be parsed.
 * @see #getConfiguration
 *
 */
public void setConfiguration(String configuration) {
    if (configuration == null) return;
    String[] paramArray = CvGraphFormat.splitString(
	configuration, "^");
    // A wrong count or keyword is only logged and leaves every field unchanged.
    if (paramArray.length != 9) {
	UcDDL.logDebugMessage("CvGraphYLabelFormat::setConfiguration - " +
			      "invalid number of parameters " +
			      "'" + configuration + "'");
	return;
    }
    if (!paramArray[0].equals("YLabel")) {
	UcDDL.logDebugMessage("CvGraphFormat::setGraphConfiguration - " +
			      "invalid keyword " + "'" + paramArray[0] + "'");
	return;
    }
    // parse the parameters and set the values
    showYTitle = Boolean.valueOf(paramArray[1]);
    // String fields are stored as given, without checking them against known names.
    fontStyle = paramArray[2];
    fontName = paramArray[3];
    position = paramArray[5];
    orientation = paramArray[6];
    borderType = paramArray[7];
    try {
	// If the font size fails, neither number changes. If only the border width fails, the new font
	// size is kept. The string fields above are kept either way.
	fontSize = new Integer(paramArray[4]).intValue();
	borderWidth = new Integer(paramArray[8]).intValue();
    } catch (NumberFormatException nfe) {
	UcDDL.logDebugMessage("CvGraphTitleFromat::setConfiguration -- " +
			      "cannot convert strings " + paramArray[4] +
			      " and " + paramArray[8] + " to integer ");
		}
}
/**
 * Convert the number of position type to a String and set it.
 *
 * @param int number of position type
 *
 */
public void setPlacement(int position) {
    // Unlisted codes leave position unchanged, whereas CvLabelEditor.getLabelSite turns them into
    // "southwest".
    if (position == 16) {
	    this.position = "north";
    } else if (position == 18) {
	    this.position = "northwest";
    } else if (position == 17) {
	    this.position = "northeast";
    } else if (position == 2) {
	    this.position = "west";
    } else if (position == 1) {
	    this.position = "east";
    } else if (position == 32) {
	    this.position = "south";
    } else if (position == 34) {
	    this.position = "southwest";
    } else if (position == 33) {
	    this.position = "southeast";
    }
}
}
