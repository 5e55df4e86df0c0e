/*
 * Properties dialog for one partition that shows its name, topology and stripe level, with only
 * the stripe level left changeable. buildDialog fills the controls from partitionData and then
 * wires listeners. The stripe buttons ask for confirmation and call upgradePartition on a
 * background thread. A resource access listener disables Close while the fabric updates, reloads
 * the partition by name afterwards, and closes the dialog if the partition is gone. closeDialog
 * unregisters that listener before disposing.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class SMFmPartitionProperties extends SMFmPartitionDialog {

    private JButton closeButton;
	Vector partitionRow;
	/**
	 * Stripe level last loaded from partitionData; used to restore the button selection when a
	 * change is declined.
	 */
	int partLevel;
	/**
	 * Replaced by the fresh copy from each fabric update, looked up by name.
	 */
	SMFmPartitionData partitionData;	
	
	    // SMFmResourceAccessListener holder
    private SMFmResourceAccessListener resAccListener;    
    
    public SMFmPartitionProperties(javax.swing.JDialog owner, boolean modal,
		SMFmPartitionData partData,
		SMFmResourceAccess SMFmRA) {
        super(owner, SMFmRA, "", modal, 1);
		// Both constructors differ only in owner type. partitionData must be set before
		// buildDialog, which reads its name for the title.
		partitionData = partData;
        buildDialog();
    }

    public SMFmPartitionProperties(javax.swing.JFrame owner, boolean modal,
		SMFmPartitionData partData,
		SMFmResourceAccess SMFmRA) {
        super(owner, SMFmRA, "", modal, 1);
		partitionData = partData;
        buildDialog();
    }

    /**
     * Adds only a Close button. addListeners dereferences closeButton, so this must have run
     * before buildDialog.
     */
    public void addButtonsToPanel() {

		closeButton = new JButton(SMFmConfGlobal.getI18NString("closeButton.label"));
		closeButton.setMnemonic(SMFmConfGlobal.getI18NString("closeButton.mnemonic").charAt(0));
		buttonPanel.add(closeButton);
    }


    private void addListeners() {
        addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
        });
		closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
		StripeLevelListener stripeListener = new StripeLevelListener();
		l1Button.addActionListener(stripeListener);
		l2Button.addActionListener(stripeListener);
		l4Button.addActionListener(stripeListener);
        // Close stays disabled from fabricUpdating until fabricUpdated or fabricUpdateFailed
        // arrives.
        resAccListener = new SMFmResourceAccessListener() {
            public void fabricUpdateFailed(SMFmResourceAccessEvent evt) {
                closeButton.setEnabled(true);
            }                

            public void fabricUpdated(SMFmResourceAccessEvent evt) {
                SMFmFabricData fabData = evt.getFabricData();

                // Close the dialog if the partition shown is no longer there
				if(fabData != null
						&& fabData.getPartitionByName(partitionData.getName()) != null) {
						// The lookup by name returns the updated partition, whose stripe level
						// procPartForProperties then copies into partLevel and the buttons.
						partitionData = fabData.getPartitionByName(partitionData.getName());
						procPartForProperties();
						closeButton.setEnabled(true);	
				} else {
						SMFmConfGlobal.DebugPrint("Partition was deleted unexpectedly, "
							+ "dialog exiting");
						closeDialog();
				}				
			}
            public void fabricUpdating(SMFmResourceAccessEvent evt) {
                closeButton.setEnabled(false);
            }
        };
		resAcc.addSMFmResourceAccessListener(resAccListener);
    }

    protected void addToolTips() {
        super.addToolTips();
    }

    private void buildDialog() {
        setTitle(SMFmConfGlobal.getI18NString("PARTITION_PROP_TITLE") + " " +
			partitionData.getName());
        procPartForProperties();
        addListeners();
        addToolTips();
        pack();
    }

    final void closeDialog() {
        // Removing the listener first keeps later fabric events from acting on this disposed
        // dialog.
        resAcc.removeSMFmResourceAccessListenr(resAccListener);

        setVisible(false);
        dispose();
    }
	
	
    private void disableAllPartProperties() {
		partNameText.setEditable(false);
		dcButton.setEnabled(false);
		wcixButton.setEnabled(false);
		l1Button.setEnabled(false);
		l2Button.setEnabled(false);
		l4Button.setEnabled(false);	

		return;
	}


    private void enableStripeLevel(boolean enable) {
		l1Button.setEnabled(enable);
		l2Button.setEnabled(enable);
		l4Button.setEnabled(enable);
		return;
	}


	private void procPartForProperties () {
    	if(partitionData != null) {

			String name = partitionData.getName();
			partitionData.getMode();

			int topo = partitionData.getTopoType();
			partLevel = partitionData.getStriping();
			partitionData.getMasterHostname();

			// Topology 0 selects dcButton and 2 selects wcixButton; any other value leaves both
			// unselected.
			dcButton.setSelected(topo == 0);
			wcixButton.setSelected(topo == 2);
			
			// Only levels 1, 2 and 4 have buttons. For example, a striping of 2 selects only
			// l2Button, and any other value selects none.
			l1Button.setSelected(partLevel == 1);
			l2Button.setSelected(partLevel == 2);
			l4Button.setSelected(partLevel == 4);
			partNameText.setText(name);
			
		}
		// Only the stripe level of a partition is changed here; its name and topology stay
		// read-only.
		disableAllPartProperties();
		enableStripeLevel(true);
	}

    //--( asks before changing the stripe level, restores the old one if declined )--------
    class StripeLevelListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String msg = SMFmConfGlobal.getI18NString("APPROVE_STRIPE_CHANGE");
            String title = SMFmConfGlobal.getI18NString("WARNING");
            int confirm = JOptionPane.showConfirmDialog(SMFmPartitionProperties.this,
                                     msg,
                                     title,
                                     JOptionPane.YES_NO_OPTION,
									 JOptionPane.WARNING_MESSAGE);
            // Stays 0 if the event came from a source other than the three stripe buttons.
            int newStripeLevel=0;
			if(e.getSource() == l1Button) {
				newStripeLevel = 1;
			} else if(e.getSource() == l2Button) {
				newStripeLevel = 2;
			} else if(e.getSource() == l4Button) {
				newStripeLevel = 4;
			} 
			
			if(confirm ==  JOptionPane.YES_OPTION) {
            	// Copied to a final local so the anonymous Runnable can capture it.
            	final int newStripeLevelb =  newStripeLevel;
            	// The upgrade runs on its own thread. If an error message is set, it is shown, and
            	// the controls are reloaded from partitionData on the event thread, which undoes
            	// the user's click.
            	new Thread(new Runnable() {
            	public void run() {
						resAcc.upgradePartition(partitionData.getName(), newStripeLevelb);
						String err = null;

						err = resAcc.getErrorMessage();

						// if there was an error show it
						if(err != null) {
							JOptionPane.showMessageDialog(getParent(),
									err, SMFmConfGlobal.ERROR_FLAG_PRFX, JOptionPane.ERROR_MESSAGE);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									procPartForProperties();
								}
							});
						}
					}
	    	    }).start();
			} else {
				// Declined: reselect the button for the stored level. For example, with partLevel
				// 2 and l4Button clicked, l2Button is selected again; a level other than 1, 2 or 4
				// changes no button here.
				switch(partLevel) {
					case 1:
						l1Button.setSelected(true);
						break;
					case 2:
						l2Button.setSelected(true);
						break;
					case 4:
						l4Button.setSelected(true);
						break;
					default:
				}
			}
        }
    }

}
