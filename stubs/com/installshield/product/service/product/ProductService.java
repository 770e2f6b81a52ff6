/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.Properties;
import java.util.Vector;

/**
 * The product tree: beans registered by id (the first one is the root, which a null id names).
 * Properties go through the bean's setter/getter when it has one, else are kept by id and name.
 */
public class ProductService {

    private WizardServices services;
    private Properties summary = new Properties();

    public ProductService(WizardServices services) {
        this.services = services;
    }

    /** Registers a product bean (a ProductAction, another bean, or null for an id alone). */
    public void addProductBean(String beanId, Object bean) {
        // TODO stand-in
    }

    public Vector getProductBeanIds() {
        // TODO stand-in
        return new Vector();
    }

    public Object getProductBean(String beanId) {
        // TODO stand-in
        return null;
    }

    public void setProductBeanProperty(String productUrl, String beanId, String property, Object value) throws ServiceException {
        // TODO stand-in
    }

    public void setRetainedProductBeanProperty(String productUrl, String beanId, String property, Object value) throws ServiceException {
        setProductBeanProperty(productUrl, beanId, property, value);
    }

    public Object getProductBeanProperty(String productUrl, String beanId, String property) throws ServiceException {
        // TODO stand-in
        return null;
    }

    /** summary.error.count and summary.msg of the last install. */
    public Properties getProductSummary(String productUrl, int level, String format) throws ServiceException {
        return summary;
    }

    public void setProductSummary(Properties summary) {
        this.summary = summary;
    }
}
