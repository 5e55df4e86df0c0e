/*
 * A modal Swing dialog that moves a hardware board from its current domain to a domain the user
 * picks, by sending two text commands to a module URL built for each domain's host. Callers fill
 * it through setters before showing it: setBoardDomain must come before setDialogData or
 * populateComboBox, because both compare every domain name against that source domain to find
 * domainIndex. setDialogData supplies three parallel vectors of domain names, hosts and SNMP
 * ports. setDRModuleURL, setCurrentState and setMappingStrings feed the move and its rollback. The
 * radio handlers keep boardState and powerState in step, and Move sends a detach to the source
 * host, then an attach to the target host, offering a rollback when either step fails.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaErrorDialog;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class CaPlatformMove extends JDialog 
{
    private JPanel centerPanel;
    private JPanel southPanel;

    private JPanel selectPanel;
    private JSeparator jSeparator3;
    private JPanel domainPanel;
    private JPanel currentPanel;
    private JPanel afterPanel;
    private JLabel progressLabel;
    private JTextArea statusText;
    private JLabel selectLabel;
    private JLabel selectedBoard;
    private JLabel domainLabel;
    private JComboBox domainCombo;
    private JLabel beforeBoardLabel;
    private JLabel beforeBoardValue;
    private JLabel beforePowerLabel;
    private JLabel beforePowerValue;
    private JLabel afterBoardLabel;
    private JPanel boardPanel;
    private JLabel afterPowerLabel;
    private JPanel powerPanel;
    private JRadioButton asnButton;
    private JRadioButton connButton;
    private JRadioButton confButton;
    private JRadioButton onButton;
    private JRadioButton offButton;
    private JPanel buttonPanel;
    private JLabel statusLabel;
    private JSeparator jSeparator1;
    private JButton moveButton;
    private JButton cancelButton;
    private JButton helpButton;
    /**
     * Positions inside dialogData, each holding a Vector; the three vectors share one index per
     * domain, so dialogData.elementAt(HOST_NAME).elementAt(2) is the host of the third domain
     * listed.
     */
    private static final int DOMAIN_NAME   = 0;
    private static final int HOST_NAME     = 1;
    private static final int SNMP_PORT     = 2;
    // match the radio buttons that are selected initially
    private String powerState = "poweron";
    /**
     * Holds the action command of the chosen board radio button, one of "assign", "connect" or
     * "configure"; it is used both as a word in the attach command and to build a message key such
     * as "moveconnect".
     */
    private String boardState = "assign";
    /**
     * Module path handed to SMRawDataRequest.createURL for every request; setDRModuleURL must run
     * before Move is pressed.
     */
    private String drModuleURL;
    private Vector domainList = new Vector();
    /**
     * Replaced wholesale by setDialogData; must hold the name, host and port vectors before Move
     * is pressed, since the move reads the host and port vectors by position.
     */
    private Vector dialogData = new Vector();
    /**
     * Compared with equals against every domain name, so it must be non-null before setDialogData
     * or populateComboBox runs.
     */
    private String sourceBoardDomain;
    /**
     * Position of the source domain in the parallel vectors; it stays 0 when no name matches, and
     * the last match wins if a name repeats.
     */
    private int domainIndex = 0;
    private CaActionContext context;
    private Frame parent;
    /**
     * Maps the display strings shown for the current state to the command words used in a
     * rollback; it is filled by setMappingStrings and read only when a move fails.
     */
    private Hashtable mapping = new Hashtable();

    /**
     * Builds every component, then pack resizes the dialog to its preferred size, which replaces
     * the fixed size set at the end of initComponents.
     */
    public CaPlatformMove(Frame parent, boolean modal, CaActionContext context)
    {
        super(parent, modal);
        this.context = context;
        initComponents();
        pack();
    }

    /**
     * Records "assign" and leaves the power choice untouched, so an assigned board may stay
     * powered off.
     */
    private void asnButtonActionPerformed(ActionEvent e) {
        boardState = ((JRadioButton)e.getSource()).getActionCommand();
    }

    private void cancelButtonActionPerformed(ActionEvent e) {
        doClose();
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt)
    {
        doClose();
    }

    /**
     * Configuring a board needs power on here, so the On button is forced; setSelected fires no
     * ActionEvent, so powerState has to be synced by hand.
     */
    private void confButtonActionPerformed(ActionEvent event) {
        boardState = ((JRadioButton)event.getSource()).getActionCommand();
        onButton.setSelected(true);
        powerState = onButton.getActionCommand();
    }

    /**
     * Same rule as for configure: connecting forces On and syncs powerState explicitly, because
     * setSelected does not call onButtonActionPerformed.
     */
    private void connButtonActionPerformed(ActionEvent e) {
        boardState = ((JRadioButton)e.getSource()).getActionCommand();
        onButton.setSelected(true);
        powerState = onButton.getActionCommand();
    }

    /**
     * Hides and then disposes the dialog, releasing its native resources; cancel, the window close
     * box and the end of every move all come through here.
     */
    private void doClose()
    {
        setVisible(false);
        dispose();
    }

    private void helpButtonActionPerformed(ActionEvent e) {
    }

    /**
     * Lays out the center panel as a stack of rows: the selected board, a separator, the target
     * domain, the current and after-move panels side by side, the progress label and the progress
     * area. The south panel holds the buttons, a status label and a separator. The initially
     * selected radio buttons must match the field defaults for boardState and powerState.
     */
    private void initComponents()
    {
        this.setTitle(CaAdmin.getI18nString("moveBoard"));

        // Closing the window through the title bar goes through closeDialog, so the dialog is
        // disposed and not just hidden.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        getContentPane().setLayout(new BorderLayout());

        centerPanel = new JPanel();
        centerPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        centerPanel.setLayout(new GridBagLayout());

        selectPanel = new JPanel();
        selectPanel.setLayout(new GridBagLayout());

        selectLabel = new JLabel();
        selectLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 5)));
        selectLabel.setText(CaAdmin.getI18nString("selectedBoard"));//NOI18N
        GridBagConstraints gridBagConstraints13;
        gridBagConstraints13 = new GridBagConstraints();
        selectPanel.add(selectLabel, gridBagConstraints13);

        selectedBoard = new JLabel();
        selectedBoard.setBorder(new LineBorder(Color.black));
        GridBagConstraints gridBagConstraints14;
        gridBagConstraints14 = new GridBagConstraints();
        // REMAINDER ends the row, so the label added with default constraints sits to its left and
        // the next component starts a new row; weightx lets the value stretch.
        gridBagConstraints14.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.weightx = 1.0;
        selectPanel.add(selectedBoard, gridBagConstraints14);

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        centerPanel.add(selectPanel, gridBagConstraints2);

        jSeparator3 = new JSeparator();
        jSeparator3.setBorder(new EmptyBorder(new Insets(1, 10, 1, 10)));
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints3.weightx = 1.0;
        centerPanel.add(jSeparator3, gridBagConstraints3);

        domainPanel = new JPanel();

        domainPanel.setLayout(new GridBagLayout());

        domainLabel = new JLabel();
        domainLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 5)));
        domainLabel.setText(CaAdmin.getI18nString("moveToDomain"));//NOI18N
        GridBagConstraints gridBagConstraints15;
        gridBagConstraints15 = new GridBagConstraints();
        domainPanel.add(domainLabel, gridBagConstraints15);

        domainCombo = new JComboBox();
        GridBagConstraints gridBagConstraints16;
        gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.weightx = 1.0;
        domainPanel.add(domainCombo, gridBagConstraints16);

        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(10, 0, 10, 0);
        gridBagConstraints6.weightx = 1.0;
        centerPanel.add(domainPanel, gridBagConstraints6);

        currentPanel = new JPanel();
        // An etched titled frame wraps a 10-pixel inner padding so the labels do not touch the
        // title line.
        currentPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), CaAdmin.getI18nString("currentState")),//NOI18N
                    new EmptyBorder(new Insets(10, 10, 10, 10))));
        currentPanel.setLayout(new GridBagLayout());

        beforeBoardLabel = new JLabel();
        beforeBoardLabel.setMaximumSize(new Dimension(40, 19));
        beforeBoardLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 5)));
        beforeBoardLabel.setText(CaAdmin.getI18nString("board"));//NOI18N
        beforeBoardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints27;
        gridBagConstraints27 = new GridBagConstraints();
        currentPanel.add(beforeBoardLabel, gridBagConstraints27);

        beforeBoardValue = new JLabel();
        beforeBoardValue.setBorder(new LineBorder(Color.black));
        GridBagConstraints gridBagConstraints28;
        gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.weightx = 1.0;
        currentPanel.add(beforeBoardValue, gridBagConstraints28);

        beforePowerLabel = new JLabel();
        beforePowerLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 5)));
        beforePowerLabel.setText(CaAdmin.getI18nString("power"));//NOI18N
        beforePowerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints29;
        gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.insets = new Insets(10, 0, 0, 0);
        currentPanel.add(beforePowerLabel, gridBagConstraints29);

        beforePowerValue = new JLabel();
        beforePowerValue.setBorder(new LineBorder(Color.black));
        GridBagConstraints gridBagConstraints30;
        gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints30.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints30.weightx = 1.0;
        currentPanel.add(beforePowerValue, gridBagConstraints30);

        // No REMAINDER here, so the after-move panel added below with REMAINDER lands in the same
        // row, to the right of the current-state panel.
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        centerPanel.add(currentPanel, gridBagConstraints1);

        afterPanel = new JPanel();
        afterPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), CaAdmin.getI18nString("afterMove")),//NOI18N
                    new EmptyBorder(new Insets(10, 10, 10, 10))));

        afterPanel.setLayout(new GridBagLayout());

        afterBoardLabel = new JLabel();
        afterBoardLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 5)));
        afterBoardLabel.setText(CaAdmin.getI18nString("board"));//NOI18N
        afterBoardLabel.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gridBagConstraints218;
        gridBagConstraints218 = new GridBagConstraints();
        gridBagConstraints218.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints218.weightx = 1.0;
        afterPanel.add(afterBoardLabel, gridBagConstraints218);

        boardPanel = new JPanel();

        boardPanel.setLayout(new GridBagLayout());

        // Makes the three board buttons mutually exclusive; the power buttons get their own
        // separate group further down.
        ButtonGroup boardGroup = new ButtonGroup();
        this.asnButton = new JRadioButton();
        boardGroup.add(asnButton);
        asnButton.setText(CaAdmin.getI18nString("assigned"));//NOI18N
        // The action command strings are the exact words inserted into the attach command, so
        // changing them changes what is sent to the module.
        asnButton.setActionCommand("assign");
        asnButton.setSelected(true);
        asnButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                asnButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.weightx = 1.0;
        boardPanel.add(asnButton, gridBagConstraints8);

        connButton = new JRadioButton();
        boardGroup.add(connButton);
        connButton.setText(CaAdmin.getI18nString("connected"));//NOI18N
        connButton.setActionCommand("connect");
        connButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                connButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1.0;
        boardPanel.add(connButton, gridBagConstraints9);

        confButton = new JRadioButton();
        boardGroup.add(confButton);
        confButton.setText(CaAdmin.getI18nString("configured"));//NOI18N
        confButton.setActionCommand("configure");
        confButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                confButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.weightx = 1.0;
        boardPanel.add(confButton, gridBagConstraints10);

        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        afterPanel.add(boardPanel, gridBagConstraints7);

        afterPowerLabel = new JLabel();
        afterPowerLabel.setText(CaAdmin.getI18nString("power"));//NOI18N
        afterPowerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gridBagConstraints217;
        gridBagConstraints217 = new GridBagConstraints();
        gridBagConstraints217.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints217.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints217.weightx = 1.0;
        afterPanel.add(afterPowerLabel, gridBagConstraints217);

        powerPanel = new JPanel();

        powerPanel.setLayout(new GridBagLayout());

        ButtonGroup group = new ButtonGroup();
        this.onButton = new JRadioButton();
        group.add(onButton);
        onButton.setText(CaAdmin.getI18nString("on"));//NOI18N
        onButton.setSelected(true);
        // "poweron" must equal the powerState default, because that field is only updated when a
        // power button fires or is forced.
        onButton.setActionCommand("poweron");
        onButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                onButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        powerPanel.add(onButton, gridBagConstraints4);

        offButton = new JRadioButton();
        group.add(offButton);
        offButton.setText(CaAdmin.getI18nString("off"));//NOI18N
        offButton.setActionCommand("poweroff");
        offButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                offButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weightx = 1.0;
        powerPanel.add(offButton, gridBagConstraints5);

        GridBagConstraints gridBagConstraints11;
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        afterPanel.add(powerPanel, gridBagConstraints11);

        GridBagConstraints gridBagConstraints92;
        gridBagConstraints92 = new GridBagConstraints();
        gridBagConstraints92.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints92.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints92.weightx = 1.0;
        gridBagConstraints92.weighty = 1.0;
        centerPanel.add(afterPanel, gridBagConstraints92);

        progressLabel = new JLabel();
        progressLabel.setText(CaAdmin.getI18nString("moveProgress"));//NOI18N
        GridBagConstraints gridBagConstraints12;
        gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.weightx = 1.0;
        centerPanel.add(progressLabel, gridBagConstraints12);

        // Collects progress messages appended by setMoveProgress, one after another with no
        // separator between them.
        statusText = new JTextArea();
        statusText.setOpaque(false);
        statusText.setColumns(20);
        statusText.setBorder(new LineBorder(Color.black));
        statusText.setRows(5);
        GridBagConstraints gridBagConstraints31;
        gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints31.fill = GridBagConstraints.BOTH;
        gridBagConstraints31.anchor = GridBagConstraints.WEST;
        gridBagConstraints31.weightx = 1.0;
        gridBagConstraints31.weighty = 1.0;
        centerPanel.add(statusText, gridBagConstraints31);

        getContentPane().add(centerPanel, BorderLayout.CENTER);

        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        moveButton = new JButton();
        moveButton.setText(CaAdmin.getI18nString("moveLabel"));//NOI18N
        moveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                moveButtonActionPerformed(e);
            }
        });
        buttonPanel.add(moveButton);

        cancelButton = new JButton();
        cancelButton.setText(CaAdmin.getI18nString("cancelLabel"));//NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });
        buttonPanel.add(cancelButton);

        helpButton = new JButton();
        helpButton.setText(CaAdmin.getI18nString("helpLabel"));//NOI18N
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                helpButtonActionPerformed(e);
            }
        });
        southPanel.add(buttonPanel, BorderLayout.CENTER);

        statusLabel = new JLabel();
        statusLabel.setBorder(new EmptyBorder(new Insets(1, 5, 1, 1)));
        southPanel.add(statusLabel, BorderLayout.SOUTH);

        jSeparator1 = new JSeparator();
        southPanel.add(jSeparator1, BorderLayout.NORTH);

        getContentPane().add(southPanel, BorderLayout.SOUTH);

        // The constructor calls pack after this, so this size is superseded by the preferred size
        // of the laid-out components.
        setSize(450, 425);

    }

    /**
     * Runs the move in two requests on the calling thread: detach from the source host at
     * domainIndex, then attach on the host of the domain chosen in the combo. Success closes the
     * dialog. A failure in either request, or in building the target URL, opens a rollback dialog
     * aimed at the source host.
     */
    private void moveButtonActionPerformed(ActionEvent event)
    {
	    // Taken up front because the rollback path reuses the status URL of the first entry.
	    CaActionInfo[] info = context.getActionInfo();
        // Disabled at once so the move cannot be started twice; no path turns it back on before
        // the dialog closes.
        moveButton.setEnabled(false);
        String message = CaAdmin.getI18nString("moveStarted");//NOI18N
        setMoveProgress(message);

        // The source host and port come from domainIndex, the domain the board currently belongs
        // to.
        String hostname  = ((Vector)dialogData.elementAt(HOST_NAME)).elementAt(domainIndex).toString();

        String port      = ((Vector)dialogData.elementAt(SNMP_PORT)).elementAt(domainIndex).toString();

        String moduleURL = null;
        try
        {

            // Builds the request URL from host, numeric port and module path, leaving the
            // remaining parts empty; a non-numeric port makes parseInt throw, which lands in the
            // catch below.
            moduleURL = SMRawDataRequest.createURL (
                hostname,
                Integer.parseInt(port), 
                drModuleURL,
                "",
                "",
                "",
                "",
                "");
        }
        catch(Exception e)
        {
            // Nothing has been sent yet at this point, so the error is shown through a temporary
            // owner Frame, which is disposed afterwards, and the dialog simply closes.
            moveButton.setEnabled(false);
	        Frame owner = new Frame();
	        new CaErrorDialog(owner, true, null,
                e.getMessage()).show();
	        owner.dispose();
            doClose();
            return;
        }

        // detach the board, then attach it to the selected domain
        try
        {
            // try to detach the board
            message = CaAdmin.getI18nString("moveDetach");//NOI18N
            setMoveProgress(message);
            String[] URLs = {moduleURL};

            StObject[][] values = new StObject[1][1];

            // One command tells the source side to disconnect, unassign and power off the board,
            // freeing it before the attach.
            values[0][0] = new StString("f disconnect unassign poweroff");//NOI18N

            context.getRequestHandle().setURLValue(URLs, values);

            // attach the board
            message = CaAdmin.getI18nString("move" + boardState);//NOI18N
            setMoveProgress(message);
            // The combo was filled in the same order as the vectors, so its selected index
            // addresses the target's host and port; the source domain is listed too, so source and
            // target can be the same.
            int index = domainCombo.getSelectedIndex();
            hostname = ((Vector)dialogData.elementAt(HOST_NAME)).elementAt(index).toString();
	        port = ((Vector)dialogData.elementAt(SNMP_PORT)).elementAt(index).toString();
            moduleURL = SMRawDataRequest.createURL (
                hostname,
                Integer.parseInt(port), 
                drModuleURL,
                "",
                "",
                "",
                "",
                "");
            String[] attachURLs = {moduleURL};

            StObject[][] attachValues = new StObject[1][1];

            // Builds the attach command; for example, boardState "configure" with powerState
            // "poweron" gives "f configure assign poweron". The word assign is always included,
            // whatever button is chosen.
            attachValues[0][0] = new StString("f " + boardState + " " + "assign" + " " + powerState);//NOI18N
            context.getRequestHandle().setURLValue(attachURLs, attachValues);

            // Completion is shown in both the status label and the progress area before the dialog
            // closes.
            message = CaAdmin.getI18nString("moveCompleted");
            setStatus(message);
            setMoveProgress(message);

        }
        catch (Exception e)
        {
            try
            {
                // The rollback command goes to the source domain's host, where the board was
                // detached.
                hostname = ((Vector)dialogData.elementAt(HOST_NAME)).elementAt(domainIndex).toString();
                port = ((Vector)dialogData.elementAt(SNMP_PORT)).elementAt(domainIndex).toString();
                moduleURL = SMRawDataRequest.createURL (
                    hostname,
		    Integer.parseInt(port), 
                    drModuleURL,
                    "",
                    "",
                    "",
                    "",
                    "");
                CaActionInfo[] newInfo = new CaActionInfo[1];
                StObject[][] newValues = new StObject[1][1];
                // These locals shadow the fields; they translate the displayed current state back
                // into command words. For example, after setMappingStrings("Connected",
                // "connect"), a board shown as "Connected" yields "connect".
                String boardState = (String) mapping.get(beforeBoardValue.getText());
                String powerState = (String) mapping.get(beforePowerValue.getText());

                // If either displayed string has no mapping, the rollback falls back to connect,
                // assign and power on.
                if (boardState == null || powerState == null)
                {
                    newValues[0][0] = new StString("f connect assign poweron");//NOI18N
                }
                else
                {
                    newValues[0][0] = new StString("f " + boardState + " " + "assign" + " " + powerState);//NOI18N
                }

                // info[0] must exist. An empty action info array throws here, the inner catch
                // reports the move error, and no rollback is offered.
                newInfo[0] = new CaActionInfo ("rollback", moduleURL, newValues[0][0].toString(), info[0].getActionStatusUrl());

                // just retrieve the request handle
                CaActionContext newContext = new CaActionContext (
                    newInfo, context.getRequestHandle());

                // offer to roll the board back
                CaPlatformRollback boardAction =
                    new CaPlatformRollback (parent, true, newContext);
	            boardAction.show();
            }
            catch (Exception rollbackError)
            {
                Frame owner = new Frame();
                new CaErrorDialog(owner, true, null,
                    e.getMessage()).show();
                owner.dispose();
            }
            // The button stays off, so a failed move cannot be retried from this dialog.
            moveButton.setEnabled(false);
        }
        // Reached after success and after the failure path alike, so the dialog always closes once
        // Move has run, unless the URL step had already closed it.
        doClose();
    }

    /**
     * Power off is kept only while assign is the board choice. For example, with connect selected,
     * clicking Off briefly sets "poweroff", then snaps the selection back to On and sets
     * "poweron".
     */
    private void offButtonActionPerformed(ActionEvent event)
    {
        powerState = ((JRadioButton)event.getSource()).getActionCommand();
        if (connButton.isSelected() || confButton.isSelected())
        {
            onButton.setSelected(true);
            powerState = onButton.getActionCommand();
        }
    }

    /**
     * Records "poweron"; no board state is affected, since every board choice allows power on.
     */
    private void onButtonActionPerformed(ActionEvent event)
    {
        powerState = ((JRadioButton)event.getSource()).getActionCommand();
    }

    /**
     * Fills the combo from a single list of domain names and records the source position, as
     * setDialogData does for its name vector. A null or empty list only disables Move. Entries are
     * added as objects and shown through toString, and existing combo entries are not cleared
     * first.
     */
    public final void populateComboBox(Vector domainList)
    {
	    int index = 0;
	    if (domainList == null)
        {
	        moveButton.setEnabled(false);
	        return;
	    }
	    if (domainList.size() == 0)
        {
	        moveButton.setEnabled(false);
	        return;
	    }
        else
        {
	        for (index = 0; index < domainList.size(); index++)
            {
	    	    if (sourceBoardDomain.equals(domainList.elementAt(index).toString()))
                {
	    	        domainIndex = index;
	    	    }
	    	    domainCombo.addItem(domainList.elementAt(index));
	        }
	        // The first domain is preselected, not the source domain found in the loop.
	        domainCombo.setSelectedIndex(0);
	    }
    }

    /**
     * Must be called before setDialogData or populateComboBox, which match every domain name
     * against this value.
     */
    public final void setBoardDomain(String boardDomain)
    {
	    sourceBoardDomain = boardDomain;
    } 

    /**
     *  Sets the current state of the board.
     */
    public final void setCurrentState(String currentBoard, String currentPower)
    {
        beforeBoardValue.setText(currentBoard);
        beforePowerValue.setText(currentPower);
    } 

    /**
     *  Sets the URL to the Dynamic Reconfiguration module
     */
    public final void setDRModuleURL(String moduleURL)
    {
        drModuleURL = moduleURL;
    }

    /**
     *  Sets the initial set of data for created the dialog
     */
    public final void setDialogData(Vector data)
    {
        dialogData = data;
        if (dialogData == null)
        {
            return;
        }
        if (dialogData.size() == 0)
        {
            return;
        }
        Vector domains = (Vector)dialogData.elementAt(DOMAIN_NAME);
        for (int i = 0; i < domains.size(); i++)
        {
            String aDomain = domains.elementAt(i).toString();
            domainCombo.addItem(aDomain);
            if (sourceBoardDomain.equals(aDomain))
            {
                domainIndex = i;
            }
        }
        // As in populateComboBox, the first domain is preselected, whatever domainIndex turned out
        // to be.
        domainCombo.setSelectedIndex(0);
    }

    /**
     * Registers one display string with its command word; a second call with the same display
     * string replaces the earlier word.
     */
    public final void setMappingStrings(String sunmcsname, String sunws)
    {
        mapping.put(sunmcsname, sunws);
    }

    /**
     * Appends the message straight to the progress area; callers add no newline, so messages run
     * together on one line.
     */
    private void setMoveProgress(String message)
    {
        statusText.append(message);
    }
  
    /**
     *  Sets the name of the board that is to be move
     */
    public final void setSelectedBoard(String board)
    {
        selectedBoard.setText(board);
    }

    /**
     * Writes to the label beneath the buttons; only a completed move sets it.
     */
    private void setStatus(String message) {
        statusLabel.setText(message);
    }

    private void updateMoveProgress(String message) {
        statusText.append(message);
    }

}
