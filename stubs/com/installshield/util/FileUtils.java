/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.util;

import java.io.File;

public class FileUtils {

    /** Joins a directory and a name with one separator; a null directory or an absolute name gives the name. */
    public static String createFileName(String dir, String name) {
        if (dir == null || new File(name).isAbsolute()) {
            return name;
        }
        return new File(dir, name).getPath();
    }
}
