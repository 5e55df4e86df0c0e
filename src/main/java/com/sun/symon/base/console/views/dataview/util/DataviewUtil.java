package com.sun.symon.base.console.views.dataview.util;

import com.sun.symon.base.utility.UcInternationalizer;

/**
 * Static helpers of the dataview tools: messages of the dataview <br>
 * bundle and titles made from dataview URLs.<br>
 *
 */
public class DataviewUtil {
/********************
Data 
********************/

    public final static String BUNDLE = "com.sun.symon.base.console.views.dataview.util.DataviewBundle";

    private final static String MODULE_PREFIX = "mod/";

/************************
Convenience Methods
***********************/

    /**
     * Looks the key up in the dataview bundle. A key may carry an <br>
     * argument, "key(arg)", formatted into the message's {0}. <br>
     * Returns the key itself when the bundle has no such message.
     */
    public static String getI18nMsg(String key) {
        if (key == null || key.equals("")) {
            return "";
        }
        String msg = translateI18nMsg(key);
        if (msg.startsWith(BUNDLE)) {
            return key;
        }
        return msg;
    }

    /**
     * Translates the key of the dataview bundle; a missing message <br>
     * comes back as "bundle:key".
     */
    public static String translateI18nMsg(String key) {
        return UcInternationalizer.translateKey(BUNDLE + ":" + key);
    }

    /**
     * Title of a dataview from its URL: "" for none, else the URL <br>
     * without its "mod/" part, e.g. "mod/kernel-reader/system" <br>
     * gives "kernel-reader/system".
     */
    public static String convertURLToTitle(String url) {
        if (url == null || url.trim().equals("")) {
            return "";
        }
        String title = url.trim();
        if (title.startsWith("/")) {
            title = title.substring(1);
        }
        if (title.startsWith(MODULE_PREFIX)) {
            title = title.substring(MODULE_PREFIX.length());
        }
        return title;
    }

}
