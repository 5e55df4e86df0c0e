/*
 * Builds and drives a modal Swing dialog that collects the settings for registering one node in a
 * fabric and passes them to the resource-access object's addNodeToFabric. The constructor lays out
 * rows of labels and fields through the init*Panel methods, registers listeners, then seeds the
 * default choices and agent port. The node-type and chassis-type combo listeners enable, disable
 * and clear fields. One DocListener per watched text field records in the shared selection array
 * whether that field holds non-blank text, and tryToEnableApply combines those flags with each
 * field's editability to decide whether Apply is enabled. Apply runs the registration on a worker
 * thread, then returns to the event thread to report any error and restore the buttons.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class SMFmRegisterDialog extends SMFmAbstractBaseDialog {
   /**
    * Placed in the agent port field at the end of buildDialog, so the port slot counts as filled
    * from the start.
    */
   private static final String DEFAULT_AGENT_PORT = "161";
   /**
    * Full chassis list for node types other than WCIX and the central-switch type; the node-type
    * listener refills the chassis combo from it.
    */
   private static final String[] CHASSIS_TYPES =
      new String[] { SMFmConfGlobal.CHASSIS_SERENGETI_DC_STRING,
                     SMFmConfGlobal.CHASSIS_SERENGETI_MD_STRING,
                     SMFmConfGlobal.CHASSIS_SERENGETI_ME_STRING,
                     SMFmConfGlobal.CHASSIS_SERENGETI_SP_STRING,
                     SMFmConfGlobal.CHASSIS_STARCAT_STRING};
   /**
    * Only these two entries populate the node-type combo in initNodeTypePanel.
    */
   private static final String[] NODE_TYPES =
      new String[] { SMFmConfGlobal.NODE_TYPE_COMPUTE_STRING,
                     SMFmConfGlobal.NODE_TYPE_WCIX_STRING};
   private static final String[] DOMAIN_IDS = SMFmConfGlobal.domainIdStrings;

   /**
    * One flag per watched text field, set by DocListener, true when the field holds non-blank
    * text. Indexes 0 to 6 are Solaris host, proxy login, proxy password, SC host, domain login,
    * domain password and agent port, matching the isEditable slots in tryToEnableApply.
    */
   private boolean[] selection = new boolean[7];

   private JLabel fabricName = new JLabel();

   private JLabel solHostNameLabel;
   private JLabel rsmProxyLoginLabel;
   private JLabel rsmProxyPassLabel;
   private JLabel domainLabel;
   private JLabel domainLoginLabel;

   private JComboBox nodeTypeComboBox;
   private JTextField solHostNameTextField;
   private JTextField rsmProxyLoginTextField;
   private JPasswordField rsmProxyPasswordField;

   private CustomJComboBox chassisTypeComboBox;
   /**
    * Created with the field rather than in an init method; the chassis listener toggles and clears
    * it, and applyRegNode sends its trimmed text as the agent value.
    */
   private JTextField agentTextField = new JTextField();
   private JTextField agentPortField;
   private JTextArea physicalLocTextArea;
   private JTextField scHostNameTextField;
   private CustomJComboBox domainIdComboBox;
   private JTextField domainLoginTextField;
   private JPasswordField domainPasswordField;

   private JButton applyButton;
   private JButton closeButton;
   private JPanel contentPanel;

   private String fabName;
   private SMFmFabricData fabricData;

   private JDialog dialog;

   /**
    * True while a registration request runs; tryToEnableApply checks it so field edits cannot
    * re-enable Apply mid-request.
    */
   private boolean buttonsDisabled;

   /**
    * Both constructors differ only in owner type; each stores fabName before buildDialog, because
    * initTopLabelPanel reads it to show the fabric name.
    */
   public SMFmRegisterDialog(Dialog owner, String fabName,
      SMFmFabricData fabricData, SMFmResourceAccess resAcc) {

      super(owner, resAcc, SMFmConfGlobal.getI18NString("REGISTER_TITLE"),
          2, true, true);

      this.fabName = fabName;
      this.fabricData = fabricData;
      dialog = this;

      buildDialog();

   }

   public SMFmRegisterDialog(Frame owner, String fabName,
             SMFmFabricData fabricData, SMFmResourceAccess resAcc) {

      super(owner, resAcc, SMFmConfGlobal.getI18NString("REGISTER_TITLE"),
          2, true, true);

      this.fabName = fabName;
      this.fabricData = fabricData;
      dialog = this;

      buildDialog();

   }

   /**
    * Must run after initComponents, since every listener registered here dereferences fields
    * created there.
    */
   public void addActionListeners() {

      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            closeDialog();
         }
      });

      // The index given to each DocListener selects the selection slot it updates; this order must
      // match the isEditable order in tryToEnableApply, or the wrong field would gate Apply.
      solHostNameTextField.getDocument().addDocumentListener(new DocListener(0));
      rsmProxyLoginTextField.getDocument().addDocumentListener(new DocListener(1));
      rsmProxyPasswordField.getDocument().addDocumentListener(new DocListener(2));
      scHostNameTextField.getDocument().addDocumentListener(new DocListener(3));
      domainLoginTextField.getDocument().addDocumentListener(new DocListener(4));
      domainPasswordField.getDocument().addDocumentListener(new DocListener(5));
      agentPortField.getDocument().addDocumentListener(new DocListener(6));

      nodeTypeComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            String selStr = (String)nodeTypeComboBox.getSelectedItem();
            if(selStr == null) return;

            if(selStr.equals(SMFmConfGlobal.NODE_TYPE_WCIX_STRING)) {
               // Disable and remove Solaris Host Name
               solHostNameTextField.setText("");
               // Clearing these fires their DocListeners, resetting selection slots 0 to 2; once
               // non-editable they also drop out of the required set.
               rsmProxyLoginTextField.setText("");
               rsmProxyPasswordField.setText("");

               solHostNameLabel.setEnabled(false);
               solHostNameTextField.setEditable(false);
               rsmProxyLoginLabel.setEnabled(false);
               rsmProxyLoginTextField.setEditable(false);
               rsmProxyPassLabel.setEnabled(false);
               rsmProxyPasswordField.setEditable(false);
               rsmProxyPasswordField.setBackground(solHostNameTextField.getBackground());
               rsmProxyPasswordField.setBorder(solHostNameTextField.getBorder());

               domainLabel.setEnabled(false);
               domainIdComboBox.setEnabled(false);
               // Emptying the combo leaves no selected item, so applyRegNode passes a null domain
               // ID for WCIX nodes.
               domainIdComboBox.removeAllItems();

               domainPasswordField.setEditable(true);
               domainPasswordField.setBackground(scHostNameTextField.getBackground());
               domainPasswordField.setBorder(scHostNameTextField.getBorder());

               // WCIX becomes the only chassis choice; the chassis listener treats it as
               // non-Starcat, so the domain login is disabled and cleared.
               chassisTypeComboBox.removeAllItems();
               chassisTypeComboBox.addItem(SMFmConfGlobal.CHASSIS_WCIX_STRING);

            } else {
               // Re-enable and add Solaris Host Name
               solHostNameLabel.setEnabled(true);
               solHostNameTextField.setEditable(true);

               rsmProxyLoginLabel.setEnabled(true);
               rsmProxyLoginTextField.setEditable(true);

               rsmProxyPassLabel.setEnabled(true);
               rsmProxyPasswordField.setEditable(true);
               rsmProxyPasswordField.setBackground(solHostNameTextField.getBackground());
               rsmProxyPasswordField.setBorder(solHostNameTextField.getBorder());

               domainLabel.setEnabled(true);
               domainIdComboBox.setEnabled(true);
               domainIdComboBox.removeAllItems();
               // Refilled because the WCIX branch empties it; addAll ignores a null array.
               domainIdComboBox.addAll(DOMAIN_IDS);

               domainPasswordField.setEditable(true);
               domainPasswordField.setBackground(solHostNameTextField.getBackground());
               domainPasswordField.setBorder(solHostNameTextField.getBorder());

               chassisTypeComboBox.removeAllItems();

               // Build the chassis type selection based upon type.
               if(selStr.equals(SMFmConfGlobal.NODE_TYPE_CENTRAL_SWITCH_STRING)) {
                  chassisTypeComboBox.addItem(SMFmConfGlobal.CHASSIS_STARCAT_STRING);
               } else {
                  chassisTypeComboBox.addAll(CHASSIS_TYPES);
               }
            }

            // Editability just changed, so the required-field set must be re-evaluated even though
            // no text changed.
            tryToEnableApply();
         }
      });

      chassisTypeComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            String selStr = (String)chassisTypeComboBox.getSelectedItem();

            // A null selection appears while removeAllItems empties the combo during a node-type
            // switch; returning avoids calling equals on it.
            if(selStr == null) return;

            // Starcat uses a domain login and no agent value; other chassis types use the agent
            // value and no domain login. Clearing the disabled field keeps stale text out of the
            // request.
            if(selStr.equals(SMFmConfGlobal.CHASSIS_STARCAT_STRING)) {
               agentTextField.setEditable(false);
               agentTextField.setText("");
               domainLoginLabel.setEnabled(true);
               domainLoginTextField.setEditable(true);
            } else {
               agentTextField.setEditable(true);
               domainLoginLabel.setEnabled(false);
               domainLoginTextField.setEditable(false);
               domainLoginTextField.setText("");
            }

            // Domain login editability may have flipped, which changes whether slot 4 is required.
            tryToEnableApply();
         }
      });

      closeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            closeDialog();
         }
      });

      applyButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Empty text skips the integer check; any other text must pass
            // SMFmConfGlobal.isInteger, otherwise an error is shown and nothing is sent.
            String port = agentPortField.getText();
            if((port != null) &&
                     (!port.equals("")) &&
                     (!SMFmConfGlobal.isInteger(port))) {
               JOptionPane.showMessageDialog(SMFmRegisterDialog.this,
                                             SMFmConfGlobal.getI18NString("AGENT_PORT_MUST_BE_INTEGER"),
                                             SMFmConfGlobal.ERROR_FLAG_PRFX,
                                             JOptionPane.ERROR_MESSAGE);
               return;
            }

            applyRegNode();
         }
      });
   }

  /**
   * Called from initComponents; buttonPanel and getRootPane come from the base dialog. Each
   * mnemonic is the first character of its localized string, so an empty mnemonic resource would
   * throw StringIndexOutOfBoundsException.
   */
  public void addButtonsToPanel() {

      applyButton = new JButton(SMFmConfGlobal.getI18NString("applyButton.label"));
      applyButton.setMnemonic(SMFmConfGlobal.getI18NString("applyButton.mnemonic").charAt(0));
      applyButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_APPLY_BUTTON"));
      buttonPanel.add(applyButton);

      closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
      closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
      buttonPanel.add(closeButton);

      // set defaults
      getRootPane().setDefaultButton(applyButton);

   }

   /**
    * Reads every field on the event thread, then calls addNodeToFabric on a new thread so the
    * dialog stays responsive while the request runs.
    */
   private void applyRegNode() {
      // Disabling first also sets buttonsDisabled, so document events during the request cannot
      // turn Apply back on.
      enableAllButtons(false);

      final String nodeTypeStr = (String)nodeTypeComboBox.getSelectedItem();
      final String locDomainLoginStr;
      final String locDomainIDStr;

      // WCIX nodes always send a fixed login literal instead of the domain login field; their
      // domain ID combo is empty, so the ID sent is null.
      if(nodeTypeStr.equals(SMFmConfGlobal.NODE_TYPE_WCIX_STRING)) {
         locDomainLoginStr = new String("sfluser");
         locDomainIDStr = (String)domainIdComboBox.getSelectedItem();
      } else {
         locDomainLoginStr = domainLoginTextField.getText().trim();
         locDomainIDStr = (String)domainIdComboBox.getSelectedItem();
      }

      final String scHostStr = scHostNameTextField.getText().trim();
      // Passwords are copied from their char arrays into Strings and trimmed, so leading or
      // trailing spaces are never sent.
      final String domainPassStr = new String(domainPasswordField.getPassword()).trim();
      final String chassisStr = (String)chassisTypeComboBox.getSelectedItem();
      final String agentPortStr = agentPortField.getText().trim();
      final String agentStr = agentTextField.getText().trim();
      final String physLocStr = physicalLocTextArea.getText().trim();
      final String solHostStr = solHostNameTextField.getText().trim();
      final String proxyLoginStr = rsmProxyLoginTextField.getText().trim();
      final String proxyPassStr = new String(rsmProxyPasswordField.getPassword()).trim();

      // All inputs are captured in final locals because the anonymous Runnable reads them after
      // this method has returned.
      Runnable runnable = new Runnable() {
         public void run() {
            SMFmConfGlobal.DebugPrint(new StringBuffer("Node type = ").append(nodeTypeStr).
                                      append("  domLogin = ").append(locDomainLoginStr).
                                      append("  domID = ").append(locDomainIDStr).toString());

            resAcc.addNodeToFabric(scHostStr,
                                   locDomainIDStr,
                                   locDomainLoginStr,
                                   domainPassStr,
                                   chassisStr,
                                   agentPortStr,
                                   agentStr,
                                   physLocStr,
                                   nodeTypeStr,
                                   solHostStr,
                                   proxyLoginStr,
                                   proxyPassStr);

            // The error is read on the worker thread right after the call, then the dialog update
            // is posted to the event thread, since Swing components must be touched only there.
            final String err = resAcc.getErrorMessage();
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  if(err != null) {
                     JOptionPane.showMessageDialog(dialog,
                                                   err,
                                                   SMFmConfGlobal.ERROR_FLAG_PRFX,
                                                   JOptionPane.ERROR_MESSAGE);
                  }

                  // Order matters: enableAllButtons(true) clears buttonsDisabled first, so
                  // tryToEnableApply can then disable Apply again if a required field is still
                  // blank.
                  enableAllButtons(true);
                  tryToEnableApply();
               }
            });
         }
      };

      // A plain thread that is never joined; nothing in closeDialog stops a request already
      // started.
      Thread thread = new Thread(runnable);

      thread.start();
   }

   /**
    * Build order is fixed: components exist before pack and the listeners, and the default
    * selections and port come after the listeners so their events update field states and the
    * selection flags.
    */
   private void buildDialog() {

      setResizable(false);

      initComponents();

      pack();

      // Window listeners
      addActionListeners();

      // Select the first (default) entry for the lists.
      nodeTypeComboBox.setSelectedItem(SMFmConfGlobal.NODE_TYPE_COMPUTE_STRING);
      chassisTypeComboBox.setSelectedItem(SMFmConfGlobal.CHASSIS_SERENGETI_DC_STRING);

      // Set the port field by default
      agentPortField.setText(DEFAULT_AGENT_PORT);

   }

   /**
    * Shared by the Close button and the window-closing handler; the base-class status label is
    * detached from resAcc before the window is hidden and disposed.
    */
   protected void closeDialog() {
      resAcc.removeStatusJLabel(status);
      setVisible(false);
      dispose();
   }

   /**
    * Apply and Close are toggled together; the flag records the state for tryToEnableApply.
    */
   private void enableAllButtons(boolean enable) {

      buttonsDisabled = !enable;

      applyButton.setEnabled(enable);
      closeButton.setEnabled(enable);

   }

   /**
    * Adds the agent port row and the physical location row below the row passed in and returns the
    * last row used; given row 9 from initScPanel it fills rows 10 and 11 and returns 11.
    */
   public int initAgentPanel(JPanel panel, int row) {
      row++;

      GridBagConstraints labelGridBagConstraints =
                  new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(12, 0, 6, 0), 0, 0);
      // The ipadx of 100 adds 100 pixels to the port field's width, which would otherwise be
      // narrow for an empty text field.
      GridBagConstraints fieldGridBagConstraints =
                  new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL, new Insets(12, 12, 6, 0), 100, 0);

      JLabel label = new JLabel(SMFmConfGlobal.getI18NString("SUNMC_AGENT_PORT"));
      label.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_AGENT_PORT"));
      agentPortField = new JTextField();
      agentPortField.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_AGENT_PORT"));
      label.setLabelFor(agentPortField);
      panel.add(label, labelGridBagConstraints);
      panel.add(agentPortField, fieldGridBagConstraints);

      JPanel spacerPanel = new JPanel();
      JPanel spacer2Panel = new JPanel();

      label = new JLabel(SMFmConfGlobal.getI18NString("PHYSICAL_LOCATION"));
      label.setVerticalAlignment(SwingConstants.TOP);
      label.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_PHYSICAL_LOCATION"));
      physicalLocTextArea = new JTextArea(3, 3);
      physicalLocTextArea.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_PHYSICAL_LOCATION"));
      row++;
      // The constraint objects are reused, so gridy, anchor and insets are reset for the second
      // row; the 12-pixel top inset applies only to the first row, separating this group from the
      // one above.
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      labelGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      labelGridBagConstraints.insets = new Insets(0, 0, 6, 0);
      fieldGridBagConstraints.insets = new Insets(0, 12, 6, 0);
      label.setLabelFor(physicalLocTextArea);
      panel.add(label, labelGridBagConstraints);
      // The text area sits in a scroll pane, so text beyond its three rows scrolls instead of
      // growing the fixed-size dialog.
      panel.add(new JScrollPane(physicalLocTextArea), fieldGridBagConstraints);

      // Vertical filler
      GridBagConstraints vertGb = new GridBagConstraints();
      vertGb.gridx = 0;
      vertGb.gridy = 3;
      vertGb.weightx = 1.0;
      vertGb.insets = new Insets(17, 12, 0, 0);
      vertGb.anchor = GridBagConstraints.WEST;

      return row;
   }

   /**
    * Each init*Panel call takes the last row used and returns the new last row, chaining rows in
    * one grid: initTopLabelPanel returns 0, node-type rows are 1 to 4, chassis and SC rows 5 to 9,
    * and agent rows 10 and 11.
    */
   private void initComponents() {
      int row;

      // contentPanel must exist before initTopLabelPanel, which adds the fabric header to it.
      contentPanel = new JPanel(new GridBagLayout());

      row = initTopLabelPanel(0);

      JPanel panel = new JPanel(new GridBagLayout());

      row = initNodeTypePanel(panel, row);
      row = initScPanel(panel, row);
      row = initAgentPanel(panel, row);

      // Add the panel to the contentPanel
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.insets = new Insets(11, 12, 0, 0);
      gbc.anchor = GridBagConstraints.WEST;
      // The header occupies gridy 0 of contentPanel and this field grid gridy 1.
      contentPanel.add(panel, gbc);

      // Buttons must be created here, before addActionListeners registers their handlers.
      addButtonsToPanel();

      addToMainPanel(contentPanel);

   }

   /**
    * Fills four rows, node type, Solaris host, proxy login and proxy password, and returns row + 4
    * as the last row used.
    */
   public int initNodeTypePanel(JPanel panel, int row) {
      row++;

      GridBagConstraints labelGridBagConstraints =
                  new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(0, 0, 6, 0), 0, 0);
      GridBagConstraints fieldGridBagConstraints =
                  new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL, new Insets(0, 12, 6, 0), 0, 0);

      JLabel label = new JLabel(SMFmConfGlobal.getI18NString("NODE_TYPE_COLON"));
      label.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_NODE_TYPE"));
      // The combo starts on its first entry; buildDialog later reselects the compute type after
      // the listeners are attached.
      nodeTypeComboBox = new JComboBox(NODE_TYPES);
      nodeTypeComboBox.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_NODE_TYPE"));
      label.setLabelFor(nodeTypeComboBox);
      panel.add(label, labelGridBagConstraints);
      panel.add(nodeTypeComboBox, fieldGridBagConstraints);

      solHostNameLabel = new JLabel(SMFmConfGlobal.getI18NString("SOLARIS_HOST_NAME_COLON"));
      solHostNameLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_SOL_HOSTNAME"));
      solHostNameTextField = new JTextField();
      solHostNameTextField.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_SOL_HOSTNAME"));
      row++;
      // The same constraint objects are reused for each row with only gridy changed, which works
      // because GridBagLayout copies the constraints when a component is added.
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      solHostNameLabel.setLabelFor(solHostNameTextField);
      panel.add(solHostNameLabel, labelGridBagConstraints);
      panel.add(solHostNameTextField, fieldGridBagConstraints);

      rsmProxyLoginLabel = new JLabel(SMFmConfGlobal.getI18NString("RSM_PROXY_LOGIN_ID_COLON"));
      rsmProxyLoginLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_RSM_PROXY_LOGIN_ID"));
      rsmProxyLoginTextField = new JTextField();
      rsmProxyLoginTextField.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_RSM_PROXY_LOGIN_ID"));
      row++;
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      rsmProxyLoginLabel.setLabelFor(rsmProxyLoginTextField);
      panel.add(rsmProxyLoginLabel, labelGridBagConstraints);
      panel.add(rsmProxyLoginTextField, fieldGridBagConstraints);

      rsmProxyPassLabel = new JLabel(SMFmConfGlobal.getI18NString("RSM_PROXY_PASSWORD_COLON"));
      rsmProxyPassLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_RSM_PROXY_PASSWORD"));
      rsmProxyPasswordField = new JPasswordField();
      rsmProxyPasswordField.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_RSM_PROXY_PASSWORD"));
      row++;
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      rsmProxyPassLabel.setLabelFor(rsmProxyPasswordField);
      panel.add(rsmProxyPassLabel, labelGridBagConstraints);
      panel.add(rsmProxyPasswordField, fieldGridBagConstraints);

      return row;
   }

   /**
    * This method installs the rack type (Serengeti) and SC host name
    * in the panel passed.
    */
   public int initScPanel(JPanel panel, int row) {
      // Fills five rows, chassis type, SC host, domain ID, domain login and SC password, and
      // returns row + 5.
      row++;

      GridBagConstraints labelGridBagConstraints =
                  new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(12, 0, 6, 0), 0, 0);
      GridBagConstraints fieldGridBagConstraints =
                  new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL, new Insets(12, 12, 6, 0), 0, 0);

      JLabel label = new JLabel(SMFmConfGlobal.getI18NString("CHASSIS_TYPE_COLON"));
      label.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_CHASSIS_TYPE"));
      // Chassis and domain ID use CustomJComboBox for its addAll, which the node-type listener
      // also uses to refill them.
      chassisTypeComboBox = new CustomJComboBox(this);
      chassisTypeComboBox.addAll(CHASSIS_TYPES);
      chassisTypeComboBox.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_CHASSIS_TYPE"));
      label.setLabelFor(chassisTypeComboBox);
      panel.add(label, labelGridBagConstraints);
      panel.add(chassisTypeComboBox, fieldGridBagConstraints);

      label = new JLabel(SMFmConfGlobal.getI18NString("SC_HOST_NAME"));
      label.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_SC_HOST_NAME"));
      scHostNameTextField = new JTextField();
      scHostNameTextField.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_SC_HOST_NAME"));
      row++;
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      // Only the chassis row keeps the 12-pixel top gap; the later rows drop it.
      labelGridBagConstraints.insets = new Insets(0, 0, 6, 0);
      fieldGridBagConstraints.insets = new Insets(0, 12, 6, 0);
      label.setLabelFor(scHostNameTextField);
      panel.add(label, labelGridBagConstraints);
      panel.add(scHostNameTextField, fieldGridBagConstraints);

      domainLabel = new JLabel(SMFmConfGlobal.getI18NString("DOMAIN_ID_COLON"));
      domainLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_DOMAIN_ID"));
      domainIdComboBox = new CustomJComboBox(this);
      domainIdComboBox.addAll(DOMAIN_IDS);
      domainIdComboBox.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_DOMAIN_ID"));
      row++;
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      domainLabel.setLabelFor(domainIdComboBox);
      panel.add(domainLabel, labelGridBagConstraints);
      panel.add(domainIdComboBox, fieldGridBagConstraints);

      domainLoginLabel = new JLabel(SMFmConfGlobal.getI18NString("DOMAIN_LOGIN_ID"));
      domainLoginLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_DOMAIN_LOGIN_ID"));
      domainLoginTextField = new JTextField();
      domainLoginTextField.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_DOMAIN_LOGIN_ID"));
      row++;
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      domainLoginLabel.setLabelFor(domainLoginTextField);
      panel.add(domainLoginLabel, labelGridBagConstraints);
      panel.add(domainLoginTextField, fieldGridBagConstraints);

      label = new JLabel(SMFmConfGlobal.getI18NString("SC_PASSWORD"));
      label.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_SC_PASSWORD"));
      domainPasswordField = new JPasswordField();
      domainPasswordField.setToolTipText(SMFmConfGlobal.getI18NString("TT_REGISTER_SC_PASSWORD"));
      row++;
      labelGridBagConstraints.gridy = row;
      fieldGridBagConstraints.gridy = row;
      label.setLabelFor(domainPasswordField);
      panel.add(label, labelGridBagConstraints);
      panel.add(domainPasswordField, fieldGridBagConstraints);

      return row;
   }

   /**
    * This method builds the first panel.  It contains the left label (Fabric:)
    * and the right label showing the fabric name.
    */
   public int initTopLabelPanel(int row) {

      // Builds a small grid with the Fabric label and the name label side by side, then places it
      // at gridy 0 of contentPanel; row serves only as the labels' gridy and is returned
      // unchanged.
      Container topPanel = new JPanel(new GridBagLayout());

      JLabel label = new JLabel(SMFmConfGlobal.getI18NString("FABRIC_COLON"));

      // A leading space separates the name from its label; a null fabName is appended by
      // StringBuffer as the text null.
      fabricName = new JLabel(new StringBuffer(" ").append(fabName).toString());
      fabricName.setForeground(Color.black);

      GridBagConstraints gbc =
                  new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      topPanel.add(label, gbc);

      gbc.gridx = 1;
      topPanel.add(fabricName, gbc);

      // Now add this top panel to the main panel
      GridBagConstraints panelGbc = new GridBagConstraints();
      panelGbc.gridx = 0;
      panelGbc.gridy = 0;
      panelGbc.anchor = GridBagConstraints.NORTHWEST;
      contentPanel.add(topPanel, panelGbc);

      return row;
  }
  
   /**
    * Returns false as soon as a required index lacks its selected flag; an all-false or empty
    * required array returns true. selected must be at least as long as required, with both indexed
    * alike.
    */
   private boolean meetsRequiredSelections(boolean[] selected, boolean[] required) {
      for(int i = 0; i < required.length; i++) {
         if((required[i] == true) && (selected[i] != true)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Apply is enabled only when no request is running and every editable watched field holds
    * non-blank text; non-editable fields are not required. For a WCIX node, slots 0, 1, 2 and 4
    * are non-editable, so only SC host, domain password and agent port must be filled.
    */
   private synchronized void tryToEnableApply() {
      // Editability serves as the required mask: true means the field must be filled.
      boolean[] isEditable = new boolean[7];

      // Get the field selections for the required fields.
      isEditable[0] = solHostNameTextField.isEditable();
      isEditable[1] = rsmProxyLoginTextField.isEditable();
      isEditable[2] = rsmProxyPasswordField.isEditable();
      isEditable[3] = scHostNameTextField.isEditable();
      isEditable[4] = domainLoginTextField.isEditable();
      isEditable[5] = domainPasswordField.isEditable();
      isEditable[6] = agentPortField.isEditable();

      if(!buttonsDisabled && meetsRequiredSelections(selection, isEditable)){
         applyButton.setEnabled(true);
      } else {
         applyButton.setEnabled(false);
      }
   }

   /**
    * Adds a bulk addAll to JComboBox; the stored dialog reference is set once in the constructor.
    */
   static class CustomJComboBox extends JComboBox {
      private final SMFmRegisterDialog dialog;

      CustomJComboBox(SMFmRegisterDialog dlg) {
         super();
         dialog = dlg;
      }

      /**
       * Adds items in array order; a null array is ignored, while null elements are handed to
       * addItem as they are.
       */
      public void addAll(Object[] items) {
         if (items == null) return;
         for (int i = 0; i < items.length; i++) {
            addItem(items[i]);
         }
      }
    }

   /**
    * Inner (non-static) so it can write the dialog's selection array and Apply button; one
    * instance watches one field.
    */
   class DocListener implements DocumentListener {
      int selIndex;

      public DocListener(int fieldIndex) {
         selIndex = fieldIndex;
      }

      public void changedUpdate(DocumentEvent e) {
         checkLength(e);
      }

      /**
       * Shared by all three document callbacks, so every insert, removal or attribute change
       * recomputes the flag from the whole text. Whitespace-only text counts as empty, so two
       * spaces set the flag false.
       */
      private void checkLength(DocumentEvent e) {
         Document doc = e.getDocument();
         int length = doc.getLength();

         String inStr = "";
         try {
            inStr = doc.getText(0, length).trim();
         } catch (Exception e2) {}
         if (inStr.length() > 0) {
            selection[selIndex] = true;
            tryToEnableApply();
         } else {
            // A blank field disables Apply directly, without consulting editability; the next
            // tryToEnableApply call recomputes the state.
            selection[selIndex] = false;
            applyButton.setEnabled(false);
         }
      }

      public void insertUpdate(DocumentEvent e) {
          checkLength(e);
      }

      public void removeUpdate(DocumentEvent e) {
          checkLength(e);
      }
   }
}
