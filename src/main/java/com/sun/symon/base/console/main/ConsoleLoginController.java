package com.sun.symon.base.console.main;

import com.sun.symon.base.bootstrap.BsRMIBootstrap;
import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.utility.UcInternationalizer;

import java.io.Serializable;

import javax.swing.JFrame;

/**
 * The ConsoleLoginController implements the logic behind a login.
 *
 */
public class ConsoleLoginController implements Serializable {
    /**
     * Port 2099 is used whenever a caller gives no usable port.
     */
    public static int DEFAULT_PORT = 2099; // default RMI registry port
    /**
     * Computed once when the class loads, so later changes to DEFAULT_PORT do not change this
     * string.
     */
    public static String DEFAULT_PORT_STRING = DEFAULT_PORT + ""; // as a String
    
    protected int hostPort = DEFAULT_PORT;
    protected String hostName;
    
    String password;
    String loginID;

    /**
     * Static, so every controller in the JVM shares this flag; isAutomaticLogin reports it.
     */
    protected static boolean isAutomatedLogin = false; // true for automated login

    protected String publicKey;
    protected String baseXFile;;
    
    protected String securityScheme = "medium";
    protected boolean wantEncryption = false;

    protected BootstrapThread bst;
    protected Exception e;

    /** Top frame of the login screen */
    protected JFrame frame;
    
    /** Constructor */
    public ConsoleLoginController() {
    }

    /** Constructor */
    public ConsoleLoginController(String loginID, String password, String hostName,
				  int hostPort) {
	this.loginID = loginID;
	this.password = password;
	this.hostName = hostName;
	// Zero or negative ports fall back to the default, e.g. 0 becomes 2099.
	if(hostPort > 0) {
	    this.hostPort = hostPort;
	} else { 
	    this.hostPort = DEFAULT_PORT; 
	}
	
    }

    /** Constructor */
    public ConsoleLoginController(String loginID, String password, String hostName,
				  String hostPort) {
	this.loginID = loginID;
	this.password = password;
	this.hostName = hostName;
	try {
	    // Null or non-numeric text such as "abc" falls back to the default; any value that parses,
	    // including 0 or a negative number, is kept.
	    this.hostPort = Integer.parseInt(hostPort);
	} catch(Exception exc) {
	    // will use default port
	    this.hostPort = DEFAULT_PORT;
	}
	
    }

    /** Constructor */
    public ConsoleLoginController(String loginID, String password, String hostName,
		       String hostPort, String securityScheme,
		       String publicKey, boolean wantEncryption) {
	this.loginID = loginID;
	this.password = password;
	this.hostName = hostName;
	try {
	    this.hostPort = Integer.parseInt(hostPort);
	} catch(Exception exc) {
	    // will use default port
	    this.hostPort = DEFAULT_PORT;
	}
	this.publicKey = publicKey;
	this.securityScheme = securityScheme;
	this.wantEncryption = wantEncryption;
    }
    
    /**
     * Pass the top JFrame.
     */
    public void setTopFrame(JFrame frame) {
	this.frame = frame;
    }
    
    /* Login processing */

    /** 
     * Start up the bootstrap in a thread to get the client talking
     * with the server.
     */
    protected boolean loginBootstrapOK() {
	// The thread starts itself in its constructor, so the connection attempt begins here.
	bst = new BootstrapThread(this, hostName, hostPort);
	// Wait up to 20 seconds for the Bootstrap thread to finish creating the bootstrap.
	int i = 0, max = 20;
	// Polls once a second, at most 20 times, so the wait is about 20 seconds; it ends early once
	// the thread reports done.
	while(bst.isDone() == false && i < max) {
	    try { Thread.sleep(1000); } catch (Exception exc) { }
	    i++;
	}
        
	// If the bootstrap thread did not finish in time, bootstrap was not successful
	//
	if (bst.isDone() == false) {
	    // On timeout the thread keeps running, and whatever exception it has recorded so far is
	    // kept, possibly null.
	    this.e = bst.getException();
	    return(false); // fail
        }

	// saved exception - could be null or not
	this.e = bst.getException();
	// True only means the attempt finished; callers must still check getLoginException, which is
	// non-null when the bootstrap failed.
	return(true);

    }

    /** Start up thread to complete the login */
    protected void doLogin() {
	// Requires a finished loginBootstrapOK, since the runner reads the bootstrap in its
	// constructor.
	new ConsoleLoginRunner(this).start();
    }

    protected Exception getLoginException() {
	return e;
    }
    
    protected String getLoginStatusMessage(Exception e) {
        String key = null;

        // The argument must be a BsRMIBootstrapException or this cast throws ClassCastException;
        // reasons outside 1 to 17 leave key null, so the looked-up key ends in "null".
        switch(((BsRMIBootstrapException)e).getReason()) {
        case 1:
            key = "remoteex";
            break;
        case 2:
            key = "registryex";
            break;
        case 3:
            key = "unboundex";
            break;
        case 4:
            key = "invalidurlex";
            break;
        case 5:
            // Reason 5 carries the exception message in parentheses as part of the key.
            key = "unexpectedex(" + e.getMessage() + ")";
            break;
        case 6:
            key = "rejectex";
            break;
        case 7:
            key = "unknownex";
            break;
        case 8:
            key = "logerrorex";
            break;
        case 9:
            key = "classex";
            break;
        case 10:
            key = "initex";
            break;
        case 11:
            key = "bootex";
            break;
        case 12:
            key = "nosecurityex";
            break;
        case 13:
            key = "logtimeoutex";
            break;
        case 14:
            key = "loginvaliduser";
            break;
        case 15:
            key = "logunknownuser";
            break;
        case 16:
            key = "loginvalidpassword";
            break;
        case 17:
            key = "sessionlimitex";
            break;
        default:
            break;
        }
        
        String msg=null;
        
        // registry errors also report the port
        if (((BsRMIBootstrapException)e).getReason() == 2) {
        	// Registry failures (reason 2) append the port, e.g. "<message> 2099".
        	msg = UcInternationalizer.translateKey("base.console.main.ConsoleLogin:" + key, true) 
				+ " " + this.hostPort;
        }
        else {
        	msg = UcInternationalizer.translateKey("base.console.main.ConsoleLogin:" + key, true);
        }

        return msg;
    }

    protected boolean checkPort() {
	String port = String.valueOf(hostPort);
	if(port.length() == 0) {
	    hostPort = DEFAULT_PORT;
	}
	try {
	    hostPort = Integer.parseInt(port);
	} catch (Exception exc) {
	    // non-number, return false to caller
	    return(false);
	}
	// Accepts 0 to 65535 inclusive, the 16-bit port space.
	if (hostPort < 0 || hostPort > 65535) {
	    return(false);
	} else {
	    return(true);
	}
    } 

    /** Getters */

    protected String getLoginID() { return loginID; }

    protected String getPassword() { return password; }

    protected String getServerHost() { return hostName; }

    protected String getBaseXFile() { return baseXFile; }

    protected String getSecurityScheme() { return securityScheme; }

    protected boolean getEncryption() { return wantEncryption; }

    protected String getPublicKey() { return publicKey; }

    protected BsRMIBootstrap getBootstrap() { 
	// Null until the bootstrap thread has succeeded; bst itself is null before loginBootstrapOK
	// runs.
	return bst.getBootstrap();
    }
    
    /** Are we running in an automated, non-GUI mode? */
    public boolean isAutomaticLogin() { return isAutomatedLogin; }

    /*
     * BootstrapThread.
     */
    static class BootstrapThread extends Thread {
	private volatile BsRMIBootstrap boot_;
	private String host_;
	private int port_;
	private volatile Exception e_;
	private volatile boolean done_;
	private final ConsoleLoginController controller;

	/**
	 * Constructor saves host and starts up self.
	 */
	public BootstrapThread(ConsoleLoginController controller, String host, int port) {
	    this.controller = controller;
	    e_ = null;
	    done_ = false;
	    host_ = host;
	    port_ = port;
	    // Started last, so run() sees host and port already assigned.
	    start();
	}

	/**
	 * The thread's run method
	 */
	public void run() {
	    // attempt to get the Bootstrap
	    try {
		boot_ = new BsRMIBootstrap(host_, port_);
	    } catch (Exception e) {
		e_ = e;
	    }
	    // Set after success and after failure alike; done with a null exception means boot_ holds
	    // the bootstrap.
	    done_ = true;
	}

	/**
	 * Return the status of doing the bootstrap
	 */
	public boolean isDone() {
	    return(done_);
	}    

	/**
	 * If successful, this should be null.
	 */
	public Exception getException() {
	    return(e_);
	}
	    
	/**
	 * Return the Bootstrap
	 */
	public BsRMIBootstrap getBootstrap() {
	    return(boot_);
	}
    }
}
