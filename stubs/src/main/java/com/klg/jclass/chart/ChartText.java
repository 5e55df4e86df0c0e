// Stands in for com.klg.jclass.chart.ChartText of the JClass chart library: a text drawn in the
// chart area, turned by rotation in quarter turns (0 none, 1 a quarter turn clockwise, 2 a half
// turn, 3 three quarters: read from bottom to top).
package com.klg.jclass.chart;

public class ChartText extends ChartInteriorRegion
{
    private String text = "";
    private int rotation = 0;

    ChartText(JCChart chart)
    {
        super(chart);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
        chart.changed();
    }

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
        chart.changed();
    }
}
