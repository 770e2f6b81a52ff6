package com.ibm.itcins.ica1.utils;

import java.util.Hashtable;

/**
 * Creates classes by name, through a replacement map set by the installer or uninstaller.
 */
public class BldUtil {

    /** Class name -> name of the class to create in its place. */
    private static Hashtable replacements = new Hashtable();

    /**
     * Makes instantiate(original) create the replacement class from now on.
     */
    public static void setReplForInstantiate(String original, String replacement) {
        // A later call for the same original replaces the earlier one.
        replacements.put(original, replacement);
    }

    /**
     * Creates the class mapped to className (or className itself when not mapped).
     */
    public static Object instantiate(String className) {
        // A single lookup only: with A mapped to B and B mapped to C, instantiate(A) creates B.
        String name = (String) replacements.get(className);
        if (name == null) {
            name = className;
        }
        // The replacement still goes through the W32 lookup.
        return instantiateWithoutReplace(name);
    }

    /**
     * Creates className; on Windows the class of the same package named "W32" + simple name is
     * created instead when there is one.
     *
     * @throws NoClassDefFoundError if the class cannot be created
     */
    public static Object instantiateWithoutReplace(String className) {
        Class c = null;
        if (ICAStringUtils.isWindows()) {
            int dot = className.lastIndexOf('.');
            // Example: "a.b.Foo" gives "a.b.W32Foo". A name without a package gives "W32Foo".
            String w32Name = className.substring(0, dot + 1) + "W32" + className.substring(dot + 1);
            try {
                c = Class.forName(w32Name);
            } catch (ClassNotFoundException e) {
                // no Windows variant: the class itself is used
                c = null;
            }
        }
        try {
            if (c == null) {
                c = Class.forName(className);
            }
            // The class needs an accessible no-argument constructor.
            return c.newInstance();
        } catch (ClassNotFoundException e) {
            // Reflection failures are rethrown as an Error, so catch blocks for Exception do not
            // see them.
            throw new NoClassDefFoundError(e.getMessage());
        } catch (InstantiationException e) {
            throw new NoClassDefFoundError(e.toString());
        } catch (IllegalAccessException e) {
            throw new NoClassDefFoundError(e.toString());
        }
    }
}
