/*
 * Checks the row popup menu that CaPlatformAdmin builds for a boards table. boardRowEvent builds a
 * four-column CvTblTableModel from row arrays, sets it on a CvTblTable and wraps one row in an
 * SMContextPopupEvent. adminFor gives an admin initialised with a table type, and commands reads
 * the action command of each returned menu item in order. The tests compare these commands per
 * board state, read the mapper's action parameters after a menu has been built, expect null for a
 * type without actions or with no init arguments, and check CaAdmin.replace.
 */
package com.sun.symon.apps.admin.platformAdmin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaParameterObject;
import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.console.SMContextPopupItem;
import com.sun.symon.base.console.views.table.CvTableContainer;
import com.sun.symon.base.console.views.table.CvTblTable;
import com.sun.symon.base.console.views.table.CvTblTableModel;

import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The row menu of a platform details table: CaPlatformAdmin, as a table format's
 * tableMenuGenerator loads it, offers the actions CaPlatformActionMap gives the table type,
 * less those the row's values make invalid, and the dialogs read their parameters from the map.
 */
public class CaPlatformAdminTest {

    /**
     * Each column's URL is this plus the column name, and the event's URL is this plus the board
     * name without its leading slash.
     */
    private static final String BOARDS_URL = "snmp://localhost:1161/mod/platform/boards/boardEntry/";
    /**
     * The order fixes the row arrays' layout: rows[r][1] is a board's state, rows[r][2] its power
     * and rows[r][3] its domain.
     */
    private static final String[] BOARD_COLUMNS = {"boardName", "state", "power", "domainId"};

    /** a boards table as CvTable builds it, holding the given rows */
    private static SMContextPopupEvent boardRowEvent(String[][] rows, int row) {
        // The container gives each column its heading from BOARD_COLUMNS by index and no
        // exclusions.
        CvTblTableModel model = new CvTblTableModel(new CvTableContainer() {
            public String getColumnHeading(int table, int column) {
                return BOARD_COLUMNS[column];
            }

            public String getExclusionsFor(int table, int column) {
                return "";
            }
        }, 0);
        // The column count is set first so that the per-column URLs and internal names below have
        // columns to fill.
        model.setRealNumColumns(BOARD_COLUMNS.length);
        for (int i = 0; i < BOARD_COLUMNS.length; i++) {
            model.setURLs(i, BOARDS_URL + BOARD_COLUMNS[i], "");
        }
        model.initColInternalNames();
        model.setIsLarge(true);
        // The model takes its data column by column, so the rows are transposed: rows[1][3] ("A")
        // lands in columns[3][1].
        String[][] columns = new String[BOARD_COLUMNS.length][rows.length];
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < BOARD_COLUMNS.length; c++) {
                columns[c][r] = rows[r][c];
            }
        }
        model.setDataValues(columns);
        CvTblTable table = new CvTblTable();
        table.setModel(model);
        // For row 0, "/N0/SB0" becomes BOARDS_URL + "N0/SB0"; the event carries the row index and
        // column 0.
        return new SMContextPopupEvent(table, null, "boards",
                BOARDS_URL + rows[row][0].substring(1), row, 0, null);
    }

    private static CaPlatformAdmin adminFor(String tableType) {
        CaPlatformAdmin admin = new CaPlatformAdmin();
        // The table type is the first and only init argument.
        admin.init(new String[] {tableType});
        return admin;
    }

    private static String[] commands(SMContextPopupItem[] items) {
        String[] result = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // Casts each item's component to JMenuItem, so an item of any other kind makes this
            // helper throw.
            result[i] = ((JMenuItem)items[i].getItem()).getActionCommand();
        }
        return result;
    }

    @Test
    public void boardRowGetsTheActionsItsStateAllows() {
        String[][] rows = {
            {"/N0/SB0", "unassigned", "off", ""},
            {"/N0/SB2", "assigned", "on", "A"},
            {"/N0/SB4", "configured", "on", "B"},
        };
        CaPlatformAdmin admin = adminFor("boards");

        SMContextPopupItem[] items = admin.getMenuItems(boardRowEvent(rows, 0));
        // An unassigned, powered-off board is expected to offer assign, poweron, test and fru, in
        // that order.
        assertArrayEquals(new String[] {"assign", "poweron", "test", "fru"}, commands(items));
        assertEquals("Assign Board...", ((JMenuItem)items[0].getItem()).getText());

        // "unassigned" only ends with "assigned", so it does not count as assigned
        assertArrayEquals(new String[] {"unAssign", "poweroff", "test", "move", "fru"},
                commands(admin.getMenuItems(boardRowEvent(rows, 1))));
        // A configured board keeps only move and fru.
        assertArrayEquals(new String[] {"move", "fru"},
                commands(admin.getMenuItems(boardRowEvent(rows, 2))));
    }

    @Test
    public void actionParametersComeFromTheMapInOrder() {
        CaPlatformAdmin admin = adminFor("boards");
        // A menu is built first, and the mapper is read only after it.
        admin.getMenuItems(boardRowEvent(new String[][] {{"/N0/SB2", "assigned", "on", "A"}}, 0));

        CaParameterObject[] move = admin.getMapper().getActionParameters("move");
        // move has twelve parameters; the checks pick positions 0, 7, 8 and 9, where position 9
        // also carries a value.
        assertEquals(12, move.length);
        assertEquals("boardName", move[0].name);
        assertEquals("domainId", move[7].name);
        assertEquals("dr/", move[8].name);
        assertEquals("configured", move[9].name);
        assertEquals("configure", move[9].value);
        assertEquals("command", admin.getMapper().getActionSetColumn());
        assertEquals("commandStatus", admin.getMapper().getActionStatusColumn());
    }

    @Test
    public void tableTypeWithoutActionsGetsNoMenu() {
        SMContextPopupEvent event = boardRowEvent(new String[][] {{"/N0/SB0", "unassigned", "off", ""}}, 0);
        // A table type with no actions gives no menu at all (null), and so does an admin
        // initialised with null.
        assertNull(adminFor("fans").getMenuItems(event));
        CaPlatformAdmin untyped = new CaPlatformAdmin();
        untyped.init(null);
        assertNull(untyped.getMenuItems(event));
    }

    @Test
    public void replaceLeavesASourceWithoutTheMatchUnchanged() {
        assertEquals("a/b/command", CaAdmin.replace("a/b/SB0", "SB0", "command"));
        // When the match is absent, the source comes back unchanged.
        assertEquals("a/b/SB0", CaAdmin.replace("a/b/SB0", "SB2", "command"));
    }
}
