/*
 * Swing panel that collects legend settings from a font editor, a placement editor and a border
 * editor, then flattens them into one caret-delimited configuration string. The constructor puts
 * the font editor in the center and a two-column site panel, placement beside border, below it.
 * The setters push saved values into the child editors, and getConfiguration reads them back. The
 * show-legend flag is held only in this class and is changed only through its setter, not by any
 * control built here.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class CvLegendEditor extends JPanel  {
    private CvFontEditor fontEditor = new CvFontEditor(true);
    private CvBorderEditor borderEditor = new CvBorderEditor();
    private CvPlacementEditor placementEditor = new CvPlacementEditor();
    /**
     * Defaults to false, so a new editor reports the legend as hidden until setShowLegend is
     * called.
     */
    private boolean showLegend = false;

public CvLegendEditor() {
    setLayout(new BorderLayout());
    add("Center", fontEditor);
    add("South", makeSitePanel());
}

/**
 * Gives a fixed 5-pixel margin on every side, returned as a new object on each call rather than
 * taken from a border.
 */
public Insets getInsets() {
    return new Insets(5, 5, 5, 5);
}


public boolean getShowLegend() {
    return showLegend;
}

public void setShowLegend(boolean showLegend) {
    this.showLegend = showLegend;
}


public int getSelectedIndex() {
    return fontEditor.getSelectedIndex();
}

public String getText() {
    return fontEditor.getSampleText();
}

/**
 * Builds "Legend^<show>^<font>^<placement>^<borderType>^<borderWidth>". Field order and the caret
 * separator are the only structure in the string, so the order of appends must stay as it is.
 */
public String getConfiguration() {
    String font = fontEditor.getFontConfiguration();
    String placement = placementEditor.getPlacement();
    String borderType = borderEditor.getBorderTypeString();
    String borderWidth = borderEditor.getBorderWidthString();
    String dl = "^";
    String configuration = new StringBuffer()
	.append("Legend")
	.append(dl)
	.append(showLegend)
	.append(dl)
	.append(font)
	.append(dl)
	.append(placement)
	.append(dl)
	.append(borderType)
	.append(dl)
	.append(borderWidth)
	.toString();

    return configuration;
}

public JTextField getBorderWidthField() {
    return borderEditor.getBorderWidthField();
}

public void setLegendFont(Font font) {
    fontEditor.setSelectFont(font);
}

public void setLegendTexts(String[] texts) {
    fontEditor.setTextList(texts);
}

/**
 * Called once from the constructor, so the mnemonics are set before the editors are shown.
 * charAt(0) takes the first character of each translated key, and an empty translation would throw
 * StringIndexOutOfBoundsException.
 */
public JPanel makeSitePanel() {
    JPanel sitePanel = new JPanel();
    sitePanel.setLayout(new GridLayout(1, 2, 2, 2));

    // legend border & internationalization
    borderEditor.setTypeMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderType.mnemonic").charAt(0));
    borderEditor.setWidthMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderWidth.mnemonic").charAt(0));

    sitePanel.add(placementEditor);
    sitePanel.add(borderEditor);

    return sitePanel;
}

public void setLegendSite(int site) {
    placementEditor.setPlacement(site);
}

public void setBorderType(int borderType) {
    borderEditor.setBorderType(borderType);
}

public void setBorderWidth(int borderWidth) {
    borderEditor.setBorderWidth(borderWidth);
}

}
