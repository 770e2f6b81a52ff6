/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

public class SoftwareObject {

    private SoftwareObjectKey key;
    private String installLocation;

    public SoftwareObject(SoftwareObjectKey key, String installLocation) {
        this.key = key;
        this.installLocation = installLocation;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public String getInstallLocation() {
        return installLocation;
    }
}
