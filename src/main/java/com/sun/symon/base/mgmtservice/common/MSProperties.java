package com.sun.symon.base.mgmtservice.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**	This object is used by services to read attributes from property files.
*/
public class MSProperties extends Properties
{
    private static Vector ifPaths_ = new Vector();
/**	Default constructor.
*/
    public MSProperties() { super(); }
/**	Constructor.
*	This is used by Java to create defaults.
* 	@param defaults the default properties.
*/
    public MSProperties( Properties defaults )
    { super( defaults ); }
/**	Initialization.
*/
    static
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(System.getProperty("java.class.path"))
            .append(":")
            .append(System.getProperty("INTERFACE_PATH"));

        String allpaths = buffer.toString();

        // Entries are split on colons and empty entries are dropped. Class path entries come first
        // and INTERFACE_PATH entries follow, and getFile takes the first readable match in that
        // order.
        StringTokenizer st = new StringTokenizer( allpaths, ":" );
        while ( st.hasMoreTokens() )
            ifPaths_.addElement( st.nextToken() );
    }
/**	Get a file either in the class path or in the interface path.
*	If file name starts with "com.sun.symon" it is presumed to be a class name.
*	@param file the file name (or class name) to search for.
*	@return File.
*/
    public static File getFile( String file )
        throws IOException, FileNotFoundException
    { return getFile( file, ".properties" ); }
/**	Get a file either in the class path or in the interface path.
*	If file name starts with "com.sun.symon" it is presumed to be a class name.
*	@param file the file or class name to search for.
*	@param extension the extension for class names and for file names without one.
*	@return File.
*/
    public static File getFile( String file, final String extension )
        throws IOException, FileNotFoundException
    {
        File retFile = null;
        // get class name just the way we want it
        if ( file.startsWith("com.sun.symon"))
        {
            // A name such as "com.sun.symon.a.B" becomes "com/sun/symon/a/B.properties" where the
            // separator is '/'. Every dot is replaced, so a name in this form cannot carry its own
            // extension.
            StringBuffer sb = new StringBuffer( file );
            final int len = sb.length();
            for ( int i = 0; i < len; i++ )
                if ( sb.charAt(i) == '.' )
                    sb.setCharAt(i, File.separatorChar);

            sb.append( extension );
            file = sb.toString();
        }
        else if ( new File( file ).getName().indexOf('.') < 0 )
        {
            // A file name without an extension, such as "dtd/core/TaskType", gets the given one.
            file = file + extension;
        }

        if ( ifPaths_.size() != 0 ) {
    	    for ( int i = 0; i < ifPaths_.size(); i++ )
    	    {
                retFile = new File( (String) ifPaths_.elementAt(i), file );
                // An entry naming a jar gives a path inside the jar, which is not readable as a
                // file, so only directory entries can match.
                if ( retFile.canRead() )
                    break;
                retFile = null;
    	    }
        }
	    else {
            // With no search entries, the name is taken relative to the working directory.
            retFile = new File(file);
            if (!retFile.canRead())
	    {
                throw new FileNotFoundException
                ("File "+file+" not found (no INTERFACE_PATH defined).");
	    }
	    }

        if ( retFile == null )
        {
		throw new FileNotFoundException
			("File "+file+" not found in classpath or INTERFACE_PATH.");
        }

        return retFile;
    }
/**	Get the interface directories.
*	@return java.util.Vector with the interface path directories.
*/
    public static Vector getInterfaceDirectories()
    { return ifPaths_; }
/**	Load properties from a file in the interface path.
*	If this fails, load from resource.
*	@param resource the file (or class name) to read.
*/
    public void load( String resource )
        throws IOException, FileNotFoundException
    {
        try
        {
            // file
            File file = MSProperties.getFile( resource );
            FileInputStream fis =
                new FileInputStream( file.getAbsolutePath() );
            try { super.load( fis ); }
            finally { fis.close(); }
            Properties props = this;
            // copy to nicer hashtable
            Enumeration names = props.propertyNames();
            // propertyNames also lists keys from the defaults table, and getProperty resolves
            // them. This copies default values into this table itself.
            while ( names.hasMoreElements() )
            {
                String key = (String) names.nextElement();
                this.put(key, props.getProperty(key));
            }
        }
        catch ( IOException e1 )
        {
            // Reached when no readable file exists. A resource bundle with the same dotted name is
            // tried next. If that is missing too, the original file error is rethrown.
            try {
                ResourceBundle rb = ResourceBundle.getBundle( resource );
                // copy to nicer hashtable
                Enumeration keys = rb.getKeys();
                while ( keys.hasMoreElements() )
                {
                    String key = (String) keys.nextElement();
                    this.put(key, rb.getString(key));
                }
            }
            catch (MissingResourceException e2 ) { throw e1; }
        }
    }
}
