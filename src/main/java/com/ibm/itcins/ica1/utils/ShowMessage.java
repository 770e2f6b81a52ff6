package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.WizardBean;

public class ShowMessage {

    public static ShowMessage gi(String id) {
        // TODO
        return null;
    }

    public static ShowMessage gi(String id, WizardBean bean, String[] bundleClassNames) {
        // TODO
        return null;
    }

    public String resolve(String key, String[] args, String defaultText) {
        // TODO
        return key;
    }

    public static void writeLogOutput(String text) {
        writeLogOutput("msg", text);
    }

    public static void writeLogOutput(String type, String text) {
        // TODO
    }

    public static void writeLogOutputOnce(String key, String text) {
        // TODO
    }

    public static String printStack(Throwable t) {
        // TODO
        return "";
    }

    public void setDefaultWizardTitle(String title) {
        // TODO
    }

    public void setPrefixWizardTitle(String prefix) {
        // TODO
    }

    public void setWizardTitle(WizardBean bean) {
        // TODO
    }

    public void dispError0(WizardBean bean, String title, String text) {
        // TODO
    }

    public void fatalError0(WizardBean bean, String title, String text) {
        // TODO
    }

    public void fatalError0(WizardBean bean, String title, String key, String[] args) {
        // TODO
    }

    public void fatalError1(WizardBean bean, String title, String key, String arg) {
        // TODO
    }

    public void fatalError1(WizardBean bean, String title, String key, String arg, String defaultText) {
        // TODO
    }

    public void fatalError1(WizardBean bean, String title, String key, String[] args, String defaultText) {
        // TODO
    }

    public void fatalError2(WizardBean bean, String title, String key, String arg1, String arg2, String defaultText) {
        // TODO
    }
}
