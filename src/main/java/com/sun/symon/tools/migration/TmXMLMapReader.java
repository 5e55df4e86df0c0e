/*
 * Reads an XML migration map into memory. The constructor parses the file, binds one handler per
 * dotted element path on an MxNodeRecursor and calls recurse(), so the work is done while the
 * object is built. Import entries fill two Properties tables that map function names and data
 * source types to class names; registerMfFunctions and registerMdDataSources later pass these to
 * the static bind methods. Tablespace, table, data source and attribute entries build the source
 * and target MdTableSpace. They share state through currentMdTableSpace and currentMdTable, so a
 * tablespace must be handled before its tables, and a table before its attributes and data source.
 */
package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdAttribute;
import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.function.MfFunction;
import com.sun.symon.tools.migration.xml.MxMissingNodeException;
import com.sun.symon.tools.migration.xml.MxNodeHandler;
import com.sun.symon.tools.migration.xml.MxNodeRecursor;
import org.apache.crimson.parser.Resolver;
import org.apache.crimson.tree.XmlDocument;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TmXMLMapReader {
    /**
     * Function name to class name, filled by MfFunctionHandler; if a NAME repeats, the later CLASS
     * overwrites the earlier one.
     */
    private Properties functions = new Properties();
    /**
     * Data source TYPE to class name, filled by MdDataSourceHandler; if a TYPE repeats, only the
     * last CLASS is kept.
     */
    private Properties dataSources = new Properties();
    /**
     * Set by the first tablespace handled; the second one goes to targetMdTableSpace.
     */
    private MdTableSpace sourceMdTableSpace;
    private MdTableSpace targetMdTableSpace;

    /**
     * Cursor state written by MdTableSpaceHandler and MdTableHandler and read by the handlers of
     * nested elements; it holds only the most recent element, not a stack.
     */
    private MdTableSpace currentMdTableSpace;
    private MdTable currentMdTable;
    
/**
 * The handlers are inner classes, so they write this reader's fields directly; every binding is
 * made before recurse() is called.
 */
public TmXMLMapReader(File file) throws IOException, SAXException, TmMigrationException {
    XmlDocument xmldoc = XmlDocument.createXmlDocument(Resolver.createInputSource(file), false);
    MxNodeRecursor recursor = new MxNodeRecursor(xmldoc.getDocumentElement(), null);
    
    recursor.bind("map.import.function", new MfFunctionHandler());
    recursor.bind("map.import.datasource", new MdDataSourceHandler());    
    recursor.bind("map.tablespace", new MdTableSpaceHandler());
    recursor.bind("map.tablespace.datasource", new MdTableSpaceMdDataSourceHandler());
    recursor.bind("map.tablespace.table", new MdTableHandler());
    recursor.bind("map.tablespace.table.datasource", new MdTableMdDataSourceHandler());
    recursor.bind("map.tablespace.table.attribute", new MdAttributeHandler());
    recursor.recurse();
}
public TmXMLMapReader(String filename) throws IOException, SAXException, TmMigrationException {
    // Turns '/' into the platform separator, so "maps/a.xml" becomes "maps\a.xml" on Windows;
    // backslashes and all other characters pass through unchanged.
    this(new File(filename.replace('/',File.separatorChar)));
}
/**
 * Returns the named attribute's value. If the attribute is absent, it returns null when optional
 * and throws MxMissingNodeException naming thisNode and the attribute when required.
 */
private static String getMdAttribute(String thisNode, NamedNodeMap namedNodeMap, String name, boolean required) throws MxMissingNodeException {
    Node namedItem = namedNodeMap.getNamedItem(name);
    if (namedItem == null) {
        if (required)
            throw new MxMissingNodeException(thisNode,name);
        return null;
    }
    return namedItem.getNodeValue();
}
/**
 * Same lookup as the NamedNodeMap overload, but takes the map from node.getAttributes(); the
 * handlers use this form.
 */
private static String getMdAttribute(String thisNode, Node node, String name, boolean required) throws MxMissingNodeException {
    Node namedItem = node.getAttributes().getNamedItem(name);
    if (namedItem == null) {
        if (required)
            throw new MxMissingNodeException(thisNode,name);
        return null;
    }
    return namedItem.getNodeValue();
}
public Properties getMdDataSources() {
    return dataSources;
}
public Properties getMfFunctions() {
    return functions;
}
public MdTableSpace getSourceMdTableSpace() {
    return sourceMdTableSpace;
}
public MdTableSpace getTargetMdTableSpace() {
    return targetMdTableSpace;
}
public static void main(String[] args) throws Exception {
    new TmXMLMapReader(".\\test.xml");
}
/**
 * Binds each collected type to its class through MdDataSource.bind, which loads the class with
 * Class.forName. An unknown class name throws ClassNotFoundException and stops the loop partway.
 * Call this after construction, since the table is filled during parsing.
 */
public void registerMdDataSources() throws Exception {
    Enumeration keys = dataSources.keys();
    while (keys.hasMoreElements()) {
        String type = (String)keys.nextElement();
        MdDataSource.bind(type, dataSources.getProperty(type));
    }
}       
/**
 * Same pattern as registerMdDataSources, passing each function name and class name to
 * MfFunction.bind.
 */
public void registerMfFunctions() throws Exception {
    Enumeration keys = functions.keys();
    while (keys.hasMoreElements()) {
        String name = (String)keys.nextElement();
        MfFunction.bind(name, functions.getProperty(name));
    }
}
class MfFunctionHandler implements MxNodeHandler {
    public void handleNode(String thisNode, Node node) throws TmMigrationException {
        String name = getMdAttribute(thisNode, node, "NAME", true);
        String class_ = getMdAttribute(thisNode, node, "CLASS", true);
        functions.setProperty(name,class_);
    }
}
class MdAttributeHandler implements MxNodeHandler {
    public void handleNode(String thisNode, Node node) throws TmMigrationException {
        String name = getMdAttribute(thisNode, node, "NAME", true);
        String type = getMdAttribute(thisNode, node, "TYPE", true);
        String src = getMdAttribute(thisNode, node, "SRC", false);
        String references = getMdAttribute(thisNode, node, "REFERENCES", false);                 
        // toType trims and lowercases TYPE, so " Int " maps to TYPE_INT and an unknown name throws
        // IllegalArgumentException. If no table element has been handled yet, currentMdTable is
        // null and this line throws NullPointerException.
        currentMdTable.newMdAttribute(name, MdAttribute.toType(type),src,references);
    }
}
class MdDataSourceHandler implements MxNodeHandler {
    public void handleNode(String thisNode, Node node) throws TmMigrationException {
        String type = getMdAttribute(thisNode, node, "TYPE", true);
        String class_ = getMdAttribute(thisNode, node, "CLASS", true);
        dataSources.setProperty(type,class_);
    }
}
class MdTableHandler implements MxNodeHandler {
    public void handleNode(String thisNode, Node node) throws TmMigrationException {
        String name = getMdAttribute(thisNode, node, "NAME", true);
        String pre = getMdAttribute(thisNode, node, "PRE", false);
        String post = getMdAttribute(thisNode, node, "POST", false);
        // Replaces the shared current table, so the attribute and data source elements that follow
        // attach to this table; PRE and POST are null when omitted.
        currentMdTable = currentMdTableSpace.newMdTable(name);
        currentMdTable.setPreSource(pre);
        currentMdTable.setPostSource(post);                     
    }
}
class MdTableMdDataSourceHandler implements MxNodeHandler {
    public void handleNode(String thisNode, Node node) throws TmMigrationException {
        MdDataSourceProperties dataSourceProperties = currentMdTable.getMdDataSourceProperties();
        String type = getMdAttribute(thisNode, node, "TYPE", false);
        if (type != null)
            dataSourceProperties.setType(type);
        // Every attribute, TYPE included, is copied under a lowercased name. For example,
        // TYPE="jdbc" URL="x" sets the type to jdbc and stores type=jdbc and url=x.
        NamedNodeMap attributes = node.getAttributes();
        if (attributes == null)
            return;
        for (int i=0; i<attributes.getLength(); i++) {
            Node a = attributes.item(i);
            dataSourceProperties.setProperty(a.getNodeName().toLowerCase(), a.getNodeValue());
        }
    }
}
class MdTableSpaceHandler implements MxNodeHandler {
    public void handleNode(String thisNode, Node node) throws TmMigrationException {
        String name = getMdAttribute(thisNode, node, "NAME", true);
        currentMdTableSpace = MdTableSpace.newInstance(name, null, null);
        // The first tablespace becomes the source and the second the target; a third throws
        // TmMigrationException with its NAME.
        if (sourceMdTableSpace == null)
            sourceMdTableSpace = currentMdTableSpace;
        else
            if (targetMdTableSpace == null)
                targetMdTableSpace = currentMdTableSpace;
            else
                throw new TmMigrationException("Too many tablespaces: "+name);
    }
}
class MdTableSpaceMdDataSourceHandler implements MxNodeHandler {
    public void handleNode(String thisNode, Node node) throws TmMigrationException {
        // Same attribute copying as MdTableMdDataSourceHandler, applied to the properties of the
        // current tablespace.
        MdDataSourceProperties dataSourceProperties = currentMdTableSpace.getMdDataSourceProperties();
        String type = getMdAttribute(thisNode, node, "TYPE", false);
        if (type != null)
            dataSourceProperties.setType(type);
        NamedNodeMap attributes = node.getAttributes();
        if (attributes == null)
            return;
        for (int i=0; i<attributes.getLength(); i++) {
            Node a = attributes.item(i);
            dataSourceProperties.setProperty(a.getNodeName().toLowerCase(), a.getNodeValue());
        }
    }
}
}
