// Stands in for com.klg.jclass.util.legend.JCLegend of the JClass chart library: the legend beside
// a chart, a colour swatch and a label per item, in a row (orientation 0) or a column (1). The
// anchor says where the chart puts it: 1 east, 2 west, 16 north, 17 north-east, 18 north-west,
// 32 south, 33 south-east, 34 south-west. The chart supplies the items.
package com.klg.jclass.util.legend;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

public class JCLegend extends JComponent
{
    private static final int SWATCH = 12;
    private static final int GAP = 4;

    private int anchor = 1;
    private int orientation = 1;

    public JCLegend()
    {
        setFont(new Font("Dialog", Font.PLAIN, 11));
        setForeground(Color.black);
    }

    public int getAnchor()
    {
        return anchor;
    }

    public void setAnchor(int anchor)
    {
        this.anchor = anchor;
        revalidate();
        repaint();
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
        revalidate();
        repaint();
    }

    /** Number of items listed; none here, the chart's legend lists its series. */
    protected int getItemCount()
    {
        return 0;
    }

    protected String getItemLabel(int item)
    {
        return "";
    }

    protected Color getItemColor(int item)
    {
        return getForeground();
    }

    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int w = 0, h = 0;
        for (int i = 0; i < getItemCount(); i++) {
            int iw = SWATCH + GAP + fm.stringWidth(getItemLabel(i));
            if (orientation == 0) {
                w += iw + (i > 0 ? 3 * GAP : 0);
                h = fm.getHeight();
            } else {
                w = Math.max(w, iw);
                h += fm.getHeight();
            }
        }
        return new Dimension(w + 2 * GAP + in.left + in.right, h + 2 * GAP + in.top + in.bottom);
    }

    protected void paintComponent(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics(getFont());
        Insets in = getInsets();
        int x = in.left + GAP, y = in.top + GAP;
        g.setFont(getFont());
        for (int i = 0; i < getItemCount(); i++) {
            String label = getItemLabel(i);
            g.setColor(getItemColor(i));
            g.fillRect(x, y + (fm.getHeight() - SWATCH / 2) / 2, SWATCH, SWATCH / 2);
            g.setColor(getForeground());
            g.drawString(label, x + SWATCH + GAP, y + fm.getAscent());
            if (orientation == 0) {
                x += SWATCH + GAP + fm.stringWidth(label) + 3 * GAP;
            } else {
                y += fm.getHeight();
            }
        }
    }
}
