/*
 * Extends the shared view constants with the request channel name "view".
 */
package com.sun.symon.base.mgmtservice.view;

import com.sun.symon.base.client.view.SMViewConstants;

public interface MvViewConstants extends SMViewConstants {
    static final String REQUEST_CHANNEL = "view";
}
