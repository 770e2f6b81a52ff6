/*
 * Tests the LPPUtl helpers over fileset rows of name, dotted level and numeric state code. The
 * helpers covered are level validation and comparison, state codes, counts by state group, level
 * filtering, minimum and maximum levels, coverage of required filesets and maintenance-level
 * comparison. The command wrappers are tested only on hosts without the commands.
 */
package com.ibm.itcins.ica1.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import org.junit.Assume;
import org.junit.Test;

public class LPPUtlTest {

    /**
     * The state codes are COMMITTED 2, APPLIED 1, APPLYING 3, OBSOLETE 7 and DEINSTALLING 8,
     * following the order checked in stateRules. cim.bad carries an invalid level so each helper's
     * handling of it can be checked.
     */
    private static final String[][] TABLE = {
        { "cim.base", "1.2.0.1", "2" }, { "cim.slp", "1.10.0.0", "1" }, { "cim.doc", "1.2.0.1", "3" },
        { "cim.old", "1.0.0.0", "7" }, { "cim.bad", "1.x.0.0", "2" }, { "cim.gone", "1.1.0.0", "8" } };

    /** Job 24: the public calls on a fileset table: levels, counts, coverage, maintenance levels. */
    @Test
    public void filesetTableJob() {
        // Parts compare as numbers, so 9 against 10 gives -1 even though the text 1.9 sorts after
        // 1.10.
        assertEquals(-1, LPPUtl.cmpFilesetLevel("1.9.0.0", "1.10.0.0"));
        assertArrayEquals(new String[] { "1.0.0.0", "1.10.0.0" }, LPPUtl.minMaxLevel(TABLE));
        assertEquals(3, LPPUtl.countFilesets(TABLE, LPPUtl.OK_STATE));
        assertEquals(2, LPPUtl.filesetsLevel(TABLE, "1.2.0.1").length);
        assertTrue(LPPUtl.cmpFilesets(TABLE, new String[][] { { "cim.base", "1.2.0.0", "2" }, { "cim.slp", "1.10.0.0", "2" } }, false));
        assertFalse(LPPUtl.cmpFilesets(TABLE, new String[][] { { "cim.base", "1.2.0.0", "2" } }, true));
        assertEquals(-1, LPPUtl.cmpOSMaintenanceLevel("05-04", "06-01"));
    }

    /** Level rules: at least four numbers, numeric comparison part by part, -2 for an invalid side. */
    @Test
    public void levelRules() {
        assertFalse(LPPUtl.validateLevel(null));
        assertFalse(LPPUtl.validateLevel("1.2.3"));
        assertFalse(LPPUtl.validateLevel("1.2.3.a"));
        // An empty part between dots does not make a level invalid.
        assertTrue(LPPUtl.validateLevel("1..2.3.4"));
        assertArrayEquals(new int[] { 1, 12, 0, 7 }, LPPUtl.splitFilesetLevel("1.12.0.7"));
        assertNull(LPPUtl.splitFilesetLevel("1.2.3"));
        assertNull(LPPUtl.splitFilesetLevel(null));
        assertEquals(0, LPPUtl.cmpFilesetLevel("2.4.0.236", "2.4.0.236"));
        assertEquals(1, LPPUtl.cmpFilesetLevel("2.4.0.300", "2.4.0.236"));
        assertEquals(-1, LPPUtl.cmpFilesetLevel("2.3.9.999", "2.4.0.0"));
        assertEquals(-2, LPPUtl.cmpFilesetLevel("", "2.4.0.0"));
        assertEquals(-2, LPPUtl.cmpFilesetLevel("2.4.0.0", "2.4"));
    }

    /** State rules: the eight lslpp states and 0 for others; what makes a fileset row valid. */
    @Test
    public void stateRules() {
        // The array index is the expected code, so the unknown X is 0 and the eight states are 1
        // to 8.
        String[] states = { "X", "APPLIED", "COMMITTED", "APPLYING", "COMMITTING", "REJECTING", "BROKEN", "OBSOLETE", "DEINSTALLING" };
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], i, LPPUtl.stateToCode(states[i]));
        }
        assertTrue(LPPUtl.validateFileset(new String[] { "a", "1.0.0.0", "8" }));
        assertFalse(LPPUtl.validateFileset(null));
        assertFalse(LPPUtl.validateFileset(new String[] { "a", "1.0.0.0" }));
        assertFalse(LPPUtl.validateFileset(new String[] { "", "1.0.0.0", "1" }));
        assertFalse(LPPUtl.validateFileset(new String[] { "a", "1.0.0", "1" }));
        assertFalse(LPPUtl.validateFileset(new String[] { "a", "1.0.0.0", "0" }));
        // A state code outside 1 to 8 makes the row invalid, as do a missing column, an empty name
        // and a three-part level.
        assertFalse(LPPUtl.validateFileset(new String[] { "a", "1.0.0.0", "9" }));
    }

    /** Table rules: counts per state group, rows of one level, min and max skipping invalid rows or none for no rows. */
    @Test
    public void tableRules() {
        int[] counts = { 3, 1, 0, 1, 1 };
        for (short s = 0; s < counts.length; s++) {
            // The five groups count 3, 1, 0, 1 and 1 of the six rows; group 9 is outside them and
            // counts every row.
            assertEquals(counts[s], LPPUtl.countFilesets(TABLE, s));
        }
        assertEquals(TABLE.length, LPPUtl.countFilesets(TABLE, (short) 9));
        String[][] level = LPPUtl.filesetsLevel(TABLE, "1.2.0.1");
        assertEquals("cim.base", level[0][0]);
        assertEquals("cim.doc", level[1][0]);
        // Result rows are new arrays, so changing them leaves TABLE as it is.
        assertNotSame(TABLE[0], level[0]);
        assertNull(LPPUtl.filesetsLevel(null, "1.2.0.1"));
        // An invalid level gives an empty array, while a null table gives null.
        assertEquals(0, LPPUtl.filesetsLevel(TABLE, "1.2").length);
        assertNull(LPPUtl.minMaxLevel(null));
        assertNull(LPPUtl.minMaxLevel(new String[0][]));
        // With the invalid cim.bad row first, the result is null, although the same row later in
        // TABLE is skipped.
        assertNull(LPPUtl.minMaxLevel(new String[][] { TABLE[4], TABLE[0] }));
    }

    /** Coverage rules: equal level, higher level when not strict, applied or committed only, invalid rows. */
    @Test
    public void cmpFilesetsRules() {
        String[][] broken = { { "cim.base", "1.2.0.1", "6" } };
        String[][] req = { { "cim.base", "1.2.0.1", "2" } };
        assertTrue(LPPUtl.cmpFilesets(TABLE, req, true));
        // State 6, BROKEN, does not count as installed even at the exact level.
        assertFalse(LPPUtl.cmpFilesets(broken, req, false));
        assertFalse(LPPUtl.cmpFilesets(TABLE, new String[][] { { "cim.base", "1.3.0.0", "2" } }, false));
        assertFalse(LPPUtl.cmpFilesets(TABLE, new String[][] { { "cim.none", "1.0.0.0", "2" } }, false));
        // A required row with an invalid level is skipped, so the check passes.
        assertTrue(LPPUtl.cmpFilesets(TABLE, new String[][] { { "cim.none", "1.0", "2" } }, true));
        assertFalse(LPPUtl.cmpFilesets(TABLE, new String[][] { { "cim.bad", "1.0.0.0", "2" } }, false));
        // An empty requirement list passes, while a null table or a null list fails.
        assertTrue(LPPUtl.cmpFilesets(TABLE, new String[0][], true));
        assertFalse(LPPUtl.cmpFilesets(null, req, false));
        assertFalse(LPPUtl.cmpFilesets(TABLE, null, false));
    }

    /** Maintenance levels RR-LL: release first, then service pack; missing parts are 0; -2 on bad text. */
    @Test
    public void maintenanceLevelRules() {
        assertEquals(1, LPPUtl.cmpOSMaintenanceLevel("05-04", "05-03"));
        // A missing service pack counts as 00, and null or empty text counts as 00-00.
        assertEquals(0, LPPUtl.cmpOSMaintenanceLevel("05", "05-00"));
        assertEquals(-1, LPPUtl.cmpOSMaintenanceLevel(null, "00-01"));
        assertEquals(0, LPPUtl.cmpOSMaintenanceLevel("", null));
        assertEquals(-2, LPPUtl.cmpOSMaintenanceLevel("05-xx", "05-01"));
        assertEquals(-2, LPPUtl.cmpOSMaintenanceLevel("05-01", "a"));
    }

    /** Commands where lslpp and odm do not exist: no fileset, a failed listing, the quoted odm command line. */
    @Test
    public void commandsWithoutAix() throws Exception {
        // Skips the test on hosts that have either command, where the results would depend on
        // installed software.
        Assume.assumeFalse(new File("/usr/bin/lslpp").exists() || new File("/usr/bin/odmget").exists());
        assertFalse(LPPUtl.existFileset("cim"));
        // A name carrying quotes and semicolons still gives false, and the embedded true command
        // does not make the check succeed.
        assertFalse(LPPUtl.existFileset("\"; true; echo \""));
        try {
            LPPUtl.filesetList("cim");
            fail();
        } catch (IOException expected) {
        }
        try {
            LPPUtl.odmGet("CuAt", "name", "a\"b$c");
            fail();
        } catch (CmdException e) {
            // The message starts with the command line as run: ODMDIR is set first, and the query
            // is in double quotes with the inner quote and the dollar sign backslash-escaped. The
            // exit code 127 at the end is the shell's code for a command that was not found.
            assertTrue(e.getMessage(), e.getMessage().startsWith("ODMDIR=/usr/lib/objrepos; /usr/bin/odmget -q \"name='a\\\"b\\$c'\" CuAt (rc=127)"));
        }
    }
}
