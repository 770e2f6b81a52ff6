/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.wizardbeans;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;
import java.util.Vector;

/**
 * The host's install step: builds, then installs (or replaces, when the product is already
 * recorded) every active product action; in an uninstall run it uninstalls them.
 */
public class InstallAction extends WizardAction {

    private boolean cancelable = true;
    private boolean uninstall;

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isUninstall() {
        return uninstall;
    }

    public void setUninstall(boolean uninstall) {
        this.uninstall = uninstall;
    }

    public void execute(WizardBeanEvent event) {
        String step = uninstall ? "Uninstall" : "Install";
        logEvent(this, "msg", step + " started");
        ProductService productService;
        RegistryService registryService;
        try {
            productService = (ProductService) getService("productService");
            registryService = (RegistryService) getService("registryService");
        } catch (ServiceException e) {
            logEvent(this, "err", e.toString());
            return;
        }
        Vector beanIds = productService.getProductBeanIds();
        boolean upgrade = false;
        if (!uninstall) {
            try {
                Object key = productService.getProductBeanProperty(null, null, "key");
                upgrade = key instanceof SoftwareObjectKey
                        && registryService.getNewestSoftwareObject(((SoftwareObjectKey) key).getUID()) != null;
            } catch (ServiceException e) {
                logEvent(this, "err", e.toString());
            }
        }
        // uninstall in reverse order
        int errors = 0;
        for (int n = 0; n < beanIds.size(); n++) {
            String beanId = (String) beanIds.elementAt(uninstall ? beanIds.size() - 1 - n : n);
            Object bean = productService.getProductBean(beanId);
            if (bean instanceof ProductAction && isActive(productService, beanId)) {
                ProductAction action = (ProductAction) bean;
                ProductActionSupport support = new ProductActionSupport(getServices());
                try {
                    if (uninstall) {
                        action.uninstall(support);
                    } else {
                        action.build(new ProductBuilderSupport(getServices()));
                        if (upgrade) {
                            action.replace(action, support);
                        } else {
                            action.install(support);
                        }
                    }
                } catch (ProductException e) {
                    logEvent(action, "err", e.getMessage());
                    errors++;
                } catch (RuntimeException e) {
                    logEvent(action, "err", e.toString());
                    errors++;
                }
            }
        }

        Properties summary = new Properties();
        summary.setProperty("summary.error.count", String.valueOf(errors));
        summary.setProperty("summary.msg", errors == 0
                ? "The installation completed successfully." : "The installation completed with errors.");
        productService.setProductSummary(summary);

        // record (or, when uninstalling, forget) every active bean that has a key
        try {
            String location = (String) productService.getProductBeanProperty(null, null, "absoluteInstallLocation");
            for (int i = 0; i < beanIds.size(); i++) {
                String beanId = (String) beanIds.elementAt(i);
                Object key = productService.getProductBeanProperty(null, beanId, "key");
                if (!(key instanceof SoftwareObjectKey) || !isActive(productService, beanId)) {
                    continue;
                }
                if (!uninstall) {
                    registryService.registerSoftwareObject(new SoftwareObject((SoftwareObjectKey) key, location));
                } else {
                    // every recorded version of the uid, an upgraded one included
                    SoftwareObject installed;
                    while ((installed = registryService.getNewestSoftwareObject(((SoftwareObjectKey) key).getUID())) != null) {
                        registryService.removeSoftwareObject(installed.getKey());
                    }
                }
            }
        } catch (ServiceException e) {
            logEvent(this, "err", e.toString());
        }
        logEvent(this, "msg", step + " finished: " + summary.getProperty("summary.msg"));
    }

    /** False when the bean's active property is FALSE or the text "false". */
    private static boolean isActive(ProductService productService, String beanId) {
        Object active = null;
        try {
            active = productService.getProductBeanProperty(null, beanId, "active");
        } catch (ServiceException e) {
        }
        return !Boolean.FALSE.equals(active) && !"false".equals(active);
    }
}
