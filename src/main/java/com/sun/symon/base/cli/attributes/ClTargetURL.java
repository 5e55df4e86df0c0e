/*
 * Wraps a single target URL string; getTargetURLs turns a comma-separated list into a vector of
 * these wrappers.
 */
package com.sun.symon.base.cli.attributes;

import java.util.StringTokenizer;
import java.util.Vector;

public class ClTargetURL
{
	private String url_;
	
	public ClTargetURL( String url )
	{
		url_ = url;
	}

	
	public static Vector getTargetURLs( String targetsURLsString )
	{
		StringTokenizer oStringTokenizer=null;
		Vector vTargetURLs=null;

		if (targetsURLsString==null) return null;
		
		vTargetURLs=new Vector();
		// A null list gives null, not an empty vector. Empty tokens are skipped, so "a,,b" gives
		// two entries.
		oStringTokenizer=new StringTokenizer(targetsURLsString,",");
		
		while (oStringTokenizer.hasMoreTokens()) {
			vTargetURLs.addElement(new ClTargetURL(oStringTokenizer.nextToken()));  
		}
	
		return vTargetURLs;						
	}

	
	public String getURL ()
	{
		return url_;
	}
	
}
