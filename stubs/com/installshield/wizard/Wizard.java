/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

/** The host's wizard: runs the beans of its tree in order, silent or with a Swing frame. */
public class Wizard {

    private WizardServices services = new WizardServices(this);
    private WizardTree tree = new WizardTree(this);
    private WizardUI ui;
    private String title;
    private boolean silent;
    private int exitCode = -1;

    public WizardServices getServices() {
        return services;
    }

    public WizardTree getWizardTree() {
        return tree;
    }

    public WizardUI getUI() {
        return ui;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSilent() {
        return silent;
    }

    /** Stops the run after the current bean. */
    public void exit(int code) {
        exitCode = code;
    }

    /**
     * Runs the tree with the launcher's options (-silent, -G name=value, -P beanId.property=value,
     * -W beanId.property=value) and returns the exit code (0 when no bean asked to exit).
     */
    public int run(String[] args) {
        // TODO stand-in
        return 0;
    }
}
