package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

import java.awt.Font;

/** This class keeps custom legend data for a graph. */

public class CvGraphLegendFormat
{
    // default setting for orientation
    protected static final String DEFAULT_ORIENTATION = "vertical";

    // default setting for position
    protected static final String DEFAULT_POSITION = "south";

    // current setting of legend orientation
    private String orientation = DEFAULT_ORIENTATION;
    // current setting of legend position
    private String position = DEFAULT_POSITION;
    // current font style
    private String fontStyle = "plain";
    // current font name
    private String fontName = "Serif";
    // current font size
    private int fontSize = 10;
    // current border type
    private String borderType = "none";
    // border width
    private int borderWidth = 2;
    // legend is directly shown or hidden in the drop down menu
    private boolean showLegend = true;

    public CvGraphLegendFormat()
    {
    }

    /** Get the legend configuration parameters. */
    public String getConfiguration()
    {
        // Fields are joined with '^' in a fixed order: keyword, show flag, font style, font name,
        // size, position, border type, border width. setConfiguration reads the same eight
        // positions, so both must change together. The defaults give
        // "Legend^true^plain^Serif^10^south^none^2". Orientation is not part of this string.
        return ("Legend^" + showLegend + "^" + fontStyle + "^" + fontName + "^" +
               new Integer(fontSize).toString() + "^" + position + "^" +
               borderType + "^" + new Integer (borderWidth).toString());
    }

    /** Get the current orientation. */
    public String getOrientation()
    {
        return orientation;
    }

    /** Get the current orientation. */
    public int getOrientationNumber()
    {
        return CvGraphFormat.getDirectionNumber(orientation);
    }

    /** Get the current position. */
    public String getPosition()
    {
        return position;
    }

    /** Get the current position. */
    public int getPositionNumber()
    {
        return CvGraphFormat.getPositionNumber(position);
    }

    /** Get the current legend font. */
    public Font getLegendFont()
    {
        // The style is kept as a name and turned into a number only when the Font is built.
        int fontStyleNumber = CvGraphFormat.getFontStyleNumber(fontStyle);
        Font legendFont = new Font(fontName, fontStyleNumber, fontSize);
        return legendFont;
    }

    /** Get border type. */
    public String getBorderType()
    {
      return borderType;
    }

    /** Get border type as a number. */
    public int getBorderTypeNumber()
    {
      return CvGraphFormat.getBorderTypeNumber(borderType);
    }

    /** Get border width. */
    public int getBorderWidth()
    {
      return borderWidth;
    }

    /** Set the legend configuration parameters. */
    public void setConfiguration(String config)
    {
        // A null string leaves every current setting unchanged.
        if (config == null) return;

        // parse string
        String[] values = CvGraphFormat.splitString(config, "^");

        // A field count other than eight, or a wrong keyword, is logged and returns before any
        // field is touched.
        if (values.length != 8)
        {
            UcDDL.logDebugMessage("CvGraphLegendFormat::setConfiguration - invalid number of parameters '" + config +"'");
            return;
        }
        if (! values[0].equals ("Legend"))
        {
            UcDDL.logDebugMessage ("CvGraphLegendFormat::setConfiguration - invalid format keyword '" + values[0] +"'");
            return;
        }
        // Any text other than "true", ignoring case, gives false.
        showLegend = (new Boolean (values[1])).booleanValue();
        fontStyle = values[2];
        fontName = values[3];
        position = values [5];
        borderType = values [6];

        // The text fields are already assigned when the numbers are parsed. If the size parses but
        // the width does not, the size is updated and the width keeps its old value.
        try
        {
            fontSize = new Integer(values[4]).intValue();
            borderWidth = new Integer (values [7]).intValue();
        }
        catch (NumberFormatException e)
        {
            UcDDL.logDebugMessage("CvGraphTitleFromat::setConfiguration --  cannot convert strings " + values [4] + " and " + values [7] + " to integers ");
        }
    }

    /** Set whether legend is shown in the drop down menu. */
    public void setShowLegend(boolean showinDropDown)
    {
        showLegend = showinDropDown;
    }

    /** Get whether legend is shown in the drop down menu. */
    public boolean getShowLegend()
    {
        return showLegend;
    }

    public void setOrientation(String direction)
    {
        // A null direction restores the default "vertical".
        orientation = direction != null ? direction : DEFAULT_ORIENTATION;
    }
}
