/*
 * Checks, through silent example runs, the jobs the install performs. These cover variables and
 * paths, CIMOM port and file setup, and disabling and keying product beans. They also cover
 * registry cleanup, the desktop icon and removal of leftover files. Most tests call run, which
 * adds -silent and checkPrerequisite=no. Others build the wizard first, change a service, a bean
 * or a registry entry, and then run it. Results are read back from the wizard services, the
 * product service, the registry and the install folder.
 */
package com.ibm.itcins.ess2;

import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.wizardbeans.DeleteFileOrDirectory;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.WizardServices;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The fixed options come first and the extras are appended, so -W and -G extras follow
     * checkPrerequisite=no.
     */
    static String[] args(String... more) {
        List<String> all = new ArrayList<>(Arrays.asList("-silent", "-G", "checkPrerequisite=no"));
        all.addAll(Arrays.asList(more));
        return all.toArray(new String[0]);
    }

    /**
     * Every call uses the same temporary root, so a second run in one test installs over the
     * folders of the first.
     */
    ExampleRun run(String... more) throws Exception {
        return new ExampleRun(tmp.getRoot()).run(args(more));
    }

    static ProductService products(Wizard w) throws Exception {
        return (ProductService) w.getServices().getService("productService");
    }

    static Properties props(File file) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    /**
     * This product bean throws from both install and replace, so adding it makes the install end
     * with errors.
     */
    static ProductAction failing() {
        return new ProductAction() {
            public void install(ProductActionSupport s) throws ProductException {
                throw new ProductException("broken");
            }

            public void replace(ProductAction old, ProductActionSupport s) throws ProductException {
                install(s);
            }
        };
    }

    /** Job 6: SetVariables sets the paths, the external-files beans and the product display name. */
    @Test
    public void setVariablesSetsPathsAndFileBeans() throws Exception {
        ExampleRun r = run();
        WizardServices s = r.wizard.getServices();
        String inst = r.installDir.getPath();
        assertEquals(inst, s.getValue("InstallLocation"));
        assertEquals(inst, s.getValue("CIMOM"));
        assertEquals(inst + "/slp", s.getValue("SLPDIR"));
        // The array holds pairs of a variable name and its expected suffix under the install
        // folder; the loop steps by two and uses the name as the assertion message.
        String[] paths = { "XML", "/lib/xml4j-4_0_3", "JAVA_HOME", "/java", "JSSE", "/java/jre/lib/ext", "JLOG", "/lib", "JCE", "/lib/JCE", "PKCS", "/lib/JCE", "ESSNI", "/lib" };
        for (int i = 0; i < paths.length; i += 2) {
            assertEquals(paths[i], inst + paths[i + 1], s.getValue(paths[i]));
        }
        assertEquals(inst + "/console/eclipse", s.getValue("ECLIPSEROOT"));
        assertEquals(inst + "/console/applications/installableApps", s.getValue("LodestoneInstallableApps"));
        ProductService ps = products(r.wizard);
        assertEquals(new File(ExampleRun.MEDIA, "slp").getPath(), ps.getProductBeanProperty(null, "SLPFiles", "sourceDirectory"));
        assertEquals(inst + "/slp", ps.getProductBeanProperty(null, "SLPFiles", "installLocation"));
        assertTrue(new File(r.installDir, "slp/slp.conf").isFile());
        assertEquals("CIM agent for the IBM TotalStorage DS Open API", ps.getProductBeanProperty(null, "product", "localizedDisplayName"));
        // A first install leaves the install bean cancelable, while the upgrade test below expects
        // the opposite.
        assertTrue(((InstallAction) r.wizard.getWizardTree().findWizardBean("install")).isCancelable());
    }

    /** Job 6 rules: an installed product makes the install bean non-cancelable; no console paths without wasFeature. */
    @Test
    public void setVariablesOnUpgradeWithoutConsole() throws Exception {
        // The first run installs the product, so the second build on the same folders finds it
        // already installed.
        run();
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        // Turning wasFeature off before the run means ECLIPSEROOT and LodestoneInstallableApps are
        // never set.
        products(w).setProductBeanProperty(null, "wasFeature", "active", Boolean.FALSE);
        r.run(w, args());
        assertFalse(((InstallAction) w.getWizardTree().findWizardBean("install")).isCancelable());
        assertNull(w.getServices().getValue("ECLIPSEROOT"));
        assertNull(w.getServices().getValue("LodestoneInstallableApps"));
    }

    /** Job 13: the installed cimom.properties gets the panel's port and protocol. */
    @Test
    public void updateCimomPortWritesPortAndProtocol() throws Exception {
        ExampleRun r = run("-W", "cimObjectManagerPorts.port=6001", "-W", "cimObjectManagerPorts.serverCommunication=HTTP");
        Properties p = props(new File(r.installDir, "cimom.properties"));
        assertEquals("6001", p.getProperty("Port"));
        assertEquals("HTTP", p.getProperty("ServerCommunication"));
        assertEquals("false", p.getProperty("DigestAuthentication"));
    }

    /** Job 13 rule: an upgrade that keeps the configuration turns the port update off. */
    @Test
    public void updateCimomPortOffWhenConfigurationKept() throws Exception {
        // The first run writes port 6001. The second asks for 7000 but keeps the configuration, so
        // mustUpdateCimomPorts is false and 6001 stays.
        run("-W", "cimObjectManagerPorts.port=6001");
        ExampleRun r = run("-G", "saveConfiguration=yes", "-W", "cimObjectManagerPorts.port=7000");
        assertEquals(Boolean.FALSE, r.wizard.getServices().getValue("mustUpdateCimomPorts"));
        assertEquals("6001", props(new File(r.installDir, "cimom.properties")).getProperty("Port"));
    }

    /** Job 14: install copies the media's CIMOM files into the CIMOM folder and says so. */
    @Test
    public void cimomFilesInstalled() throws Exception {
        ExampleRun r = run();
        for (String name : new String[] { "logger.properties", "provider-cfg.xml", "readme.txt" }) {
            // Each installed file must have the same text as its media copy when both are decoded
            // as UTF-8.
            assertEquals(new String(Files.readAllBytes(new File(ExampleRun.MEDIA, "cimom/" + name).toPath()), "UTF-8"), r.read(name));
        }
        assertTrue(r.output.contains("msg ShowMessage: Installing the CIM Object Manager for DS Open API files..."));
    }

    /** Job 15: on Windows the older release's product beans listed in oldBeansToBeDisabled become inactive. */
    @Test
    public void disableOldBeansOnWindows() throws Exception {
        String os = System.getProperty("os.name");
        // os.name is forced to a Windows name for the run and restored in finally, so later tests
        // see the real value.
        System.setProperty("os.name", "Windows XP");
        try {
            Wizard w = run().wizard;
            String[] old = ((ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName())).getStringArray("oldBeansToBeDisabled");
            assertTrue(Arrays.asList(old).contains("Bat Replace"));
            for (String id : old) {
                assertEquals(id, Boolean.FALSE, products(w).getProductBeanProperty(null, id, "active"));
            }
        } finally {
            System.setProperty("os.name", os);
        }
    }

    /** Job 16: keys and descriptions follow the VRMF values; the CIMOM feature requires the new SLP feature key. */
    @Test
    public void updateSoftwareObjectKeys() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        w.getServices().setValue("slpVRMF", new String[] { "1", "3", "0", "7" });
        r.run(w, args());
        ProductService ps = products(w);
        SoftwareObjectKey slp = (SoftwareObjectKey) ps.getProductBeanProperty(null, "slpFeature", "key");
        assertEquals("ibmcimagent.slpfeature 1.3.0.7", slp.getUID() + " " + slp.getVersion());
        assertEquals("1.3.0.7", ((SoftwareObjectKey) ps.getProductBeanProperty(null, "slpComponent", "key")).getVersion());
        assertEquals("1.2.0.1", ((SoftwareObjectKey) ps.getProductBeanProperty(null, "cimomFeature", "key")).getVersion());
        SoftwareObjectReference req = ((SoftwareObjectReference[]) ps.getProductBeanProperty(null, "cimomFeature", "required"))[0];
        // assertSame requires the requirement to hold the very key object of the SLP feature, not
        // an equal one.
        assertSame(slp, req.getKey());
        assertEquals(2, req.getResolutionPreference());
        assertEquals("Service Location Protocol feature of CIM agent for the IBM TotalStorage DS Open API", ps.getProductBeanProperty(null, "slpFeature", "description"));
        RegistryService reg = (RegistryService) w.getServices().getService("registryService");
        // The newest registered ibmcimagent.slp object must carry the new version, which shows the
        // changed keys also reached the registry service.
        assertEquals("1.3.0.7", reg.getNewestSoftwareObject("ibmcimagent.slp").getKey().getVersion());
    }

    /** Job 17: the older products' keys under SOFTWARE\IBM are deleted, other IBM keys stay. */
    @Test
    public void deleteOldRegistryKeys() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        Win32RegistryService reg = (Win32RegistryService) w.getServices().getService("win32RegistryService");
        // Seeds two older product keys, one of them with a value, plus an unrelated IBM ESS CLI
        // key that must survive the run.
        String ibm = "SOFTWARE\\IBM\\";
        reg.setStringValue(4, ibm + "IBM TotalStorage CIM Agent for ESS V1R2", "CurrentVersion", false, "1.2");
        reg.createKey(4, "SOFTWARE\\IBM", "IBM TotalStorage CIM Agent for ESS");
        reg.createKey(4, "SOFTWARE\\IBM", "IBM ESS CLI");
        r.run(w, args());
        assertFalse(reg.keyExists(4, ibm + "IBM TotalStorage CIM Agent for ESS V1R2"));
        assertNull(reg.getStringValue(4, ibm + "IBM TotalStorage CIM Agent for ESS V1R2", "CurrentVersion", false));
        assertFalse(reg.keyExists(4, ibm + "IBM TotalStorage CIM Agent for ESS"));
        assertTrue(reg.keyExists(4, ibm + "IBM ESS CLI"));
    }

    /** Job 19: build registers the icon classes and the desktop service; install and replace create the icon. */
    @Test
    public void desktopIconOnInstallAndReplace() throws Exception {
        ExampleRun r = run();
        File item = new File(r.home, "desktop/AllUsersPrograms/CIM agent for the IBM TotalStorage DS Open API/Readme");
        assertEquals(new File(r.installDir, "readme.txt").getPath(), new String(Files.readAllBytes(item.toPath()), "UTF-8"));
        // The item is deleted and a second run over the same folders must create it again.
        assertTrue(item.delete());
        run();
        assertTrue(item.isFile());
        // Runs ESSIDesktopIcon.build on a fresh builder to check what it registers, apart from the
        // install runs.
        ProductBuilderSupport b = new ProductBuilderSupport(r.wizard.getServices());
        new ESSIDesktopIcon().build(b);
        assertEquals(Arrays.asList("com.installshield.product.actions.DesktopIcon", "com.installshield.product.actions.DesktopIconExtra"), b.getClasses());
        assertEquals(Arrays.asList("desktopService"), b.getRequiredServices());
    }

    /** Job 21: after a successful install the JCE jars go, and the emptied lib/JCE folder too. */
    @Test
    public void unusedJarsRemoved() throws Exception {
        ExampleRun r = run();
        assertTrue(new File(r.installDir, "lib").isDirectory());
        assertFalse(new File(r.installDir, "lib/JCE").exists());
    }

    /** Job 21 rule: a lib/JCE folder that holds other files is kept without the listed jars. */
    @Test
    public void jceFolderWithOtherFilesKept() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        File jce = new File(r.installDir, "lib/JCE");
        // A foreign jar placed there before the run keeps lib/JCE from being emptied, so only that
        // file remains after the listed jars are removed.
        assertTrue(jce.mkdirs() && new File(jce, "mine.jar").createNewFile());
        r.run(w, args());
        assertArrayEquals(new String[] { "mine.jar" }, jce.list());
    }

    /** Jobs 21 and 22 rules: a failed install keeps the jars and install.tmp; executeAfterInstall=false deletes anyway. */
    @Test
    public void failedInstallKeepsFiles() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        // The failing bean makes the install end with errors, so the cleanup jobs leave
        // ibmjsse.jar and install.tmp in place.
        products(w).addProductBean("failing", failing());
        r.run(w, args());
        assertTrue(r.output.contains("The installation completed with errors."));
        assertTrue(new File(r.installDir, "lib/JCE/ibmjsse.jar").isFile());
        File temp = new File(r.installDir, "install.tmp");
        assertTrue(temp.isFile());
        DeleteFileOrDirectory delete = (DeleteFileOrDirectory) w.getWizardTree().findWizardBean("deleteTemporaryFile");
        // With executeAfterInstall off, execute deletes the file despite the failed install; it is
        // called with a null event.
        delete.setExecuteAfterInstall(false);
        delete.execute(null);
        assertFalse(temp.exists());
    }

    /** Job 22: after a successful install the resolved $GLOBAL(CIMOM)/install.tmp is deleted. */
    @Test
    public void temporaryFileDeleted() throws Exception {
        // readme.txt shows the files were installed, while install.tmp must already be gone.
        ExampleRun r = run();
        assertTrue(new File(r.installDir, "readme.txt").isFile());
        assertFalse(new File(r.installDir, "install.tmp").exists());
    }
}
