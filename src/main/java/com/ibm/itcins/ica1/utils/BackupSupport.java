package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.util.Vector;

public class BackupSupport {

    /**
     * Writes every key of fromFile (in fromSection) into toFile (in toSection) with
     * ICAProfileParser, keeping the other lines of toFile.
     *
     * @param onlyKeys  the keys to take; null takes all
     * @param skipKeys  keys not to take; null skips none
     * @throws IOException if a file cannot be read or written
     */
    public static void mergePropertiesFiles(String fromFile, String toFile, String fromSection, String toSection, String[] onlyKeys, String[] skipKeys) throws IOException {
        ICAProfileParser parser = new ICAProfileParser();
        // Each entry is a {key, value} pair from fromSection.
        Vector entries = parser.getProfileEntries(fromFile, fromSection);
        for (int i = 0; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            // An empty onlyKeys array takes no keys, unlike null, which takes all.
            if (onlyKeys != null && !contains(onlyKeys, entry[0])) {
                continue;
            }
            // A key listed both in onlyKeys and in skipKeys is skipped.
            if (skipKeys != null && contains(skipKeys, entry[0])) {
                continue;
            }
            // Keys are written one at a time in the order of fromFile, keeping toFile's other
            // lines.
            parser.setProfileString(toFile, toSection, entry[0], entry[1]);
        }
    }

    private static boolean contains(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) {
                return true;
            }
        }
        return false;
    }
}
