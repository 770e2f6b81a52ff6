/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard;

public class WizardAction extends WizardBean {

    public void execute(WizardBeanEvent event) {
    }
}
