/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

public class ProductException extends Exception {

    public ProductException(String message) {
        super(message);
    }

    public ProductException(int code, String message) {
        super(message);
    }
}
