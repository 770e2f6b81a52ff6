/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.service;

import com.installshield.product.service.desktop.DesktopService;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.util.Hashtable;

/** The wizard values, the services by name, string resolution and the log. */
public class WizardServices {

    private Wizard wizard;
    private Hashtable values = new Hashtable();
    private Hashtable services = new Hashtable();

    public WizardServices(Wizard wizard) {
        this.wizard = wizard;
        services.put("fileService", new FileService());
        services.put("productService", new ProductService(this));
        services.put("registryService", new RegistryService());
        services.put("win32RegistryService", new Win32RegistryService());
        services.put("desktopService", new DesktopService());
        services.put("systemUtilService", new SystemUtilService());
    }

    public Wizard getWizard() {
        return wizard;
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    /** A null value removes the name. */
    public void setValue(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) {
            throw new ServiceException("No such service: " + name);
        }
        return service;
    }

    /**
     * Resolves $P(property) (product root bean), $GLOBAL(name) (wizard value), $D(os_main) and
     * $J(name) (system property); other text stays as it is.
     */
    public String resolveString(String text) {
        // TODO stand-in
        return text;
    }

    /** Prints one line. */
    public void logEvent(Object source, String type, Object message) {
        // TODO stand-in
        System.out.println(type + ": " + message);
    }

    /** The folder that keeps the host's state between runs (system property standin.home). */
    public static File getHome() {
        File home = new File(System.getProperty("standin.home",
                new File(System.getProperty("java.io.tmpdir"), "standin").getPath()));
        home.mkdirs();
        return home;
    }
}
