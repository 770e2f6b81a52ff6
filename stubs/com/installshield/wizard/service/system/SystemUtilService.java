/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

public class SystemUtilService {

    /** The JVM's sun.os.patch.level. */
    public String getOSServiceLevel() throws ServiceException {
        return System.getProperty("sun.os.patch.level");
    }
}
