package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.mgmtservice.collect.db.McDbload;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
	This classes is used to implement pending data file.
	Non-db data are collected in a file, by runner,
	since this file is shared by multiple 
	runners, it needs to synchronize write.
	Before loading, this data file is renamed
	(a pending file) and a new data file is created.
	Collector does insert catched files to temp db table.
*/

class McDataFile implements McCollectConstants
{
	private FileOutputStream ostream;
	private FileInputStream istream;
	private File file;
	private boolean empty;
	private int dataType;
	private String path;
	private String absName;
	private String filename;
	private String dbLogFileName;
	private Vector pendings;
	private int count;
	private MSLogPrintWriter logWriter;
	private McDbload loader;


	/**
		Constructor to initialize the file name and collect
		pending data files left in the data path.
		@param dataType Perf or log
		@param path path name of the data file
		@param absName common part of data file names
		@param dbLogFileName loader log file name
		@param logWriter log writer
		@param loader db loaded object
		@exception IOException
	*/

	public McDataFile(int dataType,
			  String path, String absName,
			  String dbLogFileName, MSLogPrintWriter logWriter,
			  McDbload loader) throws IOException
	{

		this.dataType = dataType;
		this.path = path;
		this.absName = absName;
		this.filename = new String(path + File.separator + absName);
		this.logWriter = logWriter;
		this.loader = loader;

		pendings = new Vector();
		this.dbLogFileName = dbLogFileName;
		empty = true;
		count = 0;

		// create data path, if necessary

		file = new File(path);
		if( !file.isDirectory()) {
		    file.mkdirs();
		}

		// get file names under the path directory

		File dir = new File(path);
		String [] floders = dir.list();
		File f;

		if( floders == null) {
		    floders = new String[0];
		}

		String filePath;
		String fileOrigName;
		for( int i = 0; i < floders.length; i++) {
		    if( floders[i].equals(absName)) {
		    	continue;
		    }
		    if( floders[i].startsWith(absName)) {
			filePath = new String(path + File.separator + 
					      floders[i]);
			f = new File(filePath);
			// delete the zero length file immediately, no need to
			// do db insertion.
			if(f.length() == 0)
			{
				// it is ok to delete this zero length file.
			    	f.delete();
				continue;
			}

			fileOrigName = getName();
			// check if filePath == fileOrigName.
			if (filePath.equals(fileOrigName))
				pendings.addElement(filePath);
			else if (!new File(fileOrigName).exists() &&
				 f.renameTo(new File(fileOrigName)))
				pendings.addElement(fileOrigName);
			else {
				int sep = floders[i].lastIndexOf('_');
				if ( sep + 1 < floders[i].length() ) {
					String strNum = floders[i].substring(sep + 1);
					try {	
						int serialNum = Integer.parseInt(strNum);
						if (serialNum >= count)
							count = serialNum + 1;
					} catch (Throwable t) {
						continue;
					}
					pendings.addElement(filePath);
				}
			}
		    }
		}

		file = new File(filename);
		empty = true;
		if(file.length() != 0)
		{
		    fileOrigName = getName();
		    f = new File(fileOrigName);
		    if(file.renameTo(f))
		    {
			pendings.addElement(fileOrigName);
			file = new File(filename);
		    }
		    else
		    {
			empty = false;
		    }
		}
		ostream = new FileOutputStream(filename, true);
	}

	protected void finalize() throws Throwable {
		if(ostream != null)
			ostream.close();
		pendings.removeAllElements();
		pendings = null;
	}


	/**
		An accessor method to get file name.
	*/

	public String getFileName() {
		return filename;
	}

	/**
		An synchronized method to check if file has not any
		data in it, before write and after load to db.
	*/

	public synchronized boolean isEmpty() {
		if(!empty) return false;
		if(pendings.size() == 0) {
		    return true;
		}
		return false;
	}


	/**
		Synchronized method for writing new data in the file
		@param data new data for collection, each runner
			runs on a different thread and may share with
			multiple runners
		@exception IOException
	*/
	public synchronized void write(String data) throws IOException
	{
		ostream.write(data.getBytes());
		empty = false;
	}

	/**
		Synchronized method for cleaning the file content.
	*/
	public synchronized void clean()
	{
		file.delete();
	}

	/**
		synchronize method for closing the original file, 
		this method is to be used when finalize the service
		@exception IOException
	*/
	public synchronized void close() throws IOException
	{
		ostream.close();
	}

	/**
		Do db inserttion for a files and clean pending files.
		@exception IOException
	*/

	public void dbInsert() throws IOException
	{
		if (!empty) {
		  String name = renameFile();
		  if(name != null) {
		    pendings.addElement(name);
		  }
		}

		String [] inFiles = new String[pendings.size()];
		pendings.copyInto(inFiles);

		int[] rejectCnt = loader.insert(dataType + 1, 
						inFiles,
					  	path,
					  	dbLogFileName,
						1);

		if(rejectCnt == null) {
			// loader returned no results; keep files pending.
			return;
		}

		pendings.removeAllElements();

		for(int i = 0; i < rejectCnt.length; i++) {
			if (rejectCnt[i] == -1) {
				logWriter.println("insert file : " +
					inFiles[i] + " failed");
				pendings.addElement(inFiles[i]);
			} else {
				if (rejectCnt[i] != 0) {
				logWriter.println
				   ("Error in loading file: " + inFiles[i] +
					",  " + rejectCnt[i] +
					" records got rejected");
				}
				// reject count == 0 or > 0, delete this file.
				File df = new File(inFiles[i]);
				df.delete();
			}
		}

		if (pendings.size() == 0)
			count = 0;
	}

	/** 
		Synchronized method for renaming data file.
		When data file is stable (not in write operation),
		it can be renamed. The name of this file is a string
		combined with current file name and a counter number,
		such as "DATAFILE_6"
		@exception IOException
	*/
	private synchronized String renameFile() throws IOException {
		if(ostream != null)
		{
			ostream.close();
		}

		String name = getName();
		File f = new File(name);

		if(file.renameTo(f))    {
			ostream = new FileOutputStream(filename, true);
			file = new File(filename);
			empty = true;
			return name;
		}

		ostream = new FileOutputStream(filename, true);
		file = new File(filename);
		return null;
	}

	/**
		generate filename, as :DATAFILE_4
		@return file name based on current file name plus
			a sequence number. This name is used
			internally and generated automatically.
	*/

	private String getName() {
	    String name = filename + "_" + count;
	    count++;
	    return name;
	}
}
