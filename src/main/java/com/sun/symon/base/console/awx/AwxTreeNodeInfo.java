package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.beans.BcPodConverter;

/**
 * The user object of a node of an Awx tree: the component the node
 * stands for, and the label the tree shows for it (its res:nodeLabel,
 * translated through the i18n converter, else its name).
 */
public class AwxTreeNodeInfo
{

   // the component of the node

   AwxComponent ParentComponent;

   private String Label;

   /**
    * Create the node information of a component.
    *
    * @param component the component the node stands for.
   */
   public AwxTreeNodeInfo (AwxComponent component)
   {
      ParentComponent = component;
      Label = component.lookup("res", "nodeLabel", null);
      if (Label == null)
      {
         Label = component.name();
         return;
      }
      BcPodConverter conv = BcPod.lookupConverter("i18n");
      if (conv != null)
      {
         try
         {
            Label = (String)conv.convert(component, 0, Label);
         }
         catch (Exception e)
         {
            // the untranslated label is kept
         }
      }
   }

   /**
    * Tell the component that its node has been selected, through its
    * nodeSelect service if it defines one.
   */
   public void notifyOfSelection ()
   {
      if (ParentComponent.lookup("value", "nodeSelectService", null) != null ||
          ParentComponent.lookup("value", "nodeSelectActions", null) != null)
      {
         ParentComponent.triggerService("nodeSelect");
      }
   }

   /**
    * The label the tree shows for the node.
   */
   public String toString ()
   {
      return Label;
   }

} // class AwxTreeNodeInfo
