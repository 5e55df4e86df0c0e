/*
 * Panel for editing a graph header or footer: a font editor with sample text above a border
 * editor, plus an orientation editor and a show flag kept as state. getConfiguration joins the
 * show flag, font, orientation and border settings with carets. The header and footer variants
 * prefix that string with "Header" or "Footer", so one instance can produce either.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class CvTitleEditor extends JPanel {

    private CvFontEditor fontEditor = new CvFontEditor();
    private CvBorderEditor border = new CvBorderEditor();
    private CvOrientationEditor orientation = new CvOrientationEditor();
    /**
     * Package-visible separator shared by all three configuration builders.
     */
    String delimit = "^";
    /**
     * Changed only via setShowTitle, and written as the first field of the configuration.
     */
    private boolean show = false;

public CvTitleEditor() {
    setLayout(new BorderLayout());

    // setup title border panel
    JPanel sitePanel = new JPanel();
    sitePanel.setLayout(new GridLayout(1, 2, 2, 2));

    // title border & internationalization
    border.setTypeMnemonic (
        UcInternationalizer.translateKey(
			"base.console.views.graph.Graph:i18nBorderType.mnemonic"
        ).charAt(0)
    );

    // The width mnemonic, like the type mnemonic above, uses the first character of a translated
    // key, so that translation must not be empty.
    border.setWidthMnemonic (
        UcInternationalizer.translateKey(
			"base.console.views.graph.Graph:i18nBorderWidth.mnemonic"
        ).charAt(0)
    );

    sitePanel.add(border);

    add("Center", fontEditor);
    add("South", sitePanel);

}

public JTextField getBorderWidthField() {
    return border.getBorderWidthField();
}

public Insets getInsets() {
    return new Insets(5, 5, 5, 5);
}

/**
 * Yields "<show>^<font>^<orientation>^<borderType>^<borderWidth>" with no leading tag. A fresh
 * editor starts with "false" and its orientation field reads "horizontal", because no orientation
 * button is selected yet.
 */
public String getConfiguration() {
    String font = fontEditor.getFontConfiguration();
    String orient = orientation.getOrientation();
    String borderType = border.getBorderTypeString();
    String borderWidth = border.getBorderWidthString();

    String configuration = new StringBuffer()
        .append(show)
        .append(delimit)
        .append(font)
        .append(delimit)
        .append(orient)
        .append(delimit)
        .append(borderType)
        .append(delimit)
        .append(borderWidth)
        .toString();
    
    return configuration;
}

/**
 * Same fields as getConfiguration behind a "Header" tag, giving a tagged layout like the legend's
 * "Legend^..." string.
 */
String getHeaderConfiguration() {
    String configuration = new StringBuffer()
        .append("Header")
        .append(delimit)
        .append(getConfiguration())
        .toString();

    return configuration;
}

/**
 * Identical to the header form except for the "Footer" tag, so both read the same current editor
 * state.
 */
String getFooterConfiguration() {
    String configuration = new StringBuffer()
        .append("Footer")
        .append(delimit)
        .append(getConfiguration())
        .toString();

    return configuration;
}

public boolean getShowTitle() {
    return show;
}

public void setShowTitle(boolean show) {
   this.show = show;
}

public Font getTitleFont() {
    return fontEditor.getSelectFont();
}

public void setTitleFont(Font font) {
    fontEditor.setSelectFont(font);
}

public String getTitleText() {
    return fontEditor.getSampleText();
}

public void setTitleText(String text) {
    fontEditor.setSampleText(text);
}

public void setBorderType(int borderType) {
    this.border.setBorderType(borderType);
}

public void setBorderWidth(int borderWidth) {
    this.border.setBorderWidth(borderWidth);
}

/**
 * Uses CvOrientationEditor's numbering, where 0 is horizontal, 1 verticalflip and 2 upsidedown;
 * any other value selects vertical.
 */
public void setTitleOrientation(int orient) {
    orientation.setOrientation(orient);
}

}
