package com.sun.symon.base.utility;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Provides a static method for key look up in UcResourceBundle.
 * This class will also read the ServerOverrideBundle file to
 * use customized message keys.
 */
public class UcInternationalizer {

    /** The loader that will be used to load the resource bundle files. */
    private static ClassLoader loader = null;

    // ServerOverrideBundles Should only be loaded once
    private static Hashtable overrideBundleHash = null;

    // DateFormat should only be loaded once
    private static DateFormat dateFormat = null;

    /*
     * whether to remove mnemonics. Default is false.
     * After setting this to true, all strings translated by
     * translateKey will be normalized.
     */
    private static boolean removeMnemonics = false;

    /**
     * Set the class loader that will be used to load the resource bundle files.
     * This must be done before doing any translateKey call if you want load
     * the resource bundle files using a different loader than the default
     * system loader.
     * @param loader the new loader
     */
    public static void setLoader(ClassLoader loader) {
        // Also used for the override bundle, which is cached per language after its first load, so
        // changing the loader later does not reload it.
        UcInternationalizer.loader = loader;
    }

    /*
     * set/get the removeMnemonics.
     */
    public static void setRemoveMnemonic(boolean removeMnemonics) {
        UcInternationalizer.removeMnemonics = removeMnemonics;
    }

    public static boolean getRemoveMnemonic() {
        return UcInternationalizer.removeMnemonics;
    }
    
    public static String translateKey(String defaultMessageKey) {
        return translateKey(defaultMessageKey, false);
    }

    public static String translateKey(Locale locale, String defaultMessageKey) {
        return translateKey(locale, defaultMessageKey, false);
    }

    public static String translateKey(String defaultMessageKey, String backupKey) {
        return translateKey(defaultMessageKey, backupKey, false);
    }

    public static String translateKey(Locale locale, String defaultMessageKey, String backupKey) {
        return translateKey(locale, defaultMessageKey, backupKey, false);
    }

    /**
     * The key is trimmed first. Any exception during lookup returns the trimmed key, without
     * mnemonic removal. The one-key overloads pass the key as its own backup, so a missing message
     * yields the key itself.
     */
    public static String translateKey(String defaultMessageKey, boolean nullLoader) {
        String messageKey = defaultMessageKey.trim();
        try {
            return removeMnemonics(getKeyValue(messageKey, messageKey, nullLoader, null));
        } catch (Exception e) {
            return messageKey;
        }
    }

    public static String translateKey(Locale locale, String defaultMessageKey, boolean nullLoader) {
        String messageKey = defaultMessageKey.trim();
        try {
            return removeMnemonics(getKeyValue(messageKey, messageKey, nullLoader, locale));
        } catch (Exception e) {
            return messageKey;
        }
    }

    public static String translateKey(String defaultMessageKey, String backupKey, boolean nullLoader) {
        String messageKey = defaultMessageKey.trim();
        try {
            return removeMnemonics(getKeyValue(messageKey, backupKey, nullLoader, null));
        } catch (Exception e) {
            return messageKey;
        }
    }

    public static String translateKey(Locale locale, String defaultMessageKey, String backupKey, boolean nullLoader) {
        String messageKey = defaultMessageKey.trim();
        try {
            return removeMnemonics(getKeyValue(messageKey, backupKey, nullLoader, locale));
        } catch (Exception e) {
            return messageKey;
        }
    }

    /**
     * Returns the translated key value.
     * @param key               The original key.
     * @param backupKey         Backup string for you key.
     * @param nullLoader        True if the loader should be ignored.
     * @param locale         Locale for which the message should be translated.
     */
    private static String getKeyValue(String key, String backupKey, boolean nullLoader, Locale locale) throws MissingResourceException {
        // Null or blank keys come back unchanged.
        if (key == null || key.trim().length() == 0) {
            return key;
        }
        // check if keyvalue is in the right format
        int colonIndex = key.indexOf(':');

        //  The string is not formatted messagefile:messagekey so return
        // key or backupkey.
        // We will also return the key if the string ends with the colon.
        if (colonIndex < 0 || colonIndex == key.length() -1) {
            if (backupKey != null) {
                return backupKey;
            } else {
                return key;
            }
        }

        // Dont use loader if its already null.
        if (loader == null) {
            // With no loader set, every bundle load below uses the forms without a loader.
            nullLoader = true; 
        }

        String value = null;
        // A trailing " [...]" part is split off at its last " [" and appended to the looked-up
        // text: "a:b [x]" becomes the value of "a:b" plus " [x]". If that lookup gives backupKey,
        // the suffix is dropped.
        if (key.endsWith("]") && key.indexOf(" [") != -1) {
            // The key uses the entity substitution format
            int index = key.lastIndexOf(" [");
            String realKey = key.substring(0, index);
            String entityPart = key.substring(index);
            String entityValue = getKeyValue(realKey, backupKey, nullLoader, locale);
            if (entityValue.equals(backupKey)) {
                return backupKey;
            } else {
                value = entityValue + entityPart;
            }
        } else {
            // The key uses the substitution format
            String args = null;
            String newKey = null;
            // Arguments lie between the first "(" and the last ")"; without ")" they run to the
            // end, and text after ")" is dropped. The whole key is tried first. Only if that is
            // missing is the part before "(" looked up and formatted with the arguments as one {0}
            // value, commas included. Example: "a:greet(Bob)" with "Hello {0}" gives "Hello Bob".
            int b = key.indexOf('(');
            if (b >= 0) {
                args = key.substring(b+1);
                newKey = key.substring(0, b);
                int e = args.lastIndexOf(')');
                if (e >= 0) {
                    args = args.substring(0, e);
                }
            }
            if (args == null) {
                value = getKeyValueNoArgs(key, backupKey, nullLoader, locale);
            } else {
                Object o = null;
                try {
                    return getKeyValueNoArgs(key, null, nullLoader, locale);
                } catch (MissingResourceException d) {
                    try {
                        String fmtString = getKeyValueNoArgs(newKey, null, nullLoader, locale);
                        value = MessageFormat.format(fmtString, args);
                    } catch (MissingResourceException ee) {
                        // backupKey may be null here, in which case null is returned.
                        return backupKey;
                    }
                }
            }
        }

        return value;
    }

    /*
     * Looks up a messagefile:messagekey string, first in the ServerOverrideBundle
     * and then in the message file itself. Returns backupKey if it is not null and
     * the message can't be found.
     */
    private static String getKeyValueNoArgs(String key, String backupKey, boolean nullLoader, Locale locale) throws MissingResourceException {
        String value = null;
        String messageFile = null;
        String entry = null;
        UcResourceBundle bundle = null;
        Object o = null;
        int colonIndex = key.indexOf(':');

        if (overrideBundleHash == null) {
                overrideBundleHash = new Hashtable();
        }

        /*
        * The override bundle is cached per language; "en" is used
        * when no locale is given.
        */
        String lang = "en";
        // Only the language is used, so en_US and en_GB share whichever override bundle was loaded
        // first.
        if (locale != null) {
            lang = locale.getLanguage();
        }

        /*
        * If the server bundle has already been loaded then take the
        * bundle from the hashtable.
        */
        bundle = (UcResourceBundle)overrideBundleHash.get(lang);

        // With nullLoader set, the override bundle is used only if an earlier call cached it. A
        // failed load caches nothing, so each later lookup retries and logs again.
        if ( (bundle == null) && !nullLoader) {
            try {
                // Now try and load the bundle from the file and place it into the hashtable.
                bundle = UcResourceBundle.getBundle("ServerOverrideBundle", locale, loader);
                overrideBundleHash.put(lang, bundle);
            } catch (Exception e) {
                // Couldn't load it so continue and go on as normal.
                UcDDL.logErrorMessage("ServerOverrideBundle file not found");
            }
        }
        
        if (bundle != null) {
            // if we are looking for a server message we should first check the override bundle.
            String overrideKey = key.replace(':', '.');
            if (overrideKey.startsWith("com.sun.symon.")) {
                try {
                    return bundle.getString(overrideKey);
                } catch (MissingResourceException e) {
                    // Continue looking for the message in the other base bundles.
                }
            } else {
                try {
                    return bundle.getString("com.sun.symon." + overrideKey);
                } catch (MissingResourceException e) {
                    try {
                        return bundle.getString(overrideKey);
                    } catch (MissingResourceException e1) {
                        // Continue looking for the message in the other base bundles.
                    }
                }
            }
        }

        /*
        * Now check the base bundles for the messages. If the message file name
        * passed to us does not start with "com.sun.symon." we will add it.
        */
        if (key.startsWith("com.sun.symon.")) {
            messageFile = key.substring(0, colonIndex);
        } else {
            messageFile = "com.sun.symon." + key.substring(0, colonIndex);
        }

        entry = key.substring(colonIndex + 1);

        try {
            // No context classloader to load the resources from.
            if (nullLoader) {
                bundle = UcResourceBundle.getBundle(messageFile, locale);
            } else {
                bundle = UcResourceBundle.getBundle(messageFile, locale, loader);
            }
            value = bundle.getString(entry);
            return value;
        } catch (MissingResourceException ex) {
            // Check the file passed in as part of the error string
            try {
                // Retries with the name exactly as given and no locale argument.
                messageFile = key.substring(0, colonIndex);
                if (nullLoader) {
                    bundle = UcResourceBundle.getBundle(messageFile);
                } else {
                    bundle = UcResourceBundle.getBundle(messageFile, loader);
                }
                value = bundle.getString(entry);
                return value;
            } catch (MissingResourceException e) {
                if (backupKey != null) {
                    return backupKey;
                } else {
                    // Rethrown so the argument form above can fall back to its shorter key.
                    throw(e);
                }
            }
        }
    }

    public static synchronized String getFormatedShortDate(Date date) {
        // Built once, on the first call, from the default locale at that time; later changes to
        // the default locale are not picked up.
        if (dateFormat == null) {
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        }
        return dateFormat.format(date);
    }

    /* Its removes the mnemonics if there is any ( " (x) " ) where x is a letter.
    */
    private static String removeMnemonics(String s){
        // Does nothing unless setRemoveMnemonic(true) was called.
        if(removeMnemonics == false) return s;
        if (s==null) return s;
        try {
            s = s.trim();
            // Only the last "(" is examined, and it must not be at index 0. "Open (O)" becomes
            // "Open " and "Save (S)..." becomes "Save ..."; the space before "(" is kept. A "("
            // too near the end throws, and the catch returns the trimmed text.
            int i = s.lastIndexOf("(");
            if (i<=0) return s;
            if (s.charAt(i+2)!=')') return s;
            if (!Character.isLetter(s.charAt(i+1))) return s;

            //now it matches (x) format
            if (i+2==s.length()-1){
                return s.substring(0, i);
            }else{
                return s.substring(0, i)+s.substring(i + 3);
            }
        } catch (Exception e){
           return s;
        }
    }
}
