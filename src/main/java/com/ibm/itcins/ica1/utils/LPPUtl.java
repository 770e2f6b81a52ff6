package com.ibm.itcins.ica1.utils;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryService;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LPPUtl {
  public static short OK_STATE = 0;
  public static short ING_STATE = 1;
  public static short DEINSTALLING = 4;
  public static short BROKEN = 2;
  public static short OBSOLETE = 3;

  /**
   * <p> This method map a given state/name to a code: State is as follow:
   * 
   * <p> APPLIED = 1; COMMITTED = 2; APPLYING = 3; COMMITTING = 4; REJECTING = 5; BROKEN = 6;
   * OBSOLETE = 7; DEINSTALLING = 8; otherwise 0;
   * 
   * @param state fileset's state
   * @return the code's fileset
   */
  public static short stateToCode(String state) {
    if (state.equals("APPLIED")) return 1;
    if (state.equals("COMMITTED")) return 2;
    if (state.equals("APPLYING")) return 3;
    if (state.equals("COMMITTING")) return 4;
    if (state.equals("REJECTING")) return 5;
    if (state.equals("DEINSTALLING")) return 8;
    if (state.equals("BROKEN")) return 6;
    if (state.equals("OBSOLETE")) return 7;
    return 0;
  }

  /**
   * <p> Returns a table list containing the filesets belonging to the product, with the state given
   * from parameter.
   * 
   * @param prodName product from which we want the fileset list
   * @param status state group: OK_STATE, ING_STATE, BROKEN, OBSOLETE or DEINSTALLING; any other
   *        value returns all filesets
   * @return two-dimensional table: rows = filesets; columns: - fileset name - - fileset level (in
   *         the format: r.v.m.f) - - state (same number coding use in stateToCode method)
   * @throws IOException I/O System error: VMCommand not found
   * @throws CmdException lslpp command return an error
   */
  public static String[][] filesetList(String prodName, short status)
    throws IOException, CmdException
  {
    // Filtering is a two-pass process. countFilesets sizes the result first, then each case copies
    // the matching rows. The case tests below must stay identical to those in countFilesets, or
    // the array will be too short or left with null rows.
    String[][] allFilesets = filesetList(prodName);
    int filesetsCnt = countFilesets(allFilesets, status);

    String[][] filesets = new String[filesetsCnt][];

    // The cases match the values of the OK_STATE to DEINSTALLING constants: 0 is applied or
    // committed (codes 1 and 2), 1 is in progress (3, 4, 5), 2 is broken (6), 3 is obsolete (7)
    // and 4 is deinstalling (8).
    switch(status) {
      case 0:
        for (int i = 0, j = 0; i < allFilesets.length; i++) {
          if (allFilesets[i][2].equals("1") || allFilesets[i][2].equals("2")) {
            filesets[j] = new String[3];
            filesets[j][0] = new String(allFilesets[i][0]);
            filesets[j][1] = new String(allFilesets[i][1]);
            filesets[j][2] = new String(allFilesets[i][2]);
            j++;
          }
        }
        break;

      case 1:
        for (int i = 0, j = 0; i < allFilesets.length; i++) {
          if (allFilesets[i][2].equals("3") || allFilesets[i][2].equals("4")
            || allFilesets[i][2].equals("5"))
          {
            filesets[j] = new String[3];
            filesets[j][0] = new String(allFilesets[i][0]);
            filesets[j][1] = new String(allFilesets[i][1]);
            filesets[j][2] = new String(allFilesets[i][2]);
            j++;
          }
        }
        break;

      case 2:
        for (int i = 0, j = 0; i < allFilesets.length; i++) {
          if (allFilesets[i][2].equals("6")) {
            filesets[j] = new String[3];
            filesets[j][0] = new String(allFilesets[i][0]);
            filesets[j][1] = new String(allFilesets[i][1]);
            filesets[j][2] = new String(allFilesets[i][2]);
            j++;
          }
        }
        break;

      case 3:
        for (int i = 0, j = 0; i < allFilesets.length; i++) {
          if (allFilesets[i][2].equals("7")) {
            filesets[j] = new String[3];
            filesets[j][0] = new String(allFilesets[i][0]);
            filesets[j][1] = new String(allFilesets[i][1]);
            filesets[j][2] = new String(allFilesets[i][2]);
            j++;
          }
        }
        break;

      case 4:
        for (int i = 0, j = 0; i < allFilesets.length; i++) {
          if (allFilesets[i][2].equals("8")) {
            filesets[j] = new String[3];
            filesets[j][0] = new String(allFilesets[i][0]);
            filesets[j][1] = new String(allFilesets[i][1]);
            filesets[j][2] = new String(allFilesets[i][2]);
            j++;
          }
        }
        break;

      // For an unknown status the full list is returned as is. The rows are shared with the
      // filesetList result rather than copied.
      default:
        filesets = allFilesets;
        break;
    }

    return filesets;
  }

  /**
   * <p> Tests if lslpp lists any fileset matching the product name.
   * 
   * @param prodName product which we want find fileset(s)
   * @return true if a matching fileset is listed, otherwise returns false
   * @throws IOException I/O System error: VMCommand not found
   */
  public static boolean existFileset(String prodName) throws IOException {
    StringBuffer lslppOut = new StringBuffer("");
    StringBuffer lslppErr = new StringBuffer("");
    ProcUtl proc = new ProcUtl();

    // The name is escaped and placed inside double quotes so that the shell passes it to grep as
    // one literal pattern. Because grep matches substrings, any output line containing the name
    // counts.
    String lslppCmd =
      new String("/usr/bin/lslpp -lqcOus | grep \"" + escapeForDoubleQuotes(prodName) + "\"");
    int lslppRc = proc.system(lslppCmd, true, null, lslppOut, lslppErr);
    // The grep exit status decides the result: 0 means at least one line matched, and any other
    // status gives false.
    if (lslppRc == 0) return true;

    return false;
  }

  /**
   * <p> Returns a table list containing all filesets belonging to the product.
   * 
   * @param prodName product from which we want the fileset list
   * @return two-dimensional table rows = filesets; columns: - fileset name - - fileset level (in
   *         the format: r.v.m.f) - - state (same number coding use in stateToCode method)
   * @throws IOException I/O System error: VMCommand not found
   * @throws CmdException lslpp command return an error
   */
  public static String[][] filesetList(String prodName) throws IOException, CmdException {
    String[] lslppCmd = new String[3];
    Hashtable filesets = new Hashtable();

    StringBuffer lslppOut = new StringBuffer("");
    StringBuffer lslppErr = new StringBuffer("");
    ProcUtl proc = new ProcUtl();

    lslppCmd[0] = new String("/usr/bin/lslpp");
    lslppCmd[1] = new String("-lqcOus");
    lslppCmd[2] = new String(prodName != null ? prodName : new String("*"));

    int lslppRc = proc.execcmd(lslppCmd, true, null, lslppOut, lslppErr);
    // A non-zero lslpp status is not always an error: when the grep check finds no matching
    // fileset, an empty table is returned. The exception is thrown only when something matches and
    // the listing still failed.
    if (lslppRc != 0) {
      // existFileset is passed the original prodName, not the "*" used for a null name. For null,
      // the grep pattern comes from a null value, so this check may differ from the lslpp call
      // above.
      if (!existFileset(prodName)) {
        String retFilesets[][] = new String[0][];
        return retFilesets;
      } else throw new CmdException(lslppRc, "/usr/bin/lslpp", new String[] { lslppCmd[1],
        lslppCmd[2]}, lslppErr.toString());
    }

    // Each non-empty output line is split on ':'; the first field is skipped, the second is the
    // fileset name and the third its level.
    StringTokenizer filesetTokens = new StringTokenizer(lslppOut.toString(), "\n");
    while (filesetTokens.hasMoreTokens()) {

      String fileset[] = new String[3];

      StringTokenizer filesetCaractTokens =
        new StringTokenizer(filesetTokens.nextToken(), ":");

      if (filesetCaractTokens.hasMoreTokens()) {
        filesetCaractTokens.nextToken();
        if (filesetCaractTokens.hasMoreTokens()) {
          fileset[0] = new String(filesetCaractTokens.nextToken());
          if (filesetCaractTokens.hasMoreTokens()) {
            fileset[1] = new String(filesetCaractTokens.nextToken());
            if (filesetCaractTokens.hasMoreTokens()) {
              String temp = new String(filesetCaractTokens.nextToken());
              // The state is read from the fourth field; if that field is not a known state, the
              // fifth field is tried. Lines with no known state in either field are dropped.
              short stateCode = stateToCode(temp);
              if (stateCode != 0) fileset[2] =
                new String("" + stateCode);
              else {
                if (filesetCaractTokens.hasMoreTokens()) {
                  temp = new String(filesetCaractTokens.nextToken());
                  stateCode = stateToCode(temp);
                  if (stateCode == 0) continue;
                  fileset[2] = new String("" + stateCode);
                } else continue;
              }
              // The same fileset name can appear on several lines. Only one row is kept per name:
              // a later line replaces the stored row only when the stored level is strictly higher
              // than the new one (cmpFilesetLevel returns 1), so the lowest valid level is kept.
              String tempFileset[] = (String[]) filesets.get(fileset[0]);
              if (tempFileset == null) filesets.put(fileset[0], fileset);
              else {
                // A result of -2 (an invalid level on either side) never replaces the stored row,
                // so the first row seen for that name stays.
                if (LPPUtl.cmpFilesetLevel(tempFileset[1], fileset[1]) == 1) {
                  filesets.put(fileset[0], fileset);
                }
              }
            }
          }
        }
      }
    }

    // Rows come from a Hashtable, so their order follows the table's enumeration, not the lslpp
    // output.
    String[][] retFilesets = new String[filesets.size()][];
    Enumeration elem = filesets.elements();
    for (int i = 0; elem.hasMoreElements(); i++) {
      retFilesets[i] = (String[]) elem.nextElement();
    }

    return retFilesets;
  }

  /**
   * This method counts the char ch occurences in a String str.
   * 
   * @param str input string
   * @param ch input character
   * @return number of occurences
   **/

  private static int CountChar(String str, char ch) {
    int cnt = 0;
    int posOld = 0, posNew;

    // The loop continues only while indexOf is greater than 0, so a match at index 0 stops the
    // count. For example, CountChar("a.b", 'a') returns 0.
    while ((posNew = str.indexOf(ch, posOld)) > 0) {
      cnt++;
      posOld = posNew + 1;
      if (posOld > str.length() - 1) break;
    }

    return cnt;
  }

  /**
   * <p> Counts the number of fileset for each code state, see the state constants.
   * eg: call: countFilesets(tabFilesets, LPPUtl.DEINSTALLING); return a number which counts all
   * deinstalling filesets
   * 
   * @param filesets a table of filesets coming from filesetList
   * @param status code state
   * @return number of filesets depending on the code
   */

  public static int countFilesets(String[][] filesets, short status) {
    int cnt = 0;

    switch(status) {
      case 0:
        for (int i = 0; i < filesets.length; i++)
          if (filesets[i][2].equals("1") || filesets[i][2].equals("2")) cnt++;
        return cnt;

      case 1:
        for (int i = 0; i < filesets.length; i++)
          if (filesets[i][2].equals("3") || filesets[i][2].equals("4")
            || filesets[i][2].equals("5"))
            cnt++;
        return cnt;

      case 2:
        for (int i = 0; i < filesets.length; i++)
          if (filesets[i][2].equals("6")) cnt++;
        return cnt;

      case 3:
        for (int i = 0; i < filesets.length; i++)
          if (filesets[i][2].equals("7")) cnt++;
        return cnt;

      case 4:
        for (int i = 0; i < filesets.length; i++)
          if (filesets[i][2].equals("8")) cnt++;
        return cnt;

      // Any status outside 0 to 4 counts every row. This matches the default case of
      // filesetList(String, short).
      default:
        return filesets.length;
    }
  }

  /**
   * <p> This method split the level of a fileset in four integer, in a table. if level is null,
   * level does not contain four integers, parseNumber problem then method returns a null table else
   * it is a four integer table
   * 
   * @param level level format r.v.m.f level's format is 4 integer numbers separated with a dot
   * @return a four integer table
   */
  public static int[] splitFilesetLevel(String level) {
    int levelSplit[] = new int[4];

    // validateLevel allows more than four numbers, but levelSplit holds only four. A level such as
    // "1.2.3.4.5" would therefore write past the array's end.
    if (!validateLevel(level)) return null;

    StringTokenizer tokens = new StringTokenizer(level, ".");

    for (int i = 0; tokens.hasMoreTokens(); i++) {
      int temp;
      try {
        temp = Integer.parseInt(tokens.nextToken());
      }
      catch (NumberFormatException e) {
        return null;
      }
      levelSplit[i] = temp;
    }
    return levelSplit;
  }

  /**
   * <p> This method compare two filesets and returns:
   * 
   * <p> -1 if level1 < level2; 0 if level1 = level2; 1 if level1 > level2
   * 
   * @param level1 fileset's level
   * @param level2 fileset's level
   * @return -1 if level1 < level2; 0 if level1 = level2; 1 if level1 > level2; -2 if a level is
   *         not valid
   */
  public static int cmpFilesetLevel(String level1, String level2) {
    int level1Split[] = splitFilesetLevel(level1);
    // An invalid level on either side returns -2. Callers that test only for -1, 0 or 1 treat this
    // as "neither lower nor higher".
    if (level1Split == null) return -2;
    int level2Split[] = splitFilesetLevel(level2);
    if (level2Split == null) return -2;

    for (int i = 0; i < 4; i++) {
      if (level1Split[i] < level2Split[i]) return -1;
      else if (level1Split[i] > level2Split[i]) return 1;
    }

    return 0;
  }

  /**
   * <p> Gets the level attribute of a fileset.
   * 
   * @param fileset a three-dimensional table : - fileset name - - fileset level (produced by
   *        filesetList method) - - fileset state (code state)
   * @return the fileset level in the format r.v.m.f
   */
  public static String filesetLevel(String fileset[]) {
    if (!validateFileset(fileset)) return null;
    return fileset[1];
  }

  /**
   * <p> Gets the name attribute of a fileset.
   * 
   * @param fileset a three-dimensional table - fileset name - - fileset level (produced by
   *        filesetList method) - - fileset state (code state)
   * @return the fileset name
   */
  public static String filesetName(String fileset[]) {
    if (!validateFileset(fileset)) return null;
    return fileset[0];
  }

  /**
   * <p> Gets the state attribute of a fileset.
   * 
   * <p> filesetState returns the state code (see stateToCode), or 0 if the fileset is not valid.
   * 
   * @param fileset a three-dimensional table - fileset name - - fileset level (produced by
   *        filesetList method) - - fileset state (code state)
   * @return the fileset state
   */
  public static int filesetState(String fileset[]) {
    if (!validateFileset(fileset)) return 0;
    return (Integer.parseInt(fileset[2]));
  }

  /**
   * <p> Return the minimum and the maximum level from a vector of filesets.
   * 
   * @param filesets a table of filesets (produced by filesetList method)
   * @return an array of string: [0] = minimum level [1] = maximum level
   */
  public static String[] minMaxLevel(String[][] filesets) {
    if (filesets == null || filesets.length == 0) return null;

    // A first row that is not valid returns null.
    String minLevel = filesetLevel(filesets[0]);
    String maxLevel = filesetLevel(filesets[0]);
    if (minLevel == null || maxLevel == null) return null;

    for (int i = 1; i < filesets.length; i++) {
      // A row whose level is not valid gives a null level here; the comparison then returns -2, so
      // the row is ignored.
      if (cmpFilesetLevel(minLevel, filesetLevel(filesets[i])) == 1)
        minLevel = filesetLevel(filesets[i]);
      if (cmpFilesetLevel(maxLevel, filesetLevel(filesets[i])) == -1)
        maxLevel = filesetLevel(filesets[i]);
    }

    String ret[] = new String[2];
    ret[0] = new String(minLevel);
    ret[1] = new String(maxLevel);
    return ret;
  }

  /**
   * <p> This method verifies if the fileset's level equals the level given as a parameter.
   * 
   * <p> This method is case sensitive.
   * 
   * @param fileset a three-dimensional table - fileset name - - fileset level (produced by
   *        filesetList method) - - fileset state (code state)
   * @param level level format r.v.m.r
   * @return boolean true if fileset's level = String given as parameter
   */
  public static boolean verifyFilesetLevel(String fileset[], String level) {
    if (!validateFileset(fileset)) return false;
    if (!validateLevel(level)) return false;

    return (fileset[1].equals(level));
  }

  /**
   * <p> This function returns a table list containing the filesets given from the filesets table,
   * with a special level.
   * 
   * @param filesets a table of filesets (produced by filesetList method)
   * @param level a four-number string, separated with a dot
   * @return a table of filesets (all filesets with the same level)
   */
  public static String[][] filesetsLevel(String filesets[][], String level) {
    String retFilesets[][];

    if (filesets == null) return null;

    if (filesets.length == 0 || !validateLevel(level)) {
      retFilesets = new String[0][];
      return retFilesets;
    }

    int cnt = 0;
    for (int i = 0; i < filesets.length; i++) {
      if (verifyFilesetLevel(filesets[i], level)) cnt++;
    }

    retFilesets = new String[cnt][];
    cnt = 0;
    for (int i = 0; i < filesets.length; i++) {
      if (verifyFilesetLevel(filesets[i], level)) {
        retFilesets[cnt] = new String[3];
        retFilesets[cnt][0] = new String(filesets[i][0]);
        retFilesets[cnt][1] = new String(filesets[i][1]);
        retFilesets[cnt][2] = new String(filesets[i][2]);
        cnt++;
      }
    }

    return retFilesets;
  }

  /**
   * <p> This method checks if the three-table fileset is valid concerning: - name: not the empty
   * String. - level: see validateLevel method - state: the state must be between 1 and 8
   * 
   * @param fileset a three-dimensional table - fileset name - - fileset level (produced by
   *        filesetList method) - - fileset state (code state)
   * @return false if the fileset is not valid
   */
  public static boolean validateFileset(String fileset[]) {
    if (fileset == null || fileset.length != 3) return false;

    // Elements are not checked for null, so a row whose name or state is null throws
    // NullPointerException instead of returning false.
    if (fileset[0].equals("")) return false;

    if (!validateLevel(fileset[1])) return false;

    // The state must be a code from 1 to 8 in the string form produced by filesetList. The 0
    // returned by stateToCode for unknown states is not accepted.
    if (!(fileset[2].equals("1") || fileset[2].equals("2") || fileset[2].equals("3")
      || fileset[2].equals("4") || fileset[2].equals("5") || fileset[2].equals("6")
      || fileset[2].equals("7") || fileset[2].equals("8"))) return false;

    return true;
  }

  /**
   * This method checks if the fileset level is valid.
   * 
   * @param level level format r.v.m.r
   * @return false if the fileset level is not valid
   */
  public static boolean validateLevel(String level) {
    if (level == null) return false;

    StringTokenizer tokens = new StringTokenizer(level, ".");

    int i;
    // Every '.'-separated token must parse as an int. Empty tokens are skipped by StringTokenizer,
    // so "1..2.3.4" counts as four numbers.
    for (i = 0; tokens.hasMoreTokens(); i++) {
      try {
        Integer.parseInt(tokens.nextToken());
      }
      catch (NumberFormatException e) {
        return false;
      }
    }

    // At least four numbers are required. More than four are accepted here.
    if (i < 4) return false;

    return true;
  }

  /**
   * <p> Calls installp -C to clean up the installation state.
   * 
   * @param stdout real output of the installp command
   * @param stderr error output of the installp command
   * @throws IOException I/O System error: VMCommand not found
   * @throws CmdException installp command returns an error
   */
  public static void filesetClean(StringBuffer stdout, StringBuffer stderr) throws IOException,
    CmdException
  {
    String[] installpCmd = new String[2];
    ProcUtl proc = new ProcUtl();

    installpCmd[0] = new String("/usr/sbin/installp");
    installpCmd[1] = new String("-C");

    // The command is started without waiting; the exit status comes from waitForProcess, which
    // replaces the value returned by execcmd.
    int installpRc = proc.execcmd(installpCmd, false, null, stdout, stderr);
    installpRc = proc.waitForProcess();
    if (installpRc != 0) throw new CmdException(installpRc, "/usr/sbin/installp",
      new String[] { installpCmd[1]}, stderr == null ? null : stderr.toString());
  }

  /**
   * <p> Calls installp with a custom option.
   * 
   * @param prodName product on which the option is applied
   * @param action installp's option
   * @param stdout real output of the installp command
   * @param stderr error output of the installp command
   * @throws IOException I/O System error: VMCommand not found
   * @throws CmdException installp command returns an error
   */
  public static void filesetAlterInstallation(String prodName, char action, StringBuffer stdout,
    StringBuffer stderr) throws IOException, CmdException
  {
    String[] installpCmd = new String[3];
    ProcUtl proc = new ProcUtl();

    // Any earlier interrupted installation is cleaned up first; a failure there throws before the
    // requested action runs.
    filesetClean(null, null);

    // After the cleanup, a null, empty or "*" name does nothing, so the action is never applied to
    // all filesets.
    if (prodName == null || prodName.equals("") || prodName.equals("*")) return;

    installpCmd[0] = new String("/usr/sbin/installp");
    installpCmd[1] = new String("-" + action);
    installpCmd[2] = new String(prodName);

    int installpRc = proc.execcmd(installpCmd, false, null, stdout, stderr);
    installpRc = proc.waitForProcess();
    if (installpRc != 0) throw new CmdException(installpRc, "/usr/sbin/installp",
      new String[] { installpCmd[1], installpCmd[2]},
      stderr == null ? null : stderr.toString());
  }

  /**
   * <p> Installs a product with installp.
   * 
   * @param prodName product to be installed
   * @param stdout real output of the installp command
   * @param stderr error output of the installp command
   * @param device device used
   * @param commit if setted, launches the installation with the commit flag
   * @throws IOException I/O system error: VMCommand not found
   * @throws CmdException installp command returns an error
   */
  public static void filesetInstall(String prodName, StringBuffer stdout, StringBuffer stderr,
    String device, boolean commit) throws IOException, CmdException
  {
    String[] installpCmd = new String[4];
    ProcUtl proc = new ProcUtl();

    filesetClean(null, null);

    installpCmd[0] = new String("/usr/sbin/installp");
    if (commit) installpCmd[1] = new String("-acgqX");
    else installpCmd[1] = new String("-agqX");
    // When no device is given, an empty string stays in the argument list instead of the "-d"
    // option.
    if ((device == null) || (device.equals("")))
      installpCmd[2] = new String("");
    else installpCmd[2] = new String("-d" + device);
    // A null product name installs "*".
    installpCmd[3] = new String(prodName != null ? prodName : new String("*"));

    int installpRc = proc.execcmd(installpCmd, false, null, stdout, stderr);
    installpRc = proc.waitForProcess();
    if (installpRc != 0) throw new CmdException(installpRc, "/usr/sbin/installp",
      new String[] { installpCmd[1], installpCmd[2], installpCmd[3]},
      stderr == null ? null : stderr.toString());
  }

  /**
   * Invokes installp on a table of filesets.
   * 
   * @param filesets a table of filesets to be installed
   * @param stdout real output of the installp command
   * @param stderr error output of the installp command
   * @param device device used
   * @param commit if set, installp apply of the three-dimension table filesets is launched with the
   *        commit flag else it is launched with the apply flag
   * @throws IOException I/O System error: VMCommand not found
   * @throws CmdException installp command returns an error
   */
  public static void filesetInstall(String filesets[][], StringBuffer stdout,
    StringBuffer stderr, String device, boolean commit) throws IOException, CmdException
  {
    // The argument array holds the command, the flags, the device slot, and one "name level"
    // argument per fileset. A row that is not valid leaves an empty argument in its slot.
    String[] installpCmd = new String[3 + filesets.length];
    ProcUtl proc = new ProcUtl();

    filesetClean(null, null);

    installpCmd[0] = new String("/usr/sbin/installp");
    if (commit) installpCmd[1] = new String("-acgqX");
    else installpCmd[1] = new String("-agqX");
    if ((device == null) || (device.equals("")))
      installpCmd[2] = new String("");
    else installpCmd[2] = new String("-d" + device);

    for (int i = 0; i < filesets.length; i++) {
      String name = filesetName(filesets[i]);
      String level = filesetLevel(filesets[i]);
      if (name == null || level == null) installpCmd[i + 3] = new String("");
      else
        installpCmd[i + 3] = new String(name + " " + level);
    }

    int installpRc = proc.execcmd(installpCmd, false, null, stdout, stderr);
    installpRc = proc.waitForProcess();
    if (installpRc != 0) {
      // params copies every argument after the command path, including empty device or fileset
      // slots, so the exception shows the exact command line.
      String[] params = new String[installpCmd.length - 1];
      for (int i = 0; i < params.length; i++)
        params[i] = new String(installpCmd[i + 1]);
      throw new CmdException(installpRc, "/usr/sbin/installp", params,
        stderr == null ? null : stderr.toString());
    }
  }

  /**
   * <p> Compares two three-dimension tables of filesets and returns true if the installed tables
   * (through installp) covers the required tables. A valid required fileset is covered when an
   * existing valid fileset with the same name is applied or committed and has the same level, or,
   * if not strict, a higher level.
   * 
   * @param existingFilesets a table of filesets (produced by filesetList method)
   * @param requiredFilesets a table of filesets (produced by filesetList method)
   * @param strict compatibility flag, if set then all compared filesets have to be the same
   * @return true if existingFilesets covers all requiredFilesets
   */
  public static boolean cmpFilesets(String[][] existingFilesets,
    String[][] requiredFilesets, boolean strict)
  {

    if (requiredFilesets == null || existingFilesets == null) return false;

    // required list empty
    if (requiredFilesets.length == 0) return true;

    for (int i = 0; i < requiredFilesets.length; i++) {
      // Required rows that are not valid are skipped and never make the result false.
      if (validateFileset(requiredFilesets[i])) {

        boolean found = false;
        for (int j = 0; j < existingFilesets.length; j++) {

          if (!validateFileset(existingFilesets[j])) continue;

          // Only existing filesets with state 1 (applied) or 2 (committed) can cover a
          // requirement.
          if (existingFilesets[j][0].equals(requiredFilesets[i][0])
            && (existingFilesets[j][2].equals("1") || existingFilesets[j][2]
              .equals("2")))
          {
            // An equal level always covers. When strict is false, a higher installed level (the
            // required level is lower, -1) also covers.
            if (cmpFilesetLevel(requiredFilesets[i][1], existingFilesets[j][1]) == 0) {
              found = true;
              break;
            } else if (!strict
              && cmpFilesetLevel(requiredFilesets[i][1], existingFilesets[j][1]) == -1)
            {
              found = true;
              break;
            }
          }
        }

        if (!found) return false;
      }
    }

    return true;
  }

  /**
   * <p> Returns a list of installed files for a fileset.
   * 
   * @param fileset fileset whose file list is to be returned.
   * @param part specifies the source of the information: "usr"..... usr part of the fileset
   *        "share".. share part of the fileset "root".... root part of the fileset
   * @return a table of installed files for a fileset
   */
  public static String[] filesetFiles(String fileset, String part) {
    char cpart = 'u';
    StringBuffer stdout = new StringBuffer("");

    // Any unrecognised part falls back to the usr part ('u').
    if (part.equals("usr")) cpart = 'u';
    else if (part.equals("share")) cpart = 's';
    else if (part.equals("root")) cpart = 'r';

    String[] lslppCmd = new String[3];
    lslppCmd[0] = new String("/usr/bin/lslpp");
    lslppCmd[1] = new String("-fqcO" + cpart);
    lslppCmd[2] = new String(fileset);
    ProcUtl proc = new ProcUtl();

    int lslppRc;
    try {
      // No stderr buffer is passed. An IOException is treated like a failed command, so the caller
      // gets an empty array.
      lslppRc = proc.execcmd(lslppCmd, true, null, stdout, null);
    }
    catch (IOException ioE) {
      lslppRc = 1;
    }

    if (lslppRc > 0) {
      String arrayFiles[] = new String[0];
      return arrayFiles;
    }

    StringTokenizer files = new StringTokenizer(stdout.toString(), "\n");
    int n = files.countTokens();

    Vector vectFiles = new Vector();
    for (int i = 0; i < n; i++) {
      String row = files.nextToken();
      StringTokenizer columns = new StringTokenizer(row, ":");
      // Only lines with exactly three ':' fields are kept, and the third field is the file path.
      if (columns.countTokens() != 3) continue;
      else {
        columns.nextToken();
        columns.nextToken();
        vectFiles.addElement(columns.nextToken()); // get path
      }
    }

    String[] arrayFiles = new String[vectFiles.size()];
    for (int i = 0; i < vectFiles.size(); i++)
      arrayFiles[i] = new String((String) vectFiles.elementAt(i));

    return arrayFiles;
  }

  /**
   * <p> Returns the real root directory of a fileset. the method check for each file of the usr
   * part of the fileset if their prepend to their name the separator gives root directory name by
   * extracting the common branch of the directory tree.
   * 
   * @param fileset fileset name
   * @return root directory of the fileset or null if no valid files are found
   */
  public static String getRootDir(String fileset) {
    String[] files = filesetFiles(fileset, "usr");
    if (files.length == 0) return null;

    // Leading files whose directory is null, "/", "/usr" or "/usr/lpp" are skipped until a more
    // specific directory is found. The result is null if all files are like this.
    String rootDir = new File(files[0]).getParent();
    int i = 0;
    while (i < files.length) {
      if (rootDir == null || rootDir.equals(File.separator)
        || rootDir.equals(File.separator + "usr")
        || rootDir.equals(File.separator + "usr" + File.separator + "lpp"))
      {
        i++;
        if (i < files.length) rootDir = new File(files[i]).getParent();
      } else break;
    }
    if (i == files.length) return null;
    while (i < files.length) {
      String tempDir = new File(files[i]).getParent();
      if (tempDir != null && !rootDir.equals(tempDir)) {
        // The root narrows to the common prefix only when that prefix is not one of the excluded
        // top-level directories. Files that share only those directories with the root are
        // ignored.
        tempDir = commonRoot(rootDir, tempDir);
        if (!tempDir.equals(File.separator)
          && !tempDir.equals(File.separator + "usr" + File.separator)
          && !tempDir.equals(File.separator + "usr" + File.separator + "lpp" + File.separator))
        {
          rootDir = tempDir;
        }
      }
      i++;
    }
    return rootDir;
  }

  /**
   * <p> Compares two paths and returns the longest common root directory the method checks path1
   * and path2 and progressively compares the tree components of directory in order to find the
   * longest common root.
   * 
   * @param path1 the first path
   * @param path2 the second path
   * @return the root directory common to both paths
   */
  private static String commonRoot(String path1, String path2) {
    StringBuffer rootDir = new StringBuffer("");

    StringTokenizer path1Dirs = new StringTokenizer(path1, File.separator);
    StringTokenizer path2Dirs = new StringTokenizer(path2, File.separator);

    while (path1Dirs.hasMoreTokens() && path2Dirs.hasMoreTokens()) {
      String dir1 = path1Dirs.nextToken();
      String dir2 = path2Dirs.nextToken();
      if (!dir1.equals(dir2)) break;
      rootDir.append(File.separator + dir1);
    }
    // The result always ends with a separator. For example, "/opt/a/b" and "/opt/a/c" give
    // "/opt/a/", and paths with nothing in common give "/".
    rootDir.append(File.separator);

    return rootDir.toString();
  }

  /**
   * Escapes the characters that keep a special meaning inside a double-quoted shell string.
   */
  private static String escapeForDoubleQuotes(String value) {
    if (value == null) return null;
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      // Backslash, double quote, dollar and backquote keep their special meaning inside shell
      // double quotes, so each gets a backslash in front. A null value returns null.
      if (ch == '\\' || ch == '"' || ch == '$' || ch == '`') escaped.append('\\');
      escaped.append(ch);
    }
    return escaped.toString();
  }

  /**
   * Deletes the objects of an ODM class whose attribute atrName equals atrValue.
   */
  public static void odmDelete(String classObject, String atrName, String atrValue)
    throws IOException, CmdException
  {

    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();
    String odmdeleteCmd = null;
    ProcUtl proc = new ProcUtl();

    // classObject is added to the shell command unescaped and unquoted. The attribute value is
    // placed inside single quotes within the double-quoted -q criterion.
    odmdeleteCmd =
      new String("ODMDIR=/usr/lib/objrepos; /usr/bin/odmdelete -o " + classObject + " -q \""
        + escapeForDoubleQuotes(atrName) + "='" + escapeForDoubleQuotes(atrValue) + "'\"");
    int odmdeleteRc = proc.system(odmdeleteCmd, true, null, stdout, stderr);
    if (odmdeleteRc != 0) throw new CmdException(odmdeleteRc, odmdeleteCmd, null,
      stderr == null ? null : stderr.toString());
  }

  /**
   * Returns true if the ODM class holds an object whose attribute atrName equals atrValue.
   */
  public static boolean odmGet(String classObject, String atrName, String atrValue)
    throws IOException, CmdException
  {

    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();
    String odmgetCmd = null;
    ProcUtl proc = new ProcUtl();

    odmgetCmd =
      new String("ODMDIR=/usr/lib/objrepos; /usr/bin/odmget -q \"" + escapeForDoubleQuotes(atrName)
        + "='" + escapeForDoubleQuotes(atrValue) + "'\" " + classObject);
    int odmgetRc = proc.system(odmgetCmd, true, null, stdout, stderr);
    if (odmgetRc != 0) throw new CmdException(odmgetRc, odmgetCmd, null,
      stderr == null ? null : stderr.toString());

    // A zero exit status with empty output means no object matched.
    if (!stdout.toString().trim().equals("")) return true;

    return false;
  }

  /**
   * Removes the given software object from the registry, ignoring any error.
   */
  public static void removeLastEntryFromVPD(SoftwareObjectKey sok) {
    RegistryService regService = null;
    try {
      // Any failure, including a missing service, is silently ignored.
      regService = (RegistryService) ICAInstGlobals.getService("registryService");
      regService.removeSoftwareObject(sok);
    }
    catch (Exception e) {}
  }

  /**
   * <p> Returns the key of the newest registered software object for the given product, or null
   * if it cannot be found.
   */
  public static SoftwareObjectKey getEntryFromVPD(String product) {
    RegistryService regService = null;
    SoftwareObject so = null;
    SoftwareObjectKey sok = null;
    try {
      regService = (RegistryService) ICAInstGlobals.getService("registryService");
      // If no object is found, so is null and the NullPointerException is caught, so the method
      // returns null.
      so = regService.getNewestSoftwareObject(product);
      sok = so.getKey();
    }
    catch (Exception e) {}

    return sok;
  }

  /**
   * This method compares AIX Maintenance Levels
   * 
   * <p>MaintenanceLevels are in form: RR-LL,
   * where: RR: Release Number, LL: Service Pack Number.
   * Eg.: 05-04
   * 
   * @param level - level in String format
   * @param compLevel - compare level in string format
   * 
   * @return -2 on error, -1 if compLevel is higher than level<br>
   * 0 if levels are equal,<br>
   * 1 if compLevel is lower than level
   */
  public static int cmpOSMaintenanceLevel(String level, String compLevel) {
    int[] levelArray = new int[2];
    int[] compLevelArray = new int[2];

    // A missing field stays 0, so a null or empty level compares as "00-00". For example, "05"
    // equals "05-00".
    if ((level != null) && (level.length() > 0)) {
      StringTokenizer levelTokens = new StringTokenizer(level, "-");
      for (int ii = 0; ii < 2; ii++) {
        if (levelTokens.hasMoreTokens()) {
          try {
            levelArray[ii] = Integer.parseInt(levelTokens.nextToken());
          }
          catch (NumberFormatException e) {
            return -2;
          }
        }
      }
    }

    if ((compLevel != null) && (compLevel.length() > 0)) {
      StringTokenizer levelTokens = new StringTokenizer(compLevel, "-");
      for (int ii = 0; ii < 2; ii++) {
        if (levelTokens.hasMoreTokens()) {
          try {
            compLevelArray[ii] = Integer.parseInt(levelTokens.nextToken());
          }
          catch (NumberFormatException e) {
            return -2;
          }
        }
      }
    }

    // The release number is compared first and the service pack number second. For example, 05-04
    // compared with 06-01 gives -1.
    for (int ii = 0; ii < 2; ii++) {
      if (levelArray[ii] < compLevelArray[ii]) return -1;
      else if (levelArray[ii] > compLevelArray[ii]) return 1;
    }

    return 0;
  }

}
