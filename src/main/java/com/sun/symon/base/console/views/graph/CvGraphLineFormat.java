package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

/** This class keeps track of the properties for a line in an
  * input graph template file. */

public class CvGraphLineFormat
{
    // default text for legend
    protected static final String DEFAULT_LEGEND_TEXT = "";
    // default managed property
    protected static final String DEFAULT_MANAGED_PROPERTY = "";

    // current value of legend
    private String legendText = DEFAULT_LEGEND_TEXT;
    // current value of managed property
    private String managedProperty = DEFAULT_MANAGED_PROPERTY;

    public CvGraphLineFormat()
    {
        // initialize values with default values
        setupLineFormat (DEFAULT_MANAGED_PROPERTY, DEFAULT_LEGEND_TEXT);
    }
    public CvGraphLineFormat(String prop)
    {
        // initialize legend with default value
        setupLineFormat (prop, DEFAULT_LEGEND_TEXT);
    }

    public CvGraphLineFormat(String prop, String legend)
    {
        // setup
        setupLineFormat (prop, legend);
    }

    /**
     * Null arguments fall back to the empty defaults, so neither getter returns null.
     */
    private void setupLineFormat (String prop, String legend)
    {
        managedProperty = ((prop != null) ? prop : DEFAULT_MANAGED_PROPERTY);
        legendText = ((legend != null) ? legend : DEFAULT_LEGEND_TEXT);
    }

    /** Get the line configuration parameters. */
    public String getConfiguration()
    {
        // Builds the three-field form that setConfiguration accepts; property "cpu" with legend
        // "load" gives "Line^cpu^load".
        return ("Line^" + getManagedProperty() + "^" + getLegendText());
    }
    /** Get the current legend text. */
    public String getLegendText()
    {
        return legendText;
    }
    /** Get the current managed property. */
    public String getManagedProperty()
    {
        return managedProperty;
    }

    /** Set the line configuration parameters. */
    public boolean setConfiguration(String config)
    {
        // Returns false and leaves both fields unchanged on null, on a field count other than
        // three, or on a keyword other than "Line". Returns true only after both fields are set.
        if (config == null) return false;

        // parse string
        String[] values = CvGraphFormat.splitString (config, "^");

        if (values.length != 3)
        {
            UcDDL.logDebugMessage("CvGraphLineFormat::setConfiguration - invalid number of parameters '" + config + "'");
            return false;
        }

        if (! values[0].equals ("Line"))
        {
            UcDDL.logDebugMessage ("CvGraphLineFormat::setConfiguration - invalid format keyword '" + values[0] + "'");
            return false;
        }
        setManagedProperty (values[1]);
        setLegendText (values[2]);

        return true;
    }
    /** Set the current legend text. */
    public void setLegendText(String newText)
    {
        legendText = newText != null ? newText : DEFAULT_LEGEND_TEXT;
    }
    /** Set the current managed property. */
    public void setManagedProperty(String prop)
    {
        managedProperty = prop != null ? prop : DEFAULT_MANAGED_PROPERTY;
    }
}
