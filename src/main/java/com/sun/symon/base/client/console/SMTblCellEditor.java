/*
 * Edits a JTable cell with a check box, combo box or text field supplied at construction.
 * getTableCellEditorComponent loads the cell value into the component through setValue, and
 * getCellEditorValue reads it back through getValue. Both methods branch on the component's
 * runtime type. A check box takes the string "true" in and gives a Boolean out. A combo box falls
 * back to its first item when the value is not among its items. A text field shows the value's
 * toString.
 */
package com.sun.symon.base.client.console;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A cell editor backed by a check box, combo box or text field
 *
 */
public class SMTblCellEditor extends DefaultCellEditor
{
    public SMTblCellEditor(JCheckBox checkbox)
    {
        super(checkbox);
    }

    public SMTblCellEditor(JComboBox combo)
    {
        super(combo);
    }

    public SMTblCellEditor(JTextField field)
    {
        super(field);
    }

    /**
     * Ignores its argument and changes nothing.
     */
    public void init(String[] str)
    {
        return;
    }

    public final Component getEditorComponent()
    {
        return super.getComponent();
    }

    /**
     * Returns the value of this cell
     */
    public Object getValue()
    {
        // Returns null only when editorComponent is none of the three handled types; for a combo
        // box with no selection the selected item itself may be null.
        if ( editorComponent instanceof JCheckBox )
        {
            return new Boolean( ((JCheckBox)editorComponent).isSelected() );
        }
        else if ( editorComponent instanceof JComboBox )
        {
            return ((JComboBox)editorComponent).getSelectedItem();
        }
        else if ( editorComponent instanceof JTextField )
        {
            return ((JTextField)editorComponent).getText();
        }
        return null;
    }

    /**
     * JTable reads this when editing stops, so the model receives whatever getValue builds, e.g. a
     * checked box yields Boolean.TRUE rather than the string "true".
     */
    public Object getCellEditorValue()
    {
        return getValue();
    }

    protected void setValue( Object value )
    {
        if ( editorComponent instanceof JCheckBox )
        {
            boolean state = false;
            // value must be null or a String here because of the cast; only the exact string
            // "true" checks the box, so "TRUE", "yes" or null leave it cleared.
            if ( value != null )
            {
                if ( ((String)value).equals( "true" ) )
                {
                    state = true;
                }
            }
            ((JCheckBox)editorComponent).setSelected( state );
        }
        else if ( editorComponent instanceof JComboBox )
        {
            if ( value != null )
            {
                boolean dataok = false;

                // get all items
                int count = 
                    ((JComboBox)editorComponent).getItemCount();
                // Items are copied first and then searched with value.equals, so a match needs an
                // equal object, e.g. "b" among items "a","b" selects "b", while an Integer 2 never
                // matches an item "2".
                Object[] items = new Object[count];
                for ( int i = 0; i < count; i++ )
                {
                    items[i] = 
                        ((JComboBox)editorComponent).getItemAt( i );
                }

                for ( int i = 0; i < items.length; i++ )
                {
                    if ( value.equals( items[i] ) ) 
                    {
                        dataok = true;
                        break;
                    }
                }

                // An unmatched value selects index 0 instead of setting an item the list lacks; an
                // empty combo box keeps its current selection unchanged.
                if ( dataok == true )
                {
                    // set selected item
                    ((JComboBox)editorComponent).setSelectedItem( value );
                }
                else
                {
                    // select first
                    if ( ((JComboBox)editorComponent).getItemCount() > 0 )
                    {
                        ((JComboBox)editorComponent).setSelectedIndex( 0 );
                    }
                }
            }
            else
            {
                // select first
                if ( ((JComboBox)editorComponent).getItemCount() > 0 )
                {
                    ((JComboBox)editorComponent).setSelectedIndex( 0 );
                }
            }
        }
        else if ( editorComponent instanceof JTextField )
        {
            // A null value shows as an empty field rather than the text "null".
            String v = null;
            if ( value == null )
            {
                v = "";
            }
            else
            {
                v = value.toString();
            }
            ((JTextField)editorComponent).setText( v );
        }
    }

    public Component getTableCellEditorComponent( JTable table, 
                                                  Object value,
                                                  boolean isSelected,
                                                  int row, 
                                                  int column )
    {
        // table, isSelected, row and column are not used; the one component instance serves every
        // cell, so its state is overwritten on each call.
        setValue( value );
        return editorComponent;
    }
}
