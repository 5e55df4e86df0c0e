/*
 * Stores RowItems in an ArrayList next to a separate rowNumber counter. The counter must match the
 * list size, because writing loops over the counter and not over size(). Writing gives a ROWNUMBER
 * element holding the count, followed by one ROWITEM per entry, and each entry fills its own
 * element. Parsing ignores ROWNUMBER, creates a new RowItem at each ROWITEM, and sends the nested
 * paths to the most recent one.
 */
package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.console.views.dataview.metadata.DataStripper;
import com.sun.symon.base.console.views.dataview.metadata.DataWrapper;
import com.sun.symon.base.console.views.dataview.metadata.DomConstructContext;
import com.sun.symon.base.console.views.dataview.metadata.XmlParseContext;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import org.apache.crimson.tree.XmlDocument;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RowList extends ArrayList 
implements DataStripper, DataWrapper
{
    /**
     * Only addRowItem and deleteRowItem change this counter; the plain ArrayList add and remove
     * leave it alone.
     */
    private int rowNumber;
    /**
     * Points to the RowItem created last while parsing. A ROWITEM element must come before its own
     * children, or they go to the wrong entry.
     */
    private RowItem ri;
    UndoRecord record;
    String rowNumberTag = "ROWNUMBER"; // !
    String rowItemTag = "ROWITEM"; // !

    public RowList() 
    {
	rowNumber = 0;
	record = new UndoRecord();
    }

    public void addRowItem(int anIndex, RowItem anItem) 
    {
	add(anIndex, anItem);
	rowNumber++;
    }
    
    public void addRowItem(RowItem anItem) 
    {
	add(anItem);
	rowNumber++;
    }
    
    public void cascadeCommit() 
    {}
    
    public boolean cascadeStripper(Object anObject)
    {
	XmlParseContext context;
	String rowNumberTag = "ROWNUMBER"; // !
	String rowItemTag = "ROWITEM"; // !
	
	MetaEvent mEvent = (MetaEvent)anObject;
	context = (XmlParseContext)mEvent.getData();
	
	try 
	{
	    // it's at the deepest level
	    if (context.checkOIString(rowNumberTag)) 
	    {
		// When parsing, the ROWNUMBER value is not read; the count is rebuilt instead by adding
		// one entry for each ROWITEM.
		return false; // pop back to stack when finished
	    }
	    if (context.checkOIString(rowItemTag)) // it's a leaf
	    {
		// A new RowItem is needed for each ROWITEM so that every row keeps its own number and
		// item.
		ri = new RowItem();
		addRowItem(ri); // need new ri for each specific row
	    }
	    else if (context.stripOIString(rowItemTag)) { ri.cascadeStripper(mEvent); }
	    else context.finalHandler();
	} 
	catch (Exception e) { e.printStackTrace(); }

	return false; // after payload handled
    }
    
    public boolean cascadeWrapper(Object anObject)
    {
	DomConstructContext context = (DomConstructContext)((MetaEvent)anObject).getData();
	Node parentNode = context.getNode();
	XmlDocument document = context.getDocument();
	
	// row number
	Node rowNumberNode = document.createElement(rowNumberTag);
	parentNode.appendChild(rowNumberNode);
	// With two rows this gives <ROWNUMBER>2</ROWNUMBER>, then two ROWITEM elements in list order.
	rowNumberNode.appendChild(document.createTextNode(Integer.toString(rowNumber)));
	
	// row item
	for (int i = 0; i < rowNumber; i++)
	{
	    Element e = document.createElement(rowItemTag);
	    parentNode.appendChild(e);
	    DomConstructContext childContext = new DomConstructContext(document, e);
	    // Every element must be a RowItem, or this cast throws while writing.
	    RowItem item = (RowItem)get(i);
	    item.cascadeWrapper(new MetaEvent(this, childContext));
	}
	
	// last cascade
	return true;
    }
    
    public void deleteRowItem(int anIndex) 
    {
	// An index out of range throws at this lookup before the list or the counter changes.
	getRowItem(anIndex);
	remove(anIndex);
	rowNumber--;
    }

    public RowItem getRowItem(int anIndex) 
    {
	return (RowItem)get(anIndex);
    }
} // end of RowList
