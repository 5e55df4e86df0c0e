package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/****************************************************************************/
/************************** INSTANCE METHOD SECTION *************************/
/****************************************************************************/

public class AwxComponent extends AwxObject implements ActionListener, 
  FocusListener, WindowListener, DocumentListener {

  /*
    These constants are used to assist in the rules regarding parents to add
    this component to.
    
    AWX_TYPE_COMPONENT	 Used to indicate that the component must have as a
    			 parent a subclass of Container.  This indicates that
    			 a component for which this is a leaf cannot be added
    			 to any parent that is not a subclass of Container,
    			 such as a RowLayout
    AWX_TYPE_LAYOUT_ROW  Used to indicate that this component must add itself
    			 to a row layout object, but that the row layout
    			 object must directly reside in a parent that is
    			 a subclass of Container
    AWX_TYPE_LAYOUT_SPACE  Used to indicate that this component must add itself
    			 to a row layout object.  The layout object may be
    			 located directly in a component that is not a 
    			 subclass of Container
  */
  
  public static final int AWX_TYPE_COMPONENT = 1;
  /**
   * getAwxType returns one of these values, and this class reports AWX_TYPE_COMPONENT.
   * AWX_TYPE_OTHER has no rule in the list above.
   */
  public static final int AWX_TYPE_LAYOUT_ROW = 2;
  public static final int AWX_TYPE_LAYOUT_SPACE = 3;
  public static final int AWX_TYPE_OTHER = 4;
  
  /**
   * Shared by all instances and guarded by the synchronized initConverters. The converters are
   * registered once per class loading, however many components are built.
   */
  private static boolean ConvInitialized = false;
  
  protected AwxLayoutConstraint LayoutConstraint = null;
  protected AwxContainer ParentContainer = null;
  protected AwxLayoutRow ParentLayout = null;
  
  // This variable is used to store whether the component has been removed
  // from its parent container and layout by a recursiveRemoveComponent call.
  
  private boolean ComponentRemoved = false;
  
  /****************************************************************************/
  // METHOD:AwxComponent()
  //
  // PURPOSE: Default constructor.  Registers the property converters.
  // INPUTS:  None
  // RETURNS: Nothing.
  // ERROR MESSAGES: None.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/

  public AwxComponent() { 
    initConverters();
  }
  
  /****************************************************************************/
  // METHOD:AwxComponent(Parent,Me,R)
  //
  // PURPOSE: Object constructor.  Passes the arguments to the AwxObject
  //          constructor and registers the property converters.
  // INPUTS:  Parent      Reference to its parent XObject
  //          Me          Text name of the XObject
  //          R           Reference to the object's resource tree
  // RETURNS: Nothing.
  // ERROR MESSAGES: None.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  protected AwxComponent(XObjectBase Parent, String Me, Vector R) {
    super(Parent, Me, R);
    initConverters();
  }
  
  /**
   * Register property converters
   */
  
  private static synchronized void initConverters() {
    if (!ConvInitialized) {
      // The flag is set before registering, so if a registration throws, later constructors do not
      // retry.
      ConvInitialized = true;
      BcPod.registerConverter("border", new AwxConvertBorder());
      // Both spellings map to the same converter, so resources may use either key.
      BcPod.registerConverter("color", new AwxConvertColour());
      BcPod.registerConverter("colour", new AwxConvertColour());
      BcPod.registerConverter("cursor", new AwxConvertCursor());
      BcPod.registerConverter("font", new AwxConvertFont());
      BcPod.registerConverter("iconimage", new AwxConvertIconImage());
      BcPod.registerConverter("swingconstant", new AwxConvertSwingConstant());
      BcPod.registerConverter("textobject", new AwxConvertTextObject());
    }
  }
  
  /**
   * Children are re-added before their parent, the reverse of the remove order. Nodes that are not
   * AwxComponents are skipped through the ClassCastException, but their children are still
   * visited.
   */
  private static void recursiveAddComponentInt(XObjectBase i) { // fast-recursion
    Vector V = i.inferiors();
    for (int j = 0; j < V.size(); j++)
      recursiveAddComponentInt((XObjectBase)V.elementAt(j));
    
    try {
      AwxComponent c = (AwxComponent)i;
      // Only components flagged by an earlier remove are added back, so calling this twice adds
      // nothing twice.
      if (c.ComponentRemoved) {
        if (c.Bean != null && c.ParentContainer != null)
          c.ParentContainer.addChildComponent(c);
        if (c.ParentLayout != null)
          c.ParentLayout.addLayoutChildComponent(c);
      }
      // Cleared even when nothing was re-added, so a later recursive remove will detach the
      // component again.
      c.ComponentRemoved = false;
    } catch (ClassCastException ce) { }
  }
  
  private static void recursiveRemoveComponentInt(XObjectBase i) {// fast-recursion
    try {
      AwxComponent c = (AwxComponent)i;
      if (!c.ComponentRemoved) {
        // The container step needs a bean, but the layout entry is removed even without one.
        if (c.Bean != null && c.ParentContainer != null)
          c.ParentContainer.removeChildComponent(c);
        if (c.ParentLayout != null)
          c.ParentLayout.removeLayoutChildComponent(c);
      }
      // Set even when nothing was removed, so a later recursive add will try to restore this node.
      c.ComponentRemoved = true;
    } catch (ClassCastException ce) { }
    
    // Descend and remove components
    
    Vector V = i.inferiors();
    // Descent happens after the cast attempt, so subtrees under non-AwxComponent nodes are still
    // removed.
    for (int j = 0; j < V.size(); j++)
      recursiveRemoveComponentInt((XObjectBase)V.elementAt(j));
  }
  
  /****************************************************************************/
  // METHOD:actionPerformed(e)
  //
  // PURPOSE: Invoked when an action occurs.
  // INPUTS:  e		    Event notification object
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not accepted.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void actionPerformed(ActionEvent e) {
    // Without a bean no service is requested. Service failures are logged and never rethrown; the
    // other listener methods below follow the same pattern.
    if (Bean == null) return;
    try { requestService("action"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Action service request failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:activate()
  //
  // PURPOSE: This routine should be used to instantiate and activate the
  //          component.  It calls the base bean 'configureComponent'
  //          routine to initialize common base bean resources and
  //	      to add the component to its parent.
  // INPUTS:  Nothing
  // RETURNS: Nothing.
  // ERROR MESSAGES: If no parent can be found.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/

  public void activate() {
  	// Check if they want us to bother creating this object.
   
    String Abort = lookup("awx", "createOnActivate", null);
    // Only the exact lower-case value false suppresses creation. Any other value, including FALSE,
    // creates the component.
    if (Abort != null && Abort.compareTo("false") == 0) return;
    
  	// Grab component name, instantiate and initialize
  	
    String CompName = lookup("awx", "component", null);
    if (CompName == null) {
      UcDDL.logErrorMessage("[" + fullName() + "] Awx component is undefined");
      informActivationError();
      return;
    }
    Class CompClass;
    try { CompClass = loadClassByName(CompName); }
    catch (ClassNotFoundException e) {
      UcDDL.logErrorMessage("[" + fullName() + "] Unable to load awx class " + CompName);
      informActivationError();
      return;
    }
    // Covers loadClassByName returning null instead of throwing.
    if (CompClass == null) {
      UcDDL.logErrorMessage("[" + fullName() + "] Invalid awx class " + CompName);
      informActivationError();
      return;
    }
    try {
      // The ClassCastException handler has to come before the general one, or it would be
      // unreachable. A bean that is not a Component fails on the setVisible cast.
      Bean = CompClass.newInstance();
      ((Component)Bean).setVisible(true);
    }
    catch (ClassCastException ee) {
      UcDDL.logErrorMessage("[" + fullName() + "] Specified bean is not a component");
      informActivationError();
      return;
    }
    catch (Exception ee) {
      UcDDL.logErrorMessage("[" + fullName() + "] Error instantiating awx component", ee);
      informActivationError();
      return;
    }

    // Typically, one would assume that the following should occur 
    // in the 'postActivate()' routine, and this is true.  However,
    // the setNextFocusableComponent() routine requires that the
    // component be added to the parent so we cheat and do it here.
    // Especially if the parent of this object is the window, then
    // we won't get to see that the object has been added to the
    // parent until the 'parentWindow' event is generated, so the
    // 'nextFocus' resource just sits around.  This should not
    // have ill effects, it should just work.
    
    configureComponent(true);
  }
  
  // Informs user of initialization error via dialog box
	
  private void informActivationError() {
    // The null parent makes JOptionPane use its default frame, since on these paths the component
    // was never placed in a window.
    JOptionPane.showMessageDialog(
      null,
      UcInternationalizer.translateKey("base.client.console.SMToolLauncher:noLaunchMsg", false),
      UcInternationalizer.translateKey("base.client.console.SMToolLauncher:noLaunchTitle", false),
      JOptionPane.ERROR_MESSAGE);
  }
  
  /****************************************************************************/
  // METHOD:changedUpdate(e)
  //
  // PURPOSE: Called when a display attributed changes for any reason.
  // INPUTS:  e		    Event notification object
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not accepted.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void changedUpdate(DocumentEvent e) {
    // Inserts, removals and attribute changes all request the same document service, so the
    // service cannot tell which kind of edit happened.
    if (Bean == null) return;
    try { requestService("document"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Document service request failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:configureComponent(AddComp)
  //
  // PURPOSE: This routine instantiates and configures the component to
  //          display properly. It is intended to contain the code
  //	      which the 'activate' method might contain as well. This
  //	      method may then be called by a subclass to avoid
  //	      duplication of code.
  //
  // INPUTS:  AddComp	Flag.  If true, add component to parent.
  // RETURNS: Nothing.
  // ERROR MESSAGES: If no parent can be found.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES: The postActivate() routine is used to set he next component
  //        to receive focus while this routine will optionally add
  //        add the component to its parent.  This must be done in order
  //        to set the next focusable component because the next 
  //        component must be within the same window.  Since there is
  //        no way to guarantee that the object is part of the same
  //        window, and since even if it were part of the same window,
  //        we can't set the next focusable component until the object
  //        has been added to the window, we must add to the parent
  //	      in the activate routine in order for this to work with
  //	      AwxParentWindow objects.  To maintain behavior in other
  //	      objects, we don't need to do this but simply to make it
  //	      work, in those cases the code must simply be modified.
  /****************************************************************************/
  
  public void configureComponent(boolean AddComp) {

    // If the object is to provide a service extension, then register
    // ourselves with the bean as a service provider.
    
    String Ser = lookup("awx", "provideService", null);
    // Unlike createOnActivate, this flag is matched case-insensitively.
    if (Ser != null && Ser.equalsIgnoreCase("true")) {
    
      // This may seem a bit obtuse, and yes it is, however, we do this
      // so that we can verify that the object can provide a service and
      // then to make certain that the bean they wanted to provide the
      // service to actually implements the service management
      // interface.  If either of these fails, an appropriate error
      // message is printed out.
      
      try { ((AwxServiceManager)Bean).registerServiceProvider(this); }
      catch (ClassCastException ce) {
        // Reached when the bean does not implement AwxServiceManager. Configuration continues
        // either way.
        UcDDL.logErrorMessage("[" + fullName() + "] Bean class is not an " +
	  		      "AwxServiceManager extension");
      }
      catch (Exception ee) {
        UcDDL.logErrorMessage("[" + fullName() + "] Error registering service provider " +
	  		      "reference - " + ee);
      }
    }

    // Register properties and subscribe events
    
    setProperties("res");
    // Properties and event subscriptions are applied before any listener is attached below.
    subscribeEvents("event");

    boolean AddActivate = false;
    // services is a whitespace-separated token list. For example, "action focus activate" adds the
    // action and focus listeners, then requests the activate service after the parent add.
    String SST = lookup("awx", "services", null);
    if (SST != null) {
      StringTokenizer ST2 = new StringTokenizer(SST);
      // These one-element arrays are reused for every token. Each add*Listener takes a single
      // listener argument, and this object implements all four listener types.
      Class sc[] = new Class[1];
      Object args[] = new Object[1];
      args[0] = this;
      while (ST2.hasMoreTokens()) {
        boolean Reflect = true;
        SST = ST2.nextToken();
        String Grab = null;
        if (SST.compareTo("action") == 0) {
          sc[0] = ActionListener.class;
          Grab = "addActionListener";
        }
        else if (SST.compareTo("document") == 0) {
          Grab = null;
          try {
            // Reflect is cleared first so a successful direct add skips reflection. If the bean is
            // not a text component, Reflect returns to true with Grab still null. getMethod then
            // throws, and the token is logged as improper.
            Reflect = false;
            ((JTextComponent)Bean).getDocument().addDocumentListener((DocumentListener)this);
          }
          catch (Exception e) { Reflect = true; }
        }
        else if (SST.compareTo("focus") == 0) {
          sc[0] = FocusListener.class;
          Grab = "addFocusListener";
        }
        else if (SST.compareTo("window") == 0) {
          sc[0] = WindowListener.class;
          Grab = "addWindowListener";
        }
        else if (SST.compareTo("activate") == 0) {
          // The activate service is deferred until the component has been added to its parent,
          // below.
          AddActivate = true;
          continue;
        }
        else if (SST.compareTo("destruct") == 0) {
          // Accepted here so it is not logged as unknown; nothing is attached for it.
          continue;
        }
        else {
          UcDDL.logErrorMessage("[" + fullName() + "] Unknown awx service " + SST);
          continue;
        }
        if (!Reflect) continue;
        try {
          Class theClass = Bean.getClass();
          // getMethod finds only public methods whose parameter type matches exactly, e.g.
          // addFocusListener(FocusListener).
          Method m = theClass.getMethod(Grab, sc);
          m.invoke(Bean, args);
        }
        catch (Exception e) {
          UcDDL.logErrorMessage("[" + fullName() + "] Improper awx service " + SST);
        }
      }
    }
    // The parent add comes before the activate service, so the service runs with the component
    // already in its parent.
    if (AddComp) locateAddParent(true);
    if (AddActivate) {
      try { requestService("activate"); }
      catch (AwxServiceException ae) {
        UcDDL.logErrorMessage("[ " + fullName() + "] Activate service request " +
                              "failed - " + ae);
      }
    }
  }
  
  /****************************************************************************/
  // METHOD:destruct()
  //
  // PURPOSE: This routine should be used to destroy the component. It should
  //          perform clean-up operations on the component such as removing
  //	      the component from the GUI. This is useful for when the 
  //	      component must be removed from the GUI, but the entire object
  //	      must remain such that it may be added again later. The
  //	      activate() method will add the component back into the GUI.
  //
  // INPUTS:  Nothing.
  // RETURNS: Nothing.
  // ERROR MESSAGES: None.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS: 
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void destruct() {
    if (Bean != null) {
      // Menu items keep their enabled state; every other bean is disabled before removal.
      if (!(Bean instanceof JMenuItem)) ((Component)Bean).setEnabled(false);
      // Skipped when a recursive remove has already detached the component, which avoids a second
      // removal.
      if (!ComponentRemoved) {
        if (ParentContainer != null) ParentContainer.removeChildComponent(this);
        if (ParentLayout != null) ParentLayout.removeLayoutChildComponent(this);
      }
      // Cleared even when removal was skipped, so a later recursive add finds no parent and
      // restores nothing.
      ParentContainer = null;
      ParentLayout = null;
    }
    super.destruct();
  }
  
  public void setNextFocusableComponent() {
    // nextFocus is read from the value category, not awx. Any failure is ignored and the focus
    // order stays unchanged, including a missing target or a target whose bean is not a
    // JComponent.
    String Next = lookup("value", "nextFocus", null);
    if (Next != null) {
      AwxComponent AComp = null;
      try {
        AComp = (AwxComponent)locate(Next, true);
        if (AComp != null) {
          JComponent JC = (JComponent)AComp.getBean();
	  ((JComponent)Bean).setNextFocusableComponent(JC);
        }
      }
      catch (Exception e) { }
    }
  }
  
  public void postActivate() {
    // Returning here also skips the superclass postActivate for a component without a bean.
    if (Bean == null) return;
    super.postActivate();
    
    // Set up any focus transfer events
    
    setNextFocusableComponent();
  }
  
  public void disable() {
    if (Bean != null)
      ((Component)Bean).setEnabled(false);
  }
  
  public void enable() {
    if (Bean != null)
      ((Component)Bean).setEnabled(true);
  }
  
  /****************************************************************************/
  // METHOD:focusGained(e)
  //
  // PURPOSE: Invoked when the component gains focus.
  // INPUTS:  e		    Event notification Object
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void focusGained(FocusEvent e) {
    if (Bean == null) return;
    try { requestService("focusGained"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] FocusGained service request failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:focusLost(e)
  //
  // PURPOSE: Invoked when the component loses focus.
  // INPUTS:  e		    Event notification object
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void focusLost(FocusEvent e) {
    if (Bean == null) return;
    try { requestService("focusLost"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] FocusLost service request failed - " + ae);
    }
  }
  
  /**
   * Return the Awx component type.
   * @see #AWX_TYPE_COMPONENT
   * @see #AWX_TYPE_LAYOUT_ROW
   * @see #AWX_TYPE_LAYOUT_SPACE
   * @see #AWX_TYPE_OTHER
   * @see AwxLayoutRow
   */
  
  public int getAwxType() { return AWX_TYPE_COMPONENT; }
  
  /**
   * Retrieve the minimum size of the component.
   * @see java.awt.Component
   */
  
  public Dimension getMinimumSize() {
    // Without a bean the size is 0 by 0, so layouts give it no space; a new Dimension is returned
    // on each call.
    if (Bean == null) return new Dimension(0, 0);
    return ((Component)Bean).getMinimumSize();
  }
  
  /**
   * Retrieve the preferred size of the component.
   * @see java.awt.Component
   */
  
  public Dimension getPreferredSize() {
    if (Bean == null) return new Dimension(0, 0);
    return ((Component)Bean).getPreferredSize();
  }
  
  /**
   * Retrieve the size of the component.
   * @see java.awt.Component
   */
  
  public Dimension getSize() {
    if (Bean == null) return new Dimension(0, 0);
    return ((Component)Bean).getSize();
  }
  
  /****************************************************************************/
  // METHOD:insertUpdate(e)
  //
  // PURPOSE: Called when text is inserted.
  // INPUTS:  e		    Event notification object
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void insertUpdate(DocumentEvent e) {
    if (Bean == null) return;
    try { requestService("document"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Document service request failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:locateAddParent()
  //
  // PURPOSE: This routine attempts to locate in the parent tree somewhere 
  //          a valid AWT Container to place the component in.  If it
  //	      finds a component that can contain it, it checks to see if
  //          its parent has intercepted it.  If so, it attempts to give
  //	      the component to the intercepting object.
  //
  // INPUTS:  Add	Flag.  If true, actually add component 'Bean' to the
  //		parent, not to the intercepting object.
  // RETURNS: Nothing.
  // ERROR MESSAGES: If no parent/an invalid parent can be found.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void locateAddParent(boolean Add)
  {
    // An awx parent resource overrides the superior chain, both on this object and on every
    // ancestor visited below.
    String parent = lookup("awx", "parent", null);
    try {
      XObjectBase p = null;
      if (parent != null) {
        // A locate that throws is treated the same as one that finds nothing.
        try { p = locate(parent, true); }
        catch (Exception ae) {
          p = null;
        }
        if (p == null) {
          UcDDL.logErrorMessage("[" + fullName() + "] Invalid parent specified - " + parent);
          return;
        }
      }
      else p = superior();
      AwxLayoutRow HoldRow = null;
      while (p != null) {
      	
	// Save away any layout row for attempted addition
	
        if (HoldRow == null) {
          // Only the first AwxLayoutRow met is held. When Add is false, the component joins that
          // row's layout only and no container is searched.
          try { 
            HoldRow = (AwxLayoutRow)p; 
            if (!Add) {
              HoldRow.addLayoutChildComponent(this);
              ParentLayout = HoldRow;
	      return;
            }
          }
          catch (ClassCastException e) { HoldRow = null; }
        }
        
	// Attempt to add component to a container; stop ascending the
	// hierarchy tree once a container accepts it.
        
        if (Add) {
          try {
            AwxContainer container = null;
            container = (AwxContainer)p;
            // A container may decline, and the climb then continues upward. Example: a row is
            // visited first and held, then a panel above it accepts the bean, and the row then
            // also lays the component out.
            if (container.addChildComponent(this)) {
              ParentContainer = container;
              if (HoldRow != null) {
                HoldRow.addLayoutChildComponent(this);
                ParentLayout = HoldRow;
              }
              return;
            }
          }
          catch (ClassCastException e) { }
        }
        
        // Search to see if the next object up the tree has been
	// designated as the destination object for this component
        
        parent = p.lookup("awx", "parent", null);      
        if (parent != null) {
          // Unlike the first lookup, exceptions here are not caught locally and end up in the
          // outer handler below.
          p = locate(parent, true);
          if (p == null) {
            UcDDL.logErrorMessage("[" + fullName() + "] Invalid parent specified - " + parent);
            return;
          }
        }
        else p = p.superior();
      }
      // The loop only ends with p null. Reaching here means no container accepted the component,
      // or with Add false that no layout row was found; a held row never receives the component in
      // that case.
      if (p == null)
        UcDDL.logErrorMessage("[" + fullName() + "] No valid parent found");
    }
    catch (Exception e) {
      UcDDL.logErrorMessage("[" + fullName() + "] Error locating GUI parent - " + e);
    }
  }
  
  /**
   * Fast-recursively add a component back to its parent. Adds the component
   * as well as all its child components.
   */
  
  public void recursiveAddComponent() {
    recursiveAddComponentInt(this);
  }
  
  /**
   * Fast-recursively remove a component from its parent. Removes the component
   * as well as all its child components.
   */
  
  public void recursiveRemoveComponent() {
    recursiveRemoveComponentInt(this);
  }

  /****************************************************************************/
  // METHOD:removeUpdate(e)
  //
  // PURPOSE: Called when text is removed.
  // INPUTS:  e		    Event notification object
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void removeUpdate(DocumentEvent e) {
    if (Bean == null) return;
    try { requestService("document"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Document service request failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:setLayout(x,y,sx,sy)
  //
  // PURPOSE: This routine should be used to set the layout of the component.
  // INPUTS:  x,y      Position of component
  //	      sx,sy    Size of component
  // RETURNS: Nothing.
  // ERROR MESSAGES: None.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS: 
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void setLayout(int x, int y, int sx, int sy) {
    if (Bean != null) {
      ((Component)Bean).setLocation(new Point(x, y));
      ((Component)Bean).setSize(sx, sy);
    }
  }
  
  /**
   * Set the location of a component.
   */
  
  public void setLocation(int x, int y) {
    if (Bean != null) ((Component)Bean).setLocation(new Point(x, y));
  }
  
  /**
   * Set the size of a component.
   */
  
  public void setSize(int x, int y) {
    if (Bean != null) ((Component)Bean).setSize(x, y);
  }
  
  /****************************************************************************/
  // METHOD:windowActivated(e)
  //
  // PURPOSE: Invoked when the Window is activated.
  // INPUTS:  e		      Window Event
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void windowActivated(WindowEvent e) {
    // Each window event maps to its own service name, e.g. windowActivated requests
    // windowActivate. These arrive through the listener that the window token attaches.
    if (Bean == null) return;
    try { requestService("windowActivate"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Window activate service request " +
                            "failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:windowClosed(e)
  //
  // PURPOSE: Invoked when the Window has been closed.
  // INPUTS:  e		      Window Event
  // RETURNS: Nothing.
  // ERROR MESSAGES: none
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/

  public void windowClosed(WindowEvent e) { }
  
  /****************************************************************************/
  // METHOD:windowClosing(e)
  //
  // PURPOSE: Invoked when the Window is in the process of being closed.
  // INPUTS:  e		      Window Event
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void windowClosing(WindowEvent e) {
    if (Bean == null) return;
    try { requestService("windowClose"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Window close service request " +
                            "failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:windowDeactivated(e)
  //
  // PURPOSE: Invoked when the Window is deactivated.
  // INPUTS:  e		      Window Event
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void windowDeactivated(WindowEvent e) {
    if (Bean == null) return;
    try { requestService("windowDeactivate"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Window deactivate service request " +
                            "failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:windowDeiconified(e)
  //
  // PURPOSE: Invoked when the Window is de-iconified.
  // INPUTS:  e		      Window Event
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void windowDeiconified(WindowEvent e) {
    if (Bean == null) return;
    try { requestService("windowDeiconify"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Window deiconify service request " +
                            "failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:windowIconified(e)
  //
  // PURPOSE: Invoked when the Window is iconified.
  // INPUTS:  e		      Window Event
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void windowIconified(WindowEvent e) {
    if (Bean == null) return;
    try { requestService("windowIconify"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Window iconify service request " +
                            "failed - " + ae);
    }
  }
  
  /****************************************************************************/
  // METHOD:windowOpened(e)
  //
  // PURPOSE: Invoked when the Window is opened.
  // INPUTS:  e		      Window Event
  // RETURNS: Nothing.
  // ERROR MESSAGES: If service request is not processed.
  // ERROR PROCESSING: None.
  // IMPLIED INPUTS:
  // IMPLIED OUTPUTS:
  // NOTES:
  /****************************************************************************/
  
  public void windowOpened(WindowEvent e) {
    if (Bean == null) return;
    try { requestService("windowOpen"); }
    catch (AwxServiceException ae) {
      UcDDL.logErrorMessage("[" + fullName() + "] Window open service request " +
                            "failed - " + ae);
    }
  }
}
