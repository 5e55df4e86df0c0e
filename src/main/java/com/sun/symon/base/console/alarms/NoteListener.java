package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-------------------
public class NoteListener
//-------------------
extends CaAlarmMessageDialog
implements ActionListener
{

//----------------------------------------
public NoteListener(AlarmPanel theAp, Frame parent)
//----------------------------------------
{
    super(parent, theAp.translate("noteTitle"), theAp, theAp.translate("noteHeader"));
}


//-----------------
public void cleanUp()
//-----------------
{
    super.cleanUp();
}


//-----------------------------------------------
public void actionPerformed(ActionEvent ae)
//-----------------------------------------------
{
    // Test to see if dialog is up already.  If so, then bring it to top.
    if (isVisible()) {
        this.show();
        return;
    }

    // Needs exactly one alarm. Zero or several give the same prompt.
    if (ap.getAlarmTable().getAlarmData().length != 1) {
        UcDialog.showOk(ap.translate("pleaseSelectOneAlarm"));
        return;
    }

    CaNoteDataObject note = null;
    try {
        note = new CaNoteDataObject(ap);
    } catch (Exception e) {
        // If the note data cannot be built, the dialog stays closed. A server error has already
        // been shown by the note data object; any other error is shown here.
        if (!(e instanceof SMAPIException))
            UcDialog.showOk(e.toString());
        return;
    }

    // The model is filled before the dialog is made visible.
    refreshModel(note);

    this.setVisible(true);
}
}	// end class
