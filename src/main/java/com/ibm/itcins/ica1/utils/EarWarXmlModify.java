package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.service.file.FileService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Changes an XML file inside a WAR inside an EAR: the subclass changes the parsed document,
 * and both archives are written back with their other entries unchanged.
 */
public abstract class EarWarXmlModify {

    protected FileService fileService;
    protected String javaBinDir;

    public EarWarXmlModify(FileService fileService, String javaBinDir) {
        this.fileService = fileService;
        this.javaBinDir = javaBinDir;
    }

    /** Changes the XML document; values as the caller passed them. */
    protected abstract void modifyXml(Document document, String[] values);

    /**
     * Reads xmlName from the WAR warName in the EAR earFile, lets modifyXml change it, and writes
     * the WAR and the EAR back. The estimator is updated after each step.
     *
     * @return null on success, else the error text
     */
    public String execute(String earFile, String warName, String xmlName, String[] values, ActionTimeBasedPercentEstimator estimator) {
        File ear = new File(earFile);
        // A missing file or a directory yields error text rather than an exception.
        if (!ear.isFile()) {
            return "File not found: " + earFile;
        }
        try {
            // the WAR out of the EAR
            byte[] war = null;
            // The EAR is opened twice: here to read the WAR, and again below to copy its entries.
            // It is closed in between.
            ZipFile earZip = new ZipFile(ear);
            try {
                ZipEntry warEntry = earZip.getEntry(warName);
                if (warEntry != null) {
                    // The whole WAR is held in memory, and every entry is rewritten from memory as
                    // well.
                    war = readAll(earZip.getInputStream(warEntry));
                }
            } finally {
                earZip.close();
            }
            if (war == null) {
                return warName + " not found in " + earFile;
            }
            // The estimator must not be null. It is updated after each of the five steps, and it
            // stays below 100 until completed.
            estimator.updateOperationState();

            // the XML out of the WAR
            byte[] xml = readEntry(war, xmlName);
            if (xml == null) {
                return xmlName + " not found in " + warName;
            }
            estimator.updateOperationState();

            // parse, change and write the XML
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // the DTD named by the document is not fetched
            builder.setEntityResolver(new EntityResolver() {
                // Every external entity, the DTD included, resolves to empty input. Nothing is
                // fetched, and defaults declared in the DTD are not applied.
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = builder.parse(new ByteArrayInputStream(xml));
            modifyXml(document, values);
            // The identity transformer writes no DOCTYPE unless told to, so the public and system
            // IDs are copied from the parsed document. An internal subset is not kept.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DocumentType doctype = document.getDoctype();
            if (doctype != null) {
                if (doctype.getPublicId() != null) {
                    transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId());
                }
                if (doctype.getSystemId() != null) {
                    transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
                }
            }
            ByteArrayOutputStream newXml = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(newXml));
            estimator.updateOperationState();

            // the new WAR
            byte[] newWar = replaceEntry(war, xmlName, newXml.toByteArray());
            estimator.updateOperationState();

            // the new EAR, written beside the old one and then put in its place
            File newEar = new File(ear.getPath() + ".new");
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(newEar));
            try {
                earZip = new ZipFile(ear);
                try {
                    Enumeration entries = earZip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        // The WAR is matched by its exact entry name. Every other entry is copied
                        // as it stands.
                        byte[] data = entry.getName().equals(warName) ? newWar : readAll(earZip.getInputStream(entry));
                        putEntry(out, entry, data);
                    }
                } finally {
                    earZip.close();
                }
            } finally {
                out.close();
            }
            // The old EAR is deleted before the rename. When either step fails, only this text is
            // returned.
            if (!ear.delete() || !newEar.renameTo(ear)) {
                return "Cannot replace " + earFile;
            }
            estimator.updateOperationState();
        } catch (Exception e) {
            // Every exception, including parse errors and runtime exceptions from modifyXml,
            // becomes the returned text; nothing is thrown.
            return e.toString();
        }
        return null;
    }

    /**
     * The data of the entry name in the zip archive zip, or null when it has no such entry.
     */
    private static byte[] readEntry(byte[] zip, String name) throws IOException {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        try {
            ZipEntry entry;
            // The first entry with the exact name wins.
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().equals(name)) {
                    return readAll(in);
                }
            }
        } finally {
            in.close();
        }
        return null;
    }

    /**
     * A copy of the zip archive zip with the data of the entry name replaced.
     */
    private static byte[] replaceEntry(byte[] zip, String name, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                putEntry(out, entry, entry.getName().equals(name) ? data : readAll(in));
            }
        } finally {
            in.close();
        }
        // Closing writes the zip's central directory, which must happen before the bytes are
        // taken.
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Writes an entry with the name, time and comment of the old one.
     */
    private static void putEntry(ZipOutputStream out, ZipEntry old, byte[] data) throws IOException {
        // A fresh entry is built rather than reusing the old one, so the old compressed size and
        // CRC are not carried over to the new data.
        ZipEntry entry = new ZipEntry(old.getName());
        entry.setTime(old.getTime());
        entry.setComment(old.getComment());
        out.putNextEntry(entry);
        out.write(data);
        out.closeEntry();
    }

    /**
     * Reads the stream to its end; the stream is not closed.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Inside a ZipInputStream, -1 marks the end of the current entry, not of the archive.
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
