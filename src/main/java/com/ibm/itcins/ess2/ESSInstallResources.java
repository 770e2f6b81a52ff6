/*
 * Holds the ESS installer's and uninstaller's user-visible texts as one fixed table of key and
 * text pairs, which ListResourceBundle serves by key. ESSUInit registers this bundle with
 * ShowMessage under "ICAIns" together with the ICA2 bundle. Actions such as ESSUpdateCimomPort
 * then fetch entries through ShowMessage.gi("ICAIns").resolve, passing a key and an optional
 * argument array. Texts keep {n} slots for those arguments and $GLOBAL(...) or $J(...) tokens for
 * the resolving code to fill in, so both must stay exactly as written when a text is reworded.
 * Keys are grouped by the panel, action or platform that uses them.
 */
package com.ibm.itcins.ess2;

import java.util.ListResourceBundle;

/**
 * Default resource bundle with the messages and strings of the ESS installer.
 */
public class ESSInstallResources extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it first builds its key lookup. It reads each inner array
   * as a String key followed by its value, so every row must hold exactly those two entries. A
   * null key or value makes that build throw, and a non-String key fails its cast. Adding a text
   * therefore means adding one row to contents, with no change to this method. If a key appears in
   * two rows, the later row's text replaces the earlier one in the lookup, so each key should
   * appear only once. Texts embed \n line breaks and, in ICAInstall.UNIX.ServicesRunningMessage,
   * <b> markup, and these are passed through as written.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy, so every call yields the same rows. As a
    // worked case, "CIMAgentSummaryPanel.RebootReq" needs two arguments: the first fills {0} and
    // the second fills {1}. The three CIMAgentCheckingPanel.Msg@2x texts use only slots {1} and
    // {2}, so callers must pass at least three arguments for {2} to be filled, with slot {0} never
    // shown. "ICAInstall.ProductComment" is just "{0}", so its result is the first argument alone.
    // ESSUpdateCimomPort logs the resolved text of "CIMOMPortsResolver.UpdatePortsSucceeded" after
    // a successful port update.
    return contents;
  }

  //////////////////////////////////////////////////////////////////////////////
  // constants
  //
  static final Object[][] contents =  
  {
      // Common section
      // The name of the product installation folder
      { "ICAInstall.folder", "CIM agent for the IBM TotalStorage DS Open API" },
      { "ICAInstall.productWindowTitle", "CIM Agent for the IBM TotalStorage DS Open API" },
      { "ICAInstall.folderV1R1", "IBM TotalStorage CIM Agent for ESS" },
      { "ICAInstall.setUserItemDispName", "Configure CIMOM Users" },
      { "ICAInstall.setDeviceItemDispName", "Enable ESS Communications" },
      { "ICAInstall.setDeviceItemDispNameDS", "Enable DS Communications" },
      { "ICAInstall.startCimBrowserItemName", "Start CIMOM browser" },
      
      // ESSCIMAgentPortPanel text
      { "ESSCIMAgentPortPanel.description", "$GLOBAL(CIMOMNAME) uses the following default port. Accept the default or modify it to avoid conflicting with the ports already in use on your system. If you are unsure of which values to use, ask your system administrator. To check ports in use, use the \"netstat -a\" command." },
      { "ESSCIMAgentPortPanel.title", "Updating CIMOM Port" },

      // CIMOMPortsResolver messages
      { "CIMOMPortsResolver.FailUpdatePorts", "Updating $GLOBAL(CIMOMNAME) port failed. Try to update it manually." },
      { "CIMOMPortsResolver.UpdatePortsSucceeded", "$GLOBAL(CIMOMNAME) port successfully updated." },

      // CIMObjectManagerPanel labels
      { "CIMObjectManagerPanel.CimPortLabel", "$GLOBAL(CIMOMNAME) Port:" },
      { "CIMObjectManagerPanel.CimIndPortLabel", "$GLOBAL(CIMOMNAME) Indication Port:" },

      // backup CIMOM files restore messages
      { "RestoreCimomFiles.successAppended", "{0} file successfully appended to {1} file." },

      { "CIMOMPortsResolver.UpdateProtocolSucceeded", "$GLOBAL(CIMOMNAME) communication protocol successfully updated." },
 
      // Require IBM ESS CLI message
      { "ICAInstall.EssClientNotInstalledMessage", "The IBM ESS CLI is not installed on the system. In order to proceed with the $GLOBAL(Product_ShortDisplayName) installation, you must install IBM ESS CLI. The IBM ESS CLI prerequiste level is {0} or higher." },

      // Require a an upgrade to IBM ESS CLI message
      { "ICAInstall.EssClientOldVersionMessage", "IBM ESS CLI version installed on the system is {0}.\n $GLOBAL(Product_ShortDisplayName) requires at least {1}." },

      // Cannot find IBM ESS CLI installation path
      { "ESSInstallPrereq.CannotFindESSCLIInstPath", "The installer was unable to determine the IBM ESS CLI installation path because the IBM ESS CLI \"INSTALL\" environment variable is not defined. Please verify that IBM ESS CLI prerequisite software it is properly installed." },

      // IBM ESS CLI installation path not found
      { "ESSInstallPrereq.ESSCLIInstPathNotFound", "The installer was unable to determine the IBM ESS CLI installation path because the IBM ESS CLI \"INSTALL\" environment variable points to a invalid installation path. Please verify that IBM ESS CLI prerequisite software it is properly installed." },

      // Cannot find IBM ESS CLI prereq files
      { "ESSInstallPrereq.CannotFindPrereqESSCLIFiles", "The installer was unable to find the following IBM ESS CLI prerequisite files:\n {0}. Please verify that IBM ESS CLI prerequisite software it is properly installed." },

      // IBM ESS CLI too old
      { "ESSInstallPrereq.ESSCLITooOld", "IBM ESS CLI version installed is too old.\n $GLOBAL(Product_ShortDisplayName) requires at least {0}." },

      { "ICAInstall.CheckSystem", "Prerequisites checking failed. See the {0} file" },

      // Cannot find IBM ESS CLI version
      { "ICAInstall.CantFindESSCLIVers", "Unable to determine the ESS CLI installed version.\n Please verify that IBM ESS CLI prerequisite software it is properly installed." },

      // Old version message:
      { "CIMAgentCheckingPanel.Msg@20", "The installer has detected an older version of the product installed on your system : {1}. The $GLOBAL(Product_ShortDisplayName) cannot be upgraded to {2} level." },
      { "CIMAgentCheckingPanel.Msg@21", "The installer has detected an older version of the product installed on your system : {1}. The $GLOBAL(Product_ShortDisplayName) will be upgraded to {2} level, but configuration cannot be preserved." },
      { "CIMAgentCheckingPanel.Msg@22", "The installer has detected an older version of the product installed on your system : {1}. The $GLOBAL(Product_ShortDisplayName) will be upgraded to {2} level." },

      // Prerequisite product comment
      { "ICAInstall.ProductComment", "{0}" },

      { "ICAInstall.AIX.UnableToDetOSLevel", "Unable to determine operating system level." },

      // Inittab entries
      { "ICAInstall.rc.slpd.InittabEntry", "/etc/rc.slpd > /dev/console 2>&1 # Autostart Service Location Protocol Daemon" },
      { "ICAInstall.rc.cimom.InittabEntry", "/etc/rc.cimom > /dev/console 2>&1 # Autostart CIMOM Daemon" },

      // Prerequisite checking panel
      { "ESSInstallPrereq.title", "Prerequisite Check" },

      // Cleaning AIX SWVPD
      { "AIXUnregisterSWVPDProduct.title", "Cleaning AIX Software Vital Product Database" },

      // UNIX ///////////////////////////////////////////////////////////////////
      // ICAInstallCheckSystem
      { "ICAInstall.UNIX.ServicesRunningMessage", "The following daemons are running. Please stop them along with all dependent applications. Otherwise, the installer will stop these daemons automatically, <b>but it is recommended that you stop them manually.</b> " },

      // Stop Processes Panel
      { "CIMAgentCheckingPanel.UNIX.PatchSetStopProcessesVar", "The following processes are running: {0}. \nThe fix installation could not be run because the processes are still running.\nPlease stop the processes along with all dependent applications." },
      { "CIMAgentCheckingPanel.UNIX.InstSetStopProcessesVar", "The following processes are running: {0}. \nPlease stop them along with all dependent applications or use the options \n-silent -G stopProcessesResponse=yes \nin order to be stopped by the installation program. " },
      { "CIMAgentUninstallCheckingPanel.UNIX.UninstSetStopProcessesVar", "The following processes are running: {0}. \nPlease stop them along with all dependent applications. " },

      { "CIMAgentSummaryPanel.RebootReq", "You need to reboot your computer.\nThe {0} and {1} services will be automatically started after reboot." },

      // Migration behaviour
      { "BackupTSAccounts.AccountsSuccessfullyMigrated", "Accounts successfully migrated as \"{0}\"." },
      { "BackupTSAccounts.CannotMigrateAccounts", "The file {0} containing the CIMOM user accounts, does not exists." },

      { "ICA2InstallCheckPanel_InstalledProductCheck.title", "Installed Product Check" },
      { "ICA2InstallCheckPanel_ProductChecks.title", "Product Check" },

      { "ESSInstall.PrerequisiteESSCLILevel", "The IBM ESS CLI is not installed in the system.\nTo manage F10, F20, 750, 800 ESS devices, you must have installed IBM ESS CLI {0} or higher." },
      { "ESSCIMAgentCLINotInstWRN.title", "IBM ESS CLI check" },

      { "ICALapPanel.title", "License Agreement" },
      
      { "ICAInstall.CimAgentForEssName", "CIM agent for the DS Open API" },
	  
      // LINUX 

      { "ICAInstall.LINUX.WrongOS","Wrong operating system.\nOperating system required: {0}.\nOperating system found: $J(os.name)"},
      { "ICAInstall.LINUX.SupportedOSFlavour","$J(os.name) system supported: {0}."},
      { "ICAInstall.LINUX.SupportedOSFlavours","$J(os.name) systems supported:\n{0}."},
      { "ICAInstall.LINUX.NotSupportedOSFlavour","$J(os.name) {0} not supported."},
      { "ICAInstall.LINUX.WRNInstallingOnNotSupportedOSFlavour","WARNING: installation of the application on a not supported system may not be successful."},
  	
      { "ESSInstall.LowerPrerequisiteESSCLILevel", "The IBM ESS CLI version installed in the system is {0}.\nTo manage F10, F20, 750, 800 ESS devices, you must have installed at least IBM ESS CLI {1} version or higher. It is recommended to upgrade you IBM ESS CLI to the required version before continuing with the installation." },
      


  };  
}
