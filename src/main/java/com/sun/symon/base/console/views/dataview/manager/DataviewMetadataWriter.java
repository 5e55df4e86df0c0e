/*
 * Turns listener-built content into view text: write creates an empty DATAVIEW root and hands the
 * document and root to every listener in a DomConstructContext event so they can append children.
 * It then serializes the document into an in-memory buffer and stores the result as the text of
 * the view data held by the ViewServiceContext. process from the base class runs open, write and
 * close in that order, and write relies on open having created the buffer and taken the context.
 */
package com.sun.symon.base.console.views.dataview.manager;

import com.sun.symon.base.console.views.dataview.metadata.DomConstructContext;
import com.sun.symon.base.console.views.dataview.metadata.ObjectMetadataWriter;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import org.apache.crimson.tree.XmlDocument;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.CharArrayWriter;
import java.io.Writer;

import org.w3c.dom.Element;

public class DataviewMetadataWriter extends ObjectMetadataWriter {

/************************
Data
***********************/

    private Writer out = null;
    private XmlDocumentBuilder db = null;
    private XmlDocument doc = null;

    private Element root = null;
  
    private ViewServiceContext	serviceContext = null;
/************************
Constructors
***********************/

    public DataviewMetadataWriter() {
        init();
    }
    public DataviewMetadataWriter(Object metaURL) {
        super(metaURL);
        init();
    }
    public DataviewMetadataWriter(Object metaURL, Object object) {
        super(metaURL, object);
        init();
    }

/************************
Convenience Methods
***********************/

    public void close() {
        try {
            out.close();
        }
        catch (Exception _ge_e) {}
    }

    public void init() {
        try {
            db = new XmlDocumentBuilder();
        }
        catch (Exception _ge_e) {}
    }

    public void open() {
        try {
            // A fresh buffer on each open keeps the text of one write from being appended to that
            // of an earlier one.
            out = new CharArrayWriter();
            serviceContext =  (ViewServiceContext)metaURL;
        }
        catch (Exception _ge_e) {_ge_e.printStackTrace();}
    }

    public void write() throws Exception {
        doc = db.createDocument();

        root = doc.createElement("DATAVIEW");
        doc.appendChild(root);
        DomConstructContext cntx = new DomConstructContext(doc, root);
        fireEvent(new MetaEvent(this, cntx));

        doc.write(out);
        out.flush();
        
        String viewText = out.toString();
        
        // Replaces, rather than merges, the existing view text.
        serviceContext.getViewData().setText(viewText);
        
    }
}
