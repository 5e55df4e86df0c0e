package com.sun.symon.base.console.awx;

/**
 * An object that carries out the services a bean (an AwxServiceManager)
 * asks for by name. AwxObject maps each service to the target and the
 * command that its properties configure.
 */
public interface AwxServiceProvider
{

   /**
    * Run a service without arguments; a failure is logged, not thrown.
    *
    * @param service the name of the service.
   */
   public void triggerService (String service);

   /**
    * Run a service; a failure is logged, not thrown.
    *
    * @param service the name of the service.
    * @param args the arguments for the service, or null if there are none.
   */
   public void triggerService (String service, String[] args);

   /**
    * Run a service of another provider, located by name, without arguments.
    *
    * @param sp the name of the provider that is to run the service.
    * @param service the name of the service.
   */
   public void triggerServiceOnTarget (String sp, String service);

   /**
    * Run a service of another provider, located by name.
    *
    * @param sp the name of the provider that is to run the service.
    * @param service the name of the service.
    * @param args the arguments for the service, or null if there are none.
   */
   public void triggerServiceOnTarget (String sp, String service, String[] args);

   /**
    * Run a service and report its failure to the caller.
    *
    * @param service the name of the service.
    * @param args the arguments for the service, or null if there are none.
    *
    * @throws AwxServiceException if the service is undefined or failed.
   */
   public void requestService (String service, String[] args)
      throws AwxServiceException;

} // interface AwxServiceProvider
