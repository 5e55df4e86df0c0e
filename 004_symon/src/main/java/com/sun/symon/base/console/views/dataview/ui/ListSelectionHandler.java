package com.sun.symon.base.console.views.dataview.ui;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes to a UIEventListener as a LIST_SELECTED event.
 */
public class ListSelectionHandler implements ListSelectionListener {

    UIEventListener listener;

    public ListSelectionHandler(UIEventListener listener) {
        this.listener = listener;
    }

    public void valueChanged(ListSelectionEvent e) {
        // getFirstIndex is the lowest index whose selection changed in this event.
        int selIndex = e.getFirstIndex();

        // semanticEvent[5] is "LIST_SELECTED", so reordering that array changes the event sent.
        // The index travels as auxData.
        listener.receiveUIEvent(new MetaEvent(this, new UIPduContext("text", (UIPduContext.semanticEvent[5]), new Integer(selIndex))));

    }
}
