/*
 * Drives the CIM Object Manager port panel through example installer runs: silent runs with -W
 * overrides, direct calls to the panel's queryEnter, queryExit, exited and execute steps, an
 * upgrade over an earlier install, and a real Swing walk-through. Each test finds the panel bean
 * by its id in the wizard tree and checks the panel's values, the run's exit code and output, or
 * the cimom.properties written to the install directory. Some tests repoint the user.dir system
 * property at a scratch media folder and restore it in finally blocks. The GUI test runs the
 * wizard on its own thread and steers it from the test thread by polling the current panel and
 * clicking buttons on the Swing event thread.
 */
package com.ibm.itcins.ess2.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.itcins.ExampleRun;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ESSCIMAgentPortPanelTest {

    /**
     * Shared by the silent test, which finds it after the "err ShowMessage: " prefix in the
     * output, and the GUI test, which reads it from the dialog's option pane.
     */
    private static final String INVALID_0 = "The CIM Object Manager port must be a number from 1 to 65535. The value 0 is not valid.";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The id is the same prefix used in the -W overrides, such as cimObjectManagerPorts.port=6000.
     */
    private static ESSCIMAgentPortPanel panel(Wizard w) {
        return (ESSCIMAgentPortPanel) w.getWizardTree().findWizardBean("cimObjectManagerPorts");
    }

    /**
     * The three fixed entries fill slots 0 to 2 and the extra arguments are copied after them, so
     * silent("-W", "x") gives {"-silent", "-G", "checkPrerequisite=no", "-W", "x"}.
     */
    private static String[] silent(String... more) {
        String[] args = new String[3 + more.length];
        args[0] = "-silent";
        args[1] = "-G";
        args[2] = "checkPrerequisite=no";
        System.arraycopy(more, 0, args, 3, more.length);
        return args;
    }

    /** Job 11 (silent): media default port and protocol, the user's values kept, an invalid port fatal. */
    @Test
    public void silentPortPanelJob() throws Exception {
        // Each of the three runs gets a new folder, so none of them finds a cimom.properties left
        // by an earlier run.
        ExampleRun r = new ExampleRun(tmp.newFolder()).run(silent());
        assertEquals(0, r.rc);
        assertEquals("5989", panel(r.wizard).getPort());
        // (?s) lets .* span line breaks, so the three keys must appear in this order, separated
        // only by whitespace; the HTTPS default comes with DigestAuthentication=true and HTTP with
        // false.
        assertTrue(r.read("cimom.properties").matches("(?s).*Port=5989\\s+ServerCommunication=HTTPS\\s+DigestAuthentication=true.*"));
        r = new ExampleRun(tmp.newFolder()).run(silent("-W", "cimObjectManagerPorts.port=6000", "-W", "cimObjectManagerPorts.serverCommunication=HTTP"));
        assertTrue(r.read("cimom.properties").matches("(?s).*Port=6000\\s+ServerCommunication=HTTP\\s+DigestAuthentication=false.*"));
        // Port 0 ends the silent run with exit code 1 before cimom.properties is written.
        r = new ExampleRun(tmp.newFolder()).run(silent("-W", "cimObjectManagerPorts.port=0"));
        assertEquals(1, r.rc);
        assertTrue(r.output, r.output.contains("err ShowMessage: " + INVALID_0));
        assertFalse(new File(r.installDir, "cimom.properties").exists());
    }

    /** Port rule: 0, non-numeric and 65536 are refused on Next, 1 and 65535 kept. */
    @Test
    public void portRangeValidation() throws Exception {
        // Built but not run, so the panel steps are called directly with a hand-made event.
        Wizard w = new ExampleRun(tmp.getRoot()).build();
        WizardBeanEvent event = new WizardBeanEvent(w);
        ESSCIMAgentPortPanel panel = panel(w);
        assertTrue(panel.queryEnter(event));
        assertTrue(panel.entered(event));
        // The empty string is refused too; each value is the assertion message, so a failure names
        // it.
        String[] refused = { "0", "abc", "65536", "" };
        for (int i = 0; i < refused.length; i++) {
            panel.setPort(refused[i]);
            assertFalse(refused[i], panel.queryExit(event));
        }
        // 1 and 65535 are the inclusive bounds of the accepted range.
        panel.setPort("1");
        assertTrue(panel.queryExit(event));
        panel.setPort("65535");
        assertTrue(panel.queryExit(event));
        panel.exited(event);
        assertTrue(panel.getPortsChanged());
    }

    /** Protocol rule (silent): an unknown protocol falls back to HTTPS, a known one stays; a blank port comes from the media. */
    @Test
    public void silentFillsBlankPortAndUnknownProtocol() throws Exception {
        Wizard w = new ExampleRun(tmp.getRoot()).build();
        ESSCIMAgentPortPanel panel = panel(w);
        // With no port set and an unknown protocol, execute fills the port with the media default
        // 5989 and replaces the protocol with HTTPS.
        panel.setServerCommunication("FTP");
        panel.execute(new WizardBeanEvent(w));
        assertEquals("5989", panel.getPort());
        assertEquals("HTTPS", panel.getServerCommunication());
        assertTrue(panel.getPortsChanged());
        panel.setServerCommunication("HTTP");
        panel.execute(new WizardBeanEvent(w));
        assertEquals("HTTP", panel.getServerCommunication());
    }

    /** Defaults come from the searched media's cimom/cimom.properties; without it the panel (GUI or silent) ends the wizard. */
    @Test
    public void defaultsFromSearchedMedia() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot());
        Wizard w = r.build();
        File media = tmp.newFolder("media");
        new File(media, "cimom").mkdir();
        // Only Port and ServerCommunication are given; queryEnter reads them from
        // cimom/cimom.properties under user.dir.
        Files.write(new File(media, "cimom/cimom.properties").toPath(), "Port=7000\nServerCommunication=HTTP\n".getBytes("UTF-8"));
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", media.getPath());
        try {
            ESSCIMAgentPortPanel panel = panel(w);
            assertTrue(panel.queryEnter(new WizardBeanEvent(w)));
            assertEquals("7000", panel.getPort());
            assertEquals("HTTP", panel.getServerCommunication());
            // A null port is filled again from the media file by execute.
            panel.setPort(null);
            panel.execute(new WizardBeanEvent(w));
            assertEquals("7000", panel.getPort());
            // This folder has no cimom/cimom.properties, so queryEnter refuses the panel and the
            // silent run that follows exits with 1.
            String empty = tmp.newFolder("empty").getPath();
            System.setProperty("user.dir", empty);
            assertFalse(panel.queryEnter(new WizardBeanEvent(w)));
            assertEquals(1, r.run(w, "-silent").rc);
            // A new wizard checks the silent path alone: execute without the media file, then the
            // run, also ends with exit code 1.
            w = r.build();
            System.setProperty("user.dir", empty);
            panel(w).execute(new WizardBeanEvent(w));
            assertEquals(1, r.run(w, "-silent").rc);
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }

    /** Job 11 (upgrade): keeping the configuration of an installed 1.2 skips the panel and turns the port update off. */
    @Test
    public void upgradeKeepingConfigurationSkipsPanel() throws Exception {
        ExampleRun r = new ExampleRun(tmp.getRoot()).run(silent("-W", "cimObjectManagerPorts.port=6000"));
        // The second run reuses the same install directory; its port 7000 is ignored, so the file
        // keeps 6000 and no port update message is printed.
        r.run(silent("-G", "saveConfiguration=yes", "-W", "cimObjectManagerPorts.port=7000"));
        assertEquals(0, r.rc);
        assertEquals(Boolean.FALSE, r.wizard.getServices().getValue("mustUpdateCimomPorts"));
        assertFalse(r.output, r.output.contains("port successfully updated"));
        assertTrue(r.read("cimom.properties").contains("Port=6000"));
        Wizard w = r.build();
        // "Y" also counts as keeping the configuration: the panel is skipped and the port update
        // is switched off.
        w.getServices().setValue("saveConfiguration", "Y");
        assertFalse(panel(w).queryEnter(new WizardBeanEvent(w)));
        assertEquals(Boolean.FALSE, w.getServices().getValue("mustUpdateCimomPorts"));
        // With "no" the panel is shown again and mustUpdateCimomPorts becomes true.
        w.getServices().setValue("saveConfiguration", "no");
        assertTrue(panel(w).queryEnter(new WizardBeanEvent(w)));
        assertEquals(Boolean.TRUE, w.getServices().getValue("mustUpdateCimomPorts"));
    }

    /**
     * Polls every 50 ms until the callable returns a value that is neither null nor Boolean.FALSE,
     * so it waits for an object or a boolean alike; it has no timeout of its own and relies on the
     * test's 60-second limit.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        T value;
        while ((value = condition.call()) == null || Boolean.FALSE.equals(value)) {
            Thread.sleep(50);
        }
        return value;
    }

    /**
     * Null while the UI is not a SwingWizardUI, which keeps waitFor polling.
     */
    private static DefaultSwingWizardPanelImpl current(Wizard w) {
        return w.getUI() instanceof SwingWizardUI ? ((SwingWizardUI) w.getUI()).getCurrentImpl() : null;
    }

    /**
     * The click runs on the event thread, and invokeAndWait blocks until the button's handler
     * returns.
     */
    private static void click(final Wizard w, final boolean next) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SwingWizardUI.NavigationController nav = ((SwingWizardUI) w.getUI()).getNavigationController();
            ((AbstractButton) (next ? nav.next() : nav.cancel())).doClick();
        });
    }

    /**
     * Depth-first search that checks the component itself before its children and returns the
     * first match, or null.
     */
    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            T found = find(children[i], type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first showing JDialog among all open windows, or null.
     */
    private static JDialog shownDialog() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                return (JDialog) windows[i];
            }
        }
        return null;
    }

    /** Job 11 (GUI): port 0 is refused with the validation dialog, then port 6000 is typed, kept and installed. */
    @Test(timeout = 60000)
    public void guiPortPanelJob() throws Exception {
        // Skipped where no display is available.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final ExampleRun r = new ExampleRun(tmp.getRoot());
        final String[] args = { "-G", "checkPrerequisite=no" };
        final Wizard w = r.build(args);
        // -1 marks a run that has not finished and -2 an exception on the wizard thread; both fail
        // the later check for 0.
        r.rc = -1;
        Thread run = new Thread(() -> {
            try {
                r.run(w, args);
            } catch (Exception e) {
                r.rc = -2;
            }
        });
        run.start();
        try {
            DefaultSwingWizardPanelImpl impl;
            // Presses Next on every panel before the port panel, waiting after each click until a
            // different panel is current, so one panel is never clicked twice.
            while (!((impl = waitFor(() -> current(w))) instanceof ESSCIMAgentPortPanelSwingImpl)) {
                final DefaultSwingWizardPanelImpl shown = impl;
                click(w, true);
                waitFor(() -> current(w) != shown);
            }
            final JTextField field = find(impl, JTextField.class);
            assertEquals("5989", field.getText());
            SwingUtilities.invokeAndWait(() -> field.setText("0"));
            click(w, true);
            // Next with port 0 opens the validation dialog; waitFor blocks until it shows.
            final JDialog dialog = waitFor(() -> shownDialog());
            assertEquals(INVALID_0, find(dialog, JOptionPane.class).getMessage());
            SwingUtilities.invokeAndWait(() -> dialog.dispose());
            SwingUtilities.invokeAndWait(() -> field.setText("6000"));
            click(w, true);
            // Waits up to 30 seconds for the install to finish after the last Next.
            run.join(30000);
            assertEquals(0, r.rc);
            assertEquals("6000", panel(w).getPort());
            assertTrue(r.read("cimom.properties").contains("Port=6000"));
        } finally {
            // After a failure, closes any open dialog and presses Cancel so the wizard thread can
            // end.
            if (run.isAlive()) {
                JDialog dialog = shownDialog();
                if (dialog != null) {
                    SwingUtilities.invokeAndWait(() -> dialog.dispose());
                }
                click(w, false);
                run.join(10000);
            }
        }
    }
}
