/*
 * Pairs a description string with an integer action code, both public.
 */
package com.sun.symon.base.console.views.dataview.ui;

public class ActionItem {

    public String actionDesc;
    public int actionID;

    public ActionItem(String desc, int num) {
        actionDesc = desc;
        actionID = num;
    }
}
