package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.service.ServiceException;

public class SoftwareVersionUtils {

    public static String getStringComponentVersionInstalled(String uid) throws ServiceException {
        // TODO
        return null;
    }
}
