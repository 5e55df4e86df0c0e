package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Iterator;
import java.util.Vector;

/**
 * Class to represent a Symon agent's property, which has up to 7 fields:
 * host, port, module, moduleInstance, property, propertyInstance, unit.
 */
public class McAgentProperty {
    private static MSLogPrintWriter warningLogWriter = MSLogPrintWriter.getWarningWriter();

    private String host;
    private String port;
    private String module;
    private String moduleInst;
    private String prop;
    private String propInst;
    private String unit;
    
    /**
     * Constructor, takes in the full string format of the property
     * from the Symon agent and parses it out into the fields.
     *
     * @param s full agent property string            
     */
    public McAgentProperty(String s) {
        // Fields are filled in list order. A list shorter than seven leaves the trailing fields
        // null, and items past the seventh are ignored. For example, a three-item list sets host,
        // port and module only.
        Vector v = new Vector();
        if (UcListUtil.decomposeList(s, v) == true) {
            //success decompose
            Iterator it = v.iterator();
            if (it.hasNext()) {
                host = (String) it.next();
            }
            if (it.hasNext()) {
                port = (String) it.next();
            }
            if (it.hasNext()) {
                module = (String) it.next();
            }
            if (it.hasNext()) {
                moduleInst = (String) it.next();
            }
            if (it.hasNext()) {
                prop = (String) it.next();
            }
            if (it.hasNext()) {
                propInst = (String) it.next();
            }
            if (it.hasNext()) {
                unit = (String) it.next();
            }
        } else {
            // The object is still built when parsing fails. Every field stays null, and only a
            // warning is logged.
            warningLogWriter.println("McAgentProperty wrong format: " + s);
        }                   
    }
    
    public String getHost() {
        return host;
    }
    
    public String getPort() {
        return port;
    }
        
    public String getModule() {
        return module;
    }
    
    public String getModuleInst() {
        return moduleInst;
    }
    
    public String getProp() {
        return prop;
    }
    
    public String getPropInst() {
        return propInst;
    }
    
    public String getUnit() {
        return unit;
    }     
}
