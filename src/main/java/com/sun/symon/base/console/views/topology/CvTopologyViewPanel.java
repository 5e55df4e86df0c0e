package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.client.topology.SMTopologyAdornmentData;
import com.sun.symon.base.client.topology.SMTopologyEntityViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMTopologyResponse;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.console.views.CvToolTip;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;

/**********************************************************
* This component allows display of an application defined topology
* diagram. It derives it's base layout from the topology request
* API. The component relies on the caller for configuration of the
* topology data source..
*/

public class CvTopologyViewPanel extends JComponent implements CvPresentationView,
    SMTopologyResponse, ActionListener, ComponentListener {

    private SMRawDataRequest RawDataSource = null;
    private SMTopologyRequest TopologyDataSource = null;
    private SMResourceAccess ResourceDataSource = null;
    private CvTopologyView TheView = null;
    private String ObjectUrl = null;
    private String RefreshPeriod = "120";
    private Object ChildReqHandle = null;
    private Object AdornmentReqHandle = null;
    // Hashtable of display units (entities links adornments) indexed by unit id
    private Hashtable ChildDisplayUnits = new Hashtable();
    // Vector of entities and links (in order from bottom to top)
    private Vector EntityList = new Vector();
    // Vector of adornments (unordered)
    private Vector AdornmentList = new Vector();
    private int DisableUpdateCnt = 0; // When non-zero, no image update occurs
    private boolean UpdatePending = false; // Set if one was blocked
    private Vector NavigationListeners = new Vector();
    private Vector PopupListeners = new Vector();
    private Vector SelectListeners = new Vector();
    private Vector MessageListeners = new Vector();
    private Vector LayoutListeners = new Vector();
    private Color RBandColour = new Color(0, 0, 0);
    private boolean Editable = true;
    private int NodeMargin = 10; // Margin around free node positions
    private int NodeSpacing = 5; // Automatic positions spacing
    private String DefaultTopologyLayoutManager;
    private String TopologyLayoutManagerName = "grid";
    private CvTopologyLayoutManager TopologyLayoutManager = new CvTopologyGridLayout();
    private boolean TrackInProgress = false;
    /**
     * May hold null entries for ids that are not, or are no longer, in the diagram.
     */
    private CvTopologyDisplayUnit[] PendingCutUnits; // Array of nodes
    private Font StandardDisplayFont;    // Normal mode text font
    private Font ItalicDisplayFont;   // Soft group mode text font
    // Continuous pan/scan
    private Object PanSyncObject = new Object();
    private Timer PanAndScanTimer = null;
    private int HorPanDirection = 0;
    private int VertPanDirection = 0;
    /**
     * This is -1 while no pan timer runs.
     */
    private int PanAndScanRate = -1;
    // Selection motion
    private Graphics SelectGC = null;
    // Graphics context for drawing ants
    private Graphics AntsGC = null;
    /**
     * The rubber band or move box, in panel coordinates. Width and height may be negative during a
     * rubber band drag.
     */
    private int SelMvXOrig, SelMvYOrig, SelMvWidth, SelMvHeight;
    /**
     * The press point and the offset from it to the moved selection's top left, both in panel
     * coordinates.
     */
    private int MoveXOffset, MoveYOffset, MoveXOrig, MoveYOrig;
    private boolean InvertSelect;
    private CvTopologyDisplayUnit PendingSelectUnit;
    /**
     * Ids still to be selected once they appear; they are retried after each entity response.
     */
    private String PendingSelectIds = null;
    /**
     * Null until the panel first has a non-zero size.
     */
    private Image DoubleBuffer = null;
    private Image BackgroundImg = null;
    private String BackgroundConfig = null;
    private boolean BackgroundTile = false;
    private Dimension SpaceSize = new Dimension(0, 0);
    /**
     * The topology coordinate shown at panel (0, 0).
     */
    private Point SpaceOrigin = new Point(0, 0);

    // Motion indicators
    private int SelectMotionIndicator = 0;
    private static final int SELMOTION_NONE = 0;
    private static final int SELMOTION_RECTANGLE_SELECT = 1;
    private static final int SELMOTION_DRAW_SELECT = 2;
    private static final int SELMOTION_BUFFER_DRAG = 3;
    private static final int SELMOTION_PENDING = 4;
    private static final int SELMOTION_MOD_PENDING = 5;
    private static final int SELMOTION_MOVE = 6;

    /**************************************************
    * The constructor.
    */

    public CvTopologyViewPanel(CvTopologyView viewParent) throws Exception {

        TheView = viewParent;
        // This calls the setFont override below. It works here because field initializers,
        // including the unit lists, have already run.
        setFont(new Font("Dialog", Font.PLAIN, 12));
        super.setBackground(new Color(255, 255, 255));
        // Listen to component, mouse and mouse motion events
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
                AWTEvent.MOUSE_MOTION_EVENT_MASK);
		// Tool tips are configured for consistent 10 seconds
		ToolTipManager ttMgr = ToolTipManager.sharedInstance();
		ttMgr.registerComponent(this);
		// Tool tips stay up for 10000 ms, that is 10 seconds.
		ttMgr.setDismissDelay(10000);
        // The panel has no size yet, so no buffer is made here; it is created on a later resize.
        handleNewSizing();
        setUI(CvTopologyUI.createUI(this));

    }

        /**************************************************
        * Receives focus.
        * @return true (always)
        */

    public boolean isFocusTraversable() { return true; }

    /**************************************************
     * Listening for a hidden event in the form it's within.
     */

    public void componentHidden(ComponentEvent e) {}

    /**************************************************
     * Listening for a moved event in the form it's within.
     */

    public void componentMoved(ComponentEvent e) {}

    /**************************************************
     * Listening for a resized event in the form it's within.
     */

     public void componentResized(ComponentEvent e){

        // Layout runs before the redraw, because the free layout's row width and the layout
        // managers' area both depend on the panel size.
        updateCoordinates();
        requestUpdate(true);

    }

    /**************************************************
     * Listening for a shown event.
     */

    public void componentShown(ComponentEvent e) {}

    /**************************************************
     * Listen for action messages from the pan and scan
     * timer.
     * @param evt the action event from the timer message
     */

    public void actionPerformed(ActionEvent evt) {

        // The lock guards the timer and the rectangle fields shared with mouse motion and
        // paintBuffer.
        synchronized (PanSyncObject) {

            if (PanAndScanTimer == null) return; // Timer already stopped

            // Erase rectangle
            drawSelectMoveRect(SelectGC);
            // Scroll in the specified horizontal direction
            if (HorPanDirection != 0) {
                int originalValue = TheView.getHorizontalScrollBar().getValue();
                // Each tick scrolls 10 pixels. The change actually applied, which is smaller at
                // the ends of the range, is added to the rectangle: a move shifts its origin and a
                // rubber band stretches its size, so the far corner keeps up with the view.
                TheView.getHorizontalScrollBar().setValue(originalValue + HorPanDirection * 10);
                int deltaValue = TheView.getHorizontalScrollBar().getValue() - originalValue;
                if (SelectMotionIndicator == SELMOTION_MOVE) SelMvXOrig += deltaValue;
                else SelMvWidth += deltaValue;
            }
            // Scroll in the specified vertical direction
            if (VertPanDirection != 0) {
                int originalValue = TheView.getVerticalScrollBar().getValue();
                TheView.getVerticalScrollBar().setValue(originalValue + VertPanDirection * 10);
                int deltaValue = TheView.getVerticalScrollBar().getValue() - originalValue;
                if (SelectMotionIndicator == SELMOTION_MOVE) SelMvYOrig += deltaValue;
                else SelMvHeight += deltaValue;
            }
            // Draw the new rectangle
            if (SelectGC != null) SelectGC.dispose();
            SelectGC = getGraphics();
            // A fresh graphics context starts in paint mode, so XOR is set again before drawing.
            SelectGC.setColor(getBackground());
            SelectGC.setXORMode(RBandColour);
            drawSelectMoveRect(SelectGC);
            // If the rate changed during the scroll,
            // then change the timer's rate
            if (PanAndScanRate > 0) PanAndScanTimer.setDelay(PanAndScanRate);

        }

    }

    /**********************************************************
    * Set the alternate colour for rubber bands etc
    * @param colorNew a colour object to use in future
    */

    public void setAlternateColor(Color colorNew) {

        RBandColour = colorNew;

    }

    /**********************************************************
    * Get the rubber band colour
    * @return colour the rubber band and selection colour
    */

    public Color getAlternateColor() { return RBandColour; }

    /**********************************************************
    * Set the managed object URL.
    * @param moUrl a string URL to apply.
    */

    public void setManagedObjectUrl(String moUrl) { ObjectUrl = moUrl; }

    /**********************************************************
    * Set the "standard" autorefresh period.
    * @param refreshPeriod a string time value, typ. "60", "120".
    */

    public void setStdRefreshPeriod(String refreshPeriod) {

        // A null value restores the default "120".
        if (refreshPeriod == null) RefreshPeriod = "120";
        else RefreshPeriod = refreshPeriod;

    }

    /**********************************************************
    * Add a navigation listener
    * @param l A listener class to route events to.
    */

    public void addCvNavigationListener(CvNavigationListener l) {

        synchronized (NavigationListeners) {
            if (! NavigationListeners.contains(l)) NavigationListeners.addElement(l);
        }

    }

    /**********************************************************
    * Remove a navigation listener
    * @param l A listener class to remove from list.
    */

    public void removeCvNavigationListener(CvNavigationListener l) {

        synchronized (NavigationListeners) {
            NavigationListeners.removeElement(l);
        }

    }

    /**********************************************************
    * Add a popup listener
    * @param l A listener class to route events to.
    */

    public void addCvContextPopupListener(CvContextPopupListener l) {

        synchronized (PopupListeners) {
            if (! PopupListeners.contains(l)) PopupListeners.addElement(l);
        }

    }

	/**********************************************************
	* Add a diagram layout listener
	* @param l A listener class to route events to.
	*/

	public void addCvTopologyLayoutChangeListener(CvTopologyLayoutChangeListener l) {

		synchronized (LayoutListeners) {
            if (! LayoutListeners.contains(l)) LayoutListeners.addElement(l);
		}

	}

	/**********************************************************
	* Add a diagram message listener
	* @param l A listener class to route events to.
	*/

	public void addCvTopologyMessageListener(CvTopologyMessageListener l) {

		synchronized (MessageListeners) {
			if (! MessageListeners.contains(l)) MessageListeners.addElement(l);
		}

	}

    /**********************************************************
    * Remove a popup listener
    * @param l A listener class to remove.
    */

    public void removeCvContextPopupListener(CvContextPopupListener l) {

        synchronized (PopupListeners) {
            PopupListeners.removeElement(l);
        }

    }

    /**********************************************************
    * Add a selection listener
    * @param l A listener class to route events to.
    */

    public void addCvTopologySelectListener(CvTopologySelectListener l) {

        synchronized (SelectListeners) {
            if (! SelectListeners.contains(l)) SelectListeners.addElement(l);
        }

    }

    /**********************************************************
    * Remove a selection listener
    * @param l A listener class to remove.
    */

    public void removeCvTopologySelectListener(CvTopologySelectListener l) {

        synchronized (SelectListeners) {
            SelectListeners.removeElement(l);
        }

    }

    /**********************************************************
    * Remove a layout change listener
    * @param l A listener class to remove.
    */

    public void removeCvTopologyLayoutChangeListener(CvTopologyLayoutChangeListener l) {

        synchronized (LayoutListeners) {
            LayoutListeners.removeElement(l);
        }

    }

    /**********************************************************
    * Remove a message listener
    * @param l A listener class to remove.
    */

    public void removeCvTopologyMessageListener(CvTopologyMessageListener l) {

        synchronized (MessageListeners) {
            MessageListeners.removeElement(l);
        }

    }

	/**********************************************************
	 * Send a message with a UI message listener
	 * @param message the message to send
	 * @param isError error indicator (display as error)
	 */

	 public void sendMessage(String message, boolean isError) {

		// Listeners are called on a copy taken under the lock, so a listener may add or remove
		// listeners during the callback.
		Vector messageListeners;
		synchronized (MessageListeners) {
			messageListeners = (Vector)MessageListeners.clone();
		}

		Enumeration en = messageListeners.elements();

		while (en.hasMoreElements()) {

			CvTopologyMessageListener messageListener =
				(CvTopologyMessageListener)en.nextElement();
			messageListener.topoMessageOccurred(message, isError);

		}

	 }

    /**********************************************************
    * Set the view font on all sub components. Note this redefines
    * the view fonts.
    * @param fontNew A new font object to use for subsequent drawing.
    */

    public void setFont(Font fontNew) {

        if (fontNew == null) return;

        StandardDisplayFont = fontNew;
        ItalicDisplayFont = new Font(fontNew.getName(), Font.ITALIC, fontNew.getSize());
        // Update all of the children
        Enumeration en = EntityList.elements();
        while (en.hasMoreElements()) {
            CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
            // A true Boolean in user info marks a soft group unit, which is shown in italics.
            if (unit.getUserInfo() != null && ((Boolean)unit.getUserInfo()).booleanValue()) {
                unit.setFont(ItalicDisplayFont);
            } else {
                unit.setFont(StandardDisplayFont);
            }
            unit.handleNewFont();
        }
        // Adornments always use the standard font.
        en = AdornmentList.elements();
        while (en.hasMoreElements()) {
            CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
            unit.setFont(StandardDisplayFont);
            unit.handleNewFont();
        }
        super.setFont(fontNew);
        requestUpdate(true);

    }

    /**********************************************************
    * Indicate the view should/not allow editing. Default is editable
    * @param editable an indicator that the view is/is not editable
    */

	public void setEditable(boolean editable) { Editable = editable; }

	/**********************************************************
	* Determine if the view is editable.
	* @return editable indicator
	*/

	public boolean getEditable() { return Editable; }

	/**********************************************************
	* Set the default topology layout name for use in diagram
	* layout refresh. The default is used when the diagram does
	* not include a specific layout manager name.
	* @param defaultLayoutName The name of a layout manager
	* for the diagram. The name can be one of known shortcuts or
	* the full class name of a derived layout.
	*/

	public void setDefaultTopologyLayoutManager(String defaultLayoutName) {

		DefaultTopologyLayoutManager = defaultLayoutName;

	}

	/**********************************************************
	* Request that the layout be set for the current diagram.
	* @param layoutName The name of a layout manager
	* for the diagram. The name can be one of known shortcuts or
	* the full class name of a derived layout.
	*/

	public void setTopologyLayoutManager(String layoutName) {

		// This only saves the choice, on a separate thread, passing the old and new names; nothing
		// changes locally. Before init there is no data source and the call does nothing.
		if (TopologyDataSource != null) {
			// Save the layout on a separate thread
			CvTopologyLayoutUpdate runLayoutChange =
				new CvTopologyLayoutUpdate(this, ObjectUrl, TopologyDataSource,
				TopologyLayoutManagerName, layoutName);
			(new Thread(runLayoutChange, "layout-save")).start();
		}

	}

    /**********************************************************
	* Apply a layout manager to the diagram by name, then notify
	* the layout listeners and relayout the diagram.
	* @param layoutName The name of a layout manager
	* for the diagram. The name can be one of known shortcuts or
	* the full class name of a derived layout. A null name selects
	* the free layout.
	*/

    private void setTopologyLayoutManagerByName(String layoutName) {

		// A null manager means free layout: positions come from stored coordinates and may be
		// edited.
		if (layoutName == null) {

			TopologyLayoutManagerName = "free";
			TopologyLayoutManager = null;

        } else if (layoutName.equalsIgnoreCase("free")) {

			TopologyLayoutManagerName = "free";
			TopologyLayoutManager = null;

        } else if (layoutName.equalsIgnoreCase("list")) {

			TopologyLayoutManagerName = "list";
			TopologyLayoutManager = new CvTopologyListLayout();

        } else if (layoutName.equalsIgnoreCase("grid")) {

			TopologyLayoutManagerName = "grid";
			TopologyLayoutManager = new CvTopologyGridLayout();

        } else if (layoutName.equalsIgnoreCase("bus")) {

			TopologyLayoutManagerName = "bus";
			TopologyLayoutManager = new CvTopologyBusLayout();

        } else if (layoutName.equalsIgnoreCase("star")) {

			TopologyLayoutManagerName = "star";
			TopologyLayoutManager = new CvTopologyStarLayout();

        } else if (layoutName.equalsIgnoreCase("spokedring")) {

			TopologyLayoutManagerName = "spokedring";
			TopologyLayoutManager = new CvTopologySpokedRingLayout();

        } else {

			// Any other name is loaded as a class. If that fails, the previous manager and name
			// stay in effect, yet listeners are still told and the diagram is laid out again.
			try {

				// Use the custom layout class
                Class layoutClass =
					this.getClass().getClassLoader().loadClass(layoutName);
				TopologyLayoutManagerName = layoutName;
				TopologyLayoutManager = (CvTopologyLayoutManager)layoutClass.newInstance();

			} catch (ClassNotFoundException e1) {

				UcDDL.logErrorMessage("Unknown layout manager " + layoutName);


			} catch (ClassCastException e2) {

				UcDDL.logErrorMessage("Invalid layout manager " + layoutName);


			} catch (Exception e3) {

				UcDDL.logErrorMessage("Layout manager instantiation error", e3);

			}

		}

		// Listeners receive the name actually in use, which after a failed load is the previous
		// one.
		sendLayoutChange(TopologyLayoutManagerName);
		// Also reset the position as well
		updateCoordinates();
		// Force a screen update
		requestUpdate(true);

	}

	/**********************************************************
	* Force a communication of the layout in use. Typically
	* for this to be used by the owner after the listener has been
	* added. For example, the view after a new diagram set has
	* been made current.
	*/

	public void sendCurrentLayout() { sendLayoutChange(TopologyLayoutManagerName); }

	/**********************************************************
	* Notify the layout listeners of the layout in use.
	* @param layoutName the name of the layout to report
	*/

	public void sendLayoutChange(String layoutName) {

		// A copy is used here for the same reason: listeners may change the list while being
		// notified.
		Vector layoutListeners;
		synchronized (LayoutListeners) {
			layoutListeners = (Vector)LayoutListeners.clone();
		}

		Enumeration en = layoutListeners.elements();

		while (en.hasMoreElements()) {

			CvTopologyLayoutChangeListener layoutListener =
				(CvTopologyLayoutChangeListener)en.nextElement();
			layoutListener.layoutChangeOccurred(layoutName);

		}

	}

	/**********************************************************
    * Set the topology margin or edge distance
    * @param marginNew a new margin size, must be positive
    */

    public void setMargin(int marginNew) { NodeMargin = marginNew; }

	/**********************************************************
     * Determine the current topology margin or edge distance
     * @return pixel size of last margin setting
     */

    public int getMargin() { return NodeMargin; }

	/**********************************************************
    * Set the topology node spacing
    * @param spacingNew a new spacing size, must be positive
    */

    public void setSpacing(int spacingNew) { NodeSpacing = spacingNew; }

	/**********************************************************
     * Determine the current topology node spacing
     * @return pixel size of last spacing setting
     */

    public int getSpacing() { return NodeSpacing; }

	/**********************************************************
    * Set the raw data source for the data. This
    * method should be called before getting on with subsequent
    * processing. It is normally required that the request
    * object be non-null on this object.
    * @param rawDataSourceNew the source of raw request objects from
    * the outermost container.
    */

    public void setDataSource(SMRawDataRequest rawDataSourceNew) {

        RawDataSource = rawDataSourceNew;

    }


    /**********************************************************
     * Init the object. Call this after setting properties
     * and the data source.
     */

    public void init() {

        // setDataSource must have been called first, because both helpers are built on that
        // source.
        TopologyDataSource = new SMTopologyRequest(RawDataSource);
        ResourceDataSource = new SMResourceAccess(RawDataSource);
        // Set the initial layout
        setTopologyLayoutManagerByName(DefaultTopologyLayoutManager);

        // The layout is set before the requests, so the first response is laid out with it. A
        // failed request leaves its handle null, and shutdown skips null handles.
        try {
            ChildReqHandle = TopologyDataSource.getEntityViewsRequest(ObjectUrl, RefreshPeriod,
                true, this, null);
            AdornmentReqHandle = TopologyDataSource.getAdornmentsRequest(ObjectUrl, RefreshPeriod,
                this, null);
        } catch (SMAPIException e1) {
        }

    }

    /**********************************************************
     * Remove the navigation, popup and selection listeners
     * from this object.
     */

    public void removeAllListeners() {

        // Message and layout listeners are kept.
        NavigationListeners.removeAllElements();
        PopupListeners.removeAllElements();
        SelectListeners.removeAllElements();

    }


    /**********************************************************
     * Clean up the object. Note that requests to interfaces will
     * cease after this point.
     */

    public void shutdown() {

        // Remove the generic listeners
        try {
            if (ChildReqHandle != null) RawDataSource.removeURLRequest(ChildReqHandle);
            if (AdornmentReqHandle != null) RawDataSource.removeURLRequest(AdornmentReqHandle);
        } catch (SMAPIException e1) {
        }
        // Remove the entity listeners
        Enumeration en = EntityList.elements();
        while (en.hasMoreElements())
            ((CvTopologyDisplayUnit)en.nextElement()).shutdown();
        // Remove the adornment listeners
        en = AdornmentList.elements();
        while (en.hasMoreElements())
            ((CvTopologyDisplayUnit)en.nextElement()).shutdown();

    }

	/**********************************************************
	 * Create tool tip for the panel.
	 * @return a tip positioned at the mouse point
	 */

	public JToolTip createToolTip() { return new CvToolTip(); }

	/**********************************************************
	 * Maps the cursor position into a tip to display or null if
	 * the cursor is off an object
	 * @return a text string to put in the tool tip.
	 */

	 public String getToolTipText(MouseEvent mouseEvent) {

		// Not when dragging
		if (SelectMotionIndicator != SELMOTION_NONE)
			return null;

		int xFind = mouseEvent.getX();
		int yFind = mouseEvent.getY();
		// Translate the event to find the topo point
		xFind += SpaceOrigin.x;
		// The mouse point is shifted into topology coordinates to match the unit positions.
		yFind += SpaceOrigin.y;

		// Find the unit first
		Enumeration en = EntityList.elements();
		while (en.hasMoreElements()) {

			CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
			// The first hit in list order wins. Only the entity list is searched, so adornments
			// give no tip.
			if (unit.contains(xFind, yFind)) {

				// We have the unit now, for now we only show alarm data.
				// However this is the entry point to other tip types.
				CvTopologyDisplayEntity entity = (CvTopologyDisplayEntity)unit;
				SMAlarmStatusData alarmData = entity.getCurrentStatus();
				if (alarmData == null) return null;
				return alarmData.getStatusInToolTip("\n");

			}

		}

		// Not found
		return null;

	 }

    /**********************************************************
    * Method to clear the current selection and update all
    * depenencies.
    */

    public void clearSelection() {

        Enumeration en = EntityList.elements();
        while (en.hasMoreElements())
            ((CvTopologyDisplayUnit)en.nextElement()).setSelected(false);
        en = AdornmentList.elements();
        while (en.hasMoreElements())
            ((CvTopologyDisplayUnit)en.nextElement()).setSelected(false);
        requestUpdate(true);

    }

    /**********************************************************
    * Select all units
    */

    public void selectAll() {

        Enumeration en = EntityList.elements();
        while (en.hasMoreElements())
            ((CvTopologyDisplayUnit)en.nextElement()).setSelected(true);
        en = AdornmentList.elements();
        while (en.hasMoreElements())
            ((CvTopologyDisplayUnit)en.nextElement()).setSelected(true);
        requestUpdate(true);
        selectionChanged();

    }

    /**********************************************************
    * Handle a request for selection change. Selections can occur
    * off of the UI event thread so any AWT calls go via
    * doSelectionChanged().
    */

    public void selectionChanged() {

        // invokeAndWait may not be called on the event thread, so that case runs directly. Other
        // threads wait until notification has finished.
        if (SwingUtilities.isEventDispatchThread())
            doSelectionChanged();
        else {
            try {
                SwingUtilities.invokeAndWait(new SelectionChangedRunnable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**********************************************************
    * Class for running an event off the UI thread
    */

    class SelectionChangedRunnable implements Runnable {

        public void run() {
            doSelectionChanged();
        }

    }

    /**********************************************************
    * Handle a request for selection change.
    * Perform the notification that selection changed.
    */

    public void doSelectionChanged() {

        // Determine the number of selected or highlighted entities
        int selCount = 0;
		Enumeration en = EntityList.elements();
        while (en.hasMoreElements())
            if (((CvTopologyDisplayUnit)en.nextElement()).getSelected()) selCount ++;
        en = AdornmentList.elements();
        while (en.hasMoreElements())
            if (((CvTopologyDisplayUnit)en.nextElement()).getSelected()) selCount ++;

        // Prepare to transmit this event
        CvTopologySelectEvent selectEvent = new CvTopologySelectEvent(TheView, selCount);

        // First, the basic selection information
        synchronized (SelectListeners) {

			// Here listeners run while the lock is held, unlike message and layout listeners.
			// Registering from another thread waits until the loop ends.
			en = SelectListeners.elements();
            while (en.hasMoreElements())
                ((CvTopologySelectListener)en.nextElement()).selectionOccurred(selectEvent);

        }

    }

    /**********************************************************
    * Return a list of SM family entities we have selected. This can be used
    * for processing in an active link or fault command.
    * @return an array of one or more selected objects, or null if none
	*/

    public CvTopologyDisplayEntity[] getSelectedEntities() {

        String[] ids = getSelectedEntityIds();
        // This returns null, not an empty array, when nothing is selected, unlike the id getters.
        if (ids.length == 0) return null;
        CvTopologyDisplayEntity[] selEntities = new CvTopologyDisplayEntity[ids.length];

        for (int id = 0; id < ids.length; id++) {

            Object entity = ChildDisplayUnits.get(ids[id]);
            selEntities[id] = (CvTopologyDisplayEntity)entity;

        }

        return selEntities;

    }

    /**********************************************************
    * Generate a list of IDs for the selected nodes. Provide
    * generic selection access via this method.
    * @return an array of zero of more selected ids
    */

    public String[] getSelectedNodeIds() {

        // Find the number selected
        int nodeCount = 0;
        // The count is taken first to size the array, then the array is filled. Only
        // CvTopologyDisplayNode units count, so links are left out.
        Enumeration en = EntityList.elements();
        while (en.hasMoreElements()) {
            CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
            if (! (unit instanceof CvTopologyDisplayNode))
                continue;
            if (unit.getSelected()) nodeCount ++;
        }
        String[] nodeIds = new String[nodeCount];
        int index = 0;
        en = EntityList.elements();
        while (en.hasMoreElements()) {
            CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
            if (! (unit instanceof CvTopologyDisplayNode))
                continue;
            if (unit.getSelected()) nodeIds[index++] = unit.getUnitId();
        }
        return nodeIds;

    }


    /**********************************************************
    * Generate a list of IDs for the selected entities. Provide
    * generic selection access via this method.
    * @return an array of zero of more selected ids
    */

    public String[] getSelectedEntityIds() {

        // Find the number selected
        int entityCount = 0;
        Enumeration en = EntityList.elements();
        while (en.hasMoreElements()) {
            if (((CvTopologyDisplayUnit)en.nextElement()).getSelected()) entityCount ++;
        }
        String[] entityIds = new String[entityCount];
        int index = 0;
        en = EntityList.elements();
        while (en.hasMoreElements()) {
            CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
            if (unit.getSelected()) entityIds[index++] = unit.getUnitId();
        }
        return entityIds;

    }


    /**********************************************************
    * Generate a list of IDs for the selected adornments. Provide
    * generic selection access via this method.
    * @return an array of zero of more selected ids
    */

    public String[] getSelectedAdornmentIds() {

        // Find the number selected
        int adornmentCount = 0;
        Enumeration en = AdornmentList.elements();
        while (en.hasMoreElements()) {
            if (((CvTopologyDisplayUnit)en.nextElement()).getSelected()) adornmentCount ++;
        }
        String[] adornmentIds = new String[adornmentCount];
        int index = 0;
        en = AdornmentList.elements();
        while (en.hasMoreElements()) {
            CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
            if (unit.getSelected()) adornmentIds[index++] = unit.getUnitId();
        }
        return adornmentIds;

    }

    /**********************************************************
    * Provide the selection information. This contains the user
    * selection IDs, the obect ID and potential popup information.
    */

    public CvSelectionInfo getSelectionInfo() {

        String[] ids = getSelectedEntityIds();
        // Include the popup information if only one was selected
        CvContextPopupEvent cEvent = null;
        // Popup details are built only when exactly one entity is selected.
        if (ids.length == 1) {
            CvTopologyDisplayEntity entity =
                (CvTopologyDisplayEntity)ChildDisplayUnits.get(ids[0]);
			CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)entity;
			String exclusion = null;
			if (unit instanceof CvTopologyDisplayLink)
				exclusion = "!cut !copy !edit";
            if (entity != null) {
                cEvent = new CvContextPopupEvent(
                    TheView, "entity",
                    null, entity.getName(),
                    entity.getFamilyCommands(), 0, 0,
                    ObjectUrl + "#" + unit.getUnitId(),
                    entity.getNavigationUrl(),
                    entity.getTargetUrl(),
                    exclusion, null);
            }
		}

		// Set an exclusion if non complete links exist
		// in the selection
		boolean partialLinksExist = false;
		// A link whose endpoints are not both selected blocks cut and copy for the whole
		// selection. Example: for link L between A and Z, selecting L and A but not Z gives "!cut
		// !copy".
		for (int i = 0; i < ids.length; i++) {
			CvTopologyDisplayEntity entity =
				(CvTopologyDisplayEntity)ChildDisplayUnits.get(ids[i]);
			if (entity instanceof CvTopologyDisplayLink) {
				String aId = ((CvTopologyDisplayLink)entity).getANode().getUnitId();
				String zId = ((CvTopologyDisplayLink)entity).getZNode().getUnitId();
				boolean aFound = false;
				boolean zFound = false;
				for (int j = 0; j < ids.length; j++) {
					if (aId.equals(ids[j]))
						aFound = true;
					if (zId.equals(ids[j]))
						zFound = true;
				}
				// Disable the cut if not complete ep set
				if (! (aFound && zFound))
					partialLinksExist = true;
            }
        }

        CvSelectionInfo selection = new CvSelectionInfo(ObjectUrl, ids, cEvent);
		if (partialLinksExist)
			selection.Exclusions = "!cut !copy";
        return selection;

    }


    /*******************************************************************
    * Select the units with the given ids, replacing the current
    * selection, and scroll them into view. If none of the ids is
    * found, they are kept for a later search.
    * @param tNodeIds a whitespace separated list of node IDs
    */

    public void selectNodesById(String tNodeIds) {

        // The current selection is replaced, even if no id matches.
        clearSelection();

        // Ids are separated by whitespace, and unknown ids are skipped.
        StringTokenizer tok = new StringTokenizer(tNodeIds);
        Rectangle rect = null;
        boolean foundOne = false;
        while (tok.hasMoreTokens()) {

            String id = tok.nextToken();
            Object entry = ChildDisplayUnits.get(id);
			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)entry;
			CvTopologyDisplayEntity entity =
				(CvTopologyDisplayEntity)entry;
            if (unit == null) continue;
            if (entity == null) continue;
            unit.setSelected(true);
            Dimension size = unit.getBounds();
            int originX = unit.getXOrigin() - (size.width / 2) - SpaceOrigin.x;
            int originY = unit.getYOrigin() - (size.height / 2) - SpaceOrigin.y;
            if (rect == null)
                rect = new Rectangle(originX, originY, size.width, size.height);
            else
                rect = rect.union(new Rectangle(originX, originY, size.width, size.height));
            foundOne = true;

        }

        // The view scrolls to the union of all found units.
        if (rect != null) scrollRectToVisible(rect);
        // If no object was found, keep updating and schedule another search
        if (! foundOne) {
            // If no id matched, the list is kept and retried after the next entity response, since
            // the units may not have arrived yet.
            PendingSelectIds = tNodeIds;
        } else {
            PendingSelectIds = null;
        }
        requestUpdate(true);
        selectionChanged();

    }

    /**********************************************************
    * General event handling for mouse events
    */

    protected void processMouseEvent(MouseEvent evt) {

        super.processMouseEvent(evt);
        String uiPackage = "sym//iso/org/dod/internet/private/enterprises/sun/prod/sunsymon/agent/base/mibman/modules/";

        // Cache the location and static transform point
        int xLoc = evt.getX();
        int yLoc = evt.getY();
		int originX = xLoc;
		int originY = yLoc;
		// Translate the event to find the topo point
		originX += SpaceOrigin.x;
		originY += SpaceOrigin.y;

        // Take the focus where necessary
        if (evt.getID() == MouseEvent.MOUSE_PRESSED) {

            // Take the focus if previously not applied
            if (! hasFocus()) {
                requestFocus();
                repaint();
            }
			// Determine if the click was on a pending cut object, if so cancel the cut
			// immediately
			boolean cancelCut = false;
			// A press on any unit pending a cut cancels the cut at once, before popup or selection
			// handling.
			if (PendingCutUnits != null) {
				for (int i = 0; i < PendingCutUnits.length; i++) {
					if (PendingCutUnits[i] == null)
						continue;
					if (PendingCutUnits[i].contains(originX, originY))
						cancelCut = true;
				}
			}
			if (cancelCut) TheView.clearCutInfo();

        }

        // Process popups at the outset
        if (evt.isPopupTrigger()) {

			// Check the entities first
            Enumeration en = EntityList.elements();
            while (en.hasMoreElements()) {

                CvTopologyDisplayUnit unit =
                    (CvTopologyDisplayUnit)en.nextElement();
				CvTopologyDisplayEntity entity = (CvTopologyDisplayEntity)unit;
                if (unit.contains(originX, originY)) {

                    // Select this entity first
                    clearSelection();
					unit.setSelected(true);
					selectionChanged();
					// Calculate view offsets
					int deltaX = TheView.getHorizontalScrollBar().getValue();
					int deltaY = TheView.getVerticalScrollBar().getValue();
					String exclusion = null;
					// Links offer no cut, copy or edit.
					if (unit instanceof CvTopologyDisplayLink)
						exclusion = "!cut !copy !edit";
                    // Create the event to dispatch
                    SMFamilyCommands commands = entity.getFamilyCommands();
                    CvContextPopupEvent cEvent =
						new CvContextPopupEvent(TheView,
						"entity",
						null, entity.getName(),
						commands,
						(xLoc - deltaX),
						(yLoc - deltaY),
						ObjectUrl + "#" + unit.getUnitId(),
                        entity.getNavigationUrl(),
                        entity.getTargetUrl(),
						exclusion,
                        null);
					synchronized (PopupListeners) {
						Enumeration popupEn = PopupListeners.elements();
						while (popupEn.hasMoreElements())
							((CvContextPopupListener)popupEn.nextElement()).contextPopupOccurred(cEvent);
					}
					// Release a mouse click
					if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
						requestUpdate(true);
						return;
					}
                }

            }

			// Only if nothing else is hit
			en = AdornmentList.elements();
            while (en.hasMoreElements()) {

                CvTopologyDisplayUnit unit =
                    (CvTopologyDisplayUnit)en.nextElement();
                if (unit.contains(originX, originY)) {

                    // Select this entity first
                    clearSelection();
					unit.setSelected(true);
					selectionChanged();
					// Calculate view offsets
					int deltaX = TheView.getHorizontalScrollBar().getValue();
					int deltaY = TheView.getVerticalScrollBar().getValue();
                    // Create the event to dispatch
                    CvContextPopupEvent cEvent =
						new CvContextPopupEvent(TheView,
						"adorn",
						null, "",
						null,
						(xLoc - deltaX),
						(yLoc - deltaY),
						ObjectUrl + "#" + unit.getUnitId(),
                        "", "", null, null);
					synchronized (PopupListeners) {
						Enumeration popupEn = PopupListeners.elements();
						while (popupEn.hasMoreElements())
							((CvContextPopupListener)popupEn.nextElement()).contextPopupOccurred(cEvent);
					}
					// Release a mouse click
					if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
						requestUpdate(true);
						return;
					}
                }

            }

        }

        if (evt.getID() == MouseEvent.MOUSE_RELEASED) {

            // Nothing to finish if no motion is in progress
            if (SelectMotionIndicator == SELMOTION_NONE) return;

            // Now clear the pending scroll
            synchronized (PanSyncObject) {
                // The pan timer stops before the motion is finished, so it cannot move the
                // rectangle again.
                if (PanAndScanTimer != null) {
                    PanAndScanTimer.stop();
                    PanAndScanTimer = null;
                }
            }

			// Finish the select processing, if in process
			if (SelectMotionIndicator == SELMOTION_RECTANGLE_SELECT) {

				// Erase the rectangle
				drawSelectMoveRect(SelectGC);
				SelectGC = null;

				// Prevent empty selection
				if ((SelMvWidth != 0) || (SelMvHeight != 0)) {

					// Validate the deltas
					if (SelMvWidth < 0){
						SelMvWidth = - SelMvWidth;
						SelMvXOrig -= SelMvWidth;
					}
					if (SelMvHeight < 0){
						SelMvHeight = - SelMvHeight;
						SelMvYOrig -= SelMvHeight;
					}

					// The rectangle is normalised first, then shifted to topology coordinates for
					// within().
					SelMvXOrig += SpaceOrigin.x;
					SelMvYOrig += SpaceOrigin.y;

					// Create a rectangle to test for inclusion
					Rectangle selRect = new Rectangle(SelMvXOrig, SelMvYOrig, SelMvWidth, SelMvHeight);
					// Select nodes within it
					Enumeration en = EntityList.elements();
					while (en.hasMoreElements()) {

						CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
						if (unit.within(selRect)) {
							// With shift, units in the rectangle are toggled. Otherwise they are
							// added, the selection having been cleared at the press.
							if (InvertSelect)
								unit.invertSelected();
							else
								unit.setSelected(true);
						}

					}
					// Select adornments within it
					en = AdornmentList.elements();
					while (en.hasMoreElements()) {

						CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
						if (unit.within(selRect)) {
							if (InvertSelect)
								unit.invertSelected();
							else
								unit.setSelected(true);
						}

					}
					selectionChanged();

				}

			} else if (SelectMotionIndicator == SELMOTION_PENDING) {
				// Default is already applied so just validate the selection
				selectionChanged();
			} else if (SelectMotionIndicator == SELMOTION_MOD_PENDING) {

				clearSelection();
				// A plain press on an already selected unit is resolved here. With no drag, the
				// selection shrinks to that unit, and a double click also navigates to it.
				PendingSelectUnit.setSelected(true);

				// Prepare to view or navigate
				if (evt.getClickCount() == 2) {

					// Determine the entity and the form from the
					// current state.
					if (PendingSelectUnit instanceof CvTopologyDisplayEntity) {
						CvTopologyDisplayEntity entity =
							(CvTopologyDisplayEntity)PendingSelectUnit;
						CvTopologyDisplayUnit unit = PendingSelectUnit;
						String command =
							entity.getFamilyCommands().getNavigateSpec();
						CvNavigationEvent navigateEvent = new CvNavigationEvent(
							TheView,
							entity.getName(),
							command,
							ObjectUrl + "#" + unit.getUnitId(),
							entity.getNavigationUrl(),
							entity.getTargetUrl(),
							new String[]{unit.getUnitId()},
							new String[]{entity.getName()},
							new String[]{entity.getNavigationUrl()});
						// Now all of the generic
						synchronized (NavigationListeners) {
							Enumeration en = NavigationListeners.elements();
							while (en.hasMoreElements()) {
								CvNavigationListener l = (CvNavigationListener)en.nextElement();
								l.navigationOccurred(navigateEvent);
							}
						}

					}

				}

				selectionChanged();

			} else if (SelectMotionIndicator == SELMOTION_MOVE) {

				SelectGC = null;

				// Finalize the move
				if (Editable && TopologyLayoutManager == null) {

					// Compute the move deltas
					int deltaX = (evt.getX() - MoveXOrig);
					int deltaY = (evt.getY() - MoveYOrig);

					// Create a new set of arrays based on the selection
					int entityCount = 0;
					// Press and release are both in panel coordinates, so their difference is the
					// same in topology coordinates. New positions are the current origins plus
					// that difference; the units' origins are not changed here.
					Enumeration en = EntityList.elements();
					while (en.hasMoreElements()) {
						CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
						if (! unit.getSelected())
							continue;
						entityCount ++; // Inc count for XY array alloc
					}
					String[] eIdArray = new String[entityCount];
					int[] eXArray = new int[entityCount];
					int[] eYArray = new int[entityCount];
					int index = 0;
					en = EntityList.elements();
					while (en.hasMoreElements()) {
						CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
						if (! unit.getSelected())
							continue;
						eIdArray[index] = unit.getUnitId();
						eXArray[index] = unit.getXOrigin() + deltaX;
						eYArray[index++] = unit.getYOrigin() + deltaY;
					}

					// Now have a real list to send
					int adornmentCount = 0;
					en = AdornmentList.elements();
					while (en.hasMoreElements()) {
						CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
						if (! unit.getSelected())
							continue;
						adornmentCount ++; // Inc count for XY array alloc
					}
					String[] aIdArray = new String[adornmentCount];
					int[] aXArray = new int[adornmentCount];
					int[] aYArray = new int[adornmentCount];
					index = 0;
					en = AdornmentList.elements();
					while (en.hasMoreElements()) {
						CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
						if (! unit.getSelected())
							continue;
						aIdArray[index] = unit.getUnitId();
						aXArray[index] = unit.getXOrigin() + deltaX;
						aYArray[index++] = unit.getYOrigin() + deltaY;
					}

					// Use a thread
					CvTopologyMover runMove = new CvTopologyMover(
						this, ObjectUrl, TopologyDataSource, eIdArray, eXArray, eYArray,
						aIdArray, aXArray, aYArray, true);
					(new Thread(runMove, "topo-mover")).start();

				}

			}

			// Every release after a motion returns to the idle state, whatever the motion was.
			SelectMotionIndicator = SELMOTION_NONE;
            InvertSelect = false;
            PendingSelectUnit = null;
            requestUpdate(true);

        }

        // Process only press
        if (evt.getID() != MouseEvent.MOUSE_PRESSED) return;

        // Do not clear the selection if shift is down
        if (evt.isShiftDown()) {
            InvertSelect = true;
        }
        else
            InvertSelect = false;

        // In the case that the press is on an entity or adornment, start
        // the move process.
        Enumeration en = EntityList.elements();
        while (en.hasMoreElements()) {

            CvTopologyDisplayUnit unit =
                (CvTopologyDisplayUnit)en.nextElement();
            if (unit.contains(originX, originY)) {

                // Kick off the move process, note achieving this
                // requires a selection later
				PendingSelectUnit = unit;
                // A plain press on a selected unit keeps the selection so the whole selection can
                // be dragged, and the release decides whether it shrinks. Any other press selects
                // at once.
                if (unit.getSelected() && ! InvertSelect) {
                    // Nothing to do here, handle at completion
					requestUpdate(true);
					SelectMotionIndicator = SELMOTION_MOD_PENDING;
                } else {
					// Same as item selection
					if (InvertSelect)
						PendingSelectUnit.invertSelected();
					else {
						clearSelection();
						PendingSelectUnit.setSelected(true);
					}
					requestUpdate(true);
					SelectMotionIndicator = SELMOTION_PENDING;
				}
				// The press point is kept in panel coordinates and is used for the drag threshold
				// and the move deltas.
				MoveXOrig = evt.getX();
				MoveYOrig = evt.getY();

                return;

            }

        }

		// Do the same for adornments if none
		// of the entities were hit
		en = AdornmentList.elements();
		// Adornments are tested only when no entity was hit, so entities win where they overlap.
		while (en.hasMoreElements()) {

			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)en.nextElement();
			if (unit.contains(originX, originY)) {

				// Kick off the move process, note achieving this
				// requires a selection later
				PendingSelectUnit = unit;
				if (unit.getSelected() && ! InvertSelect) {
					// Nothing to do here, handle at completion
					requestUpdate(true);
					SelectMotionIndicator = SELMOTION_MOD_PENDING;
				} else {
					// Same as item selection
					if (InvertSelect)
						PendingSelectUnit.invertSelected();
					else {
						clearSelection();
						PendingSelectUnit.setSelected(true);
					}
					requestUpdate(true);
					SelectMotionIndicator = SELMOTION_PENDING;
				}
				MoveXOrig = evt.getX();
				MoveYOrig = evt.getY();

				return;

			}

		}

        // Start of a rectangle select, don't clear if shift
        // is down
        if (! InvertSelect) {
            clearSelection();
            selectionChanged();
            // Repaint cuts the old selectable items off
            requestUpdate(true);
        }

        // Use an action listener for the p & s period
        SelectMotionIndicator = SELMOTION_RECTANGLE_SELECT;

        // The rubber band is drawn in XOR directly on the screen, and each redraw with the same
        // values erases it.
        SelectGC = getGraphics();
        SelectGC.setColor(getBackground());
        SelectGC.setXORMode(RBandColour);
        SelMvXOrig = evt.getX();
        SelMvYOrig = evt.getY();
        SelMvHeight = 0;
        SelMvWidth = 0;
        drawSelectMoveRect(SelectGC);

	}

    /**********************************************************
    * General processing to implement rubber band select
    * and pan and scan.
    */

    protected void processMouseMotionEvent(MouseEvent evt) {

        super.processMouseMotionEvent(evt);
        if (SelectMotionIndicator == SELMOTION_NONE) return;

        // Determine the new scroll and timer values or stop
        // the process.
        int newRate = 250; // Pan timer delay in milliseconds
        // Check the horizontal movement area first
        if (TheView.getHorizontalScrollBar().isVisible()) {
            // pos is the pointer's x relative to the visible left edge. Panning starts more than 5
            // pixels outside the view and speeds up beyond 50. Example: with the bar at 200 and a
            // view 400 wide, a pointer at 610 gives pos 10 and a 250 ms tick; at 660 it gives 60
            // and 125 ms.
            int pos = evt.getX() - TheView.getHorizontalScrollBar().getValue();
            if (pos < -5) {
                HorPanDirection = -1;
                // Extend the rate for out of view movements
                if (pos < -50)
                    newRate = 125;
            } else {
                pos = evt.getX() - TheView.getHorizontalScrollBar().getValue()
                    - TheView.getSize().width;
                if (pos > 5){
                    HorPanDirection = 1;
                    if (pos > 50)
                    newRate = 125;
                } else HorPanDirection = 0;
            }
        } else HorPanDirection = 0;
        // Check the vertical movement area first
        if (TheView.getVerticalScrollBar().isVisible()) {
            // The same thresholds apply vertically. Either axis beyond 50 pixels selects the
            // faster rate.
            int pos = evt.getY() - TheView.getVerticalScrollBar().getValue();
            if (pos < -5) {
                VertPanDirection = -1;
                // Extend the rate for out of view movements
                if (pos < -50)
                    newRate = 125;
            } else {
                pos = evt.getY() - TheView.getVerticalScrollBar().getValue()
                    - TheView.getSize().height;
                // Extend the rate for out of view movements
                // for the simulated scrolling mechanism
                if (pos > 5) {
                    VertPanDirection = 1;
                    if (pos > 50)
                        newRate = 125;
                } else VertPanDirection = 0;
            }
        } else VertPanDirection = 0;

        // Now perform the pan and scan action
        synchronized (PanSyncObject) {
            // Check the timer, if not running, start
            if (PanAndScanTimer == null) {
                // The timer runs only while the pointer is outside the view, and going back inside
                // stops it. A changed rate is picked up by actionPerformed on the next tick.
                if ((HorPanDirection != 0) || (VertPanDirection != 0)) {
                    // Effectively resume it
                    PanAndScanTimer = new Timer(newRate, this);
                    PanAndScanTimer.start();
                    PanAndScanRate = newRate;
                }
            } else if ((HorPanDirection == 0) && (VertPanDirection == 0)) {
                // Stop it the update that the timer would initiate
                PanAndScanTimer.stop();
                PanAndScanTimer = null;
                PanAndScanRate = -1;
            } else PanAndScanRate = newRate;
        }

        // At this point the scroll management is done, now perform the
        // actual selection/move operation
        switch (SelectMotionIndicator) {

        case (SELMOTION_RECTANGLE_SELECT):

            synchronized (PanSyncObject) {

                // Erase rectangle prior to change
                drawSelectMoveRect(SelectGC);

                // Compute the drawing origin and deltas
                SelMvWidth = (evt.getX() - SelMvXOrig);
                SelMvHeight = (evt.getY() - SelMvYOrig);

                // Draw the new rectangle
                drawSelectMoveRect(SelectGC);

            }

			break;

		case (SELMOTION_PENDING):
		case (SELMOTION_MOD_PENDING):

			// No op for right mouse events
			if (SwingUtilities.isRightMouseButton(evt))
				return;

			// Queue up drag segments so that it isn't so sensitive
			int deltaX = (evt.getX() - MoveXOrig);
			// A drag must reach 3 pixels on an axis before it counts. A delta of (2, -2) stays a
			// click, while (3, 0) starts a move.
			int deltaY = (evt.getY() - MoveYOrig);

			// Return if still near the anchor
			if ((deltaX < 3) && (deltaX > -3) && (deltaY < 3) && (deltaY > -3))
				break;

			// Units are moved only in the free, editable layout. Otherwise the drag cancels the
			// pending click, so the release neither reduces the selection nor navigates.
			if (Editable && TopologyLayoutManager == null) {

				SelectGC = getGraphics();
				SelectGC.setColor(getBackground());
				SelectGC.setXORMode(RBandColour);
				// A shift press that has just deselected the unit starts no move and stays
				// pending.
				if (PendingSelectUnit.getSelected()) {
					// Begin the drag/move operation
					SelectMotionIndicator = SELMOTION_MOVE;
					// Move the whole bounding box picked up at
					// the beginning of the move
					int ulX = Integer.MAX_VALUE;
					int ulY = Integer.MAX_VALUE;
					// These are start values that the first selected unit always replaces.
					int brX = -2147483647;
					int brY = -2147483647;
					// First find an upper left refence point
					// This may be an entity or adornment
					Enumeration en = EntityList.elements();
					while (en.hasMoreElements()) {
						CvTopologyDisplayUnit unit =
							(CvTopologyDisplayUnit)en.nextElement();
						if (! unit.getSelected())
							continue;
						Dimension size = unit.getBounds();
						int entityUlX = unit.getXOrigin() - (size.width / 2);
						int entityUlY = unit.getYOrigin() - (size.height / 2);
						if (entityUlX < ulX)
							ulX = entityUlX;
						if (entityUlY < ulY)
							ulY = entityUlY;
						int entityBrX = entityUlX + size.width;
						int entityBrY = entityUlY + size.height;
						if (entityBrX > brX)
							brX = entityBrX;
						if (entityBrY > brY)
							brY = entityBrY;
					}
					en = AdornmentList.elements();
					while (en.hasMoreElements()) {
						CvTopologyDisplayUnit unit =
							(CvTopologyDisplayUnit)en.nextElement();
						if (! unit.getSelected())
							continue;
						Dimension size = unit.getBounds();
						int entityUlX = unit.getXOrigin() - (size.width / 2);
						int entityUlY = unit.getYOrigin() - (size.height / 2);
						if (entityUlX < ulX)
							ulX = entityUlX;
						if (entityUlY < ulY)
							ulY = entityUlY;
						int entityBrX = entityUlX + size.width;
						int entityBrY = entityUlY + size.height;
						if (entityBrX > brX)
							brX = entityBrX;
						if (entityBrY > brY)
							brY = entityBrY;
					}
					// This is the offset from the press point to the selection's top left, both in
					// panel coordinates. Example: a top left at topology x 120 with SpaceOrigin.x
					// 20 is panel x 100, and a press at 130 gives -30, so a pointer at 150 draws
					// the box at 120.
					MoveXOffset = ulX - SpaceOrigin.x - MoveXOrig;
					MoveYOffset = ulY - SpaceOrigin.y - MoveYOrig;
					SelMvWidth = brX - ulX;
					SelMvHeight = brY - ulY;
					SelMvXOrig = evt.getX() + MoveXOffset;
					SelMvYOrig = evt.getY() + MoveYOffset;
					drawSelectMoveRect(SelectGC);
				}

			} else {
				// There is nothing to do so clear the unit
				SelectMotionIndicator = SELMOTION_NONE;
				return;
			}
			break;

		case (SELMOTION_MOVE):

			synchronized (PanSyncObject) {

				// Erase rectangle prior to change
				drawSelectMoveRect(SelectGC);
				// Compute the drawing origin
				SelMvXOrig = evt.getX() + MoveXOffset;
				SelMvYOrig = evt.getY() + MoveYOffset;
				// Draw the new rectangle
				drawSelectMoveRect(SelectGC);

			}

			break;

        }

    }

    /*******************************************************************
    * Paint the buffered image for the panel and any XOR entities
	* @param graphics the graphics context to use
    */

    public void paintBuffer(Graphics graphics) {

        if (graphics == null) return;

        // Back on screen, the buffer is made again for the size the panel took off screen
        if ((DoubleBuffer == null) || (DoubleBuffer.getWidth(null) != getWidth()) ||
                (DoubleBuffer.getHeight(null) != getHeight())) {
            try {
                handleNewSizing();
            } catch (Exception e) {
                // Ignored, as in updateCoordinates
            }
        }

        // Draw the image (buffer of the view)
        if (DoubleBuffer != null) {
            graphics.drawImage(DoubleBuffer, 0, 0, null);
        }

		// Re-add xor frames when the view is drawn over
		// by another object
		if (SelectMotionIndicator == SELMOTION_NONE) return;

		// Draw a frame
		switch (SelectMotionIndicator) {

		case (SELMOTION_RECTANGLE_SELECT):
		case (SELMOTION_MOVE):
			// Rubber bands are drawn in XOR straight onto the screen and are not part of the
			// buffer, so they are redrawn after the buffer is copied.
			synchronized (PanSyncObject) {
				graphics.setColor(getBackground());
				graphics.setXORMode(RBandColour);
				drawSelectMoveRect(graphics);
			}
			break;

		}

    }

    /***************************************************
    * Set the objects that should have "dashing ants" around them
    * when repainting the backbuffer.
    */

	public void setPendingCutIds(String[] pendingCutIds) {

		if (pendingCutIds != null) {
			PendingCutUnits = new CvTopologyDisplayUnit[pendingCutIds.length];
			for (int i = 0; i < pendingCutIds.length; i++) {
				// Unknown ids leave null entries, which the cut drawing and hit tests skip.
				Object entry = ChildDisplayUnits.get(pendingCutIds[i]);
				CvTopologyDisplayUnit unit =
					(CvTopologyDisplayUnit)entry;
				PendingCutUnits[i] = unit;
			}
		} else
			PendingCutUnits = null;
		requestUpdate(true);

	}

    /*******************************************************************
    * Draw a dash around any object pending cutting. Perform a simple
    * translation without setting the clipping
	* @param graphics the graphics to use
    */

    private void drawTheAnts(Graphics graphics) {

		if (PendingCutUnits == null) return;

		for (int i = 0; i < PendingCutUnits.length; i++) {

			if (PendingCutUnits[i] == null) continue;

			// The frame is eight pixels larger than the unit, four on each side, and is shifted to
			// panel coordinates.
			Dimension size = PendingCutUnits[i].getBounds();
			size.width += 8;
			size.height += 8;
			int ulX = PendingCutUnits[i].getXOrigin() - (size.width / 2) - SpaceOrigin.x;
			int ulY = PendingCutUnits[i].getYOrigin() - (size.height / 2) - SpaceOrigin.y;

			// The edges run bottom, right, top, left so the four sides form one path, each side
			// restarting with a dash.
			drawDashedLine(graphics, ulX, ulY + size.height, ulX + size.width, ulY + size.height, true);
			drawDashedLine(graphics, ulX + size.width, ulY + size.height, ulX + size.width, ulY, true);
			drawDashedLine(graphics, ulX + size.width, ulY, ulX, ulY, true);
			drawDashedLine(graphics, ulX, ulY, ulX, ulY + size.height, true);

		}

	}

    /*******************************************************************
    * Walk the ants. Show a changing dash pattern around the cut
    * object. This method should be run only when repaint is not hooked
    * for the window. It uses a non buffer graphics context and applies
    * as a constant flashing frame to the panel.
    */

    public void walkTheAnts() {

        // Draw directly on the component rather than the buffer
        if (AntsGC != null) AntsGC.dispose();
        AntsGC = getGraphics();

        if (AntsGC == null) return;

        // Each call XORs the frame, so alternate calls draw and erase it, which gives the
        // flashing. This frame is two pixels outside each edge.
        AntsGC.setColor(getBackground());
        AntsGC.setXORMode(RBandColour);

		if (PendingCutUnits == null) return;

		// Draw rectangles around all of the pending cut entities
		for (int i = 0; i < PendingCutUnits.length; i++) {

			if (PendingCutUnits[i] == null) continue;

			Dimension size = PendingCutUnits[i].getBounds();
			size.width += 4;
			size.height += 4;
			int ulX = PendingCutUnits[i].getXOrigin() - (size.width / 2) - SpaceOrigin.x;
			int ulY = PendingCutUnits[i].getYOrigin() - (size.height / 2) - SpaceOrigin.y;
			// Draw the new rectangle
			AntsGC.drawRect(ulX, ulY, size.width, size.height);

		}

    }

	/**************************************************
	* Draw a dashed line between two points
	* @param graphics the graphics context to use
	* @param startX the x starting coord in pixels
	* @param startY the y starting coord in pixels
	* @param endX the x ending coord in pixels
	* @param endY the y ending coord in pixels
	* @param dashStart the start value of dash
	*/

	private void drawDashedLine(Graphics graphics, int startX, int startY,
			int endX, int endY, boolean dashStart) {

		final int dashGap = 4;
		int fromX = startX;
		int fromY = startY;
		int deltaX = endX - startX;
		int deltaY = endY - startY;
		boolean drawDash = dashStart;
		// Only vertical or horizontal lines are drawn: a zero deltaX is vertical, and otherwise
		// any deltaY is ignored. Dashes and gaps are four pixels each, so a 10 pixel line starting
		// with a dash draws 0 to 4 and 8 to 10.
		if (deltaX == 0) {
			if (deltaY > 0) {
				while (deltaY > 0) {
					int dashIncr = deltaY;
					if (dashIncr > dashGap)
						dashIncr = dashGap;
					if (drawDash)
						graphics.drawLine(fromX, fromY, fromX, fromY + dashIncr);
					deltaY -= dashIncr;
					fromY += dashIncr;
					drawDash = ! drawDash;
				}
			} else {
				while (deltaY < 0) {
					int dashIncr = deltaY;
					if (dashIncr < -dashGap)
						dashIncr = -dashGap;
					if (drawDash)
						graphics.drawLine(fromX, fromY, fromX, fromY + dashIncr);
					deltaY -= dashIncr;
					fromY += dashIncr;
					drawDash = ! drawDash;
				}
			}
		} else if (deltaX > 0){
			// Horizontal line draw
			while (deltaX > 0) {
				int dashIncr = deltaX;
				if (dashIncr > dashGap)
					dashIncr = dashGap;
				if (drawDash)
					graphics.drawLine(fromX, fromY, fromX + dashIncr, fromY);
				deltaX -= dashIncr;
				fromX += dashIncr;
				drawDash = ! drawDash;
			}
		} else {
			// Horizontal line draw
			while (deltaX < 0) {
				int dashIncr = deltaX;
				if (dashIncr < -dashGap)
					dashIncr = -dashGap;
				if (drawDash)
					graphics.drawLine(fromX, fromY, fromX + dashIncr, fromY);
				deltaX -= dashIncr;
				fromX += dashIncr;
				drawDash = ! drawDash;
			}
		}

	}

	/**************************************************
	* Draw the selection rectangle
	* @param graphics the graphics context to use
	*/

	private void drawSelectMoveRect(Graphics graphics) {

		// Draw from the correct corner if delta is negative
		int originX = SelMvXOrig;
		int originY = SelMvYOrig;
		int width = SelMvWidth;
		int height = SelMvHeight;
		// While dragging, width and height may be negative. For example, a press at x 100 dragged
		// to 60 gives width -40, drawn from 60 to 100. Because it is drawn in XOR, a second call
		// with the same values erases the first.
		if (width < 0) {
			width = - width;
			originX -= width;
		}
		if (height < 0) {
			height = - height;
			originY -= height;
		}
		graphics.drawRect(originX, originY, width, height);

	}

	/**************************************************
	 * Return the space size of the current topology area
	 * @ return spatial dimension
	 */

	public Dimension getSpatialSize() {
		return new Dimension(SpaceSize.width, SpaceSize.height);
	}

    /*******************************************************************
	* Order the subelements according to the positioning parameter.
	* Nodes are positioned in an ordered list of columns. An over size
	* link will cause the column to exceed the right border. Can cause
	* update to occur as a result of loaded links.
	*/

    private void updateCoordinates() {

		// Automatic layout occurs if no layout manager is attached.
		// In this case, there are two steps, first process the entity
		// coordinates, then compute the links. Note the link end stuff is
		// factored out of the paint routine.

		if (TopologyLayoutManager == null) {

			// Compute the largest size of the unplaced nodes. We do this so
			// that the automatic position entities will be consistently sized
			// where odd sized images are used. Note that position fixed nodes
			// don't influence this.
			boolean neverPlaced = true;
			int minSizeX = 0;
			int minSizeY = 0;
			// Space layout max size
			int ulX = 0;
			int ulY = 0;
			int brX = 0;
			int brY = 0;

			// Set the largest required origin
			Enumeration en = EntityList.elements();
			while (en.hasMoreElements()) {

				CvTopologyDisplayUnit unit =
					(CvTopologyDisplayUnit)en.nextElement();
				// Every entity loses list alignment in free layout, links included, because this
				// runs before the node filter.
				unit.setListAlignment(false);
				if (! (unit instanceof CvTopologyDisplayNode))
					continue;

				Dimension size = unit.getBounds();

				// Integer.MAX_VALUE in either coordinate marks a node with no stored position.
				// Such nodes are placed automatically in the second pass.
				int unitX = unit.getXCoord();
				int unitY = unit.getYCoord();
				// For either not set, the display unit isn't set
				if ((unitX != Integer.MAX_VALUE) &&
						(unitY != Integer.MAX_VALUE)) {
					// The origin is addressed from the center
					int entUlX = unitX - (size.width / 2);
					int entUlY = unitY - (size.height / 2);
					// Fixed nodes only build the bounding box. The first one seeds all four edges
					// through neverPlaced.
					if ((neverPlaced) || ((entUlX) < ulX))
						ulX = entUlX;
					if ((neverPlaced) || ((entUlY) < ulY))
						ulY = entUlY;
					int entBrX = entUlX + size.width;
					int entBrY = entUlY + size.height;
					if ((neverPlaced) || (entBrX > brX))
						brX = entBrX;
					if ((neverPlaced) || (entBrY > brY))
						brY = entBrY;
					neverPlaced = false;
					continue;
				}
				// Unplaced nodes only contribute to the cell size, so every automatic cell is as
				// large as the largest unplaced node.
				if (size.width > minSizeX) minSizeX = size.width;
				if (size.height > minSizeY) minSizeY = size.height;

			}

			// Guarantees appropriateness of stay fixed calculations
			Dimension drawArea = getSize();

			// For nothing set, at least break the area
			if (ulX == brX) {
				// With no fixed node the box is empty at zero, so rows take the panel width. For
				// example, a 600 pixel panel gives rows from 0 to 600.
				brX = ulX + drawArea.width;
			}

			// First row Y origin start
			boolean firstCol = true;
			int originX = ulX;
			// Automatic rows start one spacing below the fixed nodes, or at NodeSpacing when there
			// are none.
			int originY = brY + NodeSpacing;

			// Automatic placement list
			Vector autoNodes = new Vector();

			// Now set the X for any entity that is not fixed position
			en = EntityList.elements();
			while (en.hasMoreElements()) {

				CvTopologyDisplayUnit unit =
					(CvTopologyDisplayUnit)en.nextElement();
				if (! (unit instanceof CvTopologyDisplayNode))
					continue;

				int unitX = unit.getXCoord();
				int unitY = unit.getYCoord();
				// For either not set, the display unit isn't set
				if ((unitX != Integer.MAX_VALUE) &&
						(unitY != Integer.MAX_VALUE)) {
					unit.setXOrigin(unitX);
					unit.setYOrigin(unitY);
					continue;
				}

				// Use the maximum size as a guide for placement
				Dimension size = unit.getBounds();
				// for this object
				if (((originX + minSizeX) > brX) && (! firstCol)) {
					// A cell that would pass the right edge starts a new row, except as the first
					// cell of a row, so a cell wider than the row still gets a row of its own.
					// Example: with ulX 0, brX 100, cells 40 wide and spacing 5, the centres are
					// 20 and 65, then the third wraps because 90 + 40 exceeds 100.
					originX = ulX;
					originY += minSizeY + NodeSpacing;
				}
				// Origins are centres, so half the cell is added to the cell's top left.
				unit.setXOrigin(originX + (minSizeX / 2));
				unit.setYOrigin(originY + (minSizeY / 2));
				originX += minSizeX + NodeSpacing;
				firstCol = false;
				// Possible to run off the last row
				if (originX > brX) {
					// A row that has just passed the edge ends here, and the next cell starts a
					// fresh first column.
					originX = ulX;
					originY += minSizeY + NodeSpacing;
					firstCol = true;
				}
				autoNodes.addElement(unit);

			}

			// Perform an automatic layout write if any nodes placed automatically
			if (autoNodes.size() > 0) {

				// Automatic positions are saved on a separate thread. Only entity positions are
				// sent, with empty adornment arrays.
				String[] entityIds = new String[autoNodes.size()];
				int[] originXs = new int[autoNodes.size()];
				int[] originYs = new int[autoNodes.size()];
				for (int i = 0; i < autoNodes.size(); i++) {
					CvTopologyDisplayUnit unit =
						(CvTopologyDisplayUnit)autoNodes.elementAt(i);
					entityIds[i] = unit.getUnitId();
					originXs[i] = unit.getXOrigin();
					originYs[i] = unit.getYOrigin();
				}
				String[] adornmentIds = new String[0];
				int[] adornmentXs = new int[0];
				int[] adornmentYs = new int[0];
				// Save the positions on a separate thread
				CvTopologyMover runMove = new CvTopologyMover(
					this, ObjectUrl, TopologyDataSource,
					entityIds, originXs, originYs,
					adornmentIds, adornmentXs, adornmentYs,
					false);
				(new Thread(runMove, "topo-mover")).start();

			}

		} else {

			Dimension areaSize = getSize();
			// Center of the background image, if it is laid out untiled
			Point minSize = null;
			// Possibly configure for a wider layout if the background is represented in the
			// layout manager and it doesnt tile.
			if ((BackgroundImg != null) && (! BackgroundTile)) {

				// getWidth with a null observer returns -1 while the image is still loading, so an
				// unloaded image leaves the area unchanged.
				int imgWidth = BackgroundImg.getWidth(null);
				int imgHeight = BackgroundImg.getHeight(null);
				if ((imgWidth > 0) && (imgHeight > 0)) {
					// Make sure the area width is at least as wide as the
					// background image
					if (imgWidth > areaSize.width)
						areaSize.width = imgWidth;
					// minSize is the centre of the untiled background, for example (200, 150) for
					// a 400 by 300 image.
					minSize = new Point(imgWidth / 2, imgHeight / 2);
				}

			}
			TopologyLayoutManager.performLayout(this, EntityList, areaSize, minSize);

		}

		// Now generate any link ends
		Enumeration en = EntityList.elements();
		// Link ends are computed only after every node origin is set, in both layout modes, so the
		// ends see the positions just assigned.
		while (en.hasMoreElements()) {

			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)en.nextElement();
			if (! (unit instanceof CvTopologyDisplayLink))
				continue;
			CvTopologyDisplayLink linkUnit =
				(CvTopologyDisplayLink)unit;
			linkUnit.computeEndPoints();

		}

		en = AdornmentList.elements();
		while (en.hasMoreElements()) {

			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)en.nextElement();
			if (! (unit instanceof CvTopologyDisplayLink))
				continue;
			CvTopologyDisplayLink linkUnit =
				(CvTopologyDisplayLink)unit;
			linkUnit.computeEndPoints();

		}

		// Now the panel is in the correct state to determine
		// the new panel size
		handleCoordinateChange();

	}

    /*******************************************************************
    * Handle a change in node coordinates by recomputing the size. This
	* applies the margin and determines where the all objects should be
	* transposed.
    */

	private void handleCoordinateChange() {

		boolean neverPlaced = true;
		int ulX = 0;
		int ulY = 0;
		int brX = 0;
		int brY = 0;

		Enumeration en = EntityList.elements();
		while (en.hasMoreElements()) {

			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)en.nextElement();
			// Fixed units may go anywhere
			Dimension size = unit.getBounds();
			// First process the top left
			if (neverPlaced) {
				// Origins are centres. A unit at x 50 that is 30 wide spans 35 to 65 (50 - 15,
				// then + 30).
				ulX = unit.getXOrigin() - (size.width / 2);
				ulY = unit.getYOrigin() - (size.height / 2);
				brX = ulX + size.width;
				brY = ulY + size.height;
				neverPlaced = false;
			} else {
				int x = unit.getXOrigin() - (size.width / 2);
				int y = unit.getYOrigin() - (size.height / 2);
				if ((x) < ulX) ulX = x;
				if ((y) < ulY) ulY = y;
				int xExt = x + size.width;
				int yExt = y + size.height;
				if (xExt > brX) brX = xExt;
				if (yExt > brY) brY = yExt;
			}

		}

		// Do the same for adornments with a preferred
		// origin
		en = AdornmentList.elements();
		while (en.hasMoreElements()) {

			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)en.nextElement();
			// Fixed units may go anywhere
			Dimension size = unit.getBounds();
			// First process the top left
			if (neverPlaced) {
				ulX = unit.getXOrigin() - (size.width / 2);
				ulY = unit.getYOrigin() - (size.height / 2);
				brX = ulX + size.width;
				brY = ulY + size.height;
				neverPlaced = false;
			} else {
				int x = unit.getXOrigin() - (size.width / 2);
				int y = unit.getYOrigin() - (size.height / 2);
				if ((x) < ulX) ulX = x;
				if ((y) < ulY) ulY = y;
				int xExt = x + size.width;
				int yExt = y + size.height;
				if (xExt > brX) brX = xExt;
				if (yExt > brY) brY = yExt;
			}

		}

		// Expand the view space to include
		// the background. If it does not tile.
		// The user can manage with adornments.
		if ((BackgroundImg != null) && (! BackgroundTile)) {

			int imageWidth = BackgroundImg.getWidth(null);
			int imageHeight = BackgroundImg.getHeight(null);
			// An untiled background is drawn with its top left at topology (0, 0), so the space
			// always covers 0 to the image size. An image not yet loaded reports -1 and adds
			// nothing on the right or bottom.
			if (ulX > 0) ulX = 0;
			if (ulY > 0) ulY = 0;
			if (brX < imageWidth) brX = imageWidth;
			if (brY < imageHeight) brY = imageHeight;

		}

		// Now compute the real space
		ulX -= NodeMargin;
		ulY -= NodeMargin;
		brX += NodeMargin;
		brY += NodeMargin;

		// SpaceOrigin is the topology point drawn at panel (0, 0): drawing subtracts it and mouse
		// handling adds it. Example: units from 30 to 200 with a margin of 10 give an origin of 20
		// and a width of 190.
		boolean invalidate= false;
		// Now see if this is a change
		if ((ulX != SpaceOrigin.x) || (ulY != SpaceOrigin.y)) {
			SpaceOrigin.setLocation(ulX, ulY);
			invalidate = true;
		}
		if ((SpaceSize.width != (brX - ulX)) ||
			(SpaceSize.height != (brY - ulY))){
			SpaceSize.setSize(brX - ulX, brY - ulY);
			try {
				// A buffer failure is ignored here. processComponentEvent is where an allocation
				// failure is reported.
				handleNewSizing();
				invalidate = true;
			} catch (Exception e) {
			// Ignored
			}
		}

		if (invalidate)
			requestUpdate(true);

	}

    /*******************************************************************
    * Handle a component event. This should catch and handle any layout
    * change and new view size.
    */

    public void processComponentEvent(ComponentEvent evt) {

        if (evt.getID() == ComponentEvent.COMPONENT_RESIZED) {

            try {

                // Only resizes are handled. A buffer that cannot be allocated leads to the error
                // branch below.
                handleNewSizing();

            } catch (Exception e) {

                // Write out a message
                String bundleName = "com.sun.symon.base.console.ConsoleMessages:";
                if ((TopologyLayoutManagerName != null) &&
                        TopologyLayoutManagerName.equals("grid"))
                    UcDialog.showError(
                        TheView,
                        UcInternationalizer.translateKey(bundleName + "topology.outofmem"));
                else {
                    // Outside the grid layout, the view falls back to grid both locally and in the
                    // saved layout. When grid is already in use, only the error is shown.
                    UcDialog.showError(
                        TheView,
                        UcInternationalizer.translateKey(bundleName + "topology.switchtogrid"));
                    // Change to the grid layout for this view
					setTopologyLayoutManager("grid");
                    setTopologyLayoutManagerByName("grid");
                }

            }

        }

    }

    /*******************************************************************
    * Recreate the double buffer for the current component size.
    * @throws Exception if there is not enough memory for the buffer
    */

    private void handleNewSizing() throws Exception {

        Dimension size = getSize();

        // A zero-sized panel, as during construction, keeps the old buffer, or none at all; so
        // does a panel off screen, which has no image to draw on until it is painted again.
        if ((size.width == 0) || (size.height == 0) || !isDisplayable()) return;
        // Create an image remembering there may be low system resources
        try {
            DoubleBuffer = createImage(size.width, size.height);
        } catch (OutOfMemoryError memError) {
            // The out-of-memory error is turned into a checked exception so that callers must
            // handle it.
            throw new Exception();
        }

        requestUpdate(true);


    }

	/**************************************************
	 * Disable or enable requests to respond to updates.
	 * @param disabled If true, increment disable count.
	 * If false, decrement the disable count.
	 */

	private void disableUpdates(boolean disabled) {

		// Calls nest, so two disables need two enables before drawing resumes. The count never
		// goes below zero, so an extra enable is harmless. When the count returns to zero, an
		// update swallowed in the meantime is issued once.
		synchronized (this) {
			if (disabled)
				DisableUpdateCnt += 1;
			else if (DisableUpdateCnt > 0)
				DisableUpdateCnt -= 1;
		}

		// Post a pending update if one was swallowed
		if ((DisableUpdateCnt == 0) && UpdatePending)
			requestUpdate(true);

	}

    /*******************************************************************
    * A general entry point to cause a component update but place it
	* on the correct thread if needed. These requests may arrive on
	* a non-event thread so we have to figure out how to do a call off
	* the right category of thread.
	* @param revalidate indicate revalidate should be performed
    */

    public void requestUpdate(boolean revalidate) {

		// Don't update if the pending count is non zero, otherwise
		// enter the repaint message
		if (DisableUpdateCnt != 0) {
			// The blocked request is remembered here, and disableUpdates issues it once the count
			// is back to zero.
			UpdatePending = true;
			return;
		}
		UpdatePending = false;
		// No buffer exists until the panel is on screen with a non-zero size, so earlier requests
		// are dropped.
		if (DoubleBuffer == null) return;

		// invokeAndWait may not be called on the event thread, so that case draws directly. Any
		// other thread blocks until the redraw has finished.
		if (SwingUtilities.isEventDispatchThread())
			doRequestUpdate(revalidate);
		else {
			RequestUpdateRunnable runRequest = new RequestUpdateRunnable(revalidate);
			try {
				SwingUtilities.invokeAndWait(runRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    /****************************************************************
     * Small runnable class for dispatching an update request onto the
	 * event thread.
     */

    class RequestUpdateRunnable implements Runnable {

		private boolean repaint = false;

		RequestUpdateRunnable(boolean repaintFlag) {
			repaint = repaintFlag;
		}

        public void run() {
            doRequestUpdate(repaint);
        }

    }

    /*******************************************************************
    * Redraw the image buffer. We use our own local object instead
    * of the backing store.
    */

    private void doRequestUpdate(boolean revalidate) {

        Dimension size = getSize();

        Graphics gc = DoubleBuffer.getGraphics();
        if (gc == null) return;

        gc.setFont(getFont());
        gc.setColor(getBackground());
        gc.fillRect(0, 0, size.width, size.height);

        // First draw any background image
        if (BackgroundImg != null) {
            if (BackgroundTile) {
                int imageWidth = BackgroundImg.getWidth(null);
                int imageHeight = BackgroundImg.getHeight(null);
                // Both sizes must be known and positive, otherwise the tiling loop below would
                // never advance.
                if ((imageWidth > 0) && (imageHeight > 0)) {
                    // Tile on the basics and never mind about scaling
                    // Copy the image the appropriate number of times
                    int x = 0, y = 0;
                    // Tiles start at panel (0, 0) and do not move with SpaceOrigin. A row ends
                    // once x passes the width: for a 100 pixel panel and a 40 pixel image, tiles
                    // go at 0, 40 and 80, then the next row starts.
                    while (y < size.height) {
                        gc.drawImage(BackgroundImg, x, y, null);
                        x += imageWidth;
                        if (x > size.width) {
                            y += imageHeight;
                            x = 0;
                        }
                    }
                }
            } else
                gc.drawImage(BackgroundImg, -SpaceOrigin.x, -SpaceOrigin.y, null);
        }

        // Let the layout manager draw its own decoration
        if (TopologyLayoutManager != null)
            TopologyLayoutManager.draw(gc, -SpaceOrigin.x, -SpaceOrigin.y);

        // Always adornments surround. However, the layout can chose to
		// not show them
		if (TopologyLayoutManager == null || (TopologyLayoutManager != null && TopologyLayoutManager.showAdornments())) {

			// First draw links then the other adornments
			Enumeration en = AdornmentList.elements();
			// Draw order is background, layout decoration, adornment links, other adornments,
			// entity links, then entities, so later items cover earlier ones.
			while (en.hasMoreElements()) {
				CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
				if (unit instanceof CvTopologyDisplayLink) {
					gc.setFont(unit.getFont());
					unit.draw(gc, -SpaceOrigin.x, -SpaceOrigin.y);
				}
			}
			en = AdornmentList.elements();
			while (en.hasMoreElements()) {
				CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
				if (! (unit instanceof CvTopologyDisplayLink)) {
					gc.setFont(unit.getFont());
					unit.draw(gc, -SpaceOrigin.x, -SpaceOrigin.y);
				}
			}

        }

        // Now draw the Links. For discretionary layouts, this can
		// be omitted.
		if (TopologyLayoutManager == null || (TopologyLayoutManager != null && TopologyLayoutManager.showLinks())) {
			Enumeration en = EntityList.elements();
			while (en.hasMoreElements()) {
				CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
				if (unit instanceof CvTopologyDisplayLink) {
					gc.setFont(unit.getFont());
					unit.draw(gc, -SpaceOrigin.x, -SpaceOrigin.y);
				}
			}
		}

		// Always draw entities last
		Enumeration en = EntityList.elements();
		while (en.hasMoreElements()) {
			CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
			if (! (unit instanceof CvTopologyDisplayLink)) {
				gc.setFont(unit.getFont());
				unit.draw(gc, -SpaceOrigin.x, -SpaceOrigin.y);
			}
		}

        // Now adjust the graphics for working the XOR entities and
        // operations.
        gc.setColor(getBackground());
        // XOR mode keeps the cut frames visible against any colour beneath them.
        gc.setXORMode(RBandColour);

		// Draw any ants
		if (PendingCutUnits != null)
			drawTheAnts(gc);
		gc.dispose();

		// Resize and repaint on request
		if (revalidate) resizeAndRepaint();

	}

	/**********************************
	 * Revalidate the panel and repaint the view.
	 */

	public void resizeAndRepaint() {

		// Update the scroll pane context
		revalidate();
		repaint();

	}

	/**************************************************
	* Reposition units as they are moved in the edit process.
	*/

	public void finishEntityMove(String[] entityIds, int[] originXs, int[] originYs) {

		// The arrays run in parallel, and unknown ids are skipped. Only stored coordinates change,
		// not the drawn origins; in free layout updateCoordinates copies them to the origins.
		for (int i = 0; i < entityIds.length; i++) {

			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)ChildDisplayUnits.get(entityIds[i]);

			if (unit != null) {

				unit.setXCoord(originXs[i]);
				unit.setYCoord(originYs[i]);

			}

		}

	}

	/**************************************************
	* Reposition units as they are moved in the edit process.
	*/

	public void finishAdornMove(String[] adornmentIds, int[] originXs, int[] originYs) {

		for (int i = 0; i < adornmentIds.length; i++) {

			CvTopologyDisplayUnit unit =
				(CvTopologyDisplayUnit)ChildDisplayUnits.get(adornmentIds[i]);

			if (unit != null) {

				unit.setXCoord(originXs[i]);
				unit.setYCoord(originYs[i]);

			}

		}

	}

    /******************************************************************
    * Creates a java Image from the resource with the indicated
    * path/name.
    */

    public Image getImage(String imageName) {

        // This is valid only after init, which creates ResourceDataSource.
        return (ResourceDataSource.getImage(imageName));

    }

	/*************************************************
	* Respond to a request for update of model adornments.
	* Perform necessary processing for a table of new/updated
	* adornments.
	* @param status the overall status of the request operation.
	* @param adornmentData array of adornment data records
	* @param arg the caller's argument
	*/

	public void getAdornmentsResponse(SMRequestStatus status, SMTopologyAdornmentData[]
		adornmentData, Object arg) {

            // Quit if the request returns nothing
            if (status.getReturnCode() != 0) return;
            // Updates are held for the whole batch, and the finally block releases them.
            disableUpdates(true);

            try {

                for (int i = 0; i < adornmentData.length; i++) {

                    SMTopologyAdornmentData data = adornmentData[i];
                    // Handle the background and layout adornments
                    if (data.getAdornmentType().compareTo("background") == 0) {

                        String bgConfigNew = data.getAdornmentConfig();
                        // An unchanged config is skipped, so the image is not fetched again on
                        // every response.
                        if ((BackgroundConfig != null) &&
                            (BackgroundConfig.compareTo(bgConfigNew) == 0))
                            continue;

                        BackgroundConfig = bgConfigNew;
                        // The config reads "tile|image". "true|map.gif" gives a tiled map.gif, any
                        // other first four characters give an untiled image, and a value without
                        // '|' is an untiled image name. The first four characters are read
                        // whenever a separator exists, so a shorter prefix throws and ends this
                        // response in the catch below.
                        int separator = bgConfigNew.indexOf('|');
                        // Without a separator the image has no tiling
                        if (separator < 0) {
                            BackgroundImg =
                                ResourceDataSource.getImage(bgConfigNew);
                            BackgroundTile = false;
                        } else {
                            // Determine tiling
                            if (bgConfigNew.substring(0, 4).compareTo("true") == 0)
                                BackgroundTile = true;
                            else BackgroundTile = false;
                            // Determine image
                            if (separator + 1 >= bgConfigNew.length()) {
                                // Empty field
                                BackgroundImg = null;
                            } else {
                                String imageFile = bgConfigNew.substring(separator + 1);
                                BackgroundImg = ResourceDataSource.getImage(imageFile);
                            }
                        }

                        // Update the image in any case
                        requestUpdate(true);

                    } else if (data.getAdornmentType().compareTo("layout") == 0)
                        setTopologyLayoutManagerByName(data.getAdornmentConfig());

                }

                // If background changed,or has been set, then the space needs to be
                // recalculated. The simple way is to relayout. Ideally, there would
                // be a better way to handle this.
                if (adornmentData.length != 0)
                    updateCoordinates();

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                disableUpdates(false);

            }

    }

    /***********************************************************
    * Handle a new set of entity data. This represents an update
    * on all entities and links but protects the indexing of the
	* objects (distinctly from the topology max width measurement).
    * @param status the overall status of the request operation
    * @param views array of topology entity views to process
    * @param arg the caller's argument
    */

    public void getEntityViewsResponse(SMRequestStatus status,
            SMTopologyEntityViewData[] views, Object arg) {

            // Return if the operation was a failure
            if (status.getReturnCode() != 0) return;
            // Updates are held off for the whole response. The many requestUpdate calls made while
            // handling it collapse into one redraw when the finally block releases the count.
            disableUpdates(true);

            try {

                // Make a hash table for node IDs
                Hashtable nodeIdTable = new Hashtable();

                ClassLoader loader = this.getClass().getClassLoader();

                // Update/create both nodes and links
                for (int pass = 0; pass < 2; pass ++) {
                    for (int i = 0; i < views.length; i++) {

                        SMTopologyEntityViewData view = views[i];
                        // Links must be second, otherwise nodes are
                        // not defined for the endpoints
                        String repClass = view.getEntityType();
                        CvTopologyDisplayNode aEndPoint= null;
                        CvTopologyDisplayNode zEndPoint = null;
                        // Anything not starting with "link|" counts as a node. The length test
                        // needs more than five characters, so a bare "link|" is also treated as a
                        // node.
                        if ((repClass.length() > 5) && (repClass.substring(0, 5).compareTo("link|") == 0)) {
                            if (pass == 0) continue;
                            // Store the endpoints and type in a display link object
                            try {
                                // A link type reads "link|A|Z|type" once the five-character prefix
                                // is removed. For "link|n1|n2|eth", aEp is "n1", zEp is "n2" and
                                // type is "eth". A missing separator makes a substring call throw,
                                // and the catch below then skips the link.
                                String linkDescription = repClass.substring(5);
                                int separator = linkDescription.indexOf('|');
                                String aEp = linkDescription.substring(0, separator);
                                String zEp = linkDescription.substring(separator + 1);
                                separator = zEp.indexOf('|');
                                String type = zEp.substring(separator + 1);
                                zEp = zEp.substring(0, separator);
                                aEndPoint = (CvTopologyDisplayNode)nodeIdTable.get(aEp);
                                zEndPoint = (CvTopologyDisplayNode)nodeIdTable.get(zEp);
                                // In case the endpoints are not found skip this link
                                if ((aEndPoint == null) || (zEndPoint == null)) continue;
                                repClass = type;
                            } catch (Exception e) {
                                // Didnt parse in any form, ignore it.
                                continue;
                            }
                        } else {
                            // Pass 1 skips nodes. A "node|" prefix is stripped, and "node|" alone
                            // leaves an empty class, which selects the default icon node.
                            if (pass != 0) continue;
                            // Non-specific repclass forces a default node
                            if ((repClass.length() >= 5) && (repClass.substring(0, 5).compareTo("node|") == 0)) {
                                // If nothing else was specified, use the blank default
                                if (repClass.length() == 5) repClass = "";
                                else repClass = repClass.substring(5);
                            }
                        }

                        String id = view.getEntityId();
                        CvTopologyDisplayUnit unit = null;
                        // Make note of the original index to determine if the element needs
                        // to be inserted in the correct place instead of loose at the last
                        int index = -1;

                        // Determine if there is already an entity in the hashtable with
                        // that id, if so, keep a reference to use for the display class
                        // unless the display class is different. If so, replace it.
                        if (ChildDisplayUnits.containsKey(id)) {
                            unit = (CvTopologyDisplayUnit)(ChildDisplayUnits.get(id));
                            // The index keeps the unit's slot in EntityList, which is the drawing
                            // order from bottom to top. A replacement unit takes that same slot
                            // through setElementAt below.
                            index = EntityList.indexOf(unit);
                            // This compares the stored raw entity type with the new raw type, not
                            // the stripped class. Any change, including a changed link endpoint,
                            // discards the old unit and builds a fresh one.
                            if (unit.getRepClass().compareTo(view.getEntityType()) != 0) {
                                unit.shutdown();
                                // Reset display class is not the same, that is,
                                // new class
                                ChildDisplayUnits.remove(id);
                                unit = null;
                            }
                        }

                        // Track new or changed entities for later init
                        boolean newEntity = false;
                        if (unit == null) newEntity = true;

                        // For domain generated node types, there is limited support for
                        // treatment as nodes and links. Unless other information is given,
                        // the node generic icon is used along with the type name. The
                        // node has unknown endpoints. The link type is a basic link with
                        // dfault endpoints and weight.
                        if ((repClass.length() == 0) && (unit == null)) {
                            // An empty class gives the built-in icon node in pass 0 and a base
                            // link between the two resolved endpoints in pass 1.
                            if (pass == 0)
                                unit = new CvTopIconNodeEntity();
                            else
                                unit = new CvTopBaseLinkEntity(aEndPoint, zEndPoint);
                            ChildDisplayUnits.put(id, unit);
                            unit.setUnitId(id);
                            unit.setRepClass(view.getEntityType());
                            unit.setParent(this);
                            requestUpdate(true);
                        }

                        // Determine if the class is the "internal" bus icon class or
                        // is some known user specific class, otherwise assume
                        // external class.
                        if (unit == null) {
                            if (repClass.compareTo("bus") == 0)
                                unit = new CvTopBusNodeEntity();
                            else if (repClass.compareTo("ring") == 0)
                                unit = new CvTopRingNodeEntity();
                            else {
                                // Any other class name is loaded by name. A class that cannot be
                                // found, created or cast to a display unit falls back to the icon
                                // node.
                                try {
                                    Class nodeClass = null;
                                    if (loader != null) {
                                        nodeClass = loader.loadClass(repClass);
                                    } else {
                                        nodeClass = Class.forName(repClass);
                                    }
                                    try {
                                        unit = (CvTopologyDisplayUnit)(nodeClass.newInstance());
                                    } catch (Exception gi_error) {
                                        // No instantiation, create the icon node
                                        unit = new CvTopIconNodeEntity();
                                    }
                                } catch (ClassNotFoundException err) {
                                    // Bogus class, create the icon node
                                    unit = new CvTopIconNodeEntity();
                                }
                            }
                            ChildDisplayUnits.put(id, unit);
                            unit.setUnitId(id);
                            unit.setRepClass(view.getEntityType());
                            unit.setParent(this);
                            requestUpdate(true);
                        }

                        // Every unit built above must also be a CvTopologyDisplayEntity. The tool
                        // tip, popup and navigation code cast entity-list members to it as well.
                        CvTopologyDisplayEntity entity = (CvTopologyDisplayEntity)unit;

                        // Update the property info when new
                        if (newEntity) {
                            // The soft group flag is stored as user info, and setFont reads it
                            // back to choose the italic font. It is set only when the unit is
                            // created.
                            unit.setUserInfo(new Boolean(view.getIsSoftGroupLink()));
                            if (! view.getIsSoftGroupLink())
                                unit.setFont(StandardDisplayFont);
                            else
                                unit.setFont(ItalicDisplayFont);
                        }

						// Move and possible deletion of existing children
						// can occur so store the pointer
						nodeIdTable.put(id, unit);
						if (index >= 0)
							EntityList.setElementAt(unit, index);
						else
							EntityList.addElement(unit);

                        // Always update the entity (name not displayed yet in links)
                        String name = view.getEntityDesc();
                        // Legal to have a null desc, convert to empty string
                        if (name == null) name = "";
                        // The name is compared before setName, so only a real name change asks for
                        // a repaint.
                        if (entity.getName().compareTo(name) != 0) requestUpdate(true);
                        entity.setName(name);

                        // Request an update if the free layout is in use and the
						// coords have changed.
						if ((TopologyLayoutManager == null) &&
								((unit.getXCoord() != view.getXCoord()) ||
								(unit.getYCoord() != view.getYCoord())))
							requestUpdate(true);
                        // Update coordinates even when not in that layout mode
                        unit.setXCoord(view.getXCoord());
                        unit.setYCoord(view.getYCoord());
                        // Update the configuration
                        unit.setConfigureInfo(view.getEntityConfig());
                        entity.setFamilyImages(view.getFamilyImages());
                        entity.setFamilyCommands(view.getFamilyCommands());
                        entity.setNavigationUrl(view.getNavigationUrl());
                        entity.setTargetUrl(view.getTargetUrl());
                        // Only replace the status when one is supplied
                        if (view.getAlarmStatusInfo() != null)
                            entity.setCurrentStatus(view.getAlarmStatusInfo());
                        // Initialize new entities
                        if (newEntity) unit.init();

					}

                }

                // Now shut down any dropped entities
                Enumeration en = ChildDisplayUnits.keys();
                // Every unit whose id did not appear in this response is shut down and removed
                // from both the table and the drawing list.
                while (en.hasMoreElements()) {

                    String id = (String)en.nextElement();
                    if (! nodeIdTable.containsKey(id)) {
                        Object unit = ChildDisplayUnits.get(id);
                        ((CvTopologyDisplayUnit)unit).shutdown();
                        ChildDisplayUnits.remove(id);
                        EntityList.removeElement(unit);
                        requestUpdate(true);
                    }

                }

				// Now process the pending cut
                if (PendingCutUnits != null) {
                    // Cut entries whose unit was dropped become null. The array keeps its length,
                    // and every reader skips null slots.
                    for (int i = 0; i < PendingCutUnits.length; i++) {
						if ((PendingCutUnits[i] != null) &&
								(! nodeIdTable.containsKey(PendingCutUnits[i].getUnitId())))
							PendingCutUnits[i] = null;
					}
				}

                // Relayout runs after all adds and removals, so positions and link ends see the
                // final entity set.
                updateCoordinates();

                // Message listeners with the selection info
                selectionChanged();

                // Bind the map to a pending object ID, if it is contained in this view
                if (PendingSelectIds != null)
                    selectNodesById(PendingSelectIds);

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                // This always runs, even after an exception. Otherwise the count would stay above
                // zero and requestUpdate would never draw again.
                disableUpdates(false);

            }

	}

	/*******************************************************************
	* Handle key events.
	*/

	protected void processKeyEvent(KeyEvent keyEvent) {

		// An empty list returns before any key handling, so elementAt(0) below always has an
		// element.
		super.processKeyEvent(keyEvent);

		// Nothing to do if nothing in the list
		if (EntityList.size() == 0) return;

		// Special cases for adding shift to keys
		if (keyEvent.isShiftDown()) {

			// Shift+F10 opens the popup for the first selected entity, then for the first selected
			// adornment, placed at the unit's origin less the scroll values.
			if (keyEvent.getKeyCode() == KeyEvent.VK_F10) {

				Enumeration en = EntityList.elements();
				while (en.hasMoreElements()) {

					CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
					CvTopologyDisplayEntity entity = (CvTopologyDisplayEntity)unit;
					if (unit.getSelected()) {

						// Calculate view offsets
						int deltaX = TheView.getHorizontalScrollBar().getValue();
						int deltaY = TheView.getVerticalScrollBar().getValue();
						String exclusion = null;
						if (unit instanceof CvTopologyDisplayLink)
							exclusion = "!cut !copy !edit";
						// Create the event to dispatch
						SMFamilyCommands commands = entity.getFamilyCommands();
						CvContextPopupEvent cEvent =
							new CvContextPopupEvent(TheView,
							"entity", 
							null, entity.getName(),
							commands,
							unit.XOrigin - deltaX,
							unit.YOrigin - deltaY,
							ObjectUrl + "#" + unit.getUnitId(),
							entity.getNavigationUrl(),
							entity.getTargetUrl(),
							exclusion, null);
						synchronized (PopupListeners) {
							Enumeration popupEn = PopupListeners.elements();
							while (popupEn.hasMoreElements())
								((CvContextPopupListener)popupEn.nextElement()).contextPopupOccurred(cEvent);
						}
						break; // Only the first selected unit

					}

				}

				// Also fall in to check adornments

				en = AdornmentList.elements();
				while (en.hasMoreElements()) {

					CvTopologyDisplayUnit unit = (CvTopologyDisplayUnit)en.nextElement();
					if (unit.getSelected()) {

						// Calculate view offsets
						int deltaX = TheView.getHorizontalScrollBar().getValue();
						int deltaY = TheView.getVerticalScrollBar().getValue();
						// Create the event to dispatch
						CvContextPopupEvent cEvent =
							new CvContextPopupEvent(TheView,
							"adorn", 
							null, "",
							null,
							unit.XOrigin - deltaX,
							unit.YOrigin - deltaY,
							ObjectUrl + "#" + unit.getUnitId(),
							"", "", null, null);
						synchronized (PopupListeners) {
							Enumeration popupEn = PopupListeners.elements();
							while (popupEn.hasMoreElements())
								((CvContextPopupListener)popupEn.nextElement()).contextPopupOccurred(cEvent);
						}
						break; // Only the first selected unit

					}

				}

			}

			if ((keyEvent.getKeyCode() == KeyEvent.VK_DOWN) ||
				(keyEvent.getKeyCode() == KeyEvent.VK_RIGHT)) {

				// Only the press acts, and other events for these keys are consumed.
				if (keyEvent.getID() != KeyEvent.KEY_PRESSED)
					keyEvent.consume();
				else {
					CvTopologyDisplayUnit newUnit =
						(CvTopologyDisplayUnit)(EntityList.elementAt(0));
					// There is no break, so this finds the last selected unit and adds the one
					// after it. With nothing selected, or only the last unit selected, the first
					// unit is added.
					for (int i = 0; i < EntityList.size() - 1; i++) {
						// Advance the selection if the current is set for
						// the one before the last, meaning the last is selected
						// This advancement respects the overall order which is
						// index based and not strictly left to right with
						// respect to screen position.
						if (((CvTopologyDisplayUnit)(EntityList.elementAt(i))).getSelected()) {
							newUnit = (CvTopologyDisplayUnit)(EntityList.elementAt(i + 1));
						}
					}
					// Select the unit
					newUnit.setSelected(true);
					selectionChanged();
					requestUpdate(true);
				}
				return;

			}

			if ((keyEvent.getKeyCode() == KeyEvent.VK_UP) ||
				(keyEvent.getKeyCode() == KeyEvent.VK_LEFT)) {

				if (keyEvent.getID() != KeyEvent.KEY_PRESSED)
					keyEvent.consume();
				else {
					CvTopologyDisplayUnit newUnit =
						(CvTopologyDisplayUnit)(EntityList.elementAt(EntityList.size()-1));
					// There is no break, so this finds the first selected unit and adds the one
					// before it. With nothing selected, or only the first unit selected, the last
					// unit is added.
					for (int i = EntityList.size() - 1; i > 0; i--) {
						// Advance the selection if the current is set for
						// the one before the last, meaning the last is selected
						if (((CvTopologyDisplayUnit)(EntityList.elementAt(i))).getSelected()) {
							newUnit = (CvTopologyDisplayUnit)(EntityList.elementAt(i - 1));
						}
					}
					// Select the unit
					newUnit.setSelected(true);
					selectionChanged();
					requestUpdate(true);
				}
				return;

			}

			return;

		}

		if (keyEvent.getKeyCode() == KeyEvent.VK_TAB) {

			if (keyEvent.getID() != KeyEvent.KEY_PRESSED) {
				repaint();
				keyEvent.consume();
			} else {
				// A Tab press sets a one pixel empty border on the view.
				TheView.setBorder(new EmptyBorder(1, 1, 1, 1));
				repaint();
			}

			return;
		}

		if ((keyEvent.getKeyCode() == KeyEvent.VK_DOWN) ||
			(keyEvent.getKeyCode() == KeyEvent.VK_RIGHT)) {

			// Block the focus on press only
			if (keyEvent.getID() != KeyEvent.KEY_PRESSED)
				keyEvent.consume();
			else {
				// Process selection change
				CvTopologyDisplayUnit newUnit = (CvTopologyDisplayUnit)(EntityList.elementAt(0));
				// This stops at the first selected unit and moves the single selection to the next
				// one. With nothing selected, or only the last unit selected, it wraps to the
				// first.
				for (int i = 0; i < EntityList.size() - 1; i++) {
					// Advance the selection if the current is set for
					// the one before the last, meaning the last is selected
					if (((CvTopologyDisplayUnit)(EntityList.elementAt(i))).getSelected()) {
						newUnit = (CvTopologyDisplayUnit)(EntityList.elementAt(i + 1));
						break;
					}
				}
				// Clear the selection
				clearSelection();
				newUnit.setSelected(true);
				selectionChanged();
				requestUpdate(true);
			}

			return;

		}

		if ((keyEvent.getKeyCode() == KeyEvent.VK_UP) ||
			(keyEvent.getKeyCode() == KeyEvent.VK_LEFT)) {

			// Block the focus on press only
			if (keyEvent.getID() != KeyEvent.KEY_PRESSED)
				keyEvent.consume();
			else {
				// Process selection change
				CvTopologyDisplayUnit newUnit =
					(CvTopologyDisplayUnit)(EntityList.elementAt(EntityList.size()-1));
				// This stops at the last selected unit and moves to the one before it. With
				// nothing selected, or only the first unit selected, it wraps to the last.
				for (int i = EntityList.size() - 1; i > 0; i--) {
					// Advance opposite to the down and right
					if (((CvTopologyDisplayUnit)(EntityList.elementAt(i))).getSelected()) {
						newUnit = (CvTopologyDisplayUnit)(EntityList.elementAt(i - 1));
						break;
					}
				}
				// Clear the selection
				clearSelection();
				newUnit.setSelected(true);
				selectionChanged();
				requestUpdate(true);
			}

			return;

		}

	}

}
