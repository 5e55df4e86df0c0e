package com.sun.symon.base.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A bundle of translated strings, read from <code>.properties</code> files
 * through a class loader's <code>getResourceAsStream</code>, so that a loader
 * that fetches its resources from the server serves them too.
 * A bundle for <code>name_ll_CC</code> has the bundle for <code>name_ll</code>
 * as parent, and that one the bundle for <code>name</code>.
 */
public abstract class UcResourceBundle {

    /** The bundle asked when a key is not in this one. */
    protected UcResourceBundle parent = null;

    // loader -> (bundle name with locale suffix -> bundle, or NOT_FOUND)
    private static Hashtable cache = new Hashtable();
    private static final Object NOT_FOUND = new Object();
    private static final Object NULL_LOADER = new Object();

    protected abstract Object handleGetObject(String key);

    public abstract Enumeration getKeys();

    /**
     * Looks up a string in this bundle, then in its parents.
     * @exception MissingResourceException if no bundle of the chain has the key
     */
    public String getString(String key) throws MissingResourceException {
        for (UcResourceBundle b = this; b != null; b = b.parent) {
            Object o = b.handleGetObject(key);
            if (o != null) {
                return (String)o;
            }
        }
        throw new MissingResourceException("Can't find resource for key " + key,
            getClass().getName(), key);
    }

    public static UcResourceBundle getBundle(String name) throws MissingResourceException {
        return getBundle(name, null, null);
    }

    public static UcResourceBundle getBundle(String name, Locale locale) throws MissingResourceException {
        return getBundle(name, locale, null);
    }

    public static UcResourceBundle getBundle(String name, ClassLoader loader) throws MissingResourceException {
        return getBundle(name, null, loader);
    }

    /**
     * Gets the most specific bundle for the locale.
     * @param name bundle name, dot separated like a class name
     * @param locale the locale; null for the default locale
     * @param loader the loader to read the files with; null for this class's loader
     * @exception MissingResourceException if no file of the bundle is found
     */
    public static UcResourceBundle getBundle(String name, Locale locale, ClassLoader loader)
        throws MissingResourceException {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (loader == null) {
            loader = UcResourceBundle.class.getClassLoader();
        }
        Hashtable bundles;
        synchronized (cache) {
            Object lkey = (loader == null) ? NULL_LOADER : loader;
            bundles = (Hashtable)cache.get(lkey);
            if (bundles == null) {
                bundles = new Hashtable();
                cache.put(lkey, bundles);
            }
        }
        String[] suffixes = {
            "",
            "_" + locale.getLanguage(),
            "_" + locale.getLanguage() + "_" + locale.getCountry(),
            "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant()
        };
        UcResourceBundle found = null;
        String last = null;
        synchronized (bundles) {
            for (int i = 0; i < suffixes.length; i++) {
                String full = name + suffixes[i];
                if (suffixes[i].endsWith("_") || full.equals(last)) {
                    continue;  // empty language, country or variant
                }
                last = full;
                Object o = bundles.get(full);
                if (o == null) {
                    o = load(full, loader);
                    if (o == null) {
                        o = NOT_FOUND;
                    } else {
                        ((UcResourceBundle)o).parent = found;
                    }
                    bundles.put(full, o);
                }
                if (o != NOT_FOUND) {
                    found = (UcResourceBundle)o;
                }
            }
        }
        if (found == null) {
            throw new MissingResourceException("Can't find bundle for base name " + name
                + ", locale " + locale, name + "_" + locale, "");
        }
        return found;
    }

    private static UcResourceBundle load(String fullName, ClassLoader loader) {
        String file = fullName.replace('.', '/') + ".properties";
        InputStream in = (loader == null) ? ClassLoader.getSystemResourceAsStream(file)
            : loader.getResourceAsStream(file);
        if (in == null) {
            return null;
        }
        try {
            return new UcPropertyResourceBundle(in);
        } catch (IOException e) {
            UcDDL.logErrorMessage("Couldn't read " + file, e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
