package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyEntityViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.tools.editor.CtMarginPanel;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.console.views.shells.CvBaseShell;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This class is an implementation of
 * <code>AwxServiceManager</code> that interacts with
 * the graphical components of the Symon topology alarm search view.
 *
 */
public class CmTopologyAlarmSearch extends Component
   implements AwxServiceManager, Runnable, MouseListener, ListSelectionListener, CvPresentationView {

   private SMTopologyRequest RequestHandle = null;
   private AwxServiceProvider SvcProvider = null;
   private Thread SearchThread = null;
   private AbstractButton StopButton, DetailsButton, SortButton, RefreshButton;
   private JLabel AlarmTypeLabel, DomainLabel, ListStatusLabel;
   private JTable DisplayTable;
   private CmTopologyPath DomainRootPath;
   /**
    * Five parallel vectors, one row per index: 0 the path step text, 1 the entity view data, 2 the
    * full path string, 3 the alarm status data, 4 the target URL. They must always have equal
    * length and be reordered together, because the table and the details launch read the same
    * index from each.
    */
   Vector [] TargetMatches = { new Vector(), new Vector(), new Vector(), new Vector(), new Vector() };
   
   private String[] alarmType = null;
   private String alarmTypeLabelText = null;
   private CvBaseShell Listener = null;
   private TableModel model = null;
   private JSeparator TopSeperator = null;
   private JSeparator BottomSeperator = null;
   private boolean initialized = false;
   private boolean cancelPressed = false;
   private JDialog sortDialog = null;
   private JRadioButton timeButton = null;
   private JRadioButton statusButton = null; 
   private JButton okButton = null;
   private String searchMode = null;
   
   /**
    * Starts the search in a background thread.
    */   
   public void beginSearch() {
      // Disable the refresh and the sort buttons
      RefreshButton.setEnabled(false);
      SortButton.setEnabled(false);
      
      // Labels and separator colors are set only on the first search. alarmType, DomainRootPath
      // and every label and separator must already be set.
      if (initialized == false) {
         // Set up the view with the status icon and status color.
         Image img = SMAlarmStatusRequest.getStatusOverlay(alarmType[0], false);
         
         ImageIcon icon = new ImageIcon(img);
         // Only the first status code chooses the icon and color, so the two-code "off" search
         // uses OFF.
         Color statusColor = SMAlarmStatusRequest.getStatusColor(alarmType[0]);
         
         AlarmTypeLabel.setIcon(icon);
         AlarmTypeLabel.setText(alarmTypeLabelText);
         DomainLabel.setText(UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.domainlabel") + " " + DomainRootPath.toString());
         
         TopSeperator.setForeground(statusColor);
         BottomSeperator.setForeground(statusColor);
         
         initialized = true;
      }
      
      // The check and the assignment happen under one lock, so only one search thread is started.
      // A call made while a search is running returns without doing anything.
      synchronized (this) {
         if (SearchThread != null) return;
         SearchThread = new Thread(this, "search");
      }
      
      // enable the stop button
      StopButton.setEnabled(true);

      SearchThread.start();
   }
   
   /**
    * Supports the <code>AwxServiceManager</code> interface.
    * Called directly by the AWx architecture to provide a service
    * table implementation for a given service provider.
    *
    * @param provider an <code>AwxServiceProvider</code> implementation
    */
   public void registerServiceProvider(AwxServiceProvider provider) {
      SvcProvider = provider;
      // Unregistering the provider also clears SearchThread, which the run loop treats as a stop
      // request.
      if (provider == null) SearchThread = null;
   }
   
   /**
    * This is the run required by Runnable and is the body of the
    * thread created for searches.
    */
   public void run() {
      // Let's initialize all of our vectors first
      TargetMatches[0] = new Vector();
      // Every run replaces all five vectors, so a refresh discards the previous results.
      TargetMatches[1] = new Vector();
      TargetMatches[2] = new Vector();
      TargetMatches[3] = new Vector();
      TargetMatches[4] = new Vector();
      
      // Let's define our progress update events
      String progressText = UcInternationalizer.translateKey("base.console.ConsoleTopology:search.working");
      String complexProgressText = null;
      String statusMessageLabel = UcInternationalizer.translateKey("base.console.ConsoleTopology:search.count"); 
      
      boolean gotErrors = false;
      boolean accessDenied = false;
      
      String accessDeniedUrls = UcInternationalizer.translateKey("base.console.ConsoleTopology:search.noaccess");
      String accessDeniedMessage = UcInternationalizer.translateKey("base.console.ConsoleTopology:search.noaccess.title");
      
      Vector paths = new Vector();
      Vector seenPathUrls = new Vector();
      
      // The root path and an empty visited table are the first pair in the two parallel queues.
      paths.addElement(DomainRootPath);
      seenPathUrls.addElement(new Hashtable());
           
      int pathId = 0;
         
      // The "progress message bar" use the following code snippet...
      String[] serviceArgs = new String[1];
      serviceArgs[0] = progressText;
      
      if (SvcProvider != null)
         SvcProvider.triggerService("message", serviceArgs);
         
      complexProgressText = " ";
      
      // We initialize the status label to this text "none found" so that even
      // if the vector of potential matches is empty, then we atleast have something
      // displayed in the List Status Label.
      ListStatusLabel.setText(UcInternationalizer.translateKey("base.console.ConsoleTopology:search.none"));
      
      // Now let's begin the main loop!!!
      for (;;) {
         if (paths.size() == 0) break;
         SMTopologyEntityViewData currentObject;
         Vector topologyChildrenVector = new Vector();
         Vector monitoredChildrenVector = new Vector();
      
         try {
            // Use the first element of the target paths as our target.
            CmTopologyPath tPath = (CmTopologyPath)paths.elementAt(0);
            
            // Get the targetUrl of the current path.
            String targetUrl = tPath.getEnd().getNodeUrl();
            
            // URLs are standardized so that different spellings of one node match in the visited
            // table.
            String stdTargetUrl = UcURL.standardizeURL(targetUrl);
            
            // seenPathUrls runs parallel to paths, and each entry holds the URLs already visited
            // on that path's own ancestry. pathId is never changed from 0, so this always reads
            // the entry paired with the head path. A URL seen again on the same branch is a cycle
            // and is dropped.
            Hashtable pathUrls = (Hashtable)seenPathUrls.elementAt(pathId);
            if (pathUrls.containsKey(stdTargetUrl)) {
               // A repeated URL leaves the loop here, before the progress message and the stop
               // check, so both are skipped for this path.
               paths.removeElementAt(0);
               seenPathUrls.removeElementAt(0);
               continue;
            } else {
               pathUrls.put(stdTargetUrl, stdTargetUrl);
            }
            
            // Fills both vectors. From the casts below, each monitored entry is a vector of
            // [entity view data, full path string, alarm status data, target URL], and each
            // topology child is a hierarchy entry to search next.
            RequestHandle.topologyAlarmSearch(stdTargetUrl, UcListUtil.composeList(alarmType), monitoredChildrenVector, topologyChildrenVector);
            
            // Set the progress string by appending a period to it.
            complexProgressText = complexProgressText + ".";
            
            int currentTargetIndex = 0;
            
            // We will now process this information but looping through all of the monitored entities returned and
            // store them into our cache.
            for (currentTargetIndex=0; currentTargetIndex<monitoredChildrenVector.size(); currentTargetIndex++) {
               
               // Get a hold of the Vector elementAt this targetIndex.
               Vector currentTarget = (Vector)monitoredChildrenVector.elementAt(currentTargetIndex);
               
               // Get a hold of the SMTopologyEntityViewData object that this target represents.
               currentObject = (SMTopologyEntityViewData)currentTarget.elementAt(0);
                
               // Create a CmTopologyPath based on the current target object.
               CmTopologyPath currentTargetPath = new CmTopologyPath(tPath);
               
               currentTargetPath.push(currentObject.getEntityId(), currentObject.getEntityDesc(), currentObject.getTargetUrl());
               // Add the object of interest to our cache
               // In our case this is the SMTopologyEntityViewData object and the corresponding
               // entityId.
               TargetMatches[0].addElement(currentTargetPath.getNextStep().toString());
               TargetMatches[1].addElement(currentObject);
               TargetMatches[2].addElement(currentTarget.elementAt(1));
               SMAlarmStatusData data = (SMAlarmStatusData)currentTarget.elementAt(2);
               TargetMatches[3].addElement(data);
               TargetMatches[4].addElement(currentTarget.elementAt(3));
            }
            
            // We set the status label value to be the the number of matches thusly...
            if (TargetMatches[0].size() == 1)
               ListStatusLabel.setText(UcInternationalizer.translateKey("base.console.ConsoleTopology:search.countone"));
            else if (TargetMatches[0].size() > 1)
               ListStatusLabel.setText(MessageFormat.format(statusMessageLabel, new Object[] {new Integer(TargetMatches[0].size()) }));
            
            // The model reads the vectors directly and fires no change events, so the table is
            // revalidated and repainted to show new rows.
            DisplayTable.revalidate();
            DisplayTable.repaint();
            
            // Now we need to get or augment our treePaths with the newly
            // discovered entities so that we may continue to search the tree
            // below this point.
            int index = 0;
            for (index = 0; index < topologyChildrenVector.size(); index++) {
               SMHierarchyViewData hierarchyEntity = (SMHierarchyViewData)topologyChildrenVector.elementAt(index);
               CmTopologyPath newPath = new CmTopologyPath(tPath);

               newPath.push(hierarchyEntity.getObjectId(), hierarchyEntity.getName(), hierarchyEntity.getTargetUrl());
               paths.addElement(newPath);
               // Each child gets its own copy of the ancestry table. Sibling branches therefore do
               // not share visited URLs, and the same node reached by two different routes is
               // searched on both.
               seenPathUrls.addElement(pathUrls.clone());
            }
         } catch (SMAPIException apiEx) {
            
            // The idea is that if we get an access-denied error, that we will
            // store off the url to where we were denied access.  When all is done
            // we will try and bring up a message dialog to inform the the client
            // of the fact the access was denied to query and/or traverse some part
            // of the tree.
            if (apiEx.getReasonCode() == 1) {
               // The head path is still in the queue at this point, so its text names where access
               // was denied. No children were added for it, so nothing below it is searched. All
               // denied paths are gathered into one dialog shown at the end.
               accessDeniedUrls = accessDeniedUrls + "\n"+((CmTopologyPath)paths.elementAt(0)).toString();
               accessDenied = true;
            } else {
               complexProgressText = complexProgressText + ".";
               gotErrors = true;
            }
         }
         
         
         serviceArgs[0] = progressText + complexProgressText;
         if (SvcProvider != null)
            SvcProvider.triggerService("message", serviceArgs);
         
         // The progress text starts as a single space and gains one dot per path. It resets once
         // its length passes 10: " " plus 10 dots is 11 characters, so the dots cycle from 1 to
         // 10.
         if (complexProgressText.length() > 10) 
            complexProgressText = " ";
           
            /** !!!!!  The following is our operator interrupt logic !!!!!! **/
             
           if (SearchThread == null) break;
             
           // The stop check comes before the head is removed. Paths are taken from the front and
           // children are appended at the back, so the tree is searched breadth first.
           paths.removeElementAt(0);
           seenPathUrls.removeElementAt(0);
            /** ...end interrupt logic **/
      }
      
      // Look to see if we detected any errors
      if (SearchThread == null) {
         // this means the stop button was clicked
         serviceArgs[0] = "base.console.ConsoleTopology:search.interrupt";
         
         if (SvcProvider != null)
            SvcProvider.triggerService("messageBell", serviceArgs);
            
      } else if (gotErrors == true) {
         // Message keys are handed to the provider untranslated. An interrupt or an error rings
         // the bell, while normal completion uses the plain message service.
         serviceArgs[0] = "base.console.ConsoleTopology:search.completeerr";
         
         if (SvcProvider != null)
            SvcProvider.triggerService("messageBell", serviceArgs);
         
      } else {
         serviceArgs[0] = "base.console.ConsoleTopology:search.complete";
         
         if (SvcProvider != null)
            SvcProvider.triggerService("message", serviceArgs);
      }
      
      // Now after all of the dust has settled, we need to notify the client
      if (accessDenied == true) {
         String [] accessDeniedOptions = new String[1];
         accessDeniedOptions[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.ok");
         JOptionPane.showOptionDialog(this, accessDeniedUrls, accessDeniedMessage, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, accessDeniedOptions, accessDeniedOptions[0]);
      }

      // Refresh is re-enabled in every outcome. Sort is enabled only when there are at least two
      // rows to reorder.
      StopButton.setEnabled(false);

      // Enable the RefreshButton
      RefreshButton.setEnabled(true);
      
      // Enable the Sort button
      if (model.getRowCount() > 1)
         SortButton.setEnabled(true);
      
      // clean up thread
      SearchThread = null;
      // Clearing the sort choice makes the next sort dialog open with nothing selected and OK
      // disabled.
      searchMode = null;
      
      DisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
   }
   
   
   /**
    * Builds a navigation event for the selected row and ships it off to the
    * shell for further exploitation.
    */
   public void launchDetailsWindow() {
      //Get the selected row of the JTable.
      int selectedRow = DisplayTable.getSelectedRow();
      if(selectedRow<0) return;
      
      // A selected row index is valid in every vector because rows are added and swapped together.
      String targetUrl = (String)(TargetMatches[4].elementAt(selectedRow));
      
      SMTopologyEntityViewData data = (SMTopologyEntityViewData)TargetMatches[1].elementAt(selectedRow);
      String entityFullPath = (String)TargetMatches[2].elementAt(selectedRow);
      
      CvNavigationEvent event = new CvNavigationEvent(this,
                                                      data.getEntityDesc(),
                                                      data.getFamilyCommands().getNavigateSpec(),
                                                      entityFullPath,
                                                      data.getNavigationUrl(),
                                                      data.getTargetUrl(),
                                                      new String[]{data.getEntityId()},
                                                      new String[]{data.getEntityDesc()},
                                                      new String[]{data.getNavigationUrl()});
      // Asks the shell to open the details view on the alarm tab.
      String[] params = {"preferredTab=details-alarm-manager-help"};
      event.setParams(params);
      
      if (Listener != null)
         Listener.navigationOccurred(event);   
   }
   
   
   /**
    * Shows a modal dialog to choose the sort order, then bubble-sorts the rows, swapping all five
    * vectors at each step.
    */
   public void sort() {
      SortButton.setEnabled(false);
      // Reset before showing, because the cancel listener only ever sets this flag.
      cancelPressed = false;
      ButtonGroup bg = new ButtonGroup();
      timeButton = new JRadioButton(UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.sort.time"));
      statusButton = new JRadioButton(UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.sort.status"));
      bg.add(timeButton);
      bg.add(statusButton);
      
      JButton cancelButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.cancel"));
      okButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.ok"));
      // The "OK" button is disabled by default
      okButton.setEnabled(false);
      
      JPanel screenContainer = new JPanel();
      CtMarginPanel buttonBar = new CtMarginPanel(new Insets(10, 50, 10, 50));
      buttonBar.setLayout(new GridLayout(1, 3));
      
      buttonBar.add(okButton);
      buttonBar.add(cancelButton);
      
      CtMarginPanel sortPanelContainer = new CtMarginPanel(new Insets(20, 10, 10, 10));
      
      TitledBorder sortPanelBorder = new TitledBorder(UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.sort.sortby"));
      EmptyBorder emptyBorder = new EmptyBorder(20, 20, 20, 20);
      CompoundBorder compoundBorder = new CompoundBorder(sortPanelBorder, emptyBorder);
      
      sortPanelContainer.setBorder(compoundBorder);
      sortPanelContainer.setLayout(new GridLayout(2, 1));
      sortPanelContainer.add(timeButton);
      sortPanelContainer.add(statusButton);
      
      // Adding a component again moves it, so the bar ends up as OK, a blank label, and Cancel in
      // its three grid cells.
      buttonBar.add(okButton);
      buttonBar.add(new JLabel(""));
      buttonBar.add(cancelButton);
      
      screenContainer.add(sortPanelContainer);
      
      // Need to get the parent
      Component parent = this;
      
      // Walks up the container chain to find a Frame to own the dialog.
      while (parent != null
             && !(parent instanceof Frame)) {
         parent = parent.getParent();
      }
      
      // The dialog is modal, so show() below blocks until OK or Cancel disposes it. If no
      // enclosing Frame was found, null is passed as the owner.
      sortDialog = new JDialog((Frame)parent, UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.sort.title"), true);
      
      sortDialog.getContentPane().add("Center", screenContainer);
      sortDialog.getContentPane().add("South", buttonBar);
      
      cancelButton.addActionListener( new ActionListener()
      {
            public void actionPerformed(ActionEvent evt)
            {
               sortDialog.dispose();
               // We need to set cancelPressed to true when user cancels OUT!
               cancelPressed = true;
            }
      });
      
      okButton.addActionListener( new ActionListener()
      {
            public void actionPerformed(ActionEvent evt)
            {
               // since one of the buttons is already set when repopulating
               // the dialog, we can safely say that the check button that
               // isn't selected must only have to be the other one, if we
               // get repeated instances of the dialog being populated
               if (timeButton.isSelected()) {
                  // OK stays disabled until one button is selected, so the else branch means
                  // status.
                  searchMode = "time";
               } else {
                  searchMode = "status";
               }
               sortDialog.dispose();
            }
      });

      timeButton.addActionListener( new ActionListener()
      {
            public void actionPerformed(ActionEvent evt)
            {
               okButton.setEnabled(true);
            }
      });
      
      statusButton.addActionListener( new ActionListener()
      {
            public void actionPerformed(ActionEvent evt)
            {
               okButton.setEnabled(true);
            }
      });
         
      if ((timeButton != null) && (statusButton != null)) {
         // Restores the previous choice. OK is enabled only when a choice is already selected,
         // which otherwise happens only when a radio button is clicked.
         if (searchMode == null) {
            timeButton.setSelected(false);
            statusButton.setSelected(false);
         } else {
            if (searchMode.equals("time")) {
               timeButton.setSelected(true);
               okButton.setEnabled(true);
            } else if (searchMode.equals("status")) {
               statusButton.setSelected(true);
               okButton.setEnabled(true);
            }
         }
      }
      
      sortDialog.pack();
      sortDialog.show();
      
      // Closing the dialog without choosing a sort order is treated as cancel
      if (cancelPressed == true || searchMode == null) {
         SortButton.setEnabled(true);
         return;
      }
      
      Object tmp = null;
      Object tmp2 = null;
      // Now let's do the sort, starting with status
      boolean swap = true;
      boolean somethingChanged = true;
      // With zero or one row, maxPosition is at most 0 and neither loop runs.
      int maxPosition = TargetMatches[0].size() - 1;
            
      if (searchMode.equals("status")) {
         while (swap == true) {
            swap = false;
            for(int i=0; i<maxPosition; i++) {
               SMAlarmStatusData data1 = (SMAlarmStatusData)TargetMatches[3].elementAt(i);
               SMAlarmStatusData data2 = (SMAlarmStatusData)TargetMatches[3].elementAt(i+1);
               // Orders rows ascending by the text of their status message.
               if (data1.getStatusMessage().compareTo(data2.getStatusMessage()) > 0) {
                  for (int j=0; j<TargetMatches.length; j++) {
                     tmp = TargetMatches[j].elementAt(i);
                     TargetMatches[j].setElementAt(TargetMatches[j].elementAt(i+1), i);
                     TargetMatches[j].setElementAt(tmp, i+1);
                  }
                  swap = true;
               } 
            }
         }
         
      } else if (searchMode.equals("time")) {
         while (swap == true) {
            swap = false;
            for(int i=0; i<maxPosition; i++) {
               SMAlarmStatusData data1 = (SMAlarmStatusData)TargetMatches[3].elementAt(i);
               SMAlarmStatusData data2 = (SMAlarmStatusData)TargetMatches[3].elementAt(i+1);
               // Orders rows by descending timestamp, newest first: for example, 5, 9, 7 becomes
               // 9, 7, 5.
               if (data1.getTimestamp() < data2.getTimestamp()) {
                  for (int j=0; j<TargetMatches.length; j++) {
                     tmp = TargetMatches[j].elementAt(i);
                     TargetMatches[j].setElementAt(TargetMatches[j].elementAt(i+1), i);
                     TargetMatches[j].setElementAt(tmp, i+1);
                  }
                  swap = true;
               }
            }
         }
      }
      
      DisplayTable.revalidate();
      DisplayTable.repaint();
      
      SortButton.setEnabled(true);
   }
   
   
   /**
    * Sets the <code>JTable</code> displayed in the scroller. 
    *
    * @param table The <code>JTable</code> to be displayed inside this scrollpane
    */
   public void setDisplayTable(Object table){
      DisplayTable = (JTable)table;
      DisplayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      
      // Sets the table Model.
      model = new AbstractTableModel() {
         // Every column is read-only String data. The row count comes from vector 0, so the other
         // vectors must be at least as long.
         public Class getColumnClass(int columnIndex) { return String.class; }
         public int getColumnCount() { return 3; }
         public boolean isCellEditable(int rowIndex, int columnIndex) { return false; }
         public int getRowCount() { return TargetMatches[0].size(); }
         public Object getValueAt(int rowIndex, int columnIndex) {
            String rtnValue = null;
            
            switch(columnIndex) {
            case 0:
               rtnValue = (String)TargetMatches[0].elementAt(rowIndex);
               break;
               
            case 1:
               SMTopologyEntityViewData tev = (SMTopologyEntityViewData)TargetMatches[1].elementAt(rowIndex);
               // Column 1 shows the entity id, and column 2 shows the status message text.
               rtnValue = tev.getEntityId();
               break;
               
            case 2:
               SMAlarmStatusData asd = (SMAlarmStatusData)TargetMatches[3].elementAt(rowIndex);
               rtnValue = asd.getStatusMessage();
               break;               

            default:
               break;
            }
            
            return rtnValue;
         }
         
         /**
          * Column names for header listing.
          */
         public String getColumnName(int column) { 
            String columnName;
            
            switch (column) {
               
            case 0:
               columnName = UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.column.name");
               break;
            case 1:
               columnName = UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.column.uid");
               break;
            case 2:
               columnName = UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.column.status");
               break;

            default:
               columnName = "Undefined";
               break;
            }
            
            return columnName;
            
         }
      };
      
      DisplayTable.setModel(model);
      DisplayTable.addMouseListener(this);
      
      // Identify this object as a listener of selection events that occur in the JTable.
      DisplayTable.getSelectionModel().addListSelectionListener(this);
      
      // The same resize mode is set again after each search.
      DisplayTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
      
      DisplayTable.getColumnModel().getColumn(0).setWidth(320);
      DisplayTable.getColumnModel().getColumn(1).setWidth(160);
      DisplayTable.getColumnModel().getColumn(2).setWidth(320);
   }
   
   /**
    * Sets the <code>JScrollPane</code> for this view for display and scrolling of the tableList
    *
    * @param scrollPane The <code>JScrollPane</code> containing the tableList
    */
   public void setScrollPane(Object scrollPane){
      JScrollPane table = (JScrollPane)scrollPane;
   }
   
   /**
    * Sets the <code>JButton</code> object <code>detailsButton</code>
    *
    * @param button The <code>JButton</code> for the details view to be launched
    */
   public void setDetailsButton(Object button){
      DetailsButton = (AbstractButton)button;
   }
   
   /**
    * Sets the <code>JButton</code> object <code>refreshButton</code>
    *
    * @param button The <code>JButton</code> for refreshing the underlying query
    */
   public void setRefreshButton(Object button){
      RefreshButton = (AbstractButton)button;
   }
   
   /**
    * Sets the <code>JButton</code> object <code>sortButton</code>
    *
    * @param button The <code>JButton</code> for sorting the result list
    */
   public void setSortButton(Object button){
      SortButton = (AbstractButton)button;
   }
   
   
   /**
    * Sets the <code>JLabel</code> that describes the current contents of the table list.
    *
    * @param label The <code>JLabel</code> that describes the current contents of the table list.
    */
   public void setListLabel(Object label){
      ListStatusLabel = (JLabel)label;
   }
   
   
   /**
    * Sets the <code>JLabel</code> that shows the alarm type being searched for.
    *
    * @param label The <code>JLabel</code> that shows the alarm type.
    */
   public void setAlarmTypeLabel(Object label){
      AlarmTypeLabel = (JLabel)label;
   }
   
   /**
    * Sets the <code>JLabel</code> that shows the domain being searched.
    *
    * @param label The <code>JLabel</code> that shows the domain.
    */
   public void setDomainLabel(Object label){
      DomainLabel = (JLabel)label;
   }
   
   /**
    * Sets the <code>JSeparator</code> that is in the top of the view.
    *
    * @param separator The <code>JSeparator</code> that is in the top of the view.
    */
   public void setTopSeperator(Object separator)
   {
      TopSeperator = (JSeparator)separator;
   }
   
   /**
    * Sets the <code>JSeparator</code> that is in the bottom of the view.
    *
    * @param separator The <code>JSeparator</code> that is in the bottom of the view.
    */
   public void setBottomSeperator(Object separator)
   {
      BottomSeperator = (JSeparator)separator;
   }
   
   /**
    * Supports the <code>com.sun.symon.base.console.views.CvPresentationView</code> interface.
    *
    * @param request an <code>SMRawDataRequest</code> object
    */
   public void setDataSource(SMRawDataRequest request) {
   }
   
   /**
    * Assigns the data source used for the topology requests.
    *
    * @param request an <code>SMRawDataRequest</code> object
    */
   public void setRequestHandle(SMRawDataRequest request) {
      // Topology requests are made through a wrapper around the given raw request.
      RequestHandle = new SMTopologyRequest(request);
   }
   
   /**
    * Supports the <code>com.sun.symon.base.console.views.CvPresentationView</code> interface.
    * Used by the mapper to register an event listener for this view.
    *
    * @param listener a <code>CvBaseShell</code> object registered to receive requests
    */
   public void addCvNavigationListener(CvNavigationListener listener) {
      Listener = (CvBaseShell)listener;
   }
   
   /**
    * Supports the <code>com.sun.symon.base.console.views.CvPresentationView</code> interface.
    * Removes the registered navigation listener.
    *
    * @param listener - the object to be removed.
    */
   public void removeCvNavigationListener(CvNavigationListener listener) {
      Listener = null;
   }
   
   /**
    * Sets the URL for the object being monitored by this view.
    *
    * @param url The managed object URL specified in the MFD file.
    */
   public void setManagedObjectUrl(String url)
   {

   }
  
  /**
   * Set the default (starting point) path for this view.
   *
   * @param encodedPath where that data should be retrieved from
   */
  public void setStartPath(String encodedPath) {

     // If decoding gives null, the previous root path is kept. Otherwise the search starts from a
     // single "root" step holding only the decoded node's name and URL.
     CmTopologyPath path = CmTopologyPath.decode(encodedPath);
    
     if(path != null) {
      this.DomainRootPath = new CmTopologyPath("root", path.getNodeName(), path.getNodeUrl());
     }
  }
  
  /**
    * sets the refresh period for standard views (i.e. a view that refresh at a given interval).  
    *
    * @param period The refresh period
    */
   public void setStdRefreshPeriod(String period) {
   }
   
   /**
    * Sets the <code>JButton</code> object <code>stopButton</code> used in this view.
    *
    * @param button The <code>StopButton</code> (a JButton object) for this view.
    */
   public void setStopButton(Object button) {
      StopButton = (AbstractButton)button;
   }
   
   /**
    * Sets the alarm status type search criteria.
    *
    * @param type The <code>String</code> that defines the parameter from the MFD
    * file as set in the <code>AlarmType</code> field.
    */
   public void setAlarmType(String type) {
      String alarmTypeLabelKey = null;
      
      // type must not be null. Any value other than the four named ones searches for both OFF and
      // DIS.
      if (type.equals("downs")) {
         alarmType = new String[1];
         alarmType[0] = "DWN";
         alarmTypeLabelKey = "base.console.ConsoleGeneric:status.Down";
      } else if (type.equals("criticals")) {
         alarmType = new String[1];
         alarmType[0] = "ERR";
         alarmTypeLabelKey = "base.console.ConsoleGeneric:status.Critical";
      } else if (type.equals("alerts")) {
         alarmType = new String[1];
         alarmType[0] = "WRN";
         alarmTypeLabelKey = "base.console.ConsoleGeneric:status.Alert";
      } else if (type.equals("cautions")) {
         alarmType = new String[1];
         alarmType[0] = "INF";
         alarmTypeLabelKey = "base.console.ConsoleGeneric:status.Caution";
      } else {
         alarmType = new String[2];
         alarmType[0] = "OFF";
         alarmType[1] = "DIS";
         alarmTypeLabelKey = "base.console.ConsoleGeneric:status.Off";      
      }

      StringBuffer buf = new StringBuffer();
      buf.append(UcInternationalizer.translateKey("base.console.ConsoleTopology:alarmsearch.header"));
      buf.append(" ");
      buf.append(UcInternationalizer.translateKey(alarmTypeLabelKey));
      
      alarmTypeLabelText = buf.toString();
      
   }
   
   /**
    * Kills the search thread, causing the search to be ended prematurely.
    */ 
   public void stopSearch() {
      // This only clears the reference. The run loop notices it at its interrupt check, after the
      // request for the current path returns, and then reports the interruption.
      SearchThread = null;
   }
   
   public void mouseEntered(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}
   public void mousePressed(MouseEvent e) {}
   public void mouseReleased(MouseEvent e) {}
   /**
    * Any click count above one, not just exactly two, opens the details view.
    */
   public void mouseClicked(MouseEvent e) {
      // Double click opens the details view
      if(e.getClickCount()>1) launchDetailsWindow();
   }
   

   public void valueChanged(ListSelectionEvent e) {
      //Ignore extra notifications.
      if (e.getValueIsAdjusting()) return;
         
      // Details is enabled only when a row is selected in a non-empty table. Adjusting events are
      // skipped, so it is updated once per selection change.
      if ((DisplayTable.getSelectedRow() >= 0) && model.getRowCount() >= 1) {
         DetailsButton.setEnabled(true);
      } else {
         DetailsButton.setEnabled(false);
      }
   }
     
  
   /**
    * Supports the <code>com.sun.symon.base.console.views.CvPresentationView</code> interface.
    *
    * @param listener a <code>CvContextPopupListener</code> object
    */
   public void addCvContextPopupListener(CvContextPopupListener listener) {
      // nothing to do...I don't have a context-sensitive pop-up menu
   }
   
   /**
    * Supports the <code>com.sun.symon.base.console.views.CvPresentationView</code> interface.
    *
    * @param listener - the object to be removed.
    */
   public void removeCvContextPopupListener(CvContextPopupListener listener) {
      // nothing to do...I don't have a context-sensitive pop-up menu
   }
   
   /**
    * Supports the <code>com.sun.symon.base.console.views.CvPresentationView</code> interface.
    * Called directly from the application shell when a pre-defined viewing panel is closed.
    */
   public void shutdown() {
      // nothing to do
   }
}
