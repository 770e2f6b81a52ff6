/*
 * Tests W32Utl's search for locked files under given folders or files, filtered by extension and
 * excluded subfolders. It also covers the extension dot index, service pack parsing and the
 * Windows system drive paths. Locks are FileChannel locks held by this JVM through handles kept in
 * open until restore closes them. The static MAX_TIME_LOCKED_FILES is cut to 300 ms before each
 * test; it is restored afterwards together with os.name and sun.os.patch.level, since these values
 * are shared across tests.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class W32UtlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<RandomAccessFile> open = new ArrayList<RandomAccessFile>();
    /**
     * Saved when the test object is built, because shortWait changes this static field.
     */
    private final long maxTime = W32Utl.MAX_TIME_LOCKED_FILES;
    private final String osName = System.getProperty("os.name");
    private final String patchLevel = System.getProperty("sun.os.patch.level");

    @Before
    public void shortWait() {
        // 300 ms keeps the waiting test short, and that test's timing checks rely on this value.
        W32Utl.MAX_TIME_LOCKED_FILES = 300L;
    }

    @After
    public void restore() throws Exception {
        W32Utl.MAX_TIME_LOCKED_FILES = maxTime;
        System.setProperty("os.name", osName);
        // System.setProperty rejects a null value, so a property that was unset is cleared
        // instead.
        if (patchLevel == null) {
            System.clearProperty("sun.os.patch.level");
        } else {
            System.setProperty("sun.os.patch.level", patchLevel);
        }
        // Closing releases the locks and handles before the temporary folder is deleted, which on
        // Windows fails for files that are still open.
        for (RandomAccessFile f : open) {
            f.close();
        }
    }

    /** A file under root, held under an exclusive lock by this JVM when locked. */
    private String file(String path, boolean locked) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.write(1);
        open.add(raf);
        if (locked) {
            FileLock lock = raf.getChannel().lock();
            assertNotNull(lock);
        }
        return f.getPath();
    }

    private String[] inUse(String[] dirs, String[] excluded, String[] exts) {
        return new W32Utl().getFilesInUse(dirs, excluded, exts);
    }

    /** Job 25: the locked files under a folder, filtered by extension, without the excluded folders. */
    @Test
    public void filesInUseJob() throws Exception {
        String jar = file("inst/lib/cimom.jar", true);
        file("inst/lib/free.jar", false);
        file("inst/lib/log.txt", true);
        file("inst/temp/other.jar", true);
        String root = new File(tmp.getRoot(), "inst").getPath();
        // free.jar is not locked, log.txt fails the jar filter, and temp/other.jar lies in the
        // excluded folder, which is given by its name relative to the root.
        assertArrayEquals(new String[] { jar }, inUse(new String[] { root }, new String[] { "temp" }, new String[] { "jar" }));
    }

    /** Extension filters: result order of the filter, noextension, the default order, root files, bad entries. */
    @Test
    public void filesInUseFilters() throws Exception {
        String cls = file("d/a/x.class", true);
        String exe = file("d/b/y.exe", true);
        String none = file("d/b/README", true);
        String txt = file("d/b/z.txt", true);
        String d = new File(tmp.getRoot(), "d").getPath();
        // Results follow the filter order, so README, which has no extension, comes before x.class
        // even though x.class is in folder a.
        assertArrayEquals(new String[] { none, cls }, inUse(new String[] { d }, null, new String[] { "noextension", "class" }));
        // Null, blank and nonexistent entries are ignored, and excluding a drops x.class.
        List<String> all = Arrays.asList(inUse(new String[] { d, null, " ", d + "/missing" }, new String[] { "a" }, null));
        assertEquals(exe, all.get(0));
        // Only y.exe's first place is fixed; the rest are compared as a set.
        assertEquals(new java.util.HashSet<String>(Arrays.asList(exe, none, txt)), new java.util.HashSet<String>(all));
        // An entry may be a file, and y.exe is then dropped by the txt filter.
        assertArrayEquals(new String[] { txt }, inUse(new String[] { txt, exe }, null, new String[] { "txt" }));
        assertEquals(0, inUse(null, null, null).length);
    }

    /** A locked file found inside a folder makes the scan wait once for its release; no wait when none is locked. */
    @Test
    public void lockedFileInFolderWaits() throws Exception {
        file("w/free.jar", false);
        String dir = new File(tmp.getRoot(), "w").getPath();
        long start = System.currentTimeMillis();
        assertEquals(0, inUse(new String[] { dir }, null, null).length);
        // With no locked file, the scan returns well before the 300 ms wait would end.
        assertTrue(System.currentTimeMillis() - start < 250);
        file("w/sub/busy.jar", true);
        start = System.currentTimeMillis();
        assertEquals(1, inUse(new String[] { dir }, null, null).length);
        // The locked file in the subfolder makes the scan wait about 300 ms, and 290 leaves slack
        // for timer granularity. The file is still reported because its lock is still held.
        assertTrue(System.currentTimeMillis() - start >= 290);
    }

    /** Extension dot: the last dot not at the start; a trailing dot is skipped. */
    @Test
    public void extDotIndexRules() {
        assertEquals(5, W32Utl.getExtDotIndex("cimom.jar"));
        // Only the last dot counts, which is index 9 in cimom.tar.gz.
        assertEquals(9, W32Utl.getExtDotIndex("cimom.tar.gz"));
        assertEquals(-1, W32Utl.getExtDotIndex(".profile"));
        assertEquals(-1, W32Utl.getExtDotIndex("README"));
        // A dot at the very start or end is not an extension dot; in a.b. the trailing dot is
        // skipped and the one at index 1 is used.
        assertEquals(-1, W32Utl.getExtDotIndex("a."));
        assertEquals(1, W32Utl.getExtDotIndex("a.b."));
    }

    /** Service pack level from sun.os.patch.level, system drive and menu paths from $D(os_main), Windows. */
    @Test
    public void serviceLevelAndSystemDrive() throws Exception {
        // os.name is set before the build so that the wizard resolves Windows folders.
        System.setProperty("os.name", "Windows XP");
        new ExampleRun(tmp.getRoot()).build("-silent");
        String[] levels = { "Service Pack 4", "Service Pack 3 build 7", "unknown", "" };
        int[] expected = { 4, 7, -1, 0 };
        for (int i = 0; i < levels.length; i++) {
            System.setProperty("sun.os.patch.level", levels[i]);
            // Service Pack 3 build 7 gives 7, not 3; text without a number gives -1, and empty
            // text gives 0.
            assertEquals(levels[i], expected[i], W32Utl.getW2kServiceLevel());
        }
        String os = ICAInstGlobals.getServices().resolveString("$D(os_main)");
        // The drive is the text before the first separator, for example C: from C:\WINDOWS.
        String drive = os.substring(0, os.indexOf(File.separator));
        W32Utl utl = new W32Utl();
        assertEquals(drive, utl.getSystemDrive());
        assertEquals(drive + "\\Documents and Settings\\All Users\\Start Menu\\Programs\\", utl.programsMenuContext());
        assertEquals(drive + "\\Documents and Settings\\All Users\\Desktop\\", utl.desktop());
    }
}
