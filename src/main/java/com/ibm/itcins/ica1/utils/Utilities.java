package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.WizardServices;

public class Utilities {

    public static Object instantiate(String className) {
        return BldUtil.instantiate(className);
    }

    public static String concatenateDirFile(String dir, String file) {
        // TODO
        return null;
    }

    public static void deleteAllYouCan(String path) {
        // TODO
    }

    public static String getEnvironmentVariable(String name) {
        // TODO
        return "";
    }

    public static WizardServices getServices(WizardBean bean) {
        return bean.getServices();
    }

    public static SoftwareObjectKey createSoftwareObjectKey(String uid, String[] parts, String extra, int instance) {
        // TODO
        return null;
    }
}
