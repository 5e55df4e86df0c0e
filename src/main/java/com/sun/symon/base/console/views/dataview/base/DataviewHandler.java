/*
 * Keeps a dataview's row and column lists, which it inherits from Dataview, in step with the table
 * pane shown to the user. Pasted content becomes new row or column items, and deleting the
 * selected rows removes them. After every change it builds a table format context, tells the pane
 * whether the change is NEW, ADD or DELETE, and restarts the data collector thread that feeds the
 * pane. Each add or delete hands the dataview editor an undoable action whose undo does the
 * reverse. Selection changes in the pane set whether attribute editing and data-row actions are
 * enabled, and metadata read and write need a service context first.
 */
package com.sun.symon.base.console.views.dataview.base;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.view.SMViewInfo;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.dataview.CvDataviewEditor;
import com.sun.symon.base.console.views.dataview.data.DataCollector;
import com.sun.symon.base.console.views.dataview.manager.DataviewMetadataReader;
import com.sun.symon.base.console.views.dataview.manager.DataviewMetadataWriter;
import com.sun.symon.base.console.views.dataview.manager.ViewServiceContext;
import com.sun.symon.base.console.views.dataview.table.CvDvTablePane;
import com.sun.symon.base.console.views.dataview.table.DataviewTableFormatBuilder;
import com.sun.symon.base.console.views.dataview.table.DataviewTableFormatContext;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import com.sun.symon.base.console.views.table.CvTableSelectEvent;
import com.sun.symon.base.console.views.table.CvTableSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class DataviewHandler extends Dataview implements CvTableSelectListener
{
    SMViewInfo 			viewInfo;
    ViewServiceContext 		serviceContext;
    DataviewMetadataReader	reader;
    DataviewMetadataWriter 	writer;
    DataCollector 		dataCollector;
    Thread 			dataCollectorThread;
    DataviewEditor 		editor;
    CvDvTablePane 		pane; 					// web table
    DataviewTableFormatBuilder 	builder;
    DataviewTableFormatContext 	tableFormatContext;
    DataviewContent 		curContent; 				// content for cut /paste 
    SMContextPopupEvent 	curSelContext;
    String 			dataviewName;
    SMRawDataRequest 		apiHandle;
    CvDataviewEditor 		dvEditor;
    boolean 			hasInit = false; 			// true once the table format has been set up

    // constructor
    public DataviewHandler(CvDataviewEditor dvEditor) 
    {
	// Registering as the pane's selection listener makes selectionOccurred run on every selection
	// change, and the superclass gets its own fresh undo record.
	this.dvEditor = dvEditor;
	editor = new DataviewEditor();
	pane = new CvDvTablePane();
	apiHandle = SMConsoleContext.getInstance().getAPIHandle();
	builder = new DataviewTableFormatBuilder(apiHandle);
	pane.addCvTableSelectListener(this); // handle selection
	super.record = new UndoRecord();
    }

    /* Paste ---------------------------------------------------- */
    public void add(DataviewContent aDataviewContent) 
    {
	// Null content or a null type makes the method return quietly; any exception later on is
	// printed and the pasted items are not recorded for undo.
	try
	{
	    // do checking
	    if (aDataviewContent == null) return;
	    String type = aDataviewContent.getType();
	    if (type == null) return;
	    
	    // get data
	    String URL = aDataviewContent.getDataviewURL();
	    String domain = aDataviewContent.getDomain();
	    ArrayList column = aDataviewContent.getColumn();
	    ArrayList row = aDataviewContent.getRow();

	    // set data
	    if (hasInit == false)
	    {
		// The first paste into a view that was not yet set up takes its URL, type and domain from
		// the pasted content and sends NEW to the pane. After that the existing settings are kept.
		hasInit = true;
		super.setURL(URL);
		super.setType(type);
		super.setDomain(domain);
		tableFormatContext = builder.manufactureTableFormatContext(this);
		pane.dataviewChanged(new MetaEvent(this, tableFormatContext), DataviewTableFormatListener.NEW);
	    }
	    
	    // insert items to row (column) list
	    Vector items = new Vector();
	    boolean isRow = false;
	    int [] addBase = null;
	    
	    if (type.equals("_CELL_"))
	    {
		// new rows
		int nRows = column.size();
		addBase = new int[nRows];
		
		for (int i = 0; i < nRows; i++)
		{	
		    // create item
		    Item item = null;
		    // Content from a scalar table keeps the column name as it is; other content gets a
		    // leading "*", so "load" becomes "*load".
		    if (aDataviewContent.isScalarTable() == true)
			item = new Item("String", column.get(i));
		    else
			item = new Item("String", "*" + column.get(i));
		    ColumnItem columnItem = new ColumnItem();
		    
		    // New items are appended after the existing ones. With 3 columns and two pasted names,
		    // the indices are 3 and 4.
		    addBase[i] = super.columnList.size() + i;
		    columnItem.setItem(item);
		    items.addElement(columnItem);
		}
	    }
	    
	    if (type.equals("_ROW_"))
	    {
		// new rows
		isRow = true;
		int nRows = row.size();
		addBase = new int[nRows];
		
		for (int i = 0; i < nRows; i++)
		{	
		    // create item
		    Item item = new Item("String", row.get(i));
		    RowItem rowItem = new RowItem();
		    
		    addBase[i] = super.rowList.size() + i;
		    rowItem.setItem(item);
		    items.addElement(rowItem);
		}
	    }
	
	    // The items are already inserted once addItems returns, so the editor only records the
	    // action for later undo.
	    CvDVUndoableAction undoable = addItems(isRow, addBase, items);
	    dvEditor.addUndoableAction(undoable);
	}
	catch (Exception e) { e.printStackTrace(); }
    }
    
    // undoable item creation -------------------------------------------
    public CvDVUndoableAction addItems(final boolean isRow, final int[] which, final Vector items)
    {
	// insert items to row (column) list
	for (int i = 0; i < which.length; i++)
	{
	    // Items go in one by one at which[i]. For each position to end up right, the indices must
	    // be ascending.
	    if (isRow)
	    {
		RowItem item = (RowItem)items.elementAt(i);
		super.rowList.addRowItem(which[i], item);
	    }
	    else
	    {
		ColumnItem item = (ColumnItem)items.elementAt(i);
		super.columnList.addColumnItem(which[i], item);
	    }
	}
	
	// refresh the data table
	if (dataCollectorThread != null) dataCollectorThread.stop();
	tableFormatContext = builder.manufactureTableFormatContext(this);
	tableFormatContext.setAddRows(which);
	pane.dataviewChanged(new MetaEvent(this, tableFormatContext), DataviewTableFormatListener.ADD);
	dataCollector = new DataCollector(this, apiHandle);
	dataCollectorThread = new Thread(dataCollector);
	dataCollector.addDataListener(pane);
	dataCollectorThread.start();
	
	// The returned action's doAction does nothing because the insert has already happened. Its
	// undo removes the same indices again.
	return new CvDVUndoableAction()
	{
	    public void doAction() {}
	    
	    public String getUndoName()
	    {
		return "Paste";
	    }
	    
	    public void undo()
	    {
		deleteItems(isRow, which);
	    }
	};
    }
    
/* Cascade Commit ------------------------------------- */
    public void cascadeCommit() {}
    
/* Delete ------------------------------------- */
    public void delete() {}
    public void deleteContent() { delete(); }

    // undoable item deletion --------------------------------------------
    public CvDVUndoableAction deleteItems(final boolean isRow, final int[] which)
    {
	// delete items from row (column) list
	final Vector items = new Vector(); // prepare for undo if needed
	// Going from the highest index down keeps the lower indices valid, because each removal only
	// shifts the items after it. The caller must pass the indices sorted ascending.
	for (int j = which.length - 1; j >= 0; j--)
	{
	    if (isRow)
	    {
		// Putting each removed item at the front keeps the saved items in the same order as which.
		// With which {1,3}, item 3 is removed first and then item 1, giving [item1, item3]. Undo
		// then puts item1 back at 1 and item3 at 3.
		items.insertElementAt(super.rowList.get(which[j]), 0);
		super.rowList.deleteRowItem(which[j]);
	    }
	    else
	    {
		items.insertElementAt(super.columnList.get(which[j]), 0);
		super.columnList.deleteColumnItem(which[j]);
	    }
	}

	// The old selection refers to rows that no longer exist, so it is cleared before the pane
	// reformats.
	pane.clearSelection();
	
	// reset the data table
	if (dataCollectorThread != null) dataCollectorThread.stop();
	// The delete notice needs only the removed indices, so a bare context is used instead of one
	// from the builder.
	DataviewTableFormatContext context = new DataviewTableFormatContext();
	context.setDeleteRows(which);
	pane.dataviewChanged(new MetaEvent(this, context), DataviewTableFormatListener.DELETE);
	dataCollector = new DataCollector(this, apiHandle);
	dataCollectorThread = new Thread(dataCollector);
	dataCollector.addDataListener(pane);
	dataCollectorThread.start();
	
	return new CvDVUndoableAction()
	{
	    public void doAction() {}
	    
	    public String getUndoName()
	    {
		return "Delete";
	    }
	    
	    public void undo()
	    {
		// Undo puts the saved items back at their original indices through addItems, which also
		// refreshes the pane.
		addItems(isRow, which, items);
	    }
	};
    }
    
    public void deleteRows() 
    {
	if (pane == null) return;
	SMContextPopupEvent event = pane.getSelectContext();
	curSelContext = event;
	if (curSelContext == null) return;
	// A null selection array makes the method do nothing; an empty one still sends a delete with
	// no indices.
	int [] rows = curSelContext.getCurrentSelectionInfo().getSelectedRows();
	if (rows != null)
	{	    
	    int[] which = new int[rows.length];
	    // Selected rows are given in view order, so each is converted to its model index and then
	    // sorted for deleteItems.
	    for (int i = 0; i < which.length; i++) which[i] = pane.convertRowToModel(rows[i]);
	    Arrays.sort(which);
	    boolean isRow = false;
	    String type = super.getType();
	    // The "_ROW_" type deletes from the row list; any other type deletes from the column list.
	    if (type.equals("_ROW_")) isRow = true;
	    CvDVUndoableAction undoable = deleteItems(isRow, which);
	    dvEditor.addUndoableAction(undoable);
	}
    }

    // cleanup
    public void destroy()
    {
	if (dataCollectorThread != null) dataCollectorThread.stop(); // stop the data collector thread
	// Unless the editor is in the NEW edit status, the pane gets a NEW change with no context.
	if (!editor.checkEditStatus(DataviewEditor.NEW)) 
	    pane.dataviewChanged(new MetaEvent(this, null), DataviewTableFormatListener.NEW);
    }
    
    public void fireEvent(String source, MetaEvent anEvent) 
    {
	if (source == null) return;
	
	if (source.equals("DATAVIEW_MGR"))
	    return;
	
	if (source.equals("DATAVIEW_UI"))
	    return;
    }

    public DataviewEditor getEditor()
    {
        return editor;
    }
    
    public String getName()
    {
        return dataviewName;
    }
    
    public ViewServiceContext getServiceContext()
    {
        return serviceContext;
    }
    
    public CvDvTablePane getTablePane()
    {
        return pane;
    }

    // get undoable status
    public boolean isUndoEnabled()
    {
	return super.record.isUndoEnabled();
    }

    // attribute button
    public void launchAttrEditor() 
    {
	    if (pane == null) return;
	    SMContextPopupEvent event = pane.getSelectContext();
	    
	    if (event == null) return;
	    if (event.getTargetUrl() == null) return;
	    CmConsoleSession sessionhandle = CmConsoleSession.getInstance();
	    // strip the leading "*" marker from the object url
	    String targetUrl = event.getTargetUrl();
	    // Only one leading "*" is removed, and only when something follows it: "*abc" becomes
	    // "abc", while a lone "*" stays as it is.
	    if (targetUrl != null && targetUrl.length() > 1 && targetUrl.substring(0, 1).equals("*"))
		targetUrl = targetUrl.substring(1, targetUrl.length());
	    String args[] = { ".console.console-1", ".templates.tools.attributeeditor", 
		new StringBuffer().append("objectUrl=").append( targetUrl).toString(), "objectPath=DataView", 
		new StringBuffer().append( "objectName=").append( event.getNodeName()).toString()};
	    
	    sessionhandle.launchUniqueDialog(args);
    }

    // paste
    public void pasteContent(DataviewContent content)
    {
        add( content );
    }

    // read
    public void readFrom(DataviewMetadataReader reader) throws Exception
    {
	// Without a service context or a reader, nothing is read and the name stays the same.
	if (serviceContext == null || reader == null) return;
	reader.setMetadataURL(serviceContext);
	super.setMetadataReader(reader);
	super.read();
	// The name is reloaded from the view info after reading, so it matches the stored view.
	dataviewName = ((SMViewInfo)serviceContext.getViewData()).getName();
    }

    // selection from outside
    public void selectionOccurred(CvTableSelectEvent event) 
    {
	// With no pane or no selection context, attribute editing is turned off and the data-row state
	// is left as it was.
	if (pane == null) { dvEditor.attributeEditable(false); return; }
	SMContextPopupEvent curEvent = pane.getSelectContext();
	if (curEvent == null)
	{
	    dvEditor.attributeEditable(false);
	    return;
	}

	// check if dData for editor's copy and paste
	boolean isDataSelected = false;
	int[] rows = curEvent.getCurrentSelectionInfo().getSelectedRows();
	
	// An empty or missing selection turns off both attribute editing and the data-row actions.
	if ((rows == null) || (rows.length == 0))
	{
	    dvEditor.attributeEditable(false);
	    dvEditor.dataRowsSelected(false);
	    return;
	}
	else 
	{
	    isDataSelected = (rows.length != 0);
	}
	// On a "_ROW_" view, selecting more than one row turns off attribute editing and leaves the
	// data-row state unchanged.
	if (rows.length > 1 && super.getType().equals("_ROW_"))
	{
	    dvEditor.attributeEditable(false);
	    return;
	}	
	
	// check if it is attribute editable
	boolean isEditable = false;
	String objUrl = curEvent.getTargetUrl();
	// Attribute editing is allowed only when the selection has a target URL.
	isEditable = (objUrl != null);
	
	dvEditor.attributeEditable(isEditable);
	dvEditor.dataRowsSelected(isDataSelected);
    }

    public void setName(String name)
    {
        dataviewName = name;
    }
    
    public void setServiceContext(ViewServiceContext serviceContext)
    {
        this.serviceContext = serviceContext;
        if (this.serviceContext != null)
        {
            // The view data must be an SMViewInfo, since both the name and the domain are cast
            // from it.
            dataviewName = ((SMViewInfo)this.serviceContext.getViewData()).getName();
	    super.setDomain(((SMViewInfo)this.serviceContext.getViewData()).getDomain());
        }
    }
    
    public void setUndoEnabled(boolean isUndoEnabled)
    {
	super.record.setUndoEnabled(isUndoEnabled);
    }
    
    public void setViewInfo(SMViewInfo aViewInfo)
    {
        viewInfo = aViewInfo;
    }

    // create pane
    public void showDataviewPane() 
    {
	try 
	{
	    // Setting hasInit here stops a later paste from overwriting the URL, type and domain that
	    // are already set.
	    hasInit = true;
	    tableFormatContext = builder.manufactureTableFormatContext(this);
	    pane.dataviewChanged(new MetaEvent(this, tableFormatContext), DataviewTableFormatListener.NEW);
	    if (dataCollectorThread != null) dataCollectorThread.stop();
	    dataCollector = new DataCollector(this, apiHandle);
	    dataCollectorThread = new Thread(dataCollector);
	    dataCollector.addDataListener(pane);
	    dataCollectorThread.start();
	} 
	catch (Exception e) { e.printStackTrace(); }
    }

    public void updateUI()
    {
    }

    // write
    public void writeTo(DataviewMetadataWriter writer) throws Exception
    {
	    // Mirrors readFrom: nothing happens without a service context or a writer, and after a
	    // write the name is reloaded from the view info.
	    if (serviceContext == null || writer == null) return;
	    writer.setMetadataURL(serviceContext);
	    super.setMetadataWriter(writer);
	    super.write();
	    dataviewName = ((SMViewInfo)serviceContext.getViewData()).getName();
    }
}
