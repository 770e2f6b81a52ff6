/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.util;

import java.io.File;

public class FileUtils {

    /** Joins a directory and a name with one separator; an absolute name is kept as it is. */
    public static String createFileName(String dir, String name) {
        // TODO stand-in
        return new File(dir, name).getPath();
    }
}
