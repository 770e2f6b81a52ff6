package com.ibm.itcins.ica2;

/**
 * Product checks and settings shared by the CIMOM beans and actions.
 */
public class CimomActions {

    private Object caller;
    private char mode;

    public static CimomActions instantiate(Object caller) {
        return instantiate(caller, 'I');
    }

    public static CimomActions instantiate(Object caller, char mode) {
        CimomActions actions = new CimomActions();
        actions.caller = caller;
        actions.mode = mode;
        return actions;
    }

    public boolean isProductInstalled() {
        // TODO
        return false;
    }

    public String getProductLastInstPath() {
        // TODO
        return null;
    }

    public boolean successInstall() {
        // TODO
        return false;
    }

    public boolean mustSave() {
        // TODO
        return false;
    }

    public void setExternalFiles() {
        // TODO
    }

    public boolean setBeansProperties(boolean patch) {
        // TODO
        return false;
    }

    public void setProductDisplayName() {
        // TODO
    }

    public String findESSCliInstallerDirectory() {
        // TODO
        return null;
    }

    public boolean isEssCliInstalled() {
        // TODO
        return false;
    }

    public boolean essGoodVersion() {
        // TODO
        return false;
    }

    public void updateEnv(String name) {
        // TODO
    }
}
