/*
 * Tests CimomActions decisions on a wizard built in silent mode by ExampleRun. The decisions
 * covered are install success from the product summary's error count, and whether the
 * configuration must be saved. They also include the registry check of the installed CLI version
 * on Windows, and which product beans are active for a full install or a patch. build fills the
 * wizard and actions fields, so it must run before the other helpers and again after os.name
 * changes.
 */
package com.ibm.itcins.ica2;

import static org.junit.Assert.*;

import com.ibm.itcins.ExampleRun;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.WizardServices;
import java.util.Properties;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CimomActionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String osName = System.getProperty("os.name");
    private Wizard wizard;
    private CimomActions actions;

    @After
    public void restore() {
        System.setProperty("os.name", osName);
    }

    private WizardServices build() throws Exception {
        wizard = new ExampleRun(tmp.getRoot()).build("-silent");
        // The actions object is bound to the install bean of the freshly built tree.
        actions = CimomActions.instantiate(wizard.getWizardTree().findWizardBean("install"));
        return wizard.getServices();
    }

    private ProductService products() throws Exception {
        return (ProductService) wizard.getServices().getService("productService");
    }

    /** Install success: the summary's error count is 0; non-zero, missing or not a number is a failure. */
    @Test
    public void successInstall() throws Exception {
        build();
        // The count is trimmed, so " 0 " succeeds; text that is not a number and a missing
        // property both count as failure.
        String[] counts = { "0", " 0 ", "2", "x", null };
        boolean[] expected = { true, true, false, false, false };
        for (int i = 0; i < counts.length; i++) {
            Properties summary = new Properties();
            if (counts[i] != null) {
                summary.setProperty("summary.error.count", counts[i]);
            }
            products().setProductSummary(summary);
            assertEquals(counts[i], expected[i], actions.successInstall());
        }
    }

    /** mustSave: saveConfiguration starting with y or Y, or a patch. */
    @Test
    public void mustSave() throws Exception {
        WizardServices s = build();
        // An unset saveConfiguration means no save.
        assertFalse(actions.mustSave());
        // Only the first character matters: y or Y saves, and anything else, including empty text,
        // does not.
        String[] values = { "yes", "Y", "no", "" };
        boolean[] expected = { true, true, false, false };
        for (int i = 0; i < values.length; i++) {
            s.setValue("saveConfiguration", values[i]);
            assertEquals(values[i], expected[i], actions.mustSave());
        }
        s.setValue("isPatch", "yes");
        // isPatch set to yes forces a save even though saveConfiguration is now empty.
        assertTrue(actions.mustSave());
        // isPatch may hold a Boolean, and FALSE turns the forced save off.
        s.setValue("isPatch", Boolean.FALSE);
        assertFalse(actions.mustSave());
    }

    /** essGoodVersion on Windows: the registry's CLI version against 2.4.0.236, and the wizard values it sets. */
    @Test
    public void essGoodVersion() throws Exception {
        WizardServices s = build();
        assertFalse(actions.essGoodVersion());
        System.setProperty("os.name", "Windows XP");
        s = build();
        assertFalse(actions.essGoodVersion());
        // With no registry value, the current version is stored as empty text and the required one
        // as 2.4.0.236.
        assertEquals("", s.getValue("ESSCLICurrentVersion"));
        assertEquals("2.4.0.236", s.getValue("ESSCLIRequiredVersion"));
        Win32RegistryService reg = (Win32RegistryService) s.getService("win32RegistryService");
        String[] versions = { "2.4.0.236", "2.10.0.0", " 2.4.1.0 ", "2.4.0.99", "2.4" };
        boolean[] expected = { true, true, true, false, false };
        for (int i = 0; i < versions.length; i++) {
            reg.setStringValue(Win32RegistryService.HKEY_LOCAL_MACHINE, "SOFTWARE\\IBM\\IBM ESS CLI", "Version", false, versions[i]);
            assertEquals(versions[i], expected[i], actions.essGoodVersion());
            assertEquals(versions[i], s.getValue("ESSCLICurrentVersion"));
        }
    }

    /** setBeansProperties: install beans active and patch beans inactive for a full install, the reverse for a patch. */
    @Test
    public void setBeansProperties() throws Exception {
        build();
        boolean[] patch = { true, false };
        for (int i = 0; i < patch.length; i++) {
            // Both directions are checked: the patch pass turns SLPFiles and LodestoneHelpFiles
            // off and patchCIMOMFiles on, then the full pass reverses all three.
            assertTrue(actions.setBeansProperties(patch[i]));
            Boolean full = Boolean.valueOf(!patch[i]);
            assertEquals(full, products().getProductBeanProperty(null, "SLPFiles", "active"));
            assertEquals(full, products().getProductBeanProperty(null, "LodestoneHelpFiles", "active"));
            assertEquals(Boolean.valueOf(patch[i]), products().getProductBeanProperty(null, "patchCIMOMFiles", "active"));
        }
    }
}
