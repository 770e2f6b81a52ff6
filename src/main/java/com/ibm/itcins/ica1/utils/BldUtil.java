package com.ibm.itcins.ica1.utils;

/**
 * Creates classes by name, through a replacement map set by the installer or uninstaller.
 */
public class BldUtil {

    public static void setReplForInstantiate(String original, String replacement) {
        // TODO
    }

    public static Object instantiate(String className) {
        // TODO
        return null;
    }

    public static Object instantiateWithoutReplace(String className) {
        // TODO
        return null;
    }
}
