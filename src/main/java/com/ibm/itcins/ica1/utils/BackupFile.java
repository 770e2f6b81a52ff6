package com.ibm.itcins.ica1.utils;

import java.io.IOException;

public class BackupFile {

    public static String createABackupDir(String location, String installDir) throws IOException {
        // TODO
        return null;
    }

    public static String makeABackup(String file, String dir, int keep) throws IOException {
        // TODO
        return null;
    }
}
