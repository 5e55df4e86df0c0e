package com.sun.symon.base.console.views.topology;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.tools.buffer.CtTransferBuffer;
import com.sun.symon.base.console.tools.buffer.CtTransferChangeEvent;
import com.sun.symon.base.console.tools.buffer.CtTransferChangeListener;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;

/**
 * A view for displaying an active topology within the SyMON MVC framework.<p>
 *
 * The contained CvTopologyViewPanel object is placed in the viewport of
 * this JScrollPane, so when the topology gets larger than the viewable
 * window, it can be scrolled to see all the nodes.<p>
 *
 * The CvTopologyView contains the CvTopologyViewPanel instance, and provides
 * higher level CvPresentationView support. The topology view encapsulates the
 * panel structure.
 */
public class CvTopologyView extends JScrollPane
    implements CvPresentationView, CtTransferChangeListener {

    //////////
    // DATA MEMBERS
    //////////

    // topology data
    private CvTopologyViewPanel MyPanel = null;

    // the transfer buffer for cutting and pasting
    private CtTransferBuffer CutPasteBuffer = null;

    // the url associated with this view.
    private String ViewUrl = null;

    //////////
    // CONSTRUCTOR
    //////////

    /**
     * Creates the TopologyView within the parent swing element.
     */
    public CvTopologyView() {
        super();
        // If the panel cannot be built, an error dialog is shown and MyPanel stays null.
        try {
            MyPanel = new CvTopologyViewPanel(this);
        } catch (Exception e) {
            // can not reclaim
            UcDialog.showError(this, UcInternationalizer.
                translateKey("com.sun.symon.base.console.ConsoleMessages:" + "topology.outofmem"));
        }
        if (MyPanel != null) {
            getViewport().add(MyPanel);
        }
        // The panel gets this scroll pane's component events, such as resizing.
        addComponentListener(MyPanel);
    }

    //////////
    // INTERFACE methods for a CvPresentationComponent, in general
    //////////

    public void setAlternateColor(Color altcolor) {

        // Like every delegating method here, this does nothing when no panel exists.
        if (MyPanel != null) {
            MyPanel.setAlternateColor(altcolor);
        }
    }

    public void setManagedObjectUrl(String url0) {
        // The standardized form goes to the panel and is cached. txfrChangeOccurred compares the
        // cached value with the cut source.
        String url1 = UcURL.standardizeURL(url0);
        if (MyPanel != null) {
            MyPanel.setManagedObjectUrl(url1);
        }

        // cache the view url, for later cut&paste comparisons
        ViewUrl = url1;
    }

    public void setStdRefreshPeriod(String seconds) {
        if (MyPanel != null) {
            MyPanel.setStdRefreshPeriod(seconds);
        }
    }

    //////////
    // INTERFACE methods for CvTopologyView
    //////////

    public void addCvNavigationListener(CvNavigationListener listener) {
        if (MyPanel != null) {
            MyPanel.addCvNavigationListener(listener);
        }
    }

    public void addCvTopologyLayoutChangeListener(CvTopologyLayoutChangeListener
      listener) {
        if (MyPanel != null) {
            MyPanel.addCvTopologyLayoutChangeListener(listener);
        }
    }

    public void addCvTopologyMessageListener(CvTopologyMessageListener
      listener) {
        if (MyPanel != null) {
            MyPanel.addCvTopologyMessageListener(listener);
        }
    }

    public void clearSelection() {
        if (MyPanel != null) {
            // The clear comes before selectionChanged, so the change is reported for the emptied
            // selection.
            MyPanel.clearSelection();
            MyPanel.selectionChanged();
        }
    }

    public void clearCutInfo() {

        // tell the transfer buffer to clear the cut information

        if (CutPasteBuffer != null) {
            // Does nothing until setBufferReference has supplied a buffer.
            CutPasteBuffer.clearPendingCut();
        }
    }

    public void removeCvNavigationListener(CvNavigationListener listener) {
        if (MyPanel != null) {
            MyPanel.removeCvNavigationListener(listener);
        }
    }

    public void addCvTopologySelectListener(CvTopologySelectListener listener) {
        if (MyPanel != null) {
            MyPanel.addCvTopologySelectListener(listener);
        }
    }

    public void removeCvTopologySelectListener(
      CvTopologySelectListener listener) {
        if (MyPanel != null) {
            MyPanel.removeCvTopologySelectListener(listener);
        }
    }

    public void addCvContextPopupListener(CvContextPopupListener listener) {
        if (MyPanel != null) {
            MyPanel.addCvContextPopupListener(listener);
        }
    }

    public void removeCvContextPopupListener(CvContextPopupListener listener) {
        if (MyPanel != null) {
            MyPanel.removeCvContextPopupListener(listener);
        }
    }

    //////////
    // INTERFACE methods for CvTopologyView
    //////////

    public void removeCvTopologyLayoutChangeListener(
      CvTopologyLayoutChangeListener listener) {
        if (MyPanel != null) {
            MyPanel.removeCvTopologyLayoutChangeListener(listener);
        }
    }

    public void removeCvTopologyMessageListener(
      CvTopologyMessageListener listener) {
        if (MyPanel != null) {
            MyPanel.removeCvTopologyMessageListener(listener);
        }
    }

    //////////
    // OVERRIDES required for init operations
    //////////

    public void setFont(Font currentfont) {
        // The scroll pane and the panel get the same font.
        super.setFont(currentfont);
        if (MyPanel != null) {
            MyPanel.setFont(currentfont);
        }
    }

    //////////
    // METHODS for a CvTopologyView
    //////////

    /**
     * Sets the editable characteristics of this presentation panel.
     * @param isEditable true if editable operations are allowed.
     * @see #setBufferReference
     */
    public void setEditable(boolean isEditable) {
        if (MyPanel != null) {
            MyPanel.setEditable(isEditable);
        }
    }

    /**
     * Sets the default TopologyLayoutManager for this topology view by name.
     * @param layoutmgr the name of the layout manager to choose for this.
     * @see #setTopologyLayoutManager
     */
    public void setDefaultTopologyLayoutManager(String layoutmgr) {
        if (MyPanel != null) {
            MyPanel.setDefaultTopologyLayoutManager(layoutmgr);
        }
    }

    /**
     * Sets the current layout manager for this panel by name.
     * @see #setDefaultTopologyLayoutManager
     */
    public void setTopologyLayoutManager(String layoutmgr) {
        if (MyPanel != null) {
            MyPanel.setTopologyLayoutManager(layoutmgr);
        }
    }

    /**
     * Informs interested listeners of the current layout and informational
     * states for this panel. Use strictly for init informaton.
     */
    public void sendCurrentLayout() {
        if (MyPanel != null) {
            MyPanel.sendCurrentLayout();
        }
    }

    /**
     * Sets the margin space around all the child panels.
     * @param margin the space from the x and y extents of the component to
     * the children panels.
     */
    public void setMargin(int margin) {
        if (MyPanel != null) {
            MyPanel.setMargin(margin);
        }
    }

    /**
     * Sets the spacing between the children panels in the presentation
     * panel.
     * @param spacing the space between the panels.
     */
    public void setSpacing(int spacing) {
	if (MyPanel != null) {
            MyPanel.setSpacing(spacing);
        }
    }

    /**
     * Sets the data provider for the topology desired.
     * @param source the data provider for the topology
     */
    public void setDataSource(SMRawDataRequest source ) {
        if (MyPanel != null) {
            MyPanel.setDataSource(source);
        }
    }

    /**
     * Initializes the topology panel.
     */
    public void init() {
        if (MyPanel != null) {
            MyPanel.init();
        }
    }

    /**
     * Selects, in the current viewing panel, all presentations.
     */
    public void selectAll() {
        if (MyPanel != null) {
            MyPanel.selectAll();
        }
    }

    /**
     * Selects all the presentations on the viewing panel with
     * the given id.
     * @param id the id to match on any presentation
     */
    public void selectNodesById(String id) {
        if (MyPanel != null) {
            MyPanel.selectNodesById(id);
        }
    }

    /**
     * Gets all the node ids which are currently selected.
     * Without a panel, an empty array is returned.
     * @return the ids of all the selected nodes.
     */
    public String[] getSelectedNodeIds() {
        if (MyPanel != null) {
            return MyPanel.getSelectedNodeIds();
        }
	
        // Without a panel, callers get an empty array, never null.
        return new String[0];
    }

    /**
     * Gets all the selected entities.
     * @return an array containing the selected entities, or null if the
     * view has no panel.
     * @see CvTopologyDisplayEntity
     */
    public CvTopologyDisplayEntity[] getSelectedEntities() {
        if (MyPanel != null) {
            return MyPanel.getSelectedEntities();
        }
	
        // Unlike the id getters, this returns null when there is no panel.
        return null;
    }

    /**
     * Gets all the entity ids which are currently selected.
     * Without a panel, an empty array is returned.
     * @return the ids of all the selected entities and adornments.
     */
    public String[] getSelectedEntityIds() {
        if (MyPanel != null) {
            return MyPanel.getSelectedEntityIds();
        }
	
        return new String[0];
    }

    /**
     * Gets all the adornment ids which are currently selected.
     * Without a panel, an empty array is returned.
     * @return the ids of all the selected extra adornments.
     */
    public String[] getSelectedAdornmentIds() {
        if (MyPanel != null) {
            return MyPanel.getSelectedAdornmentIds();
        }
	
        return new String[0];
    }

    public CvSelectionInfo getSelectionInfo() {
        if (MyPanel != null) {
            return MyPanel.getSelectionInfo();
        }
	
        // Returns null when there is no panel.
        return null;
    }

    /**
     * Shuts the view panel down permanently, and releases all listener
     * connections.
     */
    public void shutdown() {
        if (MyPanel != null) {
            // Listeners are dropped before the panel shuts down. The view then unregisters itself
            // from the transfer buffer.
            MyPanel.removeAllListeners();
        }
        if (MyPanel != null) {
            MyPanel.shutdown();
        }
        // Only the buffer held last is unregistered. One set earlier by setBufferReference keeps
        // this listener.
        if (CutPasteBuffer != null) {
            CutPasteBuffer.removeCtTransferChangeListener(this);
        }
    }

    // end open interface methods
    //////////
    // Interface methods for Pastable
    //////////

    public void setBufferReference(Object buffref) {

        // buffref must be a CtTransferBuffer, or the cast throws. A null reference fails on the
        // next line.
        CutPasteBuffer = (CtTransferBuffer)buffref;

        // each listener is also responsible for removing the ref
        CutPasteBuffer.addCtTransferChangeListener(this);
    }

    //////////
    // METHODS to support the Pastable interface, re changes in the state of buffer
    //////////

    public void txfrChangeOccurred(CtTransferChangeEvent event) {

        // validate the state of the cut information in the buffer
        // with ourselves. in particular, set the CutEntityIds if
        // appropriate.

        // transfer type 1: a cut was made
        if (event.getTransferType() == 1) {
            // The buffer's ids are marked as a pending cut only if the cut came from this view's
            // URL. A null source URL counts as another source.
            if (CutPasteBuffer.getCutSourceUrl() != null &&
              UcURL.areURLsEqual(ViewUrl, CutPasteBuffer.getCutSourceUrl())) {

                if (MyPanel != null) {
                    MyPanel.setPendingCutIds(CutPasteBuffer.getBufferEntityIds());
                }
            } else {

                // cut came from another source, erase any internal indicator
                if (MyPanel != null) {
                    MyPanel.setPendingCutIds(null);
                }
            }
        }

        // transfer type 3: clear the cut indicator
        if (event.getTransferType() == 3) {
           // Transfer types other than 1 and 3 leave the pending cut unchanged.
           if (MyPanel != null) {
                    MyPanel.setPendingCutIds(null);
            }
        }
    }
}
