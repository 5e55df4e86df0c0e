// Stands in for com.klg.jclass.chart.JCAxisTitle of the JClass chart library: the title of an axis,
// placed on one side of the plot (1 east, 2 west, 16 north, 32 south).
package com.klg.jclass.chart;

public class JCAxisTitle extends ChartText
{
    private int placement;

    JCAxisTitle(JCChart chart, int placement)
    {
        super(chart);
        this.placement = placement;
    }

    public int getPlacement()
    {
        return placement;
    }

    public void setPlacement(int placement)
    {
        this.placement = placement;
        chart.changed();
    }
}
