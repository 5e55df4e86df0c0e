package com.sun.symon.base.console.views.dataview.metadata;

import org.apache.crimson.tree.XmlDocument;

import org.w3c.dom.Element;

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

    public DomConstructContext(XmlDocument doc, Element node) {
        this.doc = doc;
        this.node = node;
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
