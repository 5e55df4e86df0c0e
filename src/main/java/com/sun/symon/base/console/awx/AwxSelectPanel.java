package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Toolkit;

/**
 * A panel whose bean is an AwxRootPane laid out by an AwxLayoutManager.<br>
 * Delayed activation is represented by the CreatePending condition whereby
 * the inferiors have not yet been activated. When the activation is
 * completed, a busy glass pane is shown and a new thread is started in
 * which the inferiors are activated.
*/

public class AwxSelectPanel extends AwxLayoutRow implements Runnable
{
   /**
    * True until the inferiors start activating, either from the first completeActivation call or
    * from recursiveActivate with createOnDemand false.
    */
   private boolean CreatePending = true;
   /**
    * True only while the activator thread runs. completeActivation calls made in that window are
    * ignored, and their service never runs.
    */
   private boolean CreateInProgress = false;
   private String CompSvc = null;

   /**
    * Create the root pane bean and configure its layout.
   */
   public void activate ()
   {
      // No superclass activate is called, so the bean is always the AwxRootPane created here.
      Bean = new AwxRootPane();

      // always install a layout manager for the contained components

      ((AwxRootPane)Bean).getContentPane().setLayout(
         new AwxLayoutManager(this));

      // once the Bean is fully initialized, do the row, height,
      // and width resources

      configureLayoutResources();
      configureComponent(true);

      // inferiors are not activated here, but in run()

   }

   /**
    * Add a child component to this panel.
    *
    * @param child the component to add to the selection set.
    *
    * @return true if the component was added, false otherwise.
   */
   public boolean addChildComponent (AwxComponent child)
   {
      // A null Bean or null child bean raises an exception that is caught below, logged, and
      // answered with false.
      try
      {
         ((AwxRootPane)Bean).getContentPane().add
            ((Component)((BcPod)child).getBean());
         return true;
      }
      catch (ClassCastException e)
      {
         UcDDL.logErrorMessage("[" + fullName() + "] " +
            "Invalid component instance for add()");
         return false;
      }
      catch (Exception e)
      {
         UcDDL.logErrorMessage("[" + fullName() +
            "] Error adding child component - " + e);
         return false;
      }
   }

   /**
    * A select panel is never a focus cycle root for its children.
    * 
    * @return false because SelectPanels are not focus cycle roots.
   */
   public boolean isFocusCycleRoot ()
   {
      return false;
   }

   /**
    * Complete the activation of the bean associated with the current
    * instance of an AwxSelectPanel.
    *
    * @param svc the service to be invoked after all inferiors have
    * been activated, or at once if they already are.
   */

   public void completeActivation(String svc)
   {
      if (!CreatePending)
      {
         if (!CreateInProgress)
         {
            try
            {
               ((AwxObject)this).requestService(svc);
            }
            catch (AwxServiceException e)
            {
               UcDDL.logErrorMessage("[" + fullName() + "] " + svc +
                  " service request failed - " + e);
            }
         }
         return;
      }
      // The flags change before the thread starts, so a second call during activation returns
      // early instead of starting another thread.
      CreateInProgress = true;
      CreatePending = false;
      CompSvc = svc;

      // Add the glasspane if there isn't already an Awx defined one.

      if (!(((AwxRootPane)Bean).getGlassPane()
         instanceof AwxBusyPanel))
      {
         ((AwxRootPane)Bean).setGlassPane(new AwxBusyPanel());
         ((AwxRootPane)Bean).validate();
      }

      // push up the glass pane on top of the inferiors about to be created
      
      ((AwxRootPane)Bean).getGlassPane().setVisible(true);

      // flush the glass pane request before creating inferiors and finalizing

      Toolkit.getDefaultToolkit().sync();

      // fork off a activate watcher for the deferred inferiors

      new Thread(this, "activator").start();

   }

   /**
    * Activate this panel.<br>
    * If the createOnDemand resource is false, the inferiors are activated
    * at once; otherwise only this panel is activated and the inferiors
    * wait for completeActivation().
   */
   public void recursiveActivate ()
   {
      // An unset createOnDemand defaults to "true", so the inferiors are deferred unless the
      // resource is "false", in any case.
      String cor = lookup("res", "createOnDemand", "true");
      if (cor.equalsIgnoreCase("false"))
      {
         // Clearing CreatePending lets a later completeActivation run its service directly.
         CreatePending = false;
         super.recursiveActivate();
         return;
      }
      // Only this panel is activated; the inferiors wait for completeActivation.
      activate();
   }

   /**
    * Remove a child component from this panel.
    *
    * @param child the component to remove from the selection set.
   */
   public void removeChildComponent (AwxComponent child)
   {
      if (Bean == null)
      {
         return;
      }
      if (((AwxRootPane)Bean).getContentPane() == null)
      {
         return;
      }
      try
      {
         ((AwxRootPane)Bean).getContentPane().remove
            ((Component)((BcPod)child).getBean());
      }
      catch (ClassCastException e)
      {
         UcDDL.logErrorMessage("[" + fullName() + "] " +
            "Invalid component instance for remove()");
      }
      catch (Exception e)
      {
         UcDDL.logErrorMessage("[" + fullName() +
            "] Error removing child component - " + e);
      }
   }

   /**
    * Activate the inferiors of the select panel, run the service given
    * to completeActivation() and hide the busy glass pane again.
   */
   public void run ()
   {
      // Runs on the "activator" thread, not the caller's thread; inferiors are activated in list
      // order.
      try
      {
         // enable all inferiors

         for (int i = 0; i < inferiors().size(); i++)
         {
            ((XObjectBase)inferiors().elementAt(i)).
               recursiveActivate();
         }

         // post activate

         postActivate();


      }
      catch (Exception e)
      {
         e.printStackTrace();
         UcDDL.logErrorMessage("[" + fullName() +
            "] Error completing select activation.");
      }
      // The completion service runs even if inferior activation failed. CreateInProgress is
      // cleared only after the service returns.
      try
      {
         ((AwxObject)this).requestService(CompSvc);
      }
      catch (AwxServiceException e)
      {
         UcDDL.logErrorMessage("[" + fullName() + "] " + CompSvc +
            " service request failed - " + e);
      }
      catch (Exception e)
      {
         UcDDL.logErrorMessage("[" + fullName() + "] " + CompSvc +
            " service request failed - " + e);
      }

      // pop the glass pane back down

      CreateInProgress = false;
      ((AwxRootPane)Bean).getGlassPane().setVisible(false);
      Toolkit.getDefaultToolkit().sync();
      ((AwxRootPane)Bean).validate();

   }



} // class AwxSelectPanel
