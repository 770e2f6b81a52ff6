package com.ibm.itcins.ess2;

import static com.ibm.itcins.ess2.InstallJobsTest.args;
import static com.ibm.itcins.ess2.InstallJobsTest.products;
import static com.ibm.itcins.ess2.InstallJobsTest.props;
import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import com.ibm.itcins.ica2.BackupTSAccounts;
import com.ibm.itcins.ica2.LoadPreserveConfigurationSettings;
import com.installshield.wizard.Wizard;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every test starts ExampleRun on the same temporary root, so a second run acts as an upgrade over
 * what the first one left installed.
 */
public class UpgradeJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call builds a fresh ExampleRun over the shared root. Successive calls therefore act as
     * install, then upgrade.
     */
    ExampleRun run(String... more) throws Exception {
        return new ExampleRun(tmp.getRoot()).run(args(more));
    }

    /** First install of an older version with port 6000 and HTTP. */
    ExampleRun older(String vrmf) throws Exception {
        // Port 6000 and HTTP differ from the media defaults of 5989 and HTTPS. A kept setting can
        // then be told apart from a reinstalled default.
        return run("-G", "productVRMF=" + vrmf, "-W", "cimObjectManagerPorts.port=6000", "-W", "cimObjectManagerPorts.serverCommunication=HTTP");
    }

    static LoadPreserveConfigurationSettings settings(ExampleRun r) {
        return (LoadPreserveConfigurationSettings) r.wizard.getWizardTree().findWizardBean("loadPreserveConfSettings");
    }

    /** Job 7: the preserve-configuration file gives the lists, messages and start flag of an upgrade from 1.1.0.0. */
    @Test
    public void preserveSettingsOfUpgrade() throws Exception {
        older("1.1.0.0");
        LoadPreserveConfigurationSettings s = settings(run("-G", "saveConfiguration=yes"));
        List<String> files = Arrays.asList("cimom.properties", "logger.properties", "provider-cfg.xml");
        assertEquals(files, s.getFilesToBeSaved());
        assertEquals(files, s.getFilesToBeRestored());
        assertEquals("Check the CIM Object Manager for DS Open API user accounts: they were migrated from the older version.", s.getManualActionsMessages());
        assertEquals("The CIM Object Manager for DS Open API port, protocol and log settings were kept.", s.getAutoActionsMessages());
        assertTrue(s.getStartServices());
    }

    /** Job 7 rules: nothing applies on a fresh install; installed < 1.1.0.0 stops the service start; a failed exists() drops its file. */
    @Test
    public void preserveSettingsConditions() throws Exception {
        ExampleRun r = older("1.0.0.0");
        LoadPreserveConfigurationSettings s = settings(r);
        assertTrue(s.getFilesToBeSaved().isEmpty());
        // Concatenating the two messages checks that both are empty in a single assert.
        assertEquals("", s.getManualActionsMessages() + s.getAutoActionsMessages());
        assertTrue(s.getStartServices());
        // Deleting the file makes the exists() condition for provider-cfg.xml false on the
        // following upgrade.
        assertTrue(new File(r.installDir, "provider-cfg.xml").delete());
        s = settings(run("-G", "saveConfiguration=yes"));
        assertEquals(Arrays.asList("cimom.properties", "logger.properties"), s.getFilesToBeRestored());
        assertFalse(s.getStartServices());
    }

    /** Job 7 rule: a malformed condition stops the installer with the parse message. */
    @Test
    public void malformedConditionIsFatal() throws Exception {
        File media = tmp.newFolder("media");
        // "~" is not an operator the parser accepts, so parsing this line must fail.
        Files.write(new File(media, "preserveconfig.properties").toPath(), "filesToSave.1=[installed ~ 1.0.0.0] a\n".getBytes());
        ExampleRun r = new ExampleRun(tmp.getRoot());
        // The wizard is built while user.dir still points at the regular media. Only the run reads
        // the malformed file.
        Wizard w = r.build(args());
        System.setProperty("user.dir", media.getPath());
        try {
            r.run(w, args());
        } finally {
            // This resets user.dir to ExampleRun.MEDIA rather than to the earlier value, because
            // the other tests expect the media there.
            System.setProperty("user.dir", ExampleRun.MEDIA.getPath());
        }
        assertEquals(1, r.rc);
        assertTrue(r.output.contains("Unable to parse the file preserveconfig.properties: filesToSave.1: bad operator"));
        // Without "Install started" in the output, the failure is shown to come before the
        // install.
        assertFalse(r.output.contains("Install started"));
    }

    /** Job 8: an upgrade with saveConfiguration=yes copies the listed files and a versions file into a new backup folder. */
    @Test
    public void backupBeforeUpgrade() throws Exception {
        older("1.1.0.0");
        ExampleRun r = run("-G", "saveConfiguration=yes");
        File backup = new File(r.installDir, "backup.1");
        assertEquals(backup.getPath(), r.wizard.getServices().getValue("BackupDirectory"));
        // The backup still holds 6000 from the older install. That shows the copy was made before
        // the new files were laid down.
        assertEquals("6000", props(new File(backup, "cimom.properties")).getProperty("Port"));
        assertTrue(new File(backup, "logger.properties").isFile() && new File(backup, "provider-cfg.xml").isFile());
        Properties versions = props(new File(backup, "backupVersions.properties"));
        assertEquals("1.1.0.0", versions.getProperty("installedVersion"));
        assertEquals("1.2.0.1", versions.getProperty("installingVersion"));
    }

    /** Job 8 rules: no backup on a fresh install, nor on an upgrade without saveConfiguration. */
    @Test
    public void noBackupWhenNotAsked() throws Exception {
        // The first run is a fresh install, so saveConfiguration=yes has no effect there. The
        // later upgrades never ask for a save, so no run may create backup.1.
        ExampleRun r = run("-G", "saveConfiguration=yes");
        older("1.1.0.0");
        run("-G", "saveConfiguration=no");
        assertFalse(new File(r.installDir, "backup.1").exists());
    }

    /** Job 8 rule: a backup folder that cannot be made stops the upgrade with the message, before the install. */
    @Test
    public void backupFolderFailureIsFatal() throws Exception {
        older("1.1.0.0");
        ExampleRun r = new ExampleRun(tmp.getRoot());
        // A symlink to a missing target sits where backup.1 would go, so the folder cannot be
        // created.
        Files.createSymbolicLink(new File(r.installDir, "backup.1").toPath(), new File(tmp.getRoot(), "gone").toPath());
        r.run(args("-G", "saveConfiguration=yes"));
        assertEquals(1, r.rc);
        // The message names the base path "backup" without the numeric suffix.
        assertTrue(r.output.contains("Unable to create the backup directory " + new File(r.installDir, "backup") + "."));
        assertFalse(r.output.contains("Install started"));
        // Port 6000 is still in place, which shows the install itself never ran.
        assertEquals("6000", props(new File(r.installDir, "cimom.properties")).getProperty("Port"));
    }

    /** Job 9: after the install the backed-up files are copied back over the new ones. */
    @Test
    public void restoreAfterInstall() throws Exception {
        older("1.1.0.0");
        ExampleRun r = run("-G", "saveConfiguration=yes");
        Properties p = props(new File(r.installDir, "cimom.properties"));
        assertEquals("6000", p.getProperty("Port"));
        assertEquals("HTTP", p.getProperty("ServerCommunication"));
        assertTrue(r.output.contains(new File(r.installDir, "backup.1/provider-cfg.xml") + " file successfully restored in the " + r.installDir + " directory."));
    }

    /** Job 9 rule: nothing is restored when the install failed. */
    @Test
    public void noRestoreAfterFailedInstall() throws Exception {
        older("1.1.0.0");
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build(args("-G", "saveConfiguration=yes"));
        // The failing product bean makes the install fail after the backup has been taken.
        products(w).addProductBean("failing", InstallJobsTest.failing());
        r.run(w, args("-G", "saveConfiguration=yes"));
        assertTrue(new File(r.installDir, "backup.1/cimom.properties").isFile());
        // 5989 is the media default: the new file was installed, but the backup was not copied
        // back.
        assertEquals("5989", props(new File(r.installDir, "cimom.properties")).getProperty("Port"));
        assertFalse(r.output.contains("successfully restored in the"));
    }

    /** Job 10: an installed 1.1.0.0 sets the accounts bean's preserve mode 2 and overwriteMof=false. */
    @Test
    public void migrationSwitchForOlderVersion() throws Exception {
        older("1.1.0.0");
        Wizard w = run().wizard;
        assertEquals(2, ((BackupTSAccounts) w.getWizardTree().findWizardBean("backupTSAccounts")).getPreserveUserMode());
        assertEquals(Boolean.FALSE, products(w).getProductBeanProperty(null, "restoreTSAccounts", "overwriteMof"));
    }

    /** Job 10 rule: an installed 1.2.0.0 is not older, so nothing changes. */
    @Test
    public void noMigrationFrom120() throws Exception {
        older("1.2.0.0");
        Wizard w = run().wizard;
        assertEquals(0, ((BackupTSAccounts) w.getWizardTree().findWizardBean("backupTSAccounts")).getPreserveUserMode());
        // Null means overwriteMof was never set on the restore bean.
        assertNull(products(w).getProductBeanProperty(null, "restoreTSAccounts", "overwriteMof"));
    }

    /** Job 14 (replace), with job 8's bundle list: saveConfiguration=yes merges the user's CIMOM settings into the new files. */
    @Test
    public void replaceKeepsCimomSettings() throws Exception {
        // There is no older() call here, so the second run goes over an install made by this same
        // media. That is the replace case.
        ExampleRun r = run("-W", "cimObjectManagerPorts.port=6002");
        File logger = new File(r.installDir, "logger.properties");
        // The user's file changes LogLevel, adds Mine and drops LogFile. The merge must keep the
        // first two and bring LogFile back from the new file.
        Files.write(logger.toPath(), "LogLevel=DEBUG\nMine=1\n".getBytes());
        run("-G", "saveConfiguration=yes");
        assertEquals("6002", props(new File(r.installDir, "cimom.properties")).getProperty("Port"));
        Properties p = props(logger);
        assertEquals("DEBUG 1 cimom.log", p.getProperty("LogLevel") + " " + p.getProperty("Mine") + " " + p.getProperty("LogFile"));
        // The .sav file keeps the user's logger.properties exactly as it was before the merge.
        assertEquals("LogLevel=DEBUG\nMine=1\n", r.read("logger.properties.sav"));
        String[] saved = new File(r.installDir, "backup.1").list();
        Arrays.sort(saved);
        // The merged files are not in the backup folder. Only provider-cfg.xml and the versions
        // file are there.
        assertArrayEquals(new String[] { "backupVersions.properties", "provider-cfg.xml" }, saved);
        // A replace without saveConfiguration puts the media's logger.properties back, so LogLevel
        // returns to INFO.
        run();
        assertEquals("INFO", props(logger).getProperty("LogLevel"));
    }
}
