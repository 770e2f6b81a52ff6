package com.ibm.itcins.ica1.utils;

import java.io.IOException;

/**
 * Reads and rewrites key=value files, with an optional [section].
 */
public class ICAProfileParser {

    public String getProfileString(String file, String section, String key, String defaultValue, boolean caseSensitive) throws IOException {
        // TODO
        return defaultValue;
    }

    public void setProfileString(String file, String section, String key, String value) throws IOException {
        // TODO
    }
}
