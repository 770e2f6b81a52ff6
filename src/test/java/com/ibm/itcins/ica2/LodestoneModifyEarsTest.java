/*
 * Runs complete silent installs through ExampleRun and checks the context parameters written into
 * the installed EAR archives. params opens the EAR as a zip and streams the nested WAR entry
 * through a ZipInputStream without unpacking it. It then turns each param-name and param-value
 * pair in the wanted XML entry into a name=value line.
 */
package com.ibm.itcins.ica2;

import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.service.product.ProductService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LodestoneModifyEarsTest {

    /**
     * Folder that holds the EAR files, relative to the install folder.
     */
    static final String APPS = "console/applications/installableApps/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ExampleRun run(String... more) throws Exception {
        // The fixed arguments come first, silent mode and the checkPrerequisite variable set to
        // no, followed by the caller's own.
        String[] args = new String[more.length + 3];
        args[0] = "-silent";
        args[1] = "-G";
        args[2] = "checkPrerequisite=no";
        System.arraycopy(more, 0, args, 3, more.length);
        return new ExampleRun(tmp.getRoot()).run(args);
    }

    /** The context-param values of the XML entry in the WAR in the EAR, as "name=value" lines. */
    static String params(File ear, String war, String xml) throws Exception {
        try (ZipFile zip = new ZipFile(ear)) {
            ZipEntry entry = zip.getEntry(war);
            // ZipFile cannot open an entry inside an inner archive, so the WAR is read as a stream
            // of its own entries.
            try (InputStream in = zip.getInputStream(entry); ZipInputStream wars = new ZipInputStream(in)) {
                for (ZipEntry e = wars.getNextEntry(); e != null; e = wars.getNextEntry()) {
                    if (e.getName().equals(xml)) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = wars.read(buf)) > 0;) {
                            bytes.write(buf, 0, n);
                        }
                        // Without DOTALL, each name and value must sit on one line, though
                        // whitespace may separate the two tags.
                        Matcher m = Pattern.compile("<param-name>(.*?)</param-name>\\s*<param-value>(.*?)</param-value>").matcher(bytes.toString("UTF-8"));
                        StringBuilder text = new StringBuilder();
                        while (m.find()) {
                            text.append(m.group(1)).append('=').append(m.group(2)).append('\n');
                        }
                        return text.toString();
                    }
                }
            }
        }
        // null means the XML entry was not found in the WAR.
        return null;
    }

    /** Job 23: help.ear gets the Eclipse location, SVCConsole.ear the CIMOM host (localhost by default) and cluster name. */
    @Test
    public void earsGetContextParams() throws Exception {
        ExampleRun r = run("-P", "modifyEars.cimomHost= host1 ", "-P", "modifyEars.clusterName= c1 ");
        File help = new File(r.installDir, APPS + "help.ear");
        File console = new File(r.installDir, APPS + "SVCConsole.ear");
        assertEquals("eclipseInstallLocation=" + new File(r.installDir, "console/eclipse") + "\n", params(help, "help.war", "WEB-INF/web.xml"));
        // The spaces around the -P values are trimmed before the values are written.
        assertEquals("cimomHost=host1\nclusterName=c1\n", params(console, "SVCConsole.war", "WEB-INF/application.xml"));
        run();
        // A second install into the same root without -P writes localhost for cimomHost, while
        // clusterName still reads c1.
        assertEquals("cimomHost=localhost\nclusterName=c1\n", params(console, "SVCConsole.war", "WEB-INF/application.xml"));
    }

    /** Job 23 rule: a missing EAR is logged, the install still succeeds and the progress completes. */
    @Test
    public void missingEarLoggedAndProgressCompletes() throws Exception {
        ExampleRun r = run("-P", "modifyEars.ldsEarFilesInstallLocation=missing", "-P", "modifyEars.cimomHost=host1");
        String ear = new File(r.installDir, "missing/help.ear").getPath();
        // The message names the XML entry, the WAR and the full EAR path, and the install is still
        // reported as successful.
        assertTrue(r.output.contains("err LodestoneModifyEars: Failed to update WEB-INF/web.xml in help.war in " + ear + ": File not found: " + ear));
        assertTrue(r.output.contains("The installation completed successfully."));
        // The EAR in the usual folder was not updated, so it holds localhost and cluster rather
        // than host1.
        assertEquals("cimomHost=localhost\nclusterName=cluster\n", params(new File(r.installDir, APPS + "SVCConsole.ear"), "SVCConsole.war", "WEB-INF/application.xml"));
        ProductService products = (ProductService) r.wizard.getServices().getService("productService");
        ProductActionSupport support = new ProductActionSupport(r.wizard.getServices());
        ((LodestoneModifyEars) products.getProductBean("modifyEars")).install(support);
        // Running the bean's install again directly with a fresh support object still leaves
        // progress at 100 and an empty status detail despite the missing EAR.
        assertEquals(100, support.getOperationState().getPercentComplete());
        assertEquals("", support.getOperationState().getStatusDetail());
    }
}
