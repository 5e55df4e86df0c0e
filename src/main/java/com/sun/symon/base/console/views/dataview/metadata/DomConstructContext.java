package com.sun.symon.base.console.views.dataview.metadata;

import org.apache.crimson.tree.XmlDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class provide for accessing the document and <br>
 * the element being constructed<br>
 *
 */
public class DomConstructContext {
/********************
Data 
********************/

    private XmlDocument doc = null;

    /**
     * Nodes appended under this element should be created through getDocument(), since DOM rejects
     * nodes owned by another document.
     */
    private Element node = null;

/*******************
Constructors 
*******************/

    public DomConstructContext(XmlDocument doc, Node node) {
        this.doc = doc;
        this.node = (Element)node;
    }

/************************
Convenience Methods
***********************/

    public XmlDocument getDocument() {
        return doc;
    }

    public Element getNode() {
        return node;
    }

}
