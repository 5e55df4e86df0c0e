package com.sun.symon.base.client.util;

import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;

/**
 * Utilities of the report client.
 */
public class CrReportUtil {

    private static final String I18N_BASE = "com.sun.symon.base.client.report.ReportMessages";

    /**
     * Gets the report message of the key in the default locale; if the
     * bundle has no such key, the key itself is returned.
     */
    public static String getI18nMsg(String key) {
        return UcInternationalizer.translateKey(I18N_BASE + ":" + key, key);
    }

    /**
     * Gets the report message of the key in the given locale; if the
     * bundle has no such key, the key itself is returned.
     */
    public static String getI18nMsg(Locale locale, String key) {
        return UcInternationalizer.translateKey(locale, I18N_BASE + ":" + key, key);
    }
}
