package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.EarWarXmlModify;
import com.installshield.wizard.service.file.FileService;

import org.w3c.dom.Document;

/**
 * Packaged with the console actions; the ICAConsole application's XML is left as it is.
 */
public class EarWarXmlModifyIcaconsoleApp extends EarWarXmlModify {

    public EarWarXmlModifyIcaconsoleApp(FileService fileService, String javaBinDir) {
        super(fileService, javaBinDir);
    }

    /**
     * The document is left unchanged and values is never read, so any array, even null, is
     * accepted.
     */
    protected void modifyXml(Document document, String[] values) {
    }
}
