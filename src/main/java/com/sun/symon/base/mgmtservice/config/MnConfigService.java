/*
 * Hands out one shared MnConfigDataImpl, created lazily on the first getService call and returned
 * to every later caller; register supplies this object as the provider.
 */
package com.sun.symon.base.mgmtservice.config;

import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

public class MnConfigService
	implements MSServiceProvider, MSServiceLocator
{
	/**
	 * Created on the first getService call and reused afterwards.
	 */
	private MnConfigDataImpl instance_;
	
	private String serviceName_;
	
	public MnConfigService(String serviceName)
	{
		serviceName_ = serviceName;
	}
	
	//implement MSServiceLocator
	public synchronized MSBaseServiceInterface getService(ScSecurityCredential credential, String locale) throws Exception
	{
		// The method is synchronized, so concurrent first calls create only one instance; the
		// credential is never passed on, and only the first caller's locale is used.
		if (instance_ == null)
		{
			instance_ = new MnConfigDataImpl(serviceName_, null, locale);
		}
		return instance_;
	}
	
	//implement MSServiceProvider
	public MSServiceProvider register()
	{
		return (MSServiceProvider)this;
	}
}
