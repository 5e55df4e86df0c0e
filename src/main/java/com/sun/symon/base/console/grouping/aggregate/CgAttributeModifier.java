/*
 * Presents a non-modal dialog in which a user edits the attributes of one managed property or
 * module, or the load parameters of a module, and turns the edits into task operations that are
 * handed to registered listeners. The constructors first resolve a caller URL, or a set of
 * existing task operations, into managedURL (what the editor edits) and operand (what the
 * generated operations target). When existing operations are given, they are also unpacked into
 * parallel group/key/value arrays. init then builds a CtAttributeEditor that calls back into
 * getAttributeGroups and getAttributeEntries for its content, with module-loader content coming
 * from the XObjectBase tree built by initModuleParam. Pressing OK starts a thread that calls
 * saveData. The edited values come back through updateAttributes, which generates the operations
 * and fires a CgTaskOperationEvent. The saveFailed flag, reset by saveData and set by the
 * generators, decides whether the event is fired and whether the dialog closes.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMConfigFileLoader;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.grouping.task.CgTaskUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.tools.editor.CtAttributeEditor;
import com.sun.symon.base.console.tools.editor.CtEditedEvent;
import com.sun.symon.base.console.tools.editor.CtEditedListener;
import com.sun.symon.base.console.tools.editor.CtEditorISDException;
import com.sun.symon.base.console.tools.editor.CtExEditorDataSource;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * The dialog is its own editor data source, its own edit listener, the action listener of its OK
 * button and the Runnable that the save thread executes, so all state below is shared across those
 * roles.
 */
public class CgAttributeModifier extends JDialog implements CtExEditorDataSource, CtEditedListener, Runnable, ActionListener {

    /**
     * Same text as the placeholder group name that getAttributeGroups creates and
     * getAttributeEntries checks with the literal "Alarms".
     */
    public static final String ALARM_KEY = "Alarms";
    /**
     * Same text as the placeholder group name used with the literal "Actions" in
     * getAttributeGroups and getAttributeEntries.
     */
    public static final String ACTION_KEY = "Actions";

    private String managedURL = null;
    private boolean OkSelected = false;
    /**
     * Module instance taken from the URL or operand; createLoadModuleTask appends it after a ':'
     * to the load operand, and createModuleLoaderEntries shows it as the "instance" value.
     */
    private String userModuleInstance = "";

    // caller's input: a URL to a managed object (property, entity or module)
    private String origUrl = null; 

    private CtAttributeEditor editor;
    /**
     * Used for every request; both constructor paths replace a null argument with the console's
     * API handle before the first request that needs it.
     */
    private SMRawDataRequest handle;

    /**
     * group, key and value run parallel to operationData: index i describes a "set" operation
     * unpacked from its user data, and entries stay null for other operation kinds.
     */
    private String[] group = null;
    private String[] value = null;
    private String[] key = null;

    /**
     * Load time window taken from a Schedule/loadtimewindow set operation or from the value of a
     * load operation; it pre-fills the loadtimewindow entry and becomes the new load task value.
     */
    private String scheduleWindow = null;
    private String enableWindow = null;
    /**
     * User data of the existing load operation, a ';'-separated parameter list merged over the
     * agent's defaults in initModuleParam.
     */
    private String paramString = null;
    private int selTabIndex = -1;
    /**
     * Each *TaskNum is the index in operationData of the existing operation of that kind, or -1
     * when there is none; mergeModifyData uses them to drop those entries.
     */
    private int loadTaskNum = -1;
    private int unloadTaskNum = -1;
    private int enableTaskNum = -1;
    private int disableTaskNum = -1;
    private int schedTaskNum = -1;
    
    /**
     * Module definition tree used only in module-loader mode; it stays null unless initModuleParam
     * ran, and each loader method then returns null.
     */
    private XObjectBase EditObject = null;

    private String descrip = "";
    private String pathInfo = "";
    private String identifier = "";
    private String operand = "";
    private String initialShadowGroup = "";
    private String indexValue = null;

    /**
     * Number of valid entries in operationData, group, key and value; generateAttTaskOpeartions
     * raises it when it appends new operations.
     */
    private int count;
    private SMTaskOperationData[] operationData;

    /**
     * True only for the constructors that start from existing task operations; it makes the fired
     * event type 2 instead of 1 and enables the merge and override paths.
     */
    boolean modify = false;
    /**
     * Set once getAttributeGroups has added the Alarms and Actions placeholder tabs, so
     * getAttributeEntries answers those two groups locally instead of asking the server.
     */
    boolean reduceTab = false;
    private boolean isModuleLoader;
    // set when generating task operations fails during a save
    private boolean saveFailed = false;

    private JButton okButton;
    private JButton resetButton;
    private JLabel statusLabel;

    /**
     * Holds the operations last delivered to listeners; it only changes when a save completes
     * without saveFailed being set.
     */
    private SMTaskOperationData[] finalTaskOperationData = null;
    private Vector taskOpListeners = new Vector();

    /**
     * True when the URL or operand addresses a module rather than a property; getManagedUrl or
     * parseOperand sets it before the constructors test it.
     */
    boolean forModule = false;

    private CgTaskOperationListener parent;
    /**
     * Picks the single group offered in module-loader mode: "param" when true, "schedule" when
     * false.
     */
    boolean isLoadParam = true;

    /**
     * Create an instance of AttributeModifier.
     * Please do not reuse the instance to modify another operand.
     *
     * @param owner             the owner of this dialog, must be a Frame.
     * @param origUrl           URL to an absolute operand, always a property URL
     * @param handle            the MDR handle
     * @param parent            the parent of this class
     * @param selTabIndex       the index of the task panel current select tab
     */
    public CgAttributeModifier(Frame owner, String origUrl, SMRawDataRequest handle,
                               CgTaskOperationListener parent, int selTabIndex) {
        // Delegates with isModuleLoader false and isLoadParam true, so a plain property edit is
        // assumed.
        this(owner, origUrl, handle, parent, selTabIndex, false, true);
    }

    /**
     * Create an instance of AttributeModifier.
     * Please do not reuse the instance to modify another operand.
     *
     * @param owner             the owner of this dialog, must be a Frame.
     * @param origUrl           URL to an absolute operand, always a property URL
     * @param handle            the MDR handle
     * @param parent            the parent of this class
     * @param selTabIndex       the index of the task panel current select tab
     * @param isModuleLoader    true if the dialog is for loading module
     */
    public CgAttributeModifier(Frame owner, String origUrl, SMRawDataRequest handle,
                               CgTaskOperationListener parent, int selTabIndex,
                               boolean isModuleLoader) {
        // Unlike the five-argument form, this passes isLoadParam false, so a module-loader dialog
        // built here offers the "schedule" group instead of "param".
        this(owner, origUrl, handle, parent, selTabIndex, isModuleLoader, false);
    }

    /**
     * Create an instance of AttributeModifier
     *
     * @param owner             the owner of this dialog, must be a Frame
     * @param origUrl           URL to an absolute operand, always a property URL
     * @param handle            the MDR handle
     * @param parent            the parent of this class
     * @param selTabIndex       the index of the task panel current select tab
     * @param isModuleLoader    true if the dialog is for loading module
     * @param isLoadParam   true if we only load the parameters
     */
    public CgAttributeModifier(Frame owner, String origUrl, SMRawDataRequest handle,
                               CgTaskOperationListener parent, int selTabIndex,
                               boolean isModuleLoader, boolean isLoadParam) {
        super(owner);
        setModal(false);
        this.isLoadParam = isLoadParam;
        // The handle has to be resolved first, because getManagedUrl and getTaskUrl call
        // handle.getMDRBaseURL for relative URLs.
        if (handle == null) {
            this.handle = SMConsoleContext.getInstance().getAPIHandle();
        } else {
            this.handle = handle;
        }

        this.origUrl = origUrl;
        // getManagedUrl also sets forModule, userModuleInstance, descrip, pathInfo and identifier,
        // which the check below and createUI depend on.
        this.managedURL = getManagedUrl(origUrl);
        this.operand = getTaskUrl(origUrl);
        this.parent = parent;
        // isModuleLoader is kept only when the URL turned out to address a module; for a property
        // URL it stays false whatever the caller passed.
        if (forModule) {
            this.isModuleLoader = isModuleLoader;
        }

        this.selTabIndex = selTabIndex;
        getAccessibleContext().setAccessibleDescription(CgUtility.getI18nMsg("attributeModifier.window.description"));

        // Runs last, because createUI shows descrip and pathInfo, which are only filled in by the
        // URL parsing above.
        init();
    }

    /**
     * Create an instance of AttributeModifier to modify given operands
     * Please do not reuse the instance to modify another operand
     *
     * @param owner         the owner of this dialog, must be a Frame
     * @param operationData the task operation data, each operation data must be either a set,
     *                      load or enable task, operand must be the same
     * @param handle        the MDR handle
     * @param parent        the parent of this class
     * @param selTabIndex   the index of the task panel current select tab
     * @exception CgAttException
     * @see #mergeModifyData
     */
    public CgAttributeModifier(Frame owner, SMTaskOperationData[] operationData,
                               SMRawDataRequest handle,
                               CgTaskOperationListener parent, int selTabIndex) throws CgAttException {
        this(owner, operationData, handle, parent, selTabIndex, false, true);
    }

    /**
     * Create an instance of AttributeModifier to modify given operands
     * Please do not reuse the instance to modify another operand
     *
     * @param owner         the owner of this dialog, must be a Frame
     * @param operationData the task operation data, each operation data must be either a set,
     *                      load or enable task, operand must be the same
     * @param handle        the MDR handle
     * @param parent        the parent of this class
     * @param selTabIndex   the index of the task panel current select tab
     * @param isModuleLoader    true if the dialog is for loading module
     * @exception CgAttException
     * @see #mergeModifyData
     */
    public CgAttributeModifier(Frame owner, SMTaskOperationData[] operationData,
                               SMRawDataRequest handle,
                               CgTaskOperationListener parent, int selTabIndex,
                               boolean isModuleLoader) throws CgAttException {
        this(owner, operationData, handle, parent, selTabIndex, isModuleLoader, false);
    }

    /**
     * Create an instance of AttributeModifier to modify given operands
     * Please do not reuse the instance to modify another operand
     *
     * @param owner         the owner of this dialog, must be a Frame
     * @param operationData the task operation data, each operation data must be either a set,
     *                      load or enable task, operand must be the same
     * @param handle        the MDR handle
     * @param parent        the parent of this class
     * @param selTabIndex   the index of the task panel current select tab
     * @param isModuleLoader    true if the dialog is for loading module
     * @param isLoadParam   true if we only load the parameters
     * @exception CgAttException
     * @see #mergeModifyData
     */
    public CgAttributeModifier(Frame owner, SMTaskOperationData[] operationData,
                               SMRawDataRequest handle,
                               CgTaskOperationListener parent, int selTabIndex,
                               boolean isModuleLoader, boolean isLoadParam) throws CgAttException {
        super(owner);
        setModal(false);
        this.isLoadParam = isLoadParam;
        setTitle(UcInternationalizer.translateKey("base.console.ConsoleGeneric:attedit.title"));
        this.operationData = operationData;
        this.selTabIndex = selTabIndex;
        this.parent = parent;
        modify = true;
        // A null handle here is replaced inside parseOperand, which runs before any other use of
        // the handle on this path.
        this.handle = handle;
        if (forModule) {
            this.isModuleLoader = isModuleLoader;
        }

        // Only the first operation's operand is parsed; the others are assumed to share it.
        String operand = operationData[0].getOperand();
        // parseOperand sets managedURL, operand, forModule and userModuleInstance, and
        // getIdentifier then derives descrip, pathInfo and identifier from the resulting
        // managedURL.
        parseOperand(operand, this.isModuleLoader);
        getIdentifier(managedURL);

        String operation = null;
        String userData = null;
        // The three arrays get one slot per operation so their indexes match operationData; slots
        // for load, unload, enable and disable operations stay null.
        count = operationData.length;
        group = new String[count];
        key = new String[count];
        value = new String[count];
        StringTokenizer tk;
        for (int i = 0; i < count; i++) {
            userData = operationData[i].getUserData();
            operation = operationData[i].getOperation();
            String opValue = operationData[i].getValue();
            if (operation.equals("set")) {
                if (userData != null) {
                    // StringTokenizer treats '#' and '$' each as a separate delimiter, so user
                    // data "Schedule#$#loadtimewindow" yields group "Schedule" and key
                    // "loadtimewindow"; with a single token both group and key are set to null.
                    tk = new StringTokenizer(userData, "#$#");
                    if (tk.hasMoreTokens()) {
                        group[i] = tk.nextToken();
                    }
                    if (tk.hasMoreTokens()) {
                        key[i] = tk.nextToken();
                    } else {
                        group[i] = null;
                        key[i] = null;
                    }
                        String tempValue = operationData[i].getValue();
                        value[i] = "";
                        if (key[i] != null) {
                            // The value is cut out after the key: the key and one separator
                            // character are skipped, one outer brace pair is stripped if present,
                            // and the last character is dropped. For example, "{limit 80}" with
                            // key "limit" gives "80", and "{limit {a b}}" gives "a b". A key that
                            // is missing, or that sits at position 0, leaves the value empty.
                            int begin = tempValue.indexOf(key[i]);
                            if (begin > 0) {
                                tempValue = tempValue.substring(begin + key[i].length() + 1);
                                if (tempValue.startsWith("{")) {
                                     tempValue = tempValue.substring(1, tempValue.length() - 1);
                                }
                                value[i] = tempValue.substring(0, tempValue.length() - 1);
                            }
                        }

                        // Both the window text and the index of this operation are recorded, so
                        // the window can pre-fill the loader and mergeModifyData can later drop
                        // this operation.
                        if ("Schedule".equals(group[i]) && "loadtimewindow".equals(key[i])) {
                            scheduleWindow = value[i];
                            schedTaskNum = i;
                        }
                        if ("Schedule".equals(group[i]) && "enabletimewindow".equals(key[i])) {
                            enableWindow = value[i];
                        }
                }
            } else if (operation.equals("load")) {
                // For a load operation the value holds the load time window and the user data
                // holds the parameter list.
                if (opValue != null) {
                    scheduleWindow = opValue;
                }
                paramString = userData;
                loadTaskNum = i;
            } else if (operation.equals("unload")) {
                unloadTaskNum = i;
            } else if (operation.equals("enable")) {
                enableTaskNum = i;
            } else if (operation.equals("disable")) {
                disableTaskNum = i;
            }
        }

        // As in the URL constructor, the loader flag survives only when the operand was parsed as
        // a module.
        if (forModule) {
            this.isModuleLoader = isModuleLoader;
        }
        init();
    }

    /**
     * A relative URL is made absolute by removing one leading '/' and prefixing the MDR base URL,
     * so "/mod/x" and "mod/x" both become base + "mod/x". A URL starting with "snmp" is used as
     * given.
     */
    private String getManagedUrl(String origUrl) {
        if (!origUrl.startsWith("snmp")) {
            if (origUrl.startsWith("/")) {
                origUrl = origUrl.substring(1, origUrl.length());
            }

            String mdrbase = handle.getMDRBaseURL();
            // append the original URL
            origUrl = mdrbase + origUrl;
        }

        UcAgentURL originalURL = new UcAgentURL(origUrl);
        forModule = originalURL.isModuleBaseURL();
        userModuleInstance = originalURL.getInstance();
        // The description and location labels show the module spec for modules, and property plus
        // module/object path for properties; the three leading spaces indent them in the header.
        if (forModule) {
            descrip = "   " + originalURL.getModuleSpec();
            pathInfo = "   " + originalURL.getModuleSpec();
        } else {
            descrip = "   " + originalURL.getProperty();
            pathInfo = "   " + originalURL.getModuleId() + "/" + originalURL.getManagedObject();
        }

        // begins construction of module URL
        String moduleUrl = "";
        // A module URL returns here, so identifier keeps its previous value and is only derived
        // for property URLs.
        if (forModule) {
            moduleUrl = "snmp://" + originalURL.getHost() + ":" +
                originalURL.getPort() + "/mod/" + originalURL.getModuleId() +
                "+" + originalURL.getMdrModuleId();
            return moduleUrl;
        } else {
            moduleUrl = "snmp://" + originalURL.getHost() + ":" +
                originalURL.getPort() + "/mod/" + originalURL.getModuleId() +
                "+" + originalURL.getMdrModuleId() + "/" +
                originalURL.getManagedObject() + "/" + originalURL.getProperty();
        }

        // derive the identifier from the property instance of the URL
        String temp = originalURL.getPropertyInstance();
        // No instance, or a scalar property, gives an empty identifier and therefore no identifier
        // pair in the generated set values; otherwise the dots of the instance are escaped.
        if (temp == null || temp.equals("") || CgTaskUtility.isScalarUrl(moduleUrl)) {
            identifier = "";
        } else {
            identifier = indexToIdentifier(temp);
        }

        return moduleUrl;
    }

    /**
     * Get the module operand of the selected property.
     * @param   origUrl an URL to the property instance for which the task
     *          editor is launched.
     * @return  the task operand to the property instance specified by
     *          origUrl.
     */
    String getTaskUrl(String origUrl) {
        // always transformed origUrl to absolute URL because we
        // can only use absolute URL in buildShadowUrl function.
        // ==========================================================
        if (!origUrl.startsWith("snmp")) {
            // Same absolutizing as getManagedUrl, because buildShadowURL is only given absolute
            // URLs.
            if (origUrl.startsWith("/")) {
                origUrl = origUrl.substring(1, origUrl.length());
            }
            String mdrbase = handle.getMDRBaseURL();
            // append the original URL
            origUrl = mdrbase + origUrl;
        }

        // Only the path of the "getset" shadow URL is kept, always with a leading '/', so the
        // operand carries no host or port.
        String newUrl = SMRawDataRequest.buildShadowURL(origUrl, "getset", null);

        UcURL urlObj = new UcAgentURL(newUrl);
        if (!urlObj.getPath().startsWith("/")) {
            newUrl = "/" + urlObj.getPath();
        } else {
            newUrl = urlObj.getPath();
        }
        return newUrl;
    }

    /**
     * The editor must exist before createUI adds it to the content pane. initModuleParam runs
     * after createUI because its messages go to statusLabel, and before the editor is given its
     * data source, so EditObject is in place when the editor asks for groups.
     */
    private void init() {
        editor = new CtAttributeEditor();
        createUI();
        if (isModuleLoader) {
            initModuleParam();
        }

        // always add the default element
        editor.setLoadAsRequired(false);
        editor.setDataSource(this);
        editor.setEditObject(managedURL);
        editor.addCtEditedListener(this);
        editor.setSelectedIndex(selTabIndex);

        // The parent becomes the first listener; more listeners can be added before a save and get
        // the event in the order they were added.
        if (parent != null) {
            addTaskOperationListener(parent);
        }
    }

    /**
     * Builds EditObject in two stages: the definition, taken from the agent and otherwise from the
     * MDR copy, and then the module's current parameters, imported under "param".
     */
    private void initModuleParam() {
        EditObject = XObjectBase.createRoot();
        // Initialize the root object from the module's .x file,
        // falling back to the copy held by the MDR.
        String key = "value";
        UcAgentURL urlObj = new UcAgentURL(managedURL);
        String agentHost = urlObj.getHost();
        int agentPort = urlObj.getAgentPort();
        String moduleId = urlObj.getModuleId();
        String moduleSpec = urlObj.getModuleSpec();

        try {
            SMModuleRequest moduleRequest = new SMModuleRequest(handle);
            // Get the .x file from the default module for this module id.

            try {
                // The agent's .x file for the module id is tried first; an SMAPIException switches
                // to a root backed by the MDR config loader, which reads "<moduleId>-m.x". Any
                // other failure only shows the no-definition message, and EditObject keeps
                // whichever root was last created.
                String xString = moduleRequest.getModuleXfile(agentHost, agentPort, moduleId);
                EditObject.importData(true, key, xString);
            } catch (SMAPIException e) {
                // If get module .x fails, get the .x file from the MDR.
                String extension = moduleId;
                EditObject = XObjectBase.createRoot(new SMConfigFileLoader(handle));
                EditObject.importData(false, key, extension + "-m.x");
            }
        } catch (Exception e) {
            setMessage(UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.nodef"));
        }

        // Now get the 'param' attributes defined for this module
        if (moduleSpec != null) {
            SMModuleRequest moduleRequest = new SMModuleRequest(handle);
            try {
                // getModuleFromSpec must return exactly two parts, which become the two module
                // arguments of getModuleParams; any other shape only shows the no-parameter
                // message.
                String[] moduleInstance = moduleRequest.getModuleFromSpec(moduleSpec);
                if (moduleInstance == null || moduleInstance.length != 2) {
                    setMessage(UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.noparam"));
                } else {
                    String paramString = moduleRequest.getModuleParams(agentHost, agentPort,
                                                              moduleInstance[0],
                                                              moduleInstance[1]);
                    // When modifying, the previous load parameters and then the previous schedule
                    // window are laid over the agent's current values, so the editor opens with
                    // what the task already holds.
                    if (modify && this.paramString != null) {
                        paramString = mergeParams(paramString, this.paramString);
                    }
                    if (modify && this.scheduleWindow != null) {
                        paramString = mergeParams(paramString, this.scheduleWindow);
                    }
                    EditObject.importData(true, "param", paramString);
                }
            } catch (Exception e) {
                setMessage(UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.noparam"));
            }
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(680, 600);
    }

    /**
     * Both arguments are ';'-separated name=value lists. The result keeps the order and names of
     * orig, but takes the whole token from newParams when the trimmed names match; names found
     * only in newParams are dropped. For example, orig "a=1;b=2;" with new "b=5;c=9;" gives
     * "a=1;b=5;". As a side effect, any enabletimewindow in newParams updates enableWindow.
     */
    private String mergeParams(String orig, String newParams) {
            StringBuffer combParams = new StringBuffer();
            StringTokenizer tk;
            tk = new StringTokenizer(newParams, ";");
            Hashtable paramVect = new Hashtable();
            while(tk.hasMoreTokens()) {
                String param = tk.nextToken();
                StringTokenizer tk1 = new StringTokenizer(param, "=");
                if (tk1.hasMoreTokens()) {
                    String paramName = tk1.nextToken();
                    paramVect.put(paramName.trim(), param);
                    // The window is everything after the first '=', with one leading and one
                    // trailing double quote removed once the text is trimmed. For example, '
                    // enabletimewindow = "x y"' gives "x y". The check on tk1 skips a name with
                    // nothing after '='.
                    if (paramName.trim().equals("enabletimewindow") && tk1.hasMoreTokens()) {
                        int index = param.indexOf("=");
                        if (index > 0) {
                            enableWindow = param.substring(index + 1, param.length());
                            if (enableWindow != null && enableWindow.length() > 2) {
                                String trimmed = enableWindow.trim();
                                if (trimmed.startsWith("\"")) {
                                    enableWindow = trimmed.substring(1, trimmed.length());
                                    trimmed = enableWindow;
                                }
                                if (trimmed.endsWith("\"")) {
                                    enableWindow = trimmed.substring(0, trimmed.length() - 1);
                                }
                            }
                        }
                    }
                }
            }

            tk = new StringTokenizer(orig, ";");
            while (tk.hasMoreTokens()) {
                String param = tk.nextToken();
                StringTokenizer tk1 = new StringTokenizer(param, "=");
                if (tk1.hasMoreTokens()) {
                    String paramName = tk1.nextToken();
                    // Names are compared trimmed, but the replacement keeps the full original
                    // token from newParams, spacing included.
                    if(paramVect.containsKey(paramName.trim())) {
                        combParams.append((String)(paramVect.get(paramName.trim())));
                        combParams.append(";");
                    } else {
                        combParams.append(param);
                        combParams.append(";");
                    }
            }
            }
            return combParams.toString();
    }

    public void addTaskOperationListener(CgTaskOperationListener l) {
        // Duplicates are not checked, so a listener added twice receives each event twice.
        taskOpListeners.add(l);
    }

    public void RemoveTaskOperationListener(CgTaskOperationListener l) {
        taskOpListeners.removeElement(l);
    }

    /**
     * An operand without the text "mod" anywhere in it is read as a module spec
     * "moduleId[:instance]". Anything else is read as a module-relative property path and rebuilt
     * into a managed property URL. Both paths leave managedURL absolute.
     */
    private void parseOperand(String srcOperand, boolean isModuleLoader) {
        String operand = srcOperand;
        if (handle == null) {
            this.handle = SMConsoleContext.getInstance().getAPIHandle();
        }

        String baseUrl = handle.getMDRBaseURL();
        UcURL urlObj = new UcURL(baseUrl);
        String agentHost = urlObj.getHost();
        String agentPort = urlObj.getPort();
        String mdrBase = "snmp://" + agentHost + ":" + agentPort + "/";

        if (operand.indexOf("mod") < 0) {
            forModule = true;
            String moduleId = "";
            String instance = null;
            int index = operand.indexOf(":");
            // The split needs a colon after at least one character. For example, "my-mod:inst1"
            // gives module id "my-mod" and instance "inst1", while ":x" is taken whole as the
            // module id.
            if (index > 0) {
                moduleId = operand.substring(0, index);
                instance = operand.substring(index + 1, operand.length());
            } else {
                moduleId = operand;
            }

            String moduleUrl = mdrBase + "mod/" + moduleId;
            // The managed URL joins the module id with a copy in which '-' becomes '_'; for
            // example, "my-mod" becomes .../mod/my-mod+my_mod.
            String property = mdrBase + "mod/" + moduleId + "+" + moduleId.replace('-','_');
            String origUrl = moduleUrl;

            // must set modUserInstance
            if (instance != null) {
                this.userModuleInstance = instance;
            }

            if (isModuleLoader) {
                this.operand = this.operand;
            } else {
                // Outside the loader, the task operand for a module spec is the "getset" shadow
                // path of the module URL, computed by getTaskUrl.
                this.operand = getTaskUrl(origUrl);
            }

            this.managedURL = property;
            return;
        }

        // For a property path the operand is kept as given, and only the editor's URL is rebuilt.
        this.operand = operand;
        // Build a full snmp://host:port/ URL from the operand.
        String origUrl = mdrBase + operand;

        UcAgentURL urlObjOp = new UcAgentURL(origUrl);
        userModuleInstance = urlObjOp.getInstance();
        if (urlObjOp.isModuleBaseURL()) {
            forModule = true;
        }
        // Because propertyFormat is a non-empty constant, the MDR module id is always appended
        // below.
        String propertyFormat = "meta";

        // First extract the base URL snmp://host:port/mod/moduleMibName.
        String propertyURL = mdrBase + "mod/" + urlObjOp.getModuleId();

        // With a property format set, append the MDR module id.
        if (propertyFormat != null && !propertyFormat.equals("")) {
            propertyURL = propertyURL + "+" + urlObjOp.getMdrModuleId();
        }

        // Then append the managed object ID
        if (urlObjOp.getManagedObject() != null) {
            propertyURL = propertyURL + "/" + urlObjOp.getManagedObject();
        }

        // Then append the property ID    
        if (urlObjOp.getProperty() != null) {
            propertyURL = propertyURL + "/" + urlObjOp.getProperty();
        }

        managedURL = propertyURL;
    }

    /**
     * Refreshes the header labels from the URL and derives identifier from its fragment value; an
     * empty or null URL leaves all of them unchanged.
     */
    private void getIdentifier(String URL) {
        if (URL == null || URL.equals("")) {
            return;
        }
        UcAgentURL au = new UcAgentURL(URL);

        descrip = "   " + au.getProperty();
        pathInfo = "   " + au.getModuleId() + "/" + au.getManagedObject();
        String temp = au.getFragmentValue();
        indexValue = temp;
        // The same rule as in getManagedUrl applies: no fragment, or a scalar URL, means an empty
        // identifier.
        if (temp == null || temp.equals("") || CgTaskUtility.isScalarUrl(URL)) {
            identifier = "";
        } else {
            identifier = indexToIdentifier(temp);
        }
    }

     /**
      * Converts an index value to an identifier.  All '.' 
      * are replaced with '?2e'.
      * <p>
      * For example, if index is 10.16.50.96, identifier
      * would be 10?2e16?2e50?2e96.
      * @param index the index.
      * @return the identifier.
      */
    private String indexToIdentifier(String index) {
         // The capacity is only an initial size; longer indexes grow the buffer. An index without
         // dots comes back unchanged, and an empty index gives an empty string.
         StringBuffer buf = new StringBuffer(1024);

         for (int i = 0; i < index.length(); i++) {
             if (index.charAt(i) == '.') {
                 buf.append("?2e");
             } else {
                 buf.append(index.charAt(i));
             }
         }
    	 
         return buf.toString();
     }

    /**
     * Builds the header (omitted in loader mode), the editor area, and the OK, Reset, Cancel and
     * Help row with a status line. It reads descrip, pathInfo and isModuleLoader, so these must
     * already be set.
     */
    private void createUI() {
        if (!isModuleLoader) {
            setTitle(UcInternationalizer.translateKey("base.console.ConsoleGeneric:attedit.title"));
        } else {
            setTitle(UcInternationalizer.translateKey("base.console.ConsoleGeneric:modules.load.title"));
        }
        JPanel mainPanel = (JPanel)getContentPane();
        mainPanel.setLayout(new BorderLayout());

        JPanel descripPanel = new JPanel();
        descripPanel.setBorder(new EmptyBorder(5, 3, 10, 0));
        descripPanel.setLayout(new BoxLayout(descripPanel, BoxLayout.X_AXIS));
        JPanel descripPanel1 = new JPanel();

        descripPanel1.setLayout(new BoxLayout(descripPanel1, BoxLayout.Y_AXIS));
        JLabel tempLabel = new JLabel(UcInternationalizer.translateKey("base.console.ConsoleGeneric:editor.label"));
        tempLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        descripPanel1.add(tempLabel);
        tempLabel = new JLabel(UcInternationalizer.translateKey("base.console.ConsoleGeneric:editor.location"));
        tempLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        descripPanel1.add(tempLabel);
        descripPanel.add(descripPanel1);

        descripPanel1 = new JPanel();
        descripPanel1.setLayout(new BoxLayout(descripPanel1, BoxLayout.Y_AXIS));
        tempLabel = new JLabel(descrip);
        tempLabel.setForeground(Color.black);
        descripPanel1.add(tempLabel);
        tempLabel = new JLabel(pathInfo);
        tempLabel.setForeground(Color.black);
        descripPanel1.add(tempLabel);
        descripPanel.add(descripPanel1);

        descripPanel.add(Box.createHorizontalGlue());
        if (!isModuleLoader) {
            mainPanel.add(descripPanel, BorderLayout.NORTH);
        }
        mainPanel.add(editor, BorderLayout.CENTER);
        editor.setPreferredSize(new Dimension(450, 500));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(new EmptyBorder(8, 0, 5, 0));

        // construct buttons

        // OK button
        okButton = new JButton(CgUtility.getI18nMsg("message.ok"));
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(this);
        // In loader mode OK starts enabled, so a module can be loaded with its shown values
        // without any edit; otherwise OK waits for attributeEdited.
        if (isModuleLoader) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }

        // Reset button
        resetButton = new JButton(CgUtility.getI18nMsg("standard.reset"));
        resetButton.setMnemonic(CgUtility.getMnemonic("standard.reset"));
        resetButton.setEnabled(false);

        // Reset reverts the editor's fields, disables both OK and Reset until the next edit, and
        // clears the status line.
        resetButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (editor == null) {
                        return;
                    }
                    editor.resetAttributes();
                    triggerState("reset");
                    setMessage(" ");
                }
            }
        );

        // Cancel button
        JButton cancelButton = new JButton(CgUtility.getI18nMsg("message.cancel"));
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        // Escape anywhere in the focused window runs the same dispose as the Cancel button.
        cancelButton.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        cancelButton.addActionListener(actionListener);

        // Help button
        JButton helpButton = new JButton(CgUtility.getI18nMsg("standard.help"));
        helpButton.setMnemonic(CgUtility.getMnemonic("standard.help"));
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String token;
                token = "grouping-modify-property-help";
                CmConsoleSession.getInstance().launchHelp(token);
            }
        });

        // lay out the buttons
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createHorizontalGlue());

        statusLabel = new JLabel("     ");
        statusLabel.setForeground(Color.black);
        JPanel buttonContainer = new JPanel();
        buttonContainer.setLayout(new BorderLayout());
        buttonContainer.add(buttonPanel, BorderLayout.CENTER);
        buttonContainer.add(statusLabel, BorderLayout.SOUTH);

        mainPanel.add(buttonContainer, BorderLayout.SOUTH);
        if (isModuleLoader) {
            setSize(600, 450);
        } else
            setSize(600, 600);
    }

    /**
     * The OK button is the only component this dialog registers itself on. OK is disabled so a
     * second save cannot start while the "apply" thread runs; run re-enables it if the save fails.
     */
    public void actionPerformed(ActionEvent e) {
        okButton.setEnabled(false);
        new Thread(this, "apply").start();
    }

    // Abstract method's from CtExEditorDataSource Interface

    /**
     * Get the attribute groups defined for the managed element associated
     * with a specific managed element.
     * @param url                the URL of the managed element
     * @param initialShadowGroup the shadow group to request the groups for
     */
    public SMAttributeGroupData[] getAttributeGroups(String url, String initialShadowGroup) throws
        SMAttributeDataException {
        // The shadow group is stored, so later calls to the single-argument form keep using it.
        this.initialShadowGroup = initialShadowGroup;
        return getAttributeGroups(url);
    }

    /**
     * Chooses the groups by mode. For a property without a shadow group, the first server group is
     * dropped; if exactly two remain, Alarms and Actions placeholders are put in front, for
     * example [g0,g1,g2] becomes [Alarms,Actions,g1,g2]. With a shadow group, the server list is
     * returned as is. The loader offers one group, and any other module gets getGroupData.
     */
    public SMAttributeGroupData[] getAttributeGroups(String url) throws SMAttributeDataException {
        if (!forModule) {
            if(initialShadowGroup ==null || initialShadowGroup.equals("")) {
                SMManagedEntityRequest getAttrReq = new SMManagedEntityRequest(
                                                        handle);
                SMAttributeGroupData[] attGrpData = getAttrReq.getAttributeGroups(url);
                SMAttributeGroupData[] newAttGrpData = new SMAttributeGroupData[attGrpData.length -1];
                for(int i =1; i< attGrpData.length; i++) {
                    newAttGrpData[i-1] = attGrpData[i];
                }
                // with only two groups left, add placeholder Alarms and Actions tabs
                if (newAttGrpData.length == 2) {
                    reduceTab = true; 
                    SMAttributeGroupData[] newData = new SMAttributeGroupData[4];
                    newData[0] = new SMAttributeGroupData("Alarms", UcInternationalizer.translateKey("base.console.ConsoleGeneric:editGroup.alarm"));
                    newData[1] = new SMAttributeGroupData("Actions", UcInternationalizer.translateKey("base.console.ConsoleGeneric:editGroup.action"));
                    newData[2] = newAttGrpData[0];
                    newData[3] = newAttGrpData[1];
                    return newData;
                } else { 
                    return newAttGrpData; 
                }
            }
            else
            {
                SMManagedEntityRequest getAttrReq = new SMManagedEntityRequest(
                                                        handle);
                SMAttributeGroupData[] newAttGrpData = getAttrReq.getAttributeGroups(url, initialShadowGroup);
                return newAttGrpData;
            }
        } else if (isModuleLoader) {
            // Without a module definition there are no groups to offer.
            if (EditObject == null) {
                return null;
            }
            SMAttributeGroupData[] AttrData = new SMAttributeGroupData[1];
            String id = "";
            if(isLoadParam)
            {
                id = "param";
                
            }
            else
            {
                id = "schedule";
            }
                // The group's label is looked up under "?param" or "?schedule" with the
                // "?description" item, defaulting to the bare id, and is then translated.
                String itemkey = "?" + id;
                String defval2 = id;
                String	keyval = EditObject.lookup(itemkey, "?description", defval2);
                String key = id;
                String desc = UcInternationalizer.translateKey(keyval);
                AttrData[0] = new SMAttributeGroupData(key, desc);

            return AttrData;
        } else {
            // A module that is not being loaded shows one group: "Schedule" when the first task
            // tab is selected, otherwise "Security".
            return getGroupData(url, (selTabIndex == 0) ? "Schedule" : "Security");
        }
    }

    /**
     * Writing an empty string to the "attributes" shadow URL returns the group list as a flat
     * sequence of name and description-tag pairs, which is scanned two items at a time. For
     * example, with [Schedule, tagA, Security, tagB] and "Security", i jumps from 0 to 2 and tagB
     * is translated. If no name matches, the array holds a single null.
     */
    private SMAttributeGroupData[] getGroupData(String url, String selGroup) throws SMAttributeDataException {
        String shadownUrl = SMRawDataRequest.buildShadowURL(url, "attributes", null);
        SMAttributeGroupData[] groupData;
        Locale locale = handle.getLocale();
        try {
            String[] urls = {shadownUrl};
            StObject[][] URLValue = {{new StString("")}};

            StObject[][] URLReturnValue = handle.setURLValue(urls, URLValue);

            if (URLReturnValue == null || URLReturnValue.length == 0 
            || URLReturnValue[0].length == 0) {
                    String msg = UcInternationalizer.translateKey(locale, "base.console.ConsoleMessages:attedit.load.fail");
                    throw new SMAttributeDataException(msg);
            }
            String groupListStr = URLReturnValue[0][0].toString();
            Vector groupList = new Vector();
            if (!UcListUtil.decomposeList(groupListStr, groupList)) {
                String msg = UcInternationalizer.translateKey(locale, "base.console.ConsoleMessages:attedit.load.fail");
                throw new SMAttributeDataException(msg);
            }
            // Extract out the selected group
            
            groupData = new SMAttributeGroupData[1];
            for (int i = 0; i < groupList.size();) {
                String name = (String)groupList.elementAt(i);
                String desctag = (String)groupList.elementAt(i+1);
                if (!name.equals(selGroup)) {
                    i = i+2;
                    continue;
                }
                String desc = UcInternationalizer.translateKey(locale, desctag);
                String mnemtag = desctag + ".mnemonic";
                String mnem = UcInternationalizer.translateKey(locale, mnemtag);
                groupData[0] = new SMAttributeGroupData(name, desc);
                // The mnemonic is the first character of the translation of desctag + ".mnemonic".
                groupData[0].setMnemonic(mnem.charAt(0));
                break;
            }
        } catch (SMAPIException e) {
            // Reason code 1 is reported as a no-access message; every other API failure becomes a
            // generic load failure.
            if (e.getReasonCode() == 1) {
                String msg = UcInternationalizer.translateKey(locale, "base.console.ConsoleMessages:attedit.load.noaccess");
                throw new SMAttributeDataException(msg);
            } else {
                String msg = UcInternationalizer.translateKey(locale, "base.console.ConsoleMessages:attedit.load.failed");
                e.printStackTrace();
                throw new SMAttributeDataException(msg);
            }
        }
        return groupData;
    }

    /**
     * Get list of entries associated with an attribute group.
     * @param url   the URL of the managed element
     * @param group the attribute group name
     */

    public SMAttributeEntryData[] getAttributeEntries(String url, String group) throws SMAttributeDataException {
        // The loader builds its entries from EditObject, and placeholder groups get one read-only
        // note entry. Otherwise entries come from the server, and when modifying, each entry whose
        // group and key match a stored set operation is rebuilt with the stored value, so the
        // editor shows the pending value rather than the live one.
        if (isModuleLoader) {
            return createModuleLoaderEntries(group);
        } else {
            SMAttributeEntryData[] attEntryData;
            if (reduceTab && group.equals("Alarms")) {
                attEntryData = new SMAttributeEntryData[1];
                attEntryData[0] = new SMAttributeEntryData("alarm", CgUtility.getI18nMsg("att.note"), false, false, "string", "i18n",CgUtility.getI18nMsg("att.noAlarm"), "");
                return attEntryData;
            } else if (reduceTab && group.equals("Actions")) {
                attEntryData = new SMAttributeEntryData[1];
                attEntryData[0] = new SMAttributeEntryData("action", CgUtility.getI18nMsg("att.note"), false, false, "string", "i18n", CgUtility.getI18nMsg("att.noAction"), "");
                return attEntryData;
            }

            SMManagedEntityRequest getAttrReq = new SMManagedEntityRequest(
                                                    handle);
            attEntryData = getAttrReq.getAttributeEntries(url, group);
            if (modify && attEntryData != null) {
                for (int j = 0; j < count; j++) {
                    if (!group.equals(this.group[j])) {
                        continue;
                    }
                    for (int i = 0; i < attEntryData.length; i++) {
                        if (attEntryData[i].getKey().equals(key[j])) {
                            // Entries are rebuilt rather than changed, copying every field except
                            // the current value, which becomes value[j].
                            attEntryData[i] = new SMAttributeEntryData(attEntryData[i].getKey(),
                                                                       attEntryData[i].getDescId(),
                                                                       attEntryData[i].getAccess(), attEntryData[i].getRequired(),
                                                                       attEntryData[i].getType(), attEntryData[i].getFormat(),
                                                                       value[j], attEntryData[i].getDefault());
   }
        }
    }
                return attEntryData;
            }
            return attEntryData;
        }
    }


    /**
     * Lists the entries for one parameter set. A consoleHint "moduleParams(<set>)" lookup, when
     * present, replaces the "param" keys with its whitespace-separated names. A missing definition
     * or an empty list gives null.
     */
    private SMAttributeEntryData[] createModuleLoaderEntries (String set) throws SMAttributeDataException {
        // No module definition loaded, so return null.
        if (EditObject == null) {
            return null;
        }

        // Get the 'params' for the given 'set' name
        Vector params = EditObject.keys("param");
        String itemkey = "consoleHint";
        String hint = "moduleParams("+set+")";
        String paramstr = EditObject.lookup(itemkey, hint, null);
        if (paramstr != null) {
            params.removeAllElements();
            StringTokenizer st = new StringTokenizer(paramstr);
            while (st.hasMoreTokens()) {
                params.addElement(st.nextToken());
            }
        }

        // There might be no 'params' for a particular 'set'.
        if (params.size() == 0) {
            return null;
        }
        SMAttributeEntryData[] EntryData = new SMAttributeEntryData[params.size()];

        for (int i = 0; i < params.size(); i++) {

            String key = (String)params.elementAt(i);
            String val = EditObject.lookup("param", key, "");
            String itemkey2 = "?" + "param";
            String descKey = key + "?description";
            String defval2 = (String)params.elementAt(i);
            String	keyval = EditObject.lookup(itemkey2, descKey, defval2);
            String desc = UcInternationalizer.translateKey(keyval);

            String access = "rw";
            String editAccess = "";
            String required = "";
            String type = "";
            String format = "";
            
            // Edit access defaults to the access value, itself defaulting to "rw"; type, format
            // and the required flag default to empty.
            access = EditObject.lookup("?param", "" + key + "?access", access);
            editAccess = EditObject.lookup("?param", "" + key + "?editaccess", access);
            
            required = EditObject.lookup("?param", "" + key + "?reqd", required);
            
            type = EditObject.lookup("?param", key + "?type", type);
            format = EditObject.lookup("?param", key + "?format", format);
            
            // rw ends up as the required flag and rf as the access flag: they are passed in that
            // order to the constructor, whose third and fourth fields are access and required.
            boolean rw = false;
            if (required.compareTo("yes") == 0) {
                rw = true;
            }
            
            boolean rf = false;
            if (editAccess.compareTo("rw") == 0) {
                rf = true;
            }

            String useLocal = null;
            useLocal = EditObject.lookup("?param", "" + key + "?i18n", "no");
            // The value is chosen in order. An instance with a non-empty default shows
            // userModuleInstance, and an instanceName is blanked unless it comes from an existing
            // load operation. The windows show the previous values when known. Other values are
            // translated when "?i18n" is "yes", otherwise converted with AsciiToUnicode.
            if (key.equals("instance") && !val.equals("") ) {
                val = userModuleInstance;
            } else if (key.equals("instanceName") && !val.equals("") ) {
                if ((!modify) || (modify && loadTaskNum == -1)) {
                    val = "";
                }
            } else if (key.equals("loadtimewindow") && scheduleWindow != null) {
                val = scheduleWindow;
            } else if (key.equals("enabletimewindow") && enableWindow != null) {
                val = enableWindow;
            } else if (useLocal.equals("yes")) {
                val = UcInternationalizer.translateKey(val);
            } else {
                val = UcListUtil.AsciiToUnicode(val);
            }
            
            // The same text is passed as both the current and the default value of the entry.
            EntryData[i] = new SMAttributeEntryData(key, desc,
                rf, rw, type, format, val, val);
        }
        return EntryData;
    }

    /**
     * A null or blank message becomes a run of spaces instead of empty text. statusLabel must
     * already exist, which is why createUI runs before initModuleParam.
     */
    private void setMessage(String msg) {
        if (msg == null || msg.trim().equals("")) {
            msg = "            ";
        }
        statusLabel.setText(msg);
    }
  
    /**
     * "edited" enables OK and Reset and "reset" disables both; any other text changes nothing.
     */
    public void triggerState(String type) {
        if (type.equals("edited")) {
            okButton.setEnabled(true);
            resetButton.setEnabled(true);
        } else if (type.equals("reset")) {
            resetButton.setEnabled(false);
            okButton.setEnabled(false);
        }
    }
    
    // implement interface CtEditedListener
    // if any attributes are edited, enable ok button, reset button
    public void attributeEdited(CtEditedEvent event) {
        triggerState("edited");
        setMessage("");
    }

    /**
     * Receives the edited values during a save. It picks the generator by mode, and if a generator
     * set saveFailed it returns without storing or firing anything; saveData then reports the
     * failure. A null array from a generator is still fired when saveFailed is unset.
     */
    public void updateAttributes(String url, SMAttributeUpdateData[] data)
        throws SMAttributeDataException {
        if (data == null) {
            return;
        }

            SMTaskOperationData[] td;
            if (!isModuleLoader) {
                td = generateAttTaskOpeartions(url, data);
            } else {
                td = generateModuleTaskOpeartions(url, data);
            }
        if (saveFailed) {
            return;
        }

        finalTaskOperationData = td;
        int type;
        // The event type tells listeners whether the operations replace an existing task's
        // operations (2) or are new (1).
        if (modify) {
            type = 2;
        } else {
            type = 1;
        }

        // fire task operation changed event
        CgTaskOperationEvent event = new CgTaskOperationEvent(this, type, td);
        for (int i = 0; i < taskOpListeners.size(); i++) {
            CgTaskOperationListener listener = (CgTaskOperationListener)taskOpListeners.get(i);
            if (listener != null) {
                listener.taskOperationChanged(event);
            }
        }
    }

    /**
     * Builds the load operation in loader mode and the set operations otherwise. When modifying,
     * they are merged over the dialog's original operations; for a new task, set operations are
     * put first, then load operations.
     */
    private SMTaskOperationData[] generateModuleTaskOpeartions(String url, SMAttributeUpdateData[] data) throws SMAttributeDataException {
        if (EditObject == null) {
            return null;
        }
        SMTaskOperationData[] loadModData = null;
        SMTaskOperationData[] attData = null;

        if (isModuleLoader) {
            loadModData = createLoadModuleTask(data);
        } else {
            attData = generateAttTaskOpeartions(url, data);
        }
        if (saveFailed) {
            return null;
        }
        if (modify) {
                // The load operations go in as the new list and the attribute operations as the
                // old one. In loader mode the old list is null, so mergeModifyData falls back to
                // the operations the dialog was built with.
                return mergeModifyData(loadModData, attData, isModuleLoader);
        } else {
            int size1 = attData == null ? 0 : attData.length;
            int size2 = loadModData == null ? 0 : loadModData.length;
            SMTaskOperationData[] comboData = new SMTaskOperationData[size1 + size2];
            int count = 0;
            for (int i = 0; i < size1; i++) {
                comboData[count] = attData[i];
                count++;
            }

            for (int i = 0; i < size2; i++) {
                comboData[count] = loadModData[i];
                count++;
            }
                return comboData;
        }
    }


    /**
     * Combine old task operations with new task operations. The old
     * operations (or the ones this dialog was created with, if none are
     * given) come first, followed by the new ones; null entries are skipped.
     * For the module loader the old load, enable, disable, unload and
     * schedule operations are dropped.
     *
     * @param newTaskOpData   the new task operations
     * @param oldTaskOpData   the old task operations
     * @param isModuleLoader  true if the dialog is for loading module
     * @return an array of combined task operation data
     */
     public SMTaskOperationData[] mergeModifyData(SMTaskOperationData[] newTaskOpData,
                                       SMTaskOperationData[] oldTaskOpData,
                                       boolean isModuleLoader) {
        SMTaskOperationData[] oldData = oldTaskOpData;
        if(oldData == null) {
            oldData = this.operationData;
        }
        // Nulling happens in place. When the fallback to this.operationData is taken, those slots
        // stay null in the dialog's own array after the call.
        if(isModuleLoader &&(oldData !=null)) {
            if(loadTaskNum >=0 && loadTaskNum <oldData.length)
                oldData[loadTaskNum] = null;
            if(enableTaskNum >=0 && enableTaskNum <oldData.length)
                oldData[enableTaskNum] = null;
            if(disableTaskNum >=0 && disableTaskNum <oldData.length)
                oldData[disableTaskNum] = null;
            if(unloadTaskNum >=0 && unloadTaskNum <oldData.length)
                oldData[unloadTaskNum] = null;
            if(schedTaskNum >=0 && schedTaskNum <oldData.length)
                oldData[schedTaskNum] = null;
        }
        Vector newTaskOp;

            newTaskOp = new Vector();
            if(oldData != null) {
                // For example, old [set, load, enable] with loadTaskNum 1 and enableTaskNum 2 in
                // loader mode, plus one new load, gives [set, newLoad].
                for(int i =0 ; i< oldData.length; i++) {
                    if(oldData[i] !=null)
                        newTaskOp.add(oldData[i]);
                }
            }
            if(newTaskOpData !=null) {
                for(int i =0 ; i< newTaskOpData.length; i++) {
                    if(newTaskOpData[i] !=null)
                        newTaskOp.add(newTaskOpData[i]);
                }
            }


        SMTaskOperationData[] temp = new SMTaskOperationData[newTaskOp.size()];
        for(int i =0; i< newTaskOp.size(); i++) {
            temp[i] =(SMTaskOperationData)newTaskOp.get(i);
        }
        return temp;
    }

    /**
     * Turns the editor's values into a single "load" operation. Each edit is written into
     * EditObject and into dataValues. The edited names except loadtimewindow go into the parameter
     * text as 'name = "value"; ', in Hashtable order, which has no fixed sequence. Required
     * parameters that were not edited are then added with their stored values, while "module"
     * gives the operand and loadtimewindow becomes the operation value.
     */
    public SMTaskOperationData[] createLoadModuleTask( SMAttributeUpdateData[]
                                                      data) {
        Hashtable dataValues = new Hashtable();
        int step = 0;

        for (int i = 0; i < data.length; i++) {
            SMAttributeUpdateData updateData = data[i];
            EditObject.define("param", updateData.getKey(),
                              updateData.getValue());
            dataValues.put(updateData.getKey().trim(), updateData.getValue());
        }

        StringBuffer paramBuf = new StringBuffer();
        Vector keys = EditObject.keys("param");
        String taskOperand = "";
        String instance ="";
        String value = "";
        boolean useWindow = false;
        Enumeration newKeys = dataValues.keys();
        while(newKeys.hasMoreElements()) {
            String del = (String)newKeys.nextElement();
            if(!del.equals("loadtimewindow")) {
                paramBuf.append(del).append(" = ").append("\"").append((String)dataValues.get(del)).append("\"").append("; ");
            }
        }
        boolean dataHasWindow = false;
        boolean dataHasEnableWindow = false;
        for (int i = 0; i < keys.size(); i++) {
            String key = (String)keys.elementAt(i);
            String val = EditObject.lookup("param", key, "");
            if(key.equals("module")) {
                taskOperand = val;
            } else if(key.equals("instance")) {
                // the instance is taken from userModuleInstance
            } else {
                String reqd = EditObject.lookup("?param", "" + key + "?reqd", "");
                // Prefixing "; " lets the search also match the first entry. For example, if
                // paramBuf is 'b = "x"; ', the text '; b = "x"; ' contains "; b = ", so b is not
                // added twice.
                if(reqd.equals("yes") && !dataValues.containsKey(key.trim()) &&
                    ("; " + paramBuf.toString()).indexOf("; " + key + " = ") <0) {
                    paramBuf.append(key).append(" = ").append("\"").append(EditObject.lookup("param", key, "")).append("\"").append("; ");
                }
            }
            if(key.equals("loadtimewindow"))  {
                dataHasWindow = true;
                if(val.equals("")) {
                    useWindow = false;
                }
                else {
                    useWindow = true;
                    value = val;
                }
            }
            if(key.equals("enabletimewindow")) {
                dataHasEnableWindow = true;
            }
        }
        // The previous schedule window applies only when the definition has no loadtimewindow key;
        // likewise, the previous enable window is appended only when the definition has no
        // enabletimewindow key.
        if(!dataHasWindow && scheduleWindow !=null) {
            useWindow = true;
            value = scheduleWindow;
        }
            if(!dataHasEnableWindow && enableWindow != null) {
                paramBuf.append("enabletimewindow").append(" = ").append("\"").append(enableWindow).append("\"").append("; ");
            }

        String parameter = paramBuf.toString();
        SMTaskOperationData[] taskData = new SMTaskOperationData[1];
            // always include the userInstance in the operand
            String operand = taskOperand;
            // For example, module "mymod" with instance "2" gives operand "mymod:2"; an empty
            // instance leaves just the module name.
            if(userModuleInstance !=null && !userModuleInstance.equals("")) {
                operand = operand + ":" + userModuleInstance;
            }
        SMTaskOperationData[] td = new SMTaskOperationData[1];
        // A parameter text rejected as too long by the setters sets saveFailed and a message, and
        // null is returned, so no event is fired and the dialog stays open.
        try {
        td[step] = new SMTaskOperationData();
        td[step].setOperation("load");
        td[step].setOperand(operand);
        if(parameter !=null && !parameter.equals("")) {
            td[step].setUserData(parameter);
        }
        if(useWindow) {
        td[step].setValue(value);
        td[step].setValueType("java.lang.String");
        }
        step++;
    } catch (SMLengthException le) {
          UcDDL.logErrorMessage(" the moudle param is too long ");
          saveFailed = true;
          setMessage("Error occured when saveing task operation Data" + le.getMessage());
          return null;
    }
        return td;
    }


    /**
     * Builds the set value as a list. When key, the escaped instance identifier, is non-empty, the
     * first element is the pair identifier/key. The last element is the pair of attribute key and
     * value, the value converted with UnicodeToAscii.
     */
    public String genAttributeValue(String key, SMAttributeUpdateData data) {
        StringBuffer value = new StringBuffer();
        String paramValue = data.getValue();
        StringBuffer element = new StringBuffer();
        // sPart refers to the same buffer as element, so clearing element also clears sPart before
        // the second pair is built.
        StringBuffer sPart = element;
        if (key.length() != 0) {
            UcListUtil.appendElement(element, "identifier");
            UcListUtil.appendElement(element, key);
            UcListUtil.appendElement(value, sPart.toString());
        }
        element.setLength(0);
        SMAttributeUpdateData x = data;
        UcListUtil.appendElement(element, x.getKey());
        UcListUtil.appendElement(element, UcListUtil.UnicodeToAscii(x.getValue()));
        UcListUtil.appendElement(value, sPart.toString());

        return value.toString();
    }


    public SMTaskOperationData createAttTaskOperation(String operand, String key,
                                               SMAttributeUpdateData data)
                                               throws SMLengthException {
        String attValue = genAttributeValue(key, data);
        SMTaskOperationData mtd = new SMTaskOperationData();
        mtd.setOperation("set");
        mtd.setValue(attValue);
        mtd.setValueType("com.sun.symon.base.server.types.StString");
        mtd.setOperand(operand);
        // The group and key are joined with "#$#" so the data constructor and
        // generateAttTaskOpeartions can split them back into the matching group and key.
        String userData = data.getGroup() + "#$#" + data.getKey();
        mtd.setUserData(userData);

        return mtd;
    }
    /**
     * generate the task operation data from modified attribute data
     *
     * @param url   the url of the item
     * @param data  the modified attribute update data
     */
    private SMTaskOperationData[] generateAttTaskOpeartions(String url, SMAttributeUpdateData[] data)
                                                         throws SMAttributeDataException {
        // Creates one "set" operation per edit, targeting operand with the current identifier. A
        // length failure sets saveFailed and skips only that edit. When modifying, an operation
        // whose group and key match a stored pair replaces operationData in place, and the rest
        // are appended.
        String operand = this.operand;
        // construct the schedule related task data
            Vector temp = new Vector();
        for(int i = 0; i < data.length; i++) {
            SMTaskOperationData newData = null;
            try {
                newData = createAttTaskOperation(operand, identifier, data[i]);
            } catch (SMLengthException lengthEx) {
                    setMessage("Error occured when saveing task operation Data" + ((SMAPIException)lengthEx).getMessage());
                    saveFailed = true;
            }

            if(newData != null) {
                if(modify) {
                    int j = 0;
                    for(j = 0; j< count; j++) {
                        if(data[i].getGroup().equals(group[j])
                            && data[i].getKey().equals(key[j])) {
                            operationData[j] = newData;
                            break;
                        }
                    }
                    if(j ==count) {
                        temp.addElement(newData);
                    }
                } else {
                    temp.addElement(newData);
                }
            }
        }
            SMTaskOperationData[] td = null;
            if(temp.size() >0 ) {
                // The parallel arrays grow by the number of appended operations: the existing
                // count entries are copied first and the new ones follow, so indexes stay aligned
                // with the operations.
                String[] groupList = new String[count + temp.size()];
                String[] keyList = new String[count + temp.size()];
                String[] valList = new String[count + temp.size()];
                SMTaskOperationData[] data1 = new SMTaskOperationData[count + temp.size()];
                for(int i =0; i< count; i++) {
                    groupList[i] = group[i];
                    keyList[i] = key[i];
                    valList[i] = value[i];
                    data1[i] = operationData[i];
                }

                for(int i=0; i< temp.size(); i++) {
            String usrData = ((SMTaskOperationData) temp.get(i)).getUserData();
            String vals = ((SMTaskOperationData)temp.get(i)).getValue();
            StringTokenizer token = new StringTokenizer(usrData, "#$#");

                    if (token.countTokens() != 2) {
                        UcDDL.logDebugMessage(
                        "generateAttTaskOpeartions:: invalid save data");
                        return operationData;
                    }
                    String g = token.nextToken();
                    String k = token.nextToken();
                    Vector outputList = new Vector();
                    // Each new value is the second item of the first element of the generated
                    // list; for a list whose first element is the pair limit 80, that item is 80.
                    if (!UcListUtil.decomposeList(vals, outputList)) {
                        UcDDL.logDebugMessage("generateAttTaskOpeartions:: unable to parse editor value");
                        return null;
                    }
                    Vector outputList2 = new Vector();
                    if (!UcListUtil.decomposeList(outputList.elementAt(0).toString(), outputList2)) {
                        UcDDL.logDebugMessage("generateAttTaskOpeartions:: unable to parse editor value to retrieve shadowattribute value");
                        return null;
                    }
                    valList[i + count] = outputList2.elementAt(1).toString();
                    groupList[i + count] = g;
                    keyList[i + count] = k;
                    data1[i + count] = ((SMTaskOperationData)temp.get(i));
                }
                group = groupList;
                key = keyList;
                value = valList;
                td = data1;
            }  else { 
                // With nothing appended, the current operations are reused, or an empty array when
                // there are none.
                td = (operationData != null) ? operationData : new SMTaskOperationData[0];
            }
        // For a module only the set operations are returned, and operationData is not replaced.
        // For a property the result becomes the new operationData and count, so a later save in
        // the same dialog builds on it.
        if (forModule) {
            Vector setOperations = new Vector();
            for (int i=0; i < td.length; i++) {
                if (td[i] != null && td[i].getOperation().equals("set")) {
                    setOperations.add (td[i]);
                } 
            }
            SMTaskOperationData[] data2 = new SMTaskOperationData[setOperations.size()];
            for(int i =0; i<setOperations.size(); i++) {
                data2[i] =(SMTaskOperationData)setOperations.get(i);
            }
            return data2;
        } else { 
        operationData = td;
            count = operationData.length;
        return td;
    }
    }
    
    public SMTaskOperationData[] getTaskOperationData() {
        return finalTaskOperationData;
    }

    /**
     * Reads the local-time list from the agent at the host and port of managedURL and translates
     * its first item using the second. A missing reply, an unparsable list or any API error gives
     * null; reason code 7 is also logged.
     */
    public String[] getTimezoneInfo()
    {
        if(managedURL ==null ) {
            return null;
        }
        UcURL managedUrlObj = new UcURL(managedURL);

        String modUrl = "snmp://"+ managedUrlObj.getHost() +":"+ managedUrlObj.getPort() +
                                 "/sym/base/info/system/localtime#0";

        Vector list = new Vector();
        try {
            String[] url = new String[1];
            url[0] = modUrl;
            StObject body[][] = null;
            body = handle.getURLValue(url);

            if (body == null || body[0] == null || body[0][0] == null) {
                return null;
            }
            if (!UcListUtil.decomposeList(body[0][0].toString(), list)) {
                return null;
            }
        } catch (SMAPIException e) {
            list = null;
            if(e.getReasonCode() == 7)
            {
                UcDDL.logDebugMessage("CmTableRowEdiotr:: you are running an old agent");
            }
        }


        if(list !=null)
        {
            String[] timeStr = new String[list.size()];
            for(int i =0; i< list.size(); i++) {
                timeStr[i] = (String)list.elementAt(i);
            }
            timeStr[0] = UcInternationalizer.translateKey(timeStr[0], timeStr[1]);
            return timeStr;
        }
        else
        {
            return null;
        }
    }

    public Image getImage(String name) {
        // No handle, no image
        if (handle == null) {
            // Without a handle no resource request can be made.
            return null;
        }
        SMResourceAccess rm = new SMResourceAccess(handle);
        return rm.getImage(name);
    }

    public void busyStart() {
        // Showing the glass pane marks the dialog busy during the save; sync flushes the change to
        // the display at once.
        getGlassPane().setVisible(true);
        Toolkit.getDefaultToolkit().sync();
    }

    public void busyStop() {
        getGlassPane().setVisible(false);
        Toolkit.getDefaultToolkit().sync();
    }

    /**
     * Runs on the "apply" thread started by the OK button. A successful save closes the dialog; a
     * failed one leaves it open with OK enabled and the error shown in the status line.
     */
    public void run() {
        busyStart();
        boolean saved = saveData();
        busyStop();
        if (saved) {
           dispose();
        } else {
           okButton.setEnabled(true);
    }
    }

    private boolean saveData() {
        try {
            // saveFailed is cleared before each attempt, because the generators only ever set it;
            // without this, one failed save would make every later save fail.
            saveFailed = false;
            editor.saveAttributes();
            return !saveFailed;
        } catch (CtEditorISDException e) {
            String invalidMsg = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.invalid");
            setMessage(invalidMsg + e.getMessage());
            return false;
        } catch (SMAPIException e) {
            setMessage("Unexpected error occur when saveing attribute task" + e.getMessage());
            return false;
        }
    }
}
