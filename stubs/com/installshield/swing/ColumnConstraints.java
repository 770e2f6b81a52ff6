/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.swing;

public class ColumnConstraints {

    public static final int LEFT = 0;

    private int alignment;

    public ColumnConstraints(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public static ColumnConstraints createLeftAlign() {
        return new ColumnConstraints(LEFT);
    }
}
