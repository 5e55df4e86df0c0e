/*
 * Shows one read-only text field per choice list, with delimiter labels between them and up/down
 * arrow buttons that step through the choices of whichever field has focus, wrapping at either
 * end. The constructor records each list's size and starting index, actionPerformed moves that
 * index and refreshes the field, and getComboValue joins the current items with the delimiters.
 */
package com.sun.symon.base.console.tools.editor;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Class CtArrowsCombo
 */
public class CtArrowsCombo extends JPanel implements ActionListener
{
    /**
     * Each element must be a Vector of Strings; position i lines up with texts[i], sizes[i],
     * selectedIndix[i] and selectedItems[i].
     */
    private Vector lists = new Vector();
    
    private int sizes[];

    private int selectedIndix[];
    private String selectedItems[];
    private OurTextField texts[];
    private int number;
    
    private BasicArrowButton upBut = new BasicArrowButton(SwingConstants.NORTH);
    private BasicArrowButton downBut =
	new BasicArrowButton(SwingConstants.SOUTH);
    
    /**
     * Needs at least number-1 entries; delimts[i] sits between item i and item i+1.
     */
    String delimts[];

    /**
     * Constructor CtArrowsCombo
     *
     *
     * @param lists one vector of choices per text field
     * @param fstItems initially selected index for each text field
     * @param sedItems
     * @param txtDlmts delimiters shown between the text fields
     *
     */
    public CtArrowsCombo(
			 Vector lists, int fstItems[], int sedItems[], String txtDlmts[])
    {

	this.lists      = lists;
        number          = lists.size();
	delimts         = txtDlmts;
	selectedIndix        = new int[number];
	selectedItems   = new String[number];
	texts           = new OurTextField[number];
	sizes           = new int[number];
	
	// Fill the data of Textfield if possible
	for( int i = 0; i < number; i ++ )
	{
	    Vector v    = (Vector)lists.elementAt(i);
	    sizes[i]    = v.size();
	    // fstItems[i] must be a valid index into list i, so an empty list throws here.
	    selectedIndix[i] = fstItems[i];
	    selectedItems[i] = (String)v.elementAt(fstItems[i]);
	    texts[i]    = new OurTextField(selectedItems[i]);
	    texts[i].setEditable(false);
	    add(texts[i]);
	    // Labels go only between fields, so three lists give field, label, field, label, field,
	    // then the arrow panel.
	    if( i < number - 1 )
	    {
	      add(new JLabel(txtDlmts[i]));
	    }
	}
	
	upBut.setActionCommand("up");
	downBut.setActionCommand("down");

	upBut.addActionListener(this);
	downBut.addActionListener(this);

	JPanel arrowsPanel = new JPanel();
	arrowsPanel.setLayout(new GridLayout (2,1));
	arrowsPanel.add(upBut);
	arrowsPanel.add(downBut);
	arrowsPanel.setBorder(new LineBorder(Color.white, 1));
	
	add(arrowsPanel);
    }
    
    public boolean isLast()
    {
	    boolean islast = true;
	    for( int i = 0; i < number; i ++ )
	    {
		// True only when every field is on its last choice, e.g. sizes {3,5} with indexes {2,4};
		// with no lists it stays true.
		if( selectedIndix[i] != sizes[i] - 1 )
		{
		    islast = false;
		    break;
		}
	    }
	    return islast;
    }
    
    public boolean isFirst()
    {
	    boolean isfirst = true;
	    for( int i = 0; i < number; i ++ )
	    {
		if( selectedIndix[i] != 0 )
		{
		    isfirst = false;
		    break;
		}
	    }
	    return isfirst;
    }
    
    public void actionPerformed(ActionEvent e)
    {
	
	String cmd  = e.getActionCommand();
	for( int i = 0; i < number; i ++ )
	{
	    Vector list = (Vector)lists.elementAt(i);
	    // Only the focused field changes; if none has focus the indexes stay put, but the property
	    // change and repaint below still run.
	    if( texts[i].hasFocus() )
	    {
	      if (cmd.equals("up"))
	      {
		// Up wraps from the last choice to 0, e.g. size 3 goes 1, 2, 0; down wraps from 0 to
		// size-1.
		if (selectedIndix[i] != sizes[i] - 1)
		{
		  selectedIndix[i] += 1;
		}
		else {
		    selectedIndix[i] = 0;
		}
	      }
	      else if (cmd.equals("down"))
	      {
		if( selectedIndix[i] != 0 )
		{
		  selectedIndix[i] -= 1;
		}
		else {
		  selectedIndix[i] = sizes[i] - 1;
		}
	      }
	
	      selectedItems[i] = (String)list.elementAt(selectedIndix[i]);
	
	      texts[i].setText(selectedItems[i]);
	      // Scrolls back so the start of the new text is shown.
	      texts[i].setScrollOffset(0);
	      // validate the current cell
	      texts[i].validate();
	    }
	}
	// notify listeners that the value changed
	firePropertyChange("Timex","old","new");
	invalidate();
        validate();
        repaint();
	// Requires that the panel already has a parent.
	getParent().invalidate();
        getParent().validate();
        getParent().repaint();
    }
    
    // return ComboValue
    public String getComboValue()
    {
      String rstValue = "";
      for( int i = 0; i < number; i ++ )
      {
	if( i != number - 1 )
	{
	    // E.g. items "10" and "30" with delimiter ":" give "10:30".
	    rstValue = rstValue + selectedItems[i] + delimts[i];
	}
	else
	{
	    rstValue = rstValue + selectedItems[i];
	}
      }
      return rstValue;
    }

    // return selectedIndix
    public int[] getSelectedIndix()
    {
      // Returns the live array, so changes made by the caller alter this combo's state.
      return selectedIndix;
    }
}
