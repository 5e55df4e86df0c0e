/*
 * Provides a paging bar for a console table that shows 20 rows per page, with
 * first/previous/next/last buttons, an editable page-number combo box and a page count.
 * initTablePageRequest starts run on a new thread, which builds a page request (filtered when an
 * alarm filter is set) and asks for the table depth. The depth reply reaches updateTableDepth
 * through the inner responder, which recomputes the page count and calls getPageData. getPageData
 * starts a DataLoader thread that requests the page's field values, waits on the responder for
 * their row indexes, then requests their alarm status, and both replies are written into the table
 * model. Request handles are kept in fields so each new load first removes the earlier ones, and a
 * RowNumberUpdator thread counts rows per severity filter for the registered filter listeners.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.console.SMTblSelectionInfo;
import com.sun.symon.base.client.table.SMTablePageRequest;
import com.sun.symon.base.client.table.SMTablePageResponse;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Acts as its own action listener for the buttons and combo box, and as the Runnable that run()
 * executes on the requester thread whenever the page request has to be rebuilt.
 */
public class CvTblSlider extends JPanel implements ActionListener, Runnable {

    private JLabel pageLabel;
    private JComboBox pageBox;
    /**
     * One-based page shown now; the first row requested for it is (currentPage - 1) * PAGE, so
     * page 3 starts at row 40.
     */
    private int currentPage = 1;
    private int previousPage  = 1;
	private int currentRow; // Current row number
	private int lastPage; // Last page number

	/**
	 * Navigation buttons keyed by their action command; getPageData, DataLoader and the responder
	 * look them up here to disable and re-enable them.
	 */
	private Hashtable buttons = new Hashtable();
	private static final String FIRST 		= "first";
	private static final String PREVIOUS 	= "previous";
	private static final String NEXT 		= "next";
	private static final String LAST 		= "last";

	private CvTblTable table = null;
	private CvTblTableModel model = null;
	private CvTable ownTable = null;
	/**
	 * Source of the page request built in run() and of the per-filter row counts;
	 * initTablePageRequest does nothing while it is null.
	 */
	public SMTableRequest tabObj = null;
	/**
	 * Page request built by the latest run(); DataLoader uses it for the field and alarm-status
	 * requests of a page.
	 */
	private SMTablePageRequest tabreq = null;
	/**
	 * Used to load the button icons and to remove outstanding URL requests by their handles.
	 */
	private SMRawDataRequest origDataSource = null;
	/**
	 * Receives depth, field and status replies and is replaced by each run(); its monitor also
	 * carries the row-index handoff between a DataLoader and the field reply.
	 */
	private CvTblPageResponser responser = null;

	/**
	 * Rows per page.
	 */
	private static final int PAGE = 20;
	private boolean continueGet = true;
	private Vector filterListeners = new Vector ();
	
	/**
	 * Set by run() and cleared by updateTableDepth, so the first depth reply after a rebuilt
	 * request always reloads the page even when the depth is unchanged.
	 */
	boolean firstTime = true;
	/**
	 * True once a page field request was issued, false when issuing it failed; updateTableDepth
	 * skips a reload with an unchanged depth only while it is true.
	 */
	boolean pageUpdated = false;
	private Object pageRequest = null; //  hold the object for page data.
	private Object pageStatusRequest = null; //  hold the object for page status.

	  /**
	   * Refresh interval passed with every depth, field and status request.
	   */
	  String refInterval;

	/**
	 * Becomes true in initTablePageRequest; until then setAlarmFilter only stores the filter,
	 * which the first run() then applies.
	 */
	private boolean initialized = false;
	/**
	 * Handle of the pending depth request, removed by shutdownAllRequest.
	 */
	private Object tableDepthRequest = null;
	/**
	 * URL lists from the model with blank entries removed; dataUrls[0] is the URL used for every
	 * depth count.
	 */
	String [] dataUrls = null;
    String [] statusUrls = null;
    /**
     * Filter string built by setAlarmFilter; null means the pages are not filtered.
     */
    String alarmFilter = null;
    DataLoader dataLoader;
    Thread requester;
    
    /**
     * Total rows as last reported; drives lastPage and whether the buttons are enabled.
     */
    private int tableDepth = 0;

	public CvTblSlider (CvTable t, CvTblTable table, SMRawDataRequest request, SMTableRequest dataSource, int totalRow) 
	{
		super();
		setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
		setAlignmentX(Component.LEFT_ALIGNMENT);
		ownTable = t;
		tabObj = dataSource;
		origDataSource = request;
		this.tableDepth = totalRow;
		setBackground(Color.white);

		currentPage = 1;

		// lastPage must be set before createUI, whose call to updatePageUI fills the combo box
		// with one entry per page.
		lastPage = depth2Page ( totalRow );
		
		this.table = table;
		// The table's model must be a CvTblTableModel, or this cast throws ClassCastException.
		model = (CvTblTableModel) table.getModel ();

		dataUrls = t.removeBlankURLs(model.getDataURLs ());
		statusUrls = t.removeBlankURLs(model.getStatusURLs ());
		createUI ();
		// Runs after createUI so pageBox exists and can show the first page.
		updateUIStatus ();

	}

	/**
	 * Lays out, left to right, the page caption, four icon buttons each followed by a spacer, the
	 * page combo box, the "of" text, the page count label and trailing glue.
	 */
	public void createUI() {
		String pageLabelStr = UcInternationalizer.translateKey ("base.console.ConsoleGeneric:table.page")+": ";

        String iconNames [] = {
			"stdimages/First-16x16.gif", 
			"stdimages/Previous-16x16.gif", 
			"stdimages/Next-16x16.gif", 
			"stdimages/Last-16x16.gif"};

		String actionCommands[] = {FIRST, PREVIOUS, NEXT, LAST};
		JComponent label = new JLabel (pageLabelStr);
		label.setAlignmentY(Component.TOP_ALIGNMENT);
		add (label);
		// Icons are fetched through the data source's resource access; iconNames and
		// actionCommands are matched by index.
		SMResourceAccess resourceAccess = new SMResourceAccess (origDataSource);
		for (int i = 0; i < iconNames.length; i++) {
			Image image = resourceAccess.getImage (iconNames [i]);
			ImageIcon imageIcon = new ImageIcon (image);
			String desc = actionCommands[i];
			// Each tooltip comes from the alarm bundle key named after the button's action
			// command.
			String strToBundle = "base.console.alarms.AlarmBundle:"+desc;
			desc = UcInternationalizer.translateKey (strToBundle);
			JButton button = new JButton (imageIcon);
			button.setToolTipText (desc);
			button.setActionCommand (actionCommands[i]);
			button.setPreferredSize (new Dimension (18, 20));
			button.setMaximumSize (new Dimension (20, 20));
			button.setAlignmentY(Component.TOP_ALIGNMENT);
			button.addActionListener (this);
			buttons.put (actionCommands[i], button);
			add (button);
			add (new JLabel(" "));
		}
		
		add(new JLabel("  ")); // space before the page box.
        // add combo box for page
        pageBox = new JComboBox();
        pageBox.setPreferredSize (new Dimension (55, 20));
        pageBox.setMaximumSize (new Dimension (70, 20));
        pageBox.setEditable (true);
        pageBox.addActionListener (this);
        pageBox.setAlignmentY(Component.TOP_ALIGNMENT);
        add (pageBox);
        
        // add label for "of"
		String ofString = " "+UcInternationalizer.translateKey ("base.console.ConsoleGeneric:table.i18nOf")+ " ";
		JComponent ofLabel = new JLabel (ofString);
		ofLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		add (ofLabel);
		
		// add page label
		String strPageLabel = " "+tableDepth;
		// Starts with the row count; updatePageUI below replaces it with the number of pages.
		pageLabel = new JLabel (strPageLabel);
		pageLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		add (pageLabel);
		
		// Now add horizontal glue to expand and occupy all extra space    
        add (Box.createHorizontalGlue ());
        updatePageUI ();
	}

	/**
	 * Works out the target page from the event and returns without loading when it is unchanged or
	 * out of range, showing a notice for the buttons; otherwise it syncs the combo box and loads
	 * rows from (currentPage - 1) * PAGE.
	 */
	public void actionPerformed (ActionEvent evt) {
		previousPage = currentPage;
		Object src = evt.getSource ();
		if (src == pageBox){
			// Set new page.
			if(pageBox.getItemCount() == 0)
				return;
			// A typed value that matches no entry gives index -1, so pageNum becomes 0 and the
			// current page is reselected.
			int pageNum = pageBox.getSelectedIndex() + 1;
			if (pageNum == 0) {
				if(pageBox.getItemCount() >= currentPage) {
					// If this reselection raises another action event, that call ends at the
					// same-page check below.
					pageBox.setSelectedIndex(currentPage-1);
					return;
				}
			}
			if (pageNum == currentPage)
				return; // Still on the same page.
   	    	currentPage = pageNum;
		} else {
			String actionCommand = evt.getActionCommand ();
			String lastPageMsg = UcInternationalizer.translateKey ("com.sun.symon.base.console.alarms.AlarmBundle:thisIsLast");
			String firstPageMsg = UcInternationalizer.translateKey ("com.sun.symon.base.console.alarms.AlarmBundle:thisIsFirst");
		
			if (actionCommand.compareTo (FIRST) == 0) {
				// FIRST and LAST on the page already reached show a notice and load nothing.
				if (currentPage <= 1) {
					currentPage = 1;
					UcDialog.showOk (firstPageMsg);
					return;
				} else {
					currentPage = 1;		
				}
			} else if ( actionCommand.compareTo (PREVIOUS) == 0) {
				if (currentPage <= 1) {
					UcDialog.showOk (firstPageMsg);
					return;
				} else {
					currentPage --;
				}
    		} else if (actionCommand.compareTo (NEXT) == 0) {
				// With 45 rows lastPage is 3, so NEXT on page 3 only shows the last-page notice.
				if ( currentPage >= lastPage) {
					UcDialog.showOk (lastPageMsg);
					return;
				} else {
					currentPage ++;
				}
    		} else if (actionCommand.compareTo (LAST) == 0) {
				if ((currentPage >= lastPage)) {
					currentPage = lastPage;
					UcDialog.showOk (lastPageMsg);
					return;
				} else {
					currentPage = lastPage;
				}
			}
		}
		// updateUIStatus selects the new entry in the combo box; an action event raised by that
		// sees the page unchanged and returns, so only the call below loads data.
		updateUIStatus ();
        getPageData ((currentPage - 1)*PAGE);		
	}
	
	/**
	 * Shows currentPage in the combo box, drops the table selection when its type is 2, and stops
	 * any running cell edit before the rows are replaced.
	 */
	private void updateUIStatus () {

		if ( pageBox != null) 
			pageBox.setSelectedIndex(currentPage-1);
        
	    if (table != null) {
	    	SMTblSelectionInfo  tblSel = table.getContextSelection ();
			if (tblSel != null) {
	    			int selType = tblSel.getSelectionType ();
				
	    			if ( selType == 2) {
						table.clearSelection ();
					}
		    } 
	    	
			if ( table.getCellEditor ()!=null ) {
				table.getCellEditor ().stopCellEditing ();
			}
		}

	}

//
// The string should contain ERR (for error)
// WRN (warning)
// INF (informational)
// DWN (down)
//
	public void setAlarmFilter(String filterName ) {
		// Each code is found by substring, so "ERR,DWN" sets both the error and down flags; the
		// disabled and unknown flags are never set here, and null or empty input clears the
		// filter.
		boolean error = false;
    	boolean warning = false;
    	boolean info = false;
    	boolean disabled = false;
    	boolean down = false;
    	boolean unknown = false;
    	String newFilter;
    	
    	if (filterName != null && !filterName.equals("")) {

			    	// set the filter string
			if ( (filterName.indexOf("ERR") >= 0)) {
				error = true;
			}

			if ( (filterName.indexOf("WRN") >= 0)) {
				warning = true;
			}

			if ( (filterName.indexOf("INF") >= 0)) {
				info = true;
			}
			
			if ( (filterName.indexOf("DWN") >= 0)) {
				down = true;
			}
			newFilter = SMTableRequest.createFilter (error, warning, info, disabled, down, unknown);
		} else {
	    		newFilter = null;
		}
    		
		// No need to do anything if new filter is the same with the old
		// filter.
		if(newFilter != null && alarmFilter != null && newFilter.equals(alarmFilter)) {
    		return;
    	}
    	// Both this case and the one above leave the filter unchanged, so no request is rebuilt.
    	if(newFilter == null && alarmFilter == null)
    		return;
    	alarmFilter = newFilter;
    	
		// Before initTablePageRequest the filter is only stored; afterwards run() on a new thread
		// rebuilds the page request with it.
		if (initialized == true)  {
			requester = new Thread (this);
			requester.start ();
		}
	}
	
	public void addFilterListener (CvTblFilterListener l) {
		filterListeners.add (l);
	}

	public void removeFilterListener (CvTblFilterListener l) {
		filterListeners.removeElement (l);
	}

	/**
	 * Calls labelsChanged on every registered listener in registration order, on the calling
	 * thread, with one shared event; RowNumberUpdator calls it from its own thread.
	 */
	public void fireFilterChange(String newLabel[]) {
		CvTblFilterEvent fe;
		fe = new CvTblFilterEvent (this, newLabel);
		for (int i = 0; i < filterListeners.size (); i++) 
		{
			CvTblFilterListener l = (CvTblFilterListener)filterListeners.get(i);
			l.labelsChanged (fe);
		}
	}		

	/**
	 * Needs a data source and data URLs; if either is missing it logs and returns without setting
	 * initialized, so later filter changes start no request.
	 */
	public void initTablePageRequest (String regInterval) {
		
		refInterval = regInterval;
		
		if ( tabObj == null) {
			UcDDL.logErrorMessage(" data source is null");
			return;
		} 
    	if (dataUrls == null ) {
			UcDDL.logErrorMessage(" CvTblSlider: Data Urls is null");
			return;
		}
	
		// Counts rows for the filter buttons on its own thread while run() builds the page request
		// on another.
		new RowNumberUpdator (this, this, dataUrls[0], tabObj).start (); // update all filter buttons
		requester = new Thread (this);
		requester.start ();
		initialized = true;
	}


	/**
	 * Rebuilds the page request and asks for the table depth; the depth arrives later at the
	 * responder, so busyStop here only covers issuing the request.
	 */
	public void run () {
		// firstTime makes the next updateTableDepth reload the page even if the depth has not
		// changed.
		firstTime = true;
		ownTable.displayFootMessage ();	
		ownTable.busyStart ();	
		// Earlier page, status and depth requests are removed before a new responder and page
		// request replace them.
		shutdownAllRequest (); // close all outstanding requests
	    responser=new CvTblPageResponser (this, model);
	    try {
	    	if (alarmFilter==null) {
	    		tabreq = tabObj.getTablePageRequest (dataUrls, statusUrls, PAGE);
		    } else {
		    	tabreq = tabObj.getTablePageRequest (dataUrls, statusUrls, PAGE, alarmFilter);
		    }
	    } catch (SMAPIException e) {
	    	UcDDL.logErrorMessage (new StringBuffer (). append ("CvTblSlider:getTableRequest  received exception ").append (e.getMessage ()).toString ());
	    	// When building the request fails, the previous tabreq stays in place and no depth is
	    	// requested.
	    	ownTable.cleanFootMessage ();
	    	ownTable.busyStop ();
	    	return;
	    }

	    try {
	    		if (alarmFilter==null) {
	    		tableDepthRequest = tabreq.getTableDepth (dataUrls[0], refInterval, responser, null);
	    	} else {
	    		tableDepthRequest = tabreq.getTableDepth (dataUrls[0], alarmFilter, refInterval, responser, null);
	    		}
	    } catch (SMAPIException e) {
	    	// A failed depth request is only logged; no reload follows because updateTableDepth is
	    	// not reached.
	    	UcDDL.logErrorMessage (" CvTblSlider: get table depth received exception",e);
	    }
	    ownTable.busyStop ();

	}
	
	/**
	 * Reloads the current page, for example rows 20 to 39 on page 2.
	 */
	public void getData () {
		getPageData ((currentPage - 1)*PAGE);
	}

	/**
	 * Clears continueGet and removes every outstanding page, status and depth request.
	 */
	public void shutdown () {
		continueGet = false;
		shutdownAllRequest ();
	}

	private synchronized void setPageUpdated (boolean f) {
		pageUpdated = f;
	}

	/**
	 * Removes any earlier page request before keeping the new handle, so at most one page request
	 * handle is held at a time.
	 */
	public synchronized void setCurrentPageRequest (Object pObj) {
		shutdownPageRequests ();
		pageRequest = pObj;
	}
	public synchronized void setCurrentStatusRequest (Object pObj) {
		shutdownStatusRequests ();
		pageStatusRequest = pObj;
	}

	/**
	 * The depth request is removed under the slider's lock, and its handle is cleared even when
	 * removal throws.
	 */
	public void shutdownAllRequest () {
		shutdownPageRequests ();
		shutdownStatusRequests ();
		synchronized (this) {
			if (tableDepthRequest != null) {
				try {
					origDataSource.removeURLRequest (tableDepthRequest);
				} catch (Exception e) {

				}
				tableDepthRequest = null;
			}
		}
	}

	/**
	 * If removal throws, the warning is logged and the handle stays set, so the next call tries
	 * again.
	 */
	public synchronized void shutdownPageRequests () {
		try {
			if (pageRequest != null) {
				origDataSource.removeURLRequest (pageRequest);  
				pageRequest = null;
			}
		} catch (SMAPIException e) {
				UcDDL.logWarningMessage (new StringBuffer("CvTblSlider: error to remove page request").append(e).toString());
		}
	}

	public synchronized void shutdownStatusRequests () {
		try {
			if (pageStatusRequest != null) {
				origDataSource.removeURLRequest (pageStatusRequest);  
				pageStatusRequest = null;
			}
		} catch (SMAPIException e) {
				UcDDL.logWarningMessage (new StringBuffer("CvTblSlider: error to remove status request").append(e).toString());
		}
	}

	/**
	 * Records the first row to load and starts a DataLoader for it; each call starts a new loader
	 * thread without waiting for an earlier one to end.
	 */
	public void getPageData(int currentTop) {
		currentRow = currentTop;
		synchronized ( responser) {
			responser.notify (); // wake up a loader still waiting for row indexes.
		}
		// Navigation stays disabled while a page loads. It is re-enabled in the loader's finally
		// block or when the field response arrives; the buttons only for more than one page.
		if (pageBox.isEnabled ()) {
			pageBox.disable ();
			((JButton)buttons.get (FIRST)).setEnabled (false);
			((JButton)buttons.get (PREVIOUS)).setEnabled (false);
			((JButton)buttons.get (NEXT)).setEnabled (false);
			((JButton)buttons.get (LAST)).setEnabled (false);
		}
		
		// The loader gets the values of tableDepth and currentRow taken now, so later changes to
		// these fields do not alter this load.
		dataLoader = new DataLoader (this, tableDepth, currentRow);
		dataLoader.start ();
		   	
	}
	
	/**
	 * Loads one page in two steps on its own thread: the field values, then, once the responder
	 * has handed over their row indexes, the alarm status of those rows.
	 */
	static class DataLoader extends Thread {
		int tableDepth;
		int currentRow;
		private CvTblSlider slider;
		
		public DataLoader (CvTblSlider slider, int tableDepth, int currentRow) {
			this.slider = slider;
			this.tableDepth = tableDepth;
			this.currentRow = currentRow;
		}
		
		public void run () {
			try {
				slider.shutdownPageRequests ();
				slider.shutdownStatusRequests (); // close all page and page status requests 

				// A start row beyond the depth, such as row 40 of a table that shrank to 30 rows,
				// loads nothing; the finally block re-enables navigation on this return as well.
				if (tableDepth == 0 || currentRow > tableDepth) {
					// an empty table is cleared
					if (tableDepth == 0)
						slider.model.shrinkSize (0);
					slider.ownTable.cleanFootMessage ();
					return;
				}
				
				slider.ownTable.displayFootMessage ();
				// Emptied here, the model holds no rows of the previous page when the field reply
				// arrives.
				slider.model.shrinkSize (0);
				// The same CvTblId goes with the field and status requests and comes back with
				// each reply for setDataValues and setStatusValues.
				CvTblId uniqueId = new CvTblId (slider.model);
				Object request = null;

				// At most PAGE rows, fewer on the last page: with 45 rows and start row 40 this is
				// 5.
				int depth = Math.min (tableDepth - currentRow, PAGE);
				Vector responseData = new Vector (currentRow); 
				synchronized (slider.responser) {
					// Clearing the row indexes first makes waitRowIndex wait for this page's reply
					// instead of returning on indexes of an earlier page.
					slider.responser.rowindex = null;
				}
				// request the field data of the page
				synchronized (this) {
					if (slider.dataUrls != null ) {			
						try {
							request = slider.tabreq.getTablePageFieldRequest 
							   (currentRow, depth, slider.refInterval, slider.responser, uniqueId);
							slider.setCurrentPageRequest (request);
							// pageUpdated lets updateTableDepth skip a reload when the depth has
							// not changed.
							slider.setPageUpdated (true);
						} catch (Exception e) {
							UcDDL.logWarningMessage (new StringBuffer ("CvTblSlider:getPageData - received exception getting table data ").append (e.getMessage()).toString ());
							slider.setPageUpdated (false);
							slider.ownTable.cleanFootMessage (); // make sure clean up messages
							return;
						}
					}
				}
				
				
				// sync with responser
				// and get the rowindex 
				try {
					//responser wait
					slider.responser.waitRowIndex ();
				} catch (Exception e) {

				}
				// request the alarm status of the received rows
				String [] rowIndex = slider.responser.getRowIndex (); 
				// No status is requested when there are no status URLs or when the wait ended
				// without row indexes, for example after a notify from getPageData.
				synchronized (this) {
					if (slider.statusUrls != null && rowIndex!=null) {
						try {
							request = slider.tabreq.getTablePageAlarmStatusRequest 
							(rowIndex, slider.refInterval, slider.responser, uniqueId);
							slider.setCurrentStatusRequest (request);
						} catch (Exception e) {
							UcDDL.logWarningMessage ("CvTblSlider:getPageData - received exception getting table data", e);
							// Ignore  exception
						}
					}
				}
				slider.ownTable.cleanFootMessage ();
			} finally {
				// Runs on every exit path; the buttons come back only when there is more than one
				// page, so they are enabled for 25 rows and disabled for 20.
				slider.pageBox.enable ();
				((JButton)slider.buttons.get (FIRST)).setEnabled (slider.tableDepth > PAGE);
				((JButton)slider.buttons.get (PREVIOUS)).setEnabled (slider.tableDepth > PAGE);
				((JButton)slider.buttons.get (NEXT)).setEnabled (slider.tableDepth > PAGE);
				((JButton)slider.buttons.get (LAST)).setEnabled (slider.tableDepth > PAGE);

			}
  	}
	}

			// refill the page combo box
			private void updatePageUI() {
				// Shows lastPage in the count label and rebuilds one entry per page, " 1" to " n";
				// the listener is detached meanwhile so filling and selecting entries does not
				// trigger navigation.
				String strPageLabel = " "+lastPage;
				pageLabel.setText (strPageLabel);
				pageBox.removeActionListener (this);
				pageBox.removeAllItems ();
				for (int i=0; i<lastPage; i++) {
					pageBox.addItem (new String (" "+(i+1)));
				}
				pageBox.setSelectedIndex (currentPage - 1);
				pageBox.addActionListener (this);
			}
	
	/**
	 * Rounds up to whole pages with at least one page: 45 rows give 3, 40 give 2, 7 give 1, and 0
	 * also gives 1.
	 */
	private int depth2Page (int depth) {
		int page;
		if ( depth % PAGE > 0) {
			page = depth/PAGE + 1;
		} else {
			page = depth/PAGE;
		}
		if ( depth / PAGE == 0) // if depth is less than PAGE, page is 1.
			page = 1;
		return page;

	}
	/**
	 * Update table depth and reload the current page.
	 * Ignored if the depth is unchanged and the page was already updated.
	 * @param tableDepth
	 */	
	public void updateTableDepth (int tableDepth ) {
			int oldDepth = this.tableDepth;
			int oldLastPage = lastPage;
			
			this.tableDepth = tableDepth;
			if ((this.tableDepth == oldDepth) && 
				(pageUpdated == true) && 
				(firstTime == false))
				
				return;
				
		// The buttons are enabled only when there is more than one page.
		if ( tableDepth <= PAGE) {
		    ((JButton)buttons.get (FIRST)).setEnabled (false);
    	    ((JButton)buttons.get (PREVIOUS)).setEnabled (false);
			((JButton)buttons.get (NEXT)).setEnabled (false);
			((JButton)buttons.get (LAST)).setEnabled (false);
		} else {
		    ((JButton)buttons.get (FIRST)).setEnabled (true);
    	    ((JButton)buttons.get (PREVIOUS)).setEnabled (true);
			((JButton)buttons.get (NEXT)).setEnabled (true);
			((JButton)buttons.get (LAST)).setEnabled (true);
		}
		lastPage = depth2Page (this.tableDepth);
		

		// A shrinking table moves the view back to its new last page: from page 5 with 100 rows
		// down to 30 rows gives lastPage 2, so page 2 from row 20 is loaded.
		if ( currentPage > lastPage)
		 	currentPage = lastPage;
		 	
		// updateUIStatus then reselects currentPage in the rebuilt list.
		if (oldLastPage != lastPage) {
			updatePageUI ();
			updateUIStatus ();
		}

		firstTime = false;

		// update console pages
		getPageData((currentPage - 1)*PAGE);
	}

/**
 * Inner responder that receives the slider's asynchronous replies, writes page values and alarm
 * status into the model, feeds depth changes back to the slider and hands row indexes to the
 * waiting DataLoader.
 */
class CvTblPageResponser implements SMTablePageResponse {

	String [] rowindex = null; 
	CvTblTableModel tmodel = null;
	CvTblSlider pageSource = null;
	
	public CvTblPageResponser (CvTblSlider source, CvTblTableModel m ) {
		pageSource = source;
		tmodel = m;
	}
	
	/**
	 * Return codes 1 and 2 are logged as security and invalid-URL errors and any other non-zero
	 * code as a request error, with a load-error foot message shown; the finally block re-enables
	 * navigation in every case.
	 */
	public void getTablePageFieldResponse (SMRequestStatus status, String[][] pageData, String[][] data, String[] rows, Object uniqueID) {
		try {
			if (status.getReturnCode () !=  0) {
				if (status.getReturnCode () ==  1) {
					UcDDL.logErrorMessage ("Security Error receiving page field data for table" + " ");
				} else if (status.getReturnCode () ==  2) {
					UcDDL.logErrorMessage ("Invalid Url Error receiving page field  data for table" + " ");
				} else {
					UcDDL.logErrorMessage ("Data Request Error receiving page field data for table" + " ");
				}
				ownTable.displayFootMessage ("base.console.ConsoleMessages:console.tableLoadError");
				return;
			}	
		
			if ((status == null) || (pageData == null || pageData.length == 0)) {
				if (status == null) {
					UcDDL.logErrorMessage ("Null status received while retrieving page field data for table" + " ");
				}
				if (pageData == null || pageData.length == 0) {
					UcDDL.logErrorMessage ("Null data received while retrieving page field data for table" + " ");
				}
				// Without data the row indexes are not set and no notify happens, so a waiting
				// loader stays blocked until getPageData next notifies it.
				return;
			}				

			synchronized (this) { 
				try {
					// Row indexes are handed over before the model is updated, so the loader can
					// request alarm status while the values are being set.
					rowindex = rows;
					this.notify ();
				} catch (Exception e) {
					UcDDL.logErrorMessage (new StringBuffer ().append("CvTblSlider: notify exception :").append (e.getMessage ()).toString ());
				
				}
			}					
			tmodel.setDataValues (pageData, ((CvTblId)uniqueID).getId ());
			ownTable.cleanFootMessage ();
		} finally {			
			pageBox.enable ();
			((JButton)buttons.get (FIRST)).setEnabled (tableDepth > PAGE);
			((JButton)buttons.get (PREVIOUS)).setEnabled (tableDepth > PAGE);
			((JButton)buttons.get (NEXT)).setEnabled (tableDepth > PAGE);
			((JButton)buttons.get (LAST)).setEnabled (tableDepth > PAGE);
		}
		
	}

	/**
	 * Uses the same return-code handling as the field reply, but neither shows a load error nor
	 * re-enables navigation.
	 */
	public void getTablePageAlarmStatusResponse (SMRequestStatus status, SMAlarmStatusData[][] pageStatus, Object uniqueID) {
		if (status.getReturnCode () !=  0) {
			if (status.getReturnCode () ==  1) {
				UcDDL.logErrorMessage ("Security Error receiving page alarm status data for table" + " ");
			} else if (status.getReturnCode () ==  2) {
				UcDDL.logErrorMessage ("Invalid Url Error receiving page alarm status data for table" + " ");
			} else {
				UcDDL.logErrorMessage ("Data Request Error receiving page alarm status data for table" + " ");
			}
			return;
		}	
		
		if ((status == null) || (pageStatus == null || pageStatus.length == 0)) {
			if (status == null) {
				UcDDL.logErrorMessage ("Null status received while retrieving page alarm status data for table" + " ");
			}
			if (pageStatus == null || pageStatus.length == 0) {
				UcDDL.logErrorMessage ("Null data received while retrieving page alarm status data for table" + " ");
			}
			return;
		}				

		tmodel.setStatusValues (pageStatus, ((CvTblId)uniqueID).getId ());
		
	}


	/**
	 * Waits only while no row indexes have arrived since the loader cleared them, so a field
	 * response received before this call is not lost. Otherwise the caller waits until the next
	 * notify from a field response or from getPageData. An interrupt is rethrown as
	 * SMAPIException.
	 */
	public final void waitRowIndex () throws SMAPIException {
		synchronized (this) {
			try {
				if (rowindex == null)
					this.wait ();
			} catch (Exception e) {
				throw new SMAPIException (e.getMessage ());
			}
		}
	}	
	/**
	 * Read without the lock, after waitRowIndex has returned.
	 */
	public String[] getRowIndex () { 
		return rowindex;
	}

	/**
	 * A successful depth reply resizes and reloads the pages, then recounts rows for the filter
	 * buttons on a new thread; a failed one is logged at debug level only.
	 */
	public void getTableDepthResponse (SMRequestStatus status, int depth, Object uniqueID) {
		if (status.getReturnCode () == 0) {
			pageSource.updateTableDepth (depth);
			new RowNumberUpdator (CvTblSlider.this, pageSource, CvTblSlider.this.dataUrls[0], tabObj).start (); // update all filter buttons
		} else {
			UcDDL.logDebugMessage (" get table depth error ");
		}
	}
	
}
	
		
/**
 * Counts rows on its own thread for the unfiltered table and for error, warning, info and down
 * filters, and passes the counts as labels to the slider's filter listeners.
 */
static class RowNumberUpdator extends Thread {
	CvTblSlider parent;
	SMTableRequest request;
	String[] filters;
	String url;
	boolean isRefreshAllButtons; 
		
	/**
	 * Both constructors notify the listeners of the tblSlider argument; this one also counts the
	 * unfiltered table.
	 */
	public RowNumberUpdator(CvTblSlider parent, CvTblSlider tblSlider, String url, SMTableRequest req) {
		this (parent, tblSlider, url, req, true);
	}
	public RowNumberUpdator (CvTblSlider parent, CvTblSlider tblSlider, String url, SMTableRequest req, boolean f) {
		filters = new String[4];
		request = req;
		this.parent = tblSlider;
		this.url = url;
		isRefreshAllButtons = f;
		// Each filter sets exactly one flag, in the order error, warning, info, down; the disabled
		// and unknown flags stay off.
		filters[0] =  SMTableRequest.createFilter ( true, false, false, false, false, false);
		filters[1] =  SMTableRequest.createFilter ( false, true, false, false, false, false);
		filters[2] =  SMTableRequest.createFilter ( false, false, true, false, false, false);
		filters[3] =  SMTableRequest.createFilter ( false, false, false, false, true, false);
	}
	
	public void run () {
		// Label 0 holds the total and labels 1 to 4 the per-filter counts in filter order; label 0
		// stays empty when isRefreshAllButtons is false.
		String newLabel [] = {"", "", "", "", ""};
		if (isRefreshAllButtons) {
			int tableDepth = request.getTableDepth (url);
			newLabel[0] = new StringBuffer("").append (tableDepth).toString ();
		}
		for (int i = 0; i < 4; i++) {
			// Each count is fetched synchronously, so the listeners are told only after all counts
			// are in.
			int tableDepth = request.getTableDepth (url, filters [i]);
			newLabel [i+1] = new StringBuffer ("").append (tableDepth).toString ();
		}
		parent.fireFilterChange (newLabel);
		
	}
}
}
