/*
 * Dialog for editing a domain's access control list of slots: one list shows slots outside the
 * list and the other shows those inside, and Add and Remove move the single selected entry between
 * them. Callers fill both sides with setSlotsInACL and setSlotsNotInACL, which keep the given
 * Vectors so the buttons change them in place. OK joins the inside entries into one setDomainACL
 * request sent to the context's first action URL and closes on success; failures are reported in
 * the status line or an error dialog. scStatus can disable OK when known controller-down messages
 * are passed in.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaErrorDialog;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CaPlatformACL extends JDialog implements ListSelectionListener,ActionListener {
    private JPanel southPanel;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JLabel statusLabel;
    private JSeparator jSeparator1;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private JLabel addLabel;
    private JLabel blankLabel;
    private JLabel slotLabel;
    private JList addList;
    private JPanel centerPanel;
    private JList slotList;
    private JScrollBar bar1;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Entries currently in the list; this is the same Vector object the caller passed to
     * setSlotsInACL.
     */
    private Vector aclList;
    /**
     * Entries not in the list; this is the caller's Vector from setSlotsNotInACL.
     */
    private Vector availableList;
    private CaActionContext context;



    public CaPlatformACL(Frame frame, boolean modal, CaActionContext context) {
        super(frame, modal);
        this.context = context;
        initComponents();
        // Sizes the dialog after initComponents has built every panel.
        pack();
    }

    /**
     * Shared handler for Add and Remove, which are told apart by their action commands. Both
     * Vectors must have been set before either button is used.
     */
    public void actionPerformed(ActionEvent e) {
        JButton button = (JButton) e.getSource();
        String actionName = button.getActionCommand();
        int[] selected;
        if ("add".equals(actionName)) {
            selected = addList.getSelectedIndices();
            // With nothing selected there is nothing to move, and the lists are not redrawn.
            if (selected.length == 0)
                return;
            for (int i = 0; i < selected.length; i++) {
                // Copies the entry across before removing it at the same index; because the list
                // uses single selection, there is at most one index here.
                aclList.addElement(availableList.elementAt(selected[i]));
                availableList.removeElementAt(selected[i]);
            }
        }
        else if ("remove".equals(actionName)) {
            selected = slotList.getSelectedIndices();
            if (selected.length == 0)
                return;
            for (int i = 0; i < selected.length; i++) {
                availableList.addElement(aclList.elementAt(selected[i]));
                aclList.removeElementAt(selected[i]);
            }
        }
        // Redraws both lists from the changed Vectors; replacing the list data also clears the
        // selections.
        addList.setListData(availableList);
        slotList.setListData(aclList);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose();
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        doClose();
    }

    /**
     * Common close path for Cancel, the window close box and a successful save; the dialog is
     * hidden first and then its resources are released.
     */
    private void doClose() {
        setVisible(false);
        dispose();
    }

    private void helpButtonActionPerformed(ActionEvent evt) {
    }

    private void initComponents() {
        // Builds a south strip with OK, Cancel and a status line below a separator, and a centre
        // grid with the two lists on either side of the Add and Remove buttons.
        setTitle(CaAdmin.getI18nString("aclTitle"));
        // Closing the window takes the same path as Cancel, so nothing is saved.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        getContentPane().setLayout(new BorderLayout());

        // south panel
        southPanel = new JPanel();
        southPanel.setBorder(new EmptyBorder(new Insets(10, 1, 10, 1)));
        southPanel.setLayout(new BorderLayout());
        // buttonPanel
        buttonPanel = new JPanel();
        // Alignment 2 is FlowLayout.RIGHT, so the buttons sit at the right with 5-pixel gaps.
        buttonPanel.setLayout(new FlowLayout(2, 5, 5));

        okButton = new JButton();
        okButton.setText(CaAdmin.getI18nString("okLabel"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);
        cancelButton = new JButton();
        cancelButton.setText(CaAdmin.getI18nString("cancelLabel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);
        helpButton = new JButton();
        helpButton.setText(CaAdmin.getI18nString("helpLabel"));
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });
        southPanel.add(buttonPanel, BorderLayout.CENTER);
        statusLabel = new JLabel();
        southPanel.add(statusLabel, BorderLayout.SOUTH);
        jSeparator1 = new JSeparator();
        southPanel.add(jSeparator1, BorderLayout.NORTH); 
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        // main panel
        mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(new Insets(10, 20, 10, 20)));
        mainPanel.setLayout(new GridBagLayout());
        addLabel = new JLabel();
        addLabel.setText(CaAdmin.getI18nString("addToACL"));
        // Row 0 holds the two headings: addLabel at column 0, an empty spacer label in the next
        // cell above the buttons, and slotLabel ending the row with REMAINDER so the lists start
        // on a new row.
        java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(addLabel, gridBagConstraints1);
        blankLabel = new JLabel();
        java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(blankLabel, gridBagConstraints2);
        slotLabel = new JLabel();
        slotLabel.setText(CaAdmin.getI18nString("slotsInACL"));
        java.awt.GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        mainPanel.add(slotLabel, gridBagConstraints3);
        addList = new JList();
        // Single selection keeps the index loop in actionPerformed to one entry.
        addList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addList.addListSelectionListener(this);
        JScrollPane jScrollPane1 = new JScrollPane(addList);
        jScrollPane1.setPreferredSize(new Dimension(100, 100));
        jScrollPane1.setBorder(new EtchedBorder());
        java.awt.GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        // Both lists get weight 1 in each direction, so they share extra space equally, while the
        // button column between them stretches only vertically.
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        mainPanel.add(jScrollPane1, gridBagConstraints4);
        centerPanel = new JPanel();
        centerPanel.setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        centerPanel.setLayout(new GridBagLayout());
        addButton = new JButton();
        addButton.setText(CaAdmin.getI18nString("add"));
        addButton.addActionListener(this);
        addButton.setActionCommand("add");
        java.awt.GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.SOUTH;
        centerPanel.add(addButton, gridBagConstraints5);
        removeButton = new JButton();
        removeButton.setText(CaAdmin.getI18nString("remove"));
        removeButton.addActionListener(this);
        removeButton.setActionCommand("remove");
        java.awt.GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = GridBagConstraints.NORTH;
        centerPanel.add(removeButton, gridBagConstraints6);
        java.awt.GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints7.weighty = 1.0;
        mainPanel.add(centerPanel, gridBagConstraints7);
        slotList = new JList();
        slotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        slotList.addListSelectionListener(this);
        JScrollPane jScrollPane2 = new JScrollPane(slotList);
        jScrollPane2.setPreferredSize(new Dimension(100, 100));
        jScrollPane2.setBorder(new EtchedBorder());
        java.awt.GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        mainPanel.add(jScrollPane2, gridBagConstraints8);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // No list has a selection yet, so both move buttons start disabled.
        updateButtons();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // Only the first action info entry supplies the URL, so the context must hold at least
        // one.
        CaActionInfo actionInfo[] = context.getActionInfo();
        // Cancel is disabled while saving. On failure it is enabled again so the user can
        // leave.
        cancelButton.setEnabled(false);
        setStatus(CaAdmin.getI18nString("saveProgress"));

        try {
            String setURL[] = new String[1];
            setURL[0] =  actionInfo[0].getActionUrl();
            

            StObject setVal[][] = new StObject[1][1];

            // Each entry is written with a leading space, so entries A and B give
            // setDomainACL,rep: A B, and an empty list gives setDomainACL,rep: with nothing after
            // the colon.
            StringBuffer buf=new StringBuffer();
            for(int i=0; i< aclList.size(); i++) {
                buf=buf.append(new StringBuffer(" ").append(aclList.elementAt(i).toString()).toString());
           }
            setVal[0][0] = new StString(new StringBuffer("setDomainACL,rep:").append(buf.toString()).toString());

            context.getRequestHandle().setURLValue(setURL, setVal);
             // The dialog closes only on success, so after a failure it stays open and the user
             // can retry or cancel.
             this.doClose();
        }
       catch(SMAPIException e) {
            // reason code 1: access denied
            if(e.getReasonCode() == 1) {
                // Access denied keeps the dialog open and shows the message in the status line.
                setStatus(CaAdmin.getI18nString("securityException"));
                cancelButton.setEnabled(true);
            }
            else {
                setStatus("");
                cancelButton.setEnabled(true);
                // A temporary Frame serves as owner of the error dialog and is disposed once show
                // returns.
                Frame owner = new Frame();
                CaErrorDialog dlg = new CaErrorDialog(owner, true, null, e.getMessage());
                dlg.show();
                owner.dispose();
            } 
        }
        catch (Exception exc) {
            // Any other exception, such as an empty action info array, is handled like a
            // non-access SMAPIException.
            setStatus("");
            cancelButton.setEnabled(true);
            Frame owner = new Frame();
            CaErrorDialog dlg = new CaErrorDialog(owner, true, null, exc.getMessage());
            dlg.show();
            owner.dispose();
        } 
    }

   /**
    * Looks for any of three exact controller-failure messages among the given errors; on a match
    * it shows the localized agent message and disables OK, so no save can be tried. Matching uses
    * Vector.contains, so the text must be equal, not merely similar.
    */
   public final void scStatus(Vector errors) {
        Vector err=new Vector();
        err.addElement("Operation Failed : System Controller is down.");
        err.addElement("Operation Failed : System Controller Agent is not responding.");
        err.addElement("Operation Failed : Agent Not Responding");
        for(int i=0; i<err.size(); i++) 
        if(errors.contains(err.elementAt(i))) {
              this.setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
              this.okButton.setEnabled(false);
        }
    }

   public final void setSlotsInACL(Vector list) {
        this.aclList = list;
        // Must be called after construction and before any move or save, because actionPerformed
        // and the OK handler read this Vector.
        slotList.setListData(list);
    }

    public final void setSlotsNotInACL(Vector list) {
        this.availableList = list;
        // Has the same precondition as setSlotsInACL, for the other side.
        addList.setListData(list);
    }

    public void setStatus(String msg) {
        statusLabel.setText(msg);
    }

    /**
     * Each move button is enabled only while its source list has a selection.
     */
    private void updateButtons() {
        if (addList.isSelectionEmpty())
            addButton.setEnabled(false);
        else
            addButton.setEnabled(true);
        if (slotList.isSelectionEmpty())
            removeButton.setEnabled(false);
        else 
            removeButton.setEnabled(true);
    }

    public void valueChanged(ListSelectionEvent e) {
        // Events sent while a selection is still changing are ignored, so only the settled
        // selection is acted on.
        if (e.getValueIsAdjusting())
            return;

        // A selection event from one list clears any selection in the other before the buttons are
        // refreshed.
        if (e.getSource() == addList) { // unselect the slotList
            if (!slotList.isSelectionEmpty())
                slotList.clearSelection();
        }
        else if (e.getSource() == slotList) { //unselect the addList
            if (!addList.isSelectionEmpty())
                addList.clearSelection();
        }
        updateButtons();
    }    
}
