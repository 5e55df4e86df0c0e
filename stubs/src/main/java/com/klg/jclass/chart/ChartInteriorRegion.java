// Stands in for com.klg.jclass.chart.ChartInteriorRegion of the JClass chart library: a part drawn
// inside the chart area (an axis, an axis title) with its own font and visibility. A change redraws
// the chart unless the chart is batched.
package com.klg.jclass.chart;

import java.awt.Font;

public class ChartInteriorRegion
{
    final JCChart chart;
    private boolean visible = true;
    private Font font = new Font("Dialog", Font.PLAIN, 11);

    ChartInteriorRegion(JCChart chart)
    {
        this.chart = chart;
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

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font font)
    {
        this.font = font;
        chart.changed();
    }
}
