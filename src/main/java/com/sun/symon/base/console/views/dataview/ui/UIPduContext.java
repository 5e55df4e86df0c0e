/*
 * Defines integer codes for the dataview UI's transactions, a nested table mapping those codes to
 * description strings, a list of semantic event names, and a carrier of a type tag, data and
 * auxiliary data passed inside MetaEvents. Each transaction family has a base code from its mask,
 * and its steps are that base plus a small offset. Families spaced 16 apart stay distinct only
 * while each has fewer than 16 steps.
 */
package com.sun.symon.base.console.views.dataview.ui;

public class UIPduContext {

    /**
     * The masks are base codes rather than single bits. The file family steps by 16 (NEW 0, OPEN
     * 16, SAVE 32, SAVEAS 48, DELETE 64, CLOSE 80), while later masks sit at 256, 272, 288, 512,
     * 768, 1024 and 1280.
     */
    public final static int NEW_TRANSACTION_MASK = 0;
    public final static int OPEN_TRANSACTION_MASK = 1 << 4;
    public final static int SAVE_TRANSACTION_MASK = 2 << 4;
    public final static int SAVEAS_TRANSACTION_MASK = 3 << 4;
    public final static int DELETE_TRANSACTION_MASK = 4 << 4;
    public final static int CLOSE_TRANSACTION_MASK = 5 << 4;
    public final static int UNDO_TRANSACTION_MASK = 1 << 8;
    /**
     * 17 << 4 is 272 and 18 << 4 is 288, which puts PASTE and DELETE_ROW 16 and 32 above UNDO's
     * 256, so both also carry the 256 bit.
     */
    public final static int PASTE_TRANSACTION_MASK = 17 << 4;
    public final static int DELETEROW_TRANSACTION_MASK = 18 << 4;
    public final static int ATTREDITOR_TRANSACTION_MASK = 2 << 8;
    public final static int HELP_TRANSACTION_MASK = 3 << 8;
    public final static int UPDATEUI_TRANSACTION_MASK = 1 << 10;
    /**
     * 1 << 10 | 1 << 8 is 1024 + 256 = 1280, so this code also has the 256 bit that
     * UNDO_TRANSACTION_MASK uses.
     */
    public final static int MESSDIAG_TRANSACTION_MASK = 1 << 10 | 1 << 8;
    public final static int NEW_BEGIN = NEW_TRANSACTION_MASK;
    public final static int SAVEFORNEW_DIALOG = NEW_BEGIN + 1;
    public final static int SAVEFORNEW_OK = NEW_BEGIN + 2;
    public final static int SAVEFORNEW_NO = NEW_BEGIN + 3;
    public final static int SAVEFORNEW_CANCEL = NEW_BEGIN + 4;
    public final static int NEW_COMMIT = NEW_BEGIN + 5;
    /**
     * OPEN is the longest family: offsets 1 to 9 give codes 17 to 25, still below SAVE_BEGIN at
     * 32.
     */
    public final static int OPEN_BEGIN = OPEN_TRANSACTION_MASK;
    public final static int OPEN_DIALOG = OPEN_BEGIN + 1;
    public final static int OPEN_OK = OPEN_BEGIN + 2;
    public final static int OPEN_CANCEL = OPEN_BEGIN + 3;
    public final static int SAVEFOROPEN_DIALOG = OPEN_BEGIN + 4;
    public final static int SAVEFOROPEN_OK = OPEN_BEGIN + 5;
    public final static int SAVEFOROPEN_NO = OPEN_BEGIN + 6;
    public final static int SAVEFOROPEN_CANCEL = OPEN_BEGIN + 7;
    public final static int OPEN_END = OPEN_BEGIN + 8;
    public final static int OPEN_COMMIT = OPEN_BEGIN + 9;
    public final static int SAVE_BEGIN = SAVE_TRANSACTION_MASK;
    public final static int SAVE_DIALOG = SAVE_BEGIN + 1;
    public final static int SAVE_OK = SAVE_BEGIN + 2;
    public final static int SAVE_CANCEL = SAVE_BEGIN + 3;
    public final static int SAVE_END = SAVE_BEGIN + 4;
    public final static int SAVE_COMMIT = SAVE_BEGIN + 5;
    public final static int SAVEAS_BEGIN = SAVEAS_TRANSACTION_MASK;
    public final static int DELETE_BEGIN = DELETE_TRANSACTION_MASK;
    public final static int DELETE_DIALOG = DELETE_BEGIN + 1;
    public final static int DELETE_OK = DELETE_BEGIN + 2;
    public final static int DELETE_CANCEL = DELETE_BEGIN + 3;
    public final static int DELETE_END = DELETE_BEGIN + 4;
    public final static int CLOSE = CLOSE_TRANSACTION_MASK;
    public final static int UNDO = UNDO_TRANSACTION_MASK;
    public final static int PASTE = PASTE_TRANSACTION_MASK;
    public final static int DELETE_ROW = DELETEROW_TRANSACTION_MASK;
    public final static int ATTR_EDITOR = ATTREDITOR_TRANSACTION_MASK;
    public final static int HELP_ABOUT = HELP_TRANSACTION_MASK;
    /**
     * HELP_TRANSACTION_MASK is 768, so HELP_ABOUT is 768 and HELP_POPABOUT is 769.
     */
    public final static int HELP_POPABOUT = HELP_TRANSACTION_MASK + 1;
    public final static int UPDATE_UI = UPDATEUI_TRANSACTION_MASK;
    /**
     * Message dialog codes are 1280 for a type mismatch and 1281 for a module mismatch. The table
     * below also lists an empty description at 1282.
     */
    public final static int TYPE_MISMATCH_DIALOG = MESSDIAG_TRANSACTION_MASK;
    public final static int MODULE_MISMATCH_DIALOG = MESSDIAG_TRANSACTION_MASK + 1;


    /**
     * Indexed as [group][family][step]. In group 0, families 0 to 4 match the multipliers of the
     * NEW through DELETE masks, family 5 holds one entry with a null description and id -1, and
     * CLOSE sits in family 6. Groups 1 to 5 hold the edit, attribute editor, help, UI update and
     * message dialog entries. Within each family, steps run in ascending code order.
     */
    public static ActionItem actionArray[][][] = {
            {
                    {
                            new ActionItem("new_begin",NEW_BEGIN),
                            new ActionItem("savefornew_dialog",SAVEFORNEW_DIALOG),
                            new ActionItem("savefornew_ok",SAVEFORNEW_OK),
                            new ActionItem("savefornew_no",SAVEFORNEW_NO),
                            new ActionItem("savefornew_cancel",SAVEFORNEW_CANCEL),
                            new ActionItem("new_commit",NEW_COMMIT)
                    },
                    {
                            new ActionItem("open_begin",OPEN_BEGIN),
                            new ActionItem("open_dialog",OPEN_DIALOG),
                            new ActionItem("open_ok",OPEN_OK),
                            new ActionItem("open_cancel",OPEN_CANCEL),
                            new ActionItem("saveforopen_dialog",SAVEFOROPEN_DIALOG),
                            new ActionItem("saveforopen_ok",SAVEFOROPEN_OK),
                            new ActionItem("saveforopen_no",SAVEFOROPEN_NO),
                            new ActionItem("saveforopen_cancel",SAVEFOROPEN_CANCEL),
                            new ActionItem("open_end",OPEN_END),
                            new ActionItem("open_commit",OPEN_COMMIT)
                    },
                    {
                            new ActionItem("save_begin",SAVE_BEGIN),
                            new ActionItem("save_dialog",SAVE_DIALOG),
                            new ActionItem("save_ok",SAVE_OK),
                            new ActionItem("save_cancel",SAVE_CANCEL),
                            new ActionItem("save_end",SAVE_END),
                            new ActionItem("save_commit",SAVE_COMMIT)
                    },
                    {
                            new ActionItem("save_as",SAVEAS_BEGIN)
                    },
                    {
                            new ActionItem("delete_begin",DELETE_BEGIN),
                            new ActionItem("delete_dialog",DELETE_DIALOG),
                            new ActionItem("delete_ok",DELETE_OK),
                            new ActionItem("delete_cancel",DELETE_CANCEL),
                            new ActionItem("delete_end",DELETE_END)
                    },
                    {
                            new ActionItem(null,-1)
                    },
                    {
                            new ActionItem("close",CLOSE)
                    }
            },
            {
                    { new ActionItem("undo",UNDO) },
                    { new ActionItem("paste",PASTE) },
                    { new ActionItem("delete_row",DELETE_ROW) }
            },
            {
                    { new ActionItem("attr_editor",ATTR_EDITOR) }
            },
            {
                    { new ActionItem("help_about",HELP_ABOUT),
                            new ActionItem("help_popabout", HELP_POPABOUT) }
            },
            {
                    { new ActionItem("update_ui",UPDATE_UI) }
            },
            {
                    { new ActionItem("dataviewType Mismatch",TYPE_MISMATCH_DIALOG),
                            new ActionItem("dataview",MODULE_MISMATCH_DIALOG),
                            new ActionItem("",MODULE_MISMATCH_DIALOG+1) }
            }};

    /**
     * Event names are read by position: ListSelectionHandler uses index 5, "LIST_SELECTED".
     * Inserting or reordering entries changes what every such index refers to.
     */
    public static String semanticEvent[] = {
            "CLIPBOARD_CONTENT_AVIALABLE",
                    "DATAVIEW_MODIFIED",
                    "DATAVIEWINFO_LIST",
                    "DATAVIEW_SAVED",
                    "BUTTON_PRESSED",
                    "LIST_SELECTED",
                    "LIST_CHOOSED",
                    "DATAVIEW_PANE",
                    "ROW_SELECTED",
                    "EMPTY_CLIPBOARD",
                    "WRONG_COPYTYPE",
                    "WRONG_COPYURL",
                    "DUPLICATE_PASTE"

            };

    /**
     * dataType is a free-form tag, and ListSelectionHandler passes "text". data and auxData carry
     * any payload, and auxData stays null under the two-argument constructor.
     */
    String dataType;
    Object data;
    Object auxData;

    public UIPduContext(String t, Object d) {
        dataType = t;
        data = d;
    }

    public UIPduContext(String t, Object d, Object a) {
        dataType = t;
        data = d;
        auxData = a;
    }

    public Object getAuxData() {
        return auxData;
    }

    public Object getData() {
        return data;
    }

    public String getType() {
        return dataType;
    }

    public void setAuxData(Object a) {
        auxData = a;
    }

    public void setData(Object d) {
        data = d;
    }

    public void setType(String t) {
        dataType = t;
    }
}
