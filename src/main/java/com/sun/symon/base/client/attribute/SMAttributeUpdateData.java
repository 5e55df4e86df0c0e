package com.sun.symon.base.client.attribute;

/**
* This class holds one edited attribute value (group, key and new value)
* that is handed to SMManagedEntityRequest.updateAttributes.
*/
public class SMAttributeUpdateData {

    private String group;
    private String key;
    private String value;

    public SMAttributeUpdateData(String group, String key, String value) {
	this.group = group;
	this.key = key;
	this.value = value;
    }

    public String getGroup() {
	return group;
    }

    public String getKey() {
	return key;
    }

    public String getValue() {
	return value;
    }

    public void setValue(String value) {
	this.value = value;
    }
}
