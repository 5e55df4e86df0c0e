package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/****************************************************************************/
/************************** INSTANCE METHOD SECTION *************************/
/****************************************************************************/

public class AwxButtonInstance extends AwxComponent {
  ButtonGroup MyGroup = null;
  
  //--------------------------------------------------------------------------
  // This routine activates the component through the standard AwxComponent
  // routine and then adds the button to a button group if necessary.

  public void activate() {
    super.activate();
    // Activation can finish without a bean, for example when createOnActivate is false or the
    // class fails to load. There is then nothing to group.
    if (Bean == null) return;
    String Group = lookup("res", "buttonGroup", null);
    // The buttonGroup resource is optional; without it the button stays ungrouped.
    if (Group == null) return;
    XObjectBase v = locate(Group, true);
    if (v == null) {
      UcDDL.logErrorMessage("[" + fullName() + "] Invalid button group object specified.");
      return;
    }
    try
    {
      // Either cast can fail here: the located object's bean must be a ButtonGroup, and this bean
      // must be an AbstractButton.
      MyGroup = (ButtonGroup)((AwxObject)v).getBean();
      MyGroup.add((AbstractButton)Bean);
    }
    catch (ClassCastException ue)
    {
      MyGroup = null;
      UcDDL.logErrorMessage("[" + fullName() + "] Specified button group is not!");
    }
  }
  
  //--------------------------------------------------------------------------
  // This routine should be used to destroy the component.  It removes the
  // button from its button group, if any, then calls the standard
  // AwxComponent routine for component destruction.

  public void destruct() {
    // MyGroup is set only when activate found the group, so ungrouped buttons skip removal.
    if (MyGroup != null) MyGroup.remove((AbstractButton)Bean);
    super.destruct();
  }

}
