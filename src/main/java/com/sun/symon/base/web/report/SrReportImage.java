/*
 * Sends a GIF image stored under the reports directory to a logged-in user. doGet joins the
 * imageFile parameter to the reports directory. It writes the whole file only if the file exists,
 * is readable and has a canonical path inside that directory. Any other outcome, including an
 * exception, ends the request with an empty body.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.web.common.SMWebUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SrReportImage extends SrReportBaseServlet {

    String reportDir;


    @Override
    public void init() {
    	SMWebUtil.setServletContext(getServletContext());
    	String esDir = System.getProperty("ESDIR", "/var/opt/SUNWsymon/");
    	reportDir = new StringBuffer().append(esDir).append("/reports/").
    				       toString();
    }


    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
    	
    	if (super.initDoGet(req, resp) == null) {
    		    return;
    	}			
		
         req.setCharacterEncoding("UTF-8");
	     String imageFile = req.getParameter("imageFile");	   // gif name	
	     // The image content type is set before validation, so a rejected request still answers as
	     // image/gif.
	     resp.setContentType("image/gif");
	     OutputStream stream = resp.getOutputStream();
						
	     // A missing imageFile parameter puts the text null at the end of the path.
	     String imagePath = new StringBuffer().
	                          append(reportDir).
				     append("/").
				               append(imageFile).toString();

	     try {
	   	   //create a File object out of the imageFile parameter
	   	   File fl = new File(imagePath);	   	   

         // check file exists, is readable and lies in the report directory, bail on failure
       	 if( !(fl.exists()) || !(fl.canRead()) ||
       	     !isInDirectory(new File(reportDir), fl) ) {	    		 
	    	return;
	   	 }
		    // read report image file
		    byte[] buffer = new byte[(int)fl.length()];
		    FileInputStream fls = new FileInputStream(imagePath);
		    try {

	      fls.read(buffer);
		    stream.write(buffer);

		    } finally {
		        fls.close();
		    }
		    stream.flush();
		    stream.close();

	     } catch(Exception e) {
	      // ignore
	    }
    }

    /**
     * Canonical paths are compared, so .. segments and links are resolved first; the trailing
     * separator means /es/reports admits /es/reports/a.gif but not /es/reportsold/a.gif.
     */
    private static boolean isInDirectory(File dir, File file) throws IOException {
    	String dirPath = dir.getCanonicalPath();
    	if (!dirPath.endsWith(File.separator)) {
    		dirPath = dirPath + File.separator;
    	}
    	return file.getCanonicalPath().startsWith(dirPath);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp)
         throws ServletException, IOException {
    	 doGet(req,resp);
    }
}
