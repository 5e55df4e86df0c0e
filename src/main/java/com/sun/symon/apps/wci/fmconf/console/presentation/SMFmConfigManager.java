/*
 * Shows a fabric's configuration as editable text in a Swing dialog and offers import, export and
 * apply-to-fabric actions. At construction the default configuration file for the fabric is read
 * through the agent and loaded into the text area. Import and export run through separate modal
 * dialogs, and both update the label with the chosen file name. Applying the text hands it to a
 * background thread, which pushes it to the fabric and then polls each second until all partition
 * links are up, and closes the dialog when waiting ends. The flags bCurrentCfgSaved and
 * bInitialOpen are shared by the button handlers, the document listener and closeAction, and they
 * decide whether closing first offers to save.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.types.StString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This dialog box lets a user import a configuration text
 * file, export the current configuration data, as well as
 * configure the fabric with the current configuration
 */

public class SMFmConfigManager extends SMFmAbstractBaseDialog {
    // Member variables

    // Constants
    private static final String fixedTempDir = "/opt/SUNWwcfm/xml_config_files";

    /**
     * bCurrentCfgSaved false means the text changed since it was last loaded or exported, so
     * closeAction asks to save. When bInitialOpen is true, the next document change does not count
     * as an edit; the document listener then clears it.
     */
    private boolean bCurrentCfgSaved, bInitialOpen;
    private String fmNameStr;


    // GUI components
    private JTextArea configText;           // Text configuration
    private JButton openButton;           // Import
    private JButton configButton;         // Configure fabric with current text
    private JButton saveAsButton;         // Export
    private JButton closeButton;
    private JLabel cfgTextLabel;

    /**
     * Polled by ApplyThread through isAllPartitionsLinksUp to decide when waiting for links can
     * stop.
     */
    private SMFmFabricData fabricData;    // Used to see if links are up
                                          // at end of configuration
    private String defaultXMLCfg;         // Default configuration file
    /**
     * Read from the agent property in initDefaultCfg and joined directly to the file name, with no
     * separator inserted between them.
     */
    private String defaultCfgPath;        // Directory of the default configuration file


    /**
     * Fixed dialog size; the text area's 30x30 preferred size does not decide the window size.
     */
    private static final int CM_DIALOG_WIDTH  = 640;
    private static final int CM_DIALOG_HEIGHT = 380;

    /**
     * Holds this dialog so the anonymous listeners can pass it as the parent of the dialogs they
     * open.
     */
    private JDialog dialog;
    private JPanel contentPanel;
    /**
     * Stays null until the first apply; closeAction checks whether it is alive to tell an apply in
     * progress from a plain close.
     */
    private ApplyThread applyThread;


    /**
     * The flags are set before initComponents because initDefaultCfg may overwrite them after
     * loading the default file.
     */
    public SMFmConfigManager (Frame parent, boolean modal, SMFmFabricData fabricData,
                                String fabric, SMFmResourceAccess resAc) {
        super (parent, resAc,
        SMFmConfGlobal.getI18NString("CONFIGURATION"),
                4,
                true, modal);
        this.setSize(CM_DIALOG_WIDTH, CM_DIALOG_HEIGHT);
        dialog = this;

        fmNameStr    = fabric;
        this.fabricData = fabricData;
        bCurrentCfgSaved = true;
        bInitialOpen = false;

        // With the default close disabled, the window's close box goes through the window listener
        // to closeAction, just like the Close button.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        dialog.setTitle(SMFmConfGlobal.getI18NString("CONFIGURATION"));

        initComponents();
        addListeners();
        addToolTips();
    }

    /**
     * This abstract method allows us to customize our own button panels based
     * on application-specific requirements.
     */

    public void addButtonsToPanel() {

        // Button - Open
        openButton = new JButton(SMFmConfGlobal.getI18NString("openButton.label") +
                                 SMFmConfGlobal.getI18NString("DotDotDot"));
        // The mnemonic is the first character of the localized string, so an empty resource would
        // make charAt throw.
        openButton.setMnemonic(SMFmConfGlobal.getI18NString("openButton.mnemonic").charAt(0));
        // Buttons are added in the order Open, Configure, Save As, Close.
        buttonPanel.add(openButton);

        // Button - Configure
        configButton = new JButton(SMFmConfGlobal.getI18NString("configureButton.label"));
        configButton.setMnemonic(SMFmConfGlobal.getI18NString("configureButton.mnemonic").charAt(0));
        buttonPanel.add(configButton);

        // Button - Save As
        saveAsButton = new JButton(SMFmConfGlobal.getI18NString("saveAsButton.label") +
                                   SMFmConfGlobal.getI18NString("DotDotDot"));
        saveAsButton.setMnemonic(SMFmConfGlobal.getI18NString("saveAsButton.mnemonic").charAt(0));
        buttonPanel.add(saveAsButton);

       // Button - Close
        closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
        closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
        buttonPanel.add(closeButton);
    }


    /**
     * Requires the buttons and configText to exist already, which is why the constructor calls it
     * after initComponents.
     */
    private void addListeners() {
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {closeAction();}
            });      // window listener


        // Close button listener - close the dialog
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeAction();
                }
        });   // button listener


        // Export button listener
        saveAsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SMFmConfGlobal.DebugPrint("Text is as follows:  " + configText.getText());

                // The export dialog receives the current text and the fixed directory; it runs
                // modal, so the code after show runs only once it closes.
                SMFmConfExportDialog dlg = new SMFmConfExportDialog(dialog,
                  true, fmNameStr, fixedTempDir, configText.getText(),
                  resAcc);
                dlg.show();

                // A successful export shows the file name and marks the text saved. A cancelled
                // export marks it unsaved even if it had been saved before, so the next close will
                // offer to save.
                if (!dlg.wasCancelSelected()) {
                    cfgTextLabel.setText(SMFmConfGlobal.getI18NString("CONFIGURATION_TEXT") + "  " +
                                         dlg.getCfgFileName());
                    bCurrentCfgSaved = true;
                    bInitialOpen = false;
                } else {
                  bCurrentCfgSaved = false;
                }
             }
         });    // action listener



        // Configure button listener - apply the current text to the fabric
        configButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ask the user to confirm applying the configuration
                int buttonClicked = JOptionPane.showConfirmDialog(dialog,
                        SMFmConfGlobal.getI18NString("APPLY_WARNING") + "\n" +
                        SMFmConfGlobal.getI18NString("APPLY_THIS_CFG_DATA_TO_FAB_QUERY"),
                        SMFmConfGlobal.getI18NString("CONFIRM_APPLY"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);


                // Only an explicit Yes applies; No or closing the confirmation leaves everything
                // unchanged.
                if (buttonClicked == JOptionPane.YES_OPTION) {
                    applyConfig();
                }
            }
        });    // action listener



         // Import button listener - loads a configuration file
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SMFmConfImportDialog dlg = new SMFmConfImportDialog(dialog,
                                true,
                                fmNameStr,
                                fixedTempDir,
                                resAcc);
                dlg.show();

                if (!dlg.wasCancelSelected()) {
                    // setText fires document events, and DocListener marks the text unsaved
                    // because bInitialOpen is false at that point. The assignments below run
                    // afterwards and restore the saved state.
                    configText.setText(dlg.getConfigText());
                    cfgTextLabel.setText(SMFmConfGlobal.getI18NString("CONFIGURATION_TEXT") +
                                         "  " + dlg.getCfgFileName());

                    bInitialOpen = false;
                    bCurrentCfgSaved = true;
                }

            }
        });    // action listener
      }

     // Add tooltips to buttons
    private void addToolTips() {
        // Tooltip - text box
        configText.setToolTipText(SMFmConfGlobal.getI18NString("TT_CFG_TEXT_BOX"));

        // Tooltip - open button
        openButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_CFG_IMPORT_BUTTON"));

        // Tooltip - configure button
        configButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_CFG_APPLY_BUTTON"));

        // Tooltip - Save as button
        saveAsButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_CFG_EXPORT_BUTTON"));
      }

    /**
     * All four buttons, Close included, are disabled for the apply. The thread re-enables Close
     * once the configuration is accepted, or all four if applying reports an error.
     */
    private void applyConfig() {
        enableSaveAsOpenConfigButton(false);

        // The text is copied when the thread starts, so edits made during the apply do not change
        // what is sent.
        applyThread = new ApplyThread (this, configText.getText());
        applyThread.start();
    }


    /**
     * Close action
     */
    final void closeAction() {
        // Close is disabled while the prompts are up so it cannot be triggered again. Every branch
        // that keeps the dialog open enables it again.
        closeButton.setEnabled(false);

        if ((applyThread != null) && (applyThread.isAlive())) {
            int buttonClicked = JOptionPane.showConfirmDialog(this,
                    SMFmConfGlobal.getI18NString("SUNMC_NOT_FINISHED_VERIFYING_PARTS") + "\n" +
                    SMFmConfGlobal.getI18NString("OK_TO_ACCEPT_CURRENT_LINKS"),
                    SMFmConfGlobal.getI18NString("WARNING"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            if (buttonClicked == JOptionPane.YES_OPTION) {
                // The thread sees the cancel flag at its next loop check, within about one second,
                // and then closes the dialog itself.
                applyThread.cancelWait();
            } else {
                closeButton.setEnabled(true);
            }
        } else if (!bCurrentCfgSaved) {
                // showOptionDialog returns the index of the chosen option, so 0, 1 and 2 match
                // YES_OPTION, NO_OPTION and CANCEL_OPTION in the checks below.
                Object options[] = {
                        SMFmConfGlobal.getI18NString("saveAndClose.label"),
                        SMFmConfGlobal.getI18NString("closeWithoutSave.label"),
                        SMFmConfGlobal.getI18NString("cancelButton.label") };

                int n = JOptionPane.showOptionDialog(dialog,
                        SMFmConfGlobal.getI18NString("SAVE_CURRENT_CFG_TO_FILE_QUERY"),
                        SMFmConfGlobal.getI18NString("CONFIRM_SAVE"),
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[0]);

                if (n == JOptionPane.YES_OPTION) {
                    SMFmConfExportDialog dlg = new SMFmConfExportDialog(dialog, true,
                            fmNameStr, fixedTempDir, configText.getText(), resAcc);
                    dlg.show();

                    // The dialog closes only once the export went through. A cancelled export
                    // keeps it open with the text.
                    if (!dlg.wasCancelSelected()) {
                        cfgTextLabel.setText(SMFmConfGlobal.getI18NString("CONFIGURATION_TEXT") + "  "
                                + dlg.getCfgFileName());
                        bCurrentCfgSaved = true;
                        bInitialOpen = true;
                        closeDialog();
                    } else {
                        bCurrentCfgSaved = false;
                        closeButton.setEnabled(true);
                    }
                } else if (n == JOptionPane.NO_OPTION) {
                    closeDialog();
                } else if (n == JOptionPane.CANCEL_OPTION) {
                    closeButton.setEnabled(true);
                }
            } else {
                // Reached when no apply is running and the text is saved, so the dialog closes
                // without a prompt.
                closeDialog();
            }
    }


    /**
     * Both closeAction and ApplyThread end the dialog here. It unregisters the status label from
     * resAcc, then hides and disposes the window.
     */
    private void closeDialog() {
        resAcc.removeStatusJLabel(status);

        this.setVisible(false);
        dispose();
    }


    // Enable the buttons
    private void enableSaveAsOpenConfigButton(boolean val) {
        // One flag drives all four buttons together; ApplyThread uses it to restore them after a
        // failed apply.
        saveAsButton.setEnabled(val);
        openButton.setEnabled(val);
        configButton.setEnabled(val);
        closeButton.setEnabled(val);
    }


    private void initButtonPanel() {
        // Add the buttons to the button panel
        addButtonsToPanel();
    }


    /**
     * The order matters. The top panel creates cfgTextLabel, the button panel creates the buttons,
     * and the text panel creates configText. initDefaultCfg writes to all three, so it has to run
     * last.
     */
    private void initComponents() {
        // Add the main content panel to the main panel - defined in our base class.
        contentPanel = new JPanel(new BorderLayout());

        // Setup the top panel
        initTopPanel();

        // Setup the button panel
        initButtonPanel();

        initTextPanel();
        initDefaultCfg();

        addToMainPanel(contentPanel);
    }


    /**
     * Asks the agent module for the fabricXMLFilePath#0 value in fm.properties and uses the result
     * as the directory of the default file. Any exception, such as an empty result vector making
     * get(0) throw or a null file text, lands in the catch, which reports it and disables
     * Configure.
     */
    private void initDefaultCfg() {
        try {
            Vector urlList = new Vector();
            Vector requestList = new Vector();
            Vector paramList = new Vector();

            urlList.addElement(SMRawDataRequest.createURL(
                                SMRawDataRequest.createURL(resAcc.getAgentHost(),
                                                           resAcc.getAgentPort(),
                                                           resAcc.getAgentModule(),
                                                           "", "", "", "", ""),
                                "fm.properties", "fabricXMLFilePath#0", "", ""));

            paramList.addElement(new StString("1"));
            requestList.addElement(paramList);

            Vector properties = SMRawDataRequestHandle.dataReq.getURLValue(urlList);
            // The first element of the first result vector holds the directory. For example, a
            // value of /cfg/ with fabric f1 gives defaultXMLCfg /cfg/f1.xml.
            defaultCfgPath = ((StString) ((Vector) properties.get(0)).get(0)).getValue();
            defaultXMLCfg = defaultCfgPath + fmNameStr + ".xml";

            // Get the default config file
            String fileText = resAcc.getTextFile(defaultCfgPath, fmNameStr + ".xml");

            // If an error occured, report it
            String error = resAcc.getErrorMessage();
            // A reported read error is shown, but processing continues, so any text that was
            // returned is still loaded.
            if (error != null) {
                JOptionPane.showMessageDialog(dialog,
                            error,
                            SMFmConfGlobal.ERROR_FLAG_PRFX,
                            JOptionPane.ERROR_MESSAGE);
            }

            // Empty text leaves the area blank and keeps the initial label and flag values.
            if (fileText.length() != 0) {
                configText.setText(fileText);
                cfgTextLabel.setText(
                        SMFmConfGlobal.getI18NString("CONFIGURATION_TEXT") + "  "
                                + fmNameStr + ".xml");
                // Set after setText for the same reason as in the import handler: the listener has
                // just marked the loaded text unsaved.
                bCurrentCfgSaved = true;
                bInitialOpen = false;
            }
        } catch (Exception ue) {
            JOptionPane.showMessageDialog(dialog,
                                          SMFmConfGlobal.getI18NString("GETTING_FM_INFO_VALUES"),
                                          SMFmConfGlobal.getI18NString("ERROR"),
                                          JOptionPane.ERROR_MESSAGE);
           // Without the agent values, Configure is disabled so the user cannot apply from here
           // until a file is imported.
           configButton.setEnabled(false);
           SMFmConfGlobal.DebugPrint("EXCEPT: " + ue.getMessage());
           ue.printStackTrace();
        }
     }

    /**
     * InitTextPanel
     */
     private void initTextPanel() {
         GridBagConstraints gbc = new GridBagConstraints();
         JPanel textPanel = new JPanel(new GridBagLayout());

         // 30 rows by 30 columns is only a preferred size; the scroll pane and fill BOTH let the
         // area follow the dialog size.
         configText = new JTextArea("", 30, 30);
         configText.setBackground(Color.white);
         JScrollPane textScroller = new JScrollPane(configText);
         // The listener is attached before initDefaultCfg loads the file, so that load also passes
         // through checkLength.
         configText.getDocument().addDocumentListener(new DocListener());


         // Both weights are 1.0 and the fill is BOTH, so the scroller takes all spare space in the
         // centre of the dialog.
         textPanel.add(textScroller, new GridBagConstraints(
                           0, 2, 1, 1, 1.0, 1.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           new Insets(5, 0, 0, 0), 0, 0));

         contentPanel.add(textPanel, BorderLayout.CENTER);
     }

    /**
     * InitTopPanel
     */
     private void initTopPanel() {

         // Panel components - fabric name and configuration text labels
         GridBagConstraints  gbc = new GridBagConstraints();
         JPanel topPanel = new JPanel(new GridBagLayout());

         // The fabric name is fixed for the dialog's lifetime; only cfgTextLabel changes later.
         JLabel label = new JLabel(SMFmConfGlobal.getI18NString("FABRIC_NAME") + ":  " + fmNameStr);
         label.setForeground(Color.black);
         topPanel.add(label, new GridBagConstraints(
                          0, 0, 1, 1, 1.0, 0.0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          new Insets(0, 0, 0, 0), 0, 0));


         // Starts as the bare caption; loading, importing or exporting appends the file name.
         cfgTextLabel = new JLabel(SMFmConfGlobal.getI18NString("CONFIGURATION_TEXT"));
         cfgTextLabel.setForeground(Color.black);
         topPanel.add(cfgTextLabel, new GridBagConstraints(
                            0, 1, 1, 1, 1.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(12, 0, 0, 0), 0, 0));

         contentPanel.add(topPanel, BorderLayout.NORTH);
     }



    /**
     * The thread reaches the buttons, fabricData and closeDialog through configManager, which
     * applyConfig sets to this dialog, and it calls the outer resAcc directly.
     */
    class ApplyThread extends Thread {
        private final SMFmConfigManager configManager;
        private String configText;
        /**
         * Set by cancelWait when closeAction gets a Yes, and checked by the wait loop's condition
         * on each pass.
         */
        private boolean cancel;
        /**
         * Each loop pass sleeps about one second, so 600 passes is roughly ten minutes before the
         * user is asked whether to keep waiting.
         */
        private int WAIT_LINK_UP_TIME;


        public ApplyThread(SMFmConfigManager obj, String config) {
            configManager = obj;
            cancel = false;
            WAIT_LINK_UP_TIME = 600;
            configText = config;
        }


        public synchronized void cancelWait() {
            cancel = true;
        }


        /**
         * Close is disabled while the question is shown. Yes enables it again and returns true. No
         * returns false, and the loop then breaks and the dialog closes.
         */
        private boolean continueWaiting() {
            configManager.closeButton.setEnabled(false);

            int buttonClicked = JOptionPane.showConfirmDialog(configManager,
                        SMFmConfGlobal.getI18NString("CONTINUE_WAIT_CONFIRM"),
                        SMFmConfGlobal.getI18NString("WARNING"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);

            if (buttonClicked == JOptionPane.YES_OPTION) {
                configManager.closeButton.setEnabled(true);
                return true;
            }

            return false;
         }


        /**
         * Applies the configuration to the fabric, then waits until all
         * partition links are up, the wait is cancelled or an error occurs,
         * and finally closes the dialog.
        */
        public void run() {
            // Apply the configuration
            resAcc.applyCfgToFab(configText);

            // If an error occured, report it
            String error = resAcc.getErrorMessage();
            // A failed apply shows the error, enables all buttons again, resets the status
            // override and returns with the dialog still open so the text can be changed.
            if (error != null) {
                JOptionPane.showMessageDialog(
                                configManager.getParent(),
                                error,
                                SMFmConfGlobal.ERROR_FLAG_PRFX,
                                JOptionPane.ERROR_MESSAGE);

                configManager.enableSaveAsOpenConfigButton(true);

                resAcc.overrideDefaultStatus(false);

                return;
            }



            // If the links are up right away, the dialog closes here. Execution still continues:
            // the loop is skipped because bAllLinksUp is true, and closeDialog runs once more at
            // the end.
            boolean bAllLinksUp = configManager.fabricData.isAllPartitionsLinksUp();
            if (bAllLinksUp) {
                resAcc.overrideDefaultStatus(false);
                configManager.closeDialog();
            }


            // Close is enabled for the wait so the user can stop it through closeAction and
            // cancelWait.
            configManager.closeButton.setEnabled(true);
            SMFmConfGlobal.DebugPrint("Waiting for links to come up");

            // The override is switched off to post the waiting message and switched back on after
            // posting it.
            resAcc.overrideDefaultStatus(false);
            resAcc.postStatus(SMFmConfGlobal.getI18NString("WAITING_FOR_LINKS"));
            resAcc.overrideDefaultStatus(true);

            // The counter is incremented before the check, so the question comes on the 600th
            // pass. A Yes resets it to 0, which allows another 600 passes.
            int numWait = 0;
            while (!cancel && !bAllLinksUp) {
                ++numWait;
                if (numWait == WAIT_LINK_UP_TIME) {
                    if (continueWaiting()) {
                        numWait = 0;
                    } else {
                        break;
                    }
                }


                try {
                    // An interrupted sleep is ignored and the loop just carries on.
                    Thread.sleep(1000);
                } catch (Exception ue) {}


                // Update the fabric data every second while waiting for the data
                resAcc.updateFabricData(true);

                error = resAcc.getErrorMessage();
                // An error while refreshing the fabric data ends the wait. The code falls through
                // to the end, which closes the dialog.
                if (error != null) {
                    JOptionPane.showMessageDialog(
                                configManager.getParent(),
                                error,
                                SMFmConfGlobal.ERROR_FLAG_PRFX,
                                JOptionPane.ERROR_MESSAGE);
                    break;
                }


                bAllLinksUp = configManager.fabricData.isAllPartitionsLinksUp();
            }


            // Every way out of the loop ends here: links up, cancel, declining to wait, or an
            // error. Each of them resets the override and closes the dialog.
            resAcc.overrideDefaultStatus(false);
            configManager.closeDialog();
        }
    }


    /**
     * Inserts, removes and attribute changes all go to checkLength, which keeps Configure in step
     * with whether the text is empty and tracks the saved flag.
     */
    class DocListener implements DocumentListener {
        public DocListener() {}


        public void changedUpdate(DocumentEvent e) {
            checkLength(e);
          }

        private void checkLength(DocumentEvent e) {
            Document docVal = e.getDocument();
            // Configure is enabled only while the document has at least one character.
            if (docVal.getLength() > 0) {
                configButton.setEnabled(true);
            } else {
                configButton.setEnabled(false);
            }


            // bInitialOpen works once: when it is true, the first change keeps the text marked
            // saved, and every change after that marks it unsaved.
            if (!bInitialOpen) {
                bCurrentCfgSaved = false;
            } else {
                bCurrentCfgSaved = true;
            }

            // Cleared on every event, so a set setText, which fires a remove and then an insert,
            // spends the exemption on its first event.
            bInitialOpen = false;
        }


        public void insertUpdate(DocumentEvent e) {
            checkLength(e);
        }


        public void removeUpdate(DocumentEvent e) {
            checkLength(e);
        }
    }
}
