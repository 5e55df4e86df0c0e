/*
 * Lays out a vector of free nodes as a white panel of node graphics in a grid four columns wide,
 * placed at absolute positions through CustomLayout. The panel keeps two show states, large and
 * small icons, in the inherited shows table. init reads the small-icons state to pick the icon
 * size, measures one blank graphic to get the cell size, then adds one graphic per node. display
 * and the one-argument setShowState clear the panel and run init again; the two-argument
 * setShowState only records a value.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.CustomLayout;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

public class SMFmAvailableNodesPanel extends SMFmTopologyPanel {
    private int LABEL_WIDTH;
    private int LABEL_HEIGHT;
    private static final int EDGE_HGAP = 50;
    private static final int EDGE_VGAP = 50;
    private static final int VGAP = 25;
    private static final int HGAP = 25;
    private static final int NUM_COLUMNS = 4;

    Hashtable nodeHashtable;
    Vector freeNodes;

    /**
     * Icon size passed to setIconSize and to each graphic: 0 for small icons, 1 for large.
     */
    int size;

    public SMFmAvailableNodesPanel (Vector freeNodes, SMFmResourceAccess resource) {
        super (resource);
        setLayout (new CustomLayout ());
        // Both show states must be stored before init, because init unboxes the small-icons entry
        // and would fail on a missing one.
        setShowState (SMFmConfGlobal.getI18NString ("LARGE_ICONS"), true);
        setShowState (SMFmConfGlobal.getI18NString ("SMALL_ICONS"), false);
        init (freeNodes);
    }

    public void display (Object o) {
        removeAll ();
        init ( (Vector) o);
    }

    public JComponent getAdvanced () {
        return null;
    }

    public Object getDisplayObject (String name) {
        return freeNodes;
    }

    public boolean getFilter (String name) {
        return false;
    }

    public Vector getFilters () {
        return null;
    }

    public boolean getShowState (String name) {
        // A name never stored in shows gives null here, and the cast and unboxing then throw.
        return ( (Boolean) shows.get (name)).booleanValue ();
    }

    // returns alternating show state names and their Boolean values
    public Vector getShowStates () {
        Vector showsV = new Vector ();
        String key;

        for (Enumeration e = shows.keys (); e.hasMoreElements (); ) {
            key = (String) e.nextElement ();
            showsV.addElement (key);
            showsV.addElement (shows.get (key));
        }
        showsV.trimToSize ();
        return showsV;
    }

    private void init (Vector freeNodes) {
        // Small icons take priority: size is 1 only when the small-icons state is false.
        if ( ( (Boolean) shows.get (SMFmConfGlobal.getI18NString ("SMALL_ICONS"))).booleanValue ()) {
            size = 0;
        } else { //large icons
            size = 1;
        }
        setIconSize (size);

        this.freeNodes = freeNodes;
        this.setBackground (Color.white);

        // A graphic for an empty node is built only to read the cell width and height at the
        // current icon size; it is never added.
        SMFmNodeData temp = new SMFmNodeData ("", "");
        SMFmWnodeGraphic g = new SMFmWnodeGraphic (temp, 0, 0, size, resAcc);
        LABEL_WIDTH = g.getTotalWidth ();
        LABEL_HEIGHT = g.getTotalHeight ();

        // Rows are freeNodes.size() / 4 + 1, so 8 nodes give 3 rows and an empty vector still
        // gives 1.
        setSize ( (LABEL_WIDTH + EDGE_HGAP) * NUM_COLUMNS, (LABEL_HEIGHT + EDGE_VGAP) * (freeNodes.size () / NUM_COLUMNS + 1));

        for (int i = 0; i < freeNodes.size (); i++) {
            // Node index i goes to column i % 4 and row i / 4; index 5 lands at x = 50 + (W + 25),
            // y = 50 + (H + 25) for cell width W and height H.
            int x = EDGE_HGAP + (i % NUM_COLUMNS) * (LABEL_WIDTH + HGAP);
            int y = EDGE_VGAP + (i / NUM_COLUMNS) * (LABEL_HEIGHT + VGAP);

            this.add (new SMFmWnodeGraphic ( (SMFmNodeData) freeNodes.get (i), x, y, size, resAcc));
        }
    }

    public void setFilter (String name, boolean state) {
    }

    public void setFilterState (String name) {
    }

    // makes the given show state the only active one and redraws the panel
    public void setShowState (String name) {

        Enumeration e;

        // Turns every stored state off, then the given one on, so exactly one state is true
        // afterwards; an unknown name is added as a new state.
        for (e = shows.keys (); e.hasMoreElements (); ) {
            shows.put ( (String) e.nextElement (), new Boolean (false));
        }
        shows.put (name, new Boolean (true));

        removeAll ();
        init (freeNodes);
    }

    public void setShowState (String name, boolean state) {
        // Records the state without redrawing; call the one-argument form or display to rebuild
        // the panel.
        shows.put (name, new Boolean (state));
    }
}
