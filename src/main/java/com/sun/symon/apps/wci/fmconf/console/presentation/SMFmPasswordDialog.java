/*
 * Edits a table of password entries: each row holds a node:domain key in column 0 and a user name
 * in column 1, and the list password holds each row's password at the same index. Text comes in
 * from SMFmPassImportDialog and is parsed by vectorTextIntoBuffer into rows. writeVectorText sends
 * it back out through SMFmPassExportDialog in the same "key user/password" line format. Add, edit
 * and delete change the model and the password list together so that their indexes stay paired.
 * New, Open and Close first offer to export a non-empty table, then clear both stores through
 * restartTable.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The password entry utility allows user to add, delete, import, edit 
 * and export passwords.
 */

public class SMFmPasswordDialog extends JDialog {

    /**
     * Column 0 holds the node:domain key and column 1 the user name. Its row count drives
     * duplicate checks, export and the save prompt.
     */
    private SMFmPassUserTableModel dataModel;
    private ListSelectionModel lSelMod;
    private javax.swing.JLabel label;

    private JMenuBar mb;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem newMenu, openMenu, saveMenu, 
    deleteMenu, exitMenu;

    private JButton buttonAdd, buttonEdit, buttonDelete, buttonExit;
    private JPanel textPane;
    private JScrollPane scrollPane;
    private JPanel buttonPane;
    private Container contentPane;
    private JTable table;
    private File textFile;
    /**
     * The selection listener sets this to the chosen row, and it keeps its last value when the
     * selection is cleared. Edit, delete and checkForDuplicates all read it.
     */
    private int selectedRow;
    /**
     * Passwords in row order: entry i belongs to table row i, so every row insert, update or
     * removal must change this list at the same index.
     */
    private List password;
    private Vector columnNames;
    private JDialog dialog = this;
    private JFrame parent;
    private String fmNameStr, fileName;
    private static final String fixedTempDir = 
    "/var/opt/SUNWsymon/passfiles";
    /**
     * Text shared by import and export, one entry per line as "key user/password". importFile
     * fills it from the import dialog, and writeVectorText rebuilds it from the table before
     * export.
     */
    private String passFileContents;
    private SMFmResourceAccess resAcc;

    /**
     * Constructor.
     **/
    public SMFmPasswordDialog(JFrame parent, boolean modal, 
            String fmNameStr, SMFmResourceAccess resAcc) {
        // The title is passed empty here and set from the localized string just after.
        super(parent, "", modal);
        this.parent = parent;
        this.resAcc = resAcc;
        setTitle(SMFmConfGlobal.getI18NString("PASSWORD_MANAGER_TITLE"));
        this.fmNameStr = fmNameStr;

        // init components

        initComponents();
        // The table model needs columnNames from initComponents, and layoutComponents places the
        // table and buttons, so layoutComponents must run after both are built.
        processMenuItems();
        tableProcessing();
        buttonProcessing();
        layoutComponents();

        // Sizes the dialog to its contents; the table asks for a 500 by 100 viewport.
        pack();
    }

    /**
     * Adds a gridbag component to specific content pane.
     **/
    private void addToContentPane(int x, int y, int wx, int wy, 
            JComponent c, Container cP) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = wx;
        gbc.weighty = wy;
        // Each cell fills its grid area, and the weights passed by layoutComponents let only the
        // table row take extra height.
        gbc.fill = GridBagConstraints.BOTH;  
        cP.add(c, gbc);
    }

    /**
     * Button events.
     **/
    private void buttonProcessing() {
        buttonAdd = new JButton(SMFmConfGlobal.getI18NString(
                "ADD"));
        buttonAdd.setMnemonic('A');
        // Stays disabled until a row is selected or grayAndUngrayComponents enables it.
        buttonAdd.setEnabled(false);
        buttonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SMFmPassAddEditEntry addEE = 
                new SMFmPassAddEditEntry(parent);

                // Nothing changes when the entry dialog is canceled.
                if (!addEE.isCanceled()) {
                    // In add mode every row is compared, so a node, domain and user already
                    // present is refused. The row and its password are added together to keep the
                    // indexes paired.
                    if (!checkForDuplicates(addEE)) {
                        // add to row
                        dataModel.addRow(new SMFmPassEntry
                                (addEE.getAENodeName(), addEE.getAEDomainID(),
                                        addEE.getAEUserName()));

                        // add password to list
                        password.add(addEE.getAEPassword());
                    } else {
                        // give user warning of duplicated entry
                        JOptionPane.showMessageDialog(null, 
                                SMFmConfGlobal.getI18NString(
                                "DUPLICATE_ENTRY_FOUND"), 
                                SMFmConfGlobal.getI18NString("ERROR"), 
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        buttonEdit = new JButton(SMFmConfGlobal.getI18NString(
                "EDIT"));
        buttonEdit.setMnemonic('E');
        buttonEdit.setEnabled(false);
        buttonEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The entry dialog is prefilled from the selected row, taking the password from
                // the list at the same index.
                SMFmPassAddEditEntry aE = 
                new SMFmPassAddEditEntry(parent, 
                        dataModel.getNodeName(selectedRow), 
                        dataModel.getDomainID(selectedRow), 
                        (String)dataModel.getValueAt(selectedRow, 1), 
                        (String)password.get(selectedRow));

                if (!aE.isCanceled()) {
                    // In edit mode checkForDuplicates skips selectedRow, so saving a row with
                    // unchanged values does not match itself. Column 0 is rebuilt as node:domain.
                    if (!checkForDuplicates(aE)) {
                        // set values
                        dataModel.setValueAt(formatDomainIDColonNode(
                                aE.getAENodeName(), aE.getAEDomainID()), 
                                selectedRow, 0);
                        dataModel.setValueAt(aE.getAEUserName(), 
                                selectedRow, 1);
                        // Replaces the password at the same index as the edited row.
                        password.set(selectedRow, aE.getAEPassword());
                    } else {
                        // give user warning of duplicated entry
                        JOptionPane.showMessageDialog(null, 
                                SMFmConfGlobal.getI18NString(
                                "DUPLICATE_ENTRY_FOUND"), 
                                SMFmConfGlobal.getI18NString("ERROR"), 
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        buttonDelete = new JButton(SMFmConfGlobal.getI18NString("DELETE"));
        buttonDelete.setMnemonic('D');
        buttonDelete.setEnabled(false);
        buttonDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The row and its password are removed only when the user confirms.
                if (JOptionPane.showConfirmDialog(SMFmPasswordDialog.this, 
                        SMFmConfGlobal.getI18NString(
                        "DO_YOU_REALLY_WANT_TO_DELETE_THIS_ENTRY"), 
                        SMFmConfGlobal.getI18NString("CONIFIRM_DELETE"), 
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    // Removing the row fires a DELETE event, whose listener clears the selection
                    // and so disables Edit and Delete until another row is picked.
                    dataModel.removeRow(selectedRow);            
                    // keep the password list aligned with the table rows
                    if (selectedRow >= 0 && selectedRow < password.size()) {
                        password.remove(selectedRow);
                    }
                }
            }
        });

        buttonExit = new JButton(SMFmConfGlobal.getI18NString("CLOSE"));
        buttonExit.setMnemonic('C');
        buttonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Offers to export a non-empty table, then empties the model and password list
                // before disposing.
                verifyAndSave();
                restartTable();
                closeDialog();
            }
        }
                                    );
    }

    /**
     * Check for duplicate entries.
     * @param it SMFmPassAddEditEntry to compare to each value in the table.
     */
    private boolean checkForDuplicates(SMFmPassAddEditEntry it) {
        /*  be sure checkForDuplicates does not compare with currently 
            selected row, as that row will be its self.
         */
        for (int i = 0; i < dataModel.getRowCount(); i++) {
            // An add compares against every row, while an edit skips the row being edited. With a
            // row n1, 3, admin, adding n1, 3, admin returns true and adding n1, 3, root returns
            // false.
            if (it.isAddEntry() || (i != selectedRow)) {
                // compareTo equal to zero is an exact, case-sensitive match, and node name, domain
                // ID and user name must all match.
                if (dataModel.getNodeName(i).compareTo(it.getAENodeName()) == 0) {
                    if (dataModel.getDomainID(i).compareTo(it.getAEDomainID()) == 0) {
                        if (((String)dataModel.getValueAt(i, 1)).compareTo(it.getAEUserName()) == 0) {
                            return true;
                        }
                    }
                }
            }
        }

        // No row matched, or the table is empty.
        return false;
    }

    /**
     * Closes and disposes the dialog. 
     **/
    private void closeDialog() {    
        setVisible(false);
        // Hiding first and then disposing releases the dialog's native resources.
        dispose();
    }  

    private void deleteFile() {
    }

    /**
     * Exports the password file.
     */
    private void exportFile() {
        // first, put text into a string buffer:
        writeVectorText();

        // now call SMFmPassExportDialog and pass the string buffer to it:
        SMFmPassExportDialog exportDialog = 
        new SMFmPassExportDialog(dialog, true, fmNameStr, 
                fixedTempDir, passFileContents, resAcc);
        // passFileContents was rebuilt just before this, so the export dialog receives the table
        // as it is now.
        exportDialog.show();

        // Selecting row 0 enables the buttons through the selection listener.
        // grayAndUngrayComponents(false) then disables them and Save, and shows the no-file text;
        // the callers follow with restartTable.
        table.setRowSelectionInterval(0, 0);
        grayAndUngrayComponents(false);
    }

    /**
     * Builds the column 0 key: node n1 and domain 3 give "n1:3".
     */
    private String formatDomainIDColonNode(String nodeName, String dID) {
        StringBuffer buf = new StringBuffer();

        buf.append(nodeName).append(":").append(dID);

        return buf.toString();  
    }

    /**
     * true shows fileName on the label and enables the label, Save, Add, Edit and Delete. false
     * shows the no-file text and disables the same five.
     */
    private void grayAndUngrayComponents(boolean value) {
        // when nothing is displayed in box gray text,
        // delete, save and add buttons:

        if (value) {
            label.setText(fileName);
            label.setEnabled(value);
            saveMenu.setEnabled(value);
            buttonAdd.setEnabled(value);
            buttonEdit.setEnabled(value);
            buttonDelete.setEnabled(value);
        } else {
            label.setText(SMFmConfGlobal.getI18NString(
                    "NO_TEXTFILE_IS_CURRENTLY_OPEN"));
            label.setEnabled(value);
            saveMenu.setEnabled(value);
            buttonAdd.setEnabled(value);
            buttonEdit.setEnabled(value);
            buttonDelete.setEnabled(value);            
        }
    }

    /**
     * Imports SMC text file into table and arranges the data.
     **/
    private void importFile() {

        // show import dialog
        SMFmPassImportDialog impDia = 
        new SMFmPassImportDialog(dialog, true, 
                fmNameStr, fixedTempDir, resAcc);
        impDia.show();
        // The text is read from the import dialog right after show returns, and it replaces any
        // earlier buffer.
        passFileContents = impDia.getPassText();

        // A line without a space or a '/' fails the parse. restartTable then drops the rows and
        // passwords already added from earlier lines.
        if (!vectorTextIntoBuffer()) {
            restartTable();
            return;
        }
        // The file name is kept only when the parse succeeds; then the first row is selected and
        // the controls are enabled.
        fileName = impDia.getPassFileName();
        table.setRowSelectionInterval(0, 0);
        grayAndUngrayComponents(true);
    }

    private void initComponents() {

        label = new javax.swing.JLabel("");
        label.setText(SMFmConfGlobal.getI18NString(
                "NO_TEXTFILE_IS_CURRENTLY_OPEN"));
        label.setEnabled(false);

        mb = new JMenuBar();
        fileMenu = new JMenu(SMFmConfGlobal.getI18NString("FILE_MENU"));
        fileMenu.setMnemonic('F');
        setJMenuBar(mb);
        mb.add(fileMenu);

        newMenu = new javax.swing.JMenuItem(SMFmConfGlobal.getI18NString(
                "NEW_MENUITEM"), 'N');
        fileMenu.add(newMenu);
        fileMenu.addSeparator();
        openMenu = new javax.swing.JMenuItem(SMFmConfGlobal.getI18NString(
                "OPEN_MENUITEM"), 'O');
        fileMenu.add(openMenu);

        saveMenu = new javax.swing.JMenuItem(SMFmConfGlobal.getI18NString(
                "SAVE_MENUITEM"), 'S');
        fileMenu.add(saveMenu);
        fileMenu.addSeparator();

        deleteMenu = new javax.swing.JMenuItem(SMFmConfGlobal.getI18NString(
                "DELETE_MENUITEM"), 'D');
        deleteMenu.setEnabled(false);
        fileMenu.add(deleteMenu);
        fileMenu.addSeparator();

        exitMenu = new javax.swing.JMenuItem(SMFmConfGlobal.getI18NString(
                "CLOSE"), 'C');
        fileMenu.add(exitMenu);

        // "password" keeps the list of coded text passwords:
        password = new ArrayList();
        // restartTable passes these same names to clearTable, so the headers survive each reset.
        columnNames = new Vector();  // vector to hold column names
        columnNames.add(
                SMFmConfGlobal.getI18NString("NODENAME_DOMAINID"));
        columnNames.add(
                SMFmConfGlobal.getI18NString("USERNAME"));
    }

    private void layoutComponents() {   
        // create text pane
        textPane = new JPanel();
        textPane.setLayout(new FlowLayout());
        textPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        textPane.add(label);

        scrollPane = new JScrollPane(table);

        // create button pane
        buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout());
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        buttonPane.add(buttonAdd);
        buttonPane.add(buttonEdit);
        buttonPane.add(buttonDelete);
        buttonPane.add(buttonExit);

        // Sets the tab focus order across the four buttons.
        buttonAdd.setNextFocusableComponent(buttonEdit);
        buttonEdit.setNextFocusableComponent(buttonDelete);
        buttonDelete.setNextFocusableComponent(buttonExit);

        // set layout
        contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        // Label at row 0, table at row 1 with vertical weight 1 so that it grows with the dialog,
        // buttons at row 2.
        addToContentPane(0, 0, 1, 0, textPane, contentPane);
        addToContentPane(0, 1, 1, 1, scrollPane, contentPane);
        addToContentPane(0, 2, 1, 0, buttonPane, contentPane);
    }

    /**
     * Menu items action events.
     **/
    private void processMenuItems() {
        // Offers to save a non-empty table, then clears it without opening a file.
        newMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                verifyAndSave();
                restartTable();
            }
        }
                                 );

        // Saves or discards the current rows before importing, so imported rows never mix with old
        // ones.
        openMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                verifyAndSave();
                restartTable();
                importFile();
            }
        }
                                  );

        // Stays disabled until grayAndUngrayComponents(true) runs after an import or reset.
        saveMenu.setEnabled(false);
        saveMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The table is emptied after export, so saving also closes the current entries.
                exportFile();
                restartTable();
            }
        }
                                   );

        exitMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                verifyAndSave();
                restartTable();
                closeDialog();
            }
        }
                                  );
    }

    /**
     * Empties table and readjusts scrollpane to original size.
     */
    private void restartTable() {
        // Clears both the rows and the password list so that their indexes stay paired for the
        // next import.
        dataModel.clearTable(columnNames);
        password.clear();
        table.sizeColumnsToFit(-1);
        // Row 0 is selected only when a row exists, because selecting it in an empty table throws.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
        fileName = SMFmConfGlobal.getI18NString(
                "NO_TEXTFILE_IS_CURRENTLY_OPEN");
        // fileName was just set to the no-file text, so the label shows that text while the
        // controls are enabled.
        grayAndUngrayComponents(true);
    }

    /**
     * Initialize table.
     **/
    private void tableProcessing() { 

        // use PassUserTableModel to control data, etc
        dataModel = new SMFmPassUserTableModel(new Vector(), columnNames);
        table = new JTable(dataModel);

        table.setPreferredScrollableViewportSize(new Dimension(500, 100));
        // With single selection, the minimum selection index is the one selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.sizeColumnsToFit(-1);

        // listener for changes
        dataModel.addTableModelListener(new TableModelListener() { 
                                            public void tableChanged(TableModelEvent e) {
                                                // INSERT and DELETE fall through the empty
                                                // statements to UPDATE, so all three clear the
                                                // selection. The selection listener then disables
                                                // Add, Edit and Delete.
                                                switch (e.getType()) {
                                                case TableModelEvent.INSERT :  
                                                    ;  
                                                case TableModelEvent.DELETE :  
                                                    ;  
                                                case TableModelEvent.UPDATE : {
                                                        lSelMod.clearSelection();
                                                    }
                                                }
                                            }
                                        }
                                       );

        // listener for changes to selection
        lSelMod = table.getSelectionModel();  // get selection model
        // Enables Add, Edit and Delete while a row is selected and records its index in
        // selectedRow. An empty selection disables all three but leaves selectedRow unchanged.
        lSelMod.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) { 
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();

                if (!lsm.isSelectionEmpty()) {
                    // a row is selected
                    buttonAdd.setEnabled(true);

                    buttonEdit.setEnabled(true);
                    buttonDelete.setEnabled(true);

                    // get index of selected row
                    selectedRow = lsm.getMinSelectionIndex();
                } else {
                    // no row is selected
                    buttonAdd.setEnabled(false);

                    buttonEdit.setEnabled(false);
                    buttonDelete.setEnabled(false);
                }
            }
        }
                                        );
    }

    /**
     * Parse passWordText into table and stores coded password in vector.
     * @return true when successfully populates table.
     */
    private boolean vectorTextIntoBuffer() {
        // Consecutive newlines yield no empty token, so blank lines are skipped.
        StringTokenizer passLine = 
        new StringTokenizer(passFileContents, "\n", false);
        int i, k;
        String line, nodeDomainID, user;

        // Each line is split at its first space into the key and the rest, and the rest at its
        // first '/' into user and password. For "n1:3 admin/ab/c" the row gets key n1:3 and user
        // admin, and the password is ab/c.
        while (passLine.hasMoreTokens()) {    
            // grab one line at a time from the buffer
            line = passLine.nextToken();

            // find position of first space in the line
            if ((i = line.indexOf(" ")) != -1) {

                // trim node name and domain id
                nodeDomainID = line.substring(0, i);
                // grab substring after space (userName/password)
                line = line.substring(i + 1);
                // find position of '/'
                if ((k = line.indexOf("/")) != -1) {
                    user = line.substring(0, k);

                    // add vector entry to table listing
                    dataModel.addRow(new SMFmPassEntry(nodeDomainID, user));

                    // add cPassword to array list
                    String passCol = line.substring(k + 1); 
                    // The password is appended right after its row, so both share the same index.
                    password.add(passCol);
                } else 
                    return false;
            } else 
                return false;
        }
        // Also returns true when the text has no lines, which leaves the table empty.
        return true;
    }

    /**
     * Prompts user to save or discard changes.
     */
    private void verifyAndSave() {
        // see if data has changed and if save needs to be done:
        if (dataModel.getRowCount() > 0) {
            // return JOptionPane.YES_OPTION or JOptionPane.NO_OPTION:
            if (JOptionPane.showConfirmDialog(this, 
                    SMFmConfGlobal.getI18NString(
                    "DO_YOU_WANT_TO_SAVE_CHANGES_TO"), 
                    SMFmConfGlobal.getI18NString(
                    "SAVE_OR_DISCARD"), 
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The prompt appears only when rows exist. On No, nothing is exported and the
                // callers then clear the table.
                exportFile();
            }
        }
    }

    /**
     * Maps coded password to string text to be saved as a file.
     * @return always true.
     */
    private boolean writeVectorText() {
        // Writes one line per row: column 0, a space, column 1, '/', the password and a newline,
        // the inverse of vectorTextIntoBuffer. Key n1:3, user admin and password xyz give "n1:3
        // admin/xyz\n".
        String passLine;
        int i;

        // Reset first so that the buffer holds only the current rows.
        passFileContents = "";

        for (i = 0; i < dataModel.getRowCount(); i++) {
            // write node name domain id and user name

            passLine = new StringBuffer(
                    String.valueOf((String)dataModel.getValueAt(i, 0))).append(" ").
                    append((String)dataModel.getValueAt(i, 1)).append("/").
                    append((String) password.get(i)).append("\n").toString();                            

            passFileContents = new StringBuffer(String.valueOf(passFileContents)).
            append(passLine).toString();
        }

        // The result is fixed, and exportFile ignores it.
        return true;
    }

}
