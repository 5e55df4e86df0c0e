// Stands in for com.klg.jclass.chart.ChartDataView of the JClass chart library: the series of one
// data source drawn against the chart area's axes as a chart type (0 lines, 8 areas, 9 bars,
// 11 pie; other types draw lines). Inverted views run x up the side and y along the bottom. A value
// equal to the hole value is not drawn and breaks the line. The view redraws the chart when its
// data source announces a change.
package com.klg.jclass.chart;

import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChartDataView implements ChangeListener
{
    final JCChart chart;
    JCChartSwingDataSource source;
    private final List<ChartDataViewSeries> series = new ArrayList<ChartDataViewSeries>();
    private int chartType = 0;
    private boolean inverted = false;
    private boolean visible = true;
    private double holeValue = Double.MAX_VALUE;

    ChartDataView(JCChart chart)
    {
        this.chart = chart;
    }

    public void setDataSource(JCChartSwingDataSource source)
    {
        if (this.source != null) {
            this.source.removeChangeListener(this);
        }
        this.source = source;
        if (source != null) {
            source.addChangeListener(this);
        }
        chart.changed();
    }

    public void stateChanged(ChangeEvent e)
    {
        chart.changed();
    }

    public int getChartType()
    {
        return chartType;
    }

    public void setChartType(int chartType)
    {
        this.chartType = chartType;
        chart.changed();
    }

    public JCAxis getXAxis()
    {
        return chart.getChartArea().getXAxis(0);
    }

    public JCAxis getYAxis()
    {
        return chart.getChartArea().getYAxis(0);
    }

    public int getNumSeries()
    {
        return source == null ? 0 : source.getNumSeries();
    }

    /** The display settings of series index of the data source. */
    public synchronized ChartDataViewSeries getSeries(int index)
    {
        while (series.size() <= index) {
            series.add(new ChartDataViewSeries(this, series.size()));
        }
        return series.get(index);
    }

    public boolean isInverted()
    {
        return inverted;
    }

    public void setInverted(boolean inverted)
    {
        this.inverted = inverted;
        chart.changed();
    }

    public void setHoleValue(double holeValue)
    {
        this.holeValue = holeValue;
        chart.changed();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        chart.changed();
    }

    double[] x(int index)
    {
        return source == null ? null : source.getXSeries(index);
    }

    double[] y(int index)
    {
        return source == null ? null : source.getYSeries(index);
    }

    /** Whether a value is drawn (not the hole value, nor undefined). */
    boolean isValue(double v)
    {
        return v != holeValue && !Double.isNaN(v);
    }
}
