/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

public class FileService {

    public boolean fileExists(String path) throws ServiceException {
        // TODO stand-in
        return false;
    }

    public String getParent(String path) throws ServiceException {
        // TODO stand-in
        return null;
    }

    public void createDirectory(String path) throws ServiceException {
        // TODO stand-in
    }

    public void copyFile(String source, String dest, boolean overwrite) throws ServiceException {
        // TODO stand-in
    }
}
