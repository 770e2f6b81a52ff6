/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard;

import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

public class WizardPanel extends WizardBean {

    private boolean entered;
    private String description;

    public boolean queryEnter(WizardBeanEvent event) {
        return true;
    }

    public boolean entered(WizardBeanEvent event) {
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }

    public void exited(WizardBeanEvent event) {
    }

    /** Silent mode: the panel is not shown, this is called instead. */
    public void execute(WizardBeanEvent event) {
    }

    public boolean isEntered() {
        return entered;
    }

    public void setEntered(boolean entered) {
        this.entered = entered;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Forwards to the panel's Swing impl while it is current (from entered until the panel is left). */
    public void propertyChanged(String propertyName) {
        if (getWizard() != null && getWizard().getUI() instanceof SwingWizardUI) {
            DefaultSwingWizardPanelImpl impl = ((SwingWizardUI) getWizard().getUI()).getCurrentImpl();
            if (impl != null && impl.getPanel() == this) {
                impl.propertyChanged(propertyName);
            }
        }
    }
}
