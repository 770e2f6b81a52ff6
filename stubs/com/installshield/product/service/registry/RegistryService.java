/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The installed software objects, kept in a file under standin.home: one line per object,
 * tab-separated uid, instance, install location and version parts.
 */
public class RegistryService {

    public void registerSoftwareObject(SoftwareObject softwareObject) throws ServiceException {
        Vector objects = load();
        remove(objects, softwareObject.getKey());
        objects.addElement(softwareObject);
        save(objects);
    }

    /** The installed object of that uid with the highest version, or null. */
    public SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException {
        Vector objects = load();
        SoftwareObject newest = null;
        for (int i = 0; i < objects.size(); i++) {
            SoftwareObject object = (SoftwareObject) objects.elementAt(i);
            if (!object.getKey().getUID().equals(uid)) {
                continue;
            }
            try {
                if (newest == null || object.getKey().compareTo(newest.getKey()) > 0) {
                    newest = object;
                }
            } catch (OperationRejectedException e) {
                // same uid: not rejected
            }
        }
        return newest;
    }

    public void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        Vector objects = load();
        remove(objects, key);
        save(objects);
    }

    /** Removes the objects of the key's uid and version. */
    private static void remove(Vector objects, SoftwareObjectKey key) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            SoftwareObjectKey other = ((SoftwareObject) objects.elementAt(i)).getKey();
            if (other.getUID().equals(key.getUID()) && other.getVersion().equals(key.getVersion())) {
                objects.removeElementAt(i);
            }
        }
    }

    private static File getFile() {
        return new File(WizardServices.getHome(), "softwareobjects.txt");
    }

    private static Vector load() throws ServiceException {
        Vector objects = new Vector();
        File file = getFile();
        if (!file.exists()) {
            return objects;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.length() == 0) {
                        continue;
                    }
                    String[] fields = line.split("\t", -1);
                    String[] parts = new String[fields.length - 3];
                    System.arraycopy(fields, 3, parts, 0, parts.length);
                    SoftwareObjectKey key = new SoftwareObjectKey(fields[0], parts, Integer.parseInt(fields[1]));
                    objects.addElement(new SoftwareObject(key, fields[2].length() == 0 ? null : fields[2]));
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("Cannot read " + file + ": " + e);
        }
        return objects;
    }

    private static void save(Vector objects) throws ServiceException {
        File file = getFile();
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int i = 0; i < objects.size(); i++) {
                SoftwareObject object = (SoftwareObject) objects.elementAt(i);
                SoftwareObjectKey key = object.getKey();
                StringBuffer line = new StringBuffer();
                line.append(key.getUID()).append('\t').append(key.getInstance()).append('\t');
                line.append(object.getInstallLocation() == null ? "" : object.getInstallLocation());
                String[] parts = key.getVersionParts();
                for (int j = 0; parts != null && j < parts.length; j++) {
                    line.append('\t').append(parts[j]);
                }
                out.println(line.toString());
            }
            out.close();
        } catch (IOException e) {
            throw new ServiceException("Cannot write " + file + ": " + e);
        }
    }
}
