// Stands in for com.klg.jclass.chart.ChartDataViewSeries of the JClass chart library: how one
// series of a data view is shown - its legend label (by default the data source's label), whether
// it is drawn, listed in the legend and counted for the axis bounds, and which points are drawn
// (from firstPoint; to the last point, or to the point count when the last point was fixed).
package com.klg.jclass.chart;

public class ChartDataViewSeries
{
    ChartDataView view;
    int index;
    String label;
    boolean visible = true;
    boolean visibleInLegend = true;
    boolean included = true;
    int firstPoint = 0;
    int lastPoint = -1;

    public ChartDataViewSeries()
    {
    }

    ChartDataViewSeries(ChartDataView view, int index)
    {
        this.view = view;
        this.index = index;
    }

    public void setLabel(String label)
    {
        this.label = label;
        changed();
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        changed();
    }

    public void setVisibleInLegend(boolean visibleInLegend)
    {
        this.visibleInLegend = visibleInLegend;
        changed();
    }

    public void setIncluded(boolean included)
    {
        this.included = included;
        changed();
    }

    public void setFirstPoint(int firstPoint)
    {
        this.firstPoint = Math.max(0, firstPoint);
        changed();
    }

    public void setLastPointIsDefault(boolean isDefault)
    {
        double[] y = view == null ? null : view.y(index);
        lastPoint = isDefault ? -1 : (y == null ? 0 : y.length - 1);
        changed();
    }

    /** Label shown in the legend. */
    String label()
    {
        if (label != null) {
            return label;
        }
        String[] labels = view == null || view.source == null ? null : view.source.getSeriesLabels();
        return labels != null && index < labels.length && labels[index] != null
            ? labels[index] : "Series " + (index + 1);
    }

    /** One past the last point drawn of n points. */
    int end(int n)
    {
        return lastPoint < 0 ? n : Math.min(n, lastPoint + 1);
    }

    private void changed()
    {
        if (view != null) {
            view.chart.changed();
        }
    }
}
