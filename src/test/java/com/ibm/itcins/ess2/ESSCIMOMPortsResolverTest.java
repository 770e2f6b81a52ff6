/*
 * Tests the static helpers that read and rewrite a CIMOM properties file. They read ports by key
 * with a bundle default and read the protocol. They write ports, and write the protocol together
 * with a DigestAuthentication flag. buildExample builds a silent example wizard without running it
 * before each test; only the panel test uses its cimObjectManagerPorts bean. Inputs are written
 * through file or copied from the media. Results are read back with load as Properties, or as raw
 * text where line order matters.
 */
package com.ibm.itcins.ess2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.itcins.ExampleRun;
import com.ibm.itcins.ess2.panels.ESSCIMAgentPortPanel;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ESSCIMOMPortsResolverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ExampleRun example;

    private Wizard wizard;

    @Before
    public void buildExample() throws Exception {
        example = new ExampleRun(tmp.getRoot());
        wizard = example.build("-silent");
    }

    /**
     * Writes the text as UTF-8 to a new temporary file and returns its path for the resolver
     * calls.
     */
    private String file(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f.getPath();
    }

    private static Properties load(String path) throws Exception {
        Properties p = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    /** Job 12: reads the media's port and protocol, writes port, protocol and DigestAuthentication, keeping the rest. */
    @Test
    public void portsResolverJob() throws Exception {
        String f = tmp.newFile().getPath();
        // The test works on a copy, so the media file stays unchanged.
        Files.copy(new File(ExampleRun.MEDIA, "cimom/cimom.properties").toPath(), new File(f).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        assertArrayEquals(new String[] { "5989" }, ESSCIMOMPortsResolver.getCIMOMDefaultPorts(f));
        assertEquals("5989", ESSCIMOMPortsResolver.getCIMOMDefaultPort(null, f));
        assertEquals("HTTPS", ESSCIMOMPortsResolver.getCIMOMDefaultProtocol(f));
        assertTrue(ESSCIMOMPortsResolver.updateCIMOMPorts(new String[] { "6000" }, f));
        assertTrue(ESSCIMOMPortsResolver.updateCIMOMProtocol("HTTP", f));
        Properties p = load(f);
        assertEquals("6000", p.getProperty("Port"));
        assertEquals("HTTP", p.getProperty("ServerCommunication"));
        // Setting HTTP also writes DigestAuthentication=false, and unrelated keys such as
        // CimomLogLevel keep their values.
        assertEquals("false", p.getProperty("DigestAuthentication"));
        assertEquals("info", p.getProperty("CimomLogLevel"));
        assertEquals("HTTP", ESSCIMOMPortsResolver.getCIMOMDefaultProtocol(f));
        assertArrayEquals(new String[] { "6000" }, ESSCIMOMPortsResolver.getCIMOMDefaultPorts(f));
    }

    /** Read rules: blank ports take the bundle default, a missing protocol is HTTPS, an unreadable file gives null ports and "" protocol. */
    @Test
    public void readRules() throws Exception {
        // Port holds only spaces, which counts as blank and yields the bundle default 5989.
        String f = file("# settings\nPort=  \nOther=7\n");
        assertArrayEquals(new String[] { "5989" }, ESSCIMOMPortsResolver.getCIMOMDefaultPorts(f));
        // The key-list form keeps the keys' order: the blank Port gives 5989 and Other gives its
        // own 7.
        assertArrayEquals(new String[] { "5989", "7" }, ESSCIMOMPortsResolver.getCIMOMDefaultPorts(new String[] { "Port", "Other" }, f));
        assertEquals("5989", ESSCIMOMPortsResolver.getCIMOMDefaultPort("Port", f));
        assertEquals("7", ESSCIMOMPortsResolver.getCIMOMDefaultPort("Other", f));
        assertEquals("HTTPS", ESSCIMOMPortsResolver.getCIMOMDefaultProtocol(f));
        // For a path that does not exist, the port reads return null and the protocol read returns
        // an empty string rather than HTTPS.
        String missing = new File(tmp.getRoot(), "none.properties").getPath();
        assertNull(ESSCIMOMPortsResolver.getCIMOMDefaultPorts(missing));
        assertNull(ESSCIMOMPortsResolver.getCIMOMDefaultPort("Port", missing));
        assertEquals("", ESSCIMOMPortsResolver.getCIMOMDefaultProtocol(missing));
    }

    /** Write rules: empty values leave their key, DigestAuthentication is true only for HTTPS (the default), other lines stay, failures give false. */
    @Test
    public void writeRules() throws Exception {
        String f = file("# settings\nPort=5989\nCimomLogLevel=info\n");
        // With an empty port string the Port line stays at 5989. A null protocol falls back to
        // HTTPS with DigestAuthentication=true, and both lines are appended after the existing
        // ones.
        assertTrue(ESSCIMOMPortsResolver.updateCIMOMPorts(new String[] { "" }, f));
        assertTrue(ESSCIMOMPortsResolver.updateCIMOMProtocol(null, f));
        // Carriage returns are stripped, so the comparison holds whatever line ending the writer
        // used.
        assertEquals("# settings\nPort=5989\nCimomLogLevel=info\nServerCommunication=HTTPS\nDigestAuthentication=true\n",
                new String(Files.readAllBytes(new File(f).toPath()), "UTF-8").replace("\r", ""));
        // Lower-case https still yields false, so the HTTPS test behind DigestAuthentication is
        // case-sensitive.
        assertTrue(ESSCIMOMPortsResolver.updateCIMOMProtocol("https", f));
        assertEquals("false", load(f).getProperty("DigestAuthentication"));
        try {
            // An empty port array throws IllegalArgumentException instead of returning false.
            ESSCIMOMPortsResolver.updateCIMOMPorts(new String[0], f);
            fail("empty port values accepted");
        } catch (IllegalArgumentException expected) {
        }
        // The folders in this path do not exist, so the file cannot be written and both updates
        // return false.
        String bad = new File(tmp.getRoot(), "no/dir/cimom.properties").getPath();
        assertFalse(ESSCIMOMPortsResolver.updateCIMOMPorts(new String[] { "6000" }, bad));
        assertFalse(ESSCIMOMPortsResolver.updateCIMOMProtocol("HTTP", bad));
    }

    /** The user's port and protocol come from the cimObjectManagerPorts panel; without a protocol (or panel) it is HTTPS. */
    @Test
    public void userValuesFromPortPanel() throws Exception {
        ESSCIMAgentPortPanel panel = (ESSCIMAgentPortPanel) wizard.getWizardTree().findWizardBean("cimObjectManagerPorts");
        // setPort feeds the user port list; the protocol stays HTTPS until setServerCommunication
        // is called.
        panel.setPort("6000");
        assertArrayEquals(new String[] { "6000" }, ESSCIMOMPortsResolver.getUserCIMOMPorts());
        assertEquals("HTTPS", ESSCIMOMPortsResolver.getUserCimomDefaultProtocol());
        panel.setServerCommunication("HTTP");
        assertEquals("HTTP", ESSCIMOMPortsResolver.getUserCimomDefaultProtocol());
        // After rebuilding as an uninstaller, the port list is a single null and the protocol
        // falls back to HTTPS.
        example.build("-uninstall", "-silent");
        assertArrayEquals(new String[] { null }, ESSCIMOMPortsResolver.getUserCIMOMPorts());
        assertEquals("HTTPS", ESSCIMOMPortsResolver.getUserCimomDefaultProtocol());
    }
}
