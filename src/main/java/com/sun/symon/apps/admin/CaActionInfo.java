/*
 * Holds four strings for one command, set once in the constructor; the fields are public and also
 * readable through getters, and getActionStatusUrl returns the statusUrl field.
 */
package com.sun.symon.apps.admin;

/**
 * This class is used to encapsulate necessary information for 
 * a list of commands
 */

public class CaActionInfo {
    public String action;
    public String actionUrl;
    public String actionArgs;
    public String statusUrl;

    public CaActionInfo(String action, 
			String actionUrl, 
			String actionArgs,
			String statusUrl) {
	this.action = action;
	this.actionUrl = actionUrl;
	this.actionArgs = actionArgs;
	this.statusUrl = statusUrl;
    }


    public String getAction() {
	return action;
    }


    public String getActionArgs() {
	return actionArgs;
    }


    public String getActionStatusUrl() {
	return statusUrl;
    }


    public String getActionUrl() {
	return actionUrl;
    }
}
