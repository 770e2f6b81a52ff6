package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.service.file.FileService;

import org.w3c.dom.Document;

public abstract class EarWarXmlModify {

    protected FileService fileService;
    protected String javaBinDir;

    public EarWarXmlModify(FileService fileService, String javaBinDir) {
        this.fileService = fileService;
        this.javaBinDir = javaBinDir;
    }

    /** Changes the XML document; values as the caller passed them. */
    protected abstract void modifyXml(Document document, String[] values);

    public String execute(String earFile, String warName, String xmlName, String[] values, ActionTimeBasedPercentEstimator estimator) {
        // TODO
        return null;
    }
}
