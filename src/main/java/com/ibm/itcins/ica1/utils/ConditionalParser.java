package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;

import java.io.File;
import java.text.ParseException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Evaluates the values of the preserve-configuration file. A value is "[condition] text" or plain
 * "text". A condition is one or more terms joined by "&&":
 * <ul>
 * <li>installed OP v.r.m.f and installing OP v.r.m.f, OP one of &lt; &lt;= = != &gt;= &gt;
 * (false when that version is not known);</li>
 * <li>exists(relative/path): the path is under the installed product's path or a search
 * directory.</li>
 * </ul>
 */
public class ConditionalParser {

    private Properties properties;

    private Wizard wizard;

    private String installedVRMF;

    private String installingVRMF;

    private String installedPath;

    private String[] searchDirs;

    public ConditionalParser(Properties properties, Wizard wizard, String installedVRMF, String installingVRMF, String installedPath, String searchDir) {
        // A null search directory is kept and is skipped by exists.
        this(properties, wizard, installedVRMF, installingVRMF, installedPath, new String[] { searchDir });
    }

    public ConditionalParser(Properties properties, Wizard wizard, String installedVRMF, String installingVRMF, String installedPath, String searchDir1, String searchDir2) {
        this(properties, wizard, installedVRMF, installingVRMF, installedPath, new String[] { searchDir1, searchDir2 });
    }

    private ConditionalParser(Properties properties, Wizard wizard, String installedVRMF, String installingVRMF, String installedPath, String[] searchDirs) {
        this.properties = properties;
        this.wizard = wizard;
        this.installedVRMF = installedVRMF;
        this.installingVRMF = installingVRMF;
        this.installedPath = installedPath;
        this.searchDirs = searchDirs;
    }

    /**
     * Returns the names of all the properties.
     */
    public Vector propertyNamesAsVector() {
        Vector names = new Vector();
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
            names.addElement(e.nextElement());
        }
        return names;
    }

    /**
     * Returns, for each key, the text of its value (resolved through the wizard) when its
     * condition holds, else "".
     *
     * @throws ParseException if a condition is malformed
     */
    public Properties parseProperties(Vector keys) throws ParseException {
        Properties result = new Properties();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.elementAt(i);
            String value = properties.getProperty(key);
            // A key with no property is left out of the result, while a false condition yields "".
            if (value == null) {
                continue;
            }
            result.setProperty(key, parseValue(key, value));
        }
        return result;
    }

    /**
     * Returns the keys matching the regular expression.
     */
    public static Vector filterVector(Vector keys, String regex) {
        Vector matching = new Vector();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.elementAt(i);
            // matches tests the whole key: "a.*" matches "abc", but "b" does not match "abc".
            if (key.matches(regex)) {
                matching.addElement(key);
            }
        }
        return matching;
    }

    /**
     * Sorts the vector of strings in place.
     */
    public static void sortStringVector(Vector vector) {
        // Natural String order: "k10" sorts before "k2". A non-String element throws
        // ClassCastException.
        Collections.sort(vector);
    }

    /**
     * The text of one value when its condition holds, else "".
     */
    private String parseValue(String key, String value) throws ParseException {
        String text = value.trim();
        if (text.startsWith("[")) {
            int close = text.indexOf(']');
            if (close < 0) {
                throw new ParseException(key + ": missing ']' in \"" + value + "\"", text.length());
            }
            boolean holds = evaluate(key, text.substring(1, close));
            if (!holds) {
                return "";
            }
            text = text.substring(close + 1).trim();
        }
        if (wizard != null) {
            // Without a wizard the text is returned unresolved.
            text = wizard.getServices().resolveString(text);
        }
        return text;
    }

    /**
     * Evaluates terms joined by "&&"; every term is checked for its form even when an earlier
     * one is false.
     */
    private boolean evaluate(String key, String condition) throws ParseException {
        boolean holds = true;
        int start = 0;
        // There is no short-circuit, so a malformed later term throws even after a false one. "[]"
        // or a trailing "&&" gives an empty term, which throws as unknown.
        while (true) {
            int and = condition.indexOf("&&", start);
            String term = (and < 0) ? condition.substring(start) : condition.substring(start, and);
            if (!evaluateTerm(key, term.trim())) {
                holds = false;
            }
            if (and < 0) {
                break;
            }
            start = and + 2;
        }
        return holds;
    }

    private boolean evaluateTerm(String key, String term) throws ParseException {
        if (term.startsWith("installed")) {
            return compare(key, term, installedVRMF, term.substring("installed".length()).trim());
        }
        if (term.startsWith("installing")) {
            return compare(key, term, installingVRMF, term.substring("installing".length()).trim());
        }
        if (term.startsWith("exists")) {
            String rest = term.substring("exists".length()).trim();
            // "exists()" is rejected because at least one character is needed between the
            // parentheses.
            if (!rest.startsWith("(") || !rest.endsWith(")") || rest.length() < 3) {
                throw new ParseException(key + ": malformed term \"" + term + "\"", 0);
            }
            return exists(rest.substring(1, rest.length() - 1).trim());
        }
        throw new ParseException(key + ": unknown term \"" + term + "\"", 0);
    }

    /**
     * Compares a known version with the one of the term, e.g. "&gt;= 1.2.0.0".
     */
    private boolean compare(String key, String term, String version, String opAndLevel) throws ParseException {
        String[] operators = { "<=", ">=", "!=", "<", ">", "=" };
        String op = null;
        for (int i = 0; i < operators.length && op == null; i++) {
            if (opAndLevel.startsWith(operators[i])) {
                op = operators[i];
            }
        }
        if (op == null) {
            throw new ParseException(key + ": bad operator in \"" + term + "\"", 0);
        }
        String level = opAndLevel.substring(op.length()).trim();
        // The term's version is checked before the known one, so a bad level in the file throws
        // even when that version is unknown.
        if (!isLevel(level)) {
            throw new ParseException(key + ": bad version in \"" + term + "\"", 0);
        }
        // An unknown version makes every comparison false, "!=" included.
        if (!isLevel(version)) {
            // that version is not known
            return false;
        }
        // The operators read the result only as -1 (less), 0 (equal) or 1 (greater).
        int cmp = LPPUtl.cmpFilesetLevel(version, level);
        if (op.equals("<")) {
            return cmp == -1;
        }
        if (op.equals("<=")) {
            return cmp == -1 || cmp == 0;
        }
        if (op.equals("=")) {
            return cmp == 0;
        }
        if (op.equals("!=")) {
            return cmp == -1 || cmp == 1;
        }
        if (op.equals(">=")) {
            return cmp == 0 || cmp == 1;
        }
        return cmp == 1;
    }

    /**
     * True for a level of exactly four dotted numbers.
     */
    private static boolean isLevel(String level) {
        return LPPUtl.validateLevel(level) && new StringTokenizer(level, ".").countTokens() == 4;
    }

    /**
     * True when the relative path exists under the installed product's path or a search
     * directory.
     */
    private boolean exists(String relativePath) {
        // The installed path is tried before the search directories.
        if (installedPath != null && new File(installedPath, relativePath).exists()) {
            return true;
        }
        for (int i = 0; i < searchDirs.length; i++) {
            if (searchDirs[i] != null && new File(searchDirs[i], relativePath).exists()) {
                return true;
            }
        }
        return false;
    }
}
