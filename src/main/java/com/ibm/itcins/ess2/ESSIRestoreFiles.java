/*
 * Copies backed-up configuration files from the backup directory back into the install location
 * after the install. It runs only when the install succeeded and the "backupFiles" bean reports
 * that it copied at least one file. The backup directory comes from the "BackupDirectory" service
 * value that the backup action set. The file list comes from the "loadPreserveConfSettings" bean,
 * or from the same bundle lists the backup action uses.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.ica2.LoadPreserveConfigurationSettings;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.util.Iterator;
import java.util.Vector;

public class ESSIRestoreFiles extends WizardAction {

    private ICAInstConst bundle = null;

    private CimomActions actions = null;

    public void execute(WizardBeanEvent event) {

        boolean mustRestoreFiles = false;

        // Read the restore-configuration flag
        Object obj = getWizardTree().findWizardBean("backupFiles");
        // If the backup bean is missing or of another type, the flag stays false and nothing is
        // restored.
        if (obj != null && obj instanceof ESSIBackupFiles) {
            ESSIBackupFiles ebf = (ESSIBackupFiles) obj;
            mustRestoreFiles = ebf.getRestoreFilesVar();

        }
        ShowMessage.gi("ICAIns").setWizardTitle(this);
        bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
        actions = CimomActions.instantiate(this);
        // An unsuccessful install or an empty backup both skip the restore, so failed installs
        // keep the backup copy untouched.
        if (!actions.successInstall() || !mustRestoreFiles) {
            return; // No restore required if installation failed or nothing was backed up
        }
        String text = null;

        String backupDirPath = (String) getServices().getValue("BackupDirectory");

        String instDest = resolveString("$P(absoluteInstallLocation)");

        String source = null;
        String dest = null;

        FileService sfs = null;
        
        Object bean = getWizardTree().findWizardBean("loadPreserveConfSettings");
        if (bean == null || !(bean instanceof LoadPreserveConfigurationSettings)) {
            ShowMessage.gi("ICAIns").fatalError0(this, "", "Wizard bean 'loadPreserveConfSettings' not found");
            return;
        }

        LoadPreserveConfigurationSettings settings = (LoadPreserveConfigurationSettings) bean;
        String[] filesToRestore = null;

        // The restore list is read separately from the backup list, so it may name fewer or
        // different files than were saved.
        Vector specFilesToRestore = settings.getFilesToBeRestored();
        if (specFilesToRestore != null && !specFilesToRestore.isEmpty()) {
            filesToRestore = new String[specFilesToRestore.size()];
            Iterator it = specFilesToRestore.iterator();
            int i = 0;
            while (it.hasNext()) {
                filesToRestore[i++] = resolveString((String) it.next());
            }
        } else {
            // The patch flag is read only for the fallback, to pick between the four-file patch
            // list and the one-file full list, matching the backup action's choice.
            boolean isPatch = ICAInstGlobals.getBoolean("isPatch", false);
            filesToRestore = (isPatch) ? bundle.getStringArray("patchCimomFilesToBackup", new String[] {}) : bundle.getStringArray("cimomFilesToBackup", new String[] {});
        }

        for (int idx = 0; idx < filesToRestore.length; idx++) {
            // Source and target are swapped compared with the backup action: the backup directory
            // is read and the install directory is written, with the same relative subpath.
            source = Utilities.concatenateDirFile(ICAStringUtils.goodSlashes(backupDirPath), ICAStringUtils.goodSlashes(filesToRestore[idx]));
            dest = Utilities.concatenateDirFile(ICAStringUtils.goodSlashes(instDest), ICAStringUtils.goodSlashes(filesToRestore[idx]));
            try {
                sfs = (FileService) getService("fileService");
            } catch (ServiceException ex) {
                logEvent(this, "err", ex.toString());
            }
            
            try {
                // A file absent from the backup is logged as a warning and skipped.
                if (sfs.fileExists(source)) {
                    String destParent = sfs.getParent(dest);
                    if (!sfs.fileExists(destParent)) {
                        sfs.createDirectory(destParent);
                    }
                    sfs.copyFile(source, dest, true);
                    text = ShowMessage.gi("ICAIns").resolve("RestoreCimomFiles.successRestored", new String[] { ICAStringUtils.quoteOrUnquote(source), ICAStringUtils.quoteOrUnquote(destParent) }, null);
                    ShowMessage.writeLogOutput(text);
                }
                else {
                    text = ShowMessage.gi("ICAIns").resolve("RestoreCimomFiles.FileNotFound", new String[] { ICAStringUtils.quoteOrUnquote(source) }, null);
                    ShowMessage.writeLogOutput("wrn", text);
                }
            } catch (ServiceException e) {
                text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantCopyFile", new String[] { ICAStringUtils.quoteOrUnquote(source), ICAStringUtils.quoteOrUnquote(dest) }, null);
                ShowMessage.gi("ICAIns").fatalError0(this, "", text);
                return;
            }
        }
    }
}
