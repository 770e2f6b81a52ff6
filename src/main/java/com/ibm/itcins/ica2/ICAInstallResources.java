/*
 * Default message table of the installer, looked up by key. The calls shown elsewhere pass their
 * placeholder values as a string array in order. For example, ICA2ExternalFiles passes the source
 * path and the target folder for CantCopyFile, which fill {0} and {1} in "Unable to copy the file
 * {0} to {1}."
 */
package com.ibm.itcins.ica2;

import java.util.ListResourceBundle;

/**
 * Generic resource bundle with the messages of the ICA installer.
 */
public class ICAInstallResources extends ListResourceBundle {

    /**
     * ListResourceBundle reads this array to build its key lookup, and the same static array is
     * returned each time.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a key and its text, and a null key or text makes the bundle's lookup fail with a
     * NullPointerException. Numbered placeholders need not appear in order:
     * CIMAgentPortsPanel.validate puts {3}, the port name, first, then the bounds {0} and {1},
     * such as minPortVal 1 and maxPortVal 65535 from ICAInstConst, and {2}, the rejected value.
     * $GLOBAL(CIMOMNAME) is not a numbered placeholder and is left in the text for the code that
     * resolves it.
     */
    static final Object[][] contents = {
        // Common section
        { "ICAInstall.Uninstaller", "Uninstaller" },
        { "ICAInstall.PleaseWait", "Please wait..." },
        { "ICAInstall.InstallApp", "Installing the {0} application..." },
        { "ICAInstall.CIMOMFiles", "Installing the $GLOBAL(CIMOMNAME) files..." },
        { "WARNING !", "WARNING!" },

        // File and service errors
        { "ICAInstall.CantCopyFile", "Unable to copy the file {0} to {1}." },
        { "ICAInstall.CantFindFile", "Unable to find the file {0}." },
        { "ICAInstall.CantRestoreFile", "Unable to restore the file {0} to {1}." },
        { "ICAInstall.ServiceExceptionOccured", "A service error occurred: {0}" },
        { "ICAInstall.IOExceptionOccured", "An input/output error occurred: {0}" },
        { "ICAInstall.ParseExceptionOccured", "Unable to parse the file {0}: {1}" },

        // Operating system check
        { "ICAInstall.UnsupportedOS", "The operating system is not supported." },
        { "ICAInstall.WrongOSLevel", "The operating system version is not supported." },
        { "ICAInstall.OSLevel", "Operating system required: {0}.\nOperating system found: {1}." },
        { "ICAInstall.ReqOSName", "Windows 2000 or Windows XP" },
        { "ICAInstallPrereq.MustUseAddRemovePrograms", "The system folder of the installation does not match the running system. Use Add/Remove Programs in the Control Panel to run the installer." },

        // Old Start menu items
        { "ICAInstall.cimom_folder", "Start CIMOM" },
        { "ICAInstall.cimom_stop_folder", "Stop CIMOM" },
        { "ICAInstall.slptool", "SLP Tool" },

        // Descriptions of the features and components
        { "ICAInstall.SLPFeatureComment", "Service Location Protocol feature of {0}" },
        { "ICAInstall.SLPComponentComment", "Service Location Protocol component of {0}" },
        { "ICAInstall.CIMOMFeatureComment", "CIM Object Manager feature of {0}" },
        { "ICAInstall.CIMOMComponentComment", "CIM Object Manager component of {0}" },

        // Backup and restore of the CIMOM files
        { "BackupCimomFiles.cantCreateBackupDir", "Unable to create the backup directory {0}." },
        { "BackupCimomFiles.successBackup", "{0} file successfully backed up in the {1} directory." },
        { "BackupCimomFiles.FileNotFound", "The file {0} was not found and is not backed up." },
        { "BackupCimomFiles.FileSuccessBackup", "{0} file successfully backed up to {1}." },
        { "BackupCimomFiles.FileSuccessRestored", "{0} file successfully restored from {1}." },
        { "RestoreCimomFiles.successRestored", "{0} file successfully restored in the {1} directory." },
        { "RestoreCimomFiles.FileNotFound", "The backup file {0} was not found and is not restored." },

        // CIMOM ports
        { "CIMOMPortsResolver.FailUpdateProtocol", "Updating $GLOBAL(CIMOMNAME) communication protocol in {0} failed. Try to update it manually." },
        { "CIMAgentPortsPanel.validate", "The {3} port must be a number from {0} to {1}. The value {2} is not valid." },
        { "CIMObjectManagerPortsPanel.PortsDefValuesNotFound", "The default $GLOBAL(CIMOMNAME) port was not found in the cimom.properties file of the installation media." },
        { "CIMObjectManagetPortsPanel.CimomCommType", "$GLOBAL(CIMOMNAME) communication protocol:" },

        // Checks of the installed product
        { "CIMAgentCheckingPanel.ContinueUpgradeClickNextOrCancelMessage", "Click Next to continue, or Cancel to exit the installation." },
        { "CIMAgentCheckingPanel.CannotDetermineVrsInstalled", "Unable to determine the installed versions of {0}." },
        { "LoadPreserveConfigurationSettings.CannotCreateParser", "Unable to read the preserve-configuration file {0}." },

        // Software keys update
        { "UpdateKey.InitialMessage", "Updating the software keys of {0}." },
        { "UpdateKey.KeyUpdatedSuccessfully", "Bean {0}: key {1} set to version {2}." },
        { "UpdateKey.CimomSlpDependecy", "The CIM Object Manager feature now requires the new Service Location Protocol feature." },
    };
}
