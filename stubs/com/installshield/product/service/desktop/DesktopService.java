/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.service.desktop;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Desktop folders and items, as folders and files under standin.home:
 * desktop/&lt;context without the $ signs&gt;/&lt;folder&gt;/&lt;item&gt;, the item file holding its target.
 */
public class DesktopService {

    public void createDesktopItem(String context, String folder, String item, String target) throws ServiceException {
        File dir = getFolder(context, folder);
        File file = new File(dir, item);
        try {
            dir.mkdirs();
            FileWriter out = new FileWriter(file);
            out.write(target == null ? "" : target);
            out.close();
        } catch (IOException e) {
            throw new ServiceException("Cannot create desktop item " + file + ": " + e);
        }
    }

    public void removeDesktopItem(String context, String folder, String item) throws ServiceException {
        File file = new File(getFolder(context, folder), item);
        if (!file.isFile() || !file.delete()) {
            throw new ServiceException("Cannot remove desktop item " + file);
        }
    }

    public void removeDesktopFolder(String context, String folder) throws ServiceException {
        File dir = getFolder(context, folder);
        if (dir.exists()) {
            delete(dir);
        }
    }

    /** The folder of a context, or of a folder in it (a null folder is the context's own). */
    private static File getFolder(String context, String folder) {
        File dir = new File(new File(WizardServices.getHome(), "desktop"), context.replaceAll("\\$", ""));
        return folder == null ? dir : new File(dir, folder);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
