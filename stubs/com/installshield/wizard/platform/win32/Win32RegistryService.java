/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

/** Keys and values kept in a file under standin.home; hive 4 is the local machine. */
public class Win32RegistryService {

    public static final int HKEY_LOCAL_MACHINE = 4;

    public boolean keyExists(int hive, String key) throws ServiceException {
        // TODO stand-in
        return false;
    }

    public void createKey(int hive, String parentKey, String key) throws ServiceException {
        // TODO stand-in
    }

    public void deleteKey(int hive, String parentKey, String key, boolean recursive) throws ServiceException {
        // TODO stand-in
    }

    public void setStringValue(int hive, String key, String name, boolean expandable, String value) throws ServiceException {
        // TODO stand-in
    }

    /** Null when the key or the value does not exist. */
    public String getStringValue(int hive, String key, String name, boolean expand) throws ServiceException {
        // TODO stand-in
        return null;
    }
}
