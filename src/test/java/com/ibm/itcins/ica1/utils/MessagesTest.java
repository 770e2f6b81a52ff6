/*
 * Tests constants and message lookup in a wizard built in silent mode by ExampleRun.
 * BldUtil.instantiate returns a replacement constants bundle chosen by platform. ShowMessage
 * instances are registered under a name and resolve keys through a bundle list, filling in
 * arguments and wizard variables; they also log a warning once per key and set the wizard title
 * from beans. os.name is set before a build to get the Windows chain and is restored after each
 * test.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import com.ibm.itcins.ess2.ESSIConst;
import com.ibm.itcins.ess2.W32ESSIConst;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.ica2.W32ICAInstConst;
import com.installshield.wizard.Wizard;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ListResourceBundle;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MessagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String osName = System.getProperty("os.name");

    @After
    public void restore() {
        System.setProperty("os.name", osName);
    }

    /**
     * Its only value mixes the {0} and {1} arguments with a $GLOBAL wizard-variable reference.
     */
    public static class First extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { "k", "first" }, { "only", "{0} of {1} in $GLOBAL(CIMOMNAME)" } };
        }
    }

    /**
     * Overrides k, so the lookups show which bundle wins.
     */
    public static class Second extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { "k", "second" } };
        }
    }

    private Wizard build() throws Exception {
        return new ExampleRun(tmp.getRoot()).build("-silent");
    }

    private static ICAInstConst constants() {
        // Asks for the base class by name; the class that comes back is the platform's
        // replacement.
        return (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
    }

    /** Bundle chain: the ESS replacement, and on Windows W32ESSIConst -> ESSIConst -> W32ICAInstConst -> ICAInstConst. */
    @Test
    public void bundleChain() throws Exception {
        build();
        ICAInstConst b = constants();
        assertEquals(ESSIConst.class, b.getClass());
        assertEquals("ibmcimagent", b.getString("productKey"));
        assertEquals("/lib/JCE", b.getString("JCE"));
        // essKey exists only in the Windows chain, so here the given default null is returned.
        assertNull(b.getString("essKey", null));
        System.setProperty("os.name", "Windows XP");
        build();
        b = constants();
        assertEquals(W32ESSIConst.class, b.getClass());
        assertEquals("SOFTWARE\\IBM\\IBM ESS CLI", b.getString("essKey"));
        // The Windows bundles give paths with backslashes, and cimomDefaultPort still comes from a
        // bundle further down the chain.
        assertEquals("\\lib", b.getString("JLOG"));
        assertEquals("ibmcimagent", b.getString("productKey"));
        assertEquals("\\lib\\JCE", b.getString("JCE"));
        assertEquals("5989", b.getString("cimomDefaultPort"));
        // Without the replacement step, the same name yields the Windows base class.
        assertEquals(W32ICAInstConst.class, BldUtil.instantiateWithoutReplace(ICAInstConst.class.getName()).getClass());
        try {
            // An unknown class name fails with NoClassDefFoundError, not ClassNotFoundException.
            BldUtil.instantiate("com.ibm.itcins.NoSuchConst");
            fail();
        } catch (NoClassDefFoundError expected) {
        }
    }

    /** Lookup: the later bundle first, then the default, then the key; arguments; wizard variables. */
    @Test
    public void messageLookup() throws Exception {
        Wizard w = build();
        ShowMessage sm = ShowMessage.gi("MessagesTest", w.getWizardTree().findWizardBean("setVariables"),
                new String[] { First.class.getName(), Second.class.getName() });
        // Calling gi with the name alone returns the instance registered by the three-argument
        // call.
        assertSame(sm, ShowMessage.gi("MessagesTest"));
        // Second comes later in the list, so its k wins over First's and the default is not used.
        assertEquals("second", sm.resolve("k", null, "default"));
        // The arguments fill {0} and {1}, and $GLOBAL(CIMOMNAME) is replaced by that wizard
        // variable's value.
        assertEquals("1 of 2 in CIM Object Manager for DS Open API", sm.resolve("only", new String[] { "1", "2" }, null));
        // When no bundle has the key, the default text is used as the pattern for the arguments.
        assertEquals("default 7", sm.resolve("missing", new String[] { "7" }, "default {0}"));
        // With neither a bundle entry nor a default, the key itself is returned.
        assertEquals("missing", sm.resolve("missing", null, null));
        assertEquals("IBM ESS CLI version installed on the system is 1.0.\n CIM agent for the IBM TotalStorage DS Open API requires at least 2.4.0.236.",
                ShowMessage.gi("ICAIns").resolve("ICAInstall.EssClientOldVersionMessage", new String[] { "1.0", "2.4.0.236" }, null));
        try {
            ShowMessage.gi("MessagesTest", null, new String[] { "com.ibm.itcins.NoSuchResources" });
            fail();
        } catch (NoClassDefFoundError expected) {
        }
    }

    /** writeLogOutputOnce logs a key's warning only the first time. */
    @Test
    public void logOnce() throws Exception {
        build();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The log lines go to standard output, so it is captured here; the finally block restores
        // it even if a call throws.
        System.setOut(new PrintStream(buf, true));
        try {
            ShowMessage.writeLogOutputOnce("MessagesTest.a", "CLI missing");
            ShowMessage.writeLogOutputOnce("MessagesTest.a", "CLI missing");
            ShowMessage.writeLogOutputOnce("MessagesTest.b", "CLI old");
        } finally {
            System.setOut(out);
        }
        // The repeated key printed nothing. Each line is the wrn ShowMessage prefix plus the text,
        // and line ends are folded to a bar so the check holds on any platform.
        assertEquals("wrn ShowMessage: CLI missing|wrn ShowMessage: CLI old|", buf.toString().replaceAll("\r?\n", "|"));
    }

    /** setWizardTitle: prefix and the bean's title text, else the default title. */
    @Test
    public void wizardTitle() throws Exception {
        Wizard w = build();
        ShowMessage sm = ShowMessage.gi("ICAIns");
        sm.setDefaultWizardTitle("Setup");
        sm.setPrefixWizardTitle("Setup - ");
        sm.setWizardTitle(w.getWizardTree().findWizardBean("installPrereq"));
        assertEquals("Setup - Prerequisite Check", w.getTitle());
        sm.setWizardTitle(w.getWizardTree().findWizardBean("setVariables"));
        // A bean without title text falls back to the default title, and the prefix is not added.
        assertEquals("Setup", w.getTitle());
        sm.setPrefixWizardTitle(null);
        sm.setWizardTitle(w.getWizardTree().findWizardBean("cliNotInstalledWarning"));
        // With no prefix, the bean's title stands alone.
        assertEquals("IBM ESS CLI check", w.getTitle());
        sm.setWizardTitle(null);
        // A null bean also gives the default title.
        assertEquals("Setup", w.getTitle());
    }
}
