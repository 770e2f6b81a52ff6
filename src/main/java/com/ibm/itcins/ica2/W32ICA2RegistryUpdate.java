/*
 * Records the product's version in the Windows registry as an install action. build declares the
 * registry service by the same name that install later fetches with getService. install reads the
 * key root, display name and version parts from the ICAInstConst bundle, creates the product key
 * under the local machine root if it is absent, and then writes CurrentVersion. replace runs the
 * same steps, so a reinstall over an earlier action rewrites the value.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/**
 * Writes the product's CurrentVersion under its IBM registry key.
 */
public class W32ICA2RegistryUpdate extends ProductAction {

    public void build(ProductBuilderSupport support) {
        // This name must match the one install passes to getService.
        support.putRequiredService("win32RegistryService");
    }

    /**
     * Sets CurrentVersion, the bundle's currentVersionToBeSet joined with dots, under the local
     * machine key rootIBMKey\Product_DisplayName, creating the key when needed. A registry
     * failure is only logged.
     */
    public void install(ProductActionSupport support) throws ProductException {
        ICAInstConst bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());

        String rootIBMKey = bundle.getString("rootIBMKey", "SOFTWARE\\IBM");
        String productName = bundle.getString("Product_DisplayName");
        // The version parts are joined with dots, so an array holding 1, 2, 0 and 1 becomes
        // 1.2.0.1.
        String version = ICAStringUtils.arrayToString(bundle.getStringArray("currentVersionToBeSet"), ".");
        String productKey = rootIBMKey + "\\" + productName;

        try {
            Win32RegistryService wrs = (Win32RegistryService) getService("win32RegistryService");
            // productKey is rootIBMKey and productName joined by a backslash, so creating the
            // child productName under rootIBMKey gives the value write below a key to land in.
            if (!wrs.keyExists(Win32RegistryService.HKEY_LOCAL_MACHINE, productKey))
                wrs.createKey(Win32RegistryService.HKEY_LOCAL_MACHINE, rootIBMKey, productName);
            wrs.setStringValue(Win32RegistryService.HKEY_LOCAL_MACHINE, productKey, "CurrentVersion", false, version);
        }
        catch (ServiceException serviceException) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { serviceException.getMessage() }, null));
        }
    }

    /**
     * This runs install unchanged and never reads oldAction.
     */
    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
        install(support);
    }
}
