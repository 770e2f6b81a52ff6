package com.ibm.itcins.ica2;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * Uninstaller start: lets the product variant make its own settings.
 */
public class ICA2UninstallSetProperties extends WizardAction {

    public void execute(WizardBeanEvent event) {
        makeSpecificSettings();
    }

    /**
     * Empty here; a subclass overrides it to make its settings.
     */
    protected void makeSpecificSettings() {
    }
}
