package com.sun.symon.base.client.task;

/**
 * SMTaskConstants defines a set of frequently used constants for 
 * Task data.
 * 
 */
public interface SMTaskConstants {

    /**
     * The limit to the length of task name.
     */
    public static final int TASK_NAME_LENGTH = 32;
    /**
     * The limit to the length of task description.
     */
    public static final int TASK_DESCRIPTION_LENGTH = 256;
    /**
     * The limit to the length of task request name.
     */
    public static final int TASK_REQUEST_NAME_LENGTH = 32;
    /**
     * The limit to the length of task request description.
     */
    public static final int TASK_REQUEST_DESCRIPTION_LENGTH = 256;
    /**
     * The limit to the length of task request operation user data.
     */
    public static final int TASK_OPERATION_USER_DATA_LENGTH = 512;	
    /**
     * The limit to the length of task request operation data length.
     */
    public static final int STR_MAX=65535;
    /**
     * Max size for the operation in task request table
     */
    public static final int TASK_OPERATION_OPERATION_LENGTH = 32;
    /**
     * max size for the operand in task request table.
     */
    public static final int TASK_OPERATION_OPERAND_LENGTH = 256;
    /** 
     * max size for the value in the task request table
     */
    public static final int TASK_OPERATION_VALUE_LENGTH = 256;
    /** 
     * max size for the value type in the task request table
     */
    public static final int TASK_OPERATION_VALUE_TYPE_LENGTH = 256;
    
    /**
     * The generic task type string.
     */
    public static final String GENERIC_TASK_TYPE = "Core_Generic";
    /**
     * The Module task type string.
     */
    public static final String MODULE_TASK_TYPE = "Core_Module";
    
    /**
     * The Property task type string.
     */
    public static final String PROPERTY_TASK_TYPE = "Core_DataProperty";
    
    /**
     * The Table task type string.
     */
    public static final String TABLE_TASK_TYPE = "Core_Table";
    
    /**
     * The MCP task type string.
     */
    public static final String MCP_TASK_TYPE = "Core_MCP";
    
    /**
     * The property type of task.
     */
    public static final int PROPERTY = 0;
    /**
     * The module type of task.
     */
    public static final int MODULE = 1;
    /**
     * The propagation type of task.
     */
    public static final int PROPAGATION = 2;
    /**
     * The generic type of task.
     */
    public static final int GENERIC = 3;
    /**
     * The table (aggregate) type of task.
     */
    public static final int TABLE = 4;
    
    
    /** 
     * The task service name.
     */
    // NEEDS TO MATCH SMDBService contents
    public static final String TASK_SERVICE = "task";
    /** 
     * The task request's service name.
     */
    // NEEDS TO MATCH SMDBService contents
    public static final String TASK_REQUEST_SERVICE = "Task_TaskRequest";
    
    
    // status code definitions
    /**
     * Task status scheduled.
     */
    public static final int SCHEDULED 		= 0x01;
    /**
     * Task status running.
     */
    public static final int RUNNING 		= 0x02;
    /**
     * Task status suspended.
     */
    public static final int SUSPENDED 		= 0x04;
    /**
     * Task status success.
     */
    public static final int SUCCESS 		= 0x08;
    /**
     * Task status failure.
     */
    public static final int FAILURE 		= 0x10;
    /**
     * Task status missed.
     */
    public static final int MISSED 		= 0x20;
    /**
     * Task status run immediate.
     */
    public static final int RUN_IMMEDIATE 	= 0x40;
    /**
     * Task status periodic.
     */
    public static final int PERIODIC 	 	= 0x80;
    /**
     * Task status no target.
     */
    public static final int NOTARGET 	        = 0x100;
    
    /**
     * All task status flags.
     */
    public static final int ALL 	= 0xFFFF;
    /**
     * No task status flag.
     */
    public static final int NONE 	= 0x0;
    
    // next time units values
    /**
     * Time unit minute.
     */
    public static final int MINUTE 	= 0x1;
    /**
     * Time unit hour.
     */
    public static final int HOUR 	= 0x2;
    /**
     * Time unit day.
     */
    public static final int DAY  	= 0x3;
    /**
     * Time unit week.
     */       
    public static final int WEEK 	= 0x4;
    /**
     * Time unit month.
     */       
    public static final int MONTH 	= 0x5;
    
    // error message keys
    public static final String EMPTY_REQUEST_NAME = "TaskRequest.InvalidRequestName";
    /**
     * This is a message key, not text. SMTaskData.validate resolves it for the caller's locale
     * when the name is null, blank after trimming, or rejected by SMUtility.validate, meaning a
     * result of 0 or more.
     */
    public static final String EMPTY_TASK_NAME = "TaskRequest.InvalidTaskName";
    /**
     * Like the keys beside it, this value is looked up as a message key rather than shown
     * directly.
     */
    public static final String EMPTY_GROUP_NAME = "TaskRequest.InvalidGroupName";
    /**
     * Raised by SMTaskData.validate only when the operations array is null; an empty array passes
     * validation.
     */
    public static final String EMPTY_OPERATION = "TaskRequest.InvalidOperation";
    
    /**
     * end string
     */
    public static final String END_COMMAND = "end"; 
    
    
}
