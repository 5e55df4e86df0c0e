package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StNull;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpCounter;
import com.sun.symon.base.server.types.StSnmpCounter32;
import com.sun.symon.base.server.types.StSnmpCounter64;
import com.sun.symon.base.server.types.StSnmpGauge;
import com.sun.symon.base.server.types.StSnmpIpAddress;
import com.sun.symon.base.server.types.StSnmpOBJECT_IDENTIFIER;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;
import com.sun.symon.base.server.types.StSnmpTimeTicks;
import com.sun.symon.base.server.types.StSnmpUInteger32;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * <code>CdPropValueEditorPane</code> is a self contained panel to
 * edit a value on the agent. Once created it
 * will prompt user for input and write back to agent. This panel can also be
 * passed a <code>SMTaskOperationData</code> object for prefabricated information
 * which also includes agent information.
 */
public class CdPropValueEditorPane extends JPanel implements AwxServiceManager,ActionListener
{
    /**
     * Set only by init(). actionPerformed and addNotify read it, so init() must run before the
     * pane is shown or OK is pressed.
     */
    private JTextField inputArea;
    private JButton okDefault;
  
    private String initValue = "";
    private String format = null;
    private boolean isRequired = false;
    private String url;
    private String type = null;


    // stand alone true/false switch
    private boolean doModify = false;
    private boolean forColumn = false;

    // target url handle for the pane
    SMRawDataRequest handle = null;

    /**
     * This may be any component. The close paths only dispose it when it is a Window.
     */
    Component parent = null; // not necessarily window.  
    private AwxServiceProvider SvcProvider = null;
    String windowId = null;
    Vector taskOpListeners = new Vector(); // list of task processors interested in class	        
    /**
     * Keeps init() to one layout build, even though both setTargetURL and setDataSource can
     * trigger it.
     */
    boolean hasInit = false;

    /**
     * Constructor
     */
    public CdPropValueEditorPane()
    {
    }
    
    /**
    * Constructor
    */
    public CdPropValueEditorPane(SMTaskOperationData data) throws CdValueEditorException
    {        
	/* flag stand alone run mode */
	doModify = true;	
	// Stand-alone mode. Null data is rejected before any getter is called on it.
	if(data == null){
	    throw new CdValueEditorException("null task  operation for set value", data);
	}
	
	String userText = data.getUserData();
	// The user data must begin with "Value"; anything else is not a set-value task.
	if(!userText.startsWith("Value")){
	    throw new CdValueEditorException("Invalid task  operation for set value", data);
	}
	
	this.url = data.getOperand();
	this.type = data.getValueType();
	// Next, the format is the text after the first "#$#". For example, "Value#$#unicode" gives
	// index 5 + 3 = 8, so the format is "unicode".
	this.initValue = data.getValue();
	   
	// extract format
	this.format = userText.substring(userText.indexOf("#$#")+"#$#".length());
	
	if(this.format == null) this.format = "";
    }
    
    /**
    * Constructor
    * @param initValue - text to be placed in the set value dialog
    */
    public CdPropValueEditorPane(String initValue)
    {
        this.initValue = initValue;
    }

    /**
     * register a service provider with this task proessor 
     */
    public void registerServiceProvider(AwxServiceProvider provider)
    {
	SvcProvider = provider;
    }
    
    /**
     * set the data format
     * @param format 
     */
    public void setDataFormat(String format)
    {
        this.format = format;
    }
    
    
    /**
     * Sets parent component i.e. window.
     * <p>
     * The window is useful to destroy the panel in event 
     * of error or successful completion
     * @param parent - The component who's window has to be closed
     */
    public void setParent(Component parent)
    {    
        this.parent = parent;
    }
    
    /**
     * Sets parent dialog 
      * <p>
     * The window is useful to destroy the panel in event 
     * of error or successful completion
     * @param window - The dialog who's window has to be closed
     */
    public void setWindow(Object window)
    {
        // The argument must be a Dialog or null; any other object throws ClassCastException.
        parent = (Dialog)window;
    }
        
    /**
     * Sets the url for which data has to be read
     * @param url - Url of the information to be modified
     */
    public void setTargetURL(String url)
    {
        this.url = url;
        // Init runs as soon as both the URL and the data source are present, whichever setter
        // comes last.
        setInitBySelf(true);
    }

    /**
     *  Sets the type of data
     * 
     * @param type - type of data
     * @see SMRawDataRequest
     */
    public void setDataType(String type)
    {
        this.type = type;
    }
    
    /**
     * Sets data source handle
     * @param source - source of all data
     * @see SMRawDataRequest
     */
    public void setDataSource(SMRawDataRequest source)
    {
        this.handle = source;
        setInitBySelf(true);
    }
    
        
    /**
     * Passing false does nothing. True builds the panel only when a handle and a non-empty URL are
     * both set.
     */
    public void setInitBySelf(boolean v)
    {
	// init panel only if all information available
	if(!v) return;
	
	// call init only if data source and target url is set	   
        if(handle != null && url != null && !url.equals(""))	
	{	    		    
	    init();
	}
    }
    
    /* Find and reset window to top of heirarchy */
    private void findTopParent()
    {
	// An explicitly set parent wins over the enclosing window.
	if(parent != null) return; // parent already found
			
	// Walks up the containment chain to the first Window. Parent stays null if the pane is not yet
	// inside one.
	Component c = this;
	while(c != null)
	{		    
	    if(c instanceof java.awt.Window)
	    {
		parent = (java.awt.Window)c;
		return;
	    }
	    c = c.getParent();
	}
	
	parent = null;
    }

    
    public void init()
    {
	// ignore for multiple calls
	if(hasInit) return;
	
	findTopParent();
        
        // Agent type info is fetched only when type or format is missing. When the read succeeds,
        // getTypeInfo then overwrites both.
        if (type == null || format == null)
           getTypeInfo();
        
        // set layout
        JPanel mainPan = new JPanel();
        mainPan.setBorder(new EmptyBorder(10,10,10,10));
	mainPan.setLayout(new BoxLayout(mainPan, BoxLayout.Y_AXIS));
	
	JPanel inputPan = new JPanel();
	inputPan.setLayout(new BorderLayout());	

	String msg = UcInternationalizer.translateKey("base.console.ConsoleGeneric:table.setValueMesg");
	JLabel inputMesg = new JLabel(msg);
	inputPan.add(inputMesg, BorderLayout.WEST);
	
	inputMesg.setDisplayedMnemonic(UcInternationalizer.translateKey(
	    "base.console.ConsoleGeneric:table.setValueMesg.mnemonic",true).charAt(0));	

	// This local shadows the field. It is stored in the field below so that the OK handler and
	// addNotify use the same text field.
	JTextField inputArea = new JTextField(16);
	
	if(this.initValue != null) inputArea.setText(this.initValue);
	inputPan.add(inputArea, BorderLayout.CENTER);

	inputMesg.setLabelFor(inputArea);
	this.inputArea = inputArea;	
	mainPan.add(inputPan);
	
	mainPan.add(Box.createVerticalStrut(10));

        // button panel
	JPanel buttonPan = new JPanel();
	buttonPan.setLayout(new BoxLayout(buttonPan, BoxLayout.X_AXIS));

	buttonPan.add(Box.createHorizontalGlue());
	
	msg = UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.ok");
	JButton ok = new JButton(msg);
	ok.addActionListener(this);	
	okDefault = ok;

	msg = UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.cancel");
	JButton cancel = new JButton(msg);
	// Escape anywhere in the focused window acts like Cancel.
	cancel.registerKeyboardAction(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
		    // A registered service provider takes over closing. Otherwise only a Window parent is
		    // disposed.
		    if(SvcProvider != null){		       
			SvcProvider.triggerService("close");	
		    }else if(parent != null && parent instanceof Window){
			((Window)parent).dispose();
		    }
		}
	     }, 
	     javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE,0), 
	     JComponent.WHEN_IN_FOCUSED_WINDOW);
	cancel.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{		   
		    if(SvcProvider != null){		      
			SvcProvider.triggerService("close");	
		    }else if(parent != null && parent instanceof Window){			
			((Window)parent).dispose();
		    }
		}
	    });
	
	msg = UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.help");
	JButton help = new JButton(msg);
	help.setMnemonic(UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.help.mnemonic",true).charAt(0));

	help.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
		    CmConsoleSession.getInstance().launchHelp("grouping-task-value-help");
		}
	    });
	
	buttonPan.add(ok);
	buttonPan.add(Box.createHorizontalStrut(10));
	
	buttonPan.add(cancel);
	buttonPan.add(Box.createHorizontalStrut(10));
	
	buttonPan.add(help);
	mainPan.add(buttonPan);	
	mainPan.add(Box.createVerticalGlue());
		
	add(mainPan);
	
	hasInit = true;
    }
    
    
    public void addNotify()
    {
	// Ancestors are known only after addNotify, so the default button is set here rather than in
	// init().
	super.addNotify();

	// makes the ENTER into an action instead of a keystroke
 	this.inputArea.getKeymap().removeKeyStrokeBinding(
	    javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0));
	
	// make the ok button the default button of the root pane
	Container jp = getParent();
	// Climbs to the enclosing JRootPane. If there is none, no default button is set.
	while(jp != null && !(jp instanceof javax.swing.JRootPane))
	    jp = jp.getParent();
	
	if(jp != null && jp instanceof javax.swing.JRootPane)
	{
	    ((javax.swing.JRootPane)jp).setDefaultButton(okDefault);
	}
    }
	
	

    /** Handle the ok button push */
    public void actionPerformed(ActionEvent e)
    {
        // The value is written with allValues true, that is, through the URL's "ALL" shadow.
        String newValue = this.inputArea.getText().trim(); 
       
	// Save data to Agent
	
	this.saveDataToAgent(this.url, newValue, this.type, this.format, true, 
	    this, this.handle);
	
	// clear content
	this.inputArea.setText("");
	
	// The pane closes whether the save succeeded, failed or was cancelled at the confirmation
	// prompt.
	if(this.SvcProvider != null)
	{
	    SvcProvider.triggerService("close");
	}
	else if(parent != null && parent instanceof Window)
	{	    
	    ((Window)parent).dispose();
	}	   	   
    }

    
    /**
     * Saves the specified value to the agent
     * 
     * @param url - shadow url of interest
     * @param newValue - new value to be set for url
     * @param type - new value type
     * @param format - data format
     * @param allValues - set the value on all positions
     * @param comp - component to be used for dialogs
     * @param handle - agent connection handle to save data
     * @return - true if value saved to agent, false otherwise
     */
    public static boolean saveDataToAgent(String url, String newValue, 
	String type, String format, boolean allValues, Component comp,
	SMRawDataRequest handle)
    {
	// A missing URL or type fails quietly, with no dialog.
	if(url == null || type == null) return false; // guard
	
	// confirm change
	String msgConfirm = UcInternationalizer.translateKey(
	      "base.console.ConsoleGeneric:table.confirmChangeMesg");
	    
	// Only a result of 0 proceeds; any other answer returns without saving.
	int result = UcDialog.showOkCancel(msgConfirm);

	if(result != 0) return false;
		
	// Test edited data
	 if(!confirmEditedData(newValue, type, format)){ 
	     JOptionPane.showMessageDialog(comp, 
		UcInternationalizer.translateKey(
		"base.console.ConsoleGeneric:table.errValueMesg"),
		UcInternationalizer.translateKey("base.console.ConsoleGeneric:table.errValueTitle"),
		JOptionPane.WARNING_MESSAGE);	       	     
	     return false;
	 }
	
		
	    // Conversion happens only after validation, because the ASCII check is skipped for the
	    // "unicode" format.
	    if(format != null && format.equals("unicode")){	    
		newValue =  UcListUtil.UnicodeToAscii(newValue);
	    }
			 	
	 // now modify agent value
	return confirmSaveValue(url, newValue, type, allValues, comp, handle); 
    }
    

    /**
     * Saves value to agent. Test value for null and early return
     * 
     * @param url - URL to be set
     * @param newValue - value to be set
     * @param type - absolute asn.1 type of data
     * @param allValues - do operation on all values 
     * @param comp - component used for UI interaction
     * @param handle - agent connection handle
     */
    public static boolean confirmSaveValue(String url, String newValue, String type, boolean allValues,Component comp, 
	SMRawDataRequest handle)
    {
	 // trim original and edited value
	StObject[][] originalData = null;
	// For blank input, a required field is refused. A non-null blank value is still written as
	// given, untrimmed.
	if(newValue == null || newValue.trim().equals("")){
	    
	    boolean isRequired = false;
       
	    // test if field is required since field is blank.
	    isRequired = isValueRequired(handle,url);
	    if(isRequired) {
		UcDialog.showError(comp, UcInternationalizer.translateKey(
		      "base.console.ConsoleGeneric:table.errValueRequired"));	       
		return false;
	    }	
	    
	    if(newValue == null) return false;
	    
	}else {
	    // Non-blank values are written trimmed.
	    newValue = newValue.trim();
	}	        
    
	// read data from agent to decipher data type 
	
	String typeURL = SMRawDataRequest.buildShadowURL(url, "asn1type", null);	
	String[] urls = new String[1];
	urls[0] = typeURL;
  
	// If the agent's asn1type shadow returns exactly one row, that type overrides the caller's
	// type when the value is built.
	try {
	    originalData = handle.getURLValue(urls);
	} catch(SMAPIException ex) {
	    
	  UcDDL.logErrorMessage("Editing cell failed for: "+ url, ex);  
	  String[] params = new String[1];
	  // Reason code 1 shows the no-access message, extended with a remote-server note when the
	  // URL's host and port are in a remote server context. Other codes show the generic failure.
	  if (ex.getReasonCode() == 1) { 
	      UcURL ijurl=new UcURL(url);			
	      if (CmConsoleSession.isInRemoteServerContext(ijurl.getHost(), ijurl.getPort())) {
		  params[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableCell.editNoaccess")+" "+UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");	        	
	      } else {
		  params[0] = "base.console.ConsoleGeneric:tableCell.editNoaccess";           
	      }	      
	    } else {
		params[0] = "base.console.ConsoleGeneric:tableCell.editFailed";
            }

   	    UcDialog.showError(comp, UcInternationalizer.translateKey(params[0]));
	    return false;
    }

    
    // find data type from agent if data is found	        
    String dialogType = null;	
    // Any row count other than one falls back to the type supplied by the caller.
    if(originalData != null && originalData.length == 1)
    {	 
	dialogType = originalData[0][0].toString();
    } else {
	  dialogType = type;
    }


    // map data value to appropriate object    
    StObject[][] currentData = new StObject[1][1];
    StObject value = mapValue(newValue, dialogType);
	    
    try{	
	String[] batch = new String[1];	    
		
	batch[0] = url;
	currentData[0][0] = value;	
		
	// With allValues false the plain URL is written. With true, the same value goes through the
	// URL's "ALL" shadow.
	if(!allValues)
	{
	    handle.setURLValue(batch, currentData);
	}
	    
	// batch with all
	else if (allValues) {
	    
	    url = SMRawDataRequest.buildShadowURL(url, null, null, "ALL");
	    batch[0] = url;
	    handle.setURLValue(batch, currentData);
	}	    	  
	    
    } catch(SMAPIException ex) 
      {
	  // Write failures follow the read-failure mapping, except that reason code 1 outside a remote
	  // server context shows the generic failure.
	  UcDDL.logErrorMessage("Editing cell failed for: "+ url, ex);  
	  String[] params = new String[1];
	  if (ex.getReasonCode() == 1) { 
	      UcURL ijurl=new UcURL(url);			
	      if (CmConsoleSession.isInRemoteServerContext(ijurl.getHost(), ijurl.getPort())) {
		  params[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:tableCell.editNoaccess")+" "+UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");	        	
	      } else {
		  params[0] = "base.console.ConsoleGeneric:tableCell.editFailed";           
	      }	      
	    } else {
		params[0] = "base.console.ConsoleGeneric:tableCell.editFailed";
         }

   	    UcDialog.showError(comp, UcInternationalizer.translateKey(params[0]));
	    return false;
      }      	    
    
      // True only when the write returned without an SMAPIException.
      return true;
    }
    

    /**
     * Test edited data for validity
     * 
     * @param newData - new value entered by user
     * @param dialogType - simple type of data
     * @param format - data format
     * @return true if value comes back as ok, test for whitespace etc
     */
    public static boolean confirmEditedData(String newData, String dialogType, String format)
    {
	// Only the "unicode" format skips the ASCII check. "instance" and "filename_nopath" add
	// character rules, and dialogType adds numeric or no-space checks. Unknown formats and types
	// pass.
	String toTest = newData;	

	String snglQuot = "\"";
	String backSlash = "\\";
    
	toTest.indexOf(snglQuot);
	toTest.indexOf(backSlash);

	
	if(format == null) format = "";
		
	// check for ASCII data 
	if(!format.equals("unicode"))
	{
	   if(!UcListUtil.isAsciiString(toTest))
	   {
	      return false;
	    }	  
	}
	
	// Do instance data  specific tests
	if (format.equals("instance")){ 
	    	
	    // no names that start with a number. 
	    toTest = toTest.trim();
	    // Instance names must not start with a digit, must contain none of the listed characters
	    // and no inner space, and must be at most 32 characters after trimming. For example,
	    // "disk1" passes, while "1disk" and "disk.1" fail.
	    char first = toTest.length() > 0 ? toTest.charAt(0) : ' ';
	    boolean firstisValidChar = !Character.isDigit(first);
	    if(!firstisValidChar){
		return false;
	    }
	    
	    // no forbidden chars.
	    if(toTest.indexOf("\"") != -1
		|| toTest.indexOf("\\") != -1
		|| toTest.indexOf("<") != -1
		|| toTest.indexOf(">") != -1
		|| toTest.indexOf("#") != -1 
		|| toTest.indexOf("%") != -1 
		|| toTest.indexOf("{") != -1 
		|| toTest.indexOf("}") != -1 
		|| toTest.indexOf("|") != -1 
		|| toTest.indexOf("^") != -1 
		|| toTest.indexOf("~") != -1 
		|| toTest.indexOf("`") != -1 
		|| toTest.indexOf("[") != -1 
		|| toTest.indexOf("]") != -1 
		|| toTest.indexOf(":") != -1 
		|| toTest.indexOf(".") != -1 
		|| toTest.indexOf("$") != -1 
		|| toTest.indexOf("(") != -1 
		|| toTest.indexOf(")") != -1 
		|| toTest.indexOf("!") != -1 
		|| toTest.indexOf("@") != -1 
		|| toTest.indexOf("&") != -1 
		|| toTest.indexOf("*") != -1 
		|| toTest.indexOf("=") != -1 
		|| toTest.indexOf("'") != -1 
		|| toTest.indexOf("?") != -1 
		|| toTest.indexOf(",") != -1 
		|| toTest.indexOf(";") != -1 
	      ) {
		
		return false;
	    }

	    
	    // no spaces should be in the middle.
	    toTest = toTest.trim();
	    int index = toTest.indexOf(" ");
	    // After trimming, a space cannot sit at index 0, so any space found is an inner one.
	    if(index > 0){ 
		return false;
	    }	


	    // total limit to 32 characters	    
	    toTest = toTest.trim();
	    // The limit is inclusive: a 32-character name passes and a 33-character name fails.
	    if(toTest.length() > 32) {
		return false;
	    }    
	    	    	    
	}
		
	// Do file name specific tests
	else if (format.equals("filename_nopath")){ 
	    	
	    // one level only - no directory seperators.
	    toTest = toTest.trim();
	  
	    // no forbidden chars.
	    if(toTest.indexOf("/") != -1 
		|| toTest.indexOf("#") != -1 
		|| toTest.indexOf(";") != -1 
		|| toTest.indexOf(":") != -1 
		|| toTest.indexOf("?") != -1 
	      ) {		
		return false;
	    }
	}

	
	
	// Do types specific tests
	if(dialogType.equals("int"))
	{
	    // Numeric types treat an empty string as valid, so blank input reaches the required-field
	    // check later.
	    if (!typeMatch(toTest, dialogType)) {
		if(toTest.length() == 0)
		{
		    return true; // empty - ok
		} else{
		    return false; // type mismatch
		}
	    }	    
	}
	
	else if(dialogType.equals("uint"))
	{
	    if (!typeMatch(toTest, dialogType)) {
		if(toTest.length() == 0)
		{
		    return true; // empty - ok
		} else{
		    return false; // type mismatch
		}
	    }	    
	}
	
	else if (dialogType.equals("float")) { 
	    if (!typeMatch(toTest, dialogType)) {
		if(toTest.length() == 0)
		{
		    return true; // empty - ok
		} else{
		    return false; // type mismatch
		}
	    }
	    
	} else if (dialogType.equals("nospace")){ 
	    // Any space left after trimming is rejected.
	    if (toTest.trim().indexOf(" ") > 0) {
	    return false;
	    }
	    
	}
	
	return true;  // ok!
    }  

    /**
     * Test type before bothering agent
      */
    public static boolean typeMatch (String input, String type) {
        // "int" accepts the Integer.parseInt range -2147483648..2147483647 with no surrounding
        // spaces. Types not listed always match.
        if (type.equals ("int")) {
            try {
                int i = Integer.parseInt (input);
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        else if (type.equals ("uint")) {
            try {
                int i = Integer.parseInt (input);
		// "uint" is limited to 0..2147483647. "-1" fails here, and "3000000000" fails because
		// parseInt overflows.
		if(i < 0) return false;
		
            } catch (NumberFormatException ex) {
                return false;
            }
        }

	else if (type.equals ("float")) {
	    try {
                // Float.valueOf also accepts forms such as "1e3", "NaN" and surrounding
                // whitespace.
                float f = Float.valueOf (input);
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return true;
    }
    

    /**
     * Read type information from agent
     */
    private void getTypeInfo()
    {
	// Without a handle and a URL, type and format stay as they are.
	if(handle == null || url == null){
	    return;
	}

	SMRawDataRequest sess = this.handle;
	
	// figure out the data types
        String typeURL = SMRawDataRequest.buildShadowURL(url, "datatype", null);
        String dataformatURL = SMRawDataRequest.buildShadowURL(url, "dataformat", null);
        String[] typeURLs = new String[2];
        typeURLs[0] = typeURL;
        typeURLs[1] = dataformatURL;    

	StObject[][] pairs = null;
	try {
	    // Both shadows are read in one request. The results are used only when exactly two rows
	    // come back: row 0 is the type and row 1 the format.
	    pairs = sess.getURLValue(typeURLs);
	}catch(SMAPIException ex) {
	  // A failed read leaves type and format unchanged, possibly still null.
	  ex.printStackTrace();  
   	  return;
	}
	
         // get datatype and dataformat
	if(pairs != null && pairs.length == 2)
	{	    
	    this.type = (pairs[0][0]).toString();
	    this.format = (pairs[1][0]).toString();
	} 
    }
        
    /**
     * Test is entered value is required
     * 
     * @param handle - handle from which to read information
     * @param url - url of interest
     */
    public static boolean isValueRequired(SMRawDataRequest handle, String url)
    {
	// A missing handle, a failed read, or any value other than exactly "true" counts as not
	// required.
	if(handle == null) return false;	    
	String reqdURL = SMRawDataRequest.buildShadowURL(url, "required", null);
		   
	 // code to read required flag
	 String[] urls = new String[1];
	 urls[0] = reqdURL;    

	 StObject[][] reqData = null;
	 try {
	     reqData = handle.getURLValue(urls);
	 }catch(SMAPIException sme) {

	     sme.printStackTrace();  
	    return false;
	 }

	 if(reqData != null && reqData.length == 1){
	    String reqText = (reqData[0][0]).toString();
	    if (reqText.equals("true")) {	       
	       return true;	               
	    }
	 }
	 
	 return false;
    }

        
    /** Map Type into server equivalent */
    public static String mapType(String type) {
	
        // Unknown types fall back to StString. The "conter32" key matches the one mapValue
        // accepts.
        String prefix = "com.sun.symon.base.server.types.";
        String postfix = "StString";

        if (type.equals ("string")) {
            postfix = "StString";
        }
        else if (type.equals ("int")) {
            postfix = "StInteger";
        }
        else if (type.equals ("counter")) {
            postfix = "StSnmpCounter";
        }
	else if (type.equals ("conter32")) {
            postfix = "StSnmpCounter32";
        }
	else if (type.equals ("counter64")) {
            postfix = "StSnmpCounter64";
        }
	else if (type.equals ("gauge")) {
            postfix = "StSnmpGauge";
        }
	else if (type.equals ("uint")) {
            postfix = "StSnmpUInteger32";
        }
	else if (type.equals ("timeticks")) {
            postfix = "StSnmpTimeTicks";
        }
	else if (type.equals ("ipaddress")) {
            postfix = "StSnmpIpAddress"; 
        }
	else if (type.equals ("oid")) {
            postfix = "StSnmpOBJECT_IDENTIFIER";
        }
	else if (type.equals ("octetstring")) {
            postfix = "StSnmpOCTET_STRING";
        }
        return prefix+postfix;
    }    
        
    /**
     * Null becomes StNull. Each short name also has an ASN.1 spelling such as "Integer32" or
     * "OCTET STRING", because the type may come from the asn1type shadow. Unrecognised types
     * become StString.
     */
    public static StObject mapValue(String newValue, String type) 
    {
	
	// a null value maps to StNull
	if(newValue == null){
	    return new StNull();
	}

	// check for basic types
	if (type.equals ("string")) {	    
	   return new StString(newValue); 	    
	} 
	 
	if (type.equals ("int") ||
	    type.equals("Integer32")) {
	          return new StInteger(newValue);
	}
	
	if (type.equals ("counter")) {
        return new StSnmpCounter(newValue);
	}
	 
	if (type.equals ("conter32") 
	    || type.equals("Counter32")) {
	       return new StSnmpCounter32(newValue);
	}
	   
	if (type.equals ("counter64")
	    || type.equals("Counter64")) {	    
	    return new StSnmpCounter64(newValue);	    
	}
	
	if (type.equals ("gauge") ||
	    type.equals("Gauge32")) {	    
	    return new StSnmpGauge(newValue);	    	    
	}
	 
	if (type.equals ("uint") || 
	    type.equals("Unsigned32")) {	    
            return new StSnmpUInteger32(newValue);    	    
	}

	if (type.equals ("timeticks") ||
	    type.equals("TimeTicks")) {	 	    
            return new StSnmpTimeTicks(newValue);    	    
	}
	
	if (type.equals ("ipaddress") ||
	    type.equals("IpAddress")){	 	    
	    return new StSnmpIpAddress(newValue);    	    
	}
	
	if (type.equals ("oid") ||
	    type.equals("OBJECT IDENTIFIER")) {	    
	    return new StSnmpOBJECT_IDENTIFIER(newValue);	    
	}
	
	if (type.equals ("octetstring") ||
	    type.equals("OCTET STRING")) {	   
            return new StSnmpOCTET_STRING(newValue);	    
	}

	return new StString(newValue);
    }    
}
