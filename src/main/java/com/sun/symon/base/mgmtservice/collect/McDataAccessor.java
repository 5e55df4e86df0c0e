/*
 * Buffers collected data into per-type files under a fixed service directory, and runs timed
 * background jobs that load those files into the database, roll up data and add or drop database
 * partitions. The constructor clears old "log." files, builds one McDataFile per entry in
 * FILENAMES, reads the configuration files from the cfg subdirectory and saves them to the
 * database. init() must then be called: it creates the lock object shared by all timers and starts
 * the loader, partition adder and rollup jobs. Translation keys for properties and configuration
 * tables are fetched from the module repository through the raw data handle and cached.
 */
package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.collect.db.McDbload;
import com.sun.symon.base.mgmtservice.collect.task.McSystemInfo;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSServiceException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Single owner of the data files, the configuration cache and the three timer jobs; the timers
 * reach back into it through their owner reference.
 */
public class McDataAccessor implements McCollectConstants
{
  private McCollectService service = null;
  /**
   * Static and set by each constructor call from the service, so the nested timer classes can log
   * without an owner reference.
   */
  private static MSLogPrintWriter logWriter;
	/**
	 * Indexed by data type, matching FILENAMES; a slot is null when its file could not be created
	 * and is refilled lazily by getDataFile.
	 */
	private McDataFile[] dataFiles = null;
	private int maxDataTypes = 0;
  private DBAccessor dbRollup, dbPartAdder;
  private DBLoader dbLoader;
  private McDbload loader;
	private McCfgData cfgData[];
  /**
   * Caches translation keys by "uniqueName+property", so savePropI18nKeys asks the repository only
   * once per pair.
   */
  private Hashtable propertyTable;
  /**
   * Rows whose database save failed; savePropI18nKeys retries them after its next successful save.
   */
  private Vector pendingList;

  private SMRawDataRequest rawDataHandle = null;

  /**
   * Created in init(); the loader and both DBAccessor jobs hold it for their whole run, so file
   * loading never overlaps rollup or partition work.
   */
  private Object dbLocker = null;

  /**
   * Timer job that loads every buffered data file into the database, then on its first run fills
   * in the configuration translation keys.
   */
  static class DBLoader extends McCollectTimer
  {
    private final McDataAccessor owner;
    private boolean isI18ned;

    public DBLoader(McDataAccessor owner, int iTime, long iInterval)
    {
      super(-iTime, iInterval);
      this.owner = owner;

      isI18ned = false;
    }

    public void doit()
    {
      // The lock is held across the per-file sleeps too, so a rollup or partition job waits until
      // the whole load has finished.
      synchronized(owner.dbLocker)
      {
        logWriter.println("Begin loading files");
        loadData();
      }

      // Done outside the lock and only once; initCfgDataI18nKeys skips entries whose keys are
      // already available.
      if(!isI18ned)
      {
        owner.initCfgDataI18nKeys();
        isI18ned = true;
      }
    }

    public void logErrorMessage(String s)
    {
      logWriter.println(s);
    }

    private void loadData()
    {
      // Empty or missing files are skipped; a failed insert is logged and the loop goes on with
      // the next file.
      for(int i = 0; i<owner.dataFiles.length; i++)
      {
        McDataFile file = owner.dataFiles[i];
        if(file == null || file.isEmpty())continue;

        try
        {
          file.dbInsert();
        }
        catch(IOException e)
        {
          logWriter.println("dbLoadFile: "+file.getFileName()+", "+e.getMessage());
        }

        try
        {
          // A one-minute pause after each loaded file spaces out the database load.
          Thread.sleep(60000);
        }
        catch(Exception e)
        {
        }
      }
    }
  }

  /**
   * Timer job for database maintenance: with the periodic constructor it rolls up data, drops
   * partitions, then adds partitions; with the one-shot constructor it only adds partitions.
   */
  static class DBAccessor extends McCollectTimer
  {
    private McLogDBAccess dbHandle;
    private MSLogPrintWriter dbAddPartWriter, dbDropPartWriter;
    private boolean addPartOnly = false;
    private final McDataAccessor owner;

    public DBAccessor(McDataAccessor owner, int iStart, long iInterval, McLogDBAccess handle)
    {
      super(iStart, iInterval);
      this.owner = owner;

      addPartOnly = false;
      dbHandle = handle;
      initLogWriter();
    }

    /**
     * One-shot form used for the partition adder: interval 0 and the start time negated, as
     * DBLoader also does.
     */
    public DBAccessor(McDataAccessor owner, int iStart, McLogDBAccess handle)
    {
      super(-iStart, 0);
      this.owner = owner;

      addPartOnly = false;
      dbHandle = handle;
      initLogWriter();
      // Set after initLogWriter so that both constructors run the same setup before the flag is
      // chosen.
      addPartOnly = true;
    }

    public void doit()
    {
      synchronized(owner.dbLocker)
      {
        // The steps run rollup, drop, add in that order, each followed by a one-minute pause, all
        // while holding the shared lock.
        if(!addPartOnly)
        {
          logWriter.println("Begin rollup data");
          rollupData();
          try
          {
            Thread.sleep(60000);
          }
          catch(Exception e)
          {
          }

          logWriter.println("Begin drop db partition");
          // 2 = drop partitions
          dbPartition(2);
          try
          {
            Thread.sleep(60000);
          }
          catch(Exception e)
          {
          }
        }

        logWriter.println("Begin add db partition");
        // 1 = add partitions
        dbPartition(1);
        try
        {
          Thread.sleep(60000);
        }
        catch(Exception e)
        {
        }
      }
    }

    public void logErrorMessage(String s)
    {
      logWriter.println(s);
    }

    /**
     * Each writer is taken from an existing channel, else a new channel is created, else the main
     * log is used, so neither writer stays null after construction.
     */
    private void initLogWriter()
    {
      try
      {
        if(dbDropPartWriter == null)dbDropPartWriter = MSLogPrintWriter.getChannel("dbdrop");
      }
      catch(IOException e)
      {
        logWriter.println("create dbDropPartWriter");
        try
        {
          dbDropPartWriter = MSLogPrintWriter.createChannel("dbdrop");
        }
        catch(IOException ee)
        {
          logWriter.println("dbDropPartWriter "+ee.getMessage());
          dbDropPartWriter = logWriter;
        }
      }

      try
      {
        if(dbAddPartWriter == null)dbAddPartWriter = MSLogPrintWriter.getChannel("dbadd");
      }
      catch(IOException e)
      {
        logWriter.println("create dbAddPartWriter");
        try
        {
          dbAddPartWriter = MSLogPrintWriter.createChannel("dbadd");
        }
        catch(IOException ee)
        {
          logWriter.println("dbAddPartWriter "+ee.getMessage());
          dbAddPartWriter = logWriter;
        }
      }
    }

    private void rollupData()
    {
      try
      {
        dbHandle.rollupData();
      }
      catch(Exception e)
      {
        logErrorMessage(e.getMessage());
      }
    }

    /**
     * Type 1 adds and type 2 drops partitions; the strings returned by the database call are
     * written one per line to the matching channel writer, and an error or empty result writes
     * nothing.
     */
    private void dbPartition(int iType)
    {
      java.util.Vector result = null;
      try
      {
        result = dbHandle.dbPartition(iType);
      }
      catch(Exception e)
      {
        logErrorMessage(e.getMessage());
      }
      if(result == null || result.size() == 0)
        return;

      MSLogPrintWriter writer = null;
      switch(iType)
      {
        case 1:
          writer = dbAddPartWriter;
          break;
        case 2:
          writer = dbDropPartWriter;
          break;
        default:
          break;
      }
      // Any type other than 1 or 2 leaves writer null and the result is dropped.
      if(writer == null) return;
      for(int i=0; i<result.size(); i++)
      {
        String str = (String)result.elementAt(i);
        writer.println(str);
      }
    }
  }

	public McDataAccessor(McCollectService service) 
  {
		this.service = service;
    rawDataHandle = service.getHandle();

    logWriter = McCollectService.getLogWriter();

  
    // Create the data file holders
    maxDataTypes = FILENAMES.length;
    // One slot per data type; FILENAMES fixes the count.
    dataFiles = new McDataFile[maxDataTypes];
    loader = new McDbload(logWriter);
    // Removes leftover files whose names start with "log." before the new data files are created
    // in the same directory.
    removeFiles("/var/opt/SUNWsymon/PRM/service", "log.");

    for (int i = 0; i < maxDataTypes; i++) 
    {
      try
      {
			dataFiles[i] = new McDataFile(i, "/var/opt/SUNWsymon/PRM/service", FILENAMES[i], "dbload.log", logWriter, loader);
      }
      catch (Exception e)
      {
        // A failed file leaves its slot null; getDataFile tries to create it again on the first
        // write of that type.
        dataFiles[i] = null;
        logWriter.println("Error in create file: "+FILENAMES[i]+", "+e.getMessage());
      }
    }

    propertyTable = new Hashtable();
    pendingList = new Vector();

    try
    {
      // Errors are logged inside initCfgData, so this catch only sees exceptions that escape it.
      initCfgData();
    }
    catch(Exception e)
    {
      if(cfgData != null)logWriter.println("Error in read cfg data into database: "+e.getMessage());
      else logWriter.println("Error in insert cfg data into database: "+e.getMessage());
    }
	}	

	/**
	 * Reads all schedule settings from the service and creates the shared lock before any timer
	 * that uses it.
	 */
	public void init()
  {
    int iSavePeriod = service.getSavingTime();
    long lSavePeriod = service.getSavingInterval();
    int iRollupTime = service.getRollupTime();
    int iAddTime = service.getAddDBPartTime();
    long lRollupPeriod = service.getRollupInterval();

    dbLocker = new Object();

		// If partition time is negative, don't add any dbPartitions
    if(iAddTime >=0)dbPartAdder = new DBAccessor(this, iAddTime, service.getDbAccessor());

		// Make sure the data files are loaded into database after
		// the database partition is set
    if(iSavePeriod <= iAddTime) iSavePeriod = iAddTime + 60;
    dbLoader = new DBLoader(this, iSavePeriod, lSavePeriod);

    dbRollup = new DBAccessor(this, iRollupTime, lRollupPeriod,
                                    service.getDbAccessor());
  }

	/**
	 * Appends one record to the file of the given type; returns 0 on success and -1 on any
	 * failure. A type past the table makes getDataFile return null, so the write fails and the
	 * second catch returns -1.
	 */
	public int saveData(int iDataType, String str)
  {
		McDataFile dataFile = null;

		try 
    {
			dataFile = getDataFile(iDataType);
		} 
    catch (IOException e) 
    {
      logWriter.println("saveData Exception ["+iDataType+"]:  Invalid data type");
			return -1;
		}

		try 
    {
			dataFile.write(str);
		} 
    catch (Exception e) 
    {
			logWriter.println("saveData Exception ["+iDataType+"]:  "+e.getMessage());
			return -1;
		}
		
		return 0;
	}

	/**
	 * Returns 0, or -1 when the database rejects the system data; a null sysInfo saves nothing and
	 * returns 0.
	 */
	public int saveData(McSystemInfo sysInfo)
          throws SMAPIException
  {
    int result = 0;

    McLogDBAccess dbAccessor = service.getDbAccessor();
    try
    {
      if(sysInfo != null)dbAccessor.saveSysData(sysInfo);
    }
    catch(com.sun.symon.base.client.service.SMDatabaseException e)
    {
      result = -1;
      logWriter.println("McDataAccessor: unable to save hardware system data for agent "+sysInfo.getHostname());
    }
    return result;
  }

  /**
   * Saves each configuration entry in order; the first database error stops the loop and is
   * rethrown as SMAPIException.
   */
  public void saveData(McCfgData[] data)
          throws SMAPIException
  {
    McLogDBAccess dbAccessor = service.getDbAccessor();
    try
    {
      if(data != null)
      {
        for(int i = 0; i<data.length; i++)
        {
          dbAccessor.saveCfgData(data[i]);
        }
      }
    }
    catch(com.sun.symon.base.client.service.SMDatabaseException e)
    {
      logWriter.println("McDataAccessor: unable to save cfg data into database");
      throw new SMAPIException(e);
    }
  }

  /**
   * Each element must be a String[4] holding unique name, property, an unused slot and a slot that
   * receives the key; other elements are skipped. New pairs are looked up in one repository call,
   * cached, then saved with earlier failures retried.
   */
  public synchronized void savePropI18nKeys(Vector info)
  {
    int size = 0;
    if(info != null)size = info.size();

    Vector words = new Vector();
    HashSet buff = new HashSet();

    for(int i = 0; i<size; i++)
    {
      String[] cStrs = (String[])info.elementAt(i);
      if(cStrs == null || cStrs.length != 4 || cStrs[0] == null || cStrs[1] == null)
        continue;

      // Example: {"mod", "temp", ...} gives the key "mod+temp", used both for the cache and for
      // de-duplication within this batch.
      String concatStr = new String(cStrs[0]+"+"+cStrs[1]);

      if(propertyTable.get(concatStr) != null ||
          buff.contains(concatStr)) continue;

      // The last slot holds the cache key until the lookup, then is overwritten with the
      // translation key that gets saved.
      cStrs[3] = concatStr;

      words.addElement(cStrs);
      buff.add(concatStr);
    }
    size = words.size();

    if(size != 0)
    {
      String[] uNames = new String[size];
      String[] props = new String[size];
      for(int i = 0; i<size; i++)
      {
        String[] cStrs = (String[])words.elementAt(i);

        uNames[i] = cStrs[0];
        props[i] = cStrs[1];
      }

      String[] keys = getPropI18nKeys(uNames, props);

      // A failed or short lookup sets size to 0, so this batch is neither cached nor saved nor
      // queued; only the pending list is retried.
      if(keys == null || keys.length != size) size = 0;
      else for(int i = 0; i<size; i++)
      {
        String[] cStrs = (String[])words.elementAt(i);

        propertyTable.put(cStrs[3], keys[i]);
        cStrs[3] = keys[i];
      }
    }

    McLogDBAccess dbAccessor = service.getDbAccessor();
    if(size != 0)
    {
      try
      {
        dbAccessor.savePropI18nKeys(words);
      }
      catch(com.sun.symon.base.client.service.SMDatabaseException e)
      {
        logWriter.println("Error in inert property I18n keys in database: "+((SMAPIException)e).getMessage());
        // The failed batch is queued and the pending list is not retried in this call.
        pendingList.addAll(words);
        return;
      }
    }

    // Pending rows are retried only after the current batch, if any, was saved without error.
    if(pendingList.size() > 0)
    {
      try
      {
        dbAccessor.savePropI18nKeys(pendingList);
        pendingList.removeAllElements();
      }
      catch(com.sun.symon.base.client.service.SMDatabaseException e)
      {
        logWriter.println("Error in inert property I18n keys in database: "+((SMAPIException)e).getMessage());
      }
    }
  }

  /**
   * Loads the configuration on first use; stays null when the cfg directory is missing, empty or
   * unreadable.
   */
  public McCfgData[] getCfgData()
  {
    if(cfgData == null) initCfgData();

    return cfgData;
  }

  /**
   * Linear search by type; the matching entry's translation keys are fetched under a lock on that
   * entry before it is returned, and an unknown type returns null.
   */
  public McCfgData getCfgData(String cfgType)
  {
    // getCfgData loads the data when needed and sets the field itself.
    if(cfgData == null)getCfgData();
    if(cfgData == null) return null;
    for(int i = 0; i<cfgData.length; i++)
    {
      if(cfgType.equals(cfgData[i].getType()))
      {
        synchronized(cfgData[i])
        {
          if(!cfgData[i].isI18nKeyAvailable())
            cfgData[i] = getCfgI18nKeys(cfgData[i]);
        }

        return cfgData[i];
      }
    }
    return null;
  }

	private void removeFiles(String path, String prefix)
  {
		if(!(new File("/var/opt/SUNWsymon/PRM/service")).isDirectory())return;

		String[] files = new File(path).list();
		if(files == null) return;
		for(int i = 0; i< files.length; i++)
    {
			if(files[i].startsWith(prefix))
      {
				String aFileName = new String(path+File.separator+files[i]);
				File aFile = new File(aFileName);
				aFile.delete();
			}
		}
	}

  /**
   * Synchronized so concurrent first uses do not read the cfg directory twice at once; a read
   * error leaves cfgData unchanged and skips the save.
   */
  private synchronized void initCfgData()
  {
    try
    {
      cfgData = readInCfgData();
    }
    catch(Exception e)
    {
      logWriter.println("Error in read cfg data into database: "+e.getMessage());
      return;
    }
    try
    {
      saveData(cfgData);
    }
    catch(Exception e)
    {
      logWriter.println("Error in insert cfg data into database: "+e.getMessage());
    }
  }

  /**
   * Entries whose keys could not all be fetched stay unavailable and are retried by the next
   * caller.
   */
  private void initCfgDataI18nKeys()
  {
    if(cfgData == null) initCfgData();
    if(cfgData == null) return;

    for(int i = 0; i<cfgData.length; i++)
    {
      synchronized(cfgData[i])
      {
        if(!cfgData[i].isI18nKeyAvailable())
          cfgData[i] = getCfgI18nKeys(cfgData[i]);
      }
    }
  }

	/**
	 * Synchronized so two writers of the same type cannot each create a file for an empty slot.
	 */
	private synchronized McDataFile getDataFile(int type) throws IOException 
  {
		McDataFile result = null;

		if (type >= maxDataTypes) return null;

		result = dataFiles[type];
		if (result == null) 
    {
			result = new McDataFile(type,"/var/opt/SUNWsymon/PRM/service",FILENAMES[type],"dbload.log",logWriter, loader);
			dataFiles[type] = result;
		}

		return result;
	}

  /**
   * Each file holds name=value lines; the first CFG_TYPE, CFG_MODULE and CFG_LOCATION become
   * module details and every other pair becomes a property. Files with both type and module are
   * grouped into one McCfgData per type, with the file's modification time in milliseconds kept as
   * a string.
   */
  private McCfgData[] readInCfgData() throws MSServiceException
  {
    RandomAccessFile raf = null;
    String[] files = null;
    try
    {
      files = (new File("/var/opt/SUNWsymon/PRM/service/cfg/")).list();
    }
    catch(Exception e)
    {
      logWriter.println("Exception in readInCfgData: "+e.getMessage());
      throw new MSServiceException(e.getMessage());
    }
    if(files == null || files.length == 0)return null;

    String line = null, fileName = null, modtime = null;
    String module = null, location = null;
    Vector properties = null;
    StringTokenizer tokenizer = null;
    Hashtable result =  new Hashtable();
    String tableString = null;
    McCfgData cfgData = null;

    try
    {
      for(int i = 0; i<files.length; i++)
      {
        fileName = "/var/opt/SUNWsymon/PRM/service/cfg/"+File.separator+files[i];
        modtime = new Long((new File(fileName)).lastModified()).toString();
        raf = new RandomAccessFile(fileName, "r");
        properties = new Vector();
        while((line = raf.readLine()) != null)
        {
          tokenizer = new StringTokenizer(line, "=");
          // StringTokenizer drops empty tokens, so "a=b" is kept while "a=" (one token) and
          // "a=b=c" (three tokens) are ignored.
          if(tokenizer.countTokens() == 2)
          {
            String name = tokenizer.nextToken().trim();
            String value = tokenizer.nextToken().trim();

            // Later CFG_TYPE, CFG_MODULE or CFG_LOCATION lines in the same file fall through to
            // the property list.
            if(tableString == null && name.equals("CFG_TYPE"))tableString = value;
            else if(module == null && name.equals("CFG_MODULE"))module = value;
            else if(location == null && name.equals("CFG_LOCATION"))location = value;
            else
            {
              String[] prop = new String[2];
              prop[0] = name; prop[1] = value;

              properties.addElement(prop);
            }
          }
        }
        raf.close();
        if(tableString != null && module != null)
        {
          cfgData = (McCfgData)result.get(tableString);
          if(cfgData == null)
          {
            cfgData = new McCfgData(tableString);
            result.put(tableString, cfgData);
          }
          cfgData.addModule(module, location, files[i], fileName, modtime, properties); 
        }
        // Reset per file so one file's type or module cannot carry over to the next.
        tableString = module = location = null;
      }
    }
    catch(Exception e)
    {
      logWriter.println("Exception in readInCfgData: "+e.getMessage());
      throw new MSServiceException(e.getMessage());
    }
    // The table values are copied into an array; their order follows the Hashtable, not the
    // directory listing.
    Enumeration elements = result.elements();
    Vector buff = new Vector();
    while(elements.hasMoreElements())
    {
      buff.addElement((McCfgData)elements.nextElement());
    }

    McCfgData[] data = new McCfgData[buff.size()];
    buff.copyInto(data);

    return data;
  }

  /**
   * Marks the entry available only when every table that still lacked keys got them; tables
   * already done are skipped.
   */
  private McCfgData getCfgI18nKeys(McCfgData cfgData)
  {
    String[] tables = cfgData.getTableNames();

    boolean result = true;
    for(int i = 0; i<tables.length; i++)
    {
      McCfgTableObj obj = cfgData.getTable(tables[i]);
      if(obj != null && !obj.isI18nKeyAvailable())
      {
        boolean bool = getCfgI18nKeys(obj);
        result = result && bool;
      }
    }

    cfgData.setI18nKeyAvailable(result);

    return cfgData;
  }

  /**
   * The property string is split on "|": the first token is the table name, the second a type and
   * the rest properties. Example: "T|t|a|b" asks for keys of "T", "T.t.a" and "T.t.b", with
   * properties a and b. With fewer than three tokens only the table name is looked up.
   */
  private boolean getCfgI18nKeys(McCfgTableObj obj)
  {
    if(obj == null) return true;

    Vector modules = obj.getModules();
    String cfgType = obj.getPropertyStr();

    if(cfgType == null || modules == null || modules.size() == 0)
      return true;

    StringTokenizer tokenizer = new StringTokenizer(cfgType, "|");
    int size = tokenizer.countTokens();
    int propSize = 0;
    if(size >=3) propSize = size -2;

    String[] tableNames = new String[propSize+1];
    String[] properties = new String[propSize];
    String str = null;

    str = tokenizer.nextToken();
    tableNames[0] = str;

    if(propSize > 0)
    {
      String type = tokenizer.nextToken();
      for(int i = 0; i<propSize; i++)
      {
        str = tokenizer.nextToken();
        tableNames[i+1] = new String(tableNames[0]+"."+type+"."+str);
        properties[i] = str;
      }
    }

    String[] cKeys = getPropI18nKeys(modules, tableNames);

    // A missing or short answer returns false and leaves the object unchanged, so a later pass
    // retries it.
    if(cKeys == null || cKeys.length != propSize+1)
      return false;

    tableNames[0] = cKeys[0];
    String[] propertyKeys = new String[propSize];
    for(int i = 0; i< propSize; i++) propertyKeys[i] = cKeys[i+1];

    obj.setTableNameKey(tableNames[0]);
    obj.setProperties(properties);
    obj.setPropI18nKeys(propertyKeys);

    return true;
  }

  /**
   * Example: unique name "x" gives base + "mod/x+" + module id + "/", with the id taken by parsing
   * the partial URL.
   */
  private String getURLOnMDR(String uName)
  {
    StringBuffer sbuff = new StringBuffer();
    sbuff.append(rawDataHandle.getMDRBaseURL());
    sbuff.append("mod/");
    sbuff.append(uName);

    UcAgentURL pre = new UcAgentURL(sbuff.toString());
    String id = pre.getMdrModuleId();

    sbuff.append("+"+id);
    sbuff.append("/");

    return sbuff.toString();
  }

  /**
   * Tries each module name against all properties and returns the first complete answer, or null
   * when no module gives one.
   */
  private String[] getPropI18nKeys(Vector uNames, String[] props)
  {
    if(uNames == null || uNames.size() == 0 || props == null || props.length == 0)
      return null;

    String[] dups = new String[props.length];

    for(int i = 0; i<uNames.size(); i++)
    {
      String aUName = (String)uNames.elementAt(i);
      for(int j = 0; j<dups.length; j++) dups[j] = aUName;

      String[] keys = getPropI18nKeys(dups, props);

      if(keys != null) return keys;
    }

    return null;
  }

  /**
   * Arrays must be equal in length; each property's URL on its module gets a shadow
   * "consoleHintKey" request with value "mediumDesc", all sent in one call. The first value of
   * each returned row becomes the key at the same index, and any error or size mismatch returns
   * null.
   */
  private String[] getPropI18nKeys(String[] uids, String[] props)
  {
    if(uids == null || props == null || props.length == 0 ||
        uids.length != props.length) return null;

    int size = uids.length;
    String[] urls = new String[size];
    StObject[][] requestData = new StObject[size][1];
    String keyWord = new String("mediumDesc");
    StObject[][] resultData = null;

    for(int i = 0; i<size; i++)
    {
      String url = getURLOnMDR(uids[i]);
      url += props[i];
      url = SMRawDataRequest.buildShadowURL(url, "consoleHintKey", null);

      urls[i] = url;

      requestData[i][0] = new StString(keyWord);
    }

    try
    {
      resultData = rawDataHandle.setURLValue(urls, requestData);
    }
    catch(SMAPIException e)
    {
      logWriter.println("Error in get I18n keys for the hw properties: "+e.getMessage());
      return null;
    }

    if(resultData == null || resultData.length != size) return null;

    String[] keys = new String[size];

    for(int i = 0; i<size; i++)
    {
      keys[i] = resultData[i][0].toString();
    }

    return keys;
  }
}
