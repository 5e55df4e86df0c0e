package com.sun.symon.base.client.service;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventObject;

/**
 * The change event object.
 *
 */
public class SMDBChangeEvent extends EventObject {
    /**
     * object updated.
     */
    public static final int UPDATE = 1;
    /**
     * object created.
     */
    public static final int CREATE = 2;
    /**
     * object deleted.
     */
    public static final int DELETE = 3;
    /**
     * objects deleted.
     */
    public static final int DELETE_MULTIPLE = 4;
    /** the reason string for reason code */
    private static String[] reason2String = {"", "Update", "Create", "Delete", "Delete multiple"};
    /** the version id */
    private final String version = "1.0";
    /** the reason code */
    private int reason_;
    /** the ID of the changed object */
    private SMDBObjectID id_;

    /**
     * Constructor.
     * @param id ID of the changed object.
     * @param reason reason code.
     */
    public SMDBChangeEvent(SMDBObjectID id, int reason)
        throws IllegalArgumentException {
        // EventObject requires a non-null source, so a fixed string stands in for one. EventObject
        // keeps its source transient, so an event read back from a stream has a null getSource().
        super("Remote");
        // validate reason code
        if (reason != UPDATE && reason != CREATE &&
            reason != DELETE && reason != DELETE_MULTIPLE) {
            // Only codes 1 to 4 are accepted. toString uses the code as an index into
            // reason2String, which has entries 0 to 4.
            throw new IllegalArgumentException();
        }
        // Initialize.
        id_ = id;
        reason_ = reason;
    }

    /**
     * Get the reason.
     * @return code for the reason of object change.
     */
    public int getReason() {
        return reason_;
    }

    /**
     * Get the object ID.
     * @return ID of object that was changed.
     */
    public SMDBObjectID getObjectID() {
        return id_;
    }

    /**
     * Convert the event to a string.
     */
    public String toString() {
        // reason_ indexes reason2String directly. For example, 3 gives "Delete".
        return "ID: " + id_ + " Reason: " + reason2String[reason_];
    }

    /**
     * Write object.
     * @param oOut ObjectOutputStream.
     * @exception IOException indicates a Socket connection problem or
     * invalid formatted command received.
     */
    private void writeObject(ObjectOutputStream oOut) throws IOException {
        // write the version id
        oOut.writeUTF(version);

        // write the reason code
        oOut.writeInt(reason_);

        // write the object ID
        oOut.writeObject(id_);
    }

    /**
     * Read object.
     * @param oIn ObjectInputStream.
     * @exception IOException indicates a Socket connection problem or
     * invalid formatted command received.
     */
    private void readObject(ObjectInputStream oIn) throws IOException,
                             ClassNotFoundException {
        // read and skip the version id
        oIn.readUTF();

        // read the reason code
        reason_ = oIn.readInt();

        // read the object ID
        id_ = (SMDBObjectID) oIn.readObject();
    }
}
