package com.sun.symon.base.console.manager;

import com.sun.symon.apps.generic.help.SMHelpBrowser;
import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRowStatusRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMModApp;
import com.sun.symon.base.client.console.SMUrlContext;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMHandleRegistry;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxLayoutDialog;
import com.sun.symon.base.console.awx.AwxLayoutFrame;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.services.client.CsClientAPIStub;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * CmConsoleSession - manager for one user console session.  Recives
 * all unmatched bubble commnads and contains utility methods for managing
 * console windows.
 */
public class CmConsoleSession extends XObjectBase
{
    private int ConsoleIndex = 1;  /* index for unique console names */
    private int FrameIndex = 1;    /* index for unique frame names */
    private int DialogIndex = 1;   /* index for unique dialog names */
    private static int PathIndex = 1;

    private Hashtable UniqueWindows = new Hashtable();
    private static Hashtable PathTable = new Hashtable();
    private Object nullObj = new Object();

    private CsClientAPIStub ClientStub = null;

    private static CmConsoleSession session = null;
    private CmNavigatorConsole awxNavigatorFrame = null;

    /**
     * create console session object.
     */
    public CmConsoleSession()
    {
        // The most recently constructed session becomes the one returned by getInstance.
        session = this;
    }

    /**
     * get pointer to console session object
     * @return instance of the console session object
     */
    public static CmConsoleSession getInstance()
    {
        return session;
    }

    /**
     * return main window frame associated with the navigation console
     * @return main window frame, null if it does not exist
     */
    public JFrame getMainWindowFrame()
    {
        JFrame frame = null;

        if (awxNavigatorFrame != null)
        {
            frame = (JFrame)awxNavigatorFrame.getBean();
        }
        return frame;
    }

    /**
     * launch browser help
     * @param helpTopic help topic target
     */
    public void launchHelp(String helpTopic)
    {
        // Resolves the help manager from the static session, not from this object.
        SMHelpBrowser helpBrowser = (SMHelpBrowser)((AwxObject)session.locate("~helpmanager", true)).getBean();
        helpBrowser.init(helpTopic);
    }

    /**
     * return a console parameter value, if it exists
     * @param param parameter
     * @return value if it exists, else null
     */
    public String getConsoleParameter(String param)
    {
        String target = null;

        if (awxNavigatorFrame != null)
        {
            target = ((AwxObject)awxNavigatorFrame).getConsoleParameter(param);
        }
        return target;
    }

    /**
     * set a console parameter
     * @param param parameter to be set
     * @param value value for the parameter
     */
    public void setConsoleParameter(String param, String value)
    {
        if (awxNavigatorFrame != null)
        {
            ((AwxObject)awxNavigatorFrame).setConsoleParameter(param, value);
        }
    }

    /**
     * navigate to the specified topology path
     * @param domainName name of the domain (null for default domain)
     * @param pathName path to navigate to (name of node in topolgy tree)
     */
    public void navigateToPathByName(String domainName, String pathName)
    {
        if (awxNavigatorFrame != null)
        {
            awxNavigatorFrame.navigateToPathByName(domainName, pathName);
        }
    }

    /**
     * retrieve frame for an AWX window ID
     * @param windowID window ID (should be valid frame or dialog parent
     * @return appropriate frame, null if the frame could not be obtained
     */
    public Frame getWindowFromId(String windowID)
    {
        AwxComponent window;
        Frame frame;

        if (windowID == null)
        {
            return null;
        }
        try
        {
            window = (AwxComponent)locate(windowID, true);
            if (window instanceof AwxLayoutFrame)
            {
                frame = (Frame)((AwxLayoutFrame)window).getBean();
                return frame;
            }
            if (window instanceof AwxLayoutDialog)
            {
                /* for dialogs, get the parent window */
                AwxComponent parent = window;
                String id;
                // Follows parentWindowID links until a non-dialog is reached. Any missing link or
                // a cast failure lands in the empty catch, and the method returns null.
                while (parent instanceof AwxLayoutDialog)
                {
                    id = ((AwxObject)parent).getConsoleParameter("parentWindowID");
                    parent = (AwxComponent)parent.locate(id, true);
                }
                frame = (Frame)((AwxLayoutFrame)parent).getBean();
                return frame;
            }
        }
        catch (Exception e)
        {
        }
        /* not found or nor a window */
        return null;
    }

    /**
     * close the named window and destroy its structure
     * @param windowId identifier for the frame or dialog
     */
    public void closeWindow(String windowId)
    {
        XObjectBase window;
        String str;
        int nConsoles;

        window = locate(windowId, true);

        if (window == null)
        {
            UcDDL.logErrorMessage("Invalid window close request "+windowId);
            return;
        }
        str = window.name();
        // Only names longer than the eight-character prefix count. "console-2" is a console frame,
        // but the bare "console-" is not.
        if (str.length() > 8 && str.substring(0,8).compareTo("console-") == 0)
        {
            /* console frame, close only if more than one console frame is open */
            nConsoles = 0;
            for (int i = 0; i < inferiors().size(); i++)
            {
                str = ((XObjectBase)inferiors().elementAt(i)).name();
                if (str.length() > 8 && str.substring(0,8).compareTo("console-") == 0)
                {
                    nConsoles++;
                }
            }
            // Closing the last console frame destroys nothing. It opens the exit-session dialog
            // instead.
            if (nConsoles == 1)
            {
                queryExit(windowId);
                return;
            }
        }
        try
        {
            // The key is released under the same lock that the launch methods use, so a concurrent
            // launch sees either the old entry or none.
            synchronized (this)
            {
                str = window.lookup("internal", "uniqueWindowKey", null);
                if (str != null)
                {
                    UniqueWindows.remove(str);
                }
            }
            window.recursiveDestruct();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcDDL.logErrorMessage("Unexpected error closing "+windowId);
        }
    }

    /**
     * close a console frame - interface for commands for awx container
     * @param args command arguments, form {<object>, <>}
     */
    public void closeWindow(String[] args)
    {
        // An empty argument list is ignored, and extra arguments are not used.
        if (args.length == 0)
        {
            return;
        }
        closeWindow(args[0]);
    }

    /**
     * create a new dialog instance, handling differences for frame
     * relative, and frame independent dialogs.
     * @param id item identifying the parent window (frame or dialog)
     * @param frameRelative true if dialog is frame relative
     * @return dialog instance, null on error
     */
    public AwxLayoutDialog createDialogInstance(String id, boolean frameRelative)
    {
        AwxLayoutDialog dialog;
        AwxComponent parentFrame = null;
        AwxComponent parent;
        Frame frame = null;
        String str;

        try
        {
            parentFrame = (AwxComponent)locate(id, true);
            parent = parentFrame;

            /* traverse dialogs to find the parent frame */
            while (parent instanceof AwxLayoutDialog)
            {
                id = ((AwxObject)parent).getConsoleParameter("parentWindowID");
                parent = (AwxComponent)parent.locate(id, true);
                // With frameRelative, the new dialog attaches to the window one step above the
                // starting dialog, and the flag is cleared so later steps only keep searching for
                // the owning Frame. Without it, the dialog attaches to the id that was passed in.
                if (frameRelative)
                {
                    /* attach to the immediate parent of the initiating dialog */
                    parentFrame = parent;
                    frameRelative = false;
                }
            }
            /* parent is next frame up the list */
            frame = (Frame)((AwxLayoutFrame)parent).getBean();
        }
        catch (Exception e)
        {
            UcDDL.logErrorMessage("Invalid parent frame for dialog create "+id);
            return null;
        }
        if (frame == null)
        {
            UcDDL.logErrorMessage("Unrealized parent frame for dialog create "+id);
            return null;
        }
        synchronized (this)
        {
            // Incremented under the lock because windows are created from several loader threads;
            // names run "dialog-1", "dialog-2" and so on.
            str = "dialog-"+DialogIndex++;
        }
        dialog = new AwxLayoutDialog(parentFrame, str, null, frame);
        ((AwxObject)dialog).setConsoleParameter("windowID", dialog.fullName());
        ((AwxObject)dialog).setConsoleParameter("parentWindowID", parentFrame.fullName());
        return dialog;
    }

    /**
     * create frame instance
     */
    public AwxLayoutFrame createFrameInstance()
    {
        AwxLayoutFrame frame;
        String str;

        synchronized (this)
        {
            str = "frame-"+FrameIndex++;
        }
        frame = new AwxLayoutFrame(this, str, null);
        ((AwxObject)frame).setConsoleParameter("windowID", frame.fullName());
        return frame;
    }

    /**
     * create the navigational console instance
     * @param initDomain name of domain to navigate in
     * @param initPath initial path in domain to navigate to
     * @param isDefault true when no domain is configured
     */
    public void createNavigationalConsole(String initDomain, String initPath, boolean isDefault)
    {
        String str;
        synchronized (this)
        {
            str = "console-"+ConsoleIndex++;
        }
        // Each call replaces the navigator frame that the accessors above consult.
        awxNavigatorFrame = new CmNavigatorConsole(this, str);
        ((AwxObject)awxNavigatorFrame).setConsoleParameter("windowID", awxNavigatorFrame.fullName());
        awxNavigatorFrame.setInitialDomainInfo(initDomain, initPath, isDefault);
        awxNavigatorFrame.initConsole();
    }

    /**
     * notify the appropriate console that the background domain has been deleted
     * @param domainName name of the deleted domain
     */
    public void domainDeleted(String domainName)
    {

        Vector inferiors = inferiors();

        for (int i = 0; i < inferiors.size(); i++)
        {
            Object obj = inferiors.elementAt(i);
            if (obj instanceof CmNavigatorConsole)
            {
                ((CmNavigatorConsole)obj).domainDeleted(domainName);
            }
        }
    }

    /**
     * exit session
     */
    public void exitSession()
    {
        /*
         * shutdown handles
         */
        SMHandleRegistry.closeAll();

        /* disconnect anything attached to the API */
        ClientStub.getClientAPIInstance().disconnect();

        /* force an exit */
        System.exit(0);
    }

    /**
     * launch a dialog
     * @param args command arguments, form {<object>, <dialog>}
     */
    public void launchDialog(String[] args)
    {
        launchDialog(args, false);
    }
    /**
     * Interface for launching a dialog relative to the parent of the
     * initiating window. Otherwise behaves as launchDialog method.
     * @see #launchDialog
     */
    public void launchDialogOnParent(String[] args)
    {
        launchDialog(args, true);
    }

    /**
     * launch a dialog allows a frame independent dialog if the frameRelative
     * parm is false.
     * This method is not synchronized since we may be multithreaded.
     * A record keeping lock is requested in the object creation and supporting
     * synchronized objects.
     */
    private void launchDialog(String[] args, boolean frameRelative)
    {
        AwxLayoutDialog dialog;

        if (args.length < 2)
        {
            UcDDL.logErrorMessage("Insufficient arguments for launchDialog.");
            return;
        }
        dialog = createDialogInstance(args[0], frameRelative);
        if (dialog == null)
        {
            return;
        }
        /* do not make modal. Must be able to refresh panels while executing */
        CmWindowLoader loader = new CmWindowLoader(this, dialog, args, null);
        Thread thr = new Thread(loader, "window-loader");
        thr.start();
    }

    /**
     * launch an application from a topology object
     * form {<object>, <application>, <post init args..>}
     */
    public void launchApp(String[] args)
    {
        AwxComponent component;
        String[] appArgs;

        if (args.length < 2)
        {
            UcDDL.logErrorMessage("Insufficient arguments for launching application.");
            return;
        }
        component = (AwxComponent)locate(args[0], true);
        if (component == null)
        {
            UcDDL.logErrorMessage("cannot resolve %_self for launchApp command");
            return;
        }

        /* load the appropriate class and set it up */
        Class appClass = null;
        // Drops the target object and class name. For example, {obj, cls, "a", "b"} passes {"a",
        // "b"}.
        appArgs = new String[args.length-2];
        for (int i = 2; i < args.length; i++)
            appArgs[i-2] = args[i];

        try
        {
            // The class is loaded through the loader tied to the current API handle. A load
            // failure is the only error this method logs.
            appClass = BsRMIClassLoader.getClassLoader(SMConsoleContext.getInstance().getAPIHandle().getHandle())
                .loadClass(args[1], true);

            boolean launchByMain = false;

            /* first check if it is a Sunmc App */
            try
            {
                // Any exception while setting up an SMModApp makes the class fall through to being
                // launched through its main method. A non-numeric agentPort is one such case, as
                // is a failure inside init().
                Object appObject = appClass.newInstance();
                if (appObject instanceof SMModApp)
                {
                    SMModApp app = (SMModApp)appObject;
                    app.setRawDataRequestHandle(SMConsoleContext.getInstance().getAPIHandle());
                    app.setAgentPort(Integer.parseInt(
                    component.getConsoleParameter("agentPort"))
                    );
                    app.setAgentHost(
                    component.getConsoleParameter("agentHost")
                    );
                    app.setAgentName(
                    component.getConsoleParameter("nodeName")
                    );
                    app.setUrlContext(
                    new SMUrlContext(
                    component.getConsoleParameter("targetUrl")
                    ));
                    app.setArguments(appArgs);
                    app.init();
                }
                else
                {
                    launchByMain = true; // the class is loaded but cannot be cast to SMModApp
                }
            }
            catch (Exception exc)
            {
                launchByMain = true; // instantiation or setup as an application failed
            }

            if (launchByMain)
            {
                /* launch "main" in the class if there is one */
                try {
                    Class[] parmTypes = new Class[1];
                    parmTypes[0] = (new String[0]).getClass();
                    Method main = appClass.getDeclaredMethod("main", parmTypes);
                    Object[] parms = new Object[1];
                    parms[0] = appArgs;
                    // main is static, so the target argument has no effect. Errors thrown from
                    // main are logged.
                    main.invoke(appClass, parms);
                }
                catch (Exception ex)
                {
                    UcDDL.logErrorMessage("could not launch application "+args[1]+": "+ex);
                }


            }
        }
        catch (Exception e)
        {
            UcDDL.logErrorMessage("could not load class:"+e.getMessage());
            return;
        }
    }

    /**
     * launch a frame
     * @param args command arguments, form {<object>, <frame>,...}
     */
    public void launchFrame(String[] args)
    {
        AwxLayoutFrame frame;

        if (args.length < 2)
        {
            UcDDL.logErrorMessage("Insufficient arguments for launchFrame.");
            return;
        }

        // The returned frame is never null, so the check below never fires.
        frame = createFrameInstance();
        if (frame == null)
        {
            return;
        }
        CmWindowLoader loader = new CmWindowLoader(this, frame, args, null);
        Thread thr = new Thread(loader, "window-loader");
        thr.start();
    }

    /**
     * launch a unique dialog - only one is opened per parent
     * form {<object>, <dialog>,...}
     */
    public void launchUniqueDialog(String[] args)
    {
        launchUniqueDialog(args, false, null);
    }
    /**
     * launch a unique dialog - only one is opened per parent
     * form {<object>, <dialog>,...}
     */
    public void launchUniqueDialog(JFrame sourceFrame, String[] args)
    {
        launchUniqueDialog(args, false, sourceFrame);
    }

    /**
     * launch a unique dialog relative to the parent of the dialog initiating
     * the action. Otherwise behaves the same as launchUniqueDialog()
     * @see #launchUniqueDialog
     */
    public void launchUniqueDialogOnParent(String[] args)
    {
        launchUniqueDialog(args, true, null);
    }

    /**
     * launch a dialog relative to the parent of the initiating window if
     * frameRelative is false. Otherwise, the launch is the same as launchUniqueDialog
     * This method is not synchronized since we may be multithreaded.
     * A record keeping lock is requested in the object creation and supporting
     * synchronized objects.
     * @see #launchUniqueDialog
     */
    private void launchUniqueDialog(String[] args, boolean frameRelativeDialog, JFrame sourceFrame)
    {
        AwxLayoutDialog dialog;
        String str;
        int nIndex;

        if (args.length < 2)
        {
            UcDDL.logErrorMessage("Insufficient arguments for launchDialog.");
            return;
        }

        String parentId = args[0];
        if (frameRelativeDialog)
        {
            try
            {
                AwxObject parent = (AwxComponent)locate(args[0], true);
                if (parent instanceof AwxLayoutDialog)
                {
                    parentId = parent.getConsoleParameter("parentWindowID");
                    if (parentId == null)
                    {
                        throw new Exception();
                    }
                }
            }
            catch (Exception e)
            {
                UcDDL.logErrorMessage("Invalid parent frame for dialog create "+parentId);
                return;
            }
        }
        // The key is "dialog:" plus the parent id, then every argument after the first that does
        // not start with '!'. For example, {".c.f", ".templates.x", "!title=A", "mode"} gives
        // "dialog:.c.f:.templates.x:mode". Parameter values never change the key, so different
        // values reuse the same dialog.
        StringBuffer key = new StringBuffer("dialog");
        key.append(":");
        key.append(parentId);
        for (int i = 1; i < args.length; i++)
        {
            /* include everything but parm names */
            if (args[i].charAt(0) != '!')
            {
                key.append(":");
                key.append(args[i]);
            }
        }
        UcDDL.logDebugMessage("Unique dialog key "+key);
        str = key.toString();
        try
        {
            synchronized (this)
            {
                // The table entry is a placeholder (nullObj) from the moment a launch starts until
                // registerKeyedWindow stores the realized component. A key with only the
                // placeholder still counts as open, so a second request during loading re-shows
                // nothing and only sends launchComplete.
                if (UniqueWindows.containsKey(str))
                {
                    Object entry = UniqueWindows.get(str);
                    if (entry != nullObj)
                    {
                        AwxComponent dialog2 = (AwxComponent)entry;
                        Window window;
                        /* apparently realized */
                        window = (Window)((BcPod)dialog2).getBean();
                        window.show();
                        for (int i = 2; i < args.length; i++)
                        {
                            /* re-initialize arguments */
                            String arg = args[i];
                            if (arg.charAt(0) != '!')
                            {
                                continue;
                            }
                            nIndex = arg.indexOf('=');
                            if (nIndex < 0)
                            {
                                UcDDL.logErrorMessage("Invalid window parameter "+arg);
                            }
                            else
                            {
                                // "!name=value" sets parameter "name" to "value". "!name=" sets it
                                // to the empty string, and an argument with no '=' is only logged.
                                String parm, value;
                                parm = arg.substring(1, nIndex);
                                value = "";
                                if (nIndex < arg.length()-1)
                                {
                                    value = arg.substring(nIndex+1);
                                }
                                ((AwxObject)dialog2).setConsoleParameter(parm, value);
                            }
                        }
                        /* trigger the reshow handler */
                        ((AwxObject)dialog2).triggerService("reshow");
                    }
                    /* complete the launch on the parent */
                    AwxObject.triggerService(this, args[0], "launchComplete", null);
                    return;
                }
                /* not unique - record in table of window specs */
                UniqueWindows.put(str, nullObj);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcDDL.logErrorMessage("Error re-opening unique dialog instance.");
        }
        dialog = createDialogInstance(args[0], frameRelativeDialog);
        if (dialog == null)
        {
            // Releases the key reserved above so a later request can try again instead of being
            // held off by a placeholder that will never be replaced.
            UniqueWindows.remove(str);
            return;
        }
        /* record unique window key for tracking open/close */
        dialog.define("internal", "uniqueWindowKey", str);
        /* do not make modal. Must be able to refresh panels while executing */
        CmWindowLoader loader;
        if (sourceFrame == null)
        {
            loader = new CmWindowLoader(this, dialog, args, str);
        }
        else
        {
            loader = new CmWindowLoader(this, dialog, args, str, sourceFrame);
        }
        Thread thr = new Thread(loader, "window-loader");
        thr.start();
    }

    /**
     * launch a unique frame - only one is opened per instance
     * form {<object>, <frame>, ...}
     */
    public void launchUniqueFrame(String[] args)
    {
        AwxLayoutFrame frame;
        String str;
        int nIndex;

        if (args.length < 2)
        {
            UcDDL.logErrorMessage("Insufficient arguments for launchUniqueFrame.");
            return;
        }

        // Unlike unique dialogs, the frame key leaves out the parent id (args[0]). Only one frame
        // per specification is open in the session, whichever window asked for it. For example,
        // {".c.f", ".templates.tools.probeView", "probeUrl=u"} gives
        // "frame:.templates.tools.probeView:probeUrl=u".
        StringBuffer key = new StringBuffer("frame");

        for (int i = 1; i < args.length; i++)
        {
            /* include everything but parm names */
            if (args[i].charAt(0) != '!')
            {
                key.append(":");
                key.append(args[i]);
            }
        }
        UcDDL.logDebugMessage("Unique frame key "+key);
        str = key.toString();
        try
        {
            synchronized (this)
            {
                if (UniqueWindows.containsKey(str))
                {
                    Object entry = UniqueWindows.get(str);
                    if (entry != nullObj)
                    {
                        AwxComponent frame2 = (AwxComponent)entry;
                        Frame window;
                        /* apparently realized */
                        if (frame2 instanceof AwxLayoutFrame)
                        {
                            AwxLayoutFrame f = (AwxLayoutFrame)frame2;
                            if (f.getIsIconic())
                            {
                                /* reset the state from iconification */
                                window = (Frame)((BcPod)frame2).getBean();
                                window.setState(Frame.NORMAL);
                            }
                        }
                        ((Window)((BcPod)frame2).getBean()).show();
                        for (int i = 2; i < args.length; i++)
                        {
                            /* re-initialize arguments */
                            String arg = args[i];
                            if (arg.charAt(0) != '!')
                            {
                                continue;
                            }
                            nIndex = arg.indexOf('=');
                            if (nIndex < 0)
                            {
                                UcDDL.logErrorMessage("Invalid window parameter "+arg);
                            }
                            else
                            {
                                String parm, value;
                                parm = arg.substring(1, nIndex);
                                value = "";
                                if (nIndex < arg.length()-1)
                                {
                                    value = arg.substring(nIndex+1);
                                }
                                ((AwxObject)frame2).setConsoleParameter(parm, value);
                            }
                        }
                        /* trigger the reshow handler */
                        ((AwxObject)frame2).triggerService("reshow");
                    }
                    /* complete the launch on the parent */
                    AwxObject.triggerService(this, args[0], "launchComplete", null);
                    return;
                }
                else
                {
                    /* not unique - record in table of window specs */
                    UniqueWindows.put(str, nullObj);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcDDL.logErrorMessage("Error re-opening unique frame instance.");
        }
        frame = createFrameInstance();
        if (frame == null)
        {
            UniqueWindows.remove(str);
            return;
        }
        /* record unique window key for tracking open/close */
        frame.define("internal", "uniqueWindowKey", str);

        CmWindowLoader loader = new CmWindowLoader(this, frame, args, str);
        Thread thr = new Thread(loader, "window-loader");
        thr.start();
    }

    /**
     * register a topology path object
     * @param pathName name used to refer to the path (null generates a new name)
     * @param path the topology path object
     * @return name of the path
     */
    public static String pathRegister(String pathName, CmTopologyPath path)
    {
        if (pathName == null)
        {
            // Generated names run "path-1", "path-2" and so on. An explicit name replaces any path
            // already stored under it.
            pathName = "path-"+PathIndex++;
        }
        PathTable.put(pathName, path);
        return pathName;
    }
    /**
     * remove a path from the registry
     * @param pathName name used to refer to the path
     */
    public static void pathRemove(String pathName)
    {
        PathTable.remove(pathName);
    }

    /**
     * retrieve a registered topology path object
     * @param pathName name used to refer to the path
     * @param remove true to remove the path from the registry
     * @return the path object
     */
    public static CmTopologyPath pathRetrieve(String pathName, boolean remove)
    {
        CmTopologyPath path = (CmTopologyPath)PathTable.get(pathName);
        // With remove set, the entry is taken out of the registry, so each registered path can be
        // retrieved this way only once.
        if (remove && path != null)
        {
            /* remove after retrieve */
            PathTable.remove(pathName);
        }
        return path;
    }

    /**
     * bubbeled post-initialize
     */
    public void postInitialize()
    {
        try
        {
            // Every later server request in this class goes through ClientStub, so this lookup has
            // to come first.
            ClientStub = (CsClientAPIStub)locate(".services.client", false);
        }
        catch (Exception e)
        {
            UcDDL.logErrorMessage("CmConsoleSession: Error obtaining client API stub.");
        }
        /* initialize the status details table */
        SMAlarmStatusRequest.initializeStatusDetails(ClientStub.getClientAPIInstance());
    }

    /**
     * bubbled post-activate
     */
    public void postActivate()
    {
        SMUserDomainRequest flagRequest;
        int nAttempts = 0;

        SMUserDomainData ddInfo = null;
        SMUserDomainData[] ddList = null;

        /* postInitialize not being called, do it manually */
        postInitialize();

        /* keep trying to open initial path until we succeed */
        flagRequest = new SMUserDomainRequest(ClientStub.getClientAPIInstance());
        nAttempts = 0;
        // After three failed attempts in a row the user is asked whether to keep waiting. OK
        // resets the count and retries, and cancel ends the process with status 1. The loop exits
        // only when both domain requests succeed.
        while (true)
        {
            try
            {
                ddInfo = flagRequest.getDefaultDomainInfo();
                ddList = flagRequest.getAllConfiguredDomains();
                break;
            }
            catch (SMAPIException e)
            {
                /* could not complete request */
                nAttempts++;
                if (nAttempts > 2)
                {
                    /* too many retries */
                    int rc = UcDialog.showOkCancel(
                        UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.serverNotReady")
                    );
                    if (rc != 0)
                    {
                        System.exit(1);
                    }
                    nAttempts = 0;
                }
            }

        }
        // No configured domains means the console opens on the default path and prompts for a
        // domain. Domains with no default open with isDefault false and no initial domain.
        if (ddList == null || ddList.length == 0)
        {
            /* use default path, then prompt for domain */
            createNavigationalConsole(null, null, true);
        }
        else
        {
            if (ddInfo == null)
            {
                /* something is wrong, domains exist but cannot get default */
                createNavigationalConsole(null, null, false);
            }
            else
            {
                /* got the default domain data - use it */
                createNavigationalConsole(ddInfo.getDomainName(), ddInfo.getDomainRootUrl(), false);
            }
        }
    }

    /**
     * print a frame
     * @param windowId window identification
     */
    public void printWindow(String windowId)
    {
        Frame frame;
        PrintJob job;
        Graphics gc;
        String str;

        try
        {
            frame = (Frame)((AwxLayoutFrame)locate(windowId, true)).getBean();
        }
        catch (Exception e)
        {
            UcDDL.logErrorMessage("Invalid frame for printing "+windowId);
            return;
        }
        if (frame == null)
        {
            UcDDL.logErrorMessage("Unrealized frame for printing "+windowId);
            return;
        }
        str = UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.print.title");
        job = frame.getToolkit().getPrintJob(frame, str, null);
        // getPrintJob returns null when the user cancels the print dialog. In that case nothing is
        // printed.
        if (job != null)
        {
            gc = job.getGraphics();
            if (gc != null)
            {
                frame.printAll(gc);
                gc.dispose();
            }
            job.end();
        }
    }

    /**
     * launch a probe view frame
     */
    public void probeview(String[] args)
    {
        StringBuffer buf = new StringBuffer();
        String title;

        if (args.length < 2)
        {
            UcDDL.logErrorMessage("No window/probe target URL specified.");
            return;
        }
        if (args[1].startsWith("snmp://"))
        {
            /* most cases, the new url form. Collect the rest of the
               arguments and set up the url and args variables
             */
            for (int i = 2; i < args.length; i++)
            {
                UcListUtil.appendElement(buf, args[i]);
            }
            title = UcInternationalizer.translateKey("base.console.ConsoleGeneric:probe.title");
            launchUniqueFrame(new String[] {
                args[0],
                ".templates.tools.probeView",
                "probeName="+title,
                "probeUrl="+args[1],
                "probeArgs="+buf.toString(),
            });
        }
        else if (args.length >= 3)
        {
            for (int i = 3; i < args.length; i++)
            {
                UcListUtil.appendElement(buf, args[i]);
            }
            /* translate the title */
            title = UcInternationalizer.translateKey(args[1]);
            launchUniqueFrame(new String[] {
                args[0],
                ".templates.tools.probeView",
                "probeName="+title,
                "probeUrl="+args[2],
                "probeArgs="+buf.toString(),
            });
        }
    }

    /**
     * line search a component inferiors loop adjusting for family
     * exclusions based on component type and content.  only components of type BcPod
     * and with an "exclusion" type of "byFamily" are considered.
     * For family exclusions, we attempt to match the component label with the
     * table of commands.  If not in commands, we disable executing components. If
     * in commands, we enable and, if it was originally disabled, reset with the
     * original command spec.
     * @param component component to process
     * @param commands family commands, if null, disable all by family excluded commands
     */
    public static void processFamilyExclusions(AwxComponent component, SMFamilyCommands commands)
    {
        Vector inferiors = component.inferiors();
        Object bean;

        for (int i = 0; i < inferiors.size(); i++)
        {
            if (!(inferiors.elementAt(i) instanceof AwxComponent))
            {
                continue;
            }
            AwxComponent child = (AwxComponent)inferiors.elementAt(i);

            /* recurse downward */
            processFamilyExclusions(child, commands);

            // Children are processed before their own exclusion type is checked, so nested
            // components are handled even when the parent is not a byFamily exclusion.
            if (!child.lookup("exclusion", "type", "").equals("byFamily"))
            {
                /* not a byFamily exclusion, skip */
                continue;
            }
            bean = ((BcPod)child).getBean();
            if (bean == null)
            {
                /* not realized yet, skip it */
                continue;
            }

            String label = null;
            if (bean instanceof AbstractButton)
            {
                label = ((AbstractButton)bean).getText();
            }
            if (label == null || commands == null)
            {
                /* no label or no commands, disable the bean */
                if (bean instanceof Component)
                {
                    ((Component)bean).setEnabled(false);
                }
                continue;
            }
            /* need to disable or re-enable the bean */
            String str = null;
            int nIndex;
            String[] labels = commands.getLocalCommandLabels();

            // Local command labels take precedence, and global labels are searched only when no
            // local label matched.
            if (labels != null)
            {
                /* find matching local command, if any */
                for (int j = 0; j < labels.length; j++)
                {
                    if (label.equals(labels[j]))
                    {
                        str = commands.getLocalCommandSpecs()[j];
                        break;
                    }
                }
            }
            labels = commands.getGlobalCommandLabels();
            if (labels != null && str == null)
            {
                /* find matching global command, if any */
                for (int j = 0; j < labels.length; j++)
                {
                    if (label.equals(labels[j]))
                    {
                        str = commands.getGlobalCommandSpecs()[j];
                        break;
                    }
                }
            }
            // Reaching this point requires a non-null label, which only an AbstractButton bean
            // provides.
            if (str == null)
            {
                /* disable it */
                ((Component)bean).setEnabled(false);
                continue;
            }
            /* enable it */
            ((Component)bean).setEnabled(true);

            /* set the matched command spec on the configured attribute */
            String cmdInfo = child.lookup("exclusion", "cmdInfo", null);
            if (cmdInfo != null)
            {
                /* extract type and name */
                String type = "value";
                // cmdInfo "kind:attr" defines attribute "attr" of type "kind" with the matched
                // spec. Only the first ':' splits it. With no ':' the type defaults to "value", so
                // "cmd" becomes ("value", "cmd").
                String name = cmdInfo;
                nIndex = cmdInfo.indexOf(":");
                if (nIndex >= 0)
                {
                    type = cmdInfo.substring(0, nIndex);
                    name = cmdInfo.substring(nIndex+1);
                }
                child.define(type, name, str);
            }
        }
    }

    /**
     * process context exclusions for the components.  Context is of the
     * form: !C1 !C2 ... where Ci is a context tag. If any of the context
     * tags match the exclusion tags for the component, it is disabled.
     * Otherwise it is enabled.  The tags must begin with a "!".
     * @param component component that is excluded
     * @param context context string, or null
     */
    public static void processContextExclusions(AwxComponent component, String context)
    {
        boolean status;
        Vector inferiors = component.inferiors();
        Object bean;

        for (int i = 0; i < inferiors.size(); i++)
        {
            if (!(inferiors.elementAt(i) instanceof AwxComponent))
            {
                continue;
            }
            AwxComponent child = (AwxComponent)inferiors.elementAt(i);
            /* recurse downward */
            processContextExclusions(child, context);

            if (!child.lookup("exclusion", "type", "").equals("byContext"))
            {
                /* not a byContext exclusion, skip */
                continue;
            }
            bean = ((BcPod)child).getBean();
            if (bean == null || !(bean instanceof Component))
            {
                /* not realized yet, skip it */
                continue;
            }
            /* check the context to see whether to enable or disable this component */
            String exclusionInfo = child.lookup("exclusion", "contextInfo", null);

            if (exclusionInfo != null)
            {
                StringTokenizer st;

                // Each component starts enabled, and a single matching tag is enough to disable
                // it.
                status = true;
                // A null context is read as an empty one, which leaves every byContext component
                // enabled.
                if (context == null)
                {
                    context = "";
                }
                st = new StringTokenizer(context);
                while (st.hasMoreTokens())
                {
                    String str = st.nextToken();
                    // Only tokens beginning with '!' are tags. For example, context "!ro plain"
                    // with contextInfo "ro x" disables the component, and "plain" is ignored.
                    if (str.charAt(0) != '!')
                    {
                        continue;
                    }
                    String tag = str.substring(1);
                    StringTokenizer exclusionTokens = new StringTokenizer(exclusionInfo);
                    /* disabled if has incoming exclusions */
                    while (exclusionTokens.hasMoreTokens())
                    {
                        if (exclusionTokens.nextToken().equals(tag))
                        {
                            status = false;
                        }
                    }
                }
                ((Component)bean).setEnabled(status);
            }
        }
    }

    /**
     * implement a close console frame
     * @param windowId window to close
     */
    public void queryExit(String windowId)
    {
        AwxComponent window;

        window = (AwxComponent)locate(windowId, true);
        if (window != null)
        {
            /* restore the window if it is iconic */
            if (window instanceof AwxLayoutFrame)
            {
                AwxLayoutFrame f = (AwxLayoutFrame)window;
                if (f.getIsIconic())
                {
                    ((Frame)f.getBean()).setState(Frame.NORMAL);
                }
            }
        }
        // Uses a unique dialog keyed on this window, so repeated close requests re-show one exit
        // dialog.
        launchUniqueDialog(new String[] {
            windowId,
            ".templates.tools.exitsession",
        });
    }

    /**
     * recursive UI update
     * @param obj object to be updated
     */
    private void recursiveUIUpdate(XObjectBase obj)
    {
        Vector inferiors;

        if (obj instanceof AwxComponent)
        {
            AwxComponent base = (AwxComponent)obj;
            // Only Swing beans are refreshed, but the walk still goes through every descendant to
            // reach nested Swing components.
            if (base.getBean() != null && base.getBean() instanceof JComponent)
            {
                Component cmp = (Component)base.getBean();
                SwingUtilities.updateComponentTreeUI(cmp);
                cmp.validate();
            }
        }
        inferiors = obj.inferiors();
        for (int i = 0; i < inferiors.size(); i++)
        {
            recursiveUIUpdate((XObjectBase)inferiors.elementAt(i));
        }
    }

    /**
     * refresh an attribute value
     * @param windowStr window where initial refresh was launched
     * @param targetUrl value to be refreshed
     */
    public void refreshUrlValue(final String windowStr, final String targetUrl)
    {
        final SMManagedEntityRequest request = new SMManagedEntityRequest(ClientStub.getClientAPIInstance());
        Runnable sender = new Runnable()
        {
            public void run()
            {
                try
                {
                    /* throws an exception if server can not be contacted */
                    AwxObject.triggerService(CmConsoleSession.this, windowStr, "busyStart", null);
                    request.sendRefreshRequest(targetUrl);
                    AwxObject.triggerService(CmConsoleSession.this, windowStr, "busyEnd", null);
                    String[] args = new String[]{"base.console.ConsoleMessages:refresh.success"};
                    AwxObject.triggerService(CmConsoleSession.this, windowStr, "message", args);
                }
                catch (Exception e)
                {
                    AwxObject.triggerService(CmConsoleSession.this, windowStr, "busyEnd", null);
                    UcDDL.logErrorMessage("Unable to refresh value for "+targetUrl);

                    String[] args = new String[] {"base.console.ConsoleMessages:refresh.fail"};
                    AwxObject.triggerService(CmConsoleSession.this, windowStr, "messageBell", args);
                }
            }
        };
        Thread refresh = new Thread(sender);
        refresh.start();
    }

    /**
     * register the component associated with a keyed window
     * @param uniqueKey key to retrieve the component
     * @param component component to be registered, null to unregister
     */
    public synchronized void registerKeyedWindow(String uniqueKey, AwxComponent component)
    {
        if (component != null)
        {
            // A component is stored only if a launch has already reserved the key. A key that was
            // released by a close in the meantime stays released.
            if (UniqueWindows.containsKey(uniqueKey))
            {
                UniqueWindows.put(uniqueKey, component);
            }
        }
        else
        {
            /* release the key */
            UniqueWindows.remove(uniqueKey);
        }
    }

    /**
     * request an operation on a module at a target location
     * @param windowId component in the same console that the request is initiated
     * @param targetUrl fully qualified target URL (#frag ignored)
     * @param operation operation to be performed {enable, disable, unload}
     * @param fragValue table fragment, or "" if none
     */
    public void requestModuleOperation(String windowId, String targetUrl, String operation, String fragValue)
    {
        AwxComponent component = (AwxComponent)locate(windowId, true);
        int opCode;

        if (component == null)
        {
            UcDDL.logErrorMessage("Invalid parent window specification "+windowId);
            return;
        }
        opCode = 0;
        // enable maps to 2, disable to 1 and unload to 3. Any other operation is logged and
        // nothing is sent.
        if (operation.compareTo("enable") == 0)
        {
            opCode = 2;
        }
        else if (operation.compareTo("disable") == 0)
        {
            opCode = 1;
        }
        else if (operation.compareTo("unload") == 0)
        {
            opCode = 3;
        }
        else
        {
            UcDDL.logErrorMessage("Invalid module operation "+operation);
            return;
        }

        /* run the module operation in its own thread */
        SMModuleRequest request = new SMModuleRequest(ClientStub.getClientAPIInstance());
        CmModuleController controller = new CmModuleController(component, targetUrl, opCode, request, fragValue);
        Thread thr = new Thread(controller, "module-control");
        thr.start();

    }

    /**
     * request an operation on a table row at a target location
     * @param windowId component in the same console that the request is initiated
     * @param targetUrl fully qualified target URL
     * @param operation operation to be performed {enable, disable, unload}
     */
    public void requestTableRowOperation(String windowId, String targetUrl, String operation)
    {
        AwxComponent component = (AwxComponent)locate(windowId, true);
        int opCode;

        if (component == null)
        {
            UcDDL.logErrorMessage("Invalid parent window specification "+windowId);
            return;
        }
        opCode = 0;
        // Uses the same operation codes as requestModuleOperation.
        if (operation.compareTo("enable") == 0)
        {
            opCode = 2;
        }
        else if (operation.compareTo("disable") == 0)
        {
            opCode = 1;
        }
        else if (operation.compareTo("unload") == 0)
        {
            opCode = 3;
        }
        else
        {
            UcDDL.logErrorMessage("Invalid table row operation "+operation);
            return;
        }

        // The base URL is rebuilt from its parts, then the last path element is split off without
        // its slash. For example, ".../mod/row" gives value "row" and base ".../mod".
        UcAgentURL url = new UcAgentURL(targetUrl);
        String fragValue = url.getFragmentValue();
        /* rebuild the base url without the fragment */
        String base = url.getScheme()+
            "://"+url.getHost()+
            ":"+url.getPort()+
            "/"+url.getSubPath();

        /* strip out any fragment */
        int nIndex = base.lastIndexOf('#');
        if (nIndex >= 0)
        {
            base = base.substring(0, nIndex);
        }
        /* split off the last path element */
        String value = "";
        nIndex = base.lastIndexOf('/');
        if (nIndex >= 0)
        {
            value = base.substring(nIndex + 1);
            base = base.substring(0, nIndex);
        }
        SMRowStatusRequest request = new SMRowStatusRequest(ClientStub.getClientAPIInstance());
        CmTableRowController controller = new CmTableRowController(component, base, value, fragValue, opCode, request);
        Thread thr = new Thread(controller, "row-control");
        thr.start();
    }

    /**
     * respond to change LF command
     * @param lf look and feel class to set (must be installed)
     */
    public void setLookAndFeel(String lf)
    {

        try
        {
            UIManager.setLookAndFeel(lf);
            // Starts at the session so every open window picks up the new look and feel.
            recursiveUIUpdate(this);
        }
        catch (Exception e)
        {
            UcDDL.logErrorMessage("Error updating look and feel to "+lf);
        }
    }

    /**
     * ring a bell on the default toolkit
     * @param args command arguments (ignored)
     */
    public void soundBell(String[] args)
    {
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * determine if the console is in a remote server context. A remote server
     * context is one where the context is not in consonance with the currently
     * logged in server
     */
    public static boolean isInRemoteServerContext(String server, String port)
    {
        SMRawDataRequest handle = SMConsoleContext.getInstance().getAPIHandle();
        // The port is parsed outside the try, so a non-numeric port reaches the caller as
        // NumberFormatException. A failure of the context check itself is logged and reported as
        // not remote.
        int p = Integer.parseInt(port);
        try
        {
            boolean context = handle.isInServerContext(server, p);
            if (context)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            UcDDL.logErrorMessage("Error in isInRemoteServerContext: " + e);
        }

        return false;
    }

}
