/*
 * Stacks two border editors in one column, the upper for the chart area and the lower for the plot
 * area, and forwards the getters and setters to the matching one. The constructor retitles both
 * editors and takes each mnemonic from the first character of a translated string. It also swaps
 * in plot-specific labels for the lower editor. getConfiguration joins both editors' style keys
 * and raw width texts into one caret-separated record.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for the chart area and plot area borders
 */
public class CvBordersEditor extends JPanel {

    private CvBorderEditor outer, inner;
 
    public CvBordersEditor() {
        outer = new CvBorderEditor();
        inner = new CvBorderEditor();
        String base = "base.console.views.graph.Graph:";
        // These titles replace the generic border title each CvBorderEditor sets on itself.
        outer.setBorder(BorderFactory.createTitledBorder(UcInternationalizer.translateKey(base+"chartarea")));
        inner.setBorder(BorderFactory.createTitledBorder(UcInternationalizer.translateKey(base+"plotarea")));
        // Two rows, one column, 4-pixel gaps; the add order at the end puts the outer editor on
        // top.
        this.setLayout(new GridLayout(2,1,4,4));
        String mn = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderType.mnemonic");
        // Each translated mnemonic string must be non-empty, or charAt(0) throws
        // StringIndexOutOfBoundsException.
        outer.setTypeMnemonic(mn.charAt(0));
        mn = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderWidth.mnemonic");
        outer.setWidthMnemonic(mn.charAt(0));
        
	inner.resetTypeLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderType.plot"));
	inner.resetWidthLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderWidth.plot"));
        mn = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderWidth.plot.mnemonic");
        inner.setWidthMnemonic(mn.charAt(0)); 
        mn = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nBorderType.plot.mnemonic");
        inner.setTypeMnemonic((mn.charAt(0)));     
        this.add(outer);
	this.add(inner);
    }
    
    public JTextField getInsideWidthField() {
	return inner.getBorderWidthField();
    }
    
    public JTextField getOutsideWidthField() {
        return outer.getBorderWidthField();
    }

    /**
     * Maps a border index to its configuration key.
     * @param i An int
     * @return A String
     */
    private static String getBorderKey(int i) {
	if (i == 0)
	    return "none";
	else if (i == 1)
	    return "etchedin";
	else if (i == 2)
	    return "etchedout";
	else if (i == 3)
	    return "in";
	else if (i == 4)
	    return "out";
	else if (i == 5)
	    return "plain";
	else if (i == 6)
	    return "framein";
	else if (i == 7)
	    return "frameout";
	else
	    return "none";
    }
    
    /**
     * Returns a fixed 5-pixel margin on every side, whatever border is set on this panel, as a new
     * Insets object on each call.
     */
    public Insets getInsets() {
	return new Insets(5,5,5,5);
    }
    
    public int getInsideBorderType() {
	return inner.getBorderType();
    }
    
    public int getOutsideBorderType() {
        return outer.getBorderType();
    }
    
    public int getOutsideBorderWidth() throws CvGraphInvalidInputException {
        return outer.getBorderWidth();
    }
    
    public int getInsideBorderWidth() throws CvGraphInvalidInputException {
	return inner.getBorderWidth();
    }
    
    /**
     * Widths are taken as typed, not parsed, so the record can hold non-numeric text. Example:
     * outer etched in with width 2 and inner none with width 3 gives "Border^etchedin^2^none^3".
     */
    public String getConfiguration() {
        String d = "^";
	return "Border"+d+outer.getBorderTypeString()+d+outer.getBorderWidthString()+d+inner.getBorderTypeString()+d+inner.getBorderWidthString();
    }
    
    /**
     * The outer type is the first argument even though the inner editor is set first; the two
     * editors are independent, so the order of the calls has no effect.
     */
    public void setBorderType(int outerType, int innerType) {
        inner.setBorderType(innerType);
        outer.setBorderType(outerType);
    }
   
    /**
     * a sets the outer width and b the inner one, matching the outer-first argument order of
     * setBorderType.
     */
    public void setBorderWidth(int a, int b) {
	inner.setBorderWidth(b); 
	outer.setBorderWidth(a);
    }
    
}
