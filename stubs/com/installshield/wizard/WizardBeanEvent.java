/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard;

public class WizardBeanEvent {

    private Wizard wizard;

    public WizardBeanEvent(Wizard wizard) {
        this.wizard = wizard;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public WizardUI getUserInterface() {
        return wizard.getUI();
    }
}
