// Stands in for com.klg.jclass.chart.JCAxis of the JClass chart library: one axis of the chart
// area. A bound or spacing left "default" follows the data shown (rounded to a step of 1, 2 or 5
// times a power of ten, or a whole time unit on a time axis); setting one fixes it. Annotation
// method 0 labels values as numbers, 2 as times (timeBase plus value times timeUnit ms).
package com.klg.jclass.chart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JCAxis extends ChartInteriorRegion
{
    private static final long[] TIME_STEPS_MS = {1000L, 2000L, 5000L, 10000L, 15000L, 30000L,
        60000L, 120000L, 300000L, 600000L, 900000L, 1800000L, 3600000L, 7200000L, 10800000L,
        21600000L, 43200000L, 86400000L, 172800000L, 604800000L};

    final boolean vertical;
    private final JCAxisTitle title;
    private double min, max, gridSpacing, tickSpacing, numSpacing;
    private boolean minIsDefault = true, maxIsDefault = true;
    private boolean gridSpacingIsDefault = true, tickSpacingIsDefault = true, numSpacingIsDefault = true;
    private boolean gridVisible = false;
    private boolean reversed = false;
    private boolean placementIsDefault = true;
    private double placementValue;
    private int annotationMethod = 0;
    private Date timeBase = new Date(0);
    private long timeUnit = 1000L;

    JCAxis(JCChart chart, boolean vertical)
    {
        super(chart);
        this.vertical = vertical;
        title = new JCAxisTitle(chart, vertical ? 2 : 32);
        if (vertical) {
            title.setRotation(3);
        }
    }

    public JCAxisTitle getTitle()
    {
        return title;
    }

    public double getMin()
    {
        return minIsDefault ? autoRange()[0] : min;
    }

    public void setMin(double min)
    {
        this.min = min;
        minIsDefault = false;
        chart.changed();
    }

    public double getMax()
    {
        return maxIsDefault ? autoRange()[1] : max;
    }

    public void setMax(double max)
    {
        this.max = max;
        maxIsDefault = false;
        chart.changed();
    }

    public boolean getMaxIsDefault()
    {
        return maxIsDefault;
    }

    /** Turning the default off keeps the bound where the data put it. */
    public void setMinIsDefault(boolean isDefault)
    {
        if (!isDefault && minIsDefault) {
            min = getMin();
        }
        minIsDefault = isDefault;
        chart.changed();
    }

    public void setMaxIsDefault(boolean isDefault)
    {
        if (!isDefault && maxIsDefault) {
            max = getMax();
        }
        maxIsDefault = isDefault;
        chart.changed();
    }

    public double getNumSpacing()
    {
        return numSpacingIsDefault ? step(getMax() - getMin()) : numSpacing;
    }

    public void setNumSpacing(double spacing)
    {
        numSpacing = spacing;
        numSpacingIsDefault = false;
        chart.changed();
    }

    public void setNumSpacingIsDefault(boolean isDefault)
    {
        if (!isDefault && numSpacingIsDefault) {
            numSpacing = getNumSpacing();
        }
        numSpacingIsDefault = isDefault;
        chart.changed();
    }

    public double getTickSpacing()
    {
        return tickSpacingIsDefault ? getNumSpacing() : tickSpacing;
    }

    public void setTickSpacing(double spacing)
    {
        tickSpacing = spacing;
        tickSpacingIsDefault = false;
        chart.changed();
    }

    public void setTickSpacingIsDefault(boolean isDefault)
    {
        if (!isDefault && tickSpacingIsDefault) {
            tickSpacing = getTickSpacing();
        }
        tickSpacingIsDefault = isDefault;
        chart.changed();
    }

    public double getGridSpacing()
    {
        return gridSpacingIsDefault ? getNumSpacing() : gridSpacing;
    }

    public void setGridSpacing(double spacing)
    {
        gridSpacing = spacing;
        gridSpacingIsDefault = false;
        chart.changed();
    }

    public void setGridSpacingIsDefault(boolean isDefault)
    {
        if (!isDefault && gridSpacingIsDefault) {
            gridSpacing = getGridSpacing();
        }
        gridSpacingIsDefault = isDefault;
        chart.changed();
    }

    public boolean isGridVisible()
    {
        return gridVisible;
    }

    public void setGridVisible(boolean visible)
    {
        gridVisible = visible;
        chart.changed();
    }

    public boolean isReversed()
    {
        return reversed;
    }

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
        chart.changed();
    }

    /** This axis crosses the other axis at value of it; by default it sits at the other's minimum. */
    public void setPlacement(JCAxis other, double value)
    {
        placementValue = value;
        placementIsDefault = false;
        chart.changed();
    }

    public void setPlacementIsDefault(boolean isDefault)
    {
        placementIsDefault = isDefault;
        chart.changed();
    }

    public void setAnnotationMethod(int method)
    {
        annotationMethod = method;
        chart.changed();
    }

    public void setTimeBase(Date base)
    {
        timeBase = base;
        chart.changed();
    }

    public void setTimeUnit(long unitMs)
    {
        timeUnit = unitMs;
        chart.changed();
    }

    /** Where on the other axis this one is drawn, or NaN for that axis's minimum. */
    double crossing()
    {
        return placementIsDefault ? Double.NaN : placementValue;
    }

    /** Share of the axis length from its start at which value lies (reversed axes run backwards). */
    double fraction(double value)
    {
        double lo = getMin(), hi = getMax();
        double f = hi == lo ? 0 : (value - lo) / (hi - lo);
        return reversed ? 1 - f : f;
    }

    /** The value lying at share f of the axis length. */
    double valueAt(double f)
    {
        double lo = getMin(), hi = getMax();
        return lo + (reversed ? 1 - f : f) * (hi - lo);
    }

    /** The label written at value. */
    String label(double value)
    {
        if (annotationMethod == 2) {
            double stepMs = getNumSpacing() * timeUnit;
            String pattern = stepMs < 60000 ? "HH:mm:ss" : stepMs < 86400000 ? "HH:mm" : "MM/dd";
            return new SimpleDateFormat(pattern).format(
                new Date(timeBase.getTime() + Math.round(value * timeUnit)));
        }
        double s = Math.abs(getNumSpacing());
        int decimals = s >= 1 || s == 0 ? 0 : Math.min(10, (int) Math.ceil(-Math.log10(s) - 1e-9));
        StringBuilder p = new StringBuilder("0");
        if (decimals > 0) {
            p.append('.');
            for (int i = 0; i < decimals; i++) {
                p.append('0');
            }
        }
        return new DecimalFormat(p.toString()).format(value);
    }

    /** Bounds [min, max] around the data of this axis, widened to whole steps where default. */
    private double[] autoRange()
    {
        double[] data = chart.dataRange(this);
        double lo = minIsDefault ? (data == null ? 0 : data[0]) : min;
        double hi = maxIsDefault ? (data == null ? 10 : data[1]) : max;
        if (hi <= lo) {
            double pad = lo == 0 ? 1 : Math.abs(lo) / 10;
            if (maxIsDefault) {
                hi = lo + pad;
            } else {
                lo = hi - pad;
            }
        }
        double s = step(hi - lo);
        if (minIsDefault) {
            lo = Math.floor(lo / s) * s;
        }
        if (maxIsDefault) {
            hi = Math.ceil(hi / s) * s;
        }
        return new double[] {lo, hi};
    }

    /** A round step giving about five labels over span. */
    private double step(double span)
    {
        double raw = Math.abs(span) / 5;
        if (raw == 0 || Double.isNaN(raw) || Double.isInfinite(raw)) {
            return 1;
        }
        if (annotationMethod == 2 && timeUnit > 0) {
            for (long ms : TIME_STEPS_MS) {
                if (ms / (double) timeUnit >= raw) {
                    return ms / (double) timeUnit;
                }
            }
        }
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double m = raw / p;
        return (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * p;
    }
}
