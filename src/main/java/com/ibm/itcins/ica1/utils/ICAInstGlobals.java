package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 * Static access to the running wizard, set by ShowMessage.gi(id, bean, bundles).
 */
public class ICAInstGlobals {

    private static Wizard wizard;

    static void setWizard(Wizard w) {
        wizard = w;
    }

    public static Wizard getWizard() {
        return wizard;
    }

    public static WizardServices getServices() {
        return wizard.getServices();
    }

    public static Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public static Object getValue(String name) {
        return getServices().getValue(name);
    }

    public static String getString(String name) {
        return getString(name, null);
    }

    public static String getString(String name, String defaultValue) {
        // TODO
        return defaultValue;
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        // TODO
        return defaultValue;
    }

    public static void setBoolean(String name, boolean value) {
        // TODO
    }
}
