/*
 * Builds a dialog that shows the fabric name, an editable directory path, the file names found in
 * that directory and a file name field, and then writes the configuration text it was given into
 * the chosen file. The constructor stores its inputs, builds the layout, starts the first
 * directory listing and wires the listeners. Listing and saving run on new worker threads that
 * call the inherited resAcc object and then check its getErrorMessage. The list is rebuilt on the
 * event thread through invokeAndWait, and a successful save closes the dialog through invokeLater.
 * The export button is enabled only while a row is selected or the name field holds text. Callers
 * read getCfgFileName and wasCancelSelected after the dialog closes.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Container;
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
import javax.swing.JComponent;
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
 *
 * This class is used for displaying information about
 * the exported list of the files from the Fabric Manager
 * and for choosing the file to be saved or overwritten
 * with the data. 
 *
 */

class SMFmConfExportDialog extends SMFmAbstractBaseDialog {

  private static final int dialogWidth = 325;

  private static final int dialogHeight = 450;

  private String fabName;

  private String dirPath;

  private String fullDirPath;

  /**
   * Holds the directory field text as it was at the last list load, with a '/' appended when the
   * text is non-empty and does not already end in one; for example "/tmp" becomes "/tmp/".
   */
  String addOnPath;

  /**
   * Index of the selected list row; with single selection the lowest selected index is the only
   * one.
   */
  private int selectedRow;

  private JLabel fabNameLabel;

  private JLabel dirPathLabel;

  private JLabel expFabCfgLabel;

  private JLabel fNamesLabel;

  private JList configList;

  DefaultListModel listModel;

  private JScrollPane scrollPane;
  
  /**
   * Text that writeCfgFile passes unchanged to saveTextFile as the new file's contents.
   */
  private String cfgFileContents;

  JTextField dirPathText;

  private JTextField configFileText;

  private JButton exportButton;

  private JButton cancelButton;

  /**
   * Set to true only by the Cancel button; closing the window keeps it false.
   */
  private boolean bCancelStatus;

  private JPanel contentPanel;

  /**
   * The most recent result of getFileList, which may be null; it is written on the worker thread
   * and read by the event-thread runnable that fills listModel.
   */
  Vector cfgList;

  /**
   * Gives the anonymous Runnable and listener classes a parent for message boxes, since "this"
   * inside them is not the dialog.
   */
  private JDialog dialog = this;

  /**
   *
   * Constructor
   *
   */

  public SMFmConfExportDialog(Dialog parent, boolean modality,
                              String fabricName, String directoryPath,
                              String cfgFileCont,
                              SMFmResourceAccess resourceAccess) {
    super(parent, resourceAccess,
          SMFmConfGlobal.getI18NString("EXPORT_CFG_TITLE"),
          2,
          true,
          modality);
    fabName = fabricName;
    dirPath = directoryPath;
    cfgFileContents = cfgFileCont;  
    bCancelStatus = false;
    // The order matters: initComponents creates every component, including the buttons, and
    // initFileList and addListeners dereference them, so running them first would throw
    // NullPointerException.
    initComponents();
    // The listing runs on its own thread, so the list may still be empty when the constructor
    // returns.
    initFileList();
    addListeners();
    addToolTips();
    pack();
  }

  //---------------------------------------------------
  //
  //   method definitions
  //
  //---------------------------------------------------

  public void addButtonsToPanel() {
    exportButton = new JButton(SMFmConfGlobal.getI18NString("saveButton.label"));
    exportButton.setMnemonic(SMFmConfGlobal.getI18NString("saveButton.mnemonic").charAt(0));
    // As the root pane's default button, Save is activated by Enter anywhere in the dialog, as
    // long as it is enabled.
    getRootPane().setDefaultButton(exportButton);
    buttonPanel.add(exportButton);
    cancelButton = new JButton(SMFmConfGlobal.getI18NString("cancelButton.label"));
    buttonPanel.add(cancelButton);
  }

  /**
   * Must run after initComponents, because every field it attaches to is created there.
   */
  private void addListeners() {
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
        bCancelStatus = true;
        closeDialog();
      }
    });
    dirPathText.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Pressing Enter in the directory field lists the newly typed directory.
        initFileList();
      }
    });

    configList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent lse) {
        ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
        if (!lsm.isSelectionEmpty()) {
          selectedRow = lsm.getMinSelectionIndex();
          // Setting the text also fires DocListener.insertUpdate, and clearing it below fires
          // removeUpdate, so the button state agrees with both listeners.
          configFileText.setText(listModel.get(selectedRow).toString());
          enableExportButton(true);
        }
        else {
          configFileText.setText("");
          enableExportButton(false);
        }
      }
    } );
    //-------------
    // pressing Enter in the file name field triggers the export
    //-------------
    configFileText.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          exportButton.doClick();
        }
    });
    //-------------
    configFileText.getDocument().addDocumentListener(new DocListener());
  }

  private void addToolTips() {
    dirPathLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_EXPORT_CFG_DIRECTORY"));
    dirPathText.setToolTipText(SMFmConfGlobal.getI18NString("TT_EXPORT_CFG_FILE_NAME"));
    configList.setToolTipText(SMFmConfGlobal.getI18NString("TT_IMPORT_CFG_FILE_NAME_LIST"));
    exportButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_EXPORT_CFG_EXPORT_BUTTON"));
    configFileText.setToolTipText(SMFmConfGlobal.getI18NString("TT_XML_CONFIGURATION_TO_USE"));
  }

  /**
   * Shared by the window-close handler, the Cancel button and a successful export; it detaches
   * this dialog's status label from resAcc before hiding and disposing the dialog.
   */
  final void closeDialog() {
    resAcc.removeStatusJLabel(status);
    setVisible(false);
    dispose();
  }

  private void enableExportButton(boolean enable) {
    exportButton.setEnabled(enable);
  }

  /**
   * Returns the bare name from the field, without the directory, and it may be empty.
   */
  public String getCfgFileName() {
    return configFileText.getText();
  }

  private void initComponents() {
    //
    // Content panel (gridbag layout)
    //
    contentPanel = new JPanel(new GridBagLayout());

    //
    // Fabric name label
    //
    GridBagConstraints c1 = new GridBagConstraints();
    // contentPanel stacks four rows: the fabric name at gridy 0, the directory at 1, the file list
    // at 2 and the file name field at 4.
    GridBagConstraints c2 = new GridBagConstraints();
    Container fabDirNamePanel = new JPanel();
    fabDirNamePanel.setLayout(new BoxLayout(fabDirNamePanel, BoxLayout.X_AXIS));
    fabNameLabel = new JLabel(SMFmConfGlobal.getI18NString("FABRIC_COLON"));
    // The leading space separates the value from the "fabric:" label.
    JComponent fabName1 = new JLabel(new StringBuffer(" ").append(fabName).toString());
    fabName1.setForeground(Color.black);
    fabDirNamePanel.add(fabNameLabel);
    fabDirNamePanel.add(fabName1);
    c1.gridx = 0;
    c1.gridy = 0;
    c1.weightx = 1;
    c1.insets = new Insets(0, 0, 11, 0);
    c1.fill = GridBagConstraints.HORIZONTAL;
    contentPanel.add(fabDirNamePanel, c1);

    //
    // Directory Panel (gridbag layout)
    //
    Container dirNamePanel = new JPanel();
    dirNamePanel.setLayout(new GridBagLayout());
    GridBagConstraints dirConst1 = new GridBagConstraints();
    dirConst1.anchor = GridBagConstraints.WEST;
    dirConst1.insets = new Insets(0, 0, 0, 12);
    dirPathLabel = new JLabel(SMFmConfGlobal.getI18NString("DIRECTORY_COLON"));
    dirNamePanel.add(dirPathLabel,dirConst1);

    //
    // Directory path text field
    //

    GridBagConstraints dirConst2 = new GridBagConstraints();
    dirConst2.gridx = 1;
    dirConst2.gridy = 0;
    dirConst2.weightx = 1.0;
    dirConst2.fill = GridBagConstraints.HORIZONTAL;
    dirConst2.anchor = GridBagConstraints.WEST;
    dirConst2.insets = new Insets(0, 0, 0, 0);

    addOnPath = "";
    dirPathText = new JTextField();
    // String.valueOf turns a null directoryPath into "null", so the field would start as "null/".
    dirPathText.setText(new StringBuffer(String.valueOf(dirPath)).append("/").toString());
    dirNamePanel.add(dirPathText,dirConst2);
    c2.gridy = 1;
    c2.weightx = 1;
    c2.anchor = GridBagConstraints.WEST;
    c2.fill = GridBagConstraints.BOTH;
    c2.insets = new Insets(0, 0, 0, 0);
    c2.gridwidth = 2;
    // add dir path panel to main frame
    contentPanel.add(dirNamePanel, c2);

    //
    // File Names panel (gridbag layout)
    //
    Container fileNamesPanel = new JPanel(new GridBagLayout());
    GridBagConstraints fnConst = new GridBagConstraints();
    fnConst.anchor = GridBagConstraints.NORTHWEST;
    fnConst.insets = new Insets(0, 0, 6, 0);
    fNamesLabel = new JLabel(SMFmConfGlobal.getI18NString("FILE_NAMES"));
    fileNamesPanel.add(fNamesLabel,fnConst);


    //
    // List of file names
    //
    listModel = new DefaultListModel();
    configList = new JList(listModel);
    configList.getSelectionModel().setSelectionMode(
                                                    ListSelectionModel.SINGLE_SELECTION);

    scrollPane = new JScrollPane(configList);
    GridBagConstraints listConst = new GridBagConstraints();
    listConst.gridx = 0;
    listConst.gridy = 3;
    listConst.ipadx = 10;
    // The large vertical internal padding gives the list extra height beyond its preferred size.
    listConst.ipady = 100;
    listConst.weightx = 100.0;
    listConst.weighty = 100.0;
    listConst.fill = GridBagConstraints.BOTH;
    listConst.anchor = GridBagConstraints.CENTER;

    fileNamesPanel.add(scrollPane, listConst);


    GridBagConstraints fnPanelConst = new GridBagConstraints();
    fnPanelConst.gridy = 2;
    fnPanelConst.gridwidth = 2;
    fnPanelConst.weightx = 1;
    fnPanelConst.weighty = 1;
    fnPanelConst.insets = new Insets(11, 0, 6, 0);
    fnPanelConst.fill = GridBagConstraints.BOTH;
    contentPanel.add(fileNamesPanel, fnPanelConst);

    //
    // config file name label and text field (gridbag layout)
    //
    // Export config File name label
    //
    JLabel expFabCfgLabel = new JLabel(SMFmConfGlobal.getI18NString("XML_CONFIGURATION_FILE_COLON"));
    //
    // file name text field
    //
    configFileText = new JTextField();

    //
    // config file name panel
    //
    Container fileNamePanel = new JPanel();
    fileNamePanel.setLayout(new GridBagLayout());
    GridBagConstraints fnContraints = new GridBagConstraints();
    fnContraints.insets = new Insets(0,0,0,5);
    fnContraints.anchor = GridBagConstraints.WEST;
    fileNamePanel.add(expFabCfgLabel,fnContraints);
    //
    // file name text
    //
    fnContraints.gridx = 1;
    fnContraints.insets = new Insets(0,5,0,0);
    fnContraints.fill = GridBagConstraints.HORIZONTAL;
    fnContraints.weightx = 1;
    fileNamePanel.add(configFileText,fnContraints);

    GridBagConstraints fnPanelConstraints = new GridBagConstraints();
    fnPanelConstraints.gridy = 4;
    fnPanelConstraints.weightx = 1;
    fnPanelConstraints.insets = new Insets(6,0,0,0);
    fnPanelConstraints.anchor = GridBagConstraints.EAST;
    fnPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    fnPanelConstraints.gridwidth = 2;
    contentPanel.add(fileNamePanel, fnPanelConstraints);

    // Creates exportButton here, before addListeners and addToolTips use it.
    addButtonsToPanel();

    // Add contentPanel to the main content panel
    addToMainPanel(contentPanel);
    //
    // End of the layout
    //-------------------------------------------------------------------------------------------------------------------
  }

  /**
   *
   * Initialize the file name list
   *
   */

  private void initFileList() {
    // Disabled until the reload finishes and a row is selected or a name is typed.
    enableExportButton(false);
    Runnable runner =  new Runnable() {
      public void run() {
        fullDirPath = dirPathText.getText();
        // getFileList may return null; the result is checked only after the error message has been
        // read.
        cfgList = resAcc.getFileList(fullDirPath);
        String errMessage = resAcc.getErrorMessage();
        if (errMessage != null) {
          JOptionPane.showMessageDialog(dialog, errMessage, SMFmConfGlobal.ERROR_FLAG_PRFX,
                                        JOptionPane.ERROR_MESSAGE);
        }
        Runnable runner = new Runnable() {
          public void run() {
            // the following are put for making the List even if cfgList is null
            listModel.clear();
            if (cfgList != null) {
              for (int i=0; i<cfgList.size(); ++i) {
                // Every entry must be a String. A ClassCastException here surfaces from
                // invokeAndWait, is swallowed below, and leaves the status text unchanged.
                listModel.addElement((String)cfgList.get(i));
              }
            }

            // If a row was selected, clearing the model above removes the selection, and the
            // selection listener then empties the file name field.
            addOnPath = dirPathText.getText();
            if ((addOnPath.length() > 0) && (addOnPath.charAt(addOnPath.length() - 1) != '/'))
              addOnPath = new StringBuffer(String.valueOf(addOnPath)).append("/").toString();
          }
        };
        try {
          // Blocks the worker thread until the list has been rebuilt, then resets the status text
          // to a single space.
          SwingUtilities.invokeAndWait(runner);
          resAcc.postStatus(" ");
        }
        catch (Exception e) {
          //ignore
        }
      }
    };
    Thread thread = new Thread(runner);
    thread.start();
  }

  public boolean wasCancelSelected() {
    return bCancelStatus;
  }
  
  /**
   * The button stays disabled after a failed save until a selection or an edit of the name field
   * enables it again.
   */
  private void writeCfgFile() {
    enableExportButton(false);
    Runnable runner =  new Runnable() {
      public void run() {
        fullDirPath = dirPathText.getText();

        // Makes sure the path ends in a separator before it is joined with the file name; for
        // example "/tmp" becomes "/tmp/" and "/tmp/" stays the same.
        if (!fullDirPath.endsWith("/")){
          fullDirPath = new StringBuffer(String.valueOf(fullDirPath)).append("/").toString();
        }
        
        resAcc.saveTextFile(fullDirPath, configFileText.getText(), cfgFileContents);
        String errMessage = resAcc.getErrorMessage();
        if (errMessage != null) {
          JOptionPane.showMessageDialog(dialog, errMessage, SMFmConfGlobal.ERROR_FLAG_PRFX,
                                        JOptionPane.ERROR_MESSAGE);
        }
        else {
          // We are successful in writing to the file.
          // We can close the dialog now.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              closeDialog();
            }
          });
        }
      }
    };
    Thread thread = new Thread(runner);
    thread.start();
  }
  //---------------------------------------------------
  //
  //   inner class definitions
  //
  //---------------------------------------------------

  class DocListener implements DocumentListener {
    public DocListener() {
    }

    //---------------------------------------------------------
    //  METHOD: changedUpdate
    //
    //  This method is called when the document changed.
    //  It applies both the insert and the remove checks.
    //---------------------------------------------------------
    public void changedUpdate(DocumentEvent e) {
      // Runs both checks: insertUpdate may enable the button, then removeUpdate disables it again
      // if the field is empty.
      insertUpdate(e);
      removeUpdate(e);
    }

    //---------------------------------------------------------
    //  METHOD: insertUpdate
    //
    //  This method is called when text is inserted.
    //  This method enables the export button.
    //---------------------------------------------------------
    public void insertUpdate(DocumentEvent e) {
      // Any text at all, even spaces, is enough to enable export.
      if (!exportButton.isEnabled())
        enableExportButton(true);
    }

    //---------------------------------------------------------
    //  METHOD: removeUpdate
    //
    //  This method is called when text is removed.
    //  This method disables the export button if the
    //  file name text field is empty.
    //---------------------------------------------------------
    public void removeUpdate(DocumentEvent e) {
      if (configFileText.getText().equals(""))
        enableExportButton(false);
    }
  }
  
}
