package com.ibm.itcins.ica1.utils;

import java.io.IOException;

public class ProcUtl {

    public int execcmd(String[] argv, boolean wait, String[] env, StringBuffer out, StringBuffer err) throws IOException {
        // TODO
        return 0;
    }

    public int waitForProcess() {
        // TODO
        return 0;
    }

    public int system(String line, boolean wait, String[] env, StringBuffer out, StringBuffer err) throws IOException {
        // TODO
        return 0;
    }
}
