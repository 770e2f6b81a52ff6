/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

import java.lang.reflect.Method;
import java.util.Vector;

/** The host's wizard: runs the beans of its tree in order, silent or with a Swing frame. */
public class Wizard {

    private WizardServices services = new WizardServices(this);
    private WizardTree tree = new WizardTree(this);
    private WizardUI ui = new ConsoleUI();
    private String title;
    private boolean silent;
    private int exitCode = -1;

    public WizardServices getServices() {
        return services;
    }

    public WizardTree getWizardTree() {
        return tree;
    }

    /** The console UI, or the SwingWizardUI during a GUI run. */
    public WizardUI getUI() {
        return ui;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (ui instanceof SwingWizardUI) {
            ((SwingWizardUI) ui).setTitle(title);
        }
    }

    /** Stops the run after the current bean. */
    public void exit(int code) {
        exitCode = code;
    }

    /**
     * Runs the tree with the launcher's options (-silent, -G name=value, -P beanId.property=value,
     * -W beanId.property=value) and returns the exit code (0 when no bean asked to exit).
     */
    public int run(String[] args) {
        readOptions(args);
        SwingWizardUI swingUI = null;
        if (!silent) {
            swingUI = new SwingWizardUI();
            swingUI.setTitle(title);
            ui = swingUI;
        }
        WizardBeanEvent event = new WizardBeanEvent(this);
        Vector beans = tree.getBeans();
        try {
            for (int i = 0; i < beans.size() && exitCode < 0; i++) {
                WizardBean bean = (WizardBean) beans.elementAt(i);
                if (bean instanceof WizardPanel) {
                    if (silent) {
                        ((WizardPanel) bean).execute(event);
                    } else {
                        showPanel((WizardPanel) bean, event, swingUI);
                    }
                } else if (bean instanceof WizardAction) {
                    ((WizardAction) bean).execute(event);
                }
            }
        } finally {
            if (swingUI != null) {
                swingUI.dispose();
                ui = new ConsoleUI();
            }
        }
        return exitCode < 0 ? 0 : exitCode;
    }

    /**
     * One panel in GUI mode: queryEnter, entered, shown; on Next the impl's exiting and the panel's
     * queryExit (it stays while that is false), then exited. Cancel ends the run with code 1.
     */
    private void showPanel(WizardPanel panel, WizardBeanEvent event, SwingWizardUI swingUI) {
        if (!panel.queryEnter(event) || exitCode >= 0) {
            return;
        }
        DefaultSwingWizardPanelImpl impl = createImpl(panel);
        impl.setPanel(panel);
        impl.initialize(event);
        swingUI.setCurrentImpl(impl);
        try {
            panel.entered(event);
            if (exitCode >= 0) {
                return;
            }
            swingUI.showPanel(impl);
            while (true) {
                if (!swingUI.waitForNext()) {
                    exit(1);
                    return;
                }
                impl.exiting(event);
                if (panel.queryExit(event)) {
                    panel.exited(event);
                    return;
                }
                if (exitCode >= 0) {
                    return;
                }
            }
        } finally {
            swingUI.setCurrentImpl(null);
        }
    }

    /** The class named <panel class>SwingImpl when there is one, else the default impl. */
    private static DefaultSwingWizardPanelImpl createImpl(WizardPanel panel) {
        String name = panel.getClass().getName() + "SwingImpl";
        Class implClass;
        try {
            implClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            return new DefaultSwingWizardPanelImpl();
        }
        try {
            return (DefaultSwingWizardPanelImpl) implClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + name + ": " + e);
        }
    }

    private void readOptions(String[] args) {
        for (int i = 0; i < args.length; i++) {
            String option = args[i];
            if (option.equals("-silent")) {
                silent = true;
            } else if ((option.equals("-G") || option.equals("-P") || option.equals("-W")) && i + 1 < args.length) {
                i++;
                int equals = args[i].indexOf('=');
                if (equals < 0) {
                    continue;
                }
                String name = args[i].substring(0, equals);
                String value = args[i].substring(equals + 1);
                int dot = name.lastIndexOf('.');
                if (option.equals("-G")) {
                    services.setValue(name, value);
                } else if (dot < 0) {
                    continue;
                } else if (option.equals("-P")) {
                    setProductBeanProperty(name.substring(0, dot), name.substring(dot + 1), value);
                } else {
                    setWizardBeanProperty(name.substring(0, dot), name.substring(dot + 1), value);
                }
            }
        }
    }

    private void setProductBeanProperty(String beanId, String property, String value) {
        try {
            ProductService productService = (ProductService) services.getService("productService");
            productService.setProductBeanProperty("/product.xml", beanId, property, value);
        } catch (ServiceException e) {
            services.logEvent(this, "wrn", e.getMessage());
        }
    }

    /** Calls the bean's setter with the value as a String, boolean or int, as the setter takes it. */
    private void setWizardBeanProperty(String beanId, String property, String value) {
        WizardBean bean = tree.findWizardBean(beanId);
        if (bean == null) {
            services.logEvent(this, "wrn", "No such wizard bean: " + beanId);
            return;
        }
        String setterName = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method[] methods = bean.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (methods[i].getName().equals(setterName) && types.length == 1) {
                try {
                    Object argument = value;
                    if (types[0] == Boolean.TYPE || types[0] == Boolean.class) {
                        argument = Boolean.valueOf(value);
                    } else if (types[0] == Integer.TYPE || types[0] == Integer.class) {
                        argument = Integer.valueOf(value.trim());
                    }
                    methods[i].invoke(bean, new Object[] { argument });
                } catch (Exception e) {
                    services.logEvent(this, "wrn", "Cannot set " + beanId + "." + property + ": " + e);
                }
                return;
            }
        }
        services.logEvent(this, "wrn", "No setter for " + beanId + "." + property);
    }

    /** Silent mode: messages are printed, one line each. */
    private static class ConsoleUI implements WizardUI {

        public void setBusy(String message) {
        }

        public void displayUserMessage(String title, String message, int messageType) {
            StringBuffer line = new StringBuffer();
            if (title != null && title.length() > 0) {
                line.append(title).append(": ");
            }
            line.append(message);
            System.out.println(line.toString().replace('\r', ' ').replace('\n', ' '));
        }
    }
}
