/*
 * Lays out the shared partition form in a GridBagLayout: a name field, a topology choice between
 * two radio buttons, and a stripe level choice among three. Each constructor passes its arguments
 * to the base dialog and then builds the form. Building calls the addButtonsToPanel hook before
 * adding the panel to the main panel. Subclasses override that hook to add their own buttons and
 * extend addToolTips. Because the hook runs inside this constructor, subclass field initializers
 * have not yet run when it is called.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** Base dialog holding the common partition fields:
 * name, topology and link striping level.
 */
class SMFmPartitionDialog extends SMFmAbstractBaseDialog {
    
    /**
     * Aliases of the global constants, so subclasses can use short names.
     */
    protected static final String RSM =
	SMFmConfGlobal.MODE_RSM_STRING;
    
    protected static final String DIRECT_CONNECT =
        SMFmConfGlobal.TOPOLOGY_DIRECT_CONNECT_STRING;

    protected static final String CENTRAL_SWITCH =
        SMFmConfGlobal.TOPOLOGY_CENTRAL_SWITCH_STRING;

    protected static final String WCIX =
        SMFmConfGlobal.TOPOLOGY_WCIX_STRING;

    protected static final String LEVEL_1 =
	SMFmConfGlobal.STRIPE_LEVEL_1_STRING;

    protected static final String LEVEL_2 =
	SMFmConfGlobal.STRIPE_LEVEL_2_STRING;

    protected static final String LEVEL_4 =
	SMFmConfGlobal.STRIPE_LEVEL_4_STRING;

    /**
     * Created in initCommonComponents during construction; subclasses attach listeners and read
     * values afterwards.
     */
    protected JTextField partNameText;

    protected JRadioButton dcButton; 
    protected JRadioButton wcixButton; 

    protected JRadioButton l1Button;
    protected JRadioButton l2Button;
    protected JRadioButton l4Button;
    
    public SMFmPartitionDialog(JDialog parent, 
				 SMFmResourceAccess resAcc,
				 String title,
				 boolean modal,
				 int dialogMode) {
	
	super(parent, resAcc, title, dialogMode, false, modal);
	// buildDialog runs while any subclass is still being constructed, so a subclass override of
	// addButtonsToPanel sees only state set before this point.
	buildDialog();
    }

    public SMFmPartitionDialog(JFrame parent, 
				 SMFmResourceAccess resAcc,
				 String title,
				 boolean modal,
				 int dialogMode) {
	
	super(parent, resAcc, title, dialogMode, false, modal);
	buildDialog();
    }

    /**
     * Empty hook, called once per construction from initCommonComponents; subclasses add their
     * buttons here.
     */
    public void addButtonsToPanel() {
    }

    /**
     * Must run after initCommonComponents, since it uses every form widget.
     */
    protected void addToolTips() {

        partNameText.setToolTipText(SMFmConfGlobal.getI18NString("TT_PMN_NAME_FIELD"));
        dcButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_PMN_TOPOLOGY_DIRECT_CONNECT"));
        wcixButton.setToolTipText(SMFmConfGlobal.getI18NString("TT_PMN_TOPOLOGY_WCIX"));
        l1Button.setToolTipText(SMFmConfGlobal.getI18NString("TT_PMN_LINK_STRIPE_LEVEL1"));
        l2Button.setToolTipText(SMFmConfGlobal.getI18NString("TT_PMN_LINK_STRIPE_LEVEL2"));
        l4Button.setToolTipText(SMFmConfGlobal.getI18NString("TT_PMN_LINK_STRIPE_LEVEL4"));
    }

    private void buildDialog() {
	setResizable(false);
	initCommonComponents();
    }

    private void initCommonComponents() {

        JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused for every add. GridBagLayout clones the constraints on
        // each add, so later changes do not alter earlier cells.
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // First the name fields...

        JLabel name = new JLabel(SMFmConfGlobal.getI18NString("NAME_COLON"));
        // Row 0, column 0: the label, with a 6 pixel gap before the field.
        gbc.insets = new Insets(0,0,0,6);
        panel.add(name, gbc);
        
        partNameText = new JTextField(12);
        // The field fills its cell horizontally and is anchored to the right.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.insets = new Insets(0,0,0,0);
	gbc.anchor = GridBagConstraints.NORTHEAST;
        panel.add(partNameText, gbc);

	// topology 

	dcButton = new JRadioButton(SMFmConfGlobal.getI18NString("dcButton.label"));
        // The mnemonic is the first character of the resource string, so that string must not be
        // empty.
        dcButton.setMnemonic((SMFmConfGlobal.getI18NString("dcButton.mnemonic").charAt(0)));
	wcixButton = new JRadioButton(SMFmConfGlobal.getI18NString("wcixButton.label"));
        wcixButton.setMnemonic((SMFmConfGlobal.getI18NString("wcixButton.mnemonic").charAt(0)));
	        
	// The group keeps only one topology button selected at a time.
	ButtonGroup tg = new ButtonGroup();
        tg.add(dcButton);
        tg.add(wcixButton);
	
        JLabel resLabel = new JLabel(SMFmConfGlobal.getI18NString("PARTITION_TOPOLOGY"));
	gbc.gridx = 0;
	gbc.gridy = 1;
	// Fill, insets and anchor are reset here; otherwise the name field's settings would carry over
	// to the label.
	gbc.fill = GridBagConstraints.NONE;
	// A 12 pixel top inset separates each group from the row above.
	gbc.insets = new Insets(12,0,0,0);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	panel.add(resLabel, gbc);

	Container tPanel = new JPanel();
	tPanel.setLayout(new BoxLayout(tPanel, BoxLayout.Y_AXIS));
	tPanel.add(dcButton);
	tPanel.add(wcixButton);
	
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.insets = new Insets(12,0,0,0);
	gbc.anchor = GridBagConstraints.WEST;
	panel.add(tPanel, gbc);

	// stripe level 
        JLabel lspLabel = new JLabel(SMFmConfGlobal.getI18NString("LINK_STRIPING_LEVEL_POLICY"));
	gbc.gridx = 0;
	// Row 2 holds no component, so GridBagLayout gives it no height and the stripe group sits
	// right under the topology group.
	gbc.gridy = 3;
	gbc.insets = new Insets(12,0,0,6);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	panel.add(lspLabel, gbc);

        l1Button = new JRadioButton(SMFmConfGlobal.getI18NString("l1Button.label"));
        l1Button.setMnemonic((SMFmConfGlobal.getI18NString("l1Button.mnemonic").charAt(0)));
        l2Button = new JRadioButton(SMFmConfGlobal.getI18NString("l2Button.label"));
        l2Button.setMnemonic((SMFmConfGlobal.getI18NString("l2Button.mnemonic").charAt(0)));
        l4Button = new JRadioButton(SMFmConfGlobal.getI18NString("l4Button.label"));
        l4Button.setMnemonic((SMFmConfGlobal.getI18NString("l4Button.mnemonic").charAt(0)));
	        
	ButtonGroup lg = new ButtonGroup();
        lg.add(l1Button);
        lg.add(l2Button);
        lg.add(l4Button);
	
	Container sPanel = new JPanel();
	sPanel.setLayout(new BoxLayout(sPanel, BoxLayout.Y_AXIS));
	sPanel.add(l1Button);
	sPanel.add(l2Button);
	sPanel.add(l4Button);

	// gridy stays 3 from the label, so the stripe buttons share its row.
	gbc.gridx = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.insets = new Insets(12,0,0,0);
	panel.add(sPanel, gbc);

        // The subclass hook runs before the panel is added, so its buttons exist once the form is
        // shown.
        addButtonsToPanel();

        addToMainPanel(panel);
    }
}
