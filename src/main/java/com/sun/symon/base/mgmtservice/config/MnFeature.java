package com.sun.symon.base.mgmtservice.config;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.utility.UcAgentURL;

/**
 * Tells whether an agent supports an attribute of one of its objects: it
 * does when it answers a request for that attribute.
 */
public class MnFeature
{
    /**
     * @return true if the agent of the URL answers for the URL's attribute
     */
    public static boolean isAttributeSupported(UcAgentURL url)
    {
	return isAttributeSupported(url, url.getAttribute());
    }

    /**
     * @return true if the agent of the URL answers for the given attribute of
     *         the URL's object
     */
    public static boolean isAttributeSupported(UcAgentURL url, String attribute)
    {
	StringBuffer sb = new StringBuffer();
	sb.append(url.getScheme()).append("://").append(url.getHost());
	if (url.getPort().length() > 0)
	    sb.append(':').append(url.getPort());
	sb.append('/').append(url.getSubPath());
	if (attribute != null && attribute.length() > 0)
	    sb.append('?').append(attribute);
	sb.append(url.getFragment());

	try {
	    SMRawDataRequest request = new SMRawDataRequest(MSSecurity.getMasterUser());
	    request.setGUIMode(false);
	    String[] urls = { sb.toString() };
	    return request.getURLValue(urls) != null;
	} catch (SMAPIException e) {
	    return false;
	}
    }
}
