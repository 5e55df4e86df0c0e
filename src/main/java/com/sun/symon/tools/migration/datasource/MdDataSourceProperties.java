/*
 * Holds a data source type plus string settings, with constants for common keys such as file,
 * directory and the JDBC connection values.
 */
package com.sun.symon.tools.migration.datasource;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class MdDataSourceProperties implements Cloneable, Serializable {
    public final static String DIRECTORY     = "directory";
    public final static String FILE          = "file";
    public final static String JDBC_DRIVER   = "driver";
    public final static String JDBC_URL      = "url";
    public final static String DB_USER       = "user";
    public final static String DB_PASSWORD   = "password";
    
    private String type;
    private Properties properties;

/**
 * Takes the type from the given object and uses its Properties as defaults. Lookups fall back to
 * those defaults, but keys() lists only entries set on this object, and setProperty never changes
 * the defaults.
 */
public MdDataSourceProperties(MdDataSourceProperties defaultMdDataSourceProperties) {
    super();
    if (defaultMdDataSourceProperties == null)
		throw new IllegalArgumentException("defaultMdDataSourceProperties is null");
    type = defaultMdDataSourceProperties.getType();
    properties = new Properties(defaultMdDataSourceProperties.properties);
}
public MdDataSourceProperties(String type) {
    super();
    this.type = type;
    properties = new Properties();
}
/**
 * Copies this object's own entry table, so the clone's settings can change without affecting the
 * original.
 */
public Object clone() {
    try {
        MdDataSourceProperties newMdDataSourceProperties = (MdDataSourceProperties)super.clone();
        newMdDataSourceProperties.properties = (Properties)properties.clone();
        return newMdDataSourceProperties;
    } catch (CloneNotSupportedException e) {
        throw new InternalError(getClass()+" could not be cloned: "+e.getMessage());
    }
}
public String getProperty(java.lang.String name) {
    return properties.getProperty(name);
}
public String getProperty(java.lang.String name, String defaultValue) {
    return properties.getProperty(name, defaultValue);
}
public String getType() {
    return type;
}
public Enumeration keys() {
    return properties.keys();
}
/**
 * Returns the previous value stored on this object for name, or null; a value held only in the
 * defaults is not returned.
 */
public String setProperty(java.lang.String name, String value) {
    return (String)properties.setProperty(name, value);
}
public void setType(String type) {
    this.type = type;
}
}
