package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BackupFile {

    /**
     * Creates the directory location.n, with n the first free number from 1; a relative
     * location is taken under installDir.
     *
     * @return the path of the new directory
     * @throws IOException if the directory cannot be created
     */
    public static String createABackupDir(String location, String installDir) throws IOException {
        File base = new File(location);
        if (!base.isAbsolute()) {
            // Example: location "backup" with installDir "/opt/x" gives the base "/opt/x/backup".
            base = new File(installDir, location);
        }
        int n = 1;
        File dir = new File(base.getPath() + "." + n);
        // Any existing entry, file or directory, makes its number taken. With backup.1 and
        // backup.2 present, backup.3 is created.
        while (dir.exists()) {
            n++;
            dir = new File(base.getPath() + "." + n);
        }
        // mkdirs also creates missing parent directories.
        if (!dir.mkdirs()) {
            throw new IOException("Cannot create the directory " + dir.getPath());
        }
        return dir.getPath();
    }

    /**
     * Copies file into dir (null: the file's own directory) as name.1, name being the file's
     * name. Older copies move up one number (name.1 becomes name.2 ...) and at most keep copies
     * are left.
     *
     * @return the path of the new copy
     * @throws IOException if the file cannot be copied
     */
    public static String makeABackup(String file, String dir, int keep) throws IOException {
        File source = new File(file);
        File targetDir = (dir == null) ? source.getAbsoluteFile().getParentFile() : new File(dir);
        String name = source.getName();

        // opened first, so that a missing file leaves the older copies as they are
        InputStream in = new FileInputStream(source);
        try {
            // With keep 3: name.3 is deleted, name.2 becomes name.3, name.1 becomes name.2, and
            // the new copy is written as name.1. Numbers above keep are left alone. With keep 1 or
            // less, the old name.1 is simply overwritten.
            File oldest = new File(targetDir, name + "." + keep);
            if (oldest.exists()) {
                oldest.delete();
            }
            for (int i = keep - 1; i >= 1; i--) {
                File older = new File(targetDir, name + "." + i);
                if (older.exists()) {
                    older.renameTo(new File(targetDir, name + "." + (i + 1)));
                }
            }

            // An existing name.1 at this point is truncated and overwritten.
            OutputStream out = new FileOutputStream(new File(targetDir, name + ".1"));
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return new File(targetDir, name + ".1").getPath();
    }
}
