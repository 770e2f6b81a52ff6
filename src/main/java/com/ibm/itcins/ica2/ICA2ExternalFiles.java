/*
 * Copies a folder tree from the installer media into a target folder as a product action and
 * removes it again on uninstall. sourceDirectory is a plain path used directly with java.io.File.
 * installLocation may hold variables that are resolved each time it is read. install walks the
 * tree with copyTree through the wizard's file service. uninstall mirrors the source listing with
 * deleteTree, so only names the media holds are removed. getRequiredBytes and getFilesCount walk
 * the same source tree to report its size and file count.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

/**
 * Copies a folder of the installer's media into its install location.
 */
public class ICA2ExternalFiles extends ProductAction {

    /**
     * Never resolved, unlike installLocation; it must name a local folder that java.io.File can
     * list.
     */
    private String sourceDirectory;
    private String installLocation;

    public String getSourceDirectory() {
        return sourceDirectory;
    }

    public void setSourceDirectory(String sourceDirectory) {
        this.sourceDirectory = sourceDirectory;
    }

    /**
     * The install location with its variables resolved; null when none is set.
     */
    public String getInstallLocation() {
        if (installLocation == null)
            return null;
        // The stored text keeps its variables and is resolved on every read, so the result follows
        // the wizard values as they stand at that moment.
        return resolveString(installLocation);
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    /**
     * The number of regular files under the source directory, 0 when there is none.
     */
    public int getFilesCount() {
        if (sourceDirectory == null)
            return 0;
        return countFiles(new File(sourceDirectory));
    }

    /**
     * Copies the source tree into the install location; nothing to do without both.
     */
    public void install(ProductActionSupport support) throws ProductException {
        String target = getInstallLocation();
        // A missing source, a missing target or a source that is not a folder makes install do
        // nothing rather than fail.
        if (sourceDirectory == null || target == null)
            return;
        File source = new File(sourceDirectory);
        if (!source.isDirectory())
            return;

        FileService fileService = null;
        try {
            fileService = (FileService) getService("fileService");
        }
        catch (ServiceException e) {
            // Without the file service nothing can be copied, so the failure is raised to the
            // product run as a ProductException.
            throw new ProductException(e.toString());
        }
        copyTree(fileService, source, target);
    }

    /**
     * Deletes from the install location the files that the source holds, and the folders left
     * empty. When the source is not known, the whole install location is deleted.
     */
    public void uninstall(ProductActionSupport support) throws ProductException {
        String target = getInstallLocation();
        if (target == null)
            return;
        if (sourceDirectory == null || !new File(sourceDirectory).isDirectory()) {
            // With no source listing there is no way to tell which names were installed, so
            // everything under the target is deleted.
            Utilities.deleteAllYouCan(target);
            return;
        }
        deleteTree(new File(sourceDirectory), new File(target));
    }

    /**
     * The total size of the source files, needed under the install location.
     */
    public RequiredBytesTable getRequiredBytes() throws ProductException {
        RequiredBytesTable table = new RequiredBytesTable();
        String target = getInstallLocation();
        // With no target the table stays empty; an unreadable source adds 0 bytes because
        // sizeOfFiles returns 0 when listFiles gives null.
        if (sourceDirectory != null && target != null)
            table.addBytes(target, sizeOfFiles(new File(sourceDirectory)));
        return table;
    }

    /**
     * Creates targetDir when absent, then copies each file with overwrite set to true and recurses
     * into subfolders, so the target ends up with the source tree laid over what it already held.
     * source is updated before each copy so that the error message names the path being handled
     * when the service failed.
     */
    private void copyTree(FileService fileService, File sourceDir, String targetDir) throws ProductException {
        String source = sourceDir.getPath();
        try {
            if (!fileService.fileExists(targetDir))
                fileService.createDirectory(targetDir);
            String[] names = sourceDir.list();
            for (int i = 0; i < names.length; i++) {
                File child = new File(sourceDir, names[i]);
                String dest = Utilities.concatenateDirFile(targetDir, names[i]);
                source = child.getPath();
                if (child.isDirectory())
                    copyTree(fileService, child, dest);
                else
                    fileService.copyFile(source, dest, true);
            }
        }
        catch (ServiceException e) {
            String text = ShowMessage.gi("ICAIns").resolve("ICAInstall.CantCopyFile", new String[] { source, targetDir }, null);
            throw new ProductException(text + " " + e.getMessage());
        }
    }

    /**
     * Works depth first: it deletes in the target each name the source has, then tries to remove
     * the target folder itself. File.delete only returns false on failure, so files that cannot be
     * deleted stay without any report.
     */
    private void deleteTree(File sourceDir, File targetDir) {
        String[] names = sourceDir.list();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                File child = new File(sourceDir, names[i]);
                File installed = new File(targetDir, names[i]);
                if (child.isDirectory())
                    deleteTree(child, installed);
                else
                    installed.delete();
            }
        }
        // Only an empty folder is removed; files added after the install stay.
        targetDir.delete();
    }

    /**
     * Counts only entries for which isFile is true; an unlistable folder counts 0, so a missing
     * source gives 0.
     */
    private int countFiles(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        if (files == null)
            return 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory())
                count += countFiles(files[i]);
            else if (files[i].isFile())
                count++;
        }
        return count;
    }

    /**
     * Sums in a long, so a large tree cannot overflow an int; for example, files of 10 and 20
     * bytes plus a subfolder holding a 5-byte file give 35.
     */
    private long sizeOfFiles(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null)
            return 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory())
                size += sizeOfFiles(files[i]);
            else if (files[i].isFile())
                size += files[i].length();
        }
        return size;
    }
}
