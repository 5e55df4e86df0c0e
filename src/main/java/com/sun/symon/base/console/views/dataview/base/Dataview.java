/*
 * The root model of a dataview: a type (cell or row), a URL, a domain, and either a ColumnList or
 * a RowList. Reader and writer objects are attached through the setters. Their events come back
 * through receiveReaderEvent and receiveWriterEvent into cascadeStripper and cascadeWrapper. While
 * parsing, only events under DATAVIEW are handled, and list events go to the list created by the
 * matching list event. When writing, the output is TYPE, then DOMAIN if set, then URL except for
 * cell dataviews, then the list that matches the type. The reader and writer setters must run
 * before read and write, which call the stored objects.
 */
package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.console.views.dataview.clipboard.DataviewClipboard;
import com.sun.symon.base.console.views.dataview.manager.DataviewMetadataReader;
import com.sun.symon.base.console.views.dataview.manager.DataviewMetadataWriter;
import com.sun.symon.base.console.views.dataview.metadata.DataStripper;
import com.sun.symon.base.console.views.dataview.metadata.DataWrapper;
import com.sun.symon.base.console.views.dataview.metadata.DomConstructContext;
import com.sun.symon.base.console.views.dataview.metadata.MetadataReaderEventHandler;
import com.sun.symon.base.console.views.dataview.metadata.MetadataWriterEventHandler;
import com.sun.symon.base.console.views.dataview.metadata.XmlParseContext;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import org.apache.crimson.tree.XmlDocument;

import org.w3c.dom.Node;

public  class Dataview implements MetadataReaderEventHandler,MetadataWriterEventHandler,DataStripper,DataWrapper{
    /**
     * These two values are the only types setType accepts, and the writer picks the list to write
     * by comparing against them.
     */
    public static final String TYPE_CELL = "_CELL_";
    public static final String TYPE_ROW = "_ROW_";
    
    public    String type;
    String URL;
    String domain;
    ColumnList columnList;
    RowList rowList;
    UndoRecord record;
    int status;
    DataviewMetadataReader reader;
    DataviewMetadataWriter writer;
    String parentOIString_ = "DATAVIEW";
    String OIString_1 = "TYPE";
    String OIString_2 = "URL";
    String OIString_3 = "COLUMNLIST";
    String OIString_4 = "ROWLIST";
    String OIString_5 =  "DOMAIN";

    /**
     * Leaves the type and both lists null until setType or parsed input supplies them.
     */
    public Dataview(){
        record = new UndoRecord();
    }

    public Dataview(String type){
        // A null type returns at once, so no list is created here.
        if(type == null)
            return;
        setType(type);
        record = new UndoRecord();
    }




    public void cascadeCommit(){
    }


    public boolean cascadeStripper(Object o){
        final String fparentOIString_= "DATAVIEW";
        final String fOIString_1 = "TYPE";
        final String fOIString_2 = "URL";
        final String fOIString_3 = "COLUMNLIST";
        final String fOIString_4 = "ROWLIST";
        final String fOIString_5 = "DOMAIN";

        MetaEvent event = (MetaEvent)o;
        XmlParseContext parseData = (XmlParseContext)event.getData();

        
        try{
            // Any event that is not under DATAVIEW is ignored.
            if(!parseData.stripOIString(fparentOIString_))
                return false;

            if(parseData.checkOIString(fOIString_1)){
                // The parsed type is stored directly, not through setType, so no list is created
                // or replaced here. The lists appear when their own elements arrive.
                type = ((Node)parseData.getData()).getNodeValue().trim();
                return false;
            }else if(parseData.checkOIString(fOIString_2)){
                URL =  ((Node)parseData.getData()).getNodeValue().trim();
                return false;
            }else if(parseData.checkOIString(fOIString_3)){
                // The null check keeps a list already made by setType or by an earlier COLUMNLIST
                // event; the nested events below fill that same list.
                if(columnList == null) columnList = new ColumnList();
            }else if(parseData.stripOIString(fOIString_3)){
                columnList.cascadeStripper(event);
            }else if(parseData.checkOIString(fOIString_4)){
                if(rowList == null) rowList = new RowList();
            }else if(parseData.stripOIString(fOIString_4)){
                rowList.cascadeStripper(event);
            }else if(parseData.checkOIString(fOIString_5)){
                domain =  ((Node)parseData.getData()).getNodeValue().trim();
                return false;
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
        OString.appendChild(accessDoc.createTextNode(type));

        if(domain != null){
            OString = accessDoc.createElement(OIString_5);
            thisNode.appendChild(OString);
            OString.appendChild(accessDoc.createTextNode(domain));
        }

        // A cell dataview writes no URL element; a null type also skips it.
        if(type != null && !type.equals(TYPE_CELL)){
            OString = accessDoc.createElement(OIString_2);
            thisNode.appendChild(OString);
            OString.appendChild(accessDoc.createTextNode(URL));
        }



        // The constants receive equals, since the reader can create a list while type is still null.
        if(columnList != null && TYPE_CELL.equals(type)){
            wrapTail = accessDoc.createElement(OIString_3);
            thisNode.appendChild(wrapTail);
            domData = new DomConstructContext(accessDoc,wrapTail);
            event = new MetaEvent(this,domData);
            columnList.cascadeWrapper(event);
        }

        if(rowList != null && TYPE_ROW.equals(type)){
            wrapTail = accessDoc.createElement(OIString_4);
            thisNode.appendChild(wrapTail);
            domData = new DomConstructContext(accessDoc,wrapTail);
            event = new MetaEvent(this,domData);
            rowList.cascadeWrapper(event);
        }
        return true;
    }



    public ColumnList getColumns(){
        return columnList;
    }

    public String getDomain(){
        return domain;
    }

    public RowList getRows(){
        return rowList;
    }

    public String getType(){
        return type;
    }

    public String getURL(){
        return URL;
    }



    public void read() throws Exception{
        // Needs setMetadataReader to have been called first, since reader is only assigned there.
        reader.process();
    }


    public void receiveClipboardEvent(MetaEvent e){
        DataviewClipboard clipboard = (DataviewClipboard)e.getSource();
        
    }

    
    public void receiveReaderEvent(MetaEvent e){
        this.cascadeStripper(e);
    }

    
    public void receiveWriterEvent(MetaEvent e){
        this.cascadeWrapper(e);
    }
    
    

    public void setDomain(String domain){
        this.domain = domain;
    }

    public void setMetadataReader(DataviewMetadataReader reader){
        // After this, read() and receiveReaderEvent feed parse events from this reader into
        // cascadeStripper.
        this.reader = reader;
        reader.setObject(this);
    }


    public void setMetadataWriter(DataviewMetadataWriter writer){
        this.writer = writer;
        writer.setObject(this);
    }
    
    
    /**
     * Only TYPE_CELL and TYPE_ROW are applied. Each one swaps in a fresh empty list of its kind
     * and drops the other list, losing earlier contents. For example, setType("_ROW_") on a cell
     * dataview sets columnList to null and creates a new RowList. A null or unknown type changes
     * nothing.
     */
    public void setType(String type){
        if(type == null)
            return;
        if(type.equals(TYPE_CELL)){
            this.columnList = new ColumnList();
            this.rowList = null;
        }else if(type.equals(TYPE_ROW)){
            this.columnList = null;
            this.rowList = new RowList();
        }else{
            return;
        }
        this.type = type;
    }

    public void setURL(String URL){
        this.URL = URL;
    }


    public void write() throws Exception{
        writer.process();
    }
}
