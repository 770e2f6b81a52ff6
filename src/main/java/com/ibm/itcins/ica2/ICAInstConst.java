package com.ibm.itcins.ica2;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * Generic table of install constants; product and platform tables extend or chain to it.
 */
public class ICAInstConst extends ListResourceBundle {

    /**
     * Only a missing key gives the default; a key holding something other than a String still
     * throws.
     */
    public String getString(String key, String defaultValue) {
        try {
            return getString(key);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
    }

    /**
     * Only a missing key gives the default; the array itself is returned, not a copy.
     */
    public String[] getStringArray(String key, String[] defaultValue) {
        try {
            return getStringArray(key);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
    }

    public Object[][] getContents() {
        // Returns the shared static table itself, not a copy.
        return contents;
    }

    /**
     * Generic values. Paths start with "/" so that SetVariables appends them to the CIMOM path
     * without another separator; slpLocation and consoleLocation are relative to the install path.
     */
    static final Object[][] contents = {
        // backup folder, made under the install path
        { "backupLocation", "backup" },

        // CIMOM port panel
        { "minPortVal", "1" },
        { "maxPortVal", "65535" },
        { "cimomProtocolOptions", new String[] { "HTTPS", "HTTP" } },
        { "CimomInternalName", "CIMOM" },
        { "cimomDefaultPort", "5989" },

        // locations under the install path
        { "slpLocation", "slp" },
        { "consoleLocation", "console" },

        // preserve-configuration file on the media and the patterns of its keys
        { "Files.productversions", "preserveconfig.properties" },
        { "filesToSaveRex", "filesToSave\\..*" },
        { "filesToRestoreRex", "filesToRestore\\..*" },
        { "manualActionsMsgsRex", "manualActionsMsgs\\..*" },
        { "autoActionsMsgsRex", "autoActionsMsgs\\..*" },
        { "startServicesAutoRex", "startServicesAuto\\..*" },

        // paths under the CIMOM location
        { "XML", "/lib/xml4j-4_0_3" },
        { "JSSE", "/java/jre/lib/ext" },
        { "JLOG", "/lib" },
        { "JCE", "/lib/JCE" },
        { "PKCS", "/lib/JCE" },
        { "JAVA_HOME", "/java" },
        { "ESSNI", "/lib" },

        // console paths under consoleLocation
        { "embeddedWAS", "/embeddedWAS" },
        { "eclipse", "/eclipse" },
        { "lodestone", "/applications" },
        { "java.install.root", "/java" },
        { "cell.name", "DefaultNode" },
        { "node.name", "DefaultNode" },
        { "node.host.name", "localhost" },

        // no old beans to disable outside Windows
        { "oldBeansToBeDisabled", new String[] {} },
    };
}
