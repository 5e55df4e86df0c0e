/*
 * Pairs a history combo label with its index into the bean's list of navigation views.
 */
package com.sun.symon.apps.pv.console.presentation;

public class SMPvHisObject
{
    String label;
	int index;

public SMPvHisObject(String label, int index)
{
	this.label = new String(label);
	this.index = index;
}
public String getLabel()
{
	return label;
}
public int getIndex()
{
	return index;
}
}
