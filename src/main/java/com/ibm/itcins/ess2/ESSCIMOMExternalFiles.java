/*
 * Installs the CIMOM external files through the ICA2ExternalFiles base class, first showing and
 * logging a status message when there are files to copy. On replace, when CimomActions says the
 * configuration must be saved, cimom.properties and logger.properties in the install location are
 * copied to .sav files. The normal install then lays down new files, and the saved files are
 * merged back into them. Replace reuses the install size and time estimates, and uninstall defers
 * to the base class.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.BackupFile;
import com.ibm.itcins.ica1.utils.BackupSupport;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICA2ExternalFiles;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

public class ESSCIMOMExternalFiles extends ICA2ExternalFiles {

	private String ppkFileMustBeRemoved = null;

	public ESSCIMOMExternalFiles() {
	}

	/**
	 * Shows and logs the CIMOM files status message when there are files to
	 * copy, then installs the files to the install target location.
	 */
	public void install(ProductActionSupport productactionsupport) throws ProductException {

		ppkFileMustBeRemoved = null;

		// show the detail message onto the panel
		final String mess = ShowMessage.gi("ICAIns").resolve("ICAInstall.CIMOMFiles", null, null);
		int filesToBeCopied = this.getFilesCount();
		
		// The message is always resolved, but it is shown and logged only when getFilesCount is
		// non-zero. An install with nothing to copy leaves the status detail as it was.
		if (filesToBeCopied != 0)
		{
			productactionsupport.getOperationState().setStatusDetail(mess);
			ShowMessage.writeLogOutput(mess);
		}

		// The actual copy happens in the base class, after the status message is set.
		super.install(productactionsupport);
	}

	/**
	 * @param oldAction
	 *            The previous version of the same type of action that is being
	 *            replaced.
	 */
	public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
		// These paths are declared outside both mustSave blocks so the restore block after install
		// can reuse the values set during backup. They stay null when mustSave is false, so both
		// blocks depend on mustSave giving the same answer each time.
		String source = null;
		String dest = null;
		String loggerSource = null;
		String loggerDest = null;
		FileService sfs = null;
		String msg = null;

		CimomActions actions = CimomActions.instantiate(this);

		if (actions.mustSave()) {
			source = Utilities.concatenateDirFile(getInstallLocation(), "cimom.properties");
			dest = Utilities.concatenateDirFile(getInstallLocation(), "cimom.properties.sav");
			loggerSource = Utilities.concatenateDirFile(getInstallLocation(), "logger.properties");
			loggerDest = Utilities.concatenateDirFile(getInstallLocation(), "logger.properties.sav");

			try {
				sfs = (FileService) getService("fileService");
			} catch (ServiceException ignore) {
			}

			// Backup file(s) 1.
			try {
				// A missing source file is not an error here: the copy is skipped, and the restore
				// step later logs CantFindFile for the absent .sav file. A failed copy aborts the
				// replace with ProductException code 601 before anything is installed.
				if (sfs.fileExists(source)) {
					sfs.copyFile(source, dest, true);
					msg = ShowMessage.gi("ICAIns").resolve("BackupCimomFiles.FileSuccessBackup", new String[] { source, dest }, null);
					ShowMessage.writeLogOutput(msg);
				}
			} catch (ServiceException ignore) {
				String text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantCopyFile", new String[] { source, dest }, null);
				throw new ProductException(601, text);
			}

			// Backup file(s) 2.
			try {
				if (sfs.fileExists(loggerSource)) {
					sfs.copyFile(loggerSource, loggerDest, true);
					msg = ShowMessage.gi("ICAIns").resolve("BackupCimomFiles.FileSuccessBackup", new String[] { loggerSource, loggerDest }, null);
					ShowMessage.writeLogOutput(msg);
				}
			} catch (ServiceException ignore) {
				String text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantCopyFile", new String[] { loggerSource, loggerDest }, null);
				throw new ProductException(601, text);
			}
		}

		// call install routine
		this.install(support);

		// This runs after install has written the new property files, so each merge combines the
		// saved .sav file with the freshly installed one.
		if (actions.mustSave()) {
			// Restore files
			String backupFile = null;

			// Restore file(s) 1.
			try {
				// Makes another backup of the newly installed cimom.properties before the merge
				// touches it. Any failure is ignored so that the merge still runs.
				backupFile = BackupFile.makeABackup(source, null, 2);
			} catch (Exception ignore) {
			}

			try {
				// Unlike the backup step, restore failures are only logged as warnings, so the
				// replace still completes even if a merge fails.
				if (sfs.fileExists(dest)) {
					BackupSupport.mergePropertiesFiles(dest, source, null, null, null, null);
					msg = ShowMessage.gi("ICAIns").resolve("BackupCimomFiles.FileSuccessRestored", new String[] { source, dest }, null);
					ShowMessage.writeLogOutput(msg);
				} else {
					msg = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantFindFile", new String[] { dest }, null);
					ShowMessage.writeLogOutput("wrn", msg);
				}
			} catch (ServiceException seEx) {
				String text = ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { seEx.toString() }, null);
				ShowMessage.writeLogOutput("wrn", text);
				text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantRestoreFile", new String[] { dest, source }, null);
				ShowMessage.writeLogOutput(text);
			} catch (IOException ioEx) {
				String text = ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[] { ioEx.toString() }, null);
				ShowMessage.writeLogOutput("wrn", text);
				text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantRestoreFile", new String[] { dest, source }, null);
				ShowMessage.writeLogOutput(text);
			}
			// Restore file(s) 2.
			try {
				// This repeats the restore flow for logger.properties and runs whether or not the
				// cimom.properties restore succeeded.
				if (sfs.fileExists(loggerDest)) {
					BackupSupport.mergePropertiesFiles(loggerDest, loggerSource, null, null, null, null);
					msg = ShowMessage.gi("ICAIns").resolve("BackupCimomFiles.FileSuccessRestored", new String[] { loggerSource, loggerDest }, null);
					ShowMessage.writeLogOutput(msg);
				} else {
					msg = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantFindFile", new String[] { loggerDest }, null);
					ShowMessage.writeLogOutput("wrn", msg);
				}
			} catch (ServiceException seEx) {
				String text = ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { seEx.toString() }, null);
				ShowMessage.writeLogOutput("wrn", text);
				text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantRestoreFile", new String[] { loggerDest, loggerSource }, null);
				ShowMessage.writeLogOutput(text);
			} catch (IOException ioEx) {
				String text = ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[] { ioEx.toString() }, null);
				ShowMessage.writeLogOutput("wrn", text);
				text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantRestoreFile", new String[] { loggerDest, loggerSource }, null);
				ShowMessage.writeLogOutput(text);
			}
		}

	}

	/**
	 * Gets the size of the required bytes used for replacement
	 * 
	 * @return <code>RequiredBytesTable</code> - The required bytes table
	 */
	public RequiredBytesTable getRequiredBytesForReplace() throws ProductException {
		// Replacing copies the same files as a fresh install, so the install byte estimate is
		// reused.
		return getRequiredBytes();
	}

	/**
	 * Gets the estimated time required to replace the files
	 * 
	 * @return <code>int</code> - The estimated time to replace the files in
	 *         seconds
	 */
	public int getEstimatedTimeToReplace() {
		// Replacement time is taken to be the same as install time.
		return getEstimatedTimeToInstall();
	}

	/**
	 * Uninstalls the files
	 */
	public void uninstall(ProductActionSupport productActionSupport) throws ProductException {
		// No extra handling of the .sav files happens here; the whole removal is left to the base
		// class.
		super.uninstall(productActionSupport);
	}

}
