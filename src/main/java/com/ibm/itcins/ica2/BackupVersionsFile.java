package com.ibm.itcins.ica2;

/**
 * Writes, in a backup folder, the installed and the installing product versions.
 */
public class BackupVersionsFile {

    private String backupDir;

    public BackupVersionsFile(String backupDir) {
        this.backupDir = backupDir;
    }

    public void createBackupVersionFile() {
        // TODO
    }
}
