/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.service.desktop;

import com.installshield.wizard.service.ServiceException;

/** Desktop folders and items, as folders and files under standin.home. */
public class DesktopService {

    public void createDesktopItem(String context, String folder, String item, String target) throws ServiceException {
        // TODO stand-in
    }

    public void removeDesktopItem(String context, String folder, String item) throws ServiceException {
        // TODO stand-in
    }

    public void removeDesktopFolder(String context, String folder) throws ServiceException {
        // TODO stand-in
    }
}
