/*
 * Stores one entry of a row or column list: a number, an Item, and an undo mark that starts as
 * MARKCOMMITED. Parsing reads a NUMBER text into the number, reads ITEM text into the item's
 * value, and hands paths below ITEM to the item itself. Writing adds a single ITEM element and
 * lets the item fill it. The number is not part of what is written.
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

public class RowItem
implements DataStripper, DataWrapper
{
    static public final int MARKCOMMITED = -1;
    static public final int MARKADDED 	= 0;
    static public final int MARKDELETED 	= 1;
    
    int number;
    Item item;
    int markType = MARKCOMMITED; // commit, 
    
    String numberTag = "NUMBER"; // !
    String itemTag = "ITEM"; // !

    public RowItem() 
    {
        // The item is created up front so that parsing can set its value without a null check.
        item = new Item();
    }

    public boolean cascadeStripper(Object anObject)
    {
	XmlParseContext context;
	String numberTag = "NUMBER"; // !
	String itemTag = "ITEM"; // !
	
	MetaEvent mEvent = (MetaEvent)anObject;
	context = (XmlParseContext)mEvent.getData();
	
	Node n;
	try 
	{
	    if (context.checkOIString(numberTag)) // it's at the deepest level
	    {
		n = (Node)context.getData();
		String nodeVal = n.getNodeValue().trim();
		// Text that is not numeric throws NumberFormatException, which is caught and printed, and
		// the number keeps its old value.
		number = (Integer.valueOf(nodeVal)).intValue();
		return false; // pop back to stack
	    }
	    if (context.checkOIString(itemTag)) // it's a leaf
	    {
		n = (Node)context.getData();
		item.setValue((Object)n.getNodeValue());
		return true; // 1 level back to stack
	    }
	    // Paths below ITEM go to the item, which reads its type attribute there; any other path
	    // goes to the context's final handler.
	    if (context.stripOIString(itemTag)) { item.cascadeStripper(mEvent); }
	    else context.finalHandler();
	}
	catch (Exception e) { e.printStackTrace(); }
	
	return false;
    }
    
    public boolean cascadeWrapper(Object anObject)
    {
	DomConstructContext context = (DomConstructContext)((MetaEvent)anObject).getData();
	Node parentNode = context.getNode();
	XmlDocument document = context.getDocument();
	
	// With a null item no ITEM element is written at all.
	if (item != null)
	{
	    Element e = document.createElement(itemTag);
	    parentNode.appendChild(e);
	    DomConstructContext childContext = new DomConstructContext(document, e);
	    item.cascadeWrapper(new MetaEvent(this, childContext));
	}
	
	return true;
    }
    
    public Item getItem()
    {
	return(item);
    }
    
    public int getNumber()
    {
	return(number);
    }
    
    public int getUndoMark()
    {
	return(markType);
    }
    
    public void setItem(Item anItem)
    {
	item = anItem;
    }
    
    public void setNumber(int i)
    {
	number = i;
    }
    
    public void setUndoMark(int i)
    {
	markType = i;
    }
} // end of RowItem
