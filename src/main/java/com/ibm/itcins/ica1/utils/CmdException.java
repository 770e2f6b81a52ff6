package com.ibm.itcins.ica1.utils;

public class CmdException extends Exception {

    public CmdException(int rc, String command, String[] args, String stderr) {
        // TODO
        super(command);
    }
}
