/*
 * Stub CaActionModel whose methods all return null or false, so a subclass can override just the
 * ones it needs; getActionInvalidity is extra to the interface.
 */
package com.sun.symon.apps.admin;

public class CaActionModelAdapter implements CaActionModel {

    public String getActionInvalidity(String action) { return null; }

    public String getActionLabel(String action) { return null; }
  
    public String getActionListener(String action) { return null; }
  
    public String[] getAllActions() { return null; }
  
    public boolean isActionValid(String action) { return false; }
    
}
