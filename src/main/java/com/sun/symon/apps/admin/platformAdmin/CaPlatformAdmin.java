/*
 * Builds the context menu for a platform table and starts the dialog for a picked action. init
 * stores the table type from the first argument and installs a mapper. getMenuItems then hands the
 * popup context to that mapper, keeps the actions it reports as valid for that type, and makes one
 * localized menu item per action, with the action name as its command. Picking an item starts a
 * loader thread with this object and that name, and getRawDataRequest gives the console API handle
 * from the popup context, or from the console singleton when there is none.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaDefaultActionMapper;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.console.SMContextPopupItem;
import com.sun.symon.base.client.console.SMMenuGenerator;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;

public class CaPlatformAdmin
        implements SMMenuGenerator, ActionListener {
    protected CaPlatformActionMapper mapper = null;
    private SMRawDataRequest request;
    protected SMContextPopupEvent pContext;
    protected Frame frame;
    protected String tableType;
    private String fruIndexColumn;
    
    private int DOMAIN_NAME=0;
    private int HOST_NAME=1;
    private int SNMP_PORT=2;

    
    public CaPlatformAdmin() {
    }

    public CaPlatformAdmin(CaPlatformActionMapper mapper) {
        this.mapper = mapper;
    }


    public void actionPerformed(ActionEvent e) {
	// The source must be a JMenuItem; getMenuItems registers this listener only on such items.
	JMenuItem source = (JMenuItem)(e.getSource());
	String action = source.getActionCommand();

        // The owning frame is found once, from the first event, and reused afterwards.
        if (frame == null) {
            frame = getFrame((Component)e.getSource());
        }
        // The dialog is loaded on its own thread, so the event-dispatch thread returns at once.
        new Thread(new CaActionDialogLoader(this, action), "Platform-Action-Dialog-Loader").start();
    }

    public SMContextPopupEvent getContextEvent() {
        return pContext;
    }

    protected Frame getFrame(Component c) {
        // Find the first ancestor of type Frame
        while (!(c instanceof Frame) && c != null) {
                c = c.getParent();
            }
        return (Frame)c;
    }


    public CaPlatformActionMapper getMapper() {
            return mapper;
        }




public SMContextPopupItem[] getMenuItems(SMContextPopupEvent pContext) {

       this.pContext = pContext;
       // The context reaches the mapper before the action lookup, because the mapper returns null
       // or false without one; init or setMapper must have run first, or getMapper returns null.
       getMapper().setContext(pContext);

       if (tableType == null) {
            return null;
       }
        String[] actionMapperGenTypes = getMapper().getActionsForType(tableType);
       if (actionMapperGenTypes == null) {
            return null;
       }
      Vector v = new Vector();
      for (int i = 0; i < actionMapperGenTypes.length; i++) {
            if (getMapper().isActionValid(actionMapperGenTypes[i]) ) {
                v.addElement(actionMapperGenTypes[i]);
             }
              
         }

       // If no action is valid, null is returned rather than an empty array.
       if (v.size() == 0) {
            return null;
       }

	SMContextPopupItem[] items = new SMContextPopupItem[v.size()];

	for (int i = 0; (i < v.size()); i++) {
	    String label = ((CaDefaultActionMapper)mapper).getActionLabel(v.elementAt(i).toString());
	    JMenuItem contextItem = new JMenuItem(CaAdmin.getI18nString(label));
	    contextItem.setActionCommand(v.elementAt(i).toString());
	    contextItem.addActionListener(this);
	    items[i] = new SMContextPopupItem(contextItem);	    
	}

	return items;
    }

    public SMRawDataRequest getRawDataRequest() {
        if (pContext == null) {
            SMConsoleContext consoleContext = SMConsoleContext.getInstance();
            return consoleContext.getAPIHandle();
        }

        SMConsoleContext consoleContext =
            pContext.getObjectDetailContext().getConsoleContext();
        return consoleContext.getAPIHandle();
    }
    public void hostdetailsFailExit() {
        UcDialog.showOk("Fail in getting host details");
    }
    public void init(String args[]) {
       setArguments(args);
       setMapper(new CaPlatformActionMapper(
                  "com.sun.symon.apps.admin.platformAdmin.CaPlatformActionMap"));
    }

    public void setArguments(String args[]) {
        if (args != null) {
            // A non-null array must hold at least one element; only the first is read.
            tableType = args[0];
        }
    }

    public void setMapper(CaPlatformActionMapper mapper) {
        this.mapper = mapper;
    }

}
