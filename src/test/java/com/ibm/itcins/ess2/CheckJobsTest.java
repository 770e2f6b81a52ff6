/*
 * Tests the ESS CLI checks of the installer through ExampleRun, both silently and by calling panel
 * and check beans directly. The cli helper prepares each case. It sets os.name to a Windows name,
 * builds the wizard, and makes an esscli folder with or without the prerequisite files. When a
 * version is given, it also registers that folder and version under essKey. os.name is a global
 * system property, so restoreOs puts the captured value back after every test. Silent runs are
 * judged by exit code and captured output. GUI cases call queryEnter, entered and queryExit on
 * beans found in the wizard tree.
 */
package com.ibm.itcins.ess2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.itcins.ExampleRun;
import com.ibm.itcins.ess2.panels.ESSCIMAgentCLINotInstWRN;
import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.WizardServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckJobsTest {

    /**
     * These are the resource bundle names given to ShowMessage.gi when a test sets up the ICAIns
     * messages itself; uninstallerStartJob passes only the first.
     */
    private static final String[] BUNDLES = { "com.ibm.itcins.ica2.ICAInstallResources", "com.ibm.itcins.ess2.ESSInstallResources" };
    /**
     * This is the silent warning for a missing CLI, including its log prefix;
     * cliWarningPanelTextAndLogOnce drops the 17-character "wrn ShowMessage: " prefix to compare
     * it with the panel text.
     */
    private static final String NOT_INSTALLED_WRN = "wrn ShowMessage: The IBM ESS CLI is not installed in the system.\n"
            + "To manage F10, F20, 750, 800 ESS devices, you must have installed IBM ESS CLI 2.4.0.236 or higher.";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * It is captured per test instance before any test changes it, so restoreOs can put it back.
     */
    private final String osName = System.getProperty("os.name");

    @After
    public void restoreOs() {
        System.setProperty("os.name", osName);
    }

    /** Builds the Windows example with an ESS CLI of that level in the registry (none when null), its folder holding the prerequisite files when complete. */
    private ExampleRun cli(String version, boolean complete, String... args) throws Exception {
        // It is set before build so the wizard is created as on Windows; windowsSystemCheckJob
        // changes it again afterwards.
        System.setProperty("os.name", "Windows XP");
        File scratch = tmp.newFolder();
        ExampleRun r = new ExampleRun(scratch);
        Wizard w = r.build(args);
        // Reads the prerequisite file list and the registry key and value names from the
        // ICAInstConst bundle, so the fake CLI uses the same names the checks read.
        ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
        File dir = new File(scratch, "esscli");
        dir.mkdirs();
        String[] files = bundle.getStringArray("essCliPrerequisiteFiles");
        // When complete is false the loop body never runs, which leaves an empty esscli folder to
        // model an incomplete CLI.
        for (int i = 0; complete && i < files.length; i++) {
            new File(dir, files[i]).createNewFile();
        }
        // A null version writes no registry entry at all, which models a CLI that was never
        // installed.
        if (version != null) {
            Win32RegistryService reg = (Win32RegistryService) w.getServices().getService("win32RegistryService");
            // The installLocation value under essKey points at the scratch esscli folder and
            // Version holds the level; both go under the same root value 4.
            reg.setStringValue(4, bundle.getString("essKey"), bundle.getString("installLocation"), false, dir.getPath());
            reg.setStringValue(4, bundle.getString("essKey"), "Version", false, version);
        }
        return r;
    }

    /**
     * Builds the arguments for a silent run with checkPrerequisite set to the given yes or no.
     */
    private static String[] silent(String check) {
        return new String[] { "-silent", "-G", "checkPrerequisite=" + check };
    }

    /**
     * Returns what task printed, and restores System.out even when task throws.
     */
    private static String captured(Runnable task) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            task.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /** Job 1: ESSUInit of the uninstaller sets the ESS constants, both bundles, the display name and the title. */
    @Test
    public void uninstallerStartJob() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build("-uninstall", "-silent");
        // Both ICAInstConst names are mapped to the ica2 class before the run, so the instanceof
        // checks afterwards show the start job replaced them with ESSIConst.
        BldUtil.setReplForInstantiate("com.ibm.itcins.ica2.ICAInstConst", "com.ibm.itcins.ica2.ICAInstConst");
        BldUtil.setReplForInstantiate("com.ibm.itcins.ica1.ICAInstConst", "com.ibm.itcins.ica2.ICAInstConst");
        // Registers the ICAIns messages with only the ica2 bundle, so the ESS product name
        // resolved after the run must come from the start job.
        ShowMessage.gi("ICAIns", null, new String[] { BUNDLES[0] });
        r.run(w, "-uninstall", "-silent");
        assertEquals(0, r.rc);
        assertTrue(BldUtil.instantiate("com.ibm.itcins.ica2.ICAInstConst") instanceof ESSIConst);
        assertTrue(BldUtil.instantiate("com.ibm.itcins.ica1.ICAInstConst") instanceof ESSIConst);
        String name = "CIM agent for the IBM TotalStorage DS Open API";
        assertEquals(name, ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null));
        ProductService products = (ProductService) w.getServices().getService("productService");
        assertEquals(name, products.getProductBeanProperty("/product.xml", "product", "localizedDisplayName"));
        assertEquals("CIM Agent for the IBM TotalStorage DS Open API Uninstaller", w.getTitle());
    }

    /** Job 2: SetESSCLIVar sets ESSCLI to the registered CLI folder, or "" when the folder or the key is missing. */
    @Test
    public void essCliLocationJob() throws Exception {
        ExampleRun r = cli("2.4.0.236", true, silent("no"));
        r.run(r.wizard, silent("no"));
        // The CLI folder sits beside home, because cli creates both under the same scratch folder.
        assertEquals(new File(r.home.getParentFile(), "esscli").getPath(), r.wizard.getServices().getValue("ESSCLI"));
        r = cli("2.4.0.236", true, silent("no"));
        // Renaming the folder after it was registered leaves the registry value pointing at a
        // missing path, which must give an empty ESSCLI.
        new File(r.home.getParentFile(), "esscli").renameTo(new File(r.home.getParentFile(), "moved"));
        assertEquals("", r.run(r.wizard, silent("no")).wizard.getServices().getValue("ESSCLI"));
        r = cli(null, true, silent("no"));
        assertEquals("", r.run(r.wizard, silent("no")).wizard.getServices().getValue("ESSCLI"));
    }

    /** Job 3: silent prerequisite check stops on a missing, incomplete or too old CLI and passes a good one. */
    @Test
    public void prerequisiteJob() throws Exception {
        String missing = "err ShowMessage: The IBM ESS CLI is not installed on the system. In order to proceed with the CIM agent"
                + " for the IBM TotalStorage DS Open API installation, you must install IBM ESS CLI. The IBM ESS CLI prerequiste level is 2.4.0.236 or higher.";
        // With checkPrerequisite=yes a missing CLI stops the install: the exit code is 1, the
        // error text is in the output and no cimom.properties is written.
        ExampleRun r = cli(null, true, silent("yes"));
        r.run(r.wizard, silent("yes"));
        assertEquals(1, r.rc);
        assertTrue(r.output, r.output.contains(missing));
        assertFalse(new File(r.installDir, "cimom.properties").exists());
        // A registered CLI whose folder lacks the prerequisite files reports the same
        // not-installed error.
        r = cli("2.4.0.236", false, silent("yes"));
        assertTrue(r.output, r.run(r.wizard, silent("yes")).output.contains(missing));
        r = cli("2.4.0.100", true, silent("yes"));
        r.run(r.wizard, silent("yes"));
        assertEquals(1, r.rc);
        assertTrue(r.output, r.output.contains("err ShowMessage: IBM ESS CLI version installed on the system is 2.4.0.100.\n"
                + " CIM agent for the IBM TotalStorage DS Open API requires at least 2.4.0.236."));
        // INSTALL stays unset after a failed check, while a passing run sets it to the environment
        // variable of the same name.
        assertNull(r.wizard.getServices().getValue("INSTALL"));
        r = cli("2.4.0.236", true, silent("yes"));
        r.run(r.wizard, silent("yes"));
        assertEquals(0, r.rc);
        assertEquals(Utilities.getEnvironmentVariable("INSTALL"), r.wizard.getServices().getValue("INSTALL"));
        assertTrue(new File(r.installDir, "cimom.properties").exists());
    }

    /** Job 3 (GUI path): the panel is shown with the failure text (or ESSPrereqFailMessage) and lets the user on once the CLI is good. */
    @Test
    public void prerequisitePanelShownUntilCliIsGood() throws Exception {
        // The panel is queried on a built wizard that is never run, and checkPrerequisite is set
        // on the services directly before the panel is asked.
        ExampleRun r = cli("2.4.0.100", true, "-G", "checkPrerequisite=yes");
        Wizard w = r.wizard;
        w.getServices().setValue("checkPrerequisite", "yes");
        ESSInstallPrereq panel = (ESSInstallPrereq) w.getWizardTree().findWizardBean("installPrereq");
        WizardBeanEvent event = new WizardBeanEvent(w);
        // For a too-old CLI queryEnter returns true and the level error becomes the panel text;
        // queryExit stays false, also after entered, so the user cannot go on.
        assertTrue(panel.queryEnter(event));
        assertTrue(panel.getText(), panel.getText().startsWith("IBM ESS CLI version installed on the system is 2.4.0.100."));
        assertFalse(panel.queryExit(event));
        panel.entered(event);
        assertFalse(panel.queryExit(event));
        // When ESSPrereqFailMessage is set, it replaces the computed text, trimmed of its
        // surrounding spaces.
        w.getServices().setValue("ESSPrereqFailMessage", " Custom failure ");
        assertTrue(panel.queryEnter(event));
        assertEquals("Custom failure", panel.getText());
        panel.entered(event);
        ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
        ((Win32RegistryService) w.getServices().getService("win32RegistryService")).setStringValue(4, bundle.getString("essKey"), "Version", false, "2.5.0.0");
        assertTrue(panel.queryExit(event));
        assertFalse(panel.queryEnter(event));
    }

    /** Job 4: the silent CLI warning for a missing or lower CLI, and none for a good one. */
    @Test
    public void cliWarningJob() throws Exception {
        // Without checkPrerequisite=yes a missing CLI only warns: the exit code is 0 and the
        // warning appears in the output.
        ExampleRun r = cli(null, true, silent("no"));
        r.run(r.wizard, silent("no"));
        assertEquals(0, r.rc);
        assertTrue(r.output, r.output.contains(NOT_INSTALLED_WRN));
        r = cli("2.4.0.100", true, silent("no"));
        assertTrue(r.run(r.wizard, silent("no")).output.contains("wrn ShowMessage: The IBM ESS CLI version installed in the system is 2.4.0.100.\n"
                + "To manage F10, F20, 750, 800 ESS devices, you must have installed at least IBM ESS CLI 2.4.0.236 version or higher."));
        r = cli("2.4.0.236", true, silent("no"));
        // For a good CLI the output must not mention ESS CLI anywhere.
        assertFalse(r.run(r.wizard, silent("no")).output.contains("ESS CLI"));
    }

    /** Job 4 (GUI path): the warning panel is entered with the warning text, logged at most once, and skipped for a good CLI. */
    @Test
    public void cliWarningPanelTextAndLogOnce() throws Exception {
        // No extra arguments are given, and the wizard is never run; the panel is queried
        // directly.
        ExampleRun r = cli(null, true);
        final ESSCIMAgentCLINotInstWRN panel = (ESSCIMAgentCLINotInstWRN) r.wizard.getWizardTree().findWizardBean("cliNotInstalledWarning");
        final WizardBeanEvent event = new WizardBeanEvent(r.wizard);
        // The array slots let the anonymous Runnable hand back both queryEnter results.
        final boolean[] entered = new boolean[2];
        String out = captured(new Runnable() {
            public void run() {
                entered[0] = panel.queryEnter(event);
                entered[1] = panel.queryEnter(event);
            }
        });
        assertTrue(entered[0] && entered[1]);
        // Equal first and last indexes mean the warning was printed at most once across the two
        // queryEnter calls.
        assertTrue(out.indexOf(NOT_INSTALLED_WRN) == out.lastIndexOf(NOT_INSTALLED_WRN));
        // The panel shows the warning without its 17-character log prefix, after a WARNING!
        // heading.
        assertTrue(panel.getText(), panel.getText().startsWith("WARNING! " + NOT_INSTALLED_WRN.substring(17)));
        assertTrue(panel.getText().endsWith("\n\n\n\n\n\n\nClick Next to continue, or Cancel to exit the installation."));
        r = cli("2.4.0.236", true);
        // For a good CLI queryEnter returns false, so the panel is skipped.
        assertFalse(((ESSCIMAgentCLINotInstWRN) r.wizard.getWizardTree().findWizardBean("cliNotInstalledWarning")).queryEnter(new WizardBeanEvent(r.wizard)));
    }

    /** Job 5: the Windows check accepts 2000/XP with checkPrerequisite=yes and any Windows without it, and rejects other systems. */
    @Test
    public void windowsSystemCheckJob() throws Exception {
        ExampleRun r = cli("2.4.0.236", true, silent("yes"));
        assertEquals(0, r.run(r.wizard, silent("yes")).rc);
        r = cli("2.4.0.236", true, silent("yes"));
        // os.name is changed after build but before run, so the system check sees Windows 98 and
        // stops with exit code 1; ESSCLI is then never set.
        System.setProperty("os.name", "Windows 98");
        r.run(r.wizard, silent("yes"));
        assertEquals(1, r.rc);
        assertTrue(r.output, r.output.contains("The operating system version is not supported. "
                + "Operating system required: Windows 2000 or Windows XP. Operating system found: WINDOWS 98."));
        assertNull(r.wizard.getServices().getValue("ESSCLI"));
        // checkSystem is called directly with os.name switched between calls; an empty result
        // means the system is accepted.
        W32ESSISystemCheck check = (W32ESSISystemCheck) r.wizard.getWizardTree().findWizardBean("systemCheck");
        System.setProperty("os.name", "Windows 2000");
        assertEquals("", check.checkSystem());
        // With checkPrerequisite set to no, even Windows Vista is accepted, while a non-Windows
        // name still gets the refusal text.
        r.wizard.getServices().setValue("checkPrerequisite", "no");
        System.setProperty("os.name", "Windows Vista");
        assertEquals("", check.checkSystem());
        System.setProperty("os.name", "Linux");
        assertEquals("The operating system is not supported.", check.checkSystem());
    }

    /** Job 5 rule: with SystemRoot set, os_main is compared unquoted, slash- and case-insensitively, and a different one is refused. */
    @Test
    @SuppressWarnings("unchecked")
    public void osMainMustMatchSystemRoot() throws Exception {
        // System.getenv returns a read-only view. sun.misc.Unsafe reads its private field m, the
        // backing map, so the test can put SystemRoot into this process's environment.
        Class unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        Map<String, String> view = System.getenv();
        Object offset = unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, view.getClass().getDeclaredField("m"));
        Map<String, String> env = (Map<String, String>) unsafeClass.getMethod("getObject", Object.class, long.class).invoke(unsafe, view, offset);
        // The value is kept in an array so the anonymous services can read what the test changes
        // between checks. It starts quoted, with forward slashes, lower case and a trailing slash.
        final String[] osMain = { "\"c:/windows/\"" };
        Wizard w = new Wizard() {
            // Answers $D(os_main) with osMain[0] and passes every other string to the normal
            // resolution.
            private WizardServices services = new WizardServices(this) {
                public String resolveString(String text) {
                    return "$D(os_main)".equals(text) ? osMain[0] : super.resolveString(text);
                }
            };

            public WizardServices getServices() {
                return services;
            }
        };
        W32ESSISystemCheck check = new W32ESSISystemCheck();
        // No example is built here, so the check is added to this wizard's tree and registered
        // with the ICAIns messages and both bundles by hand.
        w.getWizardTree().add("systemCheck", check);
        ShowMessage.gi("ICAIns", check, BUNDLES);
        w.getServices().setValue("checkPrerequisite", "yes");
        System.setProperty("os.name", "Windows XP");
        // C:\WINDOWS matches "c:/windows/" once quotes, slash direction, case and the trailing
        // slash are set aside, so the first check returns an empty string.
        String old = env.put("SystemRoot", "C:\\WINDOWS");
        try {
            assertEquals("", check.checkSystem());
            // D:\WINNT differs in drive and folder name, so the mismatch text is returned.
            osMain[0] = "D:\\WINNT";
            assertEquals("The system folder of the installation does not match the running system. "
                    + "Use Add/Remove Programs in the Control Panel to run the installer.", check.checkSystem());
        } finally {
            // Puts back the earlier SystemRoot, or removes it when there was none, so later code
            // sees the original environment.
            if (old == null) {
                env.remove("SystemRoot");
            } else {
                env.put("SystemRoot", old);
            }
        }
    }
}
