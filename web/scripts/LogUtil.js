// Log tab: the control frame (logcontrol) chooses the log the message frame (messageFrame) shows
// and opens the filter dialog (logmessage?task=dialog).

var filterWin = null;

// type: syslog, sunmclog or otherfile; name: escaped option text; url: encoded sunmcURL
function selectLog(type, name, url) {
    parent.location = "hostlog?sunmcURL=" + url + "&type=" + type
        + "&name=" + encodeURIComponent(unescape(name));
}

// the filter of the log the message frame shows
function filterDialog(type) {
    var shown = parent.messageFrame.location.search;
    filterWin = window.open("logmessage?task=dialog&" + shown.substring(1), "filterWin",
        "width=460,height=320,resizable=yes");
}

function closeFilterDialog() {
    if (filterWin != null && !filterWin.closed) {
        filterWin.close();
    }
}
