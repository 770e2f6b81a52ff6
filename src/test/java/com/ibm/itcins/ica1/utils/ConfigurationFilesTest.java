/*
 * Exercises three configuration helpers against files in a fresh temporary folder for each test.
 * ICAProfileParser reads and rewrites sectioned key=value files, BackupFile makes numbered backup
 * folders and rotating copies, and BackupSupport.mergePropertiesFiles carries saved values into a
 * new file. Fixtures go in through write and are checked through read, which folds CRLF to LF so
 * the expected strings hold whatever line separator the helpers write.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ICAProfileParser parser = new ICAProfileParser();

    private String write(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f.getPath();
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").replace("\r\n", "\n");
    }

    /** Profile files: values by section and case, defaults, in-place rewrite keeping comments, missing file. */
    @Test
    public void profileReadAndRewrite() throws Exception {
        // One key sits before any section and Level appears in two sections, so looking in the
        // wrong section would return OFF instead of INFO.
        String f = write("cimom.properties", "# CIMOM\nPort = 5989\n\n[log]\n; level\nLevel=INFO\n\n[other]\nLevel=OFF\n");
        assertEquals("5989", parser.getProfileString(f, null, "Port", "x", true));
        // With the last argument true, keys match case-sensitively, so port misses Port and the
        // default x comes back; with false it matches, and the LOG lookup below shows section
        // names follow the same flag.
        assertEquals("x", parser.getProfileString(f, null, "port", "x", true));
        assertEquals("5989", parser.getProfileString(f, null, "port", "x", false));
        assertEquals("INFO", parser.getProfileString(f, "log", "Level", null, true));
        assertEquals("INFO", parser.getProfileString(f, "LOG", "level", null, false));
        assertNull(parser.getProfileString(f, "none", "Level", null, true));
        // A null section searches only the keys before the first header, so Level, which exists
        // only inside sections, gives the default.
        assertNull(parser.getProfileString(f, null, "Level", null, true));
        parser.setProfileString(f, null, "Port", "6000");
        parser.setProfileString(f, "log", "File", "cimom.log");
        parser.setProfileString(f, "new", "A", "1");
        // Port is replaced in place and loses the spaces around the equals sign, File is added at
        // the end of [log] before its blank line, [new] is appended at the end with no blank line
        // before it, and both comment lines remain.
        assertEquals("# CIMOM\nPort=6000\n\n[log]\n; level\nLevel=INFO\nFile=cimom.log\n\n[other]\nLevel=OFF\n[new]\nA=1\n", read(f));
        String created = new File(tmp.getRoot(), "created.properties").getPath();
        parser.setProfileString(created, null, "B", "2");
        // Setting a key in a file that does not exist creates the file with just that line.
        assertEquals("B=2\n", read(created));
        try {
            parser.getProfileString(new File(tmp.getRoot(), "missing").getPath(), null, "Port", "x", true);
            fail();
        } catch (IOException expected) {
        }
    }

    /** Backup folders: backup.n with the first free n, relative to the install folder; IOException when it cannot be made. */
    @Test
    public void backupFolders() throws Exception {
        String inst = tmp.newFolder("inst").getPath();
        assertEquals(new File(inst, "backup.1").getPath(), BackupFile.createABackupDir("backup", inst));
        assertEquals(new File(inst, "backup.2").getPath(), BackupFile.createABackupDir("backup", inst));
        assertTrue(new File(inst, "backup.2").isDirectory());
        String abs = new File(tmp.getRoot(), "abs").getPath();
        // A name that is already absolute ignores the install folder and only gets the .1 suffix.
        assertEquals(abs + ".1", BackupFile.createABackupDir(abs, inst));
        String file = write("plain", "x");
        try {
            BackupFile.createABackupDir("backup", file);
            fail();
        } catch (IOException expected) {
        }
    }

    /** Backup copies: name.1 is the newest, older ones shift up, at most keep are left; a missing file changes nothing. */
    @Test
    public void backupRotation() throws Exception {
        File dir = tmp.newFolder("copies");
        for (int i = 1; i <= 3; i++) {
            String f = write("cimom.properties", "v" + i);
            // Each pass writes new content and backs it up with keep 2, and the newest copy is
            // always name.1; after three passes v3 is in .1, v2 is in .2 and v1 is gone.
            assertEquals(new File(dir, "cimom.properties.1").getPath(), BackupFile.makeABackup(f, dir.getPath(), 2));
        }
        assertEquals("v3", read(new File(dir, "cimom.properties.1").getPath()));
        assertEquals("v2", read(new File(dir, "cimom.properties.2").getPath()));
        assertFalse(new File(dir, "cimom.properties.3").exists());
        // A null target folder puts the copy beside the original.
        String beside = BackupFile.makeABackup(write("logger.properties", "L"), null, 1);
        assertEquals(new File(tmp.getRoot(), "logger.properties.1").getPath(), beside);
        try {
            BackupFile.makeABackup(new File(tmp.getRoot(), "nofile").getPath(), dir.getPath(), 2);
            fail();
        } catch (IOException expected) {
        }
        // The failed backup of a missing file did not shift the existing copies.
        assertEquals("v2", read(new File(dir, "cimom.properties.2").getPath()));
    }

    /** Merge of saved settings: saved values replace the new ones in place; only and skip lists; sections. */
    @Test
    public void mergeSavedSettings() throws Exception {
        String saved = write("saved", "Port=6000\nServerCommunication=HTTP\nExtra=1\n");
        String target = write("target", "# new\nPort=5989\nServerCommunication=HTTPS\n");
        // Extra is on the skip list, so it is not added; the comment line and key order stay and
        // only the values change.
        BackupSupport.mergePropertiesFiles(saved, target, null, null, null, new String[] { "Extra" });
        assertEquals("# new\nPort=6000\nServerCommunication=HTTP\n", read(target));
        String other = write("other", "[s]\nPort=1\n");
        // With section s and an only list of Port and Extra, the saved keys, which sit before any
        // section, end up in the target's [s]: Port is replaced, Extra is appended because it is
        // listed, and ServerCommunication is left out.
        BackupSupport.mergePropertiesFiles(saved, other, null, "s", new String[] { "Port", "Extra" }, null);
        assertEquals("[s]\nPort=6000\nExtra=1\n", read(other));
    }
}
