/*
 * Holds one table build's result: a CELL or ROW type, a title, the column and row lists, and
 * arrays of row indexes to delete or add. Lists and arrays are stored and returned by reference
 * without copying.
 */
package com.sun.symon.base.console.views.dataview.table;

import java.util.ArrayList;

public class DataviewTableFormatContext {

    public final static int CELL = 0;
    public final static int ROW = 1;
    int type; // CELL or ROW
    String title;
    ArrayList column;
    ArrayList row; // or column when type is _CELL_
    /**
     * This stays null until setDeleteRows or setNumRowsToDelete runs, and the other delete
     * accessors need one of them first. setNumRowsToDelete(n) gives n zeros.
     */
    int[] deleteRows;
    int[] addRows;

    public DataviewTableFormatContext() {
    }

    public DataviewTableFormatContext(String title, ArrayList column,
            ArrayList row) {
        this.title = title;
        this.column = column;
        this.row = row;
    }

    public int[] getAddRows() {
        return addRows;
    }

    public ArrayList getColumn() {
        return column;
    }

    public Object getColumn(int index) {
        return column.get(index);
    }

    public int getDeleteRow(int index) {
        return deleteRows[index];
    }

    public int getNumColumns() {
        return column.size();
    }

    public int getNumRows() {
        return row.size();
    }

    public int getNumRowsToDelete() {
        return deleteRows.length;
    }

    public ArrayList getRow() {
        return row;
    }

    public Object getRow(int index) {
        return row.get(index);
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAddRows(int[] rows) {
        addRows = rows;
    }

    /**
     * A null argument keeps the earlier list, whereas setRow stores null as given.
     */
    public void setColumn(ArrayList a) {
        if (a != null) {
            column = a;
        }
    }

    public void setDeleteRow(int index, int rownum) {
        deleteRows[index] = rownum;
    }

    public void setDeleteRows(int[] rows) {
        deleteRows = rows;
    }

    public void setNumRowsToDelete(int number) {
        deleteRows = new int[number];
    }

    public void setRow(ArrayList a) {
        row = a;
    }

    public void setTitle(String t) {
        title = t;
    }

    public int setType(int t) {
        type = t;
        return type;
    }
}
