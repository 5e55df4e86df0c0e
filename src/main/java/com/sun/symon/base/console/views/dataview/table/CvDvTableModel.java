/*
 * Backs a data-view table with one entry per host and port pair, laid out one of two ways
 * according to the inherited vertical flag. In the horizontal layout each entry is a row vector in
 * cellData whose first cell labels the host and whose other cells start as "-", with property URLs
 * held per column in dataURLs. In the vertical layout cellData holds three vectors (host cells,
 * name cells, value cells) with one slot per entry, and each entry has its own data and status
 * URL. insertRow and deleteRow keep the host, port, index-value, instance and sort-index
 * structures in step, then re-sort and fire a change event, while setDataValues and
 * setStatusValues fill or update value cells in place. Accessors that take a view row map it
 * through the indexes sort array to a model position before reading host, port or instance data.
 */
package com.sun.symon.base.console.views.dataview.table;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.console.views.table.CvTableContainer;
import com.sun.symon.base.console.views.table.CvTblCell;
import com.sun.symon.base.console.views.table.CvTblTableModel;
import com.sun.symon.base.utility.UcAgentURL;

import java.util.ArrayList;
import java.util.Vector;

public class CvDvTableModel extends CvTblTableModel {
    /**
     * Host name for each entry in model order; deleteRow uses its size as the entry count, and
     * getHostName reads it through the sort mapping.
     */
    Vector hostsname = new Vector();
    /**
     * Port for each entry, kept parallel to hostsname.
     */
    Vector portsNum = new Vector();
    /**
     * Name given to insertRow for each entry in the vertical layout; getFullName and the headings
     * of new vertical cells read it by position.
     */
    Vector rowsProperty = new Vector();
    /**
     * Instance suffix (text after "+" in an entry's name) per model position; it stays empty until
     * some name carries one, and from then on entries without a suffix get an empty string so
     * positions line up with indexValues.
     */
    ArrayList instanceValues = new ArrayList();
public CvDvTableModel(CvTableContainer ownerTable, int tableNumber) {
	super(ownerTable, tableNumber);
    }
/**
 * Inserts an index value at position index, splitting off an instance suffix when "+" appears
 * after the first character: "disk+c0" stores "disk" as the index value and "c0" in
 * instanceValues. A "+" at offset 0 is not treated as a separator. Both indexValues and its
 * escaped twin indexValues4URL grow by one, with later entries shifted up.
 */
private void addIndexVal(int index, String val) {
        if (super.indexValues == null) {
            super.indexValues = new String[1];
            super.indexValues4URL = new String[1];
            int pos = val.indexOf("+");
            if(pos > 0) {
               String tmp = val.substring(pos + 1);
               instanceValues.add(index, tmp);
               val = val.substring(0,pos);
            }
            super.indexValues[0] = val;
            super.indexValues4URL[0] = escapeSpecialChars(val);
        } else {
            // Copies are taken before the arrays are replaced so entries before index keep their
            // slots and those from index on move one slot later.
            String[] oldStr = super.indexValues.clone();
            String[] oldStr4URL = super.indexValues4URL.clone();
            super.indexValues = new String[oldStr.length + 1];
            super.indexValues4URL = new String[oldStr.length + 1];

            for (int i = 0; i <= index-1; i++) {
                super.indexValues[i] = oldStr[i];
                super.indexValues4URL[i] = oldStr4URL[i];
            }
            int pos = val.indexOf("+");
            if(pos > 0) {
              String tmp = val.substring(pos + 1);
              // Pads instanceValues with empty strings up to the old entry count so the new suffix
              // lands at the same position as its index value.
              while (instanceValues.size() < oldStr.length)
                  instanceValues.add("");
              instanceValues.add(index, tmp);
              val = val.substring(0,pos);
            } else if (!instanceValues.isEmpty()) {
              instanceValues.add(index, "");
            }
            super.indexValues[index] = val;

            super.indexValues4URL[index] = escapeSpecialChars(val);
            for (int i = index+1; i < oldStr.length + 1; i++) {
                super.indexValues[i] = oldStr[i-1];
                super.indexValues4URL[i] = oldStr4URL[i-1];
            }
        }
    }
/**
 * Maps a view row to its model position through the sort array, giving -1 when row is outside it.
 */
public int convertRowToModel(int row) {
     int mRow = -1;
     if (row >= 0 && row < super.indexes.length)
         mRow = super.indexes[row];

     return mRow;
  }
/**
 * Removes one entry from every parallel structure; an index outside hostsname is ignored. The sort
 * array is shortened before reallocateIndexes and reSortingColumn rebuild the ordering, and
 * listeners are told last.
 */
public void deleteRow(int index) {
    if (index < 0 || index >= hostsname.size())
            return;

    hostsname.removeElementAt(index);
    portsNum.removeElementAt(index);
    if(!instanceValues.isEmpty())
       instanceValues.remove(index);
    super.indexes = removeIntArrayEleAt(super.indexes, index);
    // Vertical layout: the entry is a slot in each of the three cell vectors and owns one data URL
    // and one status URL.
    if (super.vertical) {
        super.dataURLs = removeStrArrayEleAt(super.dataURLs, index);
        super.statusURLs = removeStrArrayEleAt(super.statusURLs, index);
        // remove the entry at "index" from each of the 3 rows
        for (int i =0; i<3; i++) {
            Vector tempData = (Vector)super.cellData.get(i);
            tempData.remove(index);
        }
        super.updatedRowCount = getRowCount() - 1;
    } else {
        // Horizontal layout: the entry is a whole row vector and its index values go with it;
        // per-column URLs are shared and stay.
        super.cellData.removeElementAt(index);
        super.indexValues = removeStrArrayEleAt(super.indexValues, index);
        super.indexValues4URL = removeStrArrayEleAt(super.indexValues4URL, index);
        super.updatedColumnCount = getRowCount() - 1;
    }
    reallocateIndexes();
    reSortingColumn();
    fireTableDataChanged();
}
/**
 * Appends numAdded sort slots that map to themselves, so new entries sit at the end of the current
 * ordering: [2, 0, 1] grows to [2, 0, 1, 3] for one entry.
 */
private void extendSortIndexes(int numAdded) {
        int newSize = getRowCount() + (numAdded);
        int[] oldIndexes =  super.indexes.clone();
        super.indexes = new int[oldIndexes.length+numAdded];
        for (int i = 0; i < oldIndexes.length; i++)
            super.indexes[i] = oldIndexes[i];
        for (int i = oldIndexes.length; i < oldIndexes.length+numAdded; i++)
            super.indexes[i] = i;
    }
/**
 * Builds a display name for a cell: in the vertical layout the stored entry name for that
 * position, otherwise the column heading followed by the row's index value in brackets, e.g. "Load
 * [disk]"; an empty index value leaves the heading alone. Returns null when getPosition rejects
 * the cell.
 */
public String getFullName(int row, int col) {
    String name = null;
    int position = getPosition(row, col);
    if (position < 0) return null;

    if (super.vertical) {
        name = (String)rowsProperty.get(position);
    } else {
        name = super.ownerTable.getColumnHeading(super.tableNumber, position);
        if (super.indexValues != null && !super.vertical) {
            int indexPos = super.indexes[row]; // added to support column sorting
            String indexStr = getIndexValue(indexPos);
            if (indexStr != null && indexStr.length() != 0) {
               StringBuffer str = new StringBuffer(String.valueOf(name));
               str.append(" [");
               str.append(indexStr);
               str.append("]");
               name = str.toString();
            }
        }
    }

    return name;
}
/**
 * Returns getURL's result for the cell and, in the horizontal layout, appends "#" and the trimmed
 * escaped index value of the row's model position when it has one. In the vertical layout the
 * first two columns (host and name) are rejected as having no URL.
 */
public String getFullURL(int row, int col) {
        if (!super.vertical && (row < 0 || row > super.rowCount || col < 0 || col > super.columnCount))
            return null;
        //start from the third column if it is vertical view.
        if (super.vertical && (row < 0 || row > super.columnCount || col < 2 || col > super.rowCount))
            return null;

        String str = getURL(row, col);
        if (str == null)
            return null;

        if (super.indexValues != null && !super.vertical) {
            int indexPos = super.indexes[row]; // added to support column sorting
            String indexStr = getIndexValue4URL(indexPos);
            if (indexStr != null && indexStr.length() != 0) {
               StringBuffer str1 = new StringBuffer(str);
               str1.append("#");
               str1.append(indexStr.trim());
               return str1.toString();
           }
        }

        return str;
 }
/**
 * Host for a view row, read at its model position through the sort array; null when row fails the
 * range check.
 */
public String getHostName(int row){
    String hostName = null;
    if(row >= 0 && row <= hostsname.size()){
        int pos = super.indexes[row]; // added to support column sorting
        hostName = (String)hostsname.get(pos);
    }
    return hostName;
}
/**
 * Index value at a model position, or an empty string when no index values are set or the position
 * is out of range.
 */
public String getIndexValue(int row) {
        if (super.indexValues == null)
            return "";

        String val = "";
        if (row >= 0 && row < super.indexValues.length)
            val = super.indexValues[row];
        return val;
}
/**
 * Same lookup as getIndexValue, over the escaped copy that getFullURL appends to URLs.
 */
public String getIndexValue4URL(int row) {
        if (super.indexValues4URL == null)
            return "";

        String val = "";
        if (row >= 0 && row < super.indexValues4URL.length)
            val = super.indexValues4URL[row];
        return val;
	}
/**
 * Port for a view row, mapped through the sort array like getHostName.
 */
public String getPort(int row){
    String port = null;
    if(row >= 0 && row <= portsNum.size()){
            int pos = super.indexes[row]; // added to support column sorting
            port = (String)portsNum.get(pos);
        }
        return port;
}
/**
 * Model position a cell maps to: its column in the horizontal layout, its row in the vertical one,
 * or -1. While the horizontal table has no rows any column is accepted, matching getURL.
 */
private int getPosition(int row, int col) {
        int position = -1;
        if (!super.vertical) {
            if (row >= 0 && row < super.rowCount &&  col >= 0 && col < super.columnCount) {
                position = col;
            } else if (super.rowCount == 0) {
                position = col; // assuming dataURLs have been set before cell data are set
            }
        } else {
            // start from the 3rd column in vertical view
            if (row >= 0 && row < super.columnCount && col >= 2 && col <= super.rowCount) {
                position = row;
            }
        }
    return position;
	}
public String getURL(int row, int col) {
        String url = null;
        if (!super.vertical) {
            if (row >= 0 && row < super.rowCount &&  col >= 0 && col < super.columnCount) {
                url = super.dataURLs[col];
            } else if (super.rowCount == 0) {
                url = super.dataURLs[col]; // assuming dataURLs have been set before cell data are set
            }
        } else {
            // start from the 3rd column in vertical view
            if (row >= 0 && row < super.columnCount && col >= 2 && col <= super.rowCount) {
                url = super.dataURLs[row];
            }
        }
       // Vertical URLs are returned as stored, without a host or port prefix.
       if((url != null) && (!url.equals("")) && !super.vertical){

           int pos = super.indexes[row]; // added to support column sorting
           String host = getHostName(row);
           String portNum = getPort(row);
           String scheme = "snmp://";
           String str = new StringBuffer(scheme).append(host).append(":").append(portNum).append("/").toString();
           str = new StringBuffer(str).append(url).toString();
           if(!instanceValues.isEmpty() && ((String)instanceValues.get(pos)).length() > 0) {
             UcAgentURL agURL = new UcAgentURL(str);
             String modSpec = agURL.getModuleSpec();
             String modSpecX = new StringBuffer(String.valueOf(modSpec)).append("+").append(instanceValues.get(pos)).toString();
             str = new StringBuffer(String.valueOf(agURL.getScheme()))
                           .append("://")
                           .append(agURL.getHost())
                           .append(":")
                           .append(agURL.getPort())
                           .append("/mod/")
                           .append(modSpecX)
                           .append("/")
                           .append(agURL.getManagedObject())
                           .append("/")
                           .append(agURL.getProperty())
                           .toString();
           }
           url = str;
       }
        return url;
    }
/**
 * Adds an entry for host and port at a model row; an out-of-range row is replaced by
 * getRowCount(). The name may carry an instance after "+", which is shown in brackets after the
 * host in the label cell: host "h1" with name "disk+c0" is labelled "h1[c0]".
 */
public void insertRow(String host, String port, String name, String url, int row){
    if (row <0 || row > getRowCount()){
       row = getRowCount();
    }
    hostsname.add(row, host);
    portsNum.add(row, port);
    // Grows the sort array by one identity slot to cover the new entry.
    extendSortIndexes(1);
    String hostAddr = host;
    if (!super.vertical) {
            int position = -1;
            position = row;
            
            int pos = name.indexOf("+");
             if(pos > 0){
                StringBuffer hostAdr = new StringBuffer(hostAddr);
                hostAdr.append("[");
                String tmp = name.substring(pos + 1);
                hostAdr.append(tmp);
                hostAdr.append("]");
                hostAddr = hostAdr.toString();
              }
            CvTblCell cell = new CvTblCell(true, hostAddr);
            setCellProperties(cell);

            Vector rowCells = new Vector();
            rowCells.add(cell);
            // One "-" placeholder per data column follows the label cell; setDataValues later
            // fills them starting at column 1.
            for (int i = 1; i < super.realNumColumns+1; i++) {
                cell = new CvTblCell(false, "-");
                setCellProperties(cell);
                rowCells.add(cell);
        }
        super.cellData.add(position,rowCells);
        // The full name goes to addIndexVal, which strips the suffix before storing the index
        // value.
        addIndexVal(position, name);
        // columnCount comes from the first row's cell count, that is realNumColumns + 1.
        super.columnCount = ((Vector)super.cellData.elementAt(0)).size();
        super.rowCount = getRowCount() + 1;
    } else {
        int position = -1;
        position = row;
        // The host, name and value vectors are created on first use, which sets rowCount to 3.
        if (super.cellData == null || super.cellData.isEmpty()) {
            super.cellData = new Vector();
            Vector cells;

            for (int i = 0; i < 3; i++) {
                cells = new Vector();
                super.cellData.add(cells);
            }
            super.rowCount = 3;
        }
        CvTblCell cell = new CvTblCell(true, hostAddr);
        setCellProperties(cell);
        ((Vector)super.cellData.get(0)).add(position,cell);


        cell = new CvTblCell(true, name);
        setCellProperties(cell);

        ((Vector)super.cellData.get(1)).add(position,cell);
        rowsProperty.add(position,name);

        cell = new CvTblCell(false, "-");
        setCellProperties(cell);
        ((Vector)super.cellData.get(2)).add(position,cell);
        super.columnCount = ((Vector)super.cellData.get(0)).size();
        // The first entry's status URL is its data URL with "?status" appended; later entries use
        // SMRawDataRequest.buildShadowURL. In the later case both URL arrays grow by one, with the
        // new URL at position and later ones shifted up.
        if (super.dataURLs == null || super.dataURLs.length == 0) {
            super.dataURLs = new String[1];
            super.statusURLs = new String[1];
            super.dataURLs[0] = url;
            super.statusURLs[0] = new StringBuffer(String.valueOf(url)).append("?status").toString();
        } else {
            String[] oldStr = super.dataURLs.clone();
            String[] oldStrs = super.statusURLs.clone();
            super.dataURLs = new String[oldStr.length+1];
            super.statusURLs = new String[oldStrs.length+1];

            for (int i = 0; i <= position-1; i++) {
                super.dataURLs[i] = oldStr[i];
                super.statusURLs[i] = oldStrs[i];
            }
            super.dataURLs[position] = url;
            super.statusURLs[position] = SMRawDataRequest.buildShadowURL(url, "status", null);

            for (int i = position+1; i < oldStr.length+1; i++) {
                super.dataURLs[i] = oldStr[i-1];
                super.statusURLs[i] = oldStrs[i-1];
            }
          }
        }
        //update dimension
        if (super.vertical) {
            super.updatedRowCount = super.columnCount + 1;
            super.updatedColumnCount = 3;
        } else {
            super.updatedRowCount = super.realNumColumns + 1;
            super.updatedColumnCount = getRowCount()+1;
        }
        reSortingColumn();
        fireTableDataChanged();

    }

/**
 * Returns a copy of old without the element at index; a negative index returns old itself.
 * Example: [5, 6, 7] with index 1 gives [5, 7].
 */
private int[] removeIntArrayEleAt(int[] old, int index) {
        if (index < 0 || index > old.length)
            return old;
        int[] newArr = old.clone();
        int[] tempStorage = new int[newArr.length-1];

        for (int i = 0; i < index; i++)
            tempStorage[i] = newArr[i];

        for (int i = index; i < newArr.length-1; i++)
            tempStorage[i] = newArr[i+1];

        return tempStorage;
    }
/**
 * String counterpart of removeIntArrayEleAt, used for the URL and index-value arrays.
 */
private String[] removeStrArrayEleAt(String[] old, int index) {
        if (index < 0 || index > old.length)
            return old;
        String[] newArr = old.clone();
        String[] tempStorage = new String[newArr.length-1];

        for (int i = 0; i < index; i++)
            tempStorage[i] = newArr[i];

        for (int i = index; i < newArr.length-1; i++)
            tempStorage[i] = newArr[i+1];

        return tempStorage;
    }
/**
 * Writes values into value cells, one outer array per entry: horizontally values[vi][vj] lands in
 * row vi, column vj + 1 (after the label cell); vertically it lands in cellData vector vj + 2 at
 * slot vi, past the host and name vectors. Existing cells get the new value in place. A missing
 * cell is created, stored with setValueAt and given a heading from rowsProperty (vertical) or the
 * owner table (horizontal).
 */
public void setDataValues(String[][] values) {
    if (values == null) return;

    int starti;
    starti = 0;
    int startIndexNo = getVertical() ? 2 : 1;
    for (int vi = starti; vi < values.length; vi++){
        for (int vj = 0; vj < values[vi].length; vj++) {
            int colIndex;
            int rowIndex;
            if (!super.vertical) {
                colIndex = vj + startIndexNo;
                rowIndex = vi - starti;
            } else {
                colIndex = vi - starti;
                rowIndex = vj + startIndexNo;
            }
            CvTblCell cell = null;
            if (rowIndex < super.cellData.size() && colIndex < ((Vector)super.cellData.elementAt(rowIndex)).size())
                cell = (CvTblCell)((Vector)super.cellData.elementAt(rowIndex)).elementAt(colIndex);
            if (cell == null) {
                cell = new CvTblCell(false, values[vi][vj]);
                setCellProperties(cell);

                setValueAt(cell, rowIndex, colIndex);
                if (super.ownerTable != null) {
                    if (super.vertical) {
                        String vcol = (String)rowsProperty.get(colIndex);
                        cell.setColumnHeading(vcol);
                    } else {
                        String col = super.ownerTable.getColumnHeading(super.tableNumber, colIndex);
                        cell.setColumnHeading(col);
                    }
                }
            } else {
                cell.setDataValue(values[vi][vj]);
            }
        }
    }
}
/**
 * Appends to the host list without clearing it, so repeated calls add up.
 */
public void setHostnames(String[] hostNames){
       
for(int i = 0; i < hostNames.length; i++){
        hostsname.add(hostNames[i]);
    }
}
/**
 * Replaces both index-value arrays with values and their escaped forms; null or an empty array
 * leaves the current arrays in place.
 */
public void setIndexValues(String[] values) {
    if (values == null)
    return;

    if (values.length > 0) {
            int length = values.length;
            super.indexValues = new String[length];
            super.indexValues4URL = new String[length];
            for (int i = 0; i < length; i++) {
                super.indexValues[i] = values[i];
                super.indexValues4URL[i] = escapeSpecialChars(values[i]);
            }
            return;
        }
       return;
       
    }
/**
 * Applies alarm status to cells using the same mapping as setDataValues. Null entries are skipped,
 * missing cells are created as in setDataValues, and one change event is fired after the whole
 * array.
 */
public void setStatusValues(SMAlarmStatusData[][] values) {
    if (values == null) return;

    int startIndexNo = getVertical() ? 2 : 1;
    for (int vi = 0; vi < values.length; vi++){
        for (int vj = 0; vj < values[vi].length; vj++) {
            int colIndex;
            int rowIndex;
            if (!super.vertical) {
                colIndex = vj + startIndexNo;
                rowIndex = vi;
            } else {
                rowIndex = vj + startIndexNo;
                colIndex = vi;
            }
            CvTblCell cell = null;
            if (values[vi][vj] != null) {
                values[vi][vj].getSeverity();
                if (rowIndex < super.cellData.size() && colIndex < ((Vector)super.cellData.elementAt(rowIndex)).size())
                    cell = (CvTblCell)((Vector)super.cellData.elementAt(rowIndex)).elementAt(colIndex);
                if (cell == null) {
                    cell = new CvTblCell(false, values[vi][vj]);
                    setCellProperties(cell);

                    setValueAt(cell, rowIndex, colIndex);
                    if (super.ownerTable != null) {
                        cell.setColumnHeading(super.vertical ? (String)rowsProperty.get(colIndex)
                                : super.ownerTable.getColumnHeading(super.tableNumber, colIndex));
                    }
                } else {
                    cell.setAlarmStatus(values[vi][vj]);
                }
            }
        }
    }
    fireTableDataChanged();
    }
/**
 * Appends ports in order, parallel to setHostnames and likewise without clearing.
 */
public void setports(String[] ports){
       
       for(int i = 0; i < ports.length; i++){
        portsNum.add(ports[i]);
       }

   }
}
