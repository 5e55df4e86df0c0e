package com.sun.symon.base.utility;

import java.util.StringTokenizer;

/**
	UcURL is a simple utility class for managing URLs.
 */
public class UcURL
{
	protected String url;

	protected String scheme = "";
	protected String host = "";
	protected String port = "";
	protected String path = "";
	
	// Attribute = "?x=y&z" after the "?" query symbol
	// Fragment = "#xyz" pointer inside an HTML doc
	// SubPath = given path, without attr or fragment
	
	protected String fragment = null;
	protected String attribute = null;
	protected String subPath = null;

	public UcURL(String url)
	{
		// Parse failures are only logged. Fields not reached keep their defaults of "" for scheme,
		// host, port and path.
		this.url = url;
		parse(url);
	}

	/**
	An equality constraint on URL strings.
	Accepts 'http://host:port/' as being equal to 'http://host:port',
	but not 'http://192.168.0.223' as being equal
	to 'http://host.example' (host names and IP addresses are not
	accepted to be the same).
	<p>
	<tt> areURLsEqual(null, null) == false </tt>
	@param urlA may be null
	@param urlB may be null
	@return true if both non-null and equivalent
	 */
	public static boolean areURLsEqual(String urlA, String urlB)
	{
		urlA = standardizeURL(urlA);
		urlB = standardizeURL(urlB);
		if(urlA != null && urlB != null && urlA.equals(urlB))
			return true;
		return false;
	}
	
	public static String standardizeURL(String url)
	{
		if (url == null || url.length() == 0) {
			return url;
		}
		
		UcURL u = new UcURL(url);
		
		String s = u.getSubPath().trim();
		if (s.length() != 0 && s.charAt(s.length() - 1) == '/')
			s = s.substring(0, s.length() - 1).trim();

		if(u.getPort().trim().length() == 0) {
			// Attribute and fragment are never null here, because parsePath sets them to "" when
			// absent.
			url = u.getScheme() + "://" + u.getHost() + "/" + s + u.getAttribute()
				+ u.getFragment();
		} else {
			url = u.getScheme() + "://" + u.getHost() + ":" + u.getPort() + "/" + s
				+ u.getAttribute() + u.getFragment();
		}
		
		return(url);
	}

	/**
		Checks to see if an IP address has a valid sequence
		of numbers and otherwise is well formatted.
	 */
	public static boolean validateIpAddress(String ip)
	{
		// StringTokenizer skips empty tokens, so "1.2.3.4." would still count four values. This
		// check rejects it.
		if (ip.endsWith(".") || ip.startsWith(".") || ip.indexOf("..") >= 0)
		{
			return(false);
		}

		StringTokenizer st = new StringTokenizer(ip, ".");

		// Make sure that there are four values
		if (st.countTokens() != 4)
		{
			return(false);
		}

		while (st.hasMoreTokens())
		{
			try
			{
				int sequence = Integer.parseInt(st.nextToken());

				// Ensure that each value is between 0 and 255
				if(sequence < 0 || sequence > 255)
				{
					return(false);
				}
			}
			catch(Exception e)
			{
				return(false);
			}
		}
		return(true);
	}

	/**
	 *  Takes two strings that represent IP addresses and returns true
	 *  if ip1 <= ip2.  It does not validate the IP addresses.
	 */
	public static boolean compareIpSequence(String ip1, String ip2)
	{
		StringTokenizer st1 = new StringTokenizer(ip1, ".");
		StringTokenizer st2 = new StringTokenizer(ip2, ".");

		while (st1.hasMoreTokens())
		{
			try
			{
				int temp1 = Integer.parseInt(st1.nextToken());
				int temp2 = Integer.parseInt(st2.nextToken());

				if(temp2 > temp1) return(true);
				if(temp1 > temp2) return(false);
			}
			catch (Exception e)
			{
				return(false);
			}
		}
		return(true);
	}

	/**
	 * parsePath sets attribute, fragment and subPath together, so the first getter call parses and
	 * later calls do not.
	 */
	public String getAttribute()
	{
		if(attribute == null) parsePath(path);
		return attribute;
	}
	
	public String getFragment()
	{
		if(fragment == null) parsePath(path);
		return fragment;
	}
	
	public String getHost()
	{
		return host;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public String getPort()
	{
		return port;
	}
	
	public String getScheme()
	{
		return scheme;
	}
	
	public String getSubPath()
	{
		if(subPath == null) parsePath(path);
		return subPath;
	}
	
	public String getURL()
	{
		return url;
	}
	
	
	
	private void parse(String url)
	{
		StringTokenizer st = new StringTokenizer(url, ":");
		try {
			scheme = st.nextToken();
		}
		catch (Exception e) {
			UcDDL.logDebugMessage(
				"unable to parse scheme from " + url);
			return;
		}
		
		String remainder;
		try {
			// An empty delimiter set returns the rest of the string, including the leading colon,
			// e.g. "://h:80/a/b".
			remainder = st.nextToken("");
		}
		catch (Exception e) {
			UcDDL.logDebugMessage(
				"unable to parse host port or path from " + url);
			return;
		}
		
		if (remainder.startsWith("://")) {
			// not a relative URL, pull apart the host and port
			st = new StringTokenizer(remainder.substring(3), "/");
			try {
				remainder = st.nextToken();
				int index = remainder.indexOf(':');
				if (index < 0) {
					host = remainder;
					port = "";
				}
				else {
					host = remainder.substring(0, index);
					port = remainder.substring(index + 1);
				}
			}
			catch (Exception e) {
				UcDDL.logDebugMessage("unable to parse host port from " 
									+ url);
			}
			
			try {
				remainder = st.nextToken("");
				// The tokenizer returns "/a/b"; substring(1) drops the leading slash, leaving path
				// "a/b".
				path = remainder.substring(1);
			}
			catch (Exception e) {
				UcDDL.logDebugMessage("unable to parse path from " + url);
			}
		}
		else {
			path = remainder.substring(2);
		}
	}
	
	protected void parsePath(String wholePath)
	{
		 String rest = wholePath;
		 
		 // Parse Fragment
		 int spot = rest.indexOf('#');
		 // The fragment is split off before the attribute, so a '?' after '#' stays in the
		 // fragment. "a?x=1#f" gives subPath "a", attribute "?x=1" and fragment "#f", each part
		 // keeping its leading symbol.
		 if(spot > 0) {
			 fragment = rest.substring(spot);
			 rest = rest.substring(0, spot);
		 } else fragment = "";

		 // Parse Attribute
		 spot = rest.indexOf('?');
		 if(spot > 0) {
			 attribute = rest.substring(spot);
			 rest = rest.substring(0, spot);
		 } else attribute = "";
		 
		 subPath = rest;
		 
	}
	
}
