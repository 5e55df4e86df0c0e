// Modules tab (hostmodule): the unload confirmation and the module loader open in pop-ups that
// the links name as their targets (module_win, attreditor_win).

var unloadWin = null;
var loadWin = null;

function openUnloadWindow() {
    unloadWin = window.open("", "module_win", "width=400,height=200,resizable=yes");
}

function openLoadWindow() {
    loadWin = window.open("", "attreditor_win", "width=640,height=560,resizable=yes,scrollbars=yes");
}

function closeWindows() {
    if (unloadWin != null && !unloadWin.closed) {
        unloadWin.close();
    }
    if (loadWin != null && !loadWin.closed) {
        loadWin.close();
    }
}
