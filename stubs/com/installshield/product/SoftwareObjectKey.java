/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

import com.installshield.util.OperationRejectedException;

/** A product's uid, version parts and instance. */
public class SoftwareObjectKey {

    private String uid;
    private String[] versionParts;
    private int instance;

    public SoftwareObjectKey(String uid, String[] versionParts, int instance) {
        this.uid = uid;
        this.versionParts = versionParts;
        this.instance = instance;
    }

    public String getUID() {
        return uid;
    }

    public String[] getVersionParts() {
        return versionParts;
    }

    public int getInstance() {
        return instance;
    }

    /** The version parts joined with dots, e.g. "1.2.0.1". */
    public String getVersion() {
        // TODO stand-in
        return null;
    }

    /**
     * Compares the versions as dotted numbers: negative, zero or positive; another uid is
     * rejected.
     */
    public int compareTo(SoftwareObjectKey other) throws OperationRejectedException {
        // TODO stand-in
        return 0;
    }
}
