/*
 * Shows every object group from an SMObjectGroup handle as a table row, plus a trailing row at
 * index ogData.length (the domain row) that builds a new group in the current domain. Below the
 * table it shows the selected group's description, object list and filter. The constructor builds
 * the widgets, then initData loads filters and groups on two background threads, and
 * installListeners wires database, domain, table and button events. Selecting a row goes through
 * selectOGTblRow and fillDetail, which replace entries of the shared ogData cache with fully
 * loaded group data as needed. OK, Apply and the table's row-save all call save, which builds an
 * SMObjectGroupData from the widgets with getObjectGroupData and writes it on a worker thread.
 * Database change events reload the cached arrays and rebuild the table and filter combo box on
 * the event thread.
 */
package com.sun.symon.base.console.grouping.objectgroup;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMDomainChangeEvent;
import com.sun.symon.base.client.console.SMDomainChangeListener;
import com.sun.symon.base.client.console.SMTopologyInfo;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.console.grouping.CgDialogContainer;
import com.sun.symon.base.console.grouping.CgDialogInterface;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowSaveEvent;
import com.sun.symon.base.console.grouping.table.CgRowSaveListener;
import com.sun.symon.base.console.grouping.table.CgTable;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblModel;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.console.grouping.table.CgTblUpdateEvent;
import com.sun.symon.base.console.grouping.table.CgTblUpdateListener;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.manager.CmTopologyPath;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Show all Object Groups in a table, the Description field and selected detail values associated with the selected
 * group are shown below the table.
 */

public class CgOGManagerDialog extends JDialog implements ActionListener, CgDialogInterface {

  private JButton helpBtn;
  private JButton cancelBtn, deleteBtn, okBtn, applyBtn;
  private JButton previewBtn;
  private JButton delCurSelBtn, udtCurSelBtn;
  private JRadioButton allObjRBtn, selObjRBtn;
  private JTextArea descArea;
  private JList objLst;
  /**
   * Kept in fields so close can detach the same listener instances from the two handles.
   */
  SMDBChangeListener ogChangeListener, filterChangeListener;
  /**
   * Backs objLst; entries are stored without a leading slash, which getObjectGroupData adds back
   * before saving.
   */
  DefaultListModel selObjsLstModel;
  CgTblPane ogTblPane;
  JLabel statusLbl;
  /**
   * Cell editor for the filter column; item 0 is noneStr and item i (i > 0) names filterInfos[i -
   * 1], an index mapping the item listener relies on.
   */
  private JComboBox filterCmB;
  /**
   * Shows the details of whichever filter is chosen in the combo box or attached to the selected
   * group; null clears it.
   */
  CgOGInfoPane filterPane;
  private JLabel domainLbl;
  private JLabel selHintLbl;

  /**
   * Set from the selected row and from the name about to be saved; objectGroupChanged reselects
   * the row with this name after each reload.
   */
  private String udtGroupName;  // Remember the group name updated.

  /**
   * Set by OK so the save worker closes the dialog after a successful save; cleared when building
   * the data or saving fails.
   */
  boolean bNeedClose = false;

  /**
   * Replaced on the event thread by filterChanged; entries may be plain SMFilterInfo or fully
   * loaded SMFilterData, so readers check with instanceof and load on demand.
   */
  private SMFilterInfo[] filterInfos = new SMFilterInfo[0];

  // Cached objects, make less API call to console API
  SMObjectGroupInfo[] ogData = new SMObjectGroupInfo[0];
  /**
   * Source of the group list, loads, saves and deletes; its change listener triggers
   * objectGroupChanged.
   */
  SMObjectGroup ogHandle = null;
  SMFilter filterHandle = null;

  private Frame owner;
  private SMDomainChangeListener domainChangeListener;
  /**
   * Updated by the domain change listener; curDomain is the raw key, curI18nDomain its translated
   * text for display.
   */
  String curDomain, curI18nDomain;
  /**
   * Placeholder shown in the filter column when a group has no filter; getObjectGroupData maps it
   * back to an empty filter name.
   */
  private String noneStr = CgUtil.getI18nMsg("ogMgr.emptyRowMsg");
  /**
   * bSaving is true while a save is in progress so objectGroupChanged reloads without prompting;
   * bNotRefresh stops a second refresh prompt while one is already open.
   */
  boolean bSaving = false, bNotRefresh = false;

  public CgOGManagerDialog(Frame owner, SMObjectGroup objectGroupHandle,
                           SMFilter filterHandle) throws SMAPIException {
    // An empty name matches no group, so the first reload selects row 0.
    this(owner, "", objectGroupHandle, filterHandle);
  }

  public CgOGManagerDialog(Frame owner, String objectGroupName,
                           SMObjectGroup objectGroupHandle,
                           SMFilter filterHandle) throws SMAPIException {

    super(owner);
    // Window closing is routed through close() by a listener so unsaved edits can be confirmed
    // first.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    this.owner = owner;
    this.udtGroupName = objectGroupName;

    setTitle(CgUtil.getI18nMsg("ogMgr.title"));

    curDomain = SMConsoleContext.getInstance().getCurrentDomain();
    curI18nDomain = UcInternationalizer.translateKey(curDomain);

    // The API handle is fetched from the console context; its return value is not kept.
    SMConsoleContext.getInstance().getAPIHandle();
    this.ogHandle = objectGroupHandle;
    this.filterHandle = filterHandle;

    // Widgets must exist before initData, because its loaders write into the table, combo box and
    // status label, and before installListeners, which attaches to them.
    createGUI();
    initData();
    installListeners();
  }


  /**
   * actionPerformed method comment.
   */
  public void actionPerformed(ActionEvent event) {

    // Every button registered in installListeners dispatches here by event source.
    Object src = event.getSource();

    if (src == cancelBtn) {
      close();

    } else if (src == helpBtn) {
      CmConsoleSession.getInstance().launchHelp("grouping-og-manager-help");

    } else if (src == deleteBtn) {
      // ask user for approval first
      int choice = UcDialog.showYesNo(CgUtil.getI18nMsg("DeleteConfirmation.msgLabel"));
      // Only a choice of 0 (yes) goes on to delete.
      if (choice != 0)
        return;

      // do the delete in another thread
      Thread t = new Thread() {
        public void run() {
          deleteOG();
        }
      };
      t.start();

    } else if (src == previewBtn) {
      int row = ogTblPane.getSelectedRow();

      // Preview needs a selected row; with none, nothing happens.
      if (ogTblPane.getSelectedRowCount() == 0)
        return;

      // getObjectGroupData shows its own error where one applies and returns null, so no message
      // is needed here.
      SMObjectGroupData data = getObjectGroupData();
      if (data == null)
        return;
      

      showPreviewDialog(data, this);

    } else if (src == udtCurSelBtn) {

      // If failed to detect toplogy objects, show the error.
      if (!fillCurTopObjs())
        UcDialog.showError(CgUtil.getI18nMsg("ogMgr.noTopoSel"));

    } else if (src == delCurSelBtn) {
      // delete topology objects from list.
      int lstSelIdxs[] = objLst.getSelectedIndices();
      // With nothing selected the index array is empty and the loop below does nothing.
      if (lstSelIdxs == null)
        return;

      // Indices are removed from highest to lowest so each removal leaves the lower indices valid;
      // for indices {1, 3}, removing 3 first and then 1 removes both intended items.
      objLst.clearSelection();
      for (int i = lstSelIdxs.length - 1; i >= 0; i--) {
        selObjsLstModel.remove(lstSelIdxs[i]);
      }

    } else if (src == okBtn) {
      // save runs on a worker thread and checks this flag after saving, so OK closes only once the
      // save has succeeded.
      bNeedClose = true;
      save();

    } else if (src == applyBtn) {
      save();
    }
  }

  /**
   * This method is called before closing the dialog by user clicking
   * 'cancel'.
   */

  public void close() {

    // Ask for confirmation when there are unsaved or pending edits.
    if (ogTblPane.isTableDataUpdated() || ((JTable) ogTblPane.getTable()).isEditing()) {
      // A reply of 1 (cancel) keeps the dialog open with its edits.
      int reply = UcDialog.showOkCancel(CgUtil.getI18nMsg("TaskManager.closeMsg"));
      if (reply == 1)
        return;
    }


    // A preview dialog left open from this manager is closed along with it.
    JDialog dlg = CgUtil.getDialogFromPool("og previewer");
    if (dlg != null)
      ((CgOGPreviewDialog) dlg).close();

    // The owner keeps this dialog in a pool under the key "group"; removing it lets the owner
    // create a new manager next time.
    if (owner instanceof CgDialogContainer) {
      ((CgDialogContainer) owner).removeDialogFromPool("group");
    }

    // Make sure it will be removed from listener list.
    // Otherwise, it may leak memory.
    SMConsoleContext.getInstance().removeDomainChangeListener(domainChangeListener);

    // Listener removal failures are ignored because the dialog is being torn down anyway.
    removeAll();
    try {
      ((SMHandle) ogHandle).removeDBChangeListener(ogChangeListener);
      ((SMHandle) filterHandle).removeDBChangeListener(filterChangeListener);
    } catch (Exception e) {
    }

    // Disposal frees the window's native resources; the gc request follows it.
    dispose();
    System.gc();

  }

  /**
   * Create window content, UI components are created and positioned.
   */

  private void createGUI() {

    // A plain panel becomes the content pane so the main grid and the southern button bar can be
    // laid out with BorderLayout.
    Container cp = new JPanel(new BorderLayout());
    setContentPane(cp);

    statusLbl = new JLabel(" ");

    // Scroll Object group list start

    JPanel mainPane = new JPanel();

    mainPane.setBorder(new EmptyBorder(12, 12, 12, 12));

    // One GridBagConstraints object is reused for every cell, so each section changes only the
    // fields it needs and inherits the rest from the section before.
    GridBagLayout lay = new GridBagLayout();
    GridBagConstraints lc = new GridBagConstraints();
    mainPane.setLayout(lay);
    cp.add(mainPane);

    // OG label

    lc.gridx = 0;
    lc.gridy = 0;
    // The header label spans all columns; the following rows reset gridwidth to 1 so a button
    // column can sit at gridx 1.
    lc.gridwidth = GridBagConstraints.REMAINDER;
    lc.weightx = 1.0;
    lc.fill = GridBagConstraints.HORIZONTAL;
    mainPane.add(new JLabel(CgUtil.getI18nMsg("ogMgr.ogLbl")), lc);

    // OG table
    lc.gridy = 1;
    lc.gridwidth = 1;
    lc.gridheight = 1;
    lc.weightx = 1.0;
    lc.weighty = 1.0;
    // The right inset of 10 separates the table from the delete button in column 1.
    lc.insets = new Insets(0, 0, 5, 10);
    lc.fill = GridBagConstraints.BOTH;

    ogTblPane = createOGTblPane();
    mainPane.add(ogTblPane, lc);

    // delete OG button
    lc.gridx = 1;
    lc.gridheight = 1;
    lc.weightx = 0.0;
    lc.weighty = 0.0;
    lc.insets = new Insets(0, 0, 5, 0);
    lc.fill = GridBagConstraints.HORIZONTAL;
    lc.anchor = GridBagConstraints.NORTH;
    deleteBtn = new JButton(CgUtil.getI18nMsg("ogMgr.delBtn"));
    deleteBtn.setEnabled(false);  //The domain row will disable the button.
    mainPane.add(deleteBtn, lc);

    // Description label
    lc.gridx = 0;
    lc.gridy = 2;
    lc.insets = new Insets(0, 0, 0, 0);
    lc.gridwidth = GridBagConstraints.REMAINDER;
    lc.anchor = GridBagConstraints.WEST;
    mainPane.add(new JLabel(CgUtil.getI18nMsg("Description.labelString")), lc);

    // Description area
    lc.gridy = 3;
    lc.gridwidth = 1;
    // Disabled until selectOGTblRow sees a real row selected.
    descArea = new JTextArea(2, 20);
    descArea.setEnabled(false);
    JScrollPane descScrlPane = new JScrollPane(descArea);
    lc.weightx = 1.0;
    lc.insets = new Insets(0, 0, 5, 10);
    lc.fill = GridBagConstraints.HORIZONTAL;
    mainPane.add(descScrlPane, lc);


    // For All Object RadioButton And label

    lc.gridx = 0;
    lc.gridy = 4;
    lc.gridwidth = GridBagConstraints.REMAINDER;
    lc.anchor = GridBagConstraints.WEST;
    lc.insets = new Insets(0, 0, 0, 10);

    // Holds the all-objects radio button with a label showing the domain of the selected group,
    // which fillDetail updates.
    JPanel allObjectsPane = new JPanel(new BorderLayout());
    allObjRBtn = new JRadioButton(CgUtil.getI18nMsg("ogMgr.allObjRBtn"));
    allObjRBtn.setEnabled(false);
    allObjectsPane.add(allObjRBtn, BorderLayout.WEST);

    domainLbl = new JLabel(curI18nDomain);
    domainLbl.setEnabled(false);
    domainLbl.setForeground(Color.black);
    Font domainFont = domainLbl.getFont();
    domainLbl.setFont(domainFont.deriveFont(Font.PLAIN));

    allObjectsPane.add(domainLbl);
    mainPane.add(allObjectsPane, lc);

    // Recommend label and Selected Objects RadioButton
    lc.gridy = 5;
    JPanel selObjsPanel = new JPanel(new BorderLayout());
    selObjRBtn = new JRadioButton(CgUtil.getI18nMsg("ogMgr.selObjRBtn"));
    selObjRBtn.setEnabled(false);  // For there are no data.
    // Selected-objects mode is the default until a group's data says otherwise.
    selObjRBtn.setSelected(true);
    selObjsPanel.add(selObjRBtn, BorderLayout.WEST);

    selHintLbl = new JLabel(CgUtil.getI18nMsg("ogMgr.selHint"));
    selHintLbl.setEnabled(false);
    Font selHintLblFont = selHintLbl.getFont();
    selHintLbl.setFont(selHintLblFont.deriveFont(Font.PLAIN));
    selHintLbl.setForeground(Color.black);

    selObjsPanel.add(selHintLbl);
    mainPane.add(selObjsPanel, lc);

    // Objects List
    lc.gridy = 6;

    // The list spans rows 6 to 8 so the delete, refresh and preview buttons stack beside it at
    // gridy 6, 7 and 8.
    lc.gridheight = 3;
    lc.weightx = 1.0;
    lc.weighty = 1.0;
    lc.gridwidth = 1;
    lc.fill = GridBagConstraints.BOTH;

    selObjsLstModel = new DefaultListModel();
    objLst = new JList(selObjsLstModel);
    objLst.setBackground(UcCommon.getLightGrayColor());
    JComponent listScrlPane = new JScrollPane(objLst);
    listScrlPane.setPreferredSize(new Dimension(200, 90));
    mainPane.add(listScrlPane, lc);

    // delete selected
    lc.gridx = 1;
    // gridheight goes back to 1 so each of the three side buttons takes one row.
    lc.gridheight = 1;
    lc.weightx = 0.0;
    lc.weighty = 0.0;
    lc.insets = new Insets(0, 0, 5, 0);
    lc.anchor = GridBagConstraints.NORTH;
    lc.fill = GridBagConstraints.HORIZONTAL;

    delCurSelBtn = new JButton(CgUtil.getI18nMsg("standard.delete"));
    delCurSelBtn.setEnabled(false);  //enable after select something in the list.
    mainPane.add(delCurSelBtn, lc);

    // Refresh objects

    lc.gridy = 7;

    // Replaces the list with the objects currently selected in the console; fillDetail enables it
    // only for groups in the current domain.
    udtCurSelBtn = new JButton(CgUtil.getI18nMsg("ogMgr.refresh"));
    mainPane.add(udtCurSelBtn, lc);

    // Preview
    lc.gridy = 8;
    previewBtn = new JButton(CgUtil.getI18nMsg("ogMgr.previewBtn"));
    mainPane.add(previewBtn, lc);

    // Filter pane
    lc.gridy = 9;
    // The filter box sits under the object list in column 0, filling both directions with the
    // weights set for the list.
    lc.gridx = 0;
    lc.insets = new Insets(5, 0, 0, 10);
    lc.fill = GridBagConstraints.BOTH;
    JPanel fltPane = new JPanel(new BorderLayout());
    // Spaces pad the title so it does not touch the border line.
    fltPane.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(), new StringBuffer(" ").append(CgUtil.getI18nMsg("ogMgr.filter")).append(" ").toString()));

    filterPane = new CgOGInfoPane();
    // Starts empty; a filter is shown once a row is selected.
    filterPane.setFilter(null);
    fltPane.add(filterPane);

    mainPane.add(fltPane, lc);

    // Create buttons to the "south" position

    Container southPane = new JPanel(new BorderLayout());
	  southPane.add(new JSeparator(), BorderLayout.NORTH);

    // Create the panel where the buttons will go
    JPanel buttonPane = new JPanel(new GridLayout(1, 3, 5, 0));
    buttonPane.setBorder(new EmptyBorder(12, 12, 12, 12));

    // Configure and add some buttons
    okBtn = new JButton(CgUtil.getI18nMsg("standard.ok"));
    buttonPane.add(okBtn);

    applyBtn = new JButton(CgUtil.getI18nMsg("standard.apply"));
    buttonPane.add(applyBtn);

    cancelBtn = new JButton(CgUtil.getI18nMsg("standard.cancel"));
    buttonPane.add(cancelBtn);

    helpBtn = new JButton(CgUtil.getI18nMsg("ogMgr.helpBtn"));
    buttonPane.add(helpBtn);

    // Add the buttons to the southPane at the "east" position
    southPane.add(buttonPane, BorderLayout.EAST);

    // Adding status message field to "south" position
    statusLbl.setBorder(new EmptyBorder(0, 12, 0, 0));
    statusLbl.setForeground(Color.black);
    southPane.add(statusLbl, BorderLayout.SOUTH);

    // Add the southPane to the content panel
    cp.add(southPane, BorderLayout.SOUTH);

    // Grouping makes the two radio buttons mutually exclusive.
    ButtonGroup btnGrp = new ButtonGroup();
    btnGrp.add(allObjRBtn);
    btnGrp.add(selObjRBtn);

    // pack sizes the dialog from the preferred sizes set above, such as 420 by 150 for the table.
    pack();
  }

  private CgTblPane createOGTblPane() {

    CgTblColumnFormat[] ogTblColFormats = null;
    ogTblColFormats = new CgTblColumnFormat[3];

    String[] colHeaders = {CgUtil.getI18nMsg("ogMgr.tbl_grp_header"),
                           CgUtil.getI18nMsg("ogMgr.tbl_domain_header"),
                           CgUtil.getI18nMsg("ogMgr.tbl_filter_header")};
    // The domain column is read-only; the group name and filter can be edited in place.
    boolean[] editables = {true, false, true};
    String[] initVals;

    // Default cell values, so the domain column starts with the current domain and the filter
    // column with noneStr; the domain change listener later replaces the column 1 default.
    initVals = new String[]{"", curI18nDomain, this.noneStr};
    filterCmB = new JComboBox();
    // The combo box is the editor for the filter column, so its items, filled by filterChanged,
    // are the choices when a filter cell is edited.
    DefaultCellEditor filterCellEditor = new DefaultCellEditor(filterCmB);

    DefaultCellEditor cellEditor = null;
    for (int i = 0; i < colHeaders.length; i++) {
      // Only column 2 gets a custom editor; a null editor leaves the other columns with the
      // table's default.
      if (i == 2) { // Filter table cell editor.
        cellEditor = filterCellEditor;
      } else {
        cellEditor = null;
      }
      ogTblColFormats[i] = new CgTblColumnFormat(colHeaders[i], editables[i],
                                                 cellEditor, new CgData(initVals[i]));
    }

    ogTblColFormats[0].setToolTip(CgUtil.getI18nMsg("standard.click"));
    ogTblColFormats[2].setToolTip(CgUtil.getI18nMsg("ogMgr.filter_tooltip"));

    CgTblPane tblPane = null;
    tblPane = new CgTblPane(ogTblColFormats, true);
    tblPane.setPreferredSize(new Dimension(420, 150));
    ((JTable) tblPane.getTable()).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    return tblPane;
  }

  private CgData[][] createTblData() {
    String domain, tmpStr;
    CgData[][] data;

    // One row per cached group with three columns: name, translated domain and filter name.
    data = new CgData[ogData.length][3];
    for (int i = 0; i < ogData.length; i++) {
      data[i] = new CgData[3];
      data[i][0] = new CgData(ogData[i].getName());

      tmpStr = " ";
      tmpStr = " ";
      domain = UcInternationalizer.translateKey(ogData[i].getDomain());
      String fltName = ogData[i].getFilterName();
      tmpStr = fltName;
      // A blank filter name shows as noneStr; for example a name of "  " trims to length 0 and is
      // displayed as the placeholder.
      if (tmpStr.trim().length() == 0)
        tmpStr = this.noneStr;
      data[i][1] = new CgData(domain);
      data[i][2] = new CgData(tmpStr);
    }
    return data;
  }

  /**
   * Deletes the selected object group; called from a worker thread.
   */
  void deleteOG() {

    // The selected row indexes ogData directly; the domain row has no group to delete, which is
    // why selectOGTblRow disables the delete button for it.
    int index = ogTblPane.getSelectedRow();

    // delete the selected object group
    try {
      // Deletion goes by database object ID; the table is rebuilt through objectGroupChanged when
      // the handle reports the change.
      ogHandle.delete(((SMDBObject) ogData[index]).getObjectID());

    } catch (SMAPIException ex) {
      UcDialog.showError(this, ex.getMessage());
    }
  }

  /**
   * Add all selected topology objects to the list.
   *
   * Use current selection path to compose topology object name.
   *
   * @return If there is any object selected.
   */

  boolean fillCurTopObjs() {
    // A new session is created when none exists yet, so the parameter lookups below still have an
    // object to query.
    CmConsoleSession cs = CmConsoleSession.getInstance();
    if (cs == null)
      cs = new CmConsoleSession();

    // The console's selection path is preferred; when it is absent or empty the main navigation
    // path is decoded and used instead, and with neither there is nothing to add.
    String selectPath = cs.getConsoleParameter("selectionPath");
    if (selectPath == null || selectPath.length() == 0) {
      String mainNavPath = cs.getConsoleParameter("mainNavPath");
      if (mainNavPath == null)
        return false;

      CmTopologyPath p = CmTopologyPath.decode(mainNavPath);
      selectPath = p.toString();
    }

    // The root name is everything from the first slash on; for "dom/a/b" it is "/a/b", and for a
    // path without a slash it is empty.
    int firstSlashIdx = selectPath.indexOf("/");
    String rootObjName;
    if (firstSlashIdx != -1)
      rootObjName = selectPath.substring(firstSlashIdx);
    else
      rootObjName = "";

    SMTopologyInfo[] selectedObjs = SMConsoleContext.getInstance().getSelectedTopologyObjects();

    // The list is cleared before filling, so it ends empty when nothing is selected.
    selObjsLstModel.removeAllElements();

    // Flag if exists selected.
    boolean bExist = false;
    if (selectedObjs != null) {

      if (selectedObjs.length > 0)
        bExist = true;

      for (int i = 0; i < selectedObjs.length; i++) {
        // Each object name is appended to the root; root "/a/b" and object "host" give
        // "/a/b/host", stored as "a/b/host", while an empty root gives "/host", stored as "host".
        StringBuffer sb = new StringBuffer(rootObjName);
        sb.append("/").append(selectedObjs[i].getName());
        // Remove any leading '/' under domain root.
        String newObjName = sb.toString();
        if (newObjName.startsWith("/"))
          newObjName = newObjName.substring(1);

        selObjsLstModel.addElement(newObjName);
      }
    }
    // True only when the console returned at least one selected object.
    return bExist;
  }

  /**
   * Fill associated values with specified object.
   * <p/>
   *
   * @param row The row number of table in the row selected listener.
   *            The row is (ogData.length) if the domain row is selected.
   */

  void fillDetail(int row) {

    // Stays null for the domain row (row == ogData.length), which has no stored group.
    SMObjectGroupData data = null;

    if (row < ogData.length) {
      // A plain info entry is loaded once through ogHandle and written back into ogData, so later
      // selects and getObjectGroupData find the full SMObjectGroupData.
      if (ogData[row] instanceof SMObjectGroupData) {
        data = (SMObjectGroupData) ogData[row];
      } else {

        try {
          data = ogHandle.load(ogData[row]);
          ogData[row] = data;
        } catch (SMAPIException ex) {
          UcDialog.showError(ex.getMessage());
          // On a load failure the detail widgets keep their previous contents.
          return;
        }
      }
    }

    String i18nDomain, domainName;

    if (data != null) {
      domainName = data.getDomain();
    } else {
      domainName = curDomain;
    }

    i18nDomain = UcInternationalizer.translateKey(domainName);
    domainLbl.setText(i18nDomain);

    // The refresh button reads the console's current selection, so it is enabled only when the
    // group belongs to the current domain.
    boolean bCurDomain = domainName.equals(curDomain);
    udtCurSelBtn.setEnabled(bCurDomain);

    if (data != null) {

      objLst.clearSelection();
      selObjsLstModel.removeAllElements();

      if (data.isAllObjectsInDomain())
        allObjRBtn.setSelected(true);
      else {
        selObjRBtn.setSelected(true);
        String[] objects = data.getObjects();

        if (objects != null) {

          for (int i = 0; i < objects.length; i++) {
            String obj = objects[i];
            // Stored objects start with a slash; it is dropped for display and getObjectGroupData
            // adds it back, so "/a/host" shows as "a/host" and saves as "/a/host" again.
            if (obj.startsWith("/"))
              obj = obj.substring(1);
            selObjsLstModel.addElement(obj);
          }
        }
      }

      descArea.setText(ogData[row].getDescription());
    } else {
      // For the domain row the list is pre-filled from the current console selection and the
      // description is blanked.
      selObjRBtn.setSelected(true);
      fillCurTopObjs();
      descArea.setText(" ");
    }

    // Load and show the group's filter in another thread.
    if (data != null)
      (new Thread() {
        // The group is taken in init because the anonymous thread cannot read the method
        // parameter directly. The filter load then runs off the event thread.
        SMObjectGroupInfo ogInfo;

        public void run() {
          // getOGFilter may load the filter through filterHandle, so this runs on its own thread
          // rather than the event thread.
          filterPane.setFilter(getOGFilter(ogInfo));
        }

        Thread init(int row) {
          this.ogInfo = ogData[row];
          return this;
        }
      }).init(row).start();
    else {
      // The domain row has no saved filter to show.
      filterPane.setFilter(null);
    }
  }

  /**
   * Filter caused API changes in current dialog such as: filter name value in OG list
   * and the available filters.
   * <p/>
   * @param event Event caused this API reload action.
   */

  void filterChanged(SMDBChangeEvent event) {
    // The status label shows a reload message until the event-thread update below clears it.
    statusLbl.setText(CgUtil.getI18nMsg("ogMgr.reload"));
    // get the current filter list
    SMFilterInfo[] loadedInfos = null;
    try {
      // The list is loaded into a local array first. If getAll throws, it stays null, and the
      // event-thread update below publishes an empty array.
      loadedInfos = filterHandle.getAll();
      // A null result becomes an empty array so the combo box still gets its noneStr item.
      if (loadedInfos == null)
        loadedInfos = new SMFilterData[0];

    } catch (SMSecurityException e) {
      // prompt error message.
      UcDialog.showError(this, UcInternationalizer.translateKey(
          "com.sun.symon.base.console.grouping.filter.CgFilterBundle:securityError"));
    } catch (SMDatabaseException e) {
      UcDialog.showError(this, UcInternationalizer.translateKey(
          "com.sun.symon.base.console.grouping.filter.CgFilterBundle:databaseError"));
    } catch (SMAPIException e) {
      UcDialog.showError(this, UcInternationalizer.translateKey(
          "com.sun.symon.base.console.grouping.filter.CgFilterBundle:APIError"));
    }
    // Captured in a final local so the two inner runnables can read it.
    final SMFilterInfo[] newInfos = loadedInfos;

    // Each entry is replaced in place by its fully loaded SMFilterData in the background; since
    // the same array becomes filterInfos below, entries turn into SMFilterData as these loads
    // finish, and readers that find a plain info load it themselves.
    new Thread(new Runnable() {
      public void run() {
        try {
          if (newInfos != null) {
            for (int i = 0; i < newInfos.length; i++) {
              newInfos[i] = filterHandle.load(newInfos[i]);
            }
          }
        } catch (SMSecurityException e) {
          // prompt error message
          UcDialog.showError(UcInternationalizer.translateKey(
              "com.sun.symon.base.console.grouping.filter.CgFilterBundle:securityError"));
        } catch (SMDatabaseException e) {
          UcDialog.showError(UcInternationalizer.translateKey(
              "com.sun.symon.base.console.grouping.filter.CgFilterBundle:databaseError"));
        } catch (SMAPIException e) {
          UcDialog.showError(UcInternationalizer.translateKey(
              "com.sun.symon.base.console.grouping.filter.CgFilterBundle:APIError"));
        }
      }
    }).start();

    // Combo box and filterInfos are updated together on the event thread so combo index i keeps
    // matching filterInfos[i - 1].
    Runnable run = new Runnable() {
      public void run() {
        // Refresh the filter combobox, keeping the previously selected item.
        Object orignSelItem = filterCmB.getSelectedItem();

        Vector filters = new Vector();

        // noneStr is always item 0, which is why a list of two filters gives three items.
        filters.addElement(noneStr);

        if (newInfos == null) {
          // prevent the following for break
          filterInfos = new SMFilterData[0];
        } else {
          filterInfos = newInfos;

          for (int i = 0; i < filterInfos.length; i++) {
            filters.addElement(filterInfos[i].getName());
          }
        }

        DefaultComboBoxModel cmbModel = new DefaultComboBoxModel(filters);
        filterCmB.setModel(cmbModel);
        // The item selected before the refresh is requested again on the new model.
        filterCmB.setSelectedItem(orignSelItem);
        statusLbl.setText(" ");
      }
    };
    // Runs at once when already on the event thread, otherwise it is queued there.
    if (SwingUtilities.isEventDispatchThread()) {
      run.run();
    } else {
      SwingUtilities.invokeLater(run);
    }
  }

  /**
   * Get the object group's associated filter.
   * <p/>
   *
   * @param ogHost the object group
   */

  final SMFilterData getOGFilter(SMObjectGroupInfo ogHost) {
    SMFilterData filterD = null;
    SMDBObjectID objId = ogHost.getFilter();

    // A group with no filter ID, or no filter list yet, yields null.
    if (objId == null || filterInfos == null)
      return filterD;

    // Linear search by database object ID; the first match ends the loop.
    for (int i = 0; i < filterInfos.length; i++)
      if (((SMDBObject) filterInfos[i]).getObjectID().equals(objId)) {
        // An entry not yet loaded in the background is loaded here, and on failure the error is
        // shown and null returned.
        if (!(filterInfos[i] instanceof SMFilterData)) {
          try {
            filterD = filterHandle.load(filterInfos[i]);
          } catch (SMAPIException e) {
            UcDialog.showError(e.getMessage());
          }

        } else
          filterD = (SMFilterData) filterInfos[i];
        break;
      }

    // Null when no filter in the list has the group's ID.
    return filterD;
  }

  public SMObjectGroup getOGHandle() {
    return ogHandle;
  }

  /**
   * Get the Object Group data which OG Manager dialog holds.
   * <p/>
   * Return null if any error dectected, error prompt is shown in the side of this function.
   * <p/>
   * @return The Object Group data especially created using the current showing info.
   * It isn't event related or has any relationship to the table of the OG selection.
   * And the Object Group data isn't saved at this function.
   */
  SMObjectGroupData getObjectGroupData() {
    // A new object is filled from the widgets each time, so the cached ogData entry is not changed
    // by editing.
    SMObjectGroupData objectGroup = new SMObjectGroupData();

    String domain = null;

    int row = ogTblPane.getSelectedRow();

    // Before call this function, you must ascertain there is
    // some row selected.
    if (row == -1)
      return null;

    // The domain row becomes a new group in the current domain, with no object ID or timestamp
    // copied.
    if (row == ogData.length) {
      domain = curDomain;

    } else {  // Set domain, DBObjectID, Timestamp for the DBObject.
      SMObjectGroupInfo currentInfo = null;
      // Returns null without a message when the row's entry has not yet been loaded into
      // SMObjectGroupData by fillDetail.
      if (!(ogData[row] instanceof SMObjectGroupData))
        return null;
      currentInfo = (SMObjectGroupData) ogData[row];

      // A length error from the stored domain is ignored here; the domain came from the database.
      try {
        objectGroup.setDomain(currentInfo.getDomain());
      } catch (SMLengthException ex) {
      }

      // pass on the ID of the OG.
      ((SMDBObject) objectGroup).setObjectID(((SMDBObject) ogData[row]).getObjectID());
      ((SMDBObject) objectGroup).setTimestamp(((SMDBObject) ogData[row]).getTimestamp());
    }

    // Name and filter come from the table row, so in-place cell edits are included in what is
    // saved.
    Vector currentVec = ogTblPane.getRowData(row);
    if (currentVec == null)
      return null;
    // Set OG name
    CgData nameData = (CgData) currentVec.get(0);
    if (nameData == null)
      return null;

    String ogName = nameData.toString();
    // Remembered so the reload after saving reselects this group by its new name.
    udtGroupName = ogName;

    // Get filter object
    CgData filterData = (CgData) currentVec.get(2);
    String fltNameValue = "";
    if (filterData != null) {
      fltNameValue = filterData.toString();
      // The placeholder means no filter, so it becomes an empty name and leads to a null filter ID
      // below.
      if (fltNameValue.equals(noneStr))
        fltNameValue = "";

    }

    try {
      // "Description" and "Name" attributes.
      objectGroup.setDescription(descArea.getText());
      objectGroup.setName(ogName);

      // The domain is set here only for the domain row; existing groups already got theirs above.
      if (domain != null)
        objectGroup.setDomain(domain);

    } catch (SMLengthException ex) {
      UcDialog.showError(this, ex.getMessage());
      return null;
    }

    // Selected-objects mode needs at least one object; an empty list shows an error and returns
    // null.
    if (!allObjRBtn.isSelected()) {
      objectGroup.setAllObjectsInDomain(false);

      int objCnt = selObjsLstModel.getSize();
      if (objCnt == 0) {
        //no objects specified - show dialog prompt and return
        UcDialog.showError(this, CgUtil.getI18nMsg("ogMgr.noTopo"));
        return null;
      }

      String objects[] = new String[objCnt];
      for (int i = 0; i < objCnt; i++) {
        String obj = (String) selObjsLstModel.elementAt(i);

        // The leading slash stripped for display is restored; list entry "a/host" is saved as
        // "/a/host".
        objects[i] = new StringBuffer("/").append(obj).toString();
      }
      try {
        objectGroup.setObjects(objects);
      } catch (SMLengthException ex) {
        UcDialog.showError(this, ex.getMessage());
        return null;
      }
    } else {
      objectGroup.setAllObjectsInDomain(true);
    }

    SMDBObjectID filterId = null;
    // The filter ID is found by matching the name in filterInfos; if no filter has that name,
    // filterId stays null and the group is saved without a filter.
    if (!fltNameValue.trim().equals("")) {
      int index = 0;
      for (index = 0; index < filterInfos.length && !filterInfos[index].getName().equals(fltNameValue); index++) ;

      if (index < filterInfos.length)
        filterId = ((SMDBObject) filterInfos[index]).getObjectID();
    }
    // A null ID records that the group has no filter.
    objectGroup.setFilter(filterId);

    return objectGroup;
  }

  /**
   * Retrieve information of filter and Object Group, the two
   * fundamental data structures.
   */

  void initData() {
    // Filters and groups load on separate threads, each ending with an event-thread update;
    // nothing fixes which finishes first.
    Runnable run1 = new Runnable() {
      public void run() {
        filterChanged(null);
      }
    };

    Runnable run2 = new Runnable() {
      public void run() {
        objectGroupChanged(null);
      }
    };

    (new Thread(run1)).start();
    (new Thread(run2)).start();
  }

  void installListeners() {

    // The database listeners forward change events to the same reload methods initData uses.
    ogChangeListener = new SMDBChangeListener() {
      public void changed(SMDBChangeEvent event) {
        objectGroupChanged(event);
      }
    };

    filterChangeListener = new SMDBChangeListener() {
      public void changed(SMDBChangeEvent event) {
        filterChanged(event);
      }
    };

    // If registering fails, the error is shown and the dialog carries on without automatic
    // reloads.
    try {
      ((SMHandle) ogHandle).addDBChangeListener(ogChangeListener);
      ((SMHandle) filterHandle).addDBChangeListener(filterChangeListener);
    } catch (SMAPIException e) {
      UcDialog.showError(this, e.getMessage());
    }

    filterCmB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {

        // Only selection events act; the matching deselection event is ignored.
        if (event.getStateChange() == ItemEvent.SELECTED) {

          int i = filterCmB.getSelectedIndex();
          if (i == -1)
            return;

          /* The selected items are:
           * 0: none;
           * others: filters;
           */
          SMFilterData selFltData = null;
          // Index 0 is noneStr and leaves the filter pane empty; any other index maps to
          // filterInfos[i - 1], loaded on demand.
          if (i != 0) {
            if (!(filterInfos[i - 1] instanceof SMFilterData)) {

              try {
                selFltData = filterHandle.load(filterInfos[i - 1]);
              } catch (SMAPIException e) {
                UcDialog.showError(e.getMessage());
                return;
              }

            } else
              selFltData = (SMFilterData) filterInfos[i - 1];
          }

          filterPane.setFilter(selFltData);
        }
      }
    });

    // The list's delete button follows whether any list items are selected.
    objLst.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        boolean bSelected = true;

        if (lsm.isSelectionEmpty()) {
          // no rows are selected
          bSelected = false;
        }
        // Enable the Remove Selected button if there is any row selected.
        delCurSelBtn.setEnabled(bSelected);
      }
    });

    // A SELECT event passes the selected row; any other event type passes -1, which clears and
    // disables the detail widgets.
    ogTblPane.addCgTblSelectListener(new CgTblSelectListener() {
      public void selectionOccurred(CgTblSelectEvent event) {
        int row = -1;
        if (event.getEventType() == CgTblSelectEvent.SELECT)
          row = ogTblPane.getSelectedRow();

        selectOGTblRow(row);
      }
    });

    // A row-save request from the table runs the same save as the Apply button.
    ogTblPane.addCgRowSaveListener(new CgRowSaveListener() {
      public boolean saveData(CgRowSaveEvent event) {
        save();
        return true;
      }
    });

    // Any table edit re-enables OK and Apply.
    ogTblPane.addCgTblUpdateListener(new CgTblUpdateListener() {
      public boolean tblDataUpdated(CgTblUpdateEvent event) {
        //enable ok and apply button
        okBtn.setEnabled(true);
        applyBtn.setEnabled(true);

        return true;
      }
    });

    // When the table adds the filter combo box as an active cell editor and the box holds only
    // noneStr, the user is told no filters exist.
    Container tbl = (Container) ogTblPane.getTable();

    tbl.addContainerListener(new ContainerListener() {
      public void componentAdded(ContainerEvent e) {
        if (e.getChild() == filterCmB) {
          if (filterCmB.getItemCount() == 1)
            UcDialog.showError(CgOGManagerDialog.this,
                CgUtil.getI18nMsg("ogMgr.filter_emptyPrompt"));
        }
      }

      public void componentRemoved(ContainerEvent e) {
      }
    });

    SMConsoleContext ctx = SMConsoleContext.getInstance();
    domainChangeListener = new SMDomainChangeListener() {

      public void changed(SMDomainChangeEvent event) {
        // Only a state change of 0 updates the domain; other values are ignored.
        if (event.getStateChange() == 0) {
          curDomain = SMConsoleContext.getInstance().getCurrentDomain();
          curI18nDomain = UcInternationalizer.translateKey(curDomain);

          // New rows now default to the new domain.
          ogTblPane.setColumnDefaultVal(1, new CgData(curI18nDomain));
          int selRow = ogTblPane.getSelectedRow();
          // If the domain row is selected, its domain cell is rewritten and the row reselected.
          if (selRow == ogData.length) {
            CgTable tbl = ogTblPane.getTable();
            ((JTable) tbl).setValueAt(new CgData(curI18nDomain), selRow, 1);

            // Force at least the first column being selected.
            tbl.clearSelection();
            ((JTable) tbl).setRowSelectionInterval(selRow, selRow);
          }
        }
      }
    };

    ctx.addDomainChangeListener(domainChangeListener);

    // Closing the window runs the same close() as Cancel, including the unsaved-edit prompt.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });

    helpBtn.addActionListener(this);
    okBtn.addActionListener(this);
    applyBtn.addActionListener(this);
    cancelBtn.addActionListener(this);
    deleteBtn.addActionListener(this);
    previewBtn.addActionListener(this);
    delCurSelBtn.addActionListener(this);
    udtCurSelBtn.addActionListener(this);
  }

  public void objectGroupChanged(SMDBChangeEvent event) {

    // The status label shows a loading message until the table rebuild clears it; a refresh
    // declined by the user ends with the message still set.
    statusLbl.setText(CgUtil.getI18nMsg("ogMgr.loading"));

    // Refresh won't be done
    // unless user approve the operation.
    if (ogTblPane.isTableDataUpdated() && !bSaving) {

      // prevent multiple dialog open.
      if (bNotRefresh)
        return;
      else
        bNotRefresh = true;

      // Choosing yes (0) saves the pending edits instead of reloading; save reselects a row when
      // it finishes.
      int choice = UcDialog.showYesNo(CgUtil.getI18nMsg("ogMgr.refreshWarning"));
      // Cleared after the prompt so a later change event can ask again.
      bNotRefresh = false;

      if (choice == 0) {
        save();
        return;
      }
    }

    // get the current object group list
    try {
      SMObjectGroupInfo[] tmpOGInfo;

      // The reloaded array replaces the cache, dropping any SMObjectGroupData loaded earlier;
      // fillDetail loads entries again on demand.
      tmpOGInfo = ogHandle.getAll();
      if (tmpOGInfo != null) {
        ogData = tmpOGInfo;
      } else {
        ogData = new SMObjectGroupInfo[0];
      }
    } catch (SMAPIException e) {
      // On failure ogData keeps its previous contents and the table is rebuilt from them.
      CgUtil.handleAPIException(e, this);
    }

    Runnable updateTblGUIThread = new Runnable() {
      public void run() {

        // The table is cleared and rebuilt on the event thread from the new cache.
        ogTblPane.clearSelection();
        ogTblPane.removeAllRows();

        // Populate table with the typed data.
        ogTblPane.setData(createTblData());

        // The row to select is the one whose name equals udtGroupName; for names [a, b, c] and "b"
        // it is 1, and with no match the loop ends at 3, equal to ogData.length, and falls back to
        // 0.
        int selIdx = 0;
        if (ogData != null && ogData.length > 0) {

          // re-select the row.
          for (selIdx = 0; selIdx < ogData.length; selIdx++) {
            if (ogData[selIdx].getName().equals(udtGroupName)) {
              break;
            }
          }
        }

        // With an empty cache selIdx is 0, which equals ogData.length, so the domain row ends up
        // selected.
        if (selIdx == ogData.length)  // Domain row
          selIdx = 0;

        // selectOGTblRow is called directly as well, so the detail area is filled for the selected
        // row.
        ogTblPane.setRowSelectionInterval(selIdx, selIdx);
        selectOGTblRow(selIdx);

        // Remove loading message.
        statusLbl.setText(" ");
      }
    }; // end of runnable
    if (SwingUtilities.isEventDispatchThread()) {
      updateTblGUIThread.run();
    } else {
      SwingUtilities.invokeLater(updateTblGUIThread);
    }
  }

  /**
   * This method was created to save the current data show in the GUI.
   */
  void save() {
    statusLbl.setText(" ");

    // Get all specified data from GUI.
    final SMObjectGroupData ogData = getObjectGroupData();

    // The data is built on the calling thread before the worker starts; a null result means an
    // error was already shown or the row's data was not loaded, so nothing is saved and a pending
    // OK close is cancelled.
    if (ogData == null) {
      bNeedClose = false;
      return;
    }

    // The worker works in three steps: prepare on the event thread, save off it, then restore the
    // table on the event thread, each event-thread step waiting to finish before the next.
    Thread t = new Thread() {
      boolean bSaved = false;

      public void run() {
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {

              // Raised before the save so the reload the save triggers refreshes without prompting
              // about unsaved edits.
              bSaving = true;

              // Avoid reload from event removeAllRows.
              CgTblModel tblModel = (CgTblModel) ((JTable) ogTblPane.getTable()).getModel();
              tblModel.removeTableModelListener(ogTblPane);
            }
          });
        } catch (Exception e) {
        }

        // A failed save leaves bSaved false, so the step below keeps the table flagged as updated.
        try {
          // Trim the name before saving.
          String ogName = ogData.getName();
          // Surrounding spaces are dropped, so a name typed as "  web  " is saved as "web".
          ogName = ogName.trim();
          ogData.setName(ogName);
          ogHandle.save(ogData);
          bSaved = true;

        } catch (SMAPIException e) {
          // show the error
          CgUtil.handleAPIException(e, CgOGManagerDialog.this);
          // A failed save keeps the dialog open even if OK was pressed.
          bNeedClose = false;
        }

        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {

              // After a successful save, takes the edited values back into the row and clears the
              // updated flag. Without this, close() and the next refresh would still see unsaved edits.
              int selRow = ogTblPane.getSelectedRow();

              // Mark the table data not updated.
              if (selRow == -1 && bSaved) {
                ogTblPane.setTableDataUpdated(false);
              } else if (bSaved) {
                ogTblPane.updateRowData(selRow);
                ogTblPane.setTableDataUpdated(false);
              }

              // The model listener detached before saving is re-attached and the first row
              // selected, whether or not the save succeeded.
              bSaving = false;
              ogTblPane.clearSelection();

              CgTblModel tblModel = (CgTblModel) ((JTable) ogTblPane.getTable()).getModel();
              tblModel.addTableModelListener(ogTblPane);

              // After saving, row 0 is selected only if the table has rows; the saved group is
              // reselected by name when the reload runs.
              int rowCnt = ogTblPane.getRowCount();
              if (rowCnt > 0)
                ogTblPane.setRowSelectionInterval(0, 0);
            }
          });
        } catch (Exception e) {
        }

        // close immediately if user clicked OK
        if (bNeedClose) {
          // close() touches Swing state and may prompt, so it runs on the event thread; after a
          // successful save the updated flag is already cleared and no prompt appears.
          try {
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                close();
              }
            });
          } catch (Exception e) {
          }
          return;
        }
      }
    };

    t.start();
  }

  /**
   * JTable Selection changed listener method
   *
   * @param row The selected row index
   */

  void selectOGTblRow(int row) {

    // -1 means nothing is selected; ogData.length is the domain row for a new group.
    boolean bRealRow = (row != -1);
    boolean bDomainRow = (row == ogData.length);

    // Only rows holding an existing group can be deleted.
    deleteBtn.setEnabled(!bDomainRow && bRealRow);

    ListSelectionModel lsm = objLst.getSelectionModel();
    // The list delete button needs both a list selection and a selected table row.
    delCurSelBtn.setEnabled(!lsm.isSelectionEmpty() && bRealRow);
    allObjRBtn.setEnabled(bRealRow);
    selObjRBtn.setEnabled(bRealRow);
    domainLbl.setEnabled(bRealRow);
    selHintLbl.setEnabled(bRealRow);

    descArea.setEnabled(bRealRow);

    if (bRealRow) {
      if (!bDomainRow) {
        // Remembered so a reload reselects this group; the domain row has no name to keep.
        udtGroupName = ogData[row].getName();
      }

      fillDetail(row);

    } else {
      // With no row selected, the details reset to an empty object list, a blank description and
      // no filter.
      selObjRBtn.setSelected(true);
      selObjsLstModel.removeAllElements();
      descArea.setText(" ");
      filterPane.setFilter(null);
    }
  }

  public void showPreviewDialog(SMObjectGroupData data, Component observer){
    // A previewer already in the dialog pool is reused; otherwise one is built under a wait
    // cursor.
    JDialog previewDlg = CgUtil.getDialogFromPool("og previewer");

    if (previewDlg == null) {
      // show a wait cursor
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      previewDlg = new CgOGPreviewDialog(this);
      previewDlg.pack();
      previewDlg.setLocationRelativeTo(observer);

      // set cursor back
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // The dialog is shown first and then given the group data to preview.
    previewDlg.setVisible(true);
    ((CgOGPreviewDialog) previewDlg).setObjectGroupData(data);
  }
}
