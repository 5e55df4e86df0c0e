// Report pages: login (reports), masthead help (masthead) and the report list (reportList,
// form form1 with boxes reportCheckbox and fields selectedRows, currentPage, tableAction,
// page_field).

var helpWin = null;

function login() {
    document.login.submit();
}

function openHelpPage(key) {
    helpWin = window.open("gethelp?key=" + key, "help_win",
        "width=760,height=720,toolbar=yes,menubar=yes,scrollbars=yes,location=yes,resizable=yes");
}

function checkAll(field) {
    setAll(field, true);
}

function uncheckAll(field) {
    setAll(field, false);
}

function setAll(field, checked) {
    if (field == null) {
        return;
    }
    if (field.length == null) {
        field.checked = checked;
    }
    for (var i = 0; i < field.length; i++) {
        field[i].checked = checked;
    }
}

// the checked rows of this page, e.g. "0;3"
function getSelectedRows() {
    var field = document.form1.reportCheckbox;
    var rows = "";
    if (field == null) {
        return rows;
    }
    if (field.length == null) {
        return field.checked ? "0" : "";
    }
    for (var i = 0; i < field.length; i++) {
        if (field[i].checked) {
            rows += (rows == "" ? "" : ";") + i;
        }
    }
    return rows;
}

// the action chosen in the list, on the checked rows
function tableActionSelection() {
    document.form1.selectedRows.value = getSelectedRows();
    document.form1.action = "reportList";
    document.form1.submit();
}

// the page typed in page_field, kept within 1..pages
function loadPageWithTextField(pages, sortType) {
    var page = parseInt(document.form1.page_field.value);
    if (isNaN(page) || page < 1) {
        page = 1;
    } else if (page > pages) {
        page = pages;
    }
    location = "reportList?pageNumber=" + page + "&sortType=" + sortType;
}

function closeWindows() {
    if (helpWin != null && !helpWin.closed) {
        helpWin.close();
    }
}
