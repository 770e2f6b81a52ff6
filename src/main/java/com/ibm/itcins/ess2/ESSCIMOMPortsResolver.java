package com.ibm.itcins.ess2;

import com.ibm.itcins.ess2.panels.ESSCIMAgentPortPanel;
import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAProfileParser;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * <p>
 * Reads and updates the CIMOM ports and protocol in the CIMOM properties file
 * </p>
 * 
 */
public class ESSCIMOMPortsResolver {

	/**
	 * Returns the values of the CIMOM ports read from <code>sourceFile</code>.
	 * Keys without a value in the file get the default from the
	 * <u>ICAInstConst</u> bundle.
	 * 
	 * @param portKeys
	 *            an array with keys for which we want to retrieve the values;
	 *            if null or empty the keys from the bundle are used
	 * @param sourceFile
	 *            absolute path of the file where we will load the properties;
	 *            if null the cimom.properties of the CIMOM location is searched
	 * @return an array of Strings with the CIMOM ports. Returns null in case
	 *         the file cannot be read.
	 */
	public static String[] getCIMOMDefaultPorts(String[] portKeys, String sourceFile) {

		ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());

		String filePath;

		/**
		 * Configuring the sourceFile
		 */
		if (sourceFile == null) {
			// With no file given, the cimom.properties under the cimomLocation folder is located
			// by search, not by the install location.
			filePath = ICAStringUtils.getSearchedFilePath(bundle.getString("cimomLocation") + File.separator
					+ "cimom.properties");
		} else {
			filePath = sourceFile;
		}

		/**
		 * Configuring the portKeys
		 */
		if (portKeys == null || portKeys.length == 0) {
			portKeys = bundle.getStringArray("cimomPortsKeys");
		}
		// Results keep the order of portKeys, one entry per key.
		String[] returnStrings = new String[portKeys.length];

		ICAProfileParser ipu = new ICAProfileParser();
		for (int i = 0; i < portKeys.length; i++) {
			String portValue;
			try {
				// The file is reread for every key; any read failure makes the whole result null
				// rather than partial.
				portValue = ipu.getProfileString(filePath, null, portKeys[i], null, false);
			} catch (IOException iex) {
				return null;
			}

			// A blank or whitespace-only value counts as missing; the default comes from bundle
			// key "cimomDefault" + key, e.g. "cimomDefaultPort" for key "Port".
			if (portValue != null && portValue.trim().length() > 0) {
				returnStrings[i] = portValue;
			} else {
				returnStrings[i] = bundle.getString("cimomDefault" + portKeys[i]);
			}
		}
		return returnStrings;
	}

	/**
	 * Returns the values of all CIMOM ports read from <code>sourceFile</code>.
	 * 
	 * @param sourceFile
	 *            absolute path of the properties file, can be null
	 * @return an array of Strings with the CIMOM ports. Returns null in case
	 *         the file cannot be read.
	 */
	public static String[] getCIMOMDefaultPorts(String sourceFile) {
		return getCIMOMDefaultPorts(null, sourceFile);
	}

	/**
	 * Retrieves a specific port according to the <code>portKey</code>.
	 * Otherwise see <code>getCIMOMDefaultPorts</code> method for more
	 * information.
	 * 
	 * @param portKey
	 *            if null or empty the first key from the bundle is used
	 * @param sourceFile
	 *            can be null
	 * @return value from the file, the bundle default, or null if the file
	 *         cannot be read
	 */
	public static String getCIMOMDefaultPort(String portKey, String sourceFile) {
		String filePath;
		String portValue;

		ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());

		/**
		 * Configuring for sourceFile
		 */
		if (sourceFile == null) {
			filePath = ICAStringUtils.getSearchedFilePath(bundle.getString("cimomLocation") + File.separator
					+ "cimom.properties");
		} else {
			filePath = sourceFile;
		}

		/**
		 * Configuring for portKey
		 */
		if (portKey == null || portKey.length() == 0) {
			// Only the first bundle key is used when no key is given.
			portKey = (bundle.getStringArray("cimomPortsKeys"))[0];
		}

		ICAProfileParser ipu = new ICAProfileParser();
		try {
			portValue = ipu.getProfileString(filePath, null, portKey, null, false);
			if (portValue != null && portValue.trim().length() > 0) {
				return portValue;
			}
			return bundle.getString("cimomDefault" + portKey);
		} catch (IOException iex) {
			return null;
		}
	}

	/**
	 * Returns the CIM Agent communication protocol set in the properties file.
	 * 
	 * @param sourceFile
	 *            absolute path of the properties file, can be null
	 * @return the protocol, "HTTPS" if not set, or an empty String if the file
	 *         cannot be read
	 */
	public static String getCIMOMDefaultProtocol(String sourceFile) {
		String filePath;

		ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());

		/**
		 * Configuring for sourceFile
		 */
		if (sourceFile == null) {
			filePath = ICAStringUtils.getSearchedFilePath(bundle.getString("cimomLocation") + File.separator
					+ "cimom.properties");
		} else {
			filePath = sourceFile;
		}

		String portKey = "ServerCommunication";

		ICAProfileParser ipu = new ICAProfileParser();
		String defaultComm = "";
		try {
			// "HTTPS" is the fallback only when the key is absent; a read failure returns the
			// empty string instead.
			defaultComm = ipu.getProfileString(filePath, null, portKey, "HTTPS", false);
		} catch (IOException iex) {
		}

		return defaultComm;
	}

	/**
	 * Writes the port values to the properties file (one could call
	 * <code>getCIMOMDefaultPorts</code> to obtain them). Null or
	 * empty values are skipped.
	 * 
	 * @param portKeys
	 *            an array with keys for which we want to set the values; if
	 *            null or empty the keys from the bundle are used
	 * @param portVals
	 *            an array with port values. This param should NOT be null or
	 *            empty
	 * @param targetFile
	 *            absolute path of the file where we will write the properties;
	 *            if null the cimom.properties in the install location is used
	 * @return true if the update was a success, false otherwise
	 */
	public static boolean updateCIMOMPorts(String[] portKeys, String[] portVals, String targetFile) {

		ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());

		String filePath;

		/**
		 * Configuring for targetFile
		 */
		if (targetFile == null) {
			// Writes target the resolved absolute install location, unlike the reads above, which
			// search for the file.
			filePath = FileUtils.createFileName(ICAInstGlobals.getServices().resolveString(
					"$P(absoluteInstallLocation)"), bundle.getString("cimomLocation") + File.separator
					+ "cimom.properties");
		} else {
			filePath = targetFile;
		}

		/**
		 * Configuring for portKeys
		 */
		if (portKeys == null || portKeys.length == 0) {
			portKeys = bundle.getStringArray("cimomPortsKeys");
		}

		// null or empty port values are rejected
		if (portVals == null || portVals.length == 0) {
			// Checked after the defaults are applied; portVals must have at least as many entries
			// as portKeys or indexing throws.
			throw new IllegalArgumentException("Arguments cannot be null or empty.");
		}

		ICAProfileParser ipu = new ICAProfileParser();
		for (int i = 0; i < portKeys.length; i++) {
			try {
				// Null or empty values leave the existing file entry unchanged.
				if (portVals[i] != null && portVals[i].length() > 0) {
					ipu.setProfileString(filePath, null, portKeys[i], portVals[i]);
				}
			} catch (IOException iex) {
				ShowMessage.writeLogOutput("err", iex.getMessage());
				// Stops at the first write error; keys already written stay written.
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets the protocol (selected in the panel) and enables digest
	 * authentication only for HTTPS
	 * 
	 * @param selectedProtocol
	 *            protocol selected by user in panel, "HTTPS" if null or empty
	 * @param targetFile
	 *            can be null
	 * @return true if the update was a success, false otherwise
	 */
	public static boolean updateCIMOMProtocol(String selectedProtocol, String targetFile) {

		ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());
		String filePath;

		final String SERVERCOMMUNICATION = "ServerCommunication";
		final String DIGESTAUTHENTICATION = "DigestAuthentication";
		boolean retVal = true;

		/**
		 * Configuring for targetFile
		 */
		if (targetFile == null) {
			filePath = FileUtils.createFileName(ICAInstGlobals.getServices().resolveString(
					"$P(absoluteInstallLocation)"), bundle.getString("cimomLocation") + File.separator
					+ "cimom.properties");
		} else {
			filePath = targetFile;
		}

		/**
		 * Default to HTTPS
		 */
		if (selectedProtocol == null || selectedProtocol.length() == 0) {
			selectedProtocol = "HTTPS";
		}
		boolean enableDigest = false;
		// The comparison is case-sensitive, so only exactly "HTTPS" enables digest authentication.
		if (selectedProtocol.equals("HTTPS")) {
			enableDigest = true;
		}

		ICAProfileParser ipu = new ICAProfileParser();
		try {
			// Both keys are written so that protocol and digest setting always match; if the
			// second write fails the first one stays.
			ipu.setProfileString(filePath, null, SERVERCOMMUNICATION, selectedProtocol);
			ipu.setProfileString(filePath, null, DIGESTAUTHENTICATION, new Boolean(enableDigest).toString());
		} catch (IOException iex) {
			ShowMessage.writeLogOutput("err", iex.getMessage());
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Writes the port values for the keys from the bundle (one could call
	 * <code>getCIMOMDefaultPorts</code> to obtain them).
	 * 
	 * @param portVals
	 *            an array with port values. This param should NOT be null or
	 *            empty
	 * @param targetFile
	 *            absolute path of the file where we will write the properties,
	 *            can be null
	 * @return true if the update was a success, false otherwise
	 */
	public static boolean updateCIMOMPorts(String[] portVals, String targetFile) {
		return updateCIMOMPorts(null, portVals, targetFile);
	}

	/**
	 * Returns the CIMOM ports set by the user in the cimObjectManagerPorts
	 * panel, read through its getters named "get" + key. Entries stay null
	 * when the panel or a getter is not available.
	 * 
	 * @param wizardKeys
	 *            an array of Strings naming the values to be retrieved; if
	 *            null or empty the keys from the bundle are used
	 * @return String array containing the values retrieved from the panel
	 */
	public static String[] getUserCIMOMPorts(String wizardKeys[]) {

		if (wizardKeys == null || wizardKeys.length == 0) {
			ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());

			// The bundle is loaded only when keys have to come from it.
			wizardKeys = bundle.getStringArray("cimomPortsKeys");
		}

		String[] returnStrings = new String[wizardKeys.length];
		Object wb;

		String wbStr = "cimObjectManagerPorts";
		wb = ICAInstGlobals.getWizard().getWizardTree().findWizardBean(wbStr);

		// Without the panel every entry stays null.
		if (wb == null || !(wb instanceof ESSCIMAgentPortPanel))
			return returnStrings;
		ESSCIMAgentPortPanel panel = (ESSCIMAgentPortPanel) wb;
		for (int i = 0; i < wizardKeys.length; i++) {
			Method m;
			String methodName = "get" + wizardKeys[i];
			try {
				// Getter looked up by name, e.g. key "Port" calls getPort(); a missing getter or a
				// non-String result leaves that entry null.
				m = ESSCIMAgentPortPanel.class.getMethod(methodName, null);
				Object ret = m.invoke(panel, null);
				if (ret != null && ret instanceof String) {
					returnStrings[i] = (String) ret;
				}
			} catch (Exception ex) {
			}

		}
		return returnStrings;
	}

	/**
	 * Returns the CIMOM ports set by the user in the cimObjectManagerPorts
	 * panel for the keys from the bundle.
	 * 
	 * @return String array containing the values retrieved from the panel
	 */
	public static String[] getUserCIMOMPorts() {
		return getUserCIMOMPorts(null);
	}

	/**
	 * Retrieves the user selected CIM Agent communication protocol from the
	 * cimObjectManagerPorts panel
	 * 
	 * @return the selected protocol, or "HTTPS" if none is set
	 */
	public static String getUserCimomDefaultProtocol() {

		Object wb;

		String wbStr = "cimObjectManagerPorts";
		wb = ICAInstGlobals.getWizard().getWizardTree().findWizardBean(wbStr);

		String protocol = null;

		if (wb != null && wb instanceof ESSCIMAgentPortPanel) {
			ESSCIMAgentPortPanel panel = (ESSCIMAgentPortPanel) wb;
			protocol = panel.getServerCommunication();
		}
		// A missing panel and an empty selection both yield "HTTPS".
		if (protocol == null || protocol.length() == 0) {
			protocol = "HTTPS";
		}

		return protocol;
	}

}
