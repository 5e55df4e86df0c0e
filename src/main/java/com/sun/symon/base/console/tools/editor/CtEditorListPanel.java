/*
 * Builds a vertical form of attribute editors inside a GridBagLayout panel, picking one widget per
 * SMAttributeEntryData from the part of its format string before the first colon. createGUI walks
 * the attributes in array order and hands each one to an add method. Those methods append cells to
 * the shared panel top through the single shared constraints object c, so anchor, weighty and
 * insets left by one row carry over into the next unless they are overwritten. Editable widgets
 * are stored in editableComps by attribute key, where getInvalidField finds them later. Once the
 * rows are built, top is placed at the north of a BorderLayout and the first CtFocusTraversable
 * child is asked to take focus.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CtEditorListPanel extends JPanel
{
    /**
     * Supplies the fonts, colors, data sources and edit object that the rows read; set by
     * createGUI.
     */
    protected CtAttributeEditor theEditor;
    protected SMAttributeEntryData[] attributes;
    protected int attSize;
    protected GridBagLayout gridbag = new GridBagLayout();
    /**
     * Shared by the row builders. Fields a method does not set keep the previous call's value.
     */
    protected GridBagConstraints c = new GridBagConstraints();
    /**
     * Holds every row; getAllComponents reads its children in the order they were added.
     */
    protected JPanel top = new JPanel();
    /**
     * Maps attribute key to its editing component; a repeated key replaces the earlier entry,
     * since Hashtable.put overwrites.
     */
    protected Hashtable editableComps = new Hashtable();
    protected String currentGroupKey;

    /**
     * Builds no rows; the panel stays empty until createGUI is called.
     */
    public CtEditorListPanel() 
    {
    }

    public CtEditorListPanel(String currentGroupKey,
	SMAttributeEntryData[] attributes, CtAttributeEditor theEditor ) 
    {
	createGUI(currentGroupKey, attributes, theEditor);
    }

    protected void createGUI(String currentGroupKey,
	SMAttributeEntryData[] attributes, CtAttributeEditor theEditor )
    {
	// Null input, an empty array or a null first entry leaves the panel empty with no fields
	// assigned; only the first entry is checked for null.
	if ((attributes == null) ||  (attributes.length == 0) || 
	   (attributes[0] == null))
	    return;
	this.theEditor = theEditor;
	this.currentGroupKey = currentGroupKey;
	attSize = attributes.length;
	this.attributes = attributes;
	top.setLayout(gridbag);
	lastFocusableIndex();
	for (int i = 0; i < attSize; i++)
	{
	    SMAttributeEntryData att = attributes[i];
	    // Only the prefix before the first colon is used to choose a widget, so "list:a,b" is
	    // dispatched as "list".
	    String formatIdentifier = getRealFormat(att.getFormat());
	    String theVal = att.getValue();
	    String descId = att.getDescId();
	    att.getKey();
	    boolean writable = att.getAccess();

            /*
             * kill TABs
             */
	    String description = descId.replace('\t', ' ');


	    // Named formats are tested first, then the width prefix, and only then access. A read-only
	    // "boolean" or "list" attribute therefore still gets its interactive widget.
	    if (formatIdentifier.equals("separator"))
	    {
		addSeparator();
	    }
	    else if (formatIdentifier.equals("blank"))
	    {
		addBlankLine();
	    }
	    else if (formatIdentifier.equals("header"))
	    {
		addHeader(description, theVal);
	    }
	    else if (formatIdentifier.equals("comment"))
	    {
		addComments (att, theVal);
	    }
	    else if (formatIdentifier.equals("i18ncomment"))
	    {
		// Translated comments are followed by a blank row; plain comments are not.
		addInternationalizedComments(att);
                addBlankLine();
	    }
	    else if (formatIdentifier.equals("i18n"))
	    {
		addInternationalizedText(att);
	    }
	    else if (formatIdentifier.equals("boolean"))
	    {
		addCheckBox (att);
	    }
	    else if (formatIdentifier.equals("list"))
	    {
		addList (att);
	    }
	    else if (formatIdentifier.equals("editor"))
	    {
		addEditorButton (att);
	    }
	    else if (formatIdentifier.equals("password"))
	    {
		addPassword (att);
	    }

	    else if (formatIdentifier.equals("timewindow"))
	    {
		addTimex(att, true);
	    }
	    else if (formatIdentifier.equals("scheduletime"))
	    {
		addModuleScheduleTime (att);
	    }
	    else if (formatIdentifier.equals("multi-line"))
	    {
		addMultiLines(att);
	    }
	    else if (formatIdentifier.equals("action"))
	    {
		addAction(att, false);
	    }
	    else if (formatIdentifier.equals("actionauto"))
	    {
		addAction(att, true);
	    }
	    // The textfield with fixIt key starting with "width" will display 
	    // as a fixed length textfield.
	    else if (
		(att.getFormat().length() > 5) && 
		(att.getFormat().substring(0,5).equals("width"))  
	    ) 
	    {
		// The raw format is tested here, so a format such as "width 120" qualifies. More than five
		// characters are required, so a bare "width" falls through to the access test.
		addFixedLengthText(att);
	    }
            else  if (!writable)  
	    {
		// Read-only "nodisplay" attributes produce no row at all; other read-only formats show the
		// raw value in a label.
		if (! formatIdentifier.equals("nodisplay"))
		    addReadonlyField(att, theVal);
	    }
	    else 
	    {
		// A writable attribute with an unrecognized format, "nodisplay" included, gets a plain
		// text field.
		addTextField(att);
	    }
	}
	// Placing top at NORTH keeps the rows at their preferred height, with any spare height left
	// below them.
	this.setLayout(new BorderLayout());
	this.add("North", top);
	// Runs only after top is added, because getAllComponents returns null while this panel has no
	// children.
	firstGrabFocus();
    }

    /**
     * The value must decompose into exactly three items: the shadow group key, the button label
     * key and the window title key. Otherwise an error is logged and no row is added.
     */
    private void addEditorButton(SMAttributeEntryData att)
    {	
	Vector v = new Vector(1);

	// read in the editor data from the note button format
	if(!UcListUtil.decomposeList(att.getValue(), v))
	{
	    UcDDL.logErrorMessage("CtEditorListPanel::addEditorButton -- unable to parse editor value");
	    return;
	}

	// pick out all the pieces of the editor data for later use
	if(v.size() != 3)
	{
	    UcDDL.logErrorMessage("CtEditorListPanel::addEditorButton -- addEditorButton: insufficient editor data");
	    return;
	}
	    
	String shadowGroupKey = (String)v.elementAt(0);
	String buttonLabelKey = (String)v.elementAt(1);
	String windowtitleI18NKey = (String)v.elementAt(2);

	JLabel editorButtonAccessLabel = new JLabel("");

	JLabel editorButtonLabel = new JLabel("", SwingConstants.RIGHT);

	JButton editorButton = new JButton(UcInternationalizer.translateKey(buttonLabelKey));
	
	// Captures the decoded keys. On each click it prefers the editor's alternate data source and
	// falls back to getDataSource, so the source is picked at click time rather than when the
	// panel is built.
	class editorButtonListener implements ActionListener
	{
	    public void actionPerformed(ActionEvent evt)
	    {
		Component buttonComp = null;

		// see if an alternate datasource is available
		CtEditorDataSource currentDataSource = theEditor.getEditorDataSource();
		if(currentDataSource != null)
		    buttonComp = new CtEditorLauncher(currentDataSource, theEditor.getEditObject(), windowtitleI18NKey, shadowGroupKey);
		else
		    buttonComp = new CtEditorLauncher(theEditor.getDataSource(), theEditor.getEditObject(), windowtitleI18NKey, shadowGroupKey);
		
		if(buttonComp != null)
		    ((CtEditorLauncher)buttonComp).setVisible(true);
	    }
	}


	// Add action listener to button
	editorButton.addActionListener(new editorButtonListener());
	editorButton.setMnemonic(att.getMnemonic());

	// Add actual component	to panel
	c.insets = new Insets(5, 5, 5, 5);
	// The button takes the middle cell, between an empty access label and an empty trailing label
	// that ends the row with REMAINDER.
	c.weightx = 0.0;
	c.fill = c.HORIZONTAL;
	c.gridwidth = 1;
	top.add(editorButtonAccessLabel, c);
		
	c.weightx = 0.0;
	c.insets = new Insets(5, 5, 5, 5);
	c.fill = c.HORIZONTAL;
	c.gridwidth = 1;
	top.add(editorButton, c);

	c.insets = new Insets(5, 5, 5, 5);
	c.weightx = 0.0;
	c.fill = c.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	top.add(editorButtonLabel, c);
    }




	/**
	 * Needs exactly two list items: a combo value and a text value. Each goes into its own copy of
	 * the attribute, which keeps the original key and metadata. The text field is given the combo
	 * when it is built, and the combo gets the text field through setsibling. Neither is put into
	 * editableComps.
	 */
	private void addTextDropDownCombo( SMAttributeEntryData att )
	{
		Vector v = new Vector(3);

		// read in the combo and text field values from the list format
		if(!UcListUtil.decomposeList(att.getValue(), v))
		{
			UcDDL.logErrorMessage("CtEditorListPanel::addTextDropDownCombo -- unable to decompose value list");
			return;
		}

		// ensure this panel has enough data (2 values)
		if(v.size() != 2)
		{
			UcDDL.logErrorMessage("CtEditorListPanel::addTextDropDownCombo -- unable to add component due to insufficient data");
			return;
		}

		String	comboValue = v.elementAt(0).toString();
		String	textFieldValue = v.elementAt(1).toString();


		JLabel fieldLabel = new JLabel( att.getDescId() + ":", SwingConstants.RIGHT );


		// need to create a new att for each component
		// and initialize with the relevant data
		SMAttributeEntryData comboAtt = new SMAttributeEntryData(
										att.getKey(),
										att.getDescId(),
										att.getAccess(),
										att.getRequired(),
										att.getType(),
										att.getFormat(),
										comboValue,
										att.getDefault()
									);

		SMAttributeEntryData textfieldAtt = new SMAttributeEntryData(
										att.getKey(),
										att.getDescId(),
										att.getAccess(),
										att.getRequired(),
										att.getType(),
										att.getFormat(),
										textFieldValue,
										att.getDefault()
									);


		// Create the component
		CtComboTextFieldJCombo comp = new CtComboTextFieldJCombo(comboAtt, currentGroupKey, theEditor, null);
		// The combo and text field use fixed preferred sizes of 200 and 150 pixels wide, both 25
		// high.
		comp.setPreferredSize( new Dimension( 200, 25 ));


		// associate a jlabel to the combo-field
		fieldLabel.setDisplayedMnemonic(att.getMnemonic());
		fieldLabel.setLabelFor(comp);




		// Create the sibling textfield
		CtComboJComboTextField	textfield = new CtComboJComboTextField( textfieldAtt, currentGroupKey, theEditor, comp);
		textfield.setPreferredSize( new Dimension( 150, 25 ));

		// tell the combo about it's sibling edit compnent
		comp.setsibling( textfield );


		// add the combo box
		c.insets = new Insets(5, 5, 0, 5);
		c.weightx = 0.0;
		c.fill = c.HORIZONTAL;
		c.gridwidth = 1;
		top.add(fieldLabel, c);

		c.weightx = 0.0;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = c.HORIZONTAL;
		c.gridwidth = 1;
		top.add(comp, c);


		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 0.0;
		c.fill = c.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		top.add(textfield, c);
	}



    /**
     * The description is drawn on the checkbox itself, so the label cell of the row is an empty
     * JLabel.
     */
    protected void addCheckBox ( SMAttributeEntryData att)
    {	
	JLabel fieldLabel = new JLabel(att.getDescId()+ ":" , SwingConstants.RIGHT);
	CtBooleanField fixitlabel = new CtBooleanField (att, currentGroupKey, theEditor, att.getDescId());

	fixitlabel.setMnemonic(att.getMnemonic());
	// Copies the background of a fresh JLabel so the checkbox matches the surrounding labels.
	fixitlabel.setBackground(new JLabel().getBackground());
	editableComps.put (att.getKey(), fixitlabel);
	// add the row
	addRow (new JLabel(""),  fixitlabel);

    }

    /**
     * The third cell takes all spare width (weightx 1.0) and ends the row. Unlike the two-cell
     * form, anchor and insets are left as the previous call set them.
     */
    protected void addRow( Component c0, Component c1, Component c2)
    {
	c0.setFont(theEditor.getLabelFont());
	c1.setFont(theEditor.getAttValueFont()); 
	c1.setForeground(theEditor.getAttValueForeground());
	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	top.add(c0, c);

	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	top.add(c1, c);

	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	top.add(c2, c);
    }


    /**
     * The list field uses the editor's value background and is registered by key so
     * getInvalidField can return it.
     */
    protected void addList( SMAttributeEntryData att )
    {
	JLabel fieldLabel = new JLabel(att.getDescId()+ ":", SwingConstants.RIGHT);
	JComponent c1 = new  CtListField(att, currentGroupKey,theEditor);
	fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	fieldLabel.setLabelFor(c1);
	c1.setBackground( theEditor.getAttValueBackground());
	editableComps.put(att.getKey(), c1);
	JLabel c3 = new JLabel("");
	// add the row 
	addRow ( fieldLabel, c1);
    }

    protected void addInternationalizedText (SMAttributeEntryData att)
    {

	// The stored value is treated as a translation key, and its translation is shown read-only.
	String displayedValue  =  UcInternationalizer.translateKey(att.getValue());
	addReadonlyField (att, displayedValue);
    }


    /**
     * Read-only rows are not added to editableComps, so getInvalidField returns null for their
     * keys.
     */
    protected void addReadonlyField (SMAttributeEntryData att, String displayedValue)
    {
	JLabel fieldLabel = new JLabel(att.getDescId()+ ":", SwingConstants.RIGHT);
	CtLabel fixitlabel = new CtLabel (att, currentGroupKey, theEditor);
	fixitlabel.setText (displayedValue);
	// add the row
	addRow (fieldLabel,  fixitlabel);

    }

    /**
     * Default row for writable attributes: a right-aligned label whose mnemonic moves focus to the
     * text field.
     */
    protected void addTextField (SMAttributeEntryData att)
    {
	JLabel fieldLabel = new JLabel(att.getDescId()+ ":", SwingConstants.RIGHT);
	CtTextField obj = new CtTextField(att, currentGroupKey, theEditor);
	fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	fieldLabel.setLabelFor(obj);
	editableComps.put (att.getKey(), obj);
	// add the row
	addRow (fieldLabel, obj);

    }


    protected void addPassword(SMAttributeEntryData att )
    {
	JLabel fieldLabel = new JLabel(att.getDescId()+ ":", SwingConstants.RIGHT);
	CtPasswordField obj = new CtPasswordField(att, currentGroupKey, theEditor );
	fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	fieldLabel.setLabelFor(obj);
	editableComps.put(att.getKey(), obj);

	// add the row
	addRow ( fieldLabel, obj);
    }



    protected void addModuleScheduleTime (SMAttributeEntryData att)
    {
    }

    /**
     * If the timex icon resource is missing, the label simply has no icon; only a read failure is
     * logged.
     */
    protected void addTimex (SMAttributeEntryData att, boolean useTimex)
    {
	JLabel fieldLabel = new JLabel(att.getDescId()+ ":", SwingConstants.RIGHT);
	try{
		Image img = loadImage ("timex16x16.gif");
		if (img != null)
		    fieldLabel.setIcon (new ImageIcon (img));
	}catch (IOException e)
	{
	    UcDDL.logErrorMessage("CtEditorListPanel::addTimex -- failed to load image timex16x16.gif");
	}
	CtTimexField timexField = new CtTimexField(att, currentGroupKey, theEditor, useTimex);
	fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	// The mnemonic targets the inner text field from getTextField rather than the composite
	// widget, so the editable part receives focus.
	fieldLabel.setLabelFor(timexField.getTextField());

	editableComps.put(att.getKey(), timexField);
	timexField.setBackground(new JLabel().getBackground());

	addRow (fieldLabel, timexField);
    }



    /**
     * Lays out a label, a CtActionField and a button that opens action selection. The
     * CtActionBoolean checkbox is built and handed to setComps in both modes, but it is placed on
     * screen only when auto is false.
     */
    protected void addAction(SMAttributeEntryData att, boolean auto)
    {
	String labelmsg = att.getDescId() + ":" ;

	JLabel fieldLabel = new JLabel(labelmsg );
	fieldLabel.setFont (theEditor.getLabelFont());

	/** the label for the textfield **/
	c.weightx = 0.0;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.fill = GridBagConstraints.NONE;
	c.gridwidth = 1;
	c.insets = new Insets(12, 12, 0, 0);
	top.add(fieldLabel, c);

	/** the content compnent **/
	CtActionField obj = new CtActionField(att, currentGroupKey, theEditor, auto);
	obj.setPreferredSize(new Dimension ( 180, 25));

	obj.getAccessibleContext().setAccessibleDescription(att.getDescId());
	fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	editableComps.put (att.getKey(), obj);

	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.insets = new Insets(11, 5, 0, 0);
	top.add(obj, c);

	// add the action button
	String actionButtonLabel = UcInternationalizer.translateKey("base.console.tools.editor.ActionLabels:actions");
	String windowTitle = UcInternationalizer.translateKey("base.console.tools.editor.ActionLabels:title");
	JButton actionButton = new JButton(actionButtonLabel);

	actionButton.addActionListener(new CtActionSelectionListener(this, obj));

	c.weightx = 0.0;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(11, 6, 0,0);
	// With auto the button ends the row. Otherwise gridwidth stays 1 from the label setup and the
	// checkbox added below ends it.
	if (auto)
	    c.gridwidth = GridBagConstraints.REMAINDER; // last

	top.add(actionButton, c);

	String valStr = UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleGeneric:editAtt.actionstate");

	// action boolean 
	CtActionBoolean bool  = new CtActionBoolean(
				theEditor, 
				obj,
				valStr, valStr);
	obj.setComps (actionButton, bool);
	// The checkbox starts in the state the action field reports as its initial manual value.
	boolean b = obj.getInitialManualValue();
	bool.setSelected(b);
	bool.setFont(theEditor.getAttValueFont());

	if (!auto)
	{
	    c.gridwidth = GridBagConstraints.REMAINDER; // last
	    top.add(bool, c);
	}


	// The label's mnemonic activates the action button, not the text field.
	fieldLabel.setLabelFor(actionButton);
    }

    /** when initialize grabbing focus, we may need to distinguish writable or
     * readable comps.  These two methods are reserved for that purpose **/
    protected int lastFocusableIndex()
    {
	return attSize -1;
    }

    protected JComponent firstFocusableComp()
    {
	// Null when top has no children; otherwise the children in insertion order.
	JComponent[] array = getAllComponents();
	if ((array == null) || (array[0] == null))
	    return null;
	// Returns the first child that implements CtFocusTraversable, or null if there is none.
	for (int i=0; i < array.length; i++)
	{
	    if (array[i] instanceof CtFocusTraversable)
		return array[i];
	}
	return null;
    }

    protected void firstGrabFocus()
    {
	JComponent c = firstFocusableComp();
	if (c == null)
	    return;
	c.requestFocus();
    }


    /**
     * Returns null when this panel or top has no children, which is the case before createGUI
     * reaches its end. The cast requires every child of top to be a JComponent.
     */
    protected JComponent[] getAllComponents()
    {
	JComponent[] comps;
	if ((getComponentCount() == 0) || (top.getComponentCount() == 0))
	    return null;
	int nComps = top.getComponentCount();
	comps = new JComponent[nComps];
	for (int i=0; i < nComps; i++)
	    comps[i] = (JComponent)top.getComponent(i);
	return comps;
    }



    public Insets getInsets()
    {
	// Fixed 4-pixel left and right margins and none at top or bottom, whatever border is set.
	return new Insets(0,4,0,4);
    }

    //  find this component from his name
    protected JComponent getInvalidField(String name)
    {
	// Looks up the component by attribute key; header, comment and read-only rows were never
	// registered, so their keys give null.
	return (JComponent)editableComps.get(name);
    }


    protected String getRealFormat(String format)
    {
	// "width:80" gives "width", and a format without a colon is returned unchanged.
	int colon = format.indexOf(':', 0);
	String realFormat ;
	if (colon == -1)
	{
	    realFormat = format;
	}
	else
	{
	    realFormat=format.substring(0, colon); 
	}
	return realFormat;
    }


    public boolean isFocusCycleRoot()
    {
	// Returning false keeps focus traversal inside the enclosing container's cycle instead of
	// starting a new one here.
	return false;
    }

    public boolean isRequestFocusEnabled()
    {return true;}


    protected Image loadImage(String file_name) throws IOException
    {
	// The resource name is resolved relative to this class's package; a missing resource gives a
	// null image, not an exception.
	InputStream iconfile = getClass().getResourceAsStream(file_name);
	if (iconfile == null)
	    return null;
	byte [] imbuf = new byte[1024];
	int    nimbuf = 0;
	byte [] tmp = new byte[1024];
	int read ;
	while ((read = iconfile.read(tmp)) >= 0){
	    // The buffer doubles whenever the next chunk would fill it. For example, with 1000 bytes
	    // held and a read of 100, 1100 is at least 1024, so the buffer grows to 2048 before the
	    // copy. One doubling per read is enough because a read returns at most 1024 bytes and the
	    // buffer is never smaller than that.
	    if ((read + nimbuf) >= imbuf.length){
		byte [] oldimbuf = imbuf;
		imbuf = new byte[oldimbuf.length * 2];
		System.arraycopy (oldimbuf, 0, imbuf, 0, nimbuf);
	    }
	    System.arraycopy (tmp, 0, imbuf, nimbuf, read);
	    nimbuf += read;
	}
	iconfile.close ();
	// Decodes only the bytes actually read, not the whole buffer.
	return Toolkit.getDefaultToolkit ().createImage (imbuf, 0, nimbuf);

    }


    /**
     * A one-space label across the whole row gives a visible empty line; zero insets keep its
     * height to the label's own.
     */
    protected void addBlankLine()
    {
	/* dummy label */
	c.weightx = 1.0;
	c.fill = c.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.gridheight = 1;
	c.insets = new Insets(0,0,0,0);
	JLabel blank = new JLabel(" ");
	top.add(blank,c);
    }

    /**
     * The label mnemonic is set only for writable attributes. The area is registered by key either
     * way.
     */
    protected void addMultiLines (SMAttributeEntryData att)
    {
	JLabel fieldLabel = 
	    new JLabel(att.getDescId()+ ":", SwingConstants.RIGHT);
	fieldLabel.setFont(theEditor.getLabelFont());
	fieldLabel.setForeground(theEditor.getLabelForeground());

	CtTextArea area = new CtTextArea (att, currentGroupKey, theEditor);
	if (att.getAccess())
	{
	    fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	    fieldLabel.setLabelFor(area);
	}

	editableComps.put (att.getKey(), area);
	area.setFont (theEditor.getAttValueFont());
	area.setForeground(theEditor.getAttValueForeground());
	// component 1
	c.weightx = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.insets = new Insets(12, 12, 0, 0);
	top.add (fieldLabel, c);

	// component 2
	c.weightx = 1.0;
	// weighty 1.0 stays in c after this row, so later rows that do not reset it also take vertical
	// space.
	c.weighty = 1.0;
	c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets (12, 5,0,6);
	// Borrows a JTextField border so the multi-line area matches the single-line fields.
	area.setBorder(new JTextField().getBorder());
	top.add(area, c);
    }


    // read only -> fixed length
    protected void addFixedLengthText (SMAttributeEntryData att)
    {
	// Unlike the other rows, this label has no trailing colon.
	JLabel fieldLabel = new JLabel(att.getDescId(), SwingConstants.RIGHT);

	c.weightx = 0.0;
	c.fill = 0;
	c.gridwidth = 1;
	c.insets = new Insets(12, 12, 0, 0);
	top.add (fieldLabel, c);
	fieldLabel.setFont (theEditor.getLabelFont());
	CtTextField obj = new CtTextField (att, currentGroupKey,
		theEditor );
	editableComps.put (att.getKey(), obj);
	fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	fieldLabel.setLabelFor(obj);
	int size = -1;
	try {
	    // substring(6) skips "width" plus one separator character, so "width 120" sets a preferred
	    // width of 120 pixels. A non-numeric rest leaves the default width.
	    size = Integer.parseInt(att.getFormat().substring(6).trim() );

	    obj.setPreferredSize(new Dimension (size,
	    obj.getPreferredSize().height));
	}catch (NumberFormatException e)
	{
	}
	obj.setFont (theEditor.getAttValueFont());
	obj.setForeground(theEditor.getAttValueForeground());
	c.weightx = 0.0;
	c.fill = c.HORIZONTAL;
	c.gridwidth = 1;
	c.insets = new Insets(11,5,0,0);
	top.add(obj, c);

	// The empty filler label takes the spare width and ends the row, so the field keeps its fixed
	// size.
	JLabel tmp = new JLabel("");
	c.weightx = 1.0;
	c.fill = c.HORIZONTAL;
	c.gridwidth = c.REMAINDER;
	top.add(tmp, c);

    }

    /**
     * Label cell right-aligned to the north-east and not stretched; the value cell stretches
     * across the rest of the row and ends it.
     */
    protected void addRow( Component c0, Component c1)
    {
	c0.setFont(theEditor.getLabelFont());
	c1.setFont(theEditor.getAttValueFont()); 
	c1.setForeground(theEditor.getAttValueForeground());
	c.weightx = 0.0;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.fill = GridBagConstraints.NONE;
	c.gridwidth = 1;
	c.insets = new Insets(4,6,0,0);
	top.add(c0, c);


	c.weightx = 1.0;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.insets = new Insets(4, 5,0,6);
	top.add(c1, c);
    }

    protected void addInternationalizedComments (SMAttributeEntryData att)
    {
	// The value is translated as a key, and the translated text is shown in the comment area.
	String displayedValue  =  UcInternationalizer.translateKey(att.getValue());
	addComments (att, displayedValue);
    }

    /**
     * Shows a wrapped text area four rows high inside a scroll pane. fill BOTH and weighty 1.0 let
     * it grow in both directions. The area is not added to editableComps.
     */
    protected void addComments (SMAttributeEntryData att, String displayedValue)
    {

	JLabel fieldLabel =
	    new JLabel(att.getDescId()+ ":", SwingConstants.RIGHT);
	fieldLabel.setFont(theEditor.getLabelFont());

	c.weightx = 0.0;
	c.fill = 0;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.insets = new Insets(12, 12, 0, 0);
	top.add(fieldLabel, c);

	CtTextArea textArea = new CtTextArea ( att, currentGroupKey, theEditor );

	textArea.setLineWrap(true);
	textArea.setWrapStyleWord (true);

	textArea.setText(displayedValue);
	// The mnemonic is shown only for writable attributes, but the label is linked to the area in
	// both cases.
	if (att.getAccess())
	{
	    fieldLabel.setDisplayedMnemonic(att.getMnemonic());
	}
	fieldLabel.setLabelFor(textArea);
	JScrollPane scrollPane = new JScrollPane(textArea);
	scrollPane.setFont(theEditor.getAttValueFont());
	scrollPane.setForeground(theEditor.getAttValueForeground());

	// four visible rows with a small margin
	textArea.setRows(4);
	textArea.setMargin(new Insets(4,5,5,5));

	// component 2
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill = GridBagConstraints.BOTH;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.insets = new Insets(12, 5,0,6);
	top.add(scrollPane, c);
    }

    /** this method will break a string where "strSplitSeparator" is into 
     * an array **/
    protected String[] splitString(String str, String strSplitSeparator)
    {
	// Collects the pieces between matches, empty ones included: "a,,b" with "," gives {"a", "",
	// "b"}, and a trailing separator gives a trailing empty piece. The scan resumes one character
	// past each match.
	int charCount = 0;
	Vector v = new Vector();
	while (charCount != -1)
	{
	    int commaPosition = str.indexOf(strSplitSeparator, charCount);
	    if (commaPosition == -1)
	    {
		v.addElement(str.substring(charCount)); 
		charCount = -1;
	    }
	    else
	    {
		v.addElement(str.substring(charCount, commaPosition));
		charCount = commaPosition+1;
	    }
	}
	String[] stringArray = new String[v.size()];
	for (int i=0; i < v.size(); i++)
	    stringArray[i] = (String)v.elementAt(i);
	return stringArray;
    }


    protected void addHeader(String description, String value)
    {
	// The value label is used only in the non-action-state branch.
	JComponent c0 = new JLabel( description ) ;
	JComponent c1 =  new JLabel( UcInternationalizer.translateKey(value) ); 
	String displayedValue= UcInternationalizer.translateKey ("com.sun.symon.base.console.ConsoleGeneric:editAtt.actionstate");
	Collator myCollator = Collator.getInstance();
	// Matches the description against the translated action-state text using the default locale's
	// collation rules.
	if (myCollator.compare(description, displayedValue) == 0) // action state
	{
	    // give more space so the label on the left jlabel can be nicely
	    // displayed.
	    c.anchor = GridBagConstraints.NORTHWEST;
	    c.fill = GridBagConstraints.NONE;
	    c.weightx = 1.0;
	    // An empty filler three columns wide pushes the description into the fourth column.
	    // gridwidth 0 equals GridBagConstraints.REMAINDER, so the description ends the row.
	    c.gridwidth = 3;
	    c.insets = new Insets(0,0,0,0);
	    top.add(new JLabel(""), c);
	    c.weightx = 0.0;
	    c.gridwidth = 0;
	    c.insets = new Insets(8, 6,0,6);
	    top.add(c0, c);
	}
	else
	{
	    // The two-cell row sets the fonts first; the header font and color then replace them.
	    addRow(c0, c1);
	    c0.setForeground (theEditor.getHeaderForeground());
	    c0.setFont (theEditor.getHeaderFont());
	    c1.setFont (theEditor.getHeaderFont());
	}
    }

    protected void addSeparator()
    {
	// A full-width horizontal line with a 12-pixel gap above it.
	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.insets = new Insets(12, 6,0,6); 
	JSeparator s = new JSeparator();
	top.add(s,c);
    }

}
