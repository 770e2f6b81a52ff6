/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard;

/** What a bean sees of the wizard's user interface (console in silent mode, a frame in GUI mode). */
public interface WizardUI {

    void setBusy(String message);

    /** Shows a message to the user: a dialog in GUI mode, a printed line in silent mode. */
    void displayUserMessage(String title, String message, int messageType);
}
