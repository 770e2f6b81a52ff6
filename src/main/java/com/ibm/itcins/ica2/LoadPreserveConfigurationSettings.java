/*
 * Loads the preserve-configuration rules used when upgrading over an earlier install. execute
 * reads the version being installed, the last install path and the installed version, then locates
 * a properties file and wraps it in a ConditionalParser given those values and the search
 * directories. Five loaders then run in a fixed order, and each needs parser to be set. Each
 * loader keeps the property names that match a pattern from bundle, sorts them, has the parser
 * evaluate them, and folds the results into the public fields. A parse or I/O failure shows a
 * fatal error and stops the rest of the chain.
 */
package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ConditionalParser;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.SoftwareVersionUtils;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class LoadPreserveConfigurationSettings extends WizardAction {

	/**
	 * Source of the properties file name and of the key-filter patterns each loader reads; created
	 * in execute, so loaders must not run before it.
	 */
	private ICAInstConst bundle = null;

	private CimomActions actions = null;

	/**
	 * Set in execute from the productVRMF global array with "." as the separator, and handed to
	 * the parser together with installedVRMF and instProductPath.
	 */
	private String installingVRMF = null;

	private String installedVRMF = null;

	private String instProductPath = null;

	/**
	 * Stays null until loadPropertiesFile builds it; every load method dereferences it without a
	 * check.
	 */
	ConditionalParser parser = null;

	/**
	 * Each entry is one trimmed, non-empty, ';'-separated item taken from a matching property
	 * value, kept only at its first occurrence.
	 */
	public Vector filesToBeSaved = new Vector();

	public Vector filesToBeRestored = new Vector();

	/**
	 * Matching property values, one per line, in sorted key order.
	 */
	public StringBuffer manualActionsMessages = new StringBuffer();

	public StringBuffer autoActionsMessages = new StringBuffer();

	/**
	 * Starts true and can only be switched off, by loadStartSrvsAutoProperty.
	 */
	public boolean startServices = true;
	
	String preserveConfPropFileName = null;

	/**
	 * Returns filesToBeSaved
	 * 
	 * @return Vector
	 */
	public Vector getFilesToBeSaved() {
		return filesToBeSaved;
	}

	/**
	 * Returns filesToBeRestored
	 * 
	 * @return Vector
	 */
	public Vector getFilesToBeRestored() {
		return filesToBeRestored;
	}

	/**
	 * Returns the manualActionsMessages
	 * 
	 * @return String
	 */
	public String getManualActionsMessages() {
		return manualActionsMessages.toString();
	}

	/**
	 * Returns the autoActionsMessages
	 * 
	 * @return String
	 */
	public String getAutoActionsMessages() {
		return autoActionsMessages.toString();
	}

	/**
	 * Returns startServices
	 * 
	 * @return boolean
	 */
	public boolean getStartServices() {
		return startServices;
	}

	/**
	 * Loads the preserve-configuration settings from the properties file.
	 */
	public void execute(WizardBeanEvent event) {
		ShowMessage.gi("ICAIns").setWizardTitle(this);

        bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
		
		actions = CimomActions.instantiate(this);
		// Detect older product version installed
		instProductPath = actions.getProductLastInstPath();

		// detect new product vrmf to be installed
		installingVRMF = ICAStringUtils.arrayToString(
				(String[]) ICAInstGlobals.getValue("productVRMF"), ".");

		// Retrieve the installedVRMF
		String prodKey = bundle.getString("productKey");
		// Used only as the argument of the error shown when the installed version cannot be read.
		String prodName = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null);
		
        preserveConfPropFileName = bundle.getString("Files.productversions");
			
    	try {
    		// If this lookup fails, a fatal error is shown and execute returns before the
    		// properties file is even opened, so all result fields keep their defaults.
    		installedVRMF = SoftwareVersionUtils.getStringComponentVersionInstalled(prodKey);
    	}
        catch (ServiceException serviceException) {
        	ShowMessage
            .gi("ICAIns")
            .fatalError1(this, "",
                         "CIMAgentCheckingPanel.CannotDetermineVrsInstalled",
                         prodName, "");
        	return;
        }
    	
		// Load the Properties file
		if (!loadPropertiesFile()) {
			return;
		}

        // Load filesToBeSaved object
		if (!loadFilesToSaveProperty()) {
			return;
		}
		
		// Load filesToBeRestored object
		if (!loadFilesToRestoreProperty()) {
			return;
		}

		// Load manualActionMessages object
		if (!loadManualActionsMsgsProperty()) {
			return;
		}
		
		// Load autoActionMessages object
		if (!loadAutoActionsMsgsProperty()) {
			return;
		}
		
		// Load startServices object		
		if (!loadStartSrvsAutoProperty()) {
			return;
		}

	}

  	
    /**
     * Returns false with no message if the searched path is null or the file does not exist, and
     * with a fatal error if reading fails or no parser could be built. On success the field parser
     * holds the loaded properties.
     */
    private boolean loadPropertiesFile() {
        FileInputStream fileIn  = null;
        BufferedInputStream buf = null;
		Properties initialprop = new Properties();
		String[] instDirectories = ICAStringUtils.getSearchDirectories();
		String file = ICAStringUtils.getSearchedFilePath(preserveConfPropFileName);
        try {
        	if(file != null) {
        	  File propertiesFile = new File(file);
              if (propertiesFile.exists())
              {
                fileIn = new FileInputStream(file); 
                buf = new BufferedInputStream(fileIn);
                initialprop.load(buf);
                fileIn.close();
              }
              else return false;
        	}
        	else return false;        	
        } catch(IOException ioException) {

            // Both streams are closed quietly here so that a failed load does not leave them open
            // before the error is reported.
            try {
                if (buf != null) 
                  buf.close();
            } catch(IOException blankExcp) {}; 

            try {
                if (fileIn != null) 
                  fileIn.close();
            } catch(IOException blankExcp) {};

            ShowMessage
                .gi("ICAIns")
                .fatalError1(this, "",
                    "ICAInstall.IOExceptionOccured",
                    new String[] {ioException.getMessage()}, null);

            return false;
        }
        // With one search directory the parser gets only that one. With more than one it gets the
        // second and then the first. If the array is null, no parser is built and the check below
        // reports the failure.
        if(instDirectories != null) {
        	if(instDirectories.length == 1) {
        		parser = new ConditionalParser(initialprop, this.getWizard(),
        				installedVRMF, installingVRMF,instProductPath,instDirectories[0]);
        	} else {
	        	parser = new ConditionalParser(initialprop, this.getWizard(),
	           			installedVRMF, installingVRMF,instProductPath,instDirectories[1],instDirectories[0]);
        	}
        }
        if (parser == null) {
            ShowMessage
                .gi("ICAIns")
                .fatalError1(this, "",
                    "LoadPreserveConfigurationSettings.CannotCreateParser",
                    preserveConfPropFileName, null);
            return false;
        } else {
			return true;
		}
    }
	
	/**
	 * Any matching key whose evaluated value is non-empty disables starting services. Keys that
	 * yield nothing leave the flag as it was, so the flag is never set back to true.
	 */
	boolean loadStartSrvsAutoProperty() {
		Properties resultprop = null;

		String saveConfigurationRex = bundle.getString("startServicesAutoRex"); //$NON-NLS-1$

		Vector allowedKeys = ConditionalParser.filterVector(parser
				.propertyNamesAsVector(), saveConfigurationRex);

		ConditionalParser.sortStringVector(allowedKeys);

		try {
			resultprop = parser.parseProperties(allowedKeys);
		} catch (ParseException parseException) {
			ShowMessage.gi("ICAIns").fatalError2(this,
					"",
					"ICAInstall.ParseExceptionOccured",
					preserveConfPropFileName, parseException.getMessage(), null);

			return false;
		}

		String key  = null;
		String value = null;

		for (int i = 0; i < allowedKeys.size(); i++) {
			
			key = (String) allowedKeys.elementAt(i);
			// A matching key can be missing from resultprop; getProperty then returns null and the
			// key is skipped.
			value = resultprop.getProperty(key); 

			if(value != null && value.length() > 0) {
				this.startServices = false;
			}

		} //for

		return true;

	}
	
	boolean loadFilesToRestoreProperty() {

		Properties resultprop = null;

		String filesToBeRestoredRex = bundle.getString("filesToRestoreRex"); //$NON-NLS-1$

		Vector allowedKeys = ConditionalParser.filterVector(parser
				.propertyNamesAsVector(), filesToBeRestoredRex);

		// Sorting fixes the order in which entries are appended, and so which occurrence of a
		// repeated file is the one kept.
		ConditionalParser.sortStringVector(allowedKeys);

		try {
			resultprop = parser.parseProperties(allowedKeys);
		} catch (ParseException parseException) {
			ShowMessage.gi("ICAIns").fatalError2(this,
					"",
					"ICAInstall.ParseExceptionOccured",
					preserveConfPropFileName, parseException.getMessage(), null);

			return false;
		}

		String key  = null;
		String value = null;

		for (int i = 0; i < allowedKeys.size(); i++) {
			
			key = (String) allowedKeys.elementAt(i);
			value = resultprop.getProperty(key); 

			// Example: the value "a.xml; b.xml;;a.xml" gives the tokens "a.xml", " b.xml" and
			// "a.xml", because StringTokenizer skips the empty token between ";;". After trimming
			// and the duplicate check, only "a.xml" and "b.xml" are added.
			if (value != null && value.length() > 0) { 
				
                StringTokenizer token = new StringTokenizer(value, ";");

                while (token.hasMoreElements()) {

                    String element = ((String) token.nextElement()).trim();
                    int elementLen = element.length(); 

                    // The contains check covers entries from earlier keys too, since the Vector is
                    // shared across the whole loop and across calls.
                    if (elementLen > 0 && !filesToBeRestored.contains(element)) {
                        this.filesToBeRestored.add(element);  
                    } //if
  
                } //while

			} //if
    
		} //for

		return true;

	}
	
	/**
	 * Works like loadFilesToRestoreProperty but fills filesToBeSaved, with its own key pattern and
	 * the same trimming and duplicate rules.
	 */
	boolean loadFilesToSaveProperty() {
		Properties resultprop = null;

		String filesToBeSaveRex = bundle.getString("filesToSaveRex"); //$NON-NLS-1$

		Vector allowedKeys = ConditionalParser.filterVector(parser
				.propertyNamesAsVector(), filesToBeSaveRex);

		ConditionalParser.sortStringVector(allowedKeys);

		try {
			resultprop = parser.parseProperties(allowedKeys);
		} catch (ParseException parseException) {
			ShowMessage.gi("ICAIns").fatalError2(this,
					"",
					"ICAInstall.ParseExceptionOccured",
					preserveConfPropFileName, parseException.getMessage(), null);

			return false;
		}

		String key  = null;
		String value = null;

		for (int i = 0; i < allowedKeys.size(); i++) {
			
			key = (String) allowedKeys.elementAt(i);
			value = resultprop.getProperty(key); 

			if (value != null && value.length() > 0) { 
				
                StringTokenizer token = new StringTokenizer(value, ";");

                while (token.hasMoreElements()) {

                    String element = ((String) token.nextElement()).trim();
                    int elementLen = element.length(); 

                    if (elementLen > 0 && !filesToBeSaved.contains(element)) {
                        this.filesToBeSaved.add(element);  
                    } //if
  
                } //while

			} //if
    
		} //for
			
		return true;

	}
	
	/**
	 * Joins each non-empty value in sorted key order. For example, values "A" and then "B" give
	 * "A\nB". The newline is added only when the buffer already holds text, so the result has no
	 * leading or trailing newline.
	 */
	boolean loadManualActionsMsgsProperty() {
		Properties resultprop = null;

		String manualActionsMsgsRex = bundle.getString("manualActionsMsgsRex"); //$NON-NLS-1$

		Vector allowedKeys = ConditionalParser.filterVector(parser
				.propertyNamesAsVector(), manualActionsMsgsRex);

		ConditionalParser.sortStringVector(allowedKeys);

		try {
			resultprop = parser.parseProperties(allowedKeys);
		} catch (ParseException parseException) {
			ShowMessage.gi("ICAIns").fatalError2(this,
					"",
					"ICAInstall.ParseExceptionOccured",
					preserveConfPropFileName, parseException.getMessage(), null);

			return false;
		}

		String key  = null;
		String value = null;

		for (int i = 0; i < allowedKeys.size(); i++) {
			
			key = (String) allowedKeys.elementAt(i);
			value = resultprop.getProperty(key); 

			if (value != null && value.length() > 0) { 
				
				if (this.manualActionsMessages.length() > 0) {
					this.manualActionsMessages.append("\n");
				} //if
				
				this.manualActionsMessages.append(value);
  
			} //if
    
		} //for

		return true;

	}
	
	/**
	 * Same joining rule as loadManualActionsMsgsProperty, but with its own key pattern and buffer.
	 */
	boolean loadAutoActionsMsgsProperty() {
		Properties resultprop = null;

		String autoActionsMsgsRex = bundle.getString("autoActionsMsgsRex"); //$NON-NLS-1$

		Vector allowedKeys = ConditionalParser.filterVector(parser
				.propertyNamesAsVector(), autoActionsMsgsRex);

		ConditionalParser.sortStringVector(allowedKeys);

		try {
			resultprop = parser.parseProperties(allowedKeys);
		} catch (ParseException parseException) {
			ShowMessage.gi("ICAIns").fatalError2(this,
					"",
					"ICAInstall.ParseExceptionOccured",
					preserveConfPropFileName, parseException.getMessage(), null);

			return false;
		}

		String key  = null;
		String value = null;

		for (int i = 0; i < allowedKeys.size(); i++) {
			
			key = (String) allowedKeys.elementAt(i);
			value = resultprop.getProperty(key); 

			if (value != null && value.length() > 0) { 
				
				if (this.autoActionsMessages.length() > 0) {
					this.autoActionsMessages.append("\n");
				} //if
				
				this.autoActionsMessages.append(value);

			} //if
    
		} //for

		return true;

	}
	
	
	/**
	 * Splits arg on ';'. The first token is a message key for the ICAIns resources, and each later
	 * non-blank token is passed through resolveString and used as a message argument. For example,
	 * "Msg.key;x; ;y" resolves "Msg.key" with two arguments, from "x" and "y", because the blank
	 * token is dropped.
	 */
	private String parseAndBuild(String arg) {

		StringTokenizer token = new StringTokenizer(arg, ";");
		ArrayList argsList = new ArrayList();
		String[] msgArgs = null;
		String retVal = null;
		String resourceKey = null;

		// No tokens occurs when arg is empty or made only of ';', and then the whole string is
		// resolved as a key with no arguments.
		if (token.countTokens() == 0) {

			retVal = ShowMessage.gi("ICAIns").resolve(arg, null, null);
			
		} else {
			
			// first token is the resource key, the rest are message arguments
			boolean isKey = true;		 
			while (token.hasMoreElements()) {
			    String elem = ((String) token.nextElement()).trim();
				if (isKey) {
				  resourceKey = elem;
                  isKey = false;
				} else {
                  int elLen = elem.length();
				  if (elLen > 0) {
				  	argsList.add(elem);
				  } //if 
				} //if
			} //while
			
			if (!argsList.isEmpty()) {
				msgArgs = new String[argsList.size()];
				Iterator iterator = argsList.iterator();	
				int j = 0;
				while(iterator.hasNext()) {
					msgArgs[j++] = resolveString(((String)iterator.next()).trim());
				}
			} //if
			
			if (resourceKey != null) {
				// msgArgs is only created from a non-empty list, so the length test matches the
				// null test, and a key with no usable arguments is resolved without any.
				if (msgArgs != null && msgArgs.length > 0) {
                    retVal = ShowMessage.gi("ICAIns").resolve(
							   resourceKey, msgArgs, null);
				} else {
					retVal = ShowMessage.gi("ICAIns").resolve(
							  resourceKey, null, null);
				} //if
			} //if
			
		} //if
			
		return retVal;
	}
	


}
