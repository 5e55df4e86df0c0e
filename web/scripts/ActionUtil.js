// Alarm actions of the attribute editor (getattr, form dataform): the action chooser opens in a
// pop-up (actionselection) and writes the chosen action back into the editor's fields.

var actionWin = null;

// value: the action now set, key: its field, agent and port: where the action scripts are
function selectAction(value, key, agent, port) {
    actionWin = window.open("actionselection?action=" + encodeURIComponent(value.replace(/ /g, "*"))
        + "&key=" + encodeURIComponent(key) + "&host=" + encodeURIComponent(agent) + "&port=" + port,
        "actionWin", "width=520,height=420,resizable=yes");
}

// the chooser's choice into the editor's field key (and the shown copy key_dummy)
function updateAction(key, illegalChars, nonAscii) {
    var form = document.actionChooser;
    var action = "";
    if (form.actionType[0].checked) {
        action = "email.sh:" + form.address.value + ":" + form.message.value;
    } else if (form.actionType[1].checked) {
        action = form.list.options[form.list.selectedIndex].value + ":" + form.args.value;
    }
    if (action.indexOf("\"") != -1 || action.indexOf("\\") != -1) {
        alert(illegalChars);
        return;
    }
    for (var i = 0; i < action.length; i++) {
        if (action.charCodeAt(i) > 127) {
            alert(nonAscii);
            return;
        }
    }
    var editor = opener.document.dataform;
    editor.elements[key].value = action;
    editor.elements[key + "_dummy"].value = action.replace(/:/g, " ");
    window.close();
}

function closeWindow() {
    if (actionWin != null && !actionWin.closed) {
        actionWin.close();
    }
}

function verifyEmail() {
    document.forms[0].actionType[0].checked = true;
}

function verifyOther() {
    document.forms[0].actionType[1].checked = true;
}
