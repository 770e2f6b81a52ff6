/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/** A product bean that does work at install, replace and uninstall time. */
public class ProductAction {

    private String beanId;
    private WizardServices services;

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public WizardServices getServices() {
        return services;
    }

    /** Set by the product service when the bean is registered. */
    public void setServices(WizardServices services) {
        this.services = services;
    }

    public Object getService(String name) throws ServiceException {
        return services.getService(name);
    }

    public String resolveString(String text) {
        return services.resolveString(text);
    }

    public void build(ProductBuilderSupport support) {
    }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public int getEstimatedTimeToInstall() {
        return 0;
    }

    public RequiredBytesTable getRequiredBytes() throws ProductException {
        return new RequiredBytesTable();
    }
}
