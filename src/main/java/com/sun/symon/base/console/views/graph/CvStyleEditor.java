/*
 * Radio-button panel for choosing the graph type among line, area, bar and pie, preceded by a
 * caption label. setStyle maps numeric style codes onto a button. getStyle turns the current
 * selection back into a keyword, and getConfiguration wraps that keyword as "Style^<keyword>".
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CvStyleEditor extends JPanel {
    private JRadioButton plot = new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.line"));
    private JRadioButton area = new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.area"));
    private JRadioButton bar = new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.bar"));
    private JRadioButton pie = new JRadioButton(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.pie"));

public CvStyleEditor() {
    ButtonGroup styleGroup = new ButtonGroup();

    // Each mnemonic is the first character of its translated key; an empty translation would throw
    // at charAt(0).
    plot.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.line.mnemonic").charAt(0));
    area.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.area.mnemonic").charAt(0));
    bar.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.bar.mnemonic").charAt(0));
    pie.setMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:type.pie.mnemonic").charAt(0));

    styleGroup.add(plot);
    styleGroup.add(area);
    styleGroup.add(bar);
    styleGroup.add(pie);

    add(new JLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:graphtype")));
    add(plot);
    add(area);
    add(bar);
}

/**
 * Only codes 0, 8, 9 and 11 are recognized. Any other value leaves the current selection as it
 * was.
 */
public void setStyle(int style) {
    if (style == 0)
        plot.setSelected(true);
    else if (style == 8)
        area.setSelected(true);
    else if (style == 9)
        bar.setSelected(true);
    else if (style == 11)
        pie.setSelected(true);
}

public JRadioButton getPlotButton() {
    return plot;
}

public JRadioButton getBarButton() {
    return bar;
}

public JRadioButton getAreaButton() {
    return area;
}

/**
 * For example, with area selected this gives "Style^area".
 */
public String getConfiguration() {
    String configuration = new StringBuffer()
		.append("Style")
		.append("^")
		.append(getStyle())
		.toString();
    return configuration;
}

/**
 * Falls through to "pie" whenever none of the first three buttons is selected, including a fresh
 * editor with nothing chosen.
 */
public String getStyle() {
    String st;

    if (plot.isSelected())
        st = "line";
    else if (area.isSelected())
        st = "area";
    else if (bar.isSelected())
        st = "bar";
    else
        st = "pie";

    return st;
}

}
