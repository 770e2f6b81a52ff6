/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Keys and values kept in a file under standin.home; hive 4 is the local machine.
 * A key is stored as "hive:path" (backslashes between the names), a value as "hive:path|name".
 */
public class Win32RegistryService {

    public static final int HKEY_LOCAL_MACHINE = 4;

    /**
     * The framework's service reads and writes the Windows registry itself; this stub keeps every
     * key and value in this properties file instead, so no call here ever touches the registry.
     */
    private static final String FILE_NAME = "win32registry.properties";

    /** True for a stored key and for a key that has stored sub-keys. */
    public boolean keyExists(int hive, String key) throws ServiceException {
        Properties registry = load();
        String name = keyName(hive, key);
        if (registry.containsKey(name)) {
            return true;
        }
        Enumeration names = registry.propertyNames();
        while (names.hasMoreElements()) {
            if (((String) names.nextElement()).startsWith(name + "\\")) {
                return true;
            }
        }
        return false;
    }

    public void createKey(int hive, String parentKey, String key) throws ServiceException {
        Properties registry = load();
        registry.setProperty(keyName(hive, join(parentKey, key)), "");
        store(registry);
    }

    /** Deletes parent\key with its values and sub-keys. */
    public void deleteKey(int hive, String parentKey, String key, boolean recursive) throws ServiceException {
        Properties registry = load();
        String name = keyName(hive, join(parentKey, key));
        Vector gone = new Vector();
        Enumeration names = registry.propertyNames();
        while (names.hasMoreElements()) {
            String entry = (String) names.nextElement();
            if (entry.equals(name) || entry.startsWith(name + "\\") || entry.startsWith(name + "|")) {
                gone.addElement(entry);
            }
        }
        for (int i = 0; i < gone.size(); i++) {
            registry.remove(gone.elementAt(i));
        }
        store(registry);
    }

    /** Sets the value, creating the key when it is missing. */
    public void setStringValue(int hive, String key, String name, boolean expandable, String value) throws ServiceException {
        Properties registry = load();
        registry.setProperty(keyName(hive, key), "");
        registry.setProperty(keyName(hive, key) + "|" + name, value);
        store(registry);
    }

    /** Null when the key or the value does not exist. */
    public String getStringValue(int hive, String key, String name, boolean expand) throws ServiceException {
        return load().getProperty(keyName(hive, key) + "|" + name);
    }

    private static String keyName(int hive, String key) {
        return hive + ":" + trimSlashes(key);
    }

    private static String join(String parentKey, String key) {
        String parent = trimSlashes(parentKey);
        if (parent.length() == 0) {
            return trimSlashes(key);
        }
        return parent + "\\" + trimSlashes(key);
    }

    /** The key path without leading and trailing backslashes ("" for null). */
    private static String trimSlashes(String key) {
        if (key == null) {
            return "";
        }
        int start = 0;
        int end = key.length();
        while (start < end && key.charAt(start) == '\\') {
            start++;
        }
        while (end > start && key.charAt(end - 1) == '\\') {
            end--;
        }
        return key.substring(start, end);
    }

    private static File file() {
        return new File(WizardServices.getHome(), FILE_NAME);
    }

    private static Properties load() throws ServiceException {
        Properties registry = new Properties();
        File file = file();
        if (!file.exists()) {
            return registry;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            registry.load(in);
        } catch (IOException e) {
            throw new ServiceException("Cannot read " + file + ": " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // only closing
            }
        }
        return registry;
    }

    private static void store(Properties registry) throws ServiceException {
        File file = file();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            registry.store(out, "Win32 registry stand-in");
            out.close();
            out = null;
        } catch (IOException e) {
            throw new ServiceException("Cannot write " + file + ": " + e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // only closing: the store has already failed
            }
        }
    }
}
