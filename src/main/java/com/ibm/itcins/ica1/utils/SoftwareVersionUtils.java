package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.ServiceException;

public class SoftwareVersionUtils {

    /**
     * Returns the dotted version of the newest installed software object of uid, or null when
     * none is installed.
     *
     * @throws ServiceException if the registry service fails
     */
    public static String getStringComponentVersionInstalled(String uid) throws ServiceException {
        // The wizard must already be set through ShowMessage.gi.
        RegistryService reg = (RegistryService) ICAInstGlobals.getService("registryService");
        SoftwareObject so = reg.getNewestSoftwareObject(uid);
        if (so == null) {
            return null;
        }
        // Only the newest installed object is reported; any others are ignored.
        return so.getKey().getVersion();
    }
}
