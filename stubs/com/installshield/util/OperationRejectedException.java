/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.util;

public class OperationRejectedException extends Exception {

    public OperationRejectedException(String message) {
        super(message);
    }
}
