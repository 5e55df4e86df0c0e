// Stands in for com.klg.jclass.chart.JCChart of the JClass chart library: a Swing chart made of a
// header and a footer (labels), the chart area drawing data view 0 (see JCChartArea) and a legend
// of its series placed at the legend's anchor. While batched, changes are gathered and drawn when
// batching ends or on update(). Mouse drags handed to the chart's listener methods zoom or move the
// axes as the event triggers say.
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JCChart extends JComponent implements MouseListener, MouseMotionListener
{
    private static final Color[] COLOURS = {new Color(0, 70, 200), new Color(210, 30, 30),
        new Color(0, 140, 60), new Color(230, 130, 0), new Color(150, 0, 170), new Color(0, 150, 160)};
    private static final int MODIFIER_KEYS =
        InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK | InputEvent.ALT_MASK;

    protected JComponent header;
    protected JComponent footer;
    private JCChartArea chartArea;
    private JCLegend legend;
    private final List<ChartDataView> dataViews = new ArrayList<ChartDataView>();
    private final List<EventTrigger> triggers = new ArrayList<EventTrigger>();
    private boolean batched = false;
    private EventTrigger dragTrigger;
    private Point dragStart, dragLast;

    public JCChart()
    {
        init();
    }

    /** Builds the chart's parts: header, footer, legend, chart area and one data view. */
    public void init()
    {
        removeAll();
        dataViews.clear();
        setLayout(null);
        setOpaque(true);
        setBackground(Color.white);
        header = new JLabel("", SwingConstants.CENTER);
        footer = new JLabel("", SwingConstants.CENTER);
        legend = new JCLegend() {
            protected int getItemCount()
            {
                return legendSeries().size();
            }

            protected String getItemLabel(int item)
            {
                return getDataView(0).getSeries(legendSeries().get(item)).label();
            }

            protected Color getItemColor(int item)
            {
                return seriesColor(legendSeries().get(item));
            }
        };
        chartArea = new JCChartArea(this);
        dataViews.add(new ChartDataView(this));
        add(header);
        add(footer);
        add(legend);
        add(chartArea);
    }

    public JComponent getHeader()
    {
        return header;
    }

    public JComponent getFooter()
    {
        return footer;
    }

    public JCLegend getLegend()
    {
        return legend;
    }

    public JCChartArea getChartArea()
    {
        return chartArea;
    }

    public ChartDataView getDataView(int index)
    {
        return dataViews.get(index);
    }

    public List<ChartDataView> getDataView()
    {
        return Collections.unmodifiableList(dataViews);
    }

    public void setBatched(boolean batched)
    {
        this.batched = batched;
        changed();
    }

    /** Lays out and redraws the chart now. */
    public void update()
    {
        legend.revalidate();
        revalidate();
        repaint();
    }

    public int getNumTriggers()
    {
        return triggers.size();
    }

    public EventTrigger getTrigger(int index)
    {
        return triggers.get(index);
    }

    /** Sets the trigger at index, or adds it at the end; a null trigger removes the one at index. */
    public void setTrigger(int index, EventTrigger trigger)
    {
        if (trigger == null) {
            if (index < triggers.size()) {
                triggers.remove(index);
            }
        } else if (index < triggers.size()) {
            triggers.set(index, trigger);
        } else {
            triggers.add(trigger);
        }
    }

    public void mousePressed(MouseEvent e)
    {
        dragTrigger = null;
        int keys = e.getModifiers() & MODIFIER_KEYS;
        for (EventTrigger t : triggers) {
            if (t.getModifiers() == keys) {
                dragTrigger = t;
                dragStart = dragLast = SwingUtilities.convertPoint(this, e.getPoint(), chartArea);
                return;
            }
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        if (dragTrigger == null) {
            return;
        }
        Point p = SwingUtilities.convertPoint(this, e.getPoint(), chartArea);
        if (dragTrigger.getAction() == 2) {
            chartArea.translate(dragLast, p);
        } else if (dragTrigger.getAction() == 1) {
            chartArea.zoomRect = new Rectangle(Math.min(dragStart.x, p.x), Math.min(dragStart.y, p.y),
                Math.abs(p.x - dragStart.x), Math.abs(p.y - dragStart.y));
            chartArea.repaint();
        }
        dragLast = p;
    }

    public void mouseReleased(MouseEvent e)
    {
        Rectangle z = chartArea.zoomRect;
        chartArea.zoomRect = null;
        if (dragTrigger != null && dragTrigger.getAction() == 1 && z != null && z.width > 2 && z.height > 2) {
            chartArea.zoom(z);
        }
        dragTrigger = null;
        chartArea.repaint();
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    }

    public void doLayout()
    {
        Insets in = getInsets();
        int x = in.left, y = in.top;
        int w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
        if (header.isVisible()) {
            int hh = header.getPreferredSize().height;
            header.setBounds(x, y, w, hh);
            y += hh;
            h -= hh;
        }
        if (footer.isVisible()) {
            int fh = footer.getPreferredSize().height;
            footer.setBounds(x, y + h - fh, w, fh);
            h -= fh;
        }
        if (legend.isVisible()) {
            Dimension d = legend.getPreferredSize();
            int lw = Math.min(d.width, w), lh = Math.min(d.height, h);
            int a = legend.getAnchor();
            if (a == 1 || a == 2) {
                legend.setBounds(a == 1 ? x + w - lw : x, y + (h - lh) / 2, lw, lh);
                w -= lw;
                x += a == 2 ? lw : 0;
            } else {
                int lx = a == 17 || a == 33 ? x + w - lw : a == 18 || a == 34 ? x : x + (w - lw) / 2;
                boolean north = a >= 16 && a < 32;
                legend.setBounds(lx, north ? y : y + h - lh, lw, lh);
                h -= lh;
                y += north ? lh : 0;
            }
        }
        chartArea.setBounds(x, y, Math.max(0, w), Math.max(0, h));
    }

    public Dimension getPreferredSize()
    {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(400, 300);
    }

    protected void paintComponent(Graphics g)
    {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /** Called by the parts on every change: redraws unless batched. */
    void changed()
    {
        if (!batched && chartArea != null) {
            update();
        }
    }

    Color seriesColor(int index)
    {
        return COLOURS[index % COLOURS.length];
    }

    /** Bounds [min, max] of the values shown against axis, or null when there are none. */
    double[] dataRange(JCAxis axis)
    {
        double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
        for (ChartDataView view : dataViews) {
            boolean isX = view.getXAxis() == axis;
            if (!isX && view.getYAxis() != axis) {
                continue;
            }
            for (int i = 0; i < view.getNumSeries(); i++) {
                ChartDataViewSeries s = view.getSeries(i);
                double[] x = view.x(i);
                double[] y = view.y(i);
                if (!s.included || x == null || y == null) {
                    continue;
                }
                int end = s.end(Math.min(x.length, y.length));
                for (int j = s.firstPoint; j < end; j++) {
                    if (view.isValue(x[j]) && view.isValue(y[j])) {
                        double v = isX ? x[j] : y[j];
                        lo = Math.min(lo, v);
                        hi = Math.max(hi, v);
                    }
                }
            }
        }
        return lo > hi ? null : new double[] {lo, hi};
    }

    /** Indexes of the series of data view 0 listed in the legend. */
    private List<Integer> legendSeries()
    {
        List<Integer> items = new ArrayList<Integer>();
        ChartDataView view = getDataView(0);
        for (int i = 0; i < view.getNumSeries(); i++) {
            ChartDataViewSeries s = view.getSeries(i);
            if (s.visible && s.visibleInLegend) {
                items.add(i);
            }
        }
        return items;
    }
}
