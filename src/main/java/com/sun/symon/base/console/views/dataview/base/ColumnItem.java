/*
 * Holds one numbered column entry that wraps an Item and converts it to and from XML.
 * cascadeStripper takes parse events and fills the number and the item's value, passing deeper
 * ITEM events on to the Item. cascadeWrapper appends an ITEM element and lets the Item write
 * itself into it. The undo mark records whether the entry is committed, added or deleted.
 */
package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.console.views.dataview.metadata.DataStripper;
import com.sun.symon.base.console.views.dataview.metadata.DataWrapper;
import com.sun.symon.base.console.views.dataview.metadata.DomConstructContext;
import com.sun.symon.base.console.views.dataview.metadata.XmlParseContext;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import org.apache.crimson.tree.XmlDocument;

import org.w3c.dom.Node;

public  class ColumnItem implements DataStripper,DataWrapper{
    int number;
    public static final int MARKCOMMITED = -1;
    public static final int MARKADDED = 0;
    public static final int MARKDELETED = 1;
    /**
     * Starts at MARKCOMMITED (-1), so a newly built entry counts as committed until setUndoMark
     * changes it.
     */
    int markType = -1;
    
    Item item;
    String OIString_1 = "NUMBER";
    String OIString_2 = "ITEM";


    public ColumnItem(){
        item = new Item();
    }

    /**
     * Returns true only when the ITEM text itself was taken into the item. A NUMBER match, a
     * forwarded event, an unmatched event or a caught exception all return false.
     */
    public boolean cascadeStripper(Object o){
        final String fOIString_1 = "NUMBER";
        final String fOIString_2 = "ITEM";
        
        MetaEvent event = (MetaEvent)o;
        XmlParseContext parseData = (XmlParseContext)event.getData();
        try{
            if(parseData.checkOIString(fOIString_1)){
                // The text is trimmed before parsing, so " 3 " gives 3. Text that is not numeric
                // throws NumberFormatException, which the catch below prints, and number keeps its
                // old value.
                number = Integer.parseInt(((Node)parseData.getData()).getNodeValue().trim());
                return false;
            }else if(parseData.checkOIString(fOIString_2)){
                item.setValue(((Node)parseData.getData()).getNodeValue());
                return true;
            }else if(parseData.stripOIString(fOIString_2)){
                // Events nested below ITEM are passed on unchanged, with the same event, to the
                // wrapped Item.
                item.cascadeStripper(event);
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

        // When setItem was given null, no ITEM element is appended and nothing is delegated.
        if(item != null){
            wrapTail = accessDoc.createElement(OIString_2);
            thisNode.appendChild(wrapTail);
            domData = new DomConstructContext(accessDoc,wrapTail);
            event = new MetaEvent(this,domData);
            item.cascadeWrapper(event);
        }
        return true;
    }


    public Object getItem(){
        return item;
    }

    public int getNumber(){
        return number;
    }
        

    public void setItem(Object o){
        // The cast throws ClassCastException for anything that is not an Item or null.
        item = (Item)o;
    }



    public void setNumber(int n){
        number = n;
    }

    public int getUndoMark(){
        return markType;
    }

    public void setUndoMark(int markType){
        this.markType = markType;
    }
}
