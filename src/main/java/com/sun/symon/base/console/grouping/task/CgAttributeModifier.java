/*
 * Shows a modal dialog where the user edits a managed object's attribute values or a module's load
 * parameters, and turns the saved edits into task operation records. The URL constructors start a
 * new task, and the SMTaskOperationData constructors reopen existing operations. Both derive the
 * managed URL, the task operand and any index identifier, then init builds the UI and registers
 * this object as the data source of a CtAttributeEditor, which asks getAttributeGroups and
 * getAttributeEntries for its tabs and rows. Pressing OK saves on a worker thread.
 * updateAttributes converts updates into 'set' or 'load' operations through the generate methods,
 * merges them with the existing ones and fires the result to the registered listeners. Flags such
 * as forModule, isModuleLoader, modify and saveFailed are set during construction or saving and
 * steer every later call.
 */
package com.sun.symon.base.console.grouping.task;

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
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.tools.editor.CtAttributeEditor;
import com.sun.symon.base.console.tools.editor.CtEditedEvent;
import com.sun.symon.base.console.tools.editor.CtEditedListener;
import com.sun.symon.base.console.tools.editor.CtEditorDataSource;
import com.sun.symon.base.console.tools.editor.CtEditorISDException;
import com.sun.symon.base.console.grouping.aggregate.CgTaskOperationEvent;
import com.sun.symon.base.console.grouping.aggregate.CgTaskOperationListener;
import com.sun.symon.base.server.types.StObject;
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
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that edits either a managed object's attributes or a module's load parameters,
 * acting as the data source for its CtAttributeEditor. Saved edits become SMTaskOperationData that
 * is fired to every registered CgTaskOperationListener.
 */
public class CgAttributeModifier extends JDialog  implements CtEditorDataSource, CtEditedListener, 
java.lang.Runnable, java.awt.event.ActionListener
{
  
  /*****************************************
                      Variables
  ******************************************/ 
  
  private String managedURL = null;
  private boolean OkSelected = false;
  // set when generating task operations fails during a save
  private boolean saveFailed = false;
  /**
   * Module instance taken from the URL or operand. createLoadModuleTask appends it to the load
   * operand as "module:instance", and it becomes the default of the "instance" parameter row.
   */
  String userModuleInstance = "";
  /**
   * Group id of the placeholder Alarms tab that getAttributeGroups adds when reduceTab is set;
   * getAttributeEntries answers it with a single read-only note row.
   */
  public static final String ALARM_KEY = "Alarms";
  /**
   * Group id of the placeholder Actions tab, handled the same way as ALARM_KEY.
   */
  public static final String ACTION_KEY = "Actions";
  private String origUrl = null;
  
  // the attribute editor
  private CtAttributeEditor editor;
  
  // SMRawDataRequest used to cruchTime stuff
  private SMRawDataRequest handle;
  
  // existed values in current task operations
  private  String[] group = null;
  /**
   * Parallel to group and key: entry i holds the value parsed from operationData[i] when that
   * operation is a "set" whose user data splits into group and key; otherwise it stays null or
   * empty.
   */
  private  String[] value = null;
  /**
   * Attribute key of each existing operation. generateAttTaskOpeartions matches it together with
   * group to decide whether an edit replaces an old operation in place.
   */
  private  String[] key = null;

  // in case of scheduling window
  private String scheduleWindow = null;
  /**
   * Enable time window taken from an existing "Schedule"/"enabletimewindow" operation or from
   * mergeParams. It is offered as the default of the enabletimewindow parameter row.
   */
  private String enableWindow = null;
  /**
   * User data of an existing "load" operation, a parameter string that initModuleParam merges over
   * the module's current parameters when modifying.
   */
  private String paramString = null;
  
  // the selected tab num
  int selTabIndex = -1;
  
  // possible module load tasks
  int loadTaskNum = -1;
  /**
   * Position in operationData of an existing "unload" operation, or -1. Like the other task
   * numbers, mergeModifyData uses it to drop that slot when new module operations replace it.
   */
  int unloadTaskNum = -1;
  /**
   * Position of an existing "enable" operation in operationData, or -1 when there is none.
   */
  int enableTaskNum = -1;
  /**
   * Position of an existing "disable" operation in operationData, or -1 when there is none.
   */
  int disableTaskNum = -1;
  
  // scheduling window num
  int schedTaskNum = -1;
	
  // mdr object to map 
  private XObjectBase EditObject = null;
  
  // variable for header panel
  private String descrip = "";
  /**
   * Second header line, built as "   moduleId/managedObject" for object URLs or "   moduleSpec"
   * for module URLs.
   */
  private String pathInfo = "";
  
  // operand
  private String identifier = "";
  /**
   * Task URL path used as the operand of every generated "set" operation. It comes from
   * getTaskUrl, or is kept as given by parseOperand for module operands.
   */
  private String operand = "";
  /**
   * Fragment (index) part of the managed URL. When present and the URL is not scalar, it is
   * escaped into identifier.
   */
  private String indexValue = null;

  // number of current task operation
  private int count;
  
  // the task oepration existed
  private SMTaskOperationData[] operationData; 

  // modify or add a new one
  boolean modify = false; 
  
  // in case of there is only schedule attribute
  boolean reduceTab = false;
  
  // mode to be operated
  private boolean isModuleLoader;
	
  // up side controllers
  private JButton okButton;
  private JButton resetButton;
  
  // down side lable to provied inforamtion about editor
  private JLabel statusLabel;
  
  // SMTaskModifyData to fire back to the task modify panel
  SMTaskOperationData[] finalTaskOperationData = null;
  
  //store the Vector of TaskOperationListeners
  private java.util.Vector taskOpListeners = new java.util.Vector();

  // a flag to tell if its module or object attributes
  boolean forModule = false;
  
  // parent's taskOpListener
  CgTaskOperationListener parent;
  
  /******************************************
                   Constructors
  *******************************************/ 
  
  // add a new one
  public CgAttributeModifier(String url, SMRawDataRequest handle, CgTaskOperationListener listener, int selTabIndex)
  {
    // Delegates with isModuleLoader false, so the dialog edits attributes rather than load
    // parameters.
    this(url, handle, listener, selTabIndex, false);
  }
  
  // add a new one
  public CgAttributeModifier(String url, SMRawDataRequest handle, CgTaskOperationListener listener, 
      int selTabIndex, boolean isModuleLoader)
  {
    // Modal, so the caller blocks until the dialog is disposed after a successful save or by
    // Cancel.
    setModal(true);
    if (handle == null) 
    {
      // Without a handle, the console's shared API handle is used. It must be set before
      // getManagedUrl and getTaskUrl, which read the MDR base URL from it.
      this.handle = SMConsoleContext.getInstance().getAPIHandle();
    }  
    else 
    {
      this.handle = handle;
    }
    origUrl = url; 
    // Sets forModule, userModuleInstance, descrip, pathInfo and identifier as side effects. It
    // must run before the forModule test below.
    managedURL = getManagedUrl(url);
    // Uses the original URL, not the managed one. The result is the path of the "getset" shadow
    // URL.
    operand = getTaskUrl(url); 
    this.parent = listener; 
    // The module-loader mode is honoured only when the URL names a module; for object URLs
    // isModuleLoader stays false.
    if (forModule)
      this.isModuleLoader = isModuleLoader;     
    this.selTabIndex = selTabIndex;
    // Builds the UI and the editor; see init for the order it needs.
    init();
  }
  
  // modify existed ones
  public CgAttributeModifier(SMTaskOperationData[] data, SMRawDataRequest handle, CgTaskOperationListener listener, int selTabIndex) 
                                    throws CgAttException
  {
    // Delegates with isModuleLoader false to the full modify constructor.
    this(data, handle, listener, selTabIndex, false);
  }
   
  // modify existed ones
  public CgAttributeModifier(SMTaskOperationData[] data, SMRawDataRequest handle, CgTaskOperationListener listener, 
                       int selTabIndex, boolean isModuleLoader) throws CgAttException
  {
    setModal(true);
    this.setTitle(UcInternationalizer.translateKey("base.console.ConsoleGeneric:attedit.title"));
    // Kept by reference. generateAttTaskOpeartions and mergeModifyData later overwrite or null out
    // its slots, so the caller's array is changed too.
    operationData = data; 
    this.selTabIndex = selTabIndex;
    this.parent = listener; 
    modify = true; 
    // May be null here; parseOperand then fills it from the console context before reading the MDR
    // base URL.
    this.handle = handle; 
    if (forModule)
      this.isModuleLoader = isModuleLoader;
    // Reads only the first operation's operand, so data must hold at least one element and all
    // operations are treated as targeting the same entity. This sets managedURL, forModule and
    // possibly operand and userModuleInstance.
    parseOperand(data[0].getOperand(), this.isModuleLoader);
    // Fills descrip, pathInfo, indexValue and identifier from the managed URL that parseOperand
    // just built.
    getIdentifier(managedURL);
    count = data.length;
    group = new String[count];
    key = new String[count];
    this.value = new String[count];
    String mkType;
    String operation;
    String raw_data;
    // Classifies each existing operation by its verb and records values and positions so the
    // editor can show them and later edits can replace them.
    for (int i = 0; i < count; i ++)
    {
      mkType = data[i].getUserData();
      operation = data[i].getOperation();
      raw_data = data[i].getValue();
      if (operation.equals("set"))
      {
	  if (mkType != null)
	  {
	    // StringTokenizer treats '#' and '$' each as a delimiter, so user data
	    // "Schedule#$#loadtimewindow" yields the tokens "Schedule" and "loadtimewindow".
	    StringTokenizer tokens = new StringTokenizer(mkType, "#$#"); 
	    if (tokens.hasMoreTokens())
	      group[i] = tokens.nextToken();
	    if (tokens.hasMoreTokens())
	      key[i] = tokens.nextToken();
	    else 
	    {
	      group[i] = null;
	      key[i] = null;
	    } 
	    String tmp = data[i].getValue(); 
	    value[i]= ""; 
	    if (key[i] != null)
	    {
	      // j > 0 skips a key found at position 0. The value starts one character after the key.
	      int j = tmp.indexOf(key[i]);
	      if (j > 0)
	      {
		// Trace for "{key {a b}}" with key "key": j is 1, the substring from 5 is "{a b}}", the
		// brace branch gives "a b}", and dropping the last character leaves "a b".
		String value_tmp = tmp.substring((j + key[i].length() + 1));
		if (value_tmp.startsWith("{")) 
		  value_tmp =  value_tmp.substring(1, (value_tmp.length() - 1));
	        value[i] = value_tmp.substring(0,(value_tmp.length() - 1));
	      }
	    }
	    // An existing load time window pre-fills the loadtimewindow row, and its position is
	    // remembered so mergeModifyData can drop it.
	    if ("Schedule".equals(group[i]) && "loadtimewindow".equals(key[i]))
	    {
	      scheduleWindow = value[i];
	      schedTaskNum = i;
	    }
	    // Only remembered for display as the enabletimewindow default; its position is not
	    // tracked.
	    if("Schedule".equals(group[i]) && "enabletimewindow".equals(key[i]))
	    {
	      enableWindow = value[i];
	    } 
	  }	
        }
      else if (operation.equals("load"))
      {
        // A load operation carries its time window in the value and its parameter string in the
        // user data, mirroring how createLoadModuleTask builds it.
        if (raw_data != null) scheduleWindow = raw_data;
	paramString = mkType;
	loadTaskNum = i;
      }
      else if (operation.equals("unload"))
        unloadTaskNum = i;
      else if (operation.equals("enable"))
        enableTaskNum = i;
      else if (operation.equals("disable"))
        disableTaskNum = i;
	
      }//end for
      // Same rule as in the URL constructor, checked here after parseOperand has set forModule.
      if (forModule)
        this.isModuleLoader = isModuleLoader;     
      // init must come after the loop because createModuleLoaderEntries and getAttributeEntries
      // read the parsed schedule, parameter and value fields.
      init();
    } 
   
 //end of constructor
  
  public void RemoveTaskOperationListener(CgTaskOperationListener listener)
  {
    // Listeners are compared with equals; a listener added twice is removed only once.
    taskOpListeners.removeElement(listener);  
  }
  
  /**
   * Handles the OK button only. Disabling it stops a second save while the worker runs; run either
   * disposes the dialog or enables it again.
   */
  public void  actionPerformed(ActionEvent e)
  {
    okButton.setEnabled(false);
    busyStart();
    // Saving happens off the event thread, and run hands the UI updates back through invokeLater.
    Thread thread = new Thread(this, "apply");
    thread.start();
  }
  
  public void addTaskOperationListener(CgTaskOperationListener listener)
  {
    // Duplicates are not filtered, so a listener added twice gets each event twice.
    taskOpListeners.add(listener); 
  }
  
  public void attributeEdited(CtEditedEvent e)
  {
  
    // Any edit enables OK and Reset and clears an old error line.
    triggerState("edited");
    setMessage("");
  }

  public void busyStart()
  {
     // Shows the glass pane as a busy marker until busyStop hides it.
     getGlassPane().setVisible(true);
    /*
  *  This line of code makes sure that the spinner starts up
  *  immediately, instead of looking frozen the first time it is
  *  used.
  */
    Toolkit.getDefaultToolkit().sync();
  }
  
  public void busyStop()
  {
    // Called on the event thread from run's invokeLater block.
    getGlassPane().setVisible(false);
    /*
     * This line of code makes sure that the 'done' message gets
     * displayed immediately, instead of looking like it is still
     * working
      */
    Toolkit.getDefaultToolkit().sync();
  }
  
   /**
    * create the attribute related task operation base,
    * this data is only used to set values
    */
  public SMTaskOperationData createAttTaskOperation(String op, String identifier, 
        				                            SMAttributeUpdateData updateData) throws SMLengthException
   { 
    // Builds the "set" operation for one edited attribute. The user data "group#$#key" is the form
    // the modify constructor splits back into group and key. Setters may throw SMLengthException,
    // which the caller turns into saveFailed.
    String value = genAttributeValue(identifier, updateData); 
    SMTaskOperationData tmp = new SMTaskOperationData(); 
    tmp.setOperation("set"); 
    tmp.setValue(value); 
    tmp.setValueType("com.sun.symon.base.server.types.StString");   
    tmp.setOperand(op);  
    tmp.setUserData(new StringBuffer().append(updateData.getGroup()).append("#$#").append(updateData.getKey()).toString());
    return tmp; 
   } 
 
    /**
     * create the module loading task operation
     */ 
  public SMTaskOperationData[] createLoadModuleTask(SMAttributeUpdateData[] updateDatas) 
    {
        // Collects the parameter string as repeated `name = "value"; ` pairs.
        StringBuffer sb = new StringBuffer();
	String name  = "";
	String moduleName = "";
        String value  = "";
	String type = "";
        SMAttributeUpdateData tmp;
        boolean hasWindow = false;
	String valueString = "";
       
	// params holds only the edited values, keyed by trimmed name, and is used to avoid adding a
	// required parameter twice.
	Hashtable params = new Hashtable();
	for (int i = 0; i < updateDatas.length; i++)
        {
	  tmp = updateDatas[i];
	  // Writes each edit into EditObject first, so the later lookups below see the edited value
	  // rather than the module's original one.
	  EditObject.define("param", tmp.getKey(), tmp.getValue());
	  params.put((tmp.getKey()).trim(), tmp.getValue());
	}
		       
        Vector keys = EditObject.keys("param");
	Enumeration allKeys = params.keys();
        // Hashtable order is unspecified, so edited pairs may come out in any order.
        // loadtimewindow is left out because it travels in the operation value instead. Example:
        // edits {interval=60} give `interval = "60"; `.
        while (allKeys.hasMoreElements()) 
        {
          String key = (String)allKeys.nextElement();
          if (!key.equals("loadtimewindow")) 
          {
	    sb.append(key).append(" = \"");
	    sb.append((String)params.get(key)).append("\"; ");
	  }
	}
	// Walks every known parameter to find the module name, the load time window and required
	// parameters missing from the string.
	for (int i = 0; i < keys.size(); i ++)
        {
      	  name = (String)keys.elementAt(i);
	  value = EditObject.lookup("param", name, "");
	  if (name.equals("module"))
	     moduleName = value;
	  else if (name.equals("instance"))
	  {
	     // the instance is taken from userModuleInstance
	  }
	  else 
	  {
	     // "?param" entries carry metadata such as "name?reqd". A required parameter not yet in sb
	     // is appended with its current value, so the load operation always names it.
	     String compComponent = EditObject.lookup("?param", name + "?reqd", "");
	     // required params not yet set are added with their current value
	     if (compComponent.equals("yes") && !params.containsKey(name.trim()) && ("; " + sb.toString()).indexOf("; " + name + " = ") < 0)
	         sb.append(name).append(" = \"").append(value).append("\"; ");
	  }
	  // A non-empty loadtimewindow becomes the operation value; an empty one leaves the value
	  // unset.
	  if (name.equals("loadtimewindow"))
	  {
	    if (value.equals("")) 
	       hasWindow = false;
	    else 
	    {
	       hasWindow = true;
	       valueString = value;
	    }
	  }
        }  
	String optSring = sb.toString();
	SMTaskOperationData[] tOpData = new SMTaskOperationData[1];
        // Operand is the module name, or "module:instance" when userModuleInstance is non-empty.
        String tOp = moduleName;
	if ((userModuleInstance != null) && (!userModuleInstance.equals("")))
           tOp = new StringBuffer().append(tOp).append(":").append(userModuleInstance).toString();  
	SMTaskOperationData[] tdatas = new SMTaskOperationData[1];	 
	try 
        {
          SMTaskOperationData td = new SMTaskOperationData();
          td.setOperation("load");
          td.setOperand(tOp);
	  // User data is set only when at least one parameter pair was produced.
	  if (optSring != null && !optSring.equals("")) td.setUserData(optSring);
	  if (hasWindow) 
          {  
	   td.setValue(valueString);
	   td.setValueType("java.lang.String");
          }
	  tdatas[0] = td;
	 }
	 catch (SMLengthException e)
         {
	   // On a length failure, saveFailed makes generateModuleTaskOpeartions and updateAttributes
	   // stop without firing an event.
	   UcDDL.logErrorMessage(" the moudle param is too long ");
	   saveFailed = true;
	   setMessage(new StringBuffer().append("Error occured when saveing task operation Data").
				       append(e.getMessage()).toString());
	   // On a length failure, null is returned and the save is marked failed, so no merge takes
	   // place.
	   return null;
	 }
    	 return tdatas;     
  } 

    /**
     * create attribute entries for module loader to display
     */
  private SMAttributeEntryData[] createModuleLoaderEntries(String moduleID) throws SMAttributeDataException
  {
    // Without a loaded module definition there are no rows to show.
    if (EditObject == null)
      return null;

  	// All defined parameters are the default row list. A whitespace-separated consoleHint
  	// "moduleParams(group)" replaces it with just the named parameters for that tab.
  	Vector result = EditObject.keys("param"); 	
  	//consoleHint
  	String consoleHint = EditObject.lookup("consoleHint", "moduleParams(" + moduleID + ")", null);
	if (consoleHint != null)
	{
	   result.removeAllElements();
	   StringTokenizer st = new StringTokenizer(consoleHint);
	   while (st.hasMoreTokens()) result.addElement(st.nextToken());  
	 }
	// No parameters means the tab gets null instead of an empty array.
	if (result.size() == 0)  // error
	    return null;
	SMAttributeEntryData tmp[] = new SMAttributeEntryData[result.size()];	
	// loop each params
	// desc = description, str2 = default (if none then empty)
	for (int i = 0; i < result.size(); i++)
        {
	    String desc;
	    String name = (String)result.elementAt(i);
	    String str2 = EditObject.lookup("param", name, "");
	    desc = EditObject.lookup("?param", name + "?description", name);
	    desc = UcInternationalizer.translateKey(desc);

	    // Access defaults to "rw", and editaccess defaults to access. A row is editable only when
	    // the final value is exactly "rw" and required only when reqd is exactly "yes".
	    String str4 = EditObject.lookup("?param", name + "?access", "rw");
	    String edit_access = EditObject.lookup("?param", name + "?editaccess", str4); 
	    
	    String str6 = EditObject.lookup("?param", name + "?reqd", "");
	    String type = EditObject.lookup("?param", name + "?type", "");
	    String format = EditObject.lookup("?param", name + "?format", "");
	    
	    boolean required = false;
	    
	    if (str6.compareTo("yes") == 0) required = true;
	    
	    boolean editable = false;
	    
	    if (edit_access.compareTo("rw") == 0) editable = true;

	    // The i18n flag, default "no", decides whether the stored value is a message key to
	    // translate.
	    String i18n = EditObject.lookup("?param", name + "?i18n", "no");
	    // walk thru exception
	    String def;
	    // Default choice goes in order: the URL's instance, an empty instanceName for a new task,
	    // saved schedule windows when modifying, a translated value, otherwise the raw value
	    // passed through AsciiToUnicode.
	    if (name.equals("instance") && !str2.equals(""))
            {
		def = userModuleInstance;
	
	    }
	    else if (name.equals("instanceName") && !str2.equals("") && !modify) //for new value set empty
                 def = "";
 	    else if (name.equals("loadtimewindow") && (scheduleWindow != null))
                      def = scheduleWindow;
	    else if (name.equals("enabletimewindow") && (enableWindow != null))
                      def = enableWindow;
            else if (i18n.equals("yes")) //translate value
                      def = UcInternationalizer.translateKey(str2);
	    else 
                def = UcListUtil.AsciiToUnicode(str2);
	    // build one entry

	    tmp[i] = new SMAttributeEntryData(name, desc, editable, required, type, format, def, def);
       }
       // Each row gets the same string as both current and default value, so Reset returns to what
       // was shown on open.
       return tmp;    
    }

   /**
    * create Header + Editor panel
    */  
    private void createUI()
    {
    
	// Title and layout differ by mode; the module loader has no header panel, a smaller size and
	// an enabled OK button.
	if (! isModuleLoader)
	    setTitle(UcInternationalizer.translateKey("base.console.ConsoleGeneric:attedit.title"));
	else
	{
	    setTitle(UcInternationalizer.translateKey("base.console.ConsoleGeneric:modules.load.title"));
	}
	
	// Cast assumes the default JDialog content pane, which is a JPanel.
	JPanel mainPanel = (JPanel)getContentPane();
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	
	// header
	JPanel headerPanel = new JPanel();
	
	headerPanel.setBorder(new EmptyBorder(5,3,10,0));
	headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
	
	JPanel infoStringPanel = new JPanel();
	infoStringPanel.setLayout(new BoxLayout(infoStringPanel, BoxLayout.Y_AXIS));
	
	JLabel infoString1 = new JLabel(UcInternationalizer.translateKey("base.console.ConsoleGeneric:editor.label"));
	
	infoString1.setAlignmentX(Component.RIGHT_ALIGNMENT);
	
	infoStringPanel.add(infoString1);
	
	JLabel infoString2 = new JLabel(UcInternationalizer.translateKey("base.console.ConsoleGeneric:editor.location"));
	
	infoString2.setAlignmentX(Component.RIGHT_ALIGNMENT); 
	
	infoStringPanel.add(infoString2);
	
	headerPanel.add(infoStringPanel);
	
	JPanel managedInfoPanel = new JPanel();
	managedInfoPanel.setLayout(new BoxLayout(managedInfoPanel, BoxLayout.Y_AXIS));
	
	JLabel descripLab = new JLabel(descrip);
	descripLab.setForeground(Color.black);
	managedInfoPanel.add(descripLab);
	
	JLabel pathInfoLab = new JLabel(pathInfo);
	pathInfoLab.setForeground(Color.black);
	managedInfoPanel.add(pathInfoLab);
	
	headerPanel.add(managedInfoPanel);
	
	headerPanel.add(Box.createHorizontalGlue());
	
	// The header with description and path appears only when editing object attributes.
	if (!isModuleLoader) mainPanel.add(headerPanel);
	
	/* build the editor*/
	
	mainPanel.add(editor);
	//control panel
	JPanel panel = new JPanel();

	panel.setLayout(new GridLayout(1,4));
	panel.setBorder(new EmptyBorder(8,0,5,0));
	okButton  = new JButton(UcInternationalizer.translateKey("com.sun.symon.base.console.grouping.Grouping:standard.ok"));
	okButton.addActionListener(this);
	if (isModuleLoader) 
	{
	   // In module-loader mode OK is enabled at once, so a module can be loaded with its current
	   // parameters unchanged. In attribute mode it waits for the first edit.
	   okButton.setEnabled(true);
	}
	else okButton.setEnabled(false);
	
	resetButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.reset"));
	resetButton.setEnabled(false);
	resetButton.addActionListener(new ActionListener()
	      {
		public void actionPerformed(ActionEvent e)
		{
		  // Reset restores the editor and puts both buttons back to their disabled state through
		  // triggerState.
		  if (editor == null) return;
		  editor.resetAttributes();
		  triggerState("reset");
		  setMessage(" ");
  		}
	    });
	JButton cancelButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.cancel"));
	cancelButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
		// Cancel closes the dialog without firing any task operation event.
		dispose();
	      }
	    });
         
	//  help button
	JButton helpButton = new JButton(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.help"));
	helpButton.addActionListener(new ActionListener()  
	    {
	      public void actionPerformed(ActionEvent ae) 
	      {
	      }
	    });
	
	panel.add(okButton);
	panel.add(resetButton);
	panel.add(cancelButton);
	panel.add(helpButton); 
	mainPanel.add(panel);
	
	// a line for displaying warning
	statusLabel = new JLabel("     ");
	statusLabel.setForeground(Color.black);
	JPanel messagePanel = new JPanel();
	messagePanel.setLayout(new BorderLayout());
	messagePanel.add(statusLabel, "South");
	mainPanel.add(messagePanel);
	
	// The schedule note is shown up front in module-loader mode; initModuleParam may replace it
	// with an error.
	if (isModuleLoader)
	  setMessage(CgUtil.getI18nMsg("att.schedNote"));
	if (isModuleLoader) this.setSize(600, 450);
	else setSize(600, 600); 
      }
  
  // generate attribute value based update data
  public String genAttributeValue(String index, SMAttributeUpdateData updateData)
  {
    updateData.getValue();
    								  
    // Builds the operation value as a list. For a non-empty index it first holds the element pair
    // "identifier index", then the pair of key and value. Non-ASCII characters in the value are
    // converted through UnicodeToAscii.
    StringBuffer valString = new StringBuffer(); 
    StringBuffer tempString = new StringBuffer(); 
    
    if(index.length() != 0){
        UcListUtil.appendElement(tempString,"identifier");
        UcListUtil.appendElement(tempString,index);
  	UcListUtil.appendElement(valString,tempString.toString());
    }
    SMAttributeUpdateData tmp = updateData;
    // Reuses the buffer for the key/value pair after the identifier pair has been copied into
    // valString.
    tempString.setLength(0);
    
    // append key
    UcListUtil.appendElement(tempString,tmp.getKey()); 
    
    // handle non-ASCII characters
    UcListUtil.appendElement(tempString,UcListUtil.UnicodeToAscii(tmp.getValue())); 
  
    // append to destination
    UcListUtil.appendElement(valString,tempString.toString());
    return(valString.toString()); 
   }
  
   /**
    * generate Attribute Task Operations
    * Handle the update and merge to the old ones, 
    * new merged SMTaskOperationData will be returned
    */
   private SMTaskOperationData[] generateAttTaskOpeartions(String operand, SMAttributeUpdateData [] updateDatas) 
                                  throws SMAttributeDataException
   {
    SMTaskOperationData tempTaskData;
    SMTaskOperationData tmp;
    int k = 0;
    // merge the update attributes
    Vector vec = new Vector();
    // Each update becomes one "set" operation. A length failure only sets saveFailed and leaves
    // tempTaskData null.
    for (int i = 0; i < updateDatas.length; i ++)
    {
	  tmp = null;
	  tempTaskData = null;
	  try {
	    tempTaskData = createAttTaskOperation(this.operand, identifier, updateDatas[i]);
	  } catch (SMLengthException e)
	         {
		   setMessage(new StringBuffer().append("Error occured when saveing task operation Data").
				       append(((SMAPIException)e).getMessage()).toString());
		   saveFailed = true;
		 }
		  
	  if (tempTaskData != null) tmp = tempTaskData; 
	  if (tmp != null)
	  {
	  // For new tasks count is 0, so k < count is false and every operation is appended.
	  k = 0;
	  // In modify mode the loop stops at the first existing operation with the same group and key.
	  // k then indexes it, and that slot of operationData is overwritten in place.
	  if (modify)
	  {
	      do
	      {
		    if (updateDatas[i].getGroup().equals(group[k]))
		         if (updateDatas[i].getKey().equals(key[k])) break;
		         k ++;
	      } while (k < count);
	    }
	   if (k < count) 
	   {
	     operationData[k] = tmp;
	    }
	    else
	    {
	      vec.addElement(tmp);
	    }
	  }
	  else
	  {
	    vec.addElement(tmp);
	  }
      } 
      SMTaskOperationData newTaskData[] = null;
      if (vec.size() > 0) 
      { 
		
         // Result is the existing operations, including replacements, followed by the new ones in
         // update order. With nothing new, the existing array itself is returned.
         newTaskData = new SMTaskOperationData[vec.size() + count];
	 for (k = 0; k < count; k ++) newTaskData[k] = operationData[k];
	 for (int i = 0; i < vec.size(); i ++)
	            newTaskData[k + i] = (SMTaskOperationData)vec.get(i);
           
       } 
       else newTaskData = operationData;

       // if it's for module, filter out the set tasks
       if (forModule)
       {
         Vector tmpVec = new Vector();
	 for (int i = 0; i < newTaskData.length; i ++)
         {
	   if (newTaskData[i] != null && newTaskData[i].getOperation().equals("set"))
	     tmpVec.add(newTaskData[i]);
	 }
	 SMTaskOperationData[] returnData = new SMTaskOperationData[tmpVec.size()];
	 for (int i = 0; i < tmpVec.size(); i ++)
         {
	   returnData[i] = (SMTaskOperationData)tmpVec.get(i);
	 }
	 return returnData;
       }
      else return newTaskData;
     }  

   /**
    *  create/update module tasks and generate SMTaskOperationData
    */
   private SMTaskOperationData[] generateModuleTaskOpeartions(String operand, SMAttributeUpdateData [] updateDatas)
                        throws SMAttributeDataException
    {
      // No module definition loaded: nothing is generated.
      if (EditObject == null) return null;
      //no module exits Do nothing
      // loading module
      SMTaskOperationData [] lsdata = null; 
      SMTaskOperationData [] attData = null;
      // Module-loader mode builds one load operation; otherwise the edits become "set" operations
      // merged with the existing ones.
      if (isModuleLoader) lsdata = createLoadModuleTask(updateDatas);
      else attData = generateAttTaskOpeartions(operand, updateDatas);
      // A failure while building either list aborts before any merge.
      if (saveFailed) return null;
      if (modify)
        return mergeModifyData(lsdata, attData, isModuleLoader);
      // New task: the set operations come first, then the load operation, with nulls counted as
      // empty.
      int l1 = (attData == null? 0 : attData.length);
      int l2 = (lsdata == null ? 0: lsdata.length); 
      SMTaskOperationData [] alldata = new SMTaskOperationData[l1 + l2];      
      int n = 0;
      for (int i = 0; i < l1; i ++) {
	alldata[n] = attData[i];
	n ++; 
      }
      for (int i = 0; i < l2; i ++) {
	alldata[n] = lsdata[i];
	n++; 
      }
      return alldata;
   }

   /**
    * get task Group list
    */
   public SMAttributeEntryData[] getAttributeEntries(String operand, String group) throws SMAttributeDataException
   {
      // for module load, use module param dataset
      if (isModuleLoader) return createModuleLoaderEntries(group);
      
      // build the array
      if (reduceTab && group.equals(ALARM_KEY))
      {
          SMAttributeEntryData[] retData = new SMAttributeEntryData[1];
	  retData[0] = new SMAttributeEntryData("alarm", CgUtil.getI18nMsg("att.note"), false, false, "string", "i18n", 
	                                     CgUtil.getI18nMsg("att.noAlarm"), ""); 
	  return retData;
      }
      else if (reduceTab && group.equals(ACTION_KEY)) 
      {
          SMAttributeEntryData[] retData = new SMAttributeEntryData[1];

	  // if no avaiable actions
          retData[0] = new SMAttributeEntryData("action", CgUtil.getI18nMsg("att.note"), false, false, "string", "i18n", 
                 CgUtil.getI18nMsg("att.noAction"), "");

          return retData;
      } 
      else  
      {
	SMAttributeEntryData[] data;
	// Real groups are fetched from the server for the operand.
	data = new SMManagedEntityRequest(handle).getAttributeEntries(operand, group);
	//if modify?
	if (modify && data != null) { 
          for (int i = 0; i < count; i ++)
	  {
	       if (group.equals(this.group[i]))
	       { 
		   for (int j = 0; j < data.length; j ++)
		       if (data[j].getKey().equals(key[i])) 
	                   data[j] = new SMAttributeEntryData(data[j].getKey(), data[j].getDescId(),
                                              	      data[j].getAccess(), data[j].getRequired(), 
		                                              data[j].getType(), data[j].getFormat(),
					                                       value[i], data[j].getDefault());
               }
	    }
	  }
	 return data;
      }
   }

   /** 
    * Retrieves a list of attribute group names for a managed object.
    * The group list of the managed object has the following layout.
    *
    * Group 0: "Basic"    The id "basic" is reserved.
    * Group 1: "Schedule"   The id "schedule" is reserved.
    * Group 2: name of first attribute group.
    * Group 3: name of second attribute group.
    * Group 4: etc...
    * Group 0 is left out of the returned array.
    */
   public SMAttributeGroupData[] getAttributeGroups(String targetURL) throws SMAttributeDataException
   {
   	// Non-module case: the first group from the server is dropped.
   	if (!forModule) 
   	{
   	// always remove the first, which is Basic
	    SMAttributeGroupData [] tmpData = new SMManagedEntityRequest(handle).
	                                             getAttributeGroups(targetURL);
	    SMAttributeGroupData [] grpData = new SMAttributeGroupData[tmpData.length - 1];
	    for (int i = 1; i < tmpData.length; i ++) grpData[i-1] = tmpData[i];
	    // With exactly two groups left, reduceTab is set and the Alarms and Actions placeholders
	    // are put in front. Example: [Basic, A, B] becomes [Alarms, Actions, A, B].
	    if (grpData.length == 2) // add alarm & action group 
	    {
	        reduceTab = true;
	        SMAttributeGroupData [] tempData = new SMAttributeGroupData[4];
	        tempData[0] = new SMAttributeGroupData("Alarms", "Alarms");
	        tempData[1] = new SMAttributeGroupData("Actions", "Actions");
		tempData[2] = grpData[0];
 		tempData[3] = grpData[1];
		return tempData;
	 } 
	 else return grpData;
      } 
      else     
     
      if (isModuleLoader)
      {
       // Module loader: groups come from EditObject, not from the server.
       if (EditObject == null) return null;
       
       // get the param groups and their descriptions from the module definition
       	String str = EditObject.lookup("consoleHint", "moduleParamGroups", "param");
        // consoleHint "moduleParamGroups" lists whitespace-separated group ids and defaults to the
        // single group "param". Each label is the translated "?grp"/"?description" entry, or the
        // id itself.
        StringTokenizer st = new StringTokenizer(str);
	SMAttributeGroupData [] retData = new SMAttributeGroupData[st.countTokens()];
	int k = 0;
	while (st.hasMoreTokens()) {
	    String grp = st.nextToken();
	    String label = EditObject.lookup("?" + grp, "?description", grp);
	    label = UcInternationalizer.translateKey(label);
            retData[k ++] = new SMAttributeGroupData(grp, label);
	  }			
	  return retData;
	}
	else {
	    // Module URL outside loader mode: the first group is dropped, with no placeholder tabs.
	    SMAttributeGroupData [] tmpData = new SMManagedEntityRequest(handle).getAttributeGroups(targetURL);
	    SMAttributeGroupData [] grpData = new SMAttributeGroupData[tmpData.length - 1];
	    for (int i = 1; i < tmpData.length; i ++) grpData[i-1] = tmpData[i];
	    return grpData;
	}
	
    } 

   private void getIdentifier(String url)
   {
       // Leaves the header and identifier fields unchanged when there is no URL.
       if (url == null || url.equals(""))  return;
       
       UcAgentURL tmpAgentUrl = new UcAgentURL(url);
       
       descrip =  new StringBuffer("   ").append(tmpAgentUrl.getProperty()).toString();
       pathInfo = new StringBuffer("   ").append(tmpAgentUrl.getModuleId()).append("/").append(tmpAgentUrl.getManagedObject()).toString();
       indexValue = tmpAgentUrl.getFragmentValue();
       // Scalar URLs and URLs with no fragment get an empty identifier, so genAttributeValue
       // writes no identifier element.
       if ((indexValue == null) || (indexValue.equals("")) || (CgTaskUtility.isScalarUrl(url)))
       {
            identifier = "";
	 } 
       else identifier = indexToIdentifier(indexValue);
     } //end get identifier
  
   /**
    *  find nearest image icon
    */
     public Image getImage(String filename) 
     {
       // Without an API handle no image can be loaded.
       if(handle == null)
	 return null;
       return new SMResourceAccess(handle).getImage(filename);
     }

   /**
    *  get manageURL based on the original url
    */
    private String getManagedUrl(String url)
    {
	// Non-snmp URLs are treated as relative to the MDR base URL; a leading "/" is removed before
	// appending.
	if (!url.startsWith("snmp"))
	{
		 // build absolute URL, if it was relative
	    if(url.startsWith("/")) // strip off the leading "/" if exists
	      url = url.substring(1, url.length());
	
	    String mdrBaseURL = handle.getMDRBaseURL();
	    url = new StringBuffer().append(mdrBaseURL).append(url).toString();
	}
       UcAgentURL tempAgentUrl = new UcAgentURL(url);
       
       // Whether the URL names a module decides the form of the managed URL and the header text.
       // It also sets forModule for the rest of the dialog.
       forModule = tempAgentUrl.isModuleBaseURL();
       userModuleInstance = tempAgentUrl.getInstance();
       if (forModule)
       {
          descrip =  new StringBuffer("   ").append(tempAgentUrl.getModuleSpec()).toString();
          pathInfo = new StringBuffer("   ").append(tempAgentUrl.getModuleSpec()).toString();
       }
       else 
       {	   
        descrip =  new StringBuffer("   ").append(tempAgentUrl.getProperty()).toString();
        pathInfo = new StringBuffer("   ").append(tempAgentUrl.getModuleId()).append("/").append(tempAgentUrl.getManagedObject()).toString();
       } 
       if (forModule) return new StringBuffer("snmp://").append(((UcURL)tempAgentUrl).getHost()).append(":").
	                  append(((UcURL)tempAgentUrl).getPort()).append("/mod/").append(tempAgentUrl.getModuleId()).
		          append("+").append(tempAgentUrl.getMdrModuleId()).toString();  
       else 
       {
        // Object form adds "/managedObject/property" to the module form.
        String s = new StringBuffer("snmp://").append(((UcURL)tempAgentUrl).getHost()).append(":").append(((UcURL)tempAgentUrl).getPort()).
		           append("/mod/").append(tempAgentUrl.getModuleId()).append("+").append(tempAgentUrl.getMdrModuleId()).append("/").
			   append(tempAgentUrl.getManagedObject()).append("/").append(tempAgentUrl.getProperty()).toString(); 
	String instance = tempAgentUrl.getPropertyInstance();

       // The identifier comes from the property instance unless it is empty or the built URL is
       // scalar; it is escaped by indexToIdentifier.
       if ((instance == null) || (instance.equals("")) || (CgTaskUtility.isScalarUrl(s)))
       {
            identifier = "";
	 } 
       else identifier = indexToIdentifier(instance);
	return s;
      }
   }
  
   public Dimension getPreferredSize()
   {
     // Fixed preferred size, independent of the setSize call in createUI.
     return new Dimension(680, 600);
   }
   
   public SMTaskOperationData[] getTaskOperationData()
   {
    // Null until a save has produced operations without failure.
    return finalTaskOperationData;
   }
   
  /*******************************************
     generate task url based on original url
  ******************************************/
  String getTaskUrl(String url)
  { 
       // Relative URLs are resolved against the MDR base URL the same way as in getManagedUrl.
       if (!url.startsWith("snmp"))
       {
            if (url.startsWith("/")) // strip off the leading "/" if exists
              url = url.substring(1, url.length());
            String mdrBaseURL = handle.getMDRBaseURL();
            url = new StringBuffer().append(mdrBaseURL).append(url).toString();
       }
       // The operand is the path of the "getset" shadow URL, always returned with a leading "/".
       String shadowURL = SMRawDataRequest.buildShadowURL(url, "getset", null);
       UcURL tempUrl = new UcAgentURL(shadowURL);
       if (!tempUrl.getPath().startsWith("/")) 
           return new StringBuffer("/").append(tempUrl.getPath()).toString();
       return tempUrl.getPath();
  }
    
   /* Retrieves the avaiable timezone information from a managed object.
     * Return Values:
     * ---------------
     * - Array containing the timezone information. Note, t might be null if 
     *   the returned variable bindings do not match the expected format.
     */ 
   public String[] getTimezoneInfo()
   {
        // No managed URL: no host to ask.
        if (managedURL == null) return null;
	UcURL url = new UcURL(managedURL);
	// Asks the same host and port as the managed URL for its localtime value.
	String localtimeUrl = "snmp://" + url.getHost() + ":" + url.getPort() + "/sym/base/info/system/localtime#0";
	Vector timeV = new Vector(); 
        try 
        {
           String [] urls = new String[1];
           urls[0] = localtimeUrl;
           StObject[][] views = handle.getURLValue(urls); 
           // Any missing level of the reply, or a value that is not a decomposable list, gives
           // null.
           if (views == null || views[0] == null || views[0][0] == null) return null;
           if (!UcListUtil.decomposeList(views[0][0].toString(), timeV)) return null;
	   } 

        catch (SMAPIException smapie) 
        {
	   timeV = null;
           // Only reason code 7 is logged, as a debug message; every API failure returns null.
           if (smapie.getReasonCode() == 7)
              UcDDL.logDebugMessage("CmTableRowEdiotr:: you are running an old agent");  
	}

        if (timeV != null)
        {
           String[] timeArray = new String[timeV.size()];
           for (int i = 0; i < timeV.size(); i ++) 
              timeArray[i] = (String)timeV.elementAt(i);
           // The first element is translated as a key, with the second element passed as well, so
           // the list must hold at least two elements.
           timeArray[0] = UcInternationalizer.translateKey(timeArray[0], timeArray[1]);
           return timeArray;
         }
         return null;   
    } 

  /**
   * Transforms a Symon index to an identifier.
   * Escapes '.' to '?2e'
   */
  private String indexToIdentifier(String index)
  {
    // Every '.' becomes "?2e"; for example "1.2" becomes "1?2e2".
    StringBuffer sb = new StringBuffer(1024);
    for(int i = 0; i < index.length(); i++)
    {
      if(index.charAt(i) == '.')
        sb.append("?2e");
      else
        sb.append(index.charAt(i));
    }
    return sb.toString();
   }  

   // private method to initialization 
   private void init()
   {
     // the source
     editor = new CtAttributeEditor();
     
    // build the user interface
    createUI();
    // Module parameters load before the editor gets its data source, because the group and entry
    // lookups return null while EditObject is unset.
    if (isModuleLoader)
    {
           initModuleParam();
    }
    
    editor.setLoadAsRequired(false); // for the module &ctrl to call
    // The data source is attached before setEditObject, which fills the table by querying this
    // object.
    editor.setDataSource(this);
    editor.setEditObject(managedURL); // trigger the table
    editor.addCtEditedListener(this);
    editor.setSelectedIndex(selTabIndex);
    // The listener passed to the constructor receives events fired by updateAttributes.
    if (parent != null) addTaskOperationListener(parent);
   }
  
  // get module data-set
  private void initModuleParam()
  {
                // First choice is the module's definition file fetched from the agent and imported
                // as "value" data.
                EditObject = XObjectBase.createRoot();
	        UcAgentURL moduleURL = new UcAgentURL(managedURL);
		String targetHost = ((UcURL)moduleURL).getHost();
		int targetPort = moduleURL.getAgentPort();
		String module = moduleURL.getModuleId();
		String moduleSpec = moduleURL.getModuleSpec();
	        try
		{
		 SMConfigFileLoader loader = null;
		 SMModuleRequest moduleRequest = new SMModuleRequest(handle);
		 try 
		 {
	    		String xfilestring = moduleRequest.getModuleXfile(targetHost, targetPort, module);
	    		EditObject.importData(true, "value", xfilestring);
		 } 
		 catch (SMAPIException smapie)  // fall back to loading the definition file
		 {
	  		// On an API failure the definition file "<module>-m.x" is loaded through the config
	  		// file loader instead, on a new root.
	  		loader = new SMConfigFileLoader(handle);
	  		EditObject = XObjectBase.createRoot(loader);

	   		EditObject.importData(false, "value", new StringBuffer().append(module).append("-m.x").toString());
			}
		} catch (Exception e) 
                {
	  		// Any failure leaves EditObject empty or partly filled, and the status line reports
	  		// that no definition was found.
	  		setMessage( UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.nodef"));
		} 
	  
		if (moduleSpec != null)
		{
	   		// setup handle for remote access
		 	SMModuleRequest moduleRequest = new SMModuleRequest(handle);
		 	try
		 	{  
                 		// The module spec must split into exactly two parts before the agent can
                 		// be asked for that module's current parameters.
                 		String [] args = SMModuleRequest.getModuleFromSpec(moduleSpec);
			          	if ((args == null) || (args.length != 2))
                         {
	            		setMessage(UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.noparam"));
                    	}
                    	else
                    	{
	            		String param_string = moduleRequest.getModuleParams(targetHost, targetPort, args[0], args[1]);
	
			// modify?
	            		if (modify && (paramString != null))
				param_string = mergeParams(param_string, paramString);
	       		// scheduler
	    		if (modify && (scheduleWindow != null))
		       		param_string = mergeParams(param_string, scheduleWindow); 
	       
	    		// The merged string becomes the "param" data that rows and load tasks read.
	    		EditObject.importData(true, "param", param_string);   
               		}
	    		}
			catch(Exception e)
		  	{
		      	setMessage(UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.noparam"));
		  	}
		} 
  }
  
  /**
   * Merge task data delivered for load, enalbe/disable, unlod with the previous data
   */
  public SMTaskOperationData[] mergeModifyData(SMTaskOperationData[] newdata, SMTaskOperationData [] olddata, 
                                                      boolean isModuleLoader)
  {  
   // With no olddata, the dialog's own operationData is used and changed in place.
   SMTaskOperationData [] oldTOData = (olddata == null? operationData: olddata);
   // In loader mode the positions of the old load, enable, disable, unload and schedule operations
   // are cleared, so the new load operation replaces them. Each index is checked against the array
   // length.
   if (isModuleLoader && oldTOData != null) 
   {
    // remove old 
    if (loadTaskNum >= 0 && loadTaskNum < oldTOData.length) oldTOData[loadTaskNum] = null;
    if (enableTaskNum >= 0 && enableTaskNum < oldTOData.length) oldTOData[enableTaskNum] = null;
    if (disableTaskNum >= 0 && disableTaskNum < oldTOData.length) oldTOData[disableTaskNum] = null;
    if (unloadTaskNum >= 0 && unloadTaskNum < oldTOData.length) oldTOData[unloadTaskNum] = null;
    if (schedTaskNum >= 0 && schedTaskNum < oldTOData.length) oldTOData[schedTaskNum] = null;
   }
   // Result is the remaining old operations in order, then the non-null new ones; nulls from
   // either side are skipped.
   Vector VTO = new Vector();
   if (oldTOData != null) 
   {
   	for (int i = 0 ; i < oldTOData.length; i++) if (oldTOData[i] != null) VTO.add(oldTOData[i]);
   }
   if (newdata != null) 
   { 
   for (int i = 0; i < newdata.length; i++) if (newdata[i] != null) VTO.add(newdata[i]); 
   }
   SMTaskOperationData[] mergedTOData = new SMTaskOperationData[VTO.size()]; 
   for (int i = 0; i < VTO.size(); i ++) mergedTOData[i] = (SMTaskOperationData)VTO.get(i);
   return mergedTOData; 
  }

  /**
   *  merge the parameters from the module with the modified ones
   */
  private String mergeParams(String paramString, String modifiedString)
  {
	// modifiedString is read as "key=value" segments split on ';'. Each trimmed key maps to its
	// whole segment, so the original spacing and quoting are kept.
	StringTokenizer token = new StringTokenizer(modifiedString, ";");
        Hashtable keyValue = new Hashtable();
	StringBuffer returnValue = new StringBuffer();
	while (token.hasMoreTokens())
        {
	  String tmp = token.nextToken();
	  StringTokenizer token1 = new StringTokenizer(tmp, "=");
	  String key;
	  if (token1.hasMoreTokens()) 
             key = token1.nextToken();
	  else continue;
	  keyValue.put(key.trim(), tmp); 
	  // An enabletimewindow segment also updates enableWindow with the text after '=', trimmed of
	  // one pair of quotes. Example: ` enabletimewindow = "x y"` gives `x y`.
	  if ((key.trim()).equals("enabletimewindow"))
             if (token1.hasMoreTokens())
              {
		int k = tmp.indexOf("=");
		if (k > 0) 
		{
		 enableWindow = tmp.substring(k + 1, tmp.length());
		 if (enableWindow != null && enableWindow.length() > 2)
		 {
		   String trimmed = enableWindow.trim();
		   if (trimmed.startsWith("\""))
		   {
			enableWindow = trimmed.substring(1, trimmed.length());
			trimmed = enableWindow;
		   }
		   if (trimmed.endsWith("\""))
			enableWindow = trimmed.substring(0, trimmed.length() - 1);
		 } 
	     }
	  }
	} 
        // Only keys present in paramString appear in the result. Their segment comes from
        // modifiedString when that key was saved, otherwise from paramString. Example: paramString
        // "a=0;c=3" and modifiedString "a=1;b=2" give "a=1;c=3;".
        token = new StringTokenizer(paramString, ";");
	while (token.hasMoreTokens()) 
        {
	  String tmp = token.nextToken();
	  StringTokenizer temps = new StringTokenizer(tmp, "=");
	  String key;
	  if (temps.hasMoreTokens()) 
             key = temps.nextToken();
          else continue;
	  if(keyValue.containsKey(key.trim())) 
          {
	   returnValue.append((String)keyValue.get(key.trim()));
	   returnValue.append(";");   
	  } 
         else 
          {
	    returnValue.append(tmp);
	    returnValue.append(";");
	  }
        }
      return returnValue.toString();
   }
  
   /** 
    *  adjust Object based operand
    */
   private void parseOperand(String op, boolean isModule) 
   {
     // get module name based on the identifier
     if (handle == null) handle = (SMConsoleContext.getInstance()).getAPIHandle();  
     String host;
     String port;
      
     // The host and port of the MDR base URL are used for every URL built here.
     String mdrBaseURL = handle.getMDRBaseURL();
           // create UcURL instance for ease manipulation of URL
     UcURL tempUcUrl = new UcURL(mdrBaseURL);
     host = tempUcUrl.getHost();
     port = tempUcUrl.getPort();
     String preUrl = new StringBuffer("snmp://").append(host).append(":").append(port).append("/").toString();
     if (op.indexOf("mod") >= 0)
     {
      this.operand = op;
      String url = new StringBuffer(preUrl).append(op).toString();
      UcAgentURL tempUrl = new UcAgentURL(url);
      userModuleInstance = tempUrl.getInstance();
      if (tempUrl.isModuleBaseURL()) forModule = true;
      String protocol = "meta"; //only meta work?
      String tmpUrl = new StringBuffer(preUrl).append("mod/").append(tempUrl.getModuleId()).toString();
      if ((protocol != null) && !(protocol.equals("")))
          tmpUrl = new StringBuffer(tmpUrl).append("+").append(tempUrl.getMdrModuleId()).toString();
      if (tempUrl.getManagedObject() != null)
          tmpUrl = new StringBuffer(tmpUrl).append("/").append(tempUrl.getManagedObject()).toString(); 
      if (tempUrl.getProperty() != null) 
          tmpUrl = new StringBuffer(tmpUrl).append("/").append(tempUrl.getProperty()).toString();
      managedURL = tmpUrl;
     } 
    else {
      // Any other operand is a module name with an optional ":instance". Example: "disk-stat:i1"
      // gives managed URL .../mod/disk-stat+disk_stat and instance "i1".
      forModule = true;
      String tmp = op;
      String instance = null;
      int i =op.indexOf(":");
      if (i > 0) 
      {
        tmp = op.substring(0, i);
        instance = op.substring((i + 1), op.length());
       } 
     String tmpUrl = new StringBuffer(preUrl).append("mod/").append(tmp).toString();
     managedURL = new StringBuffer(preUrl).append("mod/").append(tmp).
                      append("+").append(tmp.replace('-', '_')).toString();
     op = tmpUrl;
     if (instance != null) userModuleInstance = instance;
     // Outside loader mode the operand becomes the getset task path of .../mod/name.
     if (isModule)
       operand = operand;
     else operand =  getTaskUrl(op);
    }
 }
 
 /**
  * run action - generate TaskoperationData and fire back to parent panel
  * the general function is to be the same with the method updateAttributes
  */
 public void run()
 {
  // Runs on the "apply" thread. The UI is touched only inside the invokeLater block.
  final boolean isSuccess = saveData();
  SwingUtilities.invokeLater(new Runnable()
  {
    public void run()
    {
      busyStop();
      // Success closes the dialog; failure keeps it open with OK enabled again so the user can
      // correct and retry.
      if (isSuccess) dispose();
      else okButton.setEnabled(true);
    }
  });
 }

 private boolean  saveData()
 {
  boolean success = false;
  try 
  {
   // Cleared first, so only failures flagged by the task-generation methods during this save
   // count.
   saveFailed = false;
   editor.saveAttributes();
   success = !saveFailed;
  }catch(CtEditorISDException e)
         {
    		// Invalid input data is reported with a translated prefix and the exception message;
    		// success stays false.
    		String tempstr = UcInternationalizer.translateKey("base.console.ConsoleMessages:attedit.invalid");
    		setMessage(new StringBuffer().append(tempstr).append(((Throwable)e).getMessage()).toString());
  }
  catch(SMAPIException e)
  {
      setMessage(new StringBuffer("Unexpected error occur when saveing attribute task").
                                  append(e.getMessage()).toString());
  }
  return success;  
 }
  
 private void setMessage(String message)
 {
    // Null or blank text is replaced by spaces so the label never becomes empty.
    if (message == null || message.trim().equals("")) message = "            ";
     statusLabel.setText(message);
 }
    /**
     * Changes the state of a user interface component based on the changes
     * to the required attributes.  Enables and disables the OK and reset buttons
     * as appropriate.
     *
     * @param  state	The current state of the required attributes
     * Supported states are: "edited" and "reset"
     */
 
    public void triggerState(String state)
    {
      // Other states are ignored.
      if(state.equals("edited"))
      {
        okButton.setEnabled(true);
        resetButton.setEnabled(true);
      }
      else
      if(state.equals("reset"))
      {
        resetButton.setEnabled(false);
        okButton.setEnabled(false);
      }
    }
   /**
    * Turns the updated attributes into task operations, keeps them as the
    * final task operation data and fires a task operation event to all
    * registered task operation listeners.
    *
    * @param targetURL a String containing the managed object to update
    * @param updateDatas The list of SMAttributeUpdateData to modify.
    * @exception SMAttributeDataException is thrown if the generation of the
    *		task operations generated an exception.
    * @see #getAttributeEntries
    * @see com.sun.symon.base.client.attribute.SMAttributeUpdateData#getGroup
    * @see com.sun.symon.base.client.attribute.SMAttributeUpdateData#getKey
    */
    public void  updateAttributes(String targetURL, SMAttributeUpdateData[] updateDatas)
          throws SMAttributeDataException
    {
    // nothing to update
      if (updateDatas == null) return;; 
      // The mode set at construction picks attribute set operations or module load operations.
      SMTaskOperationData[] tmpData;
      if (!(isModuleLoader))       
           tmpData = generateAttTaskOpeartions(targetURL, updateDatas); 
      else 
        tmpData = generateModuleTaskOpeartions(targetURL, updateDatas);  
              
      // A failed generation leaves finalTaskOperationData unchanged and fires nothing.
      if (saveFailed) return;
      finalTaskOperationData = tmpData;
     	// 1 = add, 2 = modify
     	int ev = 1; 
     	if (modify) ev = 2;
      CgTaskOperationEvent tPerationEvent = new CgTaskOperationEvent(this, ev, tmpData);
		// Each listener gets the same event, in the order they were added; null entries are
		// skipped.
		for (int i = 0; i < taskOpListeners.size(); i ++){
      		CgTaskOperationListener listener = (CgTaskOperationListener)taskOpListeners.get(i);
      		if (listener != null)
				listener.taskOperationChanged(tPerationEvent); 
		}
      }
}
