/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

import java.io.IOException;
import java.util.Vector;

/** The builder's side: the classes and services an action asks to be packaged with it. */
public class ProductBuilderSupport {

    private WizardServices services;
    private Vector classes = new Vector();
    private Vector requiredServices = new Vector();

    public ProductBuilderSupport(WizardServices services) {
        this.services = services;
    }

    /** IOException when the class cannot be found. */
    public void putClass(String className) throws IOException {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IOException("Class not found: " + className);
        }
        classes.addElement(className);
    }

    public void putRequiredService(String serviceName) {
        requiredServices.addElement(serviceName);
    }

    public Vector getClasses() {
        return classes;
    }

    public Vector getRequiredServices() {
        return requiredServices;
    }

    public void logEvent(Object source, String type, Object message) {
        services.logEvent(source, type, message);
    }
}
