package com.sun.symon.base.console.views.table;

/**
   A view holding one or more tables; it answers the table models for
   the format of their columns.
*/

public interface CvTableContainer {

    /**
     * Returns the heading of a column of a table.
     * @param table the table number
     * @param column the column number
     * @return the column heading
     */
    public String getColumnHeading(int table, int column);

    /**
     * Returns the exclusions of a column of a table.
     * @param table the table number
     * @param column the column number
     * @return the exclusion list of the column, or null
     */
    public String getExclusionsFor(int table, int column);
}
