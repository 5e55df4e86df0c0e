package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-------------------
public class FixListener
//-------------------
extends CaAlarmMessageDialog
implements ActionListener
{

//----------------------------------------
public FixListener(AlarmPanel theAp, Frame parent)
//----------------------------------------
{
    super(parent, theAp.translate("fixTitle"), theAp,
            theAp.translate("fixHeader")); 	// CaAlarmMessageDialog constructor
}


//-----------------
public void cleanUp()
//-----------------
{
    super.cleanUp();	// CaAlarmMessageDialog cleanUp()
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

    // Exactly one alarm must be in the table's alarm data. Zero or several give the same message.
    if (ap.getAlarmTable().getAlarmData().length != 1) {
        UcDialog.showOk(ap.translate("pleaseSelectOneAlarm"));
        return;
    }

    CaFixDataObject fix = null;
    try {
        fix = new CaFixDataObject(ap);
    } catch (Exception e) {
        // If the fix data cannot be built, the dialog stays closed. A server error has already
        // been shown by the fix data object; any other error is shown here.
        if (!(e instanceof SMAPIException))
            UcDialog.showOk(e.toString());
        return;
    }

    refreshModel(fix);

    this.setVisible(true);

}
}	// end class
