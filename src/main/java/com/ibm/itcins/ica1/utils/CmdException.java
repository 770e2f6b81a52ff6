package com.ibm.itcins.ica1.utils;

/**
 * A command that ended with an error: the message shows the command line, its return code and
 * its error output.
 */
public class CmdException extends Exception {

    public CmdException(int rc, String command, String[] args, String stderr) {
        super(buildMessage(rc, command, args, stderr));
    }

    private static String buildMessage(int rc, String command, String[] args, String stderr) {
        // String.valueOf prints a null command as "null".
        StringBuffer buf = new StringBuffer(String.valueOf(command));
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                buf.append(" ").append(args[i]);
            }
        }
        // Example: "cmd a b (rc=2): text". Error output that is only whitespace is left out.
        buf.append(" (rc=").append(rc).append(")");
        if (stderr != null && stderr.trim().length() > 0) {
            buf.append(": ").append(stderr.trim());
        }
        return buf.toString();
    }
}
