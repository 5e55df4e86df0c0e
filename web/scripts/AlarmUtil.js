// Alarm tab (alarmServlet): the control frame (frame0) acts on the rows checked in the table
// frame (frame2, form alarmTable with boxes check0, check1, ...); pop-ups open in "viewWin".

var popupFeatures = "width=500,height=420,resizable=yes,scrollbars=yes";

// the checked rows of the table frame, e.g. "0,3"
function checkedRows() {
    var form = parent.frame2.document.alarmTable;
    var rows = "";
    if (form == null) {
        return rows;
    }
    for (var i = 0; form.elements["check" + i] != null; i++) {
        if (form.elements["check" + i].checked) {
            rows += (rows == "" ? "" : ",") + i;
        }
    }
    return rows;
}

function ackAlarm() {
    parent.frame2.location = "alarmServlet?servlet=ALARM_ACK&rows=" + checkedRows();
}

function runAction() {
    parent.frame2.location = "alarmServlet?servlet=ALARM_ACTION&row=" + checkedRows();
}

// the option chosen in the control frame's list
function doOption(selectAtLeastOne, selectOne, okToDelete) {
    var option = document.controls.list.options[document.controls.list.selectedIndex].value;
    var rows = checkedRows();
    if (option == "view") {
        window.open("alarmServlet?servlet=ALARM_VIEW&task=display", "viewWin", popupFeatures);
    } else if (option == "deleteAll") {
        if (confirm(okToDelete)) {
            parent.frame2.location = "alarmServlet?servlet=ALARM_DELALL";
        }
    } else if (option == "delete") {
        if (rows == "") {
            alert(selectAtLeastOne);
        } else if (confirm(okToDelete)) {
            parent.frame2.location = "alarmServlet?servlet=ALARM_DEL&rows=" + rows;
        }
    } else if (rows == "" || rows.indexOf(",") != -1) {
        alert(selectOne);
    } else if (option == "modify") {
        window.open("alarmServlet?servlet=MODIFY_ACTION&task=display&row=" + rows, "viewWin", popupFeatures);
    } else if (option == "note") {
        window.open("alarmServlet?servlet=ALARM_NOTE&task=display&row=" + rows, "viewWin", popupFeatures);
    } else if (option == "fix") {
        window.open("alarmServlet?servlet=ALARM_FIX&task=display&row=" + rows, "viewWin", popupFeatures);
    } else if (option == "info") {
        parent.frame4.location = "alarmServlet?servlet=ALARM_INFO&task=update&row=" + rows;
    }
}

// table frame: the page chosen in the list, or first/prev/next/last
function absolutePage() {
    var list = document.alarmTable.list;
    location = "alarmServlet?servlet=ALARM_TABLE&task=page&loc=" + list.options[list.selectedIndex].value;
}

function relativePage(where) {
    location = "alarmServlet?servlet=ALARM_TABLE&task=page&loc=" + where;
}

// a new sort rebuilds the alarm frames
function sortTable(column) {
    parent.location = "alarmServlet?servlet=ALARM_TABLE&task=sort&col=" + column;
}

// modify action pop-up: typing in a field chooses its kind of action
function verifyEmail() {
    document.forms[0].actionType[0].checked = true;
}

function verifyOther() {
    document.forms[0].actionType[1].checked = true;
}
