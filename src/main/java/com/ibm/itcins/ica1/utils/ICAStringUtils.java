package com.ibm.itcins.ica1.utils;

import java.io.File;

public class ICAStringUtils {

    public static String arrayToString(String[] array) {
        return arrayToString(array, ", ");
    }

    /**
     * Joins the array with the separator; a null array gives "".
     */
    public static String arrayToString(String[] array, String separator) {
        if (array == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            // A null element is appended as "null".
            buf.append(array[i]);
        }
        return buf.toString();
    }

    /**
     * The directories searched for the installer's media files: the directory the installer was
     * started from.
     */
    public static String[] getSearchDirectories() {
        // Holds a single directory, but getSearchedFilePath loops so that more can be added.
        return new String[] { System.getProperty("user.dir") };
    }

    /**
     * Returns the absolute path of relativePath under the first search directory that holds it,
     * or null when none does.
     */
    public static String getSearchedFilePath(String relativePath) {
        String[] dirs = getSearchDirectories();
        for (int i = 0; i < dirs.length; i++) {
            File file = new File(dirs[i], relativePath);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Turns every / and \ into the platform's separator.
     */
    public static String goodSlashes(String path) {
        if (path == null) {
            return null;
        }
        // Both kinds are replaced, so "a/b" becomes "a\b" on Windows and "a\b" becomes "a/b"
        // elsewhere.
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Drops one trailing / or \, except from a bare root such as "/" or "C:\".
     */
    public static String removeLastSlash(String path) {
        // A one-character path, "/" included, is returned unchanged.
        if (path == null || path.length() < 2) {
            return path;
        }
        char last = path.charAt(path.length() - 1);
        if (last != '/' && last != '\\') {
            return path;
        }
        // Example: "C:\" stays as it is, while "C:\dir\" becomes "C:\dir" and "ab/" becomes "ab".
        if (path.length() == 3 && path.charAt(1) == ':') {
            return path;
        }
        return path.substring(0, path.length() - 1);
    }

    /**
     * Strips the double quotes around the path, if any.
     */
    public static String unquote(String path) {
        if (path != null && path.length() >= 2 && path.startsWith("\"") && path.endsWith("\"")) {
            return path.substring(1, path.length() - 1);
        }
        return path;
    }

    /**
     * Quotes a path holding a blank; unquotes one that holds none.
     */
    public static String quoteOrUnquote(String path) {
        if (path == null) {
            return null;
        }
        String bare = unquote(path);
        // Only a space causes quoting; tabs and other blanks do not.
        if (bare.indexOf(' ') >= 0) {
            return "\"" + bare + "\"";
        }
        return bare;
    }

    public static boolean isWindows() {
        String os = System.getProperty("os.name");
        // A prefix match, so it is true for every Windows release name.
        return os != null && os.startsWith("Windows");
    }

    public static boolean isWindows2K() {
        return "Windows 2000".equals(System.getProperty("os.name"));
    }

    public static boolean isWindowsXP() {
        return "Windows XP".equals(System.getProperty("os.name"));
    }
}
