/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files and folders, done with java.io. */
public class FileService {

    public boolean fileExists(String path) throws ServiceException {
        return new File(path).exists();
    }

    public String getParent(String path) throws ServiceException {
        return new File(path).getParent();
    }

    public void createDirectory(String path) throws ServiceException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ServiceException("Cannot create directory " + path);
        }
    }

    /** Copies a file to dest (a file name), creating dest's folder; an existing dest is kept unless overwrite. */
    public void copyFile(String source, String dest, boolean overwrite) throws ServiceException {
        File to = new File(dest);
        if (to.exists() && !overwrite) {
            return;
        }
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            createDirectory(parent.getPath());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
        } catch (IOException e) {
            throw new ServiceException("Cannot copy " + source + " to " + dest + ": " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // only closing: the copy is done or has already failed
            }
        }
    }
}
