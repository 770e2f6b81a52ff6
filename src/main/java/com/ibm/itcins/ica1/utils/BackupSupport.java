package com.ibm.itcins.ica1.utils;

import java.io.IOException;

public class BackupSupport {

    public static void mergePropertiesFiles(String fromFile, String toFile, String fromSection, String toSection, String[] onlyKeys, String[] skipKeys) throws IOException {
        // TODO
    }
}
