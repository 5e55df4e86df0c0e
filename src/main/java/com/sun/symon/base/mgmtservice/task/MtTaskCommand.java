/*
 * Holds one task command read from a descriptor: the command name, the class that runs it, and an
 * optional class that interprets its errors.
 */
package com.sun.symon.base.mgmtservice.task;

public class MtTaskCommand {
	private String command_;
	private String className_;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	private String errorInterpreterClass_ = null;
	

	public MtTaskCommand(String command, String className)
	{
		command_ = command;
		className_ = className;
	}
	
	public MtTaskCommand(String command, String className, String errorInterpreterClass)
	{
		command_ = command;
		className_ = className;
		errorInterpreterClass_ = errorInterpreterClass;
	}
	
	public String getCommand()
	{
		return command_;
	}
	
	public String getClassName()
	{
		return className_;
	}
	
	public String getErrorInterpreterClass() {
		return errorInterpreterClass_;
	}
}
