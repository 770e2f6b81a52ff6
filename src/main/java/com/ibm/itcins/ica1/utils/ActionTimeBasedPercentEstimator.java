package com.ibm.itcins.ica1.utils;

import com.installshield.product.OperationState;

/**
 * Sets an action's percent complete from the time gone against an estimated time.
 */
public class ActionTimeBasedPercentEstimator {

    private OperationState operationState;

    /** Estimated time in milliseconds. */
    private long estimate;

    private long startTime;

    /**
     * @param seconds  the estimated time of the action; the clock starts now
     */
    public ActionTimeBasedPercentEstimator(OperationState operationState, int seconds) {
        this.operationState = operationState;
        // The long multiplication keeps large second counts from overflowing an int.
        this.estimate = seconds * 1000L;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Sets the percent from the time gone, at most 99; nothing when the estimate is 0.
     */
    public void updateOperationState() {
        // With an estimate of 0 or less the percent never moves, and the division below cannot be
        // by zero.
        if (estimate <= 0) {
            return;
        }
        // Example: with an estimate of 60 s and 30 s gone, 30000 * 100 / 60000 = 50.
        long percent = (System.currentTimeMillis() - startTime) * 100 / estimate;
        // The cap keeps 100 for completeOperationState alone.
        if (percent > 99) {
            percent = 99;
        }
        operationState.setPercentComplete((int) percent);
    }

    /**
     * Sets the percent to 100.
     */
    public void completeOperationState() {
        operationState.setPercentComplete(100);
    }
}
