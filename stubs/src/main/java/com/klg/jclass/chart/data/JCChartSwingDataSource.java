// Stands in for com.klg.jclass.chart.data.JCChartSwingDataSource of the JClass chart library: the
// base of a chart data model. A subclass supplies the series (x and y values and labels); a change
// is announced with fireChartDataEvent, and the chart's data views listening here redraw.
package com.klg.jclass.chart.data;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class JCChartSwingDataSource
{
    private final EventListenerList listeners = new EventListenerList();

    /** Number of series; none here. */
    public int getNumSeries()
    {
        return 0;
    }

    /** x values of series index; none here. */
    public double[] getXSeries(int index)
    {
        return null;
    }

    /** y values of series index; none here. */
    public double[] getYSeries(int index)
    {
        return null;
    }

    /** One label per series; none here. */
    public String[] getSeriesLabels()
    {
        return null;
    }

    /** Tells the listening data views that series (or one point of it) changed; type says how. */
    public void fireChartDataEvent(int type, int series, int point)
    {
        Object[] l = listeners.getListenerList();
        ChangeEvent e = new ChangeEvent(this);
        for (int i = l.length - 2; i >= 0; i -= 2) {
            ((ChangeListener) l[i + 1]).stateChanged(e);
        }
    }

    /** A data view showing this source listens for its changes. */
    public void addChangeListener(ChangeListener l)
    {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        listeners.remove(ChangeListener.class, l);
    }
}
