package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is an Absract topology panel. the purpose of this class is to specify fixed variables/methods that the
 * classes that inherit from it should be using.
 *
 **/
  
public abstract class SMFmTopologyPanel extends JPanel {


////////////////////////////////////////////////////////////////////////////////////////
// Instance/class data                                                                //
////////////////////////////////////////////////////////////////////////////////////////

  /**
   * toBeDisplayed, the object that this panel should display.
   */
  protected Object toBeDisplayed;

  /**
   * filters and shows, Special data structures that preserves the state of
   * the filter/show vectors. Because this topology panel may disappear and reapper
   * in time, it needs to remember it's previous state if possible.
   */
  protected Hashtable filters = new Hashtable();
  /**
   * The copy constructor shares these same Hashtables with the earlier panel, so changes made
   * through either panel show in both.
   */
  protected Hashtable shows   = new Hashtable();


  /**
   * tree, Keeps a ref to the tree. This is used to highlight the
   * appropriate tree elements/folders when topology elements and
   * mouse events occur.
   */
  SMFmTree tree;


  /**
   * prevSelectedObject, used for unhilghting objects.
   */
  SMFmGraphicInterface prevSelectedObject;



  /**
   * SMFmConfBean bean, a pointer to a bean, used for setInfobarText().
   */
  SMFmConfBean bean;


  /** graphicObjects, keeps reference to userObject, graphicObject mapping. */
  Hashtable graphicObjects;

  /** iconSize, the icon size */
  int iconSize;

  
  /** resAcc, resource access **/
  protected SMFmResourceAccess resAcc;  

  
////////////////////////////////////////////////////////////////////////////////////////
// Methods                                                                            //
////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////
// Constructors                                                                     //
//////////////////////////////////////////////////////////////////////////////////////

  /**
   * SMFmTopologyPanel()
   * This is the constructor for a complete implementation subclass
   * that use this class. This constructor will specify double buffering
   * and use the same layout as the previous topology panels. Use this
   * so that functionality of Absract MouseActions can still be maintained.
   */
  public SMFmTopologyPanel(SMFmTopologyPanel aPrevTopPanel, SMFmResourceAccess a_resAcc) {

    // Takes the earlier panel's layout; true requests double buffering.
    super(aPrevTopPanel.getLayout(), true);
    resAcc = a_resAcc;
    // Listens on the panel itself; MouseActions ignores events whose source is not a graphic.
    addMouseListener(new SMFmTopologyPanel.MouseActions(this));

    // Abstract Class preserve filters and shows.
    toBeDisplayed = aPrevTopPanel.toBeDisplayed;
    // Shares the earlier panel's tables rather than copying them.
    filters = aPrevTopPanel.filters;
    shows   = aPrevTopPanel.shows;
    // Used to keep track of graphicObjects.
    graphicObjects = new Hashtable();
  }


  /**
   * SMFmTopologyPanel()
   * This is the constructor for a complete implementation 
   * subclass that use this class. This constructor will specify
   * a mouse listener that is necessary for using the functionality
   * of MouseActions in this abstract class
   *
   */
   public SMFmTopologyPanel(SMFmResourceAccess a_resAcc) {
     // Creates graphicObjects for this panel.
     super();
     resAcc = a_resAcc;
     addMouseListener(new SMFmTopologyPanel.MouseActions(this));
     // Used to keep track of graphicObjects.
     graphicObjects = new Hashtable();
   }

  /**
   * SMFmTopologyPanel()
   * This is the constructor for a complete implementation 
   * subclass that use this class. This is the default constructor
   * for anyone who wants to emulate a superclass. This constructor
   * will set toBeDisplayed for you automatically. 
   */
  public SMFmTopologyPanel(Object a_toBeDisplayed, SMFmResourceAccess a_resAcc) {
     // Chains to the resource constructor so graphicObjects and the panel listener are set up
     // before toBeDisplayed.
     this(a_resAcc);
     toBeDisplayed = a_toBeDisplayed;
  }


////////////////////////////////////////////////////////////////////////////////////////
// Public Methods                                                                     //
////////////////////////////////////////////////////////////////////////////////////////

  /**
   * add()
   * This topology panel may contain topology objects. This method will allow
   * the topology objects to have a mouse listener and thus making the panel
   * dynamic if added.
   *
   * Override JComponent.add method. We can determine
   * here the type of graphic class and perform specific function
   *
   */
  public Component add(Component a_comp) {
    // addComponent runs first, so a graphic's label gets a lower child index than the graphic and
    // Swing paints it on top where they overlap.
    addComponent(a_comp);
    return super.add(a_comp);
  }

  /** See above */
  public Component add(Component a_comp, int a_i) {
    addComponent(a_comp);
    return super.add(a_comp, a_i);
  }

  
  public void add(Component a_comp, Object a_ob) {
    addComponent(a_comp);
    super.add(a_comp, a_ob);
  }

  public void add(Component a_comp, Object a_ob, int a_i) {
    addComponent(a_comp);
    super.add(a_comp, a_ob, a_i);
  }

  public Component add(String a_strg, Component a_comp) {
    addComponent(a_comp);
    return super.add(a_strg, a_comp);
  }
  
  /** Added to support giving MouseListener to Graphics through add() method */
  private void addComponent(Component a_comp) {

    // Other components are added with no listener and no entry in graphicObjects.
    if (a_comp instanceof SMFmGraphicInterface) {
      
      // -- General Stuff --
      JLabel label = ((SMFmGraphicInterface)a_comp).getTextLabel();
      // super.add bypasses this class's add overrides, so the label gets no listener and no
      // graphicObjects entry.
      if (label != null) {
        // Add JLabel npt by the SMFmGraphicInteface, but by the panel.
        super.add(label);
      }

      // To all superclass stuff, the parent desides what to add to hmself, he
      // does not add stuff to himself.
      a_comp.addMouseListener(new SMFmTopologyPanel.MouseActions(this));

      
      // Add these objects to graphicObjects
      if (((SMFmGraphicInterface)a_comp).getUserObject() != null) {

          // Keyed by user object; a later graphic with an equal user object replaces the earlier
          // entry.
          graphicObjects.put(((SMFmGraphicInterface)a_comp).getUserObject(), a_comp);
      }

      // -- Spceicfic Stuff --
      // chassis graphic
      if (((SMFmGraphicInterface)a_comp).getType() == 3) {

        Vector wnodeGraphics = ((SMFmChassisGraphic)a_comp).getWnodeGraphics();
        
        if (wnodeGraphics != null) {
          // For each wnodeGraphic add a mouseListener to me
          for (int i = 0; i < wnodeGraphics.size(); i++) {
            SMFmWnodeGraphic wgraphic = (SMFmWnodeGraphic)wnodeGraphics.elementAt(i);
            // Wnode graphics sit inside the chassis graphic and never pass through this panel's
            // add, so they are wired up here.
            wgraphic.addMouseListener(new SMFmTopologyPanel.MouseActions(this));

            // Handle graphicObject hash
            if (wgraphic.getUserObject() != null) {
                graphicObjects.put(wgraphic.getUserObject(), wgraphic);
            }

          }
        }

      }

      // switch tab panel
      else if (((SMFmGraphicInterface)a_comp).getType() == 6) {

        // Type 6 must be an SMFmSwitchTabPanel, and every tab component must be an
        // SMFmPvSwitchGraphic.
        SMFmSwitchTabPanel tabPanel = (SMFmSwitchTabPanel)a_comp;
        
        int cnt = tabPanel.getTabCount();
        
        for (int i = 0; i < cnt; i++) {

            SMFmPvSwitchGraphic switchGraphic = (SMFmPvSwitchGraphic)tabPanel.getComponentAt(i); 
            switchGraphic.addMouseListener(new SMFmTopologyPanel.MouseActions(this));          

            // Handle graphicObject hash
            if (switchGraphic.getUserObject() != null) {
                graphicObjects.put(switchGraphic.getUserObject(), switchGraphic);
            }
           
        }
      }      
    }
  }






  
  /**
   * display()
   * This method will allow the user to display on the panel their specific Object
   * (ie Nodedata, Chassisdata, fabricdata etc.).
   * 
   **/
  public abstract void display(Object a_toDisplay);
  

  /**
   * getAdvanced()
   * This method will acquire the advaned menu to be added to the menus. If this subclass does
   * not have any advanced menu items, null will be returned. This subclass is responsible
   * for subscribing to these advacned menu items
   *
   */
  public abstract JComponent getAdvanced();
  
    
  /**
   * getChassisHeight()
   * @return the height of the chassis itself.
   * 
   **/
  public  int getChassisHeight(SMFmChassisData a_chassisData) {
    // Builds a throwaway graphic only to measure it, using the current iconSize, so setIconSize
    // must be called first.
    int height = (new SMFmChassisGraphic(a_chassisData, null, 0, 0, iconSize, resAcc)).getTotalHeight();
    
    return height;
  }
  

  /**
   * getChassisIconHeight()
   * @return the height of the chassis icon.
   * 
   **/
  public  int getChassisIconHeight(SMFmChassisData a_chassisData) {
    int height = (new SMFmChassisGraphic(a_chassisData, null, 0, 0, iconSize, resAcc)).getIconHeight();
    
    return height;
  }

  /**
   * getChassisIconWidth()
   * @return the width of the horizontal icons.
   * 
   **/
  public  int getChassisIconWidth() {
    int width = SMFmChassisGraphic.getIconWidth(iconSize);
    
    return width;
  }

  /**
   * getChassisWidth()
   * @return  the total width of the chassis
   * 
   **/
  public  int getChassisWidth() {
    int width = SMFmChassisGraphic.getTotalWidth(iconSize);
    
    return width;
  }
  

  /**
   * getDisplayObject()
   * This method will acquire the object that needs to be displayed
   * by this topology panel. This is implemented by subclasses. 
   * 
   **/
  public abstract Object getDisplayObject(String a_key);
  

  
  /**
   * getFilter()
   * @param a_key the key you use to retrieve the boolean.
   * @return the boolean data that describes the filter for the given key.
   * 
   **/
  public abstract boolean getFilter(String a_key);
  

  /**
   * getFilters()
   * @return a vector describing the filters.
   * 
   **/
  public abstract Vector getFilters();
  
  
  
  /**
   * getShowState()
   * @param a_key the key of the show state
   * @return the boolean data that describes the checkbox state for a given value
   * 
   **/
  public abstract boolean getShowState(String a_key);
  

  /**
   * getShowStates()
   * @return a vector of objects that corresponds to the checkbox and whether they are checked or not.
   * 
   **/
  public abstract Vector getShowStates();
  
  /** getIconSize() 
   *  @return iconSize
   */
  public int getIconSize() {
      return iconSize;
  }

  /** 
    * getSelectedGraphicObject()
    * @return prevSelectedObject */
  public SMFmGraphicInterface getSelectedGraphicObject() {
      return prevSelectedObject;
  }

  /**
   * getWnodeHeight()
   * @return the total height of the wnode.
   * 
   **/
  public  int getWnodeHeight() {
    int height = SMFmWnodeGraphic.getTotalHeight(iconSize);
    
    return height;
  }


  /**
   * getWnodeIconHeight()
   * @return the height of the wnode icon.
   * 
   **/
  public  int getWnodeIconHeight() {
    int height = SMFmWnodeGraphic.getIconHeight(iconSize);
    
    return height;
  }


  /**
   * getWnodeIconWidth()
   * @return the width of the horizontal icons.
   * 
   **/
  public  int getWnodeIconWidth() {
    int width = SMFmWnodeGraphic.getIconWidth(iconSize);
    
    return width;
  }


  /**
   * getWnodeWidth()
   * @return  the total width of the wnode
   * 
   **/
  public  int getWnodeWidth() {
    int width = SMFmWnodeGraphic.getTotalWidth(iconSize);
    
    return width;
  }


  /**
   * highlight()
   * This method will accept  Node/ChasiData/FabricData/SC 
   * data object and hlighlight any topology graphic element 
   * that best represents that data.
   *
   */
  public void highlight(Object a_object) {
        
    SMFmGraphicInterface graphic = null;
    
    // A null argument clears the current highlight.
    if (a_object == null) {
      // unhighlight and return.
      if (prevSelectedObject != null) {
        prevSelectedObject.unhighlight();
        prevSelectedObject = null;
      }
      
      return; 
    }
    else { 
      if (prevSelectedObject != null) {
        prevSelectedObject.unhighlight(); 
      }           
      // An object with no graphic leaves nothing highlighted and prevSelectedObject becomes null.
      graphic = (SMFmGraphicInterface) graphicObjects.get(a_object);
      if (graphic != null) {
        graphic.highlight();
      }

      prevSelectedObject = graphic;
    }
  }  
  

  
  /**
   * setConfBean()
   *
   * Sets the confBean that will be used for interacting with the infoPanel.
   * Without it MouseActions cannot update the infobar text.
   *
   **/
  public void setConfBean(SMFmConfBean a_bean) {
    // With no bean set, mouse enter and exit leave the infobar unchanged.
    bean = a_bean;
  }
  

  
  /**
   * setFilter()
   * @param a_key the key of the filter
   * Sets the boolean data that describes the filter for a given key.
   * 
   **/
  public abstract void setFilter(String a_key, boolean a_bool);
  

  
  
  /**
   * setFilterState()
   * This method is responsible for setting up the filters so that they
   * are unchecked and represent the current contents of the topoppanel.
   * It is also resposible for take an already displayed topopanel and 
   * making it remove data that is neccesary.
   * The implementation class is also responsible for implement the code for
   * removing the previously displayed topopanel that is no longer valid.
   * 
   **/
  public abstract void setFilterState(String a_key);
  
  
  /** setIconSize() 
   * @param iconSize 
   */
  public void setIconSize(int a_iconSize) {
      // Does not relayout; only later size queries and new graphics use the new value.
      iconSize = a_iconSize;      
  }
  
  
  
  
  /**
   * setShowState()
   * A method to handle showing or not showing specific icon states (err, ip addr, ionode)
   * 
   **/
  public abstract void setShowState(String a_key);
  

  /**
   * setTree()
   * This method sets the tree.
   * 
   **/
  public void setTree(SMFmTree a_tree) {
    // Must be set before a graphic with a user object is single-clicked, because mousePressed
    // dereferences tree with no null check.
    tree = a_tree;
  }
  


////////////////////////////////////////////////////////////////////////////////////////
// inner classes                                                                      //
////////////////////////////////////////////////////////////////////////////////////////

  /**
   * MouseActions, a convenient inner class to handle mouse events
   * that occur on graphic objects in the top panel.
   */
  static class MouseActions extends MouseAdapter {
    
    /**
     * Static class that holds the panel explicitly; one instance is made per component it listens
     * to.
     */
    private final SMFmTopologyPanel top;

    MouseActions(SMFmTopologyPanel aTop){
      top = aTop;
    }    

    /**
     * mouseEntered()
     * Shows the infobar text of the graphic object.
     *
     */
    public void mouseEntered(MouseEvent e) {    
    
      // Events from non-graphic sources, such as the panel itself, do nothing.
      if(e.getComponent() instanceof SMFmGraphicInterface){
          
          String status = ((SMFmGraphicInterface)e.getComponent()).getInfobarText();
          if(top.bean != null){
            top.bean.setInfobarText(status);
          }
      }
    }
  
    /** 
     * mouseExited()
     * Clears the infobar text.
     *
     */
    public void mouseExited(MouseEvent e) {

      if(e.getComponent() instanceof SMFmGraphicInterface){
          if(top.bean != null) {
            top.bean.setInfobarText("");
          }

      }
    }
  
    
    
    /** 
     * mousePressed()
     * A mousePressed() on a graphics panel object may mean two things:
     *   1) Double-Click = Show Details Dialog
     *   2) Single-Click = Show Pop up Menu.
     *
     * If we determine that a Double-Click occured, then we will
     * bring up the detail dialog box for the particular graphic.
     * Otherwise, we will need to highlight the graphic and display
     * the appropriate pop up menu.
     *
     */
    public void mousePressed(MouseEvent e) {
      
      if(e.getComponent() instanceof SMFmGraphicInterface){
    
        // The first press of a double click arrives with count 1 and runs the single-click branch,
        // so the graphic is already selected when the details dialog opens.
        SMFmGraphicInterface gObj = (SMFmGraphicInterface) e.getComponent();
      
        // Make sure that getDetailsDialog will be generated.
        if(e.getClickCount() == 2){
        
          // cause the Details Dialog to show to the user.
          gObj.showDetailsDialog();

        }
      
        // Single Click
        else {
        
          // Grab the appropriate user object.
          Object ob = gObj.getUserObject();
        
          // highlight it appropriately on the tree.
          if(ob != null){
             top.tree.highlight(ob);
          }

          // unhlight the previously selected object
          if (top.prevSelectedObject != null ) {
            // The previous graphic is unhighlighted even when it is the one clicked again; it is
            // re-highlighted just below.
            top.prevSelectedObject.unhighlight();  
          }
          // hilight for this object.
          gObj.highlight();

          // set this object to the current selected for next round selected.
          top.prevSelectedObject = gObj;

        
          // If this event/gObj is a PopupTrigger, display a PopupMenu
          if(e.isPopupTrigger()) {
            // Where the platform reports the trigger on release instead, mouseReleased shows the
            // popup for the graphic selected here.
            gObj.showPopupMenu(top, e.getX(), e.getY());
          }

        }
      }
    }

    /** 
     * mouseReleased()
     * Shows the pop up menu on platforms that report the popup trigger on release.
     *
     */
    public void mouseReleased(MouseEvent e) {

      if((e.getComponent() instanceof SMFmGraphicInterface) && e.isPopupTrigger()){
        ((SMFmGraphicInterface) e.getComponent()).showPopupMenu(top, e.getX(), e.getY());
      }
    }
  }

}
