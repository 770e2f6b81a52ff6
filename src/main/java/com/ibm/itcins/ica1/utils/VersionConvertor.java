package com.ibm.itcins.ica1.utils;

public class VersionConvertor {

    private String[] pattern;

    public VersionConvertor(String[] pattern) {
        this.pattern = pattern;
    }

    public String[] formatVRMF(String[] vrmf) {
        // TODO
        return null;
    }
}
