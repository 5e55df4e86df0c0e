package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * This class is a file writer for report files.
 * It is mainly used for writing HTML reports
 * under the reports directory, which is created if missing.
 */
public class MrReportFileController {
	
    
    String dir = System.getProperty("ESDIR", "/var/opt/SUNWsymon/") + 
    																	"/reports/";
    								
    private static Object dirLocker= new Object();

    /**
     * builds the full name of a path below the reports directory
     * and makes sure that it does not lead out of that directory
     */
    private String reportPath(String relativeName) throws IOException {
    	String fullName = dir + "/" + relativeName;
    	String base = new File(dir).getCanonicalPath();
    	String target = new File(fullName).getCanonicalPath();
    	if (!target.equals(base) && !target.startsWith(base + File.separator)) {
    		throw new IOException("Invalid report path: " + relativeName);
    	}
    	return fullName;
    }
    /**
     * Constructor
     */
    public MrReportFileController() {
    	//  check for no reports directory and create manually
    	File f = new File(dir);
    	if (!f.exists()){
    		try {
    			f.mkdirs();
    			String chmodString = " 0755 " + dir;
    			String cmds = "chmod" + chmodString;
    			Runtime.getRuntime().exec(cmds);
    			}
    		catch (Exception e){ e.printStackTrace(); }
    	}
    }
        
    /**
     * create a directory under /reports to accommodate the report files
     * @param dirName directory for the report
     * @return full directory name of the newly created directory
     */
    
    public synchronized String createReportDir(String dirName)
       throws SMAPIException {
    	try{
    		String fullDirName = reportPath(dirName.trim());
    		File reportDir = new File(fullDirName);
    		reportDir.mkdirs();
    		return fullDirName;
    	}
    	catch (Exception e) {
    		throw new SMAPIException(e.getMessage(), e);
    	}
    }

    /**
     * change the ownership of a report directory
     * @param dirName the directory-the report name
     */
    
    public synchronized void changeReportDirOwner(String dirName)
       throws SMAPIException {
    	synchronized (dirLocker) {
	    	try 
	    	{
	    	String reportPath = reportPath(dirName.trim());
	    	// arguments are passed separately so the name cannot add options or paths
	    	Runtime.getRuntime().exec(new String[] {"chmod", "-R", "0711", reportPath});
	    	Runtime.getRuntime().exec(new String[] {"chown", "-R", "nobody", reportPath});
	    	Runtime.getRuntime().exec(new String[] {"chgrp", "-R", "nobody", reportPath});
	    	}
	    	catch (Exception ioe) {
	    	throw new SMAPIException(ioe.getMessage(), ioe);
	    	}
	    }
    	
    }
	
    /**
     * creates a file based on the input and puts it in the 
     * directory
     * @param dirNameBytes report directory name, UTF-8
     * @param fileNameByte file name to be created, UTF-8
     * @param outputBytes content of the file
     */
    
    public void postFile(byte[] dirNameBytes,
				    	 byte[] fileNameByte,
				    	 byte[] outputBytes)
       throws SMAPIException {
       try {
    	 
    	 String dirName = new String(dirNameBytes, "UTF-8");
    	 String fileName = new String(fileNameByte, "UTF-8");
    	          	 
    	 String fullFileName = reportPath(dirName.trim() + "/" 
    	 + fileName.trim());
    	 
 		 File file = new File (fullFileName);
 		 file.createNewFile();
 		 
 		FileOutputStream fw = new FileOutputStream(fullFileName);
		try {
		if (fullFileName.endsWith(".html")) {
			OutputStreamWriter osw = new OutputStreamWriter(fw, "UTF-8");
			BufferedWriter bw = new BufferedWriter(osw);
			String htmlcontent = new String(outputBytes, "UTF-8");	 	
			bw.write(htmlcontent);
			bw.flush();
			bw.close();				
			}
			else {
				fw.write(outputBytes);
				fw.close();
				} 
			} finally {
				fw.close();
			}
			}
		catch (Exception ioe) {
			throw new SMAPIException(ioe.getMessage(), ioe);
		}
    	
    }
    
	/**
	 * delete existing report files that were created by this plugin before. 
    * @param fileNames fileNames is a String[] array
    * @param reportName the name of this class plugin 
	 */ 
	
	public boolean deleteReports(String[] fileNames, String reportName) {
		File dirFile;
		String dirname;
		int index;
		String fullName;

		int l = reportName.length();
		boolean deleted = true;
		for (int i = 0; i < fileNames.length; i++) {
		fullName = fileNames[i];
		// names that lead out of the reports directory are not deleted
		if (!insideReports(fullName)) {
			deleted = false;
			continue;
		}
    	deleteDir(new File(fullName));
    	index = fullName.indexOf("-GMT");
    	if (index > l) {
    		dirname = fullName.substring(0,index + 4);
    		dirFile = new File(dirname);
    		if (insideReports(dirname))
    			deleteEmptyDirs(dirFile);
    		}
		}
		return deleted;
    }

    /**
     * tells whether a full path lies below the reports directory
     */
    private boolean insideReports(String fullName) {
    	try {
    		String base = new File(dir).getCanonicalPath();
    		return new File(fullName).getCanonicalPath().startsWith(base + File.separator);
    	}
    	catch (IOException e) {
    		return false;
    	}
    }

    
  /**
     * deletes a given directory and all of its content
     */
    
    public static void deleteDir(File dir){
        if (!dir.exists()) {
        	System.out.println(dir.getName() + " does not exist");
        	return;
        	}
        File[] files = dir.listFiles();
        if(files != null) {
	        for(int i = 0; i < files.length; i++) {
	            if(files[i].isDirectory()) {
	                deleteDir(files[i]);
	            }   
	            else {
	                files[i].delete();
	            }   
	        }   
        }
        dir.delete();
    }
    
    /**
     * deletes all empty directories 
     */
    
    public static void deleteEmptyDirs(File dir){
        if (!dir.exists()) {
        	return;
        	}
        File[] files = dir.listFiles();
        if(files != null) {
	        for(int i = 0; i < files.length; i++) {
	            if(files[i].isDirectory()) {
	                deleteEmptyDirs(files[i]);
	            }   
	            else {
	               return;
	            }   
	        }   
	        
        }
        else {
        	// not a listable directory
        	dir.delete();
        	return;
        }
        files = dir.listFiles();
        if ((files == null) || (files.length == 0)) {
        	dir.delete();
        }
        		
    }

}
