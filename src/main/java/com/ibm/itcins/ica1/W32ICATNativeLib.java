package com.ibm.itcins.ica1;

public class W32ICATNativeLib {

    public boolean checkFileInUse(String path) {
        // TODO
        return false;
    }
}
