// Stands in for com.klg.jclass.chart.JCChartArea of the JClass chart library: the part of the chart
// that draws the data views with Java2D - grid, series, axes with ticks and labels, axis titles -
// and the rectangle being dragged out to zoom.
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

public class JCChartArea extends JComponent
{
    private final JCChart chart;
    private final JCAxis xAxis;
    private final JCAxis yAxis;
    /** Where the data were last drawn; the mouse actions map through it. */
    private Rectangle plot = new Rectangle();
    Rectangle zoomRect;

    JCChartArea(JCChart chart)
    {
        this.chart = chart;
        xAxis = new JCAxis(chart, false);
        yAxis = new JCAxis(chart, true);
        setForeground(Color.black);
    }

    /** The chart has one x axis, index 0. */
    public JCAxis getXAxis(int index)
    {
        if (index != 0) {
            throw new IndexOutOfBoundsException("x axis " + index);
        }
        return xAxis;
    }

    /** The chart has one y axis, index 0. */
    public JCAxis getYAxis(int index)
    {
        if (index != 0) {
            throw new IndexOutOfBoundsException("y axis " + index);
        }
        return yAxis;
    }

    protected void paintComponent(Graphics g0)
    {
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Insets in = getInsets();
        Rectangle r = new Rectangle(in.left, in.top, getWidth() - in.left - in.right,
            getHeight() - in.top - in.bottom);
        ChartDataView view = chart.getDataView(0);
        if (view.getChartType() == 11) {
            drawPie(g, view, r);
            g.dispose();
            return;
        }
        boolean inv = view.isInverted();
        JCAxis h = inv ? yAxis : xAxis;
        JCAxis v = inv ? xAxis : yAxis;
        int[] margin = {6, 6, 6, 6}; // left, right, top, bottom
        if (v.isVisible()) {
            FontMetrics fm = g.getFontMetrics(v.getFont());
            margin[0] += Math.max(fm.stringWidth(v.label(v.getMin())), fm.stringWidth(v.label(v.getMax()))) + 8;
        }
        if (h.isVisible()) {
            FontMetrics fm = g.getFontMetrics(h.getFont());
            margin[3] += fm.getHeight() + 6;
            margin[1] += fm.stringWidth(h.label(h.getMax())) / 2;
        }
        reserveTitle(g, xAxis.getTitle(), margin);
        reserveTitle(g, yAxis.getTitle(), margin);
        Rectangle p = new Rectangle(r.x + margin[0], r.y + margin[2], r.width - margin[0] - margin[1],
            r.height - margin[2] - margin[3]);
        if (p.width <= 0 || p.height <= 0) {
            g.dispose();
            return;
        }
        plot = p;

        g.setColor(Color.lightGray);
        if (h.isGridVisible()) {
            for (double val : steps(h, h.getGridSpacing())) {
                int px = px(h, val);
                g.drawLine(px, p.y, px, p.y + p.height);
            }
        }
        if (v.isGridVisible()) {
            for (double val : steps(v, v.getGridSpacing())) {
                int py = py(v, val);
                g.drawLine(p.x, py, p.x + p.width, py);
            }
        }

        if (view.isVisible()) {
            Shape clip = g.getClip();
            g.clip(p);
            drawSeries(g, view, inv);
            g.setClip(clip);
        }

        g.setColor(getForeground());
        if (h.isVisible()) {
            double c = h.crossing();
            int y0 = clamp(py(v, Double.isNaN(c) ? v.getMin() : c), p.y, p.y + p.height);
            g.drawLine(p.x, y0, p.x + p.width, y0);
            for (double val : steps(h, h.getTickSpacing())) {
                g.drawLine(px(h, val), y0, px(h, val), y0 + 4);
            }
            g.setFont(h.getFont());
            FontMetrics fm = g.getFontMetrics();
            for (double val : steps(h, h.getNumSpacing())) {
                String s = h.label(val);
                g.drawString(s, px(h, val) - fm.stringWidth(s) / 2, y0 + 6 + fm.getAscent());
            }
        }
        if (v.isVisible()) {
            double c = v.crossing();
            int x0 = clamp(px(h, Double.isNaN(c) ? h.getMin() : c), p.x, p.x + p.width);
            g.drawLine(x0, p.y, x0, p.y + p.height);
            for (double val : steps(v, v.getTickSpacing())) {
                g.drawLine(x0 - 4, py(v, val), x0, py(v, val));
            }
            g.setFont(v.getFont());
            FontMetrics fm = g.getFontMetrics();
            for (double val : steps(v, v.getNumSpacing())) {
                String s = v.label(val);
                g.drawString(s, x0 - 6 - fm.stringWidth(s), py(v, val) + fm.getAscent() / 2);
            }
        }
        drawTitle(g, xAxis.getTitle(), r, p);
        drawTitle(g, yAxis.getTitle(), r, p);

        if (zoomRect != null) {
            g.setColor(Color.darkGray);
            g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] {3f, 3f}, 0f));
            g.draw(zoomRect);
        }
        g.dispose();
    }

    /** Sets the bounds of both axes to the values under the given rectangle of this area. */
    void zoom(Rectangle z)
    {
        boolean inv = chart.getDataView(0).isInverted();
        JCAxis h = inv ? yAxis : xAxis;
        JCAxis v = inv ? xAxis : yAxis;
        double h1 = h.valueAt((z.x - plot.x) / (double) plot.width);
        double h2 = h.valueAt((z.x + z.width - plot.x) / (double) plot.width);
        double v1 = v.valueAt((plot.y + plot.height - z.y) / (double) plot.height);
        double v2 = v.valueAt((plot.y + plot.height - z.y - z.height) / (double) plot.height);
        h.setMin(Math.min(h1, h2));
        h.setMax(Math.max(h1, h2));
        v.setMin(Math.min(v1, v2));
        v.setMax(Math.max(v1, v2));
    }

    /** Moves the bounds of both axes so that the data follow the mouse from one point to another. */
    void translate(Point from, Point to)
    {
        boolean inv = chart.getDataView(0).isInverted();
        JCAxis h = inv ? yAxis : xAxis;
        JCAxis v = inv ? xAxis : yAxis;
        double dh = h.valueAt(0) - h.valueAt((to.x - from.x) / (double) plot.width);
        double dv = v.valueAt(0) - v.valueAt((from.y - to.y) / (double) plot.height);
        double hMin = h.getMin(), hMax = h.getMax(), vMin = v.getMin(), vMax = v.getMax();
        h.setMin(hMin + dh);
        h.setMax(hMax + dh);
        v.setMin(vMin + dv);
        v.setMax(vMax + dv);
    }

    private void drawSeries(Graphics2D g, ChartDataView view, boolean inv)
    {
        JCAxis h = inv ? yAxis : xAxis;
        JCAxis v = inv ? xAxis : yAxis;
        int type = view.getChartType();
        int count = view.getNumSeries();
        double c = xAxis.crossing();
        double base = Double.isNaN(c) ? yAxis.getMin() : c;
        double barWidth = barWidth(view, inv, count);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < count; i++) {
            ChartDataViewSeries s = view.getSeries(i);
            double[] x = view.x(i);
            double[] y = view.y(i);
            if (!s.visible || x == null || y == null) {
                continue;
            }
            Color colour = chart.seriesColor(i);
            int end = s.end(Math.min(x.length, y.length));
            GeneralPath line = new GeneralPath();
            GeneralPath area = new GeneralPath();
            Point2D.Double last = null;
            double lastX = 0;
            for (int j = s.firstPoint; j < end; j++) {
                if (!view.isValue(x[j]) || !view.isValue(y[j])) {
                    closeArea(area, last, lastX, base, h, v, inv);
                    last = null;
                    continue;
                }
                Point2D.Double pt = point(h, v, inv, x[j], y[j]);
                if (type == 9) {
                    Point2D.Double b = point(h, v, inv, x[j], base);
                    double off = (i - (count - 1) / 2.0) * barWidth - barWidth / 2;
                    g.setColor(colour);
                    if (inv) {
                        g.fill(new Rectangle.Double(Math.min(pt.x, b.x), pt.y + off, Math.abs(pt.x - b.x), barWidth));
                    } else {
                        g.fill(new Rectangle.Double(pt.x + off, Math.min(pt.y, b.y), barWidth, Math.abs(pt.y - b.y)));
                    }
                    continue;
                }
                if (last == null) {
                    line.moveTo(pt.x, pt.y);
                    Point2D.Double b = point(h, v, inv, x[j], base);
                    area.moveTo(b.x, b.y);
                    area.lineTo(pt.x, pt.y);
                } else {
                    line.lineTo(pt.x, pt.y);
                    area.lineTo(pt.x, pt.y);
                }
                last = pt;
                lastX = x[j];
                g.setColor(colour);
                if (type != 8) {
                    g.fill(new Rectangle.Double(pt.x - 2, pt.y - 2, 4, 4));
                }
            }
            closeArea(area, last, lastX, base, h, v, inv);
            if (type == 8) {
                g.setColor(new Color(colour.getRed(), colour.getGreen(), colour.getBlue(), 128));
                g.fill(area);
            }
            if (type != 9) {
                g.setColor(colour);
                g.draw(line);
            }
        }
    }

    /** Ends the area run that reached last (at x value lastX) on the base line. */
    private void closeArea(GeneralPath area, Point2D.Double last, double lastX, double base,
        JCAxis h, JCAxis v, boolean inv)
    {
        if (last == null) {
            return;
        }
        Point2D.Double b = point(h, v, inv, lastX, base);
        area.lineTo(b.x, b.y);
        area.closePath();
    }

    /** Width of one bar: most of the narrowest gap between points, shared by the series. */
    private double barWidth(ChartDataView view, boolean inv, int count)
    {
        JCAxis along = xAxis;
        double gap = inv ? plot.height : plot.width;
        for (int i = 0; i < count; i++) {
            double[] x = view.x(i);
            for (int j = 1; x != null && j < x.length; j++) {
                double d = Math.abs(along.fraction(x[j]) - along.fraction(x[j - 1])) * (inv ? plot.height : plot.width);
                if (d > 0.5 && d < gap) {
                    gap = d;
                }
            }
        }
        return Math.max(2, 0.8 * gap / Math.max(1, count));
    }

    private Point2D.Double point(JCAxis h, JCAxis v, boolean inv, double x, double y)
    {
        double hv = inv ? y : x, vv = inv ? x : y;
        return new Point2D.Double(plot.x + h.fraction(hv) * plot.width,
            plot.y + plot.height - v.fraction(vv) * plot.height);
    }

    private void drawPie(Graphics2D g, ChartDataView view, Rectangle r)
    {
        int count = view.getNumSeries();
        double[] last = new double[count];
        double total = 0;
        for (int i = 0; i < count; i++) {
            double[] y = view.y(i);
            ChartDataViewSeries s = view.getSeries(i);
            for (int j = y == null || !s.visible ? -1 : s.end(y.length) - 1; j >= s.firstPoint; j--) {
                if (view.isValue(y[j])) {
                    last[i] = Math.abs(y[j]);
                    break;
                }
            }
            total += last[i];
        }
        int d = Math.min(r.width, r.height) - 20;
        if (total <= 0 || d <= 0) {
            return;
        }
        double angle = 90;
        for (int i = 0; i < count; i++) {
            double extent = -360 * last[i] / total;
            g.setColor(chart.seriesColor(i));
            g.fillArc(r.x + (r.width - d) / 2, r.y + (r.height - d) / 2, d, d, (int) Math.round(angle), (int) Math.round(extent));
            angle += extent;
        }
    }

    /** Adds the room a visible title needs to the margin on its side. */
    private void reserveTitle(Graphics2D g, JCAxisTitle t, int[] margin)
    {
        if (!t.isVisible() || t.getText().length() == 0) {
            return;
        }
        FontMetrics fm = g.getFontMetrics(t.getFont());
        boolean turned = t.getRotation() % 2 != 0;
        int side = side(t.getPlacement());
        boolean across = side < 2 ? turned : !turned;
        margin[side] += (across ? fm.getHeight() : fm.stringWidth(t.getText())) + 4;
    }

    private void drawTitle(Graphics2D g, JCAxisTitle t, Rectangle r, Rectangle p)
    {
        if (!t.isVisible() || t.getText().length() == 0) {
            return;
        }
        FontMetrics fm = g.getFontMetrics(t.getFont());
        boolean turned = t.getRotation() % 2 != 0;
        int w = fm.stringWidth(t.getText()), hgt = fm.getHeight();
        int side = side(t.getPlacement());
        double cx, cy;
        if (side < 2) {
            int thick = turned ? hgt : w;
            cx = side == 0 ? r.x + 2 + thick / 2.0 : r.x + r.width - 2 - thick / 2.0;
            cy = p.y + p.height / 2.0;
        } else {
            int thick = turned ? w : hgt;
            cx = p.x + p.width / 2.0;
            cy = side == 2 ? r.y + 2 + thick / 2.0 : r.y + r.height - 2 - thick / 2.0;
        }
        Graphics2D tg = (Graphics2D) g.create();
        tg.translate(cx, cy);
        tg.rotate(Math.toRadians(90 * t.getRotation()));
        tg.setFont(t.getFont());
        tg.setColor(getForeground());
        tg.drawString(t.getText(), -w / 2f, fm.getAscent() - hgt / 2f);
        tg.dispose();
    }

    /** Margin index of a placement: 0 west, 1 east, 2 north, 3 south. */
    private static int side(int placement)
    {
        if (placement == 1) {
            return 1;
        }
        if (placement == 2) {
            return 0;
        }
        return placement >= 16 && placement < 32 ? 2 : 3;
    }

    /** The multiples of spacing within the bounds of axis a. */
    private static double[] steps(JCAxis a, double spacing)
    {
        double lo = Math.min(a.getMin(), a.getMax()), hi = Math.max(a.getMin(), a.getMax());
        if (!(spacing > 0) || (hi - lo) / spacing > 500) {
            return new double[0];
        }
        double first = Math.ceil(lo / spacing - 1e-9) * spacing;
        int n = (int) Math.floor((hi - first) / spacing + 1e-9) + 1;
        double[] out = new double[Math.max(0, n)];
        for (int i = 0; i < out.length; i++) {
            out[i] = first + i * spacing;
        }
        return out;
    }

    private int px(JCAxis h, double value)
    {
        return (int) Math.round(plot.x + h.fraction(value) * plot.width);
    }

    private int py(JCAxis v, double value)
    {
        return (int) Math.round(plot.y + plot.height - v.fraction(value) * plot.height);
    }

    private static int clamp(int value, int lo, int hi)
    {
        return Math.max(lo, Math.min(hi, value));
    }
}
