/*
 * Swaps a new object-group array into the dialog and refreshes its table, keeping the old selected
 * row if that index still exists, then blanks the status label.
 */
package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.client.group.SMObjectGroupInfo;

final class ObjectGroupRefresher implements Runnable {

    private final SMObjectGroupInfo[] infos;
    private final CgRequestUpdateDialog dialog;

    ObjectGroupRefresher(final SMObjectGroupInfo[] infos, final CgRequestUpdateDialog dialog) {
        this.infos = infos;
        this.dialog = dialog;
    }

    public void run() {
        // Read before the swap, since clearing the selection loses it; with row 4 selected and
        // only 3 rows afterwards, nothing is reselected.
        final int selectedRow = dialog.ogTbl.getSelectedRow();
        dialog.objectGroups = infos;
        dialog.ogTblModel.fireTableDataChanged();
        dialog.ogTbl.clearSelection();
        final int rowCnt = dialog.ogTbl.getRowCount();
        // restore the previous selection if that row still exists
        if (selectedRow != -1 && rowCnt != 0 && rowCnt > selectedRow) {
            dialog.ogTbl.setRowSelectionInterval(selectedRow, selectedRow);
        }
        dialog.ogTbl.invalidate();
        dialog.statusLbl.setText(" ");
    }
}
