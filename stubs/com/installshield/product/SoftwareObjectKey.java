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
        StringBuffer version = new StringBuffer();
        for (int i = 0; versionParts != null && i < versionParts.length; i++) {
            if (i > 0) {
                version.append('.');
            }
            version.append(versionParts[i]);
        }
        return version.toString();
    }

    /**
     * Compares the versions as dotted numbers: negative, zero or positive; another uid is
     * rejected.
     */
    public int compareTo(SoftwareObjectKey other) throws OperationRejectedException {
        if (uid == null ? other.uid != null : !uid.equals(other.uid)) {
            throw new OperationRejectedException("Cannot compare " + uid + " with " + other.uid);
        }
        String[] mine = getVersion().split("\\.");
        String[] theirs = other.getVersion().split("\\.");
        for (int i = 0; i < mine.length || i < theirs.length; i++) {
            int a = i < mine.length ? number(mine[i]) : 0;
            int b = i < theirs.length ? number(theirs[i]) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    /** A version number; an empty part counts as 0. */
    private static int number(String part) {
        return part.length() == 0 ? 0 : Integer.parseInt(part.trim());
    }
}
