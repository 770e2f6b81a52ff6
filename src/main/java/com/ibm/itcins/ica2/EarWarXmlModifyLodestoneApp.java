package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.EarWarXmlModify;
import com.installshield.wizard.service.file.FileService;

import org.w3c.dom.Document;

/**
 * Sets the CIMOM host and the cluster name in the console application's XML.
 */
public class EarWarXmlModifyLodestoneApp extends EarWarXmlModify {

    public EarWarXmlModifyLodestoneApp(FileService fileService, String javaBinDir) {
        super(fileService, javaBinDir);
    }

    /**
     * values[0] becomes the context-param cimomHost and values[1] clusterName; a null value
     * leaves that one as it is.
     */
    protected void modifyXml(Document document, String[] values) {
        // values needs at least two entries; each param is set on its own, so a null host still
        // lets clusterName be set.
        EarWarXmlModifyHelpApp.setContextParam(document, "cimomHost", values[0]);
        EarWarXmlModifyHelpApp.setContextParam(document, "clusterName", values[1]);
    }
}
