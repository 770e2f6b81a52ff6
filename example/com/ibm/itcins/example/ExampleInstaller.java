package com.ibm.itcins.example;

import com.ibm.itcins.ess2.DeleteOldRegistryKeys;
import com.ibm.itcins.ess2.DisableOldBeans;
import com.ibm.itcins.ess2.ESSCIMOMExternalFiles;
import com.ibm.itcins.ess2.ESSIBackupFiles;
import com.ibm.itcins.ess2.ESSIDesktopIcon;
import com.ibm.itcins.ess2.ESSIRestoreFiles;
import com.ibm.itcins.ess2.ESSInstallPrereq;
import com.ibm.itcins.ess2.ESSUInit;
import com.ibm.itcins.ess2.ESSUpdateCimomPort;
import com.ibm.itcins.ess2.RemoveUnusedJarFiles;
import com.ibm.itcins.ess2.RestoreConfigurationSwitch;
import com.ibm.itcins.ess2.SetESSCLIVar;
import com.ibm.itcins.ess2.SetVariables;
import com.ibm.itcins.ess2.UpdateSoftwareObjectKeys;
import com.ibm.itcins.ess2.W32ESS2RegistryUpdate;
import com.ibm.itcins.ess2.W32ESSISystemCheck;
import com.ibm.itcins.ess2.W32RemoveOldDesktopFolder;
import com.ibm.itcins.ess2.panels.ESSCIMAgentCLINotInstWRN;
import com.ibm.itcins.ess2.panels.ESSCIMAgentPortPanel;
import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.VersionConvertor;
import com.ibm.itcins.ica1.utils.wizardbeans.DeleteFileOrDirectory;
import com.ibm.itcins.ica2.BackupTSAccounts;
import com.ibm.itcins.ica2.ICA2ExternalFiles;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.ica2.LoadPreserveConfigurationSettings;
import com.ibm.itcins.ica2.LodestoneModifyEars;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Plays the host's part: builds the wizard and the product tree with the project's beans and
 * runs them. Start it from the media folder. "-uninstall" runs the uninstaller's sequence; the
 * other arguments are the launcher's options (-silent, -G, -P, -W).
 */
public class ExampleInstaller {

    private static final String PRODUCT_URL = "/product.xml";

    public static void main(String[] args) throws Exception {
        // The wizard's return code becomes the process exit status.
        System.exit(run(createWizard(args), args));
    }

    /**
     * Runs the wizard with the launcher's options among args and returns its exit code; after a
     * Windows uninstall the host's uninstaller key goes too.
     */
    public static int run(Wizard wizard, String[] args) throws ServiceException {
        // Leaves out "-uninstall" and the "-G <name>VRMF=..." options. createWizard has already
        // read the versions, so the table filled here is discarded.
        Vector options = launcherOptions(args, new Hashtable());
        String[] runArgs = new String[options.size()];
        options.copyInto(runArgs);
        int rc = wizard.run(runArgs);
        // The uninstaller key is removed only after an uninstall that returned 0. createWizard
        // creates it on a Windows install.
        if (ICAStringUtils.isWindows() && isUninstall(args) && rc == 0) {
            ICAInstConst bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
            Win32RegistryService w32Registry = (Win32RegistryService) wizard.getServices().getService("win32RegistryService");
            w32Registry.deleteKey(Win32RegistryService.HKEY_LOCAL_MACHINE, uninstallersKey(bundle), bundle.getString("productKey"), true);
        }
        return rc;
    }

    /**
     * Builds the installer's wizard and product tree, or with "-uninstall" the uninstaller's.
     */
    public static Wizard createWizard(String[] args) throws ServiceException {
        Hashtable versions = new Hashtable();
        // Only the versions are wanted here. The options that launcherOptions returns are ignored.
        launcherOptions(args, versions);
        boolean uninstall = isUninstall(args);

        // the uninstaller's setup (ESSUInit): ESS constants in place of the generic ones
        BldUtil.setReplForInstantiate("com.ibm.itcins.ica2.ICAInstConst", "com.ibm.itcins.ess2.ESSIConst");
        // Both the ica1 and ica2 constants names map to ESSIConst. The map must be set before the
        // instantiate call below, which reads it at call time.
        BldUtil.setReplForInstantiate("com.ibm.itcins.ica1.ICAInstConst", "com.ibm.itcins.ess2.ESSIConst");
        ICAInstConst bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
        boolean windows = ICAStringUtils.isWindows();

        Wizard wizard = new Wizard();
        WizardTree tree = wizard.getWizardTree();
        if (uninstall) {
            tree.add("uninstallInit", new ESSUInit());
            tree.add("setVariables", new SetVariables());
            InstallAction uninstallAction = new InstallAction();
            uninstallAction.setUninstall(true);
            tree.add("install", uninstallAction);
        } else {
            if (windows) {
                tree.add("systemCheck", new W32ESSISystemCheck());
            }
            tree.add("setESSCLIVar", new SetESSCLIVar());
            tree.add("installPrereq", new ESSInstallPrereq());
            tree.add("cliNotInstalledWarning", new ESSCIMAgentCLINotInstWRN());
            tree.add("setVariables", new SetVariables());
            tree.add("disableOldBeans", new DisableOldBeans());
            tree.add("loadPreserveConfSettings", new LoadPreserveConfigurationSettings());
            tree.add("restoreConfigurationSwitch", new RestoreConfigurationSwitch());
            tree.add("backupTSAccounts", new BackupTSAccounts());
            tree.add("cimObjectManagerPorts", new ESSCIMAgentPortPanel());
            tree.add("backupFiles", new ESSIBackupFiles());
            tree.add("updateSoftwareObjectKeys", new UpdateSoftwareObjectKeys());
            tree.add("install", new InstallAction());
            tree.add("restoreFiles", new ESSIRestoreFiles());
            tree.add("removeUnusedJarFiles", new RemoveUnusedJarFiles());
            if (windows) {
                tree.add("removeOldDesktopFolder", new W32RemoveOldDesktopFolder());
            }
            DeleteFileOrDirectory deleteTemporary = new DeleteFileOrDirectory();
            deleteTemporary.setFileName("$GLOBAL(CIMOM)/install.tmp");
            tree.add("deleteTemporaryFile", deleteTemporary);
        }
        // This takes the first bean added, which depends on the mode: ESSUInit for an uninstall,
        // the system check on Windows, else SetESSCLIVar. It must stay after the tree is filled
        // and before the ShowMessage.gi("ICAIns") lookup used for the desktop icon.
        ShowMessage.gi("ICAIns", (WizardBean) tree.getBeans().elementAt(0), new String[] { "com.ibm.itcins.ica2.ICAInstallResources", "com.ibm.itcins.ess2.ESSInstallResources" });

        // wizard values that the beans read and nothing else sets
        WizardServices services = wizard.getServices();
        services.setValue("Product_ShortDisplayName", bundle.getString("Product_DisplayName"));
        services.setValue("CIMOMNAME", bundle.getString("ICAInstall.CimomDisplayName"));
        String[] productVRMF = (String[]) versions.get("productVRMF");
        // A "-G productVRMF=..." option overrides the bundle's currentVersionToBeSet.
        if (productVRMF == null) {
            productVRMF = bundle.getStringArray("currentVersionToBeSet");
        }
        // The value is put back so that the loop below publishes it with the others.
        versions.put("productVRMF", productVRMF);
        // the SLP and CIMOM versions follow the product's unless given
        if (!versions.containsKey("slpVRMF")) {
            versions.put("slpVRMF", productVRMF);
        }
        if (!versions.containsKey("cimomVRMF")) {
            versions.put("cimomVRMF", productVRMF);
        }
        Enumeration names = versions.keys();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // Every "-G ...VRMF" option becomes a wizard value as a String[], including names
            // other than these three.
            services.setValue(name, versions.get(name));
        }

        // the product tree: the root, its features and components, then the actions in install order
        ProductService products = (ProductService) services.getService("productService");
        RegistryService registry = (RegistryService) services.getService("registryService");
        String productKey = bundle.getString("productKey");
        // This default is used for an install. An uninstall takes the location of the newest
        // registered product, if there is one.
        String installLocation = new File(System.getProperty("java.io.tmpdir"), "cimagent").getPath();
        if (uninstall) {
            SoftwareObject installed = registry.getNewestSoftwareObject(productKey);
            if (installed != null) {
                installLocation = installed.getInstallLocation();
            }
        }
        // beanIds, uids and vrmf are parallel by index. uids has five entries, so beanIds may list
        // at most five, in the same order.
        String[] beanIds = bundle.getStringArray("productFeaturesComponents");
        String[] uids = { productKey, bundle.getString("slpFeatureKey"), bundle.getString("slpKey"), bundle.getString("cimomFeatureKey"), bundle.getString("cimomKey") };
        // The SLP feature and its component share slpVRMF, and the CIMOM feature and its component
        // share cimomVRMF.
        String[][] vrmf = { productVRMF, (String[]) versions.get("slpVRMF"), (String[]) versions.get("slpVRMF"), (String[]) versions.get("cimomVRMF"), (String[]) versions.get("cimomVRMF") };
        VersionConvertor formater = new VersionConvertor(new String[] { "V.R", "M", "F" });
        SoftwareObjectKey[] keys = new SoftwareObjectKey[beanIds.length];
        for (int i = 0; i < beanIds.length; i++) {
            products.addProductBean(beanIds[i], null);
            if (uninstall) {
                SoftwareObject installed = registry.getNewestSoftwareObject(uids[i]);
                // An object that is not registered gets a null key, and its bean is then left
                // without a "key" property.
                keys[i] = (installed != null) ? installed.getKey() : null;
            } else {
                keys[i] = Utilities.createSoftwareObjectKey(uids[i], formater.formatVRMF(vrmf[i]), null, 1);
            }
            if (keys[i] != null) {
                products.setProductBeanProperty(PRODUCT_URL, beanIds[i], "key", keys[i]);
            }
        }
        products.setProductBeanProperty(PRODUCT_URL, "product", "installLocation", installLocation);
        // keys[1] is the key built from slpFeatureKey, so the CIMOM feature requires the SLP
        // feature. On an uninstall this key may be null.
        products.setProductBeanProperty(PRODUCT_URL, "cimomFeature", "required", new SoftwareObjectReference[] { new SoftwareObjectReference(keys[1]) });
        products.addProductBean("wasFeature", null);
        products.addProductBean("lodestoneConsoleFeature", null);
        products.addProductBean("restoreTSAccounts", null);
        String[] features = { "slpFeature", "cimomFeature", "wasFeature", "lodestoneConsoleFeature" };
        for (int i = 0; i < features.length; i++) {
            products.setProductBeanProperty(PRODUCT_URL, features[i], "active", Boolean.TRUE);
        }

        String[] filesBeanIds = bundle.getStringArray("externalFilesBeanIDs");
        for (int i = 0; i < filesBeanIds.length; i++) {
            // Only "CIMOMFiles" gets the ESS class; every other ID gets the generic one.
            products.addProductBean(filesBeanIds[i], filesBeanIds[i].equals("CIMOMFiles") ? new ESSCIMOMExternalFiles() : new ICA2ExternalFiles());
        }
        String[] patchBeanIds = bundle.getStringArray("patchExternalFilesBeanIDs");
        for (int i = 0; i < patchBeanIds.length; i++) {
            products.addProductBean(patchBeanIds[i], patchBeanIds[i].equals("patchCIMOMFiles") ? new ESSCIMOMExternalFiles() : new ICA2ExternalFiles());
            // Patch file beans are added but start inactive.
            products.setProductBeanProperty(PRODUCT_URL, patchBeanIds[i], "active", Boolean.FALSE);
        }
        // beans of the older release that the product tree still holds (only on Windows)
        String[] oldBeanIds = bundle.getStringArray("oldBeansToBeDisabled");
        for (int i = 0; i < oldBeanIds.length; i++) {
            products.addProductBean(oldBeanIds[i], null);
        }
        products.addProductBean("updateCimomPort", new ESSUpdateCimomPort());
        if (windows) {
            products.addProductBean("registryUpdate", new W32ESS2RegistryUpdate());
        }
        products.addProductBean("deleteOldRegistryKeys", new DeleteOldRegistryKeys());
        ESSIDesktopIcon icon = new ESSIDesktopIcon();
        icon.setFolder(ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null));
        icon.setDisplayName("Readme");
        icon.setTarget("$P(absoluteInstallLocation)/readme.txt");
        products.addProductBean("desktopIcon", icon);
        products.addProductBean("modifyEars", new LodestoneModifyEars());

        // on Windows the host registers its uninstaller under the product key
        if (windows && !uninstall) {
            Win32RegistryService w32Registry = (Win32RegistryService) services.getService("win32RegistryService");
            w32Registry.createKey(Win32RegistryService.HKEY_LOCAL_MACHINE, uninstallersKey(bundle), productKey);
        }
        return wizard;
    }

    /**
     * The arguments less "-uninstall" and the "-G <name>VRMF=v.r.m.f" options, whose values are
     * put into versions as String[], the form the beans read.
     */
    private static Vector launcherOptions(String[] args, Hashtable versions) {
        Vector options = new Vector();
        for (int i = 0; i < args.length; i++) {
            // The "> 0" check requires a name before "VRMF=". Any other "-G" is kept, and its
            // value is then kept on the next pass.
            if (args[i].equals("-G") && i + 1 < args.length && args[i + 1].indexOf("VRMF=") > 0) {
                // Consumes the value so that it is not also passed on as an option.
                String option = args[++i];
                int eq = option.indexOf('=');
                versions.put(option.substring(0, eq), toParts(option.substring(eq + 1)));
            } else if (!args[i].equals("-uninstall")) {
                options.addElement(args[i]);
            }
        }
        return options;
    }

    private static boolean isUninstall(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-uninstall")) {
                return true;
            }
        }
        return false;
    }

    /** The host's key of the installed uninstallers, without its trailing separator. */
    private static String uninstallersKey(ICAInstConst bundle) {
        // A missing key yields "", and the uninstaller key is then the product key directly under
        // HKEY_LOCAL_MACHINE.
        String key = bundle.getString("cimmomUninstallerRegistryKey", "");
        // Only one trailing backslash is removed: "a\\b\\" gives "a\\b".
        return key.endsWith("\\") ? key.substring(0, key.length() - 1) : key;
    }

    /** "1.1.0.0" gives {"1", "1", "0", "0"}. */
    private static String[] toParts(String version) {
        // Empty parts are dropped: "1..0" gives {"1", "0"}, and "" gives an empty array.
        StringTokenizer tokens = new StringTokenizer(version, ".");
        String[] parts = new String[tokens.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = tokens.nextToken();
        }
        return parts;
    }
}
