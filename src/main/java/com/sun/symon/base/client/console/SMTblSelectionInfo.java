package com.sun.symon.base.client.console;

import java.util.Arrays;

/**
 * Information for a JTable selection
 */
public class SMTblSelectionInfo
{
    /** cell selection type */
    public static final int CELL_SELECTION = 1;
            
    /** row selection type */
    public static final int ROW_SELECTION = 2;
            
    /** column selection type */
    public static final int COLUMN_SELECTION = 3;
            
    /**
     * Constructs JTable selection information.
     * 
     * @param selectionType JTable selection type
     * @param selRow index of JTable row
     * @param selCol index of JTable column
     */
    public SMTblSelectionInfo( int selectionType, int selRow, int selCol ) 
    {
        // selRows stays null with this constructor.
        this.selectionType = selectionType;
        this.selRow = selRow;
        this.selCol = selCol;
    }

    /**
     * Constructs JTable selection information.
     * 
     * @param selectionType JTable selection type
     * @param selRow index of JTable row
     * @param selCol index of JTable column
     * @param selRows array of JTable row indexes
     */
    public SMTblSelectionInfo( int selectionType, int selRow, int selCol, 
                               int[] selRows ) 
    {
        this.selectionType = selectionType;
        // The array is kept as given, so later changes to the caller's array change what equals
        // sees.
        this.selRows = selRows;
        this.selRow = selRow;
        this.selCol = selCol;
    }

    /**
     * Constructs JTable selection information.
     * 
     * @param selectionType JTable selection type
     * @param selCol index of JTable column
     */
    public SMTblSelectionInfo( int selectionType, int selCol ) 
    {
        // selRow stays -1 and selRows null, which suits a COLUMN_SELECTION.
        this.selectionType = selectionType;
        this.selCol = selCol;
    }

    /**
     * Returns selection type.
     *
     * @return selection type
     */
    public int getSelectionType() 
    {
        return selectionType;
    }

    /**
     * Returns row index.
     *
     * @return row index
     */
    public int getSelectedRow() 
    {
        return selRow;
    }

    /**
     * Returns column index.
     *
     * @return column index
     */
    public int getSelectedColumn() 
    {
        return selCol;
    }

    /** 
     * Returns list of selected rows
     *
     * @return array of selected rows
     */
    public int[] getSelectedRows() 
    {
        // Returns the stored array itself, which may be null.
        return selRows;
    }

    /**
     * Compares another SMTblSelectionInfo object to this one
     *
     * @param info SMTblSelectionInfo object
     *
     * @return true if the two objects are equal, otherwise returns false.
     */
    public boolean equals( SMTblSelectionInfo info ) 
    {
        if ( info == null )
        {
            return false;
        }

        if ( selectionType != info.getSelectionType() )
        {
            return false;
        }

        if ( selRow != info.getSelectedRow() )
        {
            return false;
        }

        if ( getSelectedColumn() != info.getSelectedColumn() )
        {
            return false;
        }

        // Arrays.equals treats two null arrays as equal and otherwise compares elements in order.
        if ( !Arrays.equals( selRows, info.getSelectedRows() ) )
        {
            return false;
        }

        return true;
    }

    /**
     * -1 marks an index the constructor was not given.
     */
    private int selectionType = -1;
    private int selRow = -1;
    private int selCol = -1;
    private int[] selRows = null;
}
