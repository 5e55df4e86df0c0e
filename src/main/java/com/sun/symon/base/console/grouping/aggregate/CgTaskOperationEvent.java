package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.task.SMTaskOperationData;

import java.util.EventObject;

/**
 * A custom event object for the data flow between 
 * table editors and any other components.  This event 
 * object carries an array of task operation data.
 */
public class CgTaskOperationEvent extends EventObject {

    /**
     * A new task operation was added.
     */
    public static final int EVENT_ADD = 1;

    /**
     * An existing task operation was modified.
     */
    public static final int EVENT_MODIFY = 2;

    /**
     * An existing task operation was deleted.
     */
    public static final int EVENT_DELETE = 3;

    /**
     * Stored as given. The constructor does not check it against the EVENT_ constants.
     */
    private int eventType;

    // The custom event object can hold an array of
    // SMTaskOperationData objects.

    private SMTaskOperationData[] data = null;

    /**
     * Creates a CgTaskOperationEvent.
     *
     * @param source who created the change
     * @param eventType EVENT_ADD, EVENT_MODIFY, or EVENT_DELETE
     * @param data SMTaskOperationData[]
     */
    public CgTaskOperationEvent(Object source, int eventType, SMTaskOperationData[] data) {
        super(source);
        this.eventType = eventType;
        // May be null. The array is kept by reference, not copied.
        this.data = data;
    }

    /**
     * Gets the event type
     *
     * @return int
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Gets the SMTaskOperationData array of the custom event object.
     *
     * @return SMTaskOperationData[]
     */
    public SMTaskOperationData[] getTaskOpeations() {
        // Returns the stored array itself, so changes made by a listener are visible to other
        // holders.
        return data;
    } 
}
