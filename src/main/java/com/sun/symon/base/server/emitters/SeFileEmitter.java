package com.sun.symon.base.server.emitters;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.splitter.SmSplitterOneRemitter;
import com.sun.symon.base.server.remitters.ticker.SmTickerRemitter;
import com.sun.symon.base.server.types.StString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
*    This class is the base class for all file emitter classes.
*    It directly supports file reading as well
*    as 'ls' and 'exists' types of wack queries.
*    Subclasses must supply implementations of the
*    two abstract methods.
*/  

public abstract class SeFileEmitter extends SeEmitter
{
/**
*   File Emitter constructor. Uses 'reentrant' and 'atomic' set to 'true'.
*   The constructor also configures the data wacks.
*   @param   protocol   protocol string on the URL (e.g. 'cfile')
*/                  
    public SeFileEmitter(String protocol)
    {
    //  Reentrant=true, Atomic=true
        
        super(protocol, true, true);
        
    //  Add wacks
    
        pushRemitter(new SmSplitterOneRemitter());
        pushRemitter(new SmTickerRemitter());
    }
    
/*
    See if the URL is a command. If not, treat it as a file.
*/ 
    protected ScRequestSink newSink(SvRequestEvent e)
        throws ScRequestDispatchException
    {   
        String  url=e.getURL()[0];
        int     i=url.indexOf(':');

        ScRequestSink sink;

        if  (i==-1) 
            throw new ScRequestDispatchException("bad url: '"+url+"' (missing ':')");

        // Requires at least one character after ":/". For example, "cfile:/" has i=5 and length 7,
        // so it is rejected, while "cfile:/x" passes.
        if  (url.length()<=i+2) 
            throw new ScRequestDispatchException("bad url: '"+url+"' (too short)");
        
        if  (url.charAt(i+1)!='/') 
            throw new ScRequestDispatchException("bad url: '"+url+"' (missing '/')");

    //  Name following ":/"
    
        String  name=url.substring(i+2);
        
    // ls command
        
        if  (name.endsWith("?command=ls")) 
        {
            int nn=name.length();
            
            // "?command=ls" is 11 characters, so nn==11 means no name comes before it, and null
            // asks for the top-level listing. For example, "a/b?command=ls" gives nn=14 and lists
            // "a/b".
            sink=newSinkForDir(url, nn==11 ? null : name.substring(0, nn-11));        
        } 
        
    // exists?
    
        else if (name.endsWith("?command=exists")) 
        {
            int nn=name.length();
            
            // "?command=exists" is 15 characters and the same null rule applies. For example,
            // "x.txt?command=exists" tests "x.txt".
            sink=newSinkForFileTest(url, nn==15 ? null : name.substring(0, nn-15));        
        } 
        
    // else is a file
        
        else 
        {
            // A name with any other query text is taken as a file name that includes that text.
            sink=newSinkForFile(url, name);        
        }
        
        return sink;
    }   

/*
    newSinkForDir
*/ 
    private ScRequestSink newSinkForDir(String purl, String name)
    {
        return new DirSink(name, this, purl);   
    }   

/*
    newSinkForFile
*/ 
    private ScRequestSink newSinkForFile(String purl, String name)
    {
        return new FileSink(name, this, purl);    
    }   

/*
    newSinkForFileTest
*/ 
    private ScRequestSink newSinkForFileTest(String purl, String name)
    {
        return new FileTestSink(name, this);    
    }   

/**
*   Open the named file.
*/ 
    protected abstract InputStream findFile(String name) throws IOException;

/**
*   This may return null when reading from real files.
*/ 
    protected abstract Vector getPathComponents();
    
/*
    readDir
*/ 
    protected StString[] readDir(String path) throws IOException
    {
    //  Real directory ?
    
        Vector  v=getPathComponents();
        
        StString[] sv;
        
        if  (v==null) 
        {
            // A null path lists the file system root.
            if  (path==null) path=File.separator;
            
            File f=new File(path);
            
            if  (!f.isDirectory()) throw new IOException("Not a directory");
        
            String[] sa=f.list(); 
            
            sv=new StString[sa.length];
            
            for (int i=0; i<sa.length; i++) sv[i]=new StString(sa[i]);            
        } 
        
    // path component files
        
        else 
        {
            // Each path component is given the same relative path and the listings are merged. A
            // name found in several components appears once, in the unspecified Hashtable order.
            int n=v.size();
            
            Hashtable h=new Hashtable();
        
        //  Merge the listings of all path components
        
            int nn=0;
            
            for (int i=0; i<n; i++) 
            {
                String ps=(String)(v.elementAt(i));

                String ds;
                
                if  (path==null) 
                    ds=ps; 
                else 
                    ds=ps+File.separator+path;   

                File f=new File(ds);
                
                // Skips a component when the relative path resolves outside it, such as "../x".
                // With a null path the component itself is listed.
                if  (path!=null && !isWithin(new File(ps), f)) continue;
                
                if  (!f.isDirectory()) continue;
            
            //  A match in this one
            
                String[] sl=f.list(); 
                
            //  Do each of them
            
                for (int ii=0; ii<sl.length; ii++) 
                {
                    String s=sl[ii];
                    
                    // Keys and values are the same string, so contains matches by name. nn counts
                    // distinct names and sizes the array exactly.
                    if  (!h.contains(s)) nn++;
                    
                    h.put(s, s);
                }
            }

        //  Now copy into the array        
        
            sv=new StString[nn];
            
            // nn is reused as the write index.
            nn=0;
            
            for (Enumeration e=h.elements(); e.hasMoreElements(); ) 
            {
                sv[nn]=new StString((String)e.nextElement());
                nn++;
            }
        }
        
        return sv;
    }   

/*
    Whether a file lies within a base directory
*/ 
    private static boolean isWithin(File base, File f) throws IOException
    {
        // Canonical paths resolve ".", ".." and symbolic links before the comparison.
        String b=base.getCanonicalPath();
        String p=f.getCanonicalPath();
        // The trailing separator stops "/a/bc" from counting as inside "/a/b".
        String prefix=b.endsWith(File.separator) ? b : b+File.separator;

        return p.equals(b) || p.startsWith(prefix);
    }

/*
    splitPath
*/ 
    protected Vector splitPath(String p)
    {
        Vector v=new Vector();
        
        // StringTokenizer drops empty entries, so "a.jar::b" gives two entries.
        StringTokenizer st=new StringTokenizer(p, File.pathSeparator);

        while (st.hasMoreTokens()) 
            v.addElement(st.nextToken()); 

        return v;
    }   

}
