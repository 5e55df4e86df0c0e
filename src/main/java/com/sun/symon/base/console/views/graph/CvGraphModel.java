/*
 * Holds chart data for the JClass chart as a list of rows, each a Vector of values, where series i
 * keeps its x values in row 2i and its y values in row 2i+1. Values arrive through addDataPoint,
 * addDataItem or setDataItem, and rows are created on demand. getXSeries and getYSeries copy a row
 * into a double array for the chart. Series labels are kept in their own Vector. Every successful
 * change ends in updateObservers so listening charts refresh.
 */
package com.sun.symon.base.console.views.graph;

import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.util.Vector;

/** This class specifies the data model. */

public class CvGraphModel extends JCChartSwingDataSource
{
    private Vector rows = null;
    private String name = "";
    private String seriesLabel = "test";
    private Vector seriesLabels = new Vector ();

    public CvGraphModel()
    {
        rows = new Vector();
    }

    /**
     * Appends to row dataRow and returns the row's new size, or 0 if rejected. The first value in
     * a row is stored twice: adding 5.0 to an empty row gives [5.0, 5.0] and returns 2, and adding
     * 6.0 next gives [5.0, 5.0, 6.0] and returns 3.
     */
    public int addDataItem(int dataRow, Object dataItem)
    {
        // reject invalid row or missing item
        if ((dataRow < 0) || (dataItem == null)) return 0;

        addRows(dataRow);
        Vector v = (Vector)rows.elementAt(dataRow);
        v.addElement(dataItem);
        // if this is the first value, duplicate it right now
        if (v.size() == 1)
        {
            v.addElement(dataItem);
        }
        updateObservers();
        return v.size();
    }

    /**
     * Adds x to row seriesRow and y to the row after it, so passing 2i fills series i as read by
     * getXSeries and getYSeries. Long x values become Double because the getters cast every
     * element to Double. Returns -1 when x is rejected, otherwise the y row's size from
     * addDataItem, which is 0 if y is null.
     */
    public int addDataPoint (int seriesRow, Object x, Object y)
    {
        int index = -1;
        if (x instanceof Long)
        {
            x = new Double (((Long)x).doubleValue());
        }

        if (addDataItem (seriesRow, x) != 0)
        {
            index = addDataItem (seriesRow + 1, y);
        }
        return index;
    }

    /**
     * Appends empty rows until index dataRow exists, so any skipped rows before it stay empty.
     */
    private void addRows(int dataRow)
    {
        while(dataRow >= rows.size())
        {
            rows.addElement(new Vector());
        }
    }

    public void dumpValues()
    {
        for(int i = 0; i < rows.size(); i++)
        {
            System.out.println("Row " + i);
            Vector v = (Vector)rows.elementAt(i);
            for(int j = 0; j < v.size(); j++)
            {
                System.out.println("    " + v.elementAt(j));
            }
        }

    }

    public String getDataSourceName()
    {
        return name;
    }

    public int getNumSeries()
    {
        // Two rows make one series, and integer division drops an odd trailing row: 3 rows give 1
        // series.
        return rows.size()/2;
    }

    public String[] getPointLabels()
    {
        return(null);
    }

    public double[] getXSeries(int index)
    {
        // The x values of series index sit in row 2*index; every element there must be a Double or
        // the cast below fails.
        index = index*2;
        if((rows != null) && (rows.size() > 0))
        {
            double values[] = null;
            Vector v = null;
            v = (Vector)rows.elementAt(index);
            values = new double[v.size()];
            for(int i = 0; i < values.length; i++)
            {
                values[i] = ((Double)v.elementAt(i)).doubleValue();
            }

            return(values);
        }
        else
        {
            // With no rows at all, the superclass supplies the values.
            return super.getXSeries(index);
        }
    }

    public double[] getYSeries(int index)
    {
        // The y values sit in the odd row 2*index+1, just after the matching x row.
        index = index*2 + 1;
        if((rows != null) && (rows.size() > 0))
        {
            double values[] = null;
            Vector v = null;
            v = (Vector)rows.elementAt(index);
            values = new double[v.size()];
            for(int i = 0; i < values.length; i++)
            {
                values[i] = ((Double)v.elementAt(i)).doubleValue();
            }
            return(values);
        }
        else
        {
            return super.getYSeries(index);
        }
    }

    public String[] getSeriesLabels()
    {
        // Falls back to the superclass labels when none have been added.
        if((seriesLabels != null) && (seriesLabels.size() > 0))
        {
            String[] labels = new String[seriesLabels.size ()];
            for (int i = 0; i < seriesLabels.size (); i++)
            {
                labels[i] = (String)seriesLabels.elementAt (i);
            }
            return (labels);
        }
        else
        {
            return super.getSeriesLabels();
        }
    }

    public void printLabels ()
    {
        for (int i = 0; i < seriesLabels.size (); i++)
        System.out.println ("label " + i + " is " + seriesLabels.elementAt (i));
    }

    public void addSeriesLabel(String label)
    {
        seriesLabels.addElement (label);
        updateObservers();
    }

    public void removeSeriesLabels()
    {
        seriesLabels.removeAllElements();
        updateObservers();
    }

    // Replaces the series label at the given index.
    public void setSeriesLabel(int index, String value)
    {
        // Vector.setElementAt does not grow the list, so index must already be below the number of
        // labels added.
        seriesLabels.setElementAt (value, index);
        updateObservers();
    }

    public void removeAllData()
    {
        // Only the data rows are dropped; series labels and the source name stay.
        rows = new Vector();
        updateObservers();
    }

    // Sets data item in given row and given offset to value specified.
    // if required, will grow the data structure.
    public boolean setDataItem(int dataRow, int offset, Object value)
    {
        // reject invalid row, offset or missing value
        if((dataRow < 0) ||(offset < 0) ||(value ==  null))
        {
            return(false);
        }

        // Creates the row if needed. A row [1.0] set at offset 3 is padded to [1.0, p, p] with the
        // placeholder below, then gets the value appended as its fourth element, while offset 0
        // just replaces 1.0.
        addRows(dataRow);
        Vector v = (Vector)rows.elementAt(dataRow);
        // grow if necessary
        while (offset > v.size ())
        {
            // pad with a placeholder value
            v.addElement (new Double (-123456.789));
        }
        if (offset < v.size ())
        {
            v.setElementAt(value, offset);
        }
        else
        {
            v.addElement(value);
        }
        updateObservers();
        return(true);
    }

    public void setDataSourceName(String n)
    {
        name = n == null ? "" : n;
        updateObservers();
    }

    private void updateObservers()
    {
        // Every change reports through this one call with the same event arguments.
        fireChartDataEvent(12, 0, 0);
    }

}
