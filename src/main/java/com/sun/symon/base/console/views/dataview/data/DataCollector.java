/*
 * Polls an agent for the values and alarm status behind a dataview and pushes them to listeners.
 * constructURLs turns the dataview's columns (cell type) or rows (row type) into groups of data
 * URLs plus matching status shadow URLs. run then fetches every group in a loop, converts the
 * results into a string table and a status table, and hands both to each DataCollectorListener on
 * the Swing event thread once a minute. Both a dataview and a raw-data handle must be set before
 * run starts, and the row type needs the handle to build its URLs.
 */
package com.sun.symon.base.console.views.dataview.data;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.table.SMTableColumnFormatInfo;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.console.views.dataview.base.ColumnItem;
import com.sun.symon.base.console.views.dataview.base.ColumnList;
import com.sun.symon.base.console.views.dataview.base.Dataview;
import com.sun.symon.base.console.views.dataview.base.Item;
import com.sun.symon.base.console.views.dataview.base.RowItem;
import com.sun.symon.base.console.views.dataview.base.RowList;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class is responsible for collecting data from console framework
 */

public class DataCollector implements Runnable {

  /**
   * Milliseconds between polling passes in run, so 60000 is one minute.
   */
  public static final int REFRESH_INTERVAL = 60000;

  Dataview dataview = null;
  SMRawDataRequest dataHandle;
  String dataviewType = null;
  ArrayList listeners = new ArrayList();
  /**
   * Working arrays for the group being built; constructURLs creates fresh ones per group because
   * URLArray and statusURLArray hold them by reference.
   */
  String[] URLs = null;
	String[] statusURLs = null;
  StObject[] datas = null;
  /**
   * One String[] per non-undone column or row; statusURLArray holds the matching status URLs at
   * the same index.
   */
  Vector URLArray = new Vector();
	Vector statusURLArray = new Vector();

  ColumnList column = null;
  RowList row = null;
  /**
   * Filled by run with one StObject[] per URL group and converted into allDataArray; allStatusData
   * holds a two-element Vector per group: the first URL's property instance and the status values.
   */
  ArrayList allData = new ArrayList();
  String[][] allDataArray;

  ArrayList allStatusData = new ArrayList();
  SMAlarmStatusData[][] allStatusDataArray;

  Locale locale;
	/**
	 * True for the row type, where status values are keyed by instance and kept per cell;
	 * otherwise only the first status value of each group is used.
	 */
	boolean IsVector = false;

  public DataCollector() {
    this(null,null);
  }
  
  public DataCollector(Dataview dataView) {
    this(dataView,null);
  }
  
  /**
   * Setting the handle first lets a row-type dataview build its URLs inside setDataRequester.
   */
  public DataCollector(Dataview dataView, SMRawDataRequest RawdataHandle) {
    if(RawdataHandle != null)  setDataHandle(RawdataHandle);
    if(dataView != null)  setDataRequester(dataView);
  }
  
  public void addDataListener(DataCollectorListener listener) {
    listeners.add(listener);
  }
  
  /**
   * Turns each fetched group into strings: a null value or one that is blank after trimming
   * becomes "-", so a group [null, "  "] yields ["-", "-"], and other values pass through
   * UcListUtil.AsciiToUnicode. An exception stops the loop, leaving later rows of allDataArray
   * null.
   */
  public void constructTableData() {
    try {
      String str = null;

      StObject[][] stData = new StObject[allData.size()][];
      allDataArray = new String[stData.length][];
      for(int i = 0; i < stData.length; i ++) {
        stData[i] = (StObject[])allData.get(i);
        Vector vector = new Vector();
        allDataArray[i] = new String[stData[i].length];
        for(int j = 0; j < stData[i].length; j ++) {
          str = (stData[i][j] == null) ? "-" : UcListUtil.AsciiToUnicode(stData[i][j].toString());
          if(str.trim().length() == 0) {
            str = "-";
          }
          allDataArray[i][j] = str;
        }

      }
    }catch(Exception e) {
    }
  }

  /**
   * Builds the status table with SMAlarmStatusData.buildStatusData; a null result, or in the
   * non-row branch an empty group, returns early and leaves the remaining rows null.
   */
  public void constructTableStatusData() {
    try {
      String str = null;
			String componentNAme;

      StObject[][] stStatusData = new StObject[allStatusData.size()][];
      allStatusDataArray = new SMAlarmStatusData[stStatusData.length][];
			// Row type: one status object per value, each keyed by the instance stored with its
			// group.
			if(IsVector) {
				for(int i = 0; i < stStatusData.length; i ++) {
					Vector vector = (Vector)allStatusData.get(i);
					componentNAme = (String)vector.get(0);
					stStatusData[i] = (StObject[])vector.get(1);
					allStatusDataArray[i] = new SMAlarmStatusData[stStatusData[i].length];
					for(int j = 0; j < stStatusData[i].length; j ++) {
					Vector newVec = new Vector();
					str = stStatusData[i][j].toString();
					String key = componentNAme;
					String value = stStatusData[i][j].toString();

					allStatusDataArray[i][j] = SMAlarmStatusData.buildStatusData(key,value,null);
					if(allStatusDataArray[i][j] == null){
						return;
					}
					}
				}
			}else{
				// Other types: a one-column table from each group's first status value, built with
				// an empty key.
				allStatusDataArray = new SMAlarmStatusData[stStatusData.length][1];

				for(int i = 0; i < stStatusData.length; i ++) {
					Vector vector = (Vector)allStatusData.get(i);
					stStatusData[i] = (StObject[])vector.get(1);
					if(stStatusData[i].length == 0){
						return;
					}

					str = stStatusData[i][0].toString();
					String key = "";
					String value = stStatusData[i][0].toString();

					allStatusDataArray[i][0] = SMAlarmStatusData.buildStatusData(key,value,null);
					if(allStatusDataArray[i][0] == null){
						return;
					}
				}

			}
    }catch(Exception e) {
  }
}

  private void constructURLs() {
		
    try {
      if(dataviewType == null) return;
      if(dataview == null) return;

      Item item = null;
      // Cell type: each column whose undo mark is not 1 becomes a one-URL group read from the
      // column item's value.
      if(dataviewType.equals("_CELL_")) {

        column = dataview.getColumns();
        ColumnItem crntItem = null;

        for(int i = 0;i < column.size(); i ++) {
          item = null;
          crntItem = column.getColumnItem(i);
          if(crntItem.getUndoMark() != 1) {
            item = (Item)crntItem.getItem();
            URLs = new String[1];
					  statusURLs = new String[1];
            String tempURL = new String((String)item.getValue());
            URLs[0] = tempURL.trim();
						// A leading "*" is stripped and selects the tablestatus shadow instead of
						// status, so "*x" fetches x and reads its status from a tablestatus URL.
						if(URLs[0].startsWith("*")) {
							URLs[0] = URLs[0].substring(1);
							statusURLs[0] = SMRawDataRequest.buildShadowURL(URLs[0],"tablestatus",null);
						} else {
							statusURLs[0] = SMRawDataRequest.buildShadowURL(URLs[0],"status",null);
						}
            URLArray.add(URLs);
					  statusURLArray.add(statusURLs);
          }
        }
      }else if(dataviewType.equals("_ROW_")) {

        String tempURL = dataview.getURL();
        row = dataview.getRows();
        RowItem crntItem = null;
        // Row type: column formats come from the meta URL of the handle's MDR base URL joined with
        // the dataview URL, and each non-undone row becomes a group with one URL per column.
        SMTableRequest tableHandler = new SMTableRequest(dataHandle);
        String baseURL = dataHandle.getMDRBaseURL();
        SMTableColumnFormatInfo[] info = tableHandler.getTableColumnFormat(getMetaURL(baseURL+tempURL));
        for(int i = 0;i < row.size(); i ++) {
          item = null;
          crntItem = row.getRowItem(i);
          if(crntItem.getUndoMark() != 1) {
            item = crntItem.getItem();
            URLs = new String[info.length];
					  statusURLs = new String[info.length];
            String tempURLForOneRow = new String((String)item.getValue());
            for(int j = 0;j < info.length; j ++) {
              UcAgentURL agentUrl = new UcAgentURL(info[j].getDataURL());
              // The row value is read as object instance before the first space and property
              // instance after the last; "A B+2" gives object "A", property instance "B" and agent
              // instance "2", while a "+" in first position does not split.
              String propInstance = tempURLForOneRow.substring(tempURLForOneRow.lastIndexOf(' ')).trim();

              String agentInstance = null;
              int index = propInstance.indexOf("+");
              if (index > 0) {
                agentInstance = propInstance.substring(index+1);
                propInstance = propInstance.substring(0, index);
              }

              String objectInstance = tempURLForOneRow.substring(0,tempURLForOneRow.indexOf(' '));

              String fullURL = objectInstance+"/"+tempURL+"/"+agentUrl.getProperty()+"#"+propInstance;

              // With an agent instance the URL is rebuilt through UcAgentURL so the module spec
              // gets "+" and that instance appended.
              if (index > 0) {
                UcAgentURL urlObj = new UcAgentURL(fullURL);
                String tmpInstance = urlObj.getModuleSpec();
                tmpInstance += "+" + agentInstance;
                fullURL = urlObj.getScheme() + "://" + urlObj.getHost() + ":" +
                          urlObj.getPort() + "/mod/" + tmpInstance + "/" +
                          urlObj.getManagedObject() + "/" + urlObj.getProperty()
                          +"#"+urlObj.getPropertyInstance();
              }

              URLs[j] = fullURL.trim();
		               statusURLs[j] = SMRawDataRequest.buildShadowURL(URLs[j],"tablestatus",null);


            }
            URLArray.add(URLs);
						statusURLArray.add(statusURLs);
          }
        }
      }
    }catch(Exception e) {
// An exception ends URL building; groups already added stay in URLArray.
e.printStackTrace();
    }
  }
  
  public void fireEvent(MetaEvent event) {
    for(int i = 0; i < listeners.size();i ++) {
    }
  }
  
  private String getMetaURL(String url){
		System.out.println("DataCollector : getMetaUrl  : _URL = " + url);
    UcAgentURL agentUrl = new UcAgentURL(url);

    String instanceToStr = agentUrl.getModuleId() + "+" + agentUrl.getMdrModuleId();
    String stUri = agentUrl.getScheme() + "://" + agentUrl.getHost() + ":"
                      + agentUrl.getPort() + "/mod/" + instanceToStr
                      + "/" + agentUrl.getManagedObject() + "/" + agentUrl.getProperty();
    return stUri;
  }
  
  /**
   * Each pass clears the previous results, fetches every group in URLArray order and publishes; an
   * exception that escapes the per-fetch catches ends the thread after its trace is printed.
   */
  public void run() {
    try {

      StObject[][] array;

      while(true) {
        allData.clear();
        allStatusData.clear();

        for(int i = 0 ; i < URLArray.size(); i ++) {
          String URLs[] = (String[])URLArray.get(i);

          try {
            // A failed fetch is handled like a null result.
            array = dataHandle.getURLValue(URLs);
          }catch(Exception e) {
            array = null;
e.printStackTrace();
          }
          if(array != null) {
            datas = new StObject[array.length];
            for(int j = 0; j < array.length; j ++) {
              // Only the first element of each returned value array is kept.
              datas[j] = array[j][0];
            }
          } else {
            // A missing result still adds a single "-" entry, keeping allData and allStatusData
            // aligned with URLArray by index.
            datas = new StObject[1];
            datas[0] = (StObject)(new StString("-"));
          }
          allData.add(datas);

          //get the status information

					try{
						array = dataHandle.getURLValue((String[])statusURLArray.get(i));
					} catch (Exception e) {
						array=null;
e.printStackTrace();
					}

					//property instance of the first URL, stored with the status data
					String strURL = ((String[])URLArray.get(i))[0];
					UcAgentURL rawUrl = new UcAgentURL(strURL);
					String agentInstance = rawUrl.getPropertyInstance();

					if(array != null) {
						datas = new StObject[array.length];
						for(int j = 0; j < array.length; j ++) {
							datas[j] = array[j][0];
						}
					} else {
						datas = new StObject[1];
						datas[0] = (StObject)(new StString("-"));
					}
					Vector s = new Vector();
					s.add(agentInstance);
					s.add(datas);
					allStatusData.add(s);

          // Partial publish at group indexes 10, 20 and so on: with 25 groups, listeners get
          // updates after 11 and 21 groups, then the full set after the loop.
          if(i >= 10 && i % 10 == 0) {
            constructTableData();
            constructTableStatusData();

            // Each construct call creates new arrays, so these events keep a snapshot that later
            // passes do not change; final lets the Swing runnable use them.
            final MetaEvent tablevent = new MetaEvent(this,allDataArray);
						final MetaEvent tableStatusEvent = new MetaEvent(this,allStatusDataArray);

            Runnable updateThread = new Runnable() {
              public void run() {
                for(int j = 0; j < listeners.size();j ++) {
                  DataCollectorListener listener = (DataCollectorListener) listeners.get(j);
                  listener.receiveTableDataEvent(tablevent);
									listener.receiveTableStatusDataEvent(tableStatusEvent);
                }
              }
            };
            // Listeners run on the event dispatch thread, each getting the data event before the
            // status event.
            SwingUtilities.invokeLater(updateThread);
          }
        }

        constructTableData();
				constructTableStatusData();

        final MetaEvent event = new MetaEvent(this,allDataArray);
				final MetaEvent statusEvent = new MetaEvent(this,allStatusDataArray);

        Runnable updateThread = new Runnable() {
          public void run() {
            for(int j = 0; j < listeners.size();j ++) {
              DataCollectorListener listener = (DataCollectorListener) listeners.get(j);
              listener.receiveTableDataEvent(event);
							listener.receiveTableStatusDataEvent(statusEvent);
            }
          }
        };
        SwingUtilities.invokeLater(updateThread);

        Object invalidURL[] = new Object[URLArray.size()];
        for(int i = 0 ; i < URLArray.size(); i ++) {
          String URLs[] = (String[])URLArray.get(i);
          invalidURL[i] = URLs;
        }
        try {
          // An interrupt only cuts the wait short; the loop keeps running.
          Thread.currentThread().sleep(REFRESH_INTERVAL);
        }catch(Exception e) {
        }
      }

    }catch(Exception e) {
e.printStackTrace();
    }

  }

  /**
   * If the dataview was set first, a row-type dataview could not build URLs without the handle, so
   * they are built here when none exist yet.
   */
  public void setDataHandle(SMRawDataRequest handle) {
    dataHandle = handle;
    locale = dataHandle.getLocale();
    if(dataview != null && "_ROW_".equals(dataviewType) && URLArray.isEmpty()) {
      constructURLs();
    }
  }

  public void setDataRequester(Dataview dataView) {

    dataview = dataView;
    // The row type switches the status table to per-cell mode.
    dataviewType = dataview.getType();
		if(dataviewType.equals("_ROW_"))
			IsVector = true;

    constructURLs();
  }

}
