package com.ibm.itcins.ica2;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * Generic table of install constants; product and platform tables extend or chain to it.
 */
public class ICAInstConst extends ListResourceBundle {

    public String getString(String key, String defaultValue) {
        try {
            return getString(key);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        try {
            return getStringArray(key);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
    }

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
        // TODO
        { "minPortVal", "1" },
        { "maxPortVal", "65535" },
    };
}
