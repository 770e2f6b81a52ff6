package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Runs commands and collects their output.
 */
public class ProcUtl {

    /** The last process started without waiting. */
    private Process process = null;

    private Thread outReader = null;

    private Thread errReader = null;

    /**
     * Runs the command. Its standard and error output go into out and err when they are not
     * null.
     *
     * @param wait  true to wait for the end of the command
     * @param env   the environment as name=value entries, null for this process's one
     * @return the exit code, or 0 when not waiting (waitForProcess gives it later)
     * @throws IOException if the command cannot be started
     */
    public int execcmd(String[] argv, boolean wait, String[] env, StringBuffer out, StringBuffer err) throws IOException {
        // Each call replaces the fields, so waitForProcess only waits for the command started
        // last.
        process = Runtime.getRuntime().exec(argv, env);
        // Standard input is closed at once, so a command that reads input sees end of file instead
        // of waiting.
        process.getOutputStream().close();
        // Both streams are drained on their own threads. A command that fills one pipe therefore
        // never blocks while the other is being read.
        outReader = new StreamReader(process.getInputStream(), out);
        errReader = new StreamReader(process.getErrorStream(), err);
        outReader.start();
        errReader.start();
        if (wait) {
            return waitForProcess();
        }
        return 0;
    }

    /**
     * Waits for the last command started and its output.
     *
     * @return its exit code; 0 when no command was started, -1 when the wait is interrupted
     */
    public int waitForProcess() {
        if (process == null) {
            return 0;
        }
        try {
            int rc = process.waitFor();
            // The joins come after waitFor so that out and err hold all of the output once the
            // code is returned.
            outReader.join();
            errReader.join();
            return rc;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interrupt.
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /**
     * Runs the command line through /bin/sh -c; otherwise as execcmd.
     */
    public int system(String line, boolean wait, String[] env, StringBuffer out, StringBuffer err) throws IOException {
        // Needs /bin/sh to exist, and the whole line is parsed by that shell.
        return execcmd(new String[] { "/bin/sh", "-c", line }, wait, env, out, err);
    }

    /**
     * Reads a stream to its end, into the buffer when there is one.
     */
    private static class StreamReader extends Thread {

        private InputStream stream;

        private StringBuffer buffer;

        StreamReader(InputStream stream, StringBuffer buffer) {
            this.stream = stream;
            this.buffer = buffer;
            // Daemon threads do not keep the JVM running if a command's output never ends.
            setDaemon(true);
        }

        public void run() {
            try {
                // Decodes with the platform's default charset.
                Reader in = new InputStreamReader(stream);
                try {
                    char[] buf = new char[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (buffer != null) {
                            // Read the buffers only after waitForProcess; before that they may
                            // hold part of the output.
                            buffer.append(buf, 0, n);
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // the output ends here
            }
        }
    }
}
