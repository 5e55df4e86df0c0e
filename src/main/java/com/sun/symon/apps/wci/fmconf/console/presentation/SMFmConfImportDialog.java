/*
 * A dialog in which the user picks a configuration file from a directory listing and loads that
 * file's text. The constructor builds the components, then starts a background thread that lists
 * the directory typed in dirPathText into listModel. Selecting an entry copies its name into
 * configFileText, and the Open button enables or disables as that text changes. Open starts a
 * second background thread that reads the named file through resAcc into cfgFileContents and
 * closes the dialog on success. That thread uses cfgList, which the listing thread fills.
 * Afterwards the caller reads getConfigText, getCfgFileName and wasCancelSelected.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Gets its window framing, buttonPanel, status label and resAcc from SMFmAbstractBaseDialog, and
 * places its own panels in the main panel that base class supplies.
 */
class SMFmConfImportDialog extends SMFmAbstractBaseDialog {

    private static final int dialogWidth = 325;
    private static final int dialogHeight = 450;

    private String fabName;
    private String dirPath;
    /**
     * Rebuilt from dirPathText on every listing or read, always ending in "/", so it is never
     * concatenated to a file name without a separator.
     */
    private String fullDirPath;
    /**
     * Holds the directory text after each list refresh, with a trailing "/" added unless the text
     * is empty; an empty field leaves it as "".
     */
    String addOnPath;
    /**
     * Index of the row last selected in configList; only set while the selection is non-empty.
     */
    private int selectedRow;
    /**
     * Set to true only by the Cancel button; closing the window through its frame leaves it false.
     */
    private boolean bCancelStatus;

    /**
     * Lets the anonymous Runnables name this dialog as the parent of their error message boxes,
     * since "this" inside them is the Runnable.
     */
    private JDialog dialog = this;

    private JLabel fabNameLabel;
    private JLabel dirPathLabel;
    private JLabel impFabCfgLabel;
    private JLabel cfgWindowLabel;
    private JLabel fNamesLabel;
    private JList configList;
    DefaultListModel listModel;
    private JScrollPane scrollPane;
    /**
     * Stays null until readCfgFile loads a file and resAcc reports no error.
     */
    private String cfgFileContents;

    JTextField dirPathText;
    private JTextField configFileText;

    private JButton openButton;
    private JButton cancelButton;

    /**
     * Directory listing from resAcc, replaced on every refresh; readCfgFile does nothing while it
     * is still null.
     */
    Vector cfgList;

    private JPanel contentPanel;

    /**
     * initComponents must run first because initFileList and addListeners use the fields it
     * creates, and pack runs last so the size fits the finished layout.
     */
    public SMFmConfImportDialog(Dialog dlg, boolean isnative, String fab, String initDirPath, SMFmResourceAccess rsrcAccess) {
        super(dlg, rsrcAccess, SMFmConfGlobal.getI18NString("IMPORT_CFG_TITLE"), 2, true, isnative);
        fabName = fab;
        dirPath = initDirPath;
        bCancelStatus = false;
        initComponents();
        
        // post list of config files
        initFileList();

        // arm the listeners
        addListeners();

        // set tool tips
        addToolTips();
        pack();
    }

    /**
     * Called from initComponents; making Open the root pane's default button means Enter anywhere
     * in the dialog triggers it, and its mnemonic is the first character of the localized mnemonic
     * string.
     */
    public void addButtonsToPanel() {
        // add "Open" button
        openButton = new JButton(SMFmConfGlobal.getI18NString("openButton.label"));
        openButton.setMnemonic(SMFmConfGlobal.getI18NString("openButton.mnemonic").charAt(0));
        getRootPane().setDefaultButton(openButton);
        buttonPanel.add(openButton);

        // add "Cancel" button
        cancelButton = new JButton(SMFmConfGlobal.getI18NString("cancelButton.label"));
        buttonPanel.add(cancelButton);
    }

    // add listeners to all our components
    private void addListeners() {
        // Closing via the window frame takes the same path as Cancel, minus setting the cancel
        // flag.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                readCfgFile();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bCancelStatus = true;
                closeDialog();
            }
        });

        // Pressing Enter in the directory field lists the newly typed directory again.
        dirPathText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                initFileList();
            }
        });

        // Selection mode is single, so the minimum selection index is the only selected row;
        // choosing the third entry gives selectedRow 2 and copies that entry's name into
        // configFileText.
        configList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                if (lsm.isSelectionEmpty()) {
                    configFileText.setText("");
                    enableImportButton(false);
                } else {
                    selectedRow = lsm.getMinSelectionIndex();
                    configFileText.setText(listModel.get(selectedRow).toString());
                    enableImportButton(true);
                }
            }
        });

        // ENTER in the file name field works like the open button
        configFileText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openButton.doClick();
            }
        });

        // add document listener to text to handle enabling of buttons
        configFileText.getDocument().addDocumentListener(new DocListener());
    }

    /****************************************************
     Name: addToolTips
     Parms:
     Does: adds tool tips to components 
     *****************************************************/
    private void addToolTips() {
        dirPathLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_IMPORT_CFG_DIR_LABEL"));
        dirPathText.setToolTipText(SMFmConfGlobal.getI18NString("TT_EXPORT_CFG_FILE_NAME"));
        configList.setToolTipText(SMFmConfGlobal.getI18NString("TT_IMPORT_CFG_FILE_NAME_LIST"));
        openButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_IMPORT_CFG_IMPORT_BUTTON"));
        configFileText.setToolTipText(SMFmConfGlobal.getI18NString("TT_XML_CONFIGURATION_TO_USE"));

    }

    /*******************************
     Name:    closeDialog
     Parms:    none
     Does:    responds to dialog being closed 
     *******************************/
    final void closeDialog() {
        // remove the status label and close
        resAcc.removeStatusJLabel(status);
        // The status label is handed back to resAcc before the window is hidden and released.
        setVisible(false);
        dispose();
    }

    private void enableImportButton(boolean value) {
        openButton.setEnabled(value);
    }

    /**
     * Returns whatever is in the text field, which may be a typed name rather than a list entry.
     */
    public String getCfgFileName() {
        return (configFileText.getText());
    }

    /**
     * Returns null if the dialog closed without a successful read.
     */
    public String getConfigText() {
        return (cfgFileContents);
    }

    /****************************************************************************
     Name:				initComponents
     Parms: 
     Does: Initializes the dialog box components 
     *****************************************************************************/
    private void initComponents() {
        String tmpString;

        // set up the main panel
        contentPanel = new JPanel(new GridBagLayout());
        // Two constraint objects are kept: gridBagConstraints for rows of contentPanel and gridc
        // for cells inside the sub-panels.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        GridBagConstraints gridc = new GridBagConstraints();

        // set up the top panel containing the fabric name
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
        tmpString = SMFmConfGlobal.getI18NString("FABRIC_COLON");
        fabNameLabel = new JLabel(tmpString);
        // The leading space keeps the fabric name from touching the "Fabric:" label.
        JLabel t = new JLabel(new StringBuffer(" ").append(fabName).toString());
        t.setForeground(Color.black);
        pane.add(fabNameLabel);
        pane.add(t);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 12, 0);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(pane, gridBagConstraints);

        // set up the panel with the directory path
        JPanel pane2 = new JPanel();
        pane2.setLayout(new GridBagLayout());
        gridc.anchor = GridBagConstraints.WEST;
        gridc.insets = new Insets(0, 0, 0, 12);
        tmpString = SMFmConfGlobal.getI18NString("DIRECTORY_COLON");
        dirPathLabel = new JLabel(tmpString);
        pane2.add(dirPathLabel, gridc);
        gridc = new GridBagConstraints();
        gridc.gridx = 1;
        gridc.gridy = 0;
        gridc.weightx = 1.0;
        gridc.fill = GridBagConstraints.HORIZONTAL;
        gridc.anchor = GridBagConstraints.WEST;
        gridc.insets = new Insets(0, 5, 0, 12);
        addOnPath = "";
        dirPathText = new JTextField();
        // The starting directory is shown with a trailing "/", so a starting path of "/var/cfg"
        // appears as "/var/cfg/".
        dirPathText.setText(new StringBuffer(String.valueOf(dirPath)).append("/").toString());
        pane2.add(dirPathText, gridc);

        gridc = new GridBagConstraints();
        gridc.gridy = 1;
        gridc.weightx = 1.0;
        gridc.anchor = GridBagConstraints.WEST;
        gridc.fill = GridBagConstraints.BOTH;
        gridc.insets = new Insets(0, 0, 0, 0);
        gridc.gridwidth = 2;
        contentPanel.add(pane2, gridc);

        // set up the config file list panel
        JPanel pane3 = new JPanel(new GridBagLayout());
        GridBagConstraints labelc = new GridBagConstraints();
        labelc.anchor = GridBagConstraints.NORTHWEST;
        gridc.insets = new Insets(0, 0, 6, 0);
        tmpString = SMFmConfGlobal.getI18NString("FILE_NAMES");
        fNamesLabel = new JLabel(tmpString);
        pane3.add(fNamesLabel, labelc);

        listModel = new DefaultListModel();
        configList = new JList(listModel);
        configList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane = new JScrollPane(configList);
        gridc = new GridBagConstraints();
        gridc.gridx = 0;
        gridc.gridy = 3;
        gridc.ipadx = 10;
        // The large internal vertical padding gives the file list a tall minimum height.
        gridc.ipady = 100;
        gridc.weightx = 100.0;
        gridc.weighty = 100.0;
        gridc.fill = GridBagConstraints.BOTH;
        gridc.anchor = GridBagConstraints.CENTER;
        pane3.add(scrollPane, gridc);

        gridBagConstraints = new GridBagConstraints();
        // contentPanel rows are 0 for the fabric name, 1 for the directory, 2 for the file list
        // and 4 for the file-name field.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(11, 0, 6, 0);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        contentPanel.add(pane3, gridBagConstraints);

        // set up the text field for the configuration file name
        tmpString = SMFmConfGlobal.getI18NString("XML_CONFIGURATION_FILE_COLON");
        JLabel cLabel = new JLabel(tmpString);
        configFileText = new JTextField();
        JPanel pane4 = new JPanel();
        pane4.setLayout(new GridBagLayout());
        gridc = new GridBagConstraints();
        gridc.insets = new Insets(0, 0, 0, 5);
        gridc.anchor = GridBagConstraints.WEST;
        pane4.add(cLabel, gridc);
        gridc.gridx = 1;
        gridc.insets = new Insets(0, 5, 0, 0);
        gridc.fill = GridBagConstraints.HORIZONTAL;
        gridc.weightx = 1.0;
        pane4.add(configFileText, gridc);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth = 2;
        contentPanel.add(pane4, gridBagConstraints);

        // create the buttons in the content panel
        addButtonsToPanel();

        // Hands the finished panel to the base class, which places it in the dialog.
        addToMainPanel(contentPanel);
    }

    /****************************************************
     Function: initFileList
     Parms: none
     Does: populates the list with config files in the directory
     *******************************************************/
    private void initFileList() {
        // disable the open button until we have a selection
        enableImportButton(false);

        // The directory is listed on a separate thread, so the event thread is not held while
        // resAcc builds the list.
        Runnable runMe = new Runnable() {

            public void run() {
                // The field's current text is read at run time, so "/opt/cfg" becomes "/opt/cfg/"
                // before being passed to getFileList.
                fullDirPath = dirPathText.getText();

                // clean up dir path if needed
                if (!(fullDirPath.endsWith("/"))) {
                    fullDirPath = new StringBuffer(fullDirPath).append("/").toString();
                }

                // get the list of config files
                cfgList = resAcc.getFileList(fullDirPath);

                // The error is checked after the listing call, and a non-null message is shown
                // while the list is still updated below.
                String s = resAcc.getErrorMessage();
                if (s != null) {
                    JOptionPane.showMessageDialog(dialog,
                            s,
                            SMFmConfGlobal.ERROR_FLAG_PRFX,
                            JOptionPane.ERROR_MESSAGE);
                }

                // update list in the swing thread
                Runnable updateList = new Runnable() {

                    public void run() {
                        // Clearing first means a failed or null listing leaves the list empty
                        // rather than showing the previous directory.
                        listModel.clear();
                        if (cfgList != null) {
                            for (int i = 0; i < cfgList.size(); i++) {
                                listModel.addElement((String) cfgList.get(i));
                            }
                        }
                        // For example, "/opt/cfg" becomes "/opt/cfg/", while an already slashed
                        // path is kept as is.
                        addOnPath = dirPathText.getText();
                        if (addOnPath.length() > 0) {
                            if (addOnPath.charAt(addOnPath.length() - 1) != '/') {
                                addOnPath = new StringBuffer(addOnPath).append("/").toString();
                            }
                        }
                    }
                };

                try {
                    // invokeAndWait blocks this thread until the list model is refilled on the
                    // event thread; the status line is reset only after that, and an exception
                    // from the wait skips the reset.
                    SwingUtilities.invokeAndWait(updateList);
                    resAcc.postStatus(" ");
                } catch (Exception e) {
                }

            } // end runMe
        };

        Thread populateListThread = new Thread(runMe);
        populateListThread.start();
    }

    /*******************************************
     * Function: readCfgFile												
     *
     * reads the config data in a background thread
     *****************************************/
    private void readCfgFile() {
        // Open stays disabled while the read runs, so a second click cannot start a second read.
        enableImportButton(false);
        Runnable runMe = new Runnable() {

            public void run() {

                fullDirPath = dirPathText.getText();

                // clean up dir path if needed
                if (!(fullDirPath.endsWith("/"))) {
                    fullDirPath = new StringBuffer(fullDirPath).append("/").toString();
                }
                // With no listing yet, nothing is read and Open stays disabled; with an empty
                // listing, Open is re-enabled and no read is attempted.
                if (cfgList != null) {
                    if (cfgList.size() <= 0) {
                        enableImportButton(true);
                    } else {
                        // read in the file
                        cfgFileContents = resAcc.getTextFile(fullDirPath, configFileText.getText());

                        // report any error
                        String errorMessage = resAcc.getErrorMessage();
                        if (errorMessage != null) {
                            JOptionPane.showMessageDialog(dialog,
                                    errorMessage,
                                    SMFmConfGlobal.ERROR_FLAG_PRFX,
                                    JOptionPane.ERROR_MESSAGE);
                            // After an error Open is enabled again so the user can correct the
                            // name or directory and retry.
                            enableImportButton(true);
                        } else {

                            //close the file import dialog if no errors
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    closeDialog();
                                }
                            });
                        }
                    }
                }
            } // end runMe
        };

        Thread readCfgFileThread = new Thread(runMe);
        readCfgFileThread.start();
    }

    /**
     * Reports whether the dialog ended through the Cancel button.
     */
    public boolean wasCancelSelected() {
        return (bCancelStatus);
    }

    /***********************************************
     Name: DocListener

     Does: enables/disables the open button as the
     text changes
     ***********************************************/
    class DocListener implements DocumentListener {

        public DocListener() {
        }

        /**
         * Runs both checks, so Open ends up enabled unless the field is empty.
         */
        public void changedUpdate(DocumentEvent e) {
            insertUpdate(e);
            removeUpdate(e);
        }

        public void insertUpdate(DocumentEvent e) {
            // Any insertion makes the field non-empty, so Open is enabled if it was off.
            if (!openButton.isEnabled()) {
                enableImportButton(true);
            }
        }

        public void removeUpdate(DocumentEvent e) {
            // Open is disabled only when a removal leaves the field completely empty; deleting "a"
            // from "ab" keeps it enabled.
            if (configFileText.getText().equals("")) {
                enableImportButton(false);
            }
        }
    } // end DocListener
} // end SMFMConfImportDialog class
