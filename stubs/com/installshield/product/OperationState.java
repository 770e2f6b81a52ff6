/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product;

/** Progress of the running product action: a status line and a percent. */
public class OperationState {

    private String statusDetail = "";
    private int percentComplete;

    public String getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }
}
