package com.sun.symon.base.cli.base;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class represents a CLI session. It contains the commands and context information.
 * 
 */
public class ClSession extends ClBase {

	//
	// constants
	//
	
	/**
	 * Return the help description.
	 */
	protected final static int HELP_TYPE_DESCRIPTION = 100;

	/**
	 * Return the help text.
	 */
	protected final static int HELP_TYPE_TEXT = 200;

	/**
	 * The default height of the client terminal console is 25 lines.
	 */
	protected final static int DEFAULT_HEIGHT = 25;
	
	/**
	 * The default width of the client terminal console is 80 columns.
	 */
	protected final static int DEFAULT_WIDTH = 80;
	
	//
	// local variables
	//
	
	/**
	 * The session's height.
	 */ 
	private int iHeight_ = DEFAULT_HEIGHT; 
	
	/**
	 * The session's width.
	 */ 
	private int iWidth_ = DEFAULT_WIDTH;
	
	/**
	 * True if enable more.
	 */ 
	private boolean bMore_ = true;

	//
	// constants used by the print() method
	//
	
	private static final int PRINT_PLAIN = 1;
	
	private static final int PRINT_XML = 2;

	private static final int PRINT_HTML = 3;
	
	//
	// instance variables
	//

	/**
	 * The CLI commands.
	 */
	private TreeMap extendedCommands_;

	/**
	 * The alias commands.
	 */
	private TreeMap aliases_;
	
	/**
	 * The help text.
	 */ 
	private Hashtable helpText_;

	/**
	 * The raw data request service from the management server.
	 */ 
	private SMRawDataRequest rawReq_;

	/**
	 * The last command.
	 */
	private String lastCommand_;

	/**
	 * The last command's start time.
	 */
	private String startTime_;
	
	/**
	 * The last command's help information.
	 */
	private String lastHelp_ = "";

	/**
	 * The last command's input data.
	 */
	private ClCLIData lastInput_;

	/**
	 * The last command's output.
	 */
	private ClCLIData lastOutput_;
	
	/**
	 * Writer used by session.
	 */
	private Writer writer_;
	
	/**
	 * The data set by the "set" command.
	 */
	private ClCLIData contextData_ = null;

	/**
	 * The original context data, which is the default "set" data.
	 */
	private ClCLIData origContextData_ = null;

	/**
         * True if exit on error.
         */
        private boolean exitOnError_ = false;
	
	private ResourceBundle messages_;

	/**
	 * The default log file.
	 */
	private String sDefaultLog_;

	//
	// constructors
	//
	
	/**
	 * Constructs a new session by reading the properties file.
	 */
	public ClSession() {
		try {
			// Try the default locale first, then the base bundle. If both fail, the process exits.
			messages_ = ResourceBundle.getBundle("com.sun.symon.base.cli.cfg.messages", Locale.getDefault());
		} catch ( Exception e1 ) {
			try {
				messages_ = ResourceBundle.getBundle("com.sun.symon.base.cli.cfg.messages");
			} catch ( Exception e2 ) {
				System.out.println("Cannot find the property file: messages");
				System.exit(0);
			}
		}
		extendedCommands_ = new TreeMap();
		
		// The aliases are a sorted mapping.
		aliases_ = new TreeMap();
		
		helpText_ = new Hashtable();
		// Must come after messages_ and helpText_ are created, since loading both prints messages
		// and fills helpText_.
		loadCommands();
	}
	
	/**
	 * This class is used by the command to add command information in the command history.
	 * 
	 * @param lastCommand The last command.
	 * @param startTime The start time.
	 * @param lastInput The last input.
	 * @param lastHelp The last help information.
	 */
	void addCommandHistory(String lastCommand, String startTime, ClCLIData lastInput, String lastHelp) {
		lastCommand_ = lastCommand;
		startTime_ = startTime;
		lastInput_ = lastInput;
		lastHelp_ = lastHelp;
	}

	/**
	 * This method implements the alias command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void alias(String cmd, ClCLIData input, ClCLIData output) {
		String name;
		String value;

		Hashtable data = input.getHashtable();
		
		// With no parameters, list all aliases sorted by name, padded to the longest name, for
		// example "ls  - list -l".
		if (data.size() == 0) {

			if (aliases_.size() == 0)
				return;

			int maxLen = 0;
			for (Iterator itr = aliases_.keySet().iterator(); itr.hasNext();) {

				name = (String) itr.next();
				if (name.length() > maxLen)
					maxLen = name.length();
			}

			Iterator itr = aliases_.keySet().iterator();
			Vector v = new Vector();
			while (itr.hasNext()) {

				name = (String) itr.next();
				StringBuffer buf = new StringBuffer();
				buf.append(name);
				for (int i = name.length(); i < maxLen; i++) {
					buf.append(' ');
				}
				buf.append(" - ");
				buf.append((String) aliases_.get(name));
				v.addElement(buf.toString());
			}
			printToMore(v, writer_, true);
		} else {
			for (Enumeration e = data.keys(); e.hasMoreElements();) {

				name = (String) e.nextElement();
				// Names of basic or extended commands cannot become aliases. An empty value
				// neither adds nor removes an alias; unalias removes one.
				if (basicCommands_.containsKey(name))
					printI18NMessage("Base.AliasIsBasicCommand");
				else if (extendedCommands_.containsKey(name))
					printI18NMessage("Base.AliasIsExtendedCommand");
				else {
					value = (String) data.get(name);
					if (value != null && !value.equals(""))
						aliases_.put(name, value);
				}
			}
		}	
	}


	/**
	 * This is the implementation of the help command for the alias command.
	 * 
	 * @param commandName The command name.
	 */
	public void aliasHelp(String commandName) {
		
		displayHelp("alias.help");
	}

	/**
	 * Check for invalid settings such as server host and port.
	 * 
	 * @param data The command data map.
	 */
	void checkForIllegalSettings(Hashtable data) {
		
		if ((String) data.get("serverHost") != null 
			&& rawReq_ != null) {

			data.remove("serverHost");
			printI18NMessage("Login.ChangeServerHost");
		}
		
		if ((String) data.get("serverPort") != null 
			&& rawReq_ != null) {
			
			data.remove("serverPort");
			printI18NMessage("Login.ChangeServerPort");
		}
	}

	/**
	 * Check for unknown parameters.
	 * 
	 * @param inputData The input data.
	 * @param validParams The list of valid parameters.
	 * @exception Exception The error from checking the parameters.
	 */
	void checkForUnknownParameters(ClCLIData inputData, String[] validParams) throws Exception {

		String params = getUnknownParameters(inputData, validParams);
		
		// Unknown parameters are only reported. The command still proceeds.
		if (params != null)
			printI18NMessage("Parameter.Unknown", params);
	}

	/**
	 * This is the implementation of the clear command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void clear(String cmd, ClCLIData input, ClCLIData output) {

		try {

			// Clearing also drops any column selection on the last output.
			if (lastOutput_ != null)
				lastOutput_.setColumns(null);

			// The output settings take back the values they have when never set.
			bMore_ = true;
			iHeight_ = DEFAULT_HEIGHT;
			iWidth_ = DEFAULT_WIDTH;
			setContextData(new ClCLIData(this, new Hashtable()));
		} catch (Exception e) {
			println(e.getMessage()); // TODO I18N?
		}
	}
	
	/**
	 * This is the implementation of the help command for the clear command.
	 * 
	 * @param commandName The command name.
	 */	
	public void clearHelp(String commandName) {
		
		displayHelp("clear.help");
	}
	
	/**
	 * Display the help resource associated with the key.
	 * 
	 * @param key The key that matches the property in the resource bundle.
	 */
	private void displayHelp(String key) {
		
		// The help bundle is reread on every call. A missing bundle or key prints nothing.
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("com.sun.symon.base.cli.cfg.help", Locale.getDefault());
			showHelp(bundle.getString(key));
		} catch ( Exception e ) {
		}
	}
	
	/**
	 * This is the implementation of the help command for the exit command.
	 * 
	 * @param commandName The command name.
	 */
	public void exitHelp(String commandName)  {
		
		displayHelp("exit.help");
	}

	/**
	 * Get the alias name.
	 * 
	 * @param cmd The name of the command.
	 * @param strArray The string array of arguments.
	 */
	String getAlias(String cmd, String[] strArray) {
		
		if (!aliases_.containsKey(cmd))
			return null;
		
		StringBuffer sb = new StringBuffer();
		String value = (String) aliases_.get(cmd);
		// Alias text is split on spaces and rejoined with single spaces, then the command's own
		// arguments are appended. For example, alias "list  -l" with arguments {"a"} gives "list
		// -l a".
		StringTokenizer tokens = new StringTokenizer(value, " ");
		sb.append(tokens.nextToken());
		// The token count is taken once at loop start, because countTokens shrinks as tokens are
		// consumed.
		for (int i = 0, iLen = tokens.countTokens(); i < iLen; i++) {
			sb.append(" ");
			sb.append(tokens.nextToken());
		}
			
		for (int i = 0, iLen = strArray.length; i < iLen; i++) {
			sb.append(" ");
			sb.append(strArray[i]);
		}
		
		return sb.toString();
	}
	
	/**
	 * This method gets the command's class name.
	 * 
	 * @param name The name of the command.
	 */
	public String getClassName(String name) {
		
		// Basic commands are implemented by this session class itself.
		if (isBasicCommand(name))
			return getClass().getName();
		
		return (String) extendedCommands_.get(name);
	}
	
	/**
	 * This method gets the context data.
	 */
	public ClCLIData getContextData() {
		
		return contextData_;
	}
	
	/**
	 * This method gets the session's height.
	 */
	public int getHeight() {
		
		return iHeight_;
	}
	
	/**
	 * This method returns the help for the command.
	 * 
	 * @param name The name of the command.
	 * @param type The help type.
	 */
	public String getHelp(String name, int type) {
		
		switch (type) {

			// Keys come from the help bundle as "<name>.description" and "<name>.help". A missing
			// key returns null, and an unknown type returns "".
			case HELP_TYPE_DESCRIPTION: return (String) helpText_.get(name + ".description");
			
			case HELP_TYPE_TEXT: return (String) helpText_.get(name + ".help");

			default: return "";
		}
	}
	
	/**
	 * This method returns the I18N description text for the key.
	 * 
	 * @param key The key.
	 */
	public String getI18NMessage(String key) {
		
		return getI18NMessage(key, null);
	}
	
	/**
	 * This method returns the full I18N description text for the key.
	 * 
	 * @param key The key.
	 */
	public String getI18NMessage(String key, String value) {

		String result = null;
		try {
			result = messages_.getString(key);
		} catch ( Exception e ) {
			// A missing key yields a readable error string instead of an exception.
			return "Error getting the message for " + key;
		}
		
		if ( value == null ) {
			return result;
		}
		// The value is appended directly after the message text, followed by a period: message M
		// and value V give M + V + ".".
		StringBuffer buf = new StringBuffer();
		buf.append(result);
		buf.append(value);
		buf.append('.');
		return buf.toString();
	}
	
	/**
	 * This method gets the last command.
	 */
	public String getLastCommand() {
		
		return lastCommand_;
	}

	/**
	 * This method gets the last help information.
	 */
	public String getLastHelp() {
		
		return lastHelp_;
	}

	/**
	 * This method gets the last command's input data.
	 */
	public ClCLIData getLastInput() {
		
		return lastInput_;
	}

	/**
	 * This method gets the last command's output data.
	 */
	public ClCLIData getLastOutput() {
		
		return lastOutput_;
	}

	/**
	 * This method gets the start time of the last command.
	 */
	public String getLastStartTime() {
		
		return startTime_;
	}

	/**
	 * This method gets the raw data request service.
	 */
	public SMRawDataRequest getRawDataRequest() {
		
		return rawReq_;
	}

	/**
	 * This method checks to see if there are any unknown parameters in
	 * the specified command data.
	 * 
	 * @param data The command data.
	 * @param validParams The list of valid parameters.
	 */
	String getUnknownParameters(ClCLIData data, String[] validParams) {
		
		if (data == null)
			return null;
		
		Hashtable hashTbl = data.getHashtable();
		if (hashTbl == null)
			return null;
		// Whatever remains after dropping reserved and valid names is unknown. The result is a
		// comma-separated list in Hashtable order, or null when none remain.
		for (Iterator itr = RESERVED_PARAMS.keySet().iterator(); itr.hasNext();) {
			hashTbl.remove(itr.next());
		}
		if (validParams != null) {
			for (int i = 0, iLen = validParams.length; i < iLen; i++) {
				hashTbl.remove(validParams[i]);
			}
		}

		if (hashTbl.size() == 0)
			return null;

		StringBuffer buf = new StringBuffer();
		for (Enumeration e = hashTbl.keys(); e.hasMoreElements();) {

			buf.append((String) e.nextElement());
			if (e.hasMoreElements())
				buf.append(", ");
		}
		return buf.toString();
	}
	
	/**
	 * This method gets the session's width.
	 */
	public int getWidth() {
		
		return iWidth_;
	}
	
	/**
	 * This method gets the session's writer.
	 */
	public Writer getWriter() {
		
		return writer_;
	}
	
	/**
	 * Returns true if the session has an error.
	 */
	boolean hasError() {
		
		// Reports the flag set by setError().
		return exitOnError_;
	}

	/**
	 * This is the implementation of the help command for the help command.
	 * 
	 * @param commandName The command name.
	 */	
	public void helpHelp(String commandName) {
		
		displayHelp("help.help");
	}
	
	/**
	 * Returns true if the specified command is a basic command.
	 * 
	 * @param cmd The name of the command.
	 */
	boolean isBasicCommand(String cmd) {
		
		return basicCommands_.containsKey(cmd);
	}
	
	/**
	 * Returns true if the specified command is an extended command.
	 * 
	 * @param cmd The name of the command.
	 */
	boolean isExtendedCommand(String cmd) {
		
		return extendedCommands_.containsKey(cmd);
	}
	
	/**
	 * Returns true if the user is logged in.
	 */
	public boolean isLogin() {
		
		return rawReq_ != null;
	}
	
	/**
	 * This is the implementation of the help command for the kill command.
	 * 
	 * @param commandName The command name.
	 */	
	public void killHelp(String commandName) {
		
		displayHelp("kill.help");
	}
	
	/**
	 * List all of the CLI commands.
	 */
	void listCommands() {
		
		Vector v = new Vector();
		// Pass 0 lists basic commands and pass 1 lists extended ones. Each pass pads names to its
		// own longest name.
		for (int k = 0; k < 2; k++) {
			
			int maxLen = 0;
			Iterator itr = (k == 0) 
							? basicCommands_.keySet().iterator()
							: extendedCommands_.keySet().iterator();
			for (; itr.hasNext();) {
				
				String name = (String) itr.next();
				if (name.length() > maxLen)
					maxLen = name.length();
			}

			itr = (k == 0) 
							? basicCommands_.keySet().iterator()
							: extendedCommands_.keySet().iterator();
				
			switch (k) {
				
				case 0: v.addElement(getI18NMessage("Help.BuiltInCommands")); break;
				
				case 1: v.addElement("\n" + getI18NMessage("Help.ExtendedCommands")); break;
			}
			
			v.addElement("=================");
			while (itr.hasNext()) {

				String name = (String) itr.next();
				String shortdesc = getHelp(name, HELP_TYPE_DESCRIPTION);
				
				// A command without a description is listed by name alone.
				if (shortdesc == null || shortdesc.equals(""))
					v.addElement(name);
				else {
					
					StringBuffer buf = new StringBuffer();
					buf.append(name);
					for (int i = name.length(); i < maxLen; i++) {
						buf.append(' ');
					}
					buf.append(" - ");
					buf.append(shortdesc);
					v.addElement(buf.toString());
				}
			}
		}
		
		v.addElement("\n" + getI18NMessage("Help.HelpCommand"));
		printToMore(v, writer_, true);
	}

	/**
	 * This method loads the commands from the property file.
	 */
	private void loadCommands() {

		Object obj = null;
		ResourceBundle rb = null;
		try {
			// Fall back to the default help bundle. If that also fails, the exception leaves the
			// constructor.
			rb = ResourceBundle.getBundle("com.sun.symon.base.cli.cfg.help", Locale.getDefault());
		} catch ( Exception e1 ) {
			rb = ResourceBundle.getBundle("com.sun.symon.base.cli.cfg.help");
			System.out.println("Cannot find the property file: help");
		}
		if ( rb != null ) {
			Enumeration keys = rb.getKeys();
			while ( keys.hasMoreElements() ) {
				String key = (String)keys.nextElement();
				helpText_.put(key, rb.getString(key));
			}
		}

		try {
			ResourceBundle bundle = ResourceBundle.getBundle("com.sun.symon.base.cli.cfg.cmd");
			Enumeration keys = bundle.getKeys();
			while ( keys.hasMoreElements() ) {
				String key = (String)keys.nextElement();

				// An extended command may not reuse a basic command's name. Its value is the class
				// name later returned by getClassName().
				if (isBasicCommand(key)) {
					printI18NMessage("Base.InvalidNameForExtendedCommand", key);
				} else {
					extendedCommands_.put(key, bundle.getString(key));
				}
			}
		} catch ( Exception e2 ) {
			System.out.println("Cannot find cmd.properties.");
			// The session cannot run without cmd.properties.
			System.exit(0);
		}
	}
	
	/**
	 * This method implements the login command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void login(String cmd, ClCLIData input, ClCLIData output) {
		
		try {
			
			if (rawReq_ != null) {
				
				printI18NMessage("Login.AlreadyLogin");
				return;
			}

			// Get the parameters or ask for them.
			//
			
			Hashtable mapValue = input.getHashtable(); 
			
			String host = (String) mapValue.get("serverHost");
			String port = (String) mapValue.get("serverPort");
			String user = (String) mapValue.get("user");
			String password = (String) mapValue.get("password");
			BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
			// Host, login and password are prompted for when missing. The port is never prompted
			// for.
			if (host == null) {
				
				System.out.print("Host: ");
				host = stdin.readLine(); 
			}
			if (user == null) {
				
				System.out.print("Login: ");
				user = stdin.readLine(); 
			}
			if (password == null) {
				
				System.out.print("Password: ");
				
				// Try to hide the password. Otherwise move on.
				//
				try {
					// getPasswordLine() returns a password entered from the console.
					//
					password = ClNoEchoInput.getPasswordLine();
					// Drop a trailing carriage return left by the no-echo reader.
					int len = password.length() - 1;
					if (len >= 0 && password.charAt(len) == '\r')
						password = password.substring(0, len);
				} catch (UnsatisfiedLinkError ule) {
					password = stdin.readLine(); 
				} catch (NoClassDefFoundError ndfe) {
					password = stdin.readLine(); 
				}
			 }
			
			// Create the 'user' error log.
			//
			ClProcessor.createErrorLog(user);
			
			// Used when serverPort is absent or not a valid integer.
			int pNumber = 2099;
			try {
				pNumber = Integer.parseInt(port);
			} catch (Exception e) {
			}

			String publicKey = "9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aeefb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5efde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362eb35c72176";

			// Create the connection.
			//
			SMLogin loginPtr = new SMLogin();
			loginPtr.connect(host, pNumber, user, password, publicKey);

			rawReq_ = loginPtr.getRawDataRequest();
			
			// Now that we have logged in, make sure that we have the CLI license.
			//
			try {
				// A non-zero license status or any exception disconnects and clears rawReq_, so
				// isLogin() stays false.
				if (rawReq_.getServiceLicense("CLI_Service") != 0)
					throw new Exception();
			} catch (Exception e) {
				printI18NMessage("Login.NoLicense");			
				if (rawReq_ != null) {
					try {
						rawReq_.disconnect();
					} catch (Exception de) {
					}
					rawReq_ = null;
				}
			}

			// Setup the connection.
			//
			if (rawReq_ != null) {

				rawReq_.setGUIMode(false);
				
				// contextData_ must already be set before login. Otherwise the resulting exception
				// is reported as a login error.
				Hashtable data = contextData_.getHashtable();
				data.put("serverHost", host);
				setContextData(new ClCLIData(this, data));
				
				printI18NMessage("Login.Success");
			}
		}
		catch (Exception e) {
			
			printI18NMessage("Login.LoginError");
		}
	}
	
	/**
	 * This is the implementation of the help command for the login command.
	 * 
	 * @param commandName The command name.
	 */	
	public void loginHelp(String commandName)  {
		
		displayHelp("login.help");
	}

	/**
	 * This method implements the logout command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void logout(String cmd, ClCLIData input, ClCLIData output) {
		
		try {
			
			if (rawReq_ != null) {
				
				rawReq_.disconnect();
				rawReq_ = null;
				
				// Logging out removes the serverHost that login stored.
				Hashtable data = contextData_.getHashtable();
				data.remove("serverHost");
				setContextData(new ClCLIData(this, data));
			} else
				printI18NMessage("Login.NotLoggedIn");
		} catch (Exception e) {
			println(e.getMessage());
		}
	}
	
	/**
	 * This is the implementation of the help command for the logout command.
	 * 
	 * @param commandName The command name.
	 */	
	public void logoutHelp(String commandName)  {
		
		displayHelp("logout.help");
	}
	
	/**
	 * This method merges 2 ClCLIData together by merging the 2nd one into the
	 * 1st one. The merged is ClCLIData is returned.
	 * 
	 * @param data1 Original map data.
	 * @param data2 Map data that is to be merged into the 1st one.
	 */
	ClCLIData merge(ClCLIData data1, ClCLIData data2) {

		// Works on a copy of data1's table. A key from data2 with an empty value removes that key,
		// unless the key starts with "-", in which case the empty value is stored. For example,
		// {a=1,b=2} merged with {b=, -v=, c=3} gives {a=1, -v=, c=3}.
		Hashtable newdata = (Hashtable)data1.getHashtable().clone();
		Hashtable data2H = data2.getHashtable();
		Enumeration keys = data2H.keys();
		if ( keys == null ) {
			return data1;
		}
		while ( keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String val = (String)data2H.get(key);
			if ( val.equals("") ) {
				if ( !key.startsWith("-")) {
					newdata.remove(key);
				} else {
					newdata.put(key, val);
				}
			} else {
				newdata.put(key, val);
			}
		}
		return new ClCLIData(this, newdata);
	}

	/**
	 * This is the implementation of the more command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void more(String cmd, ClCLIData input, ClCLIData output) {
		
		// The more command only shows help. Paging itself is switched with setMore.
		moreHelp(null);
	}
	
	/**
	 * This is the implementation of the help command for the more command.
	 * 
	 * @param commandName The command name.
	 */	
	public void moreHelp(String commandName) {
		
		displayHelp("more.help");
	}
	
	/**
	 * This method implements the print command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void print(String cmd, ClCLIData input, ClCLIData output) {
		Writer fw = null;
	
		try {
			
			if (lastCommand_ == null || lastInput_ == null || lastOutput_ == null)
				return;
			
			Hashtable data = input.getHashtable(); 
			
			String numCols = (String) data.get("columns");
			lastOutput_.setColumns(numCols);
			
			String format = (String) data.get("f");
			int printType = PRINT_PLAIN;
			if (format != null) {
				
				if (format.equals("xml"))
					printType = PRINT_XML;
				else if (format.equals("htm") || format.equals("html"))
					printType = PRINT_HTML;
			}
			
			// If "append" is given it wins and "o" is ignored.
			String fileName = (String) data.get("append");
			boolean append = false;
			if (fileName == null)
				fileName = (String) data.get("o");
			else
				append = true;

			boolean dir = false;
			if (fileName != null) {

				// The extension check ignores case but keeps the caller's spelling. "Out.XML"
				// stays as is, while "out" becomes "out.xml".
				String temp = fileName.toLowerCase();
				switch (printType) {
				
					case PRINT_XML: 
						if (!temp.endsWith(".xml"))
							fileName = fileName + ".xml";
						break;
				
					case PRINT_HTML: 
						if (!temp.endsWith(".htm") && !temp.endsWith(".html"))
							fileName = fileName + ".html";
						break;
				}
			} else {
				
				dir = true;
			}
			
			// A file target gets two passes: the file first, then the session writer. With no file
			// there is one pass, to the writer only.
			int count = dir ? 1 : 2;
			
			// Don't allow thread to print out more than one file.
			
			if (cmd.equals("thread"))
				count--;
			for (; count-- > 0;) {
				// Redirect output is based on the file name.
				//
				Writer w = dir ? writer_ : (fw = new FileWriter(fileName, append));

				switch (printType) {
				
					case PRINT_PLAIN: lastOutput_.print(w, dir); break;
					
					case PRINT_XML: lastOutput_.printXML(w, dir); break;
					
					case PRINT_HTML: 
						
						String command = lastCommand_;
						String help = lastHelp_;
						String startTime = startTime_;
						
						String fragment = (String) data.get("fragment");
						// With fragment=on the HTML, HEAD and BODY wrapper is left out, so only
						// the tables are written.
						boolean bFragment = (fragment != null && fragment.equals("on"));
						
						StringWriter sw = new StringWriter();

						if (!bFragment) {
							
							sw.write("<HTML>\n");
							sw.write("<HEAD><TITLE>");
							sw.write(getI18NMessage("HTML.Title"));
							sw.write("</TITLE></HEAD>\n");
							
							sw.write("<BODY BGCOLOR=\"#FFFFFF\">\n");
							sw.write("<H1>");
							sw.write(getI18NMessage("HTML.Heading"));
							sw.write("</H1><BR>\n");
						}
						
						sw.write("<TABLE BORDER=0 CELLSPACING=5 CELLPADDING=0>\n");
						sw.write("  <TR VALIGN=TOP>\n");
						sw.write("    <TD>\n");
						sw.write("      <TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0>\n");
						sw.write("        <TR>\n");
						sw.write("          <TD><FONT SIZE=\"+1\"><B>Command:</B></FONT></TD>\n");
						sw.write("          <TD><FONT SIZE=\"+1\">" + command + "</FONT></TD>\n");
						sw.write("        </TR>\n");
						sw.write("        <TR><TD COLSPAN=3><BR></TD></TR>\n");
						sw.write("        <TR VALIGN=TOP>\n");
						sw.write("          <TD><FONT SIZE=\"+1\"><B>Start Time:&nbsp;&nbsp;&nbsp;</B></FONT></TD>\n");
						sw.write("          <TD><FONT SIZE=\"+1\">" + startTime + "</FONT></TD>\n");
						sw.write("        </TR>\n");
						sw.write("      </TABLE>\n");
						
						sw.write("<BR><BR>\n");
						sw.write("<H3>Help</H3>\n");
						sw.write("    <P ALIGN=JUSTIFY>\n");
						// Each help line ends with <BR>. Blank lines vanish because
						// StringTokenizer skips empty tokens.
						StringTokenizer st = new StringTokenizer(help, "\n");
						while (st.hasMoreTokens()) {

							sw.write(st.nextToken() + "<BR>\n");
						}
						sw.write("    </P>\n");
						sw.write("    </TD>\n");
						sw.write("    <TD WIDTH=50>&nbsp;</TD>\n");
						sw.write("    <TD>\n");
						sw.write("<H3>");
						sw.write(getI18NMessage("HTML.Parameters"));
						sw.write("</H3>\n");
						lastInput_.printHTML(sw, false);
						sw.write("    </TD>\n");
						sw.write("  </TR>\n");
						sw.write("</TABLE><BR>\n");
						
						sw.write("<H3>");
						sw.write(getI18NMessage("HTML.Results"));
						sw.write("</H3>\n");
						lastOutput_.printHTML(sw, false);
						sw.write("<BR>\n");
						
						if (!bFragment) {
							sw.write("</BODY>\n");
							sw.write("</HTML>");
						}
						
						println(w, sw.toString(), dir); break;
				}
				
				// After the file pass, close the file and switch to the session writer for the
				// next pass.
				if (!dir ) { 
					w.close();
					dir = true;
				}
			}
		}
		catch (Exception e) {
			if (fw != null) try { fw.close(); } catch (Exception ce) { }
			
			println(e.getMessage()); // TODO I18N?
		}
	}
	
	/**
	 * This is the implementation of the help command for the print command.
	 * 
	 * @param commandName The command name.
	 */
	public void printHelp(String commandName)  {
		
		displayHelp("print.help");
	}
	
	/**
	 * This display the I18N text from the resource bundle.
	 * 
	 * @param key The resource key.
	 */
	public void printI18NMessage(String key) {
		
		println(getI18NMessage(key, null));
	}

	/**
	 * This display the I18N text from the resource bundle.
	 * 
	 * @param key The resource key.
	 * @param value The message value.
	 */
	public void printI18NMessage(String key,  String value) {
		
		println(getI18NMessage(key, value));
	}

	/**
	 * This method displays text to the session's writer.
	 * 
	 * @param v The vector of strings to print.
	 * @param w The writer.
	 * @param bUseMore True if paged.
	 */
	void printToMore(Vector v, Writer w, boolean bUseMore) {
	
		if (v == null)
			return;
		
		// Paging and line splitting happen only when the session's more flag and the caller's
		// request are both true.
		boolean bMore = (bMore_ && bUseMore);

		// Fix text that is longer than the width of the screen.
		//
		if (bMore) {
			
			for (int i = 0; i < v.size(); i++) {

				String str = (String) v.elementAt(i);
				if (str.length() > iWidth_) {
					
					v.removeElementAt(i);
					
					// Number of screen-wide pieces, rounded up. For a width of 80 and a
					// 170-character line, 170/80 = 2 and the remainder 10 adds one, giving 3
					// pieces: 0-80, 80-160 and 160-170.
					int num = str.length() / iWidth_ + (str.length() % iWidth_ == 0 ? 0 : 1);
					for (int j = 0; j < num; j++) {

						int len = (j+1) * iWidth_;
						if (len > str.length())
							len = str.length();
						v.insertElementAt(str.substring(j * iWidth_, len), i + j);
					}
					
					// Step past the pieces just inserted so they are not examined again. Each
					// piece is at most iWidth_ long, so none would need splitting anyway.
					i = i + num - 1;
				}
			}
		}
		
		try {

			int size = v.size();
			for (int i = 0; i < size; i++) {
				
				String line = (String) v.elementAt(i);
				
				w.write(line);
				w.write('\n');

				if (bMore) {	
					
					// Pause after every iHeight_ lines, but never after the last line. With a
					// height of 25 the prompt follows indexes 24, 49, 74 and so on.
					if ((i % iHeight_) == iHeight_-1 && i != size-1) {

						int ch;
						// Percentage of lines written so far. After 25 of 100 lines this shows
						// 25%.
						w.write("--MORE--(" + (int) ((i+1.0)/v.size() * 100) + "%)");
						w.flush();
						// Read one keystroke, then read away up to 999 more bytes already typed so
						// the rest of the line does not answer the next prompt (skip cannot seek on
						// a terminal). Q ends output here; S turns paging off for the rest of this
						// call only.
						ch = System.in.read();
						System.in.read(new byte[999], 0, Math.min(999, System.in.available()));
						if (ch == 'Q' || ch == 'q')
							break;
						if (ch == 'S' || ch == 's')
							bMore = false;
					}
				}
			}
		}
		catch (Exception e) {
			
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * This prints the message to the writer (and tries to paginate if necessary).
	 * 
	 * @param w The writer.
	 * @param message The message.
	 */
	void println(Writer w, String message) {
		println(w, message, true);
	}

	/**
	 * This prints the message to the writer (and tries to paginate if necessary).
	 * 
	 * @param w The writer.
	 * @param message The message.
	 * @param bMore True to use more.
	 */
	void println(Writer w, String message, boolean bMore) {
		
		if (message == null)
			return;
		
		Vector v = new Vector();
		// Empty lines are dropped because StringTokenizer skips consecutive newlines.
		StringTokenizer tokens = new StringTokenizer(message, "\n");
		while (tokens.hasMoreTokens()) {
			
			String line = tokens.nextToken();
			v.addElement(line);
		}
		
		printToMore(v, w, bMore);
	}
	
	/**
	 * This prints the message to the writer (and tries to paginate if necessary).
	 * 
	 * @param message The message.
	 */
	public void println(String message) {
		
		println(writer_, message, true);
	}
	
	/**
	 * This is the implementation of the help command for the quit command.
	 * 
	 * @param commandName The command name.
	 */
	public void quitHelp(String commandName)  {
		
		displayHelp("quit.help");
	}
	
	/**
	 * This is the implementation of the reset command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void reset(String cmd, ClCLIData input, ClCLIData output) {
		
		try {
			
			Hashtable inputData = input.getHashtable();
			// Named parameters take back their baseline value. Names missing from the baseline
			// keep their current value.
			if (inputData.size() != 0) {
				
				Hashtable orginalHt = origContextData_.getHashtable();
				Hashtable contextHt = contextData_.getHashtable();
				
				for (Enumeration e = inputData.keys(); e.hasMoreElements();) {
					
					String name = (String) e.nextElement();
					Object obj = orginalHt.get(name);
					if (obj != null)
						contextHt.put(name, obj);
				}
				
				String numCols = (String) contextHt.get("columns");
				if (lastOutput_ != null)
					lastOutput_.setColumns(numCols);
				setContextData(new ClCLIData(this, contextHt));
			} else {

				ClCLIData tempData = (ClCLIData) contextData_.clone();
				ClCLIData newSetData = (ClCLIData) origContextData_.clone();
				// With no parameters, baseline values overwrite the current ones. Keys added since
				// the baseline and absent from it stay.
				ClCLIData outData = merge(tempData, newSetData);
				
				String numCols = (String) outData.getHashtable().get("columns");
				if (lastOutput_ != null)
					lastOutput_.setColumns(numCols);
				setContextData(outData);			}
		}
		catch (Exception e) {
			
			println(e.getMessage()); // TODO I18N
		}
	}
	
	/**
	 * This is the implementation of the help command for the reset command.
	 * 
	 * @param commandName The command name.
	 */
	public void resetHelp(String commandName)  {
		
		displayHelp("reset.help");
	}

	/**
	 * Save the specified output as the last output.
	 * 
	 * @param output The output.
	 */
	void saveLastOutput(ClCLIData output) {

		lastOutput_ = output;
	}
	
	/**
	 * This is the implementation of the set command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void set(String cmd, ClCLIData input, ClCLIData output) {
		
		try {
			
			Hashtable data = input.getHashtable();
			
			// user and password are never taken into the context by set.
			data.remove("user");
			data.remove("password");
			
			// If no data is specified then print the current settings.
			//
			if (data.size() == 0) {

				Hashtable hashtable = contextData_.getHashtable();
				
				// user and password are also kept out of the listing.
				hashtable.remove("user");
				hashtable.remove("password");
				
				if (hashtable.size() == 0)
					return;

				Vector v = new Vector();
				String key, value;

				// List reserved parameters first.
				//
				for (Iterator itr = RESERVED_PARAMS.keySet().iterator(); itr.hasNext();) {

					key = (String) itr.next();
					// Reserved keys are taken out here so the second listing shows only the
					// remaining keys.
					value = (String) hashtable.remove(key);
					if (value != null)
						v.addElement(key + "=" + value);
				}
				if (v.size() > 0) {
					
					v.insertElementAt(getI18NMessage("HTML.ReservedParameters"), 0);
					v.insertElementAt("===================", 1);
				}
				
				// List remaining parameters.
				//
				if (hashtable.size() > 0) {
				
					if (v.size() > 0)
						v.addElement("");
					
					v.addElement(getI18NMessage("HTML.OtherParameters"));
					v.addElement("================");

					for (Enumeration e = hashtable.keys(); e.hasMoreElements();) {
					
						key = (String) e.nextElement();
						v.addElement(key + "=" + hashtable.get(key));
					}
				}
				
				// Print all the parameters to the output.
				//
				printToMore(v, writer_, true);
				return;
			}

			// Empty parameters only print their current value. 
			//
			Hashtable emptyHT = new Hashtable();
			for (Enumeration e = data.keys(); e.hasMoreElements();) {

				String key = (String) e.nextElement();
				// A parameter given with an empty value is a query. It prints the current value
				// and is not changed.
				if (data.get(key).equals("")) {

					emptyHT.put(key, "");
					data.remove(key);
				}
			}
			if (emptyHT.size() > 0) {

				Hashtable contextHt = contextData_.getHashtable();
				for (Enumeration e = emptyHT.keys(); e.hasMoreElements();) {
					
					String key = (String) e.nextElement();
					String value = (String) contextHt.get(key);
					if (value != null)
						println(key + "=" + value);
				}
			}
			
			// Set the context data only when some parameters exist.
			//
			if (data.size() > 0) {

				// While logged in, serverHost and serverPort are dropped with a message before
				// merging.
				checkForIllegalSettings(data);
				// columns is passed on even when absent, so setColumns may receive null.
				String numCols = (String) data.get("columns");
				if (lastOutput_ != null)
					lastOutput_.setColumns(numCols);
				// Empty values were removed above, so this merge only adds or overwrites.
				setContextData(merge((ClCLIData) contextData_.clone(), new ClCLIData(this, data)));
			}
		}
		catch (Exception e) {
			
			println(e.getMessage()); //TODO I18N
		}
	}

	/**
	 * This method sets the context data.
	 * 
	 * @param dat The context data.
	 */
	void setContextData(ClCLIData dat) {
		contextData_ = dat;
		// The first context ever set becomes the baseline for reset. Later calls never replace it.
		if (origContextData_ == null) {

			// This is not changed by the "reset" command.
			origContextData_ = dat;
		}
	}

	/**
	 * This method sets the exit on error flag.
	 * 
	 * @param b Enable exit on error.
	 */
	public void setError(boolean b) {
		
		exitOnError_ = b;
	}
	
	/**
	 * This method sets the session's height.
	 * 
	 * @param h The height.
	 */
	void setHeight(int h) throws ClCLIException {
		
		// Must be at least 1 because printToMore uses the height as a modulus.
		if (h < 1)
			throw new ClCLIException();
		
		iHeight_ = h;
	}
	
	/**
	 * This method sets the session's height (as a string).
	 * 
	 * @param h The height.
	 */
	void setHeight(String h) throws ClCLIException {
		
		if (h == null)
			return;
		
		if (h.equals(""))
			return;
		
		// Both a non-number and a value below 1 end up as the same IllegalValue error.
		try {
			
			if (h.length() > 0)
				setHeight(Integer.parseInt(h));
		}
		catch (Exception e) {
			
			throw new ClCLIException(getI18NMessage("Parameter.IllegalValue", h));
		}
	}
	
	/**
	 * This is the implementation of the help command for the set command.
	 * 
	 * @param commandName The command name.
	 */
	public void setHelp(String commandName)  {

		displayHelp("set.help");
	}
	
	/**
	 * This method sets the more flag.
	 * 
	 * @param m The more value.
	 */
	void setMore(String m) throws ClCLIException {
		
		if (m == null)
			return;
		
		if (m.equals(""))
			return;
		
		// on and off are accepted in any case. Anything else is rejected.
		String temp = m.toLowerCase();
		if (temp.equals("on") || temp.equals("off"))
			bMore_ = temp.equals("on");
		else
			throw new ClCLIException(getI18NMessage("Parameter.IllegalValue", m));
	}
	
	/**
	 * This method sets the data request object.
	 * 
	 * @param req The data request object.
	 */
	void setRawDataRequest(SMRawDataRequest req) {
		
		rawReq_ = req;
		// Sessions always run the request service in non-GUI mode.
		if (rawReq_ != null)
			rawReq_.setGUIMode(false);
	}

	/**
	 * This method sets the session's width.
	 * 
	 * @param w The width.
	 */
	void setWidth(int w) throws ClCLIException {
		
		// Must be at least 1 because printToMore divides by the width.
		if (w < 1)
			throw new ClCLIException();
		
		iWidth_ = w;
	}
	
	/**
	 * This method sets the session's width (as a string).
	 * 
	 * @param w The width.
	 */
	void setWidth(String w) throws ClCLIException {
		
		if (w == null)
			return;
		
		if (w.equals(""))
			return;
		
		try {
			
			if (w.length() > 0)
				setWidth(Integer.parseInt(w));
		}
		catch (Exception e) {
		
			throw new ClCLIException(getI18NMessage("Parameter.IllegalValue", w));
		}
	}
	
	/**
	 * This method sets the session's writer.
	 * 
	 * @param w The writer.
	 */
	void setWriter(Writer w) {
		
		writer_ = w;
	}
	
	/**
	 * This method displays the help information to the output based on what's in the session's writer.
	 * The "&nbsp;" entities and tags are stripped from the text.
	 * 
	 * @param w The writer.
	 * @param message The help information.
	 * @exception ClCLIException The error when attempting to show the help.
	 */
	void showHelp(Writer w, String message) throws ClCLIException {

		if (message == null)
			return;
		
		StringBuffer sb = new StringBuffer();

		int index2 = 0;
		for (int i = 0; i < message.length(); ) {

			// Strip every "&nbsp;" and every tag from the help text. A missing match is treated as
			// end-of-text, so the earlier of the two found positions decides what comes next.
			int index1 = message.indexOf("&nbsp;", i);
			if (index1 == -1)
				index1 = message.length();

			index2 = message.indexOf("<", i);
			if (index2 == -1)
				index2 = message.length();

			int index = index1;
			if (index2 < index1)
				index = index2;
			
			sb.append(message.substring(i, index));
			// "&nbsp;" is six characters and is dropped without leaving a space, so
			// "a&nbsp;<B>b</B>" becomes "ab". When neither is found, i jumps past the end and the
			// loop stops.
			if (index == index1)
				i = index + 6;
			else {
			
				int index3 = message.indexOf(">", index2);
				// A "<" with no closing ">" drops everything after it.
				if (index3 == -1)
					index3 = message.length();
			
				i = index3 + 1;
			}
		}

		println(w, sb.toString());
	}

	/**
	 * This method displays the help information to the output based on what's in the session's writer.
	 * 
	 * @param message The help information.
	 * @exception ClCLIException The error when attempting to show the help.
	 */
	void showHelp(String message) throws ClCLIException {
		
		showHelp(writer_, message);
	}

	/**
	 * This is the implementation of the help command for the status command.
	 * 
	 * @param commandName The command name.
	 */	
	public void statusHelp(String commandName)  {
		
		displayHelp("status.help");
	}
	
	/**
	 * This method implements the unalias command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void unalias(String cmd, ClCLIData input, ClCLIData output) {
		
		Hashtable data = input.getHashtable();
		for (Enumeration e = data.keys(); e.hasMoreElements();) {

			String name = (String) e.nextElement();
			aliases_.remove(name);
		}
	}
	
	/**
	 * This is the implementation of the help command for the unalias command.
	 * 
	 * @param commandName The command name.
	 */	
	public void unaliasHelp(String commandName)  {
		
		displayHelp("unalias.help");
	}
	
	/**
	 * This is the implementation of the unset command.
	 * 
	 * @param cmd The name of the command.
	 * @param input The input data.
	 * @param output The output data.
	 */
	public void unset(String cmd, ClCLIData input, ClCLIData output) {
		
		Hashtable data = input.getHashtable();
		String numCols = (String) data.get("columns");
		if (lastOutput_ != null)
			lastOutput_.setColumns(numCols);
		
		Hashtable h = getContextData().getHashtable();
		for(Enumeration e = data.keys(); e.hasMoreElements();) {
			h.remove((String) e.nextElement());
		}
		
		// The output settings removed take back the values they have when never set.
		if (data.get("more") != null)
			bMore_ = true;
		if (data.get("height") != null)
			iHeight_ = DEFAULT_HEIGHT;
		if (data.get("width") != null)
			iWidth_ = DEFAULT_WIDTH;
		setContextData(new ClCLIData(this, h));
	}
	
	/**
	 * This is the implementation of the help command for the unset command.
	 * 
	 * @param commandName The command name.
	 */	
	public void unsetHelp(String commandName)  {
		
		displayHelp("unset.help");
	}
}
