package com.ibm.itcins.ica1.utils;

import com.installshield.product.OperationState;

public class ActionTimeBasedPercentEstimator {

    public ActionTimeBasedPercentEstimator(OperationState operationState, int seconds) {
        // TODO
    }

    public void updateOperationState() {
        // TODO
    }

    public void completeOperationState() {
        // TODO
    }
}
