package com.sun.symon.base.client.alarm;

/**
 * Holder of one alarm message whose fields are set only by the constructor. The MESSAGE_*
 * constants are not used by this class itself.
 */
public class SMAlarmMessage {

    public static final String MESSAGE_NOTE = "NOTE";
    public static final String MESSAGE_SF   = "SF";
    public static final String MESSAGE_ID   = "MSG_ID";
    public static final String MESSAGE_TEXT = "TEXT";
    public static final String MESSAGE_USER = "USER";
    public static final String MESSAGE_TIME = "TIME";

    private String type;
    private String user;
    private String time;
    private String message;
    private String messageId;

    /**
     * Arguments come in a different order from the fields: messageId first, then type, user, time
     * and text. Swapped strings still compile.
     */
    public SMAlarmMessage(String messageId, String type, 
                          String user, String time,
	                      String message) {

	    this.messageId = messageId;
        this.type = type;
        this.user = user;
        this.time = time;
        this.message = message;
    }

    /**
     * Returns the type of the message. The valid values are 
     * SMAlarmMessage.MESSAGE_NOTE and
     * SMAlarmMessage.MESSAGE_SF.
     */
    public String getType() {
        return type;
    }

    /**
     * Returns the user name who added the message.
     */
    public String getUser() {
        return user;
    }

    /**
     * Returns the time at which the message was added.
     */
    public String getTime() {
        return time;
    }

    /**
     * Returns the actual message.
     */
    public String getMessage() {
        return message;
    }
	
    /**
     * Returns the message id.
     */
    public String getMessageId() {
        return messageId;
    }
}
