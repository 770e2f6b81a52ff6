/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardUI;

import java.awt.Component;

/** The GUI: a frame showing the current panel with Next and Cancel. */
public class SwingWizardUI implements WizardUI {

    public void setBusy(String message) {
        // TODO stand-in
    }

    public void displayUserMessage(String title, String message, int messageType) {
        // TODO stand-in
    }

    public NavigationController getNavigationController() {
        // TODO stand-in
        return null;
    }

    /** The Next and Cancel buttons. */
    public static class NavigationController {

        private Component next;

        public NavigationController(Component next) {
            this.next = next;
        }

        public Component next() {
            return next;
        }
    }
}
