/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {

    /** The text of key in the named bundle, or null when there is no such bundle or key. */
    public static String resolve(String bundleName, String key) {
        try {
            return ResourceBundle.getBundle(bundleName).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
