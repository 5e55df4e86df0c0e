package com.sun.symon.base.console.grouping;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMIntegrityException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcSaveDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CgUtil {
    /* Managers or main windows */
    public static final String OBJECTGROUP_MANAGER    = "og manger";
    public static final String REQUEST_MANAGER  = "request manager";
    public static final String REQUEST_LOG   = "request log";
    public static final String OBJECT_GROUP_PREVIEWER      = "og previewer";
    
    
    /* All sub window dialog pools */
    private static Hashtable dlgHash = new Hashtable();
    
    /* Main grouping window */
    private static JFrame groupMainFrame  = null;
    
    
    /**
     * Only one main window is held, and registering again replaces it.
     */
    public static void registerMainGroupWindow(JFrame frame) {
    	groupMainFrame = frame;
	}
	
    public static void removeMainGroupWindow() {
    	groupMainFrame = null;
    }
    
    public static JFrame getMainGroupWindow() {
    	return groupMainFrame;
    }

	/**
	 * Only one dialog is kept per name, so adding under an existing name replaces the earlier one.
	 * Hashtable rejects a null name or dialog.
	 */
	public static void addDialogToPool(String name, JDialog obj) {
    	dlgHash.put(name, obj);
    }
	
    public static JDialog getDialogFromPool(String name) {
        return (JDialog)dlgHash.get(name);
    }
    
    public static void removeDialogFromPool(String name) {
    	dlgHash.remove(name);
    }
    
    
    /**
     * Handle SunMC API exceptions and give the associated user
     * error messages.
     *
     * @param e SunMC API exception
     * @param parentComp parent component
     */
    public static void handleAPIException(SMAPIException e, Component parentComp) {
    	String errMsg = "";
    	
        if (e instanceof SMSecurityException) {
        	errMsg = getI18nMsg("standard.noRight") + "\n" + e.getMessage();
        } else if (e instanceof SMIntegrityException) {
        	errMsg = getI18nMsg("standard.integrityErr") + "\n" + e.getMessage();
        } else if (e instanceof SMDatabaseException) {
        	errMsg = getI18nMsg("standard.dbError") + "\n" + e.getMessage();
        } else {
        	// Other exceptions show only their own message, without a translated prefix.
        	errMsg = e.getMessage();
        }
        
        UcDialog.showError(parentComp, errMsg);
    }
    
    /* Get internationalized message according to the key
     */ 
    public static String getI18nMsg(String key) {
    	// For example, "standard.noRight" becomes
    	// "base.console.grouping.Grouping:standard.noRight".
    	String msgKey = "base.console.grouping.Grouping" + ":" + key;
    	return UcInternationalizer.translateKey(msgKey);
    }

    /**
     * Display a save dialog and return user inputed name and description strings.
     *
     * @param comp parent component
     * @param title dialog title
     * @param lable title describes what is being saved
     * @param nameCols number of columns for dialog name field
     * @param descCols number of columns for dialog description field
     * @param dftName default name
     * @param dftDesc default description
     * @return vector contains name and description, null for cancel
     */
    public static Vector showSave(Component comp,
                                 String title,
                                 String lable,
                                 int nameCols,
                                 int descCols,
                                 String dftName,
                                 String dftDesc) {
        Vector rslt = null;
        // A null comp yields the shared root frame from JOptionPane.
        Frame frame = JOptionPane.getFrameForComponent(comp);
        UcSaveDialog dlg = new UcSaveDialog(frame, title, lable,
                                            nameCols, descCols,
                                            dftName, dftDesc);
        
        /* Size the dialog to fit its contents */
        dlg.pack();
		
        /* Move dialog to center of parent component */
        dlg.setLocationRelativeTo(comp);
        dlg.setVisible(true);

		// The result holds the name first, then the description; it stays null when the dialog is
		// closed without saving.
		if (dlg.isSaveButtonClicked()) {
            rslt = new Vector();
            rslt.add(dlg.getName());
            rslt.add(dlg.getDescription());
        }

        return rslt;
    }
    
    /**
     * Save object to database. All saving actions in the groupings should call
     * this method.
     *
     * @param db SM client database handle
     * @param dbObj an SunMC database object
     * @return a boolean represents this saving. <b>true</b> if success.
     *         <b>false</b> otherwise.
     */
    public static boolean saveObj(SMHandle db, SMDBObject dbObj) {
        // Every recovery path calls saveObj again, so each repeated failure asks the user again.
        // The specific catches come before the general SMAPIException one so that each gets its
        // own recovery.
        try {
            db.saveObj(dbObj);
        } catch (SMStaleDataException e) {
            int nRslt = UcDialog.showYesNo(getI18nMsg("continueSave"));
            // A result of 0 is treated as the yes answer; anything else abandons the save.
            if (nRslt == 0) {
                try {
                    SMDBObject newDbObj = db.loadObj(dbObj.getObjectID());
                    // Only the timestamp is taken from the stored copy; the local fields are kept
                    // and replace the stored ones on the retry.
                    dbObj.setTimestamp(newDbObj.getTimestamp());
                    return saveObj(db, dbObj);
                } catch (SMAPIException ex) {
                    // A null parent is passed because saveObj has no component to anchor the
                    // dialog.
                    handleAPIException(ex, null);
                    return false;
                }
            } else {
                /* do nothing, just return false */
                return false;
            }
        } catch (SMDuplicateException e) {
            String objName = dbObj.getName();
            int nRslt = UcDialog.showYesNo(
                    getI18nMsg("confirmOverwrite(" + objName + ")"));
            if (nRslt == 0) {
                try {
                    // The existing object is found by name and deleted before retrying, so
                    // declining leaves it untouched.
                    SMDBObject newDbObj = db.loadObj(objName);
                    db.deleteObj(newDbObj);
                    return saveObj(db, dbObj);
                } catch (SMAPIException ex) {
                    handleAPIException(ex, null);
                    return false;
                }
            } else {
                /* do nothing, just return false */
                return false;
            }
        } catch (SMNoSuchObjectException e) {
            /* Set object id to null, so we can save the object */
            dbObj.setObjectID(null);
            return saveObj(db, dbObj);
        } catch (SMAPIException e) {
            handleAPIException(e, null);
            return false;
        }
        return true;
    }
}
