package com.ibm.itcins.ica2;

import java.util.ListResourceBundle;

/**
 * Generic resource bundle with the messages of the ICA installer.
 */
public class ICAInstallResources extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
        // TODO
        { "ICAInstall.Uninstaller", "Uninstaller" },
    };
}
