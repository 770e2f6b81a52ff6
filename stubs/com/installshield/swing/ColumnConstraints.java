/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.swing;

/** The constraints of a ColumnLayout component; the one-column layout places every one alike. */
public class ColumnConstraints {

    public static ColumnConstraints createLeftAlign() {
        return new ColumnConstraints();
    }
}
