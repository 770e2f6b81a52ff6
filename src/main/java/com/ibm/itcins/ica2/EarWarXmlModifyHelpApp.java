package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.EarWarXmlModify;
import com.installshield.wizard.service.file.FileService;

import org.w3c.dom.Document;

public class EarWarXmlModifyHelpApp extends EarWarXmlModify {

    public EarWarXmlModifyHelpApp(FileService fileService, String javaBinDir) {
        super(fileService, javaBinDir);
    }

    protected void modifyXml(Document document, String[] values) {
        // TODO
    }
}
