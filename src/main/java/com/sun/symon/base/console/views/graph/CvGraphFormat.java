package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

import java.awt.Font;
import java.util.Vector;

/** Class that stores formats for a configuration 
 */
public class CvGraphFormat  {
  // keywords used in defining formats
  public static final String KEYWORD_AXIS = "Axis";
  /**
   * Each keyword is the first field of one object in the configuration string; setConfiguration
   * dispatches on it by exact, case-sensitive match.
   */
  public static final String KEYWORD_X_AXIS = "XAxis";
  public static final String KEYWORD_Y_AXIS = "YAxis";
  public static final String KEYWORD_STYLE = "Style";
  public static final String KEYWORD_LEGEND = "Legend";
  public static final String KEYWORD_LINE = "Line";
  public static final String KEYWORD_BORDER = "Border";
  public static final String KEYWORD_HEADER = "Header";
  public static final String KEYWORD_FOOTER = "Footer";
  public static final String KEYWORD_GRID = "Grid";
  public static final String KEYWORD_XLABEL = "XLabel";
  public static final String KEYWORD_YLABEL = "YLabel";
  public static final String KEYWORD_DIRECTIONS = "Directions";
  public static final String KEYWORD_OTHERS = "Others";

  public static final String DIRECTION_HORIZONTAL = "horizontal";
  public static final String DIRECTION_VERTICAL = "vertical";

  // values/strings for orientation
  public static final String ORIENTATION_DEG0 = DIRECTION_HORIZONTAL;
  public static final String ORIENTATION_DEG90 = "verticalflip";
  public static final String ORIENTATION_DEG180 = "upsidedown";
  /**
   * DEG0 and DEG270 share their text with DIRECTION_HORIZONTAL and DIRECTION_VERTICAL, so changing
   * a direction string also changes these orientation values.
   */
  public static final String ORIENTATION_DEG270 = DIRECTION_VERTICAL;


  // values/strings for position
  public static final String POSITION_SOUTH = "south";
  public static final String POSITION_SOUTH_WEST = "southwest";
  public static final String POSITION_SOUTH_EAST = "southeast";
  public static final String POSITION_WEST = "west";
  public static final String POSITION_EAST = "east";
  public static final String POSITION_NORTH = "north";
  public static final String POSITION_NORTH_WEST = "northwest";
  public static final String POSITION_NORTH_EAST = "northeast";

  // font style
  public static final String FONT_STYLE_PLAIN = "plain";
  public static final String FONT_STYLE_BOLD = "bold";
  public static final String FONT_STYLE_ITALIC = "italic";
  public static final String FONT_STYLE_BOLDITALIC = "bolditalic";

  // font names
  public static final String FONT_NAME_SERIF = "Serif";
  public static final String FONT_NAME_SANSSERIF = "SansSerif";
  public static final String FONT_NAME_MONOSAPCED = "Monospaced";

  // border style
  public static final String BORDER_STYLE_NONE = "none";
  public static final String BORDER_STYLE_ETCHED_IN = "etchedin";
  public static final String BORDER_STYLE_ETCHED_OUT = "etchedout";
  public static final String BORDER_STYLE_IN = "in";
  public static final String BORDER_STYLE_OUT = "out";
  public static final String BORDER_STYLE_PLAIN = "plain";

  public static final String BORDER_STYLE_FRAME_IN = "framein";
  public static final String BORDER_STYLE_FRAME_OUT = "frameout";

  // attribute: wether to fetch data from the database or from
  // cachce (true: fetch data from data base) 
  private boolean liveData = true;

  // attribute: wether to show axes or not(true: show axes) 
  private boolean showAxes = true; 

  // attribute: wether to show grids or not (true: show grids)
  private boolean showGrids = false;

  /**
   * Both delimiters are single characters that splitString matches literally, not as regular
   * expressions. No value written into a configuration may contain either one, or it splits into
   * extra fields on reload.
   */
  public static final String FIELD_DELIMITER = "^";
  public static final String OBJECT_DELIMITER = "|";

  // These are the sub-format objects included in a graph format
  private CvGraphStyleFormat styleFormat = new CvGraphStyleFormat();
  private CvGraphXAxisFormat xAxisFormat = new CvGraphXAxisFormat();
  private CvGraphYAxisFormat yAxisFormat = new CvGraphYAxisFormat();
  private CvGraphLegendFormat legendFormat = new CvGraphLegendFormat();
  private CvGraphXLabelFormat xLabelFormat = new CvGraphXLabelFormat();
  private CvGraphYLabelFormat yLabelFormat = new CvGraphYLabelFormat();
  private CvGraphHeaderFormat headerFormat = new CvGraphHeaderFormat();
  private CvGraphFooterFormat footerFormat = new CvGraphFooterFormat();
  private CvGraphDirectionFormat directionFormat =
                                 new CvGraphDirectionFormat();
  private CvGraphBorderFormat borderFormat = new CvGraphBorderFormat();

  // line formats
  private Vector lineFormats = new Vector();

  
  /**
   * Constructor without arguments
   */
  public CvGraphFormat(){
  }

  /**
   * Gets the data state for the graph
   * @return Data state 
   */
  public boolean getDataState(){
      return liveData;
  }

  /**
   * Gets the data state in a string
   * @return Data state in a string;
   */
  public String getDataStateString(){
      // These strings match what Boolean.valueOf reads back in resetOtherFormats.
      if (liveData == true)
	  return "true";
      else
	  return "false";
  }

  /**
   * Sets the graph's data state
   * @param bValue Data state
   */
  public void setDataState(boolean bValue){
      liveData = bValue;
  }

  /**
   * Gets whether to show axes or not
   * @return Show axes state
   */
  public boolean getShowGraphAxes(){
      return showAxes;
  }

  /**
   * Gets the show axes state in a string
   * @return Show axes state
   */
  public String getShowAxesString(){
      if (showAxes == true)
	  return "true";
      else
	  return "false";
  }

  /**
   * Sets the axes state for the graph
   * @param bValue Axes state
   */
  public void setShowGraphAxes(boolean bValue){
      showAxes = bValue;
  }

  /**
   * Gets whether to show grids or not
   * @return Show grids state
   */
  public boolean getShowGraphGrids(){
      return showGrids;
  }

  /**
   * Gets the show grids in a string
   * @return Show grids  in a string;
   */
  public String getShowGridsString(){
      if (showGrids == true)
	  return "true";
      else
	  return "false";
  }

  /**
   * Sets the grid state for the graph
   * @param bValue Grid state
   */
  public void setShowGraphGrids(boolean bValue){
      showGrids = bValue;
  }


  /**
   * Returns a String array after spilting an input String using the 
   * key character passed as the second argument
   * @param source Source string.
   * @param keyword Seperator string keyword.
   * @return Split String array.  
   */
  public static String[] splitString(String source, String keyword) {
      // Splits on every occurrence with no trimming or escaping, and empty pieces are kept.
      // Example: "a^^b^" gives {"a", "", "b", ""}, and "" gives {""}, so the result always has at
      // least one element. source and keyword must not be null.
      Vector elements = new Vector();
      int index_processing = 0;
      int index_delimit = 0;

      while (index_processing != -1) {
          index_delimit =
	    source.indexOf(keyword, index_processing);
          if (index_delimit == -1) {
              elements.addElement(source.substring(index_processing));
	      index_processing = -1;
	  }
          else {
              elements.addElement(source.substring(index_processing, 
						   index_delimit));
	      // Skips exactly one character past the match, so keyword must be one character long; a
	      // longer keyword would leave its tail at the start of the next piece.
	      index_processing = index_delimit + 1;
	  }
      }
      String[] returnValue = new String[elements.size()];
      for (int i=0; i<elements.size(); i++) {
	  returnValue[i] = (String) elements.elementAt(i);
      }
      return returnValue; 
  }

  /**
   * Adds a line to the line format list
   * @param lineFormat Line format to be added
   */
  public void addLine(CvGraphLineFormat lineFormat) {
  	// Nulls are dropped, so getLineFormat returns null only for an index out of range.
  	if (lineFormat != null) {
		lineFormats.addElement(lineFormat);
	}
  }
  
  /**
   * Removes all lines in the format
   */
  public void removeAllLines() {
  	if (lineFormats != null) {
		lineFormats.removeAllElements();
	}
  }

  /**
   * Returns the configuration in string format:
   *
   * @return Graph configuration in string format
   */
  public String getConfiguration() {
	// Objects are written in this order: Others, Directions, Style, XAxis, YAxis, Legend, Border,
	// Header, Footer, XLabel, YLabel, joined by "|". setConfiguration dispatches by keyword, so
	// reading back does not depend on this order.
	String field8 = new StringBuffer().
	    append(CvGraphFormat.KEYWORD_OTHERS).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(getDataStateString()).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(getShowAxesString()).
	    append(CvGraphFormat.FIELD_DELIMITER).
	    append(getShowGridsString()).
	    toString();
	String field7 = new StringBuffer().
	  append(field8).
          append(CvGraphFormat.OBJECT_DELIMITER).
          append(directionFormat.getConfiguration()).
	  toString();
	  
	String field6 = new StringBuffer().
	  append(field7).
          append(CvGraphFormat.OBJECT_DELIMITER).
          append(styleFormat.getConfiguration()).toString();

	String field5 = new StringBuffer().
	  append(field6).
          append(CvGraphFormat.OBJECT_DELIMITER).
          append(xAxisFormat.getConfiguration()).toString();

	String field4 = new StringBuffer().
	  append(field5).
          append(CvGraphFormat.OBJECT_DELIMITER).
	  append(yAxisFormat.getConfiguration()).toString();

	String field3 = new StringBuffer().
            append(field4).
            append(CvGraphFormat.OBJECT_DELIMITER).
	    append(legendFormat.getConfiguration()).
	  toString();

	String field2 = new StringBuffer().
          append(field3).
          append(CvGraphFormat.OBJECT_DELIMITER).
	  append(borderFormat.getConfiguration()).toString();

	//	headerFormat	       	
        String field1 = new StringBuffer().
            append(field2).
            append(CvGraphFormat.OBJECT_DELIMITER).
	    append(headerFormat.getConfiguration()).toString();

	//	footerFormat	      	
        String field0 = new StringBuffer().
            append(field1).
            append(CvGraphFormat.OBJECT_DELIMITER).
	    append(footerFormat.getConfiguration()).toString();

	//	xLabelFormat	      	
        String field9 = new StringBuffer().
            append(field0).
            append(CvGraphFormat.OBJECT_DELIMITER).
	    append(xLabelFormat.getConfiguration()).toString();

	//	yLabelFormat	      	
        String field10 = new StringBuffer().
            append(field9).
            append(CvGraphFormat.OBJECT_DELIMITER).
	    append(yLabelFormat.getConfiguration()).toString();

	return field10;
  }

  public CvGraphDirectionFormat  getDirectionFormat(){
      // Getters return the live sub-format objects; changes made through them show in the next
      // getConfiguration.
      return directionFormat;
  }

  public CvGraphXLabelFormat  getXLabelFormat(){
      return xLabelFormat;
  }

  public CvGraphYLabelFormat getYLabelFormat(){
      return yLabelFormat;
  }


  /**
   * Gets the legen format
   * @return CvGraphLegnedFormat.
   */
  public CvGraphLegendFormat getLegendFormat() {
    return legendFormat;
  }

  /**
   * Gets the border format
   * @return CvGraphBorderFormat.
   */
  public CvGraphBorderFormat getBorderFormat() {
    return borderFormat;
  }

  /**
   * Gets the header format
   * @return CvGraphHeaderFormat.
   */
  public CvGraphHeaderFormat getHeaderFormat() {
    return headerFormat;
  }

  /**
   * Gets the footer format
   * @return CvGraphFooterFormat.
   */
  public CvGraphFooterFormat getFooterFormat() {
    return footerFormat;
  }

  /**
   * Gets the style format
   * @return CvGraphStyleFormat.
   */
  public CvGraphStyleFormat getStyleFormat() {
    return styleFormat;
  }

  /**
   * Gets the line format
   * @return CvGraphLineFormat.
   */
  public CvGraphLineFormat getLineFormat(int index) {
	// An out-of-range index gives null rather than an exception.
	return (index >= 0 && index < lineFormats.size() ?
		(CvGraphLineFormat)lineFormats.elementAt(index) : null);
  }
  
  /**
   * Gets the number of lines 
   * @return Number of line formats.
   */
  public int getNumLines() {
	return lineFormats.size();
  }

  /** Returns the representation used in Java */
  public static int getBorderTypeNumber(String border) {
    // Types not listed, including framein and frameout, fall through to 0, the same as none.
    // border must not be null.
    int returnValue = 0;

    if (border.equals(CvGraphFormat.BORDER_STYLE_IN)) {
        returnValue = 4;
    } else if (border.equals(CvGraphFormat.BORDER_STYLE_OUT)) {
        returnValue = 5;
    } else if (border.equals(CvGraphFormat.BORDER_STYLE_NONE)) {
        returnValue = 0;
    } else if (border.equals(CvGraphFormat.BORDER_STYLE_ETCHED_IN)) {
        returnValue = 2;
    } else if (border.equals(CvGraphFormat.BORDER_STYLE_ETCHED_OUT)) {
        returnValue = 3;
    } else if (border.equals(CvGraphFormat.BORDER_STYLE_PLAIN)) {
        returnValue = 1;
    }
    return returnValue;
  }

  /**
   * Returs the number for a give direction string 
   * @return Direction number
   */
  public static int getDirectionNumber(String direction) {
      // Any text other than "horizontal" yields 1, including "vertical" and unknown values.
      // direction must not be null.
      if (direction.equals(CvGraphFormat.DIRECTION_HORIZONTAL)) {
	  return 0;
      }
      else {
	  return 1;
      }
  }

  /** Return the font style number */
  public static int getFontStyleNumber(String style) {
    // style must not be null; any unlisted style falls back to Font.PLAIN.
    int returnValue = 0;

    if (style.equals(CvGraphFormat.FONT_STYLE_BOLD)) {
        returnValue = Font.BOLD;
    } else if (style.equals(CvGraphFormat.FONT_STYLE_ITALIC)) {
        returnValue = Font.ITALIC;
    } else if (style.equals(CvGraphFormat.FONT_STYLE_BOLDITALIC)) {
        // Font styles are bit flags, so OR-ing BOLD and ITALIC gives the combined style.
        returnValue = Font.BOLD | Font.ITALIC;
    } else {
        returnValue = Font.PLAIN;
    }
    return returnValue;
  }



  /** Returns the orientation representation used in Java */
  public static int getOrientationNumber(String orientation) {
    // Unknown orientations return 0, the same as "horizontal". orientation must not be null.
    int returnValue = 0;

    if (orientation.equals(CvGraphFormat.ORIENTATION_DEG0)) {
        returnValue = 0;
    } else if (orientation.equals(CvGraphFormat.ORIENTATION_DEG90)) {
        returnValue = 1;
    } else if (orientation.equals(CvGraphFormat.ORIENTATION_DEG180)) {
        returnValue = 2;
    } else if (orientation.equals(CvGraphFormat.ORIENTATION_DEG270)) {
        returnValue = 3;
    } 
    return returnValue;

  }

   
  /** Returns the position representation used in Java */
  public static int getPositionNumber(String position) {
    // Unknown positions fall back to 32, the same as south. position must not be null.
    int returnValue = 0;
    if (position.equals(CvGraphFormat.POSITION_NORTH)) {
        returnValue = 16;
    } else if (position.equals(CvGraphFormat.POSITION_NORTH_WEST)) {
        returnValue = 18;
    } else if (position.equals(CvGraphFormat.POSITION_NORTH_EAST)) { 
        returnValue = 17;
    } else if (position.equals(CvGraphFormat.POSITION_WEST)) { 
        returnValue = 2;
    } else if (position.equals(CvGraphFormat.POSITION_EAST)) { 
        returnValue = 1;
    } else if (position.equals(CvGraphFormat.POSITION_SOUTH)) { 
        returnValue = 32;
    } else if (position.equals(CvGraphFormat.POSITION_SOUTH_WEST)) { 
        returnValue = 34;
    } else if (position.equals(CvGraphFormat.POSITION_SOUTH_EAST)) { 
        returnValue = 33;
    } else {
        returnValue = 32;
    }
    return returnValue;

  }

  

  /**
   * Gets the X axis format
   * @return CvGraphXAxisFormat.
   */
  public CvGraphXAxisFormat getXAxisFormat() {
    return xAxisFormat;
  }

  /**
   * Gets the Y axis format
   * @return CvGraphYAxisFormat.
   */
  public CvGraphYAxisFormat getYAxisFormat() {
    return yAxisFormat;
  }

  /** 
   * Sets the formats based on the config string
   * @param configString Configuration in string format
   */
  public void setConfiguration(String configString) 
      throws CvGraphInvalidInputException {

    // verify input
    if (configString == null || configString.length() == 0) {
	// Null or empty input leaves every sub-format unchanged.
	return;
      }
    String objects[] = 
	CvGraphFormat.splitString(configString, 
	CvGraphFormat.OBJECT_DELIMITER);
    if (objects.length == 0) {
	return;
    } 
    // Objects are applied in string order; a later valid object with the same keyword overrides an
    // earlier one, and unknown keywords are skipped without a log entry.
    for (int j=0; j< objects.length; j++) {
	String objectString = objects[j];
	// get key word 
	String fields[] = CvGraphFormat.splitString(objectString, 
             CvGraphFormat.FIELD_DELIMITER);
	if (fields.length > 0) {	
	    if (fields[0].equals(CvGraphFormat.KEYWORD_DIRECTIONS)) {
		directionFormat.setConfiguration(objectString);
	    }
	    else if (fields[0].equals(CvGraphFormat.KEYWORD_STYLE)) {
		styleFormat.setConfiguration(objectString);
	    }
	    else if (fields[0].equals(CvGraphFormat.KEYWORD_LEGEND)) {
		legendFormat.setConfiguration(objectString);
	    }
	    // set x axis format
	    else if (fields[0].equals(CvGraphFormat.KEYWORD_X_AXIS)) {
                xAxisFormat.setConfiguration(objectString);
	    }
	    // set y axis format
            else if (fields[0].equals(CvGraphFormat.KEYWORD_Y_AXIS)) {
                yAxisFormat.setConfiguration(objectString);
	    }
            else if (fields[0].equals(CvGraphFormat.KEYWORD_BORDER)) {
                // Only the border format throws; its exception leaves the objects after it
                // unapplied, while those before it stay applied.
                borderFormat.setConfiguration(objectString);
	    }
            else if (fields[0].equals(CvGraphFormat.KEYWORD_HEADER)) {
                headerFormat.setConfiguration(objectString);
	    }
            else if (fields[0].equals(CvGraphFormat.KEYWORD_FOOTER)) {
                footerFormat.setConfiguration(objectString);
	    }
            else if (fields[0].equals(CvGraphFormat.KEYWORD_XLABEL)) {
                xLabelFormat.setConfiguration(objectString);
	    }
            else if (fields[0].equals(CvGraphFormat.KEYWORD_YLABEL)) {
                yLabelFormat.setConfiguration(objectString);
	    }
            else if (fields[0].equals(CvGraphFormat.KEYWORD_OTHERS)) {
                // Passes the already split fields, so the Others object must be exactly
                // "Others^live^axes^grids".
                resetOtherFormats(fields);
	    }

	}
	
    }
  }

  
  /** 
   * Resets other formats such as live data stat, show axes, etc
   * @param fields String fields containing format info
   */
  private void resetOtherFormats(String[] fields) {
    // verify input
    if (fields == null) 
	return;
    
    // configuration string has four fields
    if (fields.length != 4) {
	// A wrong count only logs; the three flags keep their previous values.
	UcDDL.logDebugMessage(new StringBuffer().append(
		  "invalid number of other formats").toString());
	return;
    }
    
    // assign these fields
    liveData = (Boolean.valueOf(fields[1])).booleanValue();
    // Like liveData, these read true only for "true" in any case; "1" or "yes" give false.
    showAxes = (Boolean.valueOf(fields[2])).booleanValue();
    showGrids = (Boolean.valueOf(fields[3])).booleanValue();

  }

  /**
   * Sets the border format
   * @param borderFormat Border format
   */
  public void setBorderFormat(CvGraphBorderFormat borderFormat) {
    // Null is replaced with a fresh default, so getBorderFormat never returns null; the axis
    // setters below do the same.
    this.borderFormat = (borderFormat == null ? 
      new CvGraphBorderFormat() : borderFormat);
  }
  
  /**
   * Sets the X axis format
   * @param axisFormat X axis format
   */
  public void setXAxisFormat(CvGraphXAxisFormat axisFormat){
    this.xAxisFormat = 
         (axisFormat == null ? new CvGraphXAxisFormat() : 
			       axisFormat);
  }

  /**
   * Sets the Y axis format
   * @param axisFormat Y axis format
   */
  public void setYAxisFormat(CvGraphYAxisFormat axisFormat){
    this.yAxisFormat = 
         (axisFormat == null ? new CvGraphYAxisFormat() : 
			       axisFormat);
  }

  /**
   * Returns true if a font style is a valid font style
   * @param style Font style
   * @return true if the given font style valid
   */
  public boolean fontStyleIsValid(String style) {
    // style must not be null; matching is case-sensitive, so "Bold" is rejected.
    if (!style.equals(CvGraphFormat.FONT_STYLE_PLAIN) &&
        !style.equals(CvGraphFormat.FONT_STYLE_BOLD) &&
        !style.equals(CvGraphFormat.FONT_STYLE_ITALIC) &&
        !style.equals(CvGraphFormat.FONT_STYLE_BOLDITALIC)) {
        return false;
    } else {
        return true;
    }
  }

  /**
   * Returns true if a border type is a valid border type
   * @param type Border type
   * @return true if the given border type valid
   */
  public boolean borderTypeIsValid(String type) {
    // Accepts framein and frameout, which getBorderTypeNumber maps to 0 like none. type must not
    // be null.
    if (!type.equals(CvGraphFormat.BORDER_STYLE_NONE) &&
        !type.equals(CvGraphFormat.BORDER_STYLE_ETCHED_IN) &&
        !type.equals(CvGraphFormat.BORDER_STYLE_ETCHED_OUT) &&
        !type.equals(CvGraphFormat.BORDER_STYLE_IN) &&
        !type.equals(CvGraphFormat.BORDER_STYLE_OUT) &&
        !type.equals(CvGraphFormat.BORDER_STYLE_PLAIN) &&
        !type.equals(CvGraphFormat.BORDER_STYLE_FRAME_IN) &&
        !type.equals(CvGraphFormat.BORDER_STYLE_FRAME_OUT)) {
        return false;
    } else {
        return true;
    }

  }

  /**
   * Returns true if an orientation is valid
   * @param orientation Orientation
   * @return true if the given orientation valid
   */
  public boolean orientationIsValid(String orientation) {
    // Accepts "horizontal" and "vertical" as orientations, since DEG0 and DEG270 share those
    // strings.
    if (!orientation.equals(CvGraphFormat.ORIENTATION_DEG0) &&
        !orientation.equals(CvGraphFormat.ORIENTATION_DEG90) &&
        !orientation.equals(CvGraphFormat.ORIENTATION_DEG180) &&
        !orientation.equals(CvGraphFormat.ORIENTATION_DEG270)) {
        return false;
    } else {
        return true;
    }

  }
  /**
   * Returns true if a direction is valid
   * @param direction Direction
   * @return true if the given direction valid
   */
  public boolean directionIsValid(String direction) {
    if (!direction.equals(CvGraphFormat.DIRECTION_HORIZONTAL) &&
        !direction.equals(CvGraphFormat.DIRECTION_VERTICAL)) {
        return false;
    } else {
        return true;
    }

  }

  /**
   * Returns true if an position is valid
   * @param position Position
   * @return true if the given position valid
   */
  public boolean positionIsValid(String position) {
    if (!position.equals(CvGraphFormat.POSITION_NORTH) &&
        !position.equals(CvGraphFormat.POSITION_NORTH_WEST) &&
        !position.equals(CvGraphFormat.POSITION_NORTH_EAST) &&
        !position.equals(CvGraphFormat.POSITION_WEST) &&
        !position.equals(CvGraphFormat.POSITION_EAST) &&
        !position.equals(CvGraphFormat.POSITION_SOUTH) &&
        !position.equals(CvGraphFormat.POSITION_SOUTH_WEST) &&
        !position.equals(CvGraphFormat.POSITION_SOUTH_EAST)) {
        return false;
    } else {
        return true;
    }

  }

  
}
