package com.sun.symon.apps.admin;

/**
 * This class is used to encapsulate one action parameter, given in the
 * action map as "name@value"
 */

public class CaParameterObject {
    public String name;
    public String value;

    public CaParameterObject(String name, String value) {
	this.name = name;
	this.value = value;
    }
}
