package com.sun.symon.base.client.module;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;

/** 
 * This class represents data describing an SyMON module. 
 * <p>
 * The class contains information about the module and the agent which
 * supports it, such as the agent's process id, port and location.
 */
public class SMModuleData {

/** The name of the module, such as "NetDiscovery", "Sysmetrics", etc.*/
    private String module = null;
/** The number or token which differentiates between module instances */
    private String moduleInstance = null;
/** The combined module and instance as a single string, where the instance follows
 * the module name after a "+" sign.
 */
    private String moduleSpec = null;
/** The name of the module */
    private String moduleName = null;
/** The description of the module */
    private String moduleDescription = null;
/** The process id of the agent on which the module resides */
    private int agentPID;
/** The port of the agent */
    private int agentPort;
/** The location of the module or of the agent upon which the module resides */
    private String moduleLocation = null;
/** The version of the module */
    private String moduleVersion = null;
/** The MIB Object name or key to be converted into a localized string */
    private String moduleI18NameKey = null;
/** The MIB Object in text localized using UcInternationalizer */
    private String moduleI18Name = null;
/** The ID of the module */
    private String moduleId = null;
/** The status tag. A prefix from the set of constants below marks
 * the module as not enabled.
 */
    private String moduleStatus = null;
/** The locale for which the internationalized data was obtained */
    private Locale locale = null;

/** A tag to indicate that the module is disabled */
	private static final String DISABLETAG = "DIS-";
/** A second tag to indicate that the module is disabled */
	private static final String DISABLETAG1 = "*DIS-";
/** A tag to indicate that the module is scheduled off */
	private static final String SCHEDULEDOFFTAG = "OFF-";

    /**
     * Port defaults to 161, the standard SNMP port. The locale stays null here, unlike in the
     * other constructors, and no localized name is set.
     */
    public SMModuleData()
    {
        this.module = null;
        this.moduleInstance = null;
        this.moduleName = null;
        this.moduleDescription = null;
        this.agentPID = 0;
        this.agentPort = 161;
        this.moduleLocation = null;
        this.moduleSpec = null;
        this.moduleStatus = null;
        this.moduleId = null;
        this.moduleVersion = null;
        this.moduleI18NameKey = null;
        this.moduleI18Name = null;
        this.locale = null;
    }

    public SMModuleData(String module, String moduleInstance,
                String moduleName, String moduleDescription,
                int agentPID, int agentPort, String moduleLocation)
    {
        this.module = module;
        this.moduleInstance = moduleInstance;
        this.moduleName = moduleName;
        this.moduleDescription = moduleDescription;
        this.agentPID = agentPID;
        this.agentPort = agentPort;
        this.moduleLocation = moduleLocation;
        // A null or empty instance means no "+" suffix. For example, "NetDiscovery" with instance
        // "2" gives the spec "NetDiscovery+2".
        if( (moduleInstance!=null) && !moduleInstance.equals("") )
            this.moduleSpec = this.module + "+" + this.moduleInstance;
        else
            this.moduleSpec = this.module;
        // This constructor takes no name key, so getModuleI18Name() returns null.
        this.locale = Locale.getDefault();   
    }
    
    public SMModuleData(String moduleSpec, String moduleName, 
            String moduleI18NameKey, String moduleDescription,
			String version, String status, String id, int agentPID,
            int agentPort, String moduleLocation, Locale locale)
    {
        int slashindex;
        this.moduleSpec = moduleSpec;
        if(moduleSpec!=null) {
            // The spec is split at the first '+' only. "a+b+c" gives module "a" and instance
            // "b+c". "a+" gives the empty string as instance, not null. A null spec leaves both
            // module and instance null.
            if( (slashindex = moduleSpec.indexOf('+')) != -1) {
                this.module = moduleSpec.substring(0,slashindex);
                this.moduleInstance = moduleSpec.substring(slashindex+1);
            } else {
                this.module = moduleSpec;
                this.moduleInstance = null;
            }
        }
        this.moduleName = moduleName;
        this.moduleI18NameKey = moduleI18NameKey;
        this.moduleDescription = moduleDescription;
        this.moduleLocation = moduleLocation;
        this.moduleVersion = version;
        this.moduleStatus = status;
        this.moduleId = id;
        this.agentPID = agentPID;
        this.agentPort = agentPort;
        if (locale == null) {
        	this.locale = Locale.getDefault();
        } else {
        	this.locale = locale;
        }
        // Without a key the localized name stays null and no translation is attempted.
        if (this.moduleI18NameKey != null) {
        	this.moduleI18Name = UcInternationalizer.translateKey(
        		this.locale, UcListUtil.AsciiToUnicode(this.moduleI18NameKey));
		}        
    }
     
    public String getModule()
      { return this.module; }
      
    public String getModuleInstance()
      { return this.moduleInstance; }

    public String getModuleName()
      { return this.moduleName; }
      
     public String geti18nKey()
      { return this.moduleI18NameKey; }
    
    public String getModuleDescription()
      { return this.moduleDescription; }
      
    public int getAgentPID()
      { return this.agentPID; }

    public int getAgentPort()
      { return this.agentPort; }
      
    public String getModuleLocation()
      { return this.moduleLocation; }
      
    public String getModuleSpec()
      { return this.moduleSpec; }

	public String getModuleI18Name()
	  { return this.moduleI18Name; }

	public String getModuleVersion()
		{ return this.moduleVersion; }

	public String getModuleStatus()
		{ return this.moduleStatus; }

	public String getModuleId()
		{ return this.moduleId; }

    /**
     * The spec is rebuilt from the new module and the current instance, so both setters keep
     * moduleSpec in step.
     */
    public void setModule(String module)
	{ 
	  	this.module = module; 
	  	this.moduleSpec = this.module;
	  	if( (this.moduleInstance!=null) && !this.moduleInstance.equals("") ) 
            this.moduleSpec += "+" + this.moduleInstance;
   	}
      
    public void setModuleInstance(String moduleInstance)
	{
	  	this.moduleInstance = moduleInstance;  
	  	// While module is null, moduleSpec is left as it was.
	  	if(this.module != null)
		  	if( (this.moduleInstance!=null) && !this.moduleInstance.equals("")) 
            	this.moduleSpec = this.module + "+" + this.moduleInstance;
            else
                this.moduleSpec = this.module;
    }

    public void setModuleName(String moduleName)
      { this.moduleName = moduleName; }
      
    public void setModuleDescription(String description)
      { this.moduleDescription = description; }

    public void setAgentPID(int pid)
      { this.agentPID = pid; }
      
    public void setAgentPort(int port)
      { this.agentPort = port; }

    public void setModuleLocation(String location)
      { this.moduleLocation = location; }
      
    /**
     * moduleSpec must not be null here, although the constructor accepts null. It is split the
     * same way as in the constructor.
     */
    public void setModuleSpec(String moduleSpec)
    {
        int slashindex;
        this.moduleSpec = moduleSpec;
        if( (slashindex = moduleSpec.indexOf('+')) != -1) {
            this.module= moduleSpec.substring(0,slashindex);
            this.moduleInstance = moduleSpec.substring(slashindex+1);
        } else {
            this.module = moduleSpec;
            this.moduleInstance = null;
        }
    }
    
	public void setModuleVersion(String version)
      { this.moduleVersion = version; }
      
	public void setModuleStatus(String status)
	  { this.moduleStatus = status; }

	public void setModuleId(String id)
	  { this.moduleId = id; }

/*
 * Determines if the module described by this class is enabled or not.
 */
	public boolean isEnabled() 
	{
		// The module status tag will be one of the following, or null:
		//     null      - no status, the module is not treated as enabled
		//     DIS-xxxx  - the module is disabled
		//     *DIS-xxxx - the module is disabled
		//     OFF-xxxx  - the module is scheduled off
		// Any other status means the module is enabled.
		boolean enabled = true;

		// The status is trimmed, so " DIS-x" counts as disabled. Matching is case-sensitive, so
		// "dis-x" counts as enabled. "*DIS-" needs its own test because the leading '*' defeats
		// the "DIS-" prefix check.
		if(moduleStatus == null) {
			enabled = false;
		} 
		else if(moduleStatus.trim().startsWith(DISABLETAG)) {
			enabled = false;
		}
		else if(moduleStatus.trim().startsWith(DISABLETAG1)) {
			enabled = false;
		}
		else if(moduleStatus.trim().startsWith(SCHEDULEDOFFTAG)) {
			enabled = false;			
		}

		return enabled;
    }
    
    
}
