/*
 * Builds a read-and-edit form from an array of attribute entries. The text of each entry's format
 * before any colon chooses a builder, which adds a row of label, value or editor and filler to the
 * inner panel top, laid out by a GridBagLayout. Every builder shares the one constraints object c,
 * so it sets the fields it needs before each add, and any field it leaves alone keeps the value
 * from earlier rows. Editor components are also stored in editableComps under the attribute key,
 * which is how getInvalidField finds them. After the loop, top is placed north of a BorderLayout
 * and focus goes to the first child that implements CtFocusTraversable.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class CtEditorListPanel extends JPanel {
    private CtAttributeEditor theEditor;
    /**
     * Kept so that lastFocusableIndex can scan the access flags after construction; it stays null
     * when the constructor returns early.
     */
    private SMAttributeEntryData[] attributes; 
    private int attSize;
    private String currentGroupKey;    
    
    // components
    private GridBagLayout gridbag = new GridBagLayout();
    /**
     * One constraints object for every add; builders overwrite weightx, fill and gridwidth, while
     * gridheight, weighty and anchor persist until some builder sets them again.
     */
    private GridBagConstraints c = new GridBagConstraints();
    JPanel top = new JPanel();
    /**
     * Maps an attribute key to the component that edits it; read-only, header, comment and layout
     * rows are never entered.
     */
    Hashtable editableComps = new Hashtable();

/**
*   Nothing is built when the attributes are null or empty.
*/
    public CtEditorListPanel(String groupKey, SMAttributeEntryData[] att, CtAttributeEditor theEditor) {
        super();
        // Only the first element is checked for null. On return no layout is set and top is never
        // added, so getAllComponents later returns null and the panel stays empty.
        if(att == null || att.length == 0 || att[0] == null) {
            return;
        }
        this.theEditor = theEditor;
        currentGroupKey = groupKey;
        attSize = att.length;
        attributes = att;
        top.setLayout(gridbag);
        // These insets apply to every cell added afterwards: 5 pixels on the left and 4 below each
        // row.
        c.insets = new Insets(0, 5, 4, 0); 

        int lastIndex = lastFocusableIndex();

	for(int i=0; i<attSize; i++) {
	    SMAttributeEntryData theAtt = att[i];
	    // A suffix after a colon is dropped for matching, so "abc:def" is compared as "abc".
	    String format = getRealFormat(theAtt.getFormat());
	    String value = theAtt.getValue();
	    String nameId = theAtt.getDescId();
	    String key = theAtt.getKey();
            boolean accessable = theAtt.getAccess();

/**
* Remove tabs from names.
*/
	    String name = nameId.replace('\t', ' ');

	    // separator line
	    if(format.equals("separator")) {
            	// The format tests run before the access test, so an entry with a matching format
            	// gets its builder whatever getAccess returns; only unmatched formats reach the
            	// read-only branch.
            	addSeparator();
            } else if(format.equals("blank")) {
		addBlankLine();
	    }
            // header labels
            else if(format.equals("header")) {
		addHeader(name, value); 
	    }
            // jlabel and text, comments and descriptions
            else if(format.equals("comment")) {
		addComments(name, value); 
	    }
            // comments that must be internationalized
            else if(format.equals("i18ncomment")) {
		addInternationalizedComments(name, value);
	    }
            // one line text that must be internationalized
            else if(format.equals("i18n")) {
		addInternationalizedText(name, value);
	    }
	    // check box
	    else if(format.equals("boolean")) {
		addCheckBox(theAtt);
	    }
	    // list
	    else if(format.equals("list")) {
		addList(theAtt);
            }
            // password
            else if(format.equals("password")) {
		addPassword(theAtt);
            }
            // a timex field with default timex format
            else if(format.equals("timex")) {
		addTimex(theAtt, false);
	    }
            // a timex field for a time window
            else if(format.equals("timewindow")) {
		addTimex(theAtt, true);
            }
            else if(format.equals("multi-line")) {
		addMultiLines(theAtt);
	    }
            // JLabel and JTextField with constrained width. 
            else if(theAtt.getFormat().length() > 5 && theAtt.getFormat().substring(0,5).equals("width")) {
                addFixedLengthText(theAtt);
            }
            // one line text, which is not editable
            else if(accessable == false) { 
                // A read-only entry with format "nodisplay" adds no row at all.
                if(!format.equals("nodisplay")) {
                        addReadonlyField(name, value);
		}
	    }
	    // plain Text field    
	    else {
		// Any other format on an accessible entry ends here, including unrecognized ones.
		addTextField(theAtt);
	    }
        }

        setLayout(new BorderLayout());
        // In the north region top keeps its preferred height instead of being stretched over the
        // panel.
        add("North", top);

        // give focus to the first editable field
        firstGrabFocus();
    }

    private void addBlankLine() {
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The row spans the whole width; a single space gives the label a text height so the gap
        // is one line tall.
        c.gridwidth = GridBagConstraints.REMAINDER;

        // Resetting gridheight here undoes a taller value left in c by an earlier builder.
        c.gridheight = 1;
        JLabel sep = new JLabel(" ");
        top.add(sep, c);
    }

    private void addCheckBox(SMAttributeEntryData theAtt) {
        // The third cell, an empty label, takes the spare width so the check box keeps its
        // preferred width.
        JLabel jl = new JLabel(theAtt.getDescId()+":", JLabel.RIGHT);

        JComponent editor = new CtBooleanField(theAtt, currentGroupKey, theEditor);

/** The backgound of the field is the same color as a label.
*/
        editor.setBackground(new JLabel().getBackground());

        editableComps.put(theAtt.getKey(), editor);
        addRow(jl, editor, new JLabel(""));
    }

/**
* Add text which may occupy multiple lines, but not editable.
* All such text will be included in a JScrollPane.
* Not text saved, only display.
*/
    private void addComments(String name, String value) {
	JComponent jl= new JLabel(name + ": ", JLabel.RIGHT);
        jl.setFont(theEditor.getLabelFont());
	c.weightx = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        // NORTHEAST holds the label at the top of the taller comment cell; the anchor remains set
        // for later rows.
        c.anchor = GridBagConstraints.NORTHEAST;
        top.add(jl, c);
        CommentArea comments= new CommentArea(value); 
        comments.setEditable(false);
        comments.setLineWrap(true);
        comments.setWrapStyleWord(true);
        comments.setBackground(new JLabel().getBackground());
        JComponent jsComments= new JScrollPane(comments);
        jsComments.setFont(theEditor.getAttValueFont());
        jsComments.setForeground(theEditor.getAttValueForeground());

// one row per 60 characters; longer text gets 5 rows and scrolls
        int length =  value.length() / 60;
        if(length  < 5) {
            if(value.length() % 60  > 0) {
                length++;
            }
            comments.setRows(length);
            // Only short text loses the scroll pane border, so it reads like a label; long text
            // keeps the border and gets a small margin.
            jsComments.setBorder(new EmptyBorder(0, 0, 0, 0));
        } else {
            comments.setRows(5);
            comments.setMargin(new Insets(0, 3, 0, 0));
        }

	c.weightx = 1.0;
	c.weighty = 1.0;
	// The comment cell is two grid rows high and takes extra vertical space; these values stay in
	// c for the rows that follow.
	c.gridheight = 2; 
	c.fill = GridBagConstraints.BOTH; 
	c.gridwidth = GridBagConstraints.REMAINDER; 
	c.anchor = GridBagConstraints.NORTHWEST;
        top.add(jsComments, c);
    }

    /**
     * Text fields with fixed length
     */
    private void addFixedLengthText(SMAttributeEntryData theAtt) {
        JLabel jl = new JLabel(theAtt.getDescId(), JLabel.RIGHT);
        CtTextField editor = new CtTextField(theAtt, currentGroupKey, theEditor);
        editableComps.put(theAtt.getKey(), editor);

// space avaiable for the filed, using this length as preferredSize
        int fieldlength;
        String formatName = theAtt.getFormat();
        // Skips "width" and one separator character: "width:120" gives "120", which becomes a
        // preferred width of 120 pixels.
        String lengthName = formatName.substring(6).trim();
        try {
            // A suffix that is not a number is ignored and the field keeps its default preferred
            // size.
            fieldlength = Integer.parseInt(lengthName);
            // Only the width changes; the height stays what the field computed itself.
            Dimension dim = new Dimension(fieldlength, editor.getPreferredSize().height);
            editor.setPreferredSize(dim);
        }catch (NumberFormatException e) {
        }
        c.weightx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        top.add(jl, c);

        JLabel horiFill = new JLabel("");
        jl.setFont(theEditor.getLabelFont());
        editor.setFont(theEditor.getAttValueFont());
        editor.setForeground(theEditor.getAttValueForeground());
        c.weightx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        top.add(editor, c);

// filler takes the remaining width
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        top.add(horiFill, c);
    }

    private void addHeader(String name, String value) {
        JComponent jl = new JLabel(name+"  ", JLabel.RIGHT);
        // Only the value goes through translateKey; the name is shown as given.
        JComponent jv = new JLabel(UcInternationalizer.translateKey(value));
        jl.setFont(theEditor.getHeaderFont());
        jv.setFont(theEditor.getHeaderFont());
        jl.setForeground(theEditor.getHeaderForeground());
        jv.setForeground(theEditor.getHeaderForeground());
        addRow(jl, jv);
        // addRow has just set the label font and the value font for an ordinary row, so the header
        // font is set again; the value keeps the foreground addRow gave it.
        jl.setFont(theEditor.getHeaderFont());
        jv.setFont(theEditor.getHeaderFont());
    }

    private void addInternationalizedComments(String name, String value) {
        // The value is translated first and then laid out exactly like a plain comment.
        addComments(name, UcInternationalizer.translateKey(value));
    }

    private void addInternationalizedText(String name, String value) {
        addReadonlyField(name, UcInternationalizer.translateKey(value));
    }

    private void addList(SMAttributeEntryData theAtt) {
	JLabel jl = new JLabel(theAtt.getDescId()+":", JLabel.RIGHT);

// provide separate class just for list
	JComponent editor = new CtListField(theAtt, currentGroupKey, theEditor);

        // Lists take the attribute-value background, while check boxes and timex fields take the
        // label background.
        editor.setBackground(theEditor.getAttValueBackground());

	editableComps.put(theAtt.getKey(), editor);
	addRow(jl, editor, new JLabel(""));
    }

    private void addMultiLines(SMAttributeEntryData theAtt) {
	JComponent jl = new JLabel(theAtt.getDescId(), JLabel.RIGHT);
	jl.setFont(theEditor.getAttNameFont());
	jl.setForeground(theEditor.getLabelForeground());
	CtTextArea textArea = new CtTextArea(theAtt, currentGroupKey, theEditor);
	editableComps.put(theAtt.getKey(), textArea);

	 textArea.setFont(theEditor.getAttValueFont());
	textArea.setForeground(theEditor.getAttValueForeground());
	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	top.add(jl,c);

	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	// The text area spans three grid rows; gridheight goes back to 1 at once so the next rows are
	// single height.
	c.gridheight = 3;
	top.add(textArea, c);
	c.gridheight = 1;
    }

    private void addPassword(SMAttributeEntryData theAtt) {
        JLabel jl = new JLabel(theAtt.getDescId(), JLabel.RIGHT);

        CtPasswordField editor = new CtPasswordField(theAtt, currentGroupKey, theEditor);

        editableComps.put(theAtt.getKey(), editor);
        addRow(jl, editor);
    }

/**
*  Adds a row with a label and a non-editable value.
*/
    private void addReadonlyField(String name, String value) {
	JComponent jl= new JLabel(name + ": ", JLabel.RIGHT);
	JComponent jv= new JLabel(value);
	addRow(jl, jv);
    }

    /**
     * Two-cell row: the label has weight 0 and the value ends the row with weight 1, so the value
     * takes all the spare width.
     */
    private void addRow(Component jl, Component jv) { 
        jl.setFont(theEditor.getLabelFont());
	jv.setFont(theEditor.getAttValueFont());
	jv.setForeground(theEditor.getAttValueForeground());

	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	top.add(jl, c);

	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	top.add(jv, c);
    }

    /**
     * Three-cell row: label and value both have weight 0 and the third component takes the spare
     * width, so the value keeps its preferred size.
     */
    private void addRow(Component jl, Component jv, Component jb) {
        jl.setFont(theEditor.getLabelFont());
        jv.setFont(theEditor.getAttValueFont());
        jv.setForeground(theEditor.getAttValueForeground());
	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	top.add(jl, c);

	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	top.add(jv, c);

	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	top.add(jb, c);
    }

    private void addSeparator() {
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        JSeparator sep = new JSeparator();
        top.add(sep, c);
    }

    private void addTextField(SMAttributeEntryData theAtt) {
	JLabel jl= new JLabel(theAtt.getDescId()+": ", JLabel.RIGHT);
        CtTextField editor = new CtTextField(theAtt, currentGroupKey, theEditor);
	editableComps.put(theAtt.getKey(), editor);
	addRow(jl, editor);
    }

    /**
     * forever is passed unchanged to CtTimexField; the constructor passes true only for the
     * "timewindow" format.
     */
    private void addTimex(SMAttributeEntryData theAtt, boolean forever) {
	JLabel jl = new JLabel(theAtt.getDescId()+":", JLabel.RIGHT);
	try {
	    // The icon is read again on each call. A missing resource yields null and the label has no
	    // icon; a read error is logged and the row is still added.
	    Image timex = loadImage("timex16x16.gif");
	    if(timex != null) {
		jl.setIcon(new ImageIcon(timex));
	    }
	} catch ( IOException ignored ) {
	    UcDDL.logErrorMessage("CtEditorListPanel::addTimex -- failed to load image timex16x16.gif");
	} 

	JComponent editor =  new CtTimexField(theAtt, currentGroupKey, theEditor, forever); 
	
	editableComps.put(theAtt.getKey(), editor);

/** The backgound of the field is the same color as a label.
*/
	editor.setBackground(new JLabel().getBackground());
	addRow(jl, editor);
    }

/**
*  Returns the first focus traversable field, or null if there is none.
*/
    JComponent firstFocusableComp() {
	// Children are scanned in the order they were added, which follows the attribute order, so
	// labels and separators are skipped and the first editor wins.
	JComponent comp[] = getAllComponents();
        if(comp == null || comp[0] == null) {
            return null;
        }
	for ( int i = 0; i < comp.length; i++ ) {
	    if ( comp[i] instanceof CtFocusTraversable ) {
		return comp[i];
	    }
        }
	return null;
    }

    void firstGrabFocus() {
	JComponent comp = firstFocusableComp();
	if ( comp != null ) {
	    comp.requestFocus();
        }
    }

    JComponent[] getAllComponents() {
        // The own-component check is zero when the constructor returned early, because top was
        // never added to the panel.
        if(getComponentCount() == 0 || top.getComponentCount() == 0) {
            return null;
        }
        int compCount = top.getComponentCount();
        JComponent[] allComps = new JComponent[compCount];
        for(int i=0; i<compCount; i++) {
            allComps[i] = (JComponent)top.getComponent(i);
        }
        return allComps;
    }

    public Insets getInsets() {
	// A fixed border of 4 pixels on the left, right and bottom and none at the top.
	return new Insets(0, 4, 4, 4);
    }

    JComponent getInvalidField(String name) {
	// Returns null for keys with no editor, such as read-only entries.
	return (JComponent)editableComps.get(name);
    }

    String getRealFormat(String format) {
        // For "abc:def" the colon is at index 3 and "abc" is returned; a format without a colon
        // comes back whole.
        int colonIndex = format.indexOf(':', 0);
        if(colonIndex == -1) {
            return format;
        }
        return format.substring(0, colonIndex);
    }

    public boolean isFocusCycleRoot() {
        // Declared a focus cycle root, so focus traversal cycles within this panel's components.
        return true;
    }

    public boolean isRequestFocusEnabled() {
        return true;
    }

/**
*   Index of the last editable attribute, or -1 if there is none.
*/
    int lastFocusableIndex() {
        // Scans from the end so the highest index with access true is found first; -1 when every
        // entry is read-only.
        for(int i=attSize - 1; i >=0 ; i--) {
            if(attributes[i].getAccess() == true) {
                return i;
            }
        }
        return -1;
    }

    private Image loadImage(String filename) throws IOException {
	// The name is resolved relative to this class's package.
	InputStream imgStream = this.getClass().getResourceAsStream(filename);
	if(imgStream == null) {
	    return null;
	}

	byte buf[] = new byte[1024];
	byte buf2[] = new byte[1024];
	
	int totalRead = 0;

	while(true) {
	    int numRead = imgStream.read(buf2); 
	    if(numRead < 0) break;

	    // The buffer grows until the new bytes fit with room to spare: with 900 bytes held and 200
	    // read, 1100 >= 1024 doubles it to 2048. Because the test is >=, a chunk that would
	    // exactly fill the buffer also doubles it.
	    while(numRead + totalRead >= buf.length) {
		// double the buffer
		byte[] newbuf = new byte[buf.length * 2];
		System.arraycopy(buf,0,newbuf,0,totalRead);
		buf = newbuf;
	    }
	    
	    System.arraycopy(buf2, 0, buf, totalRead,numRead);
	    totalRead += numRead;
	}

	imgStream.close();

        // Only the first totalRead bytes are decoded, so the unused tail of the buffer does not
        // matter.
        return Toolkit.getDefaultToolkit().createImage(buf, 0, totalRead);
    }

    private String[] splitString(String src, String separator) { 
        Vector pieces = new Vector();
        String[] srcs;
        int start = 0;

        while (start != -1) {
            int end = src.indexOf(separator, start);
            if(end == -1) {
                pieces.addElement(src.substring(start));
                start = end;
            } else {
                pieces.addElement(src.substring(start, end));
                start = end + 1;
            }
        }
        srcs = new String[pieces.size()];
        for(int i=0; i<pieces.size(); i++) {
            srcs[i] = (String)pieces.elementAt(i);
        }
        return srcs;
    }

}
