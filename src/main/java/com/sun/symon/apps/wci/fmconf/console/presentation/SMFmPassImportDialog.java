/*
 * Shows a dialog that lists the files under a fixed base directory and loads the text of the one
 * the user picks, using SMFmResourceAccess for both the listing and the read. The constructor
 * builds the layout, starts a background listing of dirPath, then wires the listeners. The text
 * field holds a path relative to dirPath and has two uses: pressing Enter in it lists that
 * subdirectory, and choosing a list row writes addOnPath plus the file name into it. Listing and
 * reading each run on a new thread and pass UI updates back to the event thread, with Open
 * disabled while each task runs. Once the dialog closes, callers read getPassFileName and
 * getPassText.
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

class SMFmPassImportDialog extends JDialog {

   private static final int dialogWidth = 500;
   private static final int dialogHeight = 450;

   private String fabName;
   private String dirPath;
   /**
    * Rebuilt by each background task as dirPath plus "/" plus the relative text, or just dirPath
    * plus "/" when reading.
    */
   private String fullDirPath;
   /**
    * Relative text of the directory last listed, with a trailing slash added when it is non-empty;
    * it is put in front of the name of any selected row.
    */
   String addOnPath;
   private int selectedRow;

   private JLabel fabNameLabel;  // Shows fabric name
   private JLabel dirPathLabel;  // Shows directory label
   private JLabel fNamesLabel;  // Shows "File names"
   private JList configList; // Displays the filenames of the directory
   DefaultListModel listModel; 
   private JScrollPane scrollPane;  // Scroll pane holding configList

   /**
    * Stays null until readPassFile's task assigns whatever resAcc.getTextFile returns.
    */
   private String cfgFileContents;  // Contents of selected file

   JTextField dirPathText; // Text field holding path name of directory

   private JTextField fnText;
   private JButton importButton;  // Open
   private JButton cancelButton;  // Cancel

   private JLabel status;
   
   /**
    * Set by the listing thread; while it is null, readPassFile reads nothing and only re-enables
    * Open.
    */
   Vector cfgList; // List of filenames from selected directory

   private SMFmResourceAccess resAcc;
   /**
    * Kept so the anonymous Runnables can pass the dialog as the JOptionPane parent, since "this"
    * inside them is the Runnable.
    */
   private JDialog dialog;

   /**
    * Constructor for the object.
    *
    * @param parent     the parent Dialog of this Dialog
    * @param edit       whether the dialog is modal
    * @param fabric     the Fabric name
    * @param dirPath    the directory path
    * @param resAcc     the resource access
    */
   public SMFmPassImportDialog(Dialog parent, boolean edit, String fabric,
                               String dirPath, SMFmResourceAccess resAcc) {
      // The edit flag goes to JDialog as its modal argument.
      super(parent, SMFmConfGlobal.getI18NString("OPEN_PASSWORD_FILE_TITLE"), edit);
      setSize(dialogWidth, dialogHeight);
      setLocationRelativeTo(parent);
      this.resAcc = resAcc;
      // Borrowed from resAcc and handed back through removeStatusJLabel in closeDialog.
      status = resAcc.getStatusJLabel();
      dialog=this;
      
      fabName = fabric;
      this.dirPath = dirPath;

      // Must run first: initFileList uses dirPathText, listModel and importButton, and
      // addListeners attaches to the components created here.
      initComponents();
      initFileList();
      addListeners();
   }

   /**
    * Adds listeners to the window, buttons, text field and file list.
    */
   private void addListeners() {
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            closeDialog();
         }
      });


      importButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            readPassFile();
         }
      });

      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            closeDialog();
         }
      });

      dirPathText.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {

	    // Lists dirPath/<field text>; if the field holds a file name chosen from the list, that
	    // name is used as the path to list.
	    initFileList();   // update list
	 }
      });


      configList.getSelectionModel().addListSelectionListener(
	new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
	    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	    if (!lsm.isSelectionEmpty()) {
		// With single selection the minimum index is the only selected row.
		selectedRow = lsm.getMinSelectionIndex();
		// Example: addOnPath "logs/" and row "pw.txt" give "logs/pw.txt".
		dirPathText.setText(addOnPath+(listModel.get(selectedRow)).toString());
	    }
	    else {
		// Selection becomes empty when the list is cleared for relisting, so the field is blanked
		// as well.
		dirPathText.setText("");
	    }
	
	    } 
	}
   );
   }

   /**
    * Closes the dialog.
    */
   final void closeDialog() {
      resAcc.removeStatusJLabel(status);
      setVisible(false);
      dispose();
   }

   /**
    * Enables/disables the import button depending on the input parameter.
    *
    * @param enabled     true to enable, false to disable
    */
   final void enableImportButton(boolean enabled) {
      importButton.setEnabled(enabled);
   }

   /**
    * Gets the user entered password filename.
    *
    * @return The password filename
    */
   public String getPassFileName() {
      // Returns the relative path from the field, such as "logs/pw.txt", without dirPath.
      return dirPathText.getText();
   }

   /**
    * Gets the contents of the selected password file.
    *
    * @return  The password file contents
    */
   public String getPassText() {
      // Returns null if no read has completed.
      return cfgFileContents;
   }

   /**
    * Adds components to the dialog.
    */
   private void initComponents() {

      // Main panel
      GridBagConstraints mainCont;  // Contains panels filecontentlabel,filecontent,
				    // buttonpanel,statuslabel
      Container mainPanel = new JPanel(new GridBagLayout());
      mainCont = new GridBagConstraints();
        
      // Row 0 holds the fabric label; GridBagLayout gives rows with no components zero height, so
      // the gaps in gridy values below add no space.
      mainCont.gridx = 0;
      mainCont.gridy = 0;
      mainCont.insets = new Insets(10, 0, 10, 0);
      mainCont.anchor = GridBagConstraints.NORTHWEST;
        
      // Add panel to mainPanel
      mainPanel.add(fabNameLabel = new JLabel(SMFmConfGlobal.getI18NString("FABRIC_COLON")+"   "+fabName),
                    mainCont);
      fabNameLabel.setForeground(Color.black);
        
      //Panel containing filelabel and filelist
      Container fileContParent = new JPanel(); 
      fileContParent.setLayout(new GridBagLayout());

      GridBagConstraints fileCont = new GridBagConstraints();

      // Filelabel
      fileCont.gridx = 0;
      fileCont.gridy = 0;
      fileCont.anchor = GridBagConstraints.NORTH;
        
      fileContParent.add(fNamesLabel = new JLabel(SMFmConfGlobal.getI18NString("FILE_NAMES")+"  "), fileCont);
      fNamesLabel.setForeground(Color.black);

      listModel = new DefaultListModel();
      configList = new JList(listModel);
      configList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      scrollPane = new JScrollPane(configList); 

      // Add configList to scrollPane
      GridBagConstraints scrollC = new GridBagConstraints(); 
      scrollC.gridx = 1;
      scrollC.gridy = 0;
      scrollC.ipadx = 10;
      // The extra internal height keeps the list visibly tall inside its scroll pane.
      scrollC.ipady = 100;
      scrollC.weightx = 100;
      scrollC.weighty = 100;
      scrollC.fill = GridBagConstraints.BOTH;
      // Adding scrollpane to fileContParent(which is within mainpanel)
      fileContParent.add(scrollPane, scrollC); 
        
      // Add fileContParent to mainPanel
      mainCont = new GridBagConstraints();
      mainCont.gridy = 3;
      mainCont.gridwidth = 2;
      mainCont.weightx = 1;
      mainCont.insets = new Insets(10, 0, 10, 0);
      mainCont.fill = GridBagConstraints.HORIZONTAL;  
      mainPanel.add(fileContParent, mainCont); 
        
      // Inner panel (containing Directory Label and textfield)
      Container innerPanel = new JPanel(); 
      innerPanel.setLayout(new GridBagLayout());

      GridBagConstraints ipanel = new GridBagConstraints();

      ipanel.gridx = 0;
      ipanel.gridy = 0;
      ipanel.gridwidth = 1; 
      ipanel.anchor = GridBagConstraints.WEST;

      // The label ends with dirPath plus "/", so the field reads as the rest of the path.
      innerPanel.add(dirPathLabel = new JLabel(SMFmConfGlobal.getI18NString("DIRECTORY_COLON")+"   "+dirPath+"/"), 
		     ipanel);
      dirPathLabel.setForeground(Color.black);
        
      ipanel = new GridBagConstraints();

      ipanel.gridx = 1;
      ipanel.gridy = 0;
      ipanel.weightx = 1;
      ipanel.gridwidth = 1; 
      ipanel.fill = GridBagConstraints.HORIZONTAL;
      ipanel.anchor = GridBagConstraints.WEST;
      // Empty before the first listing, so names selected from the top directory get no prefix.
      addOnPath="";
      dirPathText = new JTextField(16);
      innerPanel.add(dirPathText, ipanel); 
        
      // Add innerpanel to mainPanel    
      mainCont = new GridBagConstraints();
      mainCont.gridy = 4;
      mainCont.gridwidth = 2;
      mainCont.weightx = 1;
      mainCont.anchor = GridBagConstraints.WEST;
      mainCont.fill = GridBagConstraints.HORIZONTAL;
      mainCont.insets = new Insets(10, 0, 10, 0);
      mainPanel.add(innerPanel, mainCont);

      // Add separator 
      mainCont = new GridBagConstraints();
      mainCont.gridy = 7;
      mainCont.gridwidth = 2;
      mainCont.weightx = 1;
      mainCont.insets = new Insets(10, 0, 10, 0);
      mainCont.fill = GridBagConstraints.HORIZONTAL;
      mainPanel.add(new JSeparator(), mainCont);

      // Add buttons
      importButton = new JButton(SMFmConfGlobal.getI18NString("OPEN"));
      cancelButton = new JButton(SMFmConfGlobal.getI18NString("CANCEL"));

      // Makes Open the root pane's default button.
      getRootPane().setDefaultButton(importButton);

      // Button panel
      Container buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      buttonPanel.add(importButton);
      buttonPanel.add(cancelButton);
        
      mainCont = new GridBagConstraints();
        
      mainCont.gridy = 8;
      mainCont.gridwidth = 2;
      mainCont.weightx = 1;
      mainCont.fill = GridBagConstraints.HORIZONTAL;

      // Add buttonPanel to mainPanel
      mainPanel.add(buttonPanel, mainCont);
        
      // Add status to mainPanel
      status.setForeground(Color.black);
      mainCont = new GridBagConstraints();
        
      mainCont.gridy = 9;
      mainCont.weightx = 1;
      mainCont.anchor = GridBagConstraints.WEST;
      mainPanel.add(status, mainCont);
        
      // Include it all
        
      getContentPane().setLayout(new GridBagLayout());

      // Add mainPanel to dialog contentPane
      mainCont = new GridBagConstraints();
        
      mainCont.weightx = 1;
      mainCont.weighty = 1;
      mainCont.fill = GridBagConstraints.BOTH;
      mainCont.insets = new Insets(10, 10, 10, 10);
      getContentPane().add(mainPanel, mainCont);
   }

      /**
    * Updates the list of files from the selected directory.
    */

   private void initFileList() {
      // Keeps Open disabled until the new list is in place.
      enableImportButton(false);
      Runnable getFileList = new Runnable() {
            public void run() {
                // Reads the field from the background thread, using the text as it was when the
                // task started.
                fullDirPath = dirPath+"/"+dirPathText.getText();
                cfgList = resAcc.getFileList(fullDirPath);
                // A non-null message from resAcc is treated as an error; the error dialog blocks
                // this thread until it is closed, and the list update then still runs with
                // whatever cfgList holds.
                String err = resAcc.getErrorMessage();
                if (err != null) {
                    // report the error
                    JOptionPane.showMessageDialog(dialog, err,
                                                  SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
                }

                Runnable update = new Runnable() {
                    public void run() {
			// Captures the text that was listed, so later selections are prefixed with that
			// directory.
			addOnPath = dirPathText.getText();
                        listModel.clear();
			// A null result leaves the list empty.
			if (cfgList != null) {
                        	for (int i=0; i<cfgList.size(); i++) {
                       			 listModel.addElement((String)cfgList.get(i));
               				}
			}
			// Example: "logs" becomes "logs/", while "logs/" and "" stay unchanged.
			if ((addOnPath.length() > 0) &&
                        (addOnPath.charAt(addOnPath.length()-1) != '/')) {
                        addOnPath+="/";  // ensure a trailing separator
                	}
                        // Open is re-enabled after every refresh, whether or not an error was
                        // reported.
                        enableImportButton(true);
                    }
                };
                
                try {
                    // Blocks the background thread until the event thread has rebuilt the model.
                    SwingUtilities.invokeAndWait(update);
                } catch (Exception ex) {
                }
            }
        };
        
        new Thread(getFileList).start();

   }

   /**
    * Reads the contents of the selected password file.
    */
   private void readPassFile() {
      // Disabled for the read so it cannot be started twice at once.
      enableImportButton(false);

      Runnable openFile = new Runnable() {
            public void run() {
                // The base directory with its separator; the relative name is passed separately to
                // getTextFile.
                fullDirPath = dirPath+"/";
                if (cfgList != null) {
		// An empty list means nothing to read, so Open is re-enabled and the dialog stays open.
		if (cfgList.size() <= 0) {
		// no files in the directory
		enableImportButton(true);
		return;
		}
                // Passes the field text, such as "logs/pw.txt", as the name relative to
                // fullDirPath.
                cfgFileContents = resAcc.getTextFile(fullDirPath, dirPathText.getText());
                // Final so the event-thread Runnable below can read it.
                final String err = resAcc.getErrorMessage();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                // On error the dialog stays open with Open enabled so the user can pick again;
                // otherwise it closes, and the caller can then fetch the contents.
                if (err != null) {
                    // report the error
                    JOptionPane.showMessageDialog(dialog, err,
                                                  SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
                    enableImportButton(true);
                }
                else {
                    closeDialog();
                }
                    }
                });
		}
                else {
                    enableImportButton(true);
                }
            }
        };

        new Thread(openFile).start();
   }

}
