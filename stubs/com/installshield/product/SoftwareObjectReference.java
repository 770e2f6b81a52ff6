/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

/** A requirement of one product bean on another product's key. */
public class SoftwareObjectReference {

    private SoftwareObjectKey key;
    private int resolutionPreference;

    public SoftwareObjectReference(SoftwareObjectKey key) {
        this.key = key;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public void setKey(SoftwareObjectKey key) {
        this.key = key;
    }

    public int getResolutionPreference() {
        return resolutionPreference;
    }

    public void setResolutionPreference(int resolutionPreference) {
        this.resolutionPreference = resolutionPreference;
    }
}
