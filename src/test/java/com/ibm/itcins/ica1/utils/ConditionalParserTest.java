/*
 * Checks ConditionalParser, which evaluates property values that start with a bracketed condition
 * on the installed and installing versions and on file existence. When the condition holds, the
 * trimmed text after the bracket is kept; otherwise the value becomes an empty string. The cases
 * cover the media's preserveconfig.properties, each operator and term, malformed conditions, the
 * static vector helpers and VersionConvertor patterns. Most cases pass a null wizard and a null
 * media path.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import com.installshield.wizard.Wizard;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConditionalParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Takes alternating keys and values, so the argument count must be even.
     */
    private static Properties props(String... keyValues) {
        Properties p = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    private static Properties parse(ConditionalParser cp) throws ParseException {
        return cp.parseProperties(cp.propertyNamesAsVector());
    }

    /** The media's preserve-configuration file for an upgrade from 1.1.0.0 to 1.2.0.1. */
    @Test
    public void mediaConditions() throws Exception {
        Wizard w = new ExampleRun(tmp.getRoot()).build("-silent");
        Properties p = new Properties();
        InputStream in = new FileInputStream(new File(ExampleRun.MEDIA, "preserveconfig.properties"));
        try {
            p.load(in);
        } finally {
            in.close();
        }
        File inst = tmp.newFolder("inst");
        // The empty provider-cfg.xml makes the exists() condition on it true, so filesToRestore.2
        // keeps the file name.
        new File(inst, "provider-cfg.xml").createNewFile();
        ConditionalParser cp = new ConditionalParser(p, w, "1.1.0.0", "1.2.0.1", inst.getPath(), ExampleRun.MEDIA.getPath());
        // The regex must match the whole key, and the sort puts the keys in a stable order.
        Vector keys = ConditionalParser.filterVector(cp.propertyNamesAsVector(), "filesToSave\\..*");
        ConditionalParser.sortStringVector(keys);
        assertEquals(Arrays.asList("filesToSave.1", "filesToSave.2"), keys);
        Properties r = parse(cp);
        assertEquals("cimom.properties;logger.properties", r.getProperty("filesToSave.1"));
        assertEquals("provider-cfg.xml", r.getProperty("filesToRestore.2"));
        assertEquals("Check the CIM Object Manager for DS Open API user accounts: they were migrated from the older version.", r.getProperty("manualActionsMsgs.1"));
        assertEquals("", r.getProperty("startServicesAuto.1"));
        // With the installed version equal to the installing one, the filesToSave.1 condition
        // fails.
        assertEquals("", parse(new ConditionalParser(p, w, "1.2.0.1", "1.2.0.1", inst.getPath(), null)).getProperty("filesToSave.1"));
    }

    /** Terms: each operator, &&, exists under the installed path or a search folder, unknown version false. */
    @Test
    public void conditionTerms() throws Exception {
        File inst = tmp.newFolder("inst");
        File media = tmp.newFolder("media");
        new File(inst, "a.xml").createNewFile();
        new File(media, "b.xml").createNewFile();
        Properties p = props("lt", "[installed < 1.2.0.0] t", "le", "[installed <= 1.1.0.0] t", "eq", "[installed = 1.1.0.0]t",
                "ne", "[installed != 1.1.0.0] t", "ge", "[installing >= 1.10.0.0] t", "gt", "[installing > 1.9.9.9] t",
                "and", "[installed < 1.2.0.0 && installing < 1.2.0.0] t", "ex", "[exists(a.xml) && exists( b.xml )] t",
                "nx", "[exists(c.xml)] t", "plain", "  t ");
        Properties r = parse(new ConditionalParser(p, null, "1.1.0.0", "1.10.0.0", inst.getPath(), null, media.getPath()));
        String[] holds = { "lt", "le", "eq", "ge", "gt", "ex", "plain" };
        for (int i = 0; i < holds.length; i++) {
            assertEquals(holds[i], "t", r.getProperty(holds[i]));
        }
        assertEquals("", r.getProperty("ne"));
        assertEquals("", r.getProperty("and"));
        assertEquals("", r.getProperty("nx"));
        // With a null installed version both < and != are false.
        Properties none = parse(new ConditionalParser(props("a", "[installed < 9.0.0.0] t", "b", "[installed != 9.0.0.0] t"), null, null, "1.2.0.1", null, null));
        assertEquals("", none.getProperty("a"));
        assertEquals("", none.getProperty("b"));
    }

    /** Malformed conditions throw ParseException, even after a false term. */
    @Test
    public void parseErrors() throws Exception {
        String[] bad = { "[installed < 1.2.0.0 t", "[installed 1.2.0.0] t", "[installed < 1.2] t", "[installed < 1.2.0.0.1] t",
                "[exists(] t", "[exists a] t", "[newer] t", "[installed > 9.0.0.0 && ] t", "[] t" };
        for (int i = 0; i < bad.length; i++) {
            try {
                parse(new ConditionalParser(props("k", bad[i]), null, "1.1.0.0", "1.2.0.1", null, null));
                fail(bad[i]);
            } catch (ParseException expected) {
            }
        }
    }

    /** filterVector keeps whole-key matches; sortStringVector sorts in place; VersionConvertor patterns. */
    @Test
    public void vectorsAndVersionFormat() {
        Vector v = new Vector(Arrays.asList("b.2", "a.1", "xa.1", "b.1"));
        // The first pattern also matches "xa.1"; the second matches only "a.1" because the whole
        // key must match.
        assertEquals(Arrays.asList("a.1", "xa.1"), ConditionalParser.filterVector(v, ".*a\\..*"));
        assertEquals(Arrays.asList("a.1"), ConditionalParser.filterVector(v, "a\\..*"));
        // Sorts v itself in plain string order.
        ConditionalParser.sortStringVector(v);
        assertEquals(Arrays.asList("a.1", "b.1", "b.2", "xa.1"), v);
        String[] vrmf = { "1", "2", "0", "1" };
        // V, R, M and F in a pattern become the matching digits: "V.R" gives "1.2", and in "vV-FF"
        // the lowercase v stays while each F becomes 1.
        assertArrayEquals(new String[] { "1.2", "0", "1" }, new VersionConvertor(new String[] { "V.R", "M", "F" }).formatVRMF(vrmf));
        assertArrayEquals(new String[] { "v1-11" }, new VersionConvertor(new String[] { "vV-FF" }).formatVRMF(vrmf));
    }
}
