package com.ibm.itcins.ica1.utils;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;

public class ICASoftwareObjectUtils {

    /**
     * True when the product bean's "active" property is true (a Boolean or the text "true").
     * False when the product service cannot be reached.
     */
    public static boolean featureSelected(String beanId) {
        Object active;
        try {
            ProductService prodService = (ProductService) ICAInstGlobals.getService("productService");
            active = prodService.getProductBeanProperty("/product.xml", beanId, "active");
        } catch (ServiceException e) {
            // When the service cannot be reached, the feature reads as not selected.
            return false;
        }
        if (active instanceof String) {
            return ((String) active).trim().equalsIgnoreCase("true");
        }
        // Any other value, null included, gives false.
        return Boolean.TRUE.equals(active);
    }
}
