package com.ibm.itcins.ica1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Tells whether a file is in use by another holder.
 */
public class W32ICATNativeLib {

    /**
     * True when the regular file cannot be opened for writing, or another holder has a lock on
     * it. False for a directory or a missing file. The file is left unchanged.
     */
    public boolean checkFileInUse(String path) {
        File file = new File(path);
        // Directories and missing paths count as not in use.
        if (!file.isFile()) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            // Failing to open for writing, for example on a read-only file, counts as in use.
            raf = new RandomAccessFile(file, "rw");
        } catch (FileNotFoundException e) {
            return true;
        }
        try {
            // Returns null when another process holds a lock. A lock already held in this JVM
            // throws OverlappingFileLockException instead.
            FileLock lock = raf.getChannel().tryLock();
            if (lock == null) {
                return true;
            }
            lock.release();
            return false;
        } catch (OverlappingFileLockException e) {
            return true;
        } catch (IOException e) {
            // Any other I/O error counts as not in use.
            return false;
        } finally {
            try {
                raf.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
