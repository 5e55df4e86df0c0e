package com.sun.symon.base.client.module;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;

/**
 * Information about a module: its id, name, version, description
 * and whether further instances of it can be loaded.
 */

public class SMModuleInfo implements Comparable {
	private String moduleId;		// an ID for look up and sorting
	private String module;		// Module name as in cpu
	private String moduleDesc;
	private String moduleCount;
	private String moduleVersion;
	private String moduleI18NameKey;
	private String moduleI18Name;
	private boolean isMultipleInstance = true;
	private String instanceTag = null;
	private boolean CanLoadAnother;
	private int CurrentLoadCount;
	
    private Locale locale;	
    

    /**
     * This uses the default locale and a null module. compareTo, equals and hashCode need a
     * non-null module.
     */
    public SMModuleInfo(String id, String i18nKey, int loadCount) {
	    this(id, i18nKey, null, null, loadCount, null, null, null);
    }
    
    public SMModuleInfo(String id, String i18nKey, 
    		String desc, String version, int loadCount, String mod, Locale locale) {
	    this(id, i18nKey, desc, version, loadCount, mod, null, locale);
    }
	                                                                                                                                                          
    public SMModuleInfo(String id, String i18nKey, 
    		String desc, String version, int loadCount, String mod, 
			String multitag, Locale locale) {
	    this.moduleId = id;
	    this.module = mod;
	    this.moduleI18NameKey = i18nKey;

		// a negative loadCount means no further instance can be loaded;
		// its magnitude is the number of instances currently loaded into the agent
		if(loadCount < 0) {
			this.CanLoadAnother = false;
			this.CurrentLoadCount = -loadCount;  // change to positive load count
		} else {
			this.CanLoadAnother = true;
			this.CurrentLoadCount = loadCount;
		}

		this.moduleVersion = version;
		this.moduleDesc = desc;
		if (locale == null) {
			this.locale = Locale.getDefault();
		} else {
			this.locale = locale;
		}
		this.moduleI18Name = UcInternationalizer.translateKey(
				this.locale, UcListUtil.AsciiToUnicode(this.moduleI18NameKey));
		this.instanceTag = multitag;
		// A null tag keeps the default of multiple instances. Any tag other than exactly "M" marks
		// a single-instance module.
		if (multitag != null) {  // tag "M" marks a multiple instance module
			if (this.instanceTag.equals("M")) {
				this.isMultipleInstance = true;
			} else { 
				this.isMultipleInstance = false;
			}
		}
    }
    
    /**
     * multiTag must not be null here, although the constructor accepts null.
     */
    public void setMultiInstance(String multiTag) {
		this.instanceTag = multiTag;
		if (this.instanceTag.equals("M")) {  // tag "M" marks a multiple instance module
				this.isMultipleInstance = true;
		} else { 
			this.isMultipleInstance = false;
		}
    }
    
    public void setMultiInstance(boolean multiTag) {
		this.isMultipleInstance = multiTag;
    }
    
    public boolean isMultiInstance() {
		return this.isMultipleInstance;
    }    
        
    public boolean canLoadAnother() {
		return this.CanLoadAnother;
    }

    public int getCurrentLoadCount() {
		return this.CurrentLoadCount;
    }

    public String getModule() {
      return this.module; 
    }
    
    public String getModuleId() {
      return this.moduleId; 
    }
      
    /**
     * This returns the localized name, not the module field; getModule() returns the module.
     */
    public String getModuleName() {
	  return this.moduleI18Name; 
    }
	
    public String getModuleI18Name() {
	  return this.moduleI18Name; 
    }

    public String getModuleVersion() {
	  return this.moduleVersion; 
    }
 
    public String getModuleDesc() {
	  return this.moduleDesc; 
    }
	
    /**
     * Order, equality and hash depend only on module, so infos that differ in id or version
     * compare equal. o must be an SMModuleInfo.
     */
    public int compareTo(Object o) {
		return this.module.compareTo(((SMModuleInfo)o).getModule());
    }

    public int hashCode(){
		return this.module.hashCode();
    }

    public boolean equals(Object o){
		if (o instanceof SMModuleInfo) {
		    return ((SMModuleInfo)o).getModule().equals(this.module);
		} else {
	        return false;
		}
    }

    public String toString(){
		return this.moduleI18Name;
    }
    
}
