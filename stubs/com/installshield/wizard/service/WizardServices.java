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
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        int from = 0;
        int start = text.indexOf('$');
        while (start >= 0) {
            int open = text.indexOf('(', start);
            int close = open < 0 ? -1 : text.indexOf(')', open);
            String value = null;
            if (close >= 0) {
                value = resolveMacro(text.substring(start + 1, open), text.substring(open + 1, close));
            }
            if (value == null) {
                // not a known macro: keep the '$' and go on after it
                result.append(text.substring(from, start + 1));
                from = start + 1;
            } else {
                result.append(text.substring(from, start)).append(value);
                from = close + 1;
            }
            start = text.indexOf('$', from);
        }
        result.append(text.substring(from));
        return result.toString();
    }

    /** The value of one macro, or null when the macro is not a known one. */
    private String resolveMacro(String macro, String argument) {
        if (macro.equals("P")) {
            Object value = null;
            try {
                ProductService productService = (ProductService) getService("productService");
                value = productService.getProductBeanProperty("/product.xml", null, argument);
            } catch (ServiceException e) {
                logEvent(this, "wrn", e.getMessage());
            }
            return value == null ? "" : value.toString();
        }
        if (macro.equals("GLOBAL")) {
            Object value = getValue(argument);
            return value == null ? "" : value.toString();
        }
        if (macro.equals("D") && argument.equals("os_main")) {
            String dir = System.getenv("SystemRoot");
            if (dir == null) {
                dir = System.getenv("WINDIR");
            }
            return dir != null ? dir : File.listRoots()[0].getPath();
        }
        if (macro.equals("J")) {
            String value = System.getProperty(argument);
            return value == null ? "" : value;
        }
        return null;
    }

    /** Prints one line: type, the source's class name ("-" for none) and the message. */
    public void logEvent(Object source, String type, Object message) {
        String name = "-";
        if (source != null) {
            name = source.getClass().getName();
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        System.out.println(type + " " + name + ": " + message);
    }

    /** The folder that keeps the host's state between runs (system property standin.home). */
    public static File getHome() {
        File home = new File(System.getProperty("standin.home",
                new File(System.getProperty("java.io.tmpdir"), "standin").getPath()));
        home.mkdirs();
        return home;
    }
}
