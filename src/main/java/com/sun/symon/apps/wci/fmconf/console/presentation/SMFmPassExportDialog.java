/*
 * Shows a dialog where the user picks or types a file name under a fixed directory and then saves
 * given text contents there through the SMFmResourceAccess instance. The constructor builds the
 * widgets, starts a directory listing and then wires the listeners. The listing and the save each
 * run on a new worker thread that calls resAcc and then reads resAcc's error message. If an error
 * is set, the worker shows it in a message box. The single text field holds both the subdirectory
 * to list and the file name to save, and it is rebuilt from list selections using the addOnPath
 * prefix.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SMFmPassExportDialog extends JDialog
{
    // declarations for the dialog
    private static final int dialogWidth = 500;
    private static final int dialogHeight = 450;

    /**
     * Text relative to dirPath: the listing reads it as a subdirectory, and the save reads it as
     * the file name.
     */
    JTextField dirPathText;
    private String fabName;
    private String dirPath;
    private String fullDirPath;
    private String cfgFileContents;
    private SMFmResourceAccess resAcc;
    private JButton exportButton, cancelButton;
    private JList configList;
    private JScrollPane scrollPane;
    private JTextField fnText;
    private JLabel fabNameLabel, dirPathLabel, fNamesLabel;
    private int selectedRow;
    private JDialog dialog;

    /**
     * The field text at the last listing, with a '/' appended when non-empty and not already
     * present; starts as "". Selecting a list entry puts this prefix before the entry.
     */
    String addOnPath;
    DefaultListModel listModel;
    /**
     * Result of resAcc.getFileList for the last listing; when it is null the list model is just
     * left empty.
     */
    Vector cfgList;
    /**
     * Label supplied by resAcc, shown at the bottom of the dialog and handed back in closeDialog.
     */
    private JLabel status;

    /** Public class constructor.
      *
      * @param parent    parent dialog (owns dialog)
      * @param modal     true if this dialog is being opened in modal state
      * @param fabricName  the fabric name
      * @param dPath  path leading to the fabric
      * @param cfgFile  contents of the file to save
      * @param resa  instance of SMFmResourceAccess needed to get information
      */
   
    public SMFmPassExportDialog(Dialog parent, boolean modal, String fabricName, String dPath, String cfgFile, SMFmResourceAccess resa)
    {
      super(parent, SMFmConfGlobal.getI18NString("SAVE_PASSWORD_FILE_TITLE"), modal);
      setSize(dialogWidth, dialogHeight);
      setLocationRelativeTo(parent);
      resAcc = resa;
      // Must be fetched before initComponents, which sets its colour and adds it to the layout and
      // would dereference null otherwise.
      status=resa.getStatusJLabel();
      // Kept so the anonymous Runnables, where "this" is the Runnable, can pass the dialog as
      // parent to JOptionPane.
      dialog = this;
      fabName = fabricName;
      dirPath = dPath;
      cfgFileContents = cfgFile;
      // Order matters: initComponents creates the text field, list model and buttons that
      // initFileList and addListeners dereference.
      initComponents();
      initFileList();
      addListeners();
    } // constructor

    private void addListeners()
    {
       addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
             closeDialog();
          }
       });

       exportButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             writeCfgFile();
	  }
       });

       cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             closeDialog();
          }
       });

       dirPathText.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             initFileList();
          }
       });

       // With single selection the minimum index is the one selected row; an empty selection
       // clears the text field.
       configList.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e){
          ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
          if(!selectionModel.isSelectionEmpty())
          {
             selectedRow = selectionModel.getMinSelectionIndex();
             // Example: after listing with "logs" typed, addOnPath is "logs/", so selecting
             // "a.cfg" sets the field to "logs/a.cfg".
             dirPathText.setText(addOnPath + listModel.get(selectedRow).toString());
          }
          else
             dirPathText.setText("");
       }});
    }//addListeners

    /**
     * Used by window closing, Cancel and a successful save; returns the status label to resAcc
     * before hiding and disposing the dialog.
     */
    final void closeDialog()
    {
        resAcc.removeStatusJLabel(status);
        setVisible(false);
        dispose();
    } // closeDialog

    final void enableExportButton(boolean render)
    {
        exportButton.setEnabled(render);
    }

    /**
      * Returns the file name entered in the dialog.
      */
    public String getCfgFileName()
    {
        return dirPathText.getText();
    } // getCfgFileName

    // initialize controls for this dialog
    private void initComponents()
    {
        // The outer pane stacks rows at gridy 0, 4, 5, 7, 8 and 9; the gaps only fix the order,
        // since empty rows take no space.
        GridBagConstraints constr = new GridBagConstraints();

        JPanel pane = new JPanel(new GridBagLayout());
        constr.gridx = 0;
        constr.gridy = 0;
        constr.insets = new Insets(10, 0, 10, 0);
        constr.anchor = GridBagConstraints.NORTHWEST;
        fabNameLabel = new JLabel(SMFmConfGlobal.getI18NString("FABRIC_COLON") + "   " + fabName);
        fabNameLabel.setForeground(Color.black);
        pane.add(fabNameLabel, constr);

        JPanel pane2 = new JPanel();
        pane2.setLayout(new GridBagLayout());
        GridBagConstraints constr3 = new GridBagConstraints();
        constr3.gridx = 0;
        constr3.gridy = 0;
        constr3.anchor = GridBagConstraints.NORTH;
        fNamesLabel = new JLabel(SMFmConfGlobal.getI18NString("FILE_NAMES") + "  ");
        fNamesLabel.setForeground(Color.black);
        pane2.add(fNamesLabel, constr3);

        listModel = new DefaultListModel();
        configList = new JList(listModel);
        configList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        scrollPane = new JScrollPane(configList);
        constr3= new GridBagConstraints();
        constr3.gridx = 1;
        constr3.gridy = 0;
        constr3.ipadx = 10;
        // Adds 100 pixels to the list's minimum height so several entries are visible.
        constr3.ipady = 100;
        constr3.weightx = 100.0;
        constr3.weighty = 100.0;
        constr3.fill = GridBagConstraints.BOTH;
        pane2.add(scrollPane, constr3);

        constr = new GridBagConstraints();
        constr.gridy = 4;
        constr.gridwidth = 2;
        constr.weightx = 1.0;
        constr.insets = new Insets(10, 0, 10, 0);
        constr.fill = GridBagConstraints.HORIZONTAL;
        pane.add(pane2, constr);
        
        JPanel refArea = new JPanel();
        refArea.setLayout(new GridBagLayout());
        constr = new GridBagConstraints();
        constr.gridx = 0;
        constr.gridy = 0;
        constr.gridwidth = 1;
        constr.anchor = GridBagConstraints.WEST;
       	// Shows dirPath with a trailing '/' so the text field to its right reads as the rest of
       	// the path.
       	dirPathLabel = new JLabel(SMFmConfGlobal.getI18NString("DIRECTORY_COLON") + "    " + dirPath + "/");
        dirPathLabel.setForeground(Color.black);
        refArea.add(dirPathLabel, constr);

        constr = new GridBagConstraints();
        constr.gridx = 1;
        constr.gridy = 0;
        constr.weightx = 1.0;
        constr.gridwidth = 1;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.anchor = GridBagConstraints.WEST;
        addOnPath = "";
        dirPathText = new JTextField();
        refArea.add(dirPathText, constr);
  	
        constr = new GridBagConstraints();
        constr.gridy = 5;
        constr.gridwidth = 2;
        constr.weightx = 1.0;
        constr.anchor = GridBagConstraints.WEST;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(0, 0, 10, 0);
        pane.add(refArea, constr);

        constr = new GridBagConstraints();
        constr.gridy = 7;
        constr.gridwidth = 2;
        constr.weightx = 1.0;
        constr.insets = new Insets(10, 0, 10, 0);
        constr.fill = GridBagConstraints.HORIZONTAL;
        pane.add(new JSeparator(), constr);

        exportButton = new JButton(SMFmConfGlobal.getI18NString("SAVE"));
        cancelButton = new JButton(SMFmConfGlobal.getI18NString("CANCEL"));
        // Makes the Save button the dialog's default button.
        getRootPane().setDefaultButton(exportButton);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        p1.add(exportButton);
        p1.add(cancelButton);

        constr = new GridBagConstraints();
        constr.gridy = 8;
        constr.gridwidth = 2;
        constr.weightx = 1.0;
        constr.fill = GridBagConstraints.HORIZONTAL;
        pane.add(p1, constr);

        status.setForeground(Color.black);
        constr = new GridBagConstraints();
        constr.gridy = 9;
	constr.weightx = 1.0;
        constr.anchor = constr.WEST;
        pane.add(status, constr);

        // set content of dialog
        getContentPane().setLayout(new GridBagLayout());

        constr = new GridBagConstraints();
        constr.weightx = 1.0;
        constr.weighty = 1.0;
        constr.fill = GridBagConstraints.BOTH;
        constr.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(pane, constr);
    } // initComponents

    /**
     * Export stays disabled from here until the worker has rebuilt the list on the event thread,
     * so a save cannot start mid-listing.
     */
    private void initFileList()
    {
        enableExportButton(false);
        // the initialization must be in its own thread if
        // we are to regain lightweight component controls
        // (repaints, etc).
        Runnable runLabel = new Runnable() {
		public void run() {
                        // Example: dirPath "/data" with an empty field gives "/data/", which lists
                        // the base directory; the field is read on the worker thread.
                        fullDirPath = dirPath + "/" + dirPathText.getText();
                        cfgList = resAcc.getFileList(fullDirPath);
                        String errorMsg = resAcc.getErrorMessage();
                        // The message box is shown from the worker thread and the list is still
                        // rebuilt afterwards with whatever cfgList holds.
                        if (errorMsg != null)
                            JOptionPane.showMessageDialog(dialog,
                                                          errorMsg, 
                                                          SMFmConfGlobal.ERROR_FLAG_PRFX,
                                                          JOptionPane.ERROR_MESSAGE);
                        // must update components in the event-dispatching thread
                        Runnable updateControls = new Runnable() {
                        public void run()
                                {
                                        // Read before clear(), because clearing the model empties
                                        // any selection, and the selection listener then blanks
                                        // the text field.
                                        String typedPath = dirPathText.getText();
                                        listModel.clear();
                                        // If cfgList is not null, update controls
                                        if (cfgList != null) {
                                            for (int i = 0; i < cfgList.size(); i++)
                                                listModel.addElement((String)cfgList.get(i));
                                        }
                                    // Example: "logs" becomes "logs/", while "logs/" and "" stay
                                    // as they are, so appending an entry never doubles or omits
                                    // the separator.
                                    addOnPath = new String(typedPath);
                                    if (addOnPath.length() >0 && addOnPath.charAt(addOnPath.length()-1) != '/')
                                        addOnPath = addOnPath + "/";
                                    enableExportButton(true);
                                }};
                        try
                        {
                           // The worker blocks until the controls are rebuilt on the event thread;
                           // any exception from the wait is swallowed.
                           SwingUtilities.invokeAndWait(updateControls);
                        }
                        catch (Exception e) {}
                }
        };
        // Every Enter in the field and the constructor call each start a separate thread.
        Thread initThread = new Thread(runLabel);
        initThread.start();
    }// initFileList

    /**
     * Saves cfgFileContents under dirPath using the field text as the name, e.g. "/data/" plus
     * "logs/a.cfg".
     */
    private void writeCfgFile()
    {
        enableExportButton(false);
	// the initialization must be in its own thread if
        // we are to regain lightweight component controls
        // (repaints, etc).
	Runnable runLabel = new Runnable() {
		public void run() {
                        fullDirPath = dirPath + "/";
			resAcc.saveTextFile(fullDirPath, dirPathText.getText(), cfgFileContents);
                        String errorMsg = resAcc.getErrorMessage();
                        // On error the button is re-enabled so the user can retry with another
                        // name; on success the dialog is closed on the event thread.
                        if (errorMsg != null) {
                            JOptionPane.showMessageDialog(dialog,
                                                          errorMsg,
                                                          SMFmConfGlobal.ERROR_FLAG_PRFX,
                                                          JOptionPane.ERROR_MESSAGE);
                            enableExportButton(true);
			}
			else
                   		SwingUtilities.invokeLater(new Runnable() {
                   			public void run() {
                   				closeDialog();
                   			}
                   		});
		   }
		};
	// Each Save press starts its own thread; the disabled button is what stops a second save from
	// starting while one runs.
	Thread initThread = new Thread(runLabel);
	initThread.start();
      } // writeCfgFile
} // SMFmPassExportDialog
