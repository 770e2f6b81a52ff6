package com.ibm.itcins.ica1.utils;

/**
 * Turns four V, R, M, F parts into version parts by a pattern: pattern {"V.R", "M", "F"} and
 * parts {"1", "2", "0", "1"} give {"1.2", "0", "1"}.
 */
public class VersionConvertor {

    /**
     * Pattern entries in order; each entry gives one output part.
     */
    private String[] pattern;

    public VersionConvertor(String[] pattern) {
        this.pattern = pattern;
    }

    /**
     * Returns one part per pattern entry, with V, R, M and F replaced by vrmf[0] to vrmf[3].
     */
    public String[] formatVRMF(String[] vrmf) {
        String[] parts = new String[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            StringBuffer buf = new StringBuffer();
            for (int j = 0; j < pattern[i].length(); j++) {
                char c = pattern[i].charAt(j);
                // Only the capitals V, R, M and F are replaced; every other character, dots
                // included, is copied as it is.
                int index = "VRMF".indexOf(c);
                // A letter past the end of vrmf stays literal: parts {"1", "2"} turn "V.R.M" into
                // "1.2.M".
                if (index >= 0 && index < vrmf.length) {
                    buf.append(vrmf[index]);
                } else {
                    buf.append(c);
                }
            }
            parts[i] = buf.toString();
        }
        return parts;
    }
}
