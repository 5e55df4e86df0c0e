/*
 * Imports a topology tree from an XML export file into the server's user domains. run checks the
 * file first: it must exist and be readable, have a HEAD whose PRODUCT is SunMC, and carry a DATE
 * no older than the VALIDITY day count. It may then ask the user to confirm, picks the target
 * domain by mode, and calls subTreeImport for each DOMAIN element. subTreeImport walks ENTITY,
 * soft-group-link and ADORNMENT elements recursively, creating or updating server objects. The
 * recursive calls share the policy, cancel and urlPair fields; in GUI mode the work runs on its
 * own thread between busyStart and busyEnd services.
 */
package com.sun.symon.tools.topology.console;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import org.apache.crimson.tree.XmlDocument;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each instance runs one import; the String constants are resource bundle keys passed to
 * translate, not text shown directly.
 */
public class TCImport implements Runnable {
    final String IMPORT = "import";
    final String NO_FILE_SPECIFIED = "noFileSpecified";
    final String NOT_A_NORMAL_FILE = "notANormalFile";
    final String PERMISSION_DENIED = "permissionDenied";
    final String UNCORRECT = "uncorrect";
    final String NO_DATE = "noDate";
    final String OUT_OF_DATE = "outofdate";
    final String READ_ERROR = "readError";
    final String FORMAT_ERR = "formatError";
    final String REPLACE = "replace";
    final String REPLACE_ALL = "replaceAll";
    final String IGNORE = "ignore";
    final String IGNORE_ALL = "ignoreAll";
    final String CANCEL_IMPORT = "cancelImport";
    final String WARNING = "warning";
    final String FILE_UNEXISTED = "fileUnexisted";
    final String CREATE_HINT = "createHint";
    final String EXIST_HINT = "existHint";
    
	private final String IMPORT_COMPLETE = "impComplete";	
    /**
     * Used by every retry loop, so a timed-out call is tried at most three times before it is
     * logged as a failure.
     */
    static final int MAX_TRIAL = 3; //max # trials to recover connection
	
	// decides whether sent from GUI or command line
	boolean fromGUI;
	
	// flag set when the user cancels the import
	boolean cancel;
	
	// 0 = ask, 1 = replace, 2 = ignore
	int policy = 0;   
	/**
	 * Only set when a non-null frame is given; it parents all option and message dialogs.
	 */
	Frame owner;
	/**
	 * 0 imports each DOMAIN into a domain named by its name attribute, creating it if needed; 1
	 * imports everything into the existing domain whose translated name equals the domain field.
	 */
	int mode;
	String filename;
	String domain;
	SMRawDataRequest req;
	AwxServiceProvider SvcProvider; 
	Component Parent=null;		
	JDialog warnDialog;
	SMTopologyRequest topologyRequest;
	/**
	 * Kept as a field after parsing, but run reads the document through its local root element.
	 */
	XmlDocument doc;
	/**
	 * Maps each ENTITY's targetUrl from the file to the URL it received on the server, so later
	 * soft group links can point at the imported copy instead of the old location.
	 */
	Properties urlPair;
	
	public TCImport(Frame frame, String filename, String domain, int mode, String replicatePolicy, SMRawDataRequest req) {
		// Command-line form: no service provider or parent component is supplied, and the policy
		// is fixed up front so askPolicy is never reached.
		this(frame, filename, domain, null, null, mode, req);

		// Any value other than "replace", including "ignore" or a misspelling, yields policy 2, so
		// existing entities are kept.
		if (replicatePolicy.equals("replace")) 
			policy = 1;
		else 
			policy = 2;
	}
	
	public TCImport(Frame frame, String filename, String domain, AwxServiceProvider SvcProvider, 
					Component Parent, int mode, SMRawDataRequest req)
	{			
		// Filled in by subTreeImport in document order and never cleared during one run.
		this.urlPair = new Properties();		

		// a null frame means the request comes from the command line
		if (frame == null) {
			fromGUI = false;
		}
		else {
			this.owner = frame;
			fromGUI = true;
		}
		cancel = false;
		
		this.filename = filename;
		this.domain = domain;
		this.mode = mode;
		this.req = req;
		// Wraps the same raw request, so topology calls and raw URL reads use one connection.
		this.topologyRequest = new SMTopologyRequest(this.req);
		this.SvcProvider = SvcProvider;
		
		// Stored as the enclosing Window, which run hides once a GUI import completes.
		if(Parent != null)
			this.Parent = getRoot(Parent);		
	}
	
	/**
	 * Returns 1 to replace this entity or 2 to keep it; the "all" choices also set policy, so
	 * later matches skip the dialog. Cancel sets the cancel flag and returns 2. Without a GUI it
	 * shows nothing and returns 0, and subTreeImport then keeps the existing entity.
	 */
	private int askPolicy(String objName) {
		int retVal = 0;
		int choice = -1;	
		String inputValue = "";		
		byte buffer[] = new byte [128];
			
		// Create an array of the text.
		Object[] options = {translate(REPLACE), translate(REPLACE_ALL), translate(IGNORE), translate(IGNORE_ALL), translate(CANCEL_IMPORT)};  
		Object[] msgObjs = new Object[] { objName };
		// The EXIST_HINT pattern gets the entity description as argument {0}.
		String msgStr = translate(EXIST_HINT, msgObjs);

		// display message and store return value
		if (fromGUI) {
			// The returned index is the position in options, so 0 to 4 map onto replace, replace
			// all, ignore, ignore all and cancel. Closing the dialog returns -1, which leaves
			// retVal at 0.
			choice = JOptionPane.showOptionDialog(  owner,
													msgStr,
													translate(WARNING),
													JOptionPane.YES_NO_OPTION,
													JOptionPane.WARNING_MESSAGE,
													null,
													options,
													options[0] );
			
			if ( choice == 0 )
				// replace once
				retVal = 1;
			else if ( choice == 1 ) {
				// replace always
				policy = 1;
				retVal = 1;
			}
			else if ( choice == 2 )
				// ignore once
				retVal = 2;
			else if ( choice == 3 ) {
				// ignore always
				policy = 2;
				retVal = 2;
			}
			else if ( choice == 4 ) {
				// cancel
				cancel = true;
				retVal = 2;
			}			
		}
		return retVal;
	}
	
	/*==========================================
	 Runs the import on its own thread when started from the GUI,
	 otherwise in the calling thread.
	=============================================*/
	public void doIt()
	{
		// On the GUI path the caller returns at once and run reports through dialogs; on the
		// command line the call blocks until the import ends.
		if (fromGUI)
			new Thread(this, "import").start();
		else
			this.run();
	}
	
	/* ==============================================================================*/
       /*Check failure of connection to the /mod/topology+view URL 
          on the management station agent*/
        /*============================================================================*/
        private boolean doRetry(Exception e) {
             // Only an SMAPIException whose message contains both "timed out" and
             // "/mod/topology+view" counts as retryable; every other failure, including a null
             // message, ends the retry loop at once.
             boolean retVal = false; 
             if (e instanceof SMAPIException) {
                String msg = e.getMessage();
                if (msg != null) {
                        if (msg.indexOf("timed out") >= 0 && msg.indexOf("/mod/topology+view") >= 0) 
                          retVal = true; 
                    }
               }
              return retVal; 
        }
        


	private Component getRoot(Component root)
	{
		// Climbs the component hierarchy until it meets the enclosing Window, such as a dialog or
		// frame.
		while (!(root instanceof Window))
		{
			root = root.getParent();
		}
		return root;
	}

	public void hintMessage(String title, String Msg, int type) {
		// The type argument is a JOptionPane message type such as ERROR_MESSAGE; on the command
		// line it is ignored and "title: Msg" goes to standard output.
		if (fromGUI) {
			JOptionPane.showMessageDialog(  owner, 
											Msg, 
											title, 
											type, 
											null);

		}
		// show message sent from command line  on output stream
		else
			System.out.println(title + ": " + Msg);
	}
	
	private SMTopologyEntityData[] retrieveChildEntity(String parentUrl) throws SMAPIException
	{
		StObject[][] tmpUrl;
		String[] url = new String[1];
		String entityName = "";
		// Reads the entity column of the parent's entity info table, one cell per existing child.
		url[0] = parentUrl + "/entityInfoTable/entityInfoEntry/entity";

		tmpUrl = req.getURLValue(url);

		for (int i = 0; i < tmpUrl.length; i ++) {
			for (int j = 0; j < tmpUrl[0].length; j++) {
				// Cell strings are joined with no separator, so the names are recovered by
				// splitting on whitespace below.
				entityName += tmpUrl[i][j].toString();
			} 
		}

		StringTokenizer st = new StringTokenizer(entityName);
		int cnt = st.countTokens();
		String[] name = new String[cnt];
		for (int x = 0; x < cnt; x++) {
			if (!st.hasMoreTokens()) 
				break;
			name[x] = st.nextToken();
		}

		// Returns full entity data for the named children; subTreeImport compares these against
		// the file to detect duplicates.
		return topologyRequest.getTopologyInfo(parentUrl, name);
	}
	
	public void run() {
		Node head = null;
		String product = null;
		
		// start busy progress bar
		if (fromGUI)
			SvcProvider.triggerService("busyStart");
			
		SMUserDomainRequest domainRequest = new SMUserDomainRequest(req);
		String url = null;
		
		// Every early exit below shows or logs its own error and ends the busy indicator, so the
		// GUI does not stay in the busy state.
		if (filename.length() == 0) {
			hintMessage(translate(IMPORT), translate(NO_FILE_SPECIFIED), JOptionPane.ERROR_MESSAGE);
			if (fromGUI)
				SvcProvider.triggerService("busyEnd");
			return;
		}
        	
        	// A name without an .xml or .XML ending gets ".xml" added, so "net" becomes "net.xml"
        	// while "net.XML" is left unchanged.
        	if (!(filename.endsWith(".xml") || filename.endsWith(".XML")))
           		filename = filename + ".xml";
					          		
		File file = new File(filename);

		if (!file.exists()) {
		  Object[] obj = new Object[] { filename };	
			hintMessage(translate(IMPORT), translate(FILE_UNEXISTED, obj), JOptionPane.ERROR_MESSAGE);
			if (fromGUI)
				SvcProvider.triggerService("busyEnd");
			return;
		}
			 
		if (!file.isFile()) {
			hintMessage(translate(IMPORT), translate(NOT_A_NORMAL_FILE), JOptionPane.ERROR_MESSAGE);
			if (fromGUI)
				SvcProvider.triggerService("busyEnd");
			return;
		}
		
		if (!file.canRead()) {
			hintMessage(translate(IMPORT), translate(PERMISSION_DENIED), JOptionPane.ERROR_MESSAGE);
			if (fromGUI)
				SvcProvider.triggerService("busyEnd");		
			return;
		}
		
		boolean ok = false;
		Date dte = null;
		int user_num = 9999;
		String name = null, value = null;
		String userName = null;
		String expDate = null;
		Element root;
		
		try 
		{	
			// The path is turned into a file: URI for the SAX parser; a relative filename is
			// resolved as a relative URI.
			doc = parseImportFile("file:" + filename);
			root = doc.getDocumentElement();
			root.normalize();
		   	NodeList children = root.getChildNodes();
		   		
		   	// Finds the first direct child of the root element named HEAD; without one the file is
		   	// rejected as incorrect.
		   	for (int i=0; i < children.getLength(); i++) {
		   		if ((head = children.item(i)).getNodeName().equals("HEAD")) {
		   			ok = true;
		   			break;
		   	  	}
		   	}
		   
		   	if (!ok) {
				hintMessage(translate(IMPORT), translate(UNCORRECT), JOptionPane.ERROR_MESSAGE);
				if (fromGUI)
					SvcProvider.triggerService("busyEnd");
				return;
			}
		   		
		   	if (head == null) {
				if (fromGUI)
					SvcProvider.triggerService("busyEnd");			
		   		return;
		   	}

 			// Scans HEAD's element children for PRODUCT, USER, VALIDITY and DATE; text-free
 			// elements are skipped.
 			NodeList child = head.getChildNodes();
			   	
			for (int i = 0; i < child.getLength(); i++) {
				Node each = child.item(i);
				if (each.getNodeType() != Node.ELEMENT_NODE)
					continue;
				else if (each.getNodeType() == Node.ELEMENT_NODE) {
					name = each.getNodeName();
					if (each.getFirstChild() == null)
						continue;
					value = each.getFirstChild().getNodeValue();
				}
				if (name.equals("PRODUCT")) {
					// ok is reused here: it ends false only if a PRODUCT element exists with a
					// value other than "SunMC", so a HEAD with no PRODUCT passes.
					ok = value.equals("SunMC");
				}
				
				if (name.equals("USER")) 
					userName = value;
				
				if (name.equals("VALIDITY")) {
					// "Unlimited days" leaves the loop, so no later HEAD element is read and
					// user_num stays 9999.
					if (value.equals("Unlimited days")) 
						break;
					// The number before the first space is the day count; for "30 days" user_num
					// is 30. A value with no space, or a non-numeric prefix, throws and is handled
					// by the generic catch below.
					user_num = Integer.parseInt(value.substring(0, value.indexOf(' ')));
				}
				
				if (name.equals("DATE")) {
					// Kept unparsed for the confirmation message; the parse below treats the text
					// before the first slash as a 1-based month, the text between the slashes as
					// the day, and the rest as the year.
					expDate = value;
					int index1 = 0;
					Calendar cal = Calendar.getInstance();
					int index2 = value.indexOf('/', index1);
					if (index2 != -1)
						cal.set(Calendar.MONTH, Integer.parseInt(value.substring(index1, index2)) - 1);
					index1 = index2 + 1;
					index2 = value.indexOf('/', index1);
					if (index2 != -1)
						cal.set(Calendar.DATE, Integer.parseInt(value.substring(index1, index2)));
					// The other Calendar fields, such as the time of day, keep their current
					// values.
					cal.set(Calendar.YEAR, Integer.parseInt(value.substring(index2 + 1, value.length())));
					dte = cal.getTime();
				}
			}
			if (!ok) {
				hintMessage(translate(IMPORT), translate(UNCORRECT), JOptionPane.ERROR_MESSAGE);
				if (fromGUI)
					SvcProvider.triggerService("busyEnd");
				return;
			}
			
			// The cutoff is now minus user_num days; with VALIDITY "30 days", a DATE more than 30
			// days back is rejected as out of date.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -user_num);

			if (dte == null)
			{
				hintMessage(translate(IMPORT), translate(NO_DATE), JOptionPane.ERROR_MESSAGE);
				if (fromGUI)
					SvcProvider.triggerService("busyEnd");			
				return;
			}

			if (dte.before(cal.getTime()))
			{
				hintMessage(translate(IMPORT), translate(OUT_OF_DATE), JOptionPane.ERROR_MESSAGE);
				if (fromGUI)
					SvcProvider.triggerService("busyEnd");			
				return;
			}
		}
		catch (IOException e)
		{			
			hintMessage(translate(IMPORT), translate(READ_ERROR), JOptionPane.ERROR_MESSAGE);
			if (fromGUI)
				SvcProvider.triggerService("busyEnd");			
			return ;
  		}
  		catch (SAXException e)
  		{			
    			
    			hintMessage(translate(IMPORT), translate(FORMAT_ERR), JOptionPane.ERROR_MESSAGE);
    			if (fromGUI)
				SvcProvider.triggerService("busyEnd");			
			return ;
  		}
  		catch (Exception e)
  		{ 					
  			// Reached for parse problems such as a bad number in VALIDITY or DATE; this path only
  			// logs and shows the user no message.
  			UcDDL.logErrorMessage("Import: There is an error in the file.");
  			if (fromGUI)
				SvcProvider.triggerService("busyEnd");			
  			return ;
  		}
 
  		// decide whether to continue
 		if (fromGUI) {
			// The CREATE_HINT message gets the USER value as {0} and the DATE text as {1}.
			Object[] options = {translate(IMPORT), translate(CANCEL_IMPORT)};
			Object[] msgObjs = new Object[] { userName, expDate };
			String msgStr = translate(CREATE_HINT, msgObjs);

			int choice = JOptionPane.showOptionDialog(  owner,
													msgStr,
													translate(WARNING),
													JOptionPane.YES_NO_OPTION,
													JOptionPane.WARNING_MESSAGE,
													null,
													options,
													options[0] );
			
			// if we were sent a cancel command, halt process and return
			if ( choice != 0 ) {
				SvcProvider.triggerService("busyEnd");		
				return;
			}
		}

		SMUserDomainData[] userDomainData = null;				
		
		try
		{
			// Fetched once and used both to resolve the mode 1 domain and to find existing domains
			// in mode 0.
			userDomainData = domainRequest.getAllConfiguredDomains();
		}
		catch (SMAPIException e)
		{
			UcDDL.logErrorMessage("Get domains information error.");			
			if (fromGUI)
				SvcProvider.triggerService("busyEnd");				
			return;
		}
		
		// mode 1: import into an existing domain
		if (mode == 1)
			for (int i = 0; i < userDomainData.length; i++)
				if (UcInternationalizer.translateKey(userDomainData[i].getDomainName()).equals(domain))
					url = userDomainData[i].getDomainRootUrl();
		
		// Each DOMAIN child of the root is imported in document order; in mode 1 all of them go
		// into the same url.
		NodeList source = root.getChildNodes();
		for (int i=0; i < source.getLength(); i++)
		{
			Node domain = source.item(i);
			// Attributes are read before the name check, because only DOMAIN elements are assumed
			// to carry a name attribute.
			NamedNodeMap attr = domain.getAttributes();
			
			if (domain.getNodeName().equals("DOMAIN"))
			{
				// mode 0: use or create the domain named in the file
				if (mode == 0) 
				{
					boolean exists = false;
					SMUserDomainData createDomainData = null;
					String domainName = attr.getNamedItem("name").getNodeValue();
					
			 		// Domain names are compared exactly here, unlike mode 1, which compares
			 		// translated names.
			 		for (int j = 0; j < userDomainData.length; j++)
					{
						if (userDomainData[j].getDomainName().equals(domainName))
						{
							exists = true;
							createDomainData = userDomainData[j];
							break;
						}
					}
					if (!exists) {
						boolean failed = false;
						int trial;
						// Up to three create attempts; a retryable time-out tries again, while any
						// other error or the third failure logs and ends the whole import.
						for (trial=0; trial < MAX_TRIAL; trial++) {
							try {
							createDomainData = domainRequest.createDomain(domainName);
							break;
							}catch (SMTopologyException e)
							{
								failed = doRetry(e);
								if (trial == MAX_TRIAL-1 || !failed) {
									UcDDL.logErrorMessage("Failed to create domain");
									if (fromGUI)
										SvcProvider.triggerService("busyEnd");				
									return;
								}
							} 
							catch (SMAPIException e)
							{
								 failed = doRetry(e); 
								 if (trial == MAX_TRIAL -1 || !failed) {
									UcDDL.logErrorMessage("Failed to create domain");
									if (fromGUI)
										SvcProvider.triggerService("busyEnd");				
									return;

							    }
							}
						}
					}
					// Holds either the matched existing domain or the newly created one, so its
					// root URL is the import point for this DOMAIN.
					url = createDomainData.getDomainRootUrl();
				}
				// In mode 1 with no matching domain, url is still null and the import stops
				// without a user message.
				if (url == null)
				{
					if (fromGUI)
						SvcProvider.triggerService("busyEnd");				
					return;
				}
				subTreeImport(url, domain);
				// Set by askPolicy when the user picks cancel deep in the recursion; nothing more
				// is imported.
				if (cancel)
				{
					if (fromGUI)
						SvcProvider.triggerService("busyEnd");
					return;
				}
			}
		}
		
		if (fromGUI)
		{
			SvcProvider.triggerService("busyEnd");
			String[] dialogMessage = new String[1];
			dialogMessage[0] = translate(IMPORT_COMPLETE);
			SvcProvider.triggerService("message", dialogMessage);
			// Hides the window that started the import, found by getRoot in the constructor.
			Parent.setVisible(false);
		}
		return;
	}
			
	public void subTreeImport(String url, Node topnode) 
	{
		String newUrl = null;
		int choice = 0;
		SMTopologyEntityData[] entityData = null;
		boolean failed = false;
		int i;
	
		// If the children cannot be read, entityData stays null and every ENTITY below is treated
		// as new, so nothing is matched as a duplicate.
		for (i=0; i < MAX_TRIAL; i++){
			try{
				entityData = retrieveChildEntity(url);
				failed = false;
				if (i != 0) 
					UcDDL.logInfoMessage("Corrected failure retrieve the child entity information.");
				break;
			}catch (SMAPIException e){
				failed = true;
				if (doRetry(e) && !(i == MAX_TRIAL - 1))
					continue;
				else
					UcDDL.logErrorMessage("Import: Failed to retrieve Child Entity.");
				break;
			}
		}
		if (failed)
			UcDDL.logErrorMessage("Import: Failed to retrieve Child Entity.");				
 		// Pass one handles ENTITY elements; pass two, below, adds adornments once the entities
 		// exist.
 		NodeList entities = topnode.getChildNodes();
 		
 		for (int i1 = 0; i1 < entities.getLength(); i1++)
 		{
 			boolean failed1 = false;
 			Node entity = entities.item(i1);
 			if (entity.getNodeName().equals("ENTITY")) 
 			{
 				NamedNodeMap attr = entity.getAttributes();
 				// A soft group link is not created; it pastes the server copy of its target, found
 				// through urlPair. Links whose target has not been imported earlier in document
 				// order are skipped silently.
 				if (attr.getNamedItem("isSoftGroupLink").getNodeValue().equals("true")) 
 				{
 					String originalUrl = attr.getNamedItem("targetUrl").getNodeValue();
 					newUrl = urlPair.getProperty(originalUrl);
 					if (newUrl != null) {
 						try {
 							topologyRequest.pasteElements(url, null, topologyRequest.getTopologyInfo(newUrl, null));
 						}catch (Exception e) {
							UcDDL.logErrorMessage("Import: Failed to add a new object.");
							// A paste failure leaves this whole level, so the remaining entities
							// and its adornments are not imported.
							return;
						}
 					}
 				}
 				
 				else 
 				{
 					boolean equals = false;
 					int index = 0;
 					
					if (entityData != null)
					{
						// Looks for an existing child matching this ENTITY. Views (pollType
						// "aview") are matched on six attributes; other entities also need
						// hostname, ipAddr, pollType and targetHost to match. index points at the
						// match only when equals is true.
						for (int j = 0; j < entityData.length; j++) 
						{
							index = j;
							if (attr.getNamedItem("pollType").getNodeValue().equals("aview"))
							{
								if (attr.getNamedItem("arch").getNodeValue().equals(entityData[j].getArch())) 
								{
									if (attr.getNamedItem("config").getNodeValue().equals(entityData[j].getConfig())) 
									{
										if (attr.getNamedItem("desc").getNodeValue().equals(entityData[j].getDesc()))
										{
											if (attr.getNamedItem("family").getNodeValue().equals(entityData[j].getFamily()))
											{
												if (attr.getNamedItem("readInfo").getNodeValue().equals(entityData[j].getReadInfo())) 
												{
													if (attr.getNamedItem("writeInfo").getNodeValue().equals(entityData[j].getWriteInfo()))
													{
														equals = true;
														break;
													}
												}
											}
										}
									}
								}		
							}
							else 
							{
								if (attr.getNamedItem("arch").getNodeValue().equals(entityData[j].getArch())) 
								{
									if (attr.getNamedItem("config").getNodeValue().equals(entityData[j].getConfig())) 
									{
										if (attr.getNamedItem("desc").getNodeValue().equals(entityData[j].getDesc()))
										{
											if (attr.getNamedItem("family").getNodeValue().equals(entityData[j].getFamily()))
											{
												if (attr.getNamedItem("hostname").getNodeValue().equals(entityData[j].getHostName())) 
												{
													if (attr.getNamedItem("ipAddr").getNodeValue().equals(entityData[j].getIpAddr()))
													{
														if (attr.getNamedItem("pollType").getNodeValue().equals(entityData[j].getPollType()))
														{
															if (attr.getNamedItem("readInfo").getNodeValue().equals(entityData[j].getReadInfo())) 
															{
																if (attr.getNamedItem("targetHost").getNodeValue().equals(entityData[j].getTargetHost())) 
																{
																	if (attr.getNamedItem("writeInfo").getNodeValue().equals(entityData[j].getWriteInfo()))
																	{
																		equals = true;
																		break;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							} 
						}
					}else 
						equals = false;
 					
 					String targetUrl = attr.getNamedItem("targetUrl").getNodeValue();
 					// No matching child: a view gets a new child topology view, anything else a
 					// new entity, both with the same time-out retry.
 					if (!equals) {
 						if (attr.getNamedItem("pollType").getNodeValue().equals("aview")) 
 						{
 							boolean failed3 = false;
							int ii;
							for (ii=0; ii < MAX_TRIAL; ii++) {
							try{
 								newUrl = topologyRequest.createChildTopologyView(url,
 									    attr.getNamedItem("desc").getNodeValue(),
									    attr.getNamedItem("fulldesc").getNodeValue(),
								            attr.getNamedItem("hostname").getNodeValue(),
									    attr.getNamedItem("ipAddr").getNodeValue(),
									    attr.getNamedItem("netMask").getNodeValue(),
									    attr.getNamedItem("arch").getNodeValue(),
									    attr.getNamedItem("family").getNodeValue());
								// Reports a success that came after at least one failed attempt.
								if (ii != 0) UcDDL.logInfoMessage("Corrected failure  to create child topology view");
								break;
							}catch (Exception e) {
								failed3 = doRetry(e);
								if (ii == MAX_TRIAL-1 || !failed3)
								{
					    			                UcDDL.logErrorMessage("Failed to create child topology view.");
					    			                // A failed view is not added to urlPair and its
					    			                // subtree is not imported.
					    			                failed1 = true;
									break;
								}
							}
							}

 						} 
 						else 
 						{
 							boolean failed2 = false;
							int ii;
							for (ii=0; ii < MAX_TRIAL; ii++){
							try{
								newUrl = topologyRequest.createEntity(url,
									    attr.getNamedItem("desc").getNodeValue(),
									    attr.getNamedItem("fulldesc").getNodeValue(),
									    attr.getNamedItem("hostname").getNodeValue(),
									    attr.getNamedItem("ipAddr").getNodeValue(),
									    attr.getNamedItem("netMask").getNodeValue(),
									    attr.getNamedItem("arch").getNodeValue(),
									    attr.getNamedItem("family").getNodeValue(),
							 	            attr.getNamedItem("type").getNodeValue(),
									    attr.getNamedItem("config").getNodeValue(),
									    Boolean.valueOf(attr.getNamedItem("isPoll").getNodeValue()).booleanValue(),
									    attr.getNamedItem("pollType").getNodeValue(),
									    attr.getNamedItem("readInfo").getNodeValue(),
									    attr.getNamedItem("writeInfo").getNodeValue(),
									    attr.getNamedItem("targetHost").getNodeValue(),
								            attr.getNamedItem("targetIp").getNodeValue(),
									    attr.getNamedItem("targetUrl").getNodeValue(),
									    false);
								failed2 = false;
								if (ii != 0) UcDDL.logInfoMessage("Corrected failure  to create entity");
								break;
							}catch (Exception e) {
								if (!doRetry(e) || ii == MAX_TRIAL-1) { 
									failed2 = true;
									UcDDL.logErrorMessage("Failed to create entity.");
									break;
								}
							}
							}
							if (failed2)   {
									failed1 = true;
							}
 						}
 					} else 
 					{
 					// policy 0: ask the user what to do with an existing entity
 					if (policy == 0)
		   				choice = askPolicy(entityData[index].getDesc());
		    			if(cancel) {
		    				return;
		    			}
		    		
		    			// Replacing rewrites the existing entity in place from the file's
		    			// attributes, keeping its entity id and target URL, so newUrl is the
		    			// server's existing URL.
		    			if (policy == 1 || choice == 1) {
 						boolean failed4 = false;
						int ii;
						for (ii=0; ii < MAX_TRIAL; ii++){
 						try {
 							// Taken before the modify call so that the mapping refers to the
 							// server object even when the modify is retried.
 							newUrl = entityData[index].getTargetUrl();
 							topologyRequest.modifyEntityDetailInfo(url,
                                            				    entityData[index].getEntityId(),
									    attr.getNamedItem("desc").getNodeValue(), 
									    attr.getNamedItem("fulldesc").getNodeValue(),
									    attr.getNamedItem("hostname").getNodeValue(),
								            attr.getNamedItem("ipAddr").getNodeValue(),
									    attr.getNamedItem("netMask").getNodeValue(),
									    attr.getNamedItem("arch").getNodeValue(),
									    attr.getNamedItem("family").getNodeValue(),
									    new Boolean(attr.getNamedItem("isPoll").getNodeValue()),
								            null,
                                            				    null,
									    attr.getNamedItem("type").getNodeValue(),
									    attr.getNamedItem("config").getNodeValue(),
                                            				    attr.getNamedItem("pollType").getNodeValue(),
									    attr.getNamedItem("readInfo").getNodeValue(),
									    attr.getNamedItem("writeInfo").getNodeValue(),
									    attr.getNamedItem("targetHost").getNodeValue(),
									    attr.getNamedItem("targetIp").getNodeValue(),
									    entityData[index].getTargetUrl());
							failed4 = false;	    
							if (ii != 0) UcDDL.logInfoMessage("Corrected failure modify the entity information.");
							break;
 						} catch (SMAPIException e) {
							failed4 = true;
							if (doRetry(e) && !(ii == MAX_TRIAL - 1))
								continue;
							else
								UcDDL.logErrorMessage("Failed to modify the entity information.");
							break;
 						}
						}
						if (failed4)
							failed1 = true;
			    		}else // ignore, also when no choice was made
 						newUrl = entityData[index].getTargetUrl(); 
 					}
 					
 					if (!failed1) {
 						// Maps the file's targetUrl to the server URL, letting later soft links
 						// resolve to it.
 						urlPair.setProperty(targetUrl, newUrl);
						if (attr.getNamedItem("pollType").getNodeValue().equals("aview"))
							subTreeImport(newUrl, entity);
						if (cancel)
							return;
					}
				}		
			}
		}

 		for (int i1 = 0; i1 < entities.getLength(); i1++)
 		{
 			Node entity = entities.item(i1);
 			NamedNodeMap attr = entity.getAttributes();
 			// Each adornment is created at its XCoord and YCoord; a failure is logged and the next
 			// adornment is still tried.
 			if (entity.getNodeName().equals("ADORNMENT"))
 			{
 	    			boolean failed5 = false;
				int ii;
	 			for (ii=0; ii < MAX_TRIAL; ii++){
 	     			try {
 					topologyRequest.createAdornment(url,
							Integer.parseInt(attr.getNamedItem("XCoord").getNodeValue()),
							Integer.parseInt(attr.getNamedItem("YCoord").getNodeValue()),
							attr.getNamedItem("Type").getNodeValue(),
							attr.getNamedItem("Config").getNodeValue());
					failed5 = false;	
					if (ii != 0) UcDDL.logInfoMessage("Corrected failure  to create adornment.");
					break;
	     			} catch (Exception e) {
					failed5 =  doRetry(e);
					if (ii == MAX_TRIAL-1 || !failed5) { 
						UcDDL.logErrorMessage("Failed to create adornment.");
						break;
					}
	    				}
				}
 			}
 		}
 	}
	

	/**
	 * Builds a DOM through the Crimson SAX reader and document builder.
	 */
	private static XmlDocument parseImportFile(String uri) throws IOException, SAXException
	{
		XmlDocumentBuilder builder = new XmlDocumentBuilder();
		org.xml.sax.XMLReader parser = new org.apache.crimson.parser.XMLReaderImpl();
		parser.setContentHandler(builder);
		// Each external entity resolves to an empty stream, so a DOCTYPE reference is never
		// fetched while parsing.
		parser.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		parser.parse(uri);
		return builder.getDocument();
	}

	private String translate(String s)
	{
		// Keys are prefixed with the topology console bundle name, so "import" looks up that
		// bundle's import entry.
		return UcInternationalizer.translateKey("com.sun.symon.tools.topology.console.TopologyBundle:" + s);
	}
		
	private String translate(String s, Object[] obj)
	{
		// The translated text is used as a MessageFormat pattern, so {0}, {1} placeholders are
		// replaced by obj in order.
		MessageFormat msgFormat = new MessageFormat("");
		msgFormat.applyPattern(translate(s));
		return msgFormat.format(obj);	
	}
	
}
