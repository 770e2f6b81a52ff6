/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.util;

public class LocalizedStringResolver {

    /** The text of key in the named bundle, or null when there is no such bundle or key. */
    public static String resolve(String bundleName, String key) {
        // TODO stand-in
        return null;
    }
}
