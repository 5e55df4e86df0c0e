/*
 * Builds a font chooser panel, with a sample text field on top and below it style check boxes, a
 * font name list and a size list side by side. The field selectFont is the shared state:
 * actionPerformed (check boxes), valueChanged (lists) and keyTyped each rebuild or reapply it,
 * then call update, which draws the sample text in that font. setSelectFont goes the other way and
 * pushes a font into the controls through resetFontSelection. getConfiguration writes the sample
 * text and font as one caret-separated record. In legend mode a combo box of ordinal labels picks
 * which legend string fills the sample field.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CvFontEditor extends JPanel implements ActionListener, ListSelectionListener, KeyListener  {
    
    /**
     * Initial font for editors built without one: 12-point plain Serif, which the size list can
     * show because 12 is one of its entries.
     */
    public static Font DEFAULTFONT = new java.awt.Font("Serif", Font.PLAIN, 12);
    private String i18nText = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nText");
    private String i18nSize = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nSize");  
    private String i18nName = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nName");  
    private String i18nStyle = UcInternationalizer.translateKey("base.console.views.graph.Graph:i18nStyle");
    
   JTextField sampleArea = new JTextField("Sample text");
    /**
     * Preferred height of the sample field in pixels.
     */
    int MAX_HEIGHT = 30;
    Font selectFont = DEFAULTFONT;
    Vector sizes = new  Vector();
    Vector fontNames = new Vector();
    JCheckBox plain = new JCheckBox(UcInternationalizer.translateKey("base.console.views.graph.Graph:font.style.plain"));
    JCheckBox bold = new JCheckBox(UcInternationalizer.translateKey("base.console.views.graph.Graph:font.style.bold"));
    JCheckBox italic = new JCheckBox(UcInternationalizer.translateKey("base.console.views.graph.Graph:font.style.italic"));
    /**
     * Placeholder only; setups replaces it with the check box column from makeStyleList before
     * makeFontPanel places it.
     */
    JPanel styleList = new JPanel();
    JList fontList, sizeList;
    JComboBox textList = new JComboBox();
    /**
     * Parallel to the items of textList: choosing item i puts legendTexts[i] into the sample
     * field.
     */
    String legendTexts[];
    /**
     * Set only by the legend constructor; makeSamplePanel reads it to decide whether textList sits
     * next to the sample field.
     */
    boolean usedForLegend = false;
    String delimit = "^";
    
    public CvFontEditor() {
	super();
	setups();
    }

    public CvFontEditor(Font aFont) {
	super();
        // selectFont must be set before setups, because the name and size lists take their first
        // selection from it.
        selectFont = aFont;
	setups();
    }

    public CvFontEditor(boolean legend) {
	super();
	usedForLegend = legend;
	setups();
    }
    
    /**
     * Style values follow the Font constants: 0 plain, 1 bold, 2 italic, 3 bold plus italic.
     * Checking plain clears bold and italic, and checking bold or italic clears plain. Example:
     * with italic already checked, checking bold leaves both selected, so the check below sets
     * style 3.
     */
    public void actionPerformed(ActionEvent e) {
        int style = 0;//Plain
        if (e.getSource() == plain) {
            if (plain.isSelected()) {
               style = 0;
               bold.setSelected(false);
               italic.setSelected(false);
            }
        } else
        if (e.getSource() == bold) {
            if (bold.isSelected()) {
               style = 1;
               plain.setSelected(false);
            }
            if (italic.isSelected()) {
               style = 2;
               plain.setSelected(false);
            }
        } else
        if (e.getSource() == italic) {
            if (italic.isSelected()) {
                style = 2; 
                plain.setSelected(false);
            }
            if (bold.isSelected()) {
                style = 1; 
                plain.setSelected(false);
            }
        }
        // Runs after the per-source branches, so whenever both boxes end up checked the style is
        // 3, whatever box was clicked.
        if (bold.isSelected() && italic.isSelected()) {
            style = 3;
            plain.setSelected(false);
        }
        // With all three boxes cleared the font falls back to plain.
        if (!bold.isSelected() && !italic.isSelected() && !plain.isSelected())
            style = 0;
        // Only the style changes; the name and size are carried over from the current font.
        selectFont = new Font(selectFont.getName(), style, selectFont.getSize());
	update();
    }
    
    /**
     * Example: a 14-point bold SansSerif font gives "bold^SansSerif^14". Any style outside 0 to 3
     * keeps the default "plain".
     */
    public String getFontConfiguration() {
        String name = selectFont.getName(); 
        String size = new Integer(selectFont.getSize()).toString();
	String style = "plain";
        if (selectFont.getStyle() == 0)   //plain
            style = "plain";
        else if (selectFont.getStyle() == 1) //bold
	    style = "bold";
	else if (selectFont.getStyle() == 2)
	    style = "italic";
	else if (selectFont.getStyle() == 3)
	    style = "bolditalic";
	return style+delimit+name+delimit+size;
    }
    
    /**
     * Prepends the sample text, so the default field and font give "Sample text^plain^Serif^12".
     */
    public String getConfiguration() {
        return getSampleText()+delimit+getFontConfiguration();
    }
    
    public int getSelectedIndex() {
	return textList.getSelectedIndex(); 
    }
    
    public JComboBox getTextList() {
	return textList;
    }
    
    /**
     * A non-null legendTexts means an earlier call already attached the item listener, so the
     * listener is attached only on the first call and later calls just refill the combo. Items 0
     * to 4 get ordinal labels, and any item past the fifth reuses the fifth label. The array must
     * hold at least one string, because its first entry is copied into the sample field.
     */
    public void setTextList(String array[]) {
	textList.removeAllItems();
	boolean listenerAdded = legendTexts != null;
	legendTexts = array;
  	for (int i=0; i<array.length; i++) {
	    if (i == 0) textList.addItem(UcInternationalizer.translateKey("base.console.views.graph.Graph:first"));
	    else if (i == 1) textList.addItem(UcInternationalizer.translateKey("base.console.views.graph.Graph:second"));
	    else if (i == 2) textList.addItem(UcInternationalizer.translateKey("base.console.views.graph.Graph:third"));
	    else if (i == 3) textList.addItem(UcInternationalizer.translateKey("base.console.views.graph.Graph:fourth"));
	    else if (i == 4) textList.addItem(UcInternationalizer.translateKey("base.console.views.graph.Graph:fifth"));
	    else textList.addItem(UcInternationalizer.translateKey("base.console.views.graph.Graph:fifth"));
	}
	sampleArea.setText(legendTexts[0]);
	if (!listenerAdded) textList.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
	        int index = textList.getSelectedIndex();
	        // Removing all items leaves no selection, so the listener can be called with index -1;
	        // this guard keeps that value out of legendTexts.
	        if (index >= 0) {
	            sampleArea.setText(legendTexts[index]);
		}
	    }
        });
    }

    public String getSampleText() {
	return sampleArea.getText();
    }

    public Font getSelectFont() {
        return selectFont;
    }

    public void keyPressed(KeyEvent e) {
    }
    
    public void keyReleased(KeyEvent e) {
    }
    
    /**
     * Reapplies the current font and redraws; the typed text itself is not read here.
     */
    public void keyTyped(KeyEvent e) {
        update();
    }
    
    /**
     * Shows translated names in the fixed order Serif, SansSerif, Monospaced. getSelectedFontIndex
     * and getSelectedFontName rely on the same order to convert between list rows and logical font
     * names.
     */
    private JList makeFontList() {
	String serif    = UcInternationalizer.translateKey("base.console.views.graph.Graph:font.name.Serif");
	String sansSerif = UcInternationalizer.translateKey("base.console.views.graph.Graph:font.name.SansSerif");
	String monoSpaced  = UcInternationalizer.translateKey("base.console.views.graph.Graph:font.name.Monospaced");
	fontNames.addElement(serif);
	fontNames.addElement(sansSerif);
	fontNames.addElement(monoSpaced);
	JList l = new JList(fontNames); 
	for (Enumeration e = fontNames.elements() ; e.hasMoreElements() ;) {
	    Object o  = e.nextElement();
	}
	// This selection is made before setups attaches the list listener, so it does not run
	// valueChanged.
	l.setSelectedIndex(getSelectedFontIndex(selectFont.getName()));
	l.setVisibleRowCount(3);
	return l;
    }
    
    /**
     * Any name other than the three logical ones maps to 0, the Serif row.
     */
    private int getSelectedFontIndex(String name) {
	int i = 0;
        if (name.equals("Serif"))
            i = 0;
        else if (name.equals("SansSerif"))
	    i = 1;
	else if (name.equals("Monospaced"))
	    i = 2;
	return i;
    }
    
    /**
     * Index -1 (no selection) or any other unknown index falls back to "Serif".
     */
    private String getSelectedFontName(int index) {
	String name = "Serif";
	if (index == 0)
	    name = "Serif";
	else if (index == 1)
	    name = "SansSerif";
	else if (index == 2)
	    name = "Monospaced";
	return name; 
    }
    
    /**
     * Reads styleList, fontList and sizeList, so setups must build all three before calling this.
     */
    private JPanel makeFontPanel() {
        JPanel p = new JPanel();
        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();
	JPanel p3 = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	p1.add(styleList);
        JScrollPane scroller = new JScrollPane();
        scroller.getViewport().setView(fontList);
        JScrollPane scroller2 = new JScrollPane();
        scroller2.getViewport().setView(sizeList);
	p2.add(scroller);
	p3.add(scroller2);
	p1.setBorder(BorderFactory.createTitledBorder(i18nStyle));
	p2.setBorder(BorderFactory.createTitledBorder(i18nName));
	p3.setBorder(BorderFactory.createTitledBorder(i18nSize));
        p.add(p1);
        p.add(p2);
        p.add(p3);
        return p;
    }
    
    /**
     * The first component gets weight 1.0 and the second 0.2, so extra width is shared about five
     * to one; REMAINDER on the second component ends the row.
     */
    private void addRow(JPanel p, GridBagLayout gridbag, GridBagConstraints c, JComponent c1, JComponent c2) {
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL; 
        c.gridwidth = 1;
        gridbag.setConstraints(c1, c);
        p.add(c1);
        c.weightx = .2;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        gridbag.setConstraints(c2, c);
        p.add(c2);
    }
    
    private JPanel makeSamplePanel() {
        JPanel p = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4,4,4,4); 
        p.setLayout(gridbag);
	// Outside legend mode an empty label fills the second cell, so the sample field keeps the same
	// two-cell layout.
	if (!usedForLegend)
            addRow(p, gridbag, c, sampleArea, new JLabel());
	else
	    addRow(p, gridbag, c, sampleArea, textList);
        p.setBorder(BorderFactory.createTitledBorder(i18nText));
        return p;
    }
    
    /**
     * Offers the eleven even sizes 6 to 26 as strings, so a size such as 13 matches no entry.
     */
    private JList makeSizeList() {
        sizes = new Vector();
        String str = "";
        for (int i=6; i<27; i+=2) {
            String s = new Integer(i).toString(); 
            sizes.addElement(s);
        }
        JList list = new JList(sizes);
        // Entries are strings, so the size is converted to text before matching.
        list.setSelectedValue(new Integer(selectFont.getSize()).toString(), true);
        list.ensureIndexIsVisible(list.getSelectedIndex());
        list.setFixedCellWidth(60);
        list.setVisibleRowCount(3);
        return list;  
    }  
 
    private JPanel makeStyleList() {
        JPanel s;
        s = new JPanel();
	s.setLayout(new BoxLayout(s, BoxLayout.Y_AXIS));
        String m = UcInternationalizer.translateKey("base.console.views.graph.Graph:font.style.plain.mnemonic");
        // Each mnemonic is the first character of a translated string, which therefore must not be
        // empty.
        plain.setMnemonic(m.charAt(0));
        m = UcInternationalizer.translateKey("base.console.views.graph.Graph:font.style.bold.mnemonic");
        bold.setMnemonic(m.charAt(0));
        m = UcInternationalizer.translateKey("base.console.views.graph.Graph:font.style.italic.mnemonic");
        italic.setMnemonic(m.charAt(0));
        s.add(plain);
        s.add(bold);
        s.add(italic);
        return s;
    } 
    
    /**
     * Pushes selectFont into the controls. Once setups has attached the list listeners, changing a
     * list selection here also runs valueChanged.
     */
    private void resetFontSelection() {
	plain.setSelected(selectFont.getStyle() == Font.PLAIN);
	bold.setSelected(selectFont.getStyle() == Font.BOLD);
	italic.setSelected(selectFont.getStyle() == Font.ITALIC);
        // Style 3 equals none of the single constants compared above, so bold and italic are
        // checked here explicitly.
        if (selectFont.getStyle() == 3) {
	    bold.setSelected(true);
            italic.setSelected(true);
        }
        String name = selectFont.getName();
        if (name.equals("Serif") || name.equals("SansSerif") || name.equals("Monospaced")) {
            fontList.setSelectedIndex(getSelectedFontIndex(name));
	} else {
            name = "Serif";
            fontList.setSelectedValue(name, true);
        }
        sizeList.setSelectedValue(new Integer(selectFont.getSize()).toString(), true);
        int index = sizeList.getSelectedIndex();
        sizeList.ensureIndexIsVisible(index);
    }
    
    public void setSampleText(String t) {
        sampleArea.setText(t);
        update();
    }
    
    public void setSelectFont(Font f) {
        selectFont = f;
        resetFontSelection();
    }
    
    /**
     * Order matters: the lists exist before makeFontPanel places them, listeners are attached
     * before resetFontSelection, and that final call syncs the check boxes, which makeStyleList
     * leaves unchecked.
     */
    private void setups() {
	// Width 5 is only a preferred size; the horizontal fill in the sample row stretches the field.
	sampleArea.setPreferredSize(new Dimension(5, MAX_HEIGHT));
	sampleArea.setFont(selectFont);
	setLayout(new BorderLayout()); 
	styleList = makeStyleList();
        fontList = makeFontList(); //sets selection index accordingly from selectFont
        sizeList = makeSizeList();
	fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        plain.addActionListener(this);
        bold.addActionListener(this);
        italic.addActionListener(this);
        fontList.addListSelectionListener(this);
        sizeList.addListSelectionListener(this);
        JPanel p1 = makeSamplePanel();
        JPanel p = makeFontPanel();
	add("Center", p1);
        add("South", p);
	resetFontSelection();
    }

    private void update() {
        sampleArea.setFont(selectFont);
        // Scrolls back to the start so the beginning of the text stays in view, and validate lays
        // the panel out again for the new font size.
        sampleArea.setScrollOffset(0);
	validate();
	super.repaint();
    }
    
    /**
     * Any source other than fontList is treated as the size list.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == fontList) {
            try {
                 String newName = getSelectedFontName(fontList.getSelectedIndex());
		 selectFont = new Font(newName, selectFont.getStyle(), selectFont.getSize());
                 update();
            } catch(NumberFormatException ne) {}
        } else {
            // With no size selected, getSelectedValue returns null and the Integer constructor
            // throws NumberFormatException, which is caught so selectFont stays as it was.
            try {
                 String str = (String) sizeList.getSelectedValue();
                 int i = new Integer(str).intValue();
                 // Example: picking "18" keeps the name and style and makes an 18-point font.
                 selectFont = new Font(selectFont.getName(), selectFont.getStyle(), i);
		 update();
            } catch(NumberFormatException ne) {}
        }
    }
}
