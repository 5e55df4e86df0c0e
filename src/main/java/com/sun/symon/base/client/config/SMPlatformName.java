package com.sun.symon.base.client.config;

import com.sun.symon.base.client.service.SMDBObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SMPlatformName is a container class used to maintain platform name strings
 * along with a display string for the Configurator tool. 
 * SMPlatformName are created and returned by the Configurator database 
 * service.
 * 
 */
public class SMPlatformName implements Serializable {

    /**
     * Written first in the stream. readObject discards it, so changing this string does not affect
     * reading.
     */
    private static final String version = "1.0";

    private String name_; // This is an internal name of the form sun4u-Ultra-1
    private String displayName_; // A human readable display name for tools
        // i.e. "Ultra-1"
    
    /**
    * Create a platform name given the internal name (i.e. sun4u-Ultra-1)
     */
    public SMPlatformName(String name) {
        name_ = name;
        // Computed once here. readObject restores the stored display name instead of recomputing
        // it, so deserialized objects keep the display name they were serialized with.
        displayName_ = makeDisplayName(name);
    }
        
    public String getName() {
        return name_;
    }
    
    public String getDisplayName() {
        return displayName_;
    }
    
    /**
    * Return the name string (usually used by tools for display purposes)
     */
    public String toString() {
        return displayName_;
    }
    
    /**
    * Convert a platform name (i.e. sun4u-Ultra-1) into a display name
     * (i.e. Ultra-1).  The default implementation drops everything up to
     * and including the first dash and converts all dashes before the
     * last one into spaces.
     */
    public static String makeDisplayName(String name) {
        int firstIndex = name.indexOf('-');
        if (firstIndex < 0) {
            return name;
        }
        
        // Example: "sun4u-Ultra-Enterprise-450" becomes workString "Ultra-Enterprise-450", with
        // its last dash at index 16.
        String workString = name.substring(firstIndex + 1);
        int lastIndex = workString.lastIndexOf('-');
        if (lastIndex < 0) {
            // if there's only one dash we're done
            return workString;
        }
        
        StringBuffer displayName = new StringBuffer(workString);
        // Only dashes before the last one are replaced. Index 5 becomes a space, giving "Ultra
        // Enterprise-450", and "Ultra-1" stays unchanged.
        for (int i = 0; i < lastIndex; i++) {
            if (displayName.charAt(i) == '-') {
                displayName.setCharAt(i, ' ');
            }
        }
            
        return displayName.toString();
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Serialization is implemented explicitly.
    //
    ///////////////////////////////////////////////////////////////////

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The field order here must match the read order in readObject.
        SMDBObject.writeString(out, version);
        SMDBObject.writeString(out, name_);
        SMDBObject.writeString(out, displayName_);
    }

    private void readObject(ObjectInputStream in) throws 
        IOException, ClassNotFoundException {
        // the version string is read and ignored
        SMDBObject.readString(in);
        name_ = SMDBObject.readString(in);
        displayName_ = SMDBObject.readString(in);
    }

    //////////////////////////////////////////////////////////////////
    //
    // Test code
    //
    //////////////////////////////////////////////////////////////////

    public static void main(String[] args) {
        // Prints "Sun Ultra-450", then "Ultra Enterprise-450".
        System.out.println(new SMPlatformName("sun4u-Sun-Ultra-450"));
        System.out.println(new SMPlatformName("sun4u-Ultra-Enterprise-450"));
    }
}
