/*
 * Holds one value with a type name and moves it to and from XML. Writing puts the type into a
 * "type" attribute on the parent element and the value's text into a child text node. Parsing
 * picks up the "type" attribute and passes every other path to the context's final handler.
 */
package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.console.views.dataview.metadata.DataStripper;
import com.sun.symon.base.console.views.dataview.metadata.DataWrapper;
import com.sun.symon.base.console.views.dataview.metadata.DomConstructContext;
import com.sun.symon.base.console.views.dataview.metadata.XmlParseContext;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import org.apache.crimson.tree.XmlDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Item implements DataStripper, DataWrapper
{  
    Object value;
    String type;
    /**
     * The same attribute name is used when writing and when parsing, so the type survives a round
     * trip.
     */
    String typeAttribute = "type"; // !

    public Item() 
    {
	// An item made with no arguments has type "String" and a null value.
	this("String");
    }

    public Item(Object anObject) 
    {
        value = anObject;
	type = "String";
    }

    public Item(String aType) 
    {
	type = aType;
    }
    
    public Item(String aType, Object anObject) 
    {
        type = aType;
        value = anObject;
    }
    
    // parse new xml elements
    public boolean cascadeStripper(Object anObject)
    {
	XmlParseContext context = (XmlParseContext)((MetaEvent)anObject).getData();
	
	// Only the type comes from this attribute, with its whitespace trimmed. The value is set by
	// the owner that reads the element text. Every path through this method returns false.
	try { if (context.checkOIString(typeAttribute)) { type = ((Node)context.getData()).getNodeValue().trim(); return false; } else context.finalHandler(); }
	catch (Exception e) { e.printStackTrace(); }
	
	// push back to stack
	return false;
    }
    
    // create xml element for item
    public boolean cascadeWrapper(Object anObject)
    {
	DomConstructContext context = (DomConstructContext)((MetaEvent)anObject).getData();
	Element parentElement = context.getNode();
	XmlDocument document = context.getDocument();
	
	parentElement.setAttribute(typeAttribute, type);
	// A null value writes no text node, leaving only the type attribute on the element.
	if (value != null) parentElement.appendChild(document.createTextNode(value.toString()));
	
	return true;
    }
    
    public String getType()
    {
        return(type);
    }
    
    public Object getValue()
    {
        return(value);
    }

    public void setType(String aType)
    {
        type = aType;
    }
    
    public void setValue(Object anObject)
    {
        value = anObject;
    }
} // end of Item
