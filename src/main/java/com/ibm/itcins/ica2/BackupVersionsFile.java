/*
 * Records the version of the product found installed and the version being installed as two keys
 * in a properties file inside a given backup folder. The constructor only stores the folder, and
 * createBackupVersionFile does all the work in one call. It looks up the installed version in the
 * software registry under the bundle's productKey, joins the productVRMF global array, and stores
 * both values. Service and I/O failures are logged as warnings, not thrown, so the caller carries
 * on either way.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.SoftwareVersionUtils;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Writes, in a backup folder, the installed and the installing product versions.
 */
public class BackupVersionsFile {

    /** Name of the versions file in the backup folder. */
    private static final String FILE_NAME = "backupVersions.properties";

    /**
     * The folder is not created here, so it must exist before the write; otherwise opening the
     * stream fails with an IOException that is only logged.
     */
    private String backupDir;

    public BackupVersionsFile(String backupDir) {
        this.backupDir = backupDir;
    }

    /**
     * Writes installedVersion (the newest installed product version, "" when none) and
     * installingVersion (productVRMF joined with dots). Errors are logged.
     */
    public void createBackupVersionFile() {
        // The constants bundle supplies productKey, the registry key under which the installed
        // version is looked up.
        ICAInstConst bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
        FileOutputStream out = null;
        try {
            String installed = SoftwareVersionUtils.getStringComponentVersionInstalled(bundle.getString("productKey"));
            String installing = ICAStringUtils.arrayToString((String[]) ICAInstGlobals.getValue("productVRMF"), ".");

            Properties versions = new Properties();
            // Properties rejects a null value with a NullPointerException, so a product that is
            // not installed is written as an empty value.
            versions.setProperty("installedVersion", installed == null ? "" : installed);
            versions.setProperty("installingVersion", installing);

            out = new FileOutputStream(new File(backupDir, FILE_NAME));
            // A null comment still makes store write a timestamp comment line ahead of the two
            // keys.
            versions.store(out, null);
        }
        catch (ServiceException e) {
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { e.toString() }, null));
        }
        catch (IOException e) {
            ShowMessage.writeLogOutput("wrn", ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[] { e.toString() }, null));
        }
        finally {
            // Closing in finally releases the file even when store fails; a failure to close is
            // ignored because the outcome has already been logged or completed.
            try {
                if (out != null)
                    out.close();
            } catch (IOException ignore) {}
        }
    }
}
