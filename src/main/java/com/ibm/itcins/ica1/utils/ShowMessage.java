package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Messages of the installer: resolved from the registered resource bundles, logged through the
 * wizard, shown as errors, and the wizard title.
 */
public class ShowMessage {

    /** Message type of displayUserMessage for an error. */
    private static final int ERROR_MESSAGE = 2;

    /** Registered instances by id. */
    private static Hashtable instances = new Hashtable();

    /** Keys already logged by writeLogOutputOnce. */
    private static Hashtable loggedOnce = new Hashtable();

    /** Source of the log lines written here. */
    private static final ShowMessage LOG_SOURCE = new ShowMessage();

    /** The bundles in the order given; the later one is searched first. */
    private Vector bundles = new Vector();

    private String defaultWizardTitle = null;

    private String prefixWizardTitle = null;

    private ShowMessage() {
    }

    /**
     * Returns the instance registered for id, or null.
     */
    public static ShowMessage gi(String id) {
        // Null for an id that was never registered.
        return (ShowMessage) instances.get(id);
    }

    /**
     * Registers a new instance for id with the given bundle classes, and makes the bean's wizard
     * the one ICAInstGlobals gives.
     *
     * @throws NoClassDefFoundError if a bundle class cannot be created
     */
    public static ShowMessage gi(String id, WizardBean bean, String[] bundleClassNames) {
        // Every call makes a new instance, and a repeated id replaces the earlier one.
        ShowMessage sm = new ShowMessage();
        if (bean != null) {
            // The wizard is shared by all instances, so the last registration with a bean sets it
            // for every one of them.
            ICAInstGlobals.setWizard(bean.getWizard());
        }
        if (bundleClassNames != null) {
            for (int i = 0; i < bundleClassNames.length; i++) {
                // A class that is not a ResourceBundle fails here with ClassCastException.
                sm.bundles.addElement((ResourceBundle) BldUtil.instantiateWithoutReplace(bundleClassNames[i]));
            }
        }
        instances.put(id, sm);
        return sm;
    }

    /**
     * Returns the text of key (the later bundle first, else defaultText, else the key itself),
     * formatted with args when given, with the wizard variables resolved.
     */
    public String resolve(String key, String[] args, String defaultText) {
        String text = lookup(key);
        if (text == null) {
            text = defaultText;
        }
        if (text == null) {
            text = key;
        }
        if (args != null) {
            // MessageFormat treats {n} as placeholders and ' as a quote character. With args,
            // "It's {0}" and "x" give "Its x"; without args the text stays literal.
            text = MessageFormat.format(text, args);
        }
        // Variables are resolved after formatting, so $..(..) markers inside args are resolved as
        // well.
        return resolveVariables(text);
    }

    /**
     * The text of key in the bundles, the later bundle first; null when none holds it.
     */
    private String lookup(String key) {
        // Searched backwards, so the bundle registered last overrides the earlier ones.
        for (int i = bundles.size() - 1; i >= 0; i--) {
            try {
                return ((ResourceBundle) bundles.elementAt(i)).getString(key);
            } catch (MissingResourceException e) {
                // not in this bundle
            }
        }
        return null;
    }

    /**
     * Resolves $GLOBAL(..), $J(..), $P(..) and $D(..) when a wizard is set.
     */
    private static String resolveVariables(String text) {
        // Without a wizard the text is returned with its $..(..) markers still in it.
        if (text == null || ICAInstGlobals.getWizard() == null) {
            return text;
        }
        return ICAInstGlobals.getServices().resolveString(text);
    }

    public static void writeLogOutput(String text) {
        writeLogOutput("msg", text);
    }

    /**
     * Logs the text through the wizard with the type msg, wrn, err or dbg.
     */
    public static void writeLogOutput(String type, String text) {
        if (ICAInstGlobals.getWizard() == null) {
            // Before a wizard is set, log lines go to standard output.
            System.out.println(type + " ShowMessage: " + text);
            return;
        }
        ICAInstGlobals.getServices().logEvent(LOG_SOURCE, type, text);
    }

    /**
     * Logs the text as a warning only the first time it is called for key.
     */
    public static void writeLogOutputOnce(String key, String text) {
        // Keys stay for the life of the class; there is no way to log the same key again.
        if (loggedOnce.containsKey(key)) {
            return;
        }
        loggedOnce.put(key, Boolean.TRUE);
        writeLogOutput("wrn", text);
    }

    /**
     * Returns the stack trace of t as text.
     */
    public static String printStack(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public void setDefaultWizardTitle(String title) {
        defaultWizardTitle = title;
    }

    public void setPrefixWizardTitle(String prefix) {
        prefixWizardTitle = prefix;
    }

    /**
     * Sets the wizard title to the prefix and the bean's "SimpleClassName.title" text, or to
     * the default title when the bean is null or has no title text.
     */
    public void setWizardTitle(WizardBean bean) {
        String title = null;
        if (bean != null) {
            String name = bean.getClass().getName();
            // The simple class name: "a.b.PanelA" gives the key "PanelA.title". A nested class
            // keeps its "Outer$Inner" form.
            name = name.substring(name.lastIndexOf('.') + 1);
            String text = lookup(name + ".title");
            if (text != null) {
                // Only a bean title gets the prefix and variable resolution; the default title is
                // used as it is.
                title = (prefixWizardTitle == null ? "" : prefixWizardTitle) + resolveVariables(text);
            }
        }
        if (title == null) {
            title = defaultWizardTitle;
        }
        Wizard wizard = ICAInstGlobals.getWizard();
        if (title != null && wizard != null) {
            wizard.setTitle(title);
        }
    }

    /**
     * Logs the error and shows it through the wizard's user interface.
     */
    public void dispError0(WizardBean bean, String title, String text) {
        writeLogOutput("err", text);
        // Needs the wizard to be set. Unlike writeLogOutput, there is no fallback to standard
        // output.
        ICAInstGlobals.getWizard().getUI().displayUserMessage(title, text, ERROR_MESSAGE);
    }

    /**
     * Shows the error as dispError0 does, then ends the wizard with exit code 1.
     */
    public void fatalError0(WizardBean bean, String title, String text) {
        // The error is shown before the exit so that the user sees why the wizard ends.
        dispError0(bean, title, text);
        ICAInstGlobals.getWizard().exit(1);
    }

    public void fatalError0(WizardBean bean, String title, String key, String[] args) {
        // With no default text, a missing key is shown as the key itself.
        fatalError0(bean, title, resolve(key, args, null));
    }

    public void fatalError1(WizardBean bean, String title, String key, String arg) {
        fatalError0(bean, title, resolve(key, new String[] { arg }, null));
    }

    public void fatalError1(WizardBean bean, String title, String key, String arg, String defaultText) {
        fatalError0(bean, title, resolve(key, new String[] { arg }, defaultText));
    }

    public void fatalError1(WizardBean bean, String title, String key, String[] args, String defaultText) {
        fatalError0(bean, title, resolve(key, args, defaultText));
    }

    public void fatalError2(WizardBean bean, String title, String key, String arg1, String arg2, String defaultText) {
        fatalError0(bean, title, resolve(key, new String[] { arg1, arg2 }, defaultText));
    }
}
