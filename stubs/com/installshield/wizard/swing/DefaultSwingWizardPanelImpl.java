/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.Container;

import javax.swing.JPanel;

/** A panel's Swing view; the default one shows the panel's text or description. */
public class DefaultSwingWizardPanelImpl extends JPanel {

    private WizardPanel panel;

    public WizardPanel getPanel() {
        return panel;
    }

    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    public void initialize(WizardBeanEvent event) {
        // TODO stand-in
    }

    public Container getContentPane() {
        return this;
    }

    /** Called on Next, before the panel's queryExit. */
    public void exiting(WizardBeanEvent event) {
    }

    public void propertyChanged(String propertyName) {
    }
}
