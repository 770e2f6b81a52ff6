package com.ibm.itcins.ica2;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;

/**
 * Copies a folder of the installer's media into its install location.
 */
public class ICA2ExternalFiles extends ProductAction {

    private String sourceDirectory;
    private String installLocation;

    public String getSourceDirectory() {
        return sourceDirectory;
    }

    public void setSourceDirectory(String sourceDirectory) {
        this.sourceDirectory = sourceDirectory;
    }

    public String getInstallLocation() {
        // TODO resolved
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public int getFilesCount() {
        // TODO
        return 0;
    }

    public void install(ProductActionSupport support) throws ProductException {
        // TODO
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
        // TODO
    }

    public RequiredBytesTable getRequiredBytes() throws ProductException {
        // TODO
        return new RequiredBytesTable();
    }
}
