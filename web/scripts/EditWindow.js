// Tables whose cells link to the attribute editor: it opens in the pop-up the links name as
// their target (attreditor_win).

var editWin = null;

function openWindow() {
    editWin = window.open("", "attreditor_win", "width=640,height=560,resizable=yes,scrollbars=yes");
}

function closeWindow() {
    if (editWin != null && !editWin.closed) {
        editWin.close();
    }
}
