package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.LPPUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.Properties;

/**
 * Product checks and settings shared by the CIMOM beans and actions.
 */
public class CimomActions {

    private static final String PRODUCT_URL = "/product.xml";

    /**
     * Decides which wizard services the calls below use; see getServices.
     */
    private Object caller;
    private char mode;

    public static CimomActions instantiate(Object caller) {
        return instantiate(caller, 'I');
    }

    public static CimomActions instantiate(Object caller, char mode) {
        CimomActions actions = new CimomActions();
        actions.caller = caller;
        actions.mode = mode;
        return actions;
    }

    /**
     * True when the product key of the bundle has a software object in the registry.
     */
    public boolean isProductInstalled() {
        return getInstalledProduct() != null;
    }

    /**
     * The install location of the installed product, or null when none is installed.
     */
    public String getProductLastInstPath() {
        SoftwareObject so = getInstalledProduct();
        if (so == null)
            return null;
        return so.getInstallLocation();
    }

    /**
     * True when the summary of the last install counts no error.
     */
    public boolean successInstall() {
        try {
            ProductService prodService = (ProductService) getService("productService");
            // The install counts as failed when the summary cannot be read, has no error count, or
            // the count is not a number.
            Properties summary = prodService.getProductSummary(PRODUCT_URL, 2, "text");
            String count = summary.getProperty("summary.error.count");
            if (count == null)
                return false;
            // Trimmed so that a count such as " 0" still parses.
            return Integer.parseInt(count.trim()) == 0;
        }
        catch (ServiceException e) {
            getServices().logEvent(this, "err", e.toString());
        }
        catch (NumberFormatException e) {
            getServices().logEvent(this, "err", e.toString());
        }
        return false;
    }

    /**
     * True when the configuration is kept: saveConfiguration starts with "y" or "Y", or a patch
     * is installed.
     */
    public boolean mustSave() {
        String val = (String) getServices().getValue("saveConfiguration");
        // Null means "do not save"; "yes" and "Y" both count, "no" does not.
        boolean save = val != null && val.toUpperCase().startsWith("Y");
        // A patch always keeps the configuration, whatever saveConfiguration holds.
        return save || ICAInstGlobals.getBoolean("isPatch", false);
    }

    /**
     * Gives each external-files bean its media folder as source directory and the wizard value
     * named by its target variable as install location. The three bundle arrays are read by the
     * same index; a patch uses the patch* arrays.
     */
    public void setExternalFiles() {
        ICAInstConst bundle = getBundle();
        boolean isPatch = ICAInstGlobals.getBoolean("isPatch", false);
        String[] beanIds;
        String[] directories;
        String[] targetVars;

        // A missing bundle key gives an empty array, so no beans are touched.
        if (isPatch) {
            beanIds = bundle.getStringArray("patchExternalFilesBeanIDs", new String[] {});
            directories = bundle.getStringArray("patchExternalDirecotries", new String[] {});
            targetVars = bundle.getStringArray("patchTargetDirVar", new String[] {});
        } else {
            beanIds = bundle.getStringArray("externalFilesBeanIDs", new String[] {});
            directories = bundle.getStringArray("externalDirecotries", new String[] {});
            targetVars = bundle.getStringArray("targetDirVar", new String[] {});
        }

        ProductService prodService = null;
        try {
            prodService = (ProductService) getService("productService");
        }
        catch (ServiceException e) {
            // Without the product service no bean is changed.
            getServices().logEvent(this, "err", e.toString());
            return;
        }

        // directories and targetVars need at least beanIds.length entries, since a shorter array
        // throws past the last index; extra entries are ignored.
        for (int i = 0; i < beanIds.length; i++) {
            // A bean the product does not hold is skipped; the others are still set.
            try {
                // When no folder is found, the bean keeps its current sourceDirectory.
                String source = ICAStringUtils.getSearchedFilePath(directories[i]);
                if (source != null)
                    prodService.setProductBeanProperty(PRODUCT_URL, beanIds[i], "sourceDirectory", source);
                // Any wizard value is accepted and passed on as its toString text.
                Object target = getServices().getValue(targetVars[i]);
                if (target != null)
                    prodService.setProductBeanProperty(PRODUCT_URL, beanIds[i], "installLocation", target.toString());
            }
            catch (ServiceException ignore) {
            }
        }
    }

    /**
     * Activates the external-files beans of an install (patch false) or of a patch (patch true)
     * and deactivates the others. False when the product service cannot be had.
     */
    public boolean setBeansProperties(boolean patch) {
        ICAInstConst bundle = getBundle();
        ProductService prodService = null;
        try {
            prodService = (ProductService) getService("productService");
        }
        catch (ServiceException e) {
            getServices().logEvent(this, "err", e.toString());
            return false;
        }

        String[] beanIds = bundle.getStringArray("externalFilesBeanIDs", new String[] {});
        String[] patchBeanIds = bundle.getStringArray("patchExternalFilesBeanIDs", new String[] {});
        // The install beans are set before the patch beans, so an ID in both lists ends with the
        // patch setting.
        setActive(prodService, beanIds, !patch);
        setActive(prodService, patchBeanIds, patch);
        return true;
    }

    /**
     * Sets the display name of the product bean from ICAInstall.folder.
     */
    public void setProductDisplayName() {
        try {
            ProductService prodService = (ProductService) getService("productService");
            prodService.setProductBeanProperty(PRODUCT_URL, "product", "localizedDisplayName",
                    ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null));
        }
        catch (ServiceException e) {
            getServices().logEvent(this, "err", e.toString());
        }
    }

    /**
     * The ESS CLI folder read from the registry (key essKey, value named by installLocation),
     * or null when the key, the value or the folder does not exist.
     */
    public String findESSCliInstallerDirectory() {
        ICAInstConst bundle = getBundle();
        // Missing keys give null, and the lookup stops before the registry is read.
        String essKey = bundle.getString("essKey", null);
        String valueName = bundle.getString("installLocation", null);
        if (essKey == null || valueName == null)
            return null;

        String dir = getRegistryValue(essKey, valueName);
        // A value naming a file or a folder that no longer exists counts as not found.
        if (dir != null && new File(dir).isDirectory())
            return dir;
        return null;
    }

    /**
     * True when the ESS CLI folder holds every file of essCliPrerequisiteFiles.
     */
    public boolean isEssCliInstalled() {
        String dir = findESSCliInstallerDirectory();
        if (dir == null)
            return false;

        // With an empty file list, an existing folder is enough to count as installed.
        String[] files = getBundle().getStringArray("essCliPrerequisiteFiles", new String[] {});
        for (int i = 0; i < files.length; i++) {
            if (!new File(dir, files[i]).exists())
                return false;
        }
        return true;
    }

    /**
     * Compares the ESS CLI version of the registry with the first Packages.ESSCliVers entry.
     * Sets the wizard values ESSCLICurrentVersion ("" when unknown) and ESSCLIRequiredVersion.
     */
    public boolean essGoodVersion() {
        ICAInstConst bundle = getBundle();
        // The key must exist and hold at least one entry; otherwise an exception leaves this
        // method.
        String required = bundle.getStringArray("Packages.ESSCliVers")[0];
        String current = null;
        String essKey = bundle.getString("essKey", null);
        if (essKey != null)
            current = getRegistryValue(essKey, "Version");
        if (current == null)
            current = "";

        // Both values are set before the comparison, so they are available even when the check
        // fails.
        getServices().setValue("ESSCLICurrentVersion", current);
        getServices().setValue("ESSCLIRequiredVersion", required);

        // An unknown or malformed level compares as -2.
        return LPPUtl.cmpFilesetLevel(current.trim(), required) >= 0;
    }

    /**
     * Copies the environment variable into the wizard value of the same name.
     */
    public void updateEnv(String name) {
        getServices().setValue(name, Utilities.getEnvironmentVariable(name));
    }

    private ICAInstConst getBundle() {
        return (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
    }

    /**
     * The services of the calling bean or action, else those of the running wizard.
     */
    private WizardServices getServices() {
        // A bean or action uses its own services; any other caller, null included, falls back to
        // the global ones.
        if (caller instanceof WizardBean)
            return ((WizardBean) caller).getServices();
        if (caller instanceof ProductAction)
            return ((ProductAction) caller).getServices();
        return ICAInstGlobals.getServices();
    }

    private Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    private SoftwareObject getInstalledProduct() {
        String productKey = getBundle().getString("productKey");
        try {
            RegistryService reg = (RegistryService) getService("registryService");
            // Of several installed objects with this key, only the newest is used.
            return reg.getNewestSoftwareObject(productKey);
        }
        catch (ServiceException e) {
            getServices().logEvent(this, "err", e.toString());
        }
        return null;
    }

    /**
     * A string value under a local machine key, or null when there is none or no registry.
     */
    private String getRegistryValue(String key, String name) {
        try {
            Win32RegistryService wrs = (Win32RegistryService) getService("win32RegistryService");
            return wrs.getStringValue(Win32RegistryService.HKEY_LOCAL_MACHINE, key, name, false);
        }
        catch (ServiceException e) {
            return null;
        }
    }

    private void setActive(ProductService prodService, String[] beanIds, boolean active) {
        for (int i = 0; i < beanIds.length; i++) {
            try {
                // The property takes an object, so the flag is boxed.
                prodService.setProductBeanProperty(PRODUCT_URL, beanIds[i], "active", Boolean.valueOf(active));
            }
            catch (ServiceException ignore) {
                // a bean the product does not hold is skipped
            }
        }
    }
}
