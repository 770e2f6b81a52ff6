/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class TextDisplayPanel extends WizardPanel {

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The stand-in shows every text as plain text. */
    public void setContentType(int contentType) {
    }
}
