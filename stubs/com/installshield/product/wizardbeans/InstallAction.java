/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * The host's install step: builds, then installs (or replaces, when the product is already
 * recorded) every active product action; in an uninstall run it uninstalls them.
 */
public class InstallAction extends WizardAction {

    private boolean cancelable = true;
    private boolean uninstall;

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isUninstall() {
        return uninstall;
    }

    public void setUninstall(boolean uninstall) {
        this.uninstall = uninstall;
    }

    public void execute(WizardBeanEvent event) {
        // TODO stand-in
    }
}
