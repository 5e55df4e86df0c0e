/*
 * Holds the result of one copy for a dataview: the copy type, the dataview URL, the domain, the
 * list of cell URLs or row strings, and whether the source table was scalar.
 * DataviewContentBuilder fills it, and the getters return the stored list objects themselves.
 */
package com.sun.symon.base.console.views.dataview.base;

import java.util.ArrayList;

public class DataviewContent {
    /**
     * Read and written through getType and setType.
     */
    String copyType = null;
    String dataviewURL = null;  //dataview URL
    String domain = null;
    ArrayList column = null;    //full URLs of the copied cells
    ArrayList row = null;       //dataview row value strings for _ROW_
    /**
     * Set from the popup event; a scalar row copy is stored with the cell type and this flag true.
     */
    boolean isScalarTable = false;

    public DataviewContent(){
    }

    public ArrayList getColumn(){
        return column;
    }
    
    public String getDataviewURL(){
        return dataviewURL;
    }
    
    public String getDomain(){
        return domain;
    }
    
    public ArrayList getRow(){
        return row;
    }
    
    public String getType(){
        return copyType;
    }
    
    public boolean isScalarTable(){
        return isScalarTable;
    }
    
    public void setColumn(ArrayList column){
        this.column = column;
    }
    
    public void setDataviewURL(String dataviewURL){
        this.dataviewURL = dataviewURL;
    }
    
    public void setDomain(String domain){
        this.domain = domain;
    }
    
    public void setRow(ArrayList row){
        this.row = row;
    }
    
    public void setScalarTable(boolean value){
        this.isScalarTable = value;
    }
    
    public void setType(String copyType){
        this.copyType = copyType;
    }

}
