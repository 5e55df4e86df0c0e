package com.sun.symon.base.console.views.dataview.manager;

import com.sun.symon.base.client.view.SMViewData;
import com.sun.symon.base.console.views.dataview.metadata.ObjectMetadataReader;
import com.sun.symon.base.console.views.dataview.metadata.XmlParseContext;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * It is file reader for DataViewEditor.  Using the <br>
 * content contained in this class, DataViewEditor reflects <br>
 * the content on the JTree <br>
 *
 */
public class DataviewMetadataReader extends ObjectMetadataReader 
{
/********************
Data 
********************/

    private Reader in = null;

    private XmlDocument doc = null;

  
    private ViewServiceContext	serviceContext = null;

    private Exception openError = null;

/*******************
Constructors 
*******************/

    /**
     * This is the default constructor
     *
     */
    public DataviewMetadataReader()    {
        init();
    }
    /**
     * This constructor set the content including file.<br>
     * data of metaurl is to be set to file reader
     *
     */
    public DataviewMetadataReader(Object metaURL) {
        super(metaURL);
        init();
    }

    /**
     * This constructor sets the metadata source and the object receiving the events
     *
     */
    public DataviewMetadataReader(Object metaURL, Object object) {
        super(metaURL, object);
        init();
    }

/************************
Convenience Methods
***********************/

    /**
     * Nothing to release
     *
     */
    public void close()    {
    }

    /**
     * Print indent to the buffer
     *
     */
    private void doIndent(int indent, Writer out) throws IOException    {
        // Each full 8 columns becomes a tab and the rest spaces, so an indent of 13 writes one tab
        // and five spaces.
        for (; indent >= 8; indent -= 8) out.write('\t');
        for (; indent > 0; indent--) out.write(' ');
    }

    /**
     * Dump namespace of elements and attribute
     *
     */
    private void dumpNamespaces(int indent, ElementNode element, String OIString, Writer out) throws IOException  {
        // The root call passes "/", so thisString keeps a leading slash that substring(1) drops; a
        // root DATAVIEW with child ROW yields paths "DATAVIEW" and "DATAVIEW/ROW". The document is
        // parsed without namespaces, so names are taken whole (getLocalName is null there).
        String thisString = OIString + element.getNodeName();
        // Merges adjacent text nodes so a run of text is reported as one event.
        element.normalize();
        NamedNodeMap attributeNode = element.getAttributes();
        int numAttr = attributeNode.getLength();
        indent += 4;
        for (int i = 0; i < numAttr; i++) {
            Attr attr = (Attr)attributeNode.item(i);
                String curNS = ((Node)attr).getNodeName();
                // Names starting with "xml", such as xmlns declarations, are not reported.
                if (!curNS.startsWith("xml")) {
                    // Each event gets a parentless copy of the attribute, not the node in the
                    // tree.
                    fireEvent(new MetaEvent(this, new XmlParseContext(thisString.substring(1) + "/" + attr.getNodeName(), ((Node)attr).cloneNode(false))));
                }
        }
        boolean printElements = true;            
        // With the +4 above, children receive this level's indent plus two.
        indent -= 2;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            int type = child.getNodeType();
            
            if (type==Node.ELEMENT_NODE)
            {
                // announce this element once, before its first child element
                if (printElements) 
                {
                    String OIString2 = thisString.substring(1);
                    fireEvent(new MetaEvent(this, new XmlParseContext(OIString2, null)));
                }
                printElements = false;
                
                dumpNamespaces(indent, (ElementNode)child, thisString + "/", out);
            }
            else
                if (child.getNodeValue().trim().length() != 0)
                {
                    // Any other child with a non-blank value is reported under this element's
                    // path; whitespace between elements is skipped.
                    String OIString2 = thisString.substring(1);
                    fireEvent(new MetaEvent(this, new XmlParseContext(OIString2, child.cloneNode(false))));
                }
              
        }
    }

    /**
     * Initialize anything
     *
     */
    public void init()    {
    }

    /**
     * Open and wait to read
     *
     */
    public void open()    {
        try {
            // metaURL must be a ViewServiceContext holding the view text; a failure here is
            // printed, leaves in unset and is kept for read to report.
            openError = null;
            serviceContext =  (ViewServiceContext) metaURL;
            SMViewData viewData = serviceContext.getViewData();
            in = new CharArrayReader(viewData.getText().toCharArray());
        }
        catch (Exception _ge_e) {_ge_e.printStackTrace(); openError = _ge_e;}
    }

    /**
     * Parse the view text and fire an event for each attribute, element and text node
     *
     */
    public void read() throws Exception   {
        if (in == null && openError != null) throw openError;
        doc = XmlDocument.createXmlDocument(new InputSource(in), false);
        dumpNamespaces(0, (ElementNode)doc.getDocumentElement(), "/", new OutputStreamWriter(System.out));
    }
    }
