package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;

import java.text.ParseException;
import java.util.Properties;
import java.util.Vector;

public class ConditionalParser {

    public ConditionalParser(Properties properties, Wizard wizard, String installedVRMF, String installingVRMF, String installedPath, String searchDir) {
        // TODO
    }

    public ConditionalParser(Properties properties, Wizard wizard, String installedVRMF, String installingVRMF, String installedPath, String searchDir1, String searchDir2) {
        // TODO
    }

    public Vector propertyNamesAsVector() {
        // TODO
        return new Vector();
    }

    public Properties parseProperties(Vector keys) throws ParseException {
        // TODO
        return new Properties();
    }

    public static Vector filterVector(Vector keys, String regex) {
        // TODO
        return new Vector();
    }

    public static void sortStringVector(Vector vector) {
        // TODO
    }
}
