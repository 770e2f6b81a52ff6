package com.ibm.itcins.ica1.utils;

public class ICAStringUtils {

    public static String arrayToString(String[] array) {
        return arrayToString(array, ", ");
    }

    public static String arrayToString(String[] array, String separator) {
        // TODO
        return "";
    }

    public static String[] getSearchDirectories() {
        // TODO
        return null;
    }

    public static String getSearchedFilePath(String relativePath) {
        // TODO
        return null;
    }

    public static String goodSlashes(String path) {
        // TODO
        return path;
    }

    public static String removeLastSlash(String path) {
        // TODO
        return path;
    }

    public static String unquote(String path) {
        // TODO
        return path;
    }

    public static String quoteOrUnquote(String path) {
        // TODO
        return path;
    }

    public static boolean isWindows() {
        // TODO
        return false;
    }

    public static boolean isWindows2K() {
        // TODO
        return false;
    }

    public static boolean isWindowsXP() {
        // TODO
        return false;
    }
}
