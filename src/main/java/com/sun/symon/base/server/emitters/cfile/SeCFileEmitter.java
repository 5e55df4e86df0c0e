package com.sun.symon.base.server.emitters.cfile;

import com.sun.symon.base.server.emitters.SeFileEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
*    This class is the class path file emitter.
*    It directly supports class path file reading as well
*    as 'ls' type of queries.
*    This file emitter searches the java.class.path java property
*    in order to find files.
*<P>
*    The request URL must be of the following syntactic form:
*<P>
*    <PRE>
*        cfile:/&lt;filename&gt;
*/  

public class SeCFileEmitter extends SeFileEmitter
{
/**
*   The search paths.
*/ 
    private static Vector CPaths;
    

    /**
     * Guards the one-time setup of the static CPaths, which all instances share.
     */
    private static Object lock=new Object();
/**
*   C File Emitter Constructor.
*/                      
    public SeCFileEmitter()
    {
        super("cfile");
        
    //  Get the class path
    
        synchronized(lock)
        {
            // Only the first instance splits the class path; later instances reuse the result.
            if  (CPaths==null) 
            { 
                CPaths=splitPath(System.getProperty("java.class.path"));
            }
        }
    }
        

/**
*   Find the file by searching the paths.
*/ 
    protected InputStream findFile(String fileName) throws IOException
    {
    //  See if a path-name file
            
        ZipFile zipFile = null;

        InputStream inStream=null;

        // Components are tried in class path order and the first match wins. Within a component, a
        // plain file is tried before an archive.
        for (int i=0; i<CPaths.size(); i++)
        {
            String Path=(String)(CPaths.elementAt(i));
            
            File ff=new File(Path, fileName);
            
            // isWithin rejects names that resolve outside the component, such as "../x".
            if  (ff.canRead() && ff.isFile() && isWithin(new File(Path), ff)) 
            {
                inStream = new FileInputStream(ff);
                
                break;
            }
        
        //  See if a zip/jar
        
            ff=new File(Path);
            
            // Any readable plain file on the class path is tried as an archive. A ZipException
            // just means it is not one.
            if  (ff.canRead() && ff.isFile()) 
            {
                try 
                {
                    zipFile = new ZipFile(ff);
                } 
                catch (ZipException z) 
                {
                //  file is not a zip file. Don't obsess about it...
                }

                if (zipFile != null) 
                {
                    ZipEntry ze = zipFile.getEntry(fileName);

                    if (ze != null) 
                    {
                        // The ZipFile stays open here because the returned stream reads from it;
                        // closing that stream closes the ZipFile.
                        final ZipFile zf = zipFile;

                        inStream = new FilterInputStream(zipFile.getInputStream(ze))
                        {
                            public void close() throws IOException
                            {
                                try
                                {
                                    super.close();
                                }
                                finally
                                {
                                    zf.close();
                                }
                            }
                        };
                        
                        break;
                    }
                
                    zipFile.close();
                }
            
                // Reset so the next component never sees this archive, including when the ZipFile
                // constructor threw.
                zipFile=null;
            }
        }
        
        // Thrown when no component holds the name.
        if  (inStream==null) throw new FileNotFoundException();
        
        return inStream;
    }  
   
/*
    Whether a file lies within a base directory
*/ 
    private static boolean isWithin(File base, File f) throws IOException
    {
        String b=base.getCanonicalPath();
        String p=f.getCanonicalPath();
        String prefix=b.endsWith(File.separator) ? b : b+File.separator;

        return p.equals(b) || p.startsWith(prefix);
    }

/*
    Vector pieces of class path
*/ 
    protected Vector getPathComponents()
    {
        return CPaths;
    }   
}
