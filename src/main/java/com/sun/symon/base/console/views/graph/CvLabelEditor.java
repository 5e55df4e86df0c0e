package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.console.tools.editor.CtMarginPanel;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel edits: the default font, the placement, and the text for
 * a label of a graph.
 *
 */
public class CvLabelEditor extends JPanel {
    
    private CvFontEditor fontEditor = new CvFontEditor();
    private CvOrientationEditor orientation = new CvOrientationEditor();
    private JLabel siteLabel = new JLabel();
    // key of the current label position
    private String siteKey;
    
    // keep track of whether this label hidden or shown
    private boolean showLabel = true;
    private String i18nPlacement = UcInternationalizer.
	translateKey("base.console.views.graph.Graph:i18nPlacement");
    
    String delimit = "^";
    
    /**
     * The font editor fills the centre; the placement and orientation panels sit below it.
     */
    public CvLabelEditor() {
	super();
	setLayout(new BorderLayout());

	add("Center", fontEditor);
	add("South", allLeft());
    }

    private JPanel allLeft () {
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout());
	p.add("North", makeSitePanel());
	p.add("Center", makeOrientAndBorder());
	return p;
    }
    
    /**
     * Show or hide this label of the graph.
     * @param show <code>boolean</code>, show this label if true.
     *
     */
    public void setShowLabel(boolean show) {
	showLabel = show;
    }
    
    /**
     * Get the show flag, the font configuration, the placement and the
     * orientation of this label, combined together into one string.
     * @return The configuartion string of this label.
     * @see <code>getFontEditor</code>.
     *
     */
    public String getConfiguration() {
	// Fields: show flag, font configuration, site, orientation, border, width. Border is always
	// written as the text "null" and width as "0". The site is also "null" until setLabelSite has
	// been called.
	String fontConfig = fontEditor.getFontConfiguration();
	String ori = orientation.getOrientation();
	String border = null;
	String bWidth = "0";
	return new StringBuffer().append(showLabel).append(delimit).
	    append(fontConfig).append(delimit).
	    append(siteKey).append(delimit).
	    append(ori).append(delimit).
	    append(border).append(delimit).append(bWidth).toString();
    }

    public CvFontEditor getFontEditor() {
	return fontEditor;
    }
    
    String getXConfiguration() {
	// The keyword prefix lets CvGraphXLabelFormat.setConfiguration read this. That parser needs
	// nine fields, so the font configuration must supply exactly three: style, name and size.
	return new StringBuffer().append("XLabel").
	    append(delimit).append(getConfiguration()).toString();
    }

    String getYConfiguration() {
	// Same layout as getXConfiguration, for CvGraphYLabelFormat.
	return new StringBuffer().append("YLabel").
	    append(delimit).append(getConfiguration()).toString();
    }

    public JPanel makeOrientAndBorder () {
	JPanel p = new JPanel();
	p.setLayout(new GridLayout(1, 2, 2, 2));
	p.add(orientation);
	return p;
    }

    /**
     * Fixed 5-pixel margin on every side.
     */
    public Insets getInsets() {
	return new Insets(5, 5, 5, 5);
    }
    
    // panel showing the i18nPlacement ("Placement") label and the current site
    public JPanel makeSitePanel () {
	Container c = new JPanel();
	c.setLayout(new BoxLayout(c, BoxLayout.X_AXIS));
	// The label reads the translated placement word, a colon and two spaces, followed by the site
	// name.
	String temp = i18nPlacement + ":" + "  ";
	c.add(new JLabel(temp));
	c.add(siteLabel);
	
	CtMarginPanel p = new CtMarginPanel(new Insets(10, 2, 5, 2));
	p.setLayout(new BorderLayout());
	p.add("West", c);
	return p;
    }

    public void setFontSelect(CvFontEditor fontEditor) {
	this.fontEditor = fontEditor;
    }

    public void setLabelFont(Font whichFont) {
	fontEditor.setSelectFont(whichFont);
    }

    public void setLabelOrientation(int thisOrientation) {
       orientation.setOrientation(thisOrientation);
    }
    
    /**
     * Any code not listed, including 34, gives "southwest".
     */
    String getLabelSite (int thisSite) {
	if (thisSite == 1)
	    return "east";
	else if (thisSite == 2) 
	    return "west";
	else if (thisSite == 16) 
	    return "north";
	else if (thisSite == 32)
	    return "south";
	else if (thisSite == 17) 
	    return "northeast";
	else if (thisSite == 18)
	    return "northwest";
	else if (thisSite == 33)
	    return "southeast";
	else return "southwest";
    }
    
    public void setLabelSite(int thisSite) {
	siteKey = getLabelSite(thisSite);
	// The message key is built from the site name; 16 gives
	// "base.console.views.graph.Graph:position.north".
	siteLabel.setText(UcInternationalizer.translateKey(
	    "base.console.views.graph.Graph:position." + siteKey));
    }

    /**
     * Set the text of this label.
     * @param whichText <code>String</code>
     * @see <code>getLabelText</code>.
     *
     */
    public void setLabelText(String whichText) {
	fontEditor.setSampleText(whichText);
    }
    
    /**
     * Retrieve the text of the label.
     * @return <code>String</code>
     * @see <code>setLabelText</code>
     *
     */
    public String getLabelText() {
	return fontEditor.getSampleText();
    }

    /**
     * Opens the editor alone in a frame for a quick look.
     */
    public static void main(String[] args) {
	JFrame f = new JFrame("Hi Alex, another primitive?");
	CvLabelEditor pe = new CvLabelEditor();
	f.getContentPane().add("Center", pe);
	f.pack();
	f.show();
    }
}
