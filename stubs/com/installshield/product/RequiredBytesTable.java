/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

import java.util.Hashtable;

/** Bytes needed, by folder. */
public class RequiredBytesTable {

    private Hashtable bytes = new Hashtable();

    public void addBytes(String folder, long count) {
        bytes.put(folder, new Long(getBytes(folder) + count));
    }

    public long getBytes(String folder) {
        Long count = (Long) bytes.get(folder);
        return count == null ? 0 : count.longValue();
    }
}
