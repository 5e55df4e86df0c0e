/*
 * Keeps copyable content for the current table selection and tells registered listeners when the
 * chosen copy type changes. Table selection events reach selectionOccurred, which builds both a
 * cell-form and a row-form DataviewContent for the console's current domain. setCopyType then
 * picks one of them as the active content and fires a MetaEvent. Listeners read the chosen
 * content, type and domain back through the getters, so setCopyType has an effect only after a
 * selection has produced content.
 */
package com.sun.symon.base.console.views.dataview.clipboard;

import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.console.SMTblSelectionInfo;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.views.dataview.base.DataviewContent;
import com.sun.symon.base.console.views.dataview.base.DataviewContentBuilder;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import com.sun.symon.base.console.views.table.CvTable;
import com.sun.symon.base.console.views.table.CvTableSelectEvent;
import com.sun.symon.base.console.views.table.CvTableSelectListener;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * This class build content base on user's selection 
 */

public class DataviewClipboard implements AwxServiceManager, CvTableSelectListener {
  
  SMContextPopupEvent content;
  DataviewContent dataviewContent;
  DataviewContent cellContent;
  DataviewContent rowContent;
  String copyType=null;  //"_CELL_"  "_ROW_"  
  String domain=null;
  private AwxServiceProvider SvcProvider;
  ArrayList listeners = new ArrayList();
  CvTableSelectEvent curEvent;

  public static final String TYPE_CELL = "_CELL_";
  public static final String TYPE_ROW = "_ROW_";
  
  public void addClipboardListener(ClipboardListener listener) {
    listeners.add(listener);
  }
  
  /**
   * Notifies listeners in the order they were added; a listener added twice is called twice.
   */
  public void fireEvent(MetaEvent event) {
    for(int i = 0; i < listeners.size();i ++) {
      ClipboardListener listener = (ClipboardListener)listeners.get(i);
      listener.receiveClipboardEvent(event);
    }
  }
  
  public DataviewContent getContent() {
    return dataviewContent;
  }
  
  public String getCopyType() {
    return copyType;
  }
  
  public String getDomain() {
    return domain;
  }
  
  public void registerServiceProvider(AwxServiceProvider AwxSvcP) {
    SvcProvider = AwxSvcP;
  }
  
  public void selectionOccurred(CvTableSelectEvent ce) {
    // An empty selection drops the built content, but the active content, copy type and domain
    // keep their last values.
    if(ce.getSelectCount()==0) {
      curEvent = null;
      content = null;
      cellContent = null;
      rowContent = null;
      return;
    }
    curEvent = ce;
    if(curEvent == null) {
      return;
    }
    
    content = ((CvTable)curEvent.getSource()).getDataViewInfo();
    if(content == null)  return;
    
    SMTblSelectionInfo selInfo = content.getCurrentSelectionInfo();
    if(selInfo==null) {
      return;
    }
    // A selection of type 3 builds no new content, so any earlier cell and row content stays
    // available.
    if(selInfo.getSelectionType()==3) {
      return;
    }
    
    //get current domain
    domain = SMConsoleContext.getInstance().getCurrentDomain();
    
    if(content == null || domain == null) {
      return;
    }
    
    // Both forms are built now so setCopyType can switch between them without another selection
    // event.
    cellContent = new DataviewContentBuilder().manufactureDataviewContent(content,TYPE_CELL,domain);
    rowContent = new DataviewContentBuilder().manufactureDataviewContent(content,TYPE_ROW,domain);
    // Only the built content is kept; the event and popup data are released once used.
    curEvent = null;
    content = null;
  }
  
  public void setCopyType(String type) {
    if(type==null)  return;
    // A type is accepted only when its content was built; an unknown type or missing content
    // returns without changing state or firing.
    if(type.equals(TYPE_CELL) && (cellContent!=null)) {
      copyType = type;
      dataviewContent = cellContent;
    }else if(type.equals(TYPE_ROW) && (rowContent!=null)) {
      copyType = type;
      dataviewContent = rowContent;
    }else return;

    if(dataviewContent!=null) {
      // The event carries no data; listeners fetch the content and type through getContent and
      // getCopyType.
      MetaEvent event = new MetaEvent(this,null);
      fireEvent(event);
    }
  }

}
