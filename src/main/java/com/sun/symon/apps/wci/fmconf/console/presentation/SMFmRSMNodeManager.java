/*
 * Shows a dialog listing the nodes of one partition in a four-column table of node type, Solaris
 * hostname, SC hostname and domain ID. Each constructor passes its arguments to the superclass and
 * then calls buildDialog. buildDialog sets the title and columns, fills the table through
 * procPartForTableData and getNodeData, attaches the button listeners and packs. "Add" opens a
 * modal add-to-partition dialog. "Properties" reads the SC hostname and domain ID from the
 * selected row, looks up that node in the partition, and opens its details dialog.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

class SMFmRSMNodeManager extends SMFmPartitionNodeManager {

    /**
     * Static, so every instance shares it; each buildDialog replaces it with a new Vector of that
     * instance's column names.
     */
    private static Vector columnNames = null;

    /**
     * Header order must match the indexes 0 to 3 filled in getNodeData and the indexes 2 and 3
     * read by the Properties listener.
     */
    private String[] colNameStrings = {SMFmConfGlobal.getI18NString("NODE_TYPE"),
				       SMFmConfGlobal.getI18NString("SOLARIS_HOSTNAME"),
                                       SMFmConfGlobal.getI18NString("SC_HOSTNAME"),
				       SMFmConfGlobal.getI18NString("DOMAIN_ID")};

    /**
     * Tooltips run parallel to colNameStrings; index i describes column i.
     */
    private String[] colToolTipStrings = {SMFmConfGlobal.getI18NString("TT_NODE_MGR_NODE_TYPE"),
					  SMFmConfGlobal.getI18NString("TT_NODE_MGR_SOLARIS_HOSTNAME"),
					  SMFmConfGlobal.getI18NString("TT_NODE_MGR_SC_HOSTNAME"),
					  SMFmConfGlobal.getI18NString("TT_NODE_MGR_DOMAIN_ID")};


    //-----------------------------------------------------------------------------------------------------------------------
    // Constructor
    public SMFmRSMNodeManager(Dialog d, boolean modal, SMFmFabricData fabricData, SMFmPartitionData partData, SMFmResourceAccess resAcc) {
	super(d, "", modal, fabricData, partData, resAcc);
        // buildDialog uses inherited fields such as table and partData, so it runs only after the
        // superclass constructor returns.
        buildDialog();
    }
    public SMFmRSMNodeManager(Frame f, boolean modal, SMFmFabricData fabricData, SMFmPartitionData partData, SMFmResourceAccess resAcc) {
	super(f, "", modal, fabricData, partData, resAcc);
	buildDialog();
    }


    //-----------------------------------------------------------------------------------------------------------------------
    private void addListeners() {

        // User hit "Add"
	addButton.addActionListener(new ActionListener() {
	    public void actionPerformed (ActionEvent e) {
                // The add dialog is modal and parented to this dialog, and it receives the same
                // fabric and partition objects.
                SMFmAddToPartitionDialog addToPartition = new SMFmAddToPartitionDialog(dialog, true, fabricData, partData, resAcc);
                addToPartition.show();
            }
        });


        // User hit "Properties"
	propertiesButton.addActionListener(new ActionListener() {
	    public void actionPerformed (ActionEvent e) {

		// getSelectedRow returns -1 when no row is selected, and the button then does nothing.
		int selectedRow = table.getSelectedRow();
		if (selectedRow == -1) {
		    return;
		}

		// Select the correct row of data
		Vector row = table.getRowVector(selectedRow);

		// Indexes follow getNodeData's column order: 2 is the SC hostname and 3 is the domain ID.
		// Reordering the columns means changing these too.
		String hostname = (String)row.get(2);  // SC hostname.
		String domainId = (String)row.get(3);  // Domain Id.

		// If the node is not available.
		SMFmNodeData nData = partData.getNodeByName(hostname, domainId);
		// The node is matched by SC hostname and domain ID together; if no node matches, no dialog
		// opens.
		if (nData == null) {
		    return;
		}
		// If all the checkings are passed, let's bring-up wnode details dialog.
		SMFmWnodeDetailsDialog wnodeDetailsDialog = new SMFmWnodeDetailsDialog(dialog, nData, resAcc);
		wnodeDetailsDialog.show();
	    }
	});
    }


    //-----------------------------------------------------------------------------------------------------------------------
    private void buildDialog() {

	// The title is the localized prefix, a space, then the partition name.
	setTitle(SMFmConfGlobal.getI18NString("RSM_NODE_MANAGER_TITLE") + " " + partData.getName());

	columnNames = new Vector(Arrays.asList(colNameStrings));
	// Columns are set before the rows so each row string lines up with a header.
	table.setColumns(colNameStrings, colToolTipStrings);

	// Rows are filled before pack so the packed size accounts for the table contents.
	procPartForTableData();

	addListeners();

	pack();
    }


    //-----------------------------------------------------------------------------------------------------------------------
    // Returns a vector of rows. One Vector is a row.  One Vector is made up of Strings of 
    // values in the column order we want for this dialog.
    public Vector getNodeData() {

	SMFmNodeData nData;
	Vector allData = new Vector();

	// A null partition or a null node list gives an empty Vector rather than null, so the table is
	// simply left empty.
	if (partData == null) {
	    return allData;
	}
	Vector nodes = partData.getNodes();
	if (nodes == null) {
	    return allData;
	}

	Vector rowData;
	String[] thisNodeData;

	// One row per node, kept in the partition's node order; the size is read once before the loop.
	for (int z = 0, cnt = nodes.size(); z < cnt; z++) {

	    nData = (SMFmNodeData)nodes.get(z);
	    // The array is sized to the column count, so each row holds exactly one string per column.
	    thisNodeData = new String[colNameStrings.length];

	    thisNodeData[0] = SMFmConfGlobal.getNodeTypeString(nData.getNodeType());
	    thisNodeData[1] = nData.getHostName();
	    thisNodeData[2] = nData.getScHost();
	    thisNodeData[3] = nData.getDomainId();

	    // For example, a node with SC host "sc0" and domain "A" becomes [type string, Solaris
	    // host, "sc0", "A"].
	    rowData = new Vector(Arrays.asList(thisNodeData));
	    allData.add(rowData);
	}

	return allData;
    }


    //-----------------------------------------------------------------------------------------------------------------------
    // Fill the table with the node rows.
    public void procPartForTableData() {
	// Replaces every row with a fresh snapshot from getNodeData; it is public so callers can
	// refresh after the partition changes.
	table.setDataVector(getNodeData());
    }

}
