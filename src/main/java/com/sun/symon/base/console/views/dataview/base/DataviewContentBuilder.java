/*
 * Turns a table popup event into DataviewContent. A cell copy records the full URL of the clicked
 * cell. A row copy from a scalar table switches to the cell type and records the URL at column 1
 * of each selected row. Any other row copy builds a dataview URL from the module spec and managed
 * object, plus one row string per selected row from scheme, host, port and index value. The column
 * and row lists are created once in the constructor, so repeated calls on one builder keep adding
 * to the same lists.
 */
package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.console.SMTblSelectionInfo;
import com.sun.symon.base.client.console.SMUrlContext;
import com.sun.symon.base.console.views.table.CvTblTable;
import com.sun.symon.base.console.views.table.CvTblTableModel;
import com.sun.symon.base.utility.UcURL;

import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JTable;

public  class DataviewContentBuilder{
    String copyType = null;
    SMContextPopupEvent source = null;
    CvTblTable table = null;
    SMUrlContext URLContext = null;
    SMTblSelectionInfo selectInfo = null;
    String dataviewURL = null;     //dataview URL
    String domain = null;
    ArrayList column = null;  //full URLs of the copied cells
    ArrayList row = null;   //dataview row value strings for _ROW_
    DataviewContent content = null;


    public DataviewContentBuilder(){
        column = new ArrayList();
        row = new ArrayList();
    }



    /**
     * Returns the property from its last '/' onward, slash included, so "a/b/c" gives "/c". A
     * property with no '/' leaves lastIndex at 0 and is returned whole.
     */
    public String getColumnURL(SMUrlContext lastContext){
        String url = lastContext.getProperty();

        int oldIndex = 0;
        int newIndex = 0;
        int lastIndex = 0;

        while((newIndex = url.indexOf("/",oldIndex)) != -1){
            oldIndex = newIndex+1;
            lastIndex = newIndex;
        }   //get the last '/' in the property
        return url.substring(lastIndex);
    }



    /**
     * Prefixes use the URLContext field, not the argument, so this needs
     * manufactureDataviewContent to have run first. With property "a/b/c", module spec M and
     * object O, the result is "mod/M/O/a/b". With "abc" it is "mod/M/O/abc".
     */
    public String getTableURL(SMUrlContext context){
        String tableURL = null;
        String url = context.getProperty();

        int oldIndex = 0;
        int newIndex = 0;
        int lastIndex = 0;

        while((newIndex = url.indexOf("/",oldIndex)) != -1){
            oldIndex = newIndex+1;
            lastIndex = newIndex;
        }   //get the last '/' in the property

        if(lastIndex != 0){
            tableURL = new StringBuffer("mod/").append(URLContext.getModuleSpec()).
                append("/").append(URLContext.getManagedObject()).
                append("/").append(url.substring(0,lastIndex)).toString();

        }else{        //no parent path in the property
            tableURL = new StringBuffer("mod/").append(URLContext.getModuleSpec()).
                append("/").append(URLContext.getManagedObject()).
                append("/").append(url).toString();
        }

        return tableURL;
    }

 
    public DataviewContent manufactureDataviewContent(SMContextPopupEvent event,String copyType, String domain){
        DataviewContent content = null;
        // Any null argument returns null before any builder state is changed.
        if(copyType == null || event == null || domain == null) 
            return content;

        source = event;
        this.copyType = copyType;
        this.domain = domain;

        // The event source must be a CvTblTable whose model is a CvTblTableModel, or the casts
        // throw ClassCastException.
        table = (CvTblTable)((EventObject)source).getSource();

        CvTblTableModel model = (CvTblTableModel)((JTable)table).getModel();
        selectInfo = source.getCurrentSelectionInfo();
        URLContext = source.getUrlContext();

        if(copyType.equals(Dataview.TYPE_CELL)){
            String columnURL = model.getFullURL(source.getRow(),source.getColumn());
            column.add(columnURL);
        }else if(copyType.equals(Dataview.TYPE_ROW)){
            int[] rows = selectInfo.getSelectedRows();

            if(source.getIsScalarTable()){
                // The scalar case switches the content type to cell and reads column index 1 of
                // each selected row.
                this.copyType = Dataview.TYPE_CELL;
                for(int i = 0; i < rows.length; i ++){
                    String columnURL = model.getFullURL(rows[i],1);
                    column.add(columnURL);
                }
            }else{
                String parentPart = URLContext.getModuleSpec();

                String childPart = null;
                // Splits at the first '+', so "mib+inst" gives parent "mib" and child "inst".
                // Because index must be above 0, a leading '+' is not split.
                int index = parentPart.indexOf("+");
                if(index > 0){
                    childPart = parentPart.substring(index+1);
                    parentPart = parentPart.substring(0,index);
                }
                
                dataviewURL = new StringBuffer("mod/").append(parentPart).append("/").        //compose the url
                    append(URLContext.getManagedObject()).toString();
                
                // String.valueOf turns a null scheme into "null"; the port comes from casting the
                // context to UcURL.
                StringBuffer hostURL = new StringBuffer(String.valueOf(URLContext.getScheme())).
                    append("://").append(URLContext.getHost()).
                    append(":").append(((UcURL)URLContext).getPort());

                String rowURL = null;
                for(int i = 0; i < rows.length; i ++){
                    rowURL = new StringBuffer(hostURL.toString()).append(" ").                //generate row value and add to array list
                        append(((CvTblTableModel)((JTable)table).getModel()).getIndexValue(rows[i])).toString();

                    if(childPart != null){
                        rowURL.concat(new StringBuffer("+").append(childPart).toString());
                        rowURL = new StringBuffer(rowURL).append("+").append(childPart).toString();
                    }
                    
                    row.add(rowURL);                 
                }
            }
        }
        
        content = new DataviewContent();
        // For cell copies dataviewURL is never set in this call, so it stays null unless an
        // earlier row copy on this builder set it.
        content.setDataviewURL(dataviewURL);
        content.setColumn(column);
        content.setRow(row);
        content.setType(this.copyType);
        content.setDomain(domain);
        content.setScalarTable(source.getIsScalarTable());

        return content;
    }
}
