package com.ibm.itcins.ica1.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads and rewrites key=value files, with an optional [section].
 * <p>
 * A null section means the lines before the first section header (the whole file when it has
 * none). Blank lines, comments (# or ;) and lines without '=' are kept as they are.
 */
public class ICAProfileParser {

    /**
     * Returns the trimmed value of key in the section, or defaultValue when it is not there.
     *
     * @throws IOException if the file cannot be read (a missing file too)
     */
    public String getProfileString(String file, String section, String key, String defaultValue, boolean caseSensitive) throws IOException {
        Vector lines = readLines(file);
        int[] range = findSection(lines, section, caseSensitive);
        if (range == null) {
            return defaultValue;
        }
        for (int i = range[0]; i < range[1]; i++) {
            String line = (String) lines.elementAt(i);
            String lineKey = getKey(line);
            // The first matching key in the section wins, and later duplicates are ignored.
            if (lineKey != null && (caseSensitive ? lineKey.equals(key) : lineKey.equalsIgnoreCase(key))) {
                return getValue(line);
            }
        }
        return defaultValue;
    }

    /**
     * Writes key=value: the key's line is rewritten in place, otherwise the line is added at the
     * end of the section (the section header too, when missing). Every other line is kept. The
     * file is created when missing.
     */
    public void setProfileString(String file, String section, String key, String value) throws IOException {
        Vector lines = new Vector();
        if (new File(file).exists()) {
            lines = readLines(file);
        }
        String newLine = key + "=" + value;
        // The section and the key match case-sensitively here even when reads ignore case. Section
        // "main" does not find "[Main]", so a second header is added.
        int[] range = findSection(lines, section, true);
        // Only a named section can be missing, because findSection never returns null for a null
        // section.
        if (range == null) {
            // section given but not in the file
            lines.addElement("[" + section + "]");
            lines.addElement(newLine);
        } else {
            boolean done = false;
            // Only the first line with the key is rewritten, and a later duplicate keeps its old
            // value.
            for (int i = range[0]; i < range[1] && !done; i++) {
                if (key.equals(getKey((String) lines.elementAt(i)))) {
                    lines.setElementAt(newLine, i);
                    done = true;
                }
            }
            if (!done) {
                // after the last non-blank line of the section
                int at = range[1];
                while (at > range[0] && ((String) lines.elementAt(at - 1)).trim().length() == 0) {
                    at--;
                }
                lines.insertElementAt(newLine, at);
            }
        }
        // The whole file is rewritten, and every line end becomes the platform's.
        writeLines(file, lines);
    }

    /**
     * Returns the {key, value} pairs of the section in file order (the trimmed key and value).
     */
    Vector getProfileEntries(String file, String section) throws IOException {
        Vector entries = new Vector();
        Vector lines = readLines(file);
        int[] range = findSection(lines, section, true);
        if (range == null) {
            return entries;
        }
        for (int i = range[0]; i < range[1]; i++) {
            String line = (String) lines.elementAt(i);
            String lineKey = getKey(line);
            if (lineKey != null) {
                entries.addElement(new String[] { lineKey, getValue(line) });
            }
        }
        return entries;
    }

    /**
     * The lines of the file, without line ends.
     */
    private static Vector readLines(String file) throws IOException {
        if (file == null) {
            throw new FileNotFoundException("No file name given");
        }
        Vector lines = new Vector();
        // FileReader decodes with the platform's default charset, and writeLines encodes with it
        // too.
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                lines.addElement(line);
            }
        } finally {
            in.close();
        }
        return lines;
    }

    private static void writeLines(String file, Vector lines) throws IOException {
        BufferedWriter out = new BufferedWriter(new FileWriter(file));
        try {
            for (int i = 0; i < lines.size(); i++) {
                out.write((String) lines.elementAt(i));
                out.newLine();
            }
        } finally {
            out.close();
        }
    }

    /**
     * The section's body as {first line, end line (exclusive)}; null when a named section is not
     * in the file.
     */
    private static int[] findSection(Vector lines, String section, boolean caseSensitive) {
        int start = -1;
        if (section == null) {
            start = 0;
        } else {
            // Only the first header with the name counts; a repeated section is neither searched
            // nor merged.
            for (int i = 0; i < lines.size() && start < 0; i++) {
                String name = getSectionName((String) lines.elementAt(i));
                if (name != null && (caseSensitive ? name.equals(section) : name.equalsIgnoreCase(section))) {
                    start = i + 1;
                }
            }
            if (start < 0) {
                return null;
            }
        }
        int end = start;
        // The body ends at the next header line or at the end of the file.
        while (end < lines.size() && getSectionName((String) lines.elementAt(end)) == null) {
            end++;
        }
        return new int[] { start, end };
    }

    /**
     * The name of a [section] header line, or null for any other line.
     */
    private static String getSectionName(String line) {
        String text = line.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            return text.substring(1, text.length() - 1).trim();
        }
        return null;
    }

    /**
     * The trimmed key of a key=value line, or null for a blank line, a comment, a section header
     * or a line without '='.
     */
    private static String getKey(String line) {
        String text = line.trim();
        // A line such as "[a=b]" is a section header, not a key.
        if (text.length() == 0 || text.startsWith("#") || text.startsWith(";") || getSectionName(line) != null) {
            return null;
        }
        // The split is at the first '=', so "a=b=c" gives key "a" and value "b=c".
        int eq = text.indexOf('=');
        if (eq < 0) {
            return null;
        }
        return text.substring(0, eq).trim();
    }

    private static String getValue(String line) {
        String text = line.trim();
        // Only reached for lines that getKey accepted, so the '=' is always found. The line "k="
        // gives "".
        return text.substring(text.indexOf('=') + 1).trim();
    }
}
