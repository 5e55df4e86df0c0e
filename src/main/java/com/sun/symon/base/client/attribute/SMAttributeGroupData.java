/*
 * Holds an attribute group's key and display id, both fixed at construction, plus a mnemonic
 * character that stays the zero char until setMnemonic sets it.
 */
package com.sun.symon.base.client.attribute;

/**
* This class represents the basic group data for the SMAttributesData 
* class.
*/
public class SMAttributeGroupData {

    private String groupKey;
    private String groupDisplayId;
    private char groupMn;

    public SMAttributeGroupData(String groupKey, String groupDisplayId) {
	this.groupKey = groupKey;
	this.groupDisplayId = groupDisplayId;
    }

    public String getGroupDisplayId() {
	return groupDisplayId;
    }

    public String getGroupKey() {
	return groupKey;
    }
    
    public char getMnemonic() {
	return groupMn;
    }	
    
    /**
     * Replaces any earlier mnemonic and accepts any character unchecked.
     */
    public void setMnemonic(char m) {
	groupMn = m;
    }
}
