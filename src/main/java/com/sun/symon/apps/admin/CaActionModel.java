package com.sun.symon.apps.admin;

/**
 * CaActionModel encapsulates information about actions and their properties.
 * This interface defines methods to answer questions like:
 * - supported actions
 * - action labels: The action name as shown to the user
 * - action listeners: The target/entity to which an action is sent
 * - action validity: Whether an action is enabled
 */
public interface CaActionModel {


    /**
     * Return action label corresponding to the given action name.
     * return null otherwise.
     */
    public String getActionLabel(String action);
  
    /**
     * Return action listener corresponding to the given action name.
     * return null otherwise.
     */
    public String getActionListener(String action);
  
    /**
     * Return an array of supported actions
     */
    public String[] getAllActions();
  
    /**
     * Return true if the given action is valid (enabled). False otherwise
     */
    public boolean isActionValid(String action);
    
}
