/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.ServiceException;

/** The installed software objects, kept in a file under standin.home. */
public class RegistryService {

    public void registerSoftwareObject(SoftwareObject softwareObject) throws ServiceException {
        // TODO stand-in
    }

    /** The installed object of that uid with the highest version, or null. */
    public SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException {
        // TODO stand-in
        return null;
    }

    public void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        // TODO stand-in
    }
}
