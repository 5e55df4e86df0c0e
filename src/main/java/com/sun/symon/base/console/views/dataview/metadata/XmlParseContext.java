/*
 * Pairs a slash-separated path with a payload node, or null, for an event; handlers can strip
 * parent levels off the path in place.
 */
package com.sun.symon.base.console.views.dataview.metadata;

/**
 * Context of XML document<br>
 *
 */
public class XmlParseContext {
/********************
Data 
********************/

    String OIString;
    Object data;

/*******************
Constructors 
*******************/

    public XmlParseContext(String OIString, Object data) {
        this.OIString = OIString;
        this.data = data;
    }

/************************
Convenience Methods
***********************/

    public boolean checkOIString(String testString) {
        return OIString.equals(testString);
    }

    public void finalHandler() {
    }

    public Object getData() {
        return data;
    }

    public String getOIString() {
        return OIString;
    }

    public void setOIString(String OIString) {
        this.OIString = OIString;
    }

    /**
     * For OIString DATAVIEW/ROW/name and parentLevel DATAVIEW, the path becomes ROW/name and true
     * is returned; a path that doesn't start with DATAVIEW/ is left unchanged.
     */
    public boolean stripOIString(String parentLevel) {
        String testString = parentLevel + MetadataUtil.OIDelimiter;
        if (OIString.startsWith(testString)) {
            OIString = OIString.substring(testString.length());
            return true;
        }
        return false;
    }

 }
