/*
 * Points the help web application at its Eclipse folder by rewriting one context-param in a parsed
 * web.xml DOM. modifyXml passes values[0] to setContextParam, which the console-application
 * subclass also reuses for its own parameters. getChildText reads each parameter's name for the
 * match.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.EarWarXmlModify;
import com.installshield.wizard.service.file.FileService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sets the Eclipse location in the help application's web.xml.
 */
public class EarWarXmlModifyHelpApp extends EarWarXmlModify {

    public EarWarXmlModifyHelpApp(FileService fileService, String javaBinDir) {
        super(fileService, javaBinDir);
    }

    /**
     * values[0] becomes the value of the context-param eclipseInstallLocation.
     */
    protected void modifyXml(Document document, String[] values) {
        // values needs at least one entry or an ArrayIndexOutOfBoundsException is thrown; a null
        // entry changes nothing.
        setContextParam(document, "eclipseInstallLocation", values[0]);
    }

    /**
     * Sets the param-value of every context-param whose param-name is name; a null value
     * leaves them as they are.
     */
    static void setContextParam(Document document, String name, String value) {
        if (value == null)
            return;
        // getElementsByTagName searches the whole document, so a context-param at any depth is
        // matched, and every match with the same name is rewritten.
        NodeList params = document.getElementsByTagName("context-param");
        for (int i = 0; i < params.getLength(); i++) {
            Element param = (Element) params.item(i);
            if (!name.equals(getChildText(param, "param-name")))
                continue;
            NodeList valueNodes = param.getElementsByTagName("param-value");
            if (valueNodes.getLength() == 0)
                continue;
            // Only the first param-value is rewritten; removing all its children first drops old
            // text, CDATA and comments, so the new text node becomes its only content.
            Node paramValue = valueNodes.item(0);
            while (paramValue.getFirstChild() != null)
                paramValue.removeChild(paramValue.getFirstChild());
            paramValue.appendChild(document.createTextNode(value));
        }
    }

    /**
     * Returns the trimmed text and CDATA of the first descendant named tagName, or null when there
     * is none; nested elements are skipped, so " cimomHost " with surrounding whitespace matches
     * "cimomHost".
     */
    private static String getChildText(Element parent, String tagName) {
        NodeList nodes = parent.getElementsByTagName(tagName);
        if (nodes.getLength() == 0)
            return null;
        StringBuffer text = new StringBuffer();
        NodeList children = nodes.item(0).getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(child.getNodeValue());
        }
        return text.toString().trim();
    }
}
