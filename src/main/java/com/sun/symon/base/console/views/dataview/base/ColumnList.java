/*
 * An ArrayList of ColumnItem entries with a separate count that the XML reader and writer use.
 * While parsing, each COLUMNITEM event creates and appends a new ColumnItem, and later nested
 * events go to that newest entry. When writing, a COLUMNNUMBER element holding the count comes
 * first, then one COLUMNITEM element for each counted entry, each filled by its ColumnItem.
 */
package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.console.views.dataview.metadata.DataStripper;
import com.sun.symon.base.console.views.dataview.metadata.DataWrapper;
import com.sun.symon.base.console.views.dataview.metadata.DomConstructContext;
import com.sun.symon.base.console.views.dataview.metadata.XmlParseContext;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import org.apache.crimson.tree.XmlDocument;

import java.util.ArrayList;

import org.w3c.dom.Node;

public  class ColumnList extends ArrayList implements DataStripper,DataWrapper{
    /**
     * The entry most recently created while parsing; nested COLUMNITEM events are routed here.
     */
    private ColumnItem ci = null;
    /**
     * Stays equal to size() only when entries go through addColumnItem and deleteColumnItem.
     * Inherited add or remove calls leave it unchanged, and cascadeWrapper loops by this count,
     * not by size().
     */
    private int columnNumber;
    UndoRecord record;
    String OIString_1 = "COLUMNNUMBER";
    String OIString_2 = "COLUMNITEM";
    String undoID1 = "ADD";
    String undoID2 = "DELETE";

    public ColumnList(){
        super();
        record = new UndoRecord();
    }

    public void addColumnItem(int index,ColumnItem item){
            add(index,item);
            columnNumber++;
    }

    public void addColumnItem(ColumnItem item){
            add(item);
            columnNumber++;
    }

    public void cascadeCommit(){
    }


    public boolean cascadeStripper(Object o){
        final String fOIString_1 = "COLUMNNUMBER";
        final String fOIString_2 = "COLUMNITEM";

        MetaEvent event = (MetaEvent)o;
        XmlParseContext parseData = (XmlParseContext)event.getData();
        try{
            if(parseData.checkOIString(fOIString_1)){
                // The stored count is ignored on input; addColumnItem rebuilds it, so three
                // COLUMNITEM elements give columnNumber 3.
                return false;
            }else if(parseData.checkOIString(fOIString_2)){
                ci = new ColumnItem();
                addColumnItem(ci);
            }else if(parseData.stripOIString(fOIString_2)){
                ci.cascadeStripper(event);
            }else{
                parseData.finalHandler();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }



    public boolean cascadeWrapper(Object o){
        MetaEvent event = (MetaEvent)o;
        DomConstructContext domData = (DomConstructContext)event.getData();
        Node wrapTail = null;
        Node thisNode = domData.getNode();
        XmlDocument accessDoc  = domData.getDocument();
        Node OString = accessDoc.createElement(OIString_1);
        thisNode.appendChild(OString);
        OString.appendChild(accessDoc.createTextNode(Integer.toString(columnNumber)));
        // Writes entries 0 to columnNumber-1 in list order, giving each its own COLUMNITEM element
        // as its DOM parent.
        for(int i = 0; i < columnNumber; i++){
            wrapTail = accessDoc.createElement(OIString_2);
            thisNode.appendChild(wrapTail);
            domData = new DomConstructContext(accessDoc,wrapTail);
            event = new MetaEvent(this,domData);
            ((ColumnItem)get(i)).cascadeWrapper(event);
        }
        return true;
    }


    public void deleteColumnItem(int index){
        // get throws IndexOutOfBoundsException for a bad index before remove runs, so the counter
        // is not decremented in that case.
        getColumnItem(index);
        remove(index);
        columnNumber--;
    }



    public ColumnItem getColumnItem(int index){
        return (ColumnItem)get(index);
    }

}
