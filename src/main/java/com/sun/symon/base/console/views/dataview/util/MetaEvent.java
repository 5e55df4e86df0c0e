package com.sun.symon.base.console.views.dataview.util;

import java.util.EventObject;

/**
 * Event passed between the dataview parts: the source that fires it and <br>
 * the data it carries (a parse or construct context, a table format <br>
 * context, collected values or a UI pdu).<br>
 *
 */
public class MetaEvent extends EventObject {
/********************
Data 
********************/

    private Object data = null;

/*******************
Constructors 
*******************/

    public MetaEvent(Object source, Object data) {
        super(source);
        this.data = data;
    }

/************************
Convenience Methods
***********************/

    public Object getData() {
        return data;
    }

}
