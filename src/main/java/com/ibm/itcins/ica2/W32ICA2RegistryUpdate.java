package com.ibm.itcins.ica2;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;

/**
 * Writes the product's CurrentVersion under its IBM registry key.
 */
public class W32ICA2RegistryUpdate extends ProductAction {

    public void build(ProductBuilderSupport support) {
        // TODO
    }

    public void install(ProductActionSupport support) throws ProductException {
        // TODO
    }

    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
        install(support);
    }
}
