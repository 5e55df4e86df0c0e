package com.sun.symon.base.console.grouping;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMHandleRegistry;
import com.sun.symon.base.client.service.SMIntegrityException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.grouping.aggregate.CgAggregateManager;
import com.sun.symon.base.console.grouping.aggregate.CgTaskManager;
import com.sun.symon.base.console.grouping.filter.CgFilterManager;
import com.sun.symon.base.console.manager.CmTopologyPath;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Utility methods.
 */
public class CgUtility {
    /**
     * Keys into instance_, one per kind of manager window, so each kind has at most one open
     * window at a time.
     */
    private static final Integer AGGREGATE_MANAGER = new Integer(0);
    private static final Integer FILTER_MANAGER = new Integer(1);
    private static final Integer TASK_MANAGER = new Integer(2);

    // Static cache for the preconfigured task types. Needed if the API
    // is not accessible.
    private static SMTaskType[] taskTypes_;

    // Static cache for the installed modules that support MDR.
    private static SMModuleInfo[] mdrModules_;

    /**
     * Cached only after a successful lookup. While there is no API handle, or the image comes back
     * null, each call tries again.
     */
    private static Image logo_;
    /**
     * Starts as "" so callers get an empty name before any filter has been edited.
     */
    static private String lastFilter_ = "";
    static private String lastTask_ = "";

    /**
     * Holds the open manager window for each key. An entry is added when the window is built and
     * removed once it has closed, so the next show call builds a fresh window.
     */
    static private Hashtable instance_ = new Hashtable();

    /**
     * Gets the Sun MicroSystems small logo.
     */
    public static Image getSunMCImage() {
        if (logo_ != null) {
            return logo_;
        }
        if (SMConsoleContext.getInstance().getAPIHandle() == null) {
            return null;
        }
        // Needs the console API handle, which the check above ensures is present.
        logo_ = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle()).getImage("stdimages/symon-small.gif");
        return logo_;
    }

    /**
     * Gets the Aggregate Manager window instance.
     */
    public static CgAggregateManager getAggregateManager() {
        return (CgAggregateManager)instance_.get(AGGREGATE_MANAGER);            
    }

    /**
     * Shows the Aggregate Manager window.
     */
    public static void showAggregateManager() {
        showAggregateManager(false);
    }

    /**
     * Shows the Aggregate Manager window.
     */
    public static void showAggregateManager(boolean forceInInitial) {
        // An existing window is reused rather than duplicated. It is de-iconified and raised.
        CgAggregateManager win = (CgAggregateManager)instance_.get(AGGREGATE_MANAGER);
        if (win != null) {
            // window already exists. Bring it to the front.
            if (win.getState() == Frame.ICONIFIED) {
                win.setState(Frame.NORMAL);
            }
            win.toFront();
            return;
        }
        try {
            // The window is registered only after the constructor returns. If construction throws,
            // nothing is stored and a later call tries again.
            CgAggregateManager mgr = new CgAggregateManager(forceInInitial);
            instance_.put(AGGREGATE_MANAGER, mgr);
            // windowClosed fires after dispose. Dropping the entry there lets the next call create
            // a new window instead of raising a disposed one.
            mgr.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        instance_.remove(AGGREGATE_MANAGER);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }       
    }

    /**
     * Shows the filter manager tool.
     */
    public static void showFilterManager() {
        showFilterManager(false);
    }

    /**
     * Shows the filter manager tool.
     */
    public static void showFilterManager(boolean forceInInitial) {
        CgFilterManager win = (CgFilterManager)instance_.get(FILTER_MANAGER);
        if (win != null) {
            // window already exists. Bring it to the front.
            if (win.getState() == Frame.ICONIFIED) {
                win.setState(Frame.NORMAL);
            }
            win.toFront();
            return;
        }
        // No exception handling here, unlike the aggregate manager. A constructor failure reaches
        // the caller and nothing is registered.
        CgFilterManager mgr = new CgFilterManager(forceInInitial);
        instance_.put(FILTER_MANAGER, mgr);
        mgr.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    instance_.remove(FILTER_MANAGER);
                }
            });
    }
    
    /**
     * Gets the filter manager window instance.
     */
    public static CgFilterManager getFilterManager() {
        return (CgFilterManager)instance_.get(FILTER_MANAGER);
    }

    /**
     * Remembers the last modified/added filter.
     */
    public static void setLastEditedFilter(String name) {
        lastFilter_ = name;
    }

    /**
     * Gets the last filter name used in Filter Manager.
     */
    public static String getLastEditedFilter() {
        return lastFilter_;
    }

    /*************************************************************
     ***** action functions for CgTaskManager
     *************************************************************/

    /**
     * Shows the task manager tool.
     */
    public static void showTaskManager() {
        CgTaskManager win = (CgTaskManager)instance_.get(TASK_MANAGER);
        if (win != null) {
            // window already exists. Bring it to the front.
            if (win.getState() == Frame.ICONIFIED) {
                win.setState(Frame.NORMAL);
            }
            win.toFront();
            return;
        }
        CgTaskManager mgr = new CgTaskManager();
        instance_.put(TASK_MANAGER, mgr);
        mgr.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    instance_.remove(TASK_MANAGER);
                }
            });
    }

    /**
     * Gets the task manager window instance.
     */
    public static CgTaskManager getTaskManager() {
        return (CgTaskManager)instance_.get(TASK_MANAGER);
    }
    
    /**
     * Remembers the task last edited in Manage Task window.
     */
    public static void setLastEditedTask(String taskName) {
        lastTask_ = taskName;
    }

    /**
     * Gets the last task edited in Manage Task window.
     */
    public static String getLastEditedTask() {
        return lastTask_;
    }

    /**
     * Changes the mouse cursor to show the wait-state.
     */
    public static void setGlassPaneVisible(final JFrame frame, final boolean visible) {
        // Make this run on the AWT event dispatch thread.
        Runnable setOnEventDispatchThread = new Runnable() {
                public void run() {
                    if (visible) {
                        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    } else {
                        frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }

                    if (frame.getGlassPane() != null) {
                        frame.getGlassPane().setVisible(visible);
                    }
                }
            };
        // Swing state may only be touched on the event dispatch thread. On that thread the change
        // happens at once; from any other thread it is queued and applied later.
        if (SwingUtilities.isEventDispatchThread()) {
            setOnEventDispatchThread.run();
        } else {
            SwingUtilities.invokeLater(setOnEventDispatchThread);
        }
    }

    /** 
     * Gets mnemonic chracter for a key, the first character of the
     * translated "key.mnemonic" message.
     */
    public static char getMnemonic(String key) {
        // If no bundle has the key, getI18nMsg returns the key itself, so the mnemonic becomes the
        // first character of the "key.mnemonic" string. A translation that is an empty string
        // makes charAt(0) throw StringIndexOutOfBoundsException.
        String mnem = getI18nMsg(key + ".mnemonic");
        return mnem.charAt(0);
    }

    /**
     * Gets internationalized messages by key. The grouping, console
     * generic and dialog bundles are searched in turn; if none has
     * the key, the key itself is returned.
     */
    public static String getI18nMsg(String key) {
        String i18nKey;
        // An empty key returns "" without consulting any bundle.
        if (key.equals("")) {
            return "";
        }
        i18nKey = "com.sun.symon.base.console.grouping.GroupingMessages" + ":" + key;
        String msg = UcInternationalizer.translateKey(i18nKey, false);
        // A result still starting with "com." counts as not found, and the next bundle is tried. A
        // real translation that starts with "com." is skipped as well.
        if (!msg.startsWith("com.")) {
            return msg;
        }
        i18nKey = "com.sun.symon.base.console.ConsoleGeneric" + ":" + key;
        msg = UcInternationalizer.translateKey(i18nKey, false);
        if (!msg.startsWith("com.")) {
            return msg;
        }
        i18nKey = "com.sun.symon.base.utility.UcDialogBundle" + ":" + key;
        msg = UcInternationalizer.translateKey(i18nKey, false);
        if (!msg.startsWith("com.")) {
            return msg;
        }
        // Fallback, so callers always get a non-null string, even for unknown keys.
        return key;
    }

    /**
     * Pops up a confirmation alert dialog for a permanent deletion.
     *
     * @param parent the parent panel which requests the confirmation
     * @param msg the usage message
     *
     * @return true if the deletion is confirmed; false otherwise
     */
    public static boolean confirmDelete(Component parent, String msg) {
        String title = CgUtility.getI18nMsg("standard.permanentDelete");
        String yesMsg = CgUtility.getI18nMsg("message.delete");
        String noMsg = CgUtility.getI18nMsg("message.cancel");
        return confirm(parent, title, msg, yesMsg, noMsg);
    }

    /**
     * Pops up a confirmation alert dialog to prompt the user
     * whether to discard the
     * changes he made just now on the panel, which is about to lose focus.<p>
     * Suitable for panels implementing the Summary-Drilldown model, which allows
     * the user to browse through the summary panel without applying or saving changes
     * he might made on the Drilldown panel.<p>
     *
     * @param parent the parent panel where the prompting alert will be popped up
     * @param msg the message to prompt user the need to confirm the discard
     *
     * @return true if the discard is confirmed; false otherwise
     */
    public static boolean confirmDiscardChanges(Component parent, String msg) {
        String title = getI18nMsg("standard.changesMade");
        String yesMsg = getI18nMsg("standard.discard");
        String noMsg = getI18nMsg("message.cancel");
        return confirm(parent, title, msg, yesMsg, noMsg);
    }


    /**
     * A generic confirmation dialog. Returns true only if the user
     * selects the first ("yes") button.
     *
     * @param parent the parent component of the dialog
     * @param title the heading shown above the message
     * @param msg the message
     * @param yesMsg text of the confirming button
     * @param noMsg text of the cancelling button, which is the default
     */
    public static boolean confirm(Component parent, String title,
                                  String msg, String yesMsg, String noMsg) {
        Object[] options = {yesMsg, noMsg};
        String alertTitle = UcInternationalizer.translateKey("com.sun.symon.base.utility.UcDialogBundle:alert", false);
        Object[] dialogMsg;
        JLabel message = new JLabel(msg);
        message.setFont(new Font("Dialog", Font.PLAIN, 12));
        message.setForeground(Color.black);
        dialogMsg = new Object[] {title, message};
        // options[1], the cancelling button, is the initial selection, so pressing Enter without
        // moving focus declines.
        int userInput = JOptionPane.showOptionDialog(parent, dialogMsg, alertTitle, JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.WARNING_MESSAGE, null,
                                                     options, options[1]);
        // OK_OPTION and YES_OPTION are both 0, the index of the first option. Closing the dialog
        // returns CLOSED_OPTION, which yields false.
        if (userInput == JOptionPane.OK_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Show the alert dialog with an error message.
     *
     * @param msgKey the key to the error string in the properties file
     */
    public static void showErrorMessage(String msgKey) {
        String errorMessage = CgUtility.getI18nMsg(msgKey);
        UcDialog.showError(errorMessage);
    }

    /**
     * Handles an SMAPI error and shows an error dialog. In case of
     * Security, Integrity and Database exceptions, an error message is generated.
     * Otherwise, the exception message is used.
     * @param smapiException SMAPIException
     */
    public static void handleError(SMAPIException smapiException) {
        String errorMsg = "";
        // For these three kinds the user sees a generic localized text, and the server's own
        // message goes only to standard output.
        if (smapiException instanceof SMSecurityException) {
            errorMsg = getI18nMsg("standard.noRight");
            System.out.println(smapiException.getMessage());
        } else if (smapiException instanceof SMIntegrityException) {
            errorMsg = getI18nMsg("standard.integrityError");
            System.out.println(smapiException.getMessage());
        } else if (smapiException instanceof SMDatabaseException) {
            errorMsg = getI18nMsg("standard.dbError");
            System.out.println(smapiException.getMessage());
        } else {
            // Other exceptions show their own message, localized for the default locale.
            errorMsg = smapiException.getMessage(Locale.getDefault());
        }
        UcDialog.showError(errorMsg);
        System.out.println(smapiException);
    }

    /**
     * Saves the data into the database using SMHandle.saveObj().
     * It takes care of popping up confirmation dialogs if an exception
     * is thrown by SMHandle.saveObj().
     *
     * @param parent the parent panel doing the saving
     * @param handle the handle used for saving
     * @param obj SMDBObject to be saved
     * @return true if the data was saved successfully; otherwise, false
     */
    public static boolean saveObj(Component parent, SMHandle handle, SMDBObject obj) {
        return saveObj(parent, handle, obj, true);
    }

    /**
     * Saves the data into the database using SMHandle.saveObj().<p>
     * It takes care of popping up confirmation dialogs if an exception
     * is thrown by SMHandle.saveObj().
     *
     * @param parent the parent panel doing the saving
     * @param handle the handle used for saving
     * @param obj SMDBObject to be saved
     * @param bool whether to ask before overwriting an object with the same name
     * @return true if the data was saved successfully; otherwise, false
     */
    public static boolean saveObj(Component parent, SMHandle handle, SMDBObject obj, boolean bool) {
        // Delegates with recurse true, so the stale-data and duplicate cases retry the save.
        return saveObj(parent, handle, obj, bool, true);
    }

    /**
     * Save object.
     *
     * @param recurse whether to retry the save after a stale data or
     * duplicate name error
     */
    public static boolean saveObj(Component parent, SMHandle handle, SMDBObject obj, boolean bool, boolean recurse) {
        // Every retry below goes through the four-argument overload, so recurse is true again on
        // the next attempt. Each retry may prompt the user again.
        try {
            handle.saveObj(obj);
            return true;
        } catch (SMStaleDataException staleDataEx) {
            String title = CgUtility.getI18nMsg("standard.updatedByAnotherUser");
            String msgPrompt = CgUtility.getI18nMsg("standard.askOverwrite");
            String yesMsg = CgUtility.getI18nMsg("standard.overwrite");
            String noMsg = CgUtility.getI18nMsg("message.cancel");
            if (CgUtility.confirm(parent, title, msgPrompt, yesMsg, noMsg)) {
                // With recurse false the user's answer is only asked for. Here the result is false
                // even when overwriting was confirmed.
                if (!recurse) {
                    return false;
                }
                // retry with the timestamp of the stored object
                try {
                    SMDBObject oldObj = handle.loadObj(obj.getObjectID());
                    // Taking the stored object's timestamp lets the next save pass the stale-data
                    // check, so the caller's data replaces the other user's changes.
                    obj.setTimestamp(oldObj.getTimestamp());
                    return saveObj(parent, handle, obj, bool);
                } catch (SMAPIException ex) {
                    handleError(ex);
                }
            }
            return false;
        } catch (SMDuplicateException dupEx) {
            // The possiblity of duplicate name
            String name = obj.getName();
            boolean overwrite = false;
            // bool false means overwrite without asking.
            if (bool) {
                String title = CgUtility.getI18nMsg("standard.duplicateName(" + name + ")");
                String msgPrompt = CgUtility.getI18nMsg("standard.askOverwrite");
                String yesMsg = CgUtility.getI18nMsg("standard.overwrite");
                String noMsg = CgUtility.getI18nMsg("message.cancel");
                if (CgUtility.confirm(parent, title, msgPrompt, yesMsg, noMsg)) {
                    overwrite = true;
                }
            } else {
                overwrite = true;
            }
            if (!recurse) {
                // With recurse false nothing is saved or deleted. The return value reports only
                // whether overwriting was chosen.
                return overwrite;
            }
            if (overwrite) {
                try {
                    // The old object is found by name, not by the new object's ID. It is deleted
                    // before the retried save, so if that save then fails, neither object remains
                    // stored.
                    SMDBObject oldObj = handle.loadObj(name);
                    // delete the old object first
                    handle.deleteObj(oldObj);
                    // save the new one. Overwriting of the old is complete.
                    return saveObj(parent, handle, obj, bool);
                } catch (SMAPIException ex) {
                    handleError(ex);
                    overwrite = false;
                }
            }
            return false;
        } catch (SMNoSuchObjectException noSuchObjEx) {
            // save it as a new object
            obj.setObjectID(null);
            // Retried as a new object. Any prompts or errors come from that new attempt.
            return saveObj(parent, handle, obj, bool);
        } catch (SMAPIException smapiEx) {
            handleError(smapiEx);
        }
        return false;
    }

    /**
     * Gets the modules currently loaded on the MDR host, sorted.
     * The result is cached.
     *
     * @param mdrRequest SMRawDataRequest
     * @return SMModuleInfo[] Modules that can be used for generating reports
     */ 
    public static SMModuleInfo[] getMDRModules(SMRawDataRequest mdrRequest) throws SMAPIException {
        String mdrBaseURL;
        String mdrHost;
        String mdrPortStr;
        int mdrPort;
        SMModuleRequest moduleRequest;
        Vector allModulesInfo;
        SMModuleInfo[] tempModulesInfo;
        Vector vec;

        // A null request always gets this fixed, sorted sample list. It is never cached and is not
        // the list a real request returns.
        if (mdrRequest == null) {
            // Without a request, return a fixed sample list
            return sortModules(new SMModuleInfo[] {
                    new SMModuleInfo("kernel-reader", "Kernel Reader", "xx", "1.0", 1,"kernel-reader", "", Locale.getDefault()),
                    new SMModuleInfo("health-monitor", "Health Monitor", "xx", "1.0", 1,"health-monitor", "", Locale.getDefault()),
                    new SMModuleInfo("fscan", "File Scanning", "xx", "1.0", 1, "fscan", "M", Locale.getDefault())
                    });
        }
        // The cache does not depend on which request is passed. The first successful lookup is
        // returned for every later non-null request.
        if (mdrModules_ != null) {
            return mdrModules_;
        }
        mdrBaseURL = mdrRequest.getMDRBaseURL();
        // No MDR URL gives an empty array without caching, so a later call can still find modules.
        if ((mdrBaseURL == null || mdrBaseURL.equals(""))) {
            return new SMModuleInfo[0];
        }

        // Keep only the modules that are currently loaded.
        UcURL url = new UcURL(mdrBaseURL);
        mdrHost = url.getHost();
        mdrPortStr = url.getPort();
        // Integer.parseInt throws NumberFormatException, unchecked, if the URL's port is not
        // numeric.
        mdrPort = Integer.parseInt(mdrPortStr);
        moduleRequest = new SMModuleRequest(mdrRequest);
        allModulesInfo = moduleRequest.getModuleInfo(mdrHost,mdrPort);
        // An empty answer is not cached either. Only a completed lookup fills mdrModules_.
        if (allModulesInfo == null || allModulesInfo.size() == 0) {
            return new SMModuleInfo[0];
        }
        vec = new Vector();
        for (int i=0; i<allModulesInfo.size(); ++i) {
            SMModuleInfo module = (SMModuleInfo)allModulesInfo.elementAt(i);
            // Modules installed but not loaded have a load count of 0 and are left out.
            if (module.getCurrentLoadCount() >= 1) {
                vec.addElement(module);
            }
        }
        tempModulesInfo = new SMModuleInfo[vec.size()];
        vec.copyInto(tempModulesInfo);
        mdrModules_ = tempModulesInfo;

        // sort the modules
        mdrModules_ = sortModules(mdrModules_);
        return mdrModules_;
    }


    /**
     * Relies on SMModuleInfo being Comparable. Entries that compare equal collapse in the set, so
     * the output may be shorter than the input.
     */
    public static SMModuleInfo[] sortModules(SMModuleInfo[] inModules) {
        TreeSet sortedModules = new TreeSet();
        for (int i=0; i<inModules.length; i++) {
            sortedModules.add(inModules[i]);
        }
        SMModuleInfo[] outModules = new SMModuleInfo[sortedModules.size()];
        Iterator itr = sortedModules.iterator();
        for (int i=0; i<outModules.length; i++) {
            outModules[i] = (SMModuleInfo)itr.next();
        }
        return outModules;
    }

    /**
     * Gets the task types from the sym-backend
     */
    public static SMTaskType[] getTaskTypes(SMTask task) {
        // Once filled, the cache is returned for any argument, including a different task.
        if (taskTypes_ != null) {
            return taskTypes_;
        }
        try {
            if (task == null) {
                // Without an API handle the static types are returned but not cached, so a later
                // call with a handle can still ask the server.
                if (SMConsoleContext.getInstance().getAPIHandle() == null) {
                    return SMTask.getStaticTaskTypes();
                }
                if (task == null) {
                    String taskName = "GU_TASK";
                    // The task handle is shared through the CONSOLE registry under this name, so
                    // it is created at most once and reused by other callers.
                    task = (SMTask)SMHandleRegistry.getInstance("CONSOLE").getHandle(taskName);
                    if (task == null) {
                        task = new SMTask(SMConsoleContext.getInstance().getAPIHandle());
                        SMHandleRegistry.getInstance("CONSOLE").addHandle(taskName, task);
                    }
                }
            }
            // An empty or null answer from the server is replaced by the static types, and that
            // result is cached.
            if (task.getTaskTypes() == null || task.getTaskTypes().length == 0) {
                taskTypes_ = SMTask.getStaticTaskTypes();
            } else {
                taskTypes_ = task.getTaskTypes();
            }
        } catch (Exception e) {
            // Fall back to the static task types.
            taskTypes_ = SMTask.getStaticTaskTypes();
        }
        return taskTypes_;
    }

    /**
     * Validates Module Instance Names.
     *
     * @param name String name to be validated.
     * @return boolean true if the name is valid.
     */
    public static boolean isValidModuleInstanceName(String name) {
        if (name == null) {
            return false;
        }
        // Throws StringIndexOutOfBoundsException for an empty or all-blank name. getInstanceName
        // checks for an empty name before calling here.
        char firstChar = name.trim().charAt(0);
        if (Character.isDigit(firstChar)) {
            return false;
        }
        boolean isValidInstanceName=false;
        // Only ASCII names can pass. Anything else returns false without checking characters.
        if(UcListUtil.isAsciiString(name)){
            if ((name.indexOf("/") == -1) &&
                (name.indexOf(" ") == -1) &&
                (name.indexOf("\"") == -1) &&
                (name.indexOf("\\") == -1) &&
                (name.indexOf("<") == -1) &&
                (name.indexOf(">") == -1) &&
                (name.indexOf("#") == -1) &&
                (name.indexOf("%") == -1) &&
                (name.indexOf("{") == -1) &&
                (name.indexOf("}") == -1) &&
                (name.indexOf("|") == -1) &&
                (name.indexOf("^") == -1) &&
                (name.indexOf("~") == -1) &&
                (name.indexOf("`") == -1) &&
                (name.indexOf("[") == -1) &&
                (name.indexOf("]") == -1) &&
                (name.indexOf(":") == -1) &&
                (name.indexOf(".") == -1) &&
                (name.indexOf("$") == -1) &&
                (name.indexOf("(") == -1) &&
                (name.indexOf(")") == -1) &&
                (name.indexOf("!") == -1) &&
                (name.indexOf("@") == -1) &&
                (name.indexOf("&") == -1) &&
                (name.indexOf("*") == -1) &&
                (name.indexOf("=") == -1) &&
                (name.indexOf("'") == -1) &&
                (name.indexOf("?") == -1) &&
                (name.indexOf(",") == -1) &&
                (name.indexOf(";") == -1)
                ){
                isValidInstanceName=true;
            }

        }
        return isValidInstanceName;
    }

    /**
     * Gets the listening port number of an agent, like 161. The returned value
     * maybe -1, indicating the port number is not found.
     *
     * @param targetAgentName the agent to search for in all configured domains
     */
    public static int getPortForAgent(String targetAgentName) {
        // -1 means not found. It is also returned when the domain lookup fails, because every
        // exception here is swallowed.
        SMUserDomainRequest userDomainRequest = new SMUserDomainRequest(SMConsoleContext.getInstance().getAPIHandle());
        SMUserDomainData[] userDomainData;
        try {
            userDomainData = userDomainRequest.getAllConfiguredDomains();
            if (userDomainData == null) {
                return -1;
            }
            for (int i=0; i < userDomainData.length; ++i) {
                int port = getPortForAgent(userDomainData[i], targetAgentName);
                // The per-domain search gives -1 on a miss, so only a positive port ends the loop
                // early.
                if (port > 0) {
                    // We found the targetAgent, return the port
                    return port;
                }
            }
            // Walked through all domains but not found the targetAgent
            return -1;    
        } catch (Exception e) {
            //Ignored
        }
        return -1;
    }

    /**
     * Gets the listening port number of an agent, like 161, by walking
     * the topology of one domain.
     *
     * @param targetAgentName the agent to search for
     */
    private static int getPortForAgent(SMUserDomainData domainData, String targetAgentName) {
        SMTopologyRequest topologyRequest = new SMTopologyRequest(SMConsoleContext.getInstance().getAPIHandle());
        CmTopologyPath tPath = new CmTopologyPath(domainData.getDomainName(), domainData.getDomainName(), domainData.getDomainRootUrl());
        int n = 0;

        boolean unknownHost = false;
        boolean otherException = false;

        Vector sourcePaths = new Vector();
        Vector sVisited = new Vector();

        sourcePaths.addElement(tPath);
        // Each queued path carries its own visited table. A host is skipped only if it appears on
        // that path's own branch, so cycles are cut while one host can still be reached through
        // different groups.
        sVisited.addElement(new Hashtable());

        while (sourcePaths.size() != 0) {
            Vector hostUrlData = new Vector();
            Vector groupData = new Vector();

            try {
                tPath = (CmTopologyPath)sourcePaths.elementAt(0);
                String hostUrl = UcURL.standardizeURL(tPath.getEnd().getNodeUrl());
                Hashtable cVisited = (Hashtable)sVisited.elementAt(0);
        
                if (cVisited.containsKey(hostUrl)) {
                    // already visited this node
                    sourcePaths.removeElementAt(0);
                    sVisited.removeElementAt(0);
                    continue;
                }
                cVisited.put(hostUrl, hostUrl);
                
                // Fills hostUrlData with matching agents on this host and groupData with child
                // groups to walk next.
                topologyRequest.topologySearchByHost(hostUrl, targetAgentName, hostUrlData, groupData);

                SMRawDataRequest rawDataRequest = SMConsoleContext.getInstance().getAPIHandle();
                for (int i = 0; i < hostUrlData.size(); ++i) {
                    SMHierarchyViewData datamove = (SMHierarchyViewData)hostUrlData.elementAt(i);
                    // Check if component is still there
                    // could be an agent or ping
                    UcAgentURL aURL = new UcAgentURL(datamove.getTargetUrl());
                    int port = aURL.getAgentPort();
                    // Asks the agent at the found port for its component type. Only an answer of
                    // exactly "agent" accepts the port.
                    String[] getURLString = new String[] {"snmp://" + ((UcURL)aURL).getHost() +
                                                          ":" + port +
                                                          "/sym/base/info/agent/general/component#0" };
                    try {
                        StObject[][] getURLResponse = rawDataRequest.getURLValue(getURLString);

                        if ((getURLResponse.length == 1) && (getURLResponse[0][0] != null) &&
                            (getURLResponse[0][0].toString().equals("agent"))) {
                            // The port was found
                            return port;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        
                for (int i = 0; i < groupData.size(); ++i) {
                    SMHierarchyViewData datamove = (SMHierarchyViewData)groupData.elementAt(i);
                    CmTopologyPath trunk =
                        new CmTopologyPath(tPath);
                    trunk.push(datamove.getObjectId(), datamove.getName(), datamove.getTargetUrl());
                    sourcePaths.addElement(trunk);
                    sVisited.addElement(cVisited.clone());
                }

            } catch (SMAPIException smapiEx) {
                if (smapiEx.getReasonCode() == 1) {
                    unknownHost = true;
                } else {
                    otherException = true;
                }
            } 

            sourcePaths.removeElementAt(0);
            sVisited.removeElementAt(0);
        }

        // Both outcomes, unknown host or any other end of the search, give -1.
        if (unknownHost) {
            return -1;
        }
        return -1;
    }


    /**
     * Format Duration of report in a readable format
     * @param duration float duration time in milliseconds
     * @return  formatted duration of report
     */
    public static String formatDuration(float duration) {
        StringBuffer dur = new StringBuffer();
        // Below one second the value is shown as fractional seconds, for example 250 ms gives
        // "0.25" plus the seconds text.
        if ((duration / 1000) < 1) {
            dur.append(duration / 1000);
            dur.append(" ");
            dur.append(CgUtility.getI18nMsg("log.secs"));
            return dur.toString();
        }
        // GMT is used for both the formatter and the calendar, so the duration is read as time
        // since the epoch with no local offset. HH then wraps at 24 hours.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date startDate = new Date((long) duration);
            calendar.setTime(startDate);
            // The day of the month starts at 1, so one less gives the whole days. For example,
            // 90061000 ms falls on day 2 and gives 1 day and "01:01:01". The count follows the
            // calendar month, so 32 days shows as 1 day.
            int numOfDays = calendar.get(Calendar.DATE);
            if (numOfDays > 1) {
                dur.append(numOfDays - 1);
                dur.append(" ");
                dur.append(CgUtility.getI18nMsg("log.days"));
                dur.append(" ");
            }
            dur.append(sdf.format(startDate));
        } catch (Exception e) {
            // ignore any exception here. Try to format the report
        }
        return dur.toString();

    }

    /**
     * Returns the trimmed name, or null when the user cancels, closes the dialog, or enters an
     * empty or invalid name. An invalid name also shows an error dialog.
     */
    public static String getInstanceName(JFrame parent) {
        // Pop up a dialog box to get the instance name.
        JPanel dialogPanel = new JPanel();
        dialogPanel.setLayout(new BoxLayout(dialogPanel, BoxLayout.Y_AXIS));
        JLabel instancePrompt = new JLabel(CgUtility.getI18nMsg("module.instanceName") + ":");
        instancePrompt.setAlignmentX(Component.LEFT_ALIGNMENT);
        dialogPanel.add(instancePrompt);
        JTextField instanceNameField = new JTextField();
        instanceNameField.setAlignmentX(Component.LEFT_ALIGNMENT);
        dialogPanel.add(instanceNameField);
        Object[] dialogOptions = new Object[] {
            CgUtility.getI18nMsg("message.ok"),
                CgUtility.getI18nMsg("message.cancel") };
        
        JOptionPane pane =
            new JOptionPane(dialogPanel,
                            JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.OK_CANCEL_OPTION,
                            null,
                            dialogOptions,
                            dialogOptions[0]);
        // createDialog returns a modal dialog, so the show call below blocks until a button is
        // pressed or the dialog is closed.
        JDialog instanceDialog = pane.createDialog(parent, CgUtility.getI18nMsg("module.inputInstanceTitle"));
        // Show the dialog and wait for the user to click a button
        instanceDialog.show();
        
        
        Object returnValue = pane.getValue();
        // getValue gives the chosen option object, so comparing against the first option detects
        // OK. Closing the window does not match.
        if (returnValue != null && returnValue.equals(dialogOptions[0])) {

            String instanceName = instanceNameField.getText().trim();
            // The length test comes first so that isValidModuleInstanceName never sees an empty
            // string, which would make it throw.
            if (instanceName.length() == 0 || !isValidModuleInstanceName(instanceName)) {
                showErrorMessage("module.invalidInstanceName");
                return null;
            }
            return instanceName;
        }
        return null;
    }

}
