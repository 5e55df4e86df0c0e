package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A bean pod that instantiates and manages a JavaBeans component.<p>
 * In addition to the interfaces and functionality provided by
 * com.sun.symon.base.xobject.XObjectBase classes, this class provides
 * those defined by BcPod and AwxServiceProvider, along with console
 * parameters and property configured services.
*/
public class AwxObject extends BcPod implements AwxServiceProvider
{

   // the awx component console parameters slice

   private static final String paramSlice = "consoleParam";

   // the Converter classes must be initialized. This happens
   // only on the first call to the constructor.

   private static boolean ConvInitialized = false;

   /**
    * Cached String[] class, used as the single-parameter signature in triggerService; it is filled
    * on first use through classForName.
    */
   static Class stringArrayClass;

   /**
    * An empty constructor to create a new xobject instance during initialization.
   */

   public AwxObject ()
   {

      // initialize the immediate property converters

      initConverters();

   }

   /**
    * Create a new xobject instance below the given parent.
    *
    * @param parent the parent instance or null if there is no parent.
    * @param name the name of this instance.
    * @param propagateDel passed on to the superclass constructor.
   */

   protected AwxObject (XObjectBase parent, String name, Vector propagateDel)
   {

      super (parent, name, propagateDel);

      // initialize the immediate property converters

      initConverters();

   }

   /**
    * Register the immediate property converters once.<p>
    * This is a synchronized method which guards the ConvInitialized
    * flag, so that the converters are registered only on the first call.
   */

   private static synchronized void initConverters()
   {

      // registerConverter is called from static context, so registration is class-wide; the flag
      // and the method lock make the first constructor call, of either form, the only one that
      // registers.
      if (ConvInitialized)
      {
         return;
      }
      ConvInitialized = true;

      // register the generic converters

      registerConverter ("clientapi", new AwxConvertClientAPI());
      registerConverter ("i18n", new AwxConvertI18N());
      registerConverter ("i18n-exact", new AwxConvertI18NExact());
      registerConverter ("i18n-int", new AwxConvertI18NInt());
      registerConverter ("version", new AwxConvertVersion());

   }

   /**
    * Replace occurrences of console parameter substitutions in the supplied
    * string variable. The substitution includes a preceding % character.
    * Alphanumeric sequences as well as {} delimited sequences are treated as
    * console parameter identifiers.
    * Double % characters are replaced by a single %.
    *
    * @param value the variable containing the substitutable text from which
    * the variable name is extracted
    * @param xo the object supplying the values of the console parameters
    *
    * @return the string variable with parameter substitutions made
   */

   public static String substituteConsoleParameters (String value, XObjectBase xo)
   {

      String vname;

      // value must not be null; the capacity is only a starting size, and the buffer grows as
      // parameters expand.
      StringBuffer str = new StringBuffer(value.length());

      // handle substitutable parameters

      while (true)
      {
         vname = null;
         // Each pass copies the text up to the next %, handles one reference, then rescans only
         // the remaining input. Values already appended to str are never rescanned, so a parameter
         // value containing % is inserted literally. Example: "a%x-b" appends "a", reads the name
         // "x", then continues with "-b".
         int parmOff = value.indexOf('%');
         if (parmOff < 0)
         {
            str.append (value);
            break;
         }
         str.append (value.substring(0, parmOff));
         // A lone % at the very end has no following character, so it is dropped and the loop
         // ends.
         if (parmOff < value.length() - 1)
         {
            switch (value.charAt(parmOff + 1))
            {
               case '%':

               // double % means single %

               str.append('%');
               parmOff++;
               break;

               case '{':

               // {} delimited name is any characters up to } character

               int nameOff = parmOff + 2;
               int closeBraceOff = value.indexOf('}', nameOff);
               if (closeBraceOff < 0)
               {
                  // With no closing brace the rest of the input is discarded, so "a%{b c" yields
                  // "a".
                  parmOff = value.length();
               }
               else
               {
                  vname = value.substring(nameOff, closeBraceOff);
                  parmOff = closeBraceOff;
               }
               break;

               default:

               // let variable name be any contiguous set of letters,
               // digits and underscores

               int i = parmOff + 1;
               for (; i < value.length(); i++)
               {
                  char ch = value.charAt(i);
                  if (Character.isLetterOrDigit(ch) || ch == '_')
                  {
                     continue;
                  }
                  break;
               }
               // When the % is followed by a character that is not a letter, digit or underscore,
               // the name is empty and parmOff stays on the %, so only the % is dropped; "5%-"
               // becomes "5-".
               vname = value.substring(parmOff + 1, i);
               parmOff = i - 1;
               break;
            }
            // An empty name, from "%{}" or a bare %, substitutes nothing and logs nothing.
            if (vname != null && vname.length() > 0)
            {

               // substitute value of the console parameter identified
               // by vname into str

               try
               {
                  // If xo is not an AwxObject, the failed cast is caught below and logged like a
                  // missing parameter. In both cases the reference is replaced by nothing.
                  String inparam = ((AwxObject)xo).getConsoleParameter(vname);
                  if (inparam != null)
                  {
                     str.append (inparam);
                  }
                  else
                  {
                     UcDDL.logWarningMessage("[" + xo.fullName() + "] Unable " +
                        "to locate console parameter " + vname);
                  }
               }
               catch (Exception e)
               {
                  UcDDL.logWarningMessage("[" + xo.fullName() + "] Unable " +
                     "to locate console parameter " + vname);
               }

            }
         }
         // parmOff marks the last character consumed by this reference; if nothing follows it, the
         // result is complete.
         if (parmOff + 1 < value.length())
         {
            value = value.substring(parmOff + 1);
         }
         else
         {
            break;
         }
      }

      // return transformed string back to caller

      return str.toString();

   }

   /**
    * Activate this instance.<br>
    * In addition to the basic xobject activation provided by XObjectBase,
    * it instantiates the corresponding JavaBeans component or
    * component container to be managed by this one.<br>
    * If the createOnActivate property is false the bean instantiation
    * is not done automatically. If the provideService property is true,
    * this object registers itself with the bean as its service provider.
   */

   public void activate ()
   {

      // see if the Awx component Bean instantiation is turned off

      String createOnActivate = lookup ("awx", "createOnActivate", null);
      // Only the exact lowercase "false" suppresses bean creation, unlike provideService below,
      // which ignores case. When creation is suppressed, no resources, events or services are set
      // up either.
      if (createOnActivate != null &&
          createOnActivate.compareTo("false") == 0)
      {
         return;
      }

      // get bean class name & check for undefined Awx component

      String beanName = lookup ("awx", "bean", null);
      if (beanName == null)
      {
         UcDDL.logErrorMessage ("[" + fullName() +
            "] Awx object is undefined");
         return;
      }

      // load bean class from name

      Class beanClass = null;
      try
      {
         // A failed load and a null return are logged separately.
         beanClass = loadClassByName(beanName);
      }
      catch (ClassNotFoundException e)
      {
         UcDDL.logErrorMessage ("[" + fullName() +
            "] Unable to load awx class " + beanName);
         return;
      }

      // check for undefined class

      if (beanClass  == null)
      {
         UcDDL.logErrorMessage ("[" + fullName() +
            "] Invalid awx bean class " + beanName);
         return;
      }

      // instantiate Bean instance from class

      try
      {
         // newInstance needs an accessible no-argument constructor. Any failure ends activation
         // with Bean unset, so resources, events and services are skipped.
         Bean = beanClass.newInstance();
      }
      catch (Exception e)
      {
         UcDDL.logErrorMessage ("[" + fullName() +
            "] Error instantiating awx bean", e);
         return;
      }

      // see if this object is to be registered as a provider of services

      String reg = lookup ("awx", "provideService", null);
      // Registration comes before resources, events and the activate service, so the bean already
      // holds this provider when those steps run.
      if (reg != null && reg.equalsIgnoreCase("true"))
      {
         try
         {

            // register the Awx component as an AwxServiceProvider

            ((AwxServiceManager)Bean).registerServiceProvider
               (this);
         }
         catch (ClassCastException e)
         {
            UcDDL.logErrorMessage
               ("[" + fullName() + "] Bean class is not an " +
               "AwxServiceManager extension");
         }
         catch (Exception e)
         {
            UcDDL.logErrorMessage
               ("[" + fullName() + "] Error registering service provider " +
               "reference - " + e);
         }
      }

      // copy the resources into the newly instantiated component

      setProperties ("res");

      // register this component as a subscriber to events of interest

      subscribeEvents ("event");

      // activate the specified services specified in awx properties

      String beanSSList = lookup ("awx", "services", null);
      if (beanSSList != null)
      {
         // Service names are whitespace separated and run in list order; a name listed twice runs
         // twice.
         StringTokenizer arr = new StringTokenizer (beanSSList);
         while (arr.hasMoreTokens())
         {
            String svp = arr.nextToken();
            if (svp.compareTo("activate") == 0)
            {
               try
               {
                  requestService ("activate");
               } catch (AwxServiceException e)
               {
                  UcDDL.logErrorMessage ("[ " + fullName() + "] " +
                     "Activate service request failed - " + e);
               }
            }
            else
            {
               if (svp.compareTo("destruct") == 0)
               {

                  // destruct is handled in destruct()

                  continue;
               }
               UcDDL.logErrorMessage ("[" + fullName() + "] Unknown awx " +
                  "service " + svp);
            }
         }
      }

   }

   /**
    * Destruct this instance.<br>
    * In addition to the basic xobject destruction provided by XObjectBase,
    * it deregisters itself as the bean's service provider and runs the
    * destruct service if it is configured.
   */

   public void destruct ()
   {

      // don't forget to unreference the bean service provider

      if (Bean != null && (Bean instanceof AwxServiceManager))
      {
         ((AwxServiceManager)Bean).registerServiceProvider (null);
      }

      // invoke all destruct services

      String bssList = lookup ("awx", "services", null);
      // The bean's provider has already been set to null here. The destruct service is still
      // resolved through this object's own properties.
      if (bssList != null)
      {
         StringTokenizer arr = new StringTokenizer(bssList);
         while (arr.hasMoreTokens())
         {
            String svp = arr.nextToken();
            if (svp.compareTo("destruct") == 0)
            {
               try
               {
                  // Without a bean, activation never completed, so the destruct service is
                  // skipped. Names other than destruct are ignored here.
                  if (Bean != null)
                  {
                     requestService ("destruct");
                  }
               } catch (AwxServiceException e)
               {
                  UcDDL.logErrorMessage ("[ " + fullName() + "] " +
                     "Destruct service request failed - " + e);
               }
            }
         }
      }

      // pass the destruct on to the superclass

      super.destruct();

   }

   /**
    * Get the value of a configured console parameter. Console parameters
    * are simply a way of exposing general property information to other
    * AwxObject instances. The name _self yields the full name of this
    * object.
    *
    * @param pname the name of the property parameter
    *
    * @return the value of the property parameter or null if not defined.
   */

   public String getConsoleParameter (String pname)
   {

      // identify self to allow outbound references

      if (pname.compareTo("_self") == 0)
      {
         // pname must not be null. "_self" always wins over a parameter defined with that name.
         return fullName();
      }
      else
      {
         return slookup (paramSlice, pname, null);
      }

   }

   /**
    * A simpler version of requestService() for service
    * requests that don't provide any arguments.
    *
    * @param service identifies the service to be invoked.
    *
    * @throws AwxServiceException if the specified service
    * encountered an invocation error.
   */

   public void requestService (String service)
      throws AwxServiceException
   {

      requestService (service, null);

   }

   /**
    * Request a service from this AwxObject instance.
    * This method is called when an AwxServiceManager instance
    * wants to ask the AwxServiceProvider to perform some action.<p>
    * In the AwxObject implementation, this method maps to pre-configured
    * action events defined by properties of the object. If a
    * serviceActions property is defined, each listed action is
    * triggered in turn.
    *
    * @param service identifies the service to be invoked.
    * @param args the arguments supplied with the request. This parameter
    * is set to null if no arguments are planned for transmission with
    * the service request.
    *
    * @throws AwxServiceException if the specified service
    * encountered an invocation error.
   */

   public void requestService (String service, String[] args)
      throws AwxServiceException
   {

      // attempt to get a service specification using the name

      String command = lookup ("value", service + "Actions", null);
      // With no "<service>Actions" property, the action-independent keys "<service>Service" and
      // "<service>Command" are used.
      if (command == null)
      {

         // with a null suffix (none specified)

         String res = triggerService (service, null, args);
         if (res != null)
         {
            throw new AwxServiceException(service + " - " + res);
         }
         return;
      }

      // if one or more actions are specified, sequence thru each
      // one in the order it appears, follow usual quote & whitespace
      // delimiting rules

      String failures = null;
      // A defined but blank Actions list yields no actions, so nothing runs and no exception is
      // thrown.
      Vector parser = splitCommand (command);
      for (int i = 0; i < parser.size(); i++)
      {
         String action = (String)parser.elementAt(i);

         // lookup a service with the name composed from the service
         // name and the specified action

         String res = triggerService (service, action, args);
         // A failing action does not stop later ones. All failures are joined with newlines and
         // thrown together after the last action. For service "save" with actions "a b" that both
         // fail, the message holds "save(a) - ..." and "save(b) - ...".
         if (res != null)
         {
            String message = service + "(" + action + ") - " + res;
            if (failures == null)
            {
               failures = message;
            }
            else
            {
               failures += "\n" + message;
            }
         }

      }

      // handle any failures by throwing to caller

      if (failures != null)
      {
         throw new AwxServiceException(failures);
      }

   }

   /**
    * A simpler version of requestServiceOnTarget() for
    * service requests that don't provide any arguments.
    *
    * @param target the target to receive the service request.
    * @param service identifies the service to be invoked.
    *
    * @throws AwxServiceException if the specified service
    * encountered an invocation error.
   */

   public void requestServiceOnTarget (String target, String service)
      throws AwxServiceException
   {

      requestServiceOnTarget (target, service, null);

   }

   /**
    * A method to request a service from another AwxObject instance.<p>
    * This method is called when an AwxServiceManager instance
    * wants to ask another AwxServiceProvider instance to perform
    * some action outside the manager and provider connection.
    *
    * @param target the target to receive the service request.
    * @param service identifies the service to be invoked.
    * @param args the arguments supplied with the request. This parameter
    * may be set to null if no arguments are planned for passing in with
    * the service request.
    *
    * @throws AwxServiceException if the target cannot be found or
    * the specified service encountered an invocation error.
   */

   public void requestServiceOnTarget
      (String target, String service, String[] args)
      throws AwxServiceException
   {

      // locate the target, which must be an AwxObject

      AwxObject target_svp;
      try
      {
         // A target that exists but is not an AwxObject surfaces as the cast failure below.
         target_svp = (AwxObject)locate(target, true);
         if (target_svp == null)
         {
            throw new AwxServiceException ("Cannot find service target " +
               target);
         }
      }
      catch (ClassCastException e)
      {
         throw new AwxServiceException ("Invalid service target " + target);
      }

      // request the service from the target provider; its
      // AwxServiceException exceptions pass on to the caller

      target_svp.requestService (service, args);

   }

   /**
    * Set the value of a console parameter.
    *
    * @param pname the name of the property parameter
    * @param pvalue the value of the property parameter
   */

   public void setConsoleParameter (String pname, String pvalue)
   {

      // Defines the parameter on this object only; unsetConsoleParameter removes it again.
      define (paramSlice, pname, pvalue);

   }

   /**
    * Implement a simple sh-like command parser. Arguments are
    * whitespace delimited, double quotes group an argument that
    * may contain white space and are stripped, and a backslash
    * takes the following character literally.
    *
    * @param command the command string to be parsed.
    *
    * @return a vector of the strings obtained from parsing the
    * specified command string.
   */

   private Vector splitCommand (String command)
   {
      // Example: the input a "b c" d\ e gives the three arguments a, b c and d e.
      Vector parser = new Vector();

      // allow the command to be whitespace delimited with " transforms
      // to allow white space incorporation into args. The " delimited
      // strings will be delivered to the args as a single arg.

      int slen = command.length();
      // escape is true while inside a double-quoted argument, where whitespace is kept.
      boolean escape = false;
      StringBuffer arg = new StringBuffer();
      for (int j = 0; j < command.length(); j++)
      {
         char ch = command.charAt(j);

         // a \ takes the next character literally; a trailing \
         // is kept

         if (ch == '\\')
         {
            j++;
            if (j == slen)
            {
               arg.append('\\');
               continue;
            }
            else
            {
               // The escaped character falls through to the append below without being tested as a
               // quote or a blank.
               ch = command.charAt(j);
            }
            
         }

         // watch for quote delimiters as well as just plain white space

         else if (ch == '\"')
         {
            // A quote does not split off the text before it, so ab"c d" gives the single argument
            // abc d.
            if (!escape)
            {
               escape = true;
               continue;
            }
            else
            {

               // quote terminates the current argument read in and started
               // with a quote

               escape = false;
               // A closing quote always adds an argument, so "" yields an empty string argument.
               parser.addElement(arg.toString());
               arg.setLength(0);
               continue;
            }
         }

         // treat blanks as conditional argument delimiters
         // blanks inside double quotes are not argument delimiters

         else if (!escape && Character.isWhitespace(ch))
         {

            if (arg.length() == 0)
            {

               // don't create args for empty or blank strings

               continue;
            }
            parser.addElement(arg.toString());
            arg.setLength(0);
            escape = false;
            continue;
         }
         arg.append(ch);
      }

      // pick up any remaining string. If a quoted argument was not
      // closed, just return the remaining string without worrying
      // about the lack of a closing quote.

      if (escape || arg.length() != 0)
      { parser.addElement(arg.toString());
        arg.setLength(0);
      }
      // An unclosed quote keeps the text after it as the last argument, and a lone " gives one
      // empty argument.
      return parser;
   }

   /**
    * A "wrapper" to allow console parameters to be used in
    * other context.
    *
    * @param value a reference to the string in which to attempt substitution.
    *
    * @return the string with substitutions made.
   */

   public String substituteConsoleParameters (String value)
   {

      return substituteConsoleParameters (value, this);

   }

   /**
    * A "wrapper" to provide resource substitution for internal
    * methods. This is actually a simple wrapper method that
    * invokes substituteConsoleParameters(String, XObjectBase) for
    * the current instance.
    *
    * @param value the reference to the string in which to attempt substitution
    *
    * @return the string with console parameter substitutions made.
   */

   protected String substituteParameters (String value)
   {

      return substituteConsoleParameters (value, this);

   }

   /**
    * A static method for triggering a service from classes not
    * derived from AwxObject. It translates the target name into
    * a usable instance by locating it with the caller's locate
    * method. Failures are logged rather than thrown.
    *
    * @param xo the object used for locating the target.
    * @param sp the name of the AwxObject instance which
    * provides the services to be triggered.
    * @param service the name of the service to be invoked for
    * the specified component.
    * @param args the array of string arguments to be passed along
    * with the request. This parameter can be null if no arguments
    * are needed.
   */

   public static void triggerService (XObjectBase xo, String sp, String service,
      String[] args)
   {

      // locate the target, which must be an AwxObject

      AwxObject target_sp;
      try
      {
         target_sp = (AwxObject)xo.locate(sp, true);
         if (target_sp == null)
         {
            UcDDL.logErrorMessage ("Cannot find service target " + sp);
            return;
         }
      }
      catch (ClassCastException e)
      {
         UcDDL.logErrorMessage ("Invalid service target " + sp);
         return;
      }

      // trigger the service, allowing for operation to take place
      // with or without arguments

      if (args == null)
      {
         target_sp.triggerService(service);
      }
      else
      {
         target_sp.triggerService(service, args);
      }

   }

   /**
    * A method to allow AwxObject services to be triggered without
    * the template requiring that the specific exception be caught.
    *
    * @param service the name of the service to be invoked for
    * this component.
   */

   public void triggerService (String service)
   {

      try
      {

         // request the service, allowing for operation to take place
         // without arguments

         requestService(service, null);
      }
      catch (AwxServiceException e)
      {
         UcDDL.logErrorMessage ("[" + fullName() +
            "] Service request failed - " + e);
      }

   }

   /**
    * A method to allow AwxObject services to be triggered without
    * the template requiring that the specific exception be caught.
    *
    * @param service the name of the service to be invoked for
    * this component.
    * @param args the array of string arguments to be passed along
    * with the request. This parameter can be null if no arguments
    * are needed.
   */

   public void triggerService (String service, String[] args)
   {

      try
      {
         requestService (service, args);
      }
      catch (AwxServiceException e)
      {
         UcDDL.logErrorMessage ("[" + fullName() +
            "] Service request failed - " + e);
      }

   }

   /**
    * A method to trigger a service on a target. Situations occur in which
    * the context spanned by the service demands providers that are outside
    * of the current service provider/manager link established by the
    * AwxServiceProvider interface.
    *
    * @param sp the name of the AwxServiceProvider to which the service
    * request is to be mapped.
    * @param service the name of the service to be invoked for
    * this component.
   */

   public void triggerServiceOnTarget (String sp, String service)
   {

      // trigger the service, allowing for operation to take place
      // without arguments

      triggerService (this, sp, service, null);

   }

   /**
    * A method to trigger a service on a target. Situations occur in which
    * the context spanned by the service demands providers that are outside
    * of the current service provider/manager link established by the
    * AwxServiceProvider interface.
    *
    * @param sp the name of the AwxServiceProvider to which the service
    * request is to be mapped.
    * @param service the name of the service to be invoked for
    * this component.
    * @param args the array of string arguments to be passed along
    * with the request. This parameter can be null if no arguments
    * are needed.
   */

   public void triggerServiceOnTarget (String sp, String service, String[] args)
   {

      // trigger the service

      triggerService (this, sp, service, args);

   }

   /**
    * A method to trigger an action defined by the properties tuple
    * in which the action is specified. As a special case, null args
    * implies that there are no arguments to be supplied with the
    * service request.
    *
    * @param service the name of the service to be invoked for
    * this component.
    * @param action the name of the action to trigger. If null,
    * the action independent service properties are used.
    * @param args the arguments supplied with the request. This parameter
    * is set to null if no arguments are planned for transmission with
    * the service request.
    *
    * @return null if service was triggered successfully, or a reason
    * for the failure.
   */

   private String triggerService
      (String service, String action, String args[])
   {

      // get the service target (bean instance)

      String serviceTarget, command;
      if (action == null)
      {

         // provide action independent lookup

         serviceTarget = lookup ("value", service + "Service", null);
         // "ignore" as the target turns the service into a no-op even when no command is defined.
         if (serviceTarget != null && serviceTarget.compareTo("ignore") == 0)
         {
            return null;
         }
         command = lookup ("value", service + "Command", null);
         if (serviceTarget == null || command == null)
         {
            return "service undefined";
         }
      }
      else
      {

         // try looking up the two-part identifier first

         serviceTarget = lookup ("value", service + "Service(" +
            action + ")", null);

         // The target and the command each fall back to the "()" wildcard key on their own, so
         // they may come from different levels. For service "open" and action "x", the lookups are
         // "openService(x)" then "openService()", and "openCommand(x)" then "openCommand()".
         if (serviceTarget == null)
         {

            // try looking up the wildcard-parameterized name

            serviceTarget = lookup ("value", service + "Service()",
               null);
         }

         // a target of ignore maps the service to a nop,
         // irrespective of the way the command is mapped

         if (serviceTarget != null && serviceTarget.compareTo("ignore") == 0)
         {
            return null;
         }

         // get the service command (class method)

         command = lookup ("value", service + "Command(" +
            action + ")", null);

         // try looking up the wildcard-parameterized name

         if (command == null)
         {
            command = lookup ("value", service + "Command()", null);
         }
         if (serviceTarget == null || command == null)
         {
            return "service undefined";
         }
      }

      // invoking the desired service

      String tso = substituteConsoleParameters(serviceTarget);
      // "ignore" is checked again after substitution, so a target parameter can resolve to it.
      if (tso.compareTo("ignore") == 0)
      {
         return null;
      }
      XObjectBase service_xo = null;
      boolean traverse = false;
      // "_self" targets this object only. "_superiors" starts here and walks up through superior()
      // until a matching method is found.
      if (tso.compareTo("_self") == 0)
      {
         service_xo = this;
      }
      else if (tso.compareTo("_superiors") == 0)
      {
         service_xo = this;
         traverse = true;
      }
      else
      {
         service_xo = locate(tso, true);
         if (service_xo == null)
         {
            return "invalid service target " + tso;
         }
      }

      // parse the ascii command definition

      Vector parser = splitCommand (command);
      // A command made only of whitespace parses to nothing.
      if (parser.size() == 0)
      {
         return "missing command specification";
      }

      // get the first item in the command which is the command name
      // the command name might contain console parameters

      String cname = substituteConsoleParameters(
               (String)parser.elementAt(0));

      // add the arguments to the vector

      if (args != null)
      {
         // Caller arguments are appended after the configured ones and go through console
         // parameter substitution just like them.
         for (int i = 0; i < args.length; i++)
         {
            parser.addElement(args[i]);
         }
      }

      // define an argument type class array and arg array
      // to find a method taking the arguments one by one

      Class[] ptypes = new Class[parser.size() - 1];
      // The sizes exclude the command name. With command "show %a" and two caller args, three
      // strings are passed.
      Object[] pobjs = new Object[parser.size() - 1];

      // String[] copy of the substituted arguments

      String[] svals = new String[parser.size() - 1];
      for (int i = 1; i < parser.size(); i++)
      {
         String arg = (String)parser.elementAt(i);
         // Every element is a String, so the lookup is for a method taking exactly that many
         // String parameters.
         ptypes[i - 1] = arg.getClass();
         String value = substituteConsoleParameters (arg);
         pobjs[i - 1] = value;
         svals[i - 1] = value;
      }

      // define an argument type class array and arg array
      // to find a method taking all arguments as one String[]

      Class[] ptypes2 = new Class[1];
      // Looked up once and then reused; classForName turns a missing class into an Error.
      ptypes2[0] = (stringArrayClass == null) ?
         (stringArrayClass = classForName("[Ljava.lang.String;")) :
         stringArrayClass;
      Object[] pobjs2 = new Object[1];
      pobjs2[0] = svals;

      // attempt finding the methods and invoking them on their
      // target bean instances

      while (service_xo != null)
      {
         try
         {
            // Lookup order on each object is its own method with separate String parameters, then
            // its own method taking one String[], then the same two on its bean. getMethod finds
            // only public methods, inherited ones included. The first match runs and ends the
            // search.
            Method method = (service_xo.getClass()).getMethod
               (cname, ptypes);
            method.invoke(service_xo, pobjs);
            return null;
         }
         catch (NoSuchMethodException e)
         {
            try
            {
               Method method = (service_xo.getClass()).getMethod
                  (cname, ptypes2);
               method.invoke(service_xo, pobjs2);
               return null;
            }
            catch (NoSuchMethodException e2)
            {
               try
               {

                  // finally try the methods of the managed bean

                  Object method_container = ((BcPod)service_xo).getBean();
                  if (method_container != null)
                  {
                     try
                     {
                        Method method = method_container.getClass().getMethod
                           (cname, ptypes);
                        method.invoke(method_container, pobjs);
                        return null;
                     }
                     catch (NoSuchMethodException e3)
                     {
                        try
                        {
                           Method method = method_container.getClass().getMethod
                              (cname, ptypes2);
                           method.invoke(method_container, pobjs2);
                           return null;
                        }
                        catch (NoSuchMethodException e4)
                        {
                        }
                        catch (InvocationTargetException e5)
                        {
                           // An exception thrown by the service method is returned as the failure
                           // reason, not rethrown.
                           e5.getTargetException().printStackTrace();
                           return "exception occurred running service " +
                              e5.getTargetException();
                        }
                        catch (Exception e5)
                        {
                           e5.printStackTrace();
                           return "access exception occurred using service " +
                              e5;
                        }
                     }
                     catch (InvocationTargetException e4)
                     {
                        e4.getTargetException().printStackTrace();
                        return "exception occurred running service " +
                           e4.getTargetException();
                     }
                     catch (Exception e4)
                     {
                        e4.printStackTrace();
                        return "access exception occurred using service " +
                           e4;
                     }
                  }
               }

               // if there is no Bean, continue on up the service_xo tree

               catch (Exception e3)
               {
               }

               // advance to next superior if so indicated, else stop

               if (traverse)
               {
                  // Only "_superiors" walks up; the loop ends when superior() returns null.
                  service_xo = service_xo.superior();
               }
               else
               {
                  service_xo = null;
               }
            }
            catch (InvocationTargetException e3)
            {
               e3.getTargetException().printStackTrace();
               return "exception occurred running service " +
                  e3.getTargetException();
            }
            catch (Exception e3)
            {
               e3.printStackTrace();
               return "access exception occurred using service " + e3;
            }
         }
         catch (InvocationTargetException e2)
         {
            e2.getTargetException().printStackTrace();
            return "exception occurred running service " +
               e2.getTargetException();
         }
         catch (Exception e2)
         {
            e2.printStackTrace();
            return "access exception occurred using service " + e2;
         }
      }

      // method was not found

      return "unable to locate specified service command " + cname +
         " argCount=" + svals.length;

   }

   /**
    * Remove the specified property parameter, optionally, searching up the
    * console if it is not found in the tuple.
    *
    * @param key the key name of the property parameter to be removed.
    * @param varDelegate if set to true, the inheritance chain is searched
    * for a property that may be masked by other properties in particular
    * tuples in the chain.
   */

   public void unsetConsoleParameter (String key, boolean varDelegate)
   {
      /* if the property is defined in this tuple,
         undefine it and return */

      if (exists(paramSlice, key))
      {
         // Only the nearest definition is removed; a definition it shadows further up stays in
         // place.
         undefine(paramSlice, key);
         return;
      }

      // stop unless the superiors are to be searched
      if (!varDelegate)
      {
         return;
      }

      /* start up one console level to find it */

      for (XObjectBase xo = superior(); xo != null; xo = xo.superior())
      {
         // Superiors are searched only when the key is not defined here, and the search stops at
         // the first one that defines it.
         if (xo.exists(paramSlice, key))
         {
            xo.undefine(paramSlice, key);
            return;
         }
      }

   }

   static Class classForName(String className) {
      try {
         // The checked exception becomes an Error, so the lazy initializer in triggerService can
         // stay a single expression.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

} // class AwxObject
