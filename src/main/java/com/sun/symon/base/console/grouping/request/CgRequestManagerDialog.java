/*
 * Shows the task requests held by an SMTaskRequest handle in a four-column table, and lets the
 * user suspend, resume, add, modify or delete them, or open a request log. The constructor builds
 * the widgets, opens the handle and registers as its change listener. It then loads the data on a
 * background thread through changed(null). changed fetches every request off the event thread and
 * hands the array to the event thread, which swaps it into the shared values cache that
 * RequestTableModel reads. Button actions turn the selected view row into a real index into values
 * and run their handle calls on worker threads; those calls do not reload the table themselves.
 * close releases the pool entry, the owned update dialogs and the handle, in that order.
 */
package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.task.SMTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.table.CvBaseTable;
import com.sun.symon.base.console.views.table.CvBaseTableModel;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcConfirmDialog;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcThreadWorker;
import com.sun.symon.base.utility.UcToolTipCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class CgRequestManagerDialog extends JDialog implements ActionListener, SMDBChangeListener {

    /**
     * Suspend, resume, modify and delete start disabled and are switched on and off only by the
     * selection listener and selectedRequestChanged.
     */
    private JButton suspendBtn;
    private JButton resumeBtn;
    private JButton addBtn;
    private JButton modifyBtn;
    private JButton deleteBtn;
    private JButton viewLogBtn;
    private JButton closeBtn;
    private JButton helpBtn;

    CvBaseTable rqstTbl;
    /**
     * Reset to a single space rather than an empty string so the label keeps one line of height in
     * the bottom strip.
     */
    JLabel      statusLbl;

    /* Request table model */
    RequestTableModel   rqstTblModel;

    /* Request manager used for adding/changing/deleting requests. */
    protected SMTaskRequest rqstHandle;

    /* Cache of the requests displayed in the table.
     * To get access to a request by row, use the real row index into
     * this cache of requests.*/
    SMTaskRequestInfo[] values;

    /* Keeps track of the dialogs owned by this for a clean exit
     * by closing those any requets adding/modify dialogs are left opened. */
    Vector ownedDlgs = new Vector();

    // work constants
	private static final int DELETE = 0;
	/**
	 * Operation codes passed to threadWorkOnRequest; only equality against these three matters,
	 * and any other value does nothing.
	 */
	private static final int RESUME = 1;
	private static final int SUSPEND = 2;

	/**
	 * Lazily filled by loadClass the first time a reflective launch needs the constructor's
	 * parameter type, then reused.
	 */
	static Class requestManagerDialogClass;
	static Class frameClass;

    /**
     * Constructor for a Request Manager Dialog
     */
    public CgRequestManagerDialog(Frame parent) throws SMAPIException {
        super(parent);
        setTitle(CgUtil.getI18nMsg("rqstMgr.title"));
        createGUI();
	installListeners();

        // initialize the request manager
        try {
		// Any SMAPIException from creating the handle or from the license check is rethrown with
		// its reason code and a localized message, so the caller never gets a half-built dialog.
		rqstHandle= new SMTaskRequest(SMConsoleContext.getInstance().getAPIHandle());
            UcCommon.isServiceLicenseAvailable("Task_TaskRequest", parent);
        } catch (SMAPIException ex) {
            throw new SMAPIException(ex.getReasonCode(), CgUtil.getI18nMsg("rqstMgr.requestErr"));
        }
        try {
            // If registration fails, the already-open handle is closed before rethrowing. A
            // failure from that close is ignored, so the registration error is the one that
            // propagates.
            rqstHandle.addTaskRequestListener(this);
        } catch (SMAPIException ex) {
            try {
                rqstHandle.close();
            } catch (SMAPIException closeEx) {
                // the registration error is the one reported
            }
            throw ex;
        }

        // Column width and renderers are set after setModel because they index into the column
        // model built for this model's four columns.
        rqstTblModel = new RequestTableModel(this);
        rqstTbl.setModel(rqstTblModel);
        rqstTbl.setRowHeight(20);
        rqstTbl.getColumnModel().getColumn(0).setPreferredWidth(120);
        initTableCellRenderer();

        // Add this to dialog pool
        CgUtil.addDialogToPool("request manager", this);

        // add window listeners
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window goes through close so the pool entry, owned dialogs and
                // handle are released, not just the window hidden.
                close();
            }
        });

        // Now load the data
        Runnable r = new Runnable() {
            public void run() {
           	// Runs on a new thread so the first, possibly slow, fetch does not block the
           	// constructor; changed ignores its event argument, so null is fine.
           	changed(null);
            }            
        };
        new Thread(r).start();
    }

    /* END CONSTRUCTORS */

    /* BEGIN ActionListener */
    public void actionPerformed(ActionEvent e)  {

    	// Selection-based actions convert the view row with getRealRow, because values is indexed
    	// by real row and the model's index map may differ from view order.
    	int selected, real;
    	Object source = e.getSource();

        if (source == addBtn) 
            showUpdateDlg(null);                        

        else if (source == deleteBtn) {
            String btnName[] = {CgUtil.getI18nMsg("standard.delete"), CgUtil.getI18nMsg("standard.cancel")};
            UcConfirmDialog cgConf = new UcConfirmDialog(this, CgUtil.getI18nMsg("standard.warning"),
                CgUtil.getI18nMsg("standard.deleteBoldMsg"),
                CgUtil.getI18nMsg("rqstMgr.delPlainMsg"), btnName);

            cgConf.pack();
            cgConf.setLocationRelativeTo(this);
            cgConf.setVisible(true);
            // Index 0 is the Delete button; any other result, such as Cancel at index 1, leaves
            // the request alone.
            if (cgConf.getClicked() == 0) {
                selected = rqstTbl.getSelectedRow();
                real = rqstTblModel.getRealRow(selected);
                statusLbl.setText(CgUtil.getI18nMsg("standard.deleting"));
                // The status text set here is cleared by the worker once the handle call returns
                // or fails.
                threadWorkOnRequest(values[real], DELETE);
            }
        } else if (source == modifyBtn) {            
            int realRow = rqstTblModel.getRealRow(rqstTbl.getSelectedRow());
            showUpdateDlg(values[realRow]);        
        } else if (source == closeBtn) {
            close();
        } else if (source == suspendBtn) {
            int selectedRow = rqstTbl.getSelectedRow();
            int realRow = rqstTblModel.getRealRow(selectedRow);            
            statusLbl.setText(CgUtil.getI18nMsg("rqstMgr.suspending"));
            threadWorkOnRequest(values[realRow], SUSPEND);
        } else if (source == resumeBtn) {
            int selectedRow = rqstTbl.getSelectedRow();
            int realRow = rqstTblModel.getRealRow(selectedRow);
            statusLbl.setText(CgUtil.getI18nMsg("rqstMgr.resuming"));
            threadWorkOnRequest(values[realRow], RESUME);
        } else if (source == viewLogBtn) {

            // A log dialog already in the pool under "request log" is shown again; otherwise one
            // is created reflectively, passing this dialog to a constructor that takes a
            // CgRequestManagerDialog.
            Component dlg = CgUtil.getDialogFromPool("request log");

            if (dlg == null) {
              UcCommon.launchWindow(this, "com.sun.symon.base.console.grouping.request.CgRequestLogViewDialog",
                new Class[] {(requestManagerDialogClass != null) ? requestManagerDialogClass : (requestManagerDialogClass = loadClass("com.sun.symon.base.console.grouping.request.CgRequestManagerDialog"))},
                new Object[] {this});
            } else {
                dlg.setVisible(true);
            }
        } else if (source == helpBtn) {
            CmConsoleSession.getInstance().launchHelp("grouping-request-manager-help");
        }
    } /* actionPerformed */

    /* END ActionListener */

    /* BEGIN SMDBChangeListener */
    public void changed(SMDBChangeEvent e) {
 
        // The fetch runs on the calling thread, which is the constructor's background thread or
        // the change notifier. Only the table update is posted to the event thread.
        statusLbl.setText(CgUtil.getI18nMsg("rqstMgr.loadrqst"));
        // Null when the fetch failed, after an error dialog; values then becomes null and
        // getRowCount reports zero rows.
        final SMTaskRequestInfo allTaskRequests[] = getAllTaskRequests();

        // update the table data
        Runnable r = new Runnable() {
            public void run() {
                // The selected view index is captured before the data is replaced and is restored
                // only if it still exists. For example, with row 5 selected and only 4 rows left,
                // nothing is reselected. The restore is by position, so it may land on a different
                // request if the list changed.
                int selectedRow = rqstTbl.getSelectedRow();
                values = allTaskRequests;
                rqstTblModel.fireTableDataChanged();
                // Clearing first fires an empty-selection event that disables the action buttons.
                // Reselecting then fires again, so the buttons match the request now in that row.
                rqstTbl.clearSelection();

                int rowCount = rqstTbl.getRowCount();
                if(selectedRow != -1 && rowCount != 0 && rowCount > selectedRow) {
                    rqstTbl.setRowSelectionInterval(selectedRow, selectedRow);
                }
                rqstTbl.invalidate();
                statusLbl.setText(" ");
            }
        };

        SwingUtilities.invokeLater(r);
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * inline lazy-caching expressions that call this need no try block.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Hides the dialog and leaves the pool first, so main or another caller cannot pick up a
     * dialog that is being torn down.
     */
    void close() {
        setVisible(false);
        CgUtil.removeDialogFromPool("request manager");

        int size = ownedDlgs.size();        
        for (int i=0; i<size; i++) {
            JDialog dlg = (JDialog)ownedDlgs.elementAt(i);
            // Only displayable dialogs are closed. Update dialogs go through their own close, and
            // any other owned dialog is just disposed.
            if (dlg.isDisplayable()) {
                if (dlg instanceof CgRequestUpdateDialog) {
                    ((CgRequestUpdateDialog)dlg).close();
                } else {
                    dlg.dispose();
                }
            }
        }
        
        // close the request handle
        try {
            // A failure closing the handle is reported, but dispose still runs, so the window is
            // always released.
            rqstHandle.close();
        } catch (SMAPIException ex) {
            UcDialog.showError(this, ex.getMessage());
        }
        dispose();
        
    } /* close */
    
    /**
     * The top panel is a GridBag. The label spans row 0, the table fills column 0 across rows 1 to
     * 6, and the buttons stack in column 1.
     */
    private void createGUI() {

        /* Separator, scroll pane, etc JComponent definition vars */
        Container content;
                        
        /* Layout it up */
        content = new JPanel(new BorderLayout());
        setContentPane(content);
        JPanel lp = new JPanel();
        lp.setBorder(new EmptyBorder(10,10,10,10));
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        lp.setLayout(gb);
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        gbc.weightx=1.0;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        JLabel rqstLbl = new JLabel(CgUtil.getI18nMsg("rqstMgr.rqstLbl"));
        gb.setConstraints(rqstLbl, gbc);
        lp.add(rqstLbl);                

        gbc.gridy=1;
        gbc.gridwidth=1;
        gbc.gridheight=6;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        // The right inset separates the table from the button column.
        gbc.insets = new Insets(0,0,0,10);
        gbc.fill=GridBagConstraints.BOTH;
        rqstTbl = new CvBaseTable();
        rqstTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rqstTbl.setCellSelectionEnabled(false);
        rqstTbl.setBackground(this.getBackground());
        rqstTbl.setPreferredScrollableViewportSize(new Dimension(400, 50));        

        JScrollPane sp = new JScrollPane(rqstTbl);
        gb.setConstraints(sp, gbc);
        lp.add(sp);

        gbc.gridx=1;
        gbc.weightx=0.0;
        gbc.weighty=0.0;
        gbc.insets = new Insets(0,0,2,0);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.gridheight=1;
        suspendBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.suspendBtn"));
        suspendBtn.setEnabled(false);
        suspendBtn.addActionListener(this);
        gb.setConstraints(suspendBtn, gbc);
        lp.add(suspendBtn);

        gbc.gridy=2;
        resumeBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.resumeBtn"));
        resumeBtn.setEnabled(false);
        resumeBtn.addActionListener(this);
        // The 20-pixel bottom gaps after resume and after delete split the buttons into
        // suspend/resume, add/modify/delete and view-log groups.
        gbc.insets = new Insets(0,0,20,0);
        gb.setConstraints(resumeBtn, gbc);
        lp.add(resumeBtn);

        gbc.gridy=3;
        gbc.insets = new Insets(0,0,2,0);
        addBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.addRqstBtn"));
        addBtn.addActionListener(this);
        gb.setConstraints(addBtn, gbc);
        lp.add(addBtn);

        gbc.gridy=4;
        modifyBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.modifyBtn"));
        modifyBtn.setEnabled(false);
        modifyBtn.addActionListener(this);
        gb.setConstraints(modifyBtn, gbc);
        lp.add(modifyBtn);

        gbc.gridy=5;
        gbc.insets = new Insets(0,0,20,0);
        deleteBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.delBtn"));
        deleteBtn.setEnabled(false);
        deleteBtn.addActionListener(this);
        gb.setConstraints(deleteBtn, gbc);
        lp.add(deleteBtn);
        // Insets are reset so the view-log button gets no gap.
        gbc.insets = new Insets(0,0,0,0);
        
        gbc.gridy=6;
        // The last button takes all spare vertical space, and NORTH keeps it at the top of that
        // space, so the button stack stays packed upward as the dialog grows.
        gbc.weighty=1.0;
        gbc.gridheight=1;
        gbc.anchor=GridBagConstraints.NORTH;
        viewLogBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.viewLogBtn"));
        viewLogBtn.addActionListener(this);
        gb.setConstraints(viewLogBtn, gbc);
        lp.add(viewLogBtn);

	content.add(lp);

        // The bottom strip has a separator on top, Close and Help at the right in equal-width
        // cells, and the status label underneath.
        lp = new JPanel(new BorderLayout());
        lp.add(new JSeparator(), BorderLayout.NORTH);
        JPanel btnPnl = new JPanel(new GridLayout(1,2,2,0));
        btnPnl.setBorder(new EmptyBorder(10,0,10,10));

        closeBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.closeBtn"));
        closeBtn.addActionListener(this);
        btnPnl.add(closeBtn);
            
        helpBtn = new JButton(CgUtil.getI18nMsg("rqstMgr.helpBtn"));
        helpBtn.addActionListener(this);
        btnPnl.add(helpBtn);
    
        lp.add (btnPnl, BorderLayout.EAST);
        statusLbl = new JLabel(" ");
        statusLbl.setForeground(Color.black);
        statusLbl.setBorder(new EmptyBorder(0,10,0,0));
        lp.add(statusLbl, BorderLayout.SOUTH);
        content.add(lp, BorderLayout.SOUTH);

    } /* createGUI */

    SMTaskRequestInfo[] getAllTaskRequests() {
        SMTaskRequestInfo info[] = null;
        try {
            info = rqstHandle.getAll();
        } catch (SMAPIException ex) {
            UcDialog.showError(this, ex.getMessage());
        }
        return info;
    }

    /**
     * Searches the owned dialogs for a displayable update dialog. In add mode any add dialog
     * matches and name is unused; otherwise the dialog must be in modify mode with an equal
     * request name. Disposed dialogs are skipped, so a fresh one gets created; returns null when
     * nothing matches.
     */
    final JDialog getDlgWithName(boolean isAddDialog, String name) {
        int size = ownedDlgs.size();
        for (int i=0; i<size; i++) {
            JDialog dlg = (JDialog)ownedDlgs.elementAt(i);
            if (dlg.isDisplayable()) {
                if (dlg instanceof CgRequestUpdateDialog) {
                    CgRequestUpdateDialog temp = (CgRequestUpdateDialog)dlg;                        
                    if (isAddDialog) {
                        if (temp.isAddDialog()) return dlg;
                    } else if (temp.getRequestName().equals(name) && !temp.isAddDialog()) {
                        return dlg;
                    }
                }
            }
        }
        return null;
    }

    void initTableCellRenderer() {
        // column 0 request name - use tool tip
        TableColumnModel cm = rqstTbl.getColumnModel();
        // Renderer order must match getRealValueAt: name, description, scheduled Boolean, masked
        // status Integer.
        cm.getColumn(0).setCellRenderer(new UcToolTipCellRenderer());
        cm.getColumn(1).setCellRenderer(new UcToolTipCellRenderer());
        cm.getColumn(2).setCellRenderer(new ScheduledCellRenderer());
        cm.getColumn(3).setCellRenderer(new StatusCellRenderer());
    }
    
    /**
     * Must run after createGUI, which creates rqstTbl; the model field is read only when a
     * selection event arrives, after the constructor has set it.
     */
    private void installListeners() {

    	rqstTbl.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

	    public void valueChanged(ListSelectionEvent e) 	{

		int selectedRow, realRow;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty()) {
		    suspendBtn.setEnabled(false);
		    resumeBtn.setEnabled(false);
		    modifyBtn.setEnabled(false);
		    deleteBtn.setEnabled(false);

		} else {
		    selectedRow = rqstTbl.getSelectedRow();
		    realRow = rqstTblModel.getRealRow(selectedRow);

		    // Intermediate events while the selection is still being dragged are skipped; only the
		    // final one updates the buttons.
		    if (!e.getValueIsAdjusting()) {
			selectedRequestChanged(values[realRow]);
		    }
		}
	    }
        });
    }

    // Launches the request manager dialog.
    public static void main(String args[]) {

        // Reuses the pooled dialog if one exists. Otherwise it launches a new one owned by the
        // console's main frame, or by JOptionPane's shared root frame when the console has none.
        Dialog dlg = CgUtil.getDialogFromPool("request manager");

        if (dlg != null) {
            dlg.show();

        } else {
            Frame frame = CmConsoleSession.getInstance().getMainWindowFrame();
            if (frame == null) {
                frame = JOptionPane.getRootFrame();
            }

            UcCommon.launchWindow(frame, "com.sun.symon.base.console.grouping.request.CgRequestManagerDialog", 
                new Class[] {(frameClass != null) ? frameClass : (frameClass = loadClass("java.awt.Frame"))},
                new Object[] {frame});
        }
    }

    /* END main */
    
    protected void selectedRequestChanged(SMTaskRequestInfo value) {
        
    // Button rules: an unscheduled request can be deleted and modified but not suspended. A
    // scheduled, running request can only be suspended. A scheduled, suspended request can be
    // deleted, modified or resumed. Resume follows isSuspended alone.
    boolean isSuspended = value.isSuspended();
    boolean isScheduled = value.isScheduled();
    deleteBtn.setEnabled((isScheduled == false) || isSuspended);
    modifyBtn.setEnabled((isScheduled == false) || isSuspended);
    suspendBtn.setEnabled(isScheduled && !isSuspended);
    resumeBtn.setEnabled(isSuspended);
    
    }

    /**
     * A null request means adding. The work runs on a worker thread, with a wait cursor that is
     * restored on both the success and the error path.
     */
    private void showUpdateDlg(final SMTaskRequestInfo sr) {
        UcThreadWorker worker = new UcThreadWorker() {
            public void doWork() {
                CgRequestManagerDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // see if there's already a dialog for the selected req
                JDialog dlg = null;
                // An existing dialog is reused: the one for the same request name when modifying,
                // or any open add dialog when adding.
                if (sr != null) {
                    // we're modifying
                    dlg = getDlgWithName(false, sr.getName());
                } else {
                    // we're adding
                    dlg = getDlgWithName(true, null);
                }
                
                if (dlg == null) {
                    try {
                        dlg = new CgRequestUpdateDialog(CgRequestManagerDialog.this, sr);
                    } catch (SMAPIException ex) {
                        UcDialog.showError(CgRequestManagerDialog.this, CgUtil.getI18nMsg("rqstMgr.serviceErr"));
                        CgRequestManagerDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                    dlg.pack();
                    dlg.setLocationRelativeTo(CgRequestManagerDialog.this);
                    // Recorded so close and getDlgWithName can find it later.
                    ownedDlgs.addElement(dlg);
                }            

                dlg.setVisible(true);
                CgRequestManagerDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };
        worker.start();
    }

    /**
     * Performs the chosen handle call off the event thread. Errors are shown in a dialog, and the
     * status text is reset either way. The table is not reloaded here.
     */
    void threadWorkOnRequest(final SMTaskRequestInfo sr, final int op) {
        UcThreadWorker worker = new UcThreadWorker() {
            public void doWork() {
                try {
                    if (op == DELETE) {
                        rqstHandle.delete(sr);
                    } else if (op == RESUME) {
                        rqstHandle.resume(sr);
                    } else if (op == SUSPEND) {
                        rqstHandle.suspend(sr);
                    }
                } catch (SMAPIException e) {
                    // put up dialog
                    UcDialog.showError(CgRequestManagerDialog.this, e.getMessage());
                }
                statusLbl.setText(" ");
            }
        };
        worker.start();
    }

    // ***************************************************
    // Inner Classes
    // ***************************************************

    /** 
     * Table model for Requests Only
     */
    static class RequestTableModel extends CvBaseTableModel {

        // Instance variables
        private final CgRequestManagerDialog    owner;
        /**
         * Four localized headers, matching the four column cases in getRealValueAt.
         */
        final String[] columnNames;

        // Constructor(s)
        RequestTableModel(CgRequestManagerDialog dlg) {
            owner = dlg;
            columnNames = new String[] {CgUtil.getI18nMsg("rqstMgr.rqstCol"),CgUtil.getI18nMsg("description"), CgUtil.getI18nMsg("rqstMgr.schCol"), CgUtil.getI18nMsg("rqstMgr.stCol")};
            reallocateIndexes();
        }

        // Public method(s)
        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * Maps a view row to an index into owner.values through the index array inherited from
         * CvBaseTableModel.
         */
        public int getRealRow(int row) {
           return super.indexes[row];
        }
        
        /**
         * row is a real index into owner.values, not a view row; a null entry yields null for
         * every column.
         */
        public Object getRealValueAt(int row, int column) {

            Object value = null;

            SMTaskRequestInfo srp = owner.values[row];
                        
            if (srp != null) {
                if (column == 0) {
                    value = srp.getName();
                } else if (column == 1) {
                    value = srp.getDescription();        
                } else if (column == 2) {
                    value = new Boolean(srp.isScheduled());
                } else {
                    // the state bits, without those of the schedule (run now, periodic)
                    value = new Integer(srp.getStatus()
                            & ~(SMTaskRequestInfo.RUN_IMMEDIATE | SMTaskRequestInfo.PERIODIC));
                }
            }
            return value;
        }

        public int getRowCount() {
            // Zero while values is null, that is, before the first load finishes or after a failed
            // fetch.
            int rowCount = 0;
            if (owner.values != null) {
                rowCount = owner.values.length;
            }
            return rowCount;
        }
    } /* END RequestTableModel */

} /* END CgRequestManagerDialog */
