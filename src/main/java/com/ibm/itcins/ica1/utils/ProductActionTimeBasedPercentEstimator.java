/*
 * Builds a time-based percent estimator straight from a product action by passing on its operation
 * state and seconds.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductActionSupport;

public class ProductActionTimeBasedPercentEstimator extends ActionTimeBasedPercentEstimator {

    public ProductActionTimeBasedPercentEstimator(ProductActionSupport support, int seconds) {
        super(support.getOperationState(), seconds);
    }
}
