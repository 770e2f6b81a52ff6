/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/** A panel's Swing view; the default one shows the panel's text or description. */
public class DefaultSwingWizardPanelImpl extends JPanel {

    private WizardPanel panel;

    public WizardPanel getPanel() {
        return panel;
    }

    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    /** Shows the panel's text (a TextDisplayPanel's) or else its description, when there is one. */
    public void initialize(WizardBeanEvent event) {
        String text = null;
        if (panel instanceof TextDisplayPanel) {
            text = ((TextDisplayPanel) panel).getText();
        }
        if (text == null || text.length() == 0) {
            text = panel.getDescription();
        }
        setLayout(new BorderLayout());
        if (text != null && text.length() > 0) {
            JTextArea area = new JTextArea(text);
            area.setEditable(false);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setBackground(getBackground());
            add(area, BorderLayout.NORTH);
        }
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
