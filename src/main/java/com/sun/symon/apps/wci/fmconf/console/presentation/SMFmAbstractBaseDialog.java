/*
 * Base for dialogs that lays out a GridBag main panel with a 12-pixel empty border. The subclass's
 * content goes in the first row, an optional status label in the next, and the button panel
 * anchored bottom-right after that. The constructors store the settings and create both panels.
 * Subclasses fill buttonPanel through addButtonsToPanel and call addToMainPanel with their
 * content, which then places the status and button rows.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class SMFmAbstractBaseDialog
    extends JDialog {

    /**
     * This class can be inherited by future SunMC modules to get the default
     * Dialog layout for all those dialogs that need to be created. This takes
     * care of setting the status area, creating a common button panel and
     * setting up common elements for all dialogs.
     */

    protected JPanel mainPanel;
    /**
     * Grid with buttonCount columns and as many rows as needed, with 6-pixel horizontal gaps.
     */
    protected JPanel buttonPanel;
    protected SMFmResourceAccess resAcc;

    protected JLabel status;

    /**
     * Must not be 0, since GridLayout rejects zero rows together with zero columns.
     */
    private int buttonCount;
    private boolean statusRequired;

    public SMFmAbstractBaseDialog(Dialog parent, SMFmResourceAccess resAcc,
                                  String title, int buttonCount,
                                  boolean statusRequired, boolean isModal) {
        super(parent, title, isModal);
        this.resAcc = resAcc;
        this.buttonCount = buttonCount;
        this.statusRequired = statusRequired;
        setLocationRelativeTo(parent);
        initDialog();
    }

    public SMFmAbstractBaseDialog(Frame parent, SMFmResourceAccess resAcc,
                                  String title, int buttonCount,
                                  boolean statusRequired, boolean isModal) {
        super(parent, title, isModal);
        this.resAcc = resAcc;
        this.buttonCount = buttonCount;
        this.statusRequired = statusRequired;
        setLocationRelativeTo(parent);
        initDialog();
    }

    /*
     * Classes using this base class provide their set of buttons
     * (for example OK / Cancel / Help) here.
     */
    public abstract void addButtonsToPanel();

    protected void addToMainPanel(JPanel panel) {
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // gridy is left relative, and weighty 1 lets the content row take all extra vertical
        // space.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;

        mainPanel.add(panel,gridBagConstraints1);

        // Without status, the buttons go in row 1 with a 12-pixel top gap. With status, the status
        // goes in row 1 and the buttons in row 2 with no gap, since the status row carries its own
        // 12 above and 17 below.
        int row = 1;
        Insets insets = new Insets(12, 0, 0, 0);

        if(statusRequired) {
            initStatusPanel(row);
            row++;
            insets = new Insets(0, 0, 0, 0);
        }

        initButtonPanel(row,insets);
    }

    private void initButtonPanel(int row,Insets insets) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = insets;

        mainPanel.add(Box.createHorizontalGlue(), gridBagConstraints);
        mainPanel.add(buttonPanel,gridBagConstraints);
    }

    private void initDialog() {
        mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
        getContentPane().add(mainPanel);
        buttonPanel = new JPanel(new GridLayout(0, buttonCount, 6, 0));
    }

    private void initStatusPanel(int row) {
        status = resAcc.getStatusJLabel();
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

        status = resAcc.getStatusJLabel();
        status.setForeground(Color.black);
        // Spaces give the label a text height before any real message is shown.
        status.setText("    ");
        statusPanel.add(status);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;

        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(12, 0, 17, 0);
        // Horizontal fill lets the status row span the full dialog width.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        mainPanel.add(statusPanel,gridBagConstraints);
    }
}
