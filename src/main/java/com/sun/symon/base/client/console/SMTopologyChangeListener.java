package com.sun.symon.base.client.console;

/**
* The SMTopologyChangeListener is an interface implemented by a listener
* for topology change events.
*/

public interface SMTopologyChangeListener 
{
    /**
    * Receives notification that a topology item has changed.
    * @param event Item change.
    */
    public void changed(SMTopologyChangeEvent event);

}
