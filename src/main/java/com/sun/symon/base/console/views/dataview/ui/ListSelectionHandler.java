/*
 * Forwards each Swing list selection change to a UIEventListener as a MetaEvent whose payload
 * carries the tag "text", the LIST_SELECTED event name and the selection index.
 */
package com.sun.symon.base.console.views.dataview.ui;

import com.sun.symon.base.console.views.dataview.util.MetaEvent;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectionHandler implements ListSelectionListener {

    UIEventListener listener;

    public ListSelectionHandler(UIEventListener listener) {
        this.listener = listener;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Use the currently selected index from the source; getFirstIndex is only the lowest changed index.
        int selIndex = e.getFirstIndex();
        Object src = e.getSource();
        if (src instanceof JList) {
            selIndex = ((JList) src).getSelectedIndex();
        } else if (src instanceof ListSelectionModel) {
            selIndex = ((ListSelectionModel) src).getMinSelectionIndex();
        }

        // The boxed index is -1 when nothing is selected. Events are also sent while the selection
        // is still adjusting, so one drag can produce several.
        listener.receiveUIEvent(new MetaEvent(this, new UIPduContext("text", (UIPduContext.semanticEvent[5]), new Integer(selIndex))));

    }
}
