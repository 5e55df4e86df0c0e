package com.sun.symon.base.mgmtservice.collect.db;

import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.stubs.dload.Dload;

import java.io.File;
import java.util.Properties;

/**
 * Loads data files into a database through the dload library (stand-in Dload); the fields hold the
 * connection settings those calls use.
 */
public class McDbload 
{
    private MSLogPrintWriter logWriter = null;
    private String user = null, password = null;
    private String dbName = null;

    private final String DBLOAD_CONFIG = "prm-dbase.cfg";
    private final String SUNMCDB_CONFIG = "dbase.cfg";  
    private final Dload dload = new Dload();

    // Load config files
    public McDbload(MSLogPrintWriter l)
    {
	MSProperties dconfig = new MSProperties();
	MSProperties uconfig = new MSProperties();     

	logWriter = l;

	// If either config file fails to load, the constructor logs the error, returns early and
	// leaves user, password and dbName null.
	try
        {
	    dconfig.load(SUNMCDB_CONFIG);
        }
	catch(Exception e)
        {
	    logWriter.println("McDbload: cannot load " + SUNMCDB_CONFIG + ": " + e.getMessage());
	    return;
        }
   
	dbName = ((Properties) dconfig).getProperty("database");
	
	try
	{
	    uconfig.load(DBLOAD_CONFIG);   
	}
	catch(Exception e)
	{
	    logWriter.println("McDbload: cannot load " + DBLOAD_CONFIG + ": " + e.getMessage());
	    return;
	}

	user = ((Properties) uconfig).getProperty("user");
	password = ((Properties) uconfig).getProperty("password");
	logWriter.println(user + " " + dbName);
    }

    public McDbload(String user, String password, String dbName, MSLogPrintWriter logWriter)
    {
	this.user = user;
	this.password = password;
	this.dbName = dbName;
	this.logWriter = logWriter;
    }


    /**
     * Returns one entry per file, in order: -1 if the file is missing, its load or transfer
     * failed, or an exception ended the loop; otherwise the count of records that failed in
     * transfer.
     */
    public int[] insert(int type, String[] files, String path, String tableName, int batchsize)
    {
	String name;
        int len = files.length;
        int[] fails = new int[len];

   
        // Pre-filled with -1 so that skipped files, or files not reached after an exception,
        // report -1.
        for(int i = 0; i < len; i++) 
	    fails[i] = -1;

	try {
	    // For example, path "/data" and table "t1" give "/data/t1" on a system whose separator is
	    // "/".
	    name = new String(path + File.separator + tableName);
	    openDload(user, password, dbName, name);

	    for(int i = 0; i < len; i++)
	    {
		// Check whether the file exists or not.
		File f = new File(files[i]);
		if(!f.exists())
		    continue;

		// First load the data into the table or create the table
		fails[i] = insert(type, files[i], batchsize);

		if(fails[i] == -1)
		   logWriter.println(files[i] + ": insert failed");
		else
		{
		    logWriter.println(files[i] + ": " + fails[i] +
                        " records failed in insert");

		    // Second transfer the data from one table to another on the
		    // database server. 
		    fails[i] = transferData(type);

		    if(fails[i] == -1)
			logWriter.println(files[i] + ": transfer failed");
		    else
		       logWriter.println(files[i] + ": " + fails[i] +
                        " records failed in transfer"); 
		}
	    }
	}
	catch (Exception e)
	{
	    logWriter.println("Exception dbinsert: " + e.getMessage());
	}
	finally {
	    // Runs even if openDload threw.
	    closeDload();
	}
	return fails;
    }

    // Loads the data from a file into a temporary table on the
    // database server.   
    private int insert(int type, String infile, int batchsize)
    {
	return dload.insert(type, infile, batchsize);
    }

    // Transfers the data from the temporary table to the real table.
    private int transferData(int type)
    {
	return dload.transferData(type);
    }
 
    private void openDload(String username, String password,
                   String dbname, String logtable)
    {
	dload.open(username, password, dbname, logtable);
    }

    private void closeDload()
    {
	dload.close();
    }
}
