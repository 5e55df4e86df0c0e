package com.sun.symon.base.client.console;

/**
* This interface is implemented by a tool class to accept and process
* arguments passed in a tool.
* It is recommended that a tool using this interface also implement a 
* constructor that takes an argument string tokenized
* by ::some tool specific ::, e.g. ~, @, %, &, !, etc.
*/

public interface SMToolArguments
{
    /** 
    * Passes arguments to the tool.
    * @param args a String array of arguments
    */
    public void setArguments(String args[]);

}
