/*
 * Shows the MCP parcels in a Swing dialog: a list of parcel names, and a form for the one parcel
 * being viewed or created. The constructor opens an SMMCP handle on the console's API handle,
 * registers for database change events, builds the GUI and fills the list. Picking a row loads the
 * full parcel through the handle into the form. The buttons read the form back to save, or call
 * sync or delete on the shown parcel's object ID, and reload the list afterwards. `parcels` and
 * `listModel` must stay index-aligned, because a selected row is used directly as an index into
 * `parcels`.
 */
package com.sun.symon.base.console.mcp;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.mcp.SMMCP;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.mcp.SMParcelInfo;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Manager of the MCP (management component) parcels: lists the parcels of
 * the MCP service and creates, changes, synchronizes and deletes them. A
 * parcel takes its modules from a reference agent (host and port).
 * Opened from the group operations window's New menu.
 */
public class CpMCPManager extends JDialog
    implements ActionListener, ListSelectionListener, SMDBChangeListener {

    private SMMCP mcpHandle;
    /**
     * Starts as an empty array so the bounds check in valueChanged holds before the first load.
     * Its entries are in the same order as the rows of listModel.
     */
    private SMParcelInfo[] parcels = new SMParcelInfo[0];
    /**
     * The parcel shown in the form, or null when the form is for a new parcel. readForm writes
     * into this object, so a save updates the selected parcel instead of creating another.
     */
    private SMParcelData current;

    private DefaultListModel listModel = new DefaultListModel();
    private JList parcelList = new JList(listModel);
    private JTextField nameFld = new JTextField(20);
    private JTextField descFld = new JTextField(20);
    private JTextField hostFld = new JTextField(20);
    private JTextField portFld = new JTextField(6);
    private JTextField modulesFld = new JTextField(20);
    private JLabel syncLbl = new JLabel(" ");
    private JLabel statusLbl = new JLabel(" ");
    private JButton newBtn = new JButton(CgUtil.getI18nMsg("mcpMgr.new"));
    private JButton saveBtn = new JButton(CgUtil.getI18nMsg("mcpMgr.save"));
    private JButton syncBtn = new JButton(CgUtil.getI18nMsg("mcpMgr.sync"));
    private JButton deleteBtn = new JButton(CgUtil.getI18nMsg("mcpMgr.delete"));
    private JButton closeBtn = new JButton(CgUtil.getI18nMsg("mcpMgr.close"));

    public CpMCPManager() throws SMAPIException {
        // A failure here propagates out of the constructor as SMAPIException, before any GUI
        // exists.
        mcpHandle = new SMMCP(SMConsoleContext.getInstance().getAPIHandle());
        mcpHandle.addDBChangeListener(this);

        setTitle(CgUtil.getI18nMsg("mcpMgr.title"));
        buildGUI();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        // Must follow buildGUI, because the list update touches the list model and the form
        // fields.
        loadParcels(null);
        pack();
    }

    private void buildGUI() {
        parcelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        parcelList.addListSelectionListener(this);
        JScrollPane listPane = new JScrollPane(parcelList);
        listPane.setBorder(javax.swing.BorderFactory.createTitledBorder(
            CgUtil.getI18nMsg("mcpMgr.parcels")));

        JPanel form = new JPanel(new GridBagLayout());
        String[] labels = {"mcpMgr.name", "mcpMgr.description", "mcpMgr.host",
                           "mcpMgr.port", "mcpMgr.modules", "mcpMgr.syncDate"};
        // Paired by index with labels: row i puts labels[i] in column 0 and fields[i] in column 1,
        // so both arrays need the same length and order.
        java.awt.Component[] fields = {nameFld, descFld, hostFld, portFld, modulesFld, syncLbl};
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        for (int i = 0; i < labels.length; i++) {
            c.gridy = i;
            c.gridx = 0;
            c.anchor = GridBagConstraints.EAST;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            form.add(new JLabel(CgUtil.getI18nMsg(labels[i])), c);
            c.gridx = 1;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            // Only the field column gets weight, so extra width goes to the fields and not the
            // labels.
            c.weightx = 1;
            form.add(fields[i], c);
        }
        modulesFld.setToolTipText(CgUtil.getI18nMsg("mcpMgr.modulesTip"));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton[] btns = {newBtn, saveBtn, syncBtn, deleteBtn, closeBtn};
        for (int i = 0; i < btns.length; i++) {
            btns[i].addActionListener(this);
            buttons.add(btns[i]);
        }

        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.CENTER);
        statusLbl.setBorder(new EmptyBorder(2, 6, 2, 6));
        south.add(statusLbl, BorderLayout.SOUTH);

        JPanel main = new JPanel(new BorderLayout(6, 6));
        main.setBorder(new EmptyBorder(6, 6, 6, 6));
        main.add(listPane, BorderLayout.WEST);
        main.add(form, BorderLayout.CENTER);
        main.add(south, BorderLayout.SOUTH);
        getContentPane().add(main);
        // Leaves the form in its new-parcel state: empty text, port 161, and sync and delete
        // disabled.
        showParcel(null);
    }

    /**
     * Reads the parcel list from the service and selects the parcel named
     * selName, if it is there.
     */
    private void loadParcels(final String selName) {
        SMParcelInfo[] all = null;
        try {
            all = mcpHandle.getAll();
        } catch (SMAPIException e) {
            CgUtil.handleAPIException(e, this);
        }
        // If getAll fails, the error is reported and an empty array is used, so the list is
        // cleared.
        final SMParcelInfo[] infos = (all == null) ? new SMParcelInfo[0] : all;
        Runnable ui = new Runnable() {
            public void run() {
                // parcels is replaced in the same runnable that refills the model, so both change
                // together on the event thread.
                parcels = infos;
                listModel.clear();
                int sel = -1;
                for (int i = 0; i < parcels.length; i++) {
                    listModel.addElement(parcels[i].getName());
                    // A null selName never matches, because equals(null) is false, so the form is
                    // reset to a new parcel.
                    if (parcels[i].getName().equals(selName)) {
                        sel = i;
                    }
                }
                if (sel >= 0) {
                    // Selecting a row fires valueChanged, which fetches the parcel from the
                    // service and shows it.
                    parcelList.setSelectedIndex(sel);
                } else {
                    showParcel(null);
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            ui.run();
        } else {
            SwingUtilities.invokeLater(ui);
        }
    }

    private void showParcel(SMParcelData data) {
        current = data;
        nameFld.setText(data == null ? "" : data.getName());
        descFld.setText(data == null || data.getDescription() == null ? "" : data.getDescription());
        hostFld.setText(data == null ? "" : data.getHost());
        // A new parcel shows port 161 as its default.
        portFld.setText(String.valueOf(data == null ? 161 : data.getPort()));
        StringBuffer mods = new StringBuffer();
        String[] modules = (data == null) ? null : data.getModules();
        // Modules are joined with ", ". readForm splits on commas and spaces, so for example
        // {"a","b"} shows as "a, b" and reads back as {"a","b"}.
        for (int i = 0; modules != null && i < modules.length; i++) {
            if (i > 0) {
                mods.append(", ");
            }
            mods.append(modules[i]);
        }
        modulesFld.setText(mods.toString());
        Date sync = (data == null) ? null : data.getSyncDate();
        syncLbl.setText(sync == null ? " " : sync.toString());
        syncBtn.setEnabled(data != null);
        deleteBtn.setEnabled(data != null);
    }

    public void valueChanged(ListSelectionEvent e) {
        // Only the final selection event is handled, so a drag across rows loads one parcel.
        if (e.getValueIsAdjusting()) {
            return;
        }
        int row = parcelList.getSelectedIndex();
        // A cleared selection gives -1. The form is then left unchanged, which is what lets the
        // New button show an empty form.
        if (row < 0 || row >= parcels.length) {
            return;
        }
        try {
            showParcel(mcpHandle.load(parcels[row].getObjectID()));
        } catch (SMAPIException ex) {
            CgUtil.handleAPIException(ex, this);
        }
    }

    /**
     * The parcel shown in the form, as the user filled it in; null (after
     * telling the user) when a field is wrong.
     */
    private SMParcelData readForm() {
        SMParcelData data = (current == null) ? new SMParcelData() : current;
        try {
            data.setName(nameFld.getText().trim());
            data.setDescription(descFld.getText().trim());
            data.setHost(hostFld.getText().trim());
            // A non-numeric port such as "abc" throws NumberFormatException. That is a subclass of
            // IllegalArgumentException, so its catch must come first to give the port-specific
            // message.
            data.setPort(Integer.parseInt(portFld.getText().trim()));
            Vector v = new Vector();
            // Commas and spaces both delimit, and empty tokens are dropped, so "a,,b c" gives
            // three modules.
            StringTokenizer st = new StringTokenizer(modulesFld.getText(), ", ");
            while (st.hasMoreTokens()) {
                v.add(st.nextToken());
            }
            data.setModules((String[]) v.toArray(new String[v.size()]));
            // If validation or a setter rejects the data, its exception message is shown to the
            // user as is and null is returned.
            data.validate();
        } catch (NumberFormatException e) {
            UcDialog.showError(this, CgUtil.getI18nMsg("mcpMgr.badPort"));
            return null;
        } catch (IllegalArgumentException e) {
            UcDialog.showError(this, e.getMessage());
            return null;
        } catch (SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
            return null;
        }
        return data;
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == newBtn) {
            parcelList.clearSelection();
            showParcel(null);
        } else if (src == saveBtn) {
            SMParcelData data = readForm();
            // The status line and list change only when both the form is valid and saveObj reports
            // success. The list is then reloaded with the saved parcel selected by its name.
            if (data != null && CgUtil.saveObj(mcpHandle, data)) {
                statusLbl.setText(CgUtil.getI18nMsg("mcpMgr.saved"));
                loadParcels(data.getName());
            }
        } else if (src == syncBtn && current != null) {
            try {
                Date date = mcpHandle.sync(current.getObjectID());
                // Only the sync label is updated from the returned date; the list is not reloaded.
                syncLbl.setText(date == null ? " " : date.toString());
                statusLbl.setText(CgUtil.getI18nMsg("mcpMgr.synced"));
            } catch (SMAPIException ex) {
                CgUtil.handleAPIException(ex, this);
            }
        } else if (src == deleteBtn && current != null) {
            // The delete goes ahead only when showYesNo returns 0; any other answer leaves the
            // parcel in place.
            if (UcDialog.showYesNo(CgUtil.getI18nMsg("mcpMgr.confirmDelete")) != 0) {
                return;
            }
            try {
                mcpHandle.delete(current.getObjectID());
                statusLbl.setText(" ");
                // Reloading with no name clears the selection and resets the form.
                loadParcels(null);
            } catch (SMAPIException ex) {
                CgUtil.handleAPIException(ex, this);
            }
        } else if (src == closeBtn) {
            dispose();
        }
    }

    /**
     * Another console changed the parcels: read the list again.
     */
    public void changed(SMDBChangeEvent e) throws SMAPIException {
        // The shown parcel is selected again by name, so the form is reloaded with the service's
        // current data.
        loadParcels(current == null ? null : current.getName());
    }

    /**
     * Closing the manager also gives back its service handle.
     */
    public void dispose() {
        // Setting mcpHandle to null afterwards means the window-closing path and the close button
        // together close the handle only once.
        if (mcpHandle != null) {
            try {
                mcpHandle.removeDBChangeListener(this);
                mcpHandle.close();
            } catch (SMAPIException e) {
            }
            mcpHandle = null;
        }
        super.dispose();
    }
}
