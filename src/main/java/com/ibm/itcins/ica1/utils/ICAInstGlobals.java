package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 * Static access to the running wizard, set by ShowMessage.gi(id, bean, bundles).
 */
public class ICAInstGlobals {

    /**
     * Null until setWizard is called; ShowMessage.gi sets it when it is given a bean.
     */
    private static Wizard wizard;

    static void setWizard(Wizard w) {
        wizard = w;
    }

    public static Wizard getWizard() {
        return wizard;
    }

    public static WizardServices getServices() {
        // The wizard must be set first; with none this throws NullPointerException, and so does
        // every getter below that goes through it.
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

    /**
     * The wizard value as text, or defaultValue when it is not set.
     */
    public static String getString(String name, String defaultValue) {
        Object value = getValue(name);
        if (value == null) {
            return defaultValue;
        }
        return value.toString();
    }

    /**
     * A Boolean value, or text that is "true" or "yes" (any case); defaultValue when not set.
     */
    public static boolean getBoolean(String name, boolean defaultValue) {
        Object value = getValue(name);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // The text is trimmed, so " Yes " counts as true. Any other text, such as "1" or "on",
        // gives false rather than defaultValue.
        String text = value.toString().trim();
        return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes");
    }

    /**
     * Stores the flag as a Boolean wizard value.
     */
    public static void setBoolean(String name, boolean value) {
        // Stored as a Boolean, so getBoolean takes its Boolean branch when reading it back.
        getServices().setValue(name, value ? Boolean.TRUE : Boolean.FALSE);
    }
}
