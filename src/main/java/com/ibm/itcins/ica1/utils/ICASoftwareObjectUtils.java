package com.ibm.itcins.ica1.utils;

public class ICASoftwareObjectUtils {

    public static boolean featureSelected(String beanId) {
        // TODO
        return false;
    }
}
