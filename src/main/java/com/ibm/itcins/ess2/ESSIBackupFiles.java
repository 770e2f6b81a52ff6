/*
 * Backs up configuration files from the existing install location before an upgrade, but only when
 * the product is already installed and configuration is to be preserved (a "saveConfiguration"
 * answer starting with Y, or a patch install). It creates a backup directory, publishes its path
 * as the "BackupDirectory" service value, and copies each listed file there, keeping the file's
 * relative path. The file list comes from the "loadPreserveConfSettings" bean, or from the bundle
 * when that bean has none. A later restore action reads the directory value and this bean's
 * restore flag, so this action must run first.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.BackupFile;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.BackupVersionsFile;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.ica2.LoadPreserveConfigurationSettings;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class ESSIBackupFiles extends WizardAction {

    private ICAInstConst bundle = null;

    private CimomActions actions = null;

    /**
     * Set by createABackupDir; ESSIRestoreFiles does not read this field but receives the same
     * path through the "BackupDirectory" service value.
     */
    String backupDirPath = null;

    /**
     * Starts false and becomes true once any file has been copied; ESSIRestoreFiles reads it
     * through the getter from the "backupFiles" bean and restores nothing while it is false.
     */
    private boolean restoreFilesVar = false;

    boolean getRestoreFilesVar() {
        return restoreFilesVar;
    }

    void setRestoreFilesVar(boolean restoreFilesVar) {
        this.restoreFilesVar = restoreFilesVar;
    }

    public void execute(WizardBeanEvent event) {
        ShowMessage.gi("ICAIns").setWizardTitle(this);

        actions = CimomActions.instantiate(this);
        bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
        String val = (String) getServices().getValue("saveConfiguration");
        boolean isPatch = ICAInstGlobals.getBoolean("isPatch", false);
        // The check ignores case and looks only at the first letter, so "yes" or "Y" preserves and
        // "no" does not; a patch install always preserves.
        boolean preserveConfig = (val != null && val.toUpperCase().startsWith("Y")) || isPatch;
        if (!actions.isProductInstalled() || !preserveConfig) {
            return; // No backup required if upgrade is not ongoing
        }
        String backupDir;
        // Backup files
        backupDir = bundle.getString("backupLocation");
        String instDest = resolveString("$P(absoluteInstallLocation)");

        String source = null;
        String dest = null;

        FileService sfs = null;
        String text = null;
        try {
            // If the directory cannot be created, the action ends with a fatal error before the
            // file list is read.
            backupDirPath = BackupFile.createABackupDir(backupDir, instDest);
        } catch (IOException ex) {
            text = ShowMessage.gi("ICAIns").resolve("BackupCimomFiles.cantCreateBackupDir", new String[] { Utilities.concatenateDirFile(instDest, backupDir) }, null);
            // Like a failed copy below, a backup that cannot be made stops the upgrade.
            ShowMessage.gi("ICAIns").fatalError0(this, "", text);
            return;
        }
        // Must be set before any copy, because the restore action locates its sources through this
        // value.
        getServices().setValue("BackupDirectory", backupDirPath);

        // Back up files

        Object bean = getWizardTree().findWizardBean("loadPreserveConfSettings");
        if (bean == null || !(bean instanceof LoadPreserveConfigurationSettings)) {
            ShowMessage.gi("ICAIns").fatalError0(this, "", "Wizard bean 'loadPreserveConfSettings' not found");
            return;
        }

        LoadPreserveConfigurationSettings settings = (LoadPreserveConfigurationSettings) bean;
        String[] filesToBackup = null;

        // Each entry goes through resolveString so that wizard placeholders such as $P(...) are
        // expanded before the path is built.
        Vector specFilesToBackup = settings.getFilesToBeSaved();
        if (specFilesToBackup != null && !specFilesToBackup.isEmpty()) {
            filesToBackup = new String[specFilesToBackup.size()];
            Iterator it = specFilesToBackup.iterator();
            int i = 0;
            while (it.hasNext()) {
                filesToBackup[i++] = resolveString((String) it.next());
            }
        } else {
            // Fallback bundle lists: one file for a full install, four for a patch; an unknown key
            // yields an empty array and the loop copies nothing.
            filesToBackup = (isPatch) ? bundle.getStringArray("patchCimomFilesToBackup", new String[] {}) : bundle.getStringArray("cimomFilesToBackup", new String[] {});
        }

        for (int idx = 0; idx < filesToBackup.length; idx++) {
            // The same relative entry is joined to the install directory for the source and to the
            // backup directory for the target, so a nested entry keeps its subpath under the
            // backup.
            source = Utilities.concatenateDirFile(ICAStringUtils.goodSlashes(instDest), ICAStringUtils.goodSlashes(filesToBackup[idx]));
            dest = Utilities.concatenateDirFile(ICAStringUtils.goodSlashes(backupDirPath), ICAStringUtils.goodSlashes(filesToBackup[idx]));
            try {
                sfs = (FileService) getService("fileService");
            } catch (ServiceException ex) {
                logEvent(this, "err", ex.toString());
            }

            try {
                int count = 0;
                // A file missing from the install location is only logged as a warning and the
                // loop goes on to the next entry.
                if (sfs.fileExists(source)) {
                    String destParent = sfs.getParent(dest);
                    // The target's parent directory is created first so that entries with
                    // subdirectories can be copied.
                    if (!sfs.fileExists(destParent)) {
                        sfs.createDirectory(destParent);
                    }
                    sfs.copyFile(source, dest, true);
                    text = ShowMessage.gi("ICAIns").resolve("BackupCimomFiles.successBackup", new String[] { ICAStringUtils.quoteOrUnquote(source), ICAStringUtils.quoteOrUnquote(destParent) }, null);
                    ShowMessage.writeLogOutput(text);
                    count++;
                } else {
                    text = ShowMessage.gi("ICAIns").resolve("BackupCimomFiles.FileNotFound", new String[] { ICAStringUtils.quoteOrUnquote(source) }, null);
                    ShowMessage.writeLogOutput("wrn", text);
                }
                // After a successful copy, a backup version file is written into the backup
                // directory and the restore flag is raised.
                if (count > 0) {
                    // Create the backupVersion file
                    BackupVersionsFile bvf = new BackupVersionsFile(backupDirPath);
                    bvf.createBackupVersionFile();
                    restoreFilesVar = true;
                }
            } catch (ServiceException e) {
                text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantCopyFile", new String[] { ICAStringUtils.quoteOrUnquote(source), ICAStringUtils.quoteOrUnquote(dest) }, null);
                ShowMessage.gi("ICAIns").fatalError0(this, "", text);
                return;
            }
        }
    }
}
