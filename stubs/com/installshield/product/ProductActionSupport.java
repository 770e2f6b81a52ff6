/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

public class ProductActionSupport {

    private WizardServices services;
    private OperationState operationState = new OperationState();

    public ProductActionSupport(WizardServices services) {
        this.services = services;
    }

    public OperationState getOperationState() {
        return operationState;
    }

    public void logEvent(Object source, String type, Object message) {
        services.logEvent(source, type, message);
    }
}
