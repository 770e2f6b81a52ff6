package com.ibm.itcins.ess2;

import static com.ibm.itcins.ess2.InstallJobsTest.args;
import static com.ibm.itcins.ess2.InstallJobsTest.products;
import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every test pretends to run on Windows so the installer takes its Windows steps. os.name is put
 * back afterwards so later tests see the real platform.
 */
public class WindowsJobsTest {

    static final String NAME = "CIM agent for the IBM TotalStorage DS Open API";
    static final String UNINSTALLERS = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
    static final String UNINSTALL = UNINSTALLERS + "\\ibmcimagent";
    static final String OLD_FOLDER = "IBM TotalStorage CIM Agent for ESS";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String os;

    @Before
    public void windows() {
        os = System.getProperty("os.name");
        System.setProperty("os.name", "Windows XP");
    }

    @After
    public void restore() {
        System.setProperty("os.name", os);
    }

    static Win32RegistryService registry(Wizard w) throws Exception {
        return (Win32RegistryService) w.getServices().getService("win32RegistryService");
    }

    /** Makes the older product's Start-menu items as its install left them; returns their folder. */
    static File oldStartMenu(ExampleRun r) throws Exception {
        DesktopService desktop = (DesktopService) r.wizard.getServices().getService("desktopService");
        String[] items = { "Configure CIMOM Users", "Start CIMOM browser", "Start CIMOM", "Stop CIMOM", "SLP Tool", "Enable ESS Communications" };
        for (String item : items) {
            // "$AllUsersPrograms$" lands under desktop/AllUsersPrograms in r.home, which is the
            // folder checked below.
            desktop.createDesktopItem("$AllUsersPrograms$", OLD_FOLDER, item, "old");
        }
        File folder = new File(r.home, "desktop/AllUsersPrograms/" + OLD_FOLDER);
        // All six items must exist before the run, so their later absence can only come from the
        // installer.
        assertEquals(6, folder.list().length);
        return folder;
    }

    /** Job 18: CurrentVersion under the product's IBM key and DisplayName "name version" on the uninstaller key. */
    @Test
    public void registryValues() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot()).run(args());
        Win32RegistryService reg = registry(r.wizard);
        assertEquals("1.2.0.1", reg.getStringValue(4, "SOFTWARE\\IBM\\" + NAME, "CurrentVersion", false));
        assertEquals(NAME + " 1.2.0.1", reg.getStringValue(4, UNINSTALL, "DisplayName", false));
    }

    /** Job 18 rule: without the uninstaller key no DisplayName is written and the key is not made. */
    @Test
    public void noDisplayNameWithoutUninstallerKey() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        // The uninstaller key is removed after build and before the run, so the install finds no
        // key to write DisplayName to.
        registry(w).deleteKey(4, UNINSTALLERS, "ibmcimagent", true);
        r.run(w, args());
        assertFalse(registry(w).keyExists(4, UNINSTALL));
        assertNull(registry(w).getStringValue(4, UNINSTALL, "DisplayName", false));
    }

    /** Job 20: after a successful install the older product's Start-menu items and folder are removed. */
    @Test
    public void oldStartMenuFolderRemoved() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        File folder = oldStartMenu(r);
        r.run(w, args());
        // A zero rc confirms that the install succeeded. The folder is removed only in that case.
        assertEquals(0, r.rc);
        assertFalse(folder.exists());
    }

    /** Job 20 rule: a failed install keeps the old Start-menu folder and its items. */
    @Test
    public void oldStartMenuKeptAfterFailedInstall() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args());
        File folder = oldStartMenu(r);
        // The failing product bean makes the install fail, which must leave the old Start-menu
        // items in place.
        products(w).addProductBean("failing", InstallJobsTest.failing());
        r.run(w, args());
        assertEquals(6, folder.list().length);
    }
}
