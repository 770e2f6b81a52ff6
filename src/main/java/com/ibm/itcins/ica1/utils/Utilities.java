package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;

public class Utilities {

    public static Object instantiate(String className) {
        return BldUtil.instantiate(className);
    }

    /**
     * Joins a directory and a file name with exactly one separator between them. A null or
     * empty directory gives the file name.
     */
    public static String concatenateDirFile(String dir, String file) {
        if (dir == null || dir.length() == 0) {
            return file;
        }
        int end = dir.length();
        // Example: dir "C:\tmp\\" and file "/a.txt" give "C:\tmp" plus the separator plus "a.txt".
        // Dir "/" and "a" give "/a" on Unix.
        while (end > 0 && isSlash(dir.charAt(end - 1))) {
            end--;
        }
        int start = 0;
        // file must not be null whenever dir is non-empty.
        while (start < file.length() && isSlash(file.charAt(start))) {
            start++;
        }
        return new StringBuffer(dir.substring(0, end)).append(File.separator).append(file.substring(start)).toString();
    }

    private static boolean isSlash(char c) {
        return c == '/' || c == '\\';
    }

    /**
     * Deletes a file, or a folder with everything under it. Whatever cannot be deleted is left.
     */
    public static void deleteAllYouCan(String path) {
        deleteAllYouCan(new File(path));
    }

    private static void deleteAllYouCan(File file) {
        // Links are not followed, so the deletion never reaches outside the tree.
        if (file.isDirectory() && !isLink(file)) {
            String[] children = file.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteAllYouCan(new File(file, children[i]));
                }
            }
        }
        // The result is ignored: a folder that still holds undeletable files stays, and so do its
        // parents.
        file.delete();
    }

    /**
     * True when the path is a link to another place; a linked folder is removed as a link and
     * its contents are left alone.
     */
    private static boolean isLink(File file) {
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent == null) {
                return false;
            }
            // The name is joined to the parent's canonical path and compared with the file's own
            // canonical path. Example: /tmp/l pointing to /data/x gives /tmp/l against /data/x, so
            // it is a link.
            File expected = new File(parent.getCanonicalFile(), file.getName());
            return !expected.getPath().equals(file.getCanonicalPath());
        } catch (IOException e) {
            // A path that cannot be resolved is treated as not a link.
            return false;
        }
    }

    /**
     * Returns the environment variable, or the constant "" when it is not set.
     */
    public static String getEnvironmentVariable(String name) {
        String value = System.getenv(name);
        if (value == null) {
            // An unset variable and one set to "" look the same to callers.
            return "";
        }
        return value;
    }

    public static WizardServices getServices(WizardBean bean) {
        return bean.getServices();
    }

    /**
     * Builds a key from the uid and version parts, with extra (when not null) as one more part.
     *
     * @return the key, or null when uid or parts is null
     */
    public static SoftwareObjectKey createSoftwareObjectKey(String uid, String[] parts, String extra, int instance) {
        if (uid == null || parts == null) {
            return null;
        }
        // Without extra, the caller's array is passed on without being copied here.
        String[] version = parts;
        if (extra != null) {
            // Example: parts {"1","2"} with extra "3" give {"1","2","3"}.
            version = new String[parts.length + 1];
            System.arraycopy(parts, 0, version, 0, parts.length);
            version[parts.length] = extra;
        }
        return new SoftwareObjectKey(uid, version, instance);
    }
}
