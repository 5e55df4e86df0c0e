/*
 * Tracks the on/off state of seven editing actions, indexed by the public constants NEW through
 * UNDO; at first only NEW and SAVE are on.
 */
package com.sun.symon.base.console.views.dataview.base;

public class DataviewEditor{
    public static int NEW = 0;
    public static int PASTE = 1;
    public static int DELETE = 2;
    public static int SAVE = 3;
    public static int ATTRSELECT = 4;
    public static int ROWSELECT = 5;
    public static int UNDO = 6;
    /**
     * Sizes the array to cover indexes 0 to 6. Any other position passed to the check or turn
     * methods throws ArrayIndexOutOfBoundsException.
     */
    private int statusNumber = 7;
    private boolean[] statusArray = null;
    int status;


    public DataviewEditor(){
        statusArray = new boolean[statusNumber];
        for(int i = 0; i < statusArray.length; i++) statusArray[i] = false;
        statusArray[SAVE] = true;
        statusArray[NEW] = true;
    }


    public boolean checkEditStatus(int pos){
        return statusArray[pos];
    }


    
    public void turnEditStatusOff(int pos){
        statusArray[pos] = false;
    }


    public void turnEditStatusOn(int pos){
        statusArray[pos] = true;
    }
}
