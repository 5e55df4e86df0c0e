package com.sun.symon.base.console.awx;

/**
 * A bean that asks an Awx object for services. When the object's
 * awx:provideService resource is true, the object registers itself with
 * its bean through this interface, and registers null again when it is
 * destructed.
 */
public interface AwxServiceManager
{

   /**
    * Remember the provider that the bean's service requests go to.
    *
    * @param provider the service provider, or null to drop the current one.
   */
   public void registerServiceProvider (AwxServiceProvider provider);

} // interface AwxServiceManager
